/*
 * Yes/no flags stored as "1"/"0"; ERROR marks a failed socket record.
 */
package com.zalroren.libUtil.common;

public enum TrueFalseEnum {
    TRUE("1", "是"),
    FALSE("0", "否"),
    /**
     * ERROR adds a third value, "2", so code that treats every value other than "1" as false also
     * counts ERROR as false.
     */
    ERROR("2", "异常");

    private String code;
    private String desc;

    TrueFalseEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Compares ignoring case. A null or unknown code gives "", so getDesc("1") is 是 and
     * getDesc("3") is "".
     */
    public static String getDesc(String code) {
        for (TrueFalseEnum e : TrueFalseEnum.values()) {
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
