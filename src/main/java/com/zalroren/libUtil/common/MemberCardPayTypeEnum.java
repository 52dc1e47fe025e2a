/*
 * Ways a member card is used in a payment request.
 */
package com.zalroren.libUtil.common;

public enum MemberCardPayTypeEnum {
    CONSUME("1", "会员卡消费");

    private String code;
    private String desc;

    MemberCardPayTypeEnum(String code, String desc) {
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
