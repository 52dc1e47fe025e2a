/*
 * The inventory page's jobs as its screens send them (the StorageRemoteService envelopes, sign
 * 601, handled by StorageLocalService) against the test data and the cloud stand-in, which keeps
 * the suppliers, purchases, stock-in and delivery documents and the stock of each material: warning
 * levels, a purchase, a stock-in confirmed from a purchase the head office completed, a delivery
 * saved and confirmed, and a stock count; the stock after each.
 */
package com.velvoza.server.netty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.domain.Page;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.zalroren.TestData;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.BranchMaterialRecord;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BaseService;
import com.zalroren.service.StorageService;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.PurchaseDetailsVO;

import standin.CloudStandIn;

public class StorageJobsTest {
	/**
	 * The status code that each successful call is compared against.
	 */
	static final String OK = StatusCodeEnum.SUCCESS.getCode();
	static CloudStandIn cloud;
	static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() throws Exception {
		// The test data is loaded before the dataSource bean is looked up, so the bean exists when
		// the template wraps it.
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		cloud = CloudStandIn.start(0, 0);
		BaseService.openServiceIp = "http://127.0.0.1:" + cloud.httpPort() + "/cloud-openservice";
	}

	@AfterClass
	public static void stop() throws Exception {
		cloud.stop();
	}

	/**
	 * Every screen job in this class goes through here. The envelope carries sign 601, restaurant
	 * R001, branch 1001 and the cashier login, and fastjson serialises the content map before
	 * StorageLocalService.excute handles it.
	 */
	static ServiceResultDone call(String method, Map<String, Object> content) throws Exception {
		Envelope envelope = new Envelope();
		envelope.setSign(601);
		envelope.setMethod(method);
		envelope.setRestId("R001");
		envelope.setBranchRestId(1001);
		envelope.setLoginEmpId("emp-cashier");
		envelope.setContent(JSON.toJSONString(content));
		return StorageLocalService.excute(envelope);
	}

	/**
	 * Pairs its arguments as key then value into a LinkedHashMap, so the JSON keeps the given
	 * order. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a non-String
	 * key throws ClassCastException.
	 */
	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** The detail lines as the dialogs send them: a JSON text of pork and rice lines. */
	static String lines(String countKey, Object pork, Object rice) {
		// Pork is priced at 30 and rice at 5, and countKey names the count field, so one helper
		// builds purchase, confirm and delivery lines. For example, purchaseCount 2 and 10 gives
		// 2*30 + 10*5 = 110, the total the purchase test checks.
		return JSON.toJSONString(new Object[] { map("rmId", "rm-pork", "materialName", "猪肉", "materialCode", "RM01", "price", 30, countKey, pork),
				map("rmId", "rm-rice", "materialName", "大米", "materialCode", "RM02", "price", 5, countKey, rice) });
	}

	/** The stock the stock-in tab shows after it pulled the cloud's counts (synCloudRmCount). */
	static float stock(String rmId) throws Exception {
		// The sync must succeed before the row is read, so each reading reflects the cloud's
		// current counts; queryForObject throws if the rm_id has no row.
		assertEquals(OK, call("synCloudRmCount", map()).getStatusCode());
		return jdbc.queryForObject("SELECT stock_count FROM cm_store_material WHERE rm_id = ?", Float.class, rmId);
	}

	static List<?> page(ServiceResultDone result) {
		// The data is cast to PagePO, so a call that returns another type fails here with
		// ClassCastException.
		return ((PagePO) result.getData()).getContent();
	}

	static Map<?, ?> find(List<?> rows, String key, Object value) {
		for (Object row : rows) {
			// Returns the first row whose key equals the value. A null value throws
			// NullPointerException, and no match fails the test with the rows in the message.
			if (value.equals(((Map<?, ?>) row).get(key))) {
				return (Map<?, ?>) row;
			}
		}
		throw new AssertionError(value + " not in " + rows);
	}

