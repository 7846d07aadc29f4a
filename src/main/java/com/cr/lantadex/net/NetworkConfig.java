/*
 * Process-wide mutable connection settings read directly by the links and services.
 * IpChangeBroadcaster rewrites innerHostIp and lanPort at runtime. NettyLink connects with the int
 * fields hostPort and wanPort, so changing only a String port field does not change where it
 * connects.
 */
package com.cr.lantadex.net;

public class NetworkConfig
{
	public static String innerHostIp = "192.168.31.221";
	public static String innerBackupIp = "192.168.31.222";
	
	//本地Lan ip
	public static String lanHostIp = "192.168.31.225";
	public static String lanBackupIp = "192.168.31.226";
	public static String lanThirdIp = "192.168.31.227";

	//广播ip
	public static String broadcastIp = "255.255.255.255";

	public static String innerPort = "12306";
	public static String innerBackupPort = "12306";
	public static String gatewayIp = "20.20.20.1";
	public static String gatewayPort = "8080";

	//本地Lan端口
	public static String lanPort = "8080";
	/**
	 * Used as the port for LAN connects both by NettyLink.connectLan and by
	 * NettyServiceNJQ.connectLan.
	 */
	public static int hostPort = 8080;

	//外网ip
	public static String wanHost = "203.0.113.10";
	public static String wanPortText = "10004";
	/**
	 * Numeric form used by NettyLink.connectWan; it must be kept in step with wanPortText by hand.
	 */
	public static int wanPort = 10004;

	public static int protocolVersion = 1;
	
	public static boolean debugMode = false;
}
