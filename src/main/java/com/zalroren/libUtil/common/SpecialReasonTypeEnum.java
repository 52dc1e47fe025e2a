/*
 * Kinds of special operation reason; the label completes the prompt "请选择...".
 */
package com.zalroren.libUtil.common;

public enum SpecialReasonTypeEnum {
    /**
     * Codes "1" to "7" each name one operation that needs a reason, from returning a dish to
     * cancelling a reservation.
     */
    CANCEL_DISH_REASON("1", "退菜原因"),
    ZENGCAI_REASON("2", "赠菜原因"),
    CANCEL_BILL_REASON("3", "撤单原因"),
    FREE_REASON("4", "免单原因"),
    RESETTLE_REASON("5", "反结账原因"),
    REJECT_REASON("6", "拒单原因"),
    CANCEL_ORDER("7", "取消预订原因");

    private String code;
    private String desc;

    SpecialReasonTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Looks up the label for a code, so "5" gives 反结账原因. A null or unknown code gives "", because
     * equalsIgnoreCase(null) is false.
     */
    public static String getDesc(String code) {
        for (SpecialReasonTypeEnum e : SpecialReasonTypeEnum.values()) {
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
