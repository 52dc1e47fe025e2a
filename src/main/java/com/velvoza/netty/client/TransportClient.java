/*
 * Keeps a Netty TCP client connection to a server, sends JSON envelopes over it as CRLF-terminated
 * lines, and routes replies and broadcasts back to callers. run() builds the event loop group and
 * bootstrap and connects synchronously. If that fails, reboot() retries on a thread of its own
 * every five seconds until a connection holds or the client is marked shut down. send() registers
 * the caller's callback under the envelope's record id in a static map once the write succeeds, and
 * onMessageReceived later looks it up by that id to complete it. Static methods manage a
 * singleton on port 8890 and a per-IP map of clients on port 8891, and all clients share one status
 * callback.
 */
package com.velvoza.netty.client;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.ClientBuild;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TerminalTypeEnum;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.ServiceClientDataCallBack;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.common.BroadcastConstants;
import com.velvoza.netty.service.common.SendMessageCallBack;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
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
import java.nio.channels.UnresolvedAddressException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own MessageListener: the pipeline built by TransportClientInitializer receives this
 * instance and calls back into the on* methods for reads, errors, idle events and connection
 * changes.
 */
public class TransportClient implements MessageListener {

	/**
	 * Stays "1" only when the no-argument constructor is used; the static factories always pass a
	 * random UUID.
	 */
	private String terminalId = "1";

	private String host;
	
	public static final boolean  DEBUG=true;
	
	private String version = ClientBuild.version;
	
	/**
	 * Static and shared by every instance; startUp2 sets it, and getInstance uses it as the key
	 * into the clients map.
	 */
	public static String serverIp = "127.0.0.1";
	private int port;
	private Channel channel;
	private EventLoopGroup group;
	
    private Bootstrap bootstrap;
    /**
     * Set true only after a synchronous connect in run() completes; reboot() keeps looping while
     * it is false and the client is not shut down.
     */
    private boolean RUNNING = false;
    
    /**
     * Counts reboot attempts across the life of the instance and is never reset, so after three
     * failed retries it reads 3.
     */
    public  int TIMES = 0;
    
    /**
     * Holds the future of the most recent write made through send(); stop and stopQuitely wait on
     * it so the last message is flushed before the group goes down. ping() writes without updating
     * it.
     */
    private ChannelFuture  channelFuture  = null;
    /**
     * Checked in run()'s failure path and in the reboot loop; once true, a failed connect no longer
     * enters or continues the reboot loop.
     */
    private boolean isShutDown = false;
    /**
     * True while reboot() is looping, so a failed run() inside the loop does not enter it again.
     */
    private boolean rebooting = false;

	public TransportClient(String terminalId,String host, int port) {
		this.terminalId=terminalId;
		this.host = host;
		this.port = port;
	}
	
	public TransportClient() {
	}

