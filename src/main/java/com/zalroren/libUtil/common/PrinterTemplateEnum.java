/*
 * Paper width templates ("80", "76", "58") and, as C_xx_UP/DOWN/LEFT/RIGHT, the default
 * margins in millimetres that the printer forms fill in for each template.
 */
package com.zalroren.libUtil.common;

public enum PrinterTemplateEnum {
    C_80("80", "80mm"),
    C_76("76", "76mm"),
    C_58("58", "58mm"),
    C_80_UP("0", "80mm上边距"),
    C_80_DOWN("0", "80mm下边距"),
    C_80_LEFT("0", "80mm左边距"),
    C_80_RIGHT("0", "80mm右边距"),
    C_76_UP("0", "76mm上边距"),
    C_76_DOWN("0", "76mm下边距"),
    C_76_LEFT("0", "76mm左边距"),
    C_76_RIGHT("0", "76mm右边距"),
    C_58_UP("0", "58mm上边距"),
    C_58_DOWN("0", "58mm下边距"),
    C_58_LEFT("0", "58mm左边距"),
    C_58_RIGHT("0", "58mm右边距");

    private String code;
    private String desc;

    PrinterTemplateEnum(String code, String desc) {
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
