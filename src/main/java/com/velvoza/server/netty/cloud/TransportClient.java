/*
 * Keeps a Netty TCP client connection to the cloud socket server and exchanges CRLF-terminated
 * JSON envelopes over it. run builds the Bootstrap with a TransportClientInitializer that is
 * handed this object, the MessageListener whose callbacks receive traffic and errors; when
 * connecting fails, reboot retries run every 30 seconds until RUNNING becomes true. Incoming text
 * goes through onMessageReceived: the literal "connected" triggers the sign-101 online notice, and
 * anything else is parsed into a CloudEnvelope, stored as a SocketRecord, dispatched by sign to
 * cloudMessageReceiveListener and acknowledged back with LOCAL_HANDLE status. restId,
 * branchRestId, bindSerial, host and isSocketOnline are static, so every instance shares them.
 */
package com.velvoza.server.netty.cloud;

import com.zalroren.entity.SocketRecord;
import com.zalroren.libUtil.common.HandleStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.service.BaseService;
import com.zalroren.service.SocketRecordService;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.ReadTimeoutException;
import io.netty.handler.timeout.WriteTimeoutException;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class TransportClient implements MessageListener {

	private static final Logger logger = LoggerFactory.getLogger(TransportClient.class.getName());
	public static boolean DEBUG = false;
	/**
	 * Shared by all instances; stamped onto each envelope built here and onto each newly stored
	 * SocketRecord.
	 */
	public static String restId = "";
	public static Integer branchRestId = 0;
	public static String bindSerial;
	/**
	 * Starts as BaseService.socketDomain; the no-arg constructor and start reset it to that value,
	 * while the two-arg constructor overwrites it for every instance.
	 */
	public static String host = BaseService.socketDomain;

	private String version = ServerBuild.version;
	/**
	 * start resets this to 8890 before connecting, so a port given to the constructor only holds
	 * when run is called directly.
	 */
	private int port = 8890;
	private Channel channel;
	private EventLoopGroup group;
	private Bootstrap bootstrap;
	/**
	 * Set true only after run's connect succeeds; reboot keeps looping while it is false.
	 */
	private boolean RUNNING = false;
	/**
	 * True while reboot's loop is active, so a failed run inside that loop returns and lets the
	 * loop retry instead of starting a nested reboot.
	 */
	private boolean rebooting = false;

	/**
	 * Counts reboot attempts; incremented once per 30-second retry and never reset here.
	 */
	public int TIMES = 0;
	/**
	 * Future of the most recent write made by send(String, Object); stopQuitely waits on it before
	 * shutting the event loop down.
	 */
	private ChannelFuture channelFuture = null;
	private ApplicationContext applicationContext;
	/**
	 * Set true on a successful connect and after a sign 100 or 101 envelope is written; cleared on
	 * a refused connection, after every onExceptionCaught and in onUnConnection.
	 */
	public static boolean isSocketOnline = false;

	/**
	 * Looked up by bean name when the instance is constructed, so that bean must already exist at
	 * that moment.
	 */
	private SocketRecordService socketRecordService = (SocketRecordService) BeanUtil.getBean("socketRecordService");

	/**
	 * Static target of every sign-based dispatch in saveSocketRecord; replacing it changes
	 * handling for all instances.
	 */
	public static CloudMessageReceiveListener cloudMessageReceiveListener = new CloudMessageReceiveImplListener();

	/**
	 * Lazily created by getInstance; the constructors stay public, so other instances can still
	 * exist alongside it.
	 */
	static TransportClient t;

	/**
	 * Writes the static host, which changes the target host for every instance, not only this one.
	 */
	public TransportClient(String host, int port) {
		TransportClient.host = host;
		this.port = port;
	}

	public TransportClient() {
		host = BaseService.socketDomain;
	}

	public static synchronized TransportClient getInstance() {
		if (t == null) {
			t = new TransportClient();
		}

		return t;
	}

	public void run() {
		// A new event loop group is made on each run, which is why each failed attempt shuts the
		// previous one down through stopQuitely.
		group = new NioEventLoopGroup();
		try {
			bootstrap = new Bootstrap();
			bootstrap.group(group);
			bootstrap.channel(NioSocketChannel.class);
			bootstrap.option(ChannelOption.TCP_NODELAY, true);
			bootstrap.option(ChannelOption.AUTO_READ, true);
			synchronized (this) {
				ChannelHandler handler = new TransportClientInitializer(this);
				bootstrap.handler(handler);
			}
			// sync blocks until the connect completes or throws, so RUNNING and isSocketOnline are
			// only set once the channel is really open.
			channel = bootstrap.connect(host, port).sync().channel();
			RUNNING = true;
			isSocketOnline = true;
		} catch (Exception e) {
			RUNNING = false;

			// Only a refused connection clears isSocketOnline here; other connect failures leave
			// the flag as it was.
			if (e instanceof ConnectException && e.getMessage().contains("Connection refused")) {
				System.err.println("云服务端未启动，本地客户端未建立连接");
				isSocketOnline = false;
			}

			try {
				stopQuitely();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// When run is called from reboot's loop, rebooting is already true, so a failure just
			// returns and the loop sleeps and tries again.
			if (!rebooting) {
				reboot();
			}
		}
	}

	/**
	 * Reuses the existing bootstrap and its group rather than building new ones; on failure the
	 * exception's cause goes to onExceptionCaught, and a null cause matches no branch there, so it
	 * leads to reboot.
	 */
	private void reconnect() {
		try {
			logger.info("----------------------------------> reconnect");
			channel = bootstrap.connect(host, port).sync().channel();
		} catch (Exception e) {
			e.printStackTrace();
			onExceptionCaught(null, e.getCause());
		}
	}

	/**
	 * Repeats stop, wait 30 seconds, run until RUNNING is true; for example, a server back after
	 * 70 seconds is reached on the third attempt at about 90 seconds. Any exception ends the loop
	 * and is routed through onExceptionCaught.
	 */
	private void reboot() {
		try {
			this.RUNNING = false;
			rebooting = true;
			while (!RUNNING) {
				stopQuitely();
				logger.info("----------------------------------> reboot");
				Thread.currentThread().sleep(30000);
				TIMES++;
				run();
			}
			rebooting = false;
		} catch (Exception e) {
			rebooting = false;
			e.printStackTrace();
			onExceptionCaught(null, e.getCause());
		}
	}

	
	
	
	

	/**
	 * Sends a status reply for a record: content carries the status text and handleStatus is
	 * UN_HANDLE, so the completion listener in send does not touch the stored record.
	 */
	public void responseRecord(int sign, String recordId, String status, String posResult) {
		CloudEnvelope env = new CloudEnvelope();
		env.setSign(sign);
		env.setRecordId(recordId);

		env.setHandleStatus(HandleStatusEnum.UN_HANDLE.getCode());
		env.setVersion(version);
		env.setRestId(restId);
		env.setBranchRestId(branchRestId);
		env.setBindSerial(bindSerial);
		env.setContent(status);
		env.setPosResult(posResult);
		send(env);
	}

	// 连接成功后,发送的注册上线消息
	private void notifyOnline() {
		// Sign 101 marks the online registration; send's listener treats 100 and 101 as not tied
		// to a record and just sets isSocketOnline once the write succeeds.
		CloudEnvelope env = new CloudEnvelope();
		env.setSign(101);

		env.setHandleStatus(HandleStatusEnum.UN_HANDLE.getCode());
		env.setVersion(version);
		env.setRestId(restId);
		env.setBranchRestId(branchRestId);
		env.setBindSerial(bindSerial);
		send(env);
	}

	/**
	 * Waits for the last write to finish, then shuts the group down gracefully; every exception,
	 * including a null group before any run, is logged and not rethrown despite the throws clause.
	 */
	public void stopQuitely() throws IOException {
		try {
			if (channelFuture != null) {
				try {
					channelFuture.sync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			group.shutdownGracefully();
		} catch (Exception e) {
			logger.error("------------ stopQuitely");
			e.printStackTrace();
		}

	}

	/**
	 * Each message goes out as a single line ending in CRLF. The object is cast to CloudEnvelope
	 * before writing, so any other type fails with ClassCastException.
	 */
	private void send(final String content, Object object) throws IOException {
		final CloudEnvelope envelope = (CloudEnvelope) object;
		this.channelFuture = channel.writeAndFlush(content + "\r\n");
		if (this.channelFuture != null) {
			channelFuture.addListener(new FutureListener<Object>() {

				@Override
				public void operationComplete(Future<Object> future) throws Exception {
					logger.debug("future isSuccess：" + future.isSuccess() + "--------------" + "future.isCancelled()："
							+ future.isCancelled());

					if (future.isCancelled() || future.isSuccess() == false) {
						System.err.println("消息发送失败");
					}

					if (future.isSuccess() == true) {
						System.out.println("消息发送成功");
						// For record-bound envelopes whose handleStatus is LOCAL_HANDLE, a
						// successful write marks the stored record as cloud-processed and its
						// status TRUE; write failures only print a message and leave the record
						// unchanged.
						if (envelope.getSign() != 101 && envelope.getSign() != 100) {
							// 上线通知和心跳无需更新状态
							String handleStatus = envelope.getHandleStatus();
							// 在本地处理完成的情况下
							if (HandleStatusEnum.LOCAL_HANDLE.getCode().equals(handleStatus)) {
								String recordId = envelope.getRecordId();

								SocketRecord socketRecord = socketRecordService.findOne(recordId);
								socketRecord.setIsCloudProcessData(TrueFalseEnum.TRUE.getCode());
								socketRecord.setStatus(TrueFalseEnum.TRUE.getCode());
								socketRecord.setUpdateTime(DateProvider.DEFAULT.getDate());
								socketRecordService.save(socketRecord);
							}
						} else {
							System.out.println("通知在线");
							isSocketOnline = true;
						}
					}

				}
			});
		}

	}

	/**
	 * 保存收到的记录并按 sign 分发处理
	 */
	public SocketRecord saveSocketRecord(CloudEnvelope envelope) {
		// Returns null when recordId is empty or the sign is 100 or 101, which tells
		// onMessageReceived to send no acknowledgement.
		SocketRecord socketRecord = null;

		// 保存收到的数据到本地数据库 不是心跳包才保存
		if (!StringUtils.isEmpty(envelope.getRecordId()) && envelope.getSign() != 100 && envelope.getSign() != 101) {

			// If a record with this id already exists, nothing is dispatched or saved again, but
			// the existing record is returned, so a repeated delivery is still acknowledged.
			socketRecord = this.socketRecordService.findOne(envelope.getRecordId());
			if (socketRecord == null) {
				socketRecord = new SocketRecord();

				socketRecord.setId(envelope.getRecordId());
				socketRecord.setRestId(this.restId);
				socketRecord.setBranchRestId(this.branchRestId);
				socketRecord.setBindSerial(this.bindSerial);

				socketRecord.setSign(envelope.getSign());
				socketRecord.setContent(envelope.getContent());
				socketRecord.setIsCloudProcessData(TrueFalseEnum.FALSE.getCode());
				socketRecord.setStatus(TrueFalseEnum.FALSE.getCode());

				socketRecord.setCreateTime(DateProvider.DEFAULT.getDate());
				socketRecord.setUpdateTime(DateProvider.DEFAULT.getDate());

				envelope.setRecordId(socketRecord.getId());

				// Signs 501, 601, 611, 750 and 701 are only handed to the listener; 621, 622, 623
				// and 801 to 804 return a posResult that is put on both the record and the
				// envelope so the acknowledgement carries it. Any other sign is stored without
				// dispatch.
				if (envelope.getSign() == 501) {
					cloudMessageReceiveListener.onPurchaseSoftReceive(envelope);
				} else if (envelope.getSign() == 601) {
					cloudMessageReceiveListener.onWXTangshiPlaceReceive(envelope);
				} else if (envelope.getSign() == 611) {
					cloudMessageReceiveListener.onWXYudingPlaceReceive(envelope);
				}
				// 开台
				else if (envelope.getSign() == 621) {
					String posResult = cloudMessageReceiveListener.onKaitaiReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				// 清台
				} else if (envelope.getSign() == 623) {
					String posResult = cloudMessageReceiveListener.onQingtaiReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				}
				// 加菜
				else if (envelope.getSign() == 622) {
					String posResult = cloudMessageReceiveListener.onJiacaiReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				}
				// 第三方外卖
				else if (envelope.getSign() == 750) {
					cloudMessageReceiveListener.on3rdTakeoutPlaceReceive(envelope);
				}
				// 电子发票
				else if (envelope.getSign() == 701) {
					cloudMessageReceiveListener.onElectronicInvoiceReceive(envelope);
				} else if (envelope.getSign() == 801) {
					String posResult = cloudMessageReceiveListener.onSqlCommandReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				} else if (envelope.getSign() == 802) {
					String posResult = cloudMessageReceiveListener.onUpdateCommandReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				} else if (envelope.getSign() == 803) {
					String posResult = cloudMessageReceiveListener.onGetBillInfoCommandReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				}
				else if (envelope.getSign() == 804) {
					String posResult = cloudMessageReceiveListener.onNotifyPaySuccessCommandReceive(envelope);
					socketRecord.setPosResult(posResult);
					envelope.setPosResult(posResult);
				}

				// Saved after dispatch so that posResult is persisted; if a handler throws, the
				// record is not saved.
				this.socketRecordService.save(socketRecord);

			}

		}
		
		return socketRecord;
	}
	
	
	/**
	 * localProcessSucess 是否处理成功
	 */
	public void chuliLocalRecord(SocketRecord socketRecord,boolean localProcessSucess){
		// Records the outcome of local processing as status TRUE or ERROR and saves it with a
		// fresh update time.
		if (localProcessSucess) {
			socketRecord.setStatus(TrueFalseEnum.TRUE.getCode());
		} else {
			socketRecord.setStatus(TrueFalseEnum.ERROR.getCode());
		}
		socketRecord.setUpdateTime(DateProvider.DEFAULT.getDate());
		this.socketRecordService.save(socketRecord);
	}
	
	
	

	public void send(Object object) {
		// Serialises with JsonMapper.nonEmptyMapper; only an IOException from the write is caught
		// here, while other exceptions reach the caller.
		String content = JsonMapper.nonEmptyMapper().toJson(object);
		try {
			send(content, object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects on a separate thread named after the class, so the caller is not blocked by the
	 * connect or by reboot's retry loop. host and port are reset to the defaults before run.
	 */
	public void start() {
		System.out.println("start");
		try {
			new Thread(TransportClient.class.getSimpleName()) {
				
				public void run() {
					TransportClient.host = BaseService.socketDomain;
					TransportClient.this.port = 8890;
					try {
						TransportClient.this.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}.start();;
		} catch (Exception e) {
			e.printStackTrace();
			onExceptionCaught(null, e.getCause());
		}
	}

	public static void main(String[] args) throws Exception {

		// Standalone entry point: sets restId and DEBUG, then connects on the main thread with the
		// host and port placed in args.
		restId = "11";
		DEBUG = true;

		args = new String[2];
		args[0] = "socket.pos-cloud.example";
		args[1] = "8890";

		String host = args[0];
		int port = Integer.parseInt(args[1]);
		TransportClient client = new TransportClient(host, port);
		client.run();
	}

	/**
	 * 心跳
	 */
	class HeartBeatThread extends Thread {
		/**
		 * Once started, sends a ping every 360000 ms, which is 6 minutes; an interrupted sleep is
		 * logged and the loop goes on.
		 */
		public HeartBeatThread() {
			super("HeartBeatThread");
		}

		@Override
		public void run() {
			while (true) {
				try {
					Thread.currentThread().sleep(360000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ping();
			}
		}

	}

	/**
	 * Writes a sign-100 envelope straight to the channel rather than through send, so no
	 * completion listener runs and no record is updated.
	 */
	private void ping() {
		channel.writeAndFlush(new CloudEnvelope(100, getRestId(), branchRestId, bindSerial).toJsonString() + "\r\n");
	}

	/**
	 * 数据监听
	 */
	public class SystemMonitor extends Thread {
		public SystemMonitor() {
			super("DBMonitor");
		}

		@Override
		public void run() {

		}

	}

	/**
	 * The trimmed text "connected" triggers notifyOnline; any other content is parsed as a
	 * CloudEnvelope JSON line and handled by the overload below.
	 */
	@Override
	public void onMessageReceived(ChannelHandlerContext ctx, String content) {

		System.out.println("onMessageReceived 11:" + content);

		if (!"connected".equals(content.trim())) {
			CloudEnvelope envelope = JsonMapper.nonEmptyMapper().fromJson(content, CloudEnvelope.class);
			onMessageReceived(envelope);
		} else {
			notifyOnline();
		}

	}

	/**
	 * Persists and dispatches the envelope first, then acknowledges it only when a record was
	 * returned.
	 */
	public void onMessageReceived(CloudEnvelope envelope) {

		System.out.println("onMessageReceived 22: " + envelope);

		// 存库，返回SocketRecord不为null,表示不是心跳包，就需要发给云端处理结果;是心跳包，不需要回复响应
		SocketRecord sRecord = saveSocketRecord(envelope);
		// 心跳响应包 不需要 反馈云服务器 处理结果
		if (sRecord != null) {
			sendToCloudRecordHandleComplete(envelope);
		}
	}

	/**
	 * POS或POP ack 云端数据处理结果
	 * @param envelope
	 */
	public void sendToCloudRecordHandleComplete(CloudEnvelope envelope) {
		// Changes the received envelope in place: LOCAL_HANDLE status plus this client's identity
		// fields, so after the write succeeds send's listener marks the stored record as
		// cloud-processed.
		envelope.setSign(envelope.getSign());

		// POS处理完成
		envelope.setHandleStatus(HandleStatusEnum.LOCAL_HANDLE.getCode());// 本地处理完成的响应

		envelope.setRecordId(envelope.getRecordId());
		envelope.setVersion(version);
		envelope.setRestId(restId);
		envelope.setBranchRestId(branchRestId);
		envelope.setBindSerial(bindSerial);
		send(envelope);
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public EventLoopGroup getGroup() {
		return group;
	}

	public void setGroup(EventLoopGroup group) {
		this.group = group;
	}

	public Bootstrap getBootstrap() {
		return bootstrap;
	}

	public void setBootstrap(Bootstrap bootstrap) {
		this.bootstrap = bootstrap;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		TransportClient.restId = restId;
	}

	/**
	 * 按异常类型重连或重启客户端
	 */
	@Override
	public void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		// Read and write timeouts, NoRouteToHostException and other SocketExceptions such as
		// ConnectException lead to reconnect. An IOException carrying the forced-close message,
		// including a SocketException with that text since this test comes first, leads to reboot,
		// as does anything unmatched. isSocketOnline is cleared after whichever branch returns.
		if (cause instanceof ReadTimeoutException) {
			logger.warn("读数据超时");
			reconnect();
		} else if (cause instanceof IOException && cause.getMessage() != null
				&& cause.getMessage().contains("远程主机强迫关闭了一个现有的连接。")) {

			System.err.println("远程主机 挂了Channel 强迫关闭了一个现有的连接");

			reboot();
		} else if (cause instanceof WriteTimeoutException) {
			logger.warn("写数据超时");
			reconnect();
		}
		// java.net.NoRouteToHostException: No route to host: connect
		else if (cause instanceof NoRouteToHostException) {
			logger.warn("链路中断、或者是路由表损坏,请 检查路由表是否有足够的信息指示程序把TCP/UDP请求路由至目标主机");
			reconnect();
		}
		// java.net.SocketException: Connection reset by peer: socket write
		// error
		else if (cause instanceof SocketException) {
			logger.warn("onExceptionCaught:" + cause.getMessage());
			reconnect();
		} else {
			logger.warn("未知异常");
			reboot();
		}

		isSocketOnline = false;
	}

	@Override
	public void onConnectionSuccess(ChannelHandlerContext ctx, Object session) {
		System.out.println("onConnectionSuccess");
	}

	@Override
	public void onConnectionBreak(ChannelHandlerContext ctx, Object session) {
		System.err.println("onConnectionBreak");

		reconnect();

	}

	@Override
	public void onUnConnection(ChannelHandlerContext ctx, Object session) {
		System.out.println("onUnConnection");

		isSocketOnline = false;
	}

	@Override
	public void onMemberAdded(ChannelHandlerContext ctx, Object session) {
	}

	@Override
	public void onMemberRemoved(ChannelHandlerContext ctx, Object session) {
	}

	@Override
	public void onRecieveFileStart(ChannelHandlerContext ctx, Object session) {
	}

	/**
	 * 用户事件
	 */
	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
		// Either idle state, reader or writer, sends one ping; other user events are only logged.
		System.out.println("userEventTriggered");

		if (evt instanceof IdleStateEvent) {
			IdleStateEvent e = (IdleStateEvent) evt;
			if (e.state() == IdleState.READER_IDLE) {
				ping();
			} else if (e.state() == IdleState.WRITER_IDLE) {
				ping();
			}
			System.out.println("事件状态：" + e.state() + " 首次发生：" + e.isFirst());
		}
	}

	@Override
	public void onRecieveFileInProgress(ChannelHandlerContext ctx, Object session) {
	}

	@Override
	public void onRecieveFileEnd(ChannelHandlerContext ctx, Object session) {
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
