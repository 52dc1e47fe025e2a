/*
 * States of a member card.
 */
package com.zalroren.libUtil.common;

/**
 * The codes are "1" for normal and "2" for reported lost. There is no static lookup by code, so a
 * label is read from a constant's getDesc().
 */
public enum MemberCardStatusEnum {
    NORMAL("1", "正常"),
    LOSS_REGISTER("2", "挂失");

    private String code;
    private String desc;

    MemberCardStatusEnum(String code, String desc) {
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
