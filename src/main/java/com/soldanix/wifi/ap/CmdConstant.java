/*
 * Constants for talking to the Wi-Fi module: the TCP port, the UDP target, AT command strings,
 * device-type bit flags and message type codes. Full commands end in "\n", while the prefixes
 * ending in "=" expect the caller to append arguments and the newline. Each of the result codes
 * 0x89, 0x8B, 0x8E and 0x92 is 0x80 plus its request code.
 */
package com.soldanix.wifi.ap;

public class CmdConstant {
	
	public static final String TCP_ADDRESS = "";
	public static final int TCP_PORT = 8899;
	
	/**
	 * Read once at class initialisation from the system properties udp.address and udp.port. The
	 * defaults are the limited broadcast address and 48899.
	 */
	public static final String UDP_ADDRESS = System.getProperty("udp.address", "255.255.255.255");
	public static final int UDP_PORT = Integer.getInteger("udp.port", 48899);

	public static final String WIFI_SEARCH = "AT+WSCAN\n";//搜索所有在线wifi
	public static final String WIFI_MODE = "AT+WMODE\n";//查询wifi模式

	public static final String QUERY_AP = "AT+WAP\n";//查询ap参数
	public static final String SET_AP = "AT+WAP=";//设置ap参数

	public static final String QUERY_WAN = "AT+WANN\n";//查询wan口参数
	
	public static final String QUERY_WSKEY = "AT+WSKEY\n";//查询 模块所连接的路由器的无线通信方式
	public static final String SET_WSKEY = "AT+WSKEY=";//设置 模块所连接的路由器的无线通信方式
		
	public static final String QUERY_WSSSID = "AT+WSSSID\n";//查询无线网络标识
	public static final String SET_WSSSID = "AT+WSSSID=";//设置无线网络标识
	
	public static final String SET_MODE = "AT+WMODE=";//设置模块的工作模式
	public static final String WAKEY = "AT+WAKEY\n"; //查询无线加密方式
	
	/**
	 * The auth and encryption fields are already filled in, so only the key and "\n" are appended.
	 */
	public static final String SET_WAKEY = "AT+WAKEY=WPA2PSK,AES,";//设置无线加密方式
	
	public static final String FAPSTA = "AT+FAPSTA=on\n";//设置AP和STA共存工作
	
	public static final String RESTART_DEVICE = "AT+Z\n";//重启模块
	
	public static final String QUERY_LINKSTATUS = "AT+WSLK\n";
	
	public static final String KEEP_LINK = "AT+W\n";
	

	public static final String QUERY_MODULE = "AT+VER\n";//查询模块信息
	
	/**
	 * Bit flags that combine to DEVICE_ALL = 1|2|4|8; DEVICE_CT2 and DEVICE_RGB share the value 4.
	 */
	public static final int DEVICE_DIM = 1;
	public static final int DEVICE_CT1 = 2;
	public static final int DEVICE_CT2 = 4;
	public static final int DEVICE_RGB = 4;
	public static final int DEVICE_RGBW = 8;
	public static final int DEVICE_ALL = 15;
	
	public static final int TYPE_COLOR = 0x01;
	public static final int TYPE_STYLE = 0x02;
	public static final int TYPE_DIY = 0x03;
	public static final int TYPE_SCENE = 0x04;
	public static final int TYPE_WIFI_CONTROL = 0x11;
	
	public static final int TYPE_GROUP_SETTING = 0x08;
	public static final int TYPE_GROUP_QUERY = 0x09;
	public static final int TYPE_GROUP_RESULT = 0x89;
	
	public static final int TYPE_ZONE_STATUS_SETTING=0x0A;
	public static final int LOOP_PLAY = 0x0E;
	public static final int LOOP_PLAY_REQ = 0x8E;
	public static final int TYPE_ZONE_STATUS_QUERY=0x0B;
	public static final int TYPE_ZONE_STATUS_RESULT=0x8B;
	public static final int TYPE_WIFI_SEARCH=0x12;
	public static final int TYPE_WIFI_SEARCH_RESULT=0x92;
	
	/**
	 * Sent by UdpManager.connectWiFi as raw text with no newline, unlike the AT commands.
	 */
	public static final String WIFI_CONNECT = "HF-A11ASSISTHREAD";
	//16进制表示为2B 6F 6B
	public static final String WIFI_CMD = "+ok";
	
	public static final String WIFI_QUIT_AT = "AT+Q\n";
}
