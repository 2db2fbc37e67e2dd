/*
 * Robolectric tests of the loop tab in a lamp's ModuleActivity. They build entries with the plus,
 * colour, style, speed and direction controls and send them with play. They clear the list with
 * minus, read entries back or import them through the overflow menu, and export a loop to a file.
 * openLoopTab scans with the given specs and calls showLoopTab. showLoopTab opens the named
 * controller's first lamp, taps the loop tab and keeps tab and list in fields used by row, tap and
 * overflow. ControllerStandIn's loops and now show what the controller stored and is playing.
 */
package com.soldanix.halo.fragment.loop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;
import com.soldanix.halo.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoopFragmentTest extends StandInTest {
	private View tab;
	private ListView list;
	private MainActivity main;
	private ActivityController<ModuleActivity> module;

	/** Scans, then shows the named controller's loop tab. */
	private void openLoopTab(String name, String... specs) throws Exception {
		standIn = Scan.standIn(specs);
		// One spec per controller, so specs.length is the row count to wait for.
		main = Scan.mainActivity(specs.length).get();
		showLoopTab(name);
	}

	/** Opens the first lamp of the named controller and taps its loop tab; list is loop 1's page. */
	private void showLoopTab(String name) {
		module = Scan.openLamp(main, Scan.rowOf(main, name), 0);
		module.get().findViewById(R.id.rb_loop).performClick();
		Scan.idleUntil(0, () -> true);
		// Fetched again on every call, because a new ModuleActivity has new views and the old
		// fields would point at a destroyed screen.
		tab = module.get().getSupportFragmentManager().findFragmentById(R.id.second_activity_tab_fragment_ll_content).getView();
		list = ((ViewPager) tab.findViewById(R.id.optionViewPager)).getChildAt(0).findViewById(R.id.optionListView);
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private void tap(int id) {
		tab.findViewById(id).performClick();
	}

	private void overflow(int item) {
		tap(R.id.overflow);
		// The overflow menu is a popup window, so its list is found through the application's
		// latest PopupWindow, not the tab's views.
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.common_popup_window_listview_listView);
		menu.performItemClick(null, item, item);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private int created(View image) {
		Drawable drawable = ((ImageView) image).getDrawable();
		// Returns 0 when there is no drawable, so a missing image fails the resource comparison
		// instead of throwing.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void anEntryWithAChosenColourStyleAndSpeedIsSentPlayedAndReadBack() throws Exception {
		// The specs list the relay first, so Cv4 is controller(1) in ControllerStandIn, while its
		// row is found by name.
		openLoopTab("Cv4", "C00C:0101,0113/Relay", "4114/Cv4");
		tap(R.id.plusBtn);
		row(0).findViewById(R.id.colors).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		colours.findViewById(R.id.dynamic11).performClick();
		colours.findViewById(R.id.cancel).performClick();
		row(0).findViewById(R.id.style).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.flash).performClick();
		row(0).findViewById(R.id.speed).performClick();
		Dialog speed = ShadowDialog.getLatestDialog();
		((SeekBar) speed.findViewById(R.id.speedSeekBar)).setProgress(7);
		speed.findViewById(R.id.speedcancle).performClick();
		tap(R.id.playBtn);
		ControllerStandIn.Controller cv4 = standIn.controller(1);
		// Waits for both mode C1 and the load-success toast, so the loop is stored before it is
		// checked. A timeout is caught by the assertions that follow.
		Scan.idleUntil(5000, () -> cv4.root.now.pattern == 0xC1 && text(R.string.load_success).equals(ShadowToast.getTextOfLatestToast()));

		// loop 1 with one entry: dynamic colour 11 (0x41 + 10), flash (2), speed 8, runtime 1; then mode C1 plays it
		assertArrayEquals(new byte[]{0x11, 0x4B, 0x02, 0x08, 0x01}, Arrays.copyOf(cv4.root.loops[1], 5));
		assertEquals(0xC1, cv4.root.now.pattern);

		tap(R.id.minusBtn);
		// minus only empties the local list, so the read below must restore the entry from the
		// controller.
		assertEquals(0, list.getAdapter().getCount());
		// Overflow item 0 reads the loop back, item 1 imports and item 2 exports, as this class
		// uses them.
		overflow(0);
		Scan.idleUntil(5000, () -> list.getAdapter().getCount() == 1);
		assertEquals(text(R.string.read_success), ShadowToast.getTextOfLatestToast());
		assertEquals("8", ((TextView) row(0).findViewById(R.id.speed)).getText().toString());
		// The style image shows flash, read back from style byte 02.
		assertEquals(R.drawable.index_bg_icon_modeparameterflash12x, created(row(0).findViewById(R.id.style)));

		// the lamp's screen closed and opened again reads into its own list
		module.pause().stop().destroy();
		// A fresh ModuleActivity and fragment; showLoopTab rebinds tab and list, so the read must
		// fill the new screen's list.
		showLoopTab("Cv4");
		tap(R.id.minusBtn);
		overflow(0);
		assertTrue(Scan.idleUntil(5000, () -> list.getAdapter().getCount() == 1));
	}

	@Test
	public void anSpiLampsDirectionReadsBackAsChosen() throws Exception {
		openLoopTab("Spi", "4231/Spi");
		tap(R.id.plusBtn);
		row(0).findViewById(R.id.direction).performClick();
		Dialog direction = ShadowDialog.getLatestDialog();
		direction.findViewById(R.id.arrow72).performClick();
		direction.findViewById(R.id.cancle).performClick();
		tap(R.id.playBtn);
		ControllerStandIn.Controller spi = standIn.controller(0);
		Scan.idleUntil(5000, () -> spi.root.now.pattern == 0xC1);
		// Byte 2 of loop 1 is 0xC0 after choosing arrow72.
		assertEquals((byte) 0xC0, spi.root.loops[1][2]);

		// the direction byte's top bit is set: read back, it must still be direction 6
		tap(R.id.minusBtn);
		overflow(0);
		Scan.idleUntil(5000, () -> list.getAdapter().getCount() == 1);
		// This image passes only if the set top bit does not change the direction read back.
		assertEquals(R.drawable.mode_bg_arrow_eight, created(row(0).findViewById(R.id.directionImageView)));
	}

	@Test
	public void aLoopExportedToAFileImportsBack() throws Exception {
		openLoopTab("Cv4", "4114/Cv4");
		tap(R.id.plusBtn);
		tap(R.id.plusBtn);
		// Exports the two entries just added, through overflow item 2.
		overflow(2);
		Dialog export = ShadowDialog.getLatestDialog();
		((EditText) export.findViewById(R.id.modelist_rgb_export_file_dialog_edittext_filename)).setText("evening");
		export.findViewById(R.id.modelist_rgb_export_file_dialog_ok).performClick();
		assertEquals(text(R.string.export_success), ShadowToast.getTextOfLatestToast());
		// Written under SD_PATH in skydance/looplist/rgbrgbw as the entered name plus .out.
		assertTrue(new File(ApplicationUtil.SD_PATH, "skydance/looplist/rgbrgbw/evening.out").isFile());

		tap(R.id.minusBtn);
		tap(R.id.minusBtn);
		assertEquals(0, list.getAdapter().getCount());
		overflow(1);
		Dialog files = ShadowDialog.getLatestDialog();
		ListView names = files.findViewById(R.id.modelist_rgb_import_file_dialog_sListView);
		// Row 0 of the file list is checked to be the name just exported before it is chosen.
		View name = names.getAdapter().getView(0, null, names);
		assertEquals("evening", ((TextView) name.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_textview_filename)).getText().toString());
		name.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_linearLayout_item).performClick();
		files.findViewById(R.id.modelist_rgb_import_file_dialog_textview_ok).performClick();
		assertEquals(text(R.string.import_success), ShadowToast.getTextOfLatestToast());
		// Import restores both exported entries into the emptied list.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void removingFromAnEmptyLoopLeavesItEmptyAndSendsNothing() throws Exception {
		openLoopTab("Cv4", "4114/Cv4");
		int framesBefore = standIn.controller(0).frames.size();
		assertEquals(0, list.getAdapter().getCount());
		tap(R.id.minusBtn);
		// The condition is never true, so this runs the looper for 300 ms, giving any frame that
		// minus might send time to reach ControllerStandIn.
		Scan.idleUntil(300, () -> false);
		assertEquals(0, list.getAdapter().getCount());
		// The unchanged frame count shows minus on an empty loop sent nothing.
		assertEquals(framesBefore, standIn.controller(0).frames.size());
	}
}
