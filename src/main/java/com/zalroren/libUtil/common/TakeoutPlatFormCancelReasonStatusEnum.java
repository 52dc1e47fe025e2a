/*
 * Lists cancellation reasons, each carrying an mtCode, an eleCode and a shared description, and
 * resolves either code to that description by scanning values() in declaration order. OTHER sits
 * last although its mtCode falls mid-range; since the mtCodes are unique, that order does not
 * change any result.
 */
package com.zalroren.libUtil.common;

public enum TakeoutPlatFormCancelReasonStatusEnum {
	CHAOSHI("2001","","商家超时接单"),
	EDIT_BILL("2002","","非顾客原因修改订单"),
	CANCEL_BILL("2003","","非客户原因取消订单"),
	SEND_YANCI("2004","","配送延迟"),
	TOUSU("2005","","售后投诉"),
	USER_ASK_CANCEL("2006","","用户要求取消"),
	BUSY("2008","","店铺太忙"),
	MAIWAN("2009","","商品已售完"),
	ADDRESS_NOT_FIND("2010","","地址无法配送"),
	CLOSE_REST("2011","","店铺已打烊"),
	DISCONNECT_USER("2012","","联系不上用户"),
	REPEAT_BILL("2013","","重复订单"),
	TOLD_SLOW("2014","","配送员取餐慢"),
	SEND_SLOW("2015","","配送员送餐慢"),
	FOOD_REASON("2016","","配送员丢餐、少餐、餐洒"),

	OTHER("2007","","其他原因");

	public static final String enumCode="TakeoutPlatFormCancelReasonStatus";
	public static final String enumName="外卖平台取消原因";

	private TakeoutPlatFormCancelReasonStatusEnum(String mtCode,String eleCode,String desc) {
		this.mtCode = mtCode;
		this.eleCode = eleCode;
		this.desc = desc;
	}
	public static String getMtDesc(String code){
		for(TakeoutPlatFormCancelReasonStatusEnum item:TakeoutPlatFormCancelReasonStatusEnum.values()){
			// Matching ignores case, so getMtDesc("2009") returns MAIWAN's description, while an
			// unmatched or null code returns an empty string.
			if(item.getMtCode().equalsIgnoreCase(code)){
				return item.getDesc();
			}
		}
		return "";
	}
	public static String getEleDesc(String code) {
		for (TakeoutPlatFormCancelReasonStatusEnum item : TakeoutPlatFormCancelReasonStatusEnum.values()) {
			if (item.getEleCode().equalsIgnoreCase(code)) {
				return item.getDesc();
			}
		}
		return "";
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * Setters change the constant itself, so a new value is what every later lookup through
	 * getMtDesc or getEleDesc sees.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getMtCode() {
		return mtCode;
	}
	public void setMtCode(String mtCode) {
		this.mtCode = mtCode;
	}
	public String getEleCode() {
		return eleCode;
	}
	public void setEleCode(String eleCode) {
		this.eleCode = eleCode;
	}
	private String mtCode;
	private String eleCode;
	private String desc;
}
