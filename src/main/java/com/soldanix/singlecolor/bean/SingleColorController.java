/*
 * Drives a single-color lamp controller over the network. The constructor installs the protocol
 * constants and a builder that shares this object's device info, allows multiple responses and
 * connects to SERVER_IP on port 6455. Each send method sets a command type and payload on that
 * builder, builds the command and sends it to the same address and port. handlerResponse maps a
 * reply type back to its request type and stores the device address from a device-scan reply,
 * which later builds then stamp on every command. It also forwards every reply to
 * onResponseListener.
 */
package com.soldanix.singlecolor.bean;

import android.util.Log;

import com.soldanix.bean.base.Cmd;
import com.soldanix.bean.base.Device;
import com.soldanix.bean.base.OnResponseListener;
import com.soldanix.bean.base.Response;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.Calendar;

public class SingleColorController extends Device {

    private final static String TAG = "Controller";

    /**
     * Defaults to the broadcast address unless the singlecolor.address system property is set.
     */
    private static final String SERVER_IP = System.getProperty("singlecolor.address", "255.255.255.255");
    private static final int SERVER_PORT = 6455;

    /**
     * The builder receives this same instance, so an address stored here by handlerResponse
     * reaches later commands.
     */
    private SingleColorDeviceInfo deviceInfo = new SingleColorDeviceInfo();
    /** Told of every reply; the test screen shows them. */
    public OnResponseListener onResponseListener;

    public SingleColorController() {
        super(new SingleColorCmdContants());
        this.cmdBuilder = new SingleColorCmdBuilder(getDeviceInfo());

        setIsAllowMutilResponse(true);
        connect(SERVER_IP, SERVER_PORT);
    }

    public String getMac() {
        return getDeviceInfo().mac;
    }

    public void setMac(String mac) {
        getDeviceInfo().mac = mac;
    }

    public String getIp() {
        return getDeviceInfo().ip;
    }

    public void setIp(String ip) {
        getDeviceInfo().ip = ip;
    }

    public SingleColorDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    protected byte handlerResponse(Response response) {
        Log.d(TAG, "handler response：");
        SingleColorCmdImpl cmd = (SingleColorCmdImpl) response.cmd;
        Log.d(TAG, "receive: " + ByteUtil2.bytesToHex(response.cmd.toByteArray()));
        // Replies carry the request type plus 128, so a reply type of 145 maps back to 17, device
        // scan.
        byte responseCmdType = (byte) (cmd.cmdType - 128);

        if (responseCmdType == SingleColorCmdContants.CMD_DEVICE_SCAN) {
            // Only a device-scan reply updates the address; the lamp scan and lamp test branches
            // do nothing yet.
            getDeviceInfo().deAddress = cmd.desAddress;
        } else if (responseCmdType == SingleColorCmdContants.CMD_LAMP_SCAN) {

        } else if (responseCmdType == SingleColorCmdContants.CMD_LAMP_TEST) {

        }
        if (onResponseListener != null) {
            onResponseListener.onResponse(response);
        }
        // Returns the request type, not the raw reply type.
        return responseCmdType;
    }

    public void sendDeviceScanPacket() {
        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        // A null payload gives a command of length 0.
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_DEVICE_SCAN).setCmdData(null);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void sendLampScanPacket() {
        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_LAMP_SCAN).setCmdData(null);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void sendLampTestPacket(boolean isSingleColor, int... lightIds) {
        byte[] data = new byte[2];
        // The first byte is 0x01 for single color and 0x02 otherwise.
        data[0] = isSingleColor ? (byte) (0x01) : (byte) (0x02);
        for (int i : lightIds) {
            // Light n sets bit n-1, so lights 1 and 2 give 0x03.
            data[1] |= (0x01 << (i - 1));
        }

        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_LAMP_TEST).setCmdData(data);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void setLampLight(LightSettingInfo lightSettingInfo) {
        // The payload is the 14-byte layout built by LightSettingInfo.
        byte[] data = lightSettingInfo.toByteArray();
        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_LAMP_LIGHT_SETTING).setCmdData(data);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void setTiming(boolean isOn, int hour, int minute, LightSettingInfo lightSettingInfo, int... days) {
        // 18 bytes: on/off flag, hour, minute, day mask, then the 14 setting bytes copied in from
        // offset 4.
        byte[] data = new byte[18];
        data[0] = isOn ? (byte) (0x01) : (byte) (0x02);
        // Hour and minute are cast without range checks.
        data[1] = (byte) hour;
        data[2] = (byte) minute;
        for (int i : days) {
            // Day d sets bit d-1, so days 1 and 7 give 0x41.
            data[3] |= (0x01 << (i - 1));
        }
        byte[] settingInfo = lightSettingInfo.toByteArray();
        System.arraycopy(settingInfo, 0, data, 4, settingInfo.length);
        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_TIMING_SETTING).setCmdData(data);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void timeCheck() {
        byte[] data = new byte[9];
        //year minus 1900
        Calendar calendar = Calendar.getInstance();
        // The year since 1900 is split into hundreds and remainder; a value of 125 is sent as 1
        // and 25.
        int year = calendar.get(Calendar.YEAR) - 1900;
        int hundreds = year / 100;
        data[0] = (byte) hundreds;
        data[1] = (byte) (year - hundreds * 100);
        //permit month from 0 to 11
        data[2] = (byte) calendar.get(Calendar.MONTH);
        data[3] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        data[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        data[5] = (byte) calendar.get(Calendar.MINUTE);
        data[6] = (byte) calendar.get(Calendar.SECOND);
        /*
          Sunday is the first day of the week, Monday the second, and Saturday
          the seventh.
        */
        data[7] = (byte) calendar.get(Calendar.DAY_OF_WEEK);
        // The last byte is always sent as zero.
        data[8] = (byte) 0;

        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_TIME_CHECK).setCmdData(data);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void readMainLampDistributionInfo() {
        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_READ_MAIN_LAMP_DISTRIBUTION_INFO).setCmdData(null);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

    public void readMainLampBrightnessInfo() {
        SingleColorCmdBuilder singleColorCmdBuilder = ((SingleColorCmdBuilder) this.cmdBuilder);
        // Unlike the other senders it never calls setCmdData, so the payload and length stay as
        // reset left them on the fresh command.
        singleColorCmdBuilder.setCmdType(SingleColorCmdContants.CMD_READ_MAIN_LAMP_BRIGHTNESS_INFO);
        Cmd cmd = singleColorCmdBuilder.build();
        this.send(cmd, SERVER_IP, SERVER_PORT);
    }

}
