/*
 * The shop server's jobs as a cashier terminal sends them: a TransportServer on a free port of
 * 127.0.0.1, a plain socket speaking its CRLF-ended JSON envelopes (the handshake "connected", the
 * terminal's sign 101, then requests whose replies come back under their recordId), the test data,
 * the printers pointed at a listener on a free port that keeps each print job, and the cloud
 * stand-in for the shift's member figures.
 */
package com.velvoza.server.netty.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.TestData;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TerminalTypeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.service.BaseService;
import com.zalroren.service.cache.EntityEhcache;

import standin.CloudStandIn;

/**
 * This class and CheckoutJobsTest share one static terminal socket and one printed queue, so calls
 * run one at a time on the test thread. Each call reads lines in order and skips any that are not
 * its own reply.
 */
public class ShopServerJobsTest {
	/**
	 * OK, CHECK_ERROR and IDLE are the codes the assertions compare against; CASHIER is the
	 * employee id sent with most requests.
	 */
	static final String OK = StatusCodeEnum.SUCCESS.getCode(), CHECK_ERROR = StatusCodeEnum.CHECK_ERROR.getCode(),
			CASHIER = "emp-cashier", IDLE = DinnerStatusEnum.IDLE.getCode();
	/**
	 * Fed by the printer listener that TestData.printTo opens. Each element is one print job's
	 * text, and printedWith removes whatever it reads.
	 */
	static final BlockingQueue<String> printed = new LinkedBlockingQueue<String>();
	/**
	 * One random terminal id per run, carried by every envelope, so all requests come from the
	 * terminal that the 101 envelope signed in.
	 */
	static final String terminalId = UUID.randomUUID().toString();
	static JdbcTemplate jdbc;
	static int printerPort, port;
	static BufferedReader in;
	static OutputStream out;
	static CloudStandIn cloud;

	@BeforeClass
	public static void start() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		// Adds B1, B2 and V2 to the tables the test data holds, giving the hall five tables and
		// the room two, as tablesAreListedByAreaAndDiningState expects.
		jdbc.update("INSERT INTO cm_branch_table (tab_id, rest_id, branch_rest_id, area_id, tab_no, tab_name, seat, show_seq, is_enable) VALUES"
				+ " ('tab-b1', 'R001', 1001, 'area-hall', 'B1', 'B1', 4, 4, '1'), ('tab-b2', 'R001', 1001, 'area-hall', 'B2', 'B2', 4, 5, '1'),"
				+ " ('tab-v2', 'R001', 1001, 'area-room', 'V2', 'V2', 8, 2, '1')");
		// the cloud sends each branch payment type with its fee rate (per mille)
		jdbc.update("UPDATE cm_branch_payment_type SET rate = 0");
		// Removes earlier waiter shifts so the shift test's queryForMap finds exactly one row;
		// queryForMap throws when the query returns more than one.
		jdbc.update("DELETE FROM cm_employe_shift WHERE create_by = 'emp-waiter'");
		// The returned-dish test needs reason rea-wrong, whose name 上错菜 it finds on the cancelled
		// line. Deleting first keeps a single copy.
		jdbc.update("DELETE FROM cm_spe_op_reason WHERE rea_id = 'rea-wrong'");
		jdbc.update("INSERT INTO cm_spe_op_reason (rea_id, rest_id, rea_type, name, enable_status) VALUES ('rea-wrong', 'R001', '1', '上错菜', '1')");
		InetAddress local = InetAddress.getByName("127.0.0.1");
		// Print jobs for the test data's printers reach this listener and land in printed. The
		// port is kept for the printer that aSavedKitchenPrinterPrintsItsTestPage saves.
		printerPort = TestData.printTo(printed);
		cloud = CloudStandIn.start(0, 0);
		BaseService.openServiceIp = "http://127.0.0.1:" + cloud.httpPort() + "/cloud-openservice";

