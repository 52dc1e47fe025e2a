/*
 * Callbacks from the terminal channels to the server: lines and envelopes received, connection,
 * membership and idle events. TransportServer implements it and TransportServerInitializer calls it.
 */
package com.velvoza.server.netty.transport;

import com.zalroren.libUtil.vo.Envelope;

import io.netty.channel.ChannelHandlerContext;

public interface MessageListener {

    void onMessageReceived(ChannelHandlerContext ctx, String messageContent);

    void onMessageReceived(ChannelHandlerContext ctx, Envelope envelope);

    void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause);

    void onConnectionSuccess(ChannelHandlerContext ctx, Object _obj);

    void onConnectionBreak(ChannelHandlerContext ctx, Object _obj);

    void onMemberAdded(ChannelHandlerContext ctx, Object _obj);

    void onLocalReConnect(ChannelHandlerContext ctx, Object _obj);

    void onMemberRemoved(ChannelHandlerContext ctx, Object _obj);

    void onRecieveFileStart(ChannelHandlerContext ctx, Object _obj);

    void userEventTriggered(ChannelHandlerContext ctx, Object evt);

    void onRecieveFileInProgress(ChannelHandlerContext ctx, Object _obj);

    void onRecieveFileEnd(ChannelHandlerContext ctx, Object _obj);

    void onRecieveReplyPacket(ChannelHandlerContext ctx, Object _obj);
}
