/*
 * Operation types written to the bill log. The bill log screen lists values() in a ComboBox,
 * which shows toString(), so toString() returns the label.
 */
package com.zalroren.libUtil.common;

public enum BillOpTypeEnum {
    ORDER_DISH("1", "点菜"),
    CUI_DISH("2", "催菜"),
    YUJIE("3", "预结"),
    SETTLE("4", "结账");

    private String code;
    private String desc;

    BillOpTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
