/*
 * Robolectric tests of the timer tab. Rows are added with the plus button and edited through the
 * time and event dialogs. They are then switched on, sent with the play button, or written to and
 * read back from export files. Sending is checked against the `timers` map and the frames of the
 * controller in `standIn`, and a rescan from the main screen must show the row again. The private
 * helpers open the tab, drive the overflow popup and build list rows through the adapter, so each
 * test acts on the rows the adapter holds at that moment.
 */
package com.soldanix.halo.fragment.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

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

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest extends StandInTest {
	@Test
	public void aTimerSetOnTheTabReachesTheControllerAndShowsAgainAfterANewScan() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		ActivityController<MainActivity> main = Scan.mainActivity(1);
		ModuleActivity module = timerTab(main.get());
		module.findViewById(R.id.timer_button_plus).performClick();

		// `row` builds a new row view from the adapter, so this click reaches the listener the
		// adapter attaches for row 0.
		row(module, 0).findViewById(R.id.timeSet).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		TimePicker from = time.findViewById(R.id.pickerFrom), to = time.findViewById(R.id.pickerTo);
		// Hours and minutes are set straight on the two pickers; they count only once OK is
		// pressed below.
		from.setHour(7);
		from.setMinute(30);
		to.setHour(22);
		to.setMinute(5);
		((CheckBox) time.findViewById(R.id.checkBox1)).setChecked(true); // Monday
		((CheckBox) time.findViewById(R.id.checkBox7)).setChecked(true); // Sunday
		time.findViewById(R.id.okBtn).performClick();

		row(module, 0).findViewById(R.id.event).performClick();
		Dialog events = ShadowDialog.getLatestDialog();
		GridView grid = events.findViewById(R.id.modegv);
		// a 4114 lists 32 modes, then 4 loops: Loop2 follows two rows of section titles
		int loop2 = 4 + 32 + 4 + 1;
		// The position is 4 + 32 + 4 + 1 = 41, and the view passed in is the one the adapter
		// builds for 41, so position, id and view all agree.
		grid.performItemClick(grid.getAdapter().getView(loop2, null, grid), loop2, loop2);
		events.findViewById(R.id.ok).performClick();
		row(module, 0).findViewById(R.id.button).performClick();

		module.findViewById(R.id.timer_button_play).performClick();
		// Waits up to 10000 for the success toast; if it never shows, `idleUntil` returns false
		// and assertTrue fails.
		assertTrue(Scan.idleUntil(10000, () -> string(R.string.load_success).equals(ShadowToast.getTextOfLatestToast())));
		ControllerStandIn.Controller device = standIn.controller(0);
		// index 1, on and "next", Sunday and Monday, 07:30 to 22:05 in BCD, loop 2
		assertEquals("[1]", device.timers.keySet().toString());
		// BCD writes each time as its decimal digits, so hour 22 goes out as byte 0x22, not 0x16,
		// and the times read 07 30 22 05 in the hex.
		assertEquals("018103073022" + "05C2", ControllerStandIn.hex(device.timers.get(1)));
		assertEquals(0xF0, device.root.now.pattern);

		// The flush button rescans; `waitForList` waits for the one controller to be listed again.
		main.get().findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(main.get(), 1);
		// A new ModuleActivity is opened from the rescanned main screen, so the row shows what was
		// read back, not what the earlier activity held.
		View row = row(timerTab(main.get()), 0);
		assertEquals("07:30 22:05 Loop2", text(row, R.id.timeFrom) + " " + text(row, R.id.timeTo) + " " + text(row, R.id.eventBtn));
		assertTrue(((ToggleButton) row.findViewById(R.id.button)).isChecked());
		int black = module.getResources().getColor(R.color.black);
		// Week days 1 and 7, ticked in the dialog, are drawn black, and unticked day 2 is drawn
		// gray.
		assertEquals(black, ((TextView) row.findViewById(R.id.week1)).getCurrentTextColor());
		assertEquals(black, ((TextView) row.findViewById(R.id.week7)).getCurrentTextColor());
		assertEquals(module.getResources().getColor(R.color.gray), ((TextView) row.findViewById(R.id.week2)).getCurrentTextColor());
	}

	@Test
	public void exportedTimersImportBackAndANameIsNotExportedTwice() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		ModuleActivity module = timerTab(Scan.mainActivity(1).get());
		module.findViewById(R.id.timer_button_plus).performClick();
		// Two rows are made and only the second is switched on, so the import can be checked to
		// restore each state separately.
		module.findViewById(R.id.timer_button_plus).performClick();
		row(module, 1).findViewById(R.id.button).performClick();

		// The same name is exported twice: the first pass must report success and the second must
		// report that the file already exists.
		for (int pass = 0; pass < 2; pass++) {
			overflow(module, 2);
			Dialog export = ShadowDialog.getLatestDialog();
			((EditText) export.findViewById(R.id.modelist_rgb_export_file_dialog_edittext_filename)).setText("evening");
			export.findViewById(R.id.modelist_rgb_export_file_dialog_ok).performClick();
			assertEquals(string(pass == 0 ? R.string.export_success : R.string.file_already_exits), ShadowToast.getTextOfLatestToast());
		}
		// The export is written under `ApplicationUtil.SD_PATH` with an ".out" suffix.
		assertTrue(new File(ApplicationUtil.SD_PATH, "skydance/timerlist/rgbrgbwrgbm/evening.out").isFile());

		// Both rows are removed, so the count after import comes only from the file.
		module.findViewById(R.id.timer_button_minus).performClick();
		module.findViewById(R.id.timer_button_minus).performClick();
		assertEquals(0, list(module).getAdapter().getCount());

		overflow(module, 1);
		Dialog choose = ShadowDialog.getLatestDialog();
		ListView files = choose.findViewById(R.id.modelist_rgb_import_file_dialog_sListView);
		// The click goes to the item layout inside the first file row built by the adapter, and
		// the dialog's OK then imports it.
		files.getAdapter().getView(0, null, files).findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_linearLayout_item).performClick();
		choose.findViewById(R.id.modelist_rgb_import_file_dialog_textview_ok).performClick();
		assertEquals(string(R.string.import_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list(module).getAdapter().getCount());
		// Row 0 comes back off and row 1 on, the same states they had when exported.
		assertEquals(false, ((ToggleButton) row(module, 0).findViewById(R.id.button)).isChecked());
		assertEquals(true, ((ToggleButton) row(module, 1).findViewById(R.id.button)).isChecked());
	}

	@Test
	public void anEleventhTimerIsRefusedAndTenAreSent() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		ModuleActivity module = timerTab(Scan.mainActivity(1).get());
		// Eleven presses of plus; the list must stop at ten rows.
		for (int i = 0; i < 11; i++) {
			module.findViewById(R.id.timer_button_plus).performClick();
		}
		assertEquals(10, list(module).getAdapter().getCount());

		module.findViewById(R.id.timer_button_play).performClick();
		assertTrue(Scan.idleUntil(10000, () -> string(R.string.load_success).equals(ShadowToast.getTextOfLatestToast())));
		ControllerStandIn.Controller device = standIn.controller(0);
		// Keys 1 to 10 in order show that each of the ten rows was sent under its own index.
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", device.timers.keySet().toString());
		// ten rows and the row that ends the list
		assertEquals(11, device.frames(0x3B).size());
	}

	/** Opens the lamp of the first controller and its timer tab. */
	private static ModuleActivity timerTab(MainActivity main) {
		// Opens lamp row 0 of controller 0 and clicks the `rb_timer` button to show the timer tab.
		ModuleActivity module = Scan.openLamp(main, 0, 0).get();
		module.findViewById(R.id.rb_timer).performClick();
		Scan.idleUntil(0, () -> true);
		return module;
	}

	/** Taps the overflow and the popup's entry at this position (0 read, 1 import, 2 export). */
	private static void overflow(ModuleActivity module, int position) {
		module.findViewById(R.id.timer_linearlayout_overflow).performClick();
		// The popup is found as the latest popup window Robolectric's shadow of the application
		// has seen.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView items = content.findViewById(R.id.common_popup_window_listview_listView);
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	private static ListView list(ModuleActivity module) {
		return module.findViewById(R.id.timer_listView);
	}

	private static View row(ModuleActivity module, int i) {
		ListView list = list(module);
		// Passing null as convertView makes the adapter build a new row for position i, rather
		// than reuse one the ListView laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		// `String.valueOf` turns the CharSequence into a String, and a null text into "null".
		return String.valueOf(((TextView) row.findViewById(id)).getText());
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
