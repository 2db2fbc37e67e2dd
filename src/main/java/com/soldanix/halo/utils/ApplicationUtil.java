/*
 * Serves as the Android Application subclass and as a shared store for the rest of the app. It
 * declares device-type codes and mode and light-type labels, plus public static fields that other
 * classes read and overwrite, such as the controller and device lists and the current device type
 * that DataUtils.setDisplay4DiffDevice sets. These fields are static and mutable, so a change made
 * by any class is seen by every reader. At process start, onCreate compares a stored version
 * string with "4"; on a mismatch it deletes every file in the app's shared preferences directory
 * and then records "4", so the wipe runs once per version change.
 */
package com.soldanix.halo.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.soldanix.entity.RGB;
import com.soldanix.entity.TimerEntity;
import com.soldanix.halo.fragment.loop.DeviceEnum;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.SkyDanceDeviceInfo;
import com.soldanix.skydance.bean.WifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplicationUtil extends Application {
    public static final int LOOP_GRIDVIEW_HEIGHT = 0;
    public static final int COLOR_SELECTOR_GRIDVIEW_HEIGHT = 1;
    public static final int RGB_MODE_COLOR_STATIC_COLOR_GROUP_GRIDVIEW_ITEM_HEIGHT = 2;
    public static final int RGB_MODE_COLOR_DYNAMIC_COLOR_STEP_GRIDVIEW_ITEM_HEIGHT = 3;
    public static final int RGB_MODE_COLOR_DYNAMIC_COLOR_GROUP_GRIDVIEW_ITEM_HEIGHT = 4;

    //WIFI-CV4系列
    public static final String WIFICV4DEVICETYPE = "41";
    public static final String WIFICV4DIM = "4101";
    public static final String WIFICV4DIM2 = "4102";
    public static final String WIFICV4DIM3 = "4103";
    public static final String WIFICV4DIM4 = "4104";
    public static final String WIFICV4WWNW = "4112";
    public static final String WIFICV4RGB = "4113";
    public static final String WIFICV4RGBW = "4114";
    public static final String WIFICV4WWNWCW = "4123";

    //WIFI-SPI系列
    public static final String WIFISPIDEVICETYPE = "42";
    public static final String WIFISPIDIMmSPI = "4211";
    public static final String WIFISPIRGBmSPI = "4231";

    //WIFI-DMX系列
    public static final String WIFIDMXDEVICETYPE = "44";
    public static final String WIFIDMXDIMmDMX = "4411";
    public static final String WIFIDMXRGBmDMX = "4431";

    //WIFI-Relay系列
    public static final String WIFIRELAYDEVICETYPE = "C0";
    public static final String WIFIRELAYDEVICETYPEFOUR = "04";
    public static final String WIFIRELAYDEVICETYPENINE = "09";
    public static final String WIFIRELAYDEVICETYPETWO = "02";
    public static final String WIFIRELAYDEVICETYPEONE = "01";
    public static final String WIFIRELAYDIM = "0101";
    public static final String WIFIRELAYDIM2 = "0102";
    public static final String WIFIRELAYDIM3 = "0103";
    public static final String WIFIRELAYDIM4 = "0104";
    public static final String WIFIRELAYDIM5 = "0105";
    public static final String WIFIRELAYDIM8 = "0108";
    public static final String WIFIRELAYDIM12 = "010B";
    public static final String WIFIRELAYDIM16 = "010C";
    public static final String WIFIRELAYDIM24 = "010D";
    /**
     * The only relay model code here that starts with the family code C0; DataUtils has no branch
     * for it, so it gets only the two common queries.
     */
    public static final String WIFIRELAY16Zone = "C00C";
    public static final String WIFIRELAYWWNW = "0112";
    public static final String WIFIRELAYRGB = "0113";
    public static final String WIFIRELAYRGBW = "0114";
    public static final String WIFIRELAYWWNWCW = "0123";
    public static final String WIFIRELAYRGBWWNW = "0115";
    public static final String WIFIRELAYRGBmSPI = "0231";
    public static final String WIFIRELAYRGBmDMX = "0431";

    public static final String fade = "fade";
    public static final String scan = "scan";
    public static final String jump = "jump";
    public static final String meteor = "meteor";
    public static final String flash = "flash";
    public static final String chase = "chase";

    public static final String statics = "static";//常亮
    public static final String custom = "custom";
    public static final String dynamicColor = "dynamicColor";
    public static final String staticColor = "staticColor";
    public static final String floatM = "floatM";
    public static final String flow = "flow";
    public static final String multiFlow = "multiFlow";
    public static final String multiScan = "multiScan";
    public static final String customColor = "customColor";

    public static final String rgb = "RGB";
    public static final String rgbw = "RGBW";
    public static final String wwnw = "WW/NW";
    public static final String wwnwcw = "WW/NW/CW";
    public static final String rgbwwnw = "RGB+WW/NW";
    public static final String rgbmdmx = "RGB-DMX";
    public static final String rgbmspi = "RGB-SPI";
    public static final String dim = "DIM";
    public static final String dimmdmx = "DIM-DMX";
    public static final String dimmspi = "DIM-SPI";
    public static final String dim2 = "DIM2";
    public static final String dim3 = "DIM3";
    public static final String dim4 = "DIM4";
    public static final String dim5 = "DIM5";
    public static final String dim8 = "DIM8";
    public static final String dim12 = "DIM12";
    public static final String dim16 = "DIM16";
    public static final String dim24 = "DIM24";

    public static final String WIFICV4 = "WiFi-CV4";
    public static final String WIFISPI = "WiFi-SPI";
    public static final String WIFIDMX = "WiFi-DMX";
    public static final String WIFIRELAY = "WiFi-Relay";

    public static String rowColumn;

    /**
     * Resolved once when the class loads and not final, so reassigning it changes every later
     * getFilePath result.
     */
    public static File SD_PATH = Environment.getExternalStorageDirectory();

    /**
     * Joins with a plain "/" and does no checks: with SD_PATH /sdcard and "a.txt" it returns
     * "/sdcard/a.txt", and a null fileName yields "/sdcard/null".
     */
    public static String getFilePath(String fileName) {
        return SD_PATH + "/" + fileName;
    }

    /**
     * Unlike the lists below, this field and staticColorDevice start as null, so readers must
     * check them before use.
     */
    public static List<List<RGB>> dynamicColorDevice;

    public static List<RGB> staticColorDevice;

    public static List<TimerEntity> timerData = new ArrayList<>();
    public static int CONTROLLER_LIST_COUNT = 0;

    public static List<SkyDanceController> controllersList = new ArrayList<>();// 控制器列表
    public static SkyDanceController singleController;
    public static SkyDanceController currentUserOperatingController;// 当前用户操作的控制器
    public static List<SkyDanceDeviceInfo> deviceInfosList = new ArrayList<>();//设备信息列表
    public static List<SkyDanceDeviceInfo> wifiRelayList = new ArrayList<>();
    public static List<SkyDanceDeviceInfo> wifiRelayDeviceInfosList = new ArrayList<>();
    public static int index = 0;
    public static int iconIndex = -1;
    public static int enterRgbmModeParameterCount = 0;
    public static int enterRgbModeParameterCount = 0;
    public static int enterLampSettingCount = 0;
    public static int wifiCV4ControllerIndex = -1;//wifi单点控制器记录
    public static int wifiSPIControllerIndex = -1;//wifi单点控制器记录
    public static int wifiDMXControllerIndex = -1;//wifi单点控制器记录
    public static int wifiRelayControllerIndex = -1;//wifi单点控制器记录
    public static List<WifiInfo> wifiInfosList = new ArrayList<>();
    public static boolean isLoop = false;
    /**
     * Null until DataUtils.setDisplay4DiffDevice sees a first device-type byte of 0xC0, 0x41, 0x42
     * or 0x44; any other byte leaves the previous value in place.
     */
    public static DeviceEnum currentDeviceType;//当前连接上的设备类型
    @Override
    public void onCreate() {
        // On a first launch the key is absent, so the default "" differs from "4" and the wipe
        // runs; a stored "3" triggers it as well.
        SharedPreferences sharedPreferencesUseConfig = getApplicationContext().getSharedPreferences("lxit_app_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesUseConfig.edit();
        if (editor != null) {
            String version = sharedPreferencesUseConfig.getString("version", "");
            if (!"4".equals(version)) {
                // The version file lives in this same directory and is deleted too; the editor
                // obtained earlier then commits "4", so the next launch finds "4" and skips the
                // wipe.
                deleteFilesByDirectory(new File(getApplicationContext().getApplicationInfo().dataDir, "shared_prefs"));
                editor.putString("version", "4");
                // commit writes synchronously, so the new version is stored before super.onCreate
                // runs.
                editor.commit();
            }
        }
        super.onCreate();
    }

    /**
     * 删除目录下的文件（不删除目录本身）
     *
     * @param directory 目录
     */
    private static void deleteFilesByDirectory(File directory) {
        // Removes only direct children: File.delete fails on a non-empty subdirectory, and its
        // return value is ignored, so such entries stay without any error.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
}
