package com.soldanix.singlecolor.bean;

public class SingleColorDeviceInfo {
    public String mac;
    public String ip;
    /**
     * The 3-byte address from the last device scan reply; null until one arrives.
     */
    public byte[] deAddress;
}
