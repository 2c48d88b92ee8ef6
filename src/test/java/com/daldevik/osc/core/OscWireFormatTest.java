/*
 * Each test encodes an OSC packet with getByteArray and decodes it with
 * OSCByteArrayToJavaConverter. It then hands the result to an OSCPacketDispatcher, and Recorder
 * listeners capture what arrives so the test can check addresses and arguments against what was
 * sent. One test instead compares a bundle's bytes with a layout built by hand. The last test
 * checks that closing an input port ends both of its threads, and that an output port can be
 * stopped and closed without ever being started.
 */
package com.daldevik.osc.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daldevik.osc.core.utility.OSCByteArrayToJavaConverter;
import com.daldevik.osc.core.utility.OSCPacketDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Job 13: OSC messages and bundles go to bytes and back, and reach the OSC listeners; the ports
 * that carry them end their threads.
 */
@RunWith(RobolectricTestRunner.class)
public class OscWireFormatTest {

  /** Records the messages a dispatcher hands it. */
  private static class Recorder implements OSCListener {
    /**
     * Returned from getAddress so the dispatcher can match messages; null makes a listener that
     * receives every message, as the nested-bundle test shows by counting two.
     */
    final String address;
    /**
     * Kept in arrival order, because the tests read the messages by index.
     */
    final List<OSCMessage> messages = new ArrayList<OSCMessage>();

    Recorder(String address) {
      this.address = address;
    }

    @Override
    public void acceptMessage(Date time, OSCMessage message) {
      messages.add(message);
    }

    @Override
    public String getAddress() {
      return address;
    }
  }

  /** Turns the packet into bytes and back, and dispatches the result to a listener of all. */
  private static List<OSCMessage> roundTrip(OSCPacket packet) {
    // Decodes the packet's own bytes, so listeners see only what survived encoding and decoding.
    OSCPacket received = new OSCByteArrayToJavaConverter().convert(packet.getByteArray());
    OSCPacketDispatcher dispatcher = new OSCPacketDispatcher();
    Recorder all = new Recorder(null);
    dispatcher.addListener(all);
    dispatcher.dispatchPacket(received);
    return all.messages;
  }

  private static OSCBundle bundle(OSCPacket... packets) {
    return new OSCBundle(packets);
  }

  @Test
  public void floatValueRoundTrip() {
    // 0.5f is exact in binary floating point, so assertArrayEquals can compare the decoded Float
    // directly.
    List<OSCMessage> got = roundTrip(bundle(new OSCMessage("/05/03/fd_000", new Object[]{0.5f})));
    assertEquals(1, got.size());
    assertEquals("/05/03/fd_000", got.get(0).getAddress());
    assertArrayEquals(new Object[]{0.5f}, got.get(0).getArguments());
  }

  @Test
  public void stringValueRoundTrip() {
    List<OSCMessage> got = roundTrip(bundle(new OSCMessage("/22/00/gb_146", new Object[]{" "}),
        new OSCMessage("/26/01/nm_121", new Object[]{"Kick"}))); // four bytes, then four NULs
    // The first message of the bundle comes back first, so element order survives the trip.
    assertEquals("/22/00/gb_146", got.get(0).getAddress());
    assertArrayEquals(new Object[]{" "}, got.get(0).getArguments());
    assertArrayEquals(new Object[]{"Kick"}, got.get(1).getArguments());
  }

  @Test
  public void intArgumentsAndNestedBundleReachMatchingListeners() {
    // Nesting the message inside an inner bundle checks that dispatch walks into sub-bundles
    // before reaching the outer bundle's next element.
    OSCPacket packet = bundle(
        bundle(new OSCMessage("/01/00/vu_000", new Object[]{-1, 7, 0.25f, "ab"})),
        new OSCMessage("/00/00/pl_000", new Object[]{}));
    OSCPacketDispatcher dispatcher = new OSCPacketDispatcher();
    Recorder all = new Recorder(null);
    Recorder polling = new Recorder("/00/00/pl_000");
    dispatcher.addListener(all);
    dispatcher.addListener(polling);
    dispatcher.dispatchPacket(new OSCByteArrayToJavaConverter().convert(packet.getByteArray()));

    // The null-address recorder gets both messages, inner one first; the polling recorder gets
    // only the one matching its address.
    assertEquals(2, all.messages.size());
    assertEquals("/01/00/vu_000", all.messages.get(0).getAddress());
    assertArrayEquals(new Object[]{-1, 7, 0.25f, "ab"}, all.messages.get(0).getArguments());
    assertEquals(1, polling.messages.size());
    // A message sent with no arguments decodes to an empty array rather than null.
    assertEquals(0, polling.messages.get(0).getArguments().length);
  }

  @Test
  public void bundleBytesArePaddedAndBigEndian() throws Exception {
    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    // "#bundle" plus its terminating NUL is eight bytes, already a multiple of four, so no extra
    // padding follows.
    expected.write("#bundle\0".getBytes(StandardCharsets.US_ASCII));
    expected.write(new byte[]{0, 0, 0, 0, 0, 0, 0, 1}); // time tag: immediately
    // 24 bytes = 13-character address + 3 NULs (16) + ",f" + 2 NULs (4) + one 4-byte float.
    expected.write(new byte[]{0, 0, 0, 24}); // element size
    expected.write("/05/03/fd_000\0\0\0,f\0\0".getBytes(StandardCharsets.US_ASCII));
    // 0.5f in IEEE 754 single precision is 0x3F000000, written most significant byte first.
    expected.write(new byte[]{0x3f, 0, 0, 0}); // 0.5f

    OSCPacket packet = bundle(new OSCMessage("/05/03/fd_000", new Object[]{0.5f}));
    assertArrayEquals(expected.toByteArray(), packet.getByteArray());
  }

  @Test
  public void portsEndTheirThreadsWhenClosedOrStopped() throws Exception {
    OSCPortIn in = new OSCPortIn(0);
    in.startListening();
    in.close();
    // Each join waits at most 2 s, so a thread that never ends fails the assertions instead of
    // hanging the test.
    in.dispatcherthread.join(2000);
    in.multicastreceiverthread.join(2000);
    assertFalse(in.dispatcherthread.isAlive());
    assertFalse(in.multicastreceiverthread.isAlive());

    // Nothing is ever sent here; the port exists only to check the stop and close calls.
    OSCPortOut out = new OSCPortOut(InetAddress.getLoopbackAddress(), 9);
    out.stop(); // never started
    out.close();
  }
}
