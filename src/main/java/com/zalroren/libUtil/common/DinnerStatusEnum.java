/*
 * Dining states of a table; IDLE "1" and USING "2" follow the comment on BranchTable.dinnerStatus.
 */
package com.zalroren.libUtil.common;

public enum DinnerStatusEnum {
    IDLE("1", "空闲"),
    USING("2", "就餐中"),
    SETTLE("3", "已结账"),
    WAITCLEAR("4", "待清台"),
    STOP("5", "停用"),
    ORDER("6", "已预订"),
    WAITCONFIRM("7", "待确认");

    private String code;
    private String desc;

    DinnerStatusEnum(String code, String desc) {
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
