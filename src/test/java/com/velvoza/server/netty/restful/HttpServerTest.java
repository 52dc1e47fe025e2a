/*
 * The handheld HTTP API as the program serves it: HttpServer.startUp() on its own thread (port 8888,
 * as LoginController.load starts it), requests over real HTTP on 127.0.0.1, answers read as JSON.
 */
package com.velvoza.server.netty.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.DishesEstimateService;

/**
 * Every test talks to the one server started in startServer, so state a test leaves behind is seen
 * by later tests: the cancel test leaves its bill at table A3 open, while the estimate test
 * removes its estimate in a finally block.
 */
public class HttpServerTest {

	/**
	 * Each test path is appended to this root; its host and port must match the socket probe in
	 * startServer.
	 */
	private static final String BASE = "http://127.0.0.1:8888/canyin-frontdesk";
	/**
	 * Answers are read untyped into Maps, Lists, Strings and Numbers, which is why the tests cast
	 * results and compare the toString form of sorted maps.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void startServer() throws Exception {
		TestData.load();
		// startUp runs on its own thread so that setup can go on to probe the port; an exception
		// there is only printed, so a failed start shows up as the AssertionError below once the
		// wait runs out.
		Thread server = new Thread(() -> {
			try {
				HttpServer.startUp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// A daemon thread lets the JVM exit when the tests end, even though nothing ever stops the
		// server.
		server.setDaemon(true);
		server.start();
		// Tries up to 300 connects, 100 ms apart (about 30 seconds of sleeping); the first connect
		// that succeeds returns, and try-with-resources closes the probe socket at once.
		for (int i = 0; i < 300; i++) {
			try (Socket probe = new Socket("127.0.0.1", 8888)) {
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		// Reached only when every one of the 300 connects failed.
		throw new AssertionError("HttpServer did not start on 8888");
	}

	/** [status, body] of a GET. */
	private static Object[] get(String path) throws Exception {
		// A GET without a cookie.
		return get(path, null);
	}

