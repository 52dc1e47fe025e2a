/*
 * Terminal kinds; the codes equal the SoftTypeEnum codes, which pick the licence at login.
 */
package com.zalroren.libUtil.common;

public enum TerminalTypeEnum {
    FRONTDESK("1", "收银前台"),
    KITCHEN("2", "智慧后厨");

    private String code;
    private String desc;

    TerminalTypeEnum(String code, String desc) {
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
