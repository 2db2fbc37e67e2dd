/*
 * Holds the framing, pacing and transport settings that Device reads to cut frames out of received
 * bytes, space its sends and choose TCP or UDP.
 */
package com.soldanix.bean.base;

public abstract class CmdContants{
    protected    byte[] HEAD_BYTE = {0x55, (byte) 0xAA, 0x5A, (byte) 0xA5, 0x7E};        //帧头
    protected    byte[] TAIL_BYTE = {0x7E};                            //帧尾
    protected    int CMD_FRAME_BASE_SIZE = 20;                         //命令帧最小尺寸
    protected   long SEND_WAIT_MILLISECOND = 50;                 //每条命令发送完成后的等待间隔
    protected int CMD_LENGTH_BYTE_SIZE = 2;                                  //指令长度指示字节尺寸
    /**
     * With index 16 and size 2, the length comes from frame bytes 16 and 17.
     */
    protected int CMD_LENGTH_BYTE_INDEX = 16;                                //指令长度指示字节在帧中的位置
    protected  boolean isUseTcp=true;
}
