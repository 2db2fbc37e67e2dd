/*
 * Drives a device's setup over UDP: it scans the networks the device can see, renames the device's
 * own access point, or moves the device onto an existing network. Each public call starts a new
 * thread that sends a fixed sequence of UdpManager commands. Replies arrive on receiveListener,
 * which reads them according to m_lastAction. The two configuring calls pass their arguments to
 * the worker through the shared ssid, pwd and targetWifiInfo fields. A one-permit semaphore guards
 * them: the caller takes the permit, and the worker gives it back once it has copied them.
 */
package com.soldanix.skydance.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soldanix.wifi.ap.DatagramSocketConnector;
import com.soldanix.wifi.ap.UdpManager;

import java.net.SocketException;
import java.util.concurrent.Semaphore;

/**
 * ap模式下的wifi管理(不负责连接wifi)
 * 此类是ap的setting管理器 提供 扫描wifi,重命名ssid 和 配置wifi给灯带等功能.
 */
public class APSettingMgr {

    private UdpManager udpManager;
    /**
     * Selects how receiveListener reads incoming lines; only ScanWifi makes it act, and every
     * other value drops them.
     */
    private APSettingAction m_lastAction = APSettingAction.none;

    /**
     * Takes the UdpManager from getInstance for this port, points its default address at ip and
     * starts receiving, so replies reach receiveListener from construction on; a SocketException
     * is rethrown wrapped in IllegalStateException.
     */
    public APSettingMgr(String ip, int port, Context context) {
        try {
            udpManager = UdpManager.getInstance(context, port);
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
        udpManager.setDefaultAddress(ip, port);
        udpManager.setUdpReceiveListener(receiveListener);
        udpManager.startUdpReceive();
    }

    private Runnable scanWifiRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the preparatory commands so their replies are not parsed as scan
            // rows; ScanWifi is set only just before the search request.
            m_lastAction = APSettingAction.none;
            udpManager.QuitAt();
            udpManager.connectWiFi();
            udpManager.cmdForWifi();
            m_lastAction = APSettingAction.ScanWifi;
            udpManager.searchTabWifi();
        }
    };

    private Runnable changeSSIDAndPwdRunnable = new Runnable() {
        @Override
        public void run() {
            // Copied before releasing the permit, because once it is released another call may
            // overwrite these shared fields.
            String ssid = APSettingMgr.this.ssid;
            String pwd = APSettingMgr.this.pwd;
            m_paramLock.release();
            m_lastAction = APSettingAction.none;
            udpManager.QuitAt();
            udpManager.connectWiFi();
            udpManager.cmdForWifi();
            m_lastAction = APSettingAction.changeSSIDAndPwd;

            udpManager.setAP(ssid, pwd);

            udpManager.setModeAP();
            udpManager.restartDevice();
            // Fires on the worker thread right after the restart command is sent, without waiting
            // for any reply.
            if (m_setAPSSIDAndPasswordListener != null) {
                m_setAPSSIDAndPasswordListener.onSetAPSSidAndPasswordCallback();
            }
        }
    };

    private Runnable addDeviceToWifiRunnable = new Runnable() {
        @Override
        public void run() {
            String ssid = APSettingMgr.this.ssid;
            String pwd = APSettingMgr.this.pwd;
            WifiInfo wi = targetWifiInfo;
            m_paramLock.release();
            m_lastAction = APSettingAction.none;
            udpManager.QuitAt();
            udpManager.connectWiFi();
            udpManager.cmdForWifi();
            // Any value but ScanWifi makes receiveListener ignore the replies to the commands that
            // follow.
            m_lastAction = APSettingAction.changeSSIDAndPwd;
            udpManager.setSsidWifi(ssid);
            // The key command takes the chosen network's Security value along with the password.
            udpManager.setSkeyWifi(wi.Security, pwd);
            udpManager.setModeSTA();
            udpManager.restartDevice();
            if (m_addDeviceToWifiListener != null) {
                m_addDeviceToWifiListener.onAddDeviceToWifiCallback();
            }
        }
    };

    /**
     * 扫描wifi
     */
    public void scanWifi(ScanWifiListener scanWifiListener) {
        // The listener is held in a field, so a later scan replaces it for any rows still arriving
        // from an earlier one.
        this.m_scanWifiListener = scanWifiListener;
        Thread thread = new Thread(scanWifiRunnable);
        thread.start();
    }

    /**
     * 修改ssid 和密码
     */
    public void changeSSIDAndPwd(String ssid, String pwd, SetAPSSidAndPasswordListener setAPSSidAndPasswordListener) {
        // ssid and pwd are shared fields that the worker thread copies when it starts. A second
        // call waits until that copy has been taken.
        m_paramLock.acquireUninterruptibly();
        this.ssid = ssid;
        this.pwd = pwd;
        this.m_setAPSSIDAndPasswordListener = setAPSSidAndPasswordListener;
        Thread thread = new Thread(changeSSIDAndPwdRunnable);
        thread.start();
    }

    /**
     * 设备已经在ap模式下，加入到已知的wifi后退出ap模式进入wifi模式
     * 加入到指定wifi
     */
    public void addDeviceToWifi(WifiInfo wifiInfo/*加入to wifi*/, String pwd, AddDeviceToWifiListener addDeviceToWifiListener) {
        // Same handoff as changeSSIDAndPwd: the permit is held from these writes until the worker
        // has copied ssid, pwd and targetWifiInfo.
        m_paramLock.acquireUninterruptibly();
        this.ssid = wifiInfo.SSID;
        this.pwd = pwd;
        this.targetWifiInfo = wifiInfo;
        this.m_addDeviceToWifiListener = addDeviceToWifiListener;
        Thread thread = new Thread(addDeviceToWifiRunnable);
        thread.start();
    }

    private String pwd;
    private String ssid;
    private WifiInfo targetWifiInfo;
    private final Semaphore m_paramLock = new Semaphore(1);

    private SetAPSSidAndPasswordListener m_setAPSSIDAndPasswordListener;
    private AddDeviceToWifiListener m_addDeviceToWifiListener;
    private ScanWifiListener m_scanWifiListener;

    DatagramSocketConnector.ReceiveListener receiveListener = new DatagramSocketConnector.ReceiveListener() {

        @Override
        public void afterReceive(String ip, String callBack) throws InterruptedException {
            Log.d("AP_UDP_CALLBACK", callBack);
            switch (m_lastAction) {
                case ScanWifi:
                    String[] strArray = callBack.split(",");
                    // Only five-field rows count; a row whose first field is "Ch" or whose second
                    // field is empty or "SSID" is dropped, so the listener gets one WifiInfo per
                    // named network row.
                    if (strArray.length == 5) {
                        String ch = strArray[0];
                        String ssid = strArray[1];
                        if (!ch.equals("Ch") && !TextUtils.isEmpty(ssid) && !ssid.equals("SSID")) {
                            WifiInfo wifiInfo = new WifiInfo(strArray);
                            if (m_scanWifiListener != null) {
                                m_scanWifiListener.onScanWifiCallback(wifiInfo);
                            }
                        }
                    }

                    break;

                default:

                    break;
            }
        }
    };

}
