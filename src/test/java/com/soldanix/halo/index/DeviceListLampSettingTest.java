/*
 * Robolectric tests of the lamp setting screen `DeviceListLampSetting` and of the row/column and
 * icon screens it starts, run on three controller specs. Each test changes settings through the
 * `Settings` helpers and dialogs, saves or matches, and waits for queries. It then checks the
 * fields of the controller's `Unit` and, after a rescan, that the screen opened again shows the
 * saved values. Row indices in `Settings.open` count from zero and `lamp(n)` counts from one, so
 * row 1 is `lamp(2)`.
 */
package com.soldanix.halo.index;

import static com.soldanix.halo.index.Settings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceListLampSettingTest extends StandInTest {
	@Test
	public void cv4SettingsSavedReachTheControllerAndShowAgainAfterANewScan() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		MainActivity main = Scan.mainActivity(1).get();
		ActivityController<DeviceListLampSetting> screen = Settings.open(main, 0, 0);
		DeviceListLampSetting s = screen.get();
		s.findViewById(R.id.device_list_lamp_setting_relativeLayout_on_fade_time).performClick();
		// Picking "5s" for the on fade time is checked later as `onFade` 5.
		Settings.pick("5s");
		s.findViewById(R.id.device_list_lamp_setting_togglebutton_high_pwm_frequency).performClick();
		// the row/column screen: back returns to this screen, a tap picks
		s.findViewById(R.id.device_list_lamp_setting_relativelayout_row_column).performClick();
		LampSettingRowColumnSetting rowColumn = Settings.next(s, LampSettingRowColumnSetting.class).get();
		rowColumn.findViewById(R.id.lamp_setting_row_column_setting_linearlayout_back).performClick();
		assertTrue(rowColumn.isFinishing());
		// A null next intent means pressing back started no other screen.
		assertNull(shadowOf(rowColumn).getNextStartedActivity());
		s.findViewById(R.id.device_list_lamp_setting_relativelayout_row_column).performClick();
		// The row/column screen is started a second time, and "3-2" is picked on it.
		Settings.pickRowColumn(Settings.next(s, LampSettingRowColumnSetting.class).get(), "3-2");
		s.findViewById(R.id.device_list_lamp_setting_relativelayout_lamp_icon).performClick();
		LampSettingIconSetting icons = Settings.next(s, LampSettingIconSetting.class).get();
		// Grid position 19 counts from zero, so it is saved as icon 20 and shown later as
		// `icon_20_scene`.
		icons.<GridView>findViewById(R.id.lamp_setting_icon_setting_mygridview_system).performItemClick(null, 19, 19);
		icons.findViewById(R.id.lamp_setting_icon_setting_linearlayout_back).performClick();
		// The lamp screen is paused and resumed, as on returning from the row/column and icon
		// screens, before the name is typed.
		screen.pause().resume();
		((EditText) s.findViewById(R.id.device_list_lamp_setting_edittext_lamp_name)).setText("Desk");
		s.findViewById(R.id.device_list_lamp_setting_button_save_advanced_setting).performClick();
		Scan.waitForQueries();

		ControllerStandIn.Unit lamp = standIn.controller(0).root;
		assertEquals("Desk", lamp.name);
		// "3-2" is stored as 0x32, the first figure in the high nibble and the second in the low;
		// "2-1" below becomes 0x21 the same way.
		assertEquals(0x32, lamp.rowColumn);
		assertEquals(20, lamp.icon);
		assertEquals(5, lamp.onFade);
		assertTrue(lamp.highPwm);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(main, 1);
		// After the rescan the main list must show exactly this one entry, with the lamp's saved
		// name.
		assertEquals(Arrays.asList("Halo-CV4: Desk"), Scan.listed(main));
		s = Settings.open(main, 0, 0).get();
		assertEquals("3-2", text(s, R.id.device_list_lamp_setting_textview_row_column));
		// `getCreatedFromResId` gives the resource the shown drawable was made from, so the saved
		// icon is checked by its id.
		assertEquals(R.drawable.icon_20_scene, shadowOf(s.<ImageView>findViewById(R.id.device_list_lamp_setting_imageview_lamp_icon).getDrawable()).getCreatedFromResId());
		assertEquals("5s", text(s, R.id.device_list_lamp_setting_textview_on_fade_time));
		assertTrue(s.<ToggleButton>findViewById(R.id.device_list_lamp_setting_togglebutton_high_pwm_frequency).isChecked());
	}

	@Test
	public void relayLampMatchSendsTypeAndZoneAndItsNameAndRowColumnStayWithThatLamp() throws Exception {
		standIn = Scan.standIn("C00C:0101,0113/Halo-Relay");
		MainActivity main = Scan.mainActivity(1).get();
		ActivityController<DeviceListLampSetting> screen = Settings.open(main, 0, 1);
		DeviceListLampSetting s = screen.get();
		// The zone text before any change is the same "0200" the match frame carries below.
		assertEquals("0200", text(s, R.id.device_list_lamp_setting_textview_zone_controller_id));

		s.findViewById(R.id.device_list_lamp_setting_relativelayout_typesetting).performClick();
		Settings.pick("RGBW");
		s.findViewById(R.id.device_list_lamp_setting_button_match_type_and_zone).performClick();
		Scan.waitForQueries();
		// The last frame from `frames(0x30)` is sliced at the same offsets `StaticColorTest` uses
		// for its first two groups.
		List<byte[]> match = standIn.controller(0).frames(0x30);
		byte[] frame = match.get(match.size() - 1);
		assertEquals("011483", ControllerStandIn.hex(Arrays.copyOfRange(frame, 6, 9)));
		assertEquals("0200", ControllerStandIn.hex(Arrays.copyOfRange(frame, 13, 15)));
		// The lamp's stored type must equal the type bytes carried by the frame.
		assertEquals("011483", ControllerStandIn.hex(standIn.controller(0).lamp(2).type));
		assertEquals("Matched", ShadowToast.getTextOfLatestToast());

		s.findViewById(R.id.device_list_lamp_setting_relativelayout_row_column).performClick();
		Settings.pickRowColumn(Settings.next(s, LampSettingRowColumnSetting.class).get(), "2-1");
		// Pause and resume follow the row/column screen here as well, before the name is typed.
		screen.pause().resume();
		((EditText) s.findViewById(R.id.device_list_lamp_setting_edittext_lamp_name)).setText("Shelf");
		s.findViewById(R.id.device_list_lamp_setting_button_save_icon_and_name).performClick();
		Scan.waitForQueries();
		assertEquals("Shelf", standIn.controller(0).lamp(2).name);
		assertEquals(0x21, standIn.controller(0).lamp(2).rowColumn);

		// the next lamp's screen shows and saves its own row/column, not the one picked above
		DeviceListLampSetting first = Settings.open(main, 0, 0).get();
		// Row 0 shows an empty row/column, and saving it must store 0 for lamp(1), not the "2-1"
		// picked for lamp(2).
		assertEquals("", text(first, R.id.device_list_lamp_setting_textview_row_column));
		first.findViewById(R.id.device_list_lamp_setting_button_save_icon_and_name).performClick();
		Scan.waitForQueries();
		assertEquals(0, standIn.controller(0).lamp(1).rowColumn);

		main.findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(main, 1);
		// Both lamps are listed in row order, with only lamp 2 renamed.
		assertEquals(Arrays.asList("Halo-Relay: 1.Lamp1, 2.Shelf"), Scan.listed(main));
		s = Settings.open(main, 0, 1).get();
		assertEquals("RGBW", text(s, R.id.device_list_lamp_setting_textview_lamp_type));
		assertEquals("0200", text(s, R.id.device_list_lamp_setting_textview_zone_controller_id));
		assertEquals("2-1", text(s, R.id.device_list_lamp_setting_textview_row_column));
		// saving the name again keeps the lamp's row/column
		s.findViewById(R.id.device_list_lamp_setting_button_save_icon_and_name).performClick();
		Scan.waitForQueries();
		// After the rescan and a second save, lamp(2) still holds 0x21.
		assertEquals(0x21, standIn.controller(0).lamp(2).rowColumn);
	}

	@Test
	public void spiPixelLengthOutOfRangeIsRefusedAndChipTypeIsSaved() throws Exception {
		standIn = Scan.standIn("4231/Halo-SPI");
		MainActivity main = Scan.mainActivity(1).get();
		DeviceListLampSetting s = Settings.open(main, 0, 0).get();
		assertEquals("RGB-SPI", text(s, R.id.device_list_lamp_setting_textview_lamp_type));
		// The SPI lamp starts at pixel length 170, the value that must survive the refused input
		// below.
		assertEquals("170", text(s, R.id.device_list_lamp_setting_textview_pixel_length));

		s.findViewById(R.id.device_list_lamp_setting_relativelayout_pixel_length).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.lamp_pixel_length_setting_dialog_edittext_pixellength)).setText("1281");
		dialog.findViewById(R.id.lamp_pixel_length_setting_dialog_textview_cancel).performClick();
		assertEquals("The pixel length must be 8 to 1280", ShadowToast.getTextOfLatestToast());
		// The refused value leaves the screen at 170, and the saved `totalLength` below is still
		// 170.
		assertEquals("170", text(s, R.id.device_list_lamp_setting_textview_pixel_length));
		s.findViewById(R.id.device_list_lamp_setting_relativelayout_chip_type).performClick();
		// The TM1809 choice is checked after saving as `chipType` 0x02.
		ShadowDialog.getLatestDialog().findViewById(R.id.lamp_chip_type_setting_dialog_textview_tm1809).performClick();
		s.findViewById(R.id.device_list_lamp_setting_relativelayout_rgb_order).performClick();
		Settings.pick("GBR");
		s.findViewById(R.id.device_list_lamp_setting_button_save_advanced_setting).performClick();
		Scan.waitForQueries();

		ControllerStandIn.Unit lamp = standIn.controller(0).root;
		assertEquals(170, lamp.totalLength);
		assertEquals(0x02, lamp.chipType);
		assertEquals(3, lamp.rgbOrder);
	}
}
