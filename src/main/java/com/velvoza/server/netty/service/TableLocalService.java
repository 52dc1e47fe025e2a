/*
 * Answers table-related queries. excute chooses a handler by method name, and each handler either
 * calls a table service resolved from the bean container or runs SQL through DataBaseUtil, mapping
 * rows onto client entity classes. Every handler except findAllTableServer catches exceptions from
 * its service or query call, prints them, and returns the result with nothing set.
 * findAllByBillType loads enabled tables and, when dish filters are given, narrows them to tables
 * whose bills contain matching dishes. User text placed inside SQL literals goes through
 * escapeSql.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.BranchTable;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchTableAreaService;
import com.zalroren.service.BranchTableOnlineBillRelationService;
import com.zalroren.service.BranchTableService;
import com.velvoza.server.netty.entity.ClientDinerBillDishe;
import com.velvoza.server.netty.entity.ClientTable;
import com.velvoza.server.netty.entity.TableServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;

public class TableLocalService extends BaseLocalService {

	/**
	 * Resolved once at class initialization and shared by all calls.
	 */
	static BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	static BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");
	static BranchTableAreaService branchTableAreaService = (BranchTableAreaService) BeanUtil
			.getBean("branchTableAreaService");

	static BranchTableOnlineBillRelationService branchTableOnlineBillRelationService = (BranchTableOnlineBillRelationService) BeanUtil
			.getBean("branchTableOnlineBillRelationService");

	/**
	 * findAll is tested by its own if rather than as part of the chain. Because every method name
	 * is distinct, at most one handler still runs. An unmatched name returns the empty result.
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception {
		ServiceResultDone result = new ServiceResultDone();
		if ("findAll".equals(envelope.getMethod())) {
			result = findAll(envelope);
		}
		if ("findByAreaIdAndTabIdNotAndDinnerStatus".equals(envelope.getMethod())) {
			result = findByAreaIdAndTabIdNotAndDinnerStatus(envelope);
		} else if ("findAllTabelArea".equals(envelope.getMethod())) {
			result = findAllTabelArea(envelope);
		}else if ("findAllByBillType".equals(envelope.getMethod())) {
			result = findAllByBillType(envelope);
		}else if ("findAllTableServer".equals(envelope.getMethod())) {
			result = findAllTableServer(envelope);
		}else if ("findBillDishesByBillId".equals(envelope.getMethod())) {
			result = findBillDishesByBillId(envelope);
		}else if("findTableBillRelationByObId".equals(envelope.getMethod())){
			result = findTableBillRelationByObId(envelope);
		}else if("findTableBillRelationByTabId".equals(envelope.getMethod())){
			result = findTableBillRelationByTabId(envelope);
		}
		
		else if("findTableOnlineBillRelationByTabId".equals(envelope.getMethod())){
			result = findTableOnlineBillRelationByTabId(envelope);
		}
		return result;
	}
	@SuppressWarnings("unchecked")
	public static ServiceResultDone findTableBillRelationByObId(Envelope envelope){
		// obId is required and is read before the try, so a missing key throws out of the handler
		// instead of being swallowed.
		Map<String , Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String obId = reveiveData.get("obId").toString();
		ServiceResultDone result = new ServiceResultDone();
		try {
			result.setData(branchTableService.findTableBillRelationByObId(obId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static ServiceResultDone findTableBillRelationByTabId(Envelope envelope){
		Map<String , Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String tabId = reveiveData.get("tabId").toString();
		ServiceResultDone result = new ServiceResultDone();
		try {
			result.setData(branchTableService.findTableBillRelationByTabId(tabId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static ServiceResultDone findTableOnlineBillRelationByTabId(Envelope envelope){
		Map<String , Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String tabId = reveiveData.get("tabId").toString();
		ServiceResultDone result = new ServiceResultDone();
		try {
			// Relations are looked up by the table's number, not its id, so the table is loaded
			// first. Only relations in CLIENT_ACCEPT status are requested, ordered by obrId
			// ascending. Any exception here, including one raised from a null table, is printed
			// and no data is set.
			BranchTable branchTable = branchTableService.loadOne(tabId);
			result.setData(branchTableOnlineBillRelationService
					.findByTabNoAndOnlineBillStatusOrderByObrIdAsc(branchTable.getTabNo(),
							OnlineBillStatusEnum.CLIENT_ACCEPT.getCode()));
			} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findAll(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			// Uses setList rather than setData, so callers read the rows from the list field.
			result.setList(branchTableService.findAll());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static ServiceResultDone findByAreaIdAndTabIdNotAndDinnerStatus(Envelope envelope) {
		int branchRestId = envelope.getBranchRestId();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// Paging keys are required. areaId, tabId and dinnerStatus are optional and are passed on
		// as null when absent. The branch id comes from the envelope, not the content.
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
		int pagzSize = Integer.parseInt(reveiveData.get("pageSize").toString());
		String areaId = reveiveData.get("areaId") == null ? null : reveiveData.get("areaId").toString();
		String tabId = null;
		if (reveiveData.get("tabId") != null) {
			tabId = reveiveData.get("tabId").toString();
		}
		String dinnerStatus = null;

		if (reveiveData.get("dinnerStatus") != null) {
			dinnerStatus = reveiveData.get("dinnerStatus").toString();
		}

		ServiceResultDone result = new ServiceResultDone();
		try {
			Page<BranchTable> page = branchTableService.findByAreaIdAndTabIdNotAndDinnerStatus(branchRestId, areaId,
					tabId, dinnerStatus, pageNumber, pagzSize);
			result.setData(page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static ServiceResultDone findAllTabelArea(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			result.setList(branchTableAreaService.findAll());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public static ServiceResultDone findAllByBillType(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			// Values are typed as String, so a non-string JSON value in one of these keys raises a
			// ClassCastException at assignment, which the catch below swallows.
			Map<String, String> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billType = reveiveData.get("billType");

			String area = reveiveData.get("area");

			String keyWords = reveiveData.get("keyWords");
			String printCategory = reveiveData.get("printCategory");
			String foodStatus = reveiveData.get("foodStatus");

			// A value of "0" means no filter. It becomes an empty string, which the isEmpty checks
			// below treat like an absent key. For example, area "0" lists tables from every area.
			area = "0".equals(area) ? "" : area;
			printCategory = "0".equals(printCategory) ? "" : printCategory;
			foodStatus = "0".equals(foodStatus) ? "" : foodStatus;

			String isAllCategory = reveiveData.get("isAllCategory");
			String categorys = reveiveData.get("categorys");

			String categorysSql = "";
			Map<String, String> categorysMap = new HashMap<String, String>();
			if (!StringUtils.isEmpty(categorys)) {
				String[] cs = categorys.split(",");
				categorysSql = categorysSql + "(";
				for (String e : cs) {
					if (!StringUtils.isEmpty(e)) {
						categorysMap.put(e, e);
						categorysSql = categorysSql + ",'" + e + "'";
					}
				}
				categorysSql = categorysSql.replaceFirst(",", "");
				categorysSql = categorysSql + ")";
			}
			// Only enabled tables are listed, ordered by show_seq and then tab_no. The optional
			// area condition is appended before the ORDER BY.
			String sql = "select tab_id as tabId,seat,tab_name as tabName,tab_no as tabNo,area_id as areaId from cm_branch_table where is_enable = '1' ";
			if (!StringUtils.isEmpty(area)) {
				sql += " and area_id = '" + escapeSql(area) + "' ";
			}
			sql += "order by show_seq asc ,tab_no asc ; ";
			List<ClientTable> tableMaps = DataBaseUtil.querySqlRefResult(sql, ClientTable.class);
			if (tableMaps != null && tableMaps.size() > 0) {
				// The dish query runs only when tables were found and at least one dish filter is
				// set. Otherwise every listed table is returned unfiltered.
				if (!StringUtils.isEmpty(keyWords) || !StringUtils.isEmpty(printCategory)
						|| !StringUtils.isEmpty(foodStatus)) {
					String dishSql = " SELECT DISTINCT r.tab_id as tab_id  FROM  cm_branch_table_bill_relation r,cm_diner_bill b,cm_diner_bill_dishes  d  WHERE r.bill_id = b.bill_id AND b.bill_id = d.bill_id  ";
					if (!StringUtils.isEmpty(keyWords)) {
						// keyWords matches as a substring of either the dish name or the dish
						// code.
						dishSql += " AND ( d.dishes_name like '%" + escapeSql(keyWords) + "%' OR d.dishes_code like '%" + escapeSql(keyWords)
								+ "%') ";
					}
					if (!StringUtils.isEmpty(printCategory)) {
						dishSql += " AND d.category_id = '" + escapeSql(printCategory) + "' ";
					}
					if (!StringUtils.isEmpty(foodStatus)) {
						// foodStatus only switches this condition on. Any value other than empty
						// or "0" selects tables with at least one urged dish, and the value itself
						// is never compared.
						dishSql += " AND d.urge_num > 0 ";
					}
					List<Map<String, Object>> tabIds = DataBaseUtil.querySql(dishSql);
					tableMaps = filterTable(tableMaps, tabIds);
				}
			}
			result.setList(tableMaps);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Keeps only tables whose id appears among the tab_id values, preserving the order of
	 * tableMaps. For example, tables A, B, C with tab_ids {C, A} give [A, C]. When no table
	 * matched the dish filters, null is returned rather than an empty list, so the handler's list
	 * becomes null.
	 */
	private static List<ClientTable> filterTable(List<ClientTable> tableMaps, List<Map<String, Object>> tabIds) {
		if (tabIds == null || tabIds.size() == 0) {
			return null;
		}
		List<ClientTable> filterTableMaps = new ArrayList<ClientTable>();
		Map<String, String> tabIdMap = new HashMap<String, String>();
		for (Map<String, Object> table : tabIds) {
			String tabId = (String) table.get("tab_id");
			tabIdMap.put(tabId, tabId);
		}
		for (ClientTable clientTable : tableMaps) {
			if (tabIdMap.containsKey(clientTable.getTabId())) {
				filterTableMaps.add(clientTable);
			}
		}

		return filterTableMaps;
	}

	/**
	 * Not wrapped in a try, so a query failure propagates out of excute to
	 * ServiceSendMessageCallBack, which reports it as an error status.
	 */
	public static ServiceResultDone findAllTableServer(Envelope envelope) throws Exception {
		// The first branch lists dine-in tables through relations with tab_bill_type '0'. The
		// UNION ALL branch adds bills of type '2' or '4' created today or later that have dishes
		// with dish_set_div '1' or '3'. It uses the bill id as tab_id and the bill number as the
		// name, prefixed with 外卖 for type '2' and 快餐 otherwise. A UNION takes its column names
		// from the first SELECT, so the second branch's aliases are ignored and its columns must
		// stay in the same positions.
		String sql = "SELECT t.tab_id,t.tab_name as tabName,t.tab_no,b.bill_no,b.waiter_name,b.avoidfood_name_array,b.bill_notes,b.taste_name_array ,b.pungent_level as pungentLevel,b.notes FROM cm_branch_table t,cm_branch_table_bill_relation r,cm_diner_bill b where t.tab_id = r.tab_id AND  b.bill_id = r.bill_id AND r.tab_bill_type = '0'";
		sql += " UNION ALL SELECT DISTINCT b.bill_id as tab_id,if(b.bill_type = '2' ,CONCAT('外卖',b.bill_no),CONCAT('快餐',b.bill_no)) as tab_name, b.bill_no as tab_no, b.bill_no,b.waiter_name,b.avoidfood_name_array,b.bill_notes,b.taste_name_array ,b.pungent_level as pungentLevel,b.notes  FROM   cm_diner_bill_dishes dish,  cm_diner_bill b  WHERE  b.bill_id = dish.bill_id AND  dish.dish_set_div in ('1','3') AND b.bill_type in ('2','4') AND  b.bill_status in ('1','2','4','9') and DATE_SUB(CURDATE(), INTERVAL 0 DAY) <= date(b.create_time) ";
		List<TableServer> tableMaps = DataBaseUtil.querySqlRefResult(sql, TableServer.class);
		ServiceResultDone result = new ServiceResultDone();
		result.setList(tableMaps);
		return result;
	}
	
	public static ServiceResultDone findBillDishesByBillId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			// The whole envelope content is the bill id itself rather than JSON. Only dine-in
			// bills (bill_type '1') linked to a table through tab_bill_type '0' are matched,
			// returning their dishes with dish_set_div '1' or '3'.
			String sql = " SELECT  dish.*,  bill.tab_id,  bill.tab_no,  bill.bill_time,  t.tab_name,  bill.bill_employee_name as waiterName,  dish.huacai_code as huacaiCode   FROM   cm_diner_bill_dishes dish,  cm_diner_bill bill,  cm_branch_table_bill_relation rat,  cm_branch_table t  WHERE  t.tab_id = rat.tab_id AND  rat.bill_id = bill.bill_id and  bill.bill_id = dish.bill_id AND  rat.tab_bill_type = '0' AND dish.dish_set_div in ('1','3') and bill.bill_type = '1' and bill.bill_id = '";
			sql += escapeSql(envelope.getContent()) + "' ";
			List<ClientDinerBillDishe> tableMaps = DataBaseUtil.querySqlRefResult(sql, ClientDinerBillDishe.class);
			result.setList(tableMaps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// escapes a value placed inside a quoted MySQL string literal
	private static String escapeSql(String value) {
		// Null is returned as is. Backslashes are doubled before quotes, because in a MySQL string
		// literal a backslash escapes the next character. Without this, an input ending in a
		// backslash would turn the closing quote into a literal one. Example: O'Neil becomes
		// O''Neil, and \' becomes \\'', read back as a backslash followed by a quote.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
