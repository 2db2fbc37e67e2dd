/*
 * Base for the static-color screens: it resolves which device a screen drives from
 * ApplicationUtil.controllersList. Subclasses send commands to subController when
 * isWifiRelayController is set and to baseController otherwise, and use currentController wherever
 * a single target is needed.
 */
package com.soldanix.halo.fragment.staticcolor;

import android.support.v4.app.Fragment;

import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

public class StaticColorBaseFragment extends Fragment {
	protected SkyDanceController baseController;
	protected SkyDanceController subController;
	protected SkyDanceController currentController;
	protected boolean isWifiRelayController;
	protected int controllerIndex;
	protected int subControllerIndex;

	/**
	 * Leaves every controller null and both indices zero, so a subclass made this way has no
	 * target.
	 */
	public StaticColorBaseFragment() {
		super();
	}

	/**
	 * controllerIndex must be valid for controllersList; subControllerIndex is read only for the
	 * relay type.
	 */
	public StaticColorBaseFragment(int controllerIndex,
			int subControllerIndex) {
		this.controllerIndex = controllerIndex;
		this.subControllerIndex = subControllerIndex;
		this.baseController = ApplicationUtil.controllersList
				.get(controllerIndex);
		this.currentController = baseController;
		// -64: WiFi relay controller, the actual target is a sub device
		if (baseController.getBaseType() == -64) {
			this.subController = (SkyDanceController) baseController.subDevices
					.get(subControllerIndex);
			this.isWifiRelayController = true;
			this.currentController = subController;
		}
	}

}
