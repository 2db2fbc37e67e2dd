package com.soldanix.socket.stable;

/**
 * A socket that connects, sends, and reads on its own thread. Received bytes collect at the start
 * of one buffer; the receive listener returns how many of them it left unconsumed, and those stay
 * at the buffer's start for the next read.
 */
public abstract class LxSocket {
    public interface OnSocketReceiveEventListener {
        int onReceive(byte[] buffer, int length, String ip, int port);
    }

    public interface OnSocketConnectEventListener {
        void onDisconnect(DisconnectReason reason);

        void onConnect(boolean result);
    }

    public interface OnSocketSendFailEventListener {
        void onSendFail(SendFailReason reason, byte[] msg);
    }

    public enum DisconnectReason {
        ConnectFailed, ClosedByPeer, ReadError, Closed
    }

    public enum SendFailReason {
        NotConnected, WriteError
    }

    protected static final int BUFFER_SIZE = 4096;

    protected byte[] buffer = new byte[BUFFER_SIZE];
    protected int bufferLength = 0;
    protected volatile boolean isClosed = false;

    private OnSocketConnectEventListener onSocketConnectEventListener;
    private OnSocketReceiveEventListener onSocketReceiveEventListener;
    private OnSocketSendFailEventListener onSocketSendFailEventListener;

    public abstract boolean isConnected();

    public abstract void connect(String ip, int port);

    public abstract void send(byte[] data);

    public abstract void send(byte[] data, String ip, int port);

    public abstract void close();

    public void setOnSocketConnectEventListener(OnSocketConnectEventListener listener) {
        onSocketConnectEventListener = listener;
    }

    public void setOnSocketReceiveEventListener(OnSocketReceiveEventListener listener) {
        onSocketReceiveEventListener = listener;
    }

    public void setOnSocketSendFailEventListener(OnSocketSendFailEventListener listener) {
        onSocketSendFailEventListener = listener;
    }

    /**
     * Appends what was read to the buffer and hands the whole buffer to the listener. A buffer
     * that fills up without a frame being taken is dropped.
     */
    protected void onBytesRead(byte[] data, int length, String ip, int port) {
        if (bufferLength + length > buffer.length) {
            bufferLength = 0;
        }
        System.arraycopy(data, 0, buffer, bufferLength, length);
        bufferLength += length;
        if (onSocketReceiveEventListener != null) {
            bufferLength = onSocketReceiveEventListener.onReceive(buffer, bufferLength, ip, port);
        } else {
            bufferLength = 0;
        }
    }

    protected void notifyConnect(boolean result) {
        if (onSocketConnectEventListener != null) {
            onSocketConnectEventListener.onConnect(result);
        }
    }

    protected void notifyDisconnect(DisconnectReason reason) {
        if (onSocketConnectEventListener != null) {
            onSocketConnectEventListener.onDisconnect(reason);
        }
    }

    protected void notifySendFail(SendFailReason reason, byte[] msg) {
        if (onSocketSendFailEventListener != null) {
            onSocketSendFailEventListener.onSendFail(reason, msg);
        }
    }
}