	/**
	 * Blocks the calling thread until the connect completes, and on failure does not return until
	 * a later attempt succeeds, unless the client is marked shut down.
	 */
	public void run() {
		 
        // A new group is created on every call, so each reboot attempt gets a fresh event loop
        // after stopQuitely shut the previous one.
        group = new NioEventLoopGroup();  
        try {  	       
        	bootstrap = new Bootstrap();  
        	
        	bootstrap.group(group).channel(NioSocketChannel.class).option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.AUTO_READ, true)
        	.handler(new TransportClientInitializer(this)); 
        	
        	channel = bootstrap.connect(host, port).sync().channel();  
            RUNNING = true;
            
        } catch (Exception e) {
            e.printStackTrace();  
            RUNNING = false;
            // Only a refused connection or an unresolved host reports to the shared status
            // callback; other failures just print and retry.
            if (e instanceof ConnectException&&e.getMessage().contains("Connection refused")) {
            	System.err.println("收银服务器未启动，本地客户端未建立连接");
            	if(callback!=null){
            		callback.receive("收银服务器未启动,请关闭软件重新打开！");
            	}
				
			}
   
            if (e instanceof UnresolvedAddressException) {
            	System.err.println("收银服务器未启动");
            	if(callback!=null){
            		callback.receive("收银服务器未启动,请关闭软件重新打开！");
            	}
			}
            
            
            try {
            	// Releases the group from this failed attempt before any retry creates another.
            	stopQuitely();   
            } catch (IOException e1) {
            	e1.printStackTrace();
            	
            }
            // The retries run on their own thread, so a caller holding the class lock (startUp2,
            // initTransportClient) gets it back while the server is down.
            if(!isShutDown && !rebooting){
            	new Thread(this::reboot, "TransportClient").start();
            }
               
        }
    }  
	
	/**
	 * Reuses the existing bootstrap and event loop group, so it suits transient channel errors;
	 * failures go back through onExceptionCaught, which may choose reboot instead.
	 */
	private void reconnect(){
		
		try {
			System.out.println("----------------------------------> reconnect");
			channel = bootstrap.connect(host, port).sync().channel();  
		} catch (Exception e) {
			e.printStackTrace();
			// A null cause matches none of the instanceof tests in onExceptionCaught and therefore
			// ends in its reboot branch.
			onExceptionCaught(null, e.getCause());
		}
	}
	
	/**
	 * Each pass shuts the old group, waits five seconds and calls run(). A failed run() inside the
	 * loop does not enter reboot() again, so retries stay in this loop; once any attempt connects,
	 * RUNNING is true and the loop exits, as it does once the client is marked shut down.
	 */
	private void reboot(){
		
		try {
			rebooting = true;
			RUNNING = false;
			while(!RUNNING && !isShutDown){
				stopQuitely();
				System.out.println("---------------------------------22-> reboot"+isShutDown);
				Thread.sleep(5*1000);  
				TIMES++;
				run();
			}
            
		} catch (Exception e) {
			e.printStackTrace();
			onExceptionCaught(null, e.getCause());
		} finally {
			rebooting = false;
		}
	}
	
	/**
	 * Announces this terminal as online with sign 101, using the ids held in DataCacheManage;
	 * called when the server sends the plain "connected" line.
	 */
	private void notifyOnline(){
		Envelope  envelope  =new Envelope() ;
		envelope.setSign(101);
		envelope.setVersion(version);
		
		envelope.setTerminalId(terminalId);
		envelope.setBranchRestId(DataCacheManage.branchRestId);
		envelope.setRestId(DataCacheManage.restId);
		envelope.setLoginEmpId(DataCacheManage.loginEmpId);
		
		envelope.setTerminalType(TerminalTypeEnum.FRONTDESK.getCode());
		send(envelope,new ServiceSendMessageCallBack());
		
	}
	
	
	
	/**
	 * Sends a prebuilt text payload as the envelope content, so the caller controls the exact
	 * JSON.
	 */
	public void responseRecord(int sign,String method,String recordId,String content,SendMessageCallBack sendMessageCallBack) {
		Envelope  envelope  =new Envelope() ;
		envelope.setSign(sign);
		envelope.setMethod(method);
		envelope.setRecordId(recordId);
		envelope.setVersion(version);
		envelope.setTerminalId(terminalId);
		envelope.setBranchRestId(DataCacheManage.branchRestId);
		envelope.setRestId(DataCacheManage.restId);
		
		envelope.setLoginEmpId(DataCacheManage.loginEmpId);
		
		envelope.setContent(content);
		
		envelope.setTerminalType(TerminalTypeEnum.FRONTDESK.getCode());
		send(envelope,sendMessageCallBack);
	}
	
	/**
	 * Same as the String overload, but serializes the object first with the non-empty mapper.
	 */
	public void responseRecord(int sign,String method,String recordId,Object object,SendMessageCallBack sendMessageCallBack) {
		Envelope  envelope  =new Envelope();
		envelope.setSign(sign);
		envelope.setMethod(method);
		envelope.setRecordId(recordId);
		envelope.setVersion(version);
		envelope.setTerminalId(terminalId);
		envelope.setBranchRestId(DataCacheManage.branchRestId);
		envelope.setRestId(DataCacheManage.restId);
		envelope.setLoginEmpId(DataCacheManage.loginEmpId);
		String content = JsonMapper.nonEmptyMapper().toJson(object);
		envelope.setContent(content);
		envelope.setTerminalType(TerminalTypeEnum.FRONTDESK.getCode());
		send(envelope,sendMessageCallBack);
	}
	
	/**
	 * Leaves bootstrap and group references in place, so reconnect() and run() can still be called
	 * afterwards. If group is null, as it is after stop(), the resulting exception is caught and
	 * only printed.
	 */
	public void stopQuitely() throws IOException {  
		try {			
        	
	        	if(channelFuture!=null){
	        		try {
						channelFuture.sync();
					} catch (Exception e) {
						e.printStackTrace();
					}
	        	}
	        	group.shutdownGracefully();  
			
			
		} catch (Exception e) {
			System.out.println("------------ stopQuitely");
			e.printStackTrace();
		}
        
    }  
	
	/**
	 * Final shutdown: after this call bootstrap and group are null, so this instance cannot
	 * reconnect.
	 */
	public void stop() throws IOException {  
		try {			
			
			
			if(channelFuture!=null){
        		try {
					channelFuture.sync();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
	        	
			bootstrap = null;  
			 
			group.shutdown(); 
			group = null; 
			
			
		} catch (Exception e) {
			System.out.println("------------ stopQuitely");
			e.printStackTrace();
		}
        
    } 
	
	/**
	 * Static, so record ids share one namespace across every client instance; a second request
	 * with the same record id replaces the earlier callback.
	 */
	private static Map<String,SendMessageCallBack> sendMessageCallBackCache = Collections.synchronizedMap(new HashMap<String,SendMessageCallBack>());
	
	/**
	 * Takes the already serialized text separately from the envelope, so the terminal type set
	 * here is not in the text on the wire. It changes only the in-memory envelope that the
	 * listener hands to callbacks.
	 */
	private  void send(String content,Object object,SendMessageCallBack sendMessageCallBack) throws IOException{
		
		final Envelope envelope = (Envelope) object;
		
		//传递当前项目的终端类型
		envelope.setTerminalType(TerminalTypeEnum.KITCHEN.getCode());
		
		// Each JSON message is terminated with CRLF, and the returned future replaces the one stop
		// and stopQuitely wait on.
		channelFuture =  channel.writeAndFlush(content+"\r\n");
		if(channelFuture!=null){
			
			// Runs on the Netty event loop when the write finishes, not on the caller's thread.
			channelFuture.addListener(new FutureListener<Object>() {  
	            @Override  
				public void operationComplete(Future<Object> future) throws Exception {  
	                System.out.println("future isSuccess："+future.isSuccess()+
						"--------------"+"future.isCancelled()："+future.isCancelled());  
	                if (future.isCancelled()||!future.isSuccess()) {  
	                	System.err.println("消息发送失败");
	                	if(callback!=null){
	                		callback.receive("消息发送失败,请关闭软件重新打开！");
	                	}
	                	if(sendMessageCallBack!=null){
	                		sendMessageCallBack.onSendError(null, envelope);
	                	}
	                	
	                	// Finds an entry only if an earlier successful write with the same record
	                	// id is still awaiting its reply, because this call's callback is stored
	                	// only on success.
	                	if(sendMessageCallBackCache.get(envelope.getRecordId())!=null){
	                		sendMessageCallBackCache.get(envelope.getRecordId()).onSendError(null, envelope);
	                		sendMessageCallBackCache.remove(envelope.getRecordId());
	                	}
	                	
	                }  
	                if (future.isSuccess()) {
	                	System.out.println("消息发送成功");
	                	// Signs 101 (online notice) and 100 (ping) expect no reply, so their
	                	// callbacks are never stored and cannot pile up in the map.
	                	if(envelope.getSign()!=101&&envelope.getSign()!=100){
	                		//通知在线和PING不需要回调
	                		sendMessageCallBackCache.put(envelope.getRecordId(),sendMessageCallBack);
	                	}else{
	                		System.out.println("通知在线");
	                	}
	                	
					}
	            }  
	  
	        }); 
		}
		
	}
	
	
	
	/**
	 * Serializes the envelope before the private overload changes its terminal type; content must
	 * be an Envelope or the cast in the private overload fails.
	 */
	public  void send(Object object,SendMessageCallBack sendMessageCallBack){
		String content = JsonMapper.nonEmptyMapper().toJson(object);
		try {
			
			send(content, object, sendMessageCallBack);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void start22(){
		System.out.println("start");
		try {
			// Runs the blocking connect on its own thread so the caller returns at once; the port is
			// forced to 8890 just before connecting.
			Thread socketThread = new Thread("TransportClient"){
		    	public void run() {
		    		port = 8890;
					try {
						TransportClient.this.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	};
		    };
		    socketThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			onExceptionCaught(null, e.getCause());
		}
	}
	
	/**
	 * Per-IP clients created by initTransportClient; this map is what getInstance and
	 * getTransportClientByIp read.
	 */
	private static Map<String,TransportClient> clients = new HashMap<String,TransportClient>();
	/**
	 * Singleton created by startUp2. It is never put into clients, so getInstance returns the
	 * clients entry for serverIp rather than this object.
	 */
	public static TransportClient  transportClient = null;
	
	/**
	 * Receives user-facing status text from every instance, and is replaced by each startUp2 call.
	 */
	static ServiceClientDataCallBack callback;
	/**
	 * 重新建立到收银服务器的连接
	 * @param ip
	 */
	public synchronized static void startUp2(String ip,ServiceClientDataCallBack serviceCallback){
		callback = serviceCallback;
		if(transportClient==null){
			serverIp = ip;
			// A fresh random terminal id is used on every restart, so the server sees each
			// reconnection as a new terminal.
			transportClient=new TransportClient(UUID.randomUUID().toString(),serverIp, 8890);
			transportClient.run();
		}else{
			try {
				// Marks the old instance shut down and stops its event loop; it is then dropped
				// without stop().
				transportClient.setShutDown(true);
				transportClient.stopQuitely();
			} catch (IOException e) {
				e.printStackTrace();
			}
			transportClient = null;
			serverIp = ip;
			transportClient=new TransportClient(UUID.randomUUID().toString(),serverIp, 8890);
			transportClient.run();
		}
		
	}
	
	/**
	 * 按IP建立连接并保存到Map，切换IP时复用连接
	 * @param ip
	 */
	public synchronized static void initTransportClient(String ip){
		System.out.println(clients.size()+" initTransportClient:"+ip);
		if(!clients.containsKey(ip)){
			TransportClient transportClient=new TransportClient(UUID.randomUUID().toString(),ip, 8891);
			transportClient.run();
			clients.put(ip, transportClient);
		}
	}
	

	public synchronized static void setTransportClient(String ip){
		// Yields null when initTransportClient has not been called for that ip.
		transportClient = getTransportClientByIp(ip);
	}
	
	
	/**
	 * Shuts down every per-IP client and empties the map, even if a stop throws.
	 */
	public synchronized static void setTransportClients(){
		TransportClient t = null;
		try {
			
			for (String ip : clients.keySet()) {
				try {
					t = clients.get(ip);
					// The flag is set before stop so that, if a pending connect then fails, run()
					// does not start the reboot loop on a client being discarded.
					t.setShutDown(true);
					t.stop();
					t = null;
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}finally{
			// A new map replaces the old one instead of clearing it, so a reference taken earlier
			// still lists the stopped clients.
			clients = new HashMap<String,TransportClient>();
		}
		
	}
	
	public synchronized static TransportClient getTransportClientByIp(String ip){
		return clients.get(ip);
	}
	
	public synchronized static TransportClient getInstance(){
		return getTransportClientByIp(serverIp);
	}
	
	public static void main(String[] args) throws Exception {  
		// Ignores real arguments. The three clients connect one after another because each run()
		// blocks, and their terminal ids are "110", "111" and "112".
		args = new String[]{"127.0.0.1","8890"};
        String host = args[0];  
        int port = Integer.parseInt(args[1]);  
        for (int i = 0; i < 3; i++) {
			new TransportClient("11"+i,host,port).run();  
		}
        
    }
	
	  
	/**
	 * 开启心跳线程
	 */
	class HeartBeatThread extends Thread {  
        public HeartBeatThread () {  
            super("HeartBeatThread");  
        }  
        @Override
        public void run() {
            // Pings every six minutes for as long as the thread lives; an interrupt only prints
            // its trace, and the ping still goes out.
            while(true){
                try {  
                	//开启心跳
                    System.out.println("HeartBeatThread:" + new Date()); 
                    Thread.currentThread().sleep(360*1000);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
                
                ping();
            }
        }  
    } 
	
	
	
	private void ping(){
		// Writes straight to the channel, bypassing send(), so no callback is registered and
		// channelFuture is left unchanged.
		channel.writeAndFlush((new Envelope(100, getTerminalId()).toJsonString()) + "\r\n");
	}
	
	/** 
     * 系统监控 thread 
     */  
    public class  SystemMonitor extends Thread{  
    	
    	
        public SystemMonitor () {  
            super("DBMonitor");  
        }  
        @Override
        public void run() {  
       

        }  
    }  
    
    @Override
    public void onMessageReceived(ChannelHandlerContext ctx, String msg) {  
    	
    	//此处用于判断通知在线Envelope信息
    	if(!"connected".equals(msg.trim())){
    		Envelope  envelope  =  JsonMapper.nonEmptyMapper().fromJson(msg, Envelope.class);
    		if(envelope!=null){
    			// Signs 100, 101 and 102 are control traffic and are dropped here; everything else
    			// is parsed a second time and dispatched.
    			if(envelope.getSign()!=101&&envelope.getSign()!=100&&envelope.getSign()!=102){
    				onMessageReceived(JsonMapper.nonEmptyMapper().fromJson(msg, Envelope.class));
    			}
    			
    		}
    		
    	}else{//如果是connected就通知在线
    		notifyOnline();
    	}  
        
    }
	
    protected static final Logger logger = LoggerFactory.getLogger(TransportClient.class);  
    
    private BroadcastListener broadcastListener;
    
    
    /**
     * Splits traffic by sign. Values 700 to 799, 800 and 600 are server broadcasts routed to broadcastListener,
     * and any other sign is taken as a reply to an earlier send().
     */
    public void onMessageReceived(Envelope envelope) {  
    	   
       logger .info("onMessageReceived : sing:"+envelope.getSign()+" method:"+envelope.getMethod()+" content:"+envelope.getContent());
 
		try {
			// With no broadcastListener set, these broadcasts are dropped without notice.
			if((envelope.getSign()>=700&&envelope.getSign()<800)||envelope.getSign()==BroadcastConstants.electronic_invoice_sign||envelope.getSign()==BroadcastConstants.upgrade_complete_sign){
	       		//广播消息
	       	   if(broadcastListener!=null){
	       		       
	       		       //桌台状态改变
	       		       if(envelope.getSign()==BroadcastConstants.table_status_broad_sign){
	       						// For sign 700 the method decides the handler: "qingtai" passes
	       						// only the table id, and any other method passes bill id, bill
	       						// type, table id and the sending terminal.
	       						if(envelope.getMethod().equals(BroadcastConstants.table_status_broad_sign_method_qingtai)){
	       						ObjectMapper objectMapper=new ObjectMapper();
	       						ServiceResultDone datas=objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
	       						// Content is expected as a ServiceResultDone whose data is a map
	       						// of strings; a missing key yields null rather than an error.
	       						Map<String, String> map=(Map<String, String>) datas.getData();
	       						   broadcastListener.tableQingtai(envelope.getSign(), envelope.getMethod(), map.get("tabId"), envelope.getContent());
	       						}else{
	       						ObjectMapper objectMapper=new ObjectMapper();
	       						ServiceResultDone datas=objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
	       						Map<String, String> map=(Map<String, String>) datas.getData();
	       						   broadcastListener.tableBillHuacaiStatusChanged(envelope.getSign(), envelope.getMethod(),map.get("billId"),map.get("billType"),map.get("tabId"), envelope.getContent(),envelope.getFromTerminalId());
	       						}
	       		       }
	       		       
	       		    //沽清状态改变
	       		    if(envelope.getSign()==BroadcastConstants.dish_guqing_broad_sign){
	       					broadcastListener.guqingStatusChanged(envelope.getSign(), envelope.getMethod(), envelope.getContent());
	       				}
	       		    
	       		   //支付通知在线
	       		    if(envelope.getSign()==BroadcastConstants.terminal_call_broad_sign){
	       					broadcastListener.billPay(envelope.getSign(), envelope.getMethod(), envelope.getContent());
	       				}
	       
	       			//微信线上单状态改变，可带提示音
	       			if(envelope.getSign()==BroadcastConstants.wx_online_bill_status_broad_sign){
	       					ObjectMapper objectMapper=new ObjectMapper();
	       					ServiceResultDone datas=objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
	       					Map<String, String> map=(Map<String, String>) datas.getData();
	       					// A missing or non-numeric count throws NumberFormatException, which
	       					// none of the catch clauses below handles, so it leaves this method.
	       					int count=Integer.parseInt(map.get("count"));
	       					String isSound= map.get("isSound");
	       					String soundContent=map.get("soundContent");
	       					broadcastListener.wxOnlineBillStatusChanged(envelope.getSign(), envelope.getMethod(),count,isSound,soundContent, envelope.getContent());
	       			}
	       			
	       			if(envelope.getSign()==BroadcastConstants.online_pay_broad_sign){
       					ObjectMapper objectMapper=new ObjectMapper();
       					ServiceResultDone datas=objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
       					Map<String, String> map=(Map<String, String>) datas.getData();
       					int count=Integer.parseInt(map.get("count"));
       					String money =map.get("money");
       					String tabNo= map.get("tabNo");
       					String billId=map.get("billId");
       					broadcastListener.onlinePay(envelope.getSign(), envelope.getMethod(), count,money,tabNo, billId);
       				}
	       		    if(envelope.getSign()==BroadcastConstants.takeout_3rd_online_bill_status_broad_sign){
   					broadcastListener.takeout3rdBillStatusChanged(envelope.getSign(),envelope.getMethod(), envelope.getContent());
	       				}
	       			
	       		//终端消息状态改变
	       			if(envelope.getSign()==BroadcastConstants.terminal_message_broad_sign ){
	       			broadcastListener.teiminalMessageChanged(envelope.getSign(), envelope.getMethod(), envelope.getContent());
	       			}
	       			//关闭消息推送
	       			if(envelope.getSign()==BroadcastConstants.terminal_close_broad_sign ){
	   	       			broadcastListener.close(envelope.getSign(), envelope.getMethod(), envelope.getContent());
	   	       			}
	       			
	       			//电子发票状态改变
	       			if(envelope.getSign()==BroadcastConstants.electronic_invoice_sign ){
	   	       			ObjectMapper objectMapper=new ObjectMapper();
	   						ServiceResultDone datas=objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
	   						Map<String, String> map=(Map<String, String>) datas.getData();
	   						String billId=map.get("billId");
	   						String money =map.get("money");
	   						broadcastListener.electronicInvoiceChanged(envelope.getSign(), envelope.getMethod(),billId,money);
	   	       			}
	       			
	       		//升级完成
	       		if(envelope.getSign()==BroadcastConstants.upgrade_complete_sign ){
	       			broadcastListener.upgradeComplete(envelope.getSign(), envelope.getMethod());
	       		}
	       			
	       
	       		}
			}else{
				ObjectMapper objectMapper=new ObjectMapper();
				//从content解析数据出来
				ServiceResultDone datas=objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
				if(StatusCodeEnum.SUCCESS.getCode().equals(datas.getStatusCode())){
					if(sendMessageCallBackCache.get(envelope.getRecordId())!=null){
						sendMessageCallBackCache.get(envelope.getRecordId()).onSuccess(null, envelope, datas.getList(),datas.getData());
					}
					
				}else{
					if(sendMessageCallBackCache.get(envelope.getRecordId())!=null){
						sendMessageCallBackCache.get(envelope.getRecordId()).onError(null,envelope);
					}
				}
				// The entry is removed whether or not a callback was found, so each record id is
				// completed at most once.
				sendMessageCallBackCache.remove(envelope.getRecordId());
			}
		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
 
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

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}



	/**
	 * Timeouts and routing or socket errors reconnect on the existing group, while a forced remote
	 * close or any unlisted error does a full reboot.
	 */
	@Override
	public void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		if (cause instanceof ReadTimeoutException) {  
			System.out.println("读数据超时");
			reconnect();
		}else if(cause instanceof IOException && cause.getMessage()!=null && cause.getMessage().contains("远程主机强迫关闭了一个现有的连接。")){
			System.err.println("远程主机 挂了Channel 强迫关闭了一个现有的连接");
			reboot();
		}else if (cause instanceof WriteTimeoutException) {
			System.out.println("写数据超时");
			reconnect();
	    }else if(cause instanceof NoRouteToHostException){
			System.out.println("链路中断、或者是路由表损坏,请 检查路由表是否有足够的信息指示程序把TCP/UDP请求路由至目标主机");
			reconnect();
		}else if(cause instanceof SocketException){
			System.out.println("onExceptionCaught:"+cause.getMessage());
			reconnect();
		}else{
			System.out.println("未知异常");
			reboot();
		}
	}

	@Override
	public void onConnectionSuccess(ChannelHandlerContext ctx, Object arg1) {
		//连接成功
		System.out.println("onConnectionSuccess");
		   
	}

	@Override
	public void onConnectionBreak(ChannelHandlerContext ctx, Object arg1) {
		//连接断开
		System.err.println("onConnectionBreak");
		// Calls reconnect on the same thread that delivers the event, and the connect inside it is
		// synchronous.
		reconnect();
        
	}

	@Override
	public void onUnConnection(ChannelHandlerContext ctx, Object arg1) {
		//尚未连接
		System.out.println("onUnConnection");
		   
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
		System.out.println("userEventTriggered");
		// Reader and writer idle events both send a ping, so either direction going quiet produces
		// traffic.
		if (evt instanceof IdleStateEvent){
            IdleStateEvent e = (IdleStateEvent) evt;
            if (e.state() == IdleState.READER_IDLE){
            	ping();
                 
            }else if (e.state() == IdleState.WRITER_IDLE){
            	ping();
            }
            System.out.println("事件状态："+e.state()+" 首次发生："+e.isFirst());
        }
		
	}
	
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public void onMemberAdded(ChannelHandlerContext ctx, Object arg1) {
		
	}

	@Override
	public void onMemberRemoved(ChannelHandlerContext ctx, Object arg1) {
		
	}

	@Override
	public void onRecieveFileStart(ChannelHandlerContext ctx, Object arg1) {
		
	}

	@Override
	public void onRecieveFileInProgress(ChannelHandlerContext ctx, Object arg1) {
		
	}

	@Override
	public void onRecieveFileEnd(ChannelHandlerContext ctx, Object arg1) {
		
	}

	public BroadcastListener getBroadcastListener() {
		return broadcastListener;
	}

	public void setBroadcastListener(BroadcastListener broadcastListener) {
		this.broadcastListener = broadcastListener;
	}

	public boolean isShutDown() {
		return isShutDown;
	}

	public void setShutDown(boolean isShutDown) {
		this.isShutDown = isShutDown;
	}

}
