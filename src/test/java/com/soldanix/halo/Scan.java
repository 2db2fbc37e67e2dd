package com.soldanix.halo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ControllerStandIn;

/**
 * Test support: starts the controller stand-in on loopback and runs MainActivity's scan against it,
 * as the app's host would, by running the main looper while the network threads work.
 */
public final class Scan {
	public static final int UDP_PORT = Integer.getInteger("udp.port", 48898);

	private Scan() {
	}

	public static ControllerStandIn standIn(String... specs) throws IOException {
		ControllerStandIn standIn = new ControllerStandIn(UDP_PORT, specs);
		standIn.start();
		return standIn;
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean idleUntil(long millis, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Starts MainActivity and runs its scan until the controllers are listed and their queries answered. */
	public static ActivityController<MainActivity> mainActivity(final int controllers) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitForList(controller.get(), controllers);
		return controller;
	}

	/** Runs the scan of a started MainActivity until its list holds the controllers and their queries are answered. */
	public static void waitForList(MainActivity activity, final int controllers) {
		final ListView list = activity.findViewById(R.id.activity_main_listview);
		idleUntil(20000, () -> list.getAdapter() != null && list.getAdapter().getCount() == controllers);
		waitForQueries();
	}

	/** Runs the main looper until every controller's send queue has stayed empty for a second. */
	public static void waitForQueries() {
		final long[] quietSince = {System.currentTimeMillis()};
		idleUntil(20000, () -> {
			for (SkyDanceController ctl : new ArrayList<>(ApplicationUtil.controllersList)) {
				if (!ctl.msgList.isEmpty()) {
					quietSince[0] = System.currentTimeMillis();
				}
			}
			return System.currentTimeMillis() - quietSince[0] > 1000;
		});
	}

	/** What the list shows: one line per controller, "name: lamp, lamp". */
	public static List<String> listed(MainActivity activity) {
		List<String> lines = new ArrayList<>();
		ListView list = activity.findViewById(R.id.activity_main_listview);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			StringBuilder line = new StringBuilder(text(row, R.id.activity_main_listview_item_textview_controllername)).append(':');
			ListView lamps = row.findViewById(R.id.activity_main_listview_item_listview);
			for (int j = 0; j < lamps.getAdapter().getCount(); j++) {
				line.append(j == 0 ? " " : ", ").append(text(lamps.getAdapter().getView(j, null, lamps), R.id.lamp_listview_item_textview_lampname));
			}
			lines.add(line.toString());
		}
		return lines;
	}

	private static String text(View view, int id) {
		return String.valueOf(((TextView) view.findViewById(id)).getText());
	}

	/** The lamp rows of controller row i, as the list binds them. */
	public static View lampRow(MainActivity activity, int controller, int lamp) {
		ListView list = activity.findViewById(R.id.activity_main_listview);
		View row = list.getAdapter().getView(controller, null, list);
		ListView lamps = row.findViewById(R.id.activity_main_listview_item_listview);
		return lamps.getAdapter().getView(lamp, null, lamps);
	}

	/** Taps lamp row j of controller row i and starts the ModuleActivity that the tap asks for. */
	public static ActivityController<ModuleActivity> openLamp(MainActivity activity, int controller, int lamp) {
		lampRow(activity, controller, lamp).findViewById(R.id.lamp_listview_item_textview_lampname).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ActivityController<ModuleActivity> module = Robolectric.buildActivity(ModuleActivity.class, intent).setup();
		idleUntil(0, () -> true);
		return module;
	}

	/** The row of the controller with this name in MainActivity's list. */
	public static int rowOf(MainActivity activity, String name) {
		List<String> lines = listed(activity);
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).startsWith(name + ":")) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed: " + lines);
	}

	public static void release() {
		for (Device ctl : new ArrayList<>(ApplicationUtil.controllersList)) {
			ctl.release();
		}
	}
}