	/** [status, body] of a GET that carries the handheld's login cookie (username=...), if any. */
	private static Object[] get(String path, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		// A 10 second read timeout makes a handler that never answers fail the test instead of
		// hanging it; no connect timeout is set.
		c.setReadTimeout(10000);
		// getResponseCode sends the request; the body is then read from the error stream for any
		// status of 400 or above, because getInputStream throws for those.
		int status = c.getResponseCode();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter makes Scanner return the whole body as one token; an empty body
			// gives "" because hasNext is false.
			return new Object[] { status, s.useDelimiter("\\A").hasNext() ? s.next() : "" };
		}
	}

	@Test
	public void findRestInfoAnswersTheShopAndReadsIntoBranchRest() throws Exception {
		BranchRest rest = BindRemoteService.findRestInfo("127.0.0.1", 5000);
		// The four fields are joined with spaces so that a failure shows all of them in one
		// message.
		assertEquals("R001 1001 测试门店 测试餐饮",
				rest.getRestId() + " " + rest.getBranchRestId() + " " + rest.getBranchRestName() + " " + rest.getRestName());
	}

	@Test
	public void handheldLoginIsRefusedWithoutSoftwareLicence() throws Exception {
		Object[] rsp = get("/login?username=cashier&password=123456&from=5&version=2.0.0");
		// A refused login still answers HTTP 200: the refusal is carried in statusCode and
		// message.
		assertEquals(200, rsp[0]);
		Map<?, ?> result = JSON.readValue((String) rsp[1], Map.class);
		assertEquals(StatusCodeEnum.ERROR.getCode(), result.get("statusCode"));
		// The actual message is also the assertion text, so a failure prints what the server said.
		assertTrue((String) result.get("message"), ((String) result.get("message")).contains("购买软件"));
	}

	@Test
	public void dishListAnswersTheTestDishes() throws Exception {
		Object[] rsp = get("/mobile/dishe/getAllDishes");
		assertEquals(200, rsp[0]);
		// TreeMaps sort by dish name, which fixes the toString order whatever order the server
		// lists the dishes in.
		TreeMap<Object, Object> prices = new TreeMap<>(), stopSell = new TreeMap<>();
		for (Object dish : JSON.readValue((String) rsp[1], List.class)) {
			prices.put(((Map<?, ?>) dish).get("dishesName"), ((Map<?, ?>) dish).get("price"));
			stopSell.put(((Map<?, ?>) dish).get("dishesName"), ((Map<?, ?>) dish).get("isStopSell"));
		}
		assertEquals("{啤酒=8.0, 宫保鸡丁=28.0, 活鱼=0.0, 鱼香肉丝=22.0}", prices.toString());
		// all four are on sale, none is stopped
		assertEquals("{啤酒=0, 宫保鸡丁=0, 活鱼=0, 鱼香肉丝=0}", stopSell.toString());
	}

	@Test
	public void dishEstimateAnswersTheEstimatedCount() throws Exception {
		DishesEstimateService estimates = (DishesEstimateService) BeanUtil.getBean("dishesEstimateService");
		// Sets an estimate of 5 on dish-yxrs for R001/1001; the finally block cancels it so that
		// later tests and reruns see no estimate.
		estimates.guqing("dish-yxrs", 5, "R001", 1001);
		try {
			Object[] rsp = get("/mobile/bill/getDishEstimate?id=dish-yxrs&isSet=0");
			assertEquals(200, rsp[0]);
			// The body is a bare JSON number; reading it as a Number lets either an integer or a
			// decimal form pass the exact comparison with 5.0.
			assertEquals(5.0, ((Number) JSON.readValue((String) rsp[1], Object.class)).doubleValue(), 0);
		} finally {
			estimates.quxiaiGuqing("dish-yxrs");
		}
	}

	@Test
	public void cancellingMoreThanOrderedAnswersErrorAndKeepsTheLine() throws Exception {
		DinerBillService bills = (DinerBillService) BeanUtil.getBean("dinerBillService");
		// Opens a normal dine-in bill for 2 people at table A3; getData holds a TableBillRelation,
		// and its billId is what the dish lines attach to.
		String billId = ((TableBillRelation) bills.kaitaiSaveDinerBill(BillTypeEnum.NORMAL_BILL.getCode(), "A3", 2, null, null, null, EatPlaceTypeEnum.TANGSHI.getCode(),
				"emp-cashier", 1001).getData()).getBillId();
		DinerBillDishe line = new DinerBillDishe();
		line.setDishesId("dish-gbjd");
		line.setDishAssistId("da-gbjd");
		line.setDishesName("宫保鸡丁");
		line.setDishSetDiv(DishAndSetDivEnum.DISH.getCode());
		line.setCategoryId("cat-hot");
		line.setUnitType("0");
		line.setUnitPrice(new BigDecimal("28"));
		line.setUnitNum(1f);
		line.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		DinerBill content = new DinerBill();
		content.setBillId(billId);
		content.setDinerBillDishes(new ArrayList<DinerBillDishe>(Arrays.asList(line)));
		Envelope envelope = new Envelope();
		envelope.setLoginEmpId("emp-cashier");
		envelope.setContent(JsonMapper.nonEmptyMapper().toJson(content));
		// jiacai answers with the saved lines, and index 0 is the single line sent; its bdId is
		// the id the cancel request names.
		String bdId = ((DinerBillDishe) bills.jiacai(envelope).getList().get(0)).getBdId();
		// Placing the order takes the line out of the not-yet-ordered state, so the cancel below
		// acts on an ordered line with unitNum 1.
		bills.xiadan(bills.findOne(billId), "emp-cashier");

		// The cookie gives the logged-in username; cancelNum 2 is more than the 1 portion ordered.
		Object[] rsp = get("/mobile/bill/canceldish?dishId=" + bdId + "&cancelReasonId=rea-wrong&cancelNum=2&backornot=0", "username=cashier");
		assertEquals(200, rsp[0]);
		// This answer is the plain text "error", not JSON.
		assertEquals("error", rsp[1]);
		DinerBillDishe kept = ((DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService")).findOne(bdId);
		// Status and quantity are joined so that one assertion shows the line is still unserved
		// and still has 1.0 portion after the refused cancel.
		assertEquals(DishesStatusEnum.UNSERVE.getCode() + " 1.0", kept.getDishesStatus() + " " + kept.getUnitNum());
	}

	@Test
	public void restNewsTimeCarriesTheMinutes() throws Exception {
		// The start time is cut down to the whole second because the returned time has no
		// milliseconds: a request made at 12:00:00.750 must accept 12:00:00.
		long before = System.currentTimeMillis() / 1000 * 1000;
		List<?> news = JSON.readValue((String) get("/mobile/table/getRestNews?page=1")[1], List.class);
		long after = System.currentTimeMillis();
		String time = (String) ((Map<?, ?>) news.get(0)).get("creatTimeStr");
		// The time is parsed in the JVM's default time zone, which must be the zone the server
		// formats in for the range check to hold.
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		assertTrue(time + " is not the time of the request", at >= before && at <= after);
	}

	@Test
	public void badRequestsAreAnsweredWithAnError() throws Exception {
		// A login without a password answers 400, and an unknown page answers 404.
		assertEquals(400, get("/login?username=cashier&from=5&version=2.0.0")[0]);
		assertEquals(404, get("/mobile/index/noSuchPage")[0]);
	}
}
