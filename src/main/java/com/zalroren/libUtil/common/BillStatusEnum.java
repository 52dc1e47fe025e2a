/*
 * Diner bill statuses. The codes match the literals in the SQL of DinerBillPaymentDao and
 * TableLocalService: '3' is settled, and '1', '2', '4' and '9' are the open states.
 * The bill list builds one filter tab per constant, in declaration order.
 */
package com.zalroren.libUtil.common;

public enum BillStatusEnum {
    NOT_PLACE_ORDER("1", "未下单"),
    PLACE_ORDER("2", "已下单"),
    SETTLE("3", "已结账"),
    SOME_PLACE_ORDER("4", "部分下单"),
    CANCEL_BILL("5", "已撤单"),
    BING_TAI("6", "已并台"),
    SENDING("7", "配送中"),
    RESETTLE("9", "反结账");

    private String code;
    private String desc;

    BillStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (BillStatusEnum e : BillStatusEnum.values()) {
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
