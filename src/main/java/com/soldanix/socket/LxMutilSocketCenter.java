package com.soldanix.socket;

public class LxMutilSocketCenter {
    /**
     * One outgoing message: the bytes and the address they go to.
     */
    public static class SocketMessage {
        public String toIp;
        public int toPort;
        public byte[] data;
    }
}
