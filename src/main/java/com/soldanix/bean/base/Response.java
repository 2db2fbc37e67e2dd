package com.soldanix.bean.base;

/**
 * A received frame with the address it came from.
 */
public class Response {
    public Cmd cmd;
    public String fromIp;
    public int fromPort;
}
