/*
 * States of a dish on a bill. The codes match the kitchen SQL: '1' and '5' are not yet
 * served, '2' is served, and '3' and '4' are cancelled dishes.
 */
package com.zalroren.libUtil.common;

public enum DishesStatusEnum {
    UNSERVE("1", "未上菜"),
    SERVED("2", "已上菜"),
    UNSERVE_CANCEL("3", "未上菜退菜"),
    SERVED_CANCEL("4", "已上菜退菜"),
    UNXIADAN("5", "未下单");

    private String code;
    private String desc;

    DishesStatusEnum(String code, String desc) {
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
