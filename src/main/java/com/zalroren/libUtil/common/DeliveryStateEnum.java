/*
 * Maps each delivery-note state to a numeric string code and a Chinese label, with static lookups
 * that translate between the two by scanning the constants in declaration order.
 */
package com.zalroren.libUtil.common;

/**
 * 出库单状态
 */
public enum DeliveryStateEnum {
	DRAFT("0","草稿"),
	SUMBMIT("1","未出库"),
	INSTOCK("2","已出库");
	
	public static final String enumCode = "DeliveryStateEnum";
	public static final String enumName= "出库单状态";
	
	private String code, desc;

	DeliveryStateEnum(String code,String desc) {
		this.code = code;
		this.desc = desc;
	}
	
	/**
	 * Compares each constant's code case-insensitively and returns the first match's label, e.g.
	 * "2" gives 已出库; a null or unknown code yields an empty string.
	 */
	public static String getDesc(String code) {
		for (DeliveryStateEnum status : DeliveryStateEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status.getDesc();
			}
		}
		return "";
	}
	public static String getCode(String desc) {
		for (DeliveryStateEnum status : DeliveryStateEnum.values()) {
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
