package com.soldanix.halo.index;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support: the lamp settings screens as a user reaches them. */
final class Settings {
	private Settings() {
	}

	/** Taps the settings icon of lamp row j of controller row i and starts the screen it asks for. */
	static ActivityController<DeviceListLampSetting> open(MainActivity main, int controller, int lamp) {
		Scan.lampRow(main, controller, lamp).findViewById(R.id.lamp_listview_item_linearlayout_lampsetting).performClick();
		return next(main, DeviceListLampSetting.class);
	}

	/** Starts the activity that the screen asked for last. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		ActivityController<T> next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
		Scan.idleUntil(0, () -> true);
		return next;
	}

	/** Taps the cell showing this value in the grid of the dialog shown last. */
	static void pick(String value) {
		pick((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_lamp_setting_type_setting), value);
	}

	/** Taps the cell showing this value on the row/column screen. */
	static void pickRowColumn(LampSettingRowColumnSetting screen, String value) {
		pick((GridView) screen.findViewById(R.id.lamp_setting_row_column_setting_gridview), value);
	}

	private static void pick(GridView grid, String value) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (value.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(value + " not offered");
	}

	/** The mode parameter row of lamp row j's settings, and the screen it opens once its queries are answered. */
	static <T extends Activity> T modeParameters(MainActivity main, int lamp, Class<T> type) {
		DeviceListLampSetting s = open(main, 0, lamp).get();
		s.findViewById(R.id.device_list_lamp_setting_relativeLayout_mode_parameter).performClick();
		T screen = next(s, type).get();
		Scan.waitForQueries();
		return screen;
	}

	static String text(Activity screen, int id) {
		return String.valueOf(((TextView) screen.findViewById(id)).getText());
	}
}
