/*
 * The jobs that end in the vendor's cloud, through the program's own services, against the cloud
 * stand-in started on free ports: member cards, reservations, queue numbers and the refused bind.
 */
package com.zalroren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSONObject;
import com.zalroren.TestData;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.cache.EntityEhcache;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.zalroren.service.pojo.RuleSetPaidPO;

import standin.CloudStandIn;

/**
 * Each test takes its service bean by name through BeanUtil and drives it against a cloud server
 * started once for the whole class. The test data is loaded before that server is started.
 */
public class CloudJobsTest {

	static final String OK = StatusCodeEnum.SUCCESS.getCode(), ERROR = StatusCodeEnum.ERROR.getCode();
	/**
	 * Shared by every test in the class. It is started in start() and stopped in stop(), so its
	 * port stays fixed for the whole run.
	 */
	static CloudStandIn cloud;

	@BeforeClass
	public static void start() throws Exception {
		TestData.load();
		// The port arguments are zeros, and the real port is read back through httpPort() instead
		// of being assumed.
		cloud = CloudStandIn.start(0, 0);
		String host = "http://127.0.0.1:" + cloud.httpPort();
		// The BaseService addresses are static fields. They must point at the local server before
		// any service call is made, or the services would call whatever address those fields held
		// before.
		BaseService.openServiceIp = host + "/cloud-openservice";
		BaseService.crmIp = host + "/crm-api";
		BaseService.syndataIp = host + "/cloud-syndata/";
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	@Test
	public void memberCardIsOpenedFoundAndRecharged() {
		MemberService members = (MemberService) BeanUtil.getBean("memberService");
		// Takes the first card class and the first payment type the server lists, so both lists
		// must be non-empty for the test to run.
		String mcclassId = members.findMembershipCardClasses("R001", 1001).get(0).getMcclassId();
		String cptId = members.findPaymentTypes("R001", 1001).get(0).getCptId();
		ResultVo opened = members.kaika("R001", 1001, "张三", "13900000001", "1", "1990-01-01", "", "", "", "", "", "", "C0001",
				mcclassId, "123456", cptId, "0", "0", null, "emp-cashier");
		assertEquals(OK, opened.getStatusCode());
		// Reuses card number C0001 for a different person. The test expects a duplicate card
		// number to be refused with ERROR.
		assertEquals(ERROR, members.kaika("R001", 1001, "李四", "13900000002", "1", "", "", "", "", "", "", "", "C0001",
				mcclassId, "123456", cptId, "0", "0", null, "emp-cashier").getStatusCode());

		List<?> found = members.getByMobile("R001", 1001, "13900000001");
		assertEquals(1, found.size());
		String mcId = ((RestMemberCardPO) found.get(0)).getMcId();

		// Works out the expected bonus by walking the rules in the order returned and taking the
		// first whose recharge threshold is at most 200. For example, a rule of 100 giving 20
		// yields 20. If no rule matches, the bonus stays zero, so the order of the rules decides
		// the result.
		BigDecimal amount = new BigDecimal("200"), give = BigDecimal.ZERO;
		for (RuleSetPaidPO rule : members.findRuleSetPaids("R001", 1001)) {
			if (amount.compareTo(rule.getRecharge()) >= 0) {
				give = rule.getGive();
				break;
			}
		}
		// Balances are read before and after, so the checks test only the change, whatever the
		// card started with.
		RestMemberCardPO before = members.getByMcId("R001", 1001, mcId);
		assertEquals(OK, members.chongzhi("R001", 1001, cptId, mcId, "200", "0", "0", "emp-cashier", "1").getStatusCode());
		RestMemberCardPO after = members.getByMcId("R001", 1001, mcId);
		// compareTo is used rather than equals because BigDecimal.equals also compares scale, so
		// 200 and 200.00 would differ.
		assertEquals(0, before.getBalance().add(amount).compareTo(after.getBalance()));
		assertEquals(0, before.getGiveBalance().add(give).compareTo(after.getGiveBalance()));

		// The first page of ten history rows must hold exactly this one recharge, with paidinCash
		// equal to 200.
		List<?> recharges = members.memberInfoChongzhiJilu("R001", 1001, mcId, 1, 10).getContent();
		assertEquals(1, recharges.size());
		assertEquals(0, amount.compareTo(new BigDecimal(((Map<?, ?>) recharges.get(0)).get("paidinCash").toString())));
		assertEquals(ERROR, members.chongzhi("R001", 1001, cptId, "no-such-card", "200", "0", "0", "emp-cashier", "1").getStatusCode());
		// a card refunded in cash is taken off the member cash of the cashier's shift
		assertEquals(OK, members.tuika("R001", 1001, mcId, "50", cptId, "emp-cashier").getStatusCode());
		Map<?, ?> shift = (Map<?, ?>) ((EmployeeService) BeanUtil.getBean("employeeService")).shiftMember("R001", 1001, "emp-cashier", 0).getData();
		// 150 is the 200 recharged less the 50 refunded. The test expects the shift figure to
		// reflect both movements.
		assertEquals(0, new BigDecimal("150").compareTo(new BigDecimal(shift.get("cashMoneyMember").toString())));
	}

	@Test
	public void reservationIsListedAndCancelled() {
		ReserveService reserves = (ReserveService) BeanUtil.getBean("reserveService");
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The reservation is made for today at 18:00 for four people at table A1. Its new id comes
		// back in the result data.
		ResultVo added = reserves.addReserveBill("R001", 1001, "0", "王五", "1", "13900000003", day + " 18:00:00", "靠窗", 4, "tab-a1", "A1");
		assertEquals(OK, added.getStatusCode());
		String id = (String) added.getData();
		// Lists today's reservations with no name filter and expects this one in first place, in
		// state "0".
		Map<?, ?> listed = (Map<?, ?>) reserves.getReserveBills("R001", 1001, null, day, 1, 10).getContent().get(0);
		assertEquals(id, listed.get("reserveBillId"));
		assertEquals("0", listed.get("reserveState"));

		assertEquals(OK, reserves.cancelReserveBill(id, "rea-1", "客人取消").getStatusCode());
		listed = (Map<?, ?>) reserves.getReserveBills("R001", 1001, "王五", day, 1, 10).getContent().get(0);
		// Only checks that the state has moved off "0", without fixing which state a cancellation
		// sets.
		assertTrue(!"0".equals(listed.get("reserveState")));
		// Cancelling the same reservation a second time is expected to fail.
		assertEquals(ERROR, reserves.cancelReserveBill(id, "rea-1", "客人取消").getStatusCode());
	}

	@Test
	public void queueNumberTakenAdvancesTheCurrentNumber() {
		TakeNumberService takeNumber = (TakeNumberService) BeanUtil.getBean("takeNumberService");
		String offerId = JSONObject.parseObject(takeNumber.getBranchOfferTables("R001", 1001))
				.getJSONArray("branchOfferTables").getJSONObject(0).getString("offerId");
		// For example, if before reads currentNumber 5 and frontCount 2, the number taken must
		// read currentNumber 6 and frontNumberCount 2, meaning two people wait ahead of it, and
		// frontCount 3.
		JSONObject before = JSONObject.parseObject(takeNumber.refreshBranchOfferTable("R001", 1001, offerId));
		JSONObject taken = JSONObject.parseObject(takeNumber.saveBranchOfferTablePeople("R001", 1001, offerId, "13900000004", "2", offerId));
		assertEquals(before.getLongValue("currentNumber") + 1, taken.getLongValue("currentNumber"));
		assertEquals(before.getLongValue("frontCount"), taken.getLongValue("frontNumberCount"));
		assertEquals(before.getLongValue("frontCount") + 1, taken.getLongValue("frontCount"));
	}

	@Test
	public void licenceServerRefusesBinding() throws Exception {
		BindService bind = (BindService) BeanUtil.getBean("bindService");
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		try {
			// Removes every branch row, and clears the entity cache so that cached branch data
			// does not hide the deletion.
			jdbc.update("DELETE FROM cm_branch_rest");
			EntityEhcache.clear();
			assertEquals(ERROR, bind.bindByMobile("13900000005", "secret").getStatusCode());
			assertEquals(ERROR, bind.bind("BIND-CODE").getStatusCode());
			// Both refused binds must leave the branch table empty.
			assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM cm_branch_rest", Integer.class));
		} finally {
			// In finally, so the branch data comes back even if an assertion above fails and later
			// tests still find it.
			TestData.load();
		}
		assertEquals(ERROR, bind.checkBindStatus().getStatusCode());
		// queryForObject expects a single row, so this relies on the reload leaving exactly one
		// branch. A failed status check is expected to store LIXIAN there.
		assertEquals(BindStatusEnum.LIXIAN.getCode(), jdbc.queryForObject("SELECT bind_status FROM cm_branch_rest", String.class));
	}
}
