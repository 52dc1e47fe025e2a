/*
 * Pipeline of the shop's socket to the cloud (<socketDomain>:8890): lines ending in CRLF (up to
 * 10 MB), UTF-8 strings both ways, a writer-idle timer of 30 s whose event makes the client ping,
 * and a handler that hands every line ("connected", pushed envelopes) to the cloud
 * TransportClient. Errors and disconnects of its current channel go to it on another thread, one
 * at a time, since its reconnect waits for the connect.
 */
package com.velvoza.server.netty.cloud;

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
		Thread t = new Thread(r, "CloudClientEvents");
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
				// the cloud's "connected" may arrive before run() or reconnect() stores the channel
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
					if (ctx.channel() == client.getChannel()) {
						client.onExceptionCaught(ctx, cause);
					}
				});
			}

			@Override
			public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
				events.execute(() -> {
					if (ctx.channel() == client.getChannel()) {
						client.onConnectionBreak(ctx, null);
					}
				});
			}
		});
	}
}
