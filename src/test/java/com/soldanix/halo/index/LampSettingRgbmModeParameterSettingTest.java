/*
 * A Robolectric test of the RGBM mode parameter screen on an SPI controller. It changes the jump
 * time base, chase colour length, scan travel length and flow background red, then applies them.
 * It checks the root `Unit`, the toast count on a second apply, and the values shown after a
 * rescan.
 */
package com.soldanix.halo.index;

import static com.soldanix.halo.index.Settings.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.SeekBar;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LampSettingRgbmModeParameterSettingTest extends StandInTest {
	@Test
	public void rgbmParametersAreAppliedAndReadAgainAfterANewScan() throws Exception {
		standIn = Scan.standIn("4231/Halo-SPI");
		MainActivity main = Scan.mainActivity(1).get();
		LampSettingRgbmModeParameterSetting m = Settings.modeParameters(main, 0, LampSettingRgbmModeParameterSetting.class);
		assertEquals("1s", text(m, R.id.lamp_setting_rgbm_mode_parameter_setting_textview_jump_time_base));
		// The starting chase colour length of 10 is the value the presses below move.
		assertEquals("10", text(m, R.id.lamp_setting_rgbm_mode_parameter_setting_textview_chase_colorlength));

		m.findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_jump_time_base).performClick();
		Settings.pick("2s");
		m.findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_chase_colorlength).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Two presses of this control take the chase colour length from 10 to 12, checked below at
		// `colourLength[14]`.
		dialog.findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_back).performClick();
		dialog.findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_back).performClick();
		m.findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_travellength).performClick();
		// One press here gives the trip length of 99 asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_forward).performClick();
		m.findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flow_backcolor).performClick();
		// Red 200 is 0xC8, found at byte 6 of the 12-byte background, with every other byte zero.
		ShadowDialog.getLatestDialog().<SeekBar>findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_seekbar_red).setProgress(200);
		m.findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_apply).performClick();
		Scan.waitForQueries();

		ControllerStandIn.Unit lamp = standIn.controller(0).root;
		assertEquals("C80A04", ControllerStandIn.hex(lamp.timeBase));
		assertEquals(12, lamp.colourLength[7 * 2]);
		assertEquals(99, lamp.tripLength[0]);
		assertEquals("000000000000C80000000000", ControllerStandIn.hex(lamp.background));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// applying again says so once more, not once per earlier press
		int toasts = ShadowToast.shownToastCount();
		m.findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_apply).performClick();
		Scan.waitForQueries();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// a new scan finds the controller again: the screen asks it again and shows what it keeps
		main.findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(main, 1);
		m = Settings.modeParameters(main, 0, LampSettingRgbmModeParameterSetting.class);
		assertEquals("2s", text(m, R.id.lamp_setting_rgbm_mode_parameter_setting_textview_jump_time_base));
		assertEquals("12", text(m, R.id.lamp_setting_rgbm_mode_parameter_setting_textview_chase_colorlength));
		// The 99 set through the dialog is shown again as text after the rescan.
		assertEquals("99", text(m, R.id.lamp_setting_rgbm_mode_parameter_setting_textview_scan_travellength));
	}
}
