/*
 * The server's sessions: the terminals connected to it, keyed by terminal id, shared by the
 * channel handlers, the send helpers and the heartbeat check.
 */
package com.velvoza.server.netty.transport;

import io.netty.channel.ChannelHandlerContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorkingGround {

    public static Map<String, Terminal> sessionMap = new ConcurrentHashMap<String, Terminal>();

    /**
     * The key of the terminal whose channel context is ctx, or "" when none is (the map takes no
     * null key).
     */
    public static String getRestIdByChannelHandlerContext(ChannelHandlerContext ctx) {
        for (Map.Entry<String, Terminal> e : sessionMap.entrySet()) {
            if (e.getValue().getChannelHandlerContext() == ctx) {
                return e.getKey();
            }
        }
        return "";
    }
}
