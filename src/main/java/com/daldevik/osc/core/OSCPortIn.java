package com.daldevik.osc.core;

import android.util.Log;

import com.daldevik.osc.core.utility.OSCByteArrayToJavaConverter;
import com.daldevik.osc.core.utility.OSCPacketDispatcher;
import com.daldevik.views.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An OSC input port.
 * <p>
 * Use this port to listen for incoming OSC packets. Add an OSCListener to this port to
 * receive and process packets as they arrive. To begin listening, call startListening(). To stop
 * listening, call stopListening().
 * <p>
 * A Runnable listens on the port, and the OSCPortInDispatcher Runnable dispatches the received
 * packets to the listeners.
 * 
 */
public class OSCPortIn extends OSCPort implements Runnable {

  /** Whether the listener thread keeps receiving packets */
  protected volatile boolean isListening;

  /**
   * Queue to hold incoming packets
   */
  protected BlockingQueue<byte[]> queue;

  protected OSCPortInDispatcher dispatcher;

  protected OSCPortInMulticastReceiver multicastreceiver;

  protected Thread dispatcherthread;
  protected Thread multicastreceiverthread;

  private static class OSCPortInDispatcher implements Runnable {

    /**
     * Packet converter for incoming packets
     */
    protected OSCByteArrayToJavaConverter converter;

    protected OSCPacketDispatcher dispatcher;
    protected BlockingQueue<byte[]> queue;

    public OSCPortInDispatcher(BlockingQueue<byte[]> queue) {
      this.converter = new OSCByteArrayToJavaConverter();
      this.dispatcher = new OSCPacketDispatcher();
      this.queue = queue;
    }

    @Override
    public void run() {
      while (true) {
        try {
          byte[] packet = this.queue.take();
          try {
            this.dispatcher.dispatchPacket(this.converter.convert(packet));

          } catch (Exception e) {
            e.printStackTrace();
            Log.e("OSCPortInDispatcher.run",
                String.format("Failed to convert packet: %1$s (%2$d)",
                    Utils.arrayDump(packet, packet.length), packet.length));
            // continue on an receive data gracefully
          }
        } catch (InterruptedException e) {
          // the listener thread interrupts this one when listening stops
          return;
        }

      }
    }

    public void addListener(OSCListener listener) {
      dispatcher.addListener(listener);
    }
  }

  private static class OSCPortInMulticastReceiver extends OSCMulticastPort
      implements Runnable {

    protected BlockingQueue<byte[]> queue;

    public OSCPortInMulticastReceiver(BlockingQueue<byte[]> queue)
        throws IOException {
      super();
      this.queue = queue;
      this.socket = new MulticastSocket(7000);
      try {
        this.socket.setReceiveBufferSize(1024 * 1024 * 2);

        this.socket.joinGroup(InetAddress
            .getByName("239.0.18.18"));
      } catch (IOException e) {
        this.socket.close();
        throw e;
      }

      Log.d(
          "OSCPortInMulticastReceiver.OSCPortInMulticastReceiver",
          String.format("Receiver buffer size: %1$d",
              this.socket.getReceiveBufferSize()));
    }

    @Override
    public void run() {
      byte[] buffer = new byte[1536];
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

      // OSCPortIn.close() closes the socket, which ends this loop
      while (!socket.isClosed()) {
        try {
          // wait for incoming packet
          socket.receive(packet);

          // push it to dispatching thread
          queue.put(Arrays.copyOf(buffer, packet.getLength()));

          // reset buffer size
          packet.setLength(buffer.length);
        } catch (IOException e) {
          e.printStackTrace();
        } catch (InterruptedException e) {
          // Very expected when we're done
        }
      }
    }
  }


  /**
   * Create an OSC Port object on the given port
   * 
   * @param port The port number to listen on
   * @throws IOException
   */
  public OSCPortIn(int port) throws IOException {
    super();
    this.socket = new DatagramSocket(null);

    // Set the OS reuse flag to avoid problems with other listeners
    this.socket.setReuseAddress(true);

    // 2mb receiver buffer
    this.socket.setReceiveBufferSize(1024 * 1024 * 2);

    // Start listening on the port for incoming packets
    this.socket.bind(new InetSocketAddress(port));

    // Create a queue for holding incoming packets
    this.queue = new LinkedBlockingQueue<byte[]>();

    // create dispatcher worker object
    this.dispatcher = new OSCPortInDispatcher(this.queue);

    // create multicast receiver in any case
    try {
      this.multicastreceiver = new OSCPortInMulticastReceiver(this.queue);
    } catch (IOException e) {
      super.close();
      throw e;
    }

    Log.d("OSCPortIn.OSCPortIn",
        String.format("Receiver buffer size: %1$d",
            this.socket.getReceiveBufferSize()));

    // Save the port number (so it can be accessed before we thread)
    this.port = port;
  }


  @Override
  public void run() {
    // close() sets the field to null while this loop may still be running
    DatagramSocket socket = this.socket;

    byte[] buffer = new byte[1536];
    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

    while (isListening) {
      try {
        // wait for incoming packet
        socket.receive(packet);

        // push it to dispatching thread
        queue.put(Arrays.copyOf(buffer, packet.getLength()));

        // reset buffer size
        packet.setLength(buffer.length);

      } catch (IOException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        // Very expected when we're done
      }
    }

    dispatcherthread.interrupt();
    multicastreceiverthread.interrupt();
  }

  /**
   * Start listening on the port
   */
  public void startListening() {
    this.isListening = true;
    Thread listener = new Thread(this);
    listener.setPriority(Thread.MAX_PRIORITY);

    dispatcherthread = new Thread(this.dispatcher);
    dispatcherthread.setPriority(8);
    multicastreceiverthread = new Thread(this.multicastreceiver);
    multicastreceiverthread.setPriority(Thread.MAX_PRIORITY);

    dispatcherthread.start();
    listener.start();
    multicastreceiverthread.start();
  }

  /**
   * Stop listening on the port
   */
  public void stopListening() {
    this.isListening = false;
  }

  /**
   * Are we listening on the port?
   * 
   * @return True if we are.
   */
  public boolean isListening() {
    return this.isListening;
  }

  /**
   * Stops listening and closes the multicast socket too, so that every thread of this port ends.
   */
  @Override
  public void close() {
    this.isListening = false;
    super.close();
    // null when the constructor failed and the finalizer closes the port
    if (this.multicastreceiver != null) {
      this.multicastreceiver.socket.close();
    }
  }

  /**
   * Add an OSC packet listener to this port. The listener will be called for packets that match its
   * specification
   * 
   * @param listener The listener object
   */
  public void addListener(OSCListener listener) {
    this.dispatcher.addListener(listener);
  }

}
