/*
 * Routes member and card requests from a client Envelope to static handlers by the envelope's
 * method string, and wraps each outcome in a ServiceResultDone. Most handlers parse the envelope's
 * JSON content into a map, read the fields they need, call the shared MemberService, and put the
 * service's ResultVo, list or page into the result. When the service reports a non-success code,
 * many handlers copy that code and message onto the outer result. Where an exception is caught,
 * handlers either set a CONNECT_ERROR code and message or swallow it, depending on the handler.
 * kaika and chongzhi also print a receipt after a successful service call. verifyPassword also
 * rewrites the vouchers on a bill and recalculates it once the password check passes.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.MemberService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.ChongzhiResponsePO;
import com.zalroren.service.pojo.MemberVoucherVO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员管理服务
 *
 */
public class MemberLocalService extends BaseLocalService {
	
	/**
	 * Each service is looked up from BeanUtil once, when the class initializes, and every static
	 * handler shares that reference. Nothing looks them up again, so each handler depends on the
	 * bean registry being ready before this class is first touched.
	 */
	private static MemberService memberService = (MemberService) BeanUtil.getBean("memberService");
	private static PrinterService printerService = (PrinterService)BeanUtil.getBean("printerService");
	private static DinerBillService dinerBillService=(DinerBillService)BeanUtil.getBean("dinerBillService");
	private static DinerBillDisheService dinerBillDisheService=(DinerBillDisheService)BeanUtil.getBean("dinerBillDisheService");
	private static DinerBillPaymentService dinerBillPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");
	/**
	 * 根据服务名,调用不同的方法
	 * @param envelope
	 * @return ServiceResultDone
	 * @throws Exception 
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception {
		
		// Starts as a fresh object, so a method name that matches no branch returns this untouched
		// result rather than null.
		ServiceResultDone result = new ServiceResultDone();
		
		// Names are compared with String.equals against a literal, so matching is exact and
		// case-sensitive. A null method matches no branch and also returns the empty result from
		// above.
		if("getByMobile".equals(envelope.getMethod())) {//通过手机号码查询会员卡
			result = getByMobile(envelope);
		} else if("getByMcId".equals(envelope.getMethod())) {//通过会员id获取会员信息
			result = getByMcId(envelope);
		} else if ("getCouponsByMcId".equals(envelope.getMethod())) { //获取会员卡用户优惠券
			result = getCouponsByMcId(envelope);
		} else if ("findMemberVoucherDishes".equals(envelope.getMethod())) {
			result = findMemberVoucherDishes(envelope); // 查询会员优惠劵
		} else if ("findMemberVouchersGiftByMbId".equals(envelope.getMethod())) { // 查询会员礼品劵
			result = findMemberVouchersGiftByMbId(envelope);
		} else if ("verification".equals(envelope.getMethod())) {    // 核销
			result = verification(envelope);
		} else if ("findMembers".equals(envelope.getMethod())) {	//获取会员
			result = findMembers(envelope);
		} else if ("findMembershipCardClasses".equals(envelope.getMethod())) { // 移动点菜查询会员卡类别
			result = findMembershipCardClasses(envelope); 
		} else if ("findPaymentTypes".equals(envelope.getMethod())) { // 开卡,充值查询支付方式
			result = findPaymentTypes(envelope); 
		} else if ("findRuleSetPaids".equals(envelope.getMethod())) { // 开卡,充值查询套餐类型
			result = findRuleSetPaids(envelope); 
		} else if ("kaika".equals(envelope.getMethod())) {
			result = kaika(envelope);	// 开卡
		} else if ("chongzhi".equals(envelope.getMethod())) { 
			result = chongzhi(envelope);	// 充值
		} else if ("leixingtiaozheng".equals(envelope.getMethod()))	{
			result = leixingtiaozheng(envelope); // 类型调整
		} else if ("xiugaimima".equals(envelope.getMethod()))	{
			result = xiugaimima(envelope); // 修改密码
		} else if ("saveMemberInfo".equals(envelope.getMethod()))	{
			result = saveMemberInfo(envelope); // 保存会员
		} else if ("memberInfoXiaofeiJilu".equals(envelope.getMethod()))	{
			result = memberInfoXiaofeiJilu(envelope); // 会员消费记录
		} else if ("memberInfoChongzhiJilu".equals(envelope.getMethod()))	{
			result = memberInfoChongzhiJilu(envelope); // 会员充值记录
		} else if ("memberInfoJifenJilu".equals(envelope.getMethod()))	{
			result = memberInfoJifenJilu(envelope); // 会员积分记录
		} else if ("buka".equals(envelope.getMethod()))	{
			result = buka(envelope); // 补卡
		} else if ("guashiJiegua".equals(envelope.getMethod()))	{
			result = guashiJiegua(envelope); // 挂失接挂 
		} else if ("tuika".equals(envelope.getMethod()))	{
			result = tuika(envelope); // 退卡
		} else if ("songquan".equals(envelope.getMethod()))	{
			result = songquan(envelope); // 送券
		} else if ("verifyPassword".equals(envelope.getMethod()))	{
			result = verifyPassword(envelope); // 密码验证
		}else if ("chexiao".equals(envelope.getMethod()))	{
			result = chexiao(envelope); // 撤销
		} else if ("changeDrawBillAmount".equals(envelope.getMethod()))	{
			result = changeDrawBillAmount(envelope); // 修改开票金额
		} else if ("findVourches".equals(envelope.getMethod()))	{
			result = findVourches(envelope); // 送券-查询券
		} else if ("isWriteMemberFavorite".equals(envelope.getMethod()))	{
			result = isWriteMemberFavorite(envelope); // 是否开启喜好选项
		} 
		
		// Exceptions raised inside a handler outside its own try block, such as a
		// NullPointerException from a missing JSON key, are not caught here and leave through the
		// throws clause.
		return result;
	}
	
	/**
	 * 通过手机号码查询会员卡
	 * @param envelope
	 * @return ServiceResultDone
	 */
	public static ServiceResultDone getByMobile(Envelope envelope) {
		
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// A missing "mobile" key makes get return null, and toString then throws a
		// NullPointerException. Nothing in this method catches it, so it reaches excute's caller.
		String mobile = reveiveData.get("mobile").toString(); //取出手机号码
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层完成业务
		List<RestMemberCardPO> restMemberCardPOs = memberService.getByMobile(restId, branchRestId, mobile);
		
		// The cards go in the list slot, while getByMcId puts its single card in the data slot.
		// The client has to read the slot that matches the method it called.
		result.setList(restMemberCardPOs); //放入结果
		
		return result;
	}

