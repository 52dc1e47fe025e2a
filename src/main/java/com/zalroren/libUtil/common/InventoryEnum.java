/*
 * Defines the two stock-count states, draft "0" and submitted "1", with static lookups between
 * code and Chinese label that scan both constants and fall back to an empty string.
 */
package com.zalroren.libUtil.common;

/**
 * 盘点状态
 */
public enum InventoryEnum {

    DRAFT("0", "草稿"),
    SUBMIT("1", "提交");

    public static final String enumCode = "InventoryEnum";
    public static final String enumName = "盘点状态";

    private String code, desc;

    InventoryEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * A null code matches nothing, since equalsIgnoreCase returns false for null, so getDesc(null)
     * gives an empty string rather than throwing.
     */
    public static String getDesc(String code) {
        for (InventoryEnum status : InventoryEnum.values()) {
            if (status.getCode().equalsIgnoreCase(code)) {
                return status.getDesc();
            }
        }
        return "";
    }

    public static String getCode(String desc) {
        for (InventoryEnum status : InventoryEnum.values()) {
            if (status.getDesc().equalsIgnoreCase(desc)) {
                return status.getCode();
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


}
