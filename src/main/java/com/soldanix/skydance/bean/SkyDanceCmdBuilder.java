/*
 * Assembles SkyDanceCmd objects for one device and parses received frames back into them. Setters
 * fill a single pending command. build() stamps the next frame number, takes destination and
 * device type from the device info when those are set, and applies the zone. It then starts a new
 * pending command, so each setting applies to one built command only.
 */
package com.soldanix.skydance.bean;

import android.util.Log;

import com.soldanix.bean.base.Cmd;
import com.soldanix.bean.base.CmdBuilder;
import com.soldanix.socket.stable.ByteUtil2;

import java.io.Serializable;

public class SkyDanceCmdBuilder extends CmdBuilder<SkyDanceCmd> implements Serializable {
    private static final long serialVersionUID = -7024111154154537084L;
    private SkyDanceCmd cmd = new SkyDanceCmd();
    private SkyDanceDeviceInfo deviceInfo;
    public SkyDanceCmdBuilder(SkyDanceDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void reset() {
        cmd = new SkyDanceCmd();
    }

    public SkyDanceCmdBuilder setCmdType(byte cmdType) {
        cmd.cmdType = cmdType;
        return this;
    }

    public SkyDanceCmdBuilder setCmdData(byte[] data) {
        cmd.cmdData = data;
        if (data != null) {
            cmd.cmdLength = data.length;
        } else {
            cmd.cmdLength = 0;
        }
        return this;
    }
    public SkyDanceCmdBuilder setDesAddress(byte[] desAddress) {
        cmd.desAddress = desAddress;
        return this;
    }
    public SkyDanceCmdBuilder setZome(int zome) {
        // With a known device type the zone is also stored in the shared device info; build()
        // later overwrites cmd.zome with its own argument either way.
        if (deviceInfo.deviceType != null) {
            deviceInfo.zoneId = zome;
        }
        cmd.zome = zome;
        return this;
    }
    public SkyDanceCmdBuilder setResentCount(int resentCount) {
        cmd.resendCount = resentCount;
        return this;
    }
    public SkyDanceCmd build(int zomeid) {
        cmd.frameNumber = getNextFrameNumber();// 数据包序号
        if (cmd.frameNumber < 0) {
            Log.d("Net debug", "wrong framenumber!");
        }
        // A destination in the device info wins over one set through setDesAddress.
        if (deviceInfo.desAddress != null) {
            cmd.desAddress = deviceInfo.desAddress;
        }
        if (deviceInfo.deviceType != null) {
            cmd.deviceType = deviceInfo.deviceType;
        }
        cmd.zome = zomeid;
        SkyDanceCmd tempCmdImpl = cmd;
        reset();
        return tempCmdImpl;
    }

    @Override
    public Cmd fromByteArray(byte[] data) {
        // 19 bytes is the shortest frame this reads: fixed fields through offset 17, data from
        // offset 18 and the check byte right after it.
        if (data == null || data.length < 19) {
            return null;
        }
        SkyDanceCmd cmd = new SkyDanceCmd();
        cmd.frameNumber = ByteUtil2.byteToInt(data[5]);

        System.arraycopy(data, 6, cmd.deviceType, 0, 3);

        System.arraycopy(data, 9, cmd.sourceAddress, 0, 2);

        System.arraycopy(data, 11, cmd.desAddress, 0, 2);
        byte[] zomeByte = new byte[2];
        System.arraycopy(data, 13, zomeByte, 0, 2);
        // 分区号取第一个置位的位
        byte b_1 = (byte) 0x01;
        // Zone is one plus the index of the lowest set bit of the two zone bytes, low byte first;
        // 0x04 0x00 gives zone 3, 0x00 0x01 gives zone 9.
        for (int i = 0; i < (zomeByte.length << 3); i++) {
            // If both zone bytes are zero no bit matches and zome keeps its default of 1.
            byte temp = (byte) (b_1 << (i & 7));
            if ((zomeByte[i >> 3] & temp) == temp) {
                cmd.zome = i + 1;
                break;
            }
        }

        cmd.cmdType = data[15];
        byte[] a = new byte[2];
        System.arraycopy(data, 16, a, 0, 2);
        // Offsets 16 and 17 are read together as the data length, combined by ByteUtil2.
        cmd.cmdLength = ByteUtil2.byte2Toint(a);
        // Keeps the data and the check byte at cmdLength + 18 inside the frame: a 25-byte frame
        // allows up to 6 data bytes, with the check byte at offset 24.
        if (cmd.cmdLength < 0 || cmd.cmdLength > data.length - 19) {
            return null;
        }
        if (cmd.cmdLength > 0) {
            cmd.cmdData = new byte[cmd.cmdLength];
            System.arraycopy(data, 18, cmd.cmdData, 0, cmd.cmdLength);
        }
        cmd.crcValue = data[cmd.cmdLength + 18];
        return cmd;
    }

}
