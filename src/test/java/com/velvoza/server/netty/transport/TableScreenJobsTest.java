/*
 * The tables tab's jobs as its screens send them to the shop server, over the same TCP terminal and
 * kitchen printer listener as ShopServerJobsTest: the table picker over all areas, editing an open
 * table, user-defined and market-priced dishes with a cook note, the per-dish and per-table actions
 * and the sold-out estimates.
 */
package com.velvoza.server.netty.transport;

import static com.velvoza.server.netty.transport.ShopServerJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Label;

import org.apache.commons.lang3.StringUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.netty.client.TransportClient;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.service.cache.EntityEhcache;

public class TableScreenJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ShopServerJobsTest.start();
		// The two reason rows are deleted before they are inserted, so running again against the
		// same database does not clash on rea_id. rea-vip is the reason the give test passes to
		// zengcai, and rea-left is the one chedan receives.
		jdbc.update("DELETE FROM cm_spe_op_reason WHERE rea_id IN ('rea-vip', 'rea-left')");
		jdbc.update("INSERT INTO cm_spe_op_reason (rea_id, rest_id, rea_type, name, enable_status) VALUES"
				+ " ('rea-vip', 'R001', '2', '老顾客', '1'), ('rea-left', 'R001', '3', '客人离开', '1')");
		// show_seq 3 and 6 to 11 place these tables in the all-areas picker list. The expected
		// order in theTablePickerListsTablesOfAllAreas puts V3 right after A3, and V4 to V9 after
		// B2.
		jdbc.update("INSERT INTO cm_branch_table (tab_id, rest_id, branch_rest_id, area_id, tab_no, tab_name, seat, show_seq, is_enable) VALUES"
				+ " ('tab-v3', 'R001', 1001, 'area-room', 'V3', 'V3', 8, 3, '1'), ('tab-v4', 'R001', 1001, 'area-room', 'V4', 'V4', 8, 6, '1'),"
				+ " ('tab-v5', 'R001', 1001, 'area-room', 'V5', 'V5', 8, 7, '1'), ('tab-v6', 'R001', 1001, 'area-room', 'V6', 'V6', 8, 8, '1'),"
				+ " ('tab-v7', 'R001', 1001, 'area-room', 'V7', 'V7', 8, 9, '1'), ('tab-v8', 'R001', 1001, 'area-room', 'V8', 'V8', 8, 10, '1'),"
				+ " ('tab-v9', 'R001', 1001, 'area-room', 'V9', 'V9', 8, 11, '1')");
		// These rows were written straight through JDBC, so EntityEhcache is cleared after them,
		// as forget() also does before every test.
		EntityEhcache.clear();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ShopServerJobsTest.stop();
	}

	/**
	 * Runs before each test. It empties the statically imported printed list and drops every dish
	 * estimate, so a guqing from one test cannot refuse dishes in another. It then clears the
	 * entity cache again after that SQL delete.
	 */
	@Before
	public void forget() {
		printed.clear();
		jdbc.update("DELETE FROM cm_dishes_estimate");
		EntityEhcache.clear();
	}

	/** Adds one unsent line as the dish box does; the reply. */
	static JSONObject jiacai(String billId, String[] d, String... more) throws Exception {
		// d is read by index: dish id, assist id, category id, name, unit name, price (used for
		// both unitPrice and realUnitPrice) and count. The count is parsed with Float.valueOf, so
		// "1" becomes 1.0f. The line is marked unsent with DishesStatusEnum.UNXIADAN.
		Map<String, Object> line = map("dishesId", d[0], "dishAssistId", d[1], "categoryId", d[2], "dishesName", d[3], "unitName", d[4],
				"unitPrice", d[5], "realUnitPrice", d[5], "unitNum", Float.valueOf(d[6]), "dishSetDiv", "1", "unitType", "0", "isOnsale", "1",
				"dishesStatus", DishesStatusEnum.UNXIADAN.getCode());
		// more is read as key and value pairs put over the defaults, so a repeated key such as
		// "isOnsale" replaces its default. An odd number of values fails with
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < more.length; i += 2) {
			line.put(more[i], more[i + 1]);
		}
		// The request always wraps a single line, which is why bdId can take the first entry of
		// the reply's list.
		return call(305, "jiacai", map("billId", billId, "dinerBillDishes", Arrays.asList(line)));
	}

	/**
	 * Takes the bdId of list element 0 of a jiacai reply. On a refused reply without a list,
	 * getJSONArray gives null and this throws NullPointerException, so tests only use it on
	 * additions expected to succeed.
	 */
	static String bdId(JSONObject added) {
		return added.getJSONArray("list").getJSONObject(0).getString("bdId");
	}

	/**
	 * Looks up, under sign 302, the bill currently tied to a table id. The merge test uses it to
	 * show that tab-a3 still carries the A3 bill after V2 is merged onto it.
	 */
	static String billOf(String tabId) throws Exception {
		return call(302, "findTableBillRelationByTabId", map("tabId", tabId)).getJSONObject("data").getString("billId");
	}

	/**
	 * params starts with billId and bdId, and the extra key and value pairs are put over them, so
	 * an extra pair can override either one. Every per-dish action goes out under sign 305.
	 */
	static JSONObject op(String method, String billId, String bdId, Object... more) throws Exception {
		Map<String, Object> params = map("billId", billId, "bdId", bdId);
		params.putAll(map(more));
		return call(305, method, params);
	}

	@Test
	public void theTablePickerListsTablesOfAllAreas() throws Exception {
		// the picker's 全部 area is the empty area id, which the terminal leaves out of its request
		JSONObject page = call(302, "findByAreaIdAndTabIdNotAndDinnerStatus", map("areaId", "", "pageNumber", 1, "pageSize", 24)).getJSONObject("data");
		List<Object> ids = new ArrayList<Object>();
		for (Object table : page.getJSONArray("content")) {
			ids.add(((JSONObject) table).get("tabId"));
		}
		assertEquals(Arrays.asList("tab-a1", "tab-v1", "tab-a2", "tab-v2", "tab-a3", "tab-v3", "tab-b1", "tab-b2", "tab-v4", "tab-v5", "tab-v6", "tab-v7", "tab-v8", "tab-v9"), ids);
	}

	@Test
	public void aFastFoodBillOfTwoLinesIsListedOnceAmongTheServerTables() throws Exception {
		// billType "4" with an empty tabNo opens a bill with no table. The server table list must
		// then name that bill's id once as a tabId, even though the bill has two lines.
		String billId = call(305, "kaitaiSave", map("billType", "4", "tabNo", "", "notes", "", "eatPlaceType", "2")).getJSONObject("data").getString("billId");
		jiacai(billId, GBJD);
		jiacai(billId, YXRS);
		// Counts the entries whose tabId equals the bill id; one entry per dish line would make
		// this 2.
		int listed = 0;
		for (Object table : call(302, "findAllTableServer", null).getJSONArray("list")) {
			listed += billId.equals(((JSONObject) table).getString("tabId")) ? 1 : 0;
		}
		assertEquals(1, listed);
	}

	@Test
	public void anOpenTableIsEdited() throws Exception {
		String billId = kaitai(CASHIER, "V1", 2).getJSONObject("data").getString("billId");
		// kaitaiEdit raises the guest count from 2 to 5 and sets the waiter and the notes. The
		// table relation read back by tab-v1 must also show 5, so the edit reaches the relation as
		// well as the bill.
		JSONObject edited = call(305, "kaitaiEdit", map("billId", billId, "peopleNum", 5, "waiterId", "emp-waiter", "notes", "靠窗"));
		assertEquals(OK, edited.getString("statusCode"));
		JSONObject bill = edited.getJSONObject("data");
		assertEquals(5, bill.getIntValue("peopleNum"));
		assertEquals("靠窗", bill.getString("billNotes"));
		assertEquals("emp-waiter", bill.getString("waiterId"));
		assertEquals(5, call(302, "findTableBillRelationByTabId", map("tabId", "tab-v1")).getJSONObject("data").getIntValue("peopleNum"));
	}

	@Test
	public void userDefinedAndMarketPricedDishesReachTheKitchenWithACookNote() throws Exception {
		String billId = kaitai(CASHIER, "A2", 2).getJSONObject("data").getString("billId");
		// saveUserDefinedDish returns the new dish's dishesId and daId, which become d[0] and d[1]
		// of the line added next with isUserDefined "1".
		JSONObject own = call(306, "saveUserDefinedDish", map("dishName", "蛋炒饭", "price", "15", "categoryId", "cat-hot", "unitId", "unit-fen",
				"isOnsale", "1", "notes", "")).getJSONObject("data");
		String rice = bdId(jiacai(billId, new String[] { own.getString("dishesId"), own.getString("daId"), "cat-hot", "蛋炒饭", "份", "15", "1" },
				"isUserDefined", "1"));
		// The market-priced fish has its price of 68 saved before it is added at that price with
		// isRulingPrice "1".
		assertEquals(OK, call(306, "saveRulingPricedDish", map("dishesId", "dish-fish", "daId", "da-fish", "price", "68")).getString("statusCode"));
		jiacai(billId, new String[] { "dish-fish", "da-fish", "cat-hot", "活鱼", "份", "68", "1" }, "isRulingPrice", "1");
		// dishNotes with an empty laduId puts the cook note on the rice line only.
		JSONObject noted = op("dishNotes", billId, rice, "laduId", "", "billCookNote", "少放盐");
		assertEquals(OK, noted.getString("statusCode"));

		// Sending the order makes the payable 15 + 68 = 83. The kitchen print is expected to carry
		// the table, the user-defined rice with its marker, the note line and the fish.
		JSONObject sent = xiadan(CASHIER, billId, "1");
		assertEquals(0, new BigDecimal("83").compareTo(sent.getJSONObject("data").getBigDecimal("payableCost")));
		printedWith("后厨打印机", "A2", "蛋炒饭(自)", "备注：少放盐", "活鱼");
	}

	@Test
	public void dishesAreRushedServedGivenResizedDeletedAndMoved() throws Exception {
		String billId = kaitai(CASHIER, "A1", 2).getJSONObject("data").getString("billId");
		// Three lines are added unsent: GBJD, BEER and YXRS.
		String gbjd = bdId(jiacai(billId, GBJD)), beer = bdId(jiacai(billId, BEER)), yxrs = bdId(jiacai(billId, YXRS));
		// A count of 3 is echoed in the reply's first line. A count of 0 is refused with
		// CHECK_ERROR rather than being treated as a delete.
		assertEquals(3, op("changDishCount", billId, yxrs, "count", 3f).getJSONArray("list").getJSONObject(0).getIntValue("unitNum"));
		assertEquals(CHECK_ERROR, op("changDishCount", billId, yxrs, "count", 0f).getString("statusCode"));
		// YXRS is deleted while still unsent, so the xiadan reply lists only the other two lines.
		assertEquals(OK, op("deleteBillDish", billId, yxrs).getString("statusCode"));
		assertEquals(2, xiadan(CASHIER, billId, "0").getJSONArray("list").size());
		// a sent dish is returned, not deleted
		assertEquals(CHECK_ERROR, op("deleteBillDish", billId, gbjd).getString("statusCode"));

		// cuicai and huacai act on the sent GBJD. huacai marks it SERVED, and a second huacai on
		// the same line is refused.
		assertEquals(OK, op("cuicai", billId, gbjd).getString("statusCode"));
		printedWith("客人催菜：宫保鸡丁");
		assertEquals(DishesStatusEnum.SERVED.getCode(), op("huacai", billId, gbjd).getJSONObject("data").getString("dishesStatus"));
		assertEquals(CHECK_ERROR, op("huacai", billId, gbjd).getString("statusCode"));
		// Giving the beer with rea-vip sets its discountType to GIVE, so the payable is GBJD's 28
		// alone. That 28 is the price the taste test raises to 30 with a 2.00 taste.
		JSONObject given = op("zengcai", billId, beer, "reaId", "rea-vip");
		assertEquals(DiscountTypeEnum.GIVE.getCode(), given.getJSONArray("list").getJSONObject(0).getString("discountType"));
		assertEquals(0, new BigDecimal("28").compareTo(given.getJSONObject("data").getBigDecimal("payableCost")));

		// B2 is opened first so zhuantai has an open bill to move GBJD onto. The moved dish is
		// then read back from the B2 bill's lines.
		String other = kaitai(CASHIER, "B2", 2).getJSONObject("data").getString("billId");
		assertEquals(OK, op("zhuantai", billId, gbjd, "newTableId", "tab-b2", "waiterName", "").getString("statusCode"));
		printedWith("菜品转台", "A1餐台转到B2餐台");
		JSONArray moved = call(305, "findBillDishesByBillId", other).getJSONArray("list");
		assertEquals("宫保鸡丁", moved.getJSONObject(0).getString("dishesName"));
	}

	@Test
	public void tablesAreRushedCancelledMergedAndCleared() throws Exception {
		// A3 gets a sent GBJD. cuicaiAll is then expected to print the table with a rush line for
		// all dishes not yet served.
		String a3 = orderedBill(CASHIER, "A3", GBJD);
		xiadan(CASHIER, a3, "0");
		assertEquals(OK, call(305, "cuicaiAll", map("billId", a3, "branchRestName", "测试门店")).getString("statusCode"));
		printedWith("A3", "客人催菜：全部未上菜肴");
		// an unpaid table is not cleared
		assertEquals(CHECK_ERROR, call(305, "qingtai", "tab-a3").getString("statusCode"));

		// Cancelling B1's bill with rea-left marks it CANCEL_BILL and frees tab-b1; a second
		// chedan on the same bill is refused.
		String b1 = kaitai(CASHIER, "B1", 2).getJSONObject("data").getString("billId");
		JSONObject cancelled = call(305, "chedan", map("billId", b1, "reaId", "rea-left"));
		assertEquals(BillStatusEnum.CANCEL_BILL.getCode(), cancelled.getJSONObject("data").getString("billStatus"));
		assertTrue(tabIds("area-hall", null, IDLE).contains("tab-b1"));
		assertEquals(CHECK_ERROR, call(305, "chedan", map("billId", b1, "reaId", "rea-left")).getString("statusCode"));

		// V2 with a sent BEER is merged onto tab-a3. Afterwards V2 is idle, tab-a3 keeps the A3
		// bill, and that bill holds both lines.
		String v2 = orderedBill(CASHIER, "V2", BEER);
		xiadan(CASHIER, v2, "0");
		assertEquals(OK, call(305, "bingtai", map("billId", v2, "newTableId", "tab-a3", "waiterName", "")).getString("statusCode"));
		printedWith("并台", "V2", "A3");
		assertTrue(tabIds("area-room", null, IDLE).contains("tab-v2"));
		assertEquals(a3, billOf("tab-a3"));
		assertEquals(2, call(305, "findBillDishesByBillId", a3).getJSONArray("list").size());

		// The merged bill is paid 28 for GBJD plus 16 for BEER, the sum the settle test pays for
		// BEER alone: 44. qingtai, refused above while unpaid, now frees tab-a3.
		pay(CASHIER, a3, "44");
		assertEquals(OK, settle(CASHIER, a3, "0").getString("statusCode"));
		assertEquals(OK, call(305, "qingtai", "tab-a3").getString("statusCode"));
		assertTrue(tabIds("area-hall", null, IDLE).contains("tab-a3"));
	}

	@Test
	public void dishesPastTheirEstimateOrSoldOutAreRefused() throws Exception {
		String billId = kaitai(CASHIER, "V3", 2).getJSONObject("data").getString("billId");
		// guqing sets an estimate of 1 for YXRS and 0 for BEER. The 0 is read back to show a zero
		// estimate is stored, not dropped.
		assertEquals(OK, call(306, "guqing", map("dishesId", "dish-yxrs", "num", 1)).getString("statusCode"));
		assertEquals(OK, call(306, "guqing", map("dishesId", "dish-beer", "num", 0)).getString("statusCode"));
		assertEquals(0, call(306, "findDishEstimateByDishId", "dish-beer").getJSONObject("data").getIntValue("num"));

		// The first YXRS uses up its estimate of 1, so a second is refused. BEER at 0 is refused
		// outright until cancelGuqing removes its estimate.
		jiacai(billId, YXRS);
		assertFalse(OK.equals(jiacai(billId, YXRS).getString("statusCode")));
		assertFalse(OK.equals(jiacai(billId, BEER).getString("statusCode")));
		assertEquals(OK, call(306, "cancelGuqing", "dish-beer").getString("statusCode"));
		assertEquals(OK, jiacai(billId, BEER).getString("statusCode"));
	}

	@Test
	public void aChargedTasteIsAddedToTheLineAndTheBill() throws Exception {
		String billId = kaitai(CASHIER, "V4", 2).getJSONObject("data").getString("billId");
		String gbjd = bdId(jiacai(billId, GBJD));
		// The taste goes out as comma-ended id and name strings, the name carrying "+2.00". The
		// expected 30 is GBJD's 28 plus that 2.00, both on the line's realCost and on the bill's
		// payableCost.
		JSONObject tasted = op("dishNotesTaste", billId, gbjd, "kouweiArrayId", "taste-egg,", "kouweiArrayname", "加蛋+2.00,");
		assertEquals(0, new BigDecimal("30").compareTo(tasted.getJSONArray("list").getJSONObject(0).getBigDecimal("realCost")));
		assertEquals(0, new BigDecimal("30").compareTo(tasted.getJSONObject("data").getBigDecimal("payableCost")));
	}

	@Test
	public void aCountPastTheEstimateIsNotSaved() throws Exception {
		String billId = kaitai(CASHIER, "V5", 2).getJSONObject("data").getString("billId");
		String yxrs = bdId(jiacai(billId, YXRS));
		// The estimate of 1 is set after the line was added, so raising the count to 5 is refused
		// and the stored line keeps its count of 1.
		assertEquals(OK, call(306, "guqing", map("dishesId", "dish-yxrs", "num", 1)).getString("statusCode"));
		assertEquals(CHECK_ERROR, op("changDishCount", billId, yxrs, "count", 5f).getString("statusCode"));
		assertEquals(1, call(305, "findBillDishesByBillId", billId).getJSONArray("list").getJSONObject(0).getIntValue("unitNum"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theBillHeaderTotalLeavesOutAReturnedDish() throws Exception {
		String billId = kaitai(CASHIER, "V6", 2).getJSONObject("data").getString("billId");
		String gbjd = bdId(jiacai(billId, GBJD));
		jiacai(billId, BEER);
		xiadan(CASHIER, billId, "0");
		// After GBJD and BEER are sent, one GBJD is returned with tuicai. The bill in the reply is
		// turned into a DinerBill whose payableCost the header must show.
		DinerBill bill = MapUtil.mapToBean(op("tuicai", billId, gbjd, "reaId", "rea-wrong", "cancelNum", "1", "isXiaoHao", "1")
				.getJSONObject("data"), DinerBill.class);
		// the bill dish box fills its header over the cashier's connection, here the one kept for 127.0.0.1
		TransportClient client = new TransportClient(UUID.randomUUID().toString(), "127.0.0.1", port);
		client.run();
		Field clients = TransportClient.class.getDeclaredField("clients");
		clients.setAccessible(true);
		((Map<String, TransportClient>) clients.get(null)).put("127.0.0.1", client);
		TransportClient.serverIp = "127.0.0.1";
		// Platform.startup may run once per JVM and throws IllegalStateException when the toolkit
		// is already up. That exception is ignored so runLater below still works.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
		}
		// The box is built and filled on the JavaFX thread. Its label with id
		// bill_dish_total_money comes back through the future, which is waited on for at most 10
		// seconds.
		CompletableFuture<Label> total = new CompletableFuture<Label>();
		Platform.runLater(() -> {
			BillDishBox box = new BillDishBox();
			box.setBillMoney(bill);
			total.complete((Label) box.lookup("#bill_dish_total_money"));
		});
		Label header = total.get(10, TimeUnit.SECONDS);
		// The label text is polled up to 50 times at 100 ms, about 5 seconds, before being parsed.
		// Text still empty at the end makes new BigDecimal throw NumberFormatException.
		for (int i = 0; i < 50 && StringUtils.isEmpty(header.getText()); i++) {
			Thread.sleep(100);
		}
		// compareTo ignores scale, so a header of "28.00" equals a payable of 28.
		assertEquals(0, bill.getPayableCost().compareTo(new BigDecimal(header.getText())));
	}

	@Test
	public void aSettledTableWaitsToBeClearedUnlessTheCashierClearsOnSettling() throws Exception {
		// With is_auto_qingtai at '0' for the cashier, settling V7's BEER (paid 16) leaves the
		// table relation at SETTLE instead of freeing it.
		jdbc.update("UPDATE cm_cashier_desk_setting SET is_auto_qingtai = '0' WHERE emp_id = ?", CASHIER);
		String billId = orderedBill(CASHIER, "V7", BEER);
		pay(CASHIER, billId, "16");
		assertEquals(OK, settle(CASHIER, billId, "0").getString("statusCode"));
		JSONObject relation = call(302, "findTableBillRelationByTabId", map("tabId", "tab-v7")).getJSONObject("data");
		assertEquals(DinnerStatusEnum.SETTLE.getCode(), relation.getString("dinnerStatus"));
		// nothing is moved onto the settled bill of a table not yet cleared
		String other = orderedBill(CASHIER, "V9", BEER);
		assertEquals(CHECK_ERROR, call(305, "bingtai", map("billId", other, "newTableId", "tab-v7", "waiterName", "")).getString("statusCode"));
		String beer = call(305, "findBillDishesByBillId", other).getJSONArray("list").getJSONObject(0).getString("bdId");
		assertEquals(CHECK_ERROR, op("zhuantai", other, beer, "newTableId", "tab-v7", "waiterName", "").getString("statusCode"));
		assertEquals(1, call(305, "findBillDishesByBillId", billId).getJSONArray("list").size());
		assertEquals(OK, call(305, "qingtai", "tab-v7").getString("statusCode"));
		// The setting is put back to '1' before the second half, and later tests run with it at
		// '1'.
		jdbc.update("UPDATE cm_cashier_desk_setting SET is_auto_qingtai = '1' WHERE emp_id = ?", CASHIER);

		// V7 is reopened with a new bill, and this time the settle alone leaves tab-v7 idle.
		billId = orderedBill(CASHIER, "V7", BEER);
		pay(CASHIER, billId, "16");
		assertEquals(OK, settle(CASHIER, billId, "0").getString("statusCode"));
		assertTrue(tabIds("area-room", null, IDLE).contains("tab-v7"));
	}

	@Test
	public void aReopenedTableShowsTheNotesOfItsLinesAndBill() throws Exception {
		String billId = kaitai(CASHIER, "V8", 2).getJSONObject("data").getString("billId");
		String gbjd = bdId(jiacai(billId, GBJD));
		// The line note joins a taste and a cook note. The next call, with an empty bdId, sets the
		// bill's own note.
		op("dishNotes", billId, gbjd, "kouweiArrayId", "taste-less-spicy,", "kouweiArrayname", "微辣,", "laduId", "", "billCookNote", "no onion");
		op("dishNotes", billId, "", "laduId", "", "billCookNote", "快上");
		// The line's allNotes must be the taste name with its trailing comma followed by the cook
		// note, "微辣," + "no onion". findBillDishesByBillId must show the same text.
		JSONObject reopened = call(305, "findDinerBillByBillId", billId);
		assertEquals("快上", reopened.getJSONObject("data").getString("allNotes"));
		assertEquals("微辣,no onion", reopened.getJSONArray("list").getJSONObject(0).getString("allNotes"));
		assertEquals("微辣,no onion", call(305, "findBillDishesByBillId", billId).getJSONArray("list").getJSONObject(0).getString("allNotes"));
	}
}
