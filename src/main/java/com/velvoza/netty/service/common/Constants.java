/*
 * Holds mutable global connection settings and the session key names. BASE_SERVIER_URL is derived
 * from SERVER_IP, SERVER_PORT and the context path, and resetServerIp keeps it in step with them.
 */
package com.velvoza.netty.service.common;

/**
 * 全局常量
 */
public class Constants {
	public static final String SERVER_CONTEXT_PATH = "/canyin-frontdesk"; // http项目名称
	public static String RESTAURANT_ID = "dadc3dd9-bdeb-11e2-824b-001b783bdd64";
	public static String SERVER_IP = "127.0.0.1";
	public static String SERVER_PORT = "8888";
	/**
	 * Built once when the class loads. Assigning SERVER_IP or SERVER_PORT directly leaves it stale
	 * until resetServerIp rebuilds it.
	 */
	public static String BASE_SERVIER_URL = "http://"+SERVER_IP+":"+SERVER_PORT+SERVER_CONTEXT_PATH+"/";
	public static int MESSAGE_SERVER_PORT=8080;
	public final static String USERNAME = "USER_NAME";
	public final static String PASSWORD = "PASSWORD";
	public final static String COOKIE = "cookie";
	public final static String SESSIONID = "session_id";
	public final static String COOKIE_STR_USERNAME = "username=";
	public final static String COOKIE_STR_PASSWORD = ";password=";

	/**
	 * 设置服务器IP
	 * @param ip
	 */
	public static void resetServerIp(String ip){
		// Only the empty string is ignored. A null ip passes this check and is assigned.
		if(("").equals(ip))
			return;
		SERVER_IP = ip;
		// Rebuilds the URL from the current SERVER_PORT, so a port changed earlier is picked up
		// here.
		BASE_SERVIER_URL = "http://"+SERVER_IP+":"+SERVER_PORT+SERVER_CONTEXT_PATH+"/";
	}
	
}
