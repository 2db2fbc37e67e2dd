/*
 * Robolectric tests that pick commands in SingleColorTestActivity's spinner, press send against a
 * ControllerStandIn, and check the replies in the text view and the frames its single-colour
 * device records. start creates ControllerStandIn and the activity, and send selects a choice and
 * clicks the button. tearDown destroys the activity and then stops ControllerStandIn.
 */
package com.brabetra.socketservice.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.brabetra.socketservice.R;
import com.soldanix.halo.Scan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SingleColorTestActivityTest {
	private ControllerStandIn standIn;
	private ActivityController<SingleColorTestActivity> screen;

	@After
	public void tearDown() {
		if (screen != null) {
			screen.destroy();
		}
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test
	public void deviceScanThenLampTestEachShowTheirReplyAndTheTestReachesLamps1To3() throws Exception {
		start();
		send(0);
		// idleUntil runs the main looper while it waits, so replies posted from network threads
		// reach the text view.
		assertTrue(Scan.idleUntil(5000, () -> lines().length == 1));
		// reply: frame 0, from the device's address, type 17 + 0x80, its address as data
		assertTrue(lines()[0], lines()[0].matches("Receive: AAEE00123456" + "91" + "03" + "123456" + "[0-9A-F]{4}EA"));

		send(2);
		assertTrue(Scan.idleUntil(5000, () -> lines().length == 2));
		assertTrue(lines()[1], lines()[1].matches("Receive: AAEE01123456" + "93" + "01" + "01" + "[0-9A-F]{4}EA"));
		ControllerStandIn.SingleColor device = standIn.singleColor;
		assertEquals(1, device.lampTests.size());
		// Lamp test {1, 0x07}: 0x07 has bits 0, 1 and 2 set, which matches lamps 1 to 3 in the
		// test name.
		assertArrayEquals(new int[]{1, 0x07}, device.lampTests.get(0));
		// after the scan, commands go to the address that answered it
		byte[] test = device.frames.get(device.frames.size() - 1);
		// Bytes 3 to 5 of a frame carry the address, as in the reply pattern AAEE00 followed by
		// 123456.
		assertArrayEquals(device.address, Arrays.copyOfRange(test, 3, 6));
	}

	@Test
	public void theTwoChoicesWithNoCommandSendAndShowNothing() throws Exception {
		start();
		send(3);
		send(4);
		// The condition is never true, so this simply runs the looper for 1.5 s, giving any late
		// frame or reply time to arrive before the checks.
		Scan.idleUntil(1500, () -> false);
		assertEquals("", text());
		assertEquals(0, standIn.singleColor.frames.size());
	}

	private void start() throws Exception {
		standIn = Scan.standIn();
		screen = Robolectric.buildActivity(SingleColorTestActivity.class).setup();
	}

	private void send(int choice) {
		Spinner spinner = screen.get().findViewById(R.id.spinner);
		spinner.setSelection(choice);
		// A zero timeout with a true condition idles the looper once, so the spinner's selection
		// callback sets cmdIndox before the click.
		Scan.idleUntil(0, () -> true);
		assertEquals(choice, screen.get().cmdIndox);
		screen.get().findViewById(R.id.btn_send).performClick();
	}

	private String text() {
		return ((TextView) screen.get().findViewById(R.id.textView)).getText().toString();
	}

	private String[] lines() {
		// Empty text gives no lines, because splitting an empty string yields one empty element
		// and would wrongly count as a line.
		return text().isEmpty() ? new String[0] : text().split("\n");
	}
}
