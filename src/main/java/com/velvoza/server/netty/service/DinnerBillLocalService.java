/*
 * Routes requests arriving as an Envelope to the bill, table, payment and online-order services by
 * matching the envelope's method string, and returns each outcome wrapped in a ServiceResultDone.
 * Service beans are looked up once into static fields when the class initializes, and every
 * handler is a static method that reads the branch id from the envelope and its arguments from the
 * envelope's JSON content. The dispatcher excute is the single entry point. Each handler shown
 * parses its own parameters, calls one service, and turns a null page into a connection-error
 * status. The handlers catch exceptions from the service call and return a partly filled result,
 * while parsing failures that happen before their try blocks reach the caller.
 */
package com.velvoza.server.netty.service;

import com.alibaba.fastjson.JSON;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchMaterialService;
import com.zalroren.service.BranchRestDishCategoryService;
import com.zalroren.service.BranchRestDishService;
import com.zalroren.service.BranchTableOnlineBillRelationService;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.CashDiscountService;
import com.zalroren.service.CashDishesTypeDiscountService;
import com.zalroren.service.CashSettingService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillLogService;
import com.zalroren.service.DinerBillOnlineBillInfoService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillSeqService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.DisheAssistService;
import com.zalroren.service.DisheCategoryService;
import com.zalroren.service.DisheService;
import com.zalroren.service.DisheUnitAssistService;
import com.zalroren.service.DisheUnitService;
import com.zalroren.service.DishesEstimateService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PaymentTypeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.RestErrorService;
import com.zalroren.service.TableBillRelationService;
import com.zalroren.service.pojo.PagePO;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: all collaborators and all handlers are static, so callers use the class
 * name and no instance is needed.
 */
public class DinnerBillLocalService extends BaseLocalService {
	/**
	 * These lookups run in the static initializer the first time the class is used, so the bean
	 * container behind BeanUtil must already be started by then; every handler in the class shares
	 * these same references.
	 */
	static  BranchRestDishCategoryService branchRestDishCategoryService=(BranchRestDishCategoryService)BeanUtil.getBean("branchRestDishCategoryService");
	static BranchRestDishService branchRestDishService=(BranchRestDishService)BeanUtil.getBean("branchRestDishService");
	static DisheService disheService=(DisheService)BeanUtil.getBean("disheService");
	static DisheCategoryService disheCategoryService=(DisheCategoryService)BeanUtil.getBean("disheCategoryService");
	static DisheUnitService disheUnitService=(DisheUnitService)BeanUtil.getBean("disheUnitService");
	static DisheUnitAssistService disheUnitAssistService=(DisheUnitAssistService)BeanUtil.getBean("disheUnitAssistService");
	static PaymentTypeService paymentTypeService=(PaymentTypeService)BeanUtil.getBean("paymentTypeService");
	static DinerBillService dinerBillService=(DinerBillService)BeanUtil.getBean("dinerBillService");
	static DinerBillDisheService dinerBillDisheService=(DinerBillDisheService)BeanUtil.getBean("dinerBillDisheService");
	static DinerBillPaymentService dinerBillPaymentService=(DinerBillPaymentService)BeanUtil.getBean("dinerBillPaymentService");
	static BranchTableService branchTableService=(BranchTableService)BeanUtil.getBean("branchTableService");
	static TableBillRelationService tableBillRelationService=(TableBillRelationService)BeanUtil.getBean("tableBillRelationService");
	static EmployeeService employeeService=(EmployeeService)BeanUtil.getBean("employeeService");
	static DinerBillSeqService dinerBillSeqService=(DinerBillSeqService)BeanUtil.getBean("dinerBillSeqService");
	static CashSettingService cashSettingService=(CashSettingService)BeanUtil.getBean("cashSettingService");
	static DisheAssistService disheAssistService=(DisheAssistService)BeanUtil.getBean("disheAssistService");
	static CashDiscountService cashDiscountService=(CashDiscountService)BeanUtil.getBean("cashDiscountService");
	static CashDishesTypeDiscountService cashDishesTypeDiscountService=(CashDishesTypeDiscountService)BeanUtil.getBean("cashDishesTypeDiscountService");
	static DishesEstimateService dishesEstimateService=(DishesEstimateService)BeanUtil.getBean("dishesEstimateService");
	static PrinterService printerService=(PrinterService)BeanUtil.getBean("printerService");
	static DinnerBillMyDao dinnerBillMyDao=(DinnerBillMyDao)BeanUtil.getBean("dinnerBillMyDao");
	static DinerBillLogService dinerBillLogService=(DinerBillLogService)BeanUtil.getBean("dinerBillLogService");
	static DinerBillOnlineBillInfoService dinerBillOnlineBillInfoService=(DinerBillOnlineBillInfoService)BeanUtil.getBean("dinerBillOnlineBillInfoService");
	static BranchTableOnlineBillRelationService branchTableOnlineBillRelationService=(BranchTableOnlineBillRelationService)BeanUtil.getBean("branchTableOnlineBillRelationService");
	static BranchMaterialService branchMaterialService=(BranchMaterialService)BeanUtil.getBean("branchMaterialService");
	static RestErrorService restErrorService=(RestErrorService)BeanUtil.getBean("restErrorService");
	private  static Logger  logger = LoggerFactory.getLogger(DinnerBillLocalService.class);
	
