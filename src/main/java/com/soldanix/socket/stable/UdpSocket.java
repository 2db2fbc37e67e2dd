/*
 * Sends and receives UDP datagrams for LxSocket. connect stores a default target, opens a
 * broadcast-enabled DatagramSocket on an ephemeral port and starts a daemon reader thread. The
 * reader passes each datagram, with its sender's address and port, to onBytesRead until receive
 * throws. close sets isClosed before closing the socket, so the reader reports Closed rather than
 * ReadError. Send failures go to notifySendFail instead of being thrown.
 */
package com.soldanix.socket.stable;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP socket on a local port of the system's choosing. connect() keeps the address that send(data)
 * goes to; replies are taken from any sender, as broadcasts are answered by the devices
 * themselves.
 */
public class UdpSocket extends LxSocket {
    private DatagramSocket socket;
    private String ip;
    private int port;

    @Override
    public boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    @Override
    public void connect(String ip, int port) {
        this.ip = ip;
        this.port = port;
        // Cleared before the reader starts, so a receive failure counts as ReadError until close
        // sets it again.
        isClosed = false;
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
        } catch (SocketException e) {
            notifyConnect(false);
            notifyDisconnect(DisconnectReason.ConnectFailed);
            return;
        }
        socket = s;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] readBuffer = new byte[BUFFER_SIZE];
                DatagramPacket packet = new DatagramPacket(readBuffer, readBuffer.length);
                try {
                    for (; ; ) {
                        // receive shrinks the packet length to the last datagram's size, so the
                        // length is reset on each pass. Without the reset, a short datagram would
                        // cap every later one.
                        packet.setLength(readBuffer.length);
                        s.receive(packet);
                        onBytesRead(readBuffer, packet.getLength(), packet.getAddress().getHostAddress(), packet.getPort());
                    }
                } catch (IOException e) {
                    notifyDisconnect(isClosed ? DisconnectReason.Closed : DisconnectReason.ReadError);
                }
            }
        }, "UdpSocket " + ip + ":" + port);
        thread.setDaemon(true);
        thread.start();
        notifyConnect(true);
    }

    @Override
    public void send(byte[] data) {
        send(data, ip, port);
    }

    @Override
    public void send(byte[] data, String ip, int port) {
        // Read once into a local so the check and the send use the same socket even if close or
        // connect runs meanwhile.
        DatagramSocket s = socket;
        if (s == null || s.isClosed() || ip == null) {
            notifySendFail(SendFailReason.NotConnected, data);
            return;
        }
        try {
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
        } catch (IOException e) {
            notifySendFail(SendFailReason.WriteError, data);
        }
    }

    @Override
    public void close() {
        isClosed = true;
        if (socket != null) {
            socket.close();
        }
    }
}
