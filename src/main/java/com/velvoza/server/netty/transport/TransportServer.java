/*
 * Runs a Netty TCP server for terminals and a once-a-minute heartbeat check. Connected terminals
 * live in the shared static WorkingGround.sessionMap, keyed by terminal id. The send helpers look
 * up a terminal's channel context there and write JSON text ending in CRLF. Incoming envelopes are
 * answered on PriorityExecutor with the JSON result of ServiceSendMessageCallBack. Timeouts, some
 * connection errors and removal events close the channel and delete its map entry. The heartbeat
 * only changes a terminal's online flag. run() has to be called before anything is accepted; it
 * returns at once.
 */
package com.velvoza.server.netty.transport;

import com.zalroren.libUtil.common.TerminalTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.service.ServiceSendMessageCallBack;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.ReadTimeoutException;
import io.netty.handler.timeout.WriteTimeoutException;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.context.ApplicationContext;

public class TransportServer implements MessageListener {
    //调试模式
    public static boolean DEBUG = true;
    /**
     * Created inside the server thread on each run() call, with this server passed as the listener
     * that receives channel events.
     */
    TransportServerInitializer transportServerInitializer;
    private ApplicationContext applicationContext;
	/**
	 * Default port; the int constructor replaces it. getInstance goes through the no-arg
	 * constructor and so always listens on 8891.
	 */
	private int port = 8891;

    /**
     * Holds the lazily created shared instance; objects made with new are separate from it.
     */
    static TransportServer t;

    public TransportServer(int port) {
        this.port = port;
    }

    /**
     * synchronized so that two threads calling this for the first time at once still end up
     * sharing a single instance.
     */
    public static synchronized TransportServer getInstance(){
        if (t ==null){
            t = new TransportServer();
        }
        return t;
    }
    public TransportServer() {

    }

    private boolean started;

    /**
     * Starts two background threads and returns without waiting, so a failed bind shows up only as
     * a printed stack trace. Only the first call does so; later calls return at once.
     */
    public synchronized void run() {
        if (started) return;
        started = true;

        //  开启服务端
        new Thread(){
            public void run(){
                // The boss group accepts connections and the worker group handles I/O on the
                // accepted channels.
                EventLoopGroup bossGroup = new NioEventLoopGroup();
                EventLoopGroup workerGroup = new NioEventLoopGroup();
                try {
                    transportServerInitializer
                            = new TransportServerInitializer(TransportServer.this);
                    ServerBootstrap b = new ServerBootstrap();
                    // A backlog of 100 caps the queue of connections that are waiting to be
                    // accepted.
                    b.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
                            .option(ChannelOption.SO_BACKLOG, 100)
                            .childOption(ChannelOption.SO_KEEPALIVE, true)
                            .handler(new ChannelInitializer<NioServerSocketChannel>(){

                                @Override
                                public void initChannel(NioServerSocketChannel ch) throws Exception {
                                    // Runs only on the listening channel, so it logs bind and
                                    // accept events, not terminal traffic.
                                    ch.pipeline().addLast(new LoggingHandler(LogLevel.INFO));
                                }
                            })

                            .childHandler(transportServerInitializer);

                    // Bind and start to accept incoming connections.
                    b.bind(port).sync().channel().closeFuture().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs both after the listening channel closes and after an exception, so the
                    // event loop threads are released in either case.
                    bossGroup.shutdownGracefully();
                    workerGroup.shutdownGracefully();
                }
            }
        }.start();

        // 开启心跳监控
        new Thread(){
            public void run(){
                // Calls run() directly instead of start(), so the heartbeat loop runs on this
                // anonymous thread and the name "HeartBeatThread" is never used.
                new HeartBeatThread().run();
            }
        }.start();
    }

    /**
     * The port comes from the first argument, for example "9000", and falls back to 8891; a
     * non-numeric argument throws NumberFormatException. After that it prints a snapshot of the
     * session map every 20 seconds and never returns.
     */
    public static void main(String[] args) throws Exception {

        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            port = 8891;
        }

