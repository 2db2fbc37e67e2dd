package com.soldanix.halo.utils;

import com.soldanix.halo.R;
import com.soldanix.halo.fragment.sence.SceneEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tables behind the lamp setting screens: lamp type names and their device-type bytes, the
 * preset values of the setting dialogs, the row/column names and the lamp icons.
 */
public class IndexDataUtil {

	/**
	 * Third device-type byte: 0x80 timer, 0x40 loop, 0x03 custom mode patterns (see
	 * ModuleActivity.isHasTimer/isHasLoop and SkyDanceController.queryModeCustomPattermColorAndTime).
	 */
	private static final int TIMER = 0x80;
	private static final int LOOP = 0x40;
	private static final int CUSTOM = 0x03;

	/**
	 * Lamp type name, its code under a WiFi-Relay (ApplicationUtil.WIFIRELAY*), its code on a
	 * WiFi-CV4/SPI/DMX controller (ApplicationUtil.WIFICV4*, WIFISPI*, WIFIDMX*; null when that
	 * family has no such type) and its third type byte.
	 */
	private static final Object[][] LAMP_TYPES = {
			{ApplicationUtil.dim, ApplicationUtil.WIFIRELAYDIM, ApplicationUtil.WIFICV4DIM, TIMER},
			{ApplicationUtil.dim2, ApplicationUtil.WIFIRELAYDIM2, ApplicationUtil.WIFICV4DIM2, TIMER | CUSTOM},
			{ApplicationUtil.dim3, ApplicationUtil.WIFIRELAYDIM3, ApplicationUtil.WIFICV4DIM3, TIMER | CUSTOM},
			{ApplicationUtil.dim4, ApplicationUtil.WIFIRELAYDIM4, ApplicationUtil.WIFICV4DIM4, TIMER | CUSTOM},
			{ApplicationUtil.dim5, ApplicationUtil.WIFIRELAYDIM5, null, TIMER | CUSTOM},
			{ApplicationUtil.dim8, ApplicationUtil.WIFIRELAYDIM8, null, TIMER | CUSTOM},
			{ApplicationUtil.dim12, ApplicationUtil.WIFIRELAYDIM12, null, TIMER | CUSTOM},
			{ApplicationUtil.dim16, ApplicationUtil.WIFIRELAYDIM16, null, TIMER | CUSTOM},
			{ApplicationUtil.dim24, ApplicationUtil.WIFIRELAYDIM24, null, TIMER | CUSTOM},
			{ApplicationUtil.wwnw, ApplicationUtil.WIFIRELAYWWNW, ApplicationUtil.WIFICV4WWNW, TIMER},
			{ApplicationUtil.wwnwcw, ApplicationUtil.WIFIRELAYWWNWCW, ApplicationUtil.WIFICV4WWNWCW, TIMER},
			{ApplicationUtil.rgb, ApplicationUtil.WIFIRELAYRGB, ApplicationUtil.WIFICV4RGB, TIMER | LOOP | CUSTOM},
			{ApplicationUtil.rgbw, ApplicationUtil.WIFIRELAYRGBW, ApplicationUtil.WIFICV4RGBW, TIMER | LOOP | CUSTOM},
			{ApplicationUtil.rgbwwnw, ApplicationUtil.WIFIRELAYRGBWWNW, null, TIMER | LOOP | CUSTOM},
			{"RGBm-SPI", ApplicationUtil.WIFIRELAYRGBmSPI, ApplicationUtil.WIFISPIRGBmSPI, TIMER | LOOP},
			{"RGBm-DMX", ApplicationUtil.WIFIRELAYRGBmDMX, ApplicationUtil.WIFIDMXRGBmDMX, TIMER | LOOP},
			{"DIMm-SPI", null, ApplicationUtil.WIFISPIDIMmSPI, TIMER | CUSTOM},
			{"DIMm-DMX", null, ApplicationUtil.WIFIDMXDIMmDMX, TIMER | CUSTOM},
	};

