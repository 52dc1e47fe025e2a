/*
 * The shop's push socket to the cloud as the program joins it: the cloud TransportClient, pointed
 * through the socketDomain setting at the push-socket stand-in of the cloud stand-in (started on
 * free ports), announces the shop, receives a pushed WeChat order, keeps it as a SocketRecord,
 * hands it to CloudMessageReceiveImplListener and answers it as handled; and a table opened and a
 * dish added from the owner's app.
 */
package com.velvoza.server.netty.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.TestData;
import com.zalroren.entity.SocketRecord;
import com.zalroren.libUtil.common.HandleStatusEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.BaseService;
import com.zalroren.service.SocketRecordService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.CloudStandIn;

public class CloudPushTest {

	static String host;

	static JSONObject http(String path, String json) throws Exception {
		Request.Builder request = new Request.Builder().url(host + path);
		if (json != null) {
			request.post(RequestBody.create(MediaType.parse("application/json"), json));
		}
		try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
			return JSON.parseObject(response.body().string());
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		while (!condition.call()) {
			Thread.sleep(100);
		}
	}

	@BeforeClass
	public static void connect() throws Exception {
		TestData.load();
		// left running afterwards: the client reconnects at once, again and again, when its cloud goes away
		CloudStandIn cloud = CloudStandIn.start(0, 0);
		host = "http://127.0.0.1:" + cloud.httpPort();
		BaseService.openServiceIp = host + "/cloud-openservice";
		TransportClient.restId = "R001";
		TransportClient.branchRestId = 1001;
		TransportClient.bindSerial = "SERIAL-TEST";
		// as BindService sets it from the cloud settings, after the client class is loaded
		BaseService.socketDomain = "127.0.0.1";
		TransportClient client = TransportClient.getInstance();
		client.setPort(cloud.socketPort());
		client.run();
	}

	@Test(timeout = 60000)
	public void aPushedWeChatOrderIsStoredTakenAndAnsweredAsHandled() throws Exception {
		waitFor(() -> http("/standin/state", null).getJSONArray("shops").size() == 1);

		String obId = http("/standin/order", "{\"onlineBillType\":\"1\",\"restId\":\"R001\",\"branchRestId\":1001,\"tableNo\":\"A1\",\"peopleNum\":2,"
				+ "\"onlineBillDishes\":[{\"obdId\":\"l1\",\"dishId\":\"dish-gbjd\",\"daId\":\"da-gbjd\",\"disheName\":\"宫保鸡丁\",\"unitName\":\"份\",\"unitNum\":1,\"price\":28}]}")
				.getString("obId");
		JSONObject pushed = http("/standin/push", "{\"sign\":601,\"branchRestId\":1001,\"content\":{\"isReceive\":\"0\",\"obId\":\"" + obId
				+ "\",\"onlineBillStatus\":\"" + OnlineBillStatusEnum.WAITING.getCode() + "\"}}");
		assertEquals(1, pushed.getJSONArray("sentTo").size());
		String recordId = pushed.getString("recordId");

		// the cloud has the shop's answer: handled at the shop
		waitFor(() -> http("/standin/state", null).getJSONArray("pushes").stream().anyMatch(p -> recordId.equals(((JSONObject) p).getString("recordId"))
				&& HandleStatusEnum.LOCAL_HANDLE.getCode().equals(((JSONObject) p).getString("handleStatus"))));
		SocketRecordService records = (SocketRecordService) BeanUtil.getBean("socketRecordService");
		waitFor(() -> TrueFalseEnum.TRUE.getCode().equals(records.findOne(recordId).getIsCloudProcessData()));
		SocketRecord record = records.findOne(recordId);
		assertEquals(Integer.valueOf(601), record.getSign());
		assertEquals(Integer.valueOf(1001), record.getBranchRestId());
		assertTrue(record.getContent().contains(obId));
		assertEquals(TrueFalseEnum.TRUE.getCode(), record.getStatus());

		// the listener took the order for the cashier and told the cloud so
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		assertEquals(OnlineBillStatusEnum.CLIENT_ACCEPT.getCode(),
				jdbc.queryForObject("SELECT online_bill_status FROM cm_branch_table_online_bill_relation WHERE ob_id = ?", String.class, obId));
		assertEquals(OnlineBillStatusEnum.CLIENT_ACCEPT.getCode(), http("/cloud-openservice/api/onlineBill/findByObId?obId=" + obId, null)
				.getString("onlineBillStatus"));
	}

	@Test(timeout = 60000)
	public void dishesPushedFromTheOwnersAppKeepAFractionalQuantity() throws Exception {
		waitFor(() -> http("/standin/state", null).getJSONArray("shops").size() == 1);
		http("/standin/push", "{\"sign\":621,\"branchRestId\":1001,\"content\":{\"tabId\":\"tab-a2\",\"peopleNum\":\"2\"}}");
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		waitFor(() -> jdbc.queryForObject("SELECT COUNT(*) FROM cm_branch_table_bill_relation WHERE tab_id = 'tab-a2'", Integer.class) == 1);
		JSONObject content = new JSONObject();
		content.put("tabId", "tab-a2");
		content.put("dishes", "[{\"dishId\":\"dish-gbjd\",\"daId\":\"da-gbjd\",\"unitType\":\"0\",\"unitName\":\"份\",\"quantity\":1.5}]");
		http("/standin/push", "{\"sign\":622,\"branchRestId\":1001,\"content\":" + content.toJSONString() + "}");
		String lines = "SELECT unit_num FROM cm_diner_bill_dishes d, cm_branch_table_bill_relation r WHERE d.bill_id = r.bill_id AND r.tab_id = 'tab-a2'";
		waitFor(() -> !jdbc.queryForList(lines).isEmpty());
		assertEquals(1.5, jdbc.queryForObject(lines, Number.class).doubleValue(), 0);
	}
}
