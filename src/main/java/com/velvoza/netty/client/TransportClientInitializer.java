/*
 * Pipeline of the connection to the shop server, the counterpart of the server's: lines ending in
 * CRLF (up to 10 MB), UTF-8 strings both ways, a writer-idle timer of 30 s whose event makes the
 * client ping (the server drops a terminal after 90 s without a line), and a handler that hands
 * every line ("connected", replies, broadcasts) to TransportClient. Errors and disconnects of the
 * client's current channel go to TransportClient on another thread, one at a time, since its
 * reconnect waits for the connect; a client being shut down is not reconnected.
 */
package com.velvoza.netty.client;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransportClientInitializer extends ChannelInitializer<SocketChannel> {

	private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "TransportClientEvents");
		t.setDaemon(true);
		return t;
	});

	private final TransportClient client;

	public TransportClientInitializer(TransportClient client) {
		this.client = client;
	}

	@Override
	protected void initChannel(SocketChannel ch) throws Exception {
		ChannelPipeline p = ch.pipeline();
		p.addLast(new IdleStateHandler(0, 30, 0));
		p.addLast(new LineBasedFrameDecoder(10 * 1024 * 1024));
		p.addLast(new StringDecoder(CharsetUtil.UTF_8));
		p.addLast(new StringEncoder(CharsetUtil.UTF_8));
		p.addLast(new SimpleChannelInboundHandler<String>() {

			@Override
			public void channelActive(ChannelHandlerContext ctx) throws Exception {
				// the server's "connected" may arrive before run() or reconnect() stores the channel
				client.setChannel(ctx.channel());
				client.onConnectionSuccess(ctx, null);
			}

			@Override
			protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
				client.onMessageReceived(ctx, msg);
			}

			@Override
			public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
				client.userEventTriggered(ctx, evt);
			}

			@Override
			public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) throws Exception {
				events.execute(() -> {
					if (!client.isShutDown() && ctx.channel() == client.getChannel()) {
						client.onExceptionCaught(ctx, cause);
					}
				});
			}

			@Override
			public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
				events.execute(() -> {
					if (!client.isShutDown() && ctx.channel() == client.getChannel()) {
						client.onConnectionBreak(ctx, null);
					}
				});
			}
		});
	}
}
