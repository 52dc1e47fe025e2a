/*
 * The handheld HTTP API as the program serves it: HttpServer.startUp() on its own thread (port 8888,
 * as LoginController.load starts it), requests over real HTTP on 127.0.0.1, answers read as JSON.
 */
package com.velvoza.server.netty.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.TestData;
import com.velvoza.netty.service.BindRemoteService;
import com.zalroren.entity.BranchRest;

public class HttpServerTest {

	private static final String BASE = "http://127.0.0.1:8888/canyin-frontdesk";
	private static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void startServer() throws Exception {
		TestData.load();
		Thread server = new Thread(() -> {
			try {
				HttpServer.startUp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		for (int i = 0; i < 300; i++) {
			try (Socket probe = new Socket("127.0.0.1", 8888)) {
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("HttpServer did not start on 8888");
	}

	/** [status, body] of a GET. */
	private static Object[] get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setReadTimeout(10000);
		int status = c.getResponseCode();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new Object[] { status, s.useDelimiter("\\A").hasNext() ? s.next() : "" };
		}
	}

	@Test
	public void findRestInfoAnswersTheShopAndReadsIntoBranchRest() throws Exception {
		BranchRest rest = BindRemoteService.findRestInfo("127.0.0.1", 5000);
		assertEquals("R001 1001 测试门店 测试餐饮",
				rest.getRestId() + " " + rest.getBranchRestId() + " " + rest.getBranchRestName() + " " + rest.getRestName());
	}

	@Test
	public void handheldLoginIsRefusedWithoutSoftwareLicence() throws Exception {
		Object[] rsp = get("/login?username=cashier&password=123456&from=5&version=2.0.0");
		assertEquals(200, rsp[0]);
		Map<?, ?> result = JSON.readValue((String) rsp[1], Map.class);
		assertEquals("300", result.get("statusCode"));
		assertTrue((String) result.get("message"), ((String) result.get("message")).contains("购买软件"));
	}

	@Test
	public void dishListAnswersTheTestDishes() throws Exception {
		Object[] rsp = get("/mobile/dishe/getAllDishes");
		assertEquals(200, rsp[0]);
		TreeMap<Object, Object> prices = new TreeMap<>();
		for (Object dish : JSON.readValue((String) rsp[1], List.class)) {
			prices.put(((Map<?, ?>) dish).get("dishesName"), ((Map<?, ?>) dish).get("price"));
		}
		assertEquals("{啤酒=8.0, 宫保鸡丁=28.0, 活鱼=0.0, 鱼香肉丝=22.0}", prices.toString());
	}

	@Test
	public void badRequestsAreAnsweredWithAnError() throws Exception {
		assertEquals(400, get("/login?username=cashier&from=5&version=2.0.0")[0]);
		assertEquals(404, get("/mobile/index/noSuchPage")[0]);
	}
}
