package com.daldevik.osc.core;

import com.daldevik.osc.core.utility.OSCJavaToByteArrayConverter;

/**
 * An OSC bundle: a list of packets (messages or other bundles) sent together.
 * <p>
 * A bundle is always written with the time tag "immediately".
 * 
 */
public class OSCBundle extends OSCPacket {

  /**
   * The packets in this bundle
   */
  protected OSCPacket[] packets;

  /**
   * Create an OSCBundle holding the given packets
   * 
   * @param packets The messages or bundles to send together
   */
  public OSCBundle(OSCPacket[] packets) {
    this.packets = packets;
  }

  /**
   * @return The packets in this bundle
   */
  public OSCPacket[] getPackets() {
    return this.packets;
  }

  /**
   * Writes "#bundle", the time tag 1 ("immediately"), and each packet preceded by its size.
   * 
   * @param stream
   */
  @Override
  protected void computeByteArray(OSCJavaToByteArrayConverter stream) {
    stream.write("#bundle");
    // 64-bit time tag: 0 seconds, 1 fraction means immediately
    stream.write(0);
    stream.write(1);
    for (OSCPacket packet : this.packets) {
      byte[] bytes = packet.getByteArray();
      stream.write(bytes.length);
      stream.write(bytes);
    }
    this.byteArray = stream.toByteArray();
    this.isByteArrayComputed = true;
  }
}
