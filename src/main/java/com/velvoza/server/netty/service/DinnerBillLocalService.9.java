package com.velvoza.server.netty.service;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.SaleSDishSeqVO;
import com.zalroren.libUtil.vo.SaleSVO;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.libUtil.vo.WaiterSaleVO;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillService;
import com.velvoza.server.netty.entity.ClientDinerBillDishe;
import com.velvoza.server.netty.entity.TableBillHuacaiStatus;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;

public class DinnerBillLocalService extends BaseLocalService {
	static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
	static DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");	
	static DinnerBillMyDao dinnerBillMyDao = (DinnerBillMyDao) BeanUtil.getBean("dinnerBillMyDao");

	public static ServiceResultDone findAllDinneringBillDishes(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map<String, String> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(),
					Map.class);
			String billType = reveiveData.get("billType");
			String area = reveiveData.get("area");
			String keyWords = reveiveData.get("keyWords");
			String printCategory = reveiveData.get("printCategory");
			String foodStatus = reveiveData.get("foodStatus");
			long page = Long.valueOf(reveiveData.get("page")).longValue();
			long pageRecorders = Long.valueOf(reveiveData.get("pageRecorders")).longValue();

			String isAllCategory = reveiveData.get("isAllCategory");
			String categorys = reveiveData.get("categorys");
			area = "0".equals(area) ? "" : area;
			printCategory = "0".equals(printCategory) ? "" : printCategory;
			foodStatus = "0".equals(foodStatus) ? "" : foodStatus;
			Map categorysMap = new HashMap();
			String categorysSql = "";
			if (!StringUtils.isEmpty(categorys)) {
				String[] cs = categorys.split(",");
				categorysSql = categorysSql + "(";
				for (String e : cs) {
					if (!StringUtils.isEmpty(e)) {
						categorysMap.put(e, e);
						// escape backslashes and quotes before embedding in the SQL literal
						categorysSql = categorysSql + ",'"
								+ StringUtils.replace(StringUtils.replace(e, "\\", "\\\\"), "'", "''") + "'";
					}
				}
				categorysSql = categorysSql.replaceFirst(",", "");
				categorysSql = categorysSql + ")";
			}

