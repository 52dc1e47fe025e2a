/*
 * The server program's start as start.sh or a service wrapper runs it: serverInfo.txt in the
 * install folder and Main.start on the JavaFX thread, with the test data (a shop bound, offline).
 * The server window comes up, starts the shop's servers and a cashier terminal logs in over TCP
 * 8891 (the handshake "connected", the terminal's sign 101, then the login, sign 301). Needs a
 * display (Xvfb) and the program's fixed ports free (8891, 8888, 8080).
 */
package com.zalroren.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.TestData;
import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TerminalTypeEnum;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;

public class ServerStartTest {

	@Test
	public void serverStartAnswersACashierLoginOverTcp() throws Exception {
		TestData.load();
		File serverInfo = new File(ResourceUtil.getInstallPath(), "serverInfo.txt");
		serverInfo.createNewFile();
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
		}
		CompletableFuture<Throwable> started = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				new Main().start(new Stage());
				started.complete(null);
			} catch (Throwable t) {
				started.complete(t);
			}
		});
		try {
			assertNull(started.get(60, TimeUnit.SECONDS));
		} finally {
			serverInfo.delete();
		}
		assertTrue(Main.server_stage.isShowing());

		Socket terminal = null;
		for (int i = 0; terminal == null; i++) {
			try {
				terminal = new Socket("127.0.0.1", 8891);
			} catch (ConnectException notYet) {
				if (i == 120) {
					throw notYet;
				}
				Thread.sleep(500);
			}
		}
		terminal.setSoTimeout(30000);
		BufferedReader in = new BufferedReader(new InputStreamReader(terminal.getInputStream(), StandardCharsets.UTF_8));
		OutputStream out = terminal.getOutputStream();
		assertEquals("connected", in.readLine());
		Envelope hello = new Envelope(101, "terminal-server-start");
		hello.setTerminalType(TerminalTypeEnum.FRONTDESK.getCode());
		out.write((hello.toJsonString() + "\r\n").getBytes(StandardCharsets.UTF_8));
		Envelope login = new Envelope(301, "terminal-server-start");
		login.setTerminalType(TerminalTypeEnum.FRONTDESK.getCode());
		login.setMethod("login");
		login.setRecordId("login-1");
		login.setContent("{\"username\":\"cashier\",\"password\":\"123456\"}");
		out.write((login.toJsonString() + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		for (String line; (line = in.readLine()) != null;) {
			Envelope reply = JsonMapper.nonEmptyMapper().fromJson(line, Envelope.class);
			if ("login-1".equals(reply.getRecordId())) {
				JSONObject result = JSON.parseObject(reply.getContent());
				assertEquals(StatusCodeEnum.SUCCESS.getCode(), result.getString("statusCode"));
				assertEquals("1", result.getJSONObject("data").getString("isLogin"));
				assertEquals("emp-cashier", result.getJSONObject("data").getString("loginEmpId"));
				terminal.close();
				return;
			}
		}
		throw new AssertionError("no reply to the login");
	}
}
