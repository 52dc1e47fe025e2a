/*
 * The online side of DinerBillService against the cloud stand-in: scan-to-order bills received at a
 * table or refused, platform takeout orders received and cancelled, and the count of self orders
 * waiting for the cashier.
 */
package com.zalroren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.velvoza.server.netty.service.ServiceSendMessageCallBack;
import com.zalroren.TestData;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.cache.EntityEhcache;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.TuicaiResponsePO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.CloudStandIn;

/**
 * The static fields are filled once in start() and shared by all tests. Tests tell their orders
 * apart by table (A1, A2, A3) or by order type.
 */
public class DinerBillOnlineTest {
	static final String OK = StatusCodeEnum.SUCCESS.getCode();
	/**
	 * A format template filled with an order-line id and a quantity at price 28. For example,
	 * format(GBJD, "l1", 2) gives a line worth 56.
	 */
	static final String GBJD = "{\"obdId\":\"%s\",\"dishId\":\"dish-gbjd\",\"daId\":\"da-gbjd\",\"disheName\":\"宫保鸡丁\",\"unitName\":\"份\",\"unitNum\":%d,\"price\":28}";
	static CloudStandIn cloud;
	static String host;
	static DinerBillService service;
	static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		// Direct SQL writes bypass the service layer. That is why EntityEhcache is cleared
		// afterwards, so services do not keep serving the old rows.
		jdbc.update("DELETE FROM cm_dishes_estimate");
		jdbc.update("UPDATE cm_branch_rest SET default_cashier_emp_id = 'emp-cashier'");
		EntityEhcache.clear();
		cloud = CloudStandIn.start(0, 0);
		host = "http://127.0.0.1:" + cloud.httpPort();
		BaseService.openServiceIp = host + "/cloud-openservice";
		BaseService.mtServiceIp = host + "/takeout-mt";
		BaseService.elemeServiceIp = host + "/takeout-eleme";
		// The cloud addresses are set before the service is fetched, and before any test makes its
		// first call.
		service = (DinerBillService) BeanUtil.getBean("dinerBillService");
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	/** Stores an order in the stand-in; its obId. */
	static String order(String json) throws Exception {
		// Posts the raw JSON to the server's /standin/order path. The try-with-resources closes
		// the response once its body has been read.
		Request request = new Request.Builder().url(host + "/standin/order")
				.post(RequestBody.create(MediaType.parse("application/json"), json)).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return JSON.parseObject(response.body().string()).getString("obId");
		}
	}

	static String scanOrder(String tableNo, String dishes) throws Exception {
		// Builds a scan order of type "1" for restaurant R001, branch 1001, with two people.
		// dishes must be one or more line objects joined by commas.
		return order("{\"onlineBillType\":\"1\",\"restId\":\"R001\",\"branchRestId\":1001,\"tableNo\":\"" + tableNo
				+ "\",\"peopleNum\":2,\"onlineBillDishes\":[" + dishes + "]}");
	}

	@Test
	public void scanOrderOpensTheTableWithItsDishesAndLinksTheOnlineBill() throws Exception {
		// The order holds 2 × 28 of GBJD plus 3 × 8 of beer, 80 in total before the beer line is
		// removed.
		String obId = scanOrder("A2", String.format(GBJD, "l1", 2) + ",{\"obdId\":\"l2\",\"dishId\":\"dish-beer\",\"daId\":\"da-beer\",\"disheName\":\"啤酒\",\"unitName\":\"瓶\",\"unitNum\":3,\"price\":8}");
		OnlineBillPO po = service.findOnlineBillByObId(obId);
		// the cashier drops the beer before receiving
		String details = "[{\"obdId\":\"l2\",\"dishId\":\"dish-beer\",\"daId\":\"da-beer\",\"unitNum\":3,\"price\":8,\"deleteFlag\":\"1\",\"isChanged\":\"1\"}]";
		// Sends the beer line flagged deleteFlag "1", so only 2 × 28 = 56 is expected on the bill.
		ResultVo received = service.receive(po, details, TrueFalseEnum.FALSE.getCode(), "emp-cashier", null, null, null);
		assertEquals(OK, received.getStatusCode());
		DinerBill bill = (DinerBill) received.getData();
		// A2 has no open bill, so receiving opens a new one instead of adding dishes. Table number
		// A2 resolves to tab-a2.
		assertFalse(bill.getIsAddDishes());
		assertEquals("tab-a2", bill.getTabId());
		assertEquals(BillFromEnum.WX_SELF.getCode(), bill.getBillFrom());
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), bill.getBillStatus());
		assertEquals(0, new BigDecimal("56").compareTo(bill.getPayableCost()));
		assertEquals(1, bill.getDinerBillDishes().size());
		assertEquals(DishesStatusEnum.UNSERVE.getCode(), bill.getDinerBillDishes().get(0).getDishesStatus());
		// The bill is linked to the table three ways: by the ORDER relation of tab-a2, by the
		// local online-bill lookup, and by the table/online-bill relation. The relation and the
		// cloud copy are both expected to read RECEIVING.
		assertEquals(bill.getBillId(), jdbc.queryForObject("SELECT bill_id FROM cm_branch_table_bill_relation WHERE tab_id = 'tab-a2' AND tab_bill_type = ?",
				String.class, TabBillTypeEnum.ORDER.getCode()));
		assertEquals(bill.getBillId(), service.findByObId(obId).getBillId());
		BranchTableOnlineBillRelation relation = ((BranchTableOnlineBillRelationService) BeanUtil.getBean("branchTableOnlineBillRelationService"))
				.findByObId(obId).get(0);
		assertEquals(bill.getBillId(), relation.getBillId());
		assertEquals(OnlineBillStatusEnum.RECEIVING.getCode(), relation.getOnlineBillStatus());
		OnlineBillPO inCloud = service.findOnlineBillByObId(obId);
		assertEquals(OnlineBillStatusEnum.RECEIVING.getCode(), inCloud.getOnlineBillStatus());
		// The cloud copy keeps only the one line left after the beer was dropped.
		assertEquals(1, inCloud.getOnlineBillDishes().size());

		// receiving it again is refused; a second order for the same table adds to its bill, unsent
		assertEquals(StatusCodeEnum.LOGIC_ERROR.getCode(), service.receive(inCloud, null, TrueFalseEnum.TRUE.getCode(), "emp-cashier", null, null, null).getStatusCode());
		String second = scanOrder("A2", String.format(GBJD, "l3", 1));
		received = service.receive(service.findOnlineBillByObId(second), null, TrueFalseEnum.TRUE.getCode(), "emp-cashier", null, null, null);
		assertEquals(OK, received.getStatusCode());
		DinerBill added = (DinerBill) received.getData();
		assertTrue(added.getIsAddDishes());
		assertEquals(bill.getBillId(), added.getBillId());
		// 84 is the earlier 56 plus the new line of 1 × 28.
		assertEquals(0, new BigDecimal("84").compareTo(added.getPayableCost()));
		// Counts the lines of the recalculated bill that are still unsent. Only the new line l3 is
		// expected, because the first order's line was already UNSERVE.
		int unsent = 0;
		for (DinerBillDishe d : service.calculatorDinerBill(added, false)) {
			unsent += DishesStatusEnum.UNXIADAN.getCode().equals(d.getDishesStatus()) ? 1 : 0;
		}
		assertEquals(1, unsent);
	}

	@Test
	public void rejectedScanOrderLeavesNoLocalBill() throws Exception {
		String obId = scanOrder("A3", String.format(GBJD, "l1", 1));
		// The number of bills is taken before rejecting, to prove that the rejection adds no local
		// bill.
		int bills = jdbc.queryForObject("SELECT COUNT(*) FROM cm_diner_bill", Integer.class);
		assertEquals(OK, service.reject(obId, null).getStatusCode());
		assertEquals(OnlineBillStatusEnum.REFUSED.getCode(), service.findOnlineBillByObId(obId).getOnlineBillStatus());
		assertNull(service.findByObId(obId));
		assertEquals(bills, (int) jdbc.queryForObject("SELECT COUNT(*) FROM cm_diner_bill", Integer.class));
		// No table relation may exist for tab-a3, so the table stays free.
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM cm_branch_table_bill_relation WHERE tab_id = 'tab-a3'", Integer.class));
		// a refused order can't be received
		assertFalse(OK.equals(service.receive(service.findOnlineBillByObId(obId), null, TrueFalseEnum.FALSE.getCode(), "emp-cashier", null, null, null).getStatusCode()));
		assertNull(service.findByObId(obId));
	}

	@Test
	public void theCashiersRejectJobMarksTheOrdersTableRelationRefused() throws Exception {
		String obId = scanOrder("A1", String.format(GBJD, "l1", 1));
		// the row the cloud's push left for the order
		jdbc.update("INSERT INTO cm_branch_table_online_bill_relation (rest_id, branch_rest_id, tab_no, ob_id, online_bill_status, people_num, online_bill_time, version, delete_flag)"
				+ " VALUES ('R001', 1001, 'A1', ?, ?, 2, NOW(), 0, '0')", obId, OnlineBillStatusEnum.CLIENT_ACCEPT.getCode());
		// The envelope names the branch, the employee, the method "reject" and a JSON content
		// holding the order id and the reason id. It is passed to onReceived with a null first
		// argument.
		Envelope request = new Envelope(305, "terminal-1");
		request.setRestId("R001");
		request.setBranchRestId(1001);
		request.setLoginEmpId("emp-cashier");
		request.setMethod("reject");
		request.setContent("{\"obId\":\"" + obId + "\",\"reaId\":\"rea-reject\"}");
		assertEquals(OK, new ServiceSendMessageCallBack().onReceived(null, request).getStatusCode());
		assertEquals(OnlineBillStatusEnum.REFUSED.getCode(),
				jdbc.queryForObject("SELECT online_bill_status FROM cm_branch_table_online_bill_relation WHERE ob_id = ?", String.class, obId));
	}

	@Test
	public void takeoutOrderBecomesATakeoutBillWithItsFeesAndCancellingVoidsIt() throws Exception {
		// A takeout order of type "3" with package fee 2, delivery fee 5 and 2 × 28 of GBJD. The
		// payable amount is 56 + 5 + 2 = 63.
		String obId = order("{\"onlineBillType\":\"3\",\"restId\":\"R001\",\"branchRestId\":1001,\"daySeq\":7,\"packageFee\":2,\"logisticsFee\":5,"
				+ "\"recipientName\":\"赵六\",\"recipientPhone\":\"13900000005\",\"recipientAddress\":\"人民路1号\",\"onlineBillDishes\":[" + String.format(GBJD, "l1", 2) + "]}");
		assertEquals(OK, service.platformTakeoutReceive("3", obId).getStatusCode());
		DinerBill bill = service.findByObId(obId);
		assertEquals(BillTypeEnum.WAIMAI_BILL.getCode(), bill.getBillType());
		// Type "3" received through platformTakeoutReceive is expected to come from MEITUAN_WM.
		assertEquals(BillFromEnum.MEITUAN_WM.getCode(), bill.getBillFrom());
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), bill.getBillStatus());
		assertEquals("13900000005", bill.getMobile());
		assertEquals(0, new BigDecimal("5").compareTo(bill.getDeliverCost()));
		assertEquals(0, new BigDecimal("2").compareTo(bill.getLunchBoxFeeCost()));
		assertEquals(0, new BigDecimal("63").compareTo(bill.getPayableCost()));
		// the same order again (as the platform sync brings it) makes no second bill
		service.platformTakeoutReceiveAfter(service.findMtOnlineBillByObId(obId));
		// Exactly one info row may link a bill to this order after the repeated receive.
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM cm_diner_bill_online_bill_info WHERE online_bill_id = ?", Integer.class, obId));

		// Cancelling returns one result per returned line, and each carries print data naming the
		// dish.
		List<ServiceResultDone> returned = service.chedanWaimai(obId, "emp-cashier");
		assertEquals(1, returned.size());
		assertEquals("宫保鸡丁", ((TuicaiResponsePO) returned.get(0).getPrintData()).getDinerBillDishe().getDishesName());
		bill = service.findOne(bill.getBillId());
		assertEquals(BillStatusEnum.CANCEL_BILL.getCode(), bill.getBillStatus());
		// A second cancel of a cancelled order returns an empty list.
		assertTrue(service.chedanWaimai(obId, "emp-cashier").isEmpty());
	}

	@Test
	public void waitingCountCountsOnlyTheSelfOrdersStillWaitingForTheCashier() {
		// All relation rows are cleared first, so only the seven rows inserted below count.
		jdbc.update("DELETE FROM cm_branch_table_online_bill_relation");
		Date now = new Date(), old = DateUtil.addDay(now, -3);
		// Of these rows, only WAITING and CLIENT_ACCEPT from today at branch 1001 are expected to
		// count: the 2 asserted. The three-day-old WAITING row, the branch-1002 row, and the
		// RECEIVING, REFUSED and CANCEL rows are all expected to be left out.
		Object[][] rows = { { OnlineBillStatusEnum.WAITING, now, 1001 }, { OnlineBillStatusEnum.CLIENT_ACCEPT, now, 1001 },
				{ OnlineBillStatusEnum.RECEIVING, now, 1001 }, { OnlineBillStatusEnum.REFUSED, now, 1001 }, { OnlineBillStatusEnum.CANCEL, now, 1001 },
				{ OnlineBillStatusEnum.WAITING, old, 1001 }, { OnlineBillStatusEnum.WAITING, now, 1002 } };
		for (Object[] r : rows) {
			// Every row shares ob_id 'ob', so the count is by rows and not by distinct orders.
			jdbc.update("INSERT INTO cm_branch_table_online_bill_relation (rest_id, branch_rest_id, tab_no, ob_id, online_bill_status, people_num, online_bill_time, version, delete_flag)"
					+ " VALUES ('R001', ?, 'A1', 'ob', ?, 1, ?, 0, '0')", r[2], ((OnlineBillStatusEnum) r[0]).getCode(), r[1]);
		}
		assertEquals(2, (int) service.getAllCountByWaiting(1001));
	}
}
