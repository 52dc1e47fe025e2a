/*
 * The checkout screens' jobs as the cashier terminal sends them, over the shop server's TCP
 * connection of ShopServerJobsTest (its server, printer listener and cloud stand-in): the
 * pre-settlement slip, a hand-marked scan payment refunded and the bill cancelled, notes, invoice
 * and rounding on the receipt, member card and coupon at checkout, today's bills reprinted and
 * reversed, and a bill settled on credit and collected.
 */
package com.velvoza.server.netty.transport;

import static com.velvoza.server.netty.transport.ShopServerJobsTest.BEER;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.CASHIER;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.GBJD;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.IDLE;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.OK;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.YXRS;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.call;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.map;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.orderedBill;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.pay;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.printedWith;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.settle;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.tabIds;
import static com.velvoza.server.netty.transport.ShopServerJobsTest.xiadan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.BaseService;
import com.zalroren.service.MemberService;
import com.zalroren.service.cache.EntityEhcache;

/**
 * The tests open different tables (A1, A2, A3, B1, V2, B2, V1), so no two share a bill. All
 * requests go through the terminal socket that ShopServerJobsTest.start opens, and all print jobs
 * land in its static printed queue.
 */
public class CheckoutJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		// This must run first: it loads the test data, starts the server and connects the
		// terminal. It also sets BaseService.openServiceIp, which the next line reads.
		ShopServerJobsTest.start();
		BaseService.crmIp = BaseService.openServiceIp.replace("cloud-openservice", "crm-api");
		// Deleting the two reason rows first lets the insert below run again without leaving a
		// second copy of them.
		ShopServerJobsTest.jdbc.update("DELETE FROM cm_spe_op_reason WHERE rea_id IN ('rea-chedan', 'rea-resettle')");
		ShopServerJobsTest.jdbc.update("INSERT INTO cm_spe_op_reason (rea_id, rest_id, rea_type, name, enable_status) VALUES"
				+ " ('rea-chedan', 'R001', '3', '客人离开', '1'), ('rea-resettle', 'R001', '5', '收错钱', '1')");
		// Cleared after the direct inserts, so the server reads the new reason rows instead of
		// anything cached before they existed.
		EntityEhcache.clear();
	}

	@AfterClass
	public static void stop() throws Exception {
		ShopServerJobsTest.stop();
	}

	@Before
	public void forgetPrintJobs() {
		// The queue is static and shared with ShopServerJobsTest, so jobs left by an earlier test
		// could otherwise satisfy printedWith in this one.
		ShopServerJobsTest.printed.clear();
	}

	/**
	 * Sign 305 returns the bill with its payments. The bill id goes as the raw content string,
	 * because call sends a String unchanged rather than as JSON.
	 */
	static JSONObject bill(String billId) throws Exception {
		return call(305, "findDinerBillAndPaymentsByBillId", billId);
	}

	/**
	 * BigDecimal.equals also compares scale, so 66 and 66.00 differ; rescaling to two places lets
	 * assertEquals match values like new BigDecimal("66.00"). setScale without a rounding mode
	 * throws if the value needs more than two decimals.
	 */
	static BigDecimal money(JSONObject reply, String key) {
		return reply.getJSONObject("data").getBigDecimal(key).setScale(2);
	}

	@Test
	public void thePreSettlementSlipShowsAnOpenBillWithNothingPaid() throws Exception {
		// GBJD 28 + YXRS 22 + BEER 2 x 8 makes 66, the needMoney checked below.
		String billId = orderedBill(CASHIER, "A1", GBJD, YXRS, BEER);
		xiadan(CASHIER, billId, "0");
		// what the pay box shows of an unpaid table bill
		JSONObject open = bill(billId);
		// Nothing has been paid yet, so each of these four figures must read 0.00.
		for (String key : new String[] { "lunchBoxFeeCost", "deliverCost", "oddChange", "realCost" }) {
			assertEquals(key, new BigDecimal("0.00"), money(open, key));
		}
		assertEquals(new BigDecimal("66.00"), money(open, "needMoney"));
		assertEquals(OK, call(305, "prePay", map("billId", billId, "branchRestName", "测试门店", "printerId", "printer-front")).getString("statusCode"));
		printedWith("预结小票", "A1", "啤酒", "应付：66.00");
		// Printing the slip leaves the bill at PLACE_ORDER: prePay does not settle it.
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), bill(billId).getJSONObject("data").getString("billStatus"));
	}

	@Test
	public void anUnansweredScanPaymentMarkedPaidIsRefundedBeforeTheBillIsCancelled() throws Exception {
		// 28 + 2 x 8 makes 44, the amount of both the scan payment and the refund.
		String billId = orderedBill(CASHIER, "A2", GBJD, BEER);
		xiadan(CASHIER, billId, "0");
		JSONObject trade = call(305, "getTradeNo", map("billId", billId, "paymentType", "23")).getJSONObject("data");
		assertEquals("0", trade.getString("tradeNoType"));
		JSONObject unpaid = call(305, "getScanPay", map("billId", billId, "paymentType", "23", "cptId", "cpt-lft", "tradeNo",
				trade.getString("tradeNo"), "payCode", "284567890123456789", "money", "44.00", "orderType", "1"));
		// The scan comes back NODATA, the unanswered case the test name refers to.
		assertEquals(StatusCodeEnum.NODATA.getCode(), unpaid.getString("statusCode"));
		// the cashier marks it paid: the bill is unusual and the payment saved without a trade number
		assertEquals(OK, call(305, "markUnusual", map("billId", billId)).getString("statusCode"));
		assertEquals(OK, call(305, "savePaymentInfo", map("billId", billId, "cptId", "cpt-lft", "money", "44.00")).getString("statusCode"));
		// While the hand-marked 44.00 stays on the bill, chedan is refused with this message.
		JSONObject refused = call(305, "chedan", map("billId", billId, "reaId", "rea-chedan"));
		assertEquals("账单已有付款，不能撤单！", refused.getString("message"));

		// The refund of 44.0 takes the payment off again, so needMoney returns to the full 44.00
		// and chedan then succeeds.
		JSONObject refund = call(305, "refundWithLiantuofu", map("paymentType", "23", "billId", billId, "outTransactionId", "6789",
				"refundAmount", "44.0"));
		assertEquals(OK, refund.getJSONObject("data").getString("resultCode"));
		assertEquals(new BigDecimal("44.00"), money(bill(billId), "needMoney"));
		JSONObject cancelled = call(305, "chedan", map("billId", billId, "reaId", "rea-chedan"));
		assertEquals(BillStatusEnum.CANCEL_BILL.getCode(), cancelled.getJSONObject("data").getString("billStatus"));
		// Cancelling the bill frees table A2, which then appears among the idle tables of the
		// hall.
		assertTrue(tabIds("area-hall", null, IDLE).contains("tab-a2"));
	}

	@Test
	public void notesInvoiceAndRoundingReachTheReceipt() throws Exception {
		String billId = orderedBill(CASHIER, "A3", GBJD, YXRS, BEER);
		xiadan(CASHIER, billId, "0");
		assertEquals(OK, call(305, "saveNotes", map("billId", billId, "notes", "不要辣")).getString("statusCode"));
		JSONObject invoice = call(305, "saveDrawBill", map("billId", billId, "money", "60.00", "newCompany", "示例公司"));
		assertEquals("示例公司", invoice.getJSONObject("data").getString("company"));
		// Taking 6 off the 66 bill leaves a payable of 60.00, which is why exactly 60 is paid
		// below.
		JSONObject rounded = call(305, "moling", map("billId", billId, "money", "6"));
		assertEquals(new BigDecimal("60.00"), money(rounded, "payableCost"));

		pay(CASHIER, billId, "60");
		assertEquals(OK, settle(CASHIER, billId, "1").getString("statusCode"));
		// A single receipt job must carry the rounding, the payable sum, the note and the invoice
		// mark together.
		printedWith("A3", "抹零：6.00", "应付：60.00", "不要辣", "已开发票");
	}

	@Test
	public void aMemberPaysPartlyFromTheCardAndWithACoupon() throws Exception {
		MemberService members = (MemberService) BeanUtil.getBean("memberService");
		// Opens card C0001 with 300 paid in cash. After the 40 taken from it at checkout, the
		// balance must be 260.
		assertEquals(OK, members.kaika("R001", 1001, "张三", "13900000001", "1", "", "", "", "", "", "", "", "C0001", "mcc-gold", "123456",
				"cpt-cash", "300", "0", "0", CASHIER).getStatusCode());
		JSONObject card = call(401, "getByMobile", map("mobile", "13900000001")).getJSONArray("list").getJSONObject(0);
		String mcId = card.getString("mcId");
		// Gives the member one dv-cash10 coupon, which saveMemberCoupon later applies as a
		// couponNumber of 10.
		members.songquan("R001", 1001, card.getString("mbId"), "dv-cash10", 1, CASHIER);
		// An unknown mobile yields no list at all rather than an empty one.
		assertNull(call(401, "getByMobile", map("mobile", "13900000009")).getJSONArray("list"));

		String billId = orderedBill(CASHIER, "B1", GBJD, YXRS, BEER);
		xiadan(CASHIER, billId, "0");
		// A wrong card password is refused with ERROR before the right one is accepted.
		assertEquals(StatusCodeEnum.ERROR.getCode(),
				call(401, "verifyPassword", map("mcId", mcId, "cardPassword", "000000", "billId", billId)).getString("statusCode"));
		assertEquals(OK, call(401, "verifyPassword", map("mcId", mcId, "cardPassword", "123456", "billId", billId)).getString("statusCode"));
		JSONObject member = call(305, "saveMemberPaymentInfo", map("billId", billId, "cptId", "cpt-member", "mbId", card.getString("mbId"),
				"mcId", mcId, "mcclassId", "mcc-gold", "mcCardIsCanIntegral", "1", "mcCardIsCanMemberPrice", "1", "cardNo", "C0001",
				"memberIntegral", "0", "money", "40", "giveMoney", "0", "mobile", "13900000001", "memberCardType", "1"));
		// member prices: 26 + 20 + 2 x 8
		assertEquals(new BigDecimal("62.00"), money(member, "payableCost"));
		// The card's first coupon is the one given above; its mcoId ties the bill to it.
		JSONObject coupon = call(401, "getCouponsByMcId", map("mcId", mcId)).getJSONArray("list").getJSONObject(0);
		JSONObject used = call(305, "saveMemberCoupon", map("billId", billId, "mcoId", coupon.get("mcoId"), "couponType", "2",
				"couponNumber", "10", "useCondition", "0"));
		// 62 less the 40 from the card and the 10 coupon leaves 12, which the cash payment below
		// covers exactly.
		assertEquals(new BigDecimal("12.00"), money(used, "needMoney"));

		pay(CASHIER, billId, "12");
		JSONObject settled = call(305, "saveDinnerBill", map("isPayPrint", "1", "isForcePay", "0", "billId", billId, "branchRestName", "测试门店",
				"printerId", "printer-front", "isFastfoodBillPrint", "0", "restMemberCardPOContent", card.toJSONString()));
		assertEquals(OK, settled.getString("statusCode"));
		// The receipt shows the card's 40.00 as a payment and a payable of 52.00, that is, the 62
		// at member prices less only the coupon.
		printedWith("B1", "会员卡:40.00", "应付：52.00");
		JSONObject after = call(401, "getByMcId", map("mcId", mcId)).getJSONObject("data");
		// compareTo rather than equals, so 260 and 260.00 count as the same balance.
		assertEquals(0, new BigDecimal("260").compareTo(after.getBigDecimal("balance")));
	}

	@Test
	public void theSlipTakesTheMemberPricesOffOnceAndTheMemberLeavesWithTheirDiscount() throws Exception {
		((MemberService) BeanUtil.getBean("memberService")).kaika("R001", 1001, "李四", "13900000002", "1", "", "", "", "", "", "", "",
				"C0002", "mcc-gold", "123456", "cpt-cash", "0", "0", "0", CASHIER);
		// The card is opened with no money on it; here it only brings member prices and the
		// coupon.
		JSONObject card = call(401, "getByMobile", map("mobile", "13900000002")).getJSONArray("list").getJSONObject(0);
		((MemberService) BeanUtil.getBean("memberService")).songquan("R001", 1001, card.getString("mbId"), "dv-cash10", 1, CASHIER);
		String billId = orderedBill(CASHIER, "V2", GBJD, BEER);
		// The card is bound with money 0, so the slip shows prices and discounts but no card
		// payment. No xiadan is sent before the slip is printed.
		call(305, "saveMemberPaymentInfo", map("billId", billId, "cptId", "cpt-member", "mbId", card.getString("mbId"), "mcId",
				card.getString("mcId"), "mcclassId", "mcc-gold", "mcCardIsCanIntegral", "1", "mcCardIsCanMemberPrice", "1", "cardNo", "C0002",
				"memberIntegral", "0", "money", "0", "giveMoney", "0", "mobile", "13900000002", "memberCardType", "1"));
		JSONObject coupon = call(401, "getCouponsByMcId", map("mcId", card.getString("mcId"))).getJSONArray("list").getJSONObject(0);
		call(305, "saveMemberCoupon", map("billId", billId, "mcoId", coupon.get("mcoId"), "couponType", "2", "couponNumber", "10", "useCondition", "0"));
		call(305, "prePay", map("billId", billId, "branchRestName", "测试门店", "printerId", "printer-front"));
		// 28 + 2 x 8, the member price 2 off, the coupon 10
		printedWith("预结小票", "消费总额：44.00", "折扣优惠：-10.00", "会员优惠：-2.00", "应付：32.00");

		// Binding the card again with crmDiscount 80 sets the bill's discount to 80; taking the
		// card off puts it back to 100.
		JSONObject member = call(305, "saveMemberPaymentInfo", map("billId", billId, "cptId", "cpt-member", "mbId", card.getString("mbId"), "mcId",
				card.getString("mcId"), "mcclassId", "mcc-gold", "mcCardIsCanIntegral", "1", "mcCardIsCanMemberPrice", "1", "cardNo", "C0002",
				"memberIntegral", "0", "money", "0", "giveMoney", "0", "mobile", "13900000002", "memberCardType", "1", "crmDiscount", 80));
		assertEquals(80, member.getJSONObject("data").getIntValue("discount"));
		JSONObject off = call(305, "deleteMemberPaymentInfo", map("billId", billId, "cptId", "cpt-member"));
		assertEquals(100, off.getJSONObject("data").getIntValue("discount"));
		// a handler that fails answers with an error
		assertEquals(StatusCodeEnum.ERROR.getCode(),
				call(305, "deleteMemberPaymentInfo", map("billId", "bill-gone", "cptId", "cpt-member")).getString("statusCode"));
	}

	@Test
	public void aSettledBillIsFoundReprintedReversedAndGetsADish() throws Exception {
		// 28 + 22 makes 50, paid exactly in cash.
		String billId = orderedBill(CASHIER, "B2", GBJD, YXRS);
		xiadan(CASHIER, billId, "0");
		pay(CASHIER, billId, "50");
		settle(CASHIER, billId, "0");
		// billNo is what appears in the bill list and on the printout, so both the search and the
		// reprint are checked against it.
		String billNo = bill(billId).getJSONObject("data").getString("billNo");
		// The page size key is spelled pagzSize as the request carries it; billType 1 matches the
		// kaitaiSave requests that open tables.
		JSONObject today = call(305, "searchDinnerBills", map("pageNumber", 1, "pagzSize", 11, "billType", "1"));
		assertTrue(today.getJSONArray("list").toJSONString().contains(billNo));
		// The reprint goes out under sign 901 and must show the cash line of the first settlement.
		call(901, "printBill", map("branchRestName", "测试门店", "billId", billId, "printerId", "printer-front"));
		printedWith("B2", billNo, "现金:50.00");

		// fanjiezhang takes a reason id; rea-resettle is the row inserted in start.
		assertEquals(OK, call(305, "fanjiezhang", map("billId", billId, "reaId", "rea-resettle")).getString("statusCode"));
		// One more bottle of beer at 8 raises the bill from 50 to 58.
		JSONObject added = call(305, "jiacai", map("billId", billId, "dinerBillDishes", Arrays.asList(map("dishesId", "dish-beer",
				"dishAssistId", "da-beer", "categoryId", "cat-drink", "dishesName", "啤酒", "unitName", "瓶", "unitPrice", "8", "realUnitPrice", "8",
				"unitNum", 1f, "dishSetDiv", "1", "unitType", "0", "isOnsale", "1", "dishesStatus", "5"))));
		assertEquals(OK, added.getString("statusCode"));
		xiadan(CASHIER, billId, "0");
		// the earlier payment no longer covers the bill
		assertEquals(StatusCodeEnum.LOGIC_ERROR.getCode(), settle(CASHIER, billId, "0").getString("statusCode"));
		// The cash amount is stated whole, as in the 30-then-60 case of ShopServerJobsTest, so 58
		// is the full payment rather than 8 more.
		pay(CASHIER, billId, "58");
		assertEquals(OK, settle(CASHIER, billId, "1").getString("statusCode"));
		printedWith("B2", "啤酒", "应付：58.00");
	}

	@Test
	public void aBillSettledOnCreditIsListedAndCollected() throws Exception {
		String billId = orderedBill(CASHIER, "V1", GBJD, BEER);
		xiadan(CASHIER, billId, "0");
		// The whole 44 (28 + 2 x 8) goes on credit under the named company and mobile, so the bill
		// settles with no cash.
		call(305, "savePaymentInfo", map("billId", billId, "cptId", "cpt-credit", "money", "44", "credit_member_name", "示例公司",
				"credit_member_mobile", "13800000002"));
		assertEquals(OK, settle(CASHIER, billId, "0").getString("statusCode"));
		JSONObject credits = call(305, "findCreditBills", map("pageNumber", 1, "pagzSize", 12));
		// This takes the first row to be this bill; the assertion below fails if another credit
		// bill is listed first.
		JSONObject row = credits.getJSONObject("data").getJSONArray("content").getJSONObject(0);
		assertEquals(billId, row.getString("billId"));
		// creditStatus reads 1 while the bill is listed as owed; the payment row's credit_status
		// reads 2 once creditPay has collected it.
		assertEquals("1", row.getString("creditStatus"));
		assertEquals("示例公司", row.getString("memberName"));

		// Collects the debt in cash and prints a repayment slip on printer-front.
		assertEquals(OK, call(305, "creditPay", map("printerId", "printer-front", "billId", billId, "cptId", "cpt-cash")).getString("statusCode"));
		printedWith("挂账还款", "示例公司", "44.00", "现金");
		// Read straight from the table, because the credit row is checked on the payment line of
		// type cpt-credit, not through a reply.
		assertEquals("2", ShopServerJobsTest.jdbc.queryForObject(
				"SELECT credit_status FROM cm_diner_bill_payment WHERE bill_id = ? AND payment_type_id = 'cpt-credit'", String.class, billId));
	}
}
