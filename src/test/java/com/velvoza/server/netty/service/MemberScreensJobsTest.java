/*
 * The members screens' jobs as the shop server gets them: envelopes with the content the screens'
 * remote calls send (empty fields as empty strings), handed to the server's
 * handlers, against the cloud stand-in, with the front-desk printers pointed at a listener on a
 * free port that keeps each print job.
 */
package com.velvoza.server.netty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.TestData;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.MemberCardStatusEnum;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.service.BaseService;
import com.zalroren.service.DinerBillService;

import standin.CloudStandIn;

public class MemberScreensJobsTest {
	static final String OK = StatusCodeEnum.SUCCESS.getCode();
	/**
	 * Filled with every front-desk print job; matching jobs are taken out, so a test clears it
	 * before the print it checks.
	 */
	static final BlockingQueue<String> printed = new LinkedBlockingQueue<String>();
	static CloudStandIn cloud;

	@BeforeClass
	public static void start() throws Exception {
		TestData.load();
		TestData.printTo(printed);
		cloud = CloudStandIn.start(0, 0);
		String host = "http://127.0.0.1:" + cloud.httpPort();
		BaseService.openServiceIp = host + "/cloud-openservice";
		BaseService.crmIp = host + "/crm-api";
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	/**
	 * Unlike the front-desk tests, no recordId is set and the content is passed in already
	 * serialised.
	 */
	static Envelope envelope(int sign, String method, String content) {
		Envelope envelope = new Envelope(sign, "terminal-s16");
		envelope.setRestId("R001");
		envelope.setBranchRestId(1001);
		envelope.setLoginEmpId("emp-cashier");
		envelope.setMethod(method);
		envelope.setContent(content);
		return envelope;
	}

	/**
	 * Alternating keys and values, kept in order; an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** A member request with the given fields, as MemberRemoteService sends it; the reply as it goes back. */
	static JSONObject member(String method, Object... keysAndValues) throws Exception {
		// The fields go through JSON as the screens send them, the envelope goes straight to the
		// member handler with sign 401, and the reply is serialised and parsed back.
		Envelope envelope = envelope(401, method, JsonMapper.nonEmptyMapper().toJson(map(keysAndValues)));
		return JSON.parseObject(JsonMapper.nonEmptyMapper().toJson(MemberLocalService.excute(envelope)));
	}

	/** Opens a card as the opening dialog sends it, the optional fields left empty; returns its mcId. */
	static String kaika(String name, String mobile, String cardNo, float rechargeCash, String isPrint) throws Exception {
		// The null entries stand for fields the dialog leaves unset; a rechargeCash above 0 puts
		// that balance on the new card.
		JSONObject reply = member("kaika", "name", name, "mobile", mobile, "gender", "1", "birthday", "", "email", "", "company", "",
				"work", "", "edu", "", "salesmanId", "", "notes", "", "cardNo", cardNo, "mcclassId", "mcc-gold", "cardPassword", "123456",
				"cptId", "cpt-cash", "rechargeCash", rechargeCash, "isDrawBill", "0", "drawBillAmount", null, "isPrint", isPrint,
				"branchRestName", "测试门店", "printerId", null, "operator", "收银员");
		assertEquals(OK, reply.getString("statusCode"));
		// The new card's mcId sits two levels down, under data.data.
		return reply.getJSONObject("data").getJSONObject("data").getString("mcId");
	}

	static JSONObject card(String mcId) throws Exception {
		// Gives the card's data; it is null once the card has been returned.
		return member("getByMcId", "mcId", mcId).getJSONObject("data");
	}

	/**
	 * Jobs that don't contain the part are used up; after 10 seconds with no new job it throws.
	 */
	static String printedWith(String part) throws InterruptedException {
		for (String job; (job = printed.poll(10, TimeUnit.SECONDS)) != null;) {
			if (job.contains(part)) {
				return job;
			}
		}
		throw new AssertionError("no print job with " + part);
	}

	@Test
	public void membersTabStaysBehindTheLicence() throws Exception {
		Envelope envelope = envelope(201, "isSoftCanUseByType", SoftTypeEnum.MEMBER.getCode());
		// Sign 201 asks whether a software type can be used; an empty list means the member module
		// is not licensed in the test data.
		assertTrue(BindLocalService.excute(envelope).getList().isEmpty());
	}

	@Test
	public void cardOpenedWithARechargePrintsTheReceipt() throws Exception {
		printed.clear();
		String mcId = kaika("赵六", "13900000011", "S0011", 300f, "1");
		// compareTo ignores scale, so a balance of 300.00 matches 300.
		assertEquals(0, card(mcId).getBigDecimal("balance").compareTo(new BigDecimal("300")));
		assertTrue(printedWith("开卡小票").contains("300.00"));
		// Opening a second card with the used number S0011 must be refused.
		assertNotEquals(OK, member("kaika", "name", "钱七", "mobile", "13900000012", "gender", "1", "birthday", "", "email", "", "company", "",
				"work", "", "edu", "", "salesmanId", "", "notes", "", "cardNo", "S0011", "mcclassId", "mcc-gold", "cardPassword", "123456", "cptId", "cpt-cash", "rechargeCash", 0f, "isDrawBill", "0", "isPrint", "0", "branchRestName", "测试门店",
				"operator", "收银员").getString("statusCode"));
	}

	@Test
	public void membersAreListedAndSearched() throws Exception {
		kaika("孙八", "13800000021", "L0021", 0f, "0");
		kaika("周九", "13800000022", "L0022", 0f, "0");
		// The keyword prefix matches both mobiles opened just above; no other card opened in this
		// class has a mobile starting with it.
		assertEquals(2, member("findMembers", "keywords", "1380000002", "pageNumber", 1, "pagzSize", 14).getJSONObject("data")
				.getJSONArray("content").size());
		assertEquals("周九", member("findMembers", "keywords", "L0022", "pageNumber", 1, "pagzSize", 14).getJSONObject("data")
				.getJSONArray("content").getJSONObject(0).getString("name"));
	}

	@Test
	public void rechargeIsRevoked() throws Exception {
		String mcId = kaika("吴十", "13800000031", "R0031", 100f, "0");
		printed.clear();
		// Recharges 200 onto the card opened with 100, so the balance goes to 300 before the
		// revoke.
		assertEquals(OK, member("chongzhi", "cptId", "cpt-cash", "mcId", mcId, "money", 200f, "piaoMoney", 0f, "isDrawBill", "0",
				"isPrint", "1", "branchRestName", "测试门店", "operator", "收银员", "isGive", "1").getString("statusCode"));
		assertTrue(printedWith("充值小票").contains("200.00"));
		JSONObject records = member("memberInfoChongzhiJilu", "mcId", mcId, "pageNumber", 1, "pagzSize", 10).getJSONObject("data");
		// The first recharge record is expected to be this 200 recharge; revoking it brings the
		// balance back to 100.
		String cmcoId = records.getJSONArray("content").getJSONObject(0).getString("cmcoId");
		assertEquals(OK, member("chexiao", "mcId", mcId, "cmcoId", cmcoId).getString("statusCode"));
		assertEquals(0, card(mcId).getBigDecimal("balance").compareTo(new BigDecimal("100")));
	}

	@Test
	public void vouchersClassAndPasswordAreChanged() throws Exception {
		String mcId = kaika("郑一", "13800000041", "V0041", 0f, "0");
		String mbId = card(mcId).getString("mbId");
		// Gives two gift vouchers, so the member's gift list holds 2 entries.
		assertEquals(OK, member("songquan", "dvId", "dv-gift", "mbId", mbId, "count", 2).getString("statusCode"));
		assertEquals(2, member("findMemberVouchersGiftByMbId", "mbId", mbId).getJSONArray("list").size());
		// without a new card the dialog sends an empty card number and password
		assertEquals(OK, member("leixingtiaozheng", "mcId", mcId, "mcclassId", "mcc-silver", "cardPassword", "", "cardNo", "").getString("statusCode"));
		assertEquals("mcc-silver", card(mcId).getString("mcclassId"));
		// The new password is read back from the card's password field.
		assertEquals(OK, member("xiugaimima", "mcId", mcId, "cardPassword", "654321").getString("statusCode"));
		assertEquals("654321", card(mcId).getString("password"));
	}

	@Test
	public void theVouchersAtCheckoutComeWithNoPreselection() throws Exception {
		String mbId = card(kaika("冯三", "13800000061", "P0061", 0f, "0")).getString("mbId");
		member("songquan", "dvId", "dv-cash10", "mbId", mbId, "count", 1);
		// A fast-food bill with no table and one guest, for the voucher lookup.
		DinerBill bill = (DinerBill) ((DinerBillService) BeanUtil.getBean("dinerBillService")).kaitaiSaveDinerBill(
				BillTypeEnum.KUAICAN_BILL.getCode(), null, 1, null, null, null, null, "emp-cashier", 1001).getData();
		JSONObject reply = member("findMemberVoucherDishes", "billId", bill.getBillId(), "mbId", mbId);
		assertEquals(1, reply.getJSONArray("list").size());
		// No voucher dish is preselected: selectedDaId is an empty string, while the cashMdvId key
		// is present.
		assertEquals("", reply.getJSONObject("data").getString("selectedDaId"));
		assertTrue(reply.getJSONObject("data").containsKey("cashMdvId"));
	}

	@Test
	public void memberDetailJobs() throws Exception {
		String mcId = kaika("王二", "13800000051", "D0051", 50f, "0");
		assertEquals(OK, member("saveMemberInfo", "mcId", mcId, "name", "王二", "mobile", "13800000051", "gender", "0",
				"birthday", "19900101", "email", "", "company", "", "work", "", "edu", "", "notes", "").getString("statusCode"));
		assertEquals("19900101", card(mcId).getString("birthday"));
		assertEquals(OK, member("buka", "mcId", mcId, "cardNo", "D0052", "cardPassword", "123456").getString("statusCode"));
		assertEquals("D0052", card(mcId).getString("cardNo"));
		// While the card is reported lost, a recharge must be refused; the card is set back to
		// normal afterwards.
		String lost = MemberCardStatusEnum.LOSS_REGISTER.getCode();
		assertEquals(OK, member("guashiJiegua", "mcId", mcId, "cardStatus", lost).getString("statusCode"));
		assertEquals(lost, card(mcId).getString("cardStatus"));
		assertNotEquals(OK, member("chongzhi", "cptId", "cpt-cash", "mcId", mcId, "money", 10f, "piaoMoney", 0f, "isDrawBill", "0",
				"isPrint", "0", "branchRestName", "测试门店", "operator", "收银员", "isGive", "1").getString("statusCode"));
		assertEquals(OK, member("guashiJiegua", "mcId", mcId, "cardStatus", MemberCardStatusEnum.NORMAL.getCode()).getString("statusCode"));
		// Each of the three record lists must answer success for a card with this history.
		for (String records : new String[] { "memberInfoXiaofeiJilu", "memberInfoJifenJilu", "memberInfoChongzhiJilu" }) {
			assertEquals(OK, member(records, "mcId", mcId, "pageNumber", 1, "pagzSize", 10).getString("statusCode"));
		}
		printed.clear();
		// The balance slip is printed through the printer handler with sign 901, from the values
		// given here.
		Envelope print = envelope(901, "printMemberCardInfo", JsonMapper.nonEmptyMapper().toJson(map("cardNo", "D0052", "cardClassName",
				"金卡", "balance", "50.00", "memberIntegral", "0", "cardStatusName", "正常", "cardIssueTime", "2026-01-01 10:00:00",
				"branchRestName", "测试门店")));
		assertEquals(OK, PrinterLocalService.excute(print).getStatusCode());
		assertTrue(printedWith("会员卡余额小票").contains("D0052"));
		// Returning the card refunds its 50 balance; afterwards getByMcId finds no card.
		assertEquals(OK, member("tuika", "mcId", mcId, "money", 50f, "cptId", "cpt-cash").getString("statusCode"));
		assertNull(card(mcId));
	}
}
