package com.daldevik.osc.core.utility;

import com.daldevik.osc.core.OSCBundle;
import com.daldevik.osc.core.OSCMessage;
import com.daldevik.osc.core.OSCPacket;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the OSC 1.0 bytes of a message or a bundle back into an OSCMessage or OSCBundle.
 * <p>
 * Arguments of type 'f', 'i' and 's' become Float, Integer and String. Bundles may be nested;
 * their time tags are skipped.
 * 
 */
public class OSCByteArrayToJavaConverter {

  /**
   * Convert the bytes of one packet
   * 
   * @param bytes The whole packet, as received
   * @return An OSCMessage or an OSCBundle
   * @throws IllegalArgumentException on a type tag other than 'f', 'i' or 's'
   */
  public OSCPacket convert(byte[] bytes) {
    return convert(ByteBuffer.wrap(bytes));
  }

  /**
   * Convert the packet that fills the buffer from its position to its limit
   * 
   * @param buffer A big-endian buffer
   * @return An OSCMessage or an OSCBundle
   */
  private OSCPacket convert(ByteBuffer buffer) {
    String address = readString(buffer);
    if ("#bundle".equals(address)) {
      // skip the 64-bit time tag
      buffer.getLong();
      List<OSCPacket> packets = new ArrayList<OSCPacket>();
      while (buffer.hasRemaining()) {
        int size = buffer.getInt();
        ByteBuffer element = buffer.slice();
        element.limit(size);
        packets.add(convert(element));
        buffer.position(buffer.position() + size);
      }
      return new OSCBundle(packets.toArray(new OSCPacket[packets.size()]));
    }

    // a message without arguments may end after its address
    String types = buffer.hasRemaining() ? readString(buffer) : ",";
    Object[] arguments = new Object[types.length() - 1];
    for (int i = 0; i < arguments.length; i++) {
      char type = types.charAt(i + 1);
      switch (type) {
        case 'f':
          arguments[i] = buffer.getFloat();
          break;
        case 'i':
          arguments[i] = buffer.getInt();
          break;
        case 's':
          arguments[i] = readString(buffer);
          break;
        default:
          // the size of an unknown argument is unknown, so the rest cannot be read
          throw new IllegalArgumentException("Unsupported OSC type tag: " + type);
      }
    }
    return new OSCMessage(address, arguments);
  }

  /**
   * Read a NUL-ended string and skip its padding to a multiple of four bytes
   * 
   * @param buffer
   * @return The string
   */
  private String readString(ByteBuffer buffer) {
    int start = buffer.position();
    int end = start;
    while (buffer.get(end) != 0) {
      end++;
    }
    String value = new String(buffer.array(), buffer.arrayOffset() + start, end - start,
        StandardCharsets.UTF_8);
    // the NUL and the padding end at the next multiple of four
    buffer.position(start + (end - start) / 4 * 4 + 4);
    return value;
  }
}
