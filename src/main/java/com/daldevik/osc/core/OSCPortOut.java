package com.daldevik.osc.core;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An OSC output port.
 * <p>
 * Use this port to send OSC packets over the network.
 * <p>
 * Instances of this class are backed by a java.net.DatagramSocket. Since UDP sockets are not 100%
 * reliable, packets may be delivered out of order, or not be delivered at all. This possibility
 * needs to be taken into account by applications. In particular, when sending synchronization
 * packets, the application must make sure to send sufficient synchronization packets to avoid bad
 * timing problems in case a packet is lost during transmission.
 * 
 */
public class OSCPortOut extends OSCPort implements Runnable {
  /** The address we are sending data to */
  protected InetAddress address;

  /** The thread that sends packets from the queue to the socket */
  protected Thread sender;

  /** Queue to hold outgoing packets */
  protected LinkedBlockingQueue<OSCPacket> queue;

  /** Have we started? */
  protected boolean isActive;

  /**
   * Create an OSCPortOut
   * <p>
   * To send packets to an SuperCollider server, create an OSCPortOut object, passing in the IP
   * address of the host, and specifying the default SC port of 57110, like this:
   * OSCPortOut(InetAddress.getLocalHost(), OSCPort.defaultSCOSCPort())
   * 
   * @param newAddress The InetAddress of the target host
   * @param newPort The port to send the packet on
   * @throws SocketException
   */
  public OSCPortOut(InetAddress newAddress, int newPort) throws SocketException {
    super();
    this.socket = new DatagramSocket();
    this.address = newAddress;
    this.port = newPort;
    this.isActive = false;

    // Create the queue
    this.queue = new LinkedBlockingQueue<OSCPacket>();

    // The sender thread is created on start()
    this.sender = null;
  }

  /**
   * Create an OSCPortOut on the default port
   * <p>
   * To send packets to an SuperCollider server on the given host, create an OSCPortOut object,
   * passing in the IP address of the host, like this: OSCPortOut(InetAddress.getLocalHost())
   * 
   * @param newAddress The InetAddress of the target host
   * @throws SocketException
   */
  public OSCPortOut(InetAddress newAddress) throws SocketException {
    this(newAddress, OSCPort.defaultSCOSCPort());
  }

  /**
   * Create an OSCPortOut
   * <p>
   * To send packets to an SuperCollider server on the local host, create an OSCPortOut object, like
   * this: OSCPortOut()
   * 
   * @throws SocketException
   * @throws UnknownHostException
   */
  public OSCPortOut() throws UnknownHostException, SocketException {
    this(InetAddress.getLocalHost(), OSCPort.defaultSCOSCPort());
  }

  /**
   * Send the supplied packet out over the network.
   * <p>
   * This method may be called from more than one thread. The method will queue the packet to be
   * sent across the network, and return immediately. Packets will be sent out in the order of
   * their arrival.
   * 
   * @param packet The packet to send
   * @throws IOException
   */
  public void send(OSCPacket packet) throws IOException {
    this.queue.add(packet);
  }

  /**
   * Get the address of the host to which we are sending OSC messages.
   * 
   * @return The address of the host to which we are sending OSC messages.
   */
  public InetAddress getAddress() {
    return (this.address);
  }

  /**
   * Start sending packets to the network.
   */
  public void start() {
    this.isActive = true;
    this.sender = new Thread(this);

    // Start sending the packets on the queue
    this.sender.start();
  }

  /**
   * Stop sending packets to the network.
   */
  public void stop() {
    this.isActive = false;
    if (this.sender != null) {
      this.sender.interrupt();
    }
    this.sender = null;
  }

  /**
   * Are we sending packets to the network?
   * 
   * @return True if we are.
   */
  public boolean isActive() {
    return this.isActive;
  }

  /**
   * Run method for the thread that takes packets from the queue and sends them out over the
   * network.
   */
  @Override
  public void run() {
    // While the sender process is active,
    while (this.isActive) {
      // Get the next packet
      try {
        byte[] ba = this.queue.take().getByteArray();

        // Create a new packet to send from the byte buffer, setting
        // the socket IP address and port number
        DatagramPacket packet = new DatagramPacket(ba, ba.length, this.address,
            this.port);

        // Send it out over the socket
        if (this.socket != null) {
          this.socket.send(packet);
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        // stop() interrupts: this thread ends, even when start() has made the port active again
        e.printStackTrace();
        return;
      }
    }
  }
}
