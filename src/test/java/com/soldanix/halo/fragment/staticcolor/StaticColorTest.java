/*
 * Robolectric tests that drive a lamp's static colour screen and check what reaches the controller
 * held in `standIn`. Each test builds `standIn` from a spec string and opens a lamp row through
 * `open`. It then works the screen's dialog, seek bar, grid or colour plate. Finally it reads
 * either the last frame, through `lastStaticColour`, or the lamp's `now` values. Rows passed to
 * `open` count from zero and `lamp(n)` counts from one, so row 1 is checked as `lamp(2)`.
 */
package com.soldanix.halo.fragment.staticcolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StaticColorTest extends StandInTest {
	/** Opens lamp row `lamp` of the only controller listed and returns its static colour screen. */
	private View open(int lamp) {
		// The activity opened from row `lamp` of controller 0 is searched for the fragment in its
		// content container, and that fragment's view is returned, so callers click on the live
		// screen.
		MainActivity activity = Scan.mainActivity(1).get();
		return Scan.openLamp(activity, 0, lamp).get().getSupportFragmentManager()
				.findFragmentById(R.id.second_activity_tab_fragment_ll_content).getView();
	}

	/** The last static colour 1-5 frame: type, zone mask, cmd, len, packet and data. */
	private String lastStaticColour() {
		Scan.waitForQueries();
		List<byte[]> frames = standIn.controller(0).frames(0x01);
		// Takes the last entry of the list; an empty list makes `get(-1)` throw
		// IndexOutOfBoundsException.
		byte[] f = frames.get(frames.size() - 1);
		// Slices the frame into four hex groups of 3, 2 and 3 bytes and then the rest, skipping
		// bytes 0 to 5 and 9 to 12 and dropping the last two bytes; the red test expects "011483
		// 0200 010700 66FFFFF200F200".
		return ControllerStandIn.hex(Arrays.copyOfRange(f, 6, 9)) + " " + ControllerStandIn.hex(Arrays.copyOfRange(f, 13, 15)) + " "
				+ ControllerStandIn.hex(Arrays.copyOfRange(f, 15, 18)) + " " + ControllerStandIn.hex(Arrays.copyOfRange(f, 18, f.length - 2));
	}

	@Test
	public void redFromTheRgbwDialogReachesTheRelayLampOfItsZone() throws Exception {
		standIn = Scan.standIn("C00C:0101,0114/Relay");
		View screen = open(1);
		screen.findViewById(R.id.bt_static_color_rgbw_r).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar red = dialog.findViewById(R.id.sb_rgbw_r);
		// a drag: the dialog applies changes only after a touch starts
		shadowOf(red).getOnSeekBarChangeListener().onStartTrackingTouch(red);
		// The listener caught above is already tracking a touch, so progress 40 of 100 becomes red
		// 102 of 255 (255 × 0.4).
		red.setProgress(40);

		assertEquals("102", ((TextView) screen.findViewById(R.id.bt_static_color_rgbw_r)).getText().toString());
		// r 40% of 255, g and b 255, w 95%, nothing on channel 5, whole brightness 95%, status 0
		assertEquals("011483 0200 010700 66FFFFF200F200", lastStaticColour());
		ControllerStandIn.Unit lamp = standIn.controller(0).lamp(2);
		// The 0x66 in the frame is this 102, and 0xF2 is 242, 95% of 255 (242.25) rounded down.
		assertArrayEquals(new int[]{102, 255, 255, 242, 0}, Arrays.copyOf(lamp.now.channels, 5));
		assertEquals(242, lamp.now.wholeBrightness);
		// lamp(1) still has channel 0 at 255, so the colour changed only the lamp of the opened
		// row.
		assertEquals(255, standIn.controller(0).lamp(1).now.channels[0]);
	}

	@Test
	public void aDim8LampSetByTheUserKeepsItsValueAndLamp1ItsOwnWhenTheScreenOpensAgain() throws Exception {
		standIn = Scan.standIn("C00C:0108/Relay");
		View screen = open(0);
		GridView lamps = screen.findViewById(R.id.gv_static_color_dim8);
		// A null view is enough here: position and id 1 pick the grid's second item.
		lamps.performItemClick(null, 1, 1);
		SeekBar bar = screen.findViewById(R.id.seekBar_static_color_dim8);
		bar.setProgress(40);
		// `setProgress` called from code reports fromUser as false to the listener, so the test
		// calls `onProgressChanged` directly with fromUser true.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
		Scan.waitForQueries();
		// Cloned because the assert after reopening compares it with the live array; without the
		// copy both sides would be the same object and the assert could not fail.
		int[] set = standIn.controller(0).lamp(1).now.channels.clone();
		// Index 1 matches grid position 1 clicked above, and 40 becomes 102 as in the RGBW test.
		assertEquals(102, set[1]);

		// Reopening the screen must not overwrite the lamp: the channels read after the queries
		// must still equal the copy.
		open(0);
		Scan.waitForQueries();
		assertArrayEquals(set, standIn.controller(0).lamp(1).now.channels);
	}

	@Test
	public void theWhitePlateOfRgbWwNwSendsTheWwAndNwItShows() throws Exception {
		standIn = Scan.standIn("C00C:0115/Relay");
		View screen = open(0);
		View plate = screen.findViewById(R.id.iv_static_color_rgb_ww_nw_small_color_plate);
		// A single ACTION_DOWN at 70% of the plate's width and half its height, with event times 0
		// and meta state 0.
		plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, plate.getWidth() * 0.7f, plate.getHeight() / 2f, 0));

		int ww = Integer.parseInt(((TextView) screen.findViewById(R.id.bt_static_color_rgb_ww_nw_ww)).getText().toString());
		int nw = Integer.parseInt(((TextView) screen.findViewById(R.id.bt_static_color_rgb_ww_nw_nw)).getText().toString());
		// The two white values shown on the buttons must split 255 between them.
		assertEquals(255, ww + nw);
		// `%02X` writes each value as two upper-case hex digits, for example ww 178 and nw 77 give
		// "B24D".
		assertEquals(String.format("011583 0100 010700 FFFFFF%02X%02XF2F2", ww, nw), lastStaticColour());
	}
}
