package com.soldanix.singlecolor.bean;

import com.soldanix.bean.base.Cmd;
import com.soldanix.socket.stable.ByteUtil2;

/**
 * Single-colour frame: AA EE | frame number | address[3] | type | length | data | crc[2] | EA.
 * The CRC16 covers the bytes from the frame number to the end of the data, high byte first.
 */
public class SingleColorCmdImpl extends Cmd {
    public byte[] desAddress = new byte[3];
    public byte[] cmdData;
    public int cmdLength = 0;
    public byte[] crcValue = new byte[2];

    @Override
    public byte[] toByteArray() {
        byte[] bt = new byte[cmdLength + 11];
        bt[0] = (byte) 0xAA;
        bt[1] = (byte) 0xEE;
        bt[2] = (byte) frameNumber;
        System.arraycopy(desAddress, 0, bt, 3, 3);
        bt[6] = cmdType;
        bt[7] = (byte) cmdLength;
        if (cmdLength > 0) {
            System.arraycopy(cmdData, 0, bt, 8, cmdLength);
        }
        int[] crcBytes = new int[cmdLength + 6];
        for (int i = 0; i < crcBytes.length; i++) {
            crcBytes[i] = ByteUtil2.byteToInt(bt[i + 2]);
        }
        int crc = ByteUtil2.generateChecksumCRC16(crcBytes);
        crcValue[0] = (byte) (crc >> 8);
        crcValue[1] = (byte) crc;
        System.arraycopy(crcValue, 0, bt, 8 + cmdLength, 2);
        bt[10 + cmdLength] = (byte) 0xEA;
        return bt;
    }
}
