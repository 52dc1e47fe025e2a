/*
 * Static request handlers that take an Envelope, whose content is either JSON or a plain bill id
 * and which also carries restaurant, branch and login ids, and answer with a ServiceResultDone.
 * They search diner bills and bill logs, list tables and online bills that are in service, load a
 * bill with its dishes or payments, set the wait-call flag, and send online bills to the printer
 * service. All data access goes through the static service references resolved at class load, and
 * the class keeps no other state. Most handlers catch every exception, print the trace and return
 * whatever the result held by then; only the two searches also set an error status.
 */
package com.velvoza.server.netty.service;

import com.alibaba.fastjson.JSON;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchTableOnlineBillRelationService;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillOnlineBillInfoService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.TableBillRelationService;
import com.zalroren.service.pojo.OnlineBillPO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;

public class DinnerBillLocalService extends BaseLocalService {

	/**
	 * Resolved by bean name once, during class initialization, and shared by every handler; each
	 * name must match a registered bean for the cast and later calls to work.
	 */
	static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");

	static DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");

	static DinerBillPaymentService dinerBillPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");

	static BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");

	static TableBillRelationService tableBillRelationService = (TableBillRelationService) BeanUtil.getBean("tableBillRelationService");

	static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");

	static DinerBillOnlineBillInfoService dinerBillOnlineBillInfoService = (DinerBillOnlineBillInfoService) BeanUtil.getBean("dinerBillOnlineBillInfoService");

	static BranchTableOnlineBillRelationService branchTableOnlineBillRelationService = (BranchTableOnlineBillRelationService)
												BeanUtil.getBean("branchTableOnlineBillRelationService");




