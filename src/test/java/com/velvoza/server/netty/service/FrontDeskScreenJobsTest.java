/*
 * The jobs of the fast food, takeout, scan-to-order, platform takeout, reservation, queue and
 * message screens, each sent as its screen sends it: the envelope of the XxxRemoteService call,
 * with the screen's values, handed to the shop server's dispatcher. The test data, the cloud
 * stand-in on free ports, and the front-desk printer pointed at a listener that keeps each job.
 */
package com.velvoza.server.netty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.TestData;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.service.BaseService;
import com.zalroren.service.ReserveService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.CloudStandIn;

public class FrontDeskScreenJobsTest {
	/**
	 * TODAY is fixed once, when the class loads; the bill, pre-order, reservation and message
	 * searches all use it as their day filter.
	 */
	static final String OK = StatusCodeEnum.SUCCESS.getCode(), TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Filled with every front-desk print job. Jobs from earlier steps stay queued until they are
	 * taken or the queue is cleared, so tests clear it before the step whose job they check.
	 */
	static final BlockingQueue<String> printed = new LinkedBlockingQueue<String>();
	static JdbcTemplate jdbc;
	static CloudStandIn cloud;
	static String host;

	@BeforeClass
	public static void start() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		// The printer is redirected before any job runs, so that every print in the class lands in
		// the queue.
		TestData.printTo(printed);
		cloud = CloudStandIn.start(0, 0);
		host = "http://127.0.0.1:" + cloud.httpPort();
		BaseService.openServiceIp = host + "/cloud-openservice";
		BaseService.crmIp = host + "/crm-api";
		BaseService.mtServiceIp = host + "/takeout-mt";
		BaseService.elemeServiceIp = host + "/takeout-eleme";
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	/** The server's answer to the cashier terminal's request, as the terminal reads it. */
	static JSONObject call(int sign, String method, Object content) {
		Envelope request = new Envelope(sign, "terminal-1");
		request.setRestId("R001");
		request.setBranchRestId(1001);
		request.setLoginEmpId("emp-cashier");
		request.setMethod(method);
		request.setRecordId(UUID.randomUUID().toString());
		request.setContent(content == null ? null : JsonMapper.nonEmptyMapper().toJson(content));
		// The reply is turned into JSON and parsed back so the tests read the same field names the
		// terminal would see.
		return JSON.parseObject(JSON.toJSONString(new ServiceSendMessageCallBack().onReceived(null, request)));
	}

