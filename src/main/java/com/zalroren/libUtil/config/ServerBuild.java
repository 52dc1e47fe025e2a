/*
 * Turns dotted version strings into integers by deleting the dots.
 */
package com.zalroren.libUtil.config;

public class ServerBuild {

	public static String version = "2.5.2";

	/**
	 * 获取当前服务器版本号
	 */
	public static int getVersion() {
		// "2.5.2" becomes "252" and then 252, while "2.10.0" becomes 2100. Non-numeric text throws
		// NumberFormatException.
		int v = Integer.valueOf(ServerBuild.version.replaceAll("\\.", ""));//去掉版本.分隔符
		return v;
	}

	/**
	 * 获取当前客户端版本号
	 */
	public static int getVersion(String version) {
		int v = Integer.valueOf(version.replaceAll("\\.", ""));//去掉版本.分隔符
		return v;
	}
}
