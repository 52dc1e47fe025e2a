/*
 * Enumerates the software product types by string code, each with a Chinese label, and offers
 * lookup of a label or of the constant by code.
 */
package com.zalroren.libUtil.common;

public enum SoftTypeEnum {
    SHOUYIN("1","收银系统"),
    KITCHEN("2","智慧后厨"),
    WX("3","微信餐厅"),
    EMENU("4","电子菜谱"),
    ORDER("5","智能手机收银"),
    DIANCAIBAO("6","传统点菜宝"),
    MEMBER("7","连锁会员"),
    KUCUN("9","进销存系统");


    public final static String enumCode="SoftType";
    public final static String enumName="软件类型";
    private String code;
    private String desc;

    SoftTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (SoftTypeEnum status : SoftTypeEnum.values()) {
            if (status.getCode().equalsIgnoreCase(code)) {
                return status.getDesc();
            }
        }
        return "";
    }
    /**
     * Unlike getDesc, this never returns an empty result: a code that matches no constant, null
     * included, falls back to SHOUYIN. No constant uses code "8", so getByCode("8") returns
     * SHOUYIN just as getByCode("1") does. The caller cannot tell a miss from a real match.
     */
    public static SoftTypeEnum getByCode(String code){
        for (SoftTypeEnum status : SoftTypeEnum.values()) {
            if (status.getCode().equalsIgnoreCase(code)) {
                return status;
            }
        }
        return SoftTypeEnum.SHOUYIN;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Setters modify the single shared constant, so every later lookup sees the change.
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
