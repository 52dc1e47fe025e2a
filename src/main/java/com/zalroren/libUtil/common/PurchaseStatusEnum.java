/*
 * Maps the purchase-order status codes "0" to "4" to their Chinese labels and back; enumCode and
 * enumName label the enum itself.
 */
package com.zalroren.libUtil.common;

public enum PurchaseStatusEnum {
    DRAFT("0", "草稿"),
    SUBMIT("1", "提交"),
    PASS("2", "通过"),
    REJECT("3", "驳回"),
    DONE("4", "完成");


    public final static String enumCode="PurchaseStatusEnum";
    public final static String enumName="采购单状态";

    private String code;
    private String desc;

    PurchaseStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order and returns the label of the first code that matches,
     * ignoring case. An unknown or null code returns "": getDesc("2") gives 通过, while getDesc("7")
     * gives "".
     */
    public static String getDesc(String code){
        for (PurchaseStatusEnum status:PurchaseStatusEnum.values()){
            if (status.getCode().equalsIgnoreCase(code)){
                return status.getDesc();
            }
        }
        return "";
    }

    public static String getCode(String desc){
        for (PurchaseStatusEnum status:PurchaseStatusEnum.values()){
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
     * Changes the one shared constant for the whole program, so every later lookup by code or
     * label sees the new value.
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