	@Test
	public void warningLevelIsSetAndCleared() throws Exception {
		// The service answers with the stored warn count as the same text it was sent.
		assertEquals("8", call("setStoreRawMaterialWarnCountByRmId", map("rmId", "rm-pork", "warnCount", "8")).getData());
		// "pagzSize" is the key as the screens send it; empty keywords and material id list both
		// materials of the test data.
		List<?> rows = call("searchBranchMaterials", map("keywords", "", "materialId", "", "pageNumber", 1, "pagzSize", 11)).getList();
		assertEquals(2, rows.size());
		for (Object row : rows) {
			BranchMaterial material = (BranchMaterial) row;
			// Only pork carries a level and rice stays null, which shows the setting touches just
			// the one row.
			assertEquals("rm-pork".equals(material.getRmId()) ? Float.valueOf(8) : null, material.getWarnCount());
		}
		// Keyword and material id together narrow the list to the single rice row.
		assertEquals(1, call("searchBranchMaterials", map("keywords", "大米", "materialId", "mat-food", "pageNumber", 1, "pagzSize", 11)).getList().size());
		call("setStoreRawMaterialWarnCountByRmId", map("rmId", "rm-pork", "warnCount", ""));
		// An empty warnCount clears the level to SQL NULL rather than storing zero.
		assertNull(jdbc.queryForObject("SELECT warn_count FROM cm_store_material WHERE rm_id = 'rm-pork'", Float.class));
	}

	@Test
	public void purchaseIsSubmittedListedAndViewed() throws Exception {
		assertEquals(OK, call("purchase", map("purchaseType", "1", "doneTime", "2026-12-17", "supplierId", "sup-2", "managerId", "emp-cashier",
				"purchaseStatus", "1", "notes", "weekly", "purchaseDetails", lines("purchaseCount", 2, 10))).getStatusCode());
		// The purchase is found by its notes, because its id is not read from the submit response.
		Map<?, ?> purchase = find(page(call("findPurchases", map("supplierId", "sup-2", "purchaseStatus", "1", "pageNumber", 1, "pagzSize", 11))), "notes", "weekly");
		assertEquals("粮油批发", purchase.get("supplierName"));
		// compareTo rather than equals, so 110 matches at any scale, such as 110.00.
		assertEquals(0, new BigDecimal("110").compareTo(new BigDecimal(purchase.get("totalMoney").toString())));
		List<?> details = call("findPurchaseDetails", map("purchaseId", purchase.get("purchaseId"))).getList();
		assertEquals(2, details.size());
		// The details come back in the order they were sent, so index 1 is the rice line.
		PurchaseDetailsVO rice = (PurchaseDetailsVO) details.get(1);
		assertEquals("rm-rice", rice.getRmId());
		assertEquals(10f, rice.getPurchaseCount(), 0);
	}

	@Test
	public void stockInFromASupplierRaisesTheStockOnce() throws Exception {
		// Readings are taken before acting because other tests in this class move the same stock
		// and JUnit does not fix their order.
		float pork = stock("rm-pork"), rice = stock("rm-rice");
		// the head office completes a purchase in the cloud: it becomes a stock-in document
		ResultVo done = ((StorageService) BeanUtil.getBean("storageService")).purchase("R001", 1001, null, "1", "2026-12-17", "sup-1",
				"emp-cashier", "4", "", lines("purchaseCount", 20, 50), "emp-cashier");
		// The stock-in document is found by notes built from a fixed prefix and the purchase
		// result's message. State "1" lists documents not yet taken in.
		Map<?, ?> in = find(page(call("findStorageVOs", map("state", "1", "pageNumber", 1, "pageSize", 11))), "notes", "采购单" + done.getMessage());
		List<?> details = call("findDetailsByStorage", map("storageId", in.get("storageId"))).getList();
		assertEquals(2, details.size());
		// the stock-in dialog sends the counts received: 20 kg pork, 48 kg rice
		String confirmed = lines("confirmStorageCount", 20, 48);
		// Rice is confirmed at 48 against the 50 purchased, so the checks below show the stock
		// rises by the confirmed counts, not the purchased ones.
		assertEquals(OK, call("storage", map("storageId", in.get("storageId"), "notes", "", "storageDetails", confirmed)).getStatusCode());
		assertEquals(pork + 20, stock("rm-pork"), 0.001);
		assertEquals(rice + 48, stock("rm-rice"), 0.001);
		// Listing without a state filter shows the confirmed document in state "2".
		assertEquals("2", find(page(call("findStorageVOs", map("pageNumber", 1, "pageSize", 11))), "storageId", in.get("storageId")).get("state"));
		// a document already taken in is refused and the stock stays
		assertTrue(!OK.equals(call("storage", map("storageId", in.get("storageId"), "notes", "", "storageDetails", confirmed)).getStatusCode()));
		// After the refused second confirmation pork still reads +20, not +40.
		assertEquals(pork + 20, stock("rm-pork"), 0.001);
	}

