/*
 * Enumerates coupon types keyed by single-digit string codes and resolves a code to its display
 * description.
 */
package com.zalroren.libUtil.common;

public enum VoucherTypeEnum {
    EXCHANGE_DISHES("1","菜品抵用券"),
    CASH_COUPON("2","代金券/抵扣券"),
    GIFT_COUPON("3","礼品券"),
    MANJIAN("4","满减券"),
    DISCOUNT("5","折扣券"),
    ;

    public static final String enumCode="voucherType";
    public static final String enumName="优惠券类型";

    private VoucherTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (VoucherTypeEnum item : VoucherTypeEnum.values()) {
            // Iterates in declaration order with a case-insensitive comparison, so "5" stops at
            // DISCOUNT, while null or any code outside 1 to 5 returns an empty string.
            if (item.getCode().equalsIgnoreCase(code)) {
                return item.getDesc();
            }
        }
        return "";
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
