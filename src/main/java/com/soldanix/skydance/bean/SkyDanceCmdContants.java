/*
 * Names the command type bytes that go into a frame's type field, at offset 15 in SkyDanceCmd, and
 * the status values named success and error cases. Most query codes are their setting code plus
 * 0x40, such as 0x0A and 0x4A.
 */
package com.soldanix.skydance.bean;

import com.soldanix.bean.base.CmdContants;

import java.io.Serializable;

public class SkyDanceCmdContants extends CmdContants implements Serializable {
    private static final long serialVersionUID = 5275078871812723160L;
    /**
     * These codes are static but not final, so an assignment anywhere changes the byte sent by
     * every command built afterwards.
     */
    public static byte CMD_CHANNEL_STATIC_COLOR_1_5 = 0x01;
    public static byte CMD_CHANNEL_STATIC_COLOR_8_24 = 0x02;
    public static byte CMD_COMMON_PATTERM = 0x03;
    public static byte CMD_SCENE_PATTERM = 0x04;
    public static byte CMD_MODE_SETTING = 0x05;
    public static byte CMD_SPEED_SETTING = 0x06;
    public static byte CMD_BRIGNTNESS_SETTING = 0x07;
    public static byte CMD_COLOR_SWITCH = 0x08;
    public static byte CMD_RGB_STATIC_COLOR_SATURATION_SETTING = 0x09;
    public static byte CMD_SINGEL_SWITCH_SETTING = 0x0A;
    /**
     * 0x4A is 0x0A plus 0x40, the query paired with the setting above; the same offset links 0x0B
     * to 0x4B and each later setting and query pair from 0x10 to 0x3B.
     */
    public static byte CMD_SINGEL_SWITCH_QUERY = 0x4A;
    public static byte CMD_MUTIL_SWITCH_SETTING = 0x0B;
    public static byte CMD_MUTIL_SWITCH_QUERY = 0x4B;
    /**
     * Codes 0x01 to 0x0D other than 0x0A and 0x0B have no query code here.
     */
    public static byte CMD_PLAY_STOP_STATE_SETTING = 0x0C;
    public static byte CMD_COLOR_TEMPERATURE = 0x0D;
    public static byte CMD_COMMON_PATTERM_LIST_SETTING = 0x10;
    public static byte CMD_COMMON_PATTERM_LIST_QUERY = 0x50;// 通用模式列表设置与查询
    public static byte CMD_LOOP_PATTERM_LIST_SETTING = 0x11;
    public static byte CMD_LOOP_PATTERM_LIST_QUERY = 0x51;
    public static byte CMD_BIG_LOOP_PATTERM_LIST_SETTING = 0x12;
    public static byte CMD_BIG_LOOP_PATTERM_LIST_QUERY = 0x52;
    public static byte CMD_RGB_STATIC_COLOR_COMBINATION_SETTING = 0x1A;
    public static byte CMD_RGB_STATIC_COLOR_COMBINATION_QUERY = 0x5A;
    public static byte CMD_RGB_DYNAMIC_COLOR_COMBINATION_SETTING = 0x1B;
    public static byte CMD_RGB_DYNAMIC_COLOR_COMBINATION_QUERY = 0x5B;
    public static byte CMD_CUSTOM_PATTERM_COLOR_AND_TIME_SETTING = 0x1C;// 配置自定义模式下的色彩与时间参数
    public static byte CMD_CUSTOM_PATTERM_COLOR_AND_TIME_QUERY = 0x5C;
    public static byte CMD_CONTROLER_COMMON_PARAM_SETTING = 0x20;
    public static byte CMD_CONTROLER_COMMON_PARAM_QUERY = 0x60;
    public static byte CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_SETTING = 0x21;
    public static byte CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_QUERY = 0x61;
    public static byte CMD_RGBm_DYNAMIC_PATTERM_UNIT_COLOR_LENGTH_SETTING = 0x22;
    public static byte CMD_RGBm_DYNAMIC_PATTERM_UNIT_COLOR_LENGTH_QUERY = 0x62;
    public static byte CMD_RGBm_DYNAMIC_PATTERM_TRIP_LENGTH_SETTING = 0x23;
    public static byte CMD_RGBm_DYNAMIC_PATTERM_TRIP_LENGTH_QUERY = 0x63;
    public static byte CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_SETTING = 0x24;
    public static byte CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_QUERY = 0x64;
    public static byte CMD_TOTAL_LENGTH_SETTING = 0x2A;
    public static byte CMD_TOTAL_LENGTH_QUERY = 0x6A;
    public static byte CMD_SPI_CHIP_TYPE_SETTING = 0x2B;// SPI灯芯片型号
    public static byte CMD_SPI_CHIP_TYPE_QUERY = 0x6B;
    public static byte CMD_RGB_ORDER_SETTING = 0x2C;
    public static byte CMD_RGB_ORDER_QUERY = 0x6C;
    public static byte CMD_DMX_DECODE_ADDRESS_SETTING = 0x2D;
    public static byte CMD_DMX_DECODE_ADDRESS_QUERY = 0x6D;
    public static byte CMD_CONTROLLER_TYPE_AND_ZOME_SETTING = 0x30;
    public static byte CMD_CONTROLLER_TYPE_AND_ZOME_QUERY = 0x70;
    public static byte CMD_CONTROLLER_NUMBER_AND_NAME_SETTING = 0x31;
    public static byte CMD_CONTROLLER_NUMBER_AND_NAME_QUERY = 0x71;
    public static byte CMD_CONTROLLER_USERNAME_AND_PASSWORD_SETTING = 0x32;
    public static byte CMD_CONTROLLER_USERNAME_AND_PASSWORD_QUERY = 0x72;
    /**
     * This query has no matching setting code, as 0x33 is not defined.
     */
    public static byte CMD_CONTROLLER_LAMP_PARAM_QUERY = 0x73;
    /**
     * Deletion and clock setting, 0x34 and 0x3A, have no query code.
     */
    public static byte CMD_CONTROLLER_DELETE_LAMP = 0x34;
    public static byte CMD_CONRECT_CLOCK_SETTING = 0x3A;
    public static byte CMD_PATTERM_TIMER_SETTING = 0x3B;
    public static byte CMD_PATTERM_TIMER_QUERY = 0x7B;
    /**
     * 0x7F has no setting counterpart either.
     */
    public static byte CMD_CONTROLLER_CURRENT_PATTERN_STATUS_QUERY = 0x7F;// 查询控制器的当前模式

    /**
     * Status values are final, unlike the codes above, and 0x01 to 0x08 overlap command codes, so
     * the same byte value means a status or a command only by which field it is read from.
     */
    public static final byte SUCCESS = 0x01;// 执行成功
    public static final byte FAIL_AS_CONTROLLER_CLOSED = 0x02;// 控制器关闭
    public static final byte ALREADY_MAX = 0x03;// 已经到达最大值
    public static final byte ALREADY_MIN = 0x04;// 已经到达最小值
    public static final byte WRONG_VALUE = 0x05;// 错误：值错误
    public static final byte WRONG_STATE = 0x06;// 错误：状态错误
    public static final byte COMNAND_NOT_SUPPORT = 0x07;// 错误:当前控制器不支持该命令
    public static final byte DEVICE_NOT_SUPPORT = 0x08;// 错误:无效设备类型
}
