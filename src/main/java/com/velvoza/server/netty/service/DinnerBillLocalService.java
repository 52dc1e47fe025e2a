/*
 * Routes requests arriving as an Envelope to the bill, table, payment and online-order services by
 * matching the envelope's method string, and returns each outcome wrapped in a ServiceResultDone.
 * Service beans are looked up once into static fields when the class initializes, and every
 * handler is a static method that reads the branch id from the envelope and its arguments from the
 * envelope's JSON content. The dispatcher excute is the single entry point. The handlers cover
 * online bills (fetch by obId, open table, receive, save, reject, print; afterwards the relation
 * rows for the obId are rewritten so their status follows the bill), per-branch settings keyed by
 * branchRestId, bill and bill-log searches, table status, ordering and dish edits, payments, member
 * and coupon operations, settling, pre-settlement slips, clearing tables, gifting, urging and
 * returning dishes, huacai (marking bill dishes SERVED), transfers, credit, scan pay and reports.
 * On success some handlers also print through PrinterService, send a sign-700 Envelope through
 * TransportServer so other terminals refresh, and queue a bill log on PriorityExecutor; a few run
 * hand-built SQL through DataBaseUtil. Most handlers catch exceptions from the service call and
 * return an ERROR status or a partly filled result, while parsing failures that happen before
 * their try blocks reach the caller.
 */
package com.velvoza.server.netty.service;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.Employee;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.SaleSDishSeqVO;
import com.zalroren.libUtil.vo.SaleSVO;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.libUtil.vo.WaiterSaleVO;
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
import com.zalroren.service.pojo.BingtaiResponsePO;
import com.zalroren.service.pojo.CuicaiResponsePO;
import com.zalroren.service.pojo.InvoiceReqPO;
import com.zalroren.service.pojo.JiezhangResponsePO;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.zalroren.service.pojo.SetDishePO;
import com.zalroren.service.pojo.TuicaiResponsePO;
import com.zalroren.service.pojo.XiadanResponsePO;
import com.zalroren.service.pojo.ZhuancaiResponsePO;
import com.zalroren.service.pojo.ZhuantaiResponsePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.entity.ClientDinerBillDishe;
import com.velvoza.server.netty.service.common.BroadcastConstants;
import com.velvoza.server.netty.entity.TableBillHuacaiStatus;
import com.velvoza.server.netty.transport.TransportServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;

/**
 * 大账单服务（账单部分接口、账单菜肴相关service）。Holds no instance state: all collaborators and
 * all handlers are static, so callers use the class name and no instance is needed.
 */
