/*
 * Checks the RGBM mode list of a relay lamp. The mode tab must show ModeRgbmFragment, and its
 * arrow opens ModeListRgbmActivity with five rows. A row's direction and style edited there are
 * played to that lamp, and the list is exported into the rgbm folder under the chosen name.
 */
package com.soldanix.halo.fragment.mode;

import static com.soldanix.halo.fragment.mode.ModeScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeListRgbmActivityTest extends StandInTest {
	@Test
	public void theRgbmListOfARelayLampIsSentToThatLampAndExportedUnderItsType() throws Exception {
		// This spec gives a controller whose lamp 1, not its root unit, receives the list; the
		// reads below use lamp(1).
		standIn = Scan.standIn("C00C:0231/Relay");
		ActivityController<ModuleActivity> module = ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0);
		View screen = ModeScreens.shown(module);
		// ModeScreens.modeList expects ModeListRgbActivity, so after checking the fragment class
		// this test starts ModeListRgbmActivity itself through started.
		assertEquals(ModeRgbmFragment.class, module.get().getSupportFragmentManager().findFragmentById(R.id.second_activity_tab_fragment_ll_content).getClass());
		screen.findViewById(R.id.arrow).performClick();
		ModeListRgbmActivity list = ModeScreens.started(module.get(), ModeListRgbmActivity.class).get();
		ListView rows = list.findViewById(R.id.modelist_rgbm_activity_listview);
		assertEquals(5, rows.getAdapter().getCount());

		// row 3, dynamic colour 1: direction 5, meteor
		row(rows, 2).findViewById(R.id.modelist_rgbm_listview_item_linearlayout_direction).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.arrow52).performClick();
		row(rows, 2).findViewById(R.id.modelist_rgbm_listview_item_linearlayout_style).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.meteor).performClick();
		list.findViewById(R.id.modelist_rgbm_activity_button_play).performClick();
		Scan.waitForQueries();
		// Play sent the edits to lamp 1. The 11 bytes compared below are the count and five
		// two-byte patterns.
		ControllerStandIn.Unit lamp = standIn.controller(0).lamp(1);
		// (direction 4 << 5) | meteor 9
		assertEquals("05" + "0100" + "0200" + "4189" + "4502" + "4903", ControllerStandIn.hex(Arrays.copyOf(lamp.commonPatterns, 11)));
		// 0xCF is the same value the RGB test checks as the mode list playing.
		assertEquals(0xCF, lamp.now.pattern);

		ModeScreens.menu(list.findViewById(R.id.modelist_rgbm_activity_overflow), 2);
		ModeScreens.export("relay list");
		assertEquals("Exported", ShadowToast.getTextOfLatestToast());
		// The typed name gets .out added and the file is written under the rgbm folder.
		assertTrue(new File(ApplicationUtil.SD_PATH, "skydance/modelist/rgbm/relay list.out").isFile());
	}
}
