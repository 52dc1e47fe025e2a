/*
 * A connected terminal as the server keeps it in WorkingGround.sessionMap: its id, type and
 * version from the sign-101 envelope, the channel context replies are written to, the time of its
 * last heartbeat and its online flag (a TrueFalseEnum code).
 */
package com.velvoza.server.netty.transport;

import io.netty.channel.ChannelHandlerContext;

import java.util.Date;

public class Terminal {

    private String terminalId;
    private String terminalType;
    private String version;
    private ChannelHandlerContext channelHandlerContext;
    private Date lastHeartBeatTime;
    private String isOnline;

    public Terminal(String terminalId, String terminalType, String version, ChannelHandlerContext channelHandlerContext) {
        this.terminalId = terminalId;
        this.terminalType = terminalType;
        this.version = version;
        this.channelHandlerContext = channelHandlerContext;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getVersion() {
        return version;
    }

    public ChannelHandlerContext getChannelHandlerContext() {
        return channelHandlerContext;
    }

    public Date getLastHeartBeatTime() {
        return lastHeartBeatTime;
    }

    public void setLastHeartBeatTime(Date lastHeartBeatTime) {
        this.lastHeartBeatTime = lastHeartBeatTime;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