			String sql = " SELECT  dish.*,  bill.tab_id,   bill.tab_no, bill.bill_time,  t.tab_name, "
					+ " if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName, "+ " dish.huacai_code as huacaiCode ,CONCAT(bill.taste_name_array,bill.avoidfood_name_array,bill.notes) as billNotes,bill.pungent_level as billPungentLevel "
					+ " FROM  " + " cm_diner_bill_dishes dish, " + " cm_diner_bill bill, "
					+ " cm_branch_table_bill_relation rat, " + " cm_branch_table t " + " WHERE "
					+ " t.tab_id = rat.tab_id AND " + " rat.bill_id = bill.bill_id and " + " bill.bill_id = dish.bill_id AND "
					+ " rat.tab_bill_type = '0' AND " + " bill.bill_type = '1' and dish.dish_set_div in ('1','3') ";
			if (!StringUtils.isEmpty(keyWords)) {
				sql = sql + " AND ( dish.dishes_name like '%"
						+ StringUtils.replace(StringUtils.replace(keyWords, "\\", "\\\\"), "'", "''")
						+ "%' OR dish.dishes_code like '%"
						+ StringUtils.replace(StringUtils.replace(keyWords, "\\", "\\\\"), "'", "''") + "%') ";
			}
			if (!StringUtils.isEmpty(printCategory)) {
				sql = sql + " AND dish.category_id = '"
						+ StringUtils.replace(StringUtils.replace(printCategory, "\\", "\\\\"), "'", "''") + "' ";
			}
			if (!StringUtils.isEmpty(foodStatus)) {
				sql = sql + " AND dish.urge_num > 0 ";
			}
			if (!TrueFalseEnum.TRUE.getCode().equals(isAllCategory)) {
				sql = sql + " AND dish.category_id in " + categorysSql;
			}
			List<ClientDinerBillDishe> tableMaps = DataBaseUtil.querySqlRefResult(sql, ClientDinerBillDishe.class);
			result.setList(tableMaps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findAllBillHuacaiStatus(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map<String, String> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(),
					Map.class);
			String isAllCategory = reveiveData.get("isAllCategory");
			String categorys = reveiveData.get("categorys");
			String categorysSql = "";
			Map categorysMap = new HashMap();
			if (!StringUtils.isEmpty(categorys)) {
				String[] cs = categorys.split(",");
				categorysSql = categorysSql + "(";
				for (String e : cs) {
					if (!StringUtils.isEmpty(e)) {
						categorysMap.put(e, e);
						// escape backslashes and quotes before embedding in the SQL literal
						categorysSql = categorysSql + ",'"
								+ StringUtils.replace(StringUtils.replace(e, "\\", "\\\\"), "'", "''") + "'";
					}
				}
				categorysSql = categorysSql.replaceFirst(",", "");
				categorysSql = categorysSql + ")";
			}

			String sql = "SELECT r.tab_id  as tabId,b.bill_id as billId,b.bill_no as bill_no,b.bill_type,"
					+ "cast(b.people_num as signed integer)as people_num,b.bill_status,b.huacai_code,b.bill_employee_name as billEmployeeName,"
					+ "if(b.waiter_name is null,b.bill_employee_name,b.waiter_name) as waiterName,b.bill_time as billTime,";
			if (TrueFalseEnum.TRUE.getCode().equals(isAllCategory)) {
				sql = sql
						+ "(SELECT count(d.bd_id) as unServeDish from cm_diner_bill_dishes d where d.dishes_status in  ('1','5')  and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id ) as unServeDish, ";
				sql = sql
						+  "(SELECT count(d.bd_id) as totalDish from cm_diner_bill_dishes d  where d.dishes_status in  ('1','2','5')  and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id ) as totalDish, ";
			} else {
				sql = sql + "(SELECT count(d.bd_id) as unServeDish from cm_diner_bill_dishes d where d.dishes_status in  ('1','5')  and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id AND d.category_id in "
						+ categorysSql + " ) as unServeDish, ";
				sql = sql + "(SELECT count(d.bd_id) as totalDish from cm_diner_bill_dishes d  where d.dishes_status in  ('1','2','5') and d.dish_set_div in ('1','3')  AND d.bill_id = b.bill_id "
						+ " AND d.category_id in " + categorysSql + " ) as totalDish, ";
			}

			sql = sql + "(SELECT count(d.bd_id) FROM cm_diner_bill_dishes d WHERE d.urge_num > 0 and d.bill_id = b.bill_id ) as urge_count ,b.avoidfood_name_array,b.bill_notes,b.taste_name_array ,b.pungent_level as pungentLevel,b.notes from cm_diner_bill b, cm_branch_table_bill_relation r  where r.bill_id = b.bill_id and r.tab_bill_type = '0' and b.bill_type = '1'";

			List<TableBillHuacaiStatus> tableMaps = DataBaseUtil.querySqlRefResult(sql, TableBillHuacaiStatus.class);
			result.setList(tableMaps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findAllBillHuacaiStatusByBillId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map<String, String> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(),
					Map.class);
			String isAllCategory = reveiveData.get("isAllCategory");
			String categorys = reveiveData.get("categorys");
			String categorysSql = "";
			Map categorysMap = new HashMap();
			if (!StringUtils.isEmpty(categorys)) {
				String[] cs = categorys.split(",");
				categorysSql = categorysSql + "(";
				for (String e : cs) {
					if (!StringUtils.isEmpty(e)) {
						categorysMap.put(e, e);
						// escape backslashes and quotes before embedding in the SQL literal
						categorysSql = categorysSql + ",'"
								+ StringUtils.replace(StringUtils.replace(e, "\\", "\\\\"), "'", "''") + "'";
					}
				}
				categorysSql = categorysSql.replaceFirst(",", "");
				categorysSql = categorysSql + ")";
			}
			String billId = reveiveData.get("billId");
			String sql = "SELECT if(r.tab_id is null, b.bill_id,r.tab_id) as tabId,b.bill_id as billId,b.bill_no as bill_no,"
					+ "cast(b.people_num as signed integer)as people_num,b.bill_status,b.huacai_code,b.bill_employee_name as billEmployeeName,"
					+ "if(b.waiter_name is null,b.bill_employee_name,b.waiter_name) as waiterName,b.bill_time as billTime,";
			if (TrueFalseEnum.TRUE.getCode().equals(isAllCategory)) {
				sql = sql
						+ "(SELECT count(d.bd_id) as unServeDish from cm_diner_bill_dishes d where d.dishes_status in  ('1','5')  and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id ) as unServeDish, ";
				sql = sql + "(SELECT count(d.bd_id) as totalDish from cm_diner_bill_dishes d  where d.dishes_status in  ('1','2','5')  and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id ) as totalDish, ";
			} else {
				sql = sql + "(SELECT count(d.bd_id) as unServeDish from cm_diner_bill_dishes d where d.dishes_status in  ('1','5') and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id AND d.category_id in "
						+ categorysSql + " ) as unServeDish, ";
				sql = sql + "(SELECT count(d.bd_id) as totalDish from cm_diner_bill_dishes d  where d.dishes_status in  ('1','2','5') and d.dish_set_div in ('1','3') AND d.bill_id = b.bill_id "
						+ " AND d.category_id in " + categorysSql + " ) as totalDish, ";
			}
			sql = sql + "(SELECT count(d.bd_id) FROM cm_diner_bill_dishes d WHERE d.urge_num > 0 and d.bill_id = b.bill_id ) as urge_count ,b.avoidfood_name_array,b.bill_notes,b.taste_name_array ,b.pungent_level as pungentLevel,b.notes from cm_diner_bill b left join cm_branch_table_bill_relation r on r.bill_id = b.bill_id and r.tab_bill_type = '0' where  b.bill_id = '"
					+ StringUtils.replace(StringUtils.replace(billId, "\\", "\\\\"), "'", "''") + "' ";

			List<TableBillHuacaiStatus> tableMaps = DataBaseUtil.querySqlRefResult(sql, TableBillHuacaiStatus.class);
			result.setList(tableMaps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone salesByDishCategory(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String startDate = (String) params.get("startDate");
			String endDate = (String) params.get("endDate");
			String sortType = (String) params.get("sortType");
			String orderby = (String) params.get("orderby");
			String direction = (String) params.get("direction");
			int pageNumber = ((Integer) params.get("pageNumber")).intValue();
			int pagzSize = ((Integer) params.get("pagzSize")).intValue();
			String restId = envelope.getRestId();

			if ((StringUtils.isEmpty(orderby)) || (orderby.equals("1"))) {
				sortType = "totalSalesNum";
				direction = "desc";
			} else if (orderby.equals("2")) {
				sortType = "totalSalesNum";
				direction = "asc";
			} else if (orderby.equals("3")) {
				sortType = "totalSalesOriCost";
				direction = "desc";
			} else if (orderby.equals("4")) {
				sortType = "totalSalesOriCost";
				direction = "asc";
			}
			Page<SaleSVO> page = dinerBillService.getSalesByDishCategory(startDate, endDate, restId, sortType,
					direction, envelope.getBranchRestId(), pageNumber, pagzSize);
			result.setData(page);
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	public static ServiceResultDone salesCommissionSeq(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String startDate = (String) params.get("startDate");
			String endDate = (String) params.get("endDate");
			String waiterId = (String) params.get("waiterId");
			int pageNumber = ((Integer) params.get("pageNumber")).intValue();
			int pagzSize = ((Integer) params.get("pagzSize")).intValue();
			String restId = envelope.getRestId();

			if (StringUtils.isEmpty(waiterId)) {
				waiterId = null;
			}
			Page<SaleSDishSeqVO> page = dinerBillService.getSalesCommissionSeq(startDate, endDate, waiterId, restId,
					envelope.getBranchRestId(), pageNumber, pagzSize);
			result.setData(page);
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	public static ServiceResultDone waiterSalesCommission(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String startDate = (String) params.get("startDate");
			String endDate = (String) params.get("endDate");
			String waiterId = (String) params.get("waiterId");
			int pageNumber = ((Integer) params.get("pageNumber")).intValue();
			int pagzSize = ((Integer) params.get("pagzSize")).intValue();
			String restId = envelope.getRestId();

			if (StringUtils.isEmpty(waiterId)) {
				waiterId = null;
			}
			Page<WaiterSaleVO> page = dinerBillService.getWaiterSalesCommission(startDate, endDate, waiterId, restId,
					envelope.getBranchRestId(), pageNumber, pagzSize);
			result.setData(page);
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	public static ServiceResultDone getSalesByDish(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String startDate = (String) params.get("startDate");
			String endDate = (String) params.get("endDate");
			String sortType = (String) params.get("sortType");
			String orderby = (String) params.get("orderby");
			String direction = (String) params.get("direction");
			String categoryId = (String) params.get("categoryId");
			int pageNumber = ((Integer) params.get("pageNumber")).intValue();
			int pagzSize = ((Integer) params.get("pagzSize")).intValue();
			String restId = envelope.getRestId();

			if (StringUtils.isEmpty(categoryId)) {
				categoryId = null;
			}
			if ((StringUtils.isEmpty(orderby)) || (orderby.equals("1"))) {
				sortType = "salesNum";
				direction = "desc";
			} else if (orderby.equals("2")) {
				sortType = "salesNum";
				direction = "asc";
			} else if (orderby.equals("3")) {
				sortType = "salesOriCost";
				direction = "desc";
			} else if (orderby.equals("4")) {
				sortType = "salesOriCost";
				direction = "asc";
			}
			Page<DinerBill> page = dinerBillService.getSalesByDish(startDate, endDate, categoryId, restId, sortType,
					direction, envelope.getBranchRestId(), pageNumber, pagzSize);
			result.setData(page);
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	public static ServiceResultDone findByParentBdIdAndReplace(Envelope envelope) {
		Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String parentBdId = (String) params.get("parentBdId");
		List<DinerBillDishe> dinerBillDishes = dinerBillDisheService.findByParentBdIdAndReplace(parentBdId);

		ServiceResultDone result = new ServiceResultDone();
		result.setList(dinerBillDishes);
		return result;
	}

	public static ServiceResultDone findTodayCostStat(Envelope envelope) {
		Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);

		ServiceResultDone result = new ServiceResultDone();
		Map<String, String> datas = new HashMap();

		BigDecimal realCostTotal = dinnerBillMyDao.getCurrentDayRealCostTotal(envelope.getRestId(),
				TrueFalseEnum.TRUE.getCode(), envelope.getLoginEmpId());
		datas.put("realCostTotal", realCostTotal == null ? BigDecimal.ZERO.toString()
				: BigDecimalUtil.format(realCostTotal).toString());
		BigDecimal payableCostTotal = dinnerBillMyDao.getCurrentDayPayableCostTotal(envelope.getRestId(),
				TrueFalseEnum.TRUE.getCode(), envelope.getLoginEmpId());
		datas.put("payableCostTotal",
				payableCostTotal == null ? BigDecimal.ZERO.toString() : BigDecimalUtil.format(payableCostTotal).toString());

		result.setData(datas);
		return result;
	}

	public static ServiceResultDone findTodayBillStat(Envelope envelope) {
		Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);

		ServiceResultDone result = new ServiceResultDone();
		Map<String, String> datas = new HashMap();

		Integer dishCountOfUnCall = dinnerBillMyDao.getDishCountOfUnCall(envelope.getRestId(), envelope.getBranchRestId());
		datas.put("dishCountOfUnCall", dishCountOfUnCall == null ? "0" : dishCountOfUnCall + "");

		Integer billCountOfUnCall = dinnerBillMyDao.getBillCountOfUnCall(envelope.getRestId(), envelope.getBranchRestId());
		datas.put("billCountOfUnCall", billCountOfUnCall == null ? "0" : billCountOfUnCall + "");

		result.setData(datas);
		return result;
	}
}