	/**
	 * 执行远程服务调用 通过本地服务
	 * @param envelope
	 * @return
	 * @throws Exception 
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception{
		// Starting with a fresh result means an unmatched method name yields a default result
		// rather than null, so callers can always read the returned object.
		ServiceResultDone result = new ServiceResultDone();
		// Each branch calls equals on the literal, so a null method matches nothing and falls
		// through to the default result; matches are exact, which is why cuicaiAll and cuicai can
		// sit in either order.
		if ("saveDinnerBill".equals(envelope.getMethod())){//保存账单数据
			result = saveDinnerBill(envelope);
		}else if("prePay".equals(envelope.getMethod())){//预结账
			result = prePay(envelope);
		}else if("searchDinnerBills".equals(envelope.getMethod())){//查询账单
			result = searchDinnerBills(envelope);
		}else if("searchDinnerBillLogs".equals(envelope.getMethod())){
			result = searchDinnerBillLogs(envelope);//查询账单日志
		}else if("findBillDishesByBillId".equals(envelope.getMethod())){//根据billId获取账单菜品明细数据
			result = findBillDishesByBillId(envelope);
		}else if("kaitaiSave".equals(envelope.getMethod())){//开台
			result = kaitaiSave(envelope);
		}else if("kaitaiEdit".equals(envelope.getMethod())){//开台编辑
			result = kaitaiEdit(envelope);
		}else if("findTableBillRelationStatus".equals(envelope.getMethod())){//查询桌态信息
			result = findTableBillRelationStatus(envelope);
		}else if("findDinerBillByBillId".equals(envelope.getMethod())){//根据ID获取账单信息
			result = findDinerBillByBillId(envelope);
		}else if("jiacai".equals(envelope.getMethod())){//加菜
			result = jiacai(envelope);
		}else if("editDinnerBillDisheSet".equals(envelope.getMethod())){//编辑单品信息
			result = editDinnerBillDisheSet(envelope);
		}else if("deleteBillDish".equals(envelope.getMethod())){//删除菜品
			result = deleteBillDish(envelope);
		}else if("xiadan".equals(envelope.getMethod())){//下单
			result = xiadan(envelope);
		}else if("getNeedMoney".equals(envelope.getMethod())){//获取应收金额
			result = getNeedMoney(envelope);
		}else if("refreshDeductionNeedMoney".equals(envelope.getMethod())){//刷新抹零的应收金额
			result = refreshDeductionNeedMoney(envelope);
		}else if("refreshCashNeedMoney".equals(envelope.getMethod())){//刷新折扣的应收金额 
			result = refreshCashNeedMoney(envelope);
		}else if("savePaymentInfo".equals(envelope.getMethod())){//保存支付信息
			result = savePaymentInfo(envelope);
		}else if("saveMemberPaymentInfo".equals(envelope.getMethod())){//保存会员支付信息
			result = saveMemberPaymentInfo(envelope);
		}else if("updateMemberPaymentInfo".equals(envelope.getMethod())){//更新会员支付信息
			result = updateMemberPaymentInfo(envelope);
		}else if("deleteMemberPaymentInfo".equals(envelope.getMethod())){//删除会员支付信息
			result = deleteMemberPaymentInfo(envelope);
		}else if("saveMemberCoupon".equals(envelope.getMethod())){//使用会员优惠卷
			result = saveMemberCoupon(envelope);
		}else if("deleteMemberCoupon".equals(envelope.getMethod())){//删除使用的会员优惠
			result = deleteMemberCoupon(envelope);
		}else if("findDinerBillAndPaymentsByBillId".equals(envelope.getMethod())){//根据ID查找账单信息  和付款信息
			result = findDinerBillAndPaymentsByBillId(envelope);
		}else if("qingtai".equals(envelope.getMethod())){//清台
			result = qingtai(envelope);
		}else if("zengcai".equals(envelope.getMethod())){//赠菜
			result = zengcai(envelope);
		}else if("changDishCount".equals(envelope.getMethod())){//修改菜品数量 
			result = changDishCount(envelope);
		}else if("dishNotes".equals(envelope.getMethod())){//菜品备注 
			result = dishNotes(envelope);
		}else if("dishNotesTaste".equals(envelope.getMethod())){//菜品做法 口味
			result = dishNotesTaste(envelope);
		}else if("cuicaiAll".equals(envelope.getMethod())){//催菜
			result = cuicaiAll(envelope);
		}else if("cuicai".equals(envelope.getMethod())){//菜品催菜
			result = cuicai(envelope);
		}else if("findNotes".equals(envelope.getMethod())){//获取菜品注释
			result = findNotes(envelope);
		}else if("huacai".equals(envelope.getMethod())){//账单菜品划菜
			result = huacai(envelope);
		}else if("tuicai".equals(envelope.getMethod())){//账单菜品退菜
			result = tuicai(envelope);
		}else if("cancelDish".equals(envelope.getMethod())){//全单退菜或退菜
			result = cancelDish(envelope);
		}else if("chedan".equals(envelope.getMethod())){//撤单
			result = chedan(envelope);
		}else if("miandan".equals(envelope.getMethod())){//免单
			result = miandan(envelope);
		}else if("saveCashDiscount".equals(envelope.getMethod())){//保存折扣信息
			result = saveCashDiscount(envelope);
		}else if("saveDrawBill".equals(envelope.getMethod())){//抹零折扣信息
			result = saveDrawBill(envelope);
		}else if("openInvoice".equals(envelope.getMethod())){//开发票
			result = openInvoice(envelope);
		}else if("saveNotes".equals(envelope.getMethod())){//保存备注
			result = saveNotes(envelope);
		}else if("zhuantai".equals(envelope.getMethod())){//转台 
			result = zhuantai(envelope);
		}else if("bingtai".equals(envelope.getMethod())){//并台
			result = bingtai(envelope);
		}else if("saveEatPlaceType".equals(envelope.getMethod())){//保存就餐方式
			result = saveEatPlaceType(envelope);
		}else if("guadan".equals(envelope.getMethod())){//挂单
			result = guadan(envelope);
		}else if("jiegua".equals(envelope.getMethod())){//解挂
			result = jiegua(envelope);
		}else if("paihao".equals(envelope.getMethod())){//排号
			result = paihao(envelope);
		}else if("saveTakeoutInfo".equals(envelope.getMethod())){//保存外卖信息
			result = saveTakeoutInfo(envelope);
		}else if("takeoutSend".equals(envelope.getMethod())){//外卖开始配送
			result = takeoutSend(envelope);
		}else if("printTakeoutSend".equals(envelope.getMethod())){//打印外卖
			result = printTakeoutSend(envelope);
		}else if("fanjiezhang".equals(envelope.getMethod())){//反结账
			result = fanjiezhang(envelope);
		}else if("findCreditBills".equals(envelope.getMethod())){//查询挂帐账单
			result = findCreditBills(envelope);
		}else if("moling".equals(envelope.getMethod())){//抹零
			result = moling(envelope);
		}else if("creditPay".equals(envelope.getMethod())){//挂帐付款
			result = creditPay(envelope);
		}else if("markUnusual".equals(envelope.getMethod())){//标注异常
			result = markUnusual(envelope);
		}else if("deleteTradeNo".equals(envelope.getMethod())){//删除二维码交易
			result = deleteTradeNo(envelope);
		}else if("getTradeNo".equals(envelope.getMethod())){//获取二维码交易号
			result = getTradeNo(envelope);
		}else if("getScanPay".equals(envelope.getMethod())){//扫码支付
			result = getScanPay(envelope);
		}else if("getScanPayResultFromLft".equals(envelope.getMethod())){//连拓富扫码结果
			result = getScanPayResultFromLft(envelope);
		}else if("getScanPayResult".equals(envelope.getMethod())){//扫码结果
			result = getScanPayResult(envelope);
		}else if("refundWithLiantuofu".equals(envelope.getMethod())){//连拓富退款
			result = refundWithLiantuofu(envelope);
		}else if("calDinerBill".equals(envelope.getMethod())){//重算账单
			result = calDinerBill(envelope);
		}else if("findByParentBdIdAndReplace".equals(envelope.getMethod())){
			result = findByParentBdIdAndReplace(envelope);
		}else if("handOnlinePayException".equals(envelope.getMethod())){//处理线上支付异常
			result = handOnlinePayException(envelope);
		}else if("huacaiByKitchen".equals(envelope.getMethod())){//按库房划菜
			result = huacaiByKitchen(envelope);
		}else if("huacaiByCode".equals(envelope.getMethod())){//根据菜品码划菜
			result = huacaiByCode(envelope);
		}else if("findBillDishesByBdId".equals(envelope.getMethod())){//根据bdId查找账单菜品
			result = findBillDishesByBdId(envelope);
		}else if("findAllBillHuacaiStatus".equals(envelope.getMethod())){//查找所有账单桌子的划菜状态
			result = findAllBillHuacaiStatus(envelope);
		}else if("findAllDinneringBillDishes".equals(envelope.getMethod())){//获取所有就餐中账单的所有菜品
			result = findAllDinneringBillDishes(envelope);
		}else if("findAllBillHuacaiStatusByBillId".equals(envelope.getMethod())){//查找账单桌子的划菜状态
			result = findAllBillHuacaiStatusByBillId(envelope); 
		}else if("getAllCountByWaiting".equals(envelope.getMethod())){ //获取后厨在排队打印的账单
			result = getAllCountByWaiting(envelope);
		}else if("findBranchRestOnlineBillsByTypeAndStatus".equals(envelope.getMethod())){//获取线上外卖订单
			result = findBranchRestOnlineBillsByTypeAndStatus(envelope);
		}else if("findMtOnlineBills".equals(envelope.getMethod())){//获取美团线上订单
			result = findMtOnlineBills(envelope);
		}else if("findElemeOnlineBills".equals(envelope.getMethod())){//获取饿了么线上订单
			result = findElemeOnlineBills(envelope);
		}else if("findBranchRestYudianOnlineBills".equals(envelope.getMethod())){//获取线上点餐订单
			result = findBranchRestYudianOnlineBills(envelope);
		}else if("findOnlineBillByObId".equals(envelope.getMethod())){//查询线上订单
			result = findOnlineBillByObId(envelope);
		}else if("getSaomaStatus".equals(envelope.getMethod())){//获取扫码状态
			result = getSaomaStatus(envelope);
		}else if("setSaomaStatus".equals(envelope.getMethod())){//设置扫码状态
			result = setSaomaStatus(envelope);
		}else if("getSelfOrderDesc".equals(envelope.getMethod())){//获取网络点餐提示信息
			result = getSelfOrderDesc(envelope);
		}else if("setSelfOrderPlaceCode".equals(envelope.getMethod())){
			result = setSelfOrderPlaceCode(envelope);
		}else if("openTable".equals(envelope.getMethod())){//开台
			result = openTable(envelope);
		}else if("receive".equals(envelope.getMethod())){//接单
			result = receive(envelope);
		}else if("saveOnlineBill".equals(envelope.getMethod())){//保存线上单信息
			result = saveOnlineBill(envelope);
		}else if("reject".equals(envelope.getMethod())){//拒接订单
			result = reject(envelope);
		}else if("findByObId".equals(envelope.getMethod())){
			result = findByObId(envelope);
		}else if("findByOnlineBillId".equals(envelope.getMethod())){//线上订单查询
			result = findByOnlineBillId(envelope);
		}else if("findDayIncomeReport".equals(envelope.getMethod())){//营业报表查询
			result = findDayIncomeReport(envelope);
		}else if("getStatPaymentByDay".equals(envelope.getMethod())){//支付类型统计查询
			result = getStatPaymentByDay(envelope);
		}else if("salesByDishCategory".equals(envelope.getMethod())){//菜品分类销售统计
			result = salesByDishCategory(envelope);
		}else if("getSalesByDish".equals(envelope.getMethod())){//菜品销售明细查询
			result = getSalesByDish(envelope);
		}else if("salesCommissionSeq".equals(envelope.getMethod())){//提成查询
			result = salesCommissionSeq(envelope);
		}else if("waiterSalesCommission".equals(envelope.getMethod())){//服务员销售提成查询
			result = waiterSalesCommission(envelope);
		}else if("findTodayCostStat".equals(envelope.getMethod())){//获取当日费用统计
			result = findTodayCostStat(envelope);
		}else if("findTableOnlineBillRelationStatus".equals(envelope.getMethod())){//线上订单 -- 查询桌态信息
			result = findTableOnlineBillRelationStatus(envelope);
		}else if("printOnlineBill".equals(envelope.getMethod())){//线上订单 -- 线上打印
			result = printOnlineBill(envelope);
		}else if("printOnlineBillYudian".equals(envelope.getMethod())){//线上对账账单 -- 线上打印
			result = printOnlineBillYudian(envelope);
		}else if("printOnlineBillYudianAll".equals(envelope.getMethod())){//线上所有对账账单 -- 线上打印
			result = printOnlineBillYudianAll(envelope);
		}else if("printOnlineBillYudianSummary".equals(envelope.getMethod())){//线上汇总账单 -- 线上打印
			result = printOnlineBillYudianSummary(envelope);
		}else if ("callNoOp".equals(envelope.getMethod())){//心跳
			result = callNoOp(envelope);
		}else if ("findTodayBillStat".equals(envelope.getMethod())){//查询当日账单概况
			result = findTodayBillStat(envelope);
		}
		// Exceptions that a handler does not catch itself, such as parse errors outside its try
		// block, pass straight through because this method declares throws Exception.
		return result;
	}
	
	/**
	 * 获取后厨等待中账单的数量
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone getAllCountByWaiting(Envelope envelope){
		// The branch id comes from the envelope itself, not its JSON content, so this handler
		// needs no content at all.
		int branchRestId = envelope.getBranchRestId(); 
		ServiceResultDone result = new ServiceResultDone();
		try{
			int count = dinerBillService.getAllCountByWaiting(branchRestId);
			// On success the waiting count is the only thing put in the result; the status is left
			// at whatever a new ServiceResultDone starts with.
			result.setData(count);
		}catch(Exception e){
			// A failure is only printed, and the result goes back without data having been set, so
			// the caller can tell a failure only by the absent data.
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 按类型和状态查看线上订单
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone findBranchRestOnlineBillsByTypeAndStatus(Envelope envelope){
		// Reads filters and paging from the content, fetches one page of online bills for the
		// branch, and reports a null page as a connection error.
		int branchRestId = envelope.getBranchRestId(); 
		// Content is parsed into a plain map with JsonMapper's non-empty mapper; the three text
		// filters below are optional, but the paging keys are read unconditionally.
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 
		//线上订单的状态
		String onlineBillStatus = "";  
		if(reveiveData.get("onlineBillStatus") != null){
			onlineBillStatus = reveiveData.get("onlineBillStatus").toString();
		}   
		//查询的关键字信息
		String keywords = "";
		if(reveiveData.get("keywords") != null){
			keywords = reveiveData.get("keywords").toString();
		}
		//时间参数
		String timeType = ""; 
		if(reveiveData.get("timeType") != null){
			timeType = reveiveData.get("timeType").toString();
		}  
		//页数  一页的数量
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
		// The key read here is pagzSize as it stands, while findMtOnlineBills and
		// findElemeOnlineBills read pageSize, so clients must send the key each method expects.
		int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());
		ServiceResultDone result = new ServiceResultDone();
		try{
			// The page is stored before it is checked, so a null page leaves null data alongside
			// the error status set just below.
			PagePO page = dinerBillService.findBranchRestOnlineBillsByTypeAndStatus(branchRestId, onlineBillStatus,keywords,timeType,pageNumber,pagzSize);
			result.setData(page);
			// A null page is treated as a lost connection: the status becomes CONNECT_ERROR and
			// the message asks the user to check the network.
			if(page == null){
				result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
				result.setMessage("网络异常！请检查网络！");
			}
		}catch(Exception e){
			// An exception from the service call is only printed, and the result returns with
			// nothing set, so the caller sees neither data nor the connection-error status.
			e.printStackTrace();
		}
		return result;
	 
	}
	
	/**
	 * 查看美团线上订单
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone findMtOnlineBills(Envelope envelope){
		int branchRestId = envelope.getBranchRestId(); 
		// This handler parses with fastjson instead of JsonMapper; the unchecked cast to a
		// String-keyed map relies on the content being a JSON object.
		Map<String, Object> reveiveData = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);   
		// pageNumber and pageSize are required and parsed before the try block, so a missing or
		// non-integer value escapes to the caller, while keywords alone is optional. For example
		// {"pageNumber":1,"pageSize":10,"keywords":"A12"} requests the first ten matches for A12.
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
		int pageSize = Integer.parseInt(reveiveData.get("pageSize").toString());
		String keywords = ""; 
		if(reveiveData.get("keywords") != null){
			keywords = reveiveData.get("keywords").toString();
		}
		ServiceResultDone result = new ServiceResultDone();
		try{
			// Only the branch, keyword and paging values are forwarded; unlike the typed search
			// above, there is no status or time filter.
			PagePO page = dinerBillService.findMtOnlineBills(branchRestId, keywords, pageNumber, pageSize);
			result.setData(page);
			// Same null-page rule as the other online-order lookups: null data with CONNECT_ERROR
			// and a check-network message.
			if(page == null){
				result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
				result.setMessage("网络异常！请检查网络！");
			}
		}catch(Exception e){
			// Errors from the lookup are printed and swallowed, and the result is returned as
			// first created.
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查看饿了么线上订单
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone findElemeOnlineBills(Envelope envelope){
		int branchRestId = envelope.getBranchRestId(); 
		// Parsing and the required paging keys match findMtOnlineBills exactly; only the service
		// method called below differs.
		Map<String, Object> reveiveData = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);   
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
		int pageSize = Integer.parseInt(reveiveData.get("pageSize").toString());
		String keywords = ""; 
		if(reveiveData.get("keywords") != null){
			keywords = reveiveData.get("keywords").toString();
		}
		ServiceResultDone result = new ServiceResultDone();
		try{
			// Keywords default to the empty string when absent, so a request without keywords
			// passes an empty string rather than null to the service.
			PagePO page = dinerBillService.findElemeOnlineBills(branchRestId, keywords, pageNumber, pageSize);
			result.setData(page);
			// A null page again maps to CONNECT_ERROR with the check-network message, while the
			// page data stays null.
			if(page == null){
				result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
				result.setMessage("网络异常！请检查网络！");
			}
		}catch(Exception e){
			// As in the other handlers, a thrown exception is printed and the untouched result is
			// returned, so the caller sees no status change.
			e.printStackTrace();
		}
		return result;
	}
	
}
