/*
 * Starts the HTTP service on port 8888 for the annotated controllers of this package, then blocks
 * the calling thread until the server stops, and then shuts it down.
 */
package com.velvoza.server.netty.restful;

import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.nesty.commons.exception.ControllerRequestMappingException;
import org.nesty.core.server.NestyOptions;
import org.nesty.core.server.NestyServer;
import org.nesty.core.server.acceptor.AsyncServerProvider;
import org.nesty.core.server.protocol.NestyProtocol;

public class HttpServer {

	/**
	 * Computed once when the class loads, so every start within one JVM writes to the same dated
	 * access log.
	 */
	private static String fileName = DateUtil.getDate(new Date());
	
	/**
	 * Uses one IO thread per processor, 128 worker threads, a backlog of 1024 and a 600-second TCP
	 * timeout (600000 ms). The access log goes under the logs folder of the install path.
	 */
	public static void startUp() throws ControllerRequestMappingException, InterruptedException {
		// 初始化一个HTTP服务
		final NestyServer server = AsyncServerProvider.builder()
				.port(8888)
				.service(NestyProtocol.HTTP);

		// 配置一些参数
		server.option(NestyOptions.IO_THREADS, Runtime.getRuntime().availableProcessors())
				.option(NestyOptions.WORKER_THREADS, 128)
				.option(NestyOptions.TCP_BACKLOG, 1024)
				.option(NestyOptions.TCP_NODELAY, true)
				.option(NestyOptions.TCP_TIMEOUT, (int) TimeUnit.SECONDS.toMillis(600))
				.option(NestyOptions.ACCESS_LOG, 
						new StringBuilder(String.valueOf(ResourceUtil.getInstallPath())).append("\\logs\\access_")
						.append(fileName)
						.append(".log").toString());

		// 绑定注解Controller类所在包
		server.scanHttpController("com.velvoza.server.netty.restful");

		// 如果运行失败
		if (!server.start()) {
			// A failed start is only printed; control still reaches join and shutdown.
			System.err.println("NestServer run failed.ServiceController");
		}

		server.join();
		server.shutdown();
	}
}
