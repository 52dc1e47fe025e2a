/*
 * Lists education levels, each pairing a code with a Chinese label, with static lookups between
 * the two.
 */
package com.zalroren.libUtil.common;

/**
 * 会员学历
 */
public enum MemberEduEnum {

	/**
	 * Constants are not in code order, e.g. 高中 "5" comes before 研究生及以上 "1"; values() and the
	 * lookups follow this declared order, and ordinal() does not equal the code.
	 */
	DEFAULT("","请选择"),
	GAOZHONG("5","高中"),
	DAZHUAN("3","大专"),
	YANJIUSHENG("1","研究生及以上"),
	ZHUANKE("4","专科"),
	QITA("0","其它"),
	CHUZHONG("6","初中"),
	XIAOXUE("7","小学"),
	BENKE("2","本科");

	public static final String enumCode = "MemberEdu";
	public static final String enumName= "学历";
	
	private String code, desc;

	MemberEduEnum(String code,String desc) {
		this.code = code;
		this.desc = desc;
	}
	
	public static String getDesc(String code) {
		for (MemberEduEnum status : MemberEduEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status.getDesc();
			}
		}
		return "";
	}
	/**
	 * Scans labels in declared order, so getCode("本科") reaches the last constant and returns "2".
	 */
	public static String getCode(String desc) {
		for (MemberEduEnum status : MemberEduEnum.values()) {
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