	/**
	 * 根据会员管理id查询会员卡
	 * @param envelope
	 * @return ServiceResultDone
	 */
	public static ServiceResultDone getByMcId(Envelope envelope) {
		
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// Same rule as getByMobile: the "mcId" key is required, and its absence throws before the
		// service is reached.
		String mcId = reveiveData.get("mcId").toString(); //取出mcId
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层完成业务
		RestMemberCardPO restMemberCardPO = memberService.getByMcId(restId, branchRestId, mcId);
		
		result.setData(restMemberCardPO); //放入结果
		
		return result;
	}
	
	/**
	 * 根据会员卡信息 查询用户优惠券信息
	 * @param envelope
	 * @return ServiceResultDone
	 */
	public static ServiceResultDone getCouponsByMcId(Envelope envelope) {
		
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mcId = reveiveData.get("mcId").toString(); //取出mcId
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层完成业务
		try {
			// On any exception the list stays unset and the result carries CONNECT_ERROR with the
			// network message instead.
			result.setList(memberService.getCouponsByMcId(restId, branchRestId, mcId));
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		
		return result;
	}
	
	/**
	 * Returns the member's vouchers in the list slot and two pieces of bill state in the data
	 * slot. The bill state is the assist id of the first deduction line on the bill and the bill's
	 * cash voucher id. A failure while loading vouchers is only printed, so the bill part is still
	 * filled in and the status is not changed.
	 */
	public static ServiceResultDone findMemberVoucherDishes(Envelope envelope) { // 查询会员优惠劵信息
		String restId = envelope.getRestId();	// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// Both "billId" and "mbId" are required and are read before the try block, so a missing
		// key throws out of the method.
		String billId = reveiveData.get("billId").toString(); //取出账单ID
		String mbId = reveiveData.get("mbId").toString(); //会员ID
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层完成业务
		try {
			List<MemberVoucherVO> list = memberService.findMemberVouchersByMbId(restId, branchRestId, mbId);
			result.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Defaults to an empty string rather than null, so the "selectedDaId" entry is always a
		// string even when no deduction line exists.
		String selectedDaId = "";
		// Only rows whose dish/set division is DISH or SET are scanned, so other row kinds can
		// never supply the selected id.
		List<DinerBillDishe> list = dinerBillDisheService.findByBillIdAndDishSetDivIn(billId, new String[]{DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode()});
		for (DinerBillDishe dinerBillDishe : list) {
			// The loop stops at the first DEDUCTION row. For rows [A: other type, B: DEDUCTION
			// with assist id X, C: DEDUCTION with assist id Y], selectedDaId becomes X and C is
			// never looked at.
			if (StringUtils.equals(dinerBillDishe.getDiscountType(), DiscountTypeEnum.DEDUCTION.getCode())) { //抵扣券
				selectedDaId = dinerBillDishe.getDishAssistId();
				break;
			}
		}
		// This call sits outside any try block, so an exception from the bill lookup, or a null
		// bill at the next line, propagates to the caller.
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String cashMdvId = dinerBill.getCashMdvId();
		// The map always holds exactly two keys. "cashMdvId" holds whatever the bill returns,
		// which can be null.
		Map<String, String> map = new HashMap<>();	// 包装返回值
		map.put("selectedDaId", selectedDaId);
		map.put("cashMdvId", cashMdvId);
		result.setData(map);
		return result;
	}
	
	public static ServiceResultDone findMemberVouchersGiftByMbId(Envelope envelope) { // 查询会员礼品劵信息
		String restId = envelope.getRestId();	// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mbId = reveiveData.get("mbId").toString(); //会员ID
		// Cast rather than toString, so an absent "isUsed" reaches the service as null instead of
		// failing. A value that is not a String throws ClassCastException here, outside the try.
		String isUsed = (String) reveiveData.get("isUsed");
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层完成业务
		try {
			List<MemberVoucherVO> list = memberService.findMemberVouchersGiftByMbId(restId, branchRestId, mbId, isUsed);
			result.setList(list);
		} catch (Exception e) {
			// The exception is only printed. The result keeps no list and its status is left as
			// constructed, so the client cannot tell this case apart from an empty voucher list by
			// status alone.
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Only the branch id is passed on; restId is not used here.
	 */
	public static ServiceResultDone verification(Envelope envelope) { // 核销
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mdvId = reveiveData.get("mdvId").toString(); //会员优惠券ID

		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层完成
		ResultVo resultVo = memberService.verification(branchRestId, mdvId);
		// The service's ResultVo is nested as data without copying its status onto the outer
		// result. A failed verification therefore still arrives with the outer status as
		// constructed, and the client must check the nested code.
		result.setData(resultVo);
		
		return result;
	}
	
	/**
	 * 获取分页之后的会员数据
	 * @param envelope
	 * @return ServiceResultDone
	 */
	public static ServiceResultDone findMembers(Envelope envelope) {
		
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// "keywords" is optional: when absent it stays null and is passed to the service as null
		// rather than as an empty string.
		String keywords = null;
		if(reveiveData.get("keywords") != null) {
			keywords = reveiveData.get("keywords").toString(); //取出关键字
		}
		
		// Both paging values must parse as integers, and this happens outside the try. For
		// example, "2" gives 2, but "2.0" or a missing key throws. The page size is read from the
		// key spelled "pagzSize", so the client must send exactly that key.
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());//第几页
		int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());//每页的条数
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层获取页面
		try {
			PagePO page = memberService.findMembers(restId, branchRestId, keywords, pageNumber, pagzSize);
			
			result.setData(page); //放入page
			
			// A null page is treated like a failure: data is already set to null above, and the
			// status and message are overwritten to CONNECT_ERROR.
			if(page == null) { //如果返回null则说明中间出现异常
				result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
				result.setMessage("网络异常！请检查网络！"); //设置提示信息
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		
		return result;
	}
	
	/**
	 * Needs no content fields, only the restaurant and branch ids from the envelope. Any exception
	 * is printed and swallowed, leaving no list and the status as constructed. findPaymentTypes,
	 * findRuleSetPaids and findVourches below follow the same shape.
	 */
	public static ServiceResultDone findMembershipCardClasses(Envelope envelope) { // 移动点菜查询会员卡类别
		String restId = envelope.getRestId();	// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		try {
			//调用业务层完成业务
			result.setList(memberService.findMembershipCardClasses(restId, branchRestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Same pattern as findMembershipCardClasses, differing only in the service method called.
	 */
	public static ServiceResultDone findPaymentTypes(Envelope envelope) { // 开卡,充值查询支付方式
		String restId = envelope.getRestId();	// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		try {
			//调用业务层完成业务
			result.setList(memberService.findPaymentTypes(restId, branchRestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	
	/**
	 * Same pattern as findMembershipCardClasses, differing only in the service method called.
	 */
	public static ServiceResultDone findRuleSetPaids(Envelope envelope) { // 开卡,充值查询套餐类型
		String restId = envelope.getRestId(); 			// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	// 门店ID
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		try {
			//调用业务层完成业务
			result.setList(memberService.findRuleSetPaids(restId, branchRestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}	
	
	
	/**
	 * Same pattern as findMembershipCardClasses, differing only in the service method called.
	 */
	public static ServiceResultDone findVourches(Envelope envelope) {
		String restId = envelope.getRestId(); 			// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	// 门店ID
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		try {
			//调用业务层完成业务
			result.setList(memberService.findVourches(restId, branchRestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Every field read with toString is required. A missing key throws a NullPointerException
	 * before the service is called, so no card is created for an incomplete request. No part of
	 * this method is wrapped in a try apart from printing, so service or mapping failures
	 * propagate to excute's caller.
	 */
	public static ServiceResultDone kaika(Envelope envelope) { // 移动点餐开卡
		String restId = envelope.getRestId();	// 拿餐厅ID
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 

		String name = reveiveData.get("name").toString(); 		// 姓名
		String mobile = reveiveData.get("mobile").toString(); 	// 手机号码
		String gender = reveiveData.get("gender").toString(); 	// 性别
		String birthday = reveiveData.get("birthday").toString(); // 生日
		String email = reveiveData.get("email").toString(); 
		String company = reveiveData.get("company").toString(); 
		String work = reveiveData.get("work").toString(); 
		String edu = reveiveData.get("edu").toString(); 
		String salesmanId = reveiveData.get("salesmanId").toString(); 
		String notes = reveiveData.get("notes").toString(); 

		//开卡的信息
		String cardNo = reveiveData.get("cardNo").toString(); 			// 卡号
		String mcclassId = reveiveData.get("mcclassId").toString();		// 会员卡类ID
		String cardPassword = reveiveData.get("cardPassword").toString(); // 密码
		String cptId = reveiveData.get("cptId").toString(); 			// 支付方式
		
		
		String rechargeCash = reveiveData.get("rechargeCash").toString(); 		// 充值金额
		String isDrawBill = reveiveData.get("isDrawBill").toString();			// 是否开票
		// "drawBillAmount" is the one optional member field: when absent it is passed on as null
		// instead of throwing.
		String drawBillAmount = reveiveData.get("drawBillAmount") == null ? null : reveiveData.get("drawBillAmount").toString();		//开票金额

		
		//基本参数
		String empId = envelope.getLoginEmpId(); 					// 登录用户id	
		String isPrint  = reveiveData.get("isPrint").toString();  	// 是否需要打印小票
		String branchRestName = reveiveData.get("branchRestName").toString(); 		// 门店名
		// The printer id is optional and cast rather than converted, so it may be null when the
		// printer service receives it.
		String printerId = (String) reveiveData.get("printerId");
		String operator = reveiveData.get("operator").toString(); // 操作人
		
		// Passed to printRecharge as the isKaiKa argument; chongzhi makes the same print call with
		// the FALSE code.
		String isKaiKa = TrueFalseEnum.TRUE.getCode();				// 是否为开卡
		
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象

			//调用业务层完成业务
		ResultVo resultVo = memberService.kaika(restId, branchRestId, name, mobile, gender, birthday, email,
				company, work, edu, salesmanId, notes, cardNo, mcclassId, cardPassword, cptId, rechargeCash,
				isDrawBill,drawBillAmount, empId
				);
		//放入结果
		if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {

			//会员充值成功后，获取打印所需要的信息
			ChongzhiResponsePO chongzhiResponsePO  = MapUtil.mapToBean((LinkedHashMap) resultVo.getData(), ChongzhiResponsePO.class);
			String giveBig              = chongzhiResponsePO.getGiveBig();
			String paymentType          = chongzhiResponsePO.getPaymentType();
			String membershipCardType   = chongzhiResponsePO.getMembershipCardType();
			String balance        	    = chongzhiResponsePO.getBalance();
			String cashPledge       	= chongzhiResponsePO.getCashPledge(); 
			String memberIntegral    	= chongzhiResponsePO.getMemberIntegral(); 
			String paidinCash        	= chongzhiResponsePO.getPaidinCash(); 
			// This is the recharge amount reported back by the service, and it is the value
			// printed. The request's own rechargeCash value is only sent to the service.
			String resRechargeCash       = chongzhiResponsePO.getRechargeCash();
			String updateTime       	= chongzhiResponsePO.getUpdateTime();
			
			// Printing happens only when "isPrint" equals the TRUE code. Printer and connection
			// errors are printed and ignored, so a failed receipt does not change the success
			// already reported by the service.
			if(StringUtils.equals(TrueFalseEnum.TRUE.getCode(), isPrint)) {
				try {
					//service层完成充值打印
					printerService.printRecharge(branchRestId, branchRestName, printerId, 
							isKaiKa, isDrawBill, giveBig, operator, paymentType, cardNo, 
							membershipCardType, balance, cashPledge, memberIntegral, paidinCash, resRechargeCash, updateTime);
				} catch (PrinterException e) {
					e.printStackTrace();
				} catch (PrinterConnectException e) {
					e.printStackTrace();
				}
			}
		}else {
			// On a non-success code the service's code and message are copied onto the outer
			// result. No receipt is attempted in this case.
			result.setStatusCode(resultVo.getStatusCode());
			result.setMessage(resultVo.getMessage());
		}
		// The ResultVo is attached in both branches, so the client always receives the service's
		// full reply as data.
		result.setData(resultVo);

		
		return result;
	}
	
	public static ServiceResultDone chongzhi(Envelope envelope) { // 移动点餐充值
		String restId = envelope.getRestId();	// 拿餐厅ID  
		int branchRestId = envelope.getBranchRestId();	//门店ID

		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 

		// All of these keys are required, including "piaoMoney". In kaika, by contrast, the
		// invoice amount may be absent.
		String cptId = reveiveData.get("cptId").toString(); 		// 支付方式
		String mcId = reveiveData.get("mcId").toString(); 			// 会员管理ID
		String money = reveiveData.get("money").toString(); 		// 充值金额
		String piaoMoney = reveiveData.get("piaoMoney").toString(); // 开票金额
		String isDrawBill = reveiveData.get("isDrawBill").toString(); // 是否开票
		
		//基本参数
		String empId = envelope.getLoginEmpId(); 					// 登录用户id
		String isPrint  = reveiveData.get("isPrint").toString();  	// 是否需要打印小票
		String branchRestName = reveiveData.get("branchRestName").toString(); 		// 门店名
		String printerId = (String) reveiveData.get("printerId");
		String operator = reveiveData.get("operator").toString(); // 操作人
		// The flag is read from the key "isGive" and passed to the service as its final argument.
		String isGiveMoney = reveiveData.get("isGive").toString(); // 是否赠送
		String isKaiKa = TrueFalseEnum.FALSE.getCode();				// 是否为开卡
		
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象

			//调用业务层完成业务
		ResultVo resultVo = memberService.chongzhi(restId, branchRestId, cptId, mcId, money, piaoMoney, isDrawBill,empId,isGiveMoney);
		//放入结果
		if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			//会员充值成功后，获取打印所需要的信息
			ChongzhiResponsePO chongzhiResponsePO  = MapUtil.mapToBean((LinkedHashMap) resultVo.getData(), ChongzhiResponsePO.class);
			String giveBig              = chongzhiResponsePO.getGiveBig();
			String paymentType          = chongzhiResponsePO.getPaymentType();
			// Taken from the response because the request identifies the card only by mcId.
			String cardNo              = chongzhiResponsePO.getCardNo();
			String membershipCardType   = chongzhiResponsePO.getMembershipCardType();
			String balance        	    = chongzhiResponsePO.getBalance();
			String cashPledge       	= chongzhiResponsePO.getCashPledge(); 
			String memberIntegral    	= chongzhiResponsePO.getMemberIntegral(); 
			String paidinCash        	= chongzhiResponsePO.getPaidinCash(); 
			String rechargeCash       	= chongzhiResponsePO.getRechargeCash(); 
			String updateTime       	= chongzhiResponsePO.getUpdateTime();
			// Printer failures are printed and swallowed, so a successful top-up is still reported
			// even when its receipt fails.
			if(StringUtils.equals(TrueFalseEnum.TRUE.getCode(), isPrint)) {
				try {
					//service层完成充值打印
					printerService.printRecharge(branchRestId, branchRestName, printerId, 
							isKaiKa, isDrawBill, giveBig, operator, paymentType, cardNo, 
							membershipCardType, balance, cashPledge, memberIntegral, paidinCash, rechargeCash, updateTime);
				} catch (PrinterException e) {
					e.printStackTrace();
				} catch (PrinterConnectException e) {
					e.printStackTrace();
				}
			}
			
		}else {
			// A non-success code and message are copied outward; the nested ResultVo is still
			// attached below.
			result.setStatusCode(resultVo.getStatusCode());
			result.setMessage(resultVo.getMessage());
		}
		result.setData(resultVo);

		return result;
	}
	
	
	public static ServiceResultDone leixingtiaozheng(Envelope envelope) { // 类型调整
		String restId = envelope.getRestId();	// 拿餐厅ID  
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 

		// All four keys are required and are read before the try, so a missing one throws out of
		// the method instead of producing CONNECT_ERROR.
		String mcId 		= reveiveData.get("mcId").toString();					// 会员管理ID
		String mcclassId 	= reveiveData.get("mcclassId").toString();				// 类型
		String cardPassword = reveiveData.get("cardPassword").toString();			// 密码
		String cardNo 		= reveiveData.get("cardNo").toString();					// 卡号
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.leixingtiaozheng(restId, branchRestId, mcId, mcclassId, cardPassword, cardNo);
			result.setData(resultVo); //放入结果
			// Only a non-success code is copied outward. On success the outer status stays as
			// constructed, and the reply is available only as nested data.
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); //设置提示信息
			}
		} catch (Exception e) {
			// Any exception from the service, including a null ResultVo reaching getStatusCode,
			// ends up here as CONNECT_ERROR with the network message.
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		
		return result;
	}
	
	
	public static ServiceResultDone xiugaimima(Envelope envelope) { // 修改密码
		// Only the branch id and the two content fields are passed on; restId is not used by this
		// call.
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 
		String mcId = reveiveData.get("mcId").toString(); 					// 会员管理ID
		String cardPassword = reveiveData.get("cardPassword").toString(); 	// 密码
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.xiugaimima(branchRestId, mcId, cardPassword);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); //设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		
		return result;
	}
	
	public static ServiceResultDone saveMemberInfo(Envelope envelope) { // 保存会员
		String restId  = envelope.getRestId();			// 拿餐厅ID 
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 
		// Every profile field is required. An absent key throws before the try, and nothing is
		// saved.
		String mcId 	= reveiveData.get("mcId").toString(); 			// 会员卡id
		String name 	= reveiveData.get("name").toString(); 			// 名字
		String mobile 	= reveiveData.get("mobile").toString(); 		// 手机号码
		String gender 	= reveiveData.get("gender").toString(); 		// 性别
		String birthday = reveiveData.get("birthday").toString(); 		// 生日
		String email 	= reveiveData.get("email").toString();		 	// 邮箱
		String company 	= reveiveData.get("company").toString(); 		// 公司
		String work 	= reveiveData.get("work").toString();  			// 职业
		String edu 		= reveiveData.get("edu").toString(); 			// 教育
		String notes 	= reveiveData.get("notes").toString(); 			// 备注
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.saveMemberInfo(restId, branchRestId, mcId, name, 
					mobile, gender, birthday, email, company, work, edu, notes);
			result.setData(resultVo); //放入结果
			// Same status rule as leixingtiaozheng: success leaves the outer status alone, while
			// failure copies the service's code and message.
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); //设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		
		return result;
	}
	
	
	/**
	 * Paging is read as in findMembers, outside the try, so a missing or non-integer value throws
	 * out of the method. A service exception is only printed, leaving data null and the status
	 * unchanged. The charge and points record handlers below behave the same way.
	 */
	public static ServiceResultDone memberInfoXiaofeiJilu(Envelope envelope) { // 会员消费记录
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String mcId = reveiveData.get("mcId").toString(); //取出mcId
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());//第几页
		int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());//每页的条数
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		//调用业务层获取页面
		try {
			result.setData(memberService.memberInfoXiaofeiJilu(restId, branchRestId, mcId, pageNumber, pagzSize));			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same shape as memberInfoXiaofeiJilu, differing only in the service method whose page is
	 * returned.
	 */
	public static ServiceResultDone memberInfoChongzhiJilu(Envelope envelope) { // 会员充值记录
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String mcId = reveiveData.get("mcId").toString(); 		//取出mcId
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());//第几页
		int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());//每页的条数
		ServiceResultDone result = new ServiceResultDone(); 	//创建返回结果对象		
		//调用业务层获取页面
		try {
			result.setData(memberService.memberInfoChongzhiJilu(restId, branchRestId, mcId, pageNumber, pagzSize));			
		} catch (Exception e) {			
			e.printStackTrace();
		}		
		return result;
	}
	
	/**
	 * Same shape as memberInfoXiaofeiJilu, differing only in the service method whose page is
	 * returned.
	 */
	public static ServiceResultDone memberInfoJifenJilu(Envelope envelope) { // 会员积分记录
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String mcId = reveiveData.get("mcId").toString(); 		//取出mcId
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());//第几页
		int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());//每页的条数
		ServiceResultDone result = new ServiceResultDone(); 	//创建返回结果对象		
		//调用业务层获取页面
		try {
			result.setData(memberService.memberInfoJifenJilu(restId, branchRestId, mcId, pageNumber, pagzSize));			
		} catch (Exception e) {			
			e.printStackTrace();
		}		
		return result;
	}
	
	public static ServiceResultDone buka(Envelope envelope) { // 补卡
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// mcId, card number and password are all required, and all three are handed to the service
		// unchanged.
		String mcId = reveiveData.get("mcId").toString();  				// 会员管理ID
		String cardNo = reveiveData.get("cardNo").toString(); 			// 卡号
		String cardPassword = reveiveData.get("cardPassword").toString();//密码
		
		ServiceResultDone result = new ServiceResultDone(); 			// 创建返回结果对象
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.buka(restId, branchRestId, mcId, cardNo, cardPassword);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); //设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		return result;
	}
	
	public static ServiceResultDone guashiJiegua(Envelope envelope) { // 挂失接挂
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mcId = reveiveData.get("mcId").toString(); 				// 会员管理ID
		// The status value is passed through as a string, and this handler does not check or
		// convert it.
		String cardStatus = reveiveData.get("cardStatus").toString(); 	// 卡状态
		
		ServiceResultDone result = new ServiceResultDone(); 			// 创建返回结果对象
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.guashiJiegua(restId, branchRestId, mcId, cardStatus);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); //设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); //设置提示信息
		}
		return result;
	}
	
	public static ServiceResultDone tuika(Envelope envelope) { 		// 退卡
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象
		
		//取出客户端发送过来的数据
		String restId =  envelope.getRestId();			//餐厅id
		int branchRestId = envelope.getBranchRestId();	//门店id
		String empId =     envelope.getLoginEmpId();	//用户id
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String mcId = reveiveData.get("mcId").toString(); 	// 会员管理ID
		// The amount stays a string and is passed to the service without parsing, so any range or
		// format check happens only there.
		String money = reveiveData.get("money").toString(); // 需要退的金额
		String cptId = reveiveData.get("cptId").toString(); // 支付方式
		
		
		
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.tuika(restId,branchRestId, mcId, money, cptId,empId);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); 		//设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); 		//设置提示信息
		}
		
		return result;
	}
	/**
	 * 撤销
	 */
	public static ServiceResultDone chexiao(Envelope envelope) { 		// 撤销
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象
		
		//取出客户端发送过来的数据
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		String empId =     envelope.getLoginEmpId();	//用户id
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mcId = reveiveData.get("mcId").toString(); // 会员管理ID
		// Both ids are required and are read before the try; the service receives them together
		// with the logged-in employee id.
		String cmcoId = reveiveData.get("cmcoId").toString(); //会员消费记录ID
		
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.chexiao(restId, branchRestId, mcId, cmcoId,empId);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); 		//设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); 		//设置提示信息
		}
		
		return result;
	}	
	
	public static ServiceResultDone songquan(Envelope envelope) { 		// 送券
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象
		
		//取出客户端发送过来的数据
		String restId = envelope.getRestId(); 			//取出restId
		int branchRestId = envelope.getBranchRestId(); 	//取出branchRestId
		String empId =     envelope.getLoginEmpId();	//用户id
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String mbId = reveiveData.get("mbId").toString(); // 会员id
		String dvId = reveiveData.get("dvId").toString(); // 优惠券类型ID
		// The count must be an integer string. For example, "3" gives 3, while "3.0" or a missing
		// key throws a NumberFormatException or NullPointerException outside the try.
		Integer count = Integer.valueOf(reveiveData.get("count").toString()); // 送券数量
		
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.songquan(restId, branchRestId, mbId, dvId, count,empId);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); 		//设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); 		//设置提示信息
		}
		
