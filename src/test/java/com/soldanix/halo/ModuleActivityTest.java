package com.soldanix.halo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest {
	private ControllerStandIn standIn;

	@After
	public void tearDown() {
		Scan.release();
		if (standIn != null) {
			standIn.stop();
		}
	}

	private static String shown(ModuleActivity module) {
		Fragment f = module.getSupportFragmentManager().findFragmentById(R.id.second_activity_tab_fragment_ll_content);
		assertNotNull(f);
		assertNotNull(f.getView());
		return f.getClass().getSimpleName();
	}

	@Test
	public void eachLampOpensTheStaticColourScreenOfItsType() throws Exception {
		standIn = Scan.standIn("4114/Cv4", "4231/Spi", "C00C:0101,0102,0113/Relay");
		MainActivity activity = Scan.mainActivity(3).get();
		assertEquals("StaticColorRgbwFragment", shown(Scan.openLamp(activity, Scan.rowOf(activity, "Cv4"), 0).get()));
		assertEquals("StaticColorRgbRgbmFragment", shown(Scan.openLamp(activity, Scan.rowOf(activity, "Spi"), 0).get()));
		int relay = Scan.rowOf(activity, "Relay");
		assertEquals("StaticColorDimFragment", shown(Scan.openLamp(activity, relay, 0).get()));
		assertEquals("StaticColorDim2Fragment", shown(Scan.openLamp(activity, relay, 1).get()));
		assertEquals("StaticColorRgbRgbmFragment", shown(Scan.openLamp(activity, relay, 2).get()));
	}
}