	/**
	 * Type names offered for each first type byte, in the order the type dialog shows them.
	 */
	private static final String[] CV4_TYPES = {"DIM", "DIM2", "DIM3", "DIM4", "WW/NW", "WW/NW/CW", "RGB", "RGBW"};
	private static final String[] SPI_TYPES = {"DIMm-SPI", "RGBm-SPI"};
	private static final String[] DMX_TYPES = {"DIMm-DMX", "RGBm-DMX"};
	private static final String[] RELAY_ONE_TYPES = {"DIM", "DIM2", "DIM3", "DIM4", "DIM5", "DIM8", "DIM12",
			"DIM16", "DIM24", "WW/NW", "WW/NW/CW", "RGB", "RGBW", "RGB+WW/NW"};
	private static final String[] RELAY_TWO_TYPES = {"RGBm-SPI"};
	private static final String[] RELAY_FOUR_TYPES = {"RGBm-DMX"};

	// 下拉设置的可选值
	private static final String[] FADE_TIMES = {"0", "1s", "2s", "3s", "4s", "5s", "6s", "7s", "8s"};
	// Same order as the rgb order codes 0 to 5 in SkyDanceController
	private static final String[] RGB_ORDERS = {"RGB", "RBG", "GRB", "GBR", "BRG", "BGR"};
	// Time base values, in the three slots of setRgbmDynamicPattermBaseTimeline
	private static final String[] JUMP_TIME_BASES = {"0.25s", "0.5s", "1s", "2s"};
	private static final String[] FLASH_TIME_BASES = {"50ms", "100ms", "200ms", "500ms"};
	private static final String[] FADE_TIME_BASES = {"0", "1/8", "1/4", "1/2", "1", "2", "3", "4"};

	private static final int ZONE_COUNT = 16;
	/**
	 * Row/column names are "row-column", rows 1 to 12 and columns 1 to 4; the byte holds the row
	 * in its high nibble and the column in its low one, so "3-2" is 0x32.
	 */
	private static final int ROW_COUNT = 12;
	private static final int COLUMN_COUNT = 4;

	/**
	 * System icons 1 to 80; 0 means none of them (the custom default icon). Numbers 28, 32, 36,
	 * 56 and 72 have no picture, and the icon screen leaves those cells empty.
	 */
	private static final int SYSTEM_ICON_COUNT = 80;
	private static final int CUSTOM_ICON_COUNT = 16;
	private static final int[] ICONS = {
			R.drawable.icon_custom_default,
			R.drawable.icon_1_color, R.drawable.icon_2_color, R.drawable.icon_3_color, R.drawable.icon_4_color,
			R.drawable.icon_5_color, R.drawable.icon_6_color, R.drawable.icon_7_color, R.drawable.icon_8_color,
			R.drawable.icon_9_color, R.drawable.icon_10_color, R.drawable.icon_11_color, R.drawable.icon_12_color,
			R.drawable.icon_13_color, R.drawable.icon_14_color, R.drawable.icon_15_color, R.drawable.icon_16_color,
			R.drawable.icon_17_scene, R.drawable.icon_18_scene, R.drawable.icon_19_scene, R.drawable.icon_20_scene,
			R.drawable.icon_21_scene, R.drawable.icon_22_scene, R.drawable.icon_23_scene, R.drawable.icon_24_scene,
			R.drawable.icon_25_scene, R.drawable.icon_26_scene, R.drawable.icon_27_scene, 0,
			R.drawable.icon_29_scene, R.drawable.icon_30_scene, R.drawable.icon_31_scene, 0,
			R.drawable.icon_33_scene, R.drawable.icon_34_scene, R.drawable.icon_35_scene, 0,
			R.drawable.icon_37_led, R.drawable.icon_38_led, R.drawable.icon_39_led, R.drawable.icon_40_led,
			R.drawable.icon_41_entity, R.drawable.icon_42_entity, R.drawable.icon_43_entity, R.drawable.icon_44_entity,
			R.drawable.icon_45_entity, R.drawable.icon_46_entity, R.drawable.icon_47_entity, R.drawable.icon_48_entity,
			R.drawable.icon_49_entity, R.drawable.icon_50_entity, R.drawable.icon_51_entity, R.drawable.icon_52_entity,
			R.drawable.icon_53_entity, R.drawable.icon_54_entity, R.drawable.icon_55_entity, 0,
			R.drawable.icon_57_entity, R.drawable.icon_58_entity, R.drawable.icon_59_entity, R.drawable.icon_60_entity,
			R.drawable.icon_61_light, R.drawable.icon_62_light, R.drawable.icon_63_light, R.drawable.icon_64_light,
			R.drawable.icon_65_light, R.drawable.icon_66_light, R.drawable.icon_67_light, R.drawable.icon_68_light,
			R.drawable.icon_69_light, R.drawable.icon_70_light, R.drawable.icon_71_light, 0,
			R.drawable.icon_73_cartoon, R.drawable.icon_74_cartoon, R.drawable.icon_75_cartoon, R.drawable.icon_76_cartoon,
			R.drawable.icon_77_cartoon, R.drawable.icon_78_cartoon, R.drawable.icon_79_cartoon, R.drawable.icon_80_cartoon,
	};

