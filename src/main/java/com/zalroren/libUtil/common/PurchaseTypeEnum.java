/*
 * Lists the two purchase types, headquarters buying "0" and store self-buying "1", each with a
 * code and a label, and converts between the two.
 */
package com.zalroren.libUtil.common;

public enum PurchaseTypeEnum {
    CHAIN_CAIGOU("0", "总部采购"),
    REST_CAIGOU("1", "门店自采");


    public final static String enumCode="PurchaseType";
    public final static String enumName="采购类型";

    private String code;
    private String desc;

    PurchaseTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code){
        for (PurchaseTypeEnum status:PurchaseTypeEnum.values()){
            if (status.getCode().equalsIgnoreCase(code)){
                return status.getDesc();
            }
        }
        return "";
    }

    /**
     * Reverse lookup that compares each label, ignoring case, and returns its code. It returns ""
     * when no label matches or desc is null; for example, getCode("门店自采") returns "1".
     */
    public static String getCode(String desc){
        for (PurchaseTypeEnum status:PurchaseTypeEnum.values()){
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
     * Setters change the shared constant itself, so later getDesc and getCode calls see the new
     * value.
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
