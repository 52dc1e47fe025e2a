/*
 * Discount types of a bill dish; GIVE is '3', as in the gift sums of DinerBillPaymentDao.
 */
package com.zalroren.libUtil.common;

public enum DiscountTypeEnum {
    OTHER("1", "折扣"),
    SPECIAL("2", "特价"),
    GIVE("3", "赠送"),
    MEMBER("4", "会员价"),
    DEDUCTION("5", "抵扣");

    private String code;
    private String desc;

    DiscountTypeEnum(String code, String desc) {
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
