/*
 * Models one lighting controller on the Android side: each public set or query method packs a byte
 * payload, builds a frame through the inherited command builder with the stored zone, and hands it
 * to the inherited send. Replies come back through handlerResponse, which either passes them to
 * the sub-controller for the reply's zone or decodes them by command type into the info object,
 * public lists and success flags. Several reads chain themselves: the timer, custom colour step
 * and zone scan parsers each send the next request until an end marker arrives. Some state is
 * process-wide in the static SkyDanceResponsedDataUtils holder: the reply counter, IP, highest
 * scanned zone and custom-mode done flags. Some parsers depend on call order; for example, the
 * big-loop run times are written into entries of the common pattern list.
 */
package com.soldanix.skydance.bean;

import android.util.Log;

import com.soldanix.bean.base.ApplicationVariable;
import com.soldanix.bean.base.Device;
import com.soldanix.bean.base.Response;
import com.soldanix.entity.ControllerCurrentPatternStatus;
import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.entity.TimerEntity;
import com.soldanix.entity.UserPassword;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends Device, from which cmdBuilder, subDevices and send are inherited; each controller found
 * by a zone scan is itself a SkyDanceController kept in the parent's subDevices and answers
 * replies for its own zone.
 */
public class SkyDanceController extends Device {
    private static final String TAG = "SkyDanceController";

    public int dynamicColorsNumber;
    /**
     * Hex text of the last sent and received frames and the two frame-number characters taken from
     * each; handlerResponse refreshes all four on every reply it decodes locally.
     */
    public String receiveFrameData;
    public String sendFrameNumber;
    public String receiveFrameNumber;
    public String sendFrameData;
    public String frameData;
    /**
     * Success flags for settings and queries, raised by handlerResponse when the matching reply
     * arrives; a setting flag rises only when the reply data is the single byte 01, and nothing in
     * this class sets any of them back to false.
     */
    public boolean controllerNumberAndNameSettingIsSuccess;
    public boolean controllerNumberAndNameQueryIsSuccess;
    public boolean controllerTypeAndZomeSettingIsSuccess;
    public boolean controllerTypeAndZomeQueryIsSuccess;
    public boolean controllerCommonParameterQueryIsSuccess;
    public boolean controllerCommonParameterSettingIsSuccess;
    public boolean controllerUsernameAndPasswordQueryIsSuccess;
    public boolean controllerUsernameAndPasswordSettingIsSuccess;
    /**
     * Set by the four-loop overload of setLoopPattermListSetting once its fourth frame has been
     * handed to send, not when a reply confirms it.
     */
    public boolean isLoopSetFinished;
    public boolean bigLoopPattermQueryIsQuerySuccess;
    public boolean commonPattermListSettingIsSettingSuccess;
    public boolean commonPattermListQueryIsQuerySuccess;
    public boolean rgbCustomColorSettingIsSettingSuccess;
    public boolean rgbDynamicColorSettingIsSettingSuccess;
    /**
     * Counts dynamic colour setting replies whose data is 01; setRgbDynamicColor sends sixteen
     * frames, so a fully acknowledged write adds sixteen. Nothing here resets the count.
     */
    public int rgbDynamicColorSettingTotalCount;
    public boolean bigLoopPattermSettingIsSettingSuccess;
    public boolean loopPattermListSettingIsSuccess;
    public boolean loopPattermListQueryIsSuccess;
    public boolean timerPattermQueryIsSuccess;
    public boolean timerPattermSettingIsSuccess;
    public boolean rgbStaticColorQueryIsQuerySuccess;
    public boolean rgbStaticColorSettingIsSettingSuccess;
    public boolean rgbDynamicColorQueryIsQuerySuccess;
    public boolean modeSettingIsSettingSuccess;
    public boolean singelSwitchStatusQueryIsSuccess;
    public boolean singelSwitchStatusSettingIsSuccess;
    public boolean timeBaseQueryIsSuccess;
    public boolean timeBaseSettingIsSuccess;
    public boolean colorLengthQueryIsSuccess;
    public boolean colorLengthSettingIsSuccess;
    public boolean travelLengthQueryIsSuccess;
    public boolean travelLengthSettingIsSuccess;
    public boolean backColorQueryIsSuccess;
    public boolean backColorSettingIsSuccess;
    /**
     * Completion markers for chained reads: dynamic colours finish when sixteen groups have
     * arrived, timers when a row without the next bit arrives, loops when loop 4 arrives, and the
     * zone scan (IsLastQueryFinished) when queryControllerLampParamResult stops the chain.
     */
    public boolean isDynamicQueryFinished = false;
    public boolean isTimerQueryFinished;
    public boolean isLoopQueryFinished;
    public boolean IsLastQueryFinished = false;
    /**
     * dynamicColorsList collects groups in arrival order; dynamicColorsData receives the same list
     * objects, with trailing black removed, once exactly sixteen have been collected.
     */
    public List<List<RGB>> dynamicColorsList;
    public List<List<RGB>> dynamicColorsData;
    /**
     * When all three stored passwords equal this value, login grants SuperUser without looking at
     * the password given.
     */
    public static final String DEFAULT_USER_PWD = "12345678";
    public String userLevel = "3";
    /**
     * Starts as SuperUser, so until login is first called the controller reports the highest
     * level.
     */
    public DeviceAuthStatus authStatus = DeviceAuthStatus.SuperUser;
    static final int PORT = 8899;
    /**
     * Filled by the password query reply; login compares the entered password against it.
     */
    public UserPassword userPassword = new UserPassword();
    /**
     * Holds the addressing and parameter state that the reply handlers write and the senders read;
     * replacing it should go through setDeviceInfo so the command builder is rebuilt from the new
     * object.
     */
    private SkyDanceDeviceInfo deviceInfo = new SkyDanceDeviceInfo();
    /**
     * Highest zone asked for in the current zone scan; queryControllerLampParam only sends for a
     * higher number, and both stopping paths of the scan set it back to 0 so that a new scan can
     * start again at 1.
     */
    private int targetZomeId = 0;
    /**
     * Updated field by field by queryControllerCurrentPatternStatusResult; index fields for
     * pattern types absent from a reply keep their earlier values.
     */
    public ControllerCurrentPatternStatus controllerCurrentPatternStatus = new ControllerCurrentPatternStatus();

    /**
     * Starts with an empty SkyDanceDeviceInfo and a command builder built from it; the two dynamic
     * colour lists are created here because their field declarations have no initialisers.
     */
    public SkyDanceController() {
        super(new SkyDanceCmdContants());
        dynamicColorsList = new ArrayList<>();
        dynamicColorsData = new ArrayList<>();
        cmdBuilder = new SkyDanceCmdBuilder(getDeviceInfo());
    }

    /**
     * Assigns the given info object before constructing the builder from getDeviceInfo(), so the
     * builder is made from the caller's object rather than the default one.
     */
    public SkyDanceController(SkyDanceDeviceInfo deviceInfo) {
        super(new SkyDanceCmdContants());
        this.deviceInfo = deviceInfo;
        dynamicColorsList = new ArrayList<>();
        dynamicColorsData = new ArrayList<>();
        cmdBuilder = new SkyDanceCmdBuilder(getDeviceInfo());
    }

    /**
     * 检查密码是否匹配，并据此设置当前用户权限，不匹配则设为Unknown
     *
     * @param password
     */
    public void login(String password) {
        // While all three stored passwords are still the default, any input, even a wrong one,
        // yields SuperUser. Otherwise the levels are tried from highest to lowest, so a password
        // shared by two levels grants the higher one; a null password matches none, because
        // String.equals(null) is false, and ends as Unknown.
        if (userPassword.SuperUserPassword.equals(DEFAULT_USER_PWD) && userPassword.SuperUserPassword.equals(userPassword.AdvanceUserpassword) && userPassword.AdvanceUserpassword.equals(userPassword.NormalUserPassword)) {
            this.authStatus = DeviceAuthStatus.SuperUser;
        } else if (userPassword.SuperUserPassword.equals(password)) {
            authStatus = DeviceAuthStatus.SuperUser;
        } else if (userPassword.AdvanceUserpassword.equals(password)) {
            authStatus = DeviceAuthStatus.AdvanceUser;
        } else if (userPassword.NormalUserPassword.equals(password)) {
            authStatus = DeviceAuthStatus.NormalUser;
        } else {
            authStatus = DeviceAuthStatus.Unknown;
        }
    }

    /**
     * 获取当前用户权限
     */
    public DeviceAuthStatus getAuthStatus() {
        return authStatus;
    }

    /**
     * 设备基础类型id
     */
    public byte getBaseType() {
        // Returns 0 until a type is known; the type bytes are copied in from replies by
        // handlerResponse and by the zone scan.
        byte[] deviceType = deviceInfo.deviceType;
        if (deviceType == null || deviceType.length == 0) {
            return 0x00;
        }
        return deviceType[0];
    }

    /**
     * 设备子类型id
     */
    public byte getSubType() {
        // Reads the second byte of the same type array getBaseType uses; a null or empty array
        // gives 0.
        byte[] deviceType = deviceInfo.deviceType;
        if (deviceType == null || deviceType.length == 0) {
            return 0x00;
        }
        return deviceType[1];
    }

    /**
     * 设备唯一标识信息(如mac地址或序列号)
     */
    public String getMac() {
        // These accessors go through getDeviceInfo(), so after setDeviceInfo they read and write
        // the new info object.
        return getDeviceInfo().mac;
    }

    /**
     * 设置设备mac
     *
     * @param mac
     */
    public void setMac(String mac) {
        getDeviceInfo().mac = mac;
    }

    /**
     * 获取设备名称
     *
     * @return ssid
     */
    public String getSsid() {
        return getDeviceInfo().ssid;
    }

    /**
     * 设置设备名称
     *
     * @param ssid
     */
    public void setSsid(String ssid) {
        getDeviceInfo().ssid = ssid;
    }

    /**
     * 获取设备ip地址
     */
    public String getIp() {
        return getDeviceInfo().ip;
    }

    /**
     * 设置设备ip地址
     *
     * @param ip
     */
    public void setIp(String ip) {
        getDeviceInfo().ip = ip;
    }

    public SkyDanceDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Rebuilds the command builder from the new info object so frames built afterwards start from
     * it; the zone passed to build is also read from this object.
     */
    public void setDeviceInfo(SkyDanceDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        cmdBuilder = new SkyDanceCmdBuilder(getDeviceInfo());
    }

