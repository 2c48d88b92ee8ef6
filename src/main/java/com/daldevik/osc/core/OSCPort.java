package com.daldevik.osc.core;

import java.net.DatagramSocket;

/**
 * An OSC port which can be written to or read from (I.e., Can send and receive OSC messages).
 * <p>
 * An OSCPort is either an OSCPortIn or an OSCPortOut. OSCPortIn and OSCPortOut are derived from
 * this common superclass.
 * 
 * 
 */
public abstract class OSCPort {
  /** The default SuperCollider OSC port number */
  public static int defaultSCOSCPort() {
    return 57110;
  }

  /** The default SuperCollider language OSC port number */
  public static int defaultSCLangOSCPort() {
    return 57120;
  }


  /**
   * The socket
   */
  protected DatagramSocket socket;

  /**
   * The port number.
   */
  protected int port;

  /**
   * Get the port number for this socket
   * 
   * @return The port number.
   */
  public int getPort() {
    return (this.port);
  }


  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    // If we forgot to close the socket,
    if (this.socket != null) {
      // close it for them
      this.close();
    }
  }

  /**
   * Closes the port, freeing up its resources. The port may not be used once it has been closed
   */
  public void close() {
    if (this.socket != null) {
      this.socket.close();
    }
    this.socket = null;
  }

}
