/*
 * Sends batches of query commands to a controller and maps a device-type byte to the app-wide
 * device type. obtainAllData stores its controller in a static field, then runs the color, loop
 * and timer queries against it in that order. The no-argument query methods read that field, so
 * they assume obtainAllData ran first. queryWifiRelaySubControllerData instead takes its
 * controller as an argument and picks its queries from the first two bytes of the device type. The
 * loop and timer queries clear the controller's finish flag before sending.
 */
package com.soldanix.halo.utils;

import com.soldanix.halo.fragment.loop.DeviceEnum;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.socket.stable.ByteUtil2;

public class DataUtils {
    /**
     * Shared by every no-argument query method; it is null until obtainAllData runs, and a second
     * call replaces it for all of them.
     */
    private static SkyDanceController currentController;

    public static void obtainAllData(SkyDanceController controller) {
        currentController = controller;
        queryColorSelectAndModeColorData();
        queryLoopListData();
        queryTimerListData();
    }

    public static void queryLoopListData() {
        currentController.isLoopQueryFinished = false;
        // Queries loop lists 1 to 4, one request per number, each number converted to a byte.
        for (int i = 1; i < 5; i++) {
            currentController.queryLoopPattermList(ByteUtil2.intToByte(i));
        }
    }

    public static void queryColorSelectAndModeColorData() {
        currentController.queryRgbStaticColor();
        // Dynamic color slots 1 to 16, then custom patterns 1 to 4, each pattern query with a
        // fixed second argument of 1.
        for (int i = 1; i <= 16; i++) {
            currentController.queryRgbDynamicColor(ByteUtil2.intToByte(i));
        }
        for (int i = 0; i < 4; i++) {
            currentController.queryModeCustomPattermColorAndTime(i + 1, 1);
        }
    }

    public static void queryTimerListData() {
        currentController.isTimerQueryFinished = false;
        currentController.queryPattermTimer((byte) 1);
    }

    /**
     * Same as the method above but for the given controller; it leaves the shared field untouched,
     * so it works without obtainAllData.
     */
    public static void queryTimerListData(SkyDanceController controller) {
        controller.isTimerQueryFinished = false;
        controller.queryPattermTimer((byte) 1);
    }

    public static void setDisplay4DiffDevice(byte[] deviceType) {
        // Only the first byte counts: 0xC0 is relay, 0x41 CV4, 0x42 SPI and 0x44 DMX, matching the
        // family codes in ApplicationUtil. There is no default case, so any other byte leaves
        // currentDeviceType unchanged, and an empty array throws ArrayIndexOutOfBoundsException.
        switch (deviceType[0]) {
            case (byte) 0xC0:
                ApplicationUtil.currentDeviceType = DeviceEnum.WIFI_RELAY;
                break;
            case (byte) 0x41:
                ApplicationUtil.currentDeviceType = DeviceEnum.WIFI_CV4;
                break;
            case (byte) 0x42:
                ApplicationUtil.currentDeviceType = DeviceEnum.WIFI_SPI;
                break;
            case (byte) 0x44:
                ApplicationUtil.currentDeviceType = DeviceEnum.WIFI_DMX;
                break;
        }
    }

    public static void queryWifiRelaySubControllerData(byte[] deviceType, SkyDanceController skyDanceController) {
        // Keeps the first four hex characters; for example, a hex string starting "0113" gives
        // "0113", the RGB relay code. equals is case-sensitive, so codes like "010B" match only
        // upper-case hex, and a string shorter than four characters makes substring throw.
        String deviceTypeByteOneAndTwo = ByteUtil2.bytesToHex(deviceType).substring(0, 4);
        // Both common queries go out for every device type, including codes that no branch below
        // matches, such as C00C.
        skyDanceController.queryControllerNumberAndName();
        skyDanceController.queryControllerCommonParameter();
        // DIM (0101) needs nothing more, while DIM2 to DIM24 (0102 to 010D) each add the four
        // custom-pattern queries.
        if (deviceTypeByteOneAndTwo.equals("0101")) {
            // 无需额外查询
        } else if (deviceTypeByteOneAndTwo.equals("0102")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("0103")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("0104")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("0105")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("0108")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("010B")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("010C")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals("010D")) {
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYWWNW) || deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYWWNWCW)) {
            // 无需额外查询
        } else if (deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYRGB)) {
            // RGB, RGBW and RGB+WW/NW each request the common and big-loop pattern lists, the
            // static color, 16 dynamic colors and four custom patterns.
            skyDanceController.queryModeCommonPattermList();
            skyDanceController.queryBigLoopPattermList();
            skyDanceController.queryRgbStaticColor();
            for (int i = 1; i <= 16; i++) {
                skyDanceController.queryRgbDynamicColor(ByteUtil2.intToByte(i));
            }
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYRGBW)) {
            skyDanceController.queryModeCommonPattermList();
            skyDanceController.queryBigLoopPattermList();
            skyDanceController.queryRgbStaticColor();
            for (int i = 1; i <= 16; i++) {
                skyDanceController.queryRgbDynamicColor(ByteUtil2.intToByte(i));
            }
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYRGBWWNW)) {
            skyDanceController.queryModeCommonPattermList();
            skyDanceController.queryBigLoopPattermList();
            skyDanceController.queryRgbStaticColor();
            for (int i = 1; i <= 16; i++) {
                skyDanceController.queryRgbDynamicColor(ByteUtil2.intToByte(i));
            }
            for (int i = 0; i < 4; i++) {
                skyDanceController.queryModeCustomPattermColorAndTime(i + 1, 1);
            }
        } else if (deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYRGBmDMX) || deviceTypeByteOneAndTwo.equals(ApplicationUtil.WIFIRELAYRGBmSPI)) {
            // The RGB-DMX and RGB-SPI branch sends the same set except for the custom-pattern
            // queries.
            skyDanceController.queryModeCommonPattermList();
            skyDanceController.queryBigLoopPattermList();
            skyDanceController.queryRgbStaticColor();
            for (int i = 1; i <= 16; i++) {
                skyDanceController.queryRgbDynamicColor(ByteUtil2.intToByte(i));
            }
        }
    }
}
