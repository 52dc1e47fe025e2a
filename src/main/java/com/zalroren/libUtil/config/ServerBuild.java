/*
 * Turns dotted version strings into integers that order as the versions do, each part taking two
 * digits.
 */
package com.zalroren.libUtil.config;

public class ServerBuild {

	public static String version = "2.5.2";

	/**
	 * 获取当前服务器版本号
	 */
	public static int getVersion() {
		// "2.5.2" becomes 20502, and "2.10.0" 21000. Non-numeric text throws NumberFormatException.
		int v = getVersion(ServerBuild.version);
		return v;
	}

	/**
	 * 获取当前客户端版本号
	 */
	public static int getVersion(String version) {
		int v = 0;
		for (String part : version.split("\\.")) {//按版本.分隔符拆分
			v = v * 100 + Integer.valueOf(part);
		}
		return v;
	}
}
