/*
 * Enum of three constants: none, ScanWifi and changeSSIDAndPwd.
 */
package com.soldanix.skydance.bean;

public enum APSettingAction {
    none, ScanWifi, changeSSIDAndPwd
}
