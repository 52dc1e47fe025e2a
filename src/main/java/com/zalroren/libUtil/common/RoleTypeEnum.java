/*
 * Employee roles that can be picked for a bill; the label is the title of the picker.
 */
package com.zalroren.libUtil.common;

public enum RoleTypeEnum {
    WAITER("1", "服务员"),
    YINGXIAO("2", "营销员");

    private String code;
    private String desc;

    RoleTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (RoleTypeEnum e : RoleTypeEnum.values()) {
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
