/*
 * Kinds of service call from a table; the label is spoken and names the call sound file.
 */
package com.zalroren.libUtil.common;

public enum SelfServiceMarkEnum {
    OTHER("0", "服务");

    private String code;
    private String desc;

    SelfServiceMarkEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (SelfServiceMarkEnum e : SelfServiceMarkEnum.values()) {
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
