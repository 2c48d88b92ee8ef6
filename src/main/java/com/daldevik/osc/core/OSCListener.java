package com.daldevik.osc.core;

import java.util.Date;

/**
 * Receives the OSC messages that an OSCPortIn takes in.
 * 
 */
public interface OSCListener {

  /**
   * Called for each incoming message whose address matches getAddress()
   * 
   * @param time The time the message is meant for; null, as incoming time tags are not kept
   * @param message The message
   */
  void acceptMessage(Date time, OSCMessage message);

  /**
   * @return The address of the messages this listener takes, or null for every message
   */
  String getAddress();
}
