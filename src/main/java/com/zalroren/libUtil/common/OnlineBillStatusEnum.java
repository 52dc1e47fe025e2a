/*
 * States of an online order with two labels: getDesc gives the one of the message list,
 * getTDesc the one of the order lists and of the replies about an order. WAITING '0', PAID '1'
 * and BACK '2' follow the comment on BranchTableOnlineBillRelation.onlineBillStatus.
 */
package com.zalroren.libUtil.common;

public enum OnlineBillStatusEnum {
    WAITING("0", "待付款", "待接单"),
    PAID("1", "已付款", "已付款"),
    BACK("2", "已退单", "已退单"),
    CLIENT_ACCEPT("3", "收银已接单", "收银已接单"),
    RECEIVING("4", "已接单", "已接单"),
    OPENTABLE("5", "已开台", "已开台"),
    FINISH("6", "已完成", "已完成"),
    REFUSED("7", "已拒绝", "已拒单"),
    CANCEL("8", "已撤销", "已取消"),
    APPLY_CANCEL("9", "申请撤销", "申请取消"),
    DISAGREE_CANCEL("10", "拒绝撤销", "拒绝取消"),
    APPLY_BACK("11", "申请退单", "申请退单"),
    DISAGREE_BACK("12", "已拒绝退单", "已拒绝退单");

    private String code;
    private String desc;
    private String tDesc;

    OnlineBillStatusEnum(String code, String desc, String tDesc) {
        this.code = code;
        this.desc = desc;
        this.tDesc = tDesc;
    }

    public static String getDesc(String code) {
        for (OnlineBillStatusEnum e : OnlineBillStatusEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.desc;
            }
        }
        return "";
    }

    public static String getTDesc(String code) {
        for (OnlineBillStatusEnum e : OnlineBillStatusEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.tDesc;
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
