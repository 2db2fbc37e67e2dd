/*
 * Gives LxSocket a TCP transport: each connect() starts a daemon thread that opens the socket,
 * reports onConnect, feeds every read to onBytesRead until end of stream or an error, then closes
 * the socket and reports one DisconnectReason. The socket, its output stream and connectLatch are
 * shared between that thread and callers of send and close. close() sets isClosed first, so the
 * read failure that closing causes is reported as Closed instead of ReadError.
 */
package com.soldanix.socket.stable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * TCP client. connect() returns at once; the connection is made and read on a thread of its own,
 * and a send waits until that connection attempt has ended.
 */
public class TcpSocket extends LxSocket {
    private static final int CONNECT_TIMEOUT = 3000;

    private Socket socket;
    private OutputStream outputStream;
    /**
     * A latch of zero starts open, so a send before any connect does not wait and reports
     * NotConnected.
     */
    private CountDownLatch connectLatch = new CountDownLatch(0);

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void connect(final String ip, final int port) {
        isClosed = false;
        connectLatch = new CountDownLatch(1);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream;
                try {
                    Socket s = new Socket();
                    socket = s;
                    // If close() ran before socket was set here, it could not close this one;
                    // closing it now makes connect throw, which is reported as ConnectFailed.
                    if (isClosed) {
                        s.close();
                    }
                    s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                    outputStream = s.getOutputStream();
                    inputStream = s.getInputStream();
                } catch (IOException e) {
                    // The latch is opened before the listeners run, so a waiting send is released
                    // and then sees NotConnected.
                    connectLatch.countDown();
                    notifyConnect(false);
                    notifyDisconnect(DisconnectReason.ConnectFailed);
                    return;
                }
                connectLatch.countDown();
                notifyConnect(true);
                byte[] readBuffer = new byte[BUFFER_SIZE];
                DisconnectReason reason;
                try {
                    for (; ; ) {
                        int n = inputStream.read(readBuffer);
                        if (n < 0) {
                            reason = DisconnectReason.ClosedByPeer;
                            break;
                        }
                        onBytesRead(readBuffer, n, ip, port);
                    }
                } catch (IOException e) {
                    reason = isClosed ? DisconnectReason.Closed : DisconnectReason.ReadError;
                }
                closeSocket();
                notifyDisconnect(reason);
            }
        }, "TcpSocket " + ip + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void send(byte[] data) {
        try {
            // The result of await is ignored: after three seconds with no outcome the send goes on
            // to the connection check.
            connectLatch.await(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        // The field is read once, so the check and the write use the same stream.
        OutputStream out = outputStream;
        if (!isConnected() || out == null) {
            notifySendFail(SendFailReason.NotConnected, data);
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            notifySendFail(SendFailReason.WriteError, data);
        }
    }

    /**
     * A TCP socket has one peer, so the address is that of the connection.
     */
    @Override
    public void send(byte[] data, String ip, int port) {
        send(data);
    }

    @Override
    public void close() {
        isClosed = true;
        closeSocket();
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
