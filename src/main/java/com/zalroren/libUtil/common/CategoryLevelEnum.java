/*
 * Levels of a dish category.
 */
package com.zalroren.libUtil.common;

public enum CategoryLevelEnum {
    /**
     * FIRST is the only constant, so values() has one element; its code is the string "1", not an
     * integer.
     */
    FIRST("1", "一级分类");

    private String code;
    private String desc;

    CategoryLevelEnum(String code, String desc) {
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
