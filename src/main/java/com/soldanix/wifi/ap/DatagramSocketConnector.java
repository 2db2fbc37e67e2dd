/*
 * Wraps one process-wide UDP socket bound to a local port. The send methods write datagrams to a
 * given address. One background thread loops on receive and hands each datagram to the listener as
 * text with the sender's IP. instance returns the same object until close clears it, so the next
 * call builds a new socket and thread.
 */
package com.soldanix.wifi.ap;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * UDP链接
 */
public class DatagramSocketConnector {

	private static DatagramSocketConnector datagramSocketConnector;

	private DatagramSocket socket;
	private ReceiveListener receiveListener;
	/**
	 * A Thread can be started only once, so startReceive checks isAlive, and after close the whole
	 * object is dropped rather than restarted.
	 */
	private Thread receiveThread = new Thread() {
		public void run() {
			receive();
		}
	};

	/**
	 * In a new object socket is always null, so this always binds a fresh DatagramSocket and
	 * throws SocketException if the port is taken.
	 */
	private DatagramSocketConnector(int port) throws SocketException {
		if (socket == null || !socket.isConnected()) {
			socket = new DatagramSocket(port);
		}
	}

	/**
	 * port is used only when the singleton is created; later calls get the existing socket
	 * whatever port they pass.
	 */
	public static DatagramSocketConnector instance(int port)
			throws SocketException {
		if (datagramSocketConnector == null) {
			datagramSocketConnector = new DatagramSocketConnector(port);
		}
		return datagramSocketConnector;
	}

	public void startReceive() {
		if (!receiveThread.isAlive()) {
			receiveThread.start();
		}
	}

	/**
	 * Send failures are printed and swallowed, so the caller gets no error.
	 */
	public void send(byte[] bt, SocketAddress add)  {
		try {
			DatagramPacket pack = new DatagramPacket(bt, bt.length, add);
			socket.send(pack);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bytes are decoded only for the log line. Every send then sleeps 100 ms on the caller's
	 * thread, so commands sent in a row are spaced at least that far apart.
	 */
	public void send(byte[] bt, String address, int port)  {
		String str = new String(bt);
		Log.i("NetManager", "send to " + address + ":" + port + ":" + str);
		SocketAddress sa = new InetSocketAddress(address, port);
		try {
			send(bt, sa);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void close() {
		// Interrupting does not unblock a waiting DatagramSocket.receive; closing the socket below
		// makes receive throw, which ends the loop.
		if (receiveThread != null)
			receiveThread.interrupt();
		datagramSocketConnector = null;
		if (socket != null) {
			try {
				socket.close();
				// The port is freed only once the receiving thread has left receive(), and a
				// rescan binds it again at once.
				receiveThread.join(1000);
			} catch (Exception e) {

			}
		}
		socket = null;
	}

	/**
	 * Any exception ends the loop and the thread, including a closed socket or an
	 * InterruptedException from the listener; nothing restarts it. A new 1048-byte buffer is made
	 * per packet, and longer datagrams are cut to that length.
	 */
	private void receive() {
		while (true) {
			byte[] bs = new byte[1048];
			DatagramPacket recpack = new DatagramPacket(bs, bs.length);
			try {
				socket.receive(recpack);
				// Decoded with the platform default charset, using only the bytes actually
				// received.
				String receiveResult = new String(recpack.getData(), 0,
						recpack.getLength());
				// Datagrams that arrive before a listener is set are dropped.
				if(receiveListener != null)
					receiveListener.afterReceive(recpack.getAddress()
							.getHostAddress(), receiveResult);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	public void setReceiveListener(ReceiveListener receiveListener) {
		this.receiveListener = receiveListener;
	}

	public interface ReceiveListener {

		public void afterReceive(String address, String result) throws InterruptedException;
	}

}
