package com.daldevik.osc.core.utility;

import com.daldevik.osc.core.OSCBundle;
import com.daldevik.osc.core.OSCListener;
import com.daldevik.osc.core.OSCMessage;
import com.daldevik.osc.core.OSCPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands incoming packets to the OSC listeners.
 * <p>
 * A message goes to each listener whose address equals the message's address, and to each
 * listener whose address is null. A bundle hands on each packet inside it, in order.
 * 
 */
public class OSCPacketDispatcher {

  /**
   * The listeners, in the order they were added
   */
  protected List<OSCListener> listeners = new ArrayList<OSCListener>();

  /**
   * Add a listener. Listeners are added before the port starts listening.
   * 
   * @param listener
   */
  public void addListener(OSCListener listener) {
    this.listeners.add(listener);
  }

  /**
   * Hand a message, or every message inside a bundle, to the matching listeners. Listeners get a
   * null time.
   * 
   * @param packet An OSCMessage or an OSCBundle
   */
  public void dispatchPacket(OSCPacket packet) {
    if (packet instanceof OSCBundle) {
      for (OSCPacket inner : ((OSCBundle) packet).getPackets()) {
        dispatchPacket(inner);
      }
      return;
    }
    OSCMessage message = (OSCMessage) packet;
    for (OSCListener listener : this.listeners) {
      String address = listener.getAddress();
      if (address == null || address.equals(message.getAddress())) {
        listener.acceptMessage(null, message);
      }
    }
  }
}
