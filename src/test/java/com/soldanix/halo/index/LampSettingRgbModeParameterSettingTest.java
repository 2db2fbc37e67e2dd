/*
 * A Robolectric test that sets the flash and fade time bases of the relay controller's second lamp
 * and applies them. It checks both lamps' stored time bases, that each apply shows one toast, and
 * the values the screen reads after a rescan.
 */
package com.soldanix.halo.index;

import static com.soldanix.halo.index.Settings.text;
import static org.junit.Assert.assertEquals;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LampSettingRgbModeParameterSettingTest extends StandInTest {
	@Test
	public void relayRgbLampTimeBasesAreAppliedToThatLampAndReadAgainAfterANewScan() throws Exception {
		standIn = Scan.standIn("C00C:0101,0113/Halo-Relay");
		MainActivity main = Scan.mainActivity(1).get();
		// Row 1 counts from zero, so the screen works on `lamp(2)`.
		LampSettingRgbModeParameterSetting m = Settings.modeParameters(main, 1, LampSettingRgbModeParameterSetting.class);
		assertEquals("100ms", text(m, R.id.lamp_setting_rgb_mode_parameter_setting_textivew_flash_time_base));

		m.findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_flash_time_base).performClick();
		Settings.pick("500ms");
		m.findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_fade_time_base).performClick();
		Settings.pick("1/8");
		m.findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_apply).performClick();
		Scan.waitForQueries();
		assertEquals("643201", ControllerStandIn.hex(standIn.controller(0).lamp(2).timeBase));
		// lamp(1) holds a different time base, showing that apply changed only the opened lamp.
		assertEquals("640A04", ControllerStandIn.hex(standIn.controller(0).lamp(1).timeBase));
		// each press of apply says so once, not once per earlier press
		int toasts = ShadowToast.shownToastCount();
		m.findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_apply).performClick();
		Scan.waitForQueries();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		main.findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(main, 1);
		// The screen is opened again after the rescan and must show the picked values.
		m = Settings.modeParameters(main, 1, LampSettingRgbModeParameterSetting.class);
		assertEquals("500ms", text(m, R.id.lamp_setting_rgb_mode_parameter_setting_textivew_flash_time_base));
		assertEquals("1/8", text(m, R.id.lamp_setting_rgb_mode_parameter_setting_textivew_fade_time_base));
	}
}
