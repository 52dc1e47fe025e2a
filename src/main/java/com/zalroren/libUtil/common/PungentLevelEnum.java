/*
 * Spiciness levels; the codes are the integer levels as strings. The cooking note dialog shows
 * one label per constant, and DEFAULT is selected when no level is stored.
 */
package com.zalroren.libUtil.common;

public enum PungentLevelEnum {
    DEFAULT("0", "不辣"),
    WEILA("1", "微辣"),
    ZHONGLA("2", "中辣"),
    TELA("3", "特辣");

    private String code;
    private String desc;

    PungentLevelEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (PungentLevelEnum e : PungentLevelEnum.values()) {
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
