/*
 * Binding states of a branch installation; UNBIND and BIND follow the 0/1 comment on
 * BranchRestSoftware.bindStatus. The label completes the message "您的设备已...".
 */
package com.zalroren.libUtil.common;

public enum BindStatusEnum {
    UNBIND("0", "解绑"),
    BIND("1", "绑定"),
    LIXIAN("2", "离线"),
    GUOQI("3", "过期");

    private String code;
    private String desc;

    BindStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (BindStatusEnum e : BindStatusEnum.values()) {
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
