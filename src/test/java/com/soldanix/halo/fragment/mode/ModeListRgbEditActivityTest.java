/*
 * Exercises the screen that edits one mode-list entry, reached from the mode list's overflow menu
 * through editScreen. One test previews and plays a custom colour on a lamp of the second of two
 * controllers, checking that preview frames and the stored step reach only that controller.
 * Another blackens the only colour of a dynamic group and checks the colour shown when the group
 * is picked again. A third recreates the activity while its dynamic tab is open and expects the
 * static tab back with its view built.
 */
package com.soldanix.halo.fragment.mode;

import static com.soldanix.halo.fragment.mode.ModeScreens.drag;
import static com.soldanix.halo.fragment.mode.ModeScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;
import com.soldanix.halo.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeListRgbEditActivityTest extends StandInTest {
	@Test
	public void aCustomColourIsPreviewedOnItsOwnLampAndPlayedThere() throws Exception {
		standIn = Scan.standIn("4114/A", "4114/B");
		// the lamp of the second row, whose controller is not the first of the list
		ActivityController<ModuleActivity> module = ModeScreens.modeTab(Scan.mainActivity(2).get(), 1, 0);
		// Both controllers are looked up by the address the app holds for its rows 2 and 1, so
		// lamp is the controller whose lamp was opened.
		ControllerStandIn.Controller lamp = standIn.controller(ApplicationUtil.controllersList.get(1).getIp());
		ControllerStandIn.Controller other = standIn.controller(ApplicationUtil.controllersList.get(0).getIp());
		ModeListRgbEditActivity edit = editScreen(module).get();
		edit.findViewById(R.id.modelist_rgb_edit_activity_tv_custom).performClick();
		// Idling once with a condition that is already true lets posted work, such as the fragment
		// switch, run before views are searched.
		Scan.idleUntil(0, () -> true);
		ViewPager pages = edit.findViewById(R.id.modelist_rgb_edit_custom_fragment_viewpager);
		ListView steps = pages.getChildAt(0).findViewById(R.id.mode_tab_listview);
		row(steps, 0).findViewById(R.id.modelist_rgb_edit_custom_listview_item_imageview).performClick();
		Dialog colour = ShadowDialog.getLatestDialog();
		// Tapping G opens a second dialog holding the green bar, hence the fresh getLatestDialog;
		// colour still refers to the first dialog, whose OK is tapped later.
		colour.findViewById(R.id.modelist_rgb_edit_custom_color_dialog_bt_g).performClick();
		drag((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_rgbrgbm_g), 50);
		Scan.waitForQueries();
		// Only frames sent with code 0x01 count as previews. The newest one holds the colour after
		// the drag, and its hex characters 36 to 49 are bytes 18 to 24.
		List<byte[]> previews = lamp.frames(0x01);
		assertEquals("FF7FFF0000FF00", ControllerStandIn.hex(previews.get(previews.size() - 1)).substring(36, 50));
		assertEquals("no preview on the other controller", 0, other.frames(0x01).size());

		colour.findViewById(R.id.modelist_rgb_edit_custom_color_dialog_ok).performClick();
		edit.findViewById(R.id.modelist_rgb_edit_custom_fragment_button_play).performClick();
		Scan.waitForQueries();
		// mode 1, 1 step: hold and fade as read, R 255, G 127, B 255, W as read
		assertEquals("1101" + "0A0000" + "0A0000" + "FF7FFFFF", ControllerStandIn.hex(lamp.root.customSteps.get(1).get(1)));
		assertEquals(0x81, lamp.root.now.pattern);
	}

	@Test
	public void aDynamicGroupWhoseOnlyColourIsBlackenedShowsBlackWhenChosenAgain() throws Exception {
		standIn = Scan.standIn("4114/A");
		ActivityController<ModuleActivity> module = ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0);
		ModeListRgbEditActivity edit = editScreen(module).get();
		edit.findViewById(R.id.modelist_rgb_edit_activity_tv_dynamic).performClick();
		Scan.idleUntil(0, () -> true);
		GridView steps = edit.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_gridview_colorstep);
		// group 1 holds one colour; a long click blackens it and the trim leaves the group empty
		steps.getOnItemLongClickListener().onItemLongClick(steps, null, 0, 0);
		edit.findViewById(R.id.dynamic1).performClick();

		// Red reading 0 shows the blackened colour, not some other value, is loaded for the
		// emptied group.
		assertEquals("0", ((TextView) edit.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_bt_r)).getText().toString());
	}

	@Test
	public void theEditScreenRecreatedWhileItsDynamicTabIsShownOpensAgainOnItsStaticTab() throws Exception {
		standIn = Scan.standIn("4114/A");
		ActivityController<ModeListRgbEditActivity> edit = editScreen(ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0));
		edit.get().findViewById(R.id.modelist_rgb_edit_activity_tv_dynamic).performClick();
		Scan.idleUntil(0, () -> true);

		// recreate destroys and rebuilds the activity as a configuration change would, so saved
		// state decides which tab comes back.
		edit.recreate();
		Fragment shown = edit.get().getSupportFragmentManager().findFragmentById(R.id.modelist_rgb_edit_activity_fragment_container_linearlayout);
		assertTrue(shown instanceof ModeListRgbEditStaticFragment);
		// A non-null view shows the restored fragment was also inflated, not just registered with
		// the manager.
		assertNotNull(shown.getView());
	}

	/** Opens the mode list from the lamp's mode tab, then its edit screen from the overflow menu. */
	private static ActivityController<ModeListRgbEditActivity> editScreen(ActivityController<ModuleActivity> module) {
		ModeListRgbActivity list = ModeScreens.modeList(module);
		// Overflow entry 3 opens the edit screen; started builds it from the intent that tap asked
		// for.
		ModeScreens.menu(list.findViewById(R.id.modelist_rgb_activity_overflow), 3);
		return ModeScreens.started(list, ModeListRgbEditActivity.class);
	}
}
