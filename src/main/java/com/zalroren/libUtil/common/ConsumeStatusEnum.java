/*
 * Processing states of a stock consumption record; new records start as WAIT, code "0".
 */
package com.zalroren.libUtil.common;

public enum ConsumeStatusEnum {
    WAIT("0", "待处理");

    private String code;
    private String desc;

    ConsumeStatusEnum(String code, String desc) {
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
