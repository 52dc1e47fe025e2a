/*
 * Diner bill types. The codes match the SQL literals in TableLocalService and the kitchen
 * queries: '1' is a table bill, '2' takeout and '4' fast food.
 */
package com.zalroren.libUtil.common;

public enum BillTypeEnum {
    NORMAL_BILL("1", "堂食"),
    WAIMAI_BILL("2", "外卖"),
    ZIZHU_BILL("3", "终端自助"),
    KUAICAN_BILL("4", "快餐"),
    SELFORDER_BILL("5", "手机自助");

    private String code;
    private String desc;

    BillTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (BillTypeEnum e : BillTypeEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.desc;
            }
        }
        return "";
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