		return result;
	}
	
	/**
	 * The content is parsed, but only the envelope's ids are sent to the service. Unlike its
	 * neighbours, this handler only prints a caught exception and leaves the status unchanged.
	 */
	public static ServiceResultDone isWriteMemberFavorite(Envelope envelope) { 		// 是否开启喜好选项
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象
		
		//取出客户端发送过来的数据
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		String empId =     envelope.getLoginEmpId();	//用户id
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.isWriteMemberFavorite(restId, branchRestId, empId);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); 		//设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static ServiceResultDone changeDrawBillAmount(Envelope envelope) { // 修改开票金额
		ServiceResultDone result = new ServiceResultDone(); 		// 创建返回结果对象
		//取出客户端发送过来的数据
		
		String restId = envelope.getRestId(); //取出restId
		int branchRestId = envelope.getBranchRestId(); //取出branchRestId
		String empId =     envelope.getLoginEmpId();	//用户id
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// The invoice amount is passed as a string for the service to interpret. Both keys are
		// required.
		String drawBillAmount = reveiveData.get("drawBillAmount").toString(); 	// 开票金额
		String cmcoId = reveiveData.get("cmcoId").toString(); 					// 需要修改的 会员充值记录ID
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.changeDrawBillAmount(restId, branchRestId, drawBillAmount, cmcoId,empId);
			result.setData(resultVo); //放入结果
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); 		//设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); 		//设置提示信息
		}
		return result;
	}
	
	
	/**
	 * First checks the card password through the service. Only on success does it go on to apply
	 * the chosen voucher to the bill and return the recalculated bill and its payments. A failed
	 * check copies the code and message outward and leaves the bill untouched.
	 */
	public static ServiceResultDone verifyPassword(Envelope envelope) { // 密码校验
		int branchRestId = envelope.getBranchRestId();	//门店ID
		
		//取出客户端传送过来的数据
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class); 
		
		String mcId = reveiveData.get("mcId").toString(); 					// 会员管理ID
		String cardPassword = reveiveData.get("cardPassword").toString(); 	// 密码
		
		ServiceResultDone result = new ServiceResultDone(); //创建返回结果对象
		
		try {
			//调用业务层完成业务
			ResultVo resultVo = memberService.verifyPassword(branchRestId, mcId, cardPassword);
			
			// resultVo is attached before the success branch runs. Because the same object is
			// later given the bill and payments, those updates still appear in the returned
			// result.
			result.setData(resultVo); //放入结果
			if(resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {	//密码校验成功后使用优惠券
				
				// The voucher fields are read only after the password passes. Each is cast, so an
				// absent one becomes null, while a value that is not a String throws a
				// ClassCastException that the catch below turns into CONNECT_ERROR.
				String billId = (String) reveiveData.get("billId");	
				String marketingMethods = (String) reveiveData.get("marketingMethods");
				String mdvId = (String) reveiveData.get("mdvId");
				String dvName = (String) reveiveData.get("dvName");
				String voucherType = (String) reveiveData.get("voucherType");
				String cashDiscountId = (String) reveiveData.get("cashDiscountId");
				String achievePrice = (String) reveiveData.get("achievePrice");
				String exchangePrice = (String) reveiveData.get("exchangePrice");
				String daId = (String) reveiveData.get("daId");		  // 抵扣菜品ID
				String deductionNumStr = (String) reveiveData.get("deductionNum"); // 抵扣数量
				String discount = (String) reveiveData.get("discount");
				String childCptId = (String) reveiveData.get("childCptId");
				DinerBill dinerBill = dinerBillService.findOne(billId);	// 查询账单
				// 删券
				dinerBillService.deleteMemberCoupon(dinerBill, true);
				// 删除抵扣
				dinerBillService.saveCancelDeduction(dinerBill);
				// 删除点餐现金卷
				dinerBillService.saveCancelCash(dinerBill, true);
				// EXCHANGE_DISHES vouchers become a dish deduction. CASH_COUPON, MANJIAN and
				// DISCOUNT become a cash entry. Any other type, including null, leaves the bill
				// with the earlier removals only.
				if (StringUtils.equals(voucherType, VoucherTypeEnum.EXCHANGE_DISHES.getCode())) {	//送菜卷
					dinerBillService.saveDeduction(null, billId, daId, deductionNumStr, mdvId, dvName, voucherType);
				} else if (StringUtils.equals(voucherType, VoucherTypeEnum.CASH_COUPON.getCode())
						|| StringUtils.equals(voucherType, VoucherTypeEnum.MANJIAN.getCode())
						|| StringUtils.equals(voucherType, VoucherTypeEnum.DISCOUNT.getCode()) ) {
					dinerBillService.saveCash(marketingMethods, null, billId, mdvId, dvName, voucherType, achievePrice, exchangePrice,cashDiscountId,discount);
				}
				// The bill is loaded again so that the recalculation starts from the state written
				// by the calls above, not from the object read before them.
				dinerBill = dinerBillService.findOne(billId);
				dinerBillService.calculatorDinerBill(dinerBill, false);
				List<DinerBillPayment> dinerBillPayments = dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId);
				// The bill and its payment list are placed on the nested ResultVo, not on the
				// outer result.
				resultVo.setData(dinerBill);
				resultVo.setList(dinerBillPayments);
			} else {
				result.setStatusCode(resultVo.getStatusCode()); //设置返回码
				result.setMessage(resultVo.getMessage()); 		//设置提示信息
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If any step above throws, the result becomes CONNECT_ERROR. This handler does
			// nothing to undo steps that already ran before the failure.
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode()); //设置返回码
			result.setMessage("网络异常！请检查网络！"); 		//设置提示信息
		}
		
		return result;
	}
	
}
