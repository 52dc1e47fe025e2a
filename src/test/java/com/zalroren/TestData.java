/*
 * Loads the test data (src/test/resources/test-data.sql) into the database of the program's own
 * Spring context, and empties the entity cache so that services read it afresh; and listens as the
 * shop's network printer.
 */
package com.zalroren;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.concurrent.BlockingQueue;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.cache.EntityEhcache;

public class TestData {

	public static void load() throws Exception {
		DataSource dataSource = (DataSource) BeanUtil.getBean("dataSource");
		try (Connection connection = dataSource.getConnection()) {
			ScriptUtils.executeSqlScript(connection, new ClassPathResource("test-data.sql"));
		}
		EntityEhcache.clear();
	}

	/** Points every printer of the shop at a listener on 127.0.0.1 that adds each job's text (GBK) to printed; its port. */
	public static int printTo(BlockingQueue<String> printed) throws Exception {
		ServerSocket printer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread listener = new Thread(() -> {
			while (true) {
				try (Socket socket = printer.accept(); InputStream job = socket.getInputStream()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = job.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					printed.add(new String(bytes.toByteArray(), Charset.forName("GBK")));
				} catch (Exception e) {
					return;
				}
			}
		});
		listener.setDaemon(true);
		listener.start();
		new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource")).update("UPDATE cm_branch_printer SET net_print_ip = ?",
				"127.0.0.1:" + printer.getLocalPort());
		EntityEhcache.clear();
		return printer.getLocalPort();
	}
}
