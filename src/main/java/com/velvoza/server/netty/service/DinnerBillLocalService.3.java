package com.velvoza.server.netty.service;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.Employee;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.CashDiscountService;
import com.zalroren.service.DinerBillLogService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.SetDishePO;
import com.zalroren.service.pojo.XiadanResponsePO;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.transport.TransportServer;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

// Static request handlers for dinner bills: lookups, ordering and dish edits, payments,
// and member and coupon operations.
public class DinnerBillLocalService extends BaseLocalService {
	static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
	static DinerBillPaymentService dinerBillPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");
	static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	static CashDiscountService cashDiscountService = (CashDiscountService) BeanUtil.getBean("cashDiscountService");
	static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
	static DinerBillLogService dinerBillLogService = (DinerBillLogService) BeanUtil.getBean("dinerBillLogService");
	
	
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
					
				TransportServer.getInstance().sendMessageToAll(700, "kaitai", envelope.getTerminalId(), map);
				
				
				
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
				envelopeResult.setSign(700);
				envelopeResult.setMethod("addDish");
				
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
				envelopeResult.setSign(700);
				envelopeResult.setMethod("addDish");
				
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
	
	
}
