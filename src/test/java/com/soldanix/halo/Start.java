package com.soldanix.halo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ControllerStandIn;

/**
 * The start: runs the controller stand-in and MainActivity under Robolectric (the host's part),
 * runs the scan, prints what the list shows, then taps the refresh bar and prints it again.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// The app's own network threads never end by themselves, so the host ends the process.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String specs = System.getProperty("standin.specs", "");
		ControllerStandIn standIn = Scan.standIn(specs.isEmpty() ? new String[0] : specs.split(" "));
		try {
			ActivityController<MainActivity> controller = Scan.mainActivity(standIn.controllers.size());
			print("scan", controller.get());
			controller.get().findViewById(R.id.activity_main_linearlayout_flush).performClick();
			Scan.waitForList(controller.get(), standIn.controllers.size());
			print("refresh", controller.get());
		} finally {
			Scan.release();
			standIn.stop();
		}
	}

	private static void print(String what, MainActivity activity) {
		System.out.println(what + ":");
		for (String line : Scan.listed(activity)) {
			System.out.println("  " + line);
		}
	}
}
