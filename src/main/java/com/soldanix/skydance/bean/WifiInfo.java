/*
 * One entry of a Wi-Fi scan result, filled by position from an already split row.
 */
package com.soldanix.skydance.bean;

/**wifi列表对象，参数依次为：信道号、SSID、BSSID、安全方式、信号强度
 */
public class WifiInfo {

    public String Channel;
    public String SSID;
    public String BSSID;
    public String Security;
    public String Indicator;
    
	/**
	 * params needs at least five elements, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public WifiInfo(String[] params) {
		this.Channel = params[0];
		this.SSID = params[1];
		this.BSSID = params[2];
		this.Security = params[3];
		this.Indicator = params[4];
	}	

	
}
