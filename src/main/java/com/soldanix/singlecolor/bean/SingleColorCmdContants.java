/*
 * Defines the single-color command type codes 17 to 24 and fills the base frame settings, with
 * framing bytes, a non-TCP transport, a 100 ms send wait and a one-byte length at index 7.
 */
package com.soldanix.singlecolor.bean;

import com.soldanix.bean.base.CmdContants;

public class SingleColorCmdContants extends CmdContants {

    public static byte CMD_DEVICE_SCAN = 17;
    public static byte CMD_LAMP_SCAN = 18;
    public static byte CMD_LAMP_TEST = 19;
    public static byte CMD_LAMP_LIGHT_SETTING = 20;
    public static byte CMD_TIMING_SETTING = 21;
    public static byte CMD_TIME_CHECK = 22;
    public static byte CMD_READ_MAIN_LAMP_DISTRIBUTION_INFO = 23;
    public static byte CMD_READ_MAIN_LAMP_BRIGHTNESS_INFO = 24;

    public SingleColorCmdContants(){
        HEAD_BYTE = new byte[]{(byte) 0xAA,(byte) 0xEE};
        TAIL_BYTE = new byte[]{(byte) 0xEA};
        // 11 is the frame with an empty payload: 2 head bytes, frame number, 3 address bytes,
        // type, length, 2 CRC bytes and 1 tail byte.
        CMD_FRAME_BASE_SIZE = 11;
        SEND_WAIT_MILLISECOND = 100;
        isUseTcp = false;
        CMD_LENGTH_BYTE_INDEX = 7;
        CMD_LENGTH_BYTE_SIZE = 1;
    }
}
