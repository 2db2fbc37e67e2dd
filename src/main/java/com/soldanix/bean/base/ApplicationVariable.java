package com.soldanix.bean.base;

public class ApplicationVariable {
    /**
     * Frame number of the last frame handled.
     */
    public static int receiveFrameFrameNumber;
}
