package com.daldevik.osc.core.utility;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes Java values in the OSC 1.0 format.
 * <p>
 * Strings end with a NUL byte and are padded with NUL bytes to a multiple of four bytes. Integers
 * and floats take four bytes each, big-endian. OSCMessage and OSCBundle use this class to build
 * their byte arrays.
 * 
 */
public class OSCJavaToByteArrayConverter {

  /**
   * The bytes written so far
   */
  protected ByteArrayOutputStream stream = new ByteArrayOutputStream();

  /**
   * @return The bytes written so far
   */
  public byte[] toByteArray() {
    return this.stream.toByteArray();
  }

  /**
   * Write raw bytes, such as a packet inside a bundle
   * 
   * @param bytes
   */
  public void write(byte[] bytes) {
    this.stream.write(bytes, 0, bytes.length);
  }

  /**
   * Write a big-endian 32-bit integer
   * 
   * @param value
   */
  public void write(int value) {
    this.stream.write(value >>> 24);
    this.stream.write(value >>> 16);
    this.stream.write(value >>> 8);
    this.stream.write(value);
  }

  /**
   * Write a big-endian 32-bit IEEE 754 float
   * 
   * @param value
   */
  public void write(float value) {
    write(Float.floatToIntBits(value));
  }

  /**
   * Write a string, ended by NUL and padded with NUL to a multiple of four bytes
   * 
   * @param value
   */
  public void write(String value) {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    write(bytes);
    // at least one NUL, then up to the next multiple of four
    int padding = 4 - bytes.length % 4;
    for (int i = 0; i < padding; i++) {
      this.stream.write(0);
    }
  }

  /**
   * Write a message argument: a Float, an Integer or a String
   * 
   * @param argument
   */
  public void writeArgument(Object argument) {
    if (argument instanceof Float) {
      write(((Float) argument).floatValue());
    } else if (argument instanceof Integer) {
      write(((Integer) argument).intValue());
    } else {
      write((String) argument);
    }
  }

  /**
   * Write the type-tag string of the arguments: ',' then 'f', 'i' or 's' for each one
   * 
   * @param arguments
   */
  public void writeTypes(Object[] arguments) {
    StringBuilder types = new StringBuilder(",");
    for (Object argument : arguments) {
      if (argument instanceof Float) {
        types.append('f');
      } else if (argument instanceof Integer) {
        types.append('i');
      } else {
        types.append('s');
      }
    }
    write(types.toString());
  }
}
