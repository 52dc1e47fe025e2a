/*
 * Prepares cloud requests before they are sent: one overload takes a full GET URL, the other the
 * parameter map of a POST. The cloud's signing scheme is not known here, so both hand the request
 * back unchanged and it goes out unsigned.
 */
package com.zalroren.libUtil.config;

import java.util.Map;

public class Mixi8Core {

	/**
	 * 生成请求链接（GET）
	 */
	public static String createMixi8Link(String url) {
		return url;
	}

	/**
	 * 生成请求参数（POST）
	 */
	public static Map<String, String> createMixi8Link(Map<String, String> parameters) {
		return parameters;
	}
}
