/*
 * Callback contract for plain string messages, plus the interface constant name.
 */
package com.velvoza.server.netty.transport;

import io.netty.channel.ChannelHandlerContext;

public interface ProtocolFamily {


    /**
     * Interface fields are implicitly public static final, so this is a constant.
     */
    String name = "group";
    void onMessageReceived(ChannelHandlerContext ctx, String messageContent);

}
