/*
 * Wraps remote member-card calls for one branch. Reads are sent as HTTP GETs, and their JSON
 * replies are mapped into card, coupon, voucher, rule and page objects. Writes are built as string
 * maps and handed to the inherited post method, together with the branch's post address. Every
 * call first asks ApiBusiness for the endpoint path for the given branchRestId, so the branch id
 * picks the target even when it is not sent as a parameter. The service has no fields of its own,
 * and each read builds a fresh ObjectMapper, so calls share no state and need no order.
 */
package com.zalroren.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.business.ApiBusiness;
import com.zalroren.libUtil.config.Mixi8Core;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.MemberCouponVO;
import com.zalroren.service.pojo.MemberVoucherVO;
import com.zalroren.service.pojo.MembershipCardClassPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.PaymentTypePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.zalroren.service.pojo.RuleSetIntegralPO;
import com.zalroren.service.pojo.RuleSetPaidPO;
import com.zalroren.service.pojo.VoucherPO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class MemberService extends BaseService{
	/**
	 * Looks up cards by mobile number. The query carries restId, branchRestId, mobile and the
	 * build version, each concatenated as is, so a null argument appears as the text null in the
	 * link. Returns null both when the reply is empty and when reading throws IOException, so
	 * callers must check for null rather than for an empty list.
	 */
	public List<RestMemberCardPO>  getByMobile(String restId,int branchRestId,String mobile){
		String api=ApiBusiness.API_member_getListByMobile(branchRestId);
		List<RestMemberCardPO> restMemberCardPOs = null;
		ObjectMapper objectMapper=new ObjectMapper();
		// With FAIL_ON_UNKNOWN_PROPERTIES off, reply fields that the target class lacks are
		// dropped instead of aborting the whole read.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{RestMemberCardPO.class});
		try {
			// The endpoint path plus query goes through createMixi8Link to form the full link, and
			// ServerBuild.version is always the last parameter.
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mobile="+mobile+"&version="+ServerBuild.version));
			// An empty or null reply skips parsing and leaves the result at null.
			if (StringUtils.isNotEmpty(jsonStr)) {
				restMemberCardPOs = objectMapper.readValue(jsonStr, javaType);
			}
		} catch (IOException e) {
			// An IOException from the GET or the parse is printed and swallowed, and execution
			// falls through to return the current value.
			e.printStackTrace();
		}
		
		return restMemberCardPOs;
	}


	/**
	 * Follows the same pattern as getByMobile, but for a single card keyed by mcId and mapped
	 * straight to RestMemberCardPO. It returns null when the reply is empty or cannot be read.
	 */
	public RestMemberCardPO getByMcId(String restId,int branchRestId, String mcId) {
		String api=ApiBusiness.API_member_getByMcId(branchRestId);
		RestMemberCardPO restMemberCardPO = null;
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mcId="+mcId+"&version="+ServerBuild.version));
			if (StringUtils.isNotEmpty(jsonStr)) {
				restMemberCardPO = objectMapper.readValue(jsonStr, RestMemberCardPO.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return restMemberCardPO;
	}
	
	/**
	 * Fetches a card's coupons. The query sends restId and mcId but not branchRestId, which here
	 * only chooses the endpoint. The result starts as an empty list, so an IOException during the
	 * read yields an empty list, not null.
	 */
	public List<MemberCouponVO> getCouponsByMcId(String restId,int branchRestId, String mcId) {
		String api=ApiBusiness.API_member_getCouponsByMcId(branchRestId);
		List<MemberCouponVO> memberCouponVOs = new ArrayList<MemberCouponVO>();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Builds the generic type ArrayList<MemberCouponVO>, so Jackson, which cannot see erased
		// generics, binds every array element as a MemberCouponVO.
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{MemberCouponVO.class});
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&mcId="+mcId+"&version="+ServerBuild.version));
			// The reply text is parsed directly with no emptiness check; if parsing throws
			// IOException, the empty list created above is kept.
			memberCouponVOs = objectMapper.readValue(jsonStr, javaType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return memberCouponVOs;
	}
	
	/**
	 * Lists the vouchers held by member mbId, a member id rather than the card id mcId used by the
	 * card methods. Uses the same typed-list read and empty-list fallback as getCouponsByMcId.
	 */
	public List<MemberVoucherVO> findMemberVouchersByMbId(String restId,int branchRestId, String mbId) {
		String api=ApiBusiness.API_member_vouchers(branchRestId);
		List<MemberVoucherVO> memberVoucherVOs = new ArrayList<MemberVoucherVO>();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{MemberVoucherVO.class});
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mbId="+mbId+"&version="+ServerBuild.version));
			memberVoucherVOs = objectMapper.readValue(jsonStr, javaType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return memberVoucherVOs;
	}
	
	/**
	 * Fetches one voucher by mbId and voucherNo. The result starts as a new blank MemberVoucherVO,
	 * so an empty reply or an IOException returns that blank object rather than null. Callers must
	 * inspect its fields to tell it apart from a found voucher.
	 */
	public MemberVoucherVO findMemberVoucherByMbIdAndNo(String restId,int branchRestId, String mbId, String voucherNo) {
		String api=ApiBusiness.API_member_voucher_no(branchRestId);
		MemberVoucherVO memberVoucherVO = new MemberVoucherVO();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mbId="+mbId+"&voucherNo="+voucherNo+"&version="+ServerBuild.version));
			if (!StringUtils.isEmpty(jsonStr)) {
				memberVoucherVO = objectMapper.readValue(jsonStr, MemberVoucherVO.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return memberVoucherVO;
	}
	
	/**
	 * Works like findMemberVouchersByMbId against the gift-voucher endpoint, with isUsed forwarded
	 * unchanged as an extra query value.
	 */
	public List<MemberVoucherVO> findMemberVouchersGiftByMbId(String restId,int branchRestId, String mbId,String isUsed) {
		String api=ApiBusiness.API_member_vouchers_gift(branchRestId);
		List<MemberVoucherVO> memberVoucherVOs = new ArrayList<MemberVoucherVO>();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{MemberVoucherVO.class});
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mbId="+mbId+"&isUsed="+isUsed+"&version="+ServerBuild.version));
			memberVoucherVOs = objectMapper.readValue(jsonStr, javaType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return memberVoucherVOs;
	}

	/**
	 * Posts only mdvId. branchRestId selects both the post address and the endpoint path and is
	 * not part of the body; the ResultVo from post is returned unchanged.
	 */
	public ResultVo verification(int branchRestId, String mdvId){
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_verification(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("mdvId", mdvId);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Reads the branch's card classes into a typed list; an IOException leaves the list empty.
	 */
	public List<MembershipCardClassPO> findMembershipCardClasses(String restId, int branchRestId) {
		String api=ApiBusiness.API_member_membershipCardClasses(branchRestId);
		List<MembershipCardClassPO> membershipCardClassPOs = new ArrayList<MembershipCardClassPO>();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{MembershipCardClassPO.class});
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&version="+ServerBuild.version));
			membershipCardClassPOs = objectMapper.readValue(jsonStr, javaType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return membershipCardClassPOs;
	}

	/**
	 * Reads the payment types into a typed list, with the same empty-list fallback when reading
	 * throws IOException.
	 */
	public List<PaymentTypePO> findPaymentTypes(String restId, int branchRestId) {
		String api=ApiBusiness.API_member_paymentTypes(branchRestId);
		List<PaymentTypePO> paymentTypePOs = new ArrayList<PaymentTypePO>();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{PaymentTypePO.class});
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&version="+ServerBuild.version));
			paymentTypePOs = objectMapper.readValue(jsonStr, javaType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return paymentTypePOs;
	}
	
	/** 获取充值套餐 **/
	public List<RuleSetPaidPO> findRuleSetPaids(String restId, int branchRestId) {
		// Maps the reply into a typed list of RuleSetPaidPO; an IOException leaves the empty list
		// created here.
		String api=ApiBusiness.API_member_ruleSetPaid(branchRestId);
		List<RuleSetPaidPO> ruleSetPaidPOs = new ArrayList<RuleSetPaidPO>();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JavaType javaType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{RuleSetPaidPO.class});
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&version="+ServerBuild.version));
			ruleSetPaidPOs = objectMapper.readValue(jsonStr, javaType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ruleSetPaidPOs;
	}
	
	/** 获取积分转现规则 **/
	public RuleSetIntegralPO findRuleSetIntegralPO(String restId, int branchRestId) {
		// Starts from a new RuleSetIntegralPO, so a failed read returns a blank rule object
		// instead of null.
		String api=ApiBusiness.API_member_ruleSetIntegral(branchRestId);
		RuleSetIntegralPO ruleSetIntegralPO = new RuleSetIntegralPO();
		ObjectMapper objectMapper=new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			String jsonStr=CommunicationUtil.get(Mixi8Core.createMixi8Link(api+"?restId="+restId+"&branchRestId="+branchRestId+"&version="+ServerBuild.version));
				// The reply is parsed with no emptiness check; the default object survives only if
				// readValue throws IOException.
				ruleSetIntegralPO = objectMapper.readValue(jsonStr, RuleSetIntegralPO.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ruleSetIntegralPO;
	}

	/**
	 * Sends every card-opening field as one string map. All values go in even when null, and
	 * branchRestId is sent as text, e.g. 12 becomes "12". Amounts such as rechargeCash and
	 * drawBillAmount stay strings, and this method neither parses nor checks them.
	 */
	public ResultVo kaika(String restId, int branchRestId, String name, String mobile, String gender, 
			String birthday, String email, String company, String work, String edu, String salesmanId, String notes, String cardNo, String mcclassId,
			String cardPassword, String cptId, String rechargeCash, String isDrawBill, String drawBillAmount,
			String empId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_kaika(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("name", name);
		parameters.put("mobile", mobile);
		parameters.put("gender", gender);
		parameters.put("birthday", birthday);
		parameters.put("email", email);
		parameters.put("company", company);
		parameters.put("work", work);
		parameters.put("edu", edu);
		parameters.put("salesmanId", salesmanId);
		parameters.put("notes", notes);
		parameters.put("cardNo", cardNo);
		parameters.put("mcclassId", mcclassId);
		parameters.put("cardPassword", cardPassword);
		parameters.put("cptId", cptId);
		parameters.put("rechargeCash", rechargeCash);
		parameters.put("isDrawBill", isDrawBill);
		parameters.put("empId", empId);
		parameters.put("drawBillAmount", drawBillAmount);
		
		// Both the post address and the path come from ApiBusiness for this branchRestId, and the
		// ResultVo is returned without inspection.
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts a top-up for card mcId. money, drawBillAmount, isDrawBill and isGiveMoney are
	 * forwarded exactly as given, with no conversion or validation in this method.
	 */
	public ResultVo chongzhi(String restId, int branchRestId, String cptId, String mcId, String money,
			String drawBillAmount, String isDrawBill, String empId, String isGiveMoney) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_chongzhi(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("cptId", cptId);
		parameters.put("mcId", mcId);
		parameters.put("money", money);
		parameters.put("drawBillAmount", drawBillAmount);
		parameters.put("isDrawBill", isDrawBill);
		parameters.put("empId", empId);
		parameters.put("isGiveMoney", isGiveMoney);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Unlike the other reads, this one goes through post rather than a GET and returns the data
	 * held in the resulting ResultVo.
	 */
	public List<VoucherPO> findVourches(String restId, int branchRestId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_member_vourches(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		
		ResultVo resultVo = post(apiPostIp,api,parameters);
		List<VoucherPO> vouchersPOs = (List<VoucherPO>)resultVo.getData();
		return vouchersPOs;
	}

	/**
	 * Posts a consumption against card mcId with the bill, draw-bill and deduction details. Most
	 * values are put in unconditionally, nulls included; only mcoId and realUseMoney are optional.
	 */
	public ResultVo xiaofei(String restId, int branchRestId, String mcId, String membercardCost,
			String membercardGiveCost, String billId, String billNo, String isDrawBill, String drawBillAmount,
			String empId, String billConsumeCost, String billTabName, String addIntegral, Integer mcoId, BigDecimal realUseMoney, String deductionMdvId , String deductionDaId, float deductionUnitNum, String cashMdvId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_xiaofei(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("mcId", mcId);
		parameters.put("membercardCost", membercardCost);
		parameters.put("membercardGiveCost", membercardGiveCost);
		parameters.put("billId", billId);
		parameters.put("billNo", billNo);
		parameters.put("isDrawBill", isDrawBill);
		parameters.put("drawBillAmount", drawBillAmount);
		parameters.put("empId", empId);
		parameters.put("billConsumeCost", billConsumeCost);
		parameters.put("billTabName", billTabName);
		parameters.put("addIntegral", addIntegral);
		// mcoId is added only when present, so a null leaves the key out of the map entirely
		// rather than sending an empty value.
		if(mcoId != null){
			parameters.put("mcoId", String.valueOf(mcoId) );
		}
		if(realUseMoney != null) {
			// realUseMoney goes through BigDecimalUtil.format and then toString before it is
			// stored; a null skips the key altogether.
			parameters.put("realUseMoney", BigDecimalUtil.format(realUseMoney).toString() );
		}
		parameters.put("deductionMdvId", deductionMdvId );
		parameters.put("deductionDaId", deductionDaId );
		// The primitive float is always sent, and String.valueOf renders 2f as "2.0" and 0 as
		// "0.0", so the deduction count is present in every request.
		parameters.put("deductionUnitNum", String.valueOf(deductionUnitNum) );
		parameters.put("cashMdvId", cashMdvId);		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts a new card class, cardPassword and cardNo for card mcId. branchRestId only picks the
	 * address and path and is left out of the body.
	 */
	public ResultVo leixingtiaozheng(String restId, int branchRestId, String mcId, String mcclassId,
			String cardPassword, String cardNo) {
		
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_leixingtiaozheng(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("mcId", mcId);
		parameters.put("mcclassId", mcclassId);
		parameters.put("cardPassword", cardPassword);
		parameters.put("cardNo", cardNo);

		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Sends only mcId and the new cardPassword; neither restId nor branchRestId is in the body.
	 */
	public ResultVo xiugaimima(int branchRestId, String mcId, String cardPassword) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_xiugaimima(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("mcId", mcId);
		parameters.put("cardPassword", cardPassword);

		ResultVo resultVo = post(apiPostIp,api, parameters);
		return resultVo;
	}

	/**
	 * Posts edited member details for card mcId. All eleven fields go in as given, including
	 * nulls, and branchRestId is not in the body.
	 */
	public ResultVo saveMemberInfo(String restId, int branchRestId, String mcId, String name, String mobile, String gender, String birthday,
			 String email, String company, String work, String edu, String notes) {
		
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_saveMemberInfo(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("mcId", mcId);
		parameters.put("name", name);
		parameters.put("mobile", mobile);
		parameters.put("gender", gender);
		parameters.put("birthday", birthday);
		parameters.put("email", email);
		parameters.put("company", company);
		parameters.put("work", work);
		parameters.put("edu", edu);
		parameters.put("notes", notes);

		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts a cardNo and cardPassword for card mcId; the body carries restId but not branchRestId.
	 */
	public ResultVo buka(String restId, int branchRestId, String mcId, String cardNo, String cardPassword) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_buka(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("mcId", mcId);
		parameters.put("cardNo", cardNo);
		parameters.put("cardPassword", cardPassword);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts cardStatus for card mcId exactly as given; this method attaches no meaning to
	 * particular status values.
	 */
	public ResultVo guashiJiegua(String restId, int branchRestId, String mcId, String cardStatus) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_guashiJiegua(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("mcId", mcId);
		parameters.put("cardStatus", cardStatus);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts restId, branchRestId, mcId, money, cptId and empId to this branch's endpoint and returns
	 * post's ResultVo as is.
	 */
	public ResultVo tuika(String restId, int branchRestId, String mcId, String money, String cptId, String empId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_tuika(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("mcId", mcId);
		parameters.put("money", money);
		parameters.put("cptId", cptId);
		parameters.put("empId", empId);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts a new drawBillAmount for the record cmcoId together with empId; the amount stays a
	 * string and is not checked here.
	 */
	public ResultVo changeDrawBillAmount(String restId, int branchRestId, String drawBillAmount, String cmcoId, String empId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_changeDrawBillAmount(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("drawBillAmount", drawBillAmount);
		parameters.put("empId", empId);
		parameters.put("cmcoId", cmcoId);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}
	/**
	 * Posts mcId and cmcoId together with empId, restId and branchRestId, and hands back the
	 * ResultVo from post unchanged.
	 */
	public ResultVo chexiao(String restId, int branchRestId, String mcId, String cmcoId, String empId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_chexiao(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("mcId", mcId);
		parameters.put("empId", empId);
		parameters.put("cmcoId", cmcoId);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * count goes out as text, e.g. 3 becomes "3"; zero or negative values are not rejected in this
	 * method.
	 */
	public ResultVo songquan(String restId, int branchRestId, String mbId, String dvId, int count,
			String empId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_songquan(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("mbId", mbId);
		parameters.put("empId", empId);
		parameters.put("dvId", dvId);
		parameters.put("count", String.valueOf(count));
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts restId, branchRestId and empId, and returns the ResultVo from post without reading it.
	 */
	public ResultVo isWriteMemberFavorite(String restId, int branchRestId, String empId) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_isWriteMemberFavorite(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("empId", empId);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Posts the card, bill and amount values as given. branchRestId+"" gives the same text as the
	 * String.valueOf used elsewhere, e.g. 7 becomes "7".
	 */
	public ResultVo fanjiezhang(String restId, int branchRestId, String empId, String mcId, String membercardCost, 
			String integralAdd, String billId, String billNo){
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_fanjiezhang(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("empId", empId);
		parameters.put("mcId", mcId);
		parameters.put("membercardCost", membercardCost);
		parameters.put("integralAdd", integralAdd);
		parameters.put("billId", billId);
		parameters.put("billNo", billNo);
		parameters.put("branchRestId", branchRestId+"");
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		return resultVo;
	}

	/**
	 * Sends branchRestId, mcId and cardPassword; this method does not inspect the result, so
	 * callers read the outcome from the returned ResultVo.
	 */
	public ResultVo verifyPassword(int branchRestId, String mcId, String cardPassword) {
		String apiPostIp = ApiBusiness.API_POST_IP(branchRestId);
		String api=ApiBusiness.API_POST_member_verifyPassword(branchRestId);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("mcId", mcId);
		parameters.put("cardPassword", cardPassword);
		
		ResultVo resultVo = post(apiPostIp,api, parameters);
		
		return resultVo;
	}

	/**
	 * Paging goes through the inherited getPagePO with a fully built link. The size is sent twice,
	 * as pageSize and as pagzSize: pageNumber 2 and pageSize 20 end the link with
	 * &pageNumber=2&pageSize=20&pagzSize=20. keywords is URL-encoded before it is appended, so a
	 * null becomes the text null.
	 */
	public PagePO findMembers(String restId, int branchRestId, String keywords, int pageNumber, int pageSize) {
		String api=ApiBusiness.API_member_list(branchRestId);
		PagePO page=getPagePO(api+"?restId="+restId+"&branchRestId="+branchRestId+"&keywords="+encodeParam(keywords)+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&pagzSize="+pageSize);
		return page;
	}
	
	/**
	 * Reads one page of this card's records, with the size sent only under pagzSize; e.g.
	 * pageNumber 1 and pagzSize 10 end the link with &pageNumber=1&pagzSize=10.
	 */
	public PagePO memberInfoXiaofeiJilu(String restId,int branchRestId,String mcId,int pageNumber,int pagzSize) {
		String api=ApiBusiness.API_member_memberInfoXiaofeiJilu(branchRestId);
		PagePO page=getPagePO(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mcId="+mcId+"&pageNumber="+pageNumber+"&pagzSize="+pagzSize);
		return page;
	}

	/**
	 * Uses the same paging call as memberInfoXiaofeiJilu, against the path ApiBusiness returns
	 * from API_member_memberInfoChongzhiJiluNew.
	 */
	public PagePO memberInfoChongzhiJilu(String restId,int branchRestId,String mcId,int pageNumber,int pagzSize) {
		String api=ApiBusiness.API_member_memberInfoChongzhiJiluNew(branchRestId);
		PagePO page=getPagePO(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mcId="+mcId+"&pageNumber="+pageNumber+"&pagzSize="+pagzSize);
		return page;
	}
	
	/**
	 * Uses the same paging call against the path from API_member_memberInfoJifenJilu; the page
	 * comes back exactly as getPagePO builds it.
	 */
	public PagePO memberInfoJifenJilu(String restId,int branchRestId,String mcId,int pageNumber,int pagzSize) {
		String api=ApiBusiness.API_member_memberInfoJifenJilu(branchRestId);
		PagePO page=getPagePO(api+"?restId="+restId+"&branchRestId="+branchRestId+"&mcId="+mcId+"&pageNumber="+pageNumber+"&pagzSize="+pagzSize);
		return page;
	}
}
