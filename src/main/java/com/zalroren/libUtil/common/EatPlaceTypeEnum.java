/*
 * Maps each place type (堂食, 外带, 外送) to a code from "1" to "3", with static lookups in both
 * directions that return the first matching constant's value or an empty string.
 */
package com.zalroren.libUtil.common;

/**
 * 地点类型
 */
public enum EatPlaceTypeEnum {

	TANGSHI("1","堂食"),
	WAIDAI("2","外带"),
	WAISONG("3","外送");

	public static final String enumCode = "EatPlaceType";
	public static final String enumName= "地点类型";
	
	private String code, desc;

	EatPlaceTypeEnum(String code,String desc) {
		this.code = code;
		this.desc = desc;
	}
	
	public static String getDesc(String code) {
		for (EatPlaceTypeEnum status : EatPlaceTypeEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status.getDesc();
			}
		}
		return "";
	}
	/**
	 * Matches on the label, so getCode("外送") returns "3"; ignoring case has no effect on these
	 * Chinese labels.
	 */
	public static String getCode(String desc) {
		for (EatPlaceTypeEnum status : EatPlaceTypeEnum.values()) {
			if (status.getDesc().equalsIgnoreCase(desc)) {
				return status.getCode();
			}
		}
		return "";
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	
}