		// Binding port 0 lets the system pick a free port, which is released at once so that
		// TransportServer can bind it.
		try (ServerSocket free = new ServerSocket(0, 1, local)) {
			port = free.getLocalPort();
		}
		new TransportServer(port).run();
		Socket terminal = null;
		// Retries until the server listens: up to 101 attempts, with a 100 ms pause after each
		// failure (about ten seconds), before the last ConnectException is thrown.
		for (int i = 0; terminal == null; i++) {
			try {
				terminal = new Socket(local, port);
			} catch (java.net.ConnectException notYet) {
				if (i == 100) {
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
		// A reply that never comes makes readLine throw after 30 seconds instead of hanging the
		// test.
		terminal.setSoTimeout(30000);
		in = new BufferedReader(new InputStreamReader(terminal.getInputStream(), StandardCharsets.UTF_8));
		out = terminal.getOutputStream();
		// The greeting must be the first line read, before any envelope is sent.
		assertEquals("connected", in.readLine());
		// No reply to the 101 envelope is read here; whatever the server answers has no matching
		// recordId, so the next call skips it.
		send(envelope(101, CASHIER));
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	@Before
	public void forgetPrintJobs() {
		// Cleared before each test so that printedWith only sees jobs from the running test.
		printed.clear();
	}

	/**
	 * Fills the fields every request shares: front-desk terminal type, shop R001, branch 1001 and
	 * the acting employee. Because the employee is set per request, the shift test can act as the
	 * waiter over the same socket.
	 */
	static Envelope envelope(int sign, String loginEmpId) {
		Envelope envelope = new Envelope(sign, terminalId);
		envelope.setTerminalType(TerminalTypeEnum.FRONTDESK.getCode());
		envelope.setRestId("R001");
		envelope.setBranchRestId(1001);
		envelope.setLoginEmpId(loginEmpId);
		return envelope;
	}

	/**
	 * Each envelope is one JSON line ended by CRLF, encoded in UTF-8 so the Chinese names arrive
	 * intact; flush sends it at once.
	 */
	static void send(Envelope envelope) throws Exception {
		out.write((envelope.toJsonString() + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Sends a request as the given employee's terminal and returns the reply's ServiceResultDone. */
	static JSONObject call(String loginEmpId, int sign, String method, Object content) throws Exception {
		Envelope request = envelope(sign, loginEmpId);
		request.setMethod(method);
		// A fresh recordId per request is how the reply is told apart from broadcasts and earlier
		// answers.
		request.setRecordId(UUID.randomUUID().toString());
		// A String goes as it is, so callers can send a bare id or a permission text; anything
		// else, maps included, is turned into JSON by the non-empty mapper.
		request.setContent(content instanceof String ? (String) content : JsonMapper.nonEmptyMapper().toJson(content));
		send(request);
		for (String line; (line = in.readLine()) != null;) {
			// broadcasts (sign 700 ...) come in between
			Envelope reply = JsonMapper.nonEmptyMapper().fromJson(line, Envelope.class);
			if (request.getRecordId().equals(reply.getRecordId())) {
				// The reply must carry the request's sign. Its content is itself a JSON string,
				// which the tests read for statusCode, message, data and list.
				assertEquals(sign, reply.getSign());
				return JSON.parseObject(reply.getContent());
			}
		}
		// readLine returned null: the server closed the socket before answering.
		throw new EOFException();
	}

	static JSONObject call(int sign, String method, Object content) throws Exception {
		return call(CASHIER, sign, method, content);
	}

	/**
	 * Turns alternating keys and values into a map that keeps their order. A key must be a String,
	 * an odd number of arguments throws ArrayIndexOutOfBoundsException, and a repeated key keeps
	 * the last value.
	 */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** A print job that reached the listener holding every part. */
	static String printedWith(String... parts) throws InterruptedException {
		// Jobs that don't match are taken off the queue for good and kept only for the failure
		// message.
		List<String> others = new ArrayList<String>();
		// Waits up to 10 seconds for each next job, so a missing job fails once the queue has
		// stayed empty that long. The first job holding every part is returned; with no parts,
		// that is simply the first job.
		for (String job; (job = printed.poll(10, TimeUnit.SECONDS)) != null; others.add(job)) {
			boolean all = true;
			for (String part : parts) {
				all &= job.contains(part);
			}
			if (all) {
				return job;
			}
		}
		fail("no print job with " + Arrays.toString(parts) + " among " + others);
		return null;
	}

	/**
	 * Asks sign 302 for page 1 of up to 24 tables in the area, excluding tabIdNot and filtering by
	 * dinnerStatus when given. The ids come back in the server's order, which
	 * tablesAreListedByAreaAndDiningState checks exactly.
	 */
	static List<Object> tabIds(String areaId, String tabIdNot, String dinnerStatus) throws Exception {
		JSONObject page = call(302, "findByAreaIdAndTabIdNotAndDinnerStatus",
				map("areaId", areaId, "tabId", tabIdNot, "dinnerStatus", dinnerStatus, "pageNumber", 1, "pageSize", 24)).getJSONObject("data");
		List<Object> ids = new ArrayList<Object>();
		for (Object table : page.getJSONArray("content")) {
			ids.add(((JSONObject) table).get("tabId"));
		}
		return ids;
	}

	/**
	 * Opens the table for peopleNum guests; the shift test's peopleNum of 2 comes from the 2 that
	 * orderedBill passes.
	 */
	static JSONObject kaitai(String loginEmpId, String tabNo, int peopleNum) throws Exception {
		return call(loginEmpId, 305, "kaitaiSave", map("billType", "1", "tabNo", tabNo, "peopleNum", peopleNum, "eatPlaceType", "1"));
	}

	/** Opens the table and adds the dishes ({dishesId, daId, categoryId, name, unit, price, num} each); the bill id. */
	static String orderedBill(String loginEmpId, String tabNo, String[]... dishes) throws Exception {
		JSONObject opened = kaitai(loginEmpId, tabNo, 2);
		// If the opening is refused, the server's message becomes the assertion's text.
		assertEquals(opened.getString("message"), OK, opened.getString("statusCode"));
		String billId = opened.getJSONObject("data").getString("billId");
		for (String[] d : dishes) {
			// realUnitPrice repeats the price, and each line starts as UNXIADAN, so the dishes
			// wait for xiadan. unitNum is sent as a Float parsed from the count.
			Map<String, Object> line = map("dishesId", d[0], "dishAssistId", d[1], "categoryId", d[2], "dishesName", d[3], "unitName", d[4],
					"unitPrice", d[5], "realUnitPrice", d[5], "unitNum", Float.valueOf(d[6]), "dishSetDiv", "1", "unitType", "0", "isOnsale", "1",
					"dishesStatus", DishesStatusEnum.UNXIADAN.getCode());
			// One jiacai request per dish, each carrying a one-line list.
			JSONObject added = call(loginEmpId, 305, "jiacai", map("billId", billId, "dinerBillDishes", Arrays.asList(line)));
			assertEquals(OK, added.getString("statusCode"));
		}
		return billId;
	}

	/**
	 * Amounts the tests rely on: GBJD 28 x 1, YXRS 22 x 1 and BEER 8 x 2 = 16, so GBJD + YXRS is
	 * 50, GBJD + BEER is 44 and all three make 66.
	 */
	static final String[] GBJD = { "dish-gbjd", "da-gbjd", "cat-hot", "宫保鸡丁", "份", "28", "1" },
			YXRS = { "dish-yxrs", "da-yxrs", "cat-hot", "鱼香肉丝", "份", "22", "1" },
			BEER = { "dish-beer", "da-beer", "cat-drink", "啤酒", "瓶", "8", "2" };

	/**
	 * print is passed as xiadan_print; with 1, dishesSentToTheKitchenReachItsPrinter finds the job
	 * for 后厨打印机.
	 */
	static JSONObject xiadan(String loginEmpId, String billId, String print) throws Exception {
		return call(loginEmpId, 305, "xiadan", map("billId", billId, "xiadan_print", print));
	}

	/**
	 * Every settlement goes to printer-front with isForcePay 0; with isPayPrint 1, the tests look
	 * for the receipt among the print jobs.
	 */
	static JSONObject settle(String loginEmpId, String billId, String isPayPrint) throws Exception {
		return call(loginEmpId, 305, "saveDinnerBill", map("isPayPrint", isPayPrint, "isForcePay", "0", "billId", billId,
				"branchRestName", "测试门店", "printerId", "printer-front", "isFastfoodBillPrint", "0"));
	}

	/**
	 * Each call states the whole cash amount: paying 30 and then 60 on the 50 bill leaves
	 * oddChange 10, so the later amount replaces the earlier one rather than adding to it.
	 */
	static JSONObject pay(String loginEmpId, String billId, String money) throws Exception {
		return call(loginEmpId, 305, "savePaymentInfo", map("billId", billId, "cptId", "cpt-cash", "money", money));
	}

	@Test
	public void cashierLogsInAndAWrongPasswordIsRefused() throws Exception {
		JSONObject login = call(301, "login", map("username", "cashier", "password", "123456"));
		assertEquals(OK, login.getString("statusCode"));
		JSONObject data = login.getJSONObject("data");
		assertEquals("1", data.getString("isLogin"));
		assertEquals(CASHIER, data.getString("loginEmpId"));
		assertEquals("收银员", data.getString("loginEmpName"));
		// branchRestId is read as text, hence "1001" rather than the int the envelope carries.
		assertEquals("1001", data.getString("branchRestId"));
		assertEquals("R001", data.getString("restId"));
		// the test data holds no software licence: the check stays in force
		assertEquals("0", data.getString("isCanUse"));

		JSONObject refused = call(301, "login", map("username", "cashier", "password", "654321"));
		assertEquals(CHECK_ERROR, refused.getString("statusCode"));
		assertEquals("0", refused.getJSONObject("data").getString("isLogin"));
	}

	@Test
	public void anEmployeeOfAnotherBranchOnlyIsRefused() throws Exception {
		// The employee is linked only to branch 1002 while the terminal signs in for 1001, so the
		// login is refused with the branch message.
		jdbc.update("INSERT INTO cm_employee (emp_id, rest_id, emp_num, name, login_username, plain_password, job_status, delete_flag, sysdata_type, update_time)"
				+ " VALUES ('emp-other', 'R001', '004', '别店员工', 'other', '123456', '1', '0', 1, NOW())");
		jdbc.update("INSERT INTO cm_branch_employee (be_id, rest_id, branch_rest_id, emp_id, update_time) VALUES ('be-other', 'R001', 1002, 'emp-other', NOW())");
		EntityEhcache.clear();
		JSONObject refused = call(301, "login", map("username", "other", "password", "123456"));
		assertEquals(CHECK_ERROR, refused.getString("statusCode"));
		assertEquals("此员工没有本门店登录权限!", refused.getString("message"));
		assertEquals("0", refused.getJSONObject("data").getString("isLogin"));
	}

	@Test
	public void aPermissionIsGrantedThroughTheEmployeesRoleOnly() throws Exception {
		String print = "perms[frontdesk_bill_billPrint:create]", refused = StatusCodeEnum.ROLE_ERROR.getCode();
		// The permission text is sent as a bare String, not JSON; the cashier's role grants it,
		// the waiter's does not.
		assertEquals(OK, call(501, "isHasPermission", print).getString("statusCode"));
		assertEquals(refused, call("emp-waiter", 501, "isHasPermission", print).getString("statusCode"));
		// a permission that no module of the shop names is refused as well
		assertEquals(refused, call(501, "isHasPermission", "perms[frontdesk_unknown:create]").getString("statusCode"));
	}

	@Test
	public void tablesAreListedByAreaAndDiningState() throws Exception {
		// The lists are compared in exact order, so a new hall table or a change in show_seq
		// changes what this expects.
		assertEquals(Arrays.asList("tab-a1", "tab-a2", "tab-a3", "tab-b1", "tab-b2"), tabIds("area-hall", null, null));
		assertEquals(Arrays.asList("tab-v1", "tab-v2"), tabIds("area-room", null, null));
		// Opening V2 takes it off the idle list; with tab-v1 excluded, only tab-v2 is left in the
		// room.
		assertEquals(OK, kaitai(CASHIER, "V2", 4).getString("statusCode"));
		assertFalse(tabIds("area-room", null, IDLE).contains("tab-v2"));
		assertEquals(Arrays.asList("tab-v2"), tabIds("area-room", "tab-v1", null));
	}

	@Test
	public void dishesSentToTheKitchenReachItsPrinter() throws Exception {
		String billId = orderedBill(CASHIER, "A1", GBJD, YXRS);
		// A1 already holds an open bill, so a second opening is refused.
		assertEquals(CHECK_ERROR, kaitai(CASHIER, "A1", 2).getString("statusCode"));

		JSONObject sent = xiadan(CASHIER, billId, "1");
		assertEquals(OK, sent.getString("statusCode"));
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), sent.getJSONObject("data").getString("billStatus"));
		JSONArray lines = sent.getJSONArray("list");
		// Both dishes were sent, and each line now reads UNSERVE.
		assertEquals(2, lines.size());
		for (Object line : lines) {
			assertEquals(DishesStatusEnum.UNSERVE.getCode(), ((JSONObject) line).getString("dishesStatus"));
		}
		printedWith("后厨打印机", "A1", "宫保鸡丁", "鱼香肉丝");
		// nothing is left to send
		assertEquals(CHECK_ERROR, xiadan(CASHIER, billId, "1").getString("statusCode"));
	}

	@Test
	public void aBillPaidInCashIsSettledPrintedAndFreesItsTable() throws Exception {
		String billId = orderedBill(CASHIER, "A2", GBJD, YXRS);
		xiadan(CASHIER, billId, "0");
		assertEquals(OK, pay(CASHIER, billId, "30").getString("statusCode"));
		// 30 does not cover the 50 bill, so settling is refused.
		assertEquals(StatusCodeEnum.LOGIC_ERROR.getCode(), settle(CASHIER, billId, "1").getString("statusCode"));

		JSONObject paid = pay(CASHIER, billId, "60");
		assertEquals(0, new BigDecimal("10").compareTo(paid.getJSONObject("data").getBigDecimal("oddChange")));
		assertEquals(OK, settle(CASHIER, billId, "1").getString("statusCode"));
		printedWith("A2", "宫保鸡丁", "鱼香肉丝", "现金:60.00", "找零：10.00");
		assertTrue(tabIds("area-hall", null, IDLE).contains("tab-a2"));
		// A settled bill cannot be settled again.
		assertEquals(CHECK_ERROR, settle(CASHIER, billId, "0").getString("statusCode"));
	}

	@Test
	public void aReturnedDishKeepsItsReason() throws Exception {
		String billId = orderedBill(CASHIER, "A3", GBJD, BEER);
		// Takes the second line of the sent bill; the payableCost of 36 below (44 less one bottle
		// at 8) shows it is the beer.
		String bdId = xiadan(CASHIER, billId, "0").getJSONArray("list").getJSONObject(1).getString("bdId");
		Map<String, Object> tuicai = map("billId", billId, "bdId", bdId, "waiterName", "", "cancelNum", "1", "reaId", "rea-wrong", "isXiaoHao", "0");
		JSONObject returned = call(305, "tuicai", tuicai);
		assertEquals(OK, returned.getString("statusCode"));
		assertEquals(0, new BigDecimal("36").compareTo(returned.getJSONObject("data").getBigDecimal("payableCost")));
		// Exactly one line must carry the cancelled status, holding the one returned bottle and
		// the reason name.
		int cancelled = 0;
		for (Object line : returned.getJSONArray("list")) {
			JSONObject l = (JSONObject) line;
			if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(l.getString("dishesStatus"))) {
				cancelled++;
				assertEquals("上错菜", l.getString("cancelReasonName"));
				assertEquals(1, l.getIntValue("unitNum"));
			}
		}
		assertEquals(1, cancelled);
		printedWith("A3", "(退)", "1瓶", "后厨打印机");
		// one bottle is left
		tuicai.put("cancelNum", "2");
		assertEquals(CHECK_ERROR, call(305, "tuicai", tuicai).getString("statusCode"));
	}

	@Test
	public void aBillMovesToAnotherTable() throws Exception {
		String billId = orderedBill(CASHIER, "B1", BEER);
		xiadan(CASHIER, billId, "0");
		// The bill moves from B1 to tab-b2: B1 becomes idle, B2 holds the bill, and the transfer
		// slip names both tables.
		JSONObject moved = call(305, "zhuantai", map("billId", billId, "newTableId", "tab-b2", "waiterName", ""));
		assertEquals(OK, moved.getString("statusCode"));
		List<Object> idle = tabIds("area-hall", null, IDLE);
		assertTrue(idle.contains("tab-b1"));
		assertFalse(idle.contains("tab-b2"));
		assertEquals(billId, call(302, "findTableBillRelationByTabId", map("tabId", "tab-b2")).getJSONObject("data").getString("billId"));
		printedWith("B1", "B2");
	}

	@Test
	public void dishesAndCategoriesAreListed() throws Exception {
		JSONArray dishes = call(306, "findDishs", null).getJSONArray("list");
		// The test data holds four dishes; the first listed carries the show category brdc-all.
		assertEquals(4, dishes.size());
		assertEquals("brdc-all", dishes.getJSONObject(0).getString("showCategoryId"));
		JSONArray all = call(306, "findAllDishs", null).getJSONArray("list");
		for (Object dish : all) {
			JSONObject d = (JSONObject) dish;
			if ("dish-gbjd".equals(d.getString("dishesId"))) {
				// compareTo, so 28 and 28.00 count as equal.
				assertEquals(0, new BigDecimal("28").compareTo(d.getBigDecimal("priceFormat")));
			}
		}
		assertEquals(4, all.size());
		JSONArray categories = call(306, "findDishCategorys", null).getJSONArray("list");
		assertEquals(2, categories.size());
		JSONArray shown = call(306, "findDishShowCategorys", "1001").getJSONArray("list");
		assertEquals("brdc-all", shown.getJSONObject(0).getString("brdcId"));
	}

	@Test
	public void theShiftIsHandedOverWithItsTotals() throws Exception {
		// at the waiter's till, so that the other tests' bills are not in this shift
		String waiter = "emp-waiter";
		// GBJD + BEER makes 44, paid with 50 and settled without a xiadan first, leaving 6 in
		// change.
		String billId = orderedBill(waiter, "V1", GBJD, BEER);
		pay(waiter, billId, "50");
		assertEquals(OK, settle(waiter, billId, "0").getString("statusCode"));

		JSONObject shift = call(waiter, 501, "findShiftDanXiangByEmpId", null);
		JSONObject totals = shift.getJSONObject("data");
		// The totals hold the one 44 bill, its 6 change and the two guests that orderedBill
		// seated.
		assertEquals(0, new BigDecimal("44").compareTo(totals.getBigDecimal("currentMoneySum")));
		assertEquals(0, new BigDecimal("44").compareTo(totals.getBigDecimal("cashMoney")));
		assertEquals(0, new BigDecimal("6").compareTo(totals.getBigDecimal("oddChangeSum")));
		assertEquals(1, totals.getIntValue("totalBillCount"));
		assertEquals(2, totals.getIntValue("peopleNum"));

		// The cash figure is handed back as the string the server returned.
		String cash = totals.getString("cashMoney");
		JSONObject handed = call(waiter, 501, "shiftCreate", map("currentCash", cash, "currentHandonCash", cash, "currentHandoffCash", "0",
				"lastCurrentHandonCash", "0", "currentCashBalance", "0", "isPrint", "1", "printerId", "printer-front", "dayTargetCash", "1000",
				"monthTargetCash", "30000", "monthCompleteCash", "44", "wushiCash", "0", "wanshiCash", "0"));
		assertEquals(OK, handed.getString("statusCode"));
		// queryForMap expects exactly one row, which the delete in start leaves for the waiter.
		Map<String, Object> saved = jdbc.queryForMap("SELECT real_money_sum, count_bill, people_num FROM cm_employe_shift WHERE create_by = ?", waiter);
		assertEquals(0, new BigDecimal("44").compareTo((BigDecimal) saved.get("real_money_sum")));
		assertEquals(1, ((Number) saved.get("count_bill")).intValue());
		assertEquals(2, ((Number) saved.get("people_num")).intValue());
		printedWith("交班", "44.00");
	}

	@Test
	public void aSavedKitchenPrinterPrintsItsTestPage() throws Exception {
		// An empty printerId creates a new printer limited to area-room and cat-drink; netPrintIp
		// points at the listener, so the test page lands in printed.
		JSONObject saved = call(901, "saveKitchenPrinter", map("printerId", "", "restId", "R001", "branchRestId", 1001, "status", "1", "mode", "2",
				"sysName", "", "marginUp", "0", "marginDown", "0", "marginLeft", "0", "marginRight", "0", "netPrintIp", "127.0.0.1:" + printerPort,
				"name", "冷菜打印机", "isAllArea", "0", "tableAreaIdList", Arrays.asList("area-room"), "isAllDishe", "0",
				"disheCategoryIdList", Arrays.asList("cat-drink"), "isPrintCallNo", "0", "isOneBillOneTimes", "0", "isPrintHuacaiCode", "0",
				"printTimes", "1", "template", "80", "notes", ""));
		assertEquals(OK, saved.getString("statusCode"));
		String printerId = null;
		// The new printer is found by name because the save reply's id is not read; the saved
		// printer must report type 1.
		for (Object p : call(901, "findPrinters", null).getJSONArray("list")) {
			if ("冷菜打印机".equals(((JSONObject) p).getString("name"))) {
				printerId = ((JSONObject) p).getString("printerId");
				assertEquals("1", ((JSONObject) p).getString("type"));
			}
		}
		JSONObject test = call(901, "printTest", map("branchRestName", "测试门店", "printerId", printerId));
		// printTest's own status sits inside data, one level below the reply's statusCode.
		assertEquals(OK, test.getJSONObject("data").getString("statusCode"));
		printedWith("网络打印机测试页", "测试门店");
	}
}
