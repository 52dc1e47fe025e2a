/*
 * Lists bill, shift-handover and store stock data kinds, each tying a numeric string code to a
 * table name and a Chinese label; the static lookups scan the constants in declaration order,
 * compare codes case-insensitively and return the first match.
 */
package com.zalroren.libUtil.common;

/**
 * 下载账单的数据类型
 */
public enum DownloadBillDataTypeEnum {

	cm_diner_bill("2900","cm_diner_bill","账单信息"),
	cm_diner_bill_dishes("2902","cm_diner_bill_dishes","账单菜肴信息"),
	cm_diner_bill_payment("2904","cm_diner_bill_payment","账单支付方式信息"),
	cm_diner_bill_seq("2905","cm_diner_bill_seq","账单流水号"),
	//交接班信息也需要下载
	cm_employe_shift("2906","cm_employe_shift","交接班"),
	cm_employe_shift_income("2907","cm_employe_shift_income","交接班详情"),
	//库存操作和数据需要下载
	cm_store_material("2910","cm_store_material","门店库存"),
	cm_branch_material_record("2911","cm_branch_material_record","门店库存操作记录");

	public static final String enumCode = "DownloadBillDataType";
	public static final String enumName= "账单数据下载类型";
	
	private String code,table, desc;

	DownloadBillDataTypeEnum(String code, String table,String desc) {
		this.code = code;
		this.table = table;
		this.desc = desc;
	}
	
	public static String getDesc(String code) {
		for (DownloadBillDataTypeEnum status : DownloadBillDataTypeEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status.getDesc();
			}
		}
		return "";
	}
	
	/**
	 * Unlike getDesc and getTable, which fall back to an empty string, this returns null when no
	 * code matches, so callers must check the result before using it.
	 */
	public static DownloadBillDataTypeEnum get(String code) {
		for (DownloadBillDataTypeEnum status : DownloadBillDataTypeEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status;
			}
		}
		return null;
	}
	
	
	public static String getTable(String code) {
		for (DownloadBillDataTypeEnum status : DownloadBillDataTypeEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status.getTable();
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

	/**
	 * The constant is shared across the whole program, so a changed code alters what every later
	 * lookup matches.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
	
	
}
