/*
 * Sends AT commands as UDP text to a Wi-Fi module through the shared DatagramSocketConnector.
 * getInstance binds the connector on the given port the first time, and every call resets the
 * default target to CmdConstant's UDP address and port. Many commands have an overload with an
 * explicit address and port and one that uses the defaults. Replies arrive only through the
 * listener set with setUdpReceiveListener, once startUdpReceive has started the receive thread.
 */
package com.soldanix.wifi.ap;

import android.content.Context;

import java.net.SocketException;

/**
 * 通过UDP发送AT命令
 */
public  class UdpManager {

	private static UdpManager manager ;
	
	private  DatagramSocketConnector socketConnector;
	
	private  String defAddress;
	private int defPort;
	
	private UdpManager(Context context,int port) throws SocketException {
		socketConnector = DatagramSocketConnector.instance(port);
		setDefaultAddress(CmdConstant.UDP_ADDRESS, CmdConstant.UDP_PORT);
	}
	

	
	/**
	 * port matters only when no manager exists; after stop, the next call creates and binds a new
	 * connector.
	 */
	public static UdpManager getInstance(Context context,int port) throws SocketException {
		if(manager == null){
			manager = new UdpManager(context,port);
		}
		// Runs on every call, so any target set through setDefaultAddress since the last call is
		// overwritten.
		manager.setDefaultAddress(CmdConstant.UDP_ADDRESS, CmdConstant.UDP_PORT);
		return manager;
	}
	
	/**
	 * Closes the socket and clears the singleton; the connector's socket is null afterwards, so
	 * callers must call getInstance again before sending.
	 */
	public void stop(){
		if(socketConnector != null){
			socketConnector.close();
		}
		manager = null;
	}
	
	public void setUdpReceiveListener(DatagramSocketConnector.ReceiveListener listener){
		socketConnector.setReceiveListener(listener);
	}
	
	public void startUdpReceive() {
		socketConnector.startReceive();
	}

	
	public  void setDefaultAddress(String address,int port){
		this.defAddress = address;
		this.defPort = port;
	}
	
