/*
 * Stand-in replacement for the unavailable org.nesty framework: a Netty HTTP server on port 8080
 * answering GET with the files below the install folder (the working directory), e.g.
 * /upload/<picture>; 404 for anything else. startUp blocks until the server channel closes.
 */
package org.nesty.fie;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpServerKeepAliveHandler;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;

public class HttpStaticFileServer {

	private static final int PORT = 8080;

	public static void startUp() throws InterruptedException {
		File root = new File("").getAbsoluteFile();
		EventLoopGroup boss = new NioEventLoopGroup(1), workers = new NioEventLoopGroup();
		try {
			new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) {
							ch.pipeline().addLast(new HttpServerCodec(), new HttpServerKeepAliveHandler(), new HttpObjectAggregator(65536),
									new FileHandler(root));
						}
					}).bind(PORT).sync().channel().closeFuture().sync();
		} finally {
			boss.shutdownGracefully();
			workers.shutdownGracefully();
		}
	}

	private static class FileHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
		private final File root;

		FileHandler(File root) {
			this.root = root;
		}

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) throws Exception {
			File file = new File(root, new QueryStringDecoder(req.uri()).path()).getCanonicalFile();
			FullHttpResponse rsp;
			if (HttpMethod.GET.equals(req.method()) && file.isFile() && file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
				rsp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(Files.readAllBytes(file.toPath())));
				String type = URLConnection.guessContentTypeFromName(file.getName());
				rsp.headers().set(HttpHeaderNames.CONTENT_TYPE, type == null ? "application/octet-stream" : type);
			} else {
				rsp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND, Unpooled.EMPTY_BUFFER);
			}
			rsp.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, rsp.content().readableBytes());
			ctx.writeAndFlush(rsp);
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			ctx.close();
		}
	}
}
