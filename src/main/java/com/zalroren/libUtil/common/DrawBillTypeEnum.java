/*
 * Kinds of invoice drawn for a bill.
 */
package com.zalroren.libUtil.common;

/**
 * Only the electronic invoice is defined, with code "2". There is no lookup by code, so callers
 * compare a stored value with getCode().
 */
public enum DrawBillTypeEnum {
    ELECTRONIC_INVOICE("2", "电子发票");

    private String code;
    private String desc;

    DrawBillTypeEnum(String code, String desc) {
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
