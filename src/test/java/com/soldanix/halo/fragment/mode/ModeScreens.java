package com.soldanix.halo.fragment.mode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support: taps through the mode screens as a user would. */
final class ModeScreens {
	private ModeScreens() {
	}

	/** Opens the lamp of a list row and taps the mode tab. */
	static ActivityController<ModuleActivity> modeTab(MainActivity activity, int controller, int lamp) {
		ActivityController<ModuleActivity> module = Scan.openLamp(activity, controller, lamp);
		module.get().findViewById(R.id.rb_mode).performClick();
		Scan.idleUntil(0, () -> true);
		return module;
	}

	/** The view of the tab ModuleActivity shows. */
	static View shown(ActivityController<ModuleActivity> module) {
		return module.get().getSupportFragmentManager().findFragmentById(R.id.second_activity_tab_fragment_ll_content).getView();
	}

	/** Taps the arrow of the mode tab ModuleActivity shows and returns the mode list it opens. */
	static ModeListRgbActivity modeList(ActivityController<ModuleActivity> module) {
		shown(module).findViewById(R.id.arrow).performClick();
		return started(module.get(), ModeListRgbActivity.class).get();
	}

	/** The row of a list as its adapter binds it, with its click listeners. */
	static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A finger drags the seek bar to progress and lets go. */
	static void drag(SeekBar seekBar, int progress) {
		SeekBar.OnSeekBarChangeListener l = shadowOf(seekBar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(seekBar);
		seekBar.setProgress(progress);
		l.onStopTrackingTouch(seekBar);
	}

	/** A finger turns the number picker to value. */
	static void turn(NumberPicker picker, int value) {
		int old = picker.getValue();
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	/** Taps the overflow icon, then the menu entry at position. */
	static void menu(View overflow, int position) {
		overflow.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = popup.getContentView().findViewById(R.id.common_popup_window_listview_listView);
		items.performItemClick(row(items, position), position, position);
	}

	/** Starts the activity that the last tap in from asked for. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
		Scan.idleUntil(0, () -> true);
		return activity;
	}

	/** In the export dialog now shown, names the file and taps OK. */
	static void export(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.modelist_rgb_export_file_dialog_edittext_filename)).setText(name);
		dialog.findViewById(R.id.modelist_rgb_export_file_dialog_ok).performClick();
	}

	/** In the import dialog now shown, picks the file of this name and taps OK. */
	static void choose(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView files = dialog.findViewById(R.id.modelist_rgb_import_file_dialog_sListView);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			View file = row(files, i);
			if (name.equals(((TextView) file.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_textview_filename)).getText().toString())) {
				file.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_linearLayout_item).performClick();
			}
		}
		dialog.findViewById(R.id.modelist_rgb_import_file_dialog_textview_ok).performClick();
	}
}
