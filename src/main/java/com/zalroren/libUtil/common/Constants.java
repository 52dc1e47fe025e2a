/*
 * Holds the run-wide settings that BaseService.init may replace from agentSign.txt and
 * clientType.txt in the install directory; without those files the defaults below apply.
 */
package com.zalroren.libUtil.common;

public class Constants {

    public static String agentCode = AgentCodeEnum.ZALROREN.getCode();    // 代理商标识，上报云端的 agentType

    public static String clientType = ClientTypeEnum.CLIENT_SERVER.getCode();    // 运行模式

}