        final TransportServer t = new TransportServer(port);

        t.run();


        while (true) {
            Thread.sleep(20000);
            Map<String, Terminal> maps = t.getOnlineTerminals();
            System.out.println("在线餐厅：");
            for (String e : maps.keySet()) {
                System.out.println(e + "id:" + maps.get(e).getTerminalId() + " last:" + maps.get(e).getLastHeartBeatTime() + " isonline:" + maps.get(e).getIsOnline());
            }
            System.out.println("在线餐厅 end");
        }
    }

    @Override
    public void onMessageReceived(ChannelHandlerContext ctx, String messageContent) {

        System.out.println("onMessageReceived messageContent:" + messageContent);
    }
    /**
     * The reply copies sign, method, recordId, terminalId and terminalType from the request, so
     * the terminal can pair it with its request. The content is the business result as JSON, and
     * the whole thing runs inside a Runnable handed to PriorityExecutor.execMethod.
     */
    @Override
    public void onMessageReceived(final ChannelHandlerContext ctx, final Envelope envelope) {
        PriorityExecutor.execMethod(new Runnable() {
            @Override
            public void run() {
                Envelope repEnvelope = new Envelope();
                repEnvelope.setSign(envelope.getSign());
                repEnvelope.setMethod(envelope.getMethod());
                repEnvelope.setRecordId(envelope.getRecordId());
                repEnvelope.setTerminalId(envelope.getTerminalId());
                repEnvelope.setTerminalType(envelope.getTerminalType());
                // 处理相关业务
                String content = JsonMapper.nonEmptyMapper().toJson(new ServiceSendMessageCallBack().onReceived(ctx,envelope));
                repEnvelope.setContent(
                        content);
                // 响应给 终端
                sendMessage(envelope.getRecordId(), envelope.getTerminalId(), repEnvelope, 1);
            }
        });

    }

    public boolean sendMessage(String terminalId, Envelope envelope) {
        return sendMessage(null, terminalId, envelope, envelope.getSign());
    }
    /**
     * Sends to every map entry whose terminal type equals the given code, including entries
     * flagged offline, because the map is not filtered. The same envelope is reused and changed
     * before each send; since sendMessage serializes it at once, each terminal gets its own id,
     * time and fresh recordId. Terminals with a null type are skipped. It always returns true,
     * whatever happens to the individual sends.
     */
    public boolean sendMessageToType(String terminalType, Envelope envelope) {
         Map<String, Terminal> maps = getOnlineTerminals();
        for (String e : maps.keySet()) {
            Terminal t = maps.get(e);
            if (t.getTerminalType() != null && t.getTerminalType().equals(terminalType)) {
                envelope.setTerminalId(t.getTerminalId());
                envelope.setTerminalType(terminalType);
                envelope.setTime(new Date());
                envelope.setRecordId(UUID.randomUUID().toString());
                System.out.println(e+"id:" +t.getTerminalId() + " last:"+t.getLastHeartBeatTime() +" isonline:"+t.getIsOnline());
                sendMessage(null, t.getTerminalId(), envelope, envelope.getSign());
            }
        }
        return true;
    }

    /**
     * Same per-terminal stamping as sendMessageToType, but with no type filter. When it returns,
     * the caller's envelope holds the values of the last terminal visited; with an empty map it is
     * left unchanged and nothing is sent.
     */
    public boolean sendMessageToAllType(Envelope envelope) {
        Map<String, Terminal> maps = getOnlineTerminals();
        for (String e : maps.keySet()) {
            Terminal t = maps.get(e);
            envelope.setTerminalId(t.getTerminalId());
            envelope.setTerminalType(t.getTerminalType());
            envelope.setTime(new Date());
            envelope.setRecordId(UUID.randomUUID().toString());
            System.out.println(e+"id:" +t.getTerminalId() + " last:"+t.getLastHeartBeatTime() +" isonline:"+t.getIsOnline());
            sendMessage(null, t.getTerminalId(), envelope, envelope.getSign());
        }
        return true;
    }
    public boolean sendMessageToKitchen(Envelope envelope) {
        return sendMessageToType(TerminalTypeEnum.KITCHEN.getCode(), envelope);
    }


        /**
         * 供业务层调用，用来发送信息给所有连接客户端（推送通知）
         *
         * @param sign
         * @param method
         * @param fromTerminalId
         * @param map
         * @return
         */
    public boolean sendMessageToAll(int sign, String method, String fromTerminalId, Map<String, String> map) {
        // The map becomes ServiceResultDone data serialized to JSON. No target id is set here,
        // because sendMessageToAllType fills one in for each terminal.
        Envelope envelopeResult = new Envelope();
        envelopeResult.setFromTerminalId(fromTerminalId);
        envelopeResult.setSign(sign);
        envelopeResult.setMethod(method);
        ServiceResultDone resultEnv = new ServiceResultDone();
        resultEnv.setData(map);
        // 处理相关业务
        String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
        envelopeResult.setContent(
                content);
        return sendMessageToAllType(envelopeResult);
    }


    private CallBack handleCallBack(){
        return new CallBack() {
            @Override
            public void call() {

            }
        };
    }
    /**
     * Returns false when terminalId is not a key in the session map. Otherwise it serializes the
     * envelope and writes it with CRLF appended as a line delimiter. true means only that the
     * write was queued; the listener just logs the final result. An exception, for example from a
     * stored entry with no context, is printed and gives false.
     */
    private boolean sendMessage(String recordId, String terminalId, Envelope envelope, int sign) {
        ChannelFuture channelFuture = null;

        // 发送消息到客户端
        try {
            if (!WorkingGround.sessionMap.containsKey(terminalId)) {
                return false;
            }

            Terminal terminal = WorkingGround.sessionMap.get(terminalId);
            String str = JsonMapper.nonEmptyMapper().toJson(envelope);
            channelFuture = terminal.getChannelHandlerContext().writeAndFlush(str+"\r\n");
            if (channelFuture!=null){
                channelFuture.addListener(new FutureListener<Object>() {
                    @Override
                    public void operationComplete(Future<Object> future) throws Exception {
                        System.err.println("operationComplete isSuccess:"+future.isSuccess()+"-------------- isCancelled："+future.isCancelled());
                        if (!future.isCancelled()){
                            future.isSuccess();
                        }
                        future.isSuccess();
                    }
                });
            }
            // 执行回调函数
            handleCallBack().call();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    interface CallBack{
        void call();
    }
    /**
     * Every 60 seconds it calls offlineRest; an interrupt is printed and the loop goes on.
     */
    class HeartBeatThread extends Thread {
        public HeartBeatThread() {
            super("HeartBeatThread");
        }

        public void run() {
            while (true) {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                offlineRest();
            }
        }
    }


    /**
     * For each map entry it compares the last heartbeat with DateProvider's current date. When
     * DateUtil.getMinutes reports 2, the entry is flagged offline; 1 is not enough. Entries are
     * only flagged, never removed, so flagged terminals stay in the map and the send helpers still
     * reach them.
     */
    public void offlineRest() {
        Map<String, Terminal> rests = getOnlineTerminals();
        if (rests != null && rests.size() > 0) {
            // 将超过一分钟没有心跳的终端标记为离线
            for (String e : rests.keySet()) {
                Terminal r = rests.get(e);
                Date last = r.getLastHeartBeatTime();
                Long min = DateUtil.getMinutes(last, DateProvider.DEFAULT.getDate());
                if (min > 1) {
                    r.setIsOnline(TrueFalseEnum.FALSE.getCode());
                }
            }
        } else {
            return;
        }

    }


    /**
     * Returns the shared static map itself, not a filtered copy, so it includes terminals flagged
     * offline and changes made to it affect every user.
     */
    public Map<String, Terminal> getOnlineTerminals() {
        return WorkingGround.sessionMap;
    }


        // 设置spring上下文
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext=applicationContext;
    }
    // 监控服务器 定时查询在线列表
    class  ServerMonitor extends Thread{

        public ServerMonitor() {
            super("ServerMonitor");
        }

        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000*5);

                    Envelope envelope = new Envelope();
                    envelope.setSign(1);
                    List<String> ids =new ArrayList<>();
                    ids.add("12132424324242");
                    envelope.setTerminalId("402882b746ae1bad0146ae228eb000030");
                    Set<String> keys = WorkingGround.sessionMap.keySet();
                    System.out.println("当前在线用户数@ServerMonitor："+keys.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A read timeout or the localized forced-close IOException message removes the terminal. A
     * "Connection reset by peer" IOException and a write timeout are only logged, so those entries
     * stay in the map. Any other cause is ignored.
     */
    @Override
    public void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause) {

        // 读超时和写超时(自定义)(这是一个坑)，需要特殊处理
        if (cause instanceof ReadTimeoutException) {
            System.out.println("长时间无响应，服务端主动断开");
            onMemberRemoved(ctx,cause);
        } else if ((cause instanceof IOException) && cause.getMessage().contains("Connection reset by peer")){
            System.err.println("远程客户端 强制关闭了一个现有的连接");
        }else if ((cause instanceof IOException) && cause.getMessage().contains("远程主机强迫关闭了一个现有的连接。")){
            System.err.println("远程主机 挂了Channel 强迫关闭了一个现有的连接");

            // 移除关联映射
                onMemberRemoved(ctx,cause);

        } else if (cause instanceof WriteTimeoutException) {
            System.err.println("写数据超时");
        }

    }

    @Override
    public void onConnectionSuccess(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onConnectionBreak(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onMemberAdded(ChannelHandlerContext ctx, Object _obj) {
        // Expects a Terminal; any other object makes the cast throw ClassCastException.
        Terminal member = (Terminal) _obj;
        System.out.println("onMemberAdded:" + member.getVersion());

    }

    @Override
    public void onLocalReConnect(ChannelHandlerContext ctx, Object _obj) {

    }

    /**
     * The restaurant id is found from ctx before the entry is deleted, because deleting needs that
     * key. The channel is closed whether or not an entry is found.
     */
    @Override
    public void onMemberRemoved(ChannelHandlerContext ctx, Object _obj) {

        // 通过ctx 站点找到 餐厅
        String restId = WorkingGround.getRestIdByChannelHandlerContext(ctx);

        ctx.disconnect();
        ctx.close();

        // 通过餐厅从集合移除餐厅
        if (WorkingGround.sessionMap.containsKey(restId)) {
            WorkingGround.sessionMap.remove(restId);

            System.err.println(restId + "已掉线");
        }


    }

    @Override
    public void onRecieveFileStart(ChannelHandlerContext ctx, Object _obj) {

    }

    /**
     * A reader-idle event closes the channel, a writer-idle event does nothing, and every idle
     * event logs its state and isFirst. Closing here does not remove the session map entry; only
     * onMemberRemoved does that.
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            if (e.state() == IdleState.READER_IDLE) {
                ctx.close();
            } else if (e.state() == IdleState.WRITER_IDLE) {
            }
            System.err.println(e.state() + "" + e.isFirst());
        }
    }

    @Override
    public void onRecieveFileInProgress(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onRecieveFileEnd(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onRecieveReplyPacket(ChannelHandlerContext ctx, Object _obj) {
        // Casts the packet to Envelope; any other type makes the cast throw ClassCastException.
        Envelope envelope = (Envelope) _obj;

    }


}