	/**
	 * 查询消费订单列表
	 *
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone searchDinnerBills(Envelope envelope) {

		ServiceResultDone result = new ServiceResultDone();
		try {
			// The content is parsed into a raw Map. The page fields are unboxed from Integer, so a
			// missing key throws NullPointerException and a non-Integer number throws
			// ClassCastException; the catch below turns either into an ERROR result.
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billType = (String) params.get("billType");//账单类型
			String billStatus = (String) params.get("billStatus");
			String keywords = (String) params.get("keywords");
			String startDay = (String) params.get("startDay");
			String endDay = (String) params.get("endDay");
			String isWaitCall = (String) params.get("isWaitCall");
			int pageNumber = (Integer) params.get("pageNumber");

			// The key is read as "pagzSize", exactly as the request sends it.
			int pagzSize = (Integer) params.get("pagzSize");


			String loginEmpId = envelope.getLoginEmpId();
			String restId = envelope.getRestId();

			String exType = (String) params.get("exType");

			// The result carries the whole Page, with its totals, in data and only the current
			// page's rows in list.
			Page<DinerBill> page = dinerBillService.searchDinerBill(restId, billStatus, pageNumber, pagzSize, keywords, billType, loginEmpId, exType, startDay, endDay, isWaitCall);
			result.setData(page);
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the caller gets the ERROR code and a fixed message instead of an
			// empty success.
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}


	/**
	 * 查询消费订单详情变化日志
	 *
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone searchDinnerBillLogs(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String startDay = (String) params.get("startDay");
			String endDay = (String) params.get("endDay");
			String keywords = (String) params.get("keywords");
			String opType = (String) params.get("opType");
			// Same unboxing rule as searchDinnerBills: both page numbers must be present as
			// integers, or the request ends in the ERROR result.
			int pageNumber = (Integer) params.get("pageNumber");
			int pagzSize = (Integer) params.get("pagzSize");
			String restId = envelope.getRestId();
			Page<DinerBillLog> page = dinerBillService.searchDinerBillLog(restId, startDay, endDay, pageNumber, pagzSize, keywords, opType);
			result.setData(page);
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}




	/**
	 * 查询服务中的桌位和服务中的外卖订单
	 * @param envelope
	 * @return 返回订单对象
	 */
	public static ServiceResultDone findTableBillRelationStatus(Envelope envelope) {

		ServiceResultDone result = new ServiceResultDone();
		try {
			// The real table and bill relations come first; relations for accepted online bills
			// are then appended to this same list, so it must be mutable.
			List<TableBillRelation> tableBillRelations = tableBillRelationService.getTableBillRelations();
			
			// The cutoff is the current date from DateProvider.DEFAULT moved back by one day, so
			// only online bills within about the last day are picked up.
			Date yesterday = DateUtil.addDay(DateProvider.DEFAULT.getDate(), -1);

			// 服务中的外卖订单，只查询一天内的
			List<BranchTableOnlineBillRelation> branchTableOnlineBillRelations = branchTableOnlineBillRelationService.findByOnlineBillStatus(OnlineBillStatusEnum.CLIENT_ACCEPT.getCode(), yesterday);
			// An online relation whose table number matches no table is skipped without being
			// reported.
			if(branchTableOnlineBillRelations!= null && branchTableOnlineBillRelations.size()>0){
				for(BranchTableOnlineBillRelation e: branchTableOnlineBillRelations){
					BranchTable branchTable = branchTableService.findOneByTabNo(e.getTabNo());
					if(branchTable != null){
						// The entry is built only for the response and never saved. It takes the
						// bill and restaurant ids from the table, the order id from the online
						// bill, fixed not-placed and wait-confirm statuses, and the ONLINE_TS_BILL
						// type that separates it from stored relations.
						TableBillRelation eTableBillRelation = new TableBillRelation();
						eTableBillRelation.setBillId(branchTable.getBillId());
						eTableBillRelation.setBillStatus(BillStatusEnum.NOT_PLACE_ORDER.getCode());
						eTableBillRelation.setBillTime(e.getOnlineBillTime());
						eTableBillRelation.setBranchRestId(branchTable.getBranchRestId());
						eTableBillRelation.setDinnerStatus(DinnerStatusEnum.WAITCONFIRM.getCode());
						eTableBillRelation.setOrderId(e.getObId());
						eTableBillRelation.setPeopleNum(e.getPeopleNum());
						eTableBillRelation.setRestId(branchTable.getRestId());
						eTableBillRelation.setTabBillType(TabBillTypeEnum.ONLINE_TS_BILL.getCode());
						eTableBillRelation.setTabId(branchTable.getTabId());
						eTableBillRelation.setPayableCost(e.getPayableCost());
						tableBillRelations.add(eTableBillRelation);
					}
				}
			}
			result.setList(tableBillRelations);
		}catch(Exception e)
		{
			// On failure no list is set and the status stays at the ServiceResultDone default.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询服务中的外卖单
	 * @param envelope
	 * @return 返回订单对象
	 */
	public static ServiceResultDone findTableOnlineBillRelationStatus(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			
			Date yesterday = DateUtil.addDay(DateProvider.DEFAULT.getDate(), -1);

			// 服务中的外卖订单，只查询一天内的
			List<BranchTableOnlineBillRelation> branchTableOnlineBillRelation = branchTableOnlineBillRelationService.findByOnlineBillStatus(OnlineBillStatusEnum.CLIENT_ACCEPT.getCode(), yesterday);
			result.setList(branchTableOnlineBillRelation);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 打印外卖单小票
	 *
	 */
	public static ServiceResultDone printOnlineBill(Envelope envelope) {

		ServiceResultDone result = new ServiceResultDone();
		try {

			int branchRestId = envelope.getBranchRestId();
			// This handler parses its content with fastjson, while the other handlers use
			// JsonMapper.
			Map<String, Object> params = (Map) JSON.parseObject(envelope.getContent(), Map.class);
			String onlineBillType = (String) params.get("onlineBillType");
			String obId = (String) params.get("obId");
			String branchRestName = (String)params.get("branchRestName");
			String printerId = (String)params.get("printerId");
			OnlineBillPO onlineBillPO = null;
			// For the two delivery platforms, the platform-specific online bill and the local
			// DinerBill are both looked up by obId.
			if (StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
				onlineBillPO = dinerBillService.findMtOnlineBillByObId(obId);
				DinerBill dinerBill = dinerBillService.findByObId(obId);
				// If no local bill exists, nothing is printed, but the online bill is still
				// returned in data.
				if (dinerBill != null) {
					// The platform order number and original price are copied onto the loaded bill
					// before it is passed to printSend, so the ticket shows them.
					dinerBill.setOnlineBillNos(onlineBillPO.getOnlineBillNo());
					dinerBill.setOriginalPrice(onlineBillPO.getOriginalPrice());
					if (StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
						printerService.printSend(branchRestId, branchRestName, printerId, dinerBill);
					} else if (StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())) {
						printerService.printSend(branchRestId, branchRestName, printerId, dinerBill);
					}
				}
			} else if (StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())){
				onlineBillPO = dinerBillService.findElemeOnlineBillByObId(obId);
				DinerBill dinerBill = dinerBillService.findByObId(obId);
				if (dinerBill != null) {
					dinerBill.setOnlineBillNos(onlineBillPO.getOnlineBillNo());
					dinerBill.setOriginalPrice(onlineBillPO.getOriginalPrice());
					if (StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
						printerService.printSend(branchRestId, branchRestName, printerId, dinerBill);
					} else if (StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())) {
						printerService.printSend(branchRestId, branchRestName, printerId, dinerBill);
					}
				}
			} else
			{
				// Any other type goes through the generic lookup. The table found by the bill's
				// table number supplies the area id, and that id stays null when no table matches.
				onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
				
				BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
				String areaId = null;
				if(branchTable != null)
				{
					areaId = branchTable.getAreaId();
				}
				printerService.printOnlineBill(onlineBillPO, areaId);
			}
			// data holds the looked-up online bill whether or not anything was printed; if an
			// exception occurred first, data stays unset.
			result.setData(onlineBillPO);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 打印外卖单小票
	 *
	 */
	public static ServiceResultDone printOnlineBillYudian(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		// Parsing and lookup sit outside the try, so a bad request or failed lookup propagates to
		// the caller; only the two printer exceptions are caught.
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String obId = (String)params.get("obId");
		OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
		try {
			printerService.printOnlineBillYudian(onlineBillPO);
		} catch (PrinterException e) {
			e.printStackTrace();
		} catch (PrinterConnectException e) {
			e.printStackTrace();
		}
		// The result is returned empty in every case, so the caller cannot tell whether printing
		// succeeded.
		return result;
	}

	/**
	 * 打印时间内全部外卖单小票
	 *
	 */
	public static ServiceResultDone printOnlineBillYudianAll(Envelope envelope) {
		int branchRestId=envelope.getBranchRestId();
		ServiceResultDone result = new ServiceResultDone();
		Map<String,Object> reveiveData= JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// Each of the four keys must be present, because toString on a missing one throws
		// NullPointerException outside the try.
		String searchStartDay = reveiveData.get("searchStartDay").toString();
		String searchEndDay =reveiveData.get("searchEndDay").toString();
		String searchTime = reveiveData.get("searchTime").toString();
		String orderType= reveiveData.get("orderType").toString();
		List<OnlineBillPO> onlineBillPOs = dinerBillService.findAllBranchRestYudianOnlineBills(branchRestId, searchStartDay, searchEndDay, searchTime, orderType);
		try {
			// The loop sits inside the try, so the first printer failure stops the remaining
			// tickets, and the ones already printed stay printed.
			for (OnlineBillPO onlineBillPO : onlineBillPOs) {
				printerService.printSingleOnlineBillYudian(onlineBillPO);
			}
		} catch (PrinterException e) {
			e.printStackTrace();
		} catch (PrinterConnectException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 打印时间内外卖单汇总
	 *
	 */
	public static ServiceResultDone printOnlineBillYudianSummary(Envelope envelope) {
		int branchRestId=envelope.getBranchRestId();
		ServiceResultDone result = new ServiceResultDone();
		Map<String,Object> reveiveData= JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String searchStartDay = reveiveData.get("searchStartDay").toString();
		String searchEndDay =reveiveData.get("searchEndDay").toString();
		String searchTime = reveiveData.get("searchTime").toString();
		String orderType= reveiveData.get("orderType").toString();
		// Uses the same query as printOnlineBillYudianAll, but the whole list goes to a single
		// summary print call.
		List<OnlineBillPO> onlineBillPOs = dinerBillService.findAllBranchRestYudianOnlineBills(branchRestId,searchStartDay,searchEndDay,searchTime,orderType);
		try {
			printerService.printOnlineBillYudianSummary(branchRestId, onlineBillPOs);
			
		} catch (PrinterException e) {
			e.printStackTrace();
		} catch (PrinterConnectException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 用戶點擊叫號
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone callNoOp(Envelope envelope){
		
		int branchRestId = envelope.getBranchRestId();
		ServiceResultDone result = new ServiceResultDone();
		// Nothing here is wrapped in a try, so a malformed request or an unknown billId, where
		// findOne yields no bill for setIsWaitCall, propagates to the caller.
		Map<String,Object> reveiveData= JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String billId = reveiveData.get("billId").toString();
		String isWaitCall = reveiveData.get("isWaitCall").toString();
		
		DinerBill dinerBill = dinerBillService.findOne(billId);
		dinerBill.setIsWaitCall(isWaitCall);
		
		// The flag is saved before any notification, so it is already stored when the
		// notifications below run.
		dinerBillService.save(dinerBill);
		
		// Only the value "1" triggers a notifyGetDish for each online bill linked to this bill; a
		// bill with no links sends none.
		if("1".equals(isWaitCall)){
			
			List<DinerBillOnlineBillInfo> dinerBillOnlineBillInfos = dinerBillOnlineBillInfoService.findByBillId(billId);
			if(dinerBillOnlineBillInfos != null && dinerBillOnlineBillInfos.size() >0 ){
				for(DinerBillOnlineBillInfo e:dinerBillOnlineBillInfos){
					dinerBillService.notifyGetDish(e.getOnlineBillId());
				}
			}
		}
		// Runs for every flag value, not only "1".
		notifyCashierPay(billId);
		
		// The bill's call number is returned together with an explicit SUCCESS code.
		result.setData(dinerBill.getCallNo());
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}


	/**
	 * 查询账单和账单菜品
	 * @param envelope
	 * @return 返回点单对象
	 */
	public static ServiceResultDone findDinerBillByBillId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			// The content is the bare bill id, not JSON.
			String billId = envelope.getContent();
			// data is whatever findOne returns, so a bill that is not found comes back as null
			// data, next to the dish list.
			DinerBill dinerBill = dinerBillService.findOne(billId);
			result.setData(dinerBill);

			// Only dish and set rows are loaded at the top level. Rows of any other kind are left
			// out and reached only as children of a set.
			List<DinerBillDishe> list = dinerBillDisheService.findByBillIdAndDishSetDivIn(billId,new String[]{DishAndSetDivEnum.DISH.getCode(),DishAndSetDivEnum.SET.getCode()});

			for(DinerBillDishe dinerBillDishe:list){
				// Each set gets its child rows by its bdId, which costs one extra query per set;
				// for example, a bill with two sets makes three dish queries.
				if(StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())){
					List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(dinerBillDishe.getBdId());
					dinerBillDishe.setDishesSetDishesList(dishesSetDishesList);
				}
			}
			result.setList(list);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}




	/**
	 * 根据billId，查询账单和付款记录
	 * @param envelope
	 * @return 返回点单对象
	 */
	public static ServiceResultDone findDinerBillAndPaymentsByBillId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			String billId = envelope.getContent();
			DinerBill dinerBill = dinerBillService.findOne(billId);
			// The loaded bill is recalculated in place before it is returned, so data reflects
			// that calculation rather than the stored values alone.
			dinerBillService.calculatorDinerBill(dinerBill, false);
			result.setData(dinerBill);
			// Payments are filtered through findByBillIdAndCreditStatusNot; the filter is applied
			// inside that service method.
			List<DinerBillPayment> list1= dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId);
			result.setList(list1);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}







	/**
	 * 根据billId，查询账单明细
	 * @param envelope
	 * @return 返回订单对象
	 */
	public static ServiceResultDone findBillDishesByBillId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			String billId = envelope.getContent();
			// Same dish and set loading as findDinerBillByBillId, but without the bill itself; on
			// failure the list stays unset.
			List<DinerBillDishe> list = dinerBillDisheService.findByBillIdAndDishSetDivIn(billId,new String[]{DishAndSetDivEnum.DISH.getCode(),DishAndSetDivEnum.SET.getCode()});
			for(DinerBillDishe dinerBillDishe:list){
				if(StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())){
					List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(dinerBillDishe.getBdId());
					dinerBillDishe.setDishesSetDishesList(dishesSetDishesList);
				}
			}
			result.setList(list);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
}
