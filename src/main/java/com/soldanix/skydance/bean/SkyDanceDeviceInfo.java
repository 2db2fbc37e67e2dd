/*
 * Describes one lighting controller: its network identity, name and display data, output settings,
 * and the addressing bytes that commands are sent with.
 */
package com.soldanix.skydance.bean;

import java.io.Serializable;

public class SkyDanceDeviceInfo implements Serializable {
    /**
     * 描述：灯控制器的设备信息
     */
    private static final long serialVersionUID = 1354664976464077274L;

    public String ip;
    public String ssid;// 设备名称
    public String lampName;
    public String icon;
    public String img;

    public boolean isGammaCorrectionOpen; // gamma开关
    public boolean switchState = false;// 标记是否打开了，如果是true，开，如果是false，关
    public int pixelLength; // 像素长度
    public int channelNumber; // 通道数
    public String rgbOrder; // RGB灯的颜色顺序
    public String chipType; // SPI灯带的芯片型号
    public String rowColumn;
    public int onFadeTime;

    public int offFadeTime;
    /**
     * SkyDanceCmdBuilder.setZome writes this field when deviceType is set.
     */
    public int zoneId = 1; // 分区号默认为1

    public byte[] zoneControllerId;

    /**
     * When set, build() copies this and desAddress into each command in place of the command's own
     * values.
     */
    public byte[] deviceType; // 控制器类型
    public byte[] desAddress;
    public boolean highPwmFreqency;
    public String mac;

}
