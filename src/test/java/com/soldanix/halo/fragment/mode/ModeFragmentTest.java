package com.soldanix.halo.fragment.mode;

import static com.soldanix.halo.fragment.mode.ModeScreens.drag;
import static com.soldanix.halo.fragment.mode.ModeScreens.row;
import static com.soldanix.halo.fragment.mode.ModeScreens.turn;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;
import com.soldanix.halo.dialog.ModeHoldTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeFragmentTest extends StandInTest {
	@Test
	public void aDim2StepAddedAndEditedIsSentWithItsModeWhenPlayed() throws Exception {
		standIn = Scan.standIn("4102/Dim2");
		View screen = ModeScreens.shown(ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0));
		ListView steps = ((ViewPager) screen.findViewById(R.id.mode_viewpager)).getChildAt(0).findViewById(R.id.mode_tab_listview);
		assertEquals("the step read from the lamp", 1, steps.getAdapter().getCount());

		screen.findViewById(R.id.bt_mode_plus).performClick();
		row(steps, 1).findViewById(R.id.bt_mode_tab_color).performClick();
		Dialog colour = ShadowDialog.getLatestDialog();
		GridView channels = colour.findViewById(R.id.gv_mode_dialog);
		// Channel 1 is dragged to 50 and is stored as 127 (7F), which matches 50 × 255 / 100
		// rounded down.
		drag((SeekBar) row(channels, 0).findViewById(R.id.seekbar_mode_dialog_gridview_item), 50);
		colour.findViewById(R.id.bt_mode_dialog_ok).performClick();

		row(steps, 1).findViewById(R.id.tv_mode_tab_holdtime).performClick();
		ModeHoldTimeDialog hold = (ModeHoldTimeDialog) ShadowDialog.getLatestDialog();
		// The three pickers set minutes, seconds and tenths, so 1, 30 and 5 read as 0:01:30.5,
		// which is 905 tenths of a second.
		turn((NumberPicker) hold.findViewById(R.id.minutePicker), 1);
		turn((NumberPicker) hold.findViewById(R.id.secondPicker), 30);
		turn((NumberPicker) hold.findViewById(R.id.unitPicker), 5);
		assertEquals("0:01:30.5", ((TextView) row(steps, 1).findViewById(R.id.tv_mode_tab_holdtime)).getText().toString());

		screen.findViewById(R.id.bt_mode_play_pause).performClick();
		Scan.waitForQueries();
		ControllerStandIn.Unit lamp = standIn.controller(0).root;
		Map<Integer, byte[]> mode1 = lamp.customSteps.get(1);
		// Two steps in mode 1: the one read from the lamp and the one added. In the hex below, 905
		// is 0x0389 and appears low byte first as 8903.
		assertEquals(2, lamp.customTotal[1]);
		// (2 steps << 4) | mode 1, step 2, hold 905 tenths, fade 10 tenths, channels 127 and 0
		assertEquals("2102890300" + "0A0000" + "7F00", ControllerStandIn.hex(mode1.get(2)));
		assertEquals("first custom mode playing", 0x81, lamp.now.pattern);
	}

	@Test
	public void stepsImportedFromAFileAreTheOnesEditedAndPlayed() throws Exception {
		standIn = Scan.standIn("4102/Dim2");
		View screen = ModeScreens.shown(ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0));
		ListView steps = ((ViewPager) screen.findViewById(R.id.mode_viewpager)).getChildAt(0).findViewById(R.id.mode_tab_listview);
		// Overflow entry 2 is export: the single read step is saved as "one step" before the list
		// is changed.
		ModeScreens.menu(screen.findViewById(R.id.overflow), 2);
		ModeScreens.export("one step");
		// Two steps are added so the list differs from the file; the import must bring it back to
		// one step, not append to it.
		screen.findViewById(R.id.bt_mode_plus).performClick();
		screen.findViewById(R.id.bt_mode_plus).performClick();
		ModeScreens.menu(screen.findViewById(R.id.overflow), 1);
		ModeScreens.choose("one step");
		assertEquals(1, steps.getAdapter().getCount());

		screen.findViewById(R.id.bt_mode_plus).performClick();
		assertEquals(2, steps.getAdapter().getCount());
		screen.findViewById(R.id.bt_mode_play_pause).performClick();
		Scan.waitForQueries();
		assertEquals("the imported step and the one added", 2, standIn.controller(0).root.customTotal[1]);
	}

	@Test
	public void aDimmSpiStepOfAllItsLampsIsEditedOnTheLastPageAndSent() throws Exception {
		standIn = Scan.standIn("4211/Spi");
		View screen = ModeScreens.shown(ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0));
		ListView steps = ((ViewPager) screen.findViewById(R.id.mode_viewpager)).getChildAt(0).findViewById(R.id.mode_tab_listview);
		screen.findViewById(R.id.bt_mode_plus).performClick();
		row(steps, 1).findViewById(R.id.bt_mode_tab_color).performClick();
		Dialog lamps = ShadowDialog.getLatestDialog();
		// The dialog opens on page 1, so six forward taps reach page 7. With 24 lamps left there,
		// the six earlier pages hold 216 lamps, 36 each.
		for (int page = 1; page < 7; page++) {
			lamps.findViewById(R.id.iv_page_forward).performClick();
		}
		GridView seventh = lamps.findViewById(R.id.gv_mode_dialog);
		assertEquals("lamps 217 to 240", 24, seventh.getAdapter().getCount());
		// Item 23 is the last lamp of the page, lamp 240; selecting it is what lets the dim8 bar
		// set its level.
		seventh.performItemClick(row(seventh, 23), 23, 23);
		drag((SeekBar) lamps.findViewById(R.id.seekBar_mode_dim8), 40);
		lamps.findViewById(R.id.bt_mode_dialog_ok).performClick();

		screen.findViewById(R.id.bt_mode_play_pause).performClick();
		Scan.waitForQueries();
		byte[] step = standIn.controller(0).root.customSteps.get(1).get(2);
		// The last byte, index 247, is lamp 240, and 40 × 255 / 100 rounded down gives 102.
		assertEquals("8 bytes and 240 lamps", 248, step.length);
		assertEquals("lamp 240 at 40%", 102, step[247] & 0xFF);
		assertEquals(0x81, standIn.controller(0).root.now.pattern);
	}
}
