/*
 * Enable state of configuration rows; NORMAL has the TrueFalseEnum.TRUE code "1", the
 * default of the enable_status columns.
 */
package com.zalroren.libUtil.common;

public enum EnableStatusEnum {
    NORMAL("1", "正常");

    private String code;
    private String desc;

    EnableStatusEnum(String code, String desc) {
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