    /**
     * Decodes one reply and returns the command type of the request it answers, or 0 when a reply
     * meant for a sub-controller finds no zone match. Each block below tests cmdTypeTwo against
     * one command constant: query replies go to a private parser, while setting replies only raise
     * a flag when their data is 01.
     */
    @Override
    protected byte handlerResponse(Response response) {
        Log.d(TAG, "handler response：");
        // count is a static counter shared by every controller instance, so the IP is recorded
        // only for the first reply handled by any of them in the process.
        SkyDanceResponsedDataUtils.count++;
        if (SkyDanceResponsedDataUtils.count == 1) {
            SkyDanceResponsedDataUtils.ip = this.getIp();
            Log.d(TAG, "handler response：" + SkyDanceResponsedDataUtils.ip);
        }
        // response.cmd is cast to the protocol's command type so that the zone, device type, frame
        // number and data fields can be read below.
        SkyDanceCmd cmd = (SkyDanceCmd) response.cmd;

        // 设备类型不是C0且挂有子设备时，交给分区号对应的子控制器处理，否则由本设备直接处理
        if (ByteUtil2.bytesToHex(cmd.deviceType).substring(0, 2).equals("C0") || subDevices.size() <= 0) {
            Log.d(TAG, "deviceType: " + ByteUtil2.bytesToHex(cmd.deviceType));
            ApplicationVariable.receiveFrameFrameNumber = cmd.frameNumber;// 保存收到wifi模块应答帧的帧编号
            // The reply's type and destination address overwrite the stored ones on every locally
            // handled reply, before any type-specific parsing, so every parser sees the type the
            // device just reported.
            this.getDeviceInfo().deviceType = cmd.deviceType;
            this.getDeviceInfo().desAddress = cmd.desAddress;
            // The sent frame's hex text comes from the static holder and must already hold at
            // least six bytes; characters 10 to 12 of each hex string are the sixth byte of the
            // frame, at two characters per byte.
            sendFrameData = SkyDanceResponsedDataUtils.sendFrameData;
            byte[] receiveBytes = response.cmd.toByteArray();
            receiveFrameData = ByteUtil2.bytesToHex(receiveBytes);
            sendFrameNumber = sendFrameData.substring(10, 12);
            receiveFrameNumber = receiveFrameData.substring(10, 12);
            Log.d(TAG, "send: " + sendFrameData);
            Log.d(TAG, "receive: " + receiveFrameData);
            // Worked case: a reply type of 0x83 gives 0x03 whether cmdType holds it as a signed
            // byte (−125) or as an int (131), because the cast keeps only the low eight bits.
            byte cmdTypeTwo = (byte) (cmd.cmdType - 128); // 手机向控制器发送命令之后控制器回复给手机的命令地址字节在手机原来所发送地址字节上加了80H，80H代表了方向
            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_SETTING) {
                // Setting replies carry a single status byte; only hex 01 counts as success, and
                // any other content leaves the flag as it was.
                frameData = ByteUtil2.bytesToHex(cmd.cmdData);
                if (frameData.equals("01")) {
                    controllerTypeAndZomeSettingIsSuccess = true;
                }
                Log.d(TAG, "控制器型号与分区设置命令帧的应答帧的数据内容=" + frameData);
                String desAddress = ByteUtil2.bytesToHex(cmd.desAddress);
                String deviceTypeString = ByteUtil2.bytesToHex(cmd.deviceType);
                Log.d(TAG, "控制器型号与分区设置命令帧设置desAddress=" + desAddress);
                String baseTypeString = ByteUtil2.byteToHex(this.getBaseType());
                Log.d(TAG, "控制器型号与分区设置命令帧设置getBaseType=" + baseTypeString);
                Log.d(TAG, "控制器型号与分区设置命令帧设置deviceType=" + deviceTypeString);
                this.getDeviceInfo().desAddress = cmd.desAddress;
                this.getDeviceInfo().deviceType = cmd.deviceType;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY) {
                // The type-and-zone answer travels in the reply header, so the zone comes from
                // cmd.zome rather than from the data bytes.
                this.getDeviceInfo().deviceType = cmd.deviceType;
                Log.d(TAG, "控制器型号与分区查询命令帧查出设备类型字节deviceType=" + ByteUtil2.bytesToHex(cmd.deviceType));
                this.getDeviceInfo().zoneId = cmd.zome;
                Log.d(TAG, "控制器型号与分区查询命令帧查出分区号zoneId=" + cmd.zome);
                controllerTypeAndZomeQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_NUMBER_AND_NAME_QUERY) {
                // Name bytes start at data index 2, after the row-column and icon bytes; at most
                // 14 are copied and unused buffer bytes stay 0, which trim() removes. The name is
                // decoded with the platform default charset, and row-column and icon are kept as
                // hex text. A reply with fewer than 2 data bytes makes the copy length negative
                // and arraycopy throws.
                byte[] labmpNameBytes = new byte[14];
                System.arraycopy(cmd.cmdData, 2, labmpNameBytes, 0, (cmd.cmdData.length - 2) < 14 ? (cmd.cmdData.length - 2) : 14);
                String labmpName = new String(labmpNameBytes);
                this.getDeviceInfo().lampName = labmpName.trim();
                String rowColumData = ByteUtil2.byteToHex(cmd.cmdData[0]);
                this.getDeviceInfo().rowColumn = rowColumData;
                String iconData = ByteUtil2.byteToHex(cmd.cmdData[1]);
                this.getDeviceInfo().icon = iconData;
                controllerNumberAndNameQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_NUMBER_AND_NAME_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    controllerNumberAndNameSettingIsSuccess = true;
                }
                Log.d(TAG, "一控制器序号和名称设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_PATTERM_TIMER_QUERY) {
                // onTimerResult may already have sent the request for the next row when this flag
                // is raised, so the flag marks one row parsed; isTimerQueryFinished marks the end
                // of the table.
                onTimerResult(cmd);
                timerPattermQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_PATTERM_TIMER_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    timerPattermSettingIsSuccess = true;
                }
                Log.d(TAG, "定时运行花样设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_QUERY) {
                // Custom colour replies raise no flag here; their parser tracks completion per
                // mode through static flags in SkyDanceResponsedDataUtils.
                queryModeCustomPattermColorAndTimeResult(cmd);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    rgbCustomColorSettingIsSettingSuccess = true;
                }
                Log.d(TAG, "定制花样颜色与时间参数设置命令帧的应答帧的数据内容=" + data + ",rgbCustomColorSettingIsSettingSuccess" +
                        "=" + rgbCustomColorSettingIsSettingSuccess);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_COMMON_PATTERM_LIST_QUERY) {
                queryModeCommonPattermListResult(cmd);
                commonPattermListQueryIsQuerySuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_COMMON_PATTERM_LIST_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    commonPattermListSettingIsSettingSuccess = true;
                }
                Log.d(TAG, "一般花样列表设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_LAMP_PARAM_QUERY) {
                // Zone scan replies also raise no flag here; progress shows through
                // IsLastQueryFinished and the contents of subDevices.
                queryControllerLampParamResult(cmd);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_QUERY) {
                onLoopResult(cmd);
                loopPattermListQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    loopPattermListSettingIsSuccess = true;
                }
                Log.d(TAG, "循环组合花样列表设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGB_STATIC_COLOR_COMBINATION_QUERY) {
                onStaticColorResult(cmd);
                rgbStaticColorQueryIsQuerySuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGB_STATIC_COLOR_COMBINATION_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    rgbStaticColorSettingIsSettingSuccess = true;
                }
                Log.d(TAG, "RGB静态花样颜色组合参数设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGB_DYNAMIC_COLOR_COMBINATION_QUERY) {
                onDynamicColorResult(cmd);
                rgbDynamicColorQueryIsQuerySuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGB_DYNAMIC_COLOR_COMBINATION_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    // Dynamic colours are written one group per frame, so each acknowledgement is
                    // counted here; rgbDynamicColorSettingIsSettingSuccess is only logged.
                    rgbDynamicColorSettingTotalCount++;
                }
                Log.d(TAG, "RGB动态花样颜色组合参数设置命令帧的应答帧的数据内容=" + data + ",rgbDynamicColorSettingTotalCount=" +
                        rgbDynamicColorSettingTotalCount + ",rgbDynamicColorSettingIsSettingSuccess=" + rgbDynamicColorSettingIsSettingSuccess);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_QUERY) {
                queryBigLoopPattermListResult(cmd);
                bigLoopPattermQueryIsQuerySuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    bigLoopPattermSettingIsSettingSuccess = true;
                }
                Log.d(TAG, "大循环花样列表设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_MODE_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    modeSettingIsSettingSuccess = true;
                }
                Log.d(TAG, "模式设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_QUERY) {
                queryRgbmDynamicPattermBaseTimelineResult(cmd);
                timeBaseQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    timeBaseSettingIsSuccess = true;
                }
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_UNIT_COLOR_LENGTH_QUERY) {
                queryRgbmDynamicPattermUnitColorLengthResult(cmd);
                colorLengthQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_UNIT_COLOR_LENGTH_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    colorLengthSettingIsSuccess = true;
                }
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_TRIP_LENGTH_QUERY) {
                queryRgbmDynamicPattermTripLengthResult(cmd);
                travelLengthQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_TRIP_LENGTH_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    travelLengthSettingIsSuccess = true;
                }
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_QUERY) {
                queryRgbmDynamicPattermBackgroudResult(cmd);
                backColorQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    backColorSettingIsSuccess = true;
                }
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLER_COMMON_PARAM_QUERY) {
                queryControllerCommonParameterResult(cmd);
                controllerCommonParameterQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLER_COMMON_PARAM_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    controllerCommonParameterSettingIsSuccess = true;
                }
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_USERNAME_AND_PASSWORD_QUERY) {
                queryControllerUsernameAndPasswordResult(cmd);
                controllerUsernameAndPasswordQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_USERNAME_AND_PASSWORD_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    controllerUsernameAndPasswordSettingIsSuccess = true;
                }
                Log.d(TAG, "WiFi控制器用户密码设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_SINGEL_SWITCH_QUERY) {
                // A data byte of 0 maps to true and any other value to false, matching
                // setSingelSwitchStatus, which sends 0 when isOn is true.
                getDeviceInfo().switchState = cmd.cmdData[0] == (byte) 0 ? true : false;
                Log.d("switchState", "switchState=" + ByteUtil2.byteToHex(cmd.cmdData[0]));
                singelSwitchStatusQueryIsSuccess = true;
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_SINGEL_SWITCH_SETTING) {
                String data = ByteUtil2.bytesToHex(cmd.cmdData);
                if (data.equals("01")) {
                    singelSwitchStatusSettingIsSuccess = true;
                }
                Log.d(TAG, "单开关状态设置命令帧的应答帧的数据内容=" + data);
            }

            if (cmdTypeTwo == SkyDanceCmdContants.CMD_CONTROLLER_CURRENT_PATTERN_STATUS_QUERY) {
                queryControllerCurrentPatternStatusResult(cmd);
            }

            // Only the local path returns the decoded type; the sub-controller path returns
            // whatever that controller's own handlerResponse returns.
            return cmdTypeTwo;
        } else {
            // The match uses each sub-controller's zoneId, which the zone scan set from its reply;
            // only the first match receives the reply, and with no match the loop ends and 0 is
            // returned.
            for (int i = 0; i < subDevices.size(); i++) {
                SkyDanceController subCtl = (SkyDanceController) subDevices.get(i);
                if (subCtl.deviceInfo.zoneId == cmd.zome) {
                    return subCtl.handlerResponse(response);
                }
            }
        }
        return 0x00;
    }

    /**
     * Byte 0 is the switch state, byte 1 the scene and timer status kept as hex text, byte 2 the
     * progress and byte 3 the pattern type, followed by type-dependent bytes. For type 0 the
     * remaining bytes are channel levels. The other recognised types set one index, and the
     * channel list stays empty because it is cleared first.
     */
    private void queryControllerCurrentPatternStatusResult(SkyDanceCmd cmd) {
        byte[] controllerCurrentPatternStatusData = cmd.cmdData;
        int controllerCurrentPatternStatusDataLength = controllerCurrentPatternStatusData.length;
        Log.d("contstatus", "cmd.cmdData.length=" + controllerCurrentPatternStatusDataLength);
        // 开关状态
        boolean tempSwitchStatus = false;
        byte tempSwitchStatusByte = cmd.cmdData[0];
        // Only 0 and 1 are recognised; any other byte leaves the status at its initial false.
        if (tempSwitchStatusByte == 0) {
            tempSwitchStatus = true;
        } else if (tempSwitchStatusByte == 1) {
            tempSwitchStatus = false;
        }
        this.controllerCurrentPatternStatus.swichtStatus = tempSwitchStatus;
        // 场景花样和定时器运行状态
        String tempScenePatternAndTimerRunningStatus = ByteUtil2.byteToHex(controllerCurrentPatternStatusData[1]);
        this.controllerCurrentPatternStatus.ScenePatternAndTimerRunningStatus = tempScenePatternAndTimerRunningStatus;
        // 花样执行进度
        int patermProgress = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[2]);
        // Scales 0–255 to a percentage with integer division: 128 gives 12800 / 255 = 50, and 255
        // gives 100.
        patermProgress = patermProgress * 100 / 255;
        this.controllerCurrentPatternStatus.patternProgress = patermProgress;
        // 当前花样类型
        int patternType = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[3]);
        // Cleared for every reply, so a reply with a non-zero pattern type leaves no stale channel
        // levels behind.
        this.controllerCurrentPatternStatus.channelLightnesses.clear();
        if (patternType == 0) {
            // Only data lengths 6, 7, 8, 9, 12 and 16 are accepted, giving 2, 3, 4, 5, 8 and 12
            // levels read from byte 4 onward; any other length leaves the list empty.
            if (controllerCurrentPatternStatusDataLength == 6) {
                int chanelLightness1 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
                int chanelLightness2 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[5]);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness1);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness2);
            }
            if (controllerCurrentPatternStatusDataLength == 7) {
                int chanelLightness1 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
                int chanelLightness2 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[5]);
                int chanelLightness3 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[6]);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness1);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness2);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness3);
            }
            if (controllerCurrentPatternStatusDataLength == 8) {
                int chanelLightness1 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
                int chanelLightness2 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[5]);
                int chanelLightness3 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[6]);
                int chanelLightness4 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[7]);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness1);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness2);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness3);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness4);
            }
            if (controllerCurrentPatternStatusDataLength == 9) {
                int chanelLightness1 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
                int chanelLightness2 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[5]);
                int chanelLightness3 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[6]);
                int chanelLightness4 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[7]);
                int chanelLightness5 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[8]);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness1);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness2);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness3);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness4);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness5);
            }
            if (controllerCurrentPatternStatusDataLength == 12) {
                int chanelLightness1 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
                int chanelLightness2 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[5]);
                int chanelLightness3 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[6]);
                int chanelLightness4 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[7]);
                int chanelLightness5 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[8]);
                int chanelLightness6 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[9]);
                int chanelLightness7 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[10]);
                int chanelLightness8 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[11]);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness1);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness2);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness3);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness4);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness5);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness6);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness7);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness8);
            }
            if (controllerCurrentPatternStatusDataLength == 16) {
                int chanelLightness1 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
                int chanelLightness2 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[5]);
                int chanelLightness3 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[6]);
                int chanelLightness4 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[7]);
                int chanelLightness5 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[8]);
                int chanelLightness6 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[9]);
                int chanelLightness7 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[10]);
                int chanelLightness8 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[11]);
                int chanelLightness9 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[12]);
                int chanelLightness10 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[13]);
                int chanelLightness11 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[14]);
                int chanelLightness12 = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[15]);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness1);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness2);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness3);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness4);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness5);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness6);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness7);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness8);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness9);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness10);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness11);
                this.controllerCurrentPatternStatus.channelLightnesses.add(chanelLightness12);
            }
        } else if (patternType >= 1 && patternType <= 32) {
            // Types 1–32 become zero-based mode indexes, so type 5 gives 4; the speed is read only
            // when exactly one byte follows the type.
            this.controllerCurrentPatternStatus.selectedModeItemIndex = (patternType - 1);
            if (controllerCurrentPatternStatusDataLength == 5) {
                this.controllerCurrentPatternStatus.speed = ByteUtil2.byteToInt(controllerCurrentPatternStatusData[4]);
            }
        } else if (patternType >= 129 && patternType <= 132) {
            // Types 129–132 select custom page 0–3 and types 193–196 select loop page 0–3; any
            // other non-zero type changes no index.
            this.controllerCurrentPatternStatus.selectedCustomViewPagerIndex = patternType - 129;
        } else if (patternType >= 193 && patternType <= 196) {
            this.controllerCurrentPatternStatus.selectedLoopViewPagerIndex = patternType - 193;
        }
        Log.d("contstatus", "swichtStatus=" + this.controllerCurrentPatternStatus.swichtStatus);
        Log.d("contstatus", "ScenePatternAndTimerRunningStatus=" + this.controllerCurrentPatternStatus.ScenePatternAndTimerRunningStatus);
        Log.d("contstatus", "patternProgress=" + this.controllerCurrentPatternStatus.patternProgress);
        Log.d("contstatus", "selectedModeItemIndex=" + this.controllerCurrentPatternStatus.selectedModeItemIndex);
        Log.d("contstatus", "speed=" + this.controllerCurrentPatternStatus.speed);
        Log.d("contstatus", "selectedCustomViewPagerIndex=" + this.controllerCurrentPatternStatus.selectedCustomViewPagerIndex);
        Log.d("contstatus", "selectedLoopViewPagerIndex=" + this.controllerCurrentPatternStatus.selectedLoopViewPagerIndex);
        int channelLightnessesSize = this.controllerCurrentPatternStatus.channelLightnesses.size();
        for (int i = 0; i < channelLightnessesSize; i++) {
            Log.d("contstatus", "channelLightness[" + i + "]=" + this.controllerCurrentPatternStatus.channelLightnesses.get(i));
        }

    }

    /**
     * Accepts only a 24-byte reply holding three 8-byte slots, in the order normal, advanced and
     * super user; any other length leaves the stored passwords unchanged. Nul padding is removed,
     * so a slot holding 1234 followed by four zero bytes yields 1234.
     */
    private void queryControllerUsernameAndPasswordResult(SkyDanceCmd cmd) {
        byte[] controllerUsernameAndPasswordData = cmd.cmdData;
        int passwordBytesNumberLength = controllerUsernameAndPasswordData.length;
        if (passwordBytesNumberLength == 24) {
            int passwordCount = passwordBytesNumberLength / 8;
            for (int i = 0; i < passwordCount; i++) {
                byte[] tempAllByteData = new byte[8];
                tempAllByteData[0] = controllerUsernameAndPasswordData[8 * i + 0];
                tempAllByteData[1] = controllerUsernameAndPasswordData[8 * i + 1];
                tempAllByteData[2] = controllerUsernameAndPasswordData[8 * i + 2];
                tempAllByteData[3] = controllerUsernameAndPasswordData[8 * i + 3];
                tempAllByteData[4] = controllerUsernameAndPasswordData[8 * i + 4];
                tempAllByteData[5] = controllerUsernameAndPasswordData[8 * i + 5];
                tempAllByteData[6] = controllerUsernameAndPasswordData[8 * i + 6];
                tempAllByteData[7] = controllerUsernameAndPasswordData[8 * i + 7];
                byte[] passwordByte = new byte[8];
                System.arraycopy(tempAllByteData, 0, passwordByte, 0, 8);
                String password = new String(passwordByte).replace("\0", "");
                if (i == 0) {
                    userPassword.NormalUserPassword = password;
                } else if (i == 1) {
                    userPassword.AdvanceUserpassword = password;
                } else if (i == 2) {
                    userPassword.SuperUserPassword = password;
                }
            }
        }
    }

    /**
     * Bytes 0 and 1, the on and off fade times, are read for every reply, so the reply needs at
     * least two bytes. The rest depends on length: 4 bytes carry two 0/1 flags, 6 bytes a pixel
     * length, colour order and chip code, and 5 bytes a channel count and colour order. Codes
     * outside the tables leave the field as it was.
     */
    private void queryControllerCommonParameterResult(SkyDanceCmd cmd) {
        byte[] controllerCommonParamterData = cmd.cmdData;
        int controllerCommonParameterDataLength = controllerCommonParamterData.length;
        int onFadeLengthMillesecond = ByteUtil2.byteToInt(controllerCommonParamterData[0]);
        deviceInfo.onFadeTime = onFadeLengthMillesecond;
        int onFadeLengthMillesecond2 = ByteUtil2.byteToInt(controllerCommonParamterData[1]);
        deviceInfo.offFadeTime = onFadeLengthMillesecond2;
        if (controllerCommonParameterDataLength == 4) {
            if (ByteUtil2.byteToInt(controllerCommonParamterData[2]) == 0) {
                deviceInfo.highPwmFreqency = false;
            } else if (ByteUtil2.byteToInt(controllerCommonParamterData[2]) == 1) {
                deviceInfo.highPwmFreqency = true;
            }
            if (ByteUtil2.byteToInt(controllerCommonParamterData[3]) == 0) {
                deviceInfo.isGammaCorrectionOpen = false;
            } else if (ByteUtil2.byteToInt(controllerCommonParamterData[3]) == 1) {
                deviceInfo.isGammaCorrectionOpen = true;
            }
        } else if (controllerCommonParameterDataLength == 6) {
            int pixelLength1 = ByteUtil2.byteToInt(controllerCommonParamterData[2]);
            int pixelLength2 = ByteUtil2.byteToInt(controllerCommonParamterData[3]);
            // Little-endian 16-bit value: bytes 0x2C, 0x01 give (1 << 8) + 44 = 300.
            int pixelLength = (pixelLength2 << 8) + pixelLength1;
            deviceInfo.pixelLength = pixelLength;
            int rbgNumber = ByteUtil2.byteToInt(controllerCommonParamterData[4]);
            // Order indexes 0–5 map to the six channel permutations; setControllerCommonParameter
            // uses the reverse table.
            if (rbgNumber == 0) {
                deviceInfo.rgbOrder = "RGB";
            } else if (rbgNumber == 1) {
                deviceInfo.rgbOrder = "RBG";
            } else if (rbgNumber == 2) {
                deviceInfo.rgbOrder = "GRB";
            } else if (rbgNumber == 3) {
                deviceInfo.rgbOrder = "GBR";
            } else if (rbgNumber == 4) {
                deviceInfo.rgbOrder = "BRG";
            } else if (rbgNumber == 5) {
                deviceInfo.rgbOrder = "BGR";
            }
            // Chip codes come in two groups, 0x01–0x06 and 0x11–0x14; an unlisted code keeps the
            // previous chipType.
            int chipTypeNnumber = ByteUtil2.byteToInt(controllerCommonParamterData[5]);
            if (chipTypeNnumber == 0x01) {
                deviceInfo.chipType = "TM1803";
            } else if (chipTypeNnumber == 0x02) {
                deviceInfo.chipType = "TM1809";
            } else if (chipTypeNnumber == 0x03) {
                deviceInfo.chipType = "TM1829";
            } else if (chipTypeNnumber == 0x04) {
                deviceInfo.chipType = "TLS3001";
            } else if (chipTypeNnumber == 0x05) {
                deviceInfo.chipType = "GW6205";
            } else if (chipTypeNnumber == 0x06) {
                deviceInfo.chipType = "MBI6120";
            } else if (chipTypeNnumber == 0x11) {
                deviceInfo.chipType = "LPD6803";
            } else if (chipTypeNnumber == 0x12) {
                deviceInfo.chipType = "LPD8806";
            } else if (chipTypeNnumber == 0x13) {
                deviceInfo.chipType = "WS2801";
            } else if (chipTypeNnumber == 0x14) {
                deviceInfo.chipType = "P9813";
            }
        } else if (controllerCommonParameterDataLength == 5) {
            int channelNumber1 = ByteUtil2.byteToInt(controllerCommonParamterData[2]);
            int channelNumber2 = ByteUtil2.byteToInt(controllerCommonParamterData[3]);
            int channelNumber = (channelNumber2 << 8) + channelNumber1;
            deviceInfo.channelNumber = channelNumber;
            int rbgNumber = ByteUtil2.byteToInt(controllerCommonParamterData[4]);
            if (rbgNumber == 0) {
                deviceInfo.rgbOrder = "RGB";
            } else if (rbgNumber == 1) {
                deviceInfo.rgbOrder = "RBG";
            } else if (rbgNumber == 2) {
                deviceInfo.rgbOrder = "GRB";
            } else if (rbgNumber == 3) {
                deviceInfo.rgbOrder = "GBR";
            } else if (rbgNumber == 4) {
                deviceInfo.rgbOrder = "BRG";
            } else if (rbgNumber == 5) {
                deviceInfo.rgbOrder = "BGR";
            }
        }
    }

    /**
     * Rebuilds timeBaseStringsList from a 3-byte reply, one label per byte. A byte outside its
     * position's table adds no label, so the list can end up shorter than three, and
     * setRgbmDynamicPattermBaseTimeline then sends nothing for it.
     */
    private void queryRgbmDynamicPattermBaseTimelineResult(SkyDanceCmd cmd) {
        if (timeBaseStringsList != null) {
            int valueSize = timeBaseStringsList.size();
            if (valueSize > 0) {
                timeBaseStringsList.clear();
            }
        }
        int timeBaseDataLength = cmd.cmdData.length;
        if (timeBaseDataLength == 3) {
            for (int i = 0; i < timeBaseDataLength; i++) {
                int timeUnitNumber = ByteUtil2.byteToInt(cmd.cmdData[i]);
                // Each position has its own table, so the same raw value can mean different
                // things: 0x32 is 0.5s at position 0 but 500ms at position 1, and 0x03 at position
                // 2 is 1/2.
                if (i == 0) {
                    if (timeUnitNumber == 0x19) {
                        timeBaseStringsList.add("0.25s");
                    } else if (timeUnitNumber == 0x32) {
                        timeBaseStringsList.add("0.5s");
                    } else if (timeUnitNumber == 0x64) {
                        timeBaseStringsList.add("1s");
                    } else if (timeUnitNumber == 0xC8) {
                        timeBaseStringsList.add("2s");
                    }
                } else if (i == 1) {
                    if (timeUnitNumber == 0x05) {
                        timeBaseStringsList.add("50ms");
                    } else if (timeUnitNumber == 0x0A) {
                        timeBaseStringsList.add("100ms");
                    } else if (timeUnitNumber == 0x14) {
                        timeBaseStringsList.add("200ms");
                    } else if (timeUnitNumber == 0x32) {
                        timeBaseStringsList.add("500ms");
                    }
                } else if (i == 2) {
                    if (timeUnitNumber == 0x00) {
                        timeBaseStringsList.add("0");
                    } else if (timeUnitNumber == 0x01) {
                        timeBaseStringsList.add("1/8");
                    } else if (timeUnitNumber == 0x02) {
                        timeBaseStringsList.add("1/4");
                    } else if (timeUnitNumber == 0x03) {
                        timeBaseStringsList.add("1/2");
                    } else if (timeUnitNumber == 0x04) {
                        timeBaseStringsList.add("1");
                    } else if (timeUnitNumber == 0x05) {
                        timeBaseStringsList.add("2");
                    } else if (timeUnitNumber == 0x06) {
                        timeBaseStringsList.add("3");
                    } else if (timeUnitNumber == 0x07) {
                        timeBaseStringsList.add("4");
                    }
                }
            }
        }
    }

    /**
     * Needs exactly 20 bytes, read as ten little-endian 16-bit lengths stored as decimal strings;
     * for example 0x2C, 0x01 becomes "300". Any other length leaves the list empty.
     */
    private void queryRgbmDynamicPattermUnitColorLengthResult(SkyDanceCmd cmd) {
        if (colorLengthStringsList != null) {
            int colorLengthValueSize = colorLengthStringsList.size();
            if (colorLengthValueSize > 0) {
                colorLengthStringsList.clear();
            }
        }
        int colorLengthDataLength = cmd.cmdData.length;
        if (colorLengthDataLength == 20) {
            int colorLengthCount = colorLengthDataLength / 2;
            for (int i = 0; i < colorLengthCount; i++) {
                int colorLengthValue = ByteUtil2.byteToInt(cmd.cmdData[i * 2 + 0]) + (ByteUtil2.byteToInt(cmd.cmdData[i * 2 + 1]) << 8);
                colorLengthStringsList.add(String.valueOf(colorLengthValue));
            }
        }
    }

    /**
     * Same little-endian layout for two lengths in a 4-byte reply, matching the frame
     * setRgbmDynamicPattermTripLength writes.
     */
    private void queryRgbmDynamicPattermTripLengthResult(SkyDanceCmd cmd) {
        if (travelLengthStringsList != null) {
            int travelLengthValueSize = travelLengthStringsList.size();
            if (travelLengthValueSize > 0) {
                travelLengthStringsList.clear();
            }
        }
        int travelLengthDataLength = cmd.cmdData.length;
        if (travelLengthDataLength == 4) {
            int travelLengthCount = travelLengthDataLength / 2;
            for (int i = 0; i < travelLengthCount; i++) {
                int travelLengthValue = ByteUtil2.byteToInt(cmd.cmdData[i * 2 + 0]) + (ByteUtil2.byteToInt(cmd.cmdData[i * 2 + 1]) << 8);
                travelLengthStringsList.add(String.valueOf(travelLengthValue));
            }
        }
    }

    /**
     * Needs 12 bytes holding four R,G,B triples in order; any other length leaves
     * backcolorRgbsList empty.
     */
    private void queryRgbmDynamicPattermBackgroudResult(SkyDanceCmd cmd) {
        if (backcolorRgbsList != null) {
            int backgroudColorsSize = backcolorRgbsList.size();
            if (backgroudColorsSize > 0) {
                backcolorRgbsList.clear();
            }
        }
        int queryRgbmDynamicPattermBackColorDataLength = cmd.cmdData.length;
        if (queryRgbmDynamicPattermBackColorDataLength == 12) {
            int backColorCount = queryRgbmDynamicPattermBackColorDataLength / 3;
            for (int i = 0; i < backColorCount; i++) {
                RGB backColorRgb = new RGB();
                backColorRgb.R = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 0]));
                backColorRgb.G = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 1]));
                backColorRgb.B = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 2]));
                backcolorRgbsList.add(backColorRgb);
            }
        }
    }

    /**
     * One step of a zone scan started by queryControllerLampParam: each reply may add a
     * sub-controller and then asks for the next zone. The scan ends when a reply has device base
     * type 0 or a zero first controller-id byte, or when targetZomeId exceeds 16, so the highest
     * zone a scan requests is 17.
     */
    public void queryControllerLampParamResult(SkyDanceCmd cmd) {
        Log.d("wifirelayquery", "外部传入的将要查询的分区编号zomeId=" + targetZomeId);
        // A scan that starts at zone 1 resets the process-wide highest-zone mark and drops all
        // sub-controllers, so a rescan rebuilds the list from scratch.
        if (targetZomeId == 1) {
            SkyDanceResponsedDataUtils.zoneId = 0;
            int subDevicesSize = subDevices.size();
            Log.d("wifirelayquery", "未查询之前wifi-relay下挂载的控制器个数size=" + subDevicesSize);
            if (subDevicesSize > 0) {
                subDevices.clear();
                Log.d("wifirelayquery", "未查询之前wifi-relay下挂载的控制器个数size如果大约0则清空subDevices");
            }
        }
        // A new controller and info object are made for every reply but are used only if the reply
        // is added; the new info takes this controller's IP.
        SkyDanceController co = new SkyDanceController();
        SkyDanceDeviceInfo ldi = new SkyDanceDeviceInfo();
        ldi.ip = this.getIp();
        Log.d("wifirelayquery", "deviceInfo.ip=" + this.getIp());
        boolean isAddable = false;
        byte[] controllerLampParamData = cmd.cmdData;

        int zoneNumber = byteToInt(controllerLampParamData[0]);
        Log.d("wifirelayquery", "从控制器查询出来的分区编号zoneNumber=" + zoneNumber);
        Log.d("wifirelayquery", "赋值之前SkyDanceResponsedDataUtils.zoneId=" + SkyDanceResponsedDataUtils.zoneId);
        // isAddable is true only when the zone is above the highest zone already added, a
        // process-wide static value. A repeated or out-of-order reply therefore adds no duplicate:
        // after zones 1 and 2 have been added, a late reply for zone 2 is ignored.
        if (SkyDanceResponsedDataUtils.zoneId < zoneNumber) {
            isAddable = true;
            SkyDanceResponsedDataUtils.zoneId = zoneNumber;
            Log.d("wifirelayquery", "赋值之后SkyDanceResponsedDataUtils.zoneId=" + SkyDanceResponsedDataUtils.zoneId);
        }
        Log.d("wifirelayquery", "isAddable=" + isAddable);
        ldi.zoneId = zoneNumber;

        // Data layout: byte 0 is the zone, bytes 1–3 the device type, 4–5 the zone controller id,
        // 6 the row-column, 7 the icon and 8–21 a 14-byte name, so the reply needs at least 22
        // data bytes.
        byte[] deviceTypeData = new byte[3];
        deviceTypeData[0] = controllerLampParamData[1];
        deviceTypeData[1] = controllerLampParamData[2];
        deviceTypeData[2] = controllerLampParamData[3];
        ldi.deviceType = deviceTypeData;
        Log.d("wifirelayquery", "deviceType=" + ByteUtil2.bytesToHex(deviceTypeData));
        byte[] zoneControllerIdData = new byte[2];
        zoneControllerIdData[0] = controllerLampParamData[4];
        zoneControllerIdData[1] = controllerLampParamData[5];
        ldi.zoneControllerId = zoneControllerIdData;
        Log.d("wifirelayquery", "zoneControllerId=" + ByteUtil2.bytesToHex(zoneControllerIdData));

        // Row-column and icon are widened as signed bytes and stored as decimal text, so 0x05
        // becomes "5", while the number-and-name reply in handlerResponse stores the same fields
        // as hex text.
        int rowColumData = controllerLampParamData[6];
        ldi.rowColumn = String.valueOf(rowColumData);
        Log.d("wifirelayquery", "rowColumn=" + String.valueOf(rowColumData));
        int iconData = controllerLampParamData[7];
        ldi.icon = String.valueOf(iconData);
        Log.d("wifirelayquery", "icon=" + String.valueOf(iconData));
        byte[] labmpNameBytes = new byte[14];
        System.arraycopy(controllerLampParamData, 8, labmpNameBytes, 0, labmpNameBytes.length);
        String labmpName = new String(labmpNameBytes);
        ldi.lampName = labmpName.trim();
        Log.d("wifirelayquery", "lampName=" + labmpName);

        int baseType = ByteUtil2.byteToInt(ldi.deviceType[0]);
        int zoneControllerId = ByteUtil2.byteToInt(ldi.zoneControllerId[0]);
        // A zero base type or a zero first controller-id byte ends the scan, and that reply is not
        // added even when isAddable is true.
        if (baseType == 0 || zoneControllerId == 0) {
            // 停止循环查询
            this.IsLastQueryFinished = true;
            targetZomeId = 0;
        } else {
            if (isAddable) {
                // setDeviceInfo rebuilds the child's command builder, and the child's senders pass
                // getDeviceInfo().zoneId, so its frames are built with the zone from this reply.
                co.setDeviceInfo(ldi);
                this.subDevices.add(co);
                int subDevicesSize = subDevices.size();
                for (int i = 0; i < subDevicesSize; i++) {
                    SkyDanceController smartLightDevice = (SkyDanceController) subDevices.get(i);
                    SkyDanceDeviceInfo deviceInfo = smartLightDevice.getDeviceInfo();
                    String dt = ByteUtil2.bytesToHex(deviceInfo.deviceType);
                    Log.d("wifirelayquery", "dt=" + dt);
                }
                Log.d("wifirelayquery", "查询到的wifi-relay下挂载的控制器个数size=" + subDevicesSize);
            }

            // Asks for targetZomeId + 1; queryControllerLampParam accepts it because it is higher
            // than the current target.
            if (targetZomeId <= 16) {
                this.IsLastQueryFinished = false;
                queryControllerLampParam(targetZomeId + 1);
            } else {
                this.IsLastQueryFinished = true;
                targetZomeId = 0;
            }
        }
    }

    /**
     * Data bytes of the last big-loop reply, one run time per common pattern entry;
     * setBigLoopPattermList overwrites them in place and sends this same array, so a query must
     * have been answered first.
     */
    private byte[] runtimesData;

    /**
     * Copies run time i into entry i of modeListData, so the common pattern list must be queried
     * first, and the reply must carry at least as many bytes as that list has entries.
     */
    private void queryBigLoopPattermListResult(SkyDanceCmd cmd) {
        runtimesData = cmd.cmdData;
        int modeListSize = this.modeListData.size();
        if (modeListData != null && modeListSize > 0) {
            for (int i = 0; i < modeListSize; i++) {
                LoopListItemEntity loopListItemEntity = this.modeListData.get(i);
                loopListItemEntity.setRunTime(ByteUtil2.byteToInt(runtimesData[i]));
            }
        }
    }

    /**
     * modeData maps "0"–"3" to the step lists of custom modes 1–4; an entry is stored only after
     * the last step of that mode has been parsed. modeList1–4 collect steps and are never cleared
     * here, so a repeated query only adds steps with new ids.
     */
    public HashMap<String, List<ModeTabListViewItemEntity>> modeData = new HashMap<String, List<ModeTabListViewItemEntity>>();
    public List<ModeTabListViewItemEntity> modeList1 = new ArrayList<ModeTabListViewItemEntity>();
    public List<ModeTabListViewItemEntity> modeList2 = new ArrayList<ModeTabListViewItemEntity>();
    public List<ModeTabListViewItemEntity> modeList3 = new ArrayList<ModeTabListViewItemEntity>();
    public List<ModeTabListViewItemEntity> modeList4 = new ArrayList<ModeTabListViewItemEntity>();

    /**
     * Parses one colour step of a custom mode and, while steps remain, requests the next one, so a
     * single queryModeCustomPattermColorAndTime(mode, 1) walks a whole mode. Byte 0 holds the step
     * count in its high nibble and the mode number in its low nibble: 0x32 means 3 steps in mode
     * 2.
     */
    private void queryModeCustomPattermColorAndTimeResult(SkyDanceCmd cmd) {
        ModeTabListViewItemEntity modeTabListViewItemEntity = new ModeTabListViewItemEntity();
        if (cmd == null) {
            return;
        }
        byte[] modeColorData = cmd.cmdData;

        int modeNumber = modeColorData[0] & 0x0F;
        Log.d("customColors", "颜色组合序号modeNumber=" + modeNumber);
        int totalColorStepCount = (modeColorData[0] & 0xF0) >> 4;
        Log.d("customColors", "内部颜色总步数totalSteps=" + totalColorStepCount);
        int currentColorStep = ByteUtil2.byteToInt(modeColorData[1]);
        Log.d("customColors", " 颜色步，第" + currentColorStep + "步");
        modeTabListViewItemEntity.setId(currentColorStep);
        // Hold and fade times are 24-bit little-endian counts of tenths of a second, formatted as
        // H:MM:SS.T. For 37234: 37234 / 36000 = 1 hour, 1234 left gives 2 minutes, 34 left gives 3
        // seconds and 4 tenths, so the text is 1:02:03.4.
        int holdTimeNumber = (ByteUtil2.byteToInt(modeColorData[2])) + (ByteUtil2.byteToInt(modeColorData[3]) << 8) + (ByteUtil2.byteToInt(modeColorData[4]) <<
                16);
        int hh = holdTimeNumber / 36000;
        int mm = (holdTimeNumber % 36000) / 600;
        int ss = ((holdTimeNumber % 36000) % 600) / 10;
        int tt = (((holdTimeNumber % 36000) % 600) % 10) / 1;
        String holdTime = String.valueOf(hh) + ":";
        if (mm < 10) {
            holdTime = holdTime + "0" + String.valueOf(mm) + ":";
        } else {
            holdTime = holdTime + String.valueOf(mm) + ":";
        }
        if (ss < 10) {
            holdTime = holdTime + "0" + String.valueOf(ss) + ".";
        } else {
            holdTime = holdTime + String.valueOf(ss) + ".";
        }
        holdTime = holdTime + String.valueOf(tt);
        modeTabListViewItemEntity.setHoldTime(holdTime);
        int fadeTimeNumber = (ByteUtil2.byteToInt(modeColorData[5])) + (ByteUtil2.byteToInt(modeColorData[6]) << 8) + (ByteUtil2.byteToInt(modeColorData[7]) <<
                16);
        int hhh = fadeTimeNumber / 36000;
        int mmm = (fadeTimeNumber % 36000) / 600;
        int sss = ((fadeTimeNumber % 36000) % 600) / 10;
        int ttt = (((fadeTimeNumber % 36000) % 600) % 10) / 1;
        String fadeTime = String.valueOf(hhh) + ":";
        if (mmm < 10) {
            fadeTime = fadeTime + "0" + String.valueOf(mmm) + ":";
        } else {
            fadeTime = fadeTime + String.valueOf(mmm) + ":";
        }
        if (sss < 10) {
            fadeTime = fadeTime + "0" + String.valueOf(sss) + ".";
        } else {
            fadeTime = fadeTime + String.valueOf(sss) + ".";
        }
        fadeTime = fadeTime + String.valueOf(ttt);
        modeTabListViewItemEntity.setFadeTime(fadeTime);
        // Every byte after the eight header bytes is one channel level; with five channels or
        // fewer a percentage is stored as well, so 51 gives 20.
        int chanelCount = modeColorData.length - 8;
        Log.d("customColors", "channels=" + chanelCount);
        List<ModeDialogSingleGridViewItemEntity> modeDialogSingleGridViewItemEntities = new ArrayList<ModeDialogSingleGridViewItemEntity>();
        for (int i = 0; i < chanelCount; i++) {
            ModeDialogSingleGridViewItemEntity modeDialogSingleGridViewItemEntity = new ModeDialogSingleGridViewItemEntity();
            modeDialogSingleGridViewItemEntity.setId(i + 1);
            modeDialogSingleGridViewItemEntity.setBrightnessValue(ByteUtil2.byteToInt(modeColorData[i +
                    8]));
            if (chanelCount <= 5)
                modeDialogSingleGridViewItemEntity.setProgressValue(ByteUtil2.byteToInt
                        (modeColorData[i + 8]) * 100 / 255);
            modeDialogSingleGridViewItemEntities.add(modeDialogSingleGridViewItemEntity);
        }
        modeTabListViewItemEntity.setList(modeDialogSingleGridViewItemEntities);
        switch (modeNumber) {
            case 1:
                boolean isInModeList1 = false;
                // A step whose id is already in the list is not added again, so a repeated reply
                // for step 2 leaves the list unchanged.
                int modeListSize1 = modeList1.size();
                if (modeListSize1 > 0) {
                    for (int i = 0; i < modeListSize1; i++) {
                        if (modeList1.get(i).getId() == currentColorStep) {
                            isInModeList1 = true;
                            break;
                        }
                    }
                    if (!isInModeList1) {
                        modeList1.add(modeTabListViewItemEntity);
                    }
                } else {
                    modeList1.add(modeTabListViewItemEntity);
                }
                // The mode is stored in modeData and its static done flag is raised only when the
                // step just parsed is the last one, so the mode appears in modeData only once its
                // final step has been parsed.
                if (totalColorStepCount == currentColorStep) {
                    modeData.put(String.valueOf(modeNumber - 1), modeList1);
                    SkyDanceResponsedDataUtils.modeOneDataIsQuerySuccess = true;
                    Log.d("customColors", "modeOneDataIsQuerySuccess=" + SkyDanceResponsedDataUtils.modeOneDataIsQuerySuccess);
                    Log.d("customColors", "map.get0.size()=" + modeData.get("0").size());
                }
                break;
            case 2:
                boolean isInModeList2 = false;
                int modeListSize2 = modeList2.size();
                if (modeListSize2 > 0) {
                    for (int i = 0; i < modeListSize2; i++) {
                        if (modeList2.get(i).getId() == currentColorStep) {
                            isInModeList2 = true;
                            break;
                        }
                    }
                    if (!isInModeList2) {
                        modeList2.add(modeTabListViewItemEntity);
                    }
                } else {
                    modeList2.add(modeTabListViewItemEntity);
                }
                if (totalColorStepCount == currentColorStep) {
                    modeData.put(String.valueOf(modeNumber - 1), modeList2);
                    SkyDanceResponsedDataUtils.modeTwoDataIsQuerySuccess = true;
                    Log.d("customColors", "modeTwoDataIsQuerySuccess=" + SkyDanceResponsedDataUtils.modeTwoDataIsQuerySuccess);
                    Log.d("customColors", "map.get1.size()=" + modeData.get("1").size());
                }
                break;
            case 3:
                boolean isInModeList3 = false;
                int modeListSize3 = modeList3.size();
                if (modeListSize3 > 0) {
                    for (int i = 0; i < modeListSize3; i++) {
                        if (modeList3.get(i).getId() == currentColorStep) {
                            isInModeList3 = true;
                            break;
                        }
                    }
                    if (!isInModeList3) {
                        modeList3.add(modeTabListViewItemEntity);
                    }
                } else {
                    modeList3.add(modeTabListViewItemEntity);
                }
                if (totalColorStepCount == currentColorStep) {
                    modeData.put(String.valueOf(modeNumber - 1), modeList3);
                    SkyDanceResponsedDataUtils.modeThreeDataIsQuerySuccess = true;
                    Log.d("customColors", "modeThreeDataIsQuerySuccess=" + SkyDanceResponsedDataUtils.modeThreeDataIsQuerySuccess);
                    Log.d("customColors", "map.get2.size()=" + modeData.get("2").size());
                }
                break;
            case 4:
                boolean isInModeList4 = false;
                int modeListSize4 = modeList4.size();
                if (modeListSize4 > 0) {
                    for (int i = 0; i < modeListSize4; i++) {
                        if (modeList4.get(i).getId() == currentColorStep) {
                            isInModeList4 = true;
                            break;
                        }
                    }
                    if (!isInModeList4) {
                        modeList4.add(modeTabListViewItemEntity);
                    }
                } else {
                    modeList4.add(modeTabListViewItemEntity);
                }
                if (totalColorStepCount == currentColorStep) {
                    modeData.put(String.valueOf(modeNumber - 1), modeList4);
                    SkyDanceResponsedDataUtils.modeFourDataIsQuerySuccess = true;
                    Log.d("customColors", "modeFourDataIsQuerySuccess=" + SkyDanceResponsedDataUtils.modeFourDataIsQuerySuccess);
                    Log.d("customColors", "map.get3.size()=" + modeData.get("3").size());
                }
                break;
        }
        // Chains the request for the next step; nothing is sent after the last step, and
        // queryModeCustomPattermColorAndTime itself sends nothing unless the device-type check
        // passes.
        if (currentColorStep < totalColorStepCount) {
            queryModeCustomPattermColorAndTime(modeNumber, (currentColorStep + 1));
            Log.d("customColors", "开始查询Mode" + modeNumber + "下第" + (currentColorStep + 1) + "颜色步中的数据");
        }
        // All four flags are static and only ever set in this class; this check only writes a log
        // line.
        if (SkyDanceResponsedDataUtils.modeOneDataIsQuerySuccess && SkyDanceResponsedDataUtils.modeTwoDataIsQuerySuccess && SkyDanceResponsedDataUtils.modeThreeDataIsQuerySuccess && SkyDanceResponsedDataUtils.modeFourDataIsQuerySuccess) {
            Log.d("customColors", "4个Mode下的数据全部查询完成");
        }
    }

    /**
     * Byte 0 is the group number 1–16. Groups 1–4 carry one colour, 5–8 two, 9–12 four and 13–16
     * eight, each an R,G,B triple from byte 1, which are the sizes setRgbDynamicColor writes.
     * Groups are appended in arrival order rather than placed by number, so replies must arrive in
     * group order for index i to hold group i + 1; numbers outside 1–16 add nothing.
     */
    private void onDynamicColorResult(SkyDanceCmd cmd) {
        int dynamicColorCount = cmd.cmdData[0];
        Log.d("setDynamicColors", "dynamicColorCount=" + dynamicColorCount);
        if (1 <= dynamicColorCount && dynamicColorCount <= 4) {
            List<RGB> dynamicColors1 = new ArrayList<RGB>();
            for (int i = 0; i < 1; i++) {
                addColor(cmd, i, dynamicColors1);
            }
            dynamicColorsList.add(dynamicColors1);
        }
        if (5 <= dynamicColorCount && dynamicColorCount <= 8) {
            List<RGB> dynamicColors2 = new ArrayList<RGB>();
            for (int i = 0; i < 2; i++) {
                addColor(cmd, i, dynamicColors2);
            }
            dynamicColorsList.add(dynamicColors2);
        }
        if (9 <= dynamicColorCount && dynamicColorCount <= 12) {
            List<RGB> dynamicColors3 = new ArrayList<RGB>();
            for (int i = 0; i < 4; i++) {
                addColor(cmd, i, dynamicColors3);
            }
            dynamicColorsList.add(dynamicColors3);
        }
        if (13 <= dynamicColorCount && dynamicColorCount <= 16) {
            List<RGB> dynamicColors4 = new ArrayList<RGB>();
            for (int i = 0; i < 8; i++) {
                addColor(cmd, i, dynamicColors4);
            }
            dynamicColorsList.add(dynamicColors4);
        }
        int lastDynamicColorsListSize = dynamicColorsList.size();
        Log.d("setDynamicColors", "dynamicColorsList.size()=" + lastDynamicColorsListSize);
        // Runs once, on the reply that brings the list to exactly sixteen groups; later replies
        // make the size larger than sixteen and do not run it again.
        if (lastDynamicColorsListSize == 16) {
            isDynamicQueryFinished = true;
            // 移除每组动态颜色结尾多余的黑色
            for (int i = 0; i < lastDynamicColorsListSize; i++) {
                List<RGB> dynamicColors = dynamicColorsList.get(i);
                // Scans from the end and stops at the first non-black colour, so [red, black,
                // black] becomes [red] while a black before red stays, and an all-black group
                // becomes empty. The trimmed lists are the same objects held in dynamicColorsList,
                // so both lists see the change.
                for (int j = dynamicColors.size() - 1; j >= 0; j--) {
                    RGB temp = dynamicColors.get(j);
                    if (temp.R == 0 && temp.G == 0 && temp.B == 0) {
                        dynamicColors.remove(j);
                    } else {
                        break;
                    }
                }
                int colorSize = dynamicColors.size();
                Log.d("setDynamicColors", "colorSize=" + colorSize);
                dynamicColorsData.add(dynamicColors);
            }
        }
    }

    /**
     * Colour i sits at bytes 3i+1 to 3i+3 because byte 0 is the group number; colour 1 of an
     * eight-colour group therefore reads bytes 4–6.
     */
    private void addColor(SkyDanceCmd cmd, int i, List<RGB> dynamicColors) {
        RGB commonColor = new RGB();
        commonColor.R = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 1]));
        commonColor.G = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 2]));
        commonColor.B = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 3]));
        dynamicColors.add(commonColor);
    }

    public List<RGB> staticColorsData = new ArrayList<RGB>();

    /**
     * Rebuilds staticColorsData with sixteen triples from the first 48 data bytes, the layout
     * setRgbStaticColor sends.
     */
    private void onStaticColorResult(SkyDanceCmd cmd) {
        if (staticColorsData != null) {
            int satic_color_size = staticColorsData.size();
            if (satic_color_size > 0) {
                staticColorsData.clear();
            }
        }
        for (int i = 0; i < 16; i++) {
            RGB statiCcolor = new RGB();
            statiCcolor.R = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 0]));
            statiCcolor.G = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 1]));
            statiCcolor.B = (ByteUtil2.byteToInt(cmd.cmdData[i * 3 + 2]));
            staticColorsData.add(statiCcolor);
        }
    }

    public List<LoopListItemEntity> modeListData = new ArrayList<LoopListItemEntity>();

    /**
     * Byte 0 is the entry count, followed by two bytes per entry: a colour code and an effect
     * byte. Entries whose colour code falls outside the three ranges are dropped, so the list can
     * be shorter than the count.
     */
    private void queryModeCommonPattermListResult(SkyDanceCmd cmd) {
        if (modeListData != null && modeListData.size() > 0) { // modeListData保存“一般花样列表”中的数据
            modeListData.clear();
        }
        int presetPattermNumber = ByteUtil2.byteToInt(cmd.cmdData[0]);
        for (int i = 0; i < presetPattermNumber; i++) {
            LoopListItemEntity listItem = new LoopListItemEntity();
            int colorPattermNumber = byteToInt(cmd.cmdData[i * 2 + 1]);
            // Colour codes: 1–16 are static positions 0–15, 0x41–0x50 dynamic positions 0–15 and
            // 0x81–0x84 custom positions 0–3, so 0x43 is dynamic position 2;
            // setModeCommonPattermList writes the reverse.
            if (1 <= colorPattermNumber && colorPattermNumber <= 16) {
                listItem.setColorType("staticColor");
                listItem.setColorPosition(colorPattermNumber - 1);
            } else if (0x41 <= colorPattermNumber && colorPattermNumber <= 0x50) {
                listItem.setColorType("dynamicColor");
                listItem.setColorPosition(colorPattermNumber - 0x41);
            } else if (0x81 <= colorPattermNumber && colorPattermNumber <= 0x84) {
                listItem.setColorType("customColor");
                listItem.setColorPosition(colorPattermNumber - 0x81);
            }
            if ((1 <= colorPattermNumber && colorPattermNumber <= 16) || (0x41 <= colorPattermNumber && colorPattermNumber <= 0x50) || (0x81 <=
                    colorPattermNumber && colorPattermNumber <= 0x84)) {

                // The low five bits of the effect byte pick the style and the top three bits the
                // direction, so 0x46 gives style 6 (flow) and direction 2; a style code not listed
                // leaves the style name unset.
                int effectName = ByteUtil2.byteToInt((byte) (cmd.cmdData[i * 2 + 2] & 0x1F));
                switch (effectName) {
                    case 0:
                        listItem.setStyleName("static");
                        break;
                    case 1:
                        listItem.setStyleName("jump");
                        break;
                    case 2:
                        listItem.setStyleName("flash");
                        break;
                    case 3:
                        listItem.setStyleName("fade");
                        break;
                    case 4:
                        listItem.setStyleName("scan");
                        break;
                    case 5:
                        listItem.setStyleName("multiScan");
                        break;
                    case 6:
                        listItem.setStyleName("flow");
                        break;
                    case 7:
                        listItem.setStyleName("multiFlow");
                        break;
                    case 8:
                        listItem.setStyleName("chase");
                        break;
                    case 9:
                        listItem.setStyleName("meteor");
                        break;
                    case 10:
                        listItem.setStyleName("float");
                        break;
                    case 31:
                        listItem.setStyleName("custom");
                        break;
                }
                listItem.setDirectionNum(ByteUtil2.byteToInt(cmd.cmdData[i * 2 +
                        2]) >> 5);

                this.modeListData.add(listItem);

            }
        }

    }

    /**
     * Maps "0"–"3" to the entries of loops 1–4; each reply replaces one whole entry.
     */
    public HashMap<String, List<LoopListItemEntity>> loopData = new HashMap<String, List<LoopListItemEntity>>();

    /**
     * Byte 0 holds the entry count in its high nibble and the loop number in its low nibble, so
     * 0x32 means 3 entries of loop 2, stored under "1". Each entry then takes four bytes: colour
     * code, effect byte, speed and run time.
     */
    private void onLoopResult(SkyDanceCmd cmd) {
        List<LoopListItemEntity> loopEntitys = new ArrayList<LoopListItemEntity>();

        int itemNumber = (cmd.cmdData[0] & 0xF0) >> 4;
        int loopIndex = cmd.cmdData[0] & 0xF;
        for (int i = 0; i < itemNumber; i++) {
            LoopListItemEntity loopListItem = new LoopListItemEntity();
            loopListItem.setCurrentId(loopIndex);
            int colorPattermNumber = byteToInt(cmd.cmdData[i * 4 + 1]);
            // Same colour ranges as the common list, but here an entry with an unrecognised colour
            // code is still kept, with no colour type set.
            if (1 <= colorPattermNumber && colorPattermNumber <= 16) {
                loopListItem.setColorType("staticColor");
                loopListItem.setColorPosition(colorPattermNumber - 1);
            } else if (0x41 <= colorPattermNumber && colorPattermNumber <= 0x50) {
                loopListItem.setColorType("dynamicColor");
                loopListItem.setColorPosition(colorPattermNumber - 0x41);
            } else if (0x81 <= colorPattermNumber && colorPattermNumber <= 0x84) {
                loopListItem.setColorType("customColor");
                loopListItem.setColorPosition(colorPattermNumber - 0x81);
            }
            int effectName = ByteUtil2.byteToInt((byte) (cmd.cmdData[i * 4 + 2] & 0x1F));
            switch (effectName) {
                case 0:
                    loopListItem.setStyleName("static");
                    break;
                case 1:
                    loopListItem.setStyleName("jump");
                    break;
                case 2:
                    loopListItem.setStyleName("flash");
                    break;
                case 3:
                    loopListItem.setStyleName("fade");
                    break;
                case 4:
                    loopListItem.setStyleName("scan");
                    break;
                case 5:
                    loopListItem.setStyleName("multiScan");
                    break;
                case 6:
                    loopListItem.setStyleName("flow");
                    break;
                case 7:
                    loopListItem.setStyleName("multiFlow");
                    break;
                case 8:
                    loopListItem.setStyleName("chase");
                    break;
                case 9:
                    loopListItem.setStyleName("meteor");
                    break;
                case 10:
                    loopListItem.setStyleName("float");
                    break;
                case 31:
                    loopListItem.setStyleName("custom");
                    break;
            }
            // The byte is masked to unsigned before the shift, so the direction is always 0–7.
            loopListItem.setDirectionNum((cmd.cmdData[i * 4 + 2] & 0xFF) >> 5);

            loopListItem.setSpeed(byteToInt(cmd.cmdData[i * 4 + 3]));

            loopListItem.setRunTime(byteToInt(cmd.cmdData[i * 4 + 4]));

            loopEntitys.add(loopListItem);
        }

        loopData.put(String.valueOf(loopIndex - 1), loopEntitys);
        // Completion is tied to loop 4 arriving, so loops must be queried in order 1 to 4 for this
        // flag to mean all four have been read.
        if (loopIndex == 4) {
            isLoopQueryFinished = true;
        }
    }

    /**
     * Collects parsed timer rows; the parser never clears it, so a second full read appends to the
     * rows from the first.
     */
    public List<TimerEntity> timerData = new ArrayList<TimerEntity>();

    /**
     * Parses one timer row and, when its next bit is set, asks for the following row, so querying
     * row 1 walks the table until a row without the bit arrives and sets isTimerQueryFinished.
     * setPartermTimer ends every table it writes with such a row.
     */
    private void onTimerResult(SkyDanceCmd cmd) {
        TimerEntity timerEntity = new TimerEntity();
        int timerItemIndex = cmd.cmdData[0];
        boolean shouldMove2Next = false;
        // Byte 1 bit 0 is the next flag and bit 7 the on/off flag; in byte 2, bit i becomes
        // days[i] for i from 0 to 6.
        if ((cmd.cmdData[1] & 0x01) > 0) {
            shouldMove2Next = true;
        } else shouldMove2Next = false;
        if (shouldMove2Next) {
            boolean isOnOff = false;
            if ((cmd.cmdData[1] & 0x80) > 0) {
                isOnOff = true;
            } else {
                isOnOff = false;
            }
            boolean[] days = new boolean[7];
            for (int i = 0; i < 7; i++) {
                days[i] = (cmd.cmdData[2] & (1 << i)) > 0;
            }
            // Times arrive as BCD: when the hex text of the byte does not start with 0 it is
            // parsed as decimal, so 0x23 gives 23; a byte such as 0x09 keeps its raw value 9,
            // which equals its BCD reading.
            int startHour = cmd.cmdData[3];
            String hourStr = ByteUtil2.byteToHex(cmd.cmdData[3]);
            if (!hourStr.startsWith("0")) {
                startHour = Integer.parseInt(hourStr);
            }
            int startMinute = cmd.cmdData[4];
            String minuteStr = ByteUtil2.byteToHex(cmd.cmdData[4]);
            if (!minuteStr.startsWith("0")) {
                startMinute = Integer.parseInt(minuteStr);
            }
            int endHour = cmd.cmdData[5];
            String endHourStr = ByteUtil2.byteToHex(cmd.cmdData[5]);
            if (!endHourStr.startsWith("0")) {
                endHour = Integer.parseInt(endHourStr);
            }
            int endMinute = cmd.cmdData[6];
            String endMinuteStr = ByteUtil2.byteToHex(cmd.cmdData[6]);
            if (!endMinuteStr.startsWith("0")) {
                endMinute = Integer.parseInt(endMinuteStr);
            }
            String eventName = null;
            // Event codes: 1–32 give ModeN, 193–196 give LoopN with N = code − 192, and 225–232
            // give SceneN with N = code − 224, so 226 gives Scene2. A row with any other code is
            // not stored but still continues the chain.
            int event = byteToInt(cmd.cmdData[7]);
            if (1 <= event && event <= 32) {
                eventName = "Mode" + event;
            }
            if (193 <= event && event <= 196) {
                eventName = "Loop" + (event - 192);
            }
            if (225 <= event && event <= 232) {
                eventName = "Scene" + (event - 224);
            }
            timerEntity.setCount(timerItemIndex);
            timerEntity.setDays(days);
            timerEntity.setShouldMove2Next(shouldMove2Next);
            timerEntity.setOnOff(isOnOff);
            timerEntity.setStartHour(startHour);
            timerEntity.setStartMinute(startMinute);
            timerEntity.setEndHour(endHour);
            timerEntity.setEndMinute(endMinute);
            timerEntity.setEvent(eventName);

            if (1 <= event && event <= 32 || 193 <= event && event <= 196 || 225 <= event && event <= 232) {
                timerData.add(timerEntity);
            }

            if (shouldMove2Next) {
                // The next request uses the reply's own row index plus one, not a local counter.
                queryPattermTimer((byte) (cmd.cmdData[0] + 1));
            }
        } else {
            isTimerQueryFinished = true;
        }
    }

    /**
     * Unsigned value of a byte: 0xFF gives 255 instead of −1.
     */
    public int byteToInt(byte b) {
        return (b) & 0xFF;
    }

    /**
     * Both isDigit methods accept only strings made entirely of ASCII digits with at least one
     * digit; an empty string gives false.
     */
    public boolean isDigit1(String strNum) {
        return strNum.matches("[0-9]{1,}");
    }

    public boolean isDigit(String strNum) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(strNum);
        return matcher.matches();
    }

    /**
     * Returns the first run of digits: "Scene12" gives "12" and "a1b2" gives "1". With no digits
     * the result is empty, and setPartermTimer then passes that empty text to Integer.parseInt,
     * which throws.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Returns the first run of non-digits: "Mode5" gives "Mode", and a string of only digits gives
     * an empty string.
     */
    public String splitNotNumber(String content) {
        Pattern pattern = Pattern.compile("\\D+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Packs up to eight flags with index i in bit i, so {true, false, true} gives 5; null or empty
     * input gives 0.
     */
    byte booleanArray2Byte(boolean[] boolValues) {
        if (boolValues != null && boolValues.length > 0) {
            byte ret = 0;
            for (int i = 0; i < Math.min(boolValues.length, 8); i++) {
                if (boolValues[i])
                    ret += (1 << i);
            }
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Sends five channel levels and two further bytes in one 7-byte frame; unlike the other
     * senders, it marks the command as not waiting for a response and sets isIgnoreSameCmd before
     * sending.
     */
    public void setStaticColor_1_5(int chanel1Brightness, int chanel2Brightness, int chanel3Brightness, int chanel4Brightness, int chanel5Brightness, int
            wholeGrigntness, int internalstatusNumber) {
        byte[] data = new byte[]{ByteUtil2.intToByte(chanel1Brightness), ByteUtil2.intToByte(chanel2Brightness),
                ByteUtil2.intToByte(chanel3Brightness), ByteUtil2.intToByte(chanel4Brightness), ByteUtil2.intToByte(chanel5Brightness),
                ByteUtil2.intToByte(wholeGrigntness), ByteUtil2.intToByte(internalstatusNumber)};

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CHANNEL_STATIC_COLOR_1_5)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        cmd.isWaitingForResponse = false;
        cmd.isIgnoreSameCmd = true;
        this.send(cmd);
    }

    /**
     * One byte per argument, in argument order, so the frame length follows the number of
     * arguments.
     */
    public void setStaticColor_8_24(int... chanelsBrightness) {
        byte[] data = new byte[chanelsBrightness.length];
        int i = 0;
        for (int bl : chanelsBrightness) {
            data[i++] = ByteUtil2.intToByte(bl);
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CHANNEL_STATIC_COLOR_8_24)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Same frame as the plain varargs overload, with the caller's packet number stored on the
     * command before sending.
     */
    public void setStaticColor_8_24(int usersPacketNumber, int... chanelsBrightness) {
        byte[] data = new byte[chanelsBrightness.length];
        int i = 0;
        for (int bl : chanelsBrightness) {
            data[i++] = ByteUtil2.intToByte(bl);
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CHANNEL_STATIC_COLOR_8_24)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        cmd.packetNum = usersPacketNumber;
        this.send(cmd);
    }

    /**
     * Byte 0 value 01 selects recall, and the index is sent as given, while rememberScenePatterm
     * adds one before sending.
     */
    public void recallScenePatterm(int scenePattermIndex) {
        byte[] data = new byte[2];
        data[0] = 0x01;
        data[1] = ByteUtil2.intToByteArray1(scenePattermIndex)[0];

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_SCENE_PATTERM)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Byte 0 value 02 selects store, and index + 1 is sent, so rememberScenePatterm(0) and
     * recallScenePatterm(1) send the same index byte.
     */
    public void rememberScenePatterm(int scenePattermIndex) {
        byte[] data = new byte[2];
        data[0] = 0x02;
        data[1] = ByteUtil2.intToByteArray1(scenePattermIndex + 1)[0];

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_SCENE_PATTERM)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Two-byte frame of mode type then value; setBrightness and setColorSwitch use the same layout
     * with their own command types.
     */
    public void setSpeed(byte modeType, byte speedValue) {
        byte[] data = new byte[2];
        data[0] = modeType;
        data[1] = speedValue;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_SPEED_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    public void setBrightness(byte modeType, byte brightnessValue) {
        byte[] data = new byte[2];
        data[0] = modeType;
        data[1] = brightnessValue;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_BRIGNTNESS_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    public void setColorSwitch(byte modeType, byte colorSwitchNumber) {
        byte[] data = new byte[2];
        data[0] = modeType;
        data[1] = colorSwitchNumber;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_COLOR_SWITCH)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Builds with the zone passed in rather than the stored one, then zeroes the first two
     * destination-address bytes of the built command; the reply handler copies the reply's address
     * and type back into the info object.
     */
    public void setControllerTypeAndZome(int zome) {
        Log.d("wifirelayquery", "zomeId=" + zome);
        byte[] data = null;
        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(zome);
        cmd.desAddress[0] = 0x00;
        cmd.desAddress[1] = 0x00;
        this.send(cmd);
    }

    /**
     * Sends a null payload like the other data-less queries; handlerResponse stores the type and
     * the zone taken from the reply header.
     */
    public void queryControllerTypeAndZome() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    public void queryControllerNumberAndName() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_NUMBER_AND_NAME_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * 16-byte frame: row-column, icon, then the name in up to 14 bytes of the platform default
     * encoding, zero-padded. An empty name, or one longer than 14 bytes, leaves the name bytes all
     * zero.
     */
    public void setControllerNumberAndName(byte rowColumn, byte icon, String lampName) {
        byte[] data = new byte[16];
        for (int i = 0; i < data.length; i++) {
            data[i] = 0x00;
        }
        data[0] = rowColumn;
        data[1] = icon;
        byte[] bytes = lampName.getBytes();
        if (bytes.length > 0 && bytes.length <= 14) {
            for (int j = 0; j < bytes.length; j++) {
                data[2 + j] = bytes[j];
            }
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_NUMBER_AND_NAME_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Sends one 8-byte row per timer, then an end row whose index is the last timer's count + 1
     * and whose other bytes are zero. The end row's clear next bit is what stops onTimerResult's
     * read chain. An empty list sends a single end row with index 1, and rows go out in list order
     * with one send each.
     */
    public void setPartermTimer(List<TimerEntity> list) {
        byte[][] datas = new byte[list.size() + 1][8];
        for (int i = 0; i < list.size(); i++) {
            int count = list.get(i).getCount();
            // Every row sent is followed by another (the last by the end row), so each carries the "next" bit
            boolean shouldMove2Next = true;
            boolean onoff = list.get(i).isOnOff();
            boolean[] days = list.get(i).getDays();
            int startHour = list.get(i).getStartHour();
            int startMinute = list.get(i).getStartMinute();
            int endHour = list.get(i).getEndHour();
            int endMinute = list.get(i).getEndMinute();
            String eventStr = list.get(i).getEvent();
            // Event text is split into letters and number, so "Loop2" gives "Loop" and 2, sent as
            // 194. A null event leaves the byte 0, and text without digits makes parseInt throw.
            String char4sTxt = "NoEvent";
            int event = 0;
            if (eventStr != null) {
                // 取出非数字字符
                char4sTxt = eventStr.replaceAll("\\d+", "").trim();
                // 取出数字字符
                event = Integer.parseInt(getNumbers(eventStr));
            }
            datas[i][0] = (byte) count;
            datas[i][1] = (byte) ((shouldMove2Next ? 0x01 : 0) + (onoff ? 0x80 : 0));
            // days must hold at least seven entries; days[0] sets bit 0x01 and days[6] sets bit
            // 0x40.
            datas[i][2] = (byte) ((days[0] ? 0x01 : 0) + (days[1] ? 0x02 : 0) + (days[2] ? 0x04
                    : 0) + (days[3] ? 0x08 : 0) + (days[4] ? 0x10 : 0) + (days[5] ? 0x20 : 0) + (days[6] ? 0x40 : 0));
            // Times are written as BCD, so 14:05 becomes 0x14 and 0x05.
            datas[i][3] = (byte) changeIntToBCD(startHour);
            datas[i][4] = (byte) changeIntToBCD(startMinute);
            datas[i][5] = (byte) changeIntToBCD(endHour);
            datas[i][6] = (byte) changeIntToBCD(endMinute);
            if (char4sTxt.equals("Mode")) {
                datas[i][7] = (byte) (event);
            }
            if (char4sTxt.equals("Loop")) {
                datas[i][7] = (byte) (event + 192);
            }
            if (char4sTxt.equals("Scene")) {
                datas[i][7] = (byte) (event + 224);
            }
            // The end row's index is taken from the last list entry's count, not from the number
            // of rows, and is written with the same value on each pass.
            int lastCount = list.get(list.size() - 1).getCount();
            datas[list.size()][0] = (byte) (lastCount + 1);
        }

        for (int i = 0, len = datas.length; i < len; i++) {
            byte[] data = datas[i];
            // One row means the list was empty, so the all-zero end row gets index 1.
            if (len == 1) {
                data[0] = (byte) 0x01;
            }
            SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
            builder.setCmdType(SkyDanceCmdContants.CMD_PATTERM_TIMER_SETTING)
                    .setCmdData(data);
            SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
            this.send(cmd);
        }

    }

    /**
     * Requests one timer row by index; onTimerResult handles the reply and requests the next row
     * itself.
     */
    public void queryPattermTimer(byte queryIndex) {
        byte[] data = new byte[]{queryIndex};
        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_PATTERM_TIMER_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Puts the tens digit in the high nibble and the units in the low one: 45 becomes 0x45 = 69.
     * Values above 99 give a high nibble greater than 9.
     */
    public int changeIntToBCD(int value) {
        int value1 = (value / 10);
        int value2 = (value % 10);
        return ((value1 << 4) | value2);
    }

    /**
     * Copies up to seven values, BCD-encoding all except index 3, which is sent as its raw value;
     * positions not supplied stay 0.
     */
    public void setConrectClock(int[] currentTime) {
        byte[] data = new byte[7];
        for (int i = 0; i < currentTime.length; i++) {
            if (i == 3)
                data[i] = (byte) currentTime[i];
            else
                data[i] = (byte) changeIntToBCD(currentTime[i]);
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONRECT_CLOCK_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Writes every custom mode in datas, keys "0" upward, with one frame per colour step. The
     * frame length comes from the channel count of step 1 of mode "0", so no step may have more
     * channels than that; steps with fewer leave trailing zeros.
     */
    public void setModeCustomPattermColorAndTime(HashMap<String, List<ModeTabListViewItemEntity>> datas) {
        int numberOfChannel = datas.get("0").get(0).getList().size();
        List<byte[]> dataList = new ArrayList<byte[]>();
        int hashMapSize = datas.size();
        for (int j = 0; j < hashMapSize; j++) {
            List<ModeTabListViewItemEntity> modeTabListViewItemEntities = datas.get(String.valueOf(j));
            int modeTabListViewItemEntitiesSize = modeTabListViewItemEntities.size();
            for (int i = 0; i < modeTabListViewItemEntities.size(); i++) {
                byte[] bytedata = new byte[numberOfChannel + 8];
                // Byte 0 packs step count and mode number the way the parser reads them: 3 steps
                // in mode index 1 give (3 << 4) + 2 = 0x32.
                bytedata[0] = ByteUtil2.intToByte((modeTabListViewItemEntitiesSize << 4) + (j + 1));
                Log.d("CustomPatterm", modeTabListViewItemEntities.size() + "," + (i + 1));
                bytedata[1] = (byte) (i + 1);
                String holdtimesbring = modeTabListViewItemEntities.get(i).getHoldTime();
                // Time text must be H:MM:SS.T with a single hour digit: "1:02:03.4" gives 36000 +
                // 1200 + 30 + 4 = 37234, sent little-endian as 0x72, 0x91, 0x00.
                int hh = Integer.valueOf(holdtimesbring.substring(0, 1));
                int mm = Integer.parseInt(holdtimesbring.substring(2, 4));
                int ss = Integer.parseInt(holdtimesbring.substring(5, 7));
                int tt = Integer.parseInt(holdtimesbring.substring(8));

                int holdtime = hh * 36000 + mm * 600 + ss * 10 + tt;
                bytedata[2] = (byte) (holdtime & 0xFF);
                bytedata[3] = (byte) ((holdtime >> 8) & 0xFF);
                bytedata[4] = (byte) ((holdtime >> 16) & 0xFF);

                String fadetimesbring = modeTabListViewItemEntities.get(i).getFadeTime();
                int fhh = Integer.parseInt(fadetimesbring.substring(0, 1));
                int fmm = Integer.parseInt(fadetimesbring.substring(2, 4));
                int fss = Integer.parseInt(fadetimesbring.substring(5, 7));
                int ftt = Integer.valueOf(fadetimesbring.substring(8));

                int fadetime = fhh * 36000 + fmm * 600 + fss * 10 + ftt;
                bytedata[5] = (byte) (fadetime & 0xFF);
                bytedata[6] = (byte) ((fadetime >> 8) & 0xFF);
                bytedata[7] = (byte) ((fadetime >> 16) & 0xFF);

                List<ModeDialogSingleGridViewItemEntity> modeDialogSingleGridViewItemEntities = modeTabListViewItemEntities.get(i).getList();
                for (int k = 0; k < modeDialogSingleGridViewItemEntities.size(); k++) {
                    ModeDialogSingleGridViewItemEntity modeDialogSingleGridViewItemEntity = modeDialogSingleGridViewItemEntities.get(k);
                    // Channel k goes to byte k + 8, directly after the eight header bytes.
                    bytedata[k + 1 + 7] = ByteUtil2.intToByte(modeDialogSingleGridViewItemEntity.getBrightnessValue());
                }
                dataList.add(bytedata);
                Log.d("CustomPatterm", "frames.size()=" + dataList.size());
            }
            Log.d("CustomPatterm", "命令帧数据单元内容填充完毕，准备发送命令帧");
            // The frames for one mode are sent together, then the buffer is cleared before the
            // next mode is built.
            for (int k = 0; k < dataList.size(); k++) {
                byte[] data = dataList.get(k);

                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_SETTING)
                        .setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);

                this.send(cmd);
                Log.d("CustomPatterm", "发送了" + (k + 1) + "条命令帧");
            }
            Log.d("CustomPatterm", "第" + (j + 1) + "个mode中的数据写入控制器完毕");
            int framesSize = dataList.size();
            if (framesSize > 0) {
                dataList.clear();
            }
        }
    }

    /**
     * Writes only the mode stored under index ("0"–"3"); the channel count still comes from mode
     * "0", so datas must contain that key.
     */
    public void setModeCustomPattermColorAndTime(String index, HashMap<String, List<ModeTabListViewItemEntity>> datas) {
        int numberOfChannel = datas.get("0").get(0).getList().size();
        List<byte[]> dataList = new ArrayList<byte[]>();
        List<ModeTabListViewItemEntity> modeTabListViewItemEntities = datas.get(index);
        int modeTabListViewItemEntitiesSize = modeTabListViewItemEntities.size();
        for (int i = 0; i < modeTabListViewItemEntities.size(); i++) {
            byte[] bytedata = new byte[numberOfChannel + 8];
            bytedata[0] = ByteUtil2.intToByte((modeTabListViewItemEntitiesSize << 4) + (Integer.parseInt(index) + 1));
            Log.d("CustomPatterm", modeTabListViewItemEntities.size() + "," + (i + 1));
            bytedata[1] = (byte) (i + 1);
            String holdtimesbring = modeTabListViewItemEntities.get(i).getHoldTime();
            int hh = Integer.valueOf(holdtimesbring.substring(0, 1));
            int mm = Integer.parseInt(holdtimesbring.substring(2, 4));
            int ss = Integer.parseInt(holdtimesbring.substring(5, 7));
            int tt = Integer.parseInt(holdtimesbring.substring(8));

            int holdtime = hh * 36000 + mm * 600 + ss * 10 + tt;
            bytedata[2] = (byte) (holdtime & 0xFF);
            bytedata[3] = (byte) ((holdtime >> 8) & 0xFF);
            bytedata[4] = (byte) ((holdtime >> 16) & 0xFF);

            String fadetimesbring = modeTabListViewItemEntities.get(i).getFadeTime();
            int fhh = Integer.parseInt(fadetimesbring.substring(0, 1));
            int fmm = Integer.parseInt(fadetimesbring.substring(2, 4));
            int fss = Integer.parseInt(fadetimesbring.substring(5, 7));
            int ftt = Integer.valueOf(fadetimesbring.substring(8));

            int fadetime = fhh * 36000 + fmm * 600 + fss * 10 + ftt;
            bytedata[5] = (byte) (fadetime & 0xFF);
            bytedata[6] = (byte) ((fadetime >> 8) & 0xFF);
            bytedata[7] = (byte) ((fadetime >> 16) & 0xFF);

            List<ModeDialogSingleGridViewItemEntity> modeDialogSingleGridViewItemEntities = modeTabListViewItemEntities.get(i).getList();
            for (int k = 0; k < modeDialogSingleGridViewItemEntities.size(); k++) {
                ModeDialogSingleGridViewItemEntity modeDialogSingleGridViewItemEntity = modeDialogSingleGridViewItemEntities.get(k);
                bytedata[k + 1 + 7] = ByteUtil2.intToByte(modeDialogSingleGridViewItemEntity.getBrightnessValue());
            }
            dataList.add(bytedata);
            Log.d("CustomPatterm", "frames.size()=" + dataList.size());
        }
        Log.d("CustomPatterm", "命令帧数据单元内容填充完毕，准备发送命令帧");
        for (int k = 0; k < dataList.size(); k++) {
            byte[] data = dataList.get(k);

            SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
            builder.setCmdType(SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_SETTING)
                    .setCmdData(data);
            SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);

            this.send(cmd);
            Log.d("CustomPatterm", "发送了" + (k + 1) + "条命令帧");
        }
        Log.d("CustomPatterm", "第" + (Integer.parseInt(index) + 1) + "个mode中的数据写入控制器完毕");
    }

    /**
     * Requests one step of one custom mode, both counted from 1; the reply parser requests the
     * remaining steps itself. deviceType must already be known and hold at least three bytes.
     */
    public void queryModeCustomPattermColorAndTime(int modeNumber, int colorStep) {
        // 仅当设备类型第3字节的低两位都为1时才发送查询
        if ((this.getDeviceInfo().deviceType[2] & 0x03) == 0x03) {
            byte[] data = new byte[2];
            data[0] = ByteUtil2.intToByte(modeNumber);
            data[1] = ByteUtil2.intToByte(colorStep);

            SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
            builder.setCmdType(SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_QUERY)
                    .setCmdData(data);
            SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
            this.send(cmd);
        }
    }

    // 高位字节在前（大端序）
    public static int byte2Int(byte[] b) {
        // Worked case: {0x00, 0x00, 0x01, 0x2C} gives 300; a first byte of 0x80 or more gives a
        // negative result.
        return ((b[0] & 0xff) << 24)
                | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /**
     * Same conversion starting at offset; the increments change only the local copy of offset.
     */
    public static int byte2Int(byte[] b, int offset) {
        return ((b[offset++] & 0xff) << 24)
                | ((b[offset++] & 0xff) << 16) | ((b[offset++] & 0xff) << 8) | (b[offset++] & 0xff);
    }

    // 高位字节在前（大端序）
    public static byte[] int2Byte(final int i) {
        // 300 becomes {0x00, 0x00, 0x01, 0x2C}; each cast keeps the low eight bits of its shifted
        // value.
        byte[] b = new byte[4];
        b[0] = (byte) (i >> 24);
        b[1] = (byte) (i >> 16);
        b[2] = (byte) (i >> 8);
        b[3] = (byte) i;

        return b;
    }

    /**
     * Writes the same four bytes into b at offset to offset + 3, so b must have room for them.
     */
    public static void int2Byte(final int i, final byte[] b, int offset) {
        b[offset++] = (byte) (i >> 24);
        b[offset++] = (byte) (i >> 16);
        b[offset++] = (byte) (i >> 8);
        b[offset++] = (byte) i;
    }

    /**
     * Requests one loop's entries; onLoopResult stores the reply under the loop number minus one.
     */
    public void queryLoopPattermList(byte loopIndex) {
        byte[] data = new byte[1];
        data[0] = loopIndex;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Builds one 33-byte loop frame: byte 0 holds count and loop number (key "2" with 5 entries
     * gives 0x53), then four bytes per entry, with room for eight. Any colour type other than
     * staticColor or dynamicColor is encoded as custom, and an unknown style name leaves the
     * effect byte 0.
     */
    public void setLoopPattermListSetting(String loopKey, HashMap<String, List<LoopListItemEntity>> datas) {
        byte[] data = new byte[33];

        data[0] = ByteUtil2.intToByte((datas.get(loopKey).size() << 4) + (Integer.parseInt(loopKey) + 1));

        for (int i = 0; i < datas.get(loopKey).size(); i++) {
            if (datas.get(loopKey).get(i).getColorType().equals("staticColor"))
                data[i * 4 + 1] = (byte) (datas.get(loopKey).get(i).getColorPosition() + 1);
            else if (datas.get(loopKey).get(i).getColorType().equals("dynamicColor"))
                data[i * 4 + 1] = (byte) (datas.get(loopKey).get(i).getColorPosition() + 0x41);
            else
                data[i * 4 + 1] = (byte) (datas.get(loopKey).get(i).getColorPosition() + 0x81);

            String styleName = datas.get(loopKey).get(i).getStyleName();
            int directionNum = datas.get(loopKey).get(i).getDirectionNum();
            Log.d("mac", "directionNum" + ((directionNum << 5) + 1));
            Log.d("mac", "directionNum" + directionNum);
            // Effect byte = (direction << 5) + style code, the reverse of the parser: direction 2
            // with flow gives 64 + 6 = 0x46.
            if (styleName.equals("static")) {//0
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 0);
            } else if (styleName.equals("jump")) {//1
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 1);
            } else if (styleName.equals("flash")) {//2
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 2);
            } else if (styleName.equals("fade")) {//3
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 3);
            } else if (styleName.equals("scan")) {//4
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 4);
            } else if (styleName.equals("multiScan")) {//5
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 5);
            } else if (styleName.equals("flow")) {//6
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 6);
            } else if (styleName.equals("multiFlow")) {//7
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 7);
            } else if (styleName.equals("chase")) {//8
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 8);
            } else if (styleName.equals("meteor")) {//9
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 9);
            } else if (styleName.equals("float")) {//10
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 10);
            } else if (styleName.equals("custom")) {//31
                data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 31);
            }
            // Speed and run time are cast to byte, so only their low eight bits are sent.
            data[i * 4 + 3] = (byte) datas.get(loopKey).get(i).getSpeed();

            data[i * 4 + 4] = (byte) datas.get(loopKey).get(i).getRunTime();
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Sends all four loops from keys "0"–"3", one frame each, only when the map holds exactly four
     * entries; otherwise nothing is sent and isLoopSetFinished is left unchanged.
     */
    public void setLoopPattermListSetting(HashMap<String, List<LoopListItemEntity>> datas) {
        int hashMapSize = datas.size();
        if (hashMapSize == 4) {

            for (int j = 0; j < hashMapSize; j++) {
                List<LoopListItemEntity> loopListItemEntities = datas.get(String.valueOf(j));
                int loopListItemEntitiesSize = loopListItemEntities.size();
                byte[] data = new byte[33];

                data[0] = ByteUtil2.intToByte((loopListItemEntitiesSize << 4) + (j + 1));

                for (int i = 0; i < loopListItemEntities.size(); i++) {
                    if (loopListItemEntities.get(i).getColorType().equals("staticColor"))
                        data[i * 4 + 1] = (byte) (loopListItemEntities.get(i).getColorPosition() + 1);
                    else if (loopListItemEntities.get(i).getColorType().equals("dynamicColor"))
                        data[i * 4 + 1] = (byte) (loopListItemEntities.get(i).getColorPosition() + 0x41);
                    else
                        data[i * 4 + 1] = (byte) (loopListItemEntities.get(i).getColorPosition() + 0x81);

                    String styleName = loopListItemEntities.get(i).getStyleName();
                    int directionNum = loopListItemEntities.get(i).getDirectionNum();

                    if (styleName.equals("static")) {//0
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 0);
                    } else if (styleName.equals("jump")) {//1
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 1);
                    } else if (styleName.equals("flash")) {//2
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 2);
                    } else if (styleName.equals("fade")) {//3
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 3);
                    } else if (styleName.equals("scan")) {//4
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 4);
                    } else if (styleName.equals("multiScan")) {//5
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 5);
                    } else if (styleName.equals("flow")) {//6
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 6);
                    } else if (styleName.equals("multiFlow")) {//7
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 7);
                    } else if (styleName.equals("chase")) {//8
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 8);
                    } else if (styleName.equals("meteor")) {//9
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 9);
                    } else if (styleName.equals("float")) {//10
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 10);
                    } else if (styleName.equals("custom")) {//31
                        data[i * 4 + 2] = ByteUtil2.intToByte((directionNum << 5) + 31);
                    }
                    data[i * 4 + 3] = (byte) loopListItemEntities.get(i).getSpeed();

                    data[i * 4 + 4] = (byte) loopListItemEntities.get(i).getRunTime();
                }

                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_SETTING)
                        .setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);

                if (j == 3) {
                    isLoopSetFinished = true;
                }
            }
        }
    }

    public void queryRgbStaticColor() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RGB_STATIC_COLOR_COMBINATION_QUERY).setCmdData(
                data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * 48 bytes hold sixteen R,G,B triples; a shorter list leaves the remaining colours black.
     */
    public void setRgbStaticColor(List<RGB> rgbList) {
        byte[] data = new byte[48];

        for (int i = 0; i < rgbList.size(); i++) {
            RGB rgb = rgbList.get(i);

            data[i * 3 + 0] = ByteUtil2.intToByte(rgb.R);
            data[i * 3 + 1] = ByteUtil2.intToByte(rgb.G);
            data[i * 3 + 2] = ByteUtil2.intToByte(rgb.B);
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RGB_STATIC_COLOR_COMBINATION_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Requests one dynamic colour group by number; onDynamicColorResult appends the reply to
     * dynamicColorsList.
     */
    public void queryRgbDynamicColor(byte dynamicColorType) {
        byte[] data = new byte[1];
        data[0] = dynamicColorType;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RGB_DYNAMIC_COLOR_COMBINATION_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Sends sixteen frames, one per group, and only for a list of exactly sixteen. Lengths of 4,
     * 7, 13 and 25 bytes give room for 1, 2, 4 and 8 colours after the group number. Unused slots
     * stay black, which the read side trims off; a group with more colours than its slots throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setRgbDynamicColor(List<List<RGB>> dataList) {
        if (dataList != null) {
            if (dataList.size() == 16) {
                byte[] data = null;
                int dataListSize = dataList.size();
                for (int i = 0; i < dataListSize; i++) {
                    List<RGB> singleColorComposition = dataList.get(i);
                    if (i >= 0 && i <= 3) {
                        data = new byte[4];
                    } else if (4 <= i && i <= 7) {
                        data = new byte[7];
                    } else if (8 <= i && i <= 11) {
                        data = new byte[13];
                    } else if (12 <= i && i <= 15) {
                        data = new byte[25];
                    }
                    data[0] = ByteUtil2.intToByte(i + 1);
                    int colorNumberInComposition = singleColorComposition.size();
                    Log.d("setDynamicColors", "length=" + colorNumberInComposition);
                    for (int j = 0; j < colorNumberInComposition; j++) {
                        RGB rgb = singleColorComposition.get(j);
                        data[j * 3 + 1] = ByteUtil2.intToByte(rgb.R);
                        data[j * 3 + 2] = ByteUtil2.intToByte(rgb.G);
                        data[j * 3 + 3] = ByteUtil2.intToByte(rgb.B);
                    }
                    SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                    builder.setCmdType(SkyDanceCmdContants.CMD_RGB_DYNAMIC_COLOR_COMBINATION_SETTING)
                            .setCmdData(data);
                    SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                    this.send(cmd);
                }
            }
        }
    }

    /**
     * Sends only when zomeId is above targetZomeId, which then takes its value, so a repeated or
     * lower zone is ignored. The zone goes both into the builder's zone field and into the single
     * data byte, while the frame is built with this controller's own zoneId.
     */
    public void queryControllerLampParam(int zomeId) {
        Log.d("Net Debug", "WiFi-Relay控制器灯具参数查询命令帧:" + zomeId);
        if (zomeId > targetZomeId) {
            targetZomeId = zomeId;
            this.IsLastQueryFinished = false;
            byte[] data = new byte[1];
            data[0] = ByteUtil2.intToByte(zomeId);
            SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
            builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_LAMP_PARAM_QUERY)
                    .setZome(zomeId).setCmdData(data);
            SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
            this.send(cmd);
        }
    }

    /**
     * Single-byte frame naming the zone to delete; subDevices is not changed here.
     */
    public void deleteControllerLamp(int zomeId) {
        byte[] data = new byte[1];
        data[0] = ByteUtil2.intToByte(zomeId);

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_DELETE_LAMP)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * The reply rebuilds modeListData; query this before the big-loop list, whose parser writes
     * into those entries.
     */
    public void queryModeCommonPattermList() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_COMMON_PATTERM_LIST_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * 65 bytes: the entry count, then two bytes per entry (colour code and effect byte), with room
     * for 32 entries; bytes after the last entry are zero. Colour and effect bytes are encoded as
     * in the loop frames.
     */
    public void setModeCommonPattermList(List<LoopListItemEntity> commonPattermList) {
        byte[] data = new byte[65];

        data[0] = ByteUtil2.intToByte(commonPattermList.size());

        int commonPattermListSize = commonPattermList.size();
        for (int i = 0; i < commonPattermListSize; i++) {
            if (commonPattermList.get(i).getColorType().equals("staticColor"))
                data[i * 2 + 1] = (byte) (commonPattermList.get(i).getColorPosition() + 1);
            else if (commonPattermList.get(i).getColorType().equals("dynamicColor"))
                data[i * 2 + 1] = (byte) (commonPattermList.get(i).getColorPosition() + 0x41);
            else
                data[i * 2 + 1] = (byte) (commonPattermList.get(i).getColorPosition() + 0x81);

            String styleName = commonPattermList.get(i).getStyleName();
            int directionNum = commonPattermList.get(i).getDirectionNum();

            if (styleName.equals("static")) {//0
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 0);
            } else if (styleName.equals("jump")) {//1
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 1);
            } else if (styleName.equals("flash")) {//2
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 2);
            } else if (styleName.equals("fade")) {//3
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 3);
            } else if (styleName.equals("scan")) {//4
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 4);
            } else if (styleName.equals("multiScan")) {//5
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 5);
            } else if (styleName.equals("flow")) {//6
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 6);
            } else if (styleName.equals("multiFlow")) {//7
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 7);
            } else if (styleName.equals("chase")) {//8
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 8);
            } else if (styleName.equals("meteor")) {//9
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 9);
            } else if (styleName.equals("float")) {//10
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 10);
            } else if (styleName.equals("custom")) {//31
                data[i * 2 + 2] = ByteUtil2.intToByte((directionNum << 5) + 31);
            }
        }
        int commonPattermDataIndex = commonPattermList.size() * 2 + 1;

        if (commonPattermDataIndex < data.length) {
            for (int i = commonPattermDataIndex; i < data.length; i++) {
                data[i] = 0;
            }
        }

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_COMMON_PATTERM_LIST_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Three bytes: mode number, brightness and speed, each converted with intToByte.
     */
    public void setCommonPatterm(int modeNumber, int brightness, int speed) {
        byte[] data = new byte[3];
        data[0] = ByteUtil2.intToByte(modeNumber);
        data[1] = ByteUtil2.intToByte(brightness);
        data[2] = ByteUtil2.intToByte(speed);

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_COMMON_PATTERM)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Two bytes: mode number and the colour step within it; the reply raises
     * modeSettingIsSettingSuccess.
     */
    public void setMode(int modeNumber, int internalColorStep) {
        byte[] data = new byte[2];
        data[0] = ByteUtil2.intToByte(modeNumber);
        data[1] = ByteUtil2.intToByte(internalColorStep);

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_MODE_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * true is sent as 0 and false as 1, the same inverted convention as the switch frames.
     */
    public void setPlayState(boolean playState) {
        byte[] data = new byte[1];
        data[0] = playState ? (byte) 0x00 : (byte) 0x01;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_PLAY_STOP_STATE_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    public void queryBigLoopPattermList() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Writes each entry's run time into runtimesData at the same index and sends that array, so
     * its length and every other byte come from the last big-loop reply; before any such reply,
     * runtimesData is null. An empty or null list sends nothing.
     */
    public void setBigLoopPattermList(List<LoopListItemEntity> bigLoopData) {
        if (bigLoopData != null && bigLoopData.size() > 0) {
            for (int i = 0; i < bigLoopData.size(); i++) {
                runtimesData[i] = ByteUtil2.intToByte(bigLoopData.get(i).getRunTime());
            }
            SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
            builder.setCmdType(SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_SETTING).setCmdData(runtimesData);
            SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
            this.send(cmd);
        }
    }

    public void queryRgbmDynamicPattermBaseTimeline() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Three labels, one per timeline byte in frame order; filled by the timeline reply and read by
     * the setter below.
     */
    public List<String> timeBaseStringsList = new ArrayList<String>();

    /**
     * The parameter hides the field of the same name. Sends only for exactly three labels; a label
     * outside its position's table leaves that byte 0, which at position 2 reads back as "0" but
     * at positions 0 and 1 reads back as no label.
     */
    public void setRgbmDynamicPattermBaseTimeline(List<String> timeBaseStringsList) {
        byte[] data = new byte[3];
        if (timeBaseStringsList != null) {
            int timeBaseValueSize = timeBaseStringsList.size();
            if (timeBaseValueSize == 3) {
                for (int i = 0; i < timeBaseValueSize; i++) {
                    String timeUnit = timeBaseStringsList.get(i);
                    if (i == 0) {
                        if (timeUnit.equals("0.25s")) {
                            data[i] = ByteUtil2.intToByte(0x19);
                        } else if (timeUnit.equals("0.5s")) {
                            data[i] = ByteUtil2.intToByte(0x32);
                        } else if (timeUnit.equals("1s")) {
                            data[i] = ByteUtil2.intToByte(0x64);
                        } else if (timeUnit.equals("2s")) {
                            data[i] = ByteUtil2.intToByte(0xC8);
                        }
                    } else if (i == 1) {
                        if (timeUnit.equals("50ms")) {
                            data[i] = ByteUtil2.intToByte(0x05);
                        } else if (timeUnit.equals("100ms")) {
                            data[i] = ByteUtil2.intToByte(0x0A);
                        } else if (timeUnit.equals("200ms")) {
                            data[i] = ByteUtil2.intToByte(0x14);
                        } else if (timeUnit.equals("500ms")) {
                            data[i] = ByteUtil2.intToByte(0x32);
                        }
                    } else if (i == 2) {
                        if (timeUnit.equals("0")) {
                            data[i] = ByteUtil2.intToByte(0x00);
                        } else if (timeUnit.equals("1/8")) {
                            data[i] = ByteUtil2.intToByte(0x01);
                        } else if (timeUnit.equals("1/4")) {
                            data[i] = ByteUtil2.intToByte(0x02);
                        } else if (timeUnit.equals("1/2")) {
                            data[i] = ByteUtil2.intToByte(0x03);
                        } else if (timeUnit.equals("1")) {
                            data[i] = ByteUtil2.intToByte(0x04);
                        } else if (timeUnit.equals("2")) {
                            data[i] = ByteUtil2.intToByte(0x05);
                        } else if (timeUnit.equals("3")) {
                            data[i] = ByteUtil2.intToByte(0x06);
                        } else if (timeUnit.equals("4")) {
                            data[i] = ByteUtil2.intToByte(0x07);
                        }
                    }
                }
                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_SETTING)
                        .setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);
            }
        }
    }

    public List<String> colorLengthStringsList = new ArrayList<String>();

    public void queryRgbmDynamicPattermUnitColorLength() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_UNIT_COLOR_LENGTH_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Sends exactly ten lengths, each a decimal string written as little-endian 16 bits: "300"
     * gives 0x2C, 0x01. Values above 65535 lose their upper bits, and text that is not a number
     * makes parseInt throw.
     */
    public void setRgbmDynamicPattermUnitColorLength(List<String> colorLengthStringsList) {
        byte[] data = new byte[20];
        if (colorLengthStringsList != null) {
            int colorLengthValueSize = colorLengthStringsList.size();
            if (colorLengthValueSize == 10) {
                for (int i = 0; i < colorLengthValueSize; i++) {
                    int colorLength = Integer.parseInt(colorLengthStringsList.get(i));
                    data[i * 2 + 0] = ByteUtil2.intToByte((colorLength & 0xFF));
                    data[i * 2 + 1] = ByteUtil2.intToByte(((colorLength >> 8) & 0xFF));
                }
                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_UNIT_COLOR_LENGTH_SETTING)
                        .setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);
            }
        }
    }

    public List<String> travelLengthStringsList = new ArrayList<String>();

    public void queryRgbmDynamicPattermTripLength() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_TRIP_LENGTH_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Same encoding as the colour lengths, for exactly two lengths in a 4-byte frame.
     */
    public void setRgbmDynamicPattermTripLength(List<String> travelLengthStringsList) {
        byte[] data = new byte[4];
        if (travelLengthStringsList != null) {
            int travelLengthValueSize = travelLengthStringsList.size();
            if (travelLengthValueSize == 2) {
                for (int i = 0; i < travelLengthValueSize; i++) {
                    int travelLength = Integer.parseInt(travelLengthStringsList.get(i));
                    data[i * 2 + 0] = ByteUtil2.intToByte(travelLength & 0xFF);
                    data[i * 2 + 1] = ByteUtil2.intToByte((travelLength >> 8) & 0xFF);
                }
                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_TRIP_LENGTH_SETTING)
                        .setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);
            }
        }
    }

    public List<RGB> backcolorRgbsList = new ArrayList<RGB>();

    public void queryRgbmDynamicPattermBackgroud() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Sends exactly four colours as twelve R,G,B bytes; any other size sends nothing.
     */
    public void setRgbmDynamicPattermBackgroud(List<RGB> backcolorRgbsList) {
        byte[] data = new byte[12];
        if (backcolorRgbsList != null) {
            int backColorSize = backcolorRgbsList.size();
            if (backColorSize == 4) {
                for (int i = 0; i < backColorSize; i++) {
                    RGB backColorRgb = backcolorRgbsList.get(i);
                    data[i * 3 + 0] = ByteUtil2.intToByte(backColorRgb.R);
                    data[i * 3 + 1] = ByteUtil2.intToByte(backColorRgb.G);
                    data[i * 3 + 2] = ByteUtil2.intToByte(backColorRgb.B);
                }
                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_SETTING).setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);
            }
        }
    }

    /**
     * The length of the reply decides which fields of the info object are refreshed.
     */
    public void queryControllerCommonParameter() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLER_COMMON_PARAM_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Chooses the frame length from the first device-type byte in hex: 41, 01, 02, 04 or 09 give 4
     * bytes, 42 gives 6 and 44 gives 5, and any other type sends nothing. These are the three
     * layouts queryControllerCommonParameterResult reads back.
     */
    public void setControllerCommonParameter(SkyDanceDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            String deviceTypeStr = ByteUtil2.bytesToHex(deviceInfo.deviceType);
            String deviceTypeKey = deviceTypeStr.substring(0, 2);
            byte[] data = null;
            if (deviceTypeKey.equals("41") || deviceTypeKey.equals("01") || deviceTypeKey.equals("02") || deviceTypeKey.equals("04") || deviceTypeKey
                    .equals("09")) {
                data = new byte[4];
            } else if (deviceTypeKey.equals("42")) {
                data = new byte[6];
            } else if (deviceTypeKey.equals("44")) {
                data = new byte[5];
            }
            if (data != null) {
                int dataLength = data.length;
                for (int i = 0; i < dataLength; i++) {
                    data[i] = 0x00;
                }
                data[0] = ByteUtil2.intToByte(deviceInfo.onFadeTime);
                data[1] = ByteUtil2.intToByte(deviceInfo.offFadeTime);
                if (dataLength == 4) {
                    if (deviceInfo.highPwmFreqency) {
                        data[2] = 0x01;
                    } else {
                        data[2] = 0x00;
                    }
                    if (deviceInfo.isGammaCorrectionOpen) {
                        data[3] = 0x01;
                    } else {
                        data[3] = 0x00;
                    }
                } else if (dataLength == 6) {
                    int pixelLength = deviceInfo.pixelLength;
                    data[2] = ByteUtil2.intToByte(pixelLength & 0xFF);
                    data[3] = ByteUtil2.intToByte((pixelLength >> 8) & 0xFF);

                    // An unrecognised order string leaves byte 4 at 0, which reads back as RGB; a
                    // null chip type leaves byte 5 at 0.
                    String rgbOrderStr = deviceInfo.rgbOrder;
                    if (rgbOrderStr.equals("RGB")) {
                        data[4] = 0x00;
                    } else if (rgbOrderStr.equals("RBG")) {
                        data[4] = 0x01;
                    } else if (rgbOrderStr.equals("GRB")) {
                        data[4] = 0x02;
                    } else if (rgbOrderStr.equals("GBR")) {
                        data[4] = 0x03;
                    } else if (rgbOrderStr.equals("BRG")) {
                        data[4] = 0x04;
                    } else if (rgbOrderStr.equals("BGR")) {
                        data[4] = 0x05;
                    }
                    String chipType = deviceInfo.chipType;
                    if (chipType != null) {
                        if (chipType.equals("TM1803")) {
                            data[5] = 0x01;
                        } else if (chipType.equals("TM1809")) {
                            data[5] = 0x02;
                        } else if (chipType.equals("TM1829")) {
                            data[5] = 0x03;
                        } else if (chipType.equals("TLS3001")) {
                            data[5] = 0x04;
                        } else if (chipType.equals("GW6205")) {
                            data[5] = 0x05;
                        } else if (chipType.equals("MBI6120")) {
                            data[5] = 0x06;
                        } else if (chipType.equals("LPD6803")) {
                            data[5] = 0x11;
                        } else if (chipType.equals("LPD8806")) {
                            data[5] = 0x12;
                        } else if (chipType.equals("WS2801")) {
                            data[5] = 0x13;
                        } else if (chipType.equals("P9813")) {
                            data[5] = 0x14;
                        }
                    }
                } else if (dataLength == 5) {
                    int channelNumber = deviceInfo.channelNumber;
                    data[2] = ByteUtil2.intToByte(channelNumber & 0xFF);
                    data[3] = ByteUtil2.intToByte((channelNumber >> 8) & 0xFF);

                    String rgbOrderStr = deviceInfo.rgbOrder;
                    if (rgbOrderStr.equals("RGB")) {
                        data[4] = 0x00;
                    } else if (rgbOrderStr.equals("RBG")) {
                        data[4] = 0x01;
                    } else if (rgbOrderStr.equals("GRB")) {
                        data[4] = 0x02;
                    } else if (rgbOrderStr.equals("GBR")) {
                        data[4] = 0x03;
                    } else if (rgbOrderStr.equals("BRG")) {
                        data[4] = 0x04;
                    } else if (rgbOrderStr.equals("BGR")) {
                        data[4] = 0x05;
                    }
                }
                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLER_COMMON_PARAM_SETTING)
                        .setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);
            }
        }
    }

    /**
     * The reply fills userPassword, which login reads.
     */
    public void queryControllerUsernameAndPassword() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_USERNAME_AND_PASSWORD_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Takes exactly three passwords in the order normal, advanced and super, each in its own
     * 8-byte slot padded with zeros that the reply parser strips. Each password must encode to at
     * most eight bytes in the platform default charset to stay inside its slot.
     */
    public void setControllerUsernameAndPassword(List<String> passwordStringsList) {
        byte[] data = new byte[24];
        if (passwordStringsList != null) {
            int passwordStringListSize = passwordStringsList.size();
            if (passwordStringListSize == 3) {
                for (int i = 0; i < passwordStringListSize; i++) {
                    String passwordTemp = passwordStringsList.get(i);
                    byte[] passwordData = passwordTemp.getBytes();
                    for (int j = 0; j < passwordData.length; j++) {
                        data[i * 8 + j] = passwordData[j];
                    }
                }
                SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
                builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_USERNAME_AND_PASSWORD_SETTING).setCmdData(data);
                SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
                this.send(cmd);
            }
        }
    }

    public void querySingelSwitchStatus() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_SINGEL_SWITCH_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * isOn sends 0, matching the reply handler, which reads 0 as true.
     */
    public void setSingelSwitchStatus(boolean isOn) {
        byte[] data = new byte[1];
        if (isOn) {
            data[0] = 0x00;
        } else {
            data[0] = 0x01;
        }
        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_SINGEL_SWITCH_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * handlerResponse has no block for this command type, so a reply only refreshes the shared
     * frame fields.
     */
    public void queryMutilSwitchState() {
        byte[] data = null;
        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_MUTIL_SWITCH_QUERY)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * Each switch number 1–16 sets one bit, (n − 1) mod 8, in byte 0 or byte 1. Switches 1, 3 and
     * 10 give 0x05, 0x02, and repeating a number has no further effect.
     */
    public void setMutilSwitchState(int... switchNumbers) {
        byte[] data = new byte[]{0x00, 0x00};
        for (int switchNumberInt : switchNumbers) {
            switchNumberInt -= 1;
            // 开关1~8放在第一个字节，9~16放在第二个字节
            if (switchNumberInt >= 8) {
                switchNumberInt = switchNumberInt - 8;
                data[1] |= 1 << switchNumberInt;
            } else {
                data[0] |= 1 << switchNumberInt;
            }
        }
        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_MUTIL_SWITCH_SETTING)
                .setCmdData(data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

    /**
     * The reply is parsed by queryControllerCurrentPatternStatusResult into
     * controllerCurrentPatternStatus.
     */
    public void queryControllerCurrentPatternStatus() {
        byte[] data = null;

        SkyDanceCmdBuilder builder = (SkyDanceCmdBuilder) cmdBuilder;
        builder.setCmdType(SkyDanceCmdContants.CMD_CONTROLLER_CURRENT_PATTERN_STATUS_QUERY).setCmdData(
                data);
        SkyDanceCmd cmd = builder.build(getDeviceInfo().zoneId);
        this.send(cmd);
    }

}
