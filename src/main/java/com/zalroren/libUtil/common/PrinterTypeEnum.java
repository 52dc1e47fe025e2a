/*
 * Printer roles; the front desk printer is "0", as the net printers check.
 */
package com.zalroren.libUtil.common;

public enum PrinterTypeEnum {
    /**
     * Code "0" is a real role here, the front desk printer, so "0" cannot serve as a none value
     * for printer types. The codes run from "0" to "3".
     */
    FRONT_DESC("0", "前台打印机"),
    BACK_KITCHEN("1", "后厨打印机"),
    LABEL("2", "标签打印机"),
    TAKE_NUMBER("3", "取号打印机");

    private String code;
    private String desc;

    PrinterTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns the role label for a code, compared ignoring case. Null or an unknown code, such as
     * "4", gives the empty string.
     */
    public static String getDesc(String code) {
        for (PrinterTypeEnum e : PrinterTypeEnum.values()) {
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
