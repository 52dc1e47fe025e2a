/*
 * Sources a diner bill can come from, compared with DinerBill.billFrom.
 */
package com.zalroren.libUtil.common;

public enum BillFromEnum {
    WX_SELF("1", "微信自助"),
    MEITUAN_WM("2", "美团外卖"),
    ELEME_WM("3", "饿了么外卖");

    private String code;
    private String desc;

    BillFromEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