@SuppressWarnings({""})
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

    /**
     * A search key the terminal left empty is left out of its message and reads as "". pageNumber and
     * pageSize arrive as text or numbers and are parsed to int, so "2" becomes 2.
     */
    public static ServiceResultDone findBranchRestYudianOnlineBills(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        // 解析接受数据
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String searchStartDay = Objects.toString(reveiveData.get("searchStartDay"), "");
        String searchEndDay= Objects.toString(reveiveData.get("searchEndDay"), "");
        String searchTime= Objects.toString(reveiveData.get("searchTime"), "");
        String searchTableNo= Objects.toString(reveiveData.get("searchTableNo"), "");
        String orderType= Objects.toString(reveiveData.get("orderType"), "");
        int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
        int pageSize = Integer.parseInt(reveiveData.get("pageSize").toString());
        ServiceResultDone result = new ServiceResultDone();
        try {
            PagePO page = dinerBillService.findBranchRestYudianOnlineBills(branchRestId,searchStartDay, searchEndDay,searchTime,searchTableNo,orderType,pageNumber,pageSize);
            // A null page is taken as a failed connection, and the handler reports CONNECT_ERROR
            // with a network message.
            if (page == null) {
                result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
                result.setMessage("网络异常！请检查网络！");
            }
            result.setData(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parsing happens inside the try block, so malformed content and lookup failures both come
     * back as CONNECT_ERROR.
     */
    public static ServiceResultDone findOnlineBillByObId(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String obId = (String)reveiveData.get("obId");
            OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
            result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            result.setData(onlineBillPO);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
        }
        return result;
    }

    /**
     * The envelope content is never read. The branch id alone selects the value, and the status is
     * always SUCCESS.
     */
    public static ServiceResultDone getSaomaStatus(Envelope envelope) {
        String status = dinerBillService.getSaomaStatus(envelope.getBranchRestId());
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(status);
        return result;
    }

    /**
     * The "status" value is cast to String, so a non-string JSON value throws ClassCastException.
     * The service's return string is passed back as data, with SUCCESS always set.
     */
    public static ServiceResultDone setSaomaStatus(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String status = (String)reveiveData.get("status");
        String resultR = dinerBillService.setSaomaStatus(envelope.getBranchRestId(),status);
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(resultR);
        return result;
    }

    /**
     * The content is parsed, but the map is not used; only branchRestId drives the lookup.
     */
    public static ServiceResultDone getSelfOrderDesc(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String resultR = dinerBillService.getSelfOrderDesc(envelope.getBranchRestId());
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(resultR);
        return result;
    }

    /**
     * The "newCode" value is cast to String and passed with the branch id. Whatever string the
     * service returns becomes the data, and the status is always SUCCESS.
     */
    public static ServiceResultDone setSelfOrderPlaceCode(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String newCode = (String)reveiveData.get("newCode");
        String resultR = dinerBillService.setSelfOrderPlaceCode(envelope.getBranchRestId(),newCode);
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(resultR);
        return result;
    }

    /**
     * The bill is loaded by obId and then handed whole to openTableFromCloud. Status and message
     * are always forwarded, but data is copied only when the status is SUCCESS.
     */
    public static ServiceResultDone openTable(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = (String)reveiveData.get("obId");
        OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
        ResultVo resultVo = dinerBillService.openTableFromCloud(onlineBillPO);
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());
        if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
            result.setData(resultVo.getData());
        }
        return result;
    }

    /**
     * Steps run in a fixed order: check the bill status, check dish stock, call the receive
     * service, then stamp the bill and print. The employee is loaded up front because their name
     * is written onto the bill after a successful receive.
     */
    public static ServiceResultDone receive(Envelope envelope) {
        String empId = envelope.getLoginEmpId();
        Employee employee = employeeService.loadOne(empId);
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = (String)reveiveData.get("obId");

        // peopleNum replaces the bill's count only when the key is present. The cast expects an
        // Integer value in the parsed map.
        Integer peopleNum = (Integer)reveiveData.get("peopleNum");

        OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
        if(peopleNum != null) {
            onlineBillPO.setPeopleNum(peopleNum);
        }


        ServiceResultDone result = new ServiceResultDone();
        ResultVo resultVo = new ResultVo();
        // Receiving is allowed only for WAITING, CLIENT_ACCEPT, OPENTABLE and PAID. Any other
        // status is refused with LOGIC_ERROR. Before refusing, every relation row for this obId is
        // given the bill's current status and the envelope's branch id, so the rows match the
        // bill.
        if(!OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.PAID.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
            List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
            if(ls!=null && ls.size()>0) {
                for (BranchTableOnlineBillRelation e : ls) {
                    e.setOnlineBillStatus(onlineBillPO.getOnlineBillStatus());
                    e.setBranchRestId(envelope.getBranchRestId());
                    branchTableOnlineBillRelationService.save(e);
                }
            }
            resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
            resultVo.setMessage("此自助单状态为 " + OnlineBillStatusEnum.getTDesc(onlineBillPO.getOnlineBillStatus()) + ",因此无法接单！");
            result.setStatusCode(resultVo.getStatusCode());
            result.setMessage(resultVo.getMessage());
            result.setData(resultVo.getData());
            return result;
        }
        // details is kept as a raw JSON string, because the receive service takes it in that form.
        // The stock check runs only when the string is non-empty.
        String dishDetails = reveiveData.get("details")!=null?reveiveData.get("details").toString():null;
        if (StringUtils.isNotEmpty(dishDetails)) {
            List<OnlineBillDishePO> onlineBillDishePOs = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                // Reading into List.class makes each JSON object a LinkedHashMap element. Such
                // elements go through the second branch, and elements that are already
                // OnlineBillDishePO go through the first. Both branches run the same check.
                onlineBillDishePOs = objectMapper.readValue(dishDetails, List.class);
                for (int i = 0; i < onlineBillDishePOs.size(); i++) {
                    Object o = onlineBillDishePOs.get(i);
                    if (o instanceof OnlineBillDishePO) {
                        OnlineBillDishePO e = (OnlineBillDishePO) o;
                        DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(e.getDishId());
                        // A dish with no estimate row is not checked. If the row exists with a
                        // null num, the dish is refused as sold out. The first refused dish
                        // returns immediately, before any receive call.
                        if (dishesEstimate != null) {
                            Integer hasNum = dishesEstimate.getNum();
                            if (hasNum == null) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "已经沽清");
                                return result;
                            }
                            // A dish is refused when stock is below the requested unitNum. With
                            // num 3 and unitNum 5 it is refused and the message reports 3
                            // remaining; with num 5 and unitNum 5 it passes.
                            if (hasNum != null && hasNum < e.getUnitNum()) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "数量不足，仅剩余:" + hasNum);
                                return result;
                            }
                        }
                    } else if (o instanceof LinkedHashMap) {
                        // The map is converted to an OnlineBillDishePO so it can be checked with
                        // the same rules as the first branch.
                        OnlineBillDishePO e = MapUtil.mapToBean((LinkedHashMap) o, OnlineBillDishePO.class);
                        DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(e.getDishId());
                        if (dishesEstimate != null) {
                            Integer hasNum = dishesEstimate.getNum();
                            if (hasNum == null) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "已经沽清");
                                return result;
                            }
                            if (hasNum != null && hasNum < e.getUnitNum()) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "数量不足，仅剩余:" + hasNum);
                                return result;
                            }
                        }
                    }
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The FALSE flag and the three null arguments are fixed here. The returned ResultVo
        // decides the final status whether or not printing later succeeds.
        resultVo = dinerBillService.receive(onlineBillPO, dishDetails, TrueFalseEnum.FALSE.getCode(), empId, null,null,null);
        if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
            // On success the data is a DinerBill. Order time and the receiving employee's name are
            // saved before printing, so the printed bill carries them.
            DinerBill dinerBill = (DinerBill) resultVo.getData();
            dinerBill.setOrderTime(new Date());
            dinerBill.setOrderEmployeeName(employee.getName());
            dinerBillService.save(dinerBill);
            // A dine-in bill has a table number. The table is looked up to get the area id and
            // table name the printers route by.
            if(OnlineBillTypeEnum.WX_TANG_SHI.getCode().equals(onlineBillPO.getOnlineBillType())) {
                BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
                String areaId = branchTable.getAreaId();
                String tabName = branchTable.getTabName();
                try {
                    // When the receive added dishes to an existing bill, only dishes still in
                    // UNXIADAN are moved to UNSERVE, time-stamped and collected for printing.
                    // Dishes already sent are left alone, so the kitchen ticket lists just the
                    // additions.
                    if (dinerBill.getIsAddDishes()) {
                        List<DinerBillDishe> unXiadanList = new ArrayList<>();
                        List<DinerBillDishe> dinerBillDishes = dinerBillDisheService.findByBillIdAndDishSetDivIn(dinerBill.getBillId(), new String[]{DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode()});
                        if (dinerBillDishes == null || dinerBillDishes.isEmpty()) {
                            dinerBillDishes = new ArrayList<>();
                        }
                        for (DinerBillDishe e : dinerBillDishes) {
                            if (e.getDishesStatus().equals(DishesStatusEnum.UNXIADAN.getCode())) {
                                e.setDishesStatus(DishesStatusEnum.UNSERVE.getCode());
                                e.setFixedTime(DateProvider.DEFAULT.getDate());
                                dinerBillDisheService.save(e);
                                unXiadanList.add(e);
                            }
                            // Set dishes get their child rows attached, so a printed set can list
                            // its components. This happens whether or not the set was newly moved.
                            if (StringUtils.equals(e.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
                                List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(e.getBdId());
                                e.setDishesSetDishesList(dishesSetDishesList);
                            }
                        }
                        // The bill's dish list is replaced with only the newly moved dishes before
                        // printing, and the true flag passed to printXiadan marks the print as an
                        // add-dishes ticket.
                        dinerBill.setDinerBillDishes(unXiadanList);
                        printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, true, dinerBill.getBillEmployeeName());
                    } else {
                        // A first receive prints the bill as the service returned it, with the
                        // flag false.
                        printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, false, dinerBill.getBillEmployeeName());
                    }
                    printerService.printLable(dinerBill.getBranchRestId(), areaId, dinerBill);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Relation rows for the obId are marked RECEIVING and linked to the new bill
                    // id and branch. A failure here is caught separately from printing failures.
                    List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
                    if (ls != null && ls.size() > 0) {
                        for (BranchTableOnlineBillRelation e : ls) {
                            e.setOnlineBillStatus(OnlineBillStatusEnum.RECEIVING.getCode());
                            e.setBillId(dinerBill.getBillId());
                            e.setBranchRestId(dinerBill.getBranchRestId());
                            branchTableOnlineBillRelationService.save(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(OnlineBillTypeEnum.WX_ZI_TI.getCode().equals(onlineBillPO.getOnlineBillType())) {
                try {
                    printerService.printXiadan(dinerBill.getBranchRestId(), AreaTypeEnum.KUAICAN.getCode(), "", dinerBill, false, dinerBill.getBillEmployeeName());
                    printerService.printLable(dinerBill.getBranchRestId(), AreaTypeEnum.KUAICAN.getCode(), dinerBill);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (PrinterException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PrinterConnectException e) {
                    e.printStackTrace();
                }
            }
        }

        // The response mirrors the receive service's ResultVo, including its failure status and
        // message when the receive was not successful.
        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());
        result.setData(resultVo.getData());
        return result;
    }

    /**
     * The accepted statuses here are WAITING, CLIENT_ACCEPT and OPENTABLE; unlike receive, PAID is
     * refused. On refusal the relation rows get only the bill's status, not the branch id. The
     * loaded employee is not used afterward.
     */
    public static ServiceResultDone saveOnlineBill(Envelope envelope) {
        String empId = envelope.getLoginEmpId();
        employeeService.loadOne(empId);
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = (String)reveiveData.get("obId");
        OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
        ResultVo resultVo = new ResultVo();
        if(!OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
            List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
            if(ls!=null && ls.size()>0) {
                for (BranchTableOnlineBillRelation e : ls) {
                    e.setOnlineBillStatus(onlineBillPO.getOnlineBillStatus());
                    branchTableOnlineBillRelationService.save(e);
                }
            }
            resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
            resultVo.setMessage("此自助单状态为 " + OnlineBillStatusEnum.getTDesc(onlineBillPO.getOnlineBillStatus()) + ",因此无法接单！");
        } else {
            String dishDetails = reveiveData.get("details")!=null?reveiveData.get("details").toString():null;
            // Only on an accepted status is details read and passed with the bill to the save
            // service.
            resultVo = dinerBillService.saveOnlineBill(onlineBillPO, dishDetails);
        }

        // Only status and message are returned; the service's data is not copied into the
        // response.
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());
        return result;
    }

    /**
     * obId and reaId are both required, because toString is called on each outside the try block.
     * When the reject succeeds, every relation row for the obId is set to REFUSED, and this
     * method sets no status code of its own on that path.
     */
    public static ServiceResultDone reject(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = reveiveData.get("obId").toString();
        String reaId = reveiveData.get("reaId").toString();
        ServiceResultDone result = new ServiceResultDone();
        try {
            ResultVo resultVo = dinerBillService.reject(obId, reaId);
            if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
                List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
                if (ls != null && ls.size() > 0) {
                    for (BranchTableOnlineBillRelation e : ls) {
                        e.setOnlineBillStatus(OnlineBillStatusEnum.REFUSED.getCode());
                        branchTableOnlineBillRelationService.save(e);
                    }
                }
            } else {
                // When the service does not report SUCCESS, its message is kept but the status
                // becomes CHECK_ERROR.
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage(resultVo.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a relation save failure after a successful reject, is
            // reported as ERROR with a fixed cloud-connection message.
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("云端连接失败 拒单失败！");
        }
        return result;
    }
	
	
	public static ServiceResultDone findByObId(Envelope envelope){
	    Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
	    String obId = reveiveData.get("obId").toString();
	    ServiceResultDone result = new ServiceResultDone();
	    try{
	    	  DinerBill dinerBill=dinerBillService.findByObId(obId);
		     result.setData(dinerBill);
	    }catch(Exception e){
		       e.printStackTrace();
		       result.setStatusCode(StatusCodeEnum.ERROR.getCode());
		       result.setMessage("程序异常！");    
	    }
	   
		return result;
	}
	
	public static ServiceResultDone findByOnlineBillId(Envelope envelope){
	    Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
	    String obId = reveiveData.get("obId").toString();
	    ServiceResultDone result = new ServiceResultDone();
	    try{
	    	  DinerBill dinerBill=dinerBillService.findByOnlineBillId(obId);
		     result.setData(dinerBill);
	    }catch(Exception e){
		       e.printStackTrace();
		       result.setStatusCode(StatusCodeEnum.ERROR.getCode());
		       result.setMessage("程序异常！");    
	    }
	   
		return result;
	}
	
	
	public static ServiceResultDone kaitaiSave(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			result = dinerBillService.kaitaiSave(envelope);
			
			Object o = result.getData();
			if( o instanceof TableBillRelation ){
				TableBillRelation tableBillRelation = (TableBillRelation)result.getData();
				
				Map<String,String> map = new HashMap<>();
				map.put("tabId", tableBillRelation.getTabId());
					
				TransportServer.getInstance().sendMessageToAll(BroadcastConstants.table_status_broad_sign, BroadcastConstants.table_status_broad_sign_method_kaitai, envelope.getTerminalId(), map);
				
				
				
			}  
			
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}
	
	public static ServiceResultDone kaitaiEdit(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			
			result = dinerBillService.kaitaiEdit(envelope);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}
	
	public static ServiceResultDone jiacai(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			
			result = dinerBillService.jiacai(envelope);
			
			if(result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				Envelope envelopeResult = new Envelope();
				envelopeResult.setFromTerminalId(envelope.getTerminalId());
				envelopeResult.setSign(BroadcastConstants.table_status_broad_sign);
				envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method);
				
				Map<String,String> map = new HashMap<>();
				ServiceResultDone resultEnv = new ServiceResultDone();
				DinerBill dinerBill = (DinerBill) result.getData();
				map.put("billId",  dinerBill.getBillId());
				map.put("billType",  dinerBill.getBillType());
				map.put("tabId",  dinerBill.getTabId());
				
				resultEnv.setData(map);
				String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
				envelopeResult.setContent(content);
				TransportServer.getInstance().sendMessageToKitchen(envelopeResult);
				

				final List<DinerBillDishe> dinerBillDishes =(List<DinerBillDishe>) result.getList();
				PriorityExecutor.execLog(new Runnable(){
					@Override
					public void run() {
						if(dinerBillDishes!=null && dinerBillDishes.size() > 0){
							DinerBillDishe dinerBillDishe = dinerBillDishes.get(0);
							String logNotes = new StringBuilder("加菜操作，菜肴名称:").append(dinerBillDishe.getDishesName()).append("，数量：").append(dinerBillDishe.getUnitNum()).toString();
							dinerBillLogService.saveDinerBillLog(envelope.getRestId(),envelope.getBranchRestId(), dinerBill, BillOpTypeEnum.ORDER_DISH, logNotes,envelope.getLoginEmpId());  
						}
					}}
				); 

			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}

	/**
	 * 编辑套餐
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone editDinnerBillDisheSet(Envelope envelope){
		@SuppressWarnings("rawtypes")
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		ServiceResultDone result = new ServiceResultDone();
		
		String billId = (String)params.get("billId");
		String parentBdId = (String)params.get("parentBdId");
		
		List<?> list = (List<?>)params.get("setDishePOs");
		List<SetDishePO> setDishePOs = MapUtil.toClassList(list,SetDishePO.class);
		try {
			dinerBillService.editDinnerBillDisheSet(billId, parentBdId, setDishePOs);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}
	
	

	/**
	 * 退菜
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone deleteBillDish(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
			String bdId = (String)params.get("bdId");
			
			
			result = dinerBillService.deleteBillDish(billId, bdId,envelope.getLoginEmpId());
			
			if(result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				Envelope envelopeResult = new Envelope();
				envelopeResult.setFromTerminalId(envelope.getTerminalId());
				envelopeResult.setSign(BroadcastConstants.table_status_broad_sign);
				envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method);
				
				Map<String,String> map = new HashMap<>();
				ServiceResultDone resultEnv = new ServiceResultDone();
				DinerBill dinerBill = (DinerBill) result.getData();
				map.put("billId",  dinerBill.getBillId());
				map.put("billType",  dinerBill.getBillType());
				map.put("tabId",  dinerBill.getTabId());
				
				resultEnv.setData(map);
				String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
				envelopeResult.setContent(content);
				TransportServer.getInstance().sendMessageToKitchen(envelopeResult);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}
	
	public static ServiceResultDone xiadan(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
		@SuppressWarnings("rawtypes")
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		int branchRestId = envelope.getBranchRestId();
		String empId = envelope.getLoginEmpId();
		Employee employee = employeeService.loadOne(empId);
		String operatorName = employee.getName();
		
		
		String billId = (String)params.get("billId");
		String xiadan_print   = (String)params.get("xiadan_print");
		
		DinerBill dinerBill = dinerBillService.findOne(billId);
		
		if(StringUtils.equals(dinerBill.getBillType(), BillTypeEnum.WAIMAI_BILL.getCode())){
			String sendAddress = (String)params.get("sendAddress");
			String contactName = (String)params.get("contactName");
			String mobile = (String)params.get("mobile");
			String sendTime = (String)params.get("sendTime");
			
			String isSelfPick = (String)params.get("isSelfPick");
			
			String drewbill = (String)params.get("drewbill");
			
			dinerBill.setSendAddress(sendAddress);
			dinerBill.setContactName(contactName);
			dinerBill.setMobile(mobile);
			
			sendTime = new StringBuilder().append(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)).append(" ").append(sendTime).toString();
			
			dinerBill.setSendTime(DateUtil.StringToDate(sendTime, DateStyle.YYYY_MM_DD_HH_MM_SS));
			
			dinerBill.setIsSelfPick(isSelfPick);
			
			if(!StringUtils.isEmpty(drewbill)){
				dinerBill.setIsDrawBill(TrueFalseEnum.TRUE.getCode());
				dinerBill.setCompany(drewbill);
				dinerBill.setDrawBillAmount(dinerBill.getPayableCost());
			}
			
			
		}
		
		try {
			result = dinerBillService.xiadan(dinerBill,empId);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		if(StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode()) 
				&& StringUtils.equals(xiadan_print, TrueFalseEnum.TRUE.getCode())){
			XiadanResponsePO xiadanResponsePO = (XiadanResponsePO) result.getPrintData();
			String areaId = xiadanResponsePO.getAreaId();
			String tabName = xiadanResponsePO.getTabName();
			DinerBill resDinerBill = xiadanResponsePO.getDinerBill();
			boolean isAddDishes = xiadanResponsePO.getIsAddDishes();
			
			try {
				printerService.printXiadan(branchRestId, areaId, tabName, resDinerBill, isAddDishes, operatorName);
				
				printerService.printLable(branchRestId, areaId, resDinerBill);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public static ServiceResultDone savePaymentInfo(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
		try {
			String loginEmpId = envelope.getLoginEmpId();
			
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
			String cptId = (String)params.get("cptId");
			String money = (String)params.get("money");

			
			
			String credit_member_name = (String)params.get("credit_member_name");
			String credit_member_mobile = (String)params.get("credit_member_mobile");
			DinerBill dinerBill = dinerBillService.findOne(billId);
			
			result = dinerBillService.savePaymentInfo(dinerBill, cptId, money, credit_member_name, credit_member_mobile,loginEmpId,null);
			
			List<DinerBillPayment> list =  dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId);
			result.setList(list);
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}
	
	/**
	 * 获取需要支付的金额
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone getNeedMoney(Envelope envelope){
		@SuppressWarnings("rawtypes")
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mcCardIsCanMemberPrice = (String)params.get("mcCardIsCanMemberPrice");
		String billId = (String)params.get("billId");
		String mcDiscountId = (String)params.get("mcDiscountId");
		DinerBill dinerBill = dinerBillService.findOne(billId);
		
			
		if(!StringUtils.isEmpty(mcDiscountId)){
			CashDiscount cashDiscount = cashDiscountService.loadOne(mcDiscountId);
			if(cashDiscount != null){
				dinerBill.setCcdId(mcDiscountId);
				dinerBill.setDiscountName(cashDiscount.getDiscountName());
			}
		}
		dinerBill.setIsCanMemberPrice(mcCardIsCanMemberPrice);
		dinerBillService.calculatorDinerBill(dinerBill, false); 
		
		ServiceResultDone result = new ServiceResultDone();
		result.setData(BigDecimalUtil.format(dinerBill.getNeedMoney()).toString());
		
		return result;
	}
	
	/**
	 * 刷新抵扣后的应付金额
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone refreshDeductionNeedMoney(Envelope envelope){
		@SuppressWarnings("rawtypes")
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String billId = (String)params.get("billId");
		String needMoney = (String)params.get("needMoney");
		String daId = (String)params.get("daId");
		String deductionNumStr = (String)params.get("deductionNum");

		String resultNeedMoney = dinerBillService.refreshDeductionNeedMoney(billId,needMoney,daId,deductionNumStr);
		ServiceResultDone result = new ServiceResultDone();
		result.setData(resultNeedMoney);
		
		return result;
	}
	
	/**
	 * 刷新抵用券后的应付金额
	 */
	public static ServiceResultDone refreshCashNeedMoney(Envelope envelope){
		@SuppressWarnings("rawtypes")
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String billId = (String)params.get("billId");
		String needMoney = (String)params.get("needMoney");
		String mdvId = (String)params.get("mdvId");
		String voucherType = (String)params.get("voucherType");
		
		String achievePrice = (String)params.get("achievePrice");
		String exchangePrice = (String)params.get("exchangePrice");

		String resultNeedMoney = dinerBillService.refreshCashNeedMoney(billId,needMoney,mdvId,voucherType,achievePrice,exchangePrice);
		ServiceResultDone result = new ServiceResultDone();
		result.setData(resultNeedMoney);
		
		return result;
	}
	
	/**
	 * 保存会员抵扣支付信息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone saveMemberPaymentInfo(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
		try {
			String loginEmpId = envelope.getLoginEmpId();
			
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
			String cptId = (String)params.get("cptId");
			String mbId = (String)params.get("mbId");
			String mcId= (String)params.get("mcId");
			String mcclassId= (String)params.get("mcclassId");
			String memberCardType= (String)params.get("memberCardType");
			
			String mcCardIsCanIntegral= (String)params.get("mcCardIsCanIntegral");
			String mcCardIsCanMemberPrice= (String)params.get("mcCardIsCanMemberPrice");
			String cardNo= (String)params.get("cardNo");
			String mobile= (String)params.get("mobile");
			String memberIntegral= (String)params.get("memberIntegral");
			
			BigDecimal money = new BigDecimal((String) params.get("money"));
			BigDecimal giveMoney = new BigDecimal((String) params.get("giveMoney"));
			
			String mcDiscountId = (String)params.get("mcDiscountId");
			Integer crmDiscount = (Integer)params.get("crmDiscount");
			String childCptId = (String)params.get("childCptId");
			
			DinerBill dinerBill = dinerBillService.findOne(billId);
			
			result = dinerBillService.saveMemberPaymentInfo(dinerBill,cptId,mbId,mcId,mcclassId,
					mcCardIsCanIntegral,mcCardIsCanMemberPrice,cardNo,memberIntegral,mcDiscountId,
					crmDiscount,money, giveMoney,loginEmpId,childCptId,mobile,memberCardType);
			
			List<DinerBillPayment> list =  dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId);
			result.setList(list);
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
		return result;
	}
	
	
	/**
	 * 更新会员支付信息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone updateMemberPaymentInfo(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
			String cptId = (String)params.get("cptId");
			BigDecimal membercardCost = new BigDecimal((String) params.get("membercardCost"));
			
			result = dinerBillService.updateMemberPaymentInfo(billId,cptId,membercardCost);
			
		return result;
	}
	
	
	
	/**
	 * 取消会员支付信息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone deleteMemberPaymentInfo(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
			String cptId = (String)params.get("cptId");
			
			DinerBill dinerBill = dinerBillService.findOne(billId);
			
			dinerBillService.saveCancelDeduction(dinerBill);
			dinerBillService.saveCancelCash(dinerBill, false);
			
			result = dinerBillService.deleteMemberPaymentInfo(dinerBill, cptId,true);
			result.setData(dinerBill);
			
			List<DinerBillPayment> list =  dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId);
			result.setList(list);
			
		return result;
	}
	
	/**
	 * 保存优惠券
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone saveMemberCoupon(Envelope envelope){
		
		ServiceResultDone result = new ServiceResultDone();
		
		try {
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
			Integer mcoId = (Integer)params.get("mcoId");
			
			String couponType = (String)params.get("couponType");
			BigDecimal couponNumber = new BigDecimal((String) params.get("couponNumber"));
			BigDecimal useCondition = new BigDecimal((String) params.get("useCondition"));
			
			result = dinerBillService.saveMemberCoupon(billId,mcoId,couponType,couponNumber,useCondition);
		
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		
	
		return result;
	}
	/**
	 * 解除优惠券
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone deleteMemberCoupon(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
		try {
			@SuppressWarnings("rawtypes")
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			String billId = (String)params.get("billId");
		
			result = dinerBillService.deleteMemberCoupon(billId);
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
	
		return result;
	}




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
			Map<String, Object> params = JSON.parseObject(envelope.getContent(), Map.class);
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
		
		// A search key the terminal left empty is left out of its message and reads as "".
		String searchStartDay = Objects.toString(reveiveData.get("searchStartDay"), "");
		String searchEndDay =Objects.toString(reveiveData.get("searchEndDay"), "");
		String searchTime = Objects.toString(reveiveData.get("searchTime"), "");
		String orderType= Objects.toString(reveiveData.get("orderType"), "");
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
		
		String searchStartDay = Objects.toString(reveiveData.get("searchStartDay"), "");
		String searchEndDay =Objects.toString(reveiveData.get("searchEndDay"), "");
		String searchTime = Objects.toString(reveiveData.get("searchTime"), "");
		String orderType= Objects.toString(reveiveData.get("orderType"), "");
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

	/**
	 * Settles a bill in a fixed order: settle, optionally print, push to the kitchen, queue a log,
	 * then broadcast call_pay. Only the outcome of jieZhang decides the returned result, because
	 * print failures are caught and leave it unchanged.
	 */
	public static ServiceResultDone saveDinnerBill(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();

		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String isPayPrint = (String) params.get("isPayPrint");
		String isForcePay = (String) params.get("isForcePay");
		boolean isForce = false;
		// The force flag is true only when isForcePay exactly equals the TRUE code; a missing or
		// different value means false.
		if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), isForcePay)) {
			isForce = true;
		}

		String billId = (String) params.get("billId");
		// The bill is not null-checked here. It is passed straight to jieZhang and is only
		// dereferenced in the success branch.
		DinerBill dinerBill = dinerBillService.findOne(billId);
		int branchRestId = envelope.getBranchRestId();
		String empId = envelope.getLoginEmpId();
		// The employee lookup sits outside any try block, so a login id with no employee record
		// throws NullPointerException to the caller before settlement starts.
		Employee employee = employeeService.loadOne(empId);
		String operatorName = employee.getName();// 操作人
		// branchRestName is required, because a missing key fails on toString. printerId, in
		// contrast, may be null.
		String branchRestName = params.get("branchRestName").toString();// 门店名称
		String printerId = (String) params.get("printerId");
		String isFastfoodBillPrint;

		RestMemberCardPO restMemberCardPO = null;
		String restMemberCardPOContent = (String) params.get("restMemberCardPOContent");
		// The literal text "null" is treated the same as an absent value, which leaves
		// restMemberCardPO null for jieZhang.
		if (!StringUtils.isEmpty(restMemberCardPOContent) && !"null".equals(restMemberCardPOContent)) {
			restMemberCardPO = JsonMapper.nonEmptyMapper().fromJson(restMemberCardPOContent, RestMemberCardPO.class);
		}

		try {
			// Any exception during settlement becomes an ERROR status with a generic message. That
			// status skips every print and notification step below.
			result = dinerBillService.jieZhang(envelope.getLoginEmpId(), dinerBill, isForce, restMemberCardPO);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}

		// 调用打印
		if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			// On success, printData must be a JiezhangResponsePO. This cast and the reads that
			// follow are outside any try block, so a different type would escape as
			// ClassCastException.
			JiezhangResponsePO jiezhangResponsePO = (JiezhangResponsePO) result.getPrintData();
			String areaId = jiezhangResponsePO.getAreaId();
			String tabName = jiezhangResponsePO.getTabName();
			// The member fields are read from the bill instance after jieZhang has received it, so
			// they show whatever that object holds at this point.
			String cardNo = dinerBill.getMemberCardNo();
			String balance = dinerBill.getMemberBalance();
			String memberIntegral = dinerBill.getMemberIntegral();

			// 打印结账单
			if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), isPayPrint)) {
				try {
					// Every exception thrown in this block, including a missing
					// isFastfoodBillPrint key, is only printed. The settlement still returns
					// success even when no receipt comes out.
					printerService.printPay(branchRestId, branchRestName, printerId, areaId, tabName, dinerBill, "2",
							operatorName, cardNo, balance, memberIntegral);
					// 如果是快餐单或外卖单且打印所有,需要单独打印小票
					if (StringUtils.equals(dinerBill.getBillType(), BillTypeEnum.KUAICAN_BILL.getCode())
							|| StringUtils.equals(dinerBill.getBillType(), BillTypeEnum.WAIMAI_BILL.getCode())) {
						isFastfoodBillPrint = params.get("isFastfoodBillPrint").toString();
						if (StringUtils.equals(isFastfoodBillPrint, TrueFalseEnum.TRUE.getCode())) {
							// Only DISH and SET rows are loaded. Each SET row gets its child rows,
							// found by its bdId as parent, attached to it, and the loaded list
							// then replaces the dish list on the in-memory bill before printing.
							List<DinerBillDishe> dinerBillDishes = dinerBillDisheService
									.findByBillIdAndDishSetDivIn(billId, new String[] { DishAndSetDivEnum.DISH.getCode(),
											DishAndSetDivEnum.SET.getCode() });
							for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
								if (StringUtils.equals(dinerBillDishe.getDishSetDiv(),
										DishAndSetDivEnum.SET.getCode())) {
									List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService
											.findByParentBdId(dinerBillDishe.getBdId());
									dinerBillDishe.setDishesSetDishesList(dishesSetDishesList);
								}
							}
							dinerBill.setDinerBillDishes(dinerBillDishes);

							boolean isAddDishes = false;
							printerService.printXiadan(branchRestId, areaId, tabName, dinerBill, isAddDishes,
									operatorName);

							printerService.printLable(branchRestId, areaId, dinerBill);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 通知厨房 代码700
			Envelope envelopeResult = new Envelope();
			// Sign 700 with method qingtai goes to the kitchen terminals. The content is a
			// serialized ServiceResultDone whose data map holds billType and billId.
			envelopeResult.setFromTerminalId(envelope.getTerminalId());
			envelopeResult.setSign(BroadcastConstants.table_status_broad_sign); // toKitchen
			envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method_qingtai);

			ServiceResultDone resultEnv = new ServiceResultDone();
			Map<String, String> map = new HashMap<>();
			map.put("billType", dinerBill.getBillType());
			map.put("billId", dinerBill.getBillId());
			resultEnv.setData(map);
			String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
			envelopeResult.setContent(content);
			TransportServer.getInstance().sendMessageToKitchen(envelopeResult);

			// 更新日志
			String loginEmpId = envelope.getLoginEmpId();
			PriorityExecutor.execLog(new Runnable() {
				@Override
				public void run() {
					String logNotes = new StringBuilder("结账操作，账单号:").append(dinerBill.getBillNo()).toString();
					dinerBillLogService.saveDinerBillLog(dinerBill.getRestId(), dinerBill.getBranchRestId(), dinerBill,
							BillOpTypeEnum.SETTLE, logNotes, loginEmpId);
				}
			});

			// The broadcast to all terminal types is the last step and runs only after a
			// successful settlement.
			notifyCashierPay(dinerBill.getBillId());
		}
		return result;
	}

	/**
	 * Broadcasts sign 760, method call_pay, to every terminal type through sendMessageToAllType.
	 * The data map carries only billId, and no sending terminal id is set.
	 */
	public static void notifyCashierPay(String billId) {
		Envelope envelopeResult = new Envelope();
		envelopeResult.setSign(BroadcastConstants.terminal_call_broad_sign); // 收银机 已出单
		envelopeResult.setMethod(BroadcastConstants.terminal_call_broad_sign_pay);
		Map<String, String> map = new HashMap<String, String>();
		ServiceResultDone resultEnv = new ServiceResultDone();
		map.put("billId", billId);
		resultEnv.setData(map);
		String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
		envelopeResult.setContent(content);
		TransportServer.getInstance().sendMessageToAllType(envelopeResult);
	}

	/**
	 * Prints a pre-settlement slip without changing the bill. A missing bill, or one whose status
	 * is SETTLE, CANCEL_BILL or BING_TAI, is rejected with CHECK_ERROR, and the rejection is
	 * recorded through restErrorService.
	 */
	public static ServiceResultDone prePay(Envelope envelope) {
		// 打印预结小票
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);

		String billId = (String) params.get("billId");
		DinerBill dinerBill = dinerBillService.findOne(billId);
		int branchRestId = envelope.getBranchRestId();

		ServiceResultDone result = new ServiceResultDone();
		if (dinerBill == null) {
			result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			result.setMessage("账单状态异常，无法预结");
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null, "账单状态异常，无法预结");
			return result;
		}
		// The status is compared with enumCode.equals(status), so a bill with a null status does
		// not throw and passes this check.
		if (BillStatusEnum.SETTLE.getCode().equals(dinerBill.getBillStatus())
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(dinerBill.getBillStatus())
				|| BillStatusEnum.BING_TAI.getCode().equals(dinerBill.getBillStatus())) {
			result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			result.setMessage("账单状态异常，无法预结");
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null, "账单状态异常，无法预结");
			return result;
		}
		String empId = envelope.getLoginEmpId();
		// The employee is loaded only after the status checks, so a rejected request never needs a
		// valid employee record.
		Employee employee = employeeService.loadOne(empId);
		String operatorName = employee.getName();// 操作人
		String branchRestName = params.get("branchRestName").toString();// 门店名称
		String printerId = (String) params.get("printerId");

		String tabId = dinerBill.getTabId();
		// The area and table name come from the bill's table record. If no table is found, the
		// NullPointerException is caught by the generic Exception branch below.
		BranchTable branchTable = branchTableService.loadOne(tabId);
		try {
			boolean finFlag = printerService.printPrePay(branchRestId, branchRestName, printerId,
					branchTable.getAreaId(), branchTable.getTabName(), dinerBill, "2", operatorName);
			// printPrePay returning false gives CHECK_ERROR. The YUJIE log entry is queued only
			// when printing succeeded.
			if (!finFlag) {
				result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
				result.setMessage("打印失败，没有找到匹配的打印机");
			} else {
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("预结成功");
				// 更新日志
				String loginEmpId = envelope.getLoginEmpId();
				PriorityExecutor.execLog(new Runnable() {
					@Override
					public void run() {
						String logNotes = new StringBuilder("打印预结小票操作，账单号:").append(dinerBill.getBillNo())
								.toString();
						dinerBillLogService.saveDinerBillLog(dinerBill.getRestId(), dinerBill.getBranchRestId(),
								dinerBill, BillOpTypeEnum.YUJIE, logNotes, loginEmpId);
					}
				});
			}
		} catch (PrinterException e) {
			e.printStackTrace();
			// Each catch branch sets the ERROR status, a message and an error record.
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage(new StringBuilder("调用打印失败，PrinterException：").append(e.getMessage()).toString());
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null,
					new StringBuilder("调用打印失败，PrinterException：").append(e.getMessage()).toString());
		} catch (PrinterConnectException e) {
			// A connection failure is recorded with its own message prefix so it can be told apart
			// from other print errors.
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage(new StringBuilder("调用打印失败，PrinterConnectException：").append(e.getMessage()).toString());
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null,
					new StringBuilder("调用打印失败，PrinterConnectException：").append(e.getMessage()).toString());
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage(new StringBuilder("调用打印失败，Exception：").append(e.getMessage()).toString());
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null,
					new StringBuilder("调用打印失败，Exception：").append(e.getMessage()).toString());
		}
		return result;
	}

	/**
	 * Clears a table. The envelope content is the raw tabId string, not JSON. On success the
	 * kitchen gets sign 700, method qingtai, with the tabId and the NORMAL_BILL type instead of a
	 * billId.
	 */
	public static ServiceResultDone qingtai(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			String tabId = envelope.getContent();
			result = dinerBillService.saveQingtaiDinerBill(tabId);
			// If the status code is null, equals throws here. The catch below turns that into an
			// ERROR result.
			if (result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {

				// 推送厨打信息
				Envelope envelopeResult = new Envelope();
				envelopeResult.setFromTerminalId(envelope.getTerminalId());
				envelopeResult.setSign(BroadcastConstants.table_status_broad_sign); // toKitchen
				envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method_qingtai);

				Map<String, String> map = new HashMap<String, String>();
				ServiceResultDone resultEnv = new ServiceResultDone();
				map.put("tabId", tabId);
				map.put("billType", BillTypeEnum.NORMAL_BILL.getCode());
				resultEnv.setData(map);
				String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
				envelopeResult.setContent(content);
				TransportServer.getInstance().sendMessageToKitchen(envelopeResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/**
	 * Toggles a gift on a bill dish. A dish whose discountType is already GIVE has its gift
	 * cancelled; any other dish is gifted with reason id reaId.
	 */
	public static ServiceResultDone zengcai(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String bdId = (String) params.get("bdId");
			String reaId = (String) params.get("reaId");

			String loginEmpId = envelope.getLoginEmpId();
			// 查询账单菜品
			DinerBillDishe dinerBillDishe = dinerBillDisheService.findOne(bdId);

			// If no dish exists for bdId, this line throws NullPointerException, which the catch
			// below reports as ERROR.
			if (DiscountTypeEnum.GIVE.getCode().equals(dinerBillDishe.getDiscountType())) {
				// 取消赠菜操作
				result = dinerBillService.saveCancelZengcai(billId, dinerBillDishe, loginEmpId);
			} else {
				// 赠菜操作
				result = dinerBillService.zengcai(billId, dinerBillDishe, loginEmpId, reaId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/*
	 * 整单催菜
	 */
	public static ServiceResultDone cuicaiAll(Envelope envelope) {
		// Nothing in this method is inside a try block except the print call. Failures in parsing,
		// in the employee lookup or in cuicaiAll therefore reach the caller.
		ServiceResultDone result = new ServiceResultDone();
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String billId = (String) params.get("billId");
		String loginEmpId = envelope.getLoginEmpId();
		int branchRestId = envelope.getBranchRestId();
		String branchRestName = (String) params.get("branchRestName");

		Employee employee = employeeService.loadOne(loginEmpId);
		String employeeName = employee.getName();// 收银员名称
		result = dinerBillService.cuicaiAll(billId, loginEmpId);
		if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			// The bill used for printing and logging comes from the response PO, not from a fresh
			// lookup, and the log Runnable captures it.
			CuicaiResponsePO cuicaiResponsePO = (CuicaiResponsePO) result.getPrintData();
			String areaId = cuicaiResponsePO.getAreaId();
			String tabName = cuicaiResponsePO.getTabName();
			DinerBill dinerBill = cuicaiResponsePO.getDinerBill();

			// 调用打印整单催菜
			try {
				// Only the two printer exception types are swallowed. Any other runtime exception
				// from printing propagates and skips the log.
				printerService.printCuiCaiAll(branchRestId, branchRestName, areaId, tabName, employeeName, dinerBill);
			} catch (PrinterException e) {
				e.printStackTrace();
			} catch (PrinterConnectException e) {
				e.printStackTrace();
			}

			PriorityExecutor.execLog(new Runnable() {
				@Override
				public void run() {
					String logNotes = new StringBuilder("整单催菜操作,账单号：").append(dinerBill.getBillNo()).toString();
					dinerBillLogService.saveDinerBillLog(dinerBill.getRestId(), dinerBill.getBranchRestId(), dinerBill,
							BillOpTypeEnum.CUI_DISH, logNotes, loginEmpId);
				}
			});
		}
		return result;
	}

	/*
	 * 单菜催菜
	 */
	public static ServiceResultDone cuicai(Envelope envelope) {
		// Printing and logging run only when the service reports SUCCESS. They rely on printData
		// holding a CuicaiResponsePO with a bill and a dish.
		ServiceResultDone result = new ServiceResultDone();
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String billId = (String) params.get("billId");
		String bdId = (String) params.get("bdId");
		String loginEmpId = envelope.getLoginEmpId();

		int branchRestId = envelope.getBranchRestId();
		String branchRestName = (String) params.get("branchRestName");

		Employee employee = employeeService.loadOne(loginEmpId);
		String employeeName = employee.getName();// 收银员名称

		result = dinerBillService.cuicai(billId, bdId, loginEmpId);
		if (!StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			return result;
		}
		CuicaiResponsePO cuicaiResponsePO = (CuicaiResponsePO) result.getPrintData();
		String areaId = cuicaiResponsePO.getAreaId();
		String tabName = cuicaiResponsePO.getTabName();
		DinerBill dinerBill = cuicaiResponsePO.getDinerBill();
		DinerBillDishe dinerBillDishe = cuicaiResponsePO.getDinerBillDishe();
		// 调用打印单个催菜
		try {
			printerService.printCuiCaiOne(branchRestId, branchRestName, areaId, tabName, employeeName, dinerBill,
					dinerBillDishe);
		} catch (PrinterException e) {
			e.printStackTrace();
		} catch (PrinterConnectException e) {
			e.printStackTrace();
		}

		// The log notes record the dish name and unit count, for example "催菜操作 菜肴名称：X 菜肴数量：2" for
		// a dish X with a unit count of 2.
		PriorityExecutor.execLog(new Runnable() {
			@Override
			public void run() {
				String logNotes = new StringBuilder("催菜操作 菜肴名称：").append(dinerBillDishe.getDishesName()).append(" 菜肴数量：")
						.append(dinerBillDishe.getUnitNum()).toString();
				dinerBillLogService.saveDinerBillLog(dinerBill.getRestId(), dinerBill.getBranchRestId(), dinerBill,
						BillOpTypeEnum.CUI_DISH, logNotes, loginEmpId);
			}
		});

		return result;
	}

	/**
	 * Calls huacai on one bill dish. On success it tells the kitchen with sign 700, method
	 * addDish, sending billId, billType and tabId. Any exception becomes an ERROR result.
	 */
	public static ServiceResultDone huacai(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String bdId = (String) params.get("bdId");
			String loginEmpId = envelope.getLoginEmpId();

			result = dinerBillService.huacai(billId, bdId, loginEmpId);
			if (result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				// 推送厨打信息
				DinerBill dinerBill = dinerBillService.findOne(billId);

				// The bill is reloaded after the service call so that its type and tabId can go
				// into the kitchen message.
				Envelope envelopeResult = new Envelope();
				envelopeResult.setFromTerminalId(envelope.getTerminalId());
				envelopeResult.setSign(BroadcastConstants.table_status_broad_sign); // toKitchen
				envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method);

				Map<String, String> map = new HashMap<String, String>();
				ServiceResultDone resultEnv = new ServiceResultDone();
				map.put("billId", billId);
				map.put("billType", dinerBill.getBillType());
				map.put("tabId", dinerBill.getTabId());
				resultEnv.setData(map);
				String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
				envelopeResult.setContent(content);
				TransportServer.getInstance().sendMessageToKitchen(envelopeResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/**
	 * 退菜
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone tuicai(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		// Parsing and the String casts run before the try block. Malformed content, or a field
		// that is not a string, therefore throws out of the method instead of becoming an ERROR
		// result.
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String billId = (String) params.get("billId");
		String bdId = (String) params.get("bdId");
		String loginEmpId = envelope.getLoginEmpId();
		String reaId = (String) params.get("reaId");
		int branchRestId = envelope.getBranchRestId();
		// cancelNum stays a string and goes unchanged to both the service call and the return
		// ticket printer.
		String cancelNum = (String) params.get("cancelNum");
		String isXiaoHao = (String) params.get("isXiaoHao");

		try {
			// If this throws, result is still the fresh object created above, now marked ERROR, so
			// the printing branch below is skipped.
			result = dinerBillService.tuicai(billId, bdId, loginEmpId, reaId, cancelNum, isXiaoHao);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}

		TuicaiResponsePO TuicaiResponsePO = null;
		if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			// On success the service puts a TuicaiResponsePO in the print data. It carries the
			// table, bill and dish details that the printer needs, so no extra lookups are made
			// here.
			TuicaiResponsePO = (TuicaiResponsePO) result.getPrintData();
			String areaId = TuicaiResponsePO.getAreaId();

			String tabName = TuicaiResponsePO.getTabName();

			String billNo = TuicaiResponsePO.getBillNo();

			Date orderTime = TuicaiResponsePO.getOrderTime();

			String waiterName = TuicaiResponsePO.getWaiterName();
			DinerBillDishe dinerBillDishe = TuicaiResponsePO.getDinerBillDishe();
			// A printing failure is only printed to the console. The result keeps its SUCCESS
			// status, so the dish return is reported as done even if no ticket came out.
			try {
				printerService.printTuicai(branchRestId, areaId, tabName, billNo, waiterName, orderTime, cancelNum,
						dinerBillDishe);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 撤单
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone chedan(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			// Unlike tuicai, parsing sits inside the try here, so bad content yields an ERROR
			// result rather than an exception.
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String reaId = (String) params.get("reaId");
			String loginEmpId = envelope.getLoginEmpId();
			result = dinerBillService.chedan(billId, reaId, loginEmpId);
			if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
				// 更新云账单
				DinerBill dinerBill = dinerBillService.findOne(billId);
				if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.WX_SELF.getCode())) {
					try {
						// A cloud update failure is logged and swallowed. The local cancel stays
						// in effect and the returned result keeps its SUCCESS status.
						dinerBillService.cancelOrder(billId);
					} catch (Exception e) {
						logger.error(e.getMessage());
						logger.warn("单号" + dinerBill.getBillNo() + "为云账单， 撤单时更新云端账单失败 云端连接失败， 但不影响客户端使用");
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}

		return result;
	}

	/**
	 * 免单
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone miandan(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		int branchRestId = envelope.getBranchRestId();
		String loginEmpId = envelope.getLoginEmpId();
		// The employee is loaded outside the try. Its name is passed to the service as the
		// operator and printed on the pay slip.
		Employee employee = employeeService.loadOne(loginEmpId);
		String operatorName = employee.getName();
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String billId = (String) params.get("billId");
		String reaId = (String) params.get("reaId");
		// toString accepts any JSON type for branchRestName, but the key must be present or this
		// line throws.
		String branchRestName = params.get("branchRestName").toString();
		String printerId = (String) params.get("printerId");

		try {
			result = dinerBillService.miandan(billId, reaId, loginEmpId, operatorName);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}

		// The follow-up steps run only after a successful free-bill call, in this order: cloud
		// update, pay slip, clear-table broadcast, log entry.
		if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			// 更新云账单
			DinerBill dinerBill = dinerBillService.findOne(billId);
			if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.WX_SELF.getCode())) {
				try {
					dinerBillService.freeOrder(billId);
				} catch (Exception e) {
					logger.error(e.getMessage());
					logger.warn("单号" + dinerBill.getBillNo() + "为云账单， 免单时更新云端账单失败 云端连接失败， 但不影响客户端使用");
				}
			}

			// 打印结账单
			try {
				// Area and table name stay empty strings when the bill has no tabId, and printPay
				// still receives them.
				String areaId = "";
				String tabName = "";
				if (StringUtils.isNotEmpty(dinerBill.getTabId())) {
					BranchTable branchTable = branchTableService.loadOne(dinerBill.getTabId());
					areaId = branchTable.getAreaId();
					tabName = branchTable.getTabName();
				}

				// Only the two printer exception types are caught here. Any other exception from
				// printing leaves the method before the broadcast and the log.
				printerService.printPay(branchRestId, branchRestName, printerId, areaId, tabName, dinerBill, "2", operatorName, null, null,
						null);
			} catch (PrinterException e) {
				e.printStackTrace();

			} catch (PrinterConnectException e) {
				e.printStackTrace();
			
			}

			// 通知客户端清台
			Envelope envelopeResult = new Envelope();
			// The outgoing message records the requesting terminal as its source. Its content is a
			// ServiceResultDone, serialized to JSON, that wraps the billType and billId map.
			envelopeResult.setFromTerminalId(envelope.getTerminalId());
			envelopeResult.setSign(BroadcastConstants.table_status_broad_sign);
			envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method_qingtai);
			ServiceResultDone resultEnv = new ServiceResultDone();
			Map<String, String> map = new HashMap<String, String>();
			map.put("billType", dinerBill.getBillType());
			map.put("billId", dinerBill.getBillId());
			resultEnv.setData(map);
			String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
			envelopeResult.setContent(content);
			TransportServer.getInstance().sendMessageToKitchen(envelopeResult);

			// The log entry is queued on PriorityExecutor instead of saved inline, so the response
			// does not wait for it. It is recorded as SETTLE with a note built from the bill
			// number.
			PriorityExecutor.execLog(new Runnable() {

				@Override
				public void run() {
					StringBuilder logNotes = new StringBuilder("结账操作，账单号:");
					logNotes.append(dinerBill.getBillNo());
					dinerBillLogService.saveDinerBillLog(dinerBill.getRestId(), dinerBill.getBranchRestId(), dinerBill,
							BillOpTypeEnum.SETTLE, logNotes.toString(), loginEmpId);
				}
			});
		}
		return result;
	}

	/**
	 * 反结账
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone fanjiezhang(Envelope envelope) {
		String loginEmpId = envelope.getLoginEmpId();
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();

		// As in tuicai, parsing sits outside the try, so bad content throws to the caller.
		Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String billId = (String) params.get("billId");
		String reaId = (String) params.get("reaId");

		ServiceResultDone result = new ServiceResultDone();

		try {
			// The service result is returned as is. No print, broadcast or cloud step follows.
			result = dinerBillService.fanjiezhang(billId, reaId, restId, branchRestId, loginEmpId);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;

	}

	/**
	 * 修改每道菜的份数
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone changDishCount(final Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String bdId = (String) params.get("bdId");
			// count must arrive as a Double. Any other type fails the cast inside the try and
			// becomes an ERROR result.
			Double count = (Double) params.get("count");

			result = dinerBillService.changDishCount(billId, bdId, count, envelope.getLoginEmpId());
			if (result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				// 同步客户端
				Envelope envelopeResult = new Envelope();
				envelopeResult.setFromTerminalId(envelope.getTerminalId());
				envelopeResult.setSign(BroadcastConstants.table_status_broad_sign);
				envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method);
				Map<String, String> map = new HashMap<String, String>();
				ServiceResultDone resultEnv = new ServiceResultDone();
				// On success the service returns the updated DinerBill as data. Its ids feed the
				// sync message.
				DinerBill dinerBill = (DinerBill) result.getData();
				map.put("billId", dinerBill.getBillId());
				map.put("billType", dinerBill.getBillType());
				map.put("tabId", dinerBill.getTabId());

				resultEnv.setData(map);
				String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
				envelopeResult.setContent(content);
				// The "addDish" message with billId, billType and tabId tells other terminals to
				// reload this bill.
				TransportServer.getInstance().sendMessageToKitchen(envelopeResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;

	}

	/**
	 * 撤销菜品
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone cancelDish(final Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			// Only billId is read. Which dishes are withdrawn is decided by the service call.
			result = dinerBillService.cancelDish(billId, envelope.getLoginEmpId());
			if (result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				// 同步客户端
				Envelope envelopeResult = new Envelope();
				envelopeResult.setFromTerminalId(envelope.getTerminalId());
				envelopeResult.setSign(BroadcastConstants.table_status_broad_sign);
				envelopeResult.setMethod(BroadcastConstants.table_status_broad_sign_method);
				Map<String, String> map = new HashMap<String, String>();
				ServiceResultDone resultEnv = new ServiceResultDone();
				DinerBill dinerBill = (DinerBill) result.getData();
				map.put("billId", dinerBill.getBillId());
				map.put("billType", dinerBill.getBillType());
				map.put("tabId", dinerBill.getTabId());

				resultEnv.setData(map);
				String content = JsonMapper.nonEmptyMapper().toJson(resultEnv);
				envelopeResult.setContent(content);
				// Sends the same "addDish" sync message as changDishCount, so terminals treat a
				// withdrawal like any other change to the dish list.
				TransportServer.getInstance().sendMessageToKitchen(envelopeResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/**
	 * 查找菜品口味备注
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone findNotes(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String bdId = (String) params.get("bdId");
			// An empty or missing bdId selects the notes for the whole bill. Any other value
			// selects the notes for that single dish line.
			if (StringUtils.isEmpty(bdId)) {
				DinerBill dinerBill = dinerBillService.findOne(billId);
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("tasteIdArray", dinerBill.getTasteIdArray());
				maps.put("avoidfoodIdArray", dinerBill.getAvoidfoodIdArray());
				// pungentLevel is concatenated with "" so the map stays Map<String, String>; for
				// example, a level of 2 becomes "2".
				maps.put("pungentLevel", dinerBill.getPungentLevel() + "");
				maps.put("notes", dinerBill.getNotes());
				result.setData(maps);
			} else {
				DinerBillDishe dinerBillDishe = dinerBillDisheService.findOne(bdId);
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("tasteIdArray", dinerBillDishe.getTasteIdArray());
				maps.put("avoidfoodIdArray", dinerBillDishe.getAvoidfoodIdArray());
				// The same four keys as the bill branch are used, so the caller reads one shape
				// whichever branch ran.
				maps.put("pungentLevel", dinerBillDishe.getPungentLevel() + "");
				maps.put("notes", dinerBillDishe.getNotes());
				result.setData(maps);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}

		return result;
	}

	/**
	 * 备注口味备注
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone dishNotes(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String bdId = (String) params.get("bdId");
			String jikouArrayId = (String) params.get("jikouArrayId");
			String jikouArrayname = (String) params.get("jikouArrayname");
			String kouweiArrayId = (String) params.get("kouweiArrayId");
			String kouweiArrayname = (String) params.get("kouweiArrayname");
			String laduId = (String) params.get("laduId");
			String billCookNote = (String) params.get("billCookNote");
			String loginEmpId = envelope.getLoginEmpId();

			// All fields are forwarded unchanged to cookNote, with no check here. Unlike
			// changDishCount, no sync message is sent afterward.
			result = dinerBillService.cookNote(billId, bdId, jikouArrayId, jikouArrayname, kouweiArrayId,
					kouweiArrayname, laduId, billCookNote, loginEmpId);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/**
	 * 口味备注
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone dishNotesTaste(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String bdId = (String) params.get("bdId");
			String kouweiArrayId = (String) params.get("kouweiArrayId");
			String kouweiArrayname = (String) params.get("kouweiArrayname");
			String loginEmpId = envelope.getLoginEmpId();

			// A narrower form of dishNotes that forwards only the kouwei id and name fields.
			result = dinerBillService.dishNotesTaste(billId, bdId, kouweiArrayId, kouweiArrayname, loginEmpId);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/**
	 * 设置折扣
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone saveCashDiscount(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();

		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String ccdId = (String) params.get("ccdId");
			String isCustomerDefined = (String) params.get("isCustomerDefined");
			String discount = (String) params.get("discount");

			// Only the exact FALSE code selects the preset path. Any other value, including a
			// missing field, takes the custom discount path.
			if (TrueFalseEnum.FALSE.getCode().equals(isCustomerDefined)) {
				DinerBill dinerBill = dinerBillService.findOne(billId);
				CashDiscount cashDiscount = cashDiscountService.loadOne(ccdId);
				// Choosing the preset already on the bill acts as a toggle. The preset is removed
				// and discount is reset to 100.
				if (cashDiscount.getCcdId().equals(dinerBill.getCcdId())) {
					dinerBill.setCcdId(null);
					dinerBill.setDiscountName(null);
					dinerBill.setDiscount(100);
					dinerBill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
				} else {
					dinerBill.setCcdId(cashDiscount.getCcdId());
					dinerBill.setDiscountName(cashDiscount.getDiscountName());
					// When a preset is applied, discount is set to 0 and the preset is identified
					// by ccdId and discountName.
					dinerBill.setDiscount(0);
					dinerBill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
				}
				// The bill is recalculated before it is saved, so the stored bill reflects the new
				// discount. The recalculated dish lines go back in the list.
				List<DinerBillDishe> dinerBillDishes = dinerBillService.calculatorDinerBill(dinerBill, false);
				dinerBillService.save(dinerBill);
				result.setData(dinerBill);
				result.setList(dinerBillDishes);
			} else {
				// A non-numeric or missing discount throws here and is turned into an ERROR
				// result.
				int customDiscount = Integer.parseInt(discount);
				// Bounds are checked before the bill is loaded. For example, "85" passes, while
				// "120" or "-5" return "折扣无效！" with nothing changed.
				if (customDiscount < 0 || customDiscount > 100) {
					result.setStatusCode(StatusCodeEnum.ERROR.getCode());
					result.setMessage("折扣无效！");
					return result;
				}
				DinerBill dinerBill = dinerBillService.findOne(billId);
				dinerBill.setIsCustomDiscount(TrueFalseEnum.TRUE.getCode());
				dinerBill.setDiscount(customDiscount);
				dinerBill.setCcdId(null);
				// A custom discount clears the preset id and sets discountName to an empty string,
				// where the toggle-off branch sets it to null.
				dinerBill.setDiscountName("");
				List<DinerBillDishe> dinerBillDishes = dinerBillService.calculatorDinerBill(dinerBill, false);
				dinerBillService.save(dinerBill);
				result.setData(dinerBill);
				result.setList(dinerBillDishes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}

	/**
	 * 保存账单备注
	 * 
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone saveNotes(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String billId = (String) params.get("billId");
			String notes = (String) params.get("notes");

			DinerBill dinerBill = dinerBillService.findOne(billId);
			// The bill note is replaced as a whole. A missing notes key stores null.
			dinerBill.setBillNotes(notes);
			dinerBillService.save(dinerBill);
			// Only the note text is returned, not the saved bill.
			result.setData(notes);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}

		return result;
	}

    /**
     * 抬头
     */
    public static ServiceResultDone saveDrawBill(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(
                    envelope.getContent(), Map.class);

            String billId = (String) params.get("billId");
            String money = (String) params.get("money");
            String company = (String) params.get("company");
            String newCompany = (String) params.get("newCompany");

            DinerBill dinerBill = dinerBillService.findOne(billId);
            if (StringUtils.isNotEmpty(newCompany)) {
                dinerBill.setCompany(newCompany.trim());
            } else if (StringUtils.isNotEmpty(company)) {
                dinerBill.setCompany(company.trim());
            } else {
                dinerBill.setCompany(null);
            }

            if (StringUtils.isNotEmpty(money)) {
                dinerBill.setIsDrawBill(TrueFalseEnum.TRUE.getCode());
                dinerBill.setDrawBillAmount(new BigDecimal(money));
            } else {
                dinerBill.setIsDrawBill(TrueFalseEnum.FALSE.getCode());
                dinerBill.setDrawBillAmount(null);
            }

            dinerBillService.save(dinerBill);

            result.setData(dinerBill);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 开发票
     *
     * @param envelope
     */
    public static ServiceResultDone openInvoice(Envelope envelope) {
        String restId = envelope.getRestId();
        int branchRestId = envelope.getBranchRestId();
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(
                    envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String money = (String) params.get("money");
            String email = (String) params.get("email");
            String mobile = (String) params.get("mobile");

            InvoiceReqPO data = dinerBillService.openInvoice(restId,
                    branchRestId, billId, money, email, mobile);

            result.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    // 转台
    public static ServiceResultDone zhuantai(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(),
                Map.class);
        String billId = (String) params.get("billId");
        String bdId = (String) params.get("bdId");
        String restId = envelope.getRestId();
        String newTableId = (String) params.get("newTableId");
        int branchRestId = envelope.getBranchRestId();
        String empId = envelope.getLoginEmpId();

        Employee employee = employeeService.loadOne(empId);
        String operatorName = employee.getName();

        try {
            if (StringUtils.isEmpty(bdId)) {
                result = dinerBillService.saveZhuantai(restId, billId,
                        newTableId, envelope.getLoginEmpId());
            } else {
                result = dinerBillService.saveZhuantaiByBdId(restId, billId,
                        bdId, newTableId, envelope.getLoginEmpId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        if (StringUtils.equals(result.getStatusCode(),
                StatusCodeEnum.SUCCESS.getCode())) {
            // 打印转台单
            if (StringUtils.isEmpty(bdId)) {
                ZhuantaiResponsePO zhuantaiResponsePO = (ZhuantaiResponsePO) result
                        .getPrintData();
                String billNo = zhuantaiResponsePO.getBillNo();
                String oriTabelName = zhuantaiResponsePO.getOriTabelName();
                String nowTableName = zhuantaiResponsePO.getNowTableName();
                String waiterName = zhuantaiResponsePO.getWaiterName();

                try {
                    printerService.printZhuantaiDinerBill(branchRestId,
                            billNo, oriTabelName, nowTableName, waiterName);
                } catch (PrinterException e) {
                    e.printStackTrace();
                } catch (PrinterConnectException e) {
                    e.printStackTrace();
                }
            } else {
                ZhuancaiResponsePO zhuancaiResponsePO = (ZhuancaiResponsePO) result
                        .getPrintData();
                String areaId = zhuancaiResponsePO.getAreaId();
                String categoryId = zhuancaiResponsePO.getCategoryId();
                String newBillNo = zhuancaiResponsePO.getNewBillNo();
                String operatorTime = zhuancaiResponsePO.getOperatorTime();
                String unitNum = zhuancaiResponsePO.getUnitNum();
                String unitName = zhuancaiResponsePO.getUnitName();
                String disheName = zhuancaiResponsePO.getDisheName();
                String oriTabelName = zhuancaiResponsePO.getOriTabelName();
                String nowTableName = zhuancaiResponsePO.getNowTableName();
                String waiterName = zhuancaiResponsePO.getWaiterName();

                try {
                    printerService.printZhuanTai(branchRestId, areaId,
                            categoryId, newBillNo, waiterName, operatorName,
                            operatorTime, unitNum, unitName, disheName,
                            oriTabelName, nowTableName);
                } catch (PrinterException e) {
                    e.printStackTrace();
                } catch (PrinterConnectException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    // 并台
    public static ServiceResultDone bingtai(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        @SuppressWarnings({"rawtypes"})
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String restId = envelope.getRestId();
        String newTableId = (String) params.get("newTableId");
        int branchRestId = envelope.getBranchRestId();
        try {
            result = dinerBillService.saveBingtai(restId, billId, newTableId,
                    envelope.getLoginEmpId());
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }

        if (StringUtils.equals(result.getStatusCode(),
                StatusCodeEnum.SUCCESS.getCode())) {
            BingtaiResponsePO bingtaiResponsePO = (BingtaiResponsePO) result
                    .getPrintData();
            String oldBillNo = bingtaiResponsePO.getOldBillNo();
            String oldTabName = bingtaiResponsePO.getOldTabName();
            String newBillNo = bingtaiResponsePO.getNewBillNo();
            String newTabName = bingtaiResponsePO.getNewTabName();
            String waiterName = bingtaiResponsePO.getWaiterName();

            try {
                printerService.printBingtai(branchRestId, oldBillNo,
                        oldTabName, newBillNo, newTabName, waiterName);
            } catch (PrinterException e) {
                e.printStackTrace();
            } catch (PrinterConnectException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 保存用餐类型
     *
     * @param envelope
     */
    public static ServiceResultDone saveEatPlaceType(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String restId = envelope.getRestId();
            String eatPlaceType = (String) params.get("eatPlaceType");
            result = dinerBillService.saveEatPlaceType(restId, billId, eatPlaceType);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    // 挂单
    public static ServiceResultDone guadan(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String restId = envelope.getRestId();
            result = dinerBillService.guadan(restId, billId);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 解挂
     *
     * @param envelope
     */
    public static ServiceResultDone jiegua(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String restId = envelope.getRestId();
            result = dinerBillService.jiegua(restId, billId);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 排号
     *
     * @param envelope
     */
    public static ServiceResultDone paihao(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String cardNo = (String) params.get("cardNo");
            String restId = envelope.getRestId();
            result = dinerBillService.paihao(restId, billId, cardNo);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 配送
     *
     * @param envelope
     */
    public static ServiceResultDone saveTakeoutInfo(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String sendAddress = (String) params.get("sendAddress");
            String contactName = (String) params.get("contactName");
            String mobile = (String) params.get("mobile");
            String sendTime = (String) params.get("sendTime");
            String isSelfPick = (String) params.get("isSelfPick");
            String drewbill = (String) params.get("drewbill");

            String restId = envelope.getRestId();

            result = dinerBillService.saveTakeoutInfo(billId, sendAddress, contactName, mobile, sendTime,
                    isSelfPick, drewbill);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 配送
     *
     * @param envelope
     */
    public static ServiceResultDone takeoutSend(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();

        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String senderId = (String) params.get("senderId");
        String branchRestName = params.get("branchRestName").toString();
        String printerId = (String) params.get("printerId");

        DinerBill dinerBill = dinerBillService.takeoutSend(billId, senderId);
        try {
            if (dinerBill != null) {

                printerService.printSend(branchRestId, branchRestName, printerId,
                        dinerBill);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error("printSend:" + e.getMessage());
        }
        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * 打印外卖配送单
     *
     * @param envelope
     */
    public static ServiceResultDone printTakeoutSend(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();

        @SuppressWarnings("rawtypes")
        Map params = JSON.parseObject(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String branchRestName = params.get("branchRestName").toString();
        String printerId = (String) params.get("printerId");
        DinerBill dinerBill = dinerBillService.findOne(billId);
        List<DinerBillOnlineBillInfo> dinerBillOnlineBillInfos = dinerBillOnlineBillInfoService
                .findByBillId(billId);
        if (dinerBillOnlineBillInfos != null && !dinerBillOnlineBillInfos.isEmpty()) {
            DinerBillOnlineBillInfo dinerBillOnlineBillInfo = dinerBillOnlineBillInfos.get(0);
            String obId = dinerBillOnlineBillInfo.getOnlineBillId();
            OnlineBillPO onlineBillPO;
            if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.MEITUAN_WM.getCode())) {
                onlineBillPO = dinerBillService.findMtOnlineBillByObId(obId);
            } else if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.ELEME_WM.getCode())) {
                onlineBillPO = dinerBillService.findElemeOnlineBillByObId(obId);
            } else {
                onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
            }
            dinerBill.setOnlineBillNos(onlineBillPO.getOnlineBillNo());
            dinerBill.setOriginalPrice(onlineBillPO.getOriginalPrice());
        }
        ResultVo resultVo = new ResultVo();
        try {
            printerService.printSend(branchRestId, branchRestName, printerId,
                    dinerBill);
            resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            resultVo.setMessage("调用打印成功");
        } catch (PrinterException e) {
            e.printStackTrace();
            logger.error("printSend:" + e.getMessage());
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception：" + e.getMessage());
        } catch (PrinterConnectException e) {
            e.printStackTrace();
            logger.error("printSend:" + e.getMessage());
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception：" + e.getMessage());
        }
        ServiceResultDone result = new ServiceResultDone();
        result.setData(resultVo);
        return result;
    }

    /**
     * 查询餐局挂账记录
     */
    public static ServiceResultDone findCreditBills(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String creditStatus = (String) params.get("creditStatus");
            String startDay = (String) params.get("startDay");
            String endDay = (String) params.get("endDay");
            String keywords = (String) params.get("keywords");
            String restId = envelope.getRestId();
            int pageNumber = (Integer) params.get("pageNumber");
            int pagzSize = (Integer) params.get("pagzSize");

            Page<DinerBill> page = dinerBillService.searchCreditDinerBill(restId,
                    creditStatus, startDay, pageNumber, pagzSize, keywords,
                    endDay);
            result.setData(page);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 抹零
     *
     * @param envelope
     */
    public static ServiceResultDone moling(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);

            String billId = (String) params.get("billId");
            String money = (String) params.get("money");

            DinerBill dinerBill = dinerBillService.findOne(billId);
            dinerBill.setIsMoling(TrueFalseEnum.TRUE.getCode());
            dinerBill.setMolingMode(null);
            dinerBill.setMolingModeCost(new BigDecimal(money));

            dinerBillService.calculatorDinerBill(dinerBill, false);

            dinerBillService.save(dinerBill);

            result.setData(dinerBill);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    // 挂账结算并打印收款单
    public static ServiceResultDone creditPay(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        String employeeId = envelope.getLoginEmpId();
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String printerId = (String) params.get("printerId");
            String billId = (String) params.get("billId");
            String cptId = (String) params.get("cptId");
            result = dinerBillService.updateDinerBillForCredit(billId, employeeId,
                    cptId);
            CreditReceiptVo creditReceiptVo = (CreditReceiptVo) result.getPrintData();
            String billNo = creditReceiptVo.getBillNo();
            String creditMan = creditReceiptVo.getCreditMan();
            String creditMoney = creditReceiptVo.getCreditMoney();
            String payee = creditReceiptVo.getPayee();
            String payment = creditReceiptVo.getPayment();
            String receiptTime = creditReceiptVo.getReceiptTime();
            try {
                printerService.printCreditReceipt(printerId, branchRestId,
                        billNo, creditMan, creditMoney, payee, payment,
                        receiptTime);
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 标记异常
     *
     * @param envelope
     */
    public static ServiceResultDone markUnusual(Envelope envelope) {
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");

        dinerBillService.markUnusual(billId);
        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * 删除交易流水号
     *
     * @param envelope
     */
    public static ServiceResultDone deleteTradeNo(Envelope envelope) {
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String paymentType = (String) params.get("paymentType");

        dinerBillService.deleteTradeNo(billId, paymentType);
        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * 获取付款流水号
     *
     * @param envelope
     */
    public static ServiceResultDone getTradeNo(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String paymentType = (String) params.get("paymentType");

        ServiceResultDone result = dinerBillService.getTradeNo(paymentType,
                billId, branchRestId);
        return result;
    }

   
    /**
     * 扫码付款
     * 
     * @param envelope
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static ServiceResultDone getScanPay(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        String empId = envelope.getLoginEmpId();
        // Values are cast straight to String. A JSON number such as money: 12.5 would throw a
        // ClassCastException, and because this method has no try/catch it reaches the caller.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String paymentType = (String) params.get("paymentType");
        String tradeNo = (String) params.get("tradeNo");
        String payCode = (String) params.get("payCode");
        String money = (String) params.get("money");
        String orderType = (String) params.get("orderType");
        String cptId = (String) params.get("cptId");


        // The pre-payment step always runs before getScanPay. Its return value is discarded, so
        // only getScanPay's result reaches the caller.
        dinerBillService.getScanPayBefore(billId, tradeNo, money, cptId, paymentType, empId,
                orderType);
        ServiceResultDone result = dinerBillService.getScanPay(paymentType, tradeNo, payCode, billId, money, orderType, branchRestId,
                empId);
        return result;
    }

    /**
     * 获取扫码付款结果
     * 
     * @param envelope
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static ServiceResultDone getScanPayResult(Envelope envelope) {
        // Only paymentType, orderType and tradeNo are read. No bill id is needed to query a
        // scan-pay result.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String paymentType = (String) params.get("paymentType");
        String orderType = (String) params.get("orderType");
        String tradeNo = (String) params.get("tradeNo");
        ServiceResultDone result = dinerBillService.getScanPayResult(paymentType, orderType, tradeNo);
        return result;
    }

    /**
     * 获取扫码付款结果
     * 
     * @param envelope
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static ServiceResultDone getScanPayResultFromLft(Envelope envelope) {
        // Parses the same three keys as getScanPayResult but sends them to
        // getScanPayResultFromLft.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String paymentType = (String) params.get("paymentType");
        String orderType = (String) params.get("orderType");
        String tradeNo = (String) params.get("tradeNo");
        ServiceResultDone result = dinerBillService.getScanPayResultFromLft(paymentType, orderType, tradeNo);
        return result;
    }

    /**
     * 调用联拓富退款接口
     * 
     * @param envelope
     * @return
     */
    public static ServiceResultDone refundWithLiantuofu(Envelope envelope) {
        // The branch comes from the envelope, not from the JSON content.
        int branchRestId = envelope.getBranchRestId();
        String content = envelope.getContent();

        Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(content, Map.class);


        // toString accepts numeric JSON values, unlike the casts in getScanPay. A payment marked
        // paid by hand has no trade number, so tradeNo may be absent.
        String paymentType = params.get("paymentType").toString();
        String tradeNo = (String) params.get("tradeNo");
        String billId = params.get("billId").toString();
        String outTransactionId = params.get("outTransactionId").toString();
        String refundAmount = params.get("refundAmount").toString();

        ServiceResultDone result = dinerBillService.refundWithLiantuofu(branchRestId, paymentType, tradeNo, billId,
                outTransactionId, refundAmount);
        return result;
    }

    /**
     * 处理异常账单
     * 
     * @param envelope
     * @return
     */
    public static ServiceResultDone handOnlinePayException(Envelope envelope) {

        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // If the key is absent, billId is null and is passed on unchanged.
        String billId = (String) params.get("billId");

        ServiceResultDone result = dinerBillService.opertUnusualBill(billId);
        return result;
    }



    /**
     * 重算账单
     * 
     * @param envelope
     * @return
     */
    public static ServiceResultDone calDinerBill(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();


        // Any failure while parsing, loading, recalculating or saving lands in the catch below.
        // The result then carries ERROR and a message, and no data.
        try {
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");

            DinerBill dinerBill = dinerBillService.findOne(billId);

            // The same dinerBill instance is recalculated and then saved. The save has to follow
            // the calculation for the recalculated state to be stored.
            dinerBillService.calculatorDinerBill(dinerBill, false);

            dinerBillService.save(dinerBill);

            result.setData(dinerBill);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }



        return result;
    }

    // Passes the raw startDate and endDate strings to getStatByDay, scoped by the envelope's
    // restId and branchRestId, and returns the rows as the result list. Failures set ERROR.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone findDayIncomeReport(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String startDate = (String) params.get("startDate");
            String endDate = (String) params.get("endDate");

            List datas = dinnerBillMyDao.getStatByDay(startDate, endDate, envelope.getRestId(),
                    envelope.getBranchRestId());

            result.setList(datas);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;

    }

    // Same pattern as findDayIncomeReport, but for a single day string given to
    // getStatPaymentByDay.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone getStatPaymentByDay(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String day = (String) params.get("day");
            List datas = dinnerBillMyDao.getStatPaymentByDay(day, envelope.getRestId(),
                    envelope.getBranchRestId());

            result.setList(datas);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;

    }

    // Marks every servable dish matching a huacai code as SERVED. Returns the updated dishes as
    // the list and, when available, the bill's unServeDish and totalDish counts as the data.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone huacaiByCode(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<String> sqls = new ArrayList<>();
            // The generic Map type is unchecked. A non-string JSON value throws a
            // ClassCastException when it is read below, which the catch turns into CHECK_ERROR.
            Map<String, String> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String huacaiCode = params.get("huacaiCode");
            if (StringUtils.isEmpty(huacaiCode)) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("划菜码不能为空!");
                return result;
            }
            // 可以划菜的集合
            List<ClientDinerBillDishe> huaClientDinerBillDishes = new ArrayList<>();
            List<ClientDinerBillDishe> clientDinerBillDishes = findBillDishesByHuacaiCode(huacaiCode);
            if (clientDinerBillDishes == null || clientDinerBillDishes.size() == 0) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("没找到  " + huacaiCode + " 划菜编码的账单菜肴!");
                return result;
            }
            String billId = null;
            // Every dish returned shares one bill: the long-code path filters a single bill, and
            // the 3-character path returns at most one row. So the first dish's billId stands for
            // all of them.
            for (ClientDinerBillDishe d : clientDinerBillDishes) {
                if (billId == null) {
                    billId = d.getBillId();
                }
                // Only dishes that are not cancelled (either kind) and not already served get
                // updated. For example, with statuses UNSERVE, SERVED and UNSERVE_CANCEL, only the
                // first dish is updated.
                if (!DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(d.getDishesStatus())
                        && !DishesStatusEnum.SERVED_CANCEL.getCode().equals(d.getDishesStatus())
                        && !DishesStatusEnum.SERVED.getCode().equals(d.getDishesStatus())) {
                    huaClientDinerBillDishes.add(d);
                    String bdId = d.getBdId();
                    sqls.add("update cm_diner_bill_dishes set dishes_status = '" + DishesStatusEnum.SERVED.getCode()
                            + "',fixed_time = NOW() where bd_id = '" + escapeSqlValue(bdId) + "'");
                }
            }
            // An empty list here means every dish that matched was cancelled or already served.
            if (huaClientDinerBillDishes == null || huaClientDinerBillDishes.size() == 0) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("已划菜!");
                return result;
            }
            // The updates run before the status lookup, so the counts returned below already
            // include the newly served dishes.
            DataBaseUtil.batchInsert(sqls);
            result.setList(huaClientDinerBillDishes);
            // 获取该账单下所有菜品的情况
            Envelope envelopeStatus = new Envelope();
            // isAllCategory and categorys are copied from the request unchanged and passed to the
            // status query together with the resolved billId.
            String isAllCategory = params.get("isAllCategory");
            String categorys = params.get("categorys");
            Map<String, String> parmas = new HashMap<>();
            parmas.put("isAllCategory", isAllCategory);
            parmas.put("categorys", categorys);
            parmas.put("billId", billId);
            String content = JsonMapper.nonEmptyMapper().toJson(parmas);
            envelopeStatus.setContent(content);
            ServiceResultDone envelopeStatusResult = findAllBillHuacaiStatusByBillId(envelopeStatus);
            List<TableBillHuacaiStatus> envelopeStatusResultMap =
                    (List<TableBillHuacaiStatus>) envelopeStatusResult.getList();
            // Only the first status row is used. If no row comes back, data is left unset and the
            // call still succeeds.
            if (envelopeStatusResultMap != null && envelopeStatusResultMap.size() > 0) {
                Map result2 = new HashMap<String, String>();
                result2.put("unServeDish", envelopeStatusResultMap.get(0).getUnServeDish());
                result2.put("totalDish", envelopeStatusResultMap.get(0).getTotalDish());
                result.setData(result2);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // If the status lookup fails after batchInsert has run, the caller gets CHECK_ERROR
            // even though the dishes were already marked as served.
            result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
            result.setMessage("操作异常!");
        }
        return result;
    }

    // Marks a single dish, identified by bdId, as SERVED, then returns the status counts for the
    // billId supplied in the request.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone huacaiByKitchen(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<String> sqls = new ArrayList<>();
            Map<String, String> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String bdId = params.get("bdId");
            if (StringUtils.isEmpty(bdId)) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("bdId 不能为空!");
                return result;
            }
            // billId is taken from the request, not from the dish that was found, and it is used
            // only for the status lookup.
            String billId = params.get("billId");
            List<ClientDinerBillDishe> clientDinerBillDishes = findBillDishesByBdId(bdId);
            // Exactly one row is required. Zero rows or several rows both produce the not-found
            // message.
            if (clientDinerBillDishes == null || clientDinerBillDishes.size() == 0
                    || clientDinerBillDishes.size() > 1) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("没找到 bdId=" + bdId + " 的账单菜肴!");
                return result;
            }
            ClientDinerBillDishe clientDinerBillDishe = clientDinerBillDishes.get(0);
            // Cancellation is checked before served status, so a cancelled dish always reports the
            // return-dish message.
            if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(clientDinerBillDishe.getDishesStatus())
                    || DishesStatusEnum.SERVED_CANCEL.getCode().equals(clientDinerBillDishe.getDishesStatus())) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("此菜肴已退菜!");
                return result;
            }
            if (DishesStatusEnum.SERVED.getCode().equals(clientDinerBillDishe.getDishesStatus())) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("此菜肴已划菜!");
                return result;
            }
            // A one-element list still goes through batchInsert to run the single UPDATE.
            sqls.add("update cm_diner_bill_dishes set dishes_status = '" + DishesStatusEnum.SERVED.getCode()
                    + "',fixed_time = NOW() where bd_id = '" + escapeSqlValue(bdId) + "'");
            DataBaseUtil.batchInsert(sqls);
            Envelope envelopeStatus = new Envelope();
            String isAllCategory = params.get("isAllCategory");
            String categorys = params.get("categorys");
            Map<String, String> parmas = new HashMap<>();
            parmas.put("isAllCategory", isAllCategory);
            parmas.put("billId", billId);
            parmas.put("categorys", categorys);
            String content = JsonMapper.nonEmptyMapper().toJson(parmas);
            envelopeStatus.setContent(content);
            ServiceResultDone envelopeStatusResult = findAllBillHuacaiStatusByBillId(envelopeStatus);
            List<TableBillHuacaiStatus> envelopeStatusResultMap =
                    (List<TableBillHuacaiStatus>) envelopeStatusResult.getList();
            if (envelopeStatusResultMap != null && envelopeStatusResultMap.size() > 0) {
                Map result2 = new HashMap<String, String>();
                result2.put("unServeDish", envelopeStatusResultMap.get(0).getUnServeDish());
                result2.put("totalDish", envelopeStatusResultMap.get(0).getTotalDish());
                result.setData(result2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
            result.setMessage("操作异常!");
        }
        return result;
    }

    /**
     * 账单内根据账单划菜码查找划菜码菜肴
     * 
     * @param huacaiCode
     * @return
     */
    @SuppressWarnings({""})
    public static List<ClientDinerBillDishe> findBillDishesByHuacaiCode(String huacaiCode) {
        // null is returned for empty input, when no bill matches, for codes of 1 or 2 characters
        // (neither branch applies), and on an exception thrown before a list exists.
        List<ClientDinerBillDishe> tableMaps = null;
        try {
            if (StringUtils.isEmpty(huacaiCode)) {
                return tableMaps;
            }
            // Codes longer than 3 characters are read as a bill code followed by dish codes,
            // separated by "-". For "A01-007-008", the bill code is "A01" and the set is {A01,
            // 007, 008}. A 4-character code with no "-", such as "A012", becomes both the bill
            // code and the only dish code.
            if (huacaiCode.length() > 3) {
                String[] params = huacaiCode.split("-");
                String billHuacaiCode = params[0];
                // 可以划菜的菜肴
                Map<String, String> huacaiMap = new HashMap<>();
                // The bill code itself also goes into the set, so a dish whose own huacai code
                // equals the bill code matches as well.
                for (String code : params) {
                    huacaiMap.put(code, code);
                }
                // 查找该划菜码最新的账单
                Map billMap = DataBaseUtil
                        .querySql2(" select bill_id from cm_diner_bill where huacai_code = '"
                                + escapeSqlValue(billHuacaiCode)
                                + "' order by create_time desc limit 0,1 ; ");
                // Once a bill is found, the method returns an empty list instead of null, even if
                // nothing matches. huacaiByCode treats null and empty alike.
                if (billMap == null) {
                    return tableMaps;
                } else {
                    tableMaps = new ArrayList<>();
                }
                Envelope envelope = new Envelope();
                // The content is the bare bill_id string, not a JSON object.
                envelope.setContent((String) billMap.get("bill_id"));
                ServiceResultDone result = TableLocalService.findBillDishesByBillId(envelope);
                List<ClientDinerBillDishe> billAllDishesMaps = (List<ClientDinerBillDishe>) result.getList();
                if (billAllDishesMaps == null || billAllDishesMaps.size() <= 0) {
                    return tableMaps;
                }
                // The filter here is by code only. Status is not checked in this branch, so
                // huacaiByCode filters by status afterwards.
                for (ClientDinerBillDishe e : billAllDishesMaps) {
                    if (huacaiMap.containsKey(e.getHuacaiCode())) {
                        tableMaps.add(e);
                    }
                }

                return tableMaps;

            } else if (huacaiCode.length() == 3) {
                // A 3-character code is matched against dish codes across all bills. Only UNSERVE
                // or UNXIADAN dishes qualify, and only the newest one is returned. tab_id falls
                // back to bill_id, tab_no falls back to bill_no, and waiterName falls back to
                // bill_employee_name when the first value is null. tabName stays the raw tab_no.
                tableMaps = DataBaseUtil.querySqlRefResult(
                        "SELECT dish.*,if(bill.tab_id is null ,bill.bill_id,bill.tab_id) as tab_id,   if(bill.tab_no is null ,bill.bill_no,bill.tab_no) as tab_no,bill.tab_no as tabName,  bill.bill_time,   if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName"
                                + " FROM cm_diner_bill_dishes dish,cm_diner_bill bill WHERE bill.bill_id = dish.bill_id AND dish.huacai_code = '"
                                + escapeSqlValue(huacaiCode) + "' and dish.dishes_status in ('" + DishesStatusEnum.UNSERVE.getCode()
                                + "','" + DishesStatusEnum.UNXIADAN.getCode()
                                + "') order by dish.create_time desc limit 0 , 1 ;",
                        ClientDinerBillDishe.class);
            }
        } catch (Exception e) {
            // If the failure happens after tableMaps was created in the long-code branch, the
            // partly filled list is returned.
            e.printStackTrace();
        }
        return tableMaps;
    }

    /**
     * 账单内根据账单菜肴Id查找菜肴
     * 
     * @param bdId
     * @return
     */
    @SuppressWarnings({""})
    public static List<ClientDinerBillDishe> findBillDishesByBdId(String bdId) {
        List<ClientDinerBillDishe> tableMaps = null;
        try {
            // Same column mapping as the 3-character huacai query, but without any status filter,
            // so cancelled and served dishes are returned too. huacaiByKitchen rejects an empty
            // bdId before calling this.
            tableMaps = DataBaseUtil.querySqlRefResult(
                    "SELECT dish.*,if(bill.tab_id is null ,bill.bill_id,bill.tab_id) as tab_id,   if(bill.tab_no is null ,bill.bill_no,bill.tab_no) as tab_no,bill.tab_no as tabName, bill.bill_time,   if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName"
                            + " FROM cm_diner_bill_dishes dish,cm_diner_bill bill WHERE bill.bill_id = dish.bill_id AND dish.bd_id = '"
                            + escapeSqlValue(bdId) + "' ;",
                    ClientDinerBillDishe.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableMaps;
    }

    // Envelope variant: the content is the bare bd_id. On an exception the result is returned with
    // no list, and no error status is set here.
    public static ServiceResultDone findBillDishesByBdId(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<ClientDinerBillDishe> tableMaps = DataBaseUtil.querySqlRefResult(
                    "SELECT dish.*,if(bill.tab_id is null ,bill.bill_id,bill.tab_id) as tab_id,   if(bill.tab_no is null ,bill.bill_no,bill.tab_no) as tab_no,bill.tab_no as tabName, bill.bill_time,   if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName"
                            + " FROM cm_diner_bill_dishes dish,cm_diner_bill bill WHERE bill.bill_id = dish.bill_id AND dish.bd_id = '"
                            + escapeSqlValue(envelope.getContent()) + "' ;",
                    ClientDinerBillDishe.class);
            result.setList(tableMaps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转义拼接进SQL单引号字符串中的值
     */
    private static String escapeSqlValue(String value) {
        // null passes through, and string concatenation then places the text null between the
        // quotes.
        if (value == null) {
            return null;
        }
        // Doubles backslashes and single quotes so the value stays inside one quoted SQL string.
        // For example, a\b'c becomes a\\b''c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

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
