package com.soldanix.halo;

import org.junit.After;

import stubs.ControllerStandIn;

/**
 * Base of the tests that run the app against the stand-in: releases the app's controllers and
 * stops the stand-in after each test.
 */
public abstract class StandInTest {
	protected ControllerStandIn standIn;

	@After
	public void tearDown() {
		Scan.release();
		if (standIn != null) {
			standIn.stop();
		}
	}
}
