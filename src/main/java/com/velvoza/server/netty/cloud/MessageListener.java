/*
 * Callbacks from the cloud socket channel to the cloud TransportClient: lines received,
 * connection, membership and idle events.
 */
package com.velvoza.server.netty.cloud;

import io.netty.channel.ChannelHandlerContext;

/**
 * Declares the cloud channel callbacks. The handler calls lines and idle events on Netty's event
 * loop. It queues errors and disconnects to one daemon thread and passes them on only for the
 * client's current channel, with no shutdown check.
 */
public interface MessageListener {

	/**
	 * content is one decoded UTF-8 line with its line ending removed.
	 */
	void onMessageReceived(ChannelHandlerContext ctx, String content);

	void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause);

	void onConnectionSuccess(ChannelHandlerContext ctx, Object session);

	void onConnectionBreak(ChannelHandlerContext ctx, Object session);

	void onUnConnection(ChannelHandlerContext ctx, Object session);

	void onMemberAdded(ChannelHandlerContext ctx, Object session);

	void onMemberRemoved(ChannelHandlerContext ctx, Object session);

	void onRecieveFileStart(ChannelHandlerContext ctx, Object session);

	void userEventTriggered(ChannelHandlerContext ctx, Object evt);

	void onRecieveFileInProgress(ChannelHandlerContext ctx, Object session);

	void onRecieveFileEnd(ChannelHandlerContext ctx, Object session);
}
