/*
 * Callbacks from the client channel to TransportClient: lines received, connection, membership
 * and idle events.
 */
package com.velvoza.netty.client;

import io.netty.channel.ChannelHandlerContext;

/**
 * Declares the channel callbacks. The pipeline's handler calls methods of these names on the
 * client: errors and disconnects on one daemon thread, one at a time, and only for the current
 * channel of a client that is not shut down.
 */
public interface MessageListener {

	/**
	 * msg is one decoded UTF-8 line with its line ending removed.
	 */
	void onMessageReceived(ChannelHandlerContext ctx, String msg);

	void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause);

	void onConnectionSuccess(ChannelHandlerContext ctx, Object arg1);

	void onConnectionBreak(ChannelHandlerContext ctx, Object arg1);

	void onUnConnection(ChannelHandlerContext ctx, Object arg1);

	void userEventTriggered(ChannelHandlerContext ctx, Object evt);

	void onMemberAdded(ChannelHandlerContext ctx, Object arg1);

	void onMemberRemoved(ChannelHandlerContext ctx, Object arg1);

	void onRecieveFileStart(ChannelHandlerContext ctx, Object arg1);

	void onRecieveFileInProgress(ChannelHandlerContext ctx, Object arg1);

	void onRecieveFileEnd(ChannelHandlerContext ctx, Object arg1);
}