	/**
	 * Type bytes for matching a lamp under a WiFi-Relay, e.g. "RGBW" gives 01 14 83. A name with
	 * no relay code gives 00 00 00.
	 */
	public static byte[] constructDeviceTypeByteArray(String lampTypeName) {
		return constructDeviceType(lampTypeName, 1);
	}

	/**
	 * Type bytes for matching a WiFi-CV4, SPI or DMX controller, e.g. "RGBW" gives 41 14 C3 and
	 * "RGBm-SPI" 42 31 C0. A name that family lacks gives 00 00 00.
	 */
	public static byte[] constructDeviceTypeByteArray2(String lampTypeName) {
		return constructDeviceType(lampTypeName, 2);
	}

	private static byte[] constructDeviceType(String lampTypeName, int codeColumn) {
		byte[] deviceType = new byte[3];
		for (Object[] type : LAMP_TYPES) {
			if (type[0].equals(lampTypeName) && type[codeColumn] != null) {
				int code = Integer.parseInt((String) type[codeColumn], 16);
				deviceType[0] = (byte) (code >> 8);
				deviceType[1] = (byte) code;
				// Lamps under a WiFi-Relay have no loop lists: DataUtils queries none for them.
				deviceType[2] = (byte) (((Integer) type[3]).intValue() & (codeColumn == 1 ? ~LOOP : ~0));
				break;
			}
		}
		return deviceType;
	}

	/**
	 * Lamp type name for the first two type bytes in hex, e.g. "4231" gives "RGBm-SPI" and "010B"
	 * "DIM12". null for "0000" (not matched) and unknown codes.
	 */
	public static String getLampType(String deviceTypeHex) {
		if (deviceTypeHex == null) {
			return null;
		}
		for (Object[] type : LAMP_TYPES) {
			if (deviceTypeHex.equalsIgnoreCase((String) type[1])
					|| deviceTypeHex.equalsIgnoreCase((String) type[2])) {
				return (String) type[0];
			}
		}
		return null;
	}

	/**
	 * Type names that a controller of first type byte deviceTypeOne ("41", "42", "44", or a relay
	 * sub-controller's "01", "02", "04") can be matched to. Any other value offers every relay
	 * type.
	 */
	public static List<String> getLampTypeSettingsStrings(String deviceTypeOne) {
		String[] names;
		if (ApplicationUtil.WIFICV4DEVICETYPE.equals(deviceTypeOne)) {
			names = CV4_TYPES;
		} else if (ApplicationUtil.WIFISPIDEVICETYPE.equals(deviceTypeOne)) {
			names = SPI_TYPES;
		} else if (ApplicationUtil.WIFIDMXDEVICETYPE.equals(deviceTypeOne)) {
			names = DMX_TYPES;
		} else if (ApplicationUtil.WIFIRELAYDEVICETYPEONE.equals(deviceTypeOne)) {
			names = RELAY_ONE_TYPES;
		} else if (ApplicationUtil.WIFIRELAYDEVICETYPETWO.equals(deviceTypeOne)) {
			names = RELAY_TWO_TYPES;
		} else if (ApplicationUtil.WIFIRELAYDEVICETYPEFOUR.equals(deviceTypeOne)) {
			names = RELAY_FOUR_TYPES;
		} else {
			List<String> all = toList(RELAY_ONE_TYPES);
			all.addAll(toList(RELAY_TWO_TYPES));
			all.addAll(toList(RELAY_FOUR_TYPES));
			return all;
		}
		return toList(names);
	}

