package com.soldanix.halo.fragment.mode;

import static com.soldanix.halo.fragment.mode.ModeScreens.row;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeListRgbActivityTest extends StandInTest {
	@Test
	public void anExportedListImportsAgainAndAnExistingNameIsNotOverwritten() throws Exception {
		standIn = Scan.standIn("4114/Cv4");
		ActivityController<ModuleActivity> module = ModeScreens.modeTab(Scan.mainActivity(1).get(), 0, 0);
		ModeListRgbActivity list = ModeScreens.modeList(module);
		ListView rows = list.findViewById(R.id.modelist_rgb_activity_listview);
		ModeScreens.menu(list.findViewById(R.id.modelist_rgb_activity_overflow), 2);
		ModeScreens.export("evening");
		assertEquals("Exported", ShadowToast.getTextOfLatestToast());

		// Removing one row and recolouring row 0 makes the on-screen list differ, so a later match
		// proves the file still holds the first export.
		list.findViewById(R.id.modelist_rgb_activity_button_minus).performClick();
		row(rows, 0).findViewById(R.id.modelist_rgb_listview_item_linearlayout_colors).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.static9).performClick();
		ModeScreens.menu(list.findViewById(R.id.modelist_rgb_activity_overflow), 2);
		ModeScreens.export("evening");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_already_exits), ShadowToast.getTextOfLatestToast());

		ModeScreens.menu(list.findViewById(R.id.modelist_rgb_activity_overflow), 1);
		ModeScreens.choose("evening");
		assertEquals("Imported", ShadowToast.getTextOfLatestToast());
		// The removed row is back, so the import replaced the list with the file's five rows.
		assertEquals(5, rows.getAdapter().getCount());
		list.findViewById(R.id.modelist_rgb_activity_button_play).performClick();
		Scan.waitForQueries();
		// The 11 bytes are the count byte, then two bytes for each of the five patterns.
		assertEquals("the list as it was exported", "05" + "0100" + "0200" + "4101" + "4502" + "4903",
				ControllerStandIn.hex(Arrays.copyOf(standIn.controller(0).root.commonPatterns, 11)));
	}
}
