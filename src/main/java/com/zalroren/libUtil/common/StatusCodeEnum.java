/*
 * Result codes of ResultVo, ServiceResultDone and the mobile replies.
 */
package com.zalroren.libUtil.common;

public enum StatusCodeEnum {
    /**
     * Success codes are in the 200s ("200", and "201" for a passed check), and failures are in the
     * 300s, from "300" to "305".
     */
    SUCCESS("200", "成功"),
    YANZHENGSUCCESS("201", "验证成功"),
    ERROR("300", "失败"),
    CONNECT_ERROR("301", "网络异常"),
    CHECK_ERROR("302", "校验失败"),
    LOGIC_ERROR("303", "业务错误"),
    NODATA("304", "无数据"),
    ROLE_ERROR("305", "无权限");

    /**
     * There is no lookup by code, so a reply's code is compared with getCode() of the expected
     * constant.
     */
    private String code;
    private String desc;

    StatusCodeEnum(String code, String desc) {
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