	@Test
	public void deliveryIsSavedThenConfirmedAndLowersTheStock() throws Exception {
		float pork = stock("rm-pork"), rice = stock("rm-rice");
		// State "1" saves the delivery without moving stock, as the pork reading just after the
		// listing shows.
		assertEquals(OK, call("deliveryByRest", map("deliveryType", "1", "doneTime", "2026-12-17", "managerId", "emp-cashier", "customerId", "cus-1",
				"notes", "kitchen", "state", "1", "deliveryDetails", lines("deliveryCount", 5, 10))).getStatusCode());
		Map<?, ?> out = find(page(call("findDeliveryVOs", map("state", "1", "pageNumber", 1, "pageSize", 11))), "notes", "kitchen");
		assertEquals(pork, stock("rm-pork"), 0.001);
		List<?> details = call("findDetailsByDelivery", map("deliveryId", out.get("deliveryId"))).getList();
		assertEquals(2, details.size());
		// the delivery dialog confirms what it shows
		assertEquals(OK, call("delivery", map("deliveryId", out.get("deliveryId"), "notes", "kitchen",
				"deliveryDetails", lines("confirmDeliveryCount", 5, 10))).getStatusCode());
		// Confirmed counts of 5 and 10 lower pork and rice by exactly those amounts.
		assertEquals(pork - 5, stock("rm-pork"), 0.001);
		assertEquals(rice - 10, stock("rm-rice"), 0.001);
		assertEquals("2", find(page(call("findDeliveryVOs", map("pageNumber", 1, "pageSize", 11))), "deliveryId", out.get("deliveryId")).get("state"));
	}

	@Test
	public void stockCountRecordsTheDifferences() throws Exception {
		float pork = stock("rm-pork"), rice = stock("rm-rice");
		// Each line carries the current stock and a count that is one below it for pork and two
		// above it for rice, so the expected differences are -1 and +2.
		Object[] counted = { map("rmId", "rm-pork", "materialName", "猪肉", "materialCode", "RM01", "price", 30, "stockCount", pork, "inventoryCount", pork - 1),
				map("rmId", "rm-rice", "materialName", "大米", "materialCode", "RM02", "price", 5, "stockCount", rice, "inventoryCount", rice + 2) };
		// The draft with state "0" and the final sheet with state "1" are both listed as sheets
		// below.
		call("pandian", map("saveList", counted, "notes", "draft", "state", "0"));
		call("pandian", map("saveList", counted, "notes", "month end", "state", "1"));
		// This job's data is a Spring Data Page, unlike the PagePO that page reads, so it is cast
		// here directly.
		List<?> sheets = ((Page<?>) call("findPhysicalInventorys", map("pageNumber", 1, "pagzSize", 11)).getData()).getContent();
		assertEquals(2, sheets.size());
		// consumeType "5" selects the stock-count records; one row is expected per material.
		List<?> records = call("searchBranchMaterialRecords", map("keywords", "", "consumeType", "5", "pageNumber", 1, "pagzSize", 11)).getList();
		assertEquals(2, records.size());
		for (Object row : records) {
			BranchMaterialRecord record = (BranchMaterialRecord) row;
			boolean isPork = "rm-pork".equals(record.getRmId());
			// pandianCount holds the difference and useCount holds the counted amount. For
			// example, pork counted at its stock minus 1 gives -1 and a useCount of that counted
			// amount.
			assertEquals(isPork ? -1f : 2f, record.getPandianCount(), 0.001);
			assertEquals(isPork ? pork - 1 : rice + 2, record.getUseCount(), 0.001);
		}
	}
}
