/*
 * Pairs the two stock-in states, not yet stored "1" and stored "2", with their labels, and
 * converts between code and label.
 */
package com.zalroren.libUtil.common;

public enum StorageInStateEnum {
    NOT_IN("1", "未入库"),
    IN("2", "已入库");


    public final static String enumCode="StorageInStateEnum";
    public final static String enumName="库存状态";

    private String code;
    private String desc;

    StorageInStateEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns the label of the first state whose code equals code, ignoring case. "0", "3" or null
     * match nothing and return "", so an empty result marks an unknown code.
     */
    public static String getDesc(String code){
        for (StorageInStateEnum status: StorageInStateEnum.values()){
            if (status.getCode().equalsIgnoreCase(code)){
                return status.getDesc();
            }
        }
        return "";
    }

    public static String getCode(String desc){
        for (StorageInStateEnum status: StorageInStateEnum.values()){
            if (status.getDesc().equalsIgnoreCase(desc)){
                return status.getCode();
            }
        }
        return "";
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Setters modify the single shared constant, so every later getDesc and getCode call sees the
     * change.
     */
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
