/*
 * Holds one Netty client bootstrap for HTTP, with an NIO event loop group, NIO socket channels and
 * a pipeline that decodes responses, encodes requests and aggregates full messages. The single
 * instance is created on the first getInstance call and is shared by all callers.
 * shutdownGracefully stops the event loop group, and it belongs at the end of the instance's use.
 */
package com.zalroren.client.common;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequestEncoder;
import io.netty.handler.codec.http.HttpResponseDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * htpp客户端 单例
 */
public class HttpClient {
    private static final Logger logger = LoggerFactory.getLogger(HttpClient.class);
    private EventLoopGroup eventLoopGroup;
    private Bootstrap bootstrap;

    private HttpClient() {
        eventLoopGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(eventLoopGroup);
        bootstrap.channel(NioSocketChannel.class);
        // A connection attempt fails after 5000 milliseconds, which is 5 seconds.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {

            @Override
            public void initChannel(SocketChannel ch) throws Exception {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new HttpResponseDecoder());// 解码器
                pipeline.addLast(new HttpRequestEncoder());// 编码器
                // Merges the chunked response parts into one full message of up to 10 × 10485760 =
                // 104857600 bytes (100 MiB). The aggregator sits after the decoder because it
                // consumes the decoder's output.
                pipeline.addLast(new HttpObjectAggregator(10 * 10485760));
            }
        });
    }

    /**
     * The JVM initializes this holder class only when getInstance first reads it. That call
     * creates the single instance, with no explicit locking.
     */
    private static class SingletonClassInstance {
        private static final HttpClient instance = new HttpClient();
    }

    //获取单例对象
    public static HttpClient getInstance() {

        return SingletonClassInstance.instance;
    }


    /**
     * 关闭客户端
     */
    public void shutdownGracefully() {
        // Only the shared event loop group is shut down, so no new channels from this instance can
        // run after this call.
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
        }
    }

}
