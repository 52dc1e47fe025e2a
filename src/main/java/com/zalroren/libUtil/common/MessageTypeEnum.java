/*
 * Kinds of message. The message screen uses "0" for its all-types tab, so the codes start at 1.
 */
package com.zalroren.libUtil.common;

public enum MessageTypeEnum {
    MIXI("1", "系统消息"),
    WX("2", "微信消息"),
    KUCUN("3", "库存消息");

    private String code;
    private String desc;

    MessageTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (MessageTypeEnum e : MessageTypeEnum.values()) {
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
