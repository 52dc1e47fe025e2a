/*
 * Defines the order payment states, keyed by prefixed string codes, with a lookup from a code to
 * its description.
 */
package com.zalroren.libUtil.common;

public enum TradeOrderStatusEnum {
    PAYING("TOS_001","支付中"),
    PAY_SUCCESS("TOS_002","支付成功"),
    PAY_ERROR("TOS_003","支付失败"),
    REFUND("TOS_004","已退款"),
    ;

    public static final String enumCode="TradeOrderStatusEnum";
    public static final String enumName="订单交易状态";

    private TradeOrderStatusEnum(String code,String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (TradeOrderStatusEnum item : TradeOrderStatusEnum.values()) {
            // Matching ignores case, so "tos_002" resolves to PAY_SUCCESS; a null or unmatched
            // code falls back to a fixed unknown-status text rather than an empty string.
            if (item.getCode().equalsIgnoreCase(code)) {
                return item.getDesc();
            }
        }
        return "未知";
    }
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;
    private String desc;
}
