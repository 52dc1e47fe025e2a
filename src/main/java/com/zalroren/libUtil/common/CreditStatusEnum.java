/*
 * Credit (挂账) states of a bill and its payments. Payments with code '1' count in the shift
 * sums and those with '2' are left out of the bill's payment list (DinerBillPaymentDao).
 */
package com.zalroren.libUtil.common;

public enum CreditStatusEnum {
    CREDIT_BILL("1", "挂账中"),
    PAYED("2", "已还款");

    private String code;
    private String desc;

    CreditStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (CreditStatusEnum e : CreditStatusEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.desc;
            }
        }
        return "";
    }

    public static String getCode(String desc) {
        for (CreditStatusEnum e : CreditStatusEnum.values()) {
            if (e.desc.equalsIgnoreCase(desc)) {
                return e.code;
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
