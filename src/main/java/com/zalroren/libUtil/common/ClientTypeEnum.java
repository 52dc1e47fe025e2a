/*
 * Run modes of the program. clientType.txt holds one of these codes; without the file the
 * program runs as CLIENT_SERVER.
 */
package com.zalroren.libUtil.common;

public enum ClientTypeEnum {
    NO_CHOSE("0", "未选择"),
    CLIENT("1", "客户端"),
    SERVER("2", "服务端"),
    CLIENT_SERVER("3", "客户端和服务端");

    private String code;
    private String desc;

    ClientTypeEnum(String code, String desc) {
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
