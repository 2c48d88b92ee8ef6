package com.daldevik.osc.core;

import com.daldevik.osc.core.utility.OSCJavaToByteArrayConverter;

import java.util.Arrays;

/**
 * An OSC message: an address and a list of arguments.
 * <p>
 * The arguments may be Float, Integer or String objects.
 * 
 */
public class OSCMessage extends OSCPacket {

  /**
   * The address, for example "/05/03/fd_000"
   */
  protected String address;

  /**
   * The arguments, in the order they are sent
   */
  protected Object[] arguments;

  /**
   * Create an OSCMessage with an address and arguments
   * 
   * @param address The address the message is sent to
   * @param arguments The Float, Integer or String arguments
   */
  public OSCMessage(String address, Object[] arguments) {
    this.address = address;
    this.arguments = arguments;
  }

  /**
   * @return The address of this message
   */
  public String getAddress() {
    return this.address;
  }

  /**
   * @return The arguments of this message
   */
  public Object[] getArguments() {
    return this.arguments;
  }

  /**
   * Writes the address, the type tags and the arguments.
   * 
   * @param stream
   */
  @Override
  protected void computeByteArray(OSCJavaToByteArrayConverter stream) {
    stream.write(this.address);
    stream.writeTypes(this.arguments);
    for (Object argument : this.arguments) {
      stream.writeArgument(argument);
    }
    this.byteArray = stream.toByteArray();
    this.isByteArrayComputed = true;
  }

  /**
   * @return The address followed by the arguments, for example "/05/03/fd_000 [0.5]"
   */
  @Override
  public String toString() {
    return this.address + " " + Arrays.toString(this.arguments);
  }
}
