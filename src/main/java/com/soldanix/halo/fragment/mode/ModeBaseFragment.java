/*
 * Passes the device and light indexes unchanged to StaticColorBaseFragment and adds no behavior of
 * its own.
 */
package com.soldanix.halo.fragment.mode;

import com.soldanix.halo.fragment.staticcolor.StaticColorBaseFragment;

public class ModeBaseFragment extends StaticColorBaseFragment {

	public ModeBaseFragment(int deviceIndex, int lightIndex) {
		super(deviceIndex, lightIndex);
	}
}
