/*
 * Date patterns used with DateUtil, each holding its SimpleDateFormat pattern. HH and MM format a
 * lone hour and a lone minute (MM is minutes here, as its caller fills a minute picker).
 */
package com.zalroren.libUtil.util;

public enum DateStyle {

	HH("HH"),
	MM("mm"),
	HH_MM("HH:mm"),
	MM_DD_HH_MM("MM-dd HH:mm"),
	MM_DD_HH_MM_EN("MM/dd HH:mm"),
	MM_DD_HH_MM_CN("MM月dd日 HH:mm"),
	YYYY_MM_DD("yyyy-MM-dd"),
	YYYY_MM_DD_CN("yyyy年MM月dd日"),
	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
