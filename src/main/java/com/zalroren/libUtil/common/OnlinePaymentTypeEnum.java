/*
 * Payment kinds of an online order.
 */
package com.zalroren.libUtil.common;

public enum OnlinePaymentTypeEnum {
    /**
     * Only code "1" exists here. These codes are separate from PaymentTypeEnum, whose payment
     * types run from "1" (cash) to "31".
     */
    LIANTUOFU_GZH_PAY("1", "联拓富公众号支付");

    private String code;
    private String desc;

    OnlinePaymentTypeEnum(String code, String desc) {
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