	/**
	 * Takes alternating keys and values; an odd number of arguments throws
	 * ArrayIndexOutOfBoundsException. LinkedHashMap keeps the keys in the order given.
	 */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Stores an online or takeout order in the stand-in; its obId. */
	static String order(String json) throws Exception {
		Request request = new Request.Builder().url(host + "/standin/order").post(RequestBody.create(MediaType.parse("application/json"), json)).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return JSON.parseObject(response.body().string()).getString("obId");
		}
	}

	/**
	 * Takes jobs one at a time, waiting up to 10 seconds for each, and returns the first job that
	 * contains every part. Jobs that do not match are used up and only kept for the failure
	 * message.
	 */
	static String printedWith(String... parts) throws InterruptedException {
		List<String> others = new ArrayList<String>();
		for (String job; (job = printed.poll(10, TimeUnit.SECONDS)) != null; others.add(job)) {
			if (Arrays.stream(parts).allMatch(job::contains)) {
				return job;
			}
		}
		// Reached when the queue has been quiet for 10 seconds without a matching job.
		fail("no print job with " + Arrays.toString(parts) + " among " + others);
		// fail always throws, so this return never runs; the compiler still needs it.
		return null;
	}

	/** Opens a bill of the type as the fast food and takeout screens do and adds the dishes; the bill id. */
	static String openWithDishes(String billType, String eatPlaceType, String... dishes) {
		// An empty tabNo and empty notes are what the fast food and takeout screens send, as they
		// open bills with no table.
		JSONObject opened = call(305, "kaitaiSave", map("billType", billType, "tabNo", "", "notes", "", "eatPlaceType", eatPlaceType));
		assertEquals(OK, opened.getString("statusCode"));
		String billId = opened.getJSONObject("data").getString("billId");
		for (String dish : dishes) {
			// Each dish string holds id, assist id, category, name and price, separated by commas;
			// GBJD splits into dish-gbjd, da-gbjd, cat-hot, its name and 28, and the price goes
			// into both unitPrice and realUnitPrice.
			String[] d = dish.split(",");
			Map<String, Object> line = map("dishesId", d[0], "dishAssistId", d[1], "categoryId", d[2], "dishesName", d[3], "unitName", "份",
					"unitPrice", d[4], "realUnitPrice", d[4], "unitNum", 1f, "dishSetDiv", "1", "unitType", "0", "isOnsale", "1",
					"dishesStatus", DishesStatusEnum.UNXIADAN.getCode());
			// One jiacai call per dish, each adding a single line of one portion that has not been
			// ordered yet.
			assertEquals(OK, call(305, "jiacai", map("billId", billId, "dinerBillDishes", Arrays.asList(line))).getString("statusCode"));
		}
		return billId;
	}

	static final String GBJD = "dish-gbjd,da-gbjd,cat-hot,宫保鸡丁,28", YXRS = "dish-yxrs,da-yxrs,cat-hot,鱼香肉丝,22";

	static Map<String, Object> bill(String billId) {
		// Reads the stored row by column name, so the tests check what reached the database rather
		// than what a handler answered.
		return jdbc.queryForMap("SELECT * FROM cm_diner_bill WHERE bill_id = ?", billId);
	}

	static boolean onCallBoard(String isWaitCall, String billId) {
		// Searches only today's bills, with a page size of 9999 so that one page holds them all.
		// On the board, isWaitCall "0" lists numbers still waiting and "1" lists numbers already
		// called.
		JSONObject found = call(305, "searchDinnerBills", map("pageNumber", 1, "pagzSize", 9999, "startDay", TODAY, "endDay", TODAY, "isWaitCall", isWaitCall));
		return found.getJSONArray("list").stream().anyMatch(b -> billId.equals(((JSONObject) b).getString("billId")));
	}

	@Test
	public void fastFoodOrderGetsItsNumbersIsHungAndResumedAndIsCalled() {
		String billId = openWithDishes("4", "2", GBJD, YXRS);
		assertEquals("2", bill(billId).get("eat_place_type"));
		assertEquals(OK, call(305, "paihao", map("billId", billId, "cardNo", "22")).getString("statusCode"));
		assertEquals(OK, call(305, "saveEatPlaceType", map("billId", billId, "eatPlaceType", "1")).getString("statusCode"));
		Map<String, Object> row = bill(billId);
		assertEquals("22", row.get("card_no"));
		assertEquals("1", row.get("eat_place_type"));
		// 28 + 22 = 50; compareTo ignores scale, so 50.00 also matches.
		assertEquals(0, new java.math.BigDecimal("50").compareTo((java.math.BigDecimal) row.get("payable_cost")));

		call(305, "guadan", map("billId", billId));
		assertEquals("1", bill(billId).get("is_gua_dan"));
		// the 挂单 tab (bill type "0") lists the hung bills alone
		JSONObject hung = call(305, "searchDinnerBills", map("billType", "0", "billStatus", "", "keywords", "", "exType", "", "pageNumber", 1, "pagzSize", 9999));
		assertEquals(billId, hung.getJSONArray("list").getJSONObject(0).getString("billId"));
		// Checking the size as well shows that the hung-bill tab holds only this bill.
		assertEquals(1, hung.getJSONArray("list").size());
		call(305, "jiegua", map("billId", billId));
		assertEquals("0", bill(billId).get("is_gua_dan"));

		// its call number waits on the call-number board until it is called
		assertTrue(onCallBoard("0", billId));
		// Calling the number moves the bill from the waiting list ("0") to the called list ("1").
		call(305, "callNoOp", map("billId", billId, "isWaitCall", "1"));
		assertFalse(onCallBoard("0", billId));
		assertTrue(onCallBoard("1", billId));
	}

	@Test
	public void phoneTakeoutIsSentDispatchedAndItsDeliverySlipPrinted() throws Exception {
		// Bill type "2" with eat place "1" is how the phone takeout screen opens a bill.
		String billId = openWithDishes("2", "1", GBJD);
		JSONObject sent = call(305, "xiadan", map("billId", billId, "xiadan_print", "0", "sendAddress", "人民路8号", "contactName", "赵六",
				"mobile", "13900000011", "sendTime", "18:30:00", "isSelfPick", "0", "drewbill", ""));
		assertEquals(OK, sent.getString("statusCode"));
		Map<String, Object> row = bill(billId);
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), row.get("bill_status"));
		assertEquals("13900000011", row.get("mobile"));
		assertEquals("人民路8号", row.get("send_address"));

		// Cleared so that the slip found below belongs to this dispatch.
		printed.clear();
		call(305, "takeoutSend", map("billId", billId, "senderId", "emp-cashier", "branchRestName", "测试门店"));
		row = bill(billId);
		assertEquals(BillStatusEnum.SENDING.getCode(), row.get("bill_status"));
		// The sender name is looked up from senderId emp-cashier.
		assertEquals("收银员", row.get("sender_name"));
		printedWith("人民路8号", "赵六", "宫保鸡丁");
		// Prints the delivery slip again on request; the second matching job must carry the slip's
		// title.
		assertEquals(OK, call(305, "printTakeoutSend", map("billId", billId, "branchRestName", "测试门店")).getString("statusCode"));
		printedWith("外卖派送单", "人民路8号");
	}

	@Test
	public void scanOrderingIsSwitchedAndPreOrdersAreListedAndPrinted() throws Exception {
		// Scan ordering starts on ("1"); the test switches it off and back on, so later steps and
		// tests see it on again.
		assertEquals("1", call(305, "getSaomaStatus", null).getString("data"));
		call(305, "setSaomaStatus", map("status", "0"));
		assertEquals("0", call(305, "getSaomaStatus", null).getString("data"));
		call(305, "setSaomaStatus", map("status", "1"));
		assertEquals("1", call(305, "getSaomaStatus", null).getString("data"));

		// A pre-order for today at noon: 2 portions at 28 each, totalling 56.
		String obId = order("{\"onlineBillType\":\"1\",\"restId\":\"R001\",\"branchRestId\":1001,\"tableNo\":\"A1\",\"peopleNum\":4,\"totalPrice\":56,"
				+ "\"prepareDate\":\"" + TODAY + " 12:00:00\",\"prepareTime\":\"12:00\",\"onlineBillDishes\":[{\"obdId\":\"l1\",\"dishId\":\"dish-gbjd\","
				+ "\"daId\":\"da-gbjd\",\"disheName\":\"宫保鸡丁\",\"unitName\":\"份\",\"unitNum\":2,\"price\":28,\"totalPrice\":56}]}");
		// the screen sends its empty filters as ""
		Map<String, Object> filters = map("searchStartDay", "", "searchEndDay", "", "searchTime", "", "searchTableNo", "", "orderType", "0");
		filters.putAll(map("pageNumber", 1, "pageSize", 15));
		JSONObject listed = call(305, "findBranchRestYudianOnlineBills", filters);
		// The order just stored is expected first on page 1 of the list.
		assertEquals(obId, listed.getJSONObject("data").getJSONArray("content").getJSONObject(0).getString("obId"));
		printed.clear();
		call(305, "printOnlineBillYudianAll", map("searchStartDay", "", "searchEndDay", "", "searchTime", "", "searchTableNo", "", "orderType", "0"));
		printedWith("宫保鸡丁");
		// one pre-order opened from the list shows its dishes and prints itself
		assertEquals("宫保鸡丁", call(305, "findOnlineBillByObId", map("obId", obId)).getJSONObject("data").getJSONArray("onlineBillDishes").getJSONObject(0).getString("disheName"));
		call(305, "printOnlineBillYudian", map("obId", obId));
		// A bill with no note must not print the literal text "null" after the note label.
		assertFalse(printedWith("预点账单", "宫保鸡丁").contains("备注：null"));
	}

	@Test
	public void platformTakeoutRefundCancelsItsBillAndTheShopIsOpenedAndSetToAutoAccept() throws Exception {
		// %s is filled with the order status, so the same order can be stored first as new ("0")
		// and then as refund-requested ("11").
		String json = "{\"obId\":\"ob-refund\",\"onlineBillType\":\"3\",\"restId\":\"R001\",\"branchRestId\":1001,\"daySeq\":8,\"onlineBillStatus\":\"%s\","
				+ "\"recipientName\":\"赵六\",\"recipientPhone\":\"13900000005\",\"recipientAddress\":\"人民路1号\",\"onlineBillDishes\":[{\"obdId\":\"l1\","
				+ "\"dishId\":\"dish-gbjd\",\"daId\":\"da-gbjd\",\"disheName\":\"宫保鸡丁\",\"unitName\":\"份\",\"unitNum\":1,\"price\":28}]}";
		String obId = order(String.format(json, "0"));
		// Receiving the platform order creates a local bill; the link table maps the obId to that
		// bill's id.
		assertEquals(OK, call(621, "receive", map("onlineBillType", "3", "obId", obId)).getString("statusCode"));
		String billId = jdbc.queryForObject("SELECT bill_id FROM cm_diner_bill_online_bill_info WHERE online_bill_id = ?", String.class, obId);
		// the guest asks the platform for a refund; the cashier agrees
		order(String.format(json, "11"));
		assertEquals(OK, call(621, "refund", map("obId", obId, "isRefund", "1")).getString("statusCode"));
		assertEquals(BillStatusEnum.CANCEL_BILL.getCode(), bill(billId).get("bill_status"));
		// A second refund of the same order must not succeed once its bill is cancelled.
		assertFalse(OK.equals(call(621, "refund", map("obId", obId, "isRefund", "1")).getString("statusCode")));

		// Each platform shop setting is switched and read back, ending with the shop closed and
		// auto-accept off.
		call(621, "setMtPoiOpen", map());
		assertEquals("1", call(621, "getMtPoiIsOpen", map()).getString("data"));
		call(621, "setMtPoiClose", map());
		assertEquals("0", call(621, "getMtPoiIsOpen", map()).getString("data"));
		call(621, "setMtAutoReceiveType", map());
		assertEquals("1", call(621, "getMtReceiveType", map()).getString("data"));
		call(621, "setMtNonAutoReceiveType", map());
		assertEquals("0", call(621, "getMtReceiveType", map()).getString("data"));
	}

	@Test
	public void reservationIsEditedAndTheGuestTold() {
		// The reservation is made through the service directly: 4 people, today at 18:00, table
		// A1; getData holds the new reservation's id.
		String id = (String) ((ReserveService) BeanUtil.getBean("reserveService"))
				.addReserveBill("R001", 1001, "0", "王五", "0", "13900000003", TODAY + " 18:00:00", "靠窗", 4, "tab-a1", "A1").getData();
		// The edit moves it to 19:00, 6 people and table A2.
		JSONObject edited = call(361, "updateReserveBill", map("reserveBillId", id, "reserveMethod", "0", "reserveManName", "王五", "reserveManGender", "0",
				"reserveManMobile", "13900000003", "reserveTime", TODAY + " 19:00:00", "reserveNote", "靠窗", "peoples", 6, "tabId", "tab-a2", "tabNo", "A2"));
		assertEquals(OK, edited.getString("statusCode"));
		assertEquals(OK, call(361, "sendReserveBillMsg", map("reserveBillId", id)).getString("statusCode"));
		JSONObject listed = call(361, "getReserveBills", map("keywords", "王五", "day", TODAY, "pageNumber", 1, "pageSize", 12))
				.getJSONObject("data").getJSONArray("content").getJSONObject(0);
		assertEquals(6, listed.getIntValue("peoples"));
		assertEquals("A2", listed.getString("tabNo"));
		// isNotify turns "1" once the guest has been told.
		assertEquals("1", listed.getString("isNotify"));
		// Telling the guest about a reservation id that does not exist must fail.
		assertFalse(OK.equals(call(361, "sendReserveBillMsg", map("reserveBillId", "no-such-bill")).getString("statusCode")));
	}

	@Test
	public void queueTicketIsCalledAndSeatedOnce() {
		// The reply's data is itself a JSON string and is parsed a second time; the first queue
		// table offered is used.
		String offerId = JSON.parseObject(call(1001, "getBranchOfferTables", null).getString("data")).getJSONArray("branchOfferTables")
				.getJSONObject(0).getString("offerId");
		// Takes a ticket for 2 people; the reply lists the tickets, with the new one first.
		JSONObject taken = JSON.parseObject(call(1001, "saveBranchOfferTablePeople",
				map("offerIdSelect", offerId, "phone", "13900000004", "peoples", "2", "offerIdCondition", offerId)).getString("data"));
		JSONObject ticket = taken.getJSONArray("branchOfferTablePeoples").getJSONObject(0);
		String offerPeopleId = ticket.getString("offerPeopleId");
		Map<String, Object> request = map("offerPeopleId", offerPeopleId, "offerIdCondition", offerId);
		JSONObject prompted = JSON.parseObject(call(1001, "saveIsPrompt", request).getString("data"));
		assertEquals("1", prompted.getJSONArray("branchOfferTablePeoples").getJSONObject(0).getString("isPrompt"));
		JSONObject seated = JSON.parseObject(call(1001, "saveInto", request).getString("data"));
		// Seating a guest lowers frontCount by exactly one compared with when the ticket was
		// taken.
		assertEquals(taken.getLongValue("frontCount") - 1, seated.getLongValue("frontCount"));
		// A second seating of the same ticket fails; the failure code sits inside the parsed data,
		// not in the outer reply.
		assertFalse(OK.equals(JSON.parseObject(call(1001, "saveInto", request).getString("data")).getString("statusCode")));
	}

	@Test
	public void messagesOfTheDayAreListedUntilRead() {
		// Emptying the table makes the counts below exact.
		jdbc.update("DELETE FROM cm_message");
		// Two unread messages for today, one of type 1 and one of type 2.
		jdbc.update("INSERT INTO cm_message (m_id, rest_id, branch_rest_id, message_type, message_day, content, is_read, delete_flag, create_time) VALUES"
				+ " ('msg-1', 'R001', 1001, '1', ?, 'A1 号餐台客人 呼叫 服务员', '0', '0', NOW()), ('msg-2', 'R001', 1001, '2', ?, '桌台:A2 付款56￥', '0', '0', NOW())", TODAY, TODAY);
		assertEquals(2, call(501, "findMessages", map("day", TODAY)).getJSONArray("list").size());
		assertEquals(OK, call(501, "readMessage", map("mId", "msg-1")).getString("statusCode"));
		JSONObject unread = call(501, "findMessages", map("day", TODAY));
		assertEquals(1, unread.getJSONArray("list").size());
		assertEquals("msg-2", unread.getJSONArray("list").getJSONObject(0).getString("mId"));
		// the list of one kind keeps its read messages
		assertEquals("msg-1", call(501, "findMessages", map("day", TODAY, "messageType", "1")).getJSONArray("list").getJSONObject(0).getString("mId"));
	}
}
