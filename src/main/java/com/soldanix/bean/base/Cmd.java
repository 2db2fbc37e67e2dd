package com.soldanix.bean.base;

/**
 * One command frame. The send queue in Device reads the flags: a command that waits for a
 * response is resent until a reply with the same frame number arrives or resendCount runs out.
 */
public abstract class Cmd {
    public byte cmdType;
    public int frameNumber;
    public int resendCount = 3;
    public boolean isWaitingForResponse = true;
    public boolean isIgnoreSameCmd = false;

    public abstract byte[] toByteArray();
}
