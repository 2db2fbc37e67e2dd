/*
 * Keeps the list of controllers discovered on the network for the whole process. startScan clears
 * the list, lets go of the previous ControllerListMgr's socket, registers the inner listener and
 * starts discovery. Each found server is put at the head of the list, reusing any entry with the
 * same MAC, and is connected at once. SSID replies fill in the entry with the matching IP, and
 * only the find-finished callback pushes the list to the caller's listener. getControllerList
 * returns the live list object itself, so callers see later changes.
 */
package com.soldanix.skydance.bean;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SkyDanceNetManager {

	private static final String tag = "SkyDanceNetManager";

	/**
	 * Lazily created singleton; only the context passed on the first instance call is kept, and
	 * later contexts are ignored.
	 */
	private static SkyDanceNetManager instance;
	private Context context;

	private List<SkyDanceController> controllerList = new ArrayList<SkyDanceController>();

	protected OnControllerChangedListener onControllerChangedListener;
	private ControllerListMgr controllerListMgr;

	private SkyDanceNetManager(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized, so calls are expected from a single thread.
	 */
	public static SkyDanceNetManager instance(Context context) {
		if (null == instance) {
			instance = new SkyDanceNetManager(context);
		}
		return instance;
	}

	/**
	 * The listener is stored without a null check; refreshUI calls it when discovery finishes, so
	 * it must be non-null by then.
	 */
	public void startScan(OnControllerChangedListener listener) {
		onControllerChangedListener = listener;
		controllerList.clear();
		// The old manager's socket is released before ControllerListMgr.instance is asked again,
		// so a rescan does not keep the previous one open.
		if (null != controllerListMgr) {
			controllerListMgr.releaseOldSocket();
		}
		controllerListMgr = ControllerListMgr.instance(context);
		controllerListMgr
				.setOnServerFoundListener(onServerFoundListener);
		controllerListMgr.start();
		Log.d("NetManager", "on start time:"+System.currentTimeMillis());
		Log.d("NetManager", "on start time:"+new java.util.Date(System.currentTimeMillis()));

	}

	public List<SkyDanceController> getControllerList() {
		return controllerList;
	}

	/**
	 * Controllers are released only if a scan has ever started; the list itself is not cleared.
	 */
	public void release() {
		if (null != controllerListMgr) {
			for (SkyDanceController controller : controllerList){
				controller.release();
			}
		}
	}

	/**
	 * A MAC already in the list keeps its existing controller object, takes the new IP and moves
	 * to the front. For example, with [A(mac1), B(mac2)], finding mac2 at a new IP gives [B, A].
	 * Every call connects the controller again, even a known one.
	 */
	public void addController2List(String mac, String ip) {
		SkyDanceController controller = new SkyDanceController();
		controller.setIp(ip);
		controller.setMac(mac);
		for (int i = 0; i < controllerList.size(); i++) {
			SkyDanceController controllerInList = controllerList.get(i);
			if (controllerInList.getMac().equals(mac)) {
				controllerList.remove(controllerInList);
				controllerInList.setIp(controller.getIp());
				controller = controllerInList;
			}
		}
		controllerList.add(0, controller);
		connect(controller);
	}

	/**
	 * Reached only from onServerFindFinished, so the listener sees the list once per finished
	 * search, not once per found server.
	 */
	private void refreshUI() {
		onControllerChangedListener.onControllerListChanged(controllerList);

	}

	/**
	 * Connects with the controller's own stored IP and the fixed SkyDanceController.PORT.
	 */
	public void connect(SkyDanceController controller) {
		controller.connect(controller.getIp(), SkyDanceController.PORT);
	}

	private ControllerListMgr.OnServerFoundListener onServerFoundListener = new ControllerListMgr.OnServerFoundListener() {
		@Override
		public void onServerFound(String serverIP, String serverMacAddr) {
			addController2List(serverMacAddr, serverIP);
			Log.d("NetManager", "on server found time:"
					+ System.currentTimeMillis());
			Log.d("NetManager", "on server found time:"
					+ new java.util.Date(System.currentTimeMillis()));
		}

		@Override
		public void onServerFindFinished() {
			refreshUI();
		}

		@Override
		public void onSsidGetted(String serverIP, String ssid) {
			Log.d("NetManager", serverIP + " ssid is: " + ssid);
			Log.d("NetManager", "on ssid getted time:"
					+ System.currentTimeMillis());
			Log.d("NetManager", "on ssid getted time:"
					+ new java.util.Date(System.currentTimeMillis()));
			// Matches by IP, and only the first controller with that IP gets the SSID.
			for (SkyDanceController controller : controllerList) {
				if (serverIP.equals(controller.getIp())) {
					controller.setSsid(ssid);
					break;
				}
			}
		}
	};

}
