/*
 * Kinds of table-bill relation; ORDER '0' is the one the kitchen SQL joins on.
 */
package com.zalroren.libUtil.common;

public enum TabBillTypeEnum {
    ORDER("0", "餐台账单"),
    ONLINE_TS_BILL("1", "线上堂食单");

    private String code;
    private String desc;

    TabBillTypeEnum(String code, String desc) {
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
