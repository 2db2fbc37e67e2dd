/*
 * Callback that receives a single WifiInfo on each call.
 */
package com.soldanix.skydance.bean;

public interface ScanWifiListener {
    void onScanWifiCallback(WifiInfo wifiInfo);
}
