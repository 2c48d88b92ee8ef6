package com.daldevik.osc.core;

import java.net.MulticastSocket;

/**
 * A port that receives OSC packets on a multicast group.
 * <p>
 * The subclass opens the socket and joins the group.
 * 
 */
public abstract class OSCMulticastPort {

  /**
   * The multicast socket
   */
  protected MulticastSocket socket;
}
