/*
 * Holds one lighting command and lays it out as a byte frame for the controller, using the cmdType
 * and frameNumber fields it takes from Cmd.
 */
package com.soldanix.skydance.bean;

import com.soldanix.bean.base.Cmd;
import com.soldanix.socket.stable.ByteUtil2;

import java.io.Serializable;

/**
 * 灯光控制命令
 *
 */
public class SkyDanceCmd extends Cmd implements Serializable {
    private static final long serialVersionUID = -352553832162989297L;

    public static byte[] HEAD = {0x55, (byte) 0xaa, 0x5a, (byte) 0xa5, 0x7e};
    public static byte TAIL = 0x7e;

    public int packetNum = 0;// 数据包的序号

    public byte[] deviceType = new byte[3];// 控制器的类型

    public byte[] sourceAddress = new byte[]{(byte) 0x01, (byte) 0x00};

    public byte[] desAddress = new byte[2];

    public int zome = 1;// 分区号

    public int cmdLength = 0;// 命令长度

    public byte crcValue = (byte) 0x00;

    public byte[] cmdData;

    @Override
    public byte[] toByteArray() {
        // Twenty fixed bytes surround the data: 5 head, 1 frame number, 3 device type, 2 source, 2
        // destination, 2 zone, 1 type, 1 length, 1 packet number, 1 check byte and 1 tail; cmdData
        // must hold at least cmdLength bytes.
        byte[] bt = new byte[cmdLength + 20];
        int offset = 0;
        System.arraycopy(HEAD, 0, bt, offset, HEAD.length);// 常量头部
        offset += HEAD.length;

        bt[offset] = ByteUtil2.intToByteArray1(frameNumber)[0];
        offset++;

        System.arraycopy(deviceType, 0, bt, offset, 3);
        offset += 3;

        System.arraycopy(sourceAddress, 0, bt, offset, 2);
        offset += 2;

        System.arraycopy(desAddress, 0, bt, offset, 2);
        offset += 2;

        // 分区号转换为位掩码（第zome位），低字节在前
        int zomeInt = (1 << (zome - 1));
        bt[offset + 1] = (byte) (zomeInt >> 8);
        bt[offset] = (byte) (zomeInt);
        offset += 2;

        bt[offset] = cmdType;
        offset++;

        byte[] data = ByteUtil2.intToByteArray1(cmdLength);
        System.arraycopy(data, 0, bt, offset, 1);
        offset++;

        byte[] packetNumData = ByteUtil2.intToByteArray1(packetNum);
        System.arraycopy(packetNumData, 0, bt, offset, 1);
        offset += 1;// 一个字节

        if (cmdLength > 0) {
            System.arraycopy(cmdData, 0, bt, offset, cmdLength);// 将数据放置字节数组
            offset += cmdLength;
        }

        // The check byte is sent as whatever crcValue holds; nothing here computes it.
        bt[offset] = crcValue;// 默认0x00
        offset++;

        bt[offset] = TAIL;
        return bt;
    }

    public byte getCmdType() {
        return cmdType;
    }
}
