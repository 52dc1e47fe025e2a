/*
 * Connection modes of a printer: through the system driver or over the network.
 */
package com.zalroren.libUtil.common;

public enum PrinterModeEnum {
    DRIVE("1", "驱动打印"),
    INTERNET("2", "网络打印");

    private String code;
    private String desc;

    PrinterModeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (PrinterModeEnum e : PrinterModeEnum.values()) {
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
