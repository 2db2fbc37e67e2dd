/*
 * Assembles SingleColorCmdImpl commands through chained setters on one pending command. build
 * stamps a frame number and any learned device address, then hands the command over and starts a
 * fresh one. fromByteArray parses a received frame: frame number at offset 2, a 3-byte address
 * from offset 3, type at 6, length at 7, payload from 8, then two CRC bytes.
 */
package com.soldanix.singlecolor.bean;

import com.soldanix.bean.base.Cmd;
import com.soldanix.bean.base.CmdBuilder;

public class SingleColorCmdBuilder extends CmdBuilder<SingleColorCmdImpl> {
    /**
     * Pending command that the setters write into; reset replaces it after each build.
     */
    private SingleColorCmdImpl cmd ;

    private SingleColorDeviceInfo deviceInfo;

    public SingleColorCmdBuilder(SingleColorDeviceInfo deviceInfo){
        cmd = new SingleColorCmdImpl();
        this.deviceInfo =  deviceInfo;
    }
    @Override
    public void reset() {
        cmd = new SingleColorCmdImpl();
    }

    public SingleColorCmdBuilder setCmdType(byte cmdType){
        cmd.cmdType = cmdType;
        return this;
    }

    /**
     * A null payload is recorded with length 0 instead of failing.
     */
    public SingleColorCmdBuilder setCmdData(byte[] cmdData){
        cmd.cmdData = cmdData;
        if(cmdData != null){
            cmd.cmdLength =cmdData.length;
        }else{
            cmd.cmdLength = 0;
        }
        return this;
    }

    public SingleColorCmdBuilder setDesAddress(byte[] desAddress){
        cmd.desAddress = desAddress;
        return this;
    }

    public SingleColorCmdBuilder setResentCount(int resentCount){
        cmd.resendCount = resentCount;
        return this;
    }

    @Override
    public SingleColorCmdImpl build() {
        // The frame number is taken only at build time, so each built command gets its own.
        cmd.frameNumber = getNextFrameNumber();

        // A known device address overrides whatever setDesAddress set; while it is null, the
        // setter's value is kept.
        if(deviceInfo.deAddress != null){
            cmd.desAddress = deviceInfo.deAddress;
        }

        SingleColorCmdImpl tempCmdImpl= cmd;
        // Resetting before returning means later setter calls cannot alter the command already
        // handed out.
        reset();
        return tempCmdImpl;
    }

    @Override
    public Cmd fromByteArray(byte[] data) {
        // Eight bytes reach the length byte at index 7; a shorter frame cannot be read at all.
        if (data == null || data.length < 8) {
            throw new IllegalArgumentException("frame too short");
        }
        SingleColorCmdImpl cmd = new SingleColorCmdImpl();

        cmd.frameNumber = data[2];   //frameNum

        //desAddress
        System.arraycopy(data, 3,cmd.desAddress,0, 3);
        cmd.cmdType = data[6];
        // Without the mask a length byte of 0x80 would read as -128 instead of 128.
        cmd.cmdLength = data[7] & 0xFF;
        // The length byte is read unsigned, as Device reads it. Length 4 needs at least 14 bytes,
        // and the tail byte is not checked.
        if (cmd.cmdLength < 0 || data.length < 8 + cmd.cmdLength + 2) {
            throw new IllegalArgumentException("frame length mismatch");
        }

        // For zero length, cmdData is left unassigned rather than set to an empty array.
        if(cmd.cmdLength > 0){
            cmd.cmdData = new byte[cmd.cmdLength];
            System.arraycopy(data,8,cmd.cmdData,0,cmd.cmdLength);
        }

        //crcValue 兩位
        System.arraycopy(data,8 + cmd.cmdLength,cmd.crcValue,0,2);
        return cmd;
    }
}
