/*
 * The money side of DinerBillService as the server's handlers drive it: payments and settlement,
 * reverse settlement, free bills, the business day, the sales and shift figures of settled bills
 * and scan-to-pay against the cloud stand-in, where nobody pays.
 */
package com.zalroren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zalroren.TestData;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.SaleSVO;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.cache.EntityEhcache;
import com.zalroren.service.pojo.JiezhangResponsePO;

import standin.CloudStandIn;

/**
 * The service, the JDBC template and the cloud server are static and set once in loadData(). Each
 * test opens its own tables through bill().
 */
public class DinerBillPaymentTest {
	private static final String OK = StatusCodeEnum.SUCCESS.getCode(), CASHIER = "emp-cashier";
	private static DinerBillService service;
	private static JdbcTemplate jdbc;
	private static CloudStandIn cloud;

	@BeforeClass
	public static void loadData() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		clearBills();
		// The two reasons are deleted before being inserted, so loading them again does not clash
		// with rows from a previous run. Type '4' is used for the free bill and type '5' for
		// reverse settlement.
		jdbc.update("DELETE FROM cm_spe_op_reason WHERE rea_id IN ('rea-free', 'rea-resettle')");
		jdbc.update("INSERT INTO cm_spe_op_reason (rea_id, rest_id, rea_type, name, enable_status) VALUES"
				+ " ('rea-free', 'R001', '4', '老板朋友', '1'), ('rea-resettle', 'R001', '5', '收错钱', '1')");
		EntityEhcache.clear();
		cloud = CloudStandIn.start(0, 0);
		// Only the open-service address is pointed at the local server; the other cloud addresses
		// are not set here.
		BaseService.openServiceIp = "http://127.0.0.1:" + cloud.httpPort() + "/cloud-openservice";
		service = (DinerBillService) BeanUtil.getBean("dinerBillService");
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	@Test
	public void aBillSettlesOnlyWhenItsPaymentsCoverTheTotal() {
		// Two lines at 28 make 56, so a payment of 30 leaves the bill short.
		DinerBill bill = bill("A1", 2, line("dish-gbjd", "cat-hot", "28", 2));
		assertEquals(OK, pay(bill, "cpt-cash", "30").getStatusCode());
		ServiceResultDone refused = service.jieZhang(CASHIER, service.findOne(bill.getBillId()), false, null);
		// A refused settlement must leave the bill in PLACE_ORDER and keep its table relation.
		assertEquals(StatusCodeEnum.LOGIC_ERROR.getCode(), refused.getStatusCode());
		assertEquals("付款金额不足", refused.getMessage());
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), service.findOne(bill.getBillId()).getBillStatus());
		assertNotNull(relation("tab-a1"));
		// an empty amount takes a payment off again
		assertEquals(new BigDecimal("56.00"), ((DinerBill) pay(bill, "cpt-cash", "").getData()).getNeedMoney());

		// 20 in cash plus 40 by card makes 60 against 56, so 4.00 is owed in change.
		pay(bill, "cpt-cash", "20");
		assertEquals(new BigDecimal("4.00"), ((DinerBill) pay(bill, "cpt-card", "40").getData()).getOddChange());
		DinerBill held = service.findOne(bill.getBillId());
		ServiceResultDone settled = service.jieZhang(CASHIER, held, false, null);
		assertEquals(OK, settled.getStatusCode());
		JiezhangResponsePO receipt = (JiezhangResponsePO) settled.getPrintData();
		assertEquals("area-hall", receipt.getAreaId());
		assertEquals("A1", receipt.getTabName());
		// jieZhang is expected to set the SETTLE status on the object it was given, as well as on
		// the stored bill.
		assertEquals(BillStatusEnum.SETTLE.getCode(), held.getBillStatus());
		DinerBill saved = service.findOne(bill.getBillId());
		assertEquals(BillStatusEnum.SETTLE.getCode(), saved.getBillStatus());
		// assertEquals on BigDecimal checks scale too, so the stored amounts must carry two
		// decimals.
		assertEquals(new BigDecimal("56.00"), saved.getRealCost());
		assertEquals(new BigDecimal("4.00"), saved.getOddChange());
		assertEquals(CASHIER, saved.getCashierId());
		// Settling removes the table relation, which frees A1.
		assertNull(relation("tab-a1"));
		// Settling a bill that is already settled is refused with CHECK_ERROR.
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.jieZhang(CASHIER, saved, false, null).getStatusCode());
	}

	@Test
	public void reverseSettlementReopensTheBillAndKeepsTheLog() {
		DinerBill bill = bill("A2", 2, line("dish-beer", "cat-drink", "8", 1));
		// A bill that was never settled cannot be reverse-settled.
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.fanjiezhang(bill.getBillId(), "rea-resettle", "R001", 1001, CASHIER).getStatusCode());
		pay(bill, "cpt-cash", "8");
		service.jieZhang(CASHIER, service.findOne(bill.getBillId()), false, null);
		// The log count is taken before reverse settling, so the check below does not depend on
		// rows from other tests.
		int resettles = count("SELECT COUNT(*) FROM cm_resettle_log");

		ServiceResultDone reopened = service.fanjiezhang(bill.getBillId(), "rea-resettle", "R001", 1001, CASHIER);
		assertEquals(OK, reopened.getStatusCode());
		DinerBill saved = service.findOne(bill.getBillId());
		assertEquals(BillStatusEnum.RESETTLE.getCode(), saved.getBillStatus());
		assertNotNull(saved.getResettleTime());
		assertEquals(resettles + 1, count("SELECT COUNT(*) FROM cm_resettle_log"));
		// Expects exactly one bill log row whose notes contain the name of reason rea-resettle,
		// which was inserted in loadData().
		assertEquals(1, count("SELECT COUNT(*) FROM cm_diner_bill_log WHERE bill_id = '" + bill.getBillId() + "' AND notes LIKE '%收错钱%'"));
		// the payment stays, so the bill settles again
		assertEquals(OK, service.jieZhang(CASHIER, saved, false, null).getStatusCode());
	}

	@Test
	public void aFreeBillSettlesAtZeroWithItsReason() {
		DinerBill paid = bill("A3", 2, line("dish-yxrs", "cat-hot", "22", 1));
		pay(paid, "cpt-cash", "10");
		// A bill that has a payment on it can't be freed. Clearing the payment with an empty
		// amount lets the free bill go through.
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.miandan(paid.getBillId(), "rea-free", CASHIER, "收银员").getStatusCode());
		pay(paid, "cpt-cash", "");

		assertEquals(OK, service.miandan(paid.getBillId(), "rea-free", CASHIER, "收银员").getStatusCode());
		DinerBill saved = service.findOne(paid.getBillId());
		assertEquals(BillStatusEnum.SETTLE.getCode(), saved.getBillStatus());
		assertEquals(TrueFalseEnum.TRUE.getCode(), saved.getIsFreeBill());
		// The free bill keeps its payable 22.00 but settles with a real cost of zero. The reason's
		// name is stored in otherDiscount.
		assertEquals(new BigDecimal("0.00"), saved.getRealCost());
		assertEquals(new BigDecimal("22.00"), saved.getPayableCost());
		assertEquals("老板朋友", saved.getOtherDiscount());
		assertNull(relation("tab-a3"));
	}

	@Test
	public void aBillPaidAfterMidnightBeforeTheSettlementTimeBelongsToTheDayBefore() {
		// With a settlement time of 05:00, a bill at 01:30 falls on the previous business day,
		// while one at 05:01 stays on its calendar day.
		assertEquals("2024-03-01", service.getBusinessBelongDay(DateUtil.StringToDate("2024-03-02 01:30:00"), "05:00"));
		assertEquals("2024-03-02", service.getBusinessBelongDay(DateUtil.StringToDate("2024-03-02 05:01:00"), "05:00"));
		// a settlement time after noon ends the calendar day
		assertEquals("2024-03-02", service.getBusinessBelongDay(DateUtil.StringToDate("2024-03-02 01:30:00"), "23:00"));
	}

	@Test
	public void salesAndShiftFiguresSumTheSettledBills() {
		// Clears all bills so that the sums cover only the two bills made here. start is one
		// minute back, as the lower time bound for those sums.
		clearBills();
		Date start = new Date(System.currentTimeMillis() - 60000);
		// The first bill is 2 × 28 + 8 = 64, paid 70 in cash, which leaves 6 in change.
		DinerBill first = bill("A1", 2, line("dish-gbjd", "cat-hot", "28", 2), line("dish-beer", "cat-drink", "8", 1));
		pay(first, "cpt-cash", "70");
		assertEquals(OK, service.jieZhang(CASHIER, service.findOne(first.getBillId()), false, null).getStatusCode());
		// The second bill is 22 + 2 × 8 = 38 with three people. It is paid 30 by card, so settling
		// it needs force.
		DinerBill second = bill("A2", 3, line("dish-yxrs", "cat-hot", "22", 1), line("dish-beer", "cat-drink", "8", 2));
		pay(second, "cpt-card", "30");
		// forced: settled 8.00 short
		assertEquals(OK, service.jieZhang(CASHIER, service.findOne(second.getBillId()), true, null).getStatusCode());

		String today = DateUtil.DateToString(new Date(), "yyyy-MM-dd");
		// Both categories tie at 3 in totalSalesNum, so the rows are keyed by category id rather
		// than read in sorted order.
		List<SaleSVO> sales = service.getSalesByDishCategory(today, today, "R001", "totalSalesNum", "desc", 1001, 1, 10).getContent();
		assertEquals(2, sales.size());
		Map<String, SaleSVO> byCategory = new HashMap<String, SaleSVO>();
		for (SaleSVO sale : sales) {
			byCategory.put(sale.getCategoryId(), sale);
		}
		// Hot dishes: 2 + 1 = 3 sold for 56 + 22 = 78. Drinks: 1 + 2 = 3 sold for 8 + 16 = 24.
		assertEquals(0, new BigDecimal("3").compareTo(byCategory.get("cat-hot").getTotalSalesNum()));
		assertEquals(0, new BigDecimal("78").compareTo(byCategory.get("cat-hot").getTotalSalesOriCost()));
		assertEquals(0, new BigDecimal("3").compareTo(byCategory.get("cat-drink").getTotalSalesNum()));
		assertEquals(0, new BigDecimal("24").compareTo(byCategory.get("cat-drink").getTotalSalesOriCost()));

		// Only the first bill gave change, 6.00. People are 2 + 3 = 5, and the forced shortfall is
		// 38 − 30 = 8.00.
		assertEquals(new BigDecimal("6.00"), service.getOddChangeSum("R001", CASHIER, start));
		assertEquals(Long.valueOf(5), service.getPeopleNumSum("R001", CASHIER, start));
		assertEquals(new BigDecimal("8.00"), service.getForceMoneySum("R001", CASHIER, start, BillStatusEnum.SETTLE.getCode(),
				TrueFalseEnum.TRUE.getCode(), TrueFalseEnum.TRUE.getCode()));
	}

	@Test
	public void anUnpaidScanToPayLeavesTheBillOpen() {
		DinerBill bill = bill("V1", 2, line("dish-gbjd", "cat-hot", "28", 1));
		String wechat = PaymentTypeEnum.WECHAT_SWIPE.getCode();
		// A fresh trade number comes back with tradeNoType FALSE.
		Map<?, ?> trade = (Map<?, ?>) service.getTradeNo(wechat, bill.getBillId(), 1001).getData();
		assertEquals(TrueFalseEnum.FALSE.getCode(), trade.get("tradeNoType"));
		String tradeNo = (String) trade.get("tradeNo");
		service.getScanPayBefore(bill.getBillId(), tradeNo, "28", "cpt-card", wechat, CASHIER, "1");
		// The local server reports no payment for the trade, so both the scan call and the result
		// query answer NODATA.
		ServiceResultDone scanned = service.getScanPay(wechat, tradeNo, "134567890123456789", bill.getBillId(), "28", "1", 1001, CASHIER);
		assertEquals(StatusCodeEnum.NODATA.getCode(), scanned.getStatusCode());
		assertEquals(StatusCodeEnum.NODATA.getCode(), service.getScanPayResult(wechat, "1", tradeNo).getStatusCode());
		// The bill stays in PLACE_ORDER with no payment row, and table tab-v1 stays taken.
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), service.findOne(bill.getBillId()).getBillStatus());
		assertEquals(0, count("SELECT COUNT(*) FROM cm_diner_bill_payment WHERE bill_id = '" + bill.getBillId() + "'"));
		assertNotNull(relation("tab-v1"));

		// the pending trade is handed out again until the cashier drops it
		trade = (Map<?, ?>) service.getTradeNo(wechat, bill.getBillId(), 1001).getData();
		// The pending trade is expected back with type TRUE, the same number and the amount 28.
		assertEquals(Arrays.asList(TrueFalseEnum.TRUE.getCode(), tradeNo, "28"), Arrays.asList(trade.get("tradeNoType"), trade.get("tradeNo"), trade.get("money")));
		service.deleteTradeNo(bill.getBillId(), wechat);
		assertEquals(TrueFalseEnum.FALSE.getCode(), ((Map<?, ?>) service.getTradeNo(wechat, bill.getBillId(), 1001).getData()).get("tradeNoType"));
	}

	private static void clearBills() {
		// The table names come from this fixed array, so concatenating them into SQL takes no
		// outside input.
		for (String table : new String[] { "cm_diner_bill", "cm_diner_bill_dishes", "cm_diner_bill_payment", "cm_branch_table_bill_relation" }) {
			jdbc.update("DELETE FROM " + table);
		}
	}

	/** Opens the table, orders the lines and sends them to the kitchen. */
	private static DinerBill bill(String tabNo, int people, DinerBillDishe... lines) {
		// Opens a normal dine-in bill for branch 1001 at the given table and number of people. The
		// relation returned carries the new bill id.
		TableBillRelation relation = (TableBillRelation) service.kaitaiSaveDinerBill(BillTypeEnum.NORMAL_BILL.getCode(), tabNo, people, null,
				null, null, EatPlaceTypeEnum.TANGSHI.getCode(), CASHIER, 1001).getData();
		// The envelope content is the JSON of a bill holding only its id and the new lines. jiacai
		// reads the lines to add from that content.
		DinerBill content = new DinerBill();
		content.setBillId(relation.getBillId());
		content.setDinerBillDishes(new ArrayList<DinerBillDishe>(Arrays.asList(lines)));
		Envelope envelope = new Envelope();
		envelope.setLoginEmpId(CASHIER);
		envelope.setContent(JsonMapper.nonEmptyMapper().toJson(content));
		service.jiacai(envelope);
		// Each step reloads the bill first, so xiadan and the caller both see the lines that
		// jiacai stored.
		service.xiadan(service.findOne(relation.getBillId()), CASHIER);
		return service.findOne(relation.getBillId());
	}

	private static DinerBillDishe line(String dishesId, String categoryId, String price, float num) {
		DinerBillDishe d = new DinerBillDishe();
		d.setDishesId(dishesId);
		// The assist id is derived from the dish id, for example dish-gbjd becomes da-gbjd. The
		// dish name is simply the id.
		d.setDishAssistId(dishesId.replace("dish-", "da-"));
		d.setDishesName(dishesId);
		d.setDishSetDiv(DishAndSetDivEnum.DISH.getCode());
		d.setCategoryId(categoryId);
		d.setUnitType("0");
		d.setUnitPrice(new BigDecimal(price));
		d.setUnitNum(num);
		// Lines start unsent, so xiadan in bill() has something to send.
		d.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		return d;
	}

	private static ServiceResultDone pay(DinerBill bill, String cptId, String money) {
		// Reloads the bill before each payment so the service sees the payments already stored. An
		// empty amount removes the payment of that type instead of adding one.
		return service.savePaymentInfo(service.findOne(bill.getBillId()), cptId, money, null, null, CASHIER, null);
	}

	private static int count(String sql) {
		// Runs the SQL exactly as given and expects a single integer back.
		return jdbc.queryForObject(sql, Integer.class);
	}

	private static TableBillRelation relation(String tabId) {
		List<TableBillRelation> relations = ((TableBillRelationService) BeanUtil.getBean("tableBillRelationService")).findByTabId(tabId);
		// Returns the table's first relation, or null when the table is free.
		return relations.isEmpty() ? null : relations.get(0);
	}
}
