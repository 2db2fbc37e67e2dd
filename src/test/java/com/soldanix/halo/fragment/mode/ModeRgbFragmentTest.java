package com.soldanix.halo.fragment.mode;

import static com.soldanix.halo.fragment.mode.ModeScreens.drag;
import static com.soldanix.halo.fragment.mode.ModeScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeRgbFragmentTest extends StandInTest {
	@Test
	public void aPatternScrolledToPlaysAtTheSpeedSetAndPausesAndAChangedModeListIsSentAndShown() throws Exception {
		standIn = Scan.standIn("4114/Cv4");
		ControllerStandIn.Unit lamp = standIn.controller(0).root;
		ActivityController<ModuleActivity> module = ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0);
		View screen = ModeScreens.shown(module);
		final ListView patterns = screen.findViewById(R.id.lv_mode_rgb);
		// The adapter is set only once the patterns have been read, so this waits for it, with a
		// limit of 2000.
		Scan.idleUntil(2000, () -> patterns.getAdapter() != null);
		assertEquals("5 patterns of the lamp, 3 blank rows above and below", 11, patterns.getAdapter().getCount());

		// before any scroll, the speed bar plays pattern 1, the one shown under the marker
		drag((SeekBar) screen.findViewById(R.id.seekBar1), 4);
		// Only the bar is dragged and play is not pressed, yet pattern 1 arrives, so the speed bar
		// alone sends the marked pattern.
		Scan.waitForQueries();
		assertEquals(1, lamp.now.pattern);

		// pattern 3 scrolled under the marker, then the speed dragged to 10
		patterns.setSelection(2);
		Scan.idleUntil(0, () -> true);
		// setSelection alone is not taken as a scroll here; the idle event passed straight to the
		// list's listener is what makes the tab read the row under the marker.
		shadowOf(patterns).getOnScrollListener().onScrollStateChanged(patterns, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drag((SeekBar) screen.findViewById(R.id.seekBar1), 9);
		screen.findViewById(R.id.bt_mode_play).performClick();
		Scan.waitForQueries();
		assertEquals(3, lamp.now.pattern);
		// Progress 9 arrives as speed 10, so the stored speed is the bar's progress plus one.
		assertEquals(10, lamp.now.speed);
		assertEquals(255, lamp.now.brightness);
		// The tab was already playing after the speed drags, so the play tap toggles to paused
		// while still sending pattern and speed.
		assertFalse("paused", lamp.now.playing);

		ModeListRgbActivity list = ModeScreens.modeList(module);
		// The module is paused and stopped as if covered by the list, so the later restart runs
		// the tab's refresh.
		module.pause().stop();
		ListView rows = list.findViewById(R.id.modelist_rgb_activity_listview);
		assertEquals(5, rows.getAdapter().getCount());
		// row 1 becomes dynamic colour 8, fading, run 5 times; a row is added
		row(rows, 0).findViewById(R.id.modelist_rgb_listview_item_linearlayout_colors).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dynamic8).performClick();
		row(rows, 0).findViewById(R.id.modelist_rgb_listview_item_linearlayout_style).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fade).performClick();
		row(rows, 0).findViewById(R.id.modelist_rgb_listview_item_textview_runtimes).performClick();
		Dialog runs = ShadowDialog.getLatestDialog();
		runs.findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_back).performClick();
		// Back is tapped twice on the run-count dialog, which leaves row 1 at 5 runs.
		runs.findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_back).performClick();
		list.findViewById(R.id.modelist_rgb_activity_button_plus).performClick();
		list.findViewById(R.id.modelist_rgb_activity_button_play).performClick();
		Scan.waitForQueries();

		// 6 patterns: dynamic 8 fading, static 2, dynamic 1 jumping, 5 flashing, 9 fading, the new static 1 jumping
		assertEquals("06" + "4803" + "0200" + "4101" + "4502" + "4903" + "0101",
				ControllerStandIn.hex(Arrays.copyOf(lamp.commonPatterns, 13)));
		assertEquals("050303030305", ControllerStandIn.hex(Arrays.copyOf(lamp.bigLoop, 6)));
		assertEquals("the mode list playing", 0xCF, lamp.now.pattern);

		list.finish();
		// restart, start and resume bring the module back to the front, as when the list closes.
		module.restart().start().resume();
		Scan.idleUntil(0, () -> true);
		// 12 is now six patterns plus the six padding rows.
		assertEquals("the mode tab lists what the lamp now has", 12, patterns.getAdapter().getCount());
	}
}
