/*
 * Kinds of dish unit; CHENGZHONG is a weighed unit.
 */
package com.zalroren.libUtil.common;

public enum UnitTypeEnum {
    CHENGZHONG("1", "称重");

    private String code;
    private String desc;

    UnitTypeEnum(String code, String desc) {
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
