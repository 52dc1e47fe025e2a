/*
 * Whether a row is system data; DEFAULT "0" is the built-in row, as for the super admin
 * employee with sysdataType 0.
 */
package com.zalroren.libUtil.common;

public enum SysDataTypeEnum {
    DEFAULT("0", "系统默认");

    private String code;
    private String desc;

    SysDataTypeEnum(String code, String desc) {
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
