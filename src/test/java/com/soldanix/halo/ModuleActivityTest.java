/*
 * Robolectric tests of the ModuleActivity opened by tapping a lamp in MainActivity's list. They
 * check which static-colour fragment each lamp type gets and which of the mode, loop and timer
 * tabs are enabled. They also check that a recreated screen returns to its scene tab, and that the
 * lamp toggle switches the lamp in ControllerStandIn and keeps its state across a rescan. tabs
 * renders the shown fragment and the tab states as one string, so each case needs a single
 * equality check.
 */
package com.soldanix.halo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest extends StandInTest {
	/** The shown fragment's class, then whether the mode, loop and timer tabs are enabled. */
	private static String tabs(ModuleActivity module) {
		Fragment f = module.getSupportFragmentManager().findFragmentById(R.id.second_activity_tab_fragment_ll_content);
		// Fails here if the fragment's view was never created, instead of producing a misleading
		// string.
		assertNotNull(f.getView());
		return f.getClass().getSimpleName() + " mode=" + module.findViewById(R.id.rb_mode).isEnabled()
				+ " loop=" + module.findViewById(R.id.rb_loop).isEnabled() + " timer=" + module.findViewById(R.id.rb_timer).isEnabled();
	}

	@Test
	public void eachLampOpensTheStaticColourScreenOfItsTypeWithTheTabsItsFlagsAllow() throws Exception {
		// Flags C3: loops and timers; 40: loops only; the relay's default 83 (no loops) holds for its lamps.
		standIn = Scan.standIn("4114/Cv4", "423140/Spi", "C00C:0101,0101,0101,0101,0101,0101,0101,0112,0115,0113/Relay");
		MainActivity activity = Scan.mainActivity(3).get();
		int relay = Scan.rowOf(activity, "Relay");

		assertEquals("StaticColorRgbwFragment mode=true loop=true timer=true", tabs(Scan.openLamp(activity, Scan.rowOf(activity, "Cv4"), 0).get()));
		assertEquals("StaticColorRgbRgbmFragment mode=true loop=true timer=false", tabs(Scan.openLamp(activity, Scan.rowOf(activity, "Spi"), 0).get()));
		assertEquals("StaticColorDimFragment mode=false loop=false timer=true", tabs(Scan.openLamp(activity, relay, 0).get()));
		// Zones 9 and up: each reply reaches the lamp of its own zone.
		assertEquals("StaticColorRgbWwNwFragment mode=true loop=false timer=true", tabs(Scan.openLamp(activity, relay, 8).get()));
		assertEquals("StaticColorRgbRgbmFragment mode=true loop=false timer=true", tabs(Scan.openLamp(activity, relay, 9).get()));

		// WW/NW has no modes: its mode tab is disabled.
		assertEquals("StaticColorWwNwFragment mode=false loop=false timer=true", tabs(Scan.openLamp(activity, relay, 7).get()));
	}

	@Test
	public void aLampScreenRecreatedWhileItsSceneTabIsShownShowsThatTabAgain() throws Exception {
		standIn = Scan.standIn("423140/Spi");
		ActivityController<ModuleActivity> module = Scan.openLamp(Scan.mainActivity(1).get(), 0, 0);
		// Idles after the click so the fragment switch completes before recreate.
		module.get().findViewById(R.id.rb_scene).performClick();
		Scan.idleUntil(0, () -> true);

		// recreate rebuilds the activity from saved state. SceneFragment coming back shows the tab
		// choice survives instead of resetting to the first fragment.
		module.recreate();
		Scan.idleUntil(0, () -> true);
		assertEquals("SceneFragment mode=true loop=true timer=false", tabs(module.get()));
	}

	@Test
	public void theLampToggleSwitchesTheLampAndARescanShowsItsState() throws Exception {
		standIn = Scan.standIn("4114/Cv4");
		MainActivity activity = Scan.mainActivity(1).get();
		ControllerStandIn.Unit lamp = standIn.controller(0).root;
		ToggleButton toggle = Scan.lampRow(activity, 0, 0).findViewById(R.id.lamp_listview_item_togglebutton_lampicon);
		// The lamp starts on as reported in the scan, so the first click turns it off.
		assertTrue(toggle.isChecked());

		toggle.performClick();
		assertTrue(Scan.idleUntil(5000, () -> !lamp.now.on));
		List<byte[]> switches = standIn.controller(0).frames(0x0A);
		// Byte 18 of the newest frame returned by frames(0x0A) carries the switch state; 01 is
		// what the switch-off sent.
		assertEquals("01", ControllerStandIn.hex(new byte[]{switches.get(switches.size() - 1)[18]}));

		// The refresh bar rescans, and the toggle is fetched again because the list rebinds its
		// rows.
		activity.findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(activity, 1);
		toggle = Scan.lampRow(activity, 0, 0).findViewById(R.id.lamp_listview_item_togglebutton_lampicon);
		assertFalse(toggle.isChecked());
		// The rescanned toggle shows off, so this click must turn the lamp back on.
		toggle.performClick();
		assertTrue(Scan.idleUntil(5000, () -> lamp.now.on));
	}
}
