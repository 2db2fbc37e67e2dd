/*
 * Finds controllers on the local network over UDP port 48899 and reports them through one
 * OnServerFoundListener. instance() hands out a single shared object. start() posts a message to
 * the handler, which runs a search thread that sends the query commands, waits three seconds and
 * then reports the search finished. receiveListener sorts each reply line into a found server or
 * an SSID by regular expression, and releaseOldSocket stops the socket and drops the shared
 * instance so the next instance() builds a new one.
 */
package com.soldanix.skydance.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soldanix.wifi.ap.DatagramSocketConnector;
import com.soldanix.wifi.ap.UdpManager;

import java.net.SocketException;
import java.util.regex.Pattern;

/**
 * 客户端的网络连接(负责搜索控制器并获取ssid)
 */
public class ControllerListMgr {
	Context context;
	public static ControllerListMgr netDao;
	UdpManager udpManager;

	/**
	 * Milliseconds the search thread waits after sending its query before reporting the search
	 * finished.
	 */
	private final int REFRESH_WIF_OUT_TIME = 3000;
	private final int H_START_RECEIVE = 1000;
	private final int H_SEARCHWIFI_RECEIVE = 1001;
	/**
	 * Each H_START_RECEIVE interrupts any earlier search thread and starts a new one. The
	 * interrupted thread stops without calling onServerFindFinished.
	 */
	private Handler handler = new Handler() {
		private Thread wifiRunableThread = null;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case H_START_RECEIVE:
				if (wifiRunableThread != null) {
					wifiRunableThread.interrupt();
					wifiRunableThread = null;
				}
				wifiRunableThread = new Thread(wifiRunnable);
				wifiRunableThread.start();
				break;

			default:
				break;
			}
		};
	};

	private Runnable wifiRunnable = new Runnable() {

		@Override
		public void run() {
			udpManager.QuitAt();
			udpManager.connectWiFi();
			udpManager.cmdForWifi();
			udpManager.queryAP();
			try {
				Thread.sleep(REFRESH_WIF_OUT_TIME);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns, so a search replaced by a newer start()
				// reports nothing.
				Thread.currentThread().interrupt();
				return;
			}
			// A search of a manager that a rescan has released no longer reports.
			if (netDao != ControllerListMgr.this) {
				return;
			}
			// Like the receive callbacks, this calls the listener without a null check, so
			// setOnServerFoundListener must come before start().
			onServerFoundListener.onServerFindFinished();
		}
	};

	private ControllerListMgr(Context context) {
		this.context = context;
		initUDPManager();
	}

	private void initUDPManager() {
		try {
			udpManager = UdpManager.getInstance(context, 48899);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		try {
			udpManager.setUdpReceiveListener(receiveListener);
			udpManager.startUdpReceive();
		} catch (Exception e) {
			Log.e("TAG", "error");
			e.printStackTrace();
		}
	}

	public static ControllerListMgr instance(Context context) {
		// Creates the shared instance lazily; later calls keep its socket and only swap in the
		// newest Context.
		if (netDao == null) {
			netDao = new ControllerListMgr(context);
		}
		netDao.context = context;
		return netDao;
	}

	public void start() {
		try {
			udpManager.setUdpReceiveListener(receiveListener);
			handler.sendEmptyMessage(H_START_RECEIVE);
		} catch (Exception e) {
			Log.e("TAG", "error");
			e.printStackTrace();
		}
	}

	/**
	 * 搜索wifi
	 */
	public void searchWifiTab() {
		handler.sendEmptyMessage(H_SEARCHWIFI_RECEIVE);
	}

	/**
	 * 重连
	 * 
	 */
	public void reconnectWiFi() {
		udpManager.QuitAt();
	}

	private String getImgName(String deviceSSID) {
		return "mnt/sdcard/LxCache/device-" + deviceSSID + ".png";
	}

	public interface OnServerFoundListener {
		void onServerFound(String host, String strData);

		void onServerFindFinished();

		/**
		 * 获取到ssid
		 * 
		 * @param host
		 * @param ssid
		 */
		void onSsidGetted(String host, String ssid);
	}

	private final String ipAtFront = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}(.+?)";
	/**
	 * Matches a whole reply that starts with "+ok=11" and then has at least three comma-separated
	 * non-empty parts; for "+ok=11BGN,home,x" the second comma field "home" is reported as the
	 * SSID.
	 */
	private final String ssidRegex = "((\\+ok=11)(BG||B||G||BGN||N)){1}(.+?),(.+?),(.+?)";

	DatagramSocketConnector.ReceiveListener receiveListener = new DatagramSocketConnector.ReceiveListener() {

		@Override
		public void afterReceive(String ip, String callBack) throws InterruptedException {
			Log.i("NetManager", "Receive from:" + ip + ":" + callBack);
			if (Pattern.matches(ipAtFront, callBack)) {
				String[] strArr = callBack.split(",");
				onServerFoundListener.onServerFound(strArr[0], strArr[1]);
			} else {// 收到ssid
				if (Pattern.matches(ssidRegex, callBack.trim())) {
					// An SSID is reported only together with a non-blank sender address.
					if (ip != null && !"".equals(ip.trim())) {
						String[] deviceData = callBack.split(",");
						onServerFoundListener.onSsidGetted(ip, deviceData[1]);
					}
				}
			}
		}
	};
	private OnServerFoundListener onServerFoundListener;

	public void setOnServerFoundListener(OnServerFoundListener onServerFoundListener) {
		this.onServerFoundListener = onServerFoundListener;
	}

	public void releaseOldSocket() {
		if (udpManager != null) {
			udpManager.stop();
		}
		netDao = null;
	}
}
