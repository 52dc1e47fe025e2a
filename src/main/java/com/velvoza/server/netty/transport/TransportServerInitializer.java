/*
 * Pipeline of each terminal channel: lines ending in CRLF (up to 10 MB, a dish list is large),
 * UTF-8 strings both ways, a reader-idle timer longer than the terminals' heartbeat interval, and
 * a handler that greets with "connected", keeps the terminal in WorkingGround.sessionMap (sign 101
 * registers it, sign 100 refreshes its heartbeat) and hands every other envelope to the listener.
 * A request from a terminal not yet registered (or registered on an older channel) registers it,
 * so that its reply can be routed.
 */
package com.velvoza.server.netty.transport;

import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;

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

public class TransportServerInitializer extends ChannelInitializer<SocketChannel> {

    private final MessageListener listener;

    public TransportServerInitializer(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline p = ch.pipeline();
        p.addLast(new IdleStateHandler(90, 0, 0));
        p.addLast(new LineBasedFrameDecoder(10 * 1024 * 1024));
        p.addLast(new StringDecoder(CharsetUtil.UTF_8));
        p.addLast(new StringEncoder(CharsetUtil.UTF_8));
        p.addLast(new SimpleChannelInboundHandler<String>() {

            @Override
            public void channelActive(ChannelHandlerContext ctx) throws Exception {
                ctx.writeAndFlush("connected\r\n");
                listener.onConnectionSuccess(ctx, null);
            }

            @Override
            protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
                Envelope envelope = JsonMapper.nonEmptyMapper().fromJson(msg, Envelope.class);
                if (envelope == null || envelope.getTerminalId() == null) {
                    listener.onMessageReceived(ctx, msg);
                    return;
                }
                Terminal terminal = WorkingGround.sessionMap.get(envelope.getTerminalId());
                if (envelope.getSign() == 101 || terminal == null || terminal.getChannelHandlerContext() != ctx) {
                    terminal = new Terminal(envelope.getTerminalId(), envelope.getTerminalType(), envelope.getVersion(), ctx);
                    WorkingGround.sessionMap.put(terminal.getTerminalId(), terminal);
                    listener.onMemberAdded(ctx, terminal);
                }
                terminal.setLastHeartBeatTime(DateProvider.DEFAULT.getDate());
                terminal.setIsOnline(TrueFalseEnum.TRUE.getCode());
                if (envelope.getSign() != 100 && envelope.getSign() != 101) {
                    listener.onMessageReceived(ctx, envelope);
                }
            }

            @Override
            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                listener.userEventTriggered(ctx, evt);
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                listener.onExceptionCaught(ctx, cause);
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                listener.onMemberRemoved(ctx, null);
            }
        });
    }
}
