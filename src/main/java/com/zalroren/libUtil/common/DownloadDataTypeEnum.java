/*
 * Lists the master and branch data kinds that can be downloaded, pairing each numeric string code
 * with a table name and a Chinese label. The static lookups walk values() in declaration order
 * with a case-insensitive code match and return the first hit, so codes must stay unique.
 * getCodeInt gives the same code as a number.
 */
package com.zalroren.libUtil.common;

/**
 * 下载的数据类型
 */
public enum DownloadDataTypeEnum {

	cm_employee("10", "cm_employee","员工信息"),
	cm_branch_employee("11","cm_branch_employee","员工所属门店信息"),
	cm_dishes_category("20", "cm_dishes_category","菜肴类别"),
	cm_dishes_material("30", "cm_dishes_material","菜肴食材"),
	cm_dishes_style("40", "cm_dishes_style","菜肴菜系"),
	cm_dishes_taste("50", "cm_dishes_taste","菜肴口味"),
	cm_dishes_unit("60", "cm_dishes_unit","菜肴单位"),
	cm_dishes_unit_assist("70", "cm_dishes_unit_assist","菜肴单位辅助计量"),
	cm_dishes_avoidfood("80", "cm_dishes_avoidfood","菜肴忌口"),
	cm_spe_op_reason("90", "cm_spe_op_reason","特殊操作原因"),
	cm_payment_type("100", "cm_payment_type","支付方式"),
	cm_role("110", "cm_role","角色"),
	cm_role_auth("120", "cm_role_auth","角色权限"),
	cm_role_module("130", "cm_role_module","权限模块"),
	cm_role_table_area("140", "cm_role_table_area","桌台权限"),
	cm_role_user("150", "cm_role_user","用户角色"),
	cm_cash_discount("160", "cm_cash_discount","折扣方案"),
	cm_cash_dishes_type_discount("170", "cm_cash_dishes_type_discount","折扣方案菜肴"),
	cm_cash_setting("180", "cm_cash_setting","抹零方案"),
	cm_dishes_raw("190", "cm_dishes_raw","菜肴原料消耗"),
	cm_raw_material("195", "cm_raw_material","原料"),
	cm_store_house("198", "cm_store_house","仓库"),
	cm_dishes("220", "cm_dishes","菜肴"),
	cm_dishes_assist("230", "cm_dishes_assist","菜肴辅助计量"),
	cm_dishes_pic("240", "cm_dishes_pic","菜肴图片"),
	cm_set_dishe("250", "cm_set_dishe","套餐菜肴"),
	cm_set_replace_dishe("260", "cm_set_replace_dishe","套餐替换菜肴"),

	/**
	 * From here codes start at 1010 and the table name differs from the constant name:
	 * getTable("1010") returns cm_branch_table, not cm_table, so use getTable rather than name()
	 * to get the table.
	 */
	cm_table("1010", "cm_branch_table","分店餐台信息"),
	cm_table_bill_relation("1020", "cm_branch_table_bill_relation","分店餐台账单关联"),
	cm_table_area("1030", "cm_branch_table_area","分店餐台分区"),
	cm_branch_printer("1040", "cm_branch_printer","分店打印机"),
	cm_branch_printer_setting("1050", "cm_branch_printer_setting","分店打印机设置"),
	cm_branch_rest_dish_category("1060", "cm_branch_rest_dish_category","门店菜肴分类标签"),
	cm_branch_rest_dish("1070", "cm_branch_rest_dish","门店菜肴"),
	cm_branch_rest_dish_assist("1071", "cm_branch_rest_dish_assist","门店菜肴辅助计量"),
	cm_branch_rest_dish_page("1072", "cm_branch_rest_dish_page","门店菜肴页码设置"),
	cm_branch_payment_type("1080", "cm_branch_payment_type","门店支付方式"),
	cm_branch_cash_discount("1090", "cm_branch_cash_discount","门店折扣方案"),
	cm_branch_rest_software("1110", "cm_branch_rest_software","软件设备");

	public static final String enumCode = "DownloadDataType";
	public static final String enumName= "数据下载类型";
	
	private String code,table, desc;

	DownloadDataTypeEnum(String code, String table,String desc) {
		this.code = code;
		this.table = table;
		this.desc = desc;
	}
	
	public static String getDesc(String code) {
		for (DownloadDataTypeEnum status : DownloadDataTypeEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status.getDesc();
			}
		}
		return "";
	}
	
	/**
	 * Returns null on a miss, while getDesc and getTable return an empty string; a null code never
	 * matches because equalsIgnoreCase(null) is false.
	 */
	public static DownloadDataTypeEnum get(String code) {
		for (DownloadDataTypeEnum status : DownloadDataTypeEnum.values()) {
			if (status.getCode().equalsIgnoreCase(code)) {
				return status;
			}
		}
		return null;
	}
	
	
	/**
	 * Gives the table name for a code, e.g. "1040" yields cm_branch_printer; an unknown code gives
	 * an empty string.
	 */
	public static String getTable(String code) {
		for (DownloadDataTypeEnum status : DownloadDataTypeEnum.values()) {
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
	 * Parses the string code and unboxes it, e.g. cm_raw_material gives 195; a code changed to a
	 * non-numeric value through setCode makes Integer.valueOf throw NumberFormatException.
	 */
	public int getCodeInt() {
		return Integer.valueOf(code);
	}

	/**
	 * Changes the shared constant for the whole program, so later lookups and getCodeInt see the
	 * new code.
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