	/**
	 * AT+Q：退出AT命令集
	 */
	public void QuitAT(String address,int port) {
		String con = CmdConstant.WIFI_QUIT_AT;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void QuitAt() {
		this.QuitAT(defAddress, defPort);
	}

	/**
	 * 发送 HF-A11ASSISTHREAD
	 */
	public void connectWiFi(String address,int port) {
		// Sent without a trailing newline.
		String con = CmdConstant.WIFI_CONNECT;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void connectWiFi() {
		this.connectWiFi(defAddress, defPort);
	}

	
	public void cmdForWifi(String address,int port) {
		// The three bytes "+ok" with no newline.
		String con = CmdConstant.WIFI_CMD;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void cmdForWifi() {
		this.cmdForWifi(defAddress, defPort);
	}
	
	/**
	 * AT+WSCAN
	 */
	public void searchTabWifi(String address,int port) {
		String con = CmdConstant.WIFI_SEARCH;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void searchTabWifi() {
		this.searchTabWifi(defAddress, defPort);
	}
	
	
	/**
	 * AT+WMODE
	 */
	public void modeWifi(String address,int port) {
		String con =CmdConstant.WIFI_MODE;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	
	public void querySsidWifi(String address,int port) {
		String con = CmdConstant.QUERY_WSSSID;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void querySsidWifi() {
		String con = CmdConstant.QUERY_WSSSID;
		socketConnector.send(con.getBytes(), defAddress, defPort);
	}
	
	
	public void setSsidWifi(String ssid, String address,int port) {
		// ssid "Home" gives "AT+WSSSID=Home\n"; the ssid is inserted as is, with no escaping.
		String con = CmdConstant.SET_WSSSID + ssid + "\n";
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void setSsidWifi(String ssid) {
		setSsidWifi(ssid, defAddress, defPort);
	}
	
	
	public void querySkeyWifi(String address,int port) {
		String con = CmdConstant.QUERY_WSKEY;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void setSkeyWifi(String auth, String encry, String key, String address,int port) {
		// auth "WPA2PSK", encry "AES", key "abc" gives "AT+WSKEY=WPA2PSK,AES,abc\n".
		String con = CmdConstant.SET_WSKEY + auth + "," + encry + "," + key + "\n";
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void setAPSkeyWifi(String key, String address,int port) {
		String con;
		// A null or blank key sends the open form with no key; otherwise the key follows the fixed
		// "WPA2PSK,TKIPAES," fields.
		if (key == null || key.trim().equals("")) {
			con = "AT+WAKEY=WPA2PSK,AES,OPEN,NONE\n";
		} else {
			con =  "AT+WAKEY=WPA2PSK,AES,WPA2PSK,TKIPAES," + key + "\n";
		}
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void setAPSkeyWifi(String key) {
		setAPSkeyWifi(key, defAddress, defPort);
	}
	
	
	/**
	 * Splits security on "/": "WPAPSKWPA2PSK/TKIPAES" with key "k" sends
	 * "AT+WSKEY=WPA2PSK,TKIPAES,k\n". Parts after the second are ignored. With no "/", the result
	 * is "AT+WSKEY=OPEN,NONE," plus the key, and a null security throws.
	 */
	public void setSkeyWifi(String security, String key) {
		String[] authArray = security.split("/");
		
		if (authArray.length >= 2) {
			// The two combined mode names are reduced to their WPA2 form; any other auth name is
			// sent unchanged.
			if (authArray[0].equals("WPAPSKWPA2PSK")) {
				authArray[0] = "WPA2PSK";
			} else if (authArray[0].equals("WPAWPA2")) {
				authArray[0] = "WPA2";
			}
			setSkeyWifi(authArray[0], authArray[1], key, defAddress, defPort);
		} else {
			setSkeyWifi("OPEN", "NONE", key, defAddress, defPort);
		}
		
		
		
		
		
	}
	
	public void setSkeyWifi(String key, String address,int port) {
		String con;
		// A null or blank key gives "AT+WSKEY=OPEN,NONE\n"; otherwise the key follows the fixed
		// "WPA2PSK,TKIPAES,".
		if (key == null || key.trim().equals("")) {
			con = CmdConstant.SET_WSKEY + "OPEN,NONE\n";
		} else {
			con = CmdConstant.SET_WSKEY + "WPA2PSK,TKIPAES," + key + "\n";
		}
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void setSkeyWifi(String key) {
		setSkeyWifi(key, defAddress, defPort);
	}

	public void queryLink(String address,int port) {
		String con = CmdConstant.QUERY_LINKSTATUS;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void restartDevice(String address,int port) {
		String con = CmdConstant.RESTART_DEVICE;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void restartDevice() {
		restartDevice(this.defAddress, this.defPort);
	}
	
	public void queryAP(String address,int port) {
		String con = CmdConstant.QUERY_AP;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void queryAP() {
		queryAP(this.defAddress, this.defPort);
	}
	
	/**
	 * set 11BGN mode with given ssid and password.
	 */
	public void setAP(String ssid, String pwd) {
		
		// Sends two commands to the default target: first the AP settings in 11BGN mode with
		// channel AUTO, then the encryption. pwd "12345678" gives
		// "AT+WAKEY=WPA2PSK,AES,12345678\n". A null or blank pwd is replaced by the open form.
		String con = CmdConstant.SET_AP + "11BGN," + ssid + ",AUTO\n";
		socketConnector.send(con.getBytes(), defAddress, defPort);
		con = CmdConstant.SET_WAKEY + pwd + "\n";
		if (pwd == null || pwd.trim().equals("")) {
			con = "AT+WAKEY=OPEN,NONE\n";
		}
		socketConnector.send(con.getBytes(), defAddress, defPort);
		
		
	}
	
	public void setAP(String mode, String ssid, String channel, String address,int port) {
		// mode, ssid and channel are joined with commas without checks; for example "11BGN",
		// "Net", "6" gives "AT+WAP=11BGN,Net,6\n".
		String con = CmdConstant.SET_AP + mode + "," + ssid + "," + channel + "\n";
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void queryWAN(String address,int port) {
		String con = CmdConstant.QUERY_WAN;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void queryWAN() {
		queryWAN(defAddress, defPort);
	}
	
	public void setModeAP() {
		setModeAP(defAddress, defPort);
	}
	
	public void setModeAP(String address,int port) {
		// Switches the module's work mode to AP; setModeSTA below sends the same command with
		// "STA".
		String con = CmdConstant.SET_MODE + "AP" + "\n";
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void setModeSTA() {
		setModeSTA(defAddress, defPort);
	}
	
	public void setModeSTA(String address,int port) {
		String con = CmdConstant.SET_MODE + "STA" + "\n";
		socketConnector.send(con.getBytes(), address, port);
	}

	public void setFAPSTA(String address,int port) {
		String con = CmdConstant.FAPSTA;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void searchPasswd(String address,int port) {
		// Sends the AT+WAKEY query; the answer comes back through the receive listener, not from
		// this call.
		String con = CmdConstant.WAKEY;
		socketConnector.send(con.getBytes(), address, port);
	}
	
	public void searchPasswd() {
		searchPasswd(defAddress, defPort);
	}
}
