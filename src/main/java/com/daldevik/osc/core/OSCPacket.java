package com.daldevik.osc.core;

import com.daldevik.osc.core.utility.OSCJavaToByteArrayConverter;

/**
 * A class to send and receive OSC packets.
 * <p>
 * An OSC packet contains either a single message (OSCMessage), or a bundle (OSCBundle) of
 * messages, or bundles. Packets need to be converted to and from byte arrays in order to be sent
 * over the network.
 * 
 */
public abstract class OSCPacket {

  /**
   * The byte array that this packet represents
   */
  protected byte[] byteArray;

  /**
   * Whether the byte array has already been computed
   */
  protected boolean isByteArrayComputed;

  /**
   * Converts the packet to a byte array for sending over the network.
   * <p>
   * This method is called automatically when getByteArray() method is first called.
   * <p>
   * Subclasses of OSCPacket are responsible for performing their conversion to the byte array.
   */
  protected void computeByteArray() {
    OSCJavaToByteArrayConverter stream = new OSCJavaToByteArrayConverter();
    computeByteArray(stream);
  }

  /**
   * Method for subclasses to implement
   * 
   * @param stream
   */
  protected abstract void computeByteArray(OSCJavaToByteArrayConverter stream);

  public byte[] getByteArray() {
    // If we have no cached computation,
    if (!isByteArrayComputed) {
      // compute the byte array
      computeByteArray();
    }

    // return it
    return byteArray;
  }



  protected void init() {

  }
}
