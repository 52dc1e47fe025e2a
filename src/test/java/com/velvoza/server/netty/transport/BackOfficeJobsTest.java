/*
 * The back-office tab's jobs as its screens send them to the shop server, over the same terminal
 * connection, test data, print listener and cloud stand-in as ShopServerJobsTest: printers,
 * desk settings, the cloud update, shift history with a reprint, the reports and the bill logs.
 */
package com.velvoza.server.netty.transport;

import static com.velvoza.server.netty.transport.ShopServerJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Has no fixtures or helpers of its own beyond printer, saveCashPrinter, paidBill and rows. It
 * reuses ShopServerJobsTest's start, stop and statics (call, map, printed, printedWith,
 * orderedBill, xiadan, pay, settle, jdbc, the dish arrays) through the static import, so both
 * classes share one server, database and print listener.
 */
public class BackOfficeJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		ShopServerJobsTest.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		ShopServerJobsTest.stop();
	}

	@Before
	public void forgetPrintJobs() {
		// Clearing before each test means printedWith sees only the print jobs this test caused.
		printed.clear();
	}

	static JSONObject printer(String name) throws Exception {
		// Lists the printers of branch 1001 through sign 901 and returns the first with the given
		// name, or null. Only the first page of 13 is searched, so a printer beyond it reads as
		// missing.
		for (Object p : call(901, "list", map("branchRestId", 1001, "pageNumber", 1, "pagzSize", 13)).getJSONObject("data").getJSONArray("content")) {
			if (name.equals(((JSONObject) p).getString("name"))) {
				return (JSONObject) p;
			}
		}
		return null;
	}

	/** A network cash printer as its dialog sends it: the empty title, notes and footer are left out of the JSON. */
	static JSONObject saveCashPrinter(String printerId, String name) throws Exception {
		// An empty printerId adds a printer and an existing id edits it. netPrintIp points at
		// printerPort on the local host, so this printer's output is captured in printed.
		return call(901, "saveCashPrinter", map("printerId", printerId, "restId", "R001", "branchRestId", 1001, "status", "1", "mode", "2",
				"sysName", "", "marginUp", "0", "marginDown", "0", "marginLeft", "0", "marginRight", "0", "netPrintIp", "127.0.0.1:" + printerPort,
				"name", name, "isUseDrawer", "0", "ip", "", "isAllArea", "1", "tableAreaIdList", Arrays.asList("area-hall", "area-room", "1", "2"),
				"isPrintCallNo", "0", "isPrintCardHis", "0", "printTimes", "1", "printTimesRecharge", "1", "template", "80", "title", "",
				"notes", "", "footNote", "[{\"footNote1\":\"\"}]", "footImgUrl", ""));
	}

	@Test
	public void printersOfEveryKindAreAddedEditedTestedAndDeleted() throws Exception {
		assertEquals(OK, saveCashPrinter("", "收银二号").getString("statusCode"));
		// The new printer's id is not in the save response, so it is read back by name.
		String cashId = printer("收银二号").getString("printerId");
		// Saving under the existing id renames instead of adding, so the old name disappears and
		// the new one keeps the same id.
		assertEquals(OK, saveCashPrinter(cashId, "收银三号").getString("statusCode"));
		assertEquals(null, printer("收银二号"));
		assertEquals(cashId, printer("收银三号").getString("printerId"));
		// For printTest the status sits inside data, not at the top level as it does for saves.
		assertEquals(OK, call(901, "printTest", map("branchRestName", "测试门店", "printerId", cashId)).getJSONObject("data").getString("statusCode"));
		printedWith("网络打印机测试页", "测试门店");

		// label and take-number printers print through a system driver, chosen by its name
		assertEquals(OK, call(901, "saveLabelPrinter", map("printerId", "", "restId", "R001", "branchRestId", 1001, "status", "1",
				"sysName", "LabelPrinter", "netPrintIp", "0", "name", "标签一号", "isAllArea", "1", "tableAreaIdList", Arrays.asList("area-hall"),
				"isAllDishe", "1", "disheCategoryIdList", Arrays.asList("cat-hot", "cat-drink"), "marginUp", "0", "marginLeft", "0", "notes", ""))
				.getString("statusCode"));
		// This printer is saved through sign 1001, yet the list under 901 returns it as well.
		assertEquals(OK, call(1001, "saveTakeNumberPrinter", map("printerId", "", "status", "1", "sysName", "TakeNumberPrinter", "name", "取号一号"))
				.getString("statusCode"));
		JSONObject label = printer("标签一号"), takeNumber = printer("取号一号");
		assertEquals("LabelPrinter", label.getString("sysName"));
		assertEquals("TakeNumberPrinter", takeNumber.getString("sysName"));
		// The two driver printers are told apart by their type field.
		assertNotEquals(label.getString("type"), takeNumber.getString("type"));

		for (JSONObject p : new JSONObject[] { printer("收银三号"), label, takeNumber }) {
			// Each printer is deleted and checked gone, which leaves the printer list as the other
			// tests expect it.
			assertEquals(OK, call(901, "delete", map("printerId", p.getString("printerId"))).getString("statusCode"));
			assertEquals(null, printer(p.getString("name")));
		}
	}

	@Test
	public void aKitchenPrinterKeepsItsAreaAndCategoryAndPrintsItsTicket() throws Exception {
		// isAllArea and isAllDishe set to "0" limit this printer to the one listed area and
		// category.
		assertEquals(OK, call(901, "saveKitchenPrinter", map("printerId", "", "restId", "R001", "branchRestId", 1001, "status", "1", "mode", "2",
				"sysName", "", "marginUp", "0", "marginDown", "0", "marginLeft", "0", "marginRight", "0", "netPrintIp", "127.0.0.1:" + printerPort,
				"name", "热菜打印机", "isAllArea", "0", "tableAreaIdList", Arrays.asList("area-room"), "isAllDishe", "0",
				"disheCategoryIdList", Arrays.asList("cat-hot"), "isPrintCallNo", "0", "isOneBillOneTimes", "0", "isPrintHuacaiCode", "0",
				"printTimes", "1", "template", "80", "notes", "")).getString("statusCode"));
		JSONObject kitchen = printer("热菜打印机");
		assertEquals(Arrays.asList("area-room"), kitchen.getJSONArray("tableAreaIdList"));
		assertEquals(Arrays.asList("cat-hot"), kitchen.getJSONArray("disheCategoryIdList"));
		assertEquals(OK, xiadan(CASHIER, orderedBill(CASHIER, "V2", GBJD, BEER), "1").getString("statusCode"));
		// The ticket names the printer, the table and 宫保鸡丁 but not 啤酒, which lies outside the
		// printer's category.
		assertFalse(printedWith("热菜打印机", "V2", "宫保鸡丁").contains("啤酒"));
		// Deleted at the end so that later bills in other tests do not print through it.
		assertEquals(OK, call(901, "delete", map("printerId", kitchen.getString("printerId"))).getString("statusCode"));
	}

	@Test
	public void deskSettingsAreKeptForTheCashier() throws Exception {
		JSONObject op = call(501, "saveCashierDeskSettingOp", map("isStartEnterOrder", "1"));
		assertEquals(OK, op.getString("statusCode"));
		// The saved option is echoed back in data.
		assertEquals("1", op.getJSONObject("data").getString("isStartEnterOrder"));
		JSONObject modules = call(501, "saveCashierDeskSettingFunction", map("isShowModuleDesk", "1", "isShowModuleFastfood", "1",
				"isShowModuleBill", "1", "isShowModuleMember", "1", "isShowModuleGuqing", "1", "isShowModuleWaimai", "0",
				"isShowModuleCloudbill", "1", "isShowModuleXiaoxi", "1", "isShowModuleYuding", "1", "isShowCallnoScreen", "1"));
		assertEquals(OK, modules.getString("statusCode"));
		// queryForMap keeps the select's column order, so the values compare against 1, 0 and 1 in
		// that order.
		assertEquals(Arrays.asList("1", "0", "1"), new ArrayList<Object>(jdbc.queryForMap("SELECT is_start_enter_order, is_show_module_waimai,"
				+ " is_show_callno_screen FROM cm_cashier_desk_setting WHERE emp_id = ?", CASHIER).values()));
	}

	@Test
	public void aRefusedCloudUpdateLosesNoLocalData() throws Exception {
		// The call sends no content, and its status is only required to be present. What matters
		// is that four dishes and two categories remain afterwards.
		JSONObject update = call(201, "updateCloudData", null);
		assertEquals(4, call(306, "findAllDishs", null).getJSONArray("list").size());
		assertEquals(2, call(306, "findDishCategorys", null).getJSONArray("list").size());
		assertNotEquals(null, update.getString("statusCode"));
	}

	@Test
	public void aShiftWithoutNewFloatIsListedAndReprinted() throws Exception {
		// the new-float field left empty is left out of the JSON
		Object[] shift = { "currentCash", "50", "currentHandonCash", "50", "lastCurrentHandonCash", "0", "currentCashBalance", "0",
				"isPrint", "1", "printerId", "printer-front", "dayTargetCash", "1000", "monthTargetCash", "30000", "monthCompleteCash", "50",
				"wushiCash", "0", "wanshiCash", "0" };
		// a handover first, so that the shift holds this bill alone
		assertEquals(OK, call(501, "shiftCreate", map(shift)).getString("statusCode"));
		// 60 paid for 50: the takings leave out the 10 given back, on the ticket and on its reprint
		paidBill(CASHIER, "A1", "60", null, GBJD, YXRS);
		// Cleared after the bill so that only the handover's own print is matched below.
		printed.clear();
		assertEquals(OK, call(501, "shiftCreate", map(shift)).getString("statusCode"));
		// (?s) lets the pattern span lines, and " +" allows any spacing, so only the amount 50.00
		// is pinned, not the layout.
		assertTrue(printedWith("交接班").matches("(?s).*营业实收合计 +50\\.00.*"));

		// Today comes from the database clock because the database stamps the shift and the
		// listing filters by day.
		String today = jdbc.queryForObject("SELECT CURDATE()", String.class);
		JSONArray shifts = call(501, "findEmployeShifts", map("startDay", today, "endDay", today, "keywords", "", "pageNumber", 1, "pagzSize", 11))
				.getJSONArray("list");
		// The cashier's newest shift, with ties on create_time broken by ces_id, is the one just
		// created.
		String cesId = jdbc.queryForObject("SELECT ces_id FROM cm_employe_shift WHERE create_by = ? ORDER BY create_time DESC, ces_id DESC LIMIT 1",
				String.class, CASHIER);
		assertTrue(rows(shifts, "cesId").contains(cesId));
		// This job takes the bare id as content, not a map.
		JSONObject detail = call(501, "findEmployeShiftById", cesId).getJSONObject("data");
		// 60 paid less the 10 given back leaves 50.
		assertEquals(0, new BigDecimal("50").compareTo(detail.getBigDecimal("realMoneySum")));
		assertEquals(OK, call(501, "printShiftAgain", map("cesId", cesId)).getString("statusCode"));
		assertTrue(printedWith("交接班").matches("(?s).*营业实收合计 +50\\.00.*"));
	}

	@Test
	public void aHandoverKeepsItsTakingsAndANewMonthStartsItsCompletionAtZero() throws Exception {
		// a second cash-type payment type, and a card-type one the cloud sent no branch row (no fee rate) for
		jdbc.update("INSERT INTO cm_payment_type (cpt_id, rest_id, payment_type, payment_name, enable_status, is_show, is_included_sales,"
				+ " is_count_business, show_seq, sysdata_type) VALUES ('cpt-cash2', 'R001', '1', '现金二', '1', '1', '1', '1', 8, '1'),"
				+ " ('cpt-norate', 'R001', '2', '无费率卡', '1', '1', '1', '1', 9, '1')");
		try {
			// at the waiter's till, which has no shift yet: 60 paid for 50, the 10 given back is not takings
			String waiter = "emp-waiter";
			paidBill(waiter, "A3", "60", null, GBJD, YXRS);
			// 80 left in the drawer, not the takings
			assertEquals(OK, call(waiter, 501, "shiftCreate", map("currentCash", "80", "currentHandonCash", "80", "lastCurrentHandonCash", "0",
					"currentCashBalance", "0", "isPrint", "0", "dayTargetCash", "1000", "monthTargetCash", "30000", "monthCompleteCash", "50",
					"wushiCash", "0", "wanshiCash", "0")).getString("statusCode"));
			List<String> saved = jdbc.queryForList("SELECT ces_id FROM cm_employe_shift WHERE create_by = ?", String.class, waiter);
			// Exactly one row for the waiter shows the handover was saved once.
			assertEquals(1, saved.size());
			// the takings once, and the averages per person (2) and per table (1) from them
			JSONObject detail = call(waiter, 501, "findEmployeShiftById", saved.get(0)).getJSONObject("data");
			// The three fields are joined into one string: takings 50, then 50 over 2 people gives
			// 25, and 50 over 1 table gives 50.
			assertEquals(Arrays.asList("50 25 50"), rows(new JSONArray(Arrays.<Object>asList(detail)), "realMoneySum", "totalPerCapita", "totalTableCapita"));

			// the last handover in an earlier month: this month's completion starts again
			jdbc.update("UPDATE cm_employe_shift SET create_time = create_time - INTERVAL 1 MONTH WHERE create_by = ?", waiter);
			JSONObject form = call(waiter, 501, "findShiftDanXiangByEmpId", null).getJSONObject("data");
			assertEquals(Arrays.asList("0"), rows(new JSONArray(Arrays.<Object>asList(form)), "monthCompleteCash"));
		} finally {
			jdbc.update("DELETE FROM cm_payment_type WHERE cpt_id IN ('cpt-cash2', 'cpt-norate')");
		}
	}

	static String paidBill(String loginEmpId, String tabNo, String money, String payTime, String[]... dishes) throws Exception {
		// Orders the bill, sends it with xiadan "0", pays the money and settles, so the bill
		// passes through the normal flow and returns its id.
		String billId = orderedBill(loginEmpId, tabNo, dishes);
		xiadan(loginEmpId, billId, "0");
		pay(loginEmpId, billId, money);
		assertEquals(OK, settle(loginEmpId, billId, "0").getString("statusCode"));
		// A given payTime overwrites pay_time after settling, which steers the bill into a chosen
		// report day; null keeps the time set by settling.
		if (payTime != null) {
			jdbc.update("UPDATE cm_diner_bill SET pay_time = ? WHERE bill_id = ?", payTime, billId);
		}
		return billId;
	}

	static List<String> rows(JSONArray list, String... keys) {
		// Flattens each object into one space-separated string of the keys' values, so
		// expectations are plain text; a missing key prints "null".
		List<String> rows = new ArrayList<String>();
		for (Object o : list) {
			StringBuilder row = new StringBuilder();
			for (String key : keys) {
				Object v = ((JSONObject) o).get(key);
				// Numbers pass through stripTrailingZeros and toPlainString, so 50.00 reads "50"
				// and 100 reads "100" rather than "1E+2", whatever scale the server sends.
				row.append(v instanceof Number ? new BigDecimal(v.toString()).stripTrailingZeros().toPlainString() : v).append(' ');
			}
			// trim drops the space left after the last value.
			rows.add(row.toString().trim());
		}
		return rows;
	}

	@Test
	public void reportsSumTheBillsByTheDayTheyWerePaid() throws Exception {
		// the last second of 1 March and the first of 2 March fall on either side of the day boundary
		paidBill(CASHIER, "A2", "50", "2020-03-01 23:59:59", GBJD, YXRS);
		String served = paidBill(CASHIER, "A3", "44", "2020-03-02 00:00:00", GBJD, BEER);
		// the waiter chosen when the table was opened
		jdbc.update("UPDATE cm_diner_bill SET waiter_id = 'emp-waiter', waiter_name = '服务员' WHERE bill_id = ?", served);
		paidBill(CASHIER, "V1", "16", "2020-03-02 21:00:00", BEER);

		JSONArray days = call(305, "findDayIncomeReport", map("startDate", "2020-03-01", "endDate", "2020-03-02")).getJSONArray("list");
		// The second day holds two bills, 44 + 16 = 60; "popoleNum" is the key as the report names
		// it.
		assertEquals(Arrays.asList("2020-03-01 2 50", "2020-03-02 4 60"), rows(days, "day", "popoleNum", "payableCost"));
		// A one-day range returns one day only, so the earlier day's bill at its last second stays
		// out.
		assertEquals(1, call(305, "findDayIncomeReport", map("startDate", "2020-03-02", "endDate", "2020-03-02")).getJSONArray("list").size());
		// One payment type row, 1, carries the whole 60 of that day.
		assertEquals(Arrays.asList("1 60"), rows(call(305, "getStatPaymentByDay", map("day", "2020-03-02")).getJSONArray("list"),
				"payment_type", "totalmoney"));

		// sales by category over both days, its detail, and the print of it
		JSONArray categories = call(305, "salesByDishCategory", map("startDate", "2020-03-01", "endDate", "2020-03-02", "sortType", "",
				"direction", "", "orderby", "", "pageNumber", 1, "pagzSize", 1500)).getJSONArray("list");
		// The hot category's 3 agrees with the dish detail below, 2 plus 1.
		assertEquals(Arrays.asList("cat-drink 4 32", "cat-hot 3 78"), rows(categories, "categoryId", "totalSalesNum", "totalSalesOriCost"));
		JSONArray hot = call(305, "getSalesByDish", map("startDate", "2020-03-01", "endDate", "2020-03-02", "categoryId", "cat-hot",
				"sortType", "salesNum", "direction", "desc", "orderby", "salesNum", "pageNumber", 1, "pagzSize", 1500)).getJSONArray("list");
		// Sorted by salesNum descending, so the dish sold twice comes first.
		assertEquals(Arrays.asList("宫保鸡丁 2", "鱼香肉丝 1"), rows(hot, "dishesName", "salesNum"));
		assertEquals(OK, call(901, "printDisheSales", map("printerId", "printer-front", "salesType", "1", "startTime", "2020-03-01",
				"endTime", "2020-03-02", "categoryName", "热菜", "disheSalesDetailVos", Arrays.asList(map("name", "宫保鸡丁", "count", "2", "price", "56")),
				"operatorName", "收银员", "operationTime", "2020-03-03 10:00:00")).getJSONObject("data").getString("statusCode"));
		// The print shows the row the job sent, not a row recomputed from the report.
		printedWith("宫保鸡丁", "热菜", "56");

		// the commission covers the waiter's bill only
		JSONObject waiters = call(305, "waiterSalesCommission", map("startDate", "2020-03-01", "endDate", "2020-03-02", "pageNumber", 1, "pagzSize", 15))
				.getJSONObject("data");
		// Only the bill given a waiter_id counts, so exactly one waiter is listed.
		assertEquals(1, waiters.getIntValue("totalElements"));
		JSONObject dishes = call(305, "salesCommissionSeq", map("startDate", "2020-03-02", "endDate", "2020-03-02", "pageNumber", 1, "pagzSize", 15))
				.getJSONObject("data");
		// The second day's bills give two commission rows.
		assertEquals(2, dishes.getIntValue("totalElements"));
	}

	@Test
	public void aCancelledBillIsAnUnusualRecordAndSettlingIsLogged() throws Exception {
		String settled = paidBill(CASHIER, "B1", "16", "2020-04-01 12:00:00", BEER);
		// This bill is ordered but never paid before it is cancelled with chedan.
		String cancelled = orderedBill(CASHIER, "B2", BEER);
		assertEquals(OK, call(305, "chedan", map("billId", cancelled, "reaId", "")).getString("statusCode"));
		String today = jdbc.queryForObject("SELECT CURDATE()", String.class);
		List<String> unusual = new ArrayList<String>();
		// exType "4" lists the unusual bills: the cancelled one is there and the settled one is
		// not.
		for (Object b : call(305, "searchDinnerBills", map("exType", "4", "pageNumber", 1, "pagzSize", 11, "startDay", today, "endDay", today))
				.getJSONObject("data").getJSONArray("content")) {
			unusual.add(((JSONObject) b).getString("billId"));
		}
		assertTrue(unusual.contains(cancelled));
		assertFalse(unusual.contains(settled));
		List<String> logged = new ArrayList<String>();
		// The settled bill is expected in today's log even though its pay_time was moved to
		// another day.
		for (Object l : call(305, "searchDinnerBillLogs", map("startDay", today, "endDay", today, "pageNumber", 1, "pagzSize", 11))
				.getJSONObject("data").getJSONArray("content")) {
			logged.add(((JSONObject) l).getString("billId"));
		}
		assertTrue(logged.contains(settled));
	}
}
