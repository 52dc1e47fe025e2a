/*
 * Kinds of dish sales statistics, by dish or by dish category.
 */
package com.zalroren.libUtil.common;

public enum DisheSalesTypeEnum {
    DISHE("1", "菜肴销售统计"),
    DISHE_CATEGORY("2", "菜肴分类销售统计");

    private String code;
    private String desc;

    DisheSalesTypeEnum(String code, String desc) {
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
