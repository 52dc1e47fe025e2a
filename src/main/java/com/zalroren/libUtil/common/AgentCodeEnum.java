/*
 * Names the agent (OEM) code that a default installation reports to the cloud as agentType;
 * BaseService keeps it unless agentSign.txt holds a different code.
 */
package com.zalroren.libUtil.common;

public enum AgentCodeEnum {
    ZALROREN("zalroren", "默认");

    private String code;
    private String desc;

    AgentCodeEnum(String code, String desc) {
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