	/**
	 * Zones "1" to "16".
	 */
	public static List<String> getLampZoneSettingsStrings() {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= ZONE_COUNT; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	/**
	 * "0", then whole seconds with an "s"; DeviceListLampSetting strips the "s" before storing.
	 */
	public static List<String> getLampFadeTimeSettingsString() {
		return toList(FADE_TIMES);
	}

	public static List<String> getLampRgbOrderSettingsString() {
		return toList(RGB_ORDERS);
	}

	public static List<String> getModeStyleJumpTimeBaseSettingsString() {
		return toList(JUMP_TIME_BASES);
	}

	public static List<String> getModeStyleFlashTimeBaseSettingsString() {
		return toList(FLASH_TIME_BASES);
	}

	public static List<String> getModeStyleFadeTimeBaseSettingsString() {
		return toList(FADE_TIME_BASES);
	}

	/**
	 * "1-1", "1-2", ... "12-4", a row at a time.
	 */
	public static List<String> getRowColumnSettingsStrings() {
		List<String> list = new ArrayList<String>();
		for (int row = 1; row <= ROW_COUNT; row++) {
			for (int column = 1; column <= COLUMN_COUNT; column++) {
				list.add(row + "-" + column);
			}
		}
		return list;
	}

	/**
	 * "3-2" gives 0x32. Any name not in the list (an empty one too) gives 0.
	 */
	public static byte getRowColumnByte(String rowColumnName) {
		List<String> names = getRowColumnSettingsStrings();
		int index = names.indexOf(rowColumnName);
		if (index < 0) {
			return 0;
		}
		int row = index / COLUMN_COUNT + 1;
		int column = index % COLUMN_COUNT + 1;
		return (byte) ((row << 4) | column);
	}

	/**
	 * The row/column byte as read from the controller in hex, "32" gives "3-2". null for null, 00
	 * and values outside the list.
	 */
	public static String getRowColumnName(String rowColumnHex) {
		if (rowColumnHex == null) {
			return null;
		}
		int value = Integer.parseInt(rowColumnHex, 16);
		int row = (value >> 4) & 0x0F;
		int column = value & 0x0F;
		if (row < 1 || row > ROW_COUNT || column < 1 || column > COLUMN_COUNT) {
			return null;
		}
		return row + "-" + column;
	}

	/**
	 * The icon byte sent to the controller is the icon number itself: "81" gives 0x51.
	 */
	public static byte getIconByte(String iconIndex) {
		return (byte) Integer.parseInt(iconIndex);
	}

	/**
	 * Icon number from the icon byte in hex, "51" gives 81. -1 for null (not read yet).
	 */
	public static int getIconIndex(String iconHex) {
		if (iconHex == null) {
			return -1;
		}
		return Integer.parseInt(iconHex, 16);
	}

	/**
	 * Drawable for system icon index (1 to 80). 0, the five numbers without a picture and any
	 * other value give the custom default icon.
	 */
	public static int getIconImageResourse(int index) {
		if (index > 0 && index < ICONS.length && ICONS[index] != 0) {
			return ICONS[index];
		}
		return ICONS[0];
	}

	/**
	 * Cells of the system icon grid: "0" to "79", cell n showing icon n + 1.
	 */
	public static List<String> getIconSystemData() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < SYSTEM_ICON_COUNT; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	/**
	 * Sixteen empty custom icons, numbers 81 to 96, used until icon_custom_data.out exists.
	 */
	public static List<SceneEntity> getIconCustomData() {
		List<SceneEntity> list = new ArrayList<SceneEntity>();
		for (int i = 0; i < CUSTOM_ICON_COUNT; i++) {
			list.add(new SceneEntity());
		}
		return list;
	}

	private static List<String> toList(String[] values) {
		return new ArrayList<String>(Arrays.asList(values));
	}
}
