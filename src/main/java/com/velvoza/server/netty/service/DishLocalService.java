/*
 * Answers client requests for dish, category, unit, payment-type, discount and sold-out estimate
 * data, picking the handler in excute by the envelope's method name and returning what the handler
 * built inside a ServiceResultDone. Each handler reads through service beans that are looked up
 * once into static fields, or runs raw SQL through DataBaseUtil. Most handlers catch every
 * exception, print it and return the result as built so far, often with no list or data set. The
 * guqing handlers record stock limits locally or send them through guqingCloud to a remote takeout
 * endpoint. getDishCategory keeps a lazily built map from dish id to category id.
 */
package com.velvoza.server.netty.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchCashDiscount;
import com.zalroren.entity.BranchPaymentType;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestDish;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.CashDishesTypeDiscount;
import com.zalroren.entity.CashSetting;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesAvoidfood;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.DishesTaste;
import com.zalroren.entity.DishesUnit;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.SetDishe;
import com.zalroren.entity.SetReplaceDishe;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BaseService;
import com.zalroren.service.BranchCashDiscountService;
import com.zalroren.service.BranchRestDishAssistService;
import com.zalroren.service.BranchRestDishCategoryService;
import com.zalroren.service.BranchRestDishService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchePaymentTypeService;
import com.zalroren.service.CashDiscountService;
import com.zalroren.service.CashDishesTypeDiscountService;
import com.zalroren.service.CashSettingService;
import com.zalroren.service.DisheAssistService;
import com.zalroren.service.DisheCategoryService;
import com.zalroren.service.DisheMaterialService;
import com.zalroren.service.DisheService;
import com.zalroren.service.DisheUnitAssistService;
import com.zalroren.service.DisheUnitService;
import com.zalroren.service.DishesAvoidfoodService;
import com.zalroren.service.DishesEstimateService;
import com.zalroren.service.DishesTasteService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PaymentTypeService;
import com.zalroren.service.SpeOpReasonService;
import com.zalroren.service.SynDataService;
import com.velvoza.server.netty.entity.ClientDish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DishLocalService extends BaseLocalService {


	/**
	 * These service beans are fetched from BeanUtil once, when the class initializes, so each
	 * named bean must already be registered by then; every static handler below shares these
	 * single instances.
	 */
	static BranchRestDishCategoryService 	branchRestDishCategoryService 		= (BranchRestDishCategoryService) BeanUtil.getBean("branchRestDishCategoryService");
	static BranchRestDishService			branchRestDishService				= (BranchRestDishService) BeanUtil.getBean("branchRestDishService");
	static BranchRestDishAssistService		branchRestDishAssistService			= (BranchRestDishAssistService) BeanUtil.getBean("branchRestDishAssistService");
	static DisheService						disheService						= (DisheService) BeanUtil.getBean("disheService");
	static DisheAssistService				disheAssistService					= (DisheAssistService) BeanUtil.getBean("disheAssistService");
	static BranchRestService				branchRestService					= (BranchRestService) BeanUtil.getBean("branchRestService");
	static DisheCategoryService				disheCategoryService				= (DisheCategoryService) BeanUtil.getBean("disheCategoryService");
	static DisheUnitService					disheUnitService					= (DisheUnitService) BeanUtil.getBean("disheUnitService");
	static DisheUnitAssistService			disheUnitAssistService				= (DisheUnitAssistService) BeanUtil.getBean("disheUnitAssistService");
	static DisheMaterialService				disheMaterialService				= (DisheMaterialService) BeanUtil.getBean("disheMaterialService");
	static PaymentTypeService				paymentTypeService					= (PaymentTypeService) BeanUtil.getBean("paymentTypeService");
	static BranchePaymentTypeService		branchePaymentTypeService			= (BranchePaymentTypeService) BeanUtil.getBean("branchePaymentTypeService");
	static DishesTasteService				dishesTasteService					= (DishesTasteService) BeanUtil.getBean("dishesTasteService");
	static DishesAvoidfoodService			dishesAvoidfoodService				= (DishesAvoidfoodService) BeanUtil.getBean("dishesAvoidfoodService");
	static SpeOpReasonService				speOpReasonService					= (SpeOpReasonService) BeanUtil.getBean("speOpReasonService");
	static CashDiscountService				cashDiscountService					= (CashDiscountService) BeanUtil.getBean("cashDiscountService");
	static CashDishesTypeDiscountService	cashDishesTypeDiscountService		= (CashDishesTypeDiscountService) BeanUtil.getBean("cashDishesTypeDiscountService");
	static DishesEstimateService			dishesEstimateService				= (DishesEstimateService) BeanUtil.getBean("dishesEstimateService");
	static CashSettingService				cashSettingService					= (CashSettingService) BeanUtil.getBean("cashSettingService");
	static BranchCashDiscountService		branchCashDiscountService			= (BranchCashDiscountService) BeanUtil.getBean("branchCashDiscountService");
	static EmployeeService					employeeService						= (EmployeeService) BeanUtil.getBean("employeeService");
	static SynDataService					synDataService						= (SynDataService) BeanUtil.getBean("synDataService");

	/**
	 * Dispatches on envelope.getMethod(); a name matches at most one branch, so exactly one
	 * handler runs, and an unknown name returns an empty ServiceResultDone. Exceptions thrown by
	 * findSetDishesByDishesId and findSetReplaceDishesBySdId are not caught there and propagate
	 * out of this method.
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception {
		ServiceResultDone result = new ServiceResultDone();
		if("findDishShowCategorys".equals(envelope.getMethod())) {
			result = findDishShowCategorys(envelope);
		} else if("findDishs".equals(envelope.getMethod())) {
			result = findDishs(envelope);
		} else if("findAllDishs".equals(envelope.getMethod())) {
			result = findAllDishs(envelope);
		}  else if("findDishCategorys".equals(envelope.getMethod())) {
			result = findDishCategorys(envelope);
		} else if("findDishMaterials".equals(envelope.getMethod())) {
			result = findDishMaterials(envelope);
		} else if("findDishCategorysByKit".equals(envelope.getMethod())) {
			result = findDishCategorysByKit(envelope);
		} else if("findDishUnitAssist".equals(envelope.getMethod())) {
			result = findDishUnitAssist(envelope);
		} else if("findDishUnit".equals(envelope.getMethod())) {
			result = findDishUnit(envelope);
		} else if("findPaymentTypes".equals(envelope.getMethod())) {
			result = findPaymentTypes(envelope);
		}  else if("findDishAssists".equals(envelope.getMethod())) {
			result = findDishAssists(envelope);
		} else if("findDishAvoidfood".equals(envelope.getMethod())) {
			result = findDishAvoidfood(envelope);
		} else if("findDishTaste".equals(envelope.getMethod())) {
			result = findDishTaste(envelope);
		} else if("findSpeOpReason".equals(envelope.getMethod())) {
			result = findSpeOpReason(envelope);
		} else if("findCashDiscount".equals(envelope.getMethod())) {
			result = findCashDiscount(envelope);
		} else if("guqing".equals(envelope.getMethod())) {
			result = guqing(envelope);
		} else if("cancelGuqing".equals(envelope.getMethod())) {
			result = cancelGuqing(envelope);
		} else if("findDishesEstimate".equals(envelope.getMethod())) {
			result = findDishesEstimate(envelope);
		} else if("findCashSetting".equals(envelope.getMethod())) {
			result = findCashSetting(envelope);
		} else if("findDishEstimateByDishId".equals(envelope.getMethod())) {
			result = findDishEstimateByDishId(envelope);
		}

		// These checks sit outside the else-if chain, but since the names differ from all earlier
		// ones only one can match, and it replaces the default result.
		if("findByCategoryType".equals(envelope.getMethod())) {
			result = findByCategoryType(envelope);
		}

		// cancelAllGuqing goes to the same handler as cancelGuqing, so the envelope content is
		// read as a single dish id in both cases.
		if("cancelAllGuqing".equals(envelope.getMethod())) {
			result = cancelGuqing(envelope);
		}

		if("findGuqingDish".equals(envelope.getMethod())) {
			result = findGuqingDish(envelope);
		}

		if("saveUserDefinedDish".equals(envelope.getMethod())) {
			result = saveUserDefinedDish(envelope);
		}
		if("saveRulingPricedDish".equals(envelope.getMethod())) {
			result = saveRulingPricedDish(envelope);
		}
		if("findSetDishesByDishesId".equals(envelope.getMethod())) {
			result = findSetDishesByDishesId(envelope);
		}
		if("findSetReplaceDishesBySdId".equals(envelope.getMethod())) {
			result = findSetReplaceDishesBySdId(envelope);
		}
		if("guqingTakeoutPlatform".equals(envelope.getMethod())) {
			result = guqingTakeoutPlatform(envelope);
		}
		return result;
	}

	/**
	 * Returns every branch dish-assist row with no filtering, and ignores the envelope.
	 */
	public static ServiceResultDone findDishAssists(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<BranchRestDishAssist> list = branchRestDishAssistService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}


	public static ServiceResultDone findDishTaste(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<DishesTaste> list = dishesTasteService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findSpeOpReason(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<SpeOpReason> list = speOpReasonService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the enabled cash discounts configured for this branch: each branch link is resolved
	 * to its CashDiscount through ccdId, those whose enableStatus equals the FALSE code are
	 * skipped, and the kept ones get their per-dish-type discounts attached by restId and ccdId.
	 */
	public static ServiceResultDone findCashDiscount(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<CashDiscount> cashDiscounts = new ArrayList<CashDiscount>();
			List<BranchCashDiscount> branchCashDiscounts = branchCashDiscountService.findAll();
			if (branchCashDiscounts != null) {
				for (BranchCashDiscount branchCashDiscount : branchCashDiscounts) {
					CashDiscount cashDiscount = cashDiscountService.findOne(branchCashDiscount.getCcdId());
					// A discount that findOne cannot find makes this call throw, which is caught
					// below and leaves the result without a list.
					if (cashDiscount.getEnableStatus().equals(TrueFalseEnum.FALSE.getCode())) continue;
					cashDiscounts.add(cashDiscount);
					List<CashDishesTypeDiscount> cashDishesTypeDiscounts = cashDishesTypeDiscountService.findByRestIdAndCcdId(cashDiscount.getRestId(), cashDiscount.getCcdId());
					// The list is attached after the discount was added to the output, which is
					// fine because the same object is referenced.
					cashDiscount.setCashDishesTypeDiscounts(cashDishesTypeDiscounts);
				}
			}
			result.setList(cashDiscounts);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findDishAvoidfood(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<DishesAvoidfood> list = dishesAvoidfoodService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findDishUnit(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<DishesUnit> list = disheUnitService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findDishUnitAssist(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<DishesUnitAssist> list = disheUnitAssistService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findDishMaterials(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			// Only materials whose enable status equals the TRUE code are returned.
			List<DishesMaterial> list = disheMaterialService.findByEnableStatus(TrueFalseEnum.TRUE.getCode());
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findDishCategorys(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			// Categories are filtered to the envelope's restId, with normal enable status and a
			// delete flag equal to the FALSE code.
			List<DishesCategory> list = disheCategoryService.findByRestIdAndEnableStatusAndDeleteFlag(envelope.getRestId(), EnableStatusEnum.NORMAL.getCode(), TrueFalseEnum.FALSE.getCode());
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	/*
	 * 获取门店在售菜品所属的菜品分类
	 */
	@SuppressWarnings("unused")
	public static ServiceResultDone findDishCategorysByKit(Envelope envelope) {
		// Collects the distinct categories of dishes that the branch sells and that are not
		// stopped; a branch row whose dish is missing is skipped.
		ServiceResultDone result = new ServiceResultDone();
		try{
		    Map<String, DishesCategory> dishesCategorys = null; 
		    dishesCategorys = new HashMap<String, DishesCategory>();
		    // The content must be a decimal integer; anything else throws NumberFormatException,
		    // which is caught and leaves the result without a list.
		    Integer branchRestId    = Integer.valueOf(envelope.getContent());  
		    List<Dishe> list = new ArrayList<Dishe>();
		    List<BranchRestDish> listRestDishes = branchRestDishService.findAll();
		    for(BranchRestDish e: listRestDishes) { 
		    	Dishe dishe = disheService.findOne(e.getDishesId());
		    	if(dishe == null) continue;
		    	if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsStopSell())) continue;
		        // Keying on category id loads each category only once, however many dishes share
		        // it; because the map is a HashMap, the output order is not the category display
		        // order.
		        if(!dishesCategorys.containsKey(dishe.getCategoryId())) { 
			           dishesCategorys.put(dishe.getCategoryId(),
			                               disheCategoryService.loadOne(dishe.getCategoryId()));  
		        }  
			   
			    dishe.setShowCategoryId(e.getBrdcId());
			    dishe.setShowSeqRecommend(e.getShowSeqOfAll());
			    dishe.setShowSeq(e.getShowSeq());
		        list.add(dishe); 
		    }
		    
		    List<DishesCategory> dishesCategory = new ArrayList<DishesCategory>();
			if(listRestDishes != null)  {
			   for(String key : dishesCategorys.keySet()){ 
			          dishesCategory.add(dishesCategorys.get(key)); 
			   }
			}
		    result.setList(dishesCategory);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Returns the branch's display categories sorted by showSeq ascending; the branch id is parsed
	 * from the content as an integer.
	 */
	public static ServiceResultDone findDishShowCategorys(Envelope envelope) {
	   ServiceResultDone  result    = new ServiceResultDone();	

	   try{
	       Integer branchRestId    = Integer.valueOf(envelope.getContent());  
		   List<BranchRestDishCategory> list = branchRestDishCategoryService.findByBranchRestIdOrderByShowSeqAsc(branchRestId);
		   result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
	  	
	  return result;
	}

	/**
	 * Returns all dishes, but sets priceFormat from the first assist row only for the first 301: i
	 * starts at 0 and the loop breaks once i exceeds 300, so indexes 0 through 300 are priced and
	 * later dishes keep their stored priceFormat.
	 */
	public static ServiceResultDone findAllDishs(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<Dishe> list = new ArrayList<Dishe>();
			list = disheService.findAll();
			int i =0 ;
			for(Dishe e :list){
				if(i > 300)break;
				List<DishesAssist> das = disheAssistService.loadDishs(e.getDishesId());
				if(das!=null && das.size()>0){
					e.setPriceFormat(das.get(0).getPrice());
				}
				i++;
			}
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	/**
	 * Turns each branch dish row into its Dishe, skipping ids with no dish (printed to stdout) and
	 * dishes whose isStopSell equals the TRUE code. The branch's display category, overall
	 * recommend order and in-category order are copied onto the dish so the client can group and
	 * sort.
	 */
	public static ServiceResultDone findDishs(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<Dishe> list = new ArrayList<Dishe>();
			List<BranchRestDish> listRestDishes = branchRestDishService.findAll();
			for(BranchRestDish e: listRestDishes) {
				Dishe dishe = disheService.findOne(e.getDishesId());
                if(dishe ==null){
                	System.out.println("======================dishe:"+e.getDishesId());
                	continue;
                }
				if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsStopSell())) continue;
				dishe.setShowCategoryId(e.getBrdcId());
				dishe.setShowSeqRecommend(e.getShowSeqOfAll());
				dishe.setShowSeq(e.getShowSeq());
				list.add(dishe);
			}
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the branch's payment-type list in three passes. First, takeout-platform and promotion
	 * types are always added, in findAll order. Next come the branch's configured types in showSeq
	 * order, each taking the branch rate, added only when enabled. Last, member card, member gift
	 * card and WeChat public-number types are appended if the second pass did not already account
	 * for them.
	 */
	public static ServiceResultDone findPaymentTypes(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
		try{
			List<PaymentType> list = paymentTypeService.findAll();
			List<PaymentType> types = new ArrayList<PaymentType>();
			List<BranchPaymentType> btypes = branchePaymentTypeService.findByRestIdOrderByShowSeqAsc(envelope.getRestId());
			// Keyed by cptId so the branch rows can be resolved to full PaymentType objects; a
			// branch cptId absent from this map yields null and throws on setRate, which is caught
			// and leaves no list.
			Map<String,PaymentType> paymentTypeMap = new LinkedHashMap<String,PaymentType>();
			PaymentType wxPublicNumber = null;
			PaymentType memberCard = null;    //会员卡
			PaymentType memberCard_yue = null;
			for(PaymentType e :list){
				paymentTypeMap.put(e.getCptId(), e);
				
				if(e.getPaymentType().equals(PaymentTypeEnum.MEMBER_CARD.getCode())) {  //会员卡
					memberCard = e;
				}
				if(e.getPaymentType().equals(PaymentTypeEnum.MEMBER_GIVE_CARD.getCode())) {
					memberCard_yue = e;
				} 
				if(e.getPaymentType().equals(PaymentTypeEnum.WX_PUBLIC_NUMBER.getCode())) {
					wxPublicNumber = e;
				} 
				if(e.getPaymentType().equals(PaymentTypeEnum.MEITUAN_WM.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.MEITUAN_WM_FENCHENG.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.ELEME_WM.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.ELEME_WM_FENCHENG.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.BAIDU_WM.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.BAIDU_WM_FENCHENG.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.MANJIAN.getCode())||
				   e.getPaymentType().equals(PaymentTypeEnum.DIKOU.getCode())) {
					types.add(e);	//外卖平台及优惠类支付方式始终加入
				}
				
			}
			boolean isHasWxPublicNumber = false;
			boolean isHasMemberCard = false;
			boolean isHasMemberCard_yue = false;
			for(BranchPaymentType e : btypes){
				PaymentType paymentType =  paymentTypeMap.get(e.getCptId());
				// The rate is written onto the shared PaymentType object, so the version added in
				// any pass carries the branch's rate.
				paymentType.setRate(e.getRate());
				if(paymentType.getEnableStatus().equals(TrueFalseEnum.TRUE.getCode())) {
					types.add(paymentType);
					if(paymentType.getPaymentType().equals(PaymentTypeEnum.MEMBER_CARD.getCode())) { 
						isHasMemberCard=true;
					}
					if(paymentType.getPaymentType().equals(PaymentTypeEnum.MEMBER_GIVE_CARD.getCode())) { 
						isHasMemberCard_yue=true;
					}
				}
				// Unlike the two member-card flags, this one is set even when the type is
				// disabled, so a disabled WeChat public-number type configured for the branch is
				// not appended at the end.
				if(paymentType.getPaymentType().equals(PaymentTypeEnum.WX_PUBLIC_NUMBER.getCode())) { 
					isHasWxPublicNumber=true;
				}
			}
			// Example: if the branch list holds no enabled MEMBER_CARD entry but findAll returned
			// one, that entry is appended here after all branch types.
			if(!isHasMemberCard) {
				if(memberCard!=null) {
					types.add(memberCard);
				}
			}
			if(!isHasMemberCard_yue) {
				if(memberCard_yue!=null) {
					types.add(memberCard_yue);
				}
			}
			if(!isHasWxPublicNumber) {
				if(wxPublicNumber!=null) {
					types.add(wxPublicNumber);
				}
			}
			result.setList(types);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findDishesEstimate(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<DishesEstimate> list = dishesEstimateService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The content is the raw dish id, not JSON; the estimate, possibly null, is put in data rather
	 * than list.
	 */
	public static ServiceResultDone findDishEstimateByDishId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			String dishesId = envelope.getContent();
			DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(dishesId);
			result.setData(dishesEstimate);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findCashSetting(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			List<CashSetting> list = cashSettingService.findAll();
			result.setList(list);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unused")
	public static ServiceResultDone guqing(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String dishesId = (String) params.get("dishesId");
			Integer num  = (Integer) params.get("num"); 
			int branchRestId = envelope.getBranchRestId();
			    String restId = envelope.getRestId();
			result = dishesEstimateService.guqing(dishesId,num,restId,branchRestId);
		}catch(Exception e){	
		    e.printStackTrace();
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	public static ResultVo guqingCloud(String restId,Integer branchRestId,String dishId,String daId,Integer stock,String platformType) throws Exception {
		String result = CommunicationUtil.get(BaseService.openServiceIp+"/3rd/takeout/guqing?restId="+restId+"&branchRestId="+branchRestId+"&dishId="+dishId+"&daId="+daId+"&stock="+stock+"&platformType="+platformType);
		ResultVo resultVo = new ResultVo();
		if(StringUtils.isNotEmpty(result)){
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			 
			try {
				resultVo = objectMapper.readValue(result, ResultVo.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return resultVo;
	}

	/**
	 * Creates a dish from the JSON content fields plus the envelope's restId and logged-in
	 * employee, then starts a sync run; if the save throws, the sync is not started.
	 */
	public static ServiceResultDone saveUserDefinedDish(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String dishName = (String) params.get("dishName");
			String price  = (String) params.get("price");
			String categoryId  = (String) params.get("categoryId");
			String unitId  = (String) params.get("unitId");
			String isOnsale  = (String) params.get("isOnsale");
			String notes  = (String) params.get("notes");
			String restId = envelope.getRestId();
			String loginEmpId = envelope.getLoginEmpId();
			result = disheService.saveUserDefinedDish(restId,dishName,price,categoryId,unitId,isOnsale,notes,loginEmpId);

			synDataService.jobFindDataQueue();  //开启一次同步
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Saves a new price for one dish assist (daId) of a dish, taken from the JSON content, under
	 * the envelope's restId.
	 */
	public static ServiceResultDone saveRulingPricedDish(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String dishesId = (String) params.get("dishesId");
			String daId = (String) params.get("daId");
			String price  = (String) params.get("price");
			String restId = envelope.getRestId();
			result = disheService.saveRulingPricedDish(restId,dishesId,daId,price);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Pushes stock for every assist of one dish to the takeout endpoint with platform type "1",
	 * but only when the branch's takeout flag equals the TRUE code. With num given and a local
	 * estimate present, the estimate's stored num is sent; with no estimate, or with num absent,
	 * 9999 is sent.
	 */
	public static ServiceResultDone guqingTakeoutPlatform(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String dishesId = (String) params.get("dishesId");
			Integer num  = (Integer) params.get("num");
			ResultVo guqingResultVo = null;
			BranchRest branchRest = branchRestService.getBranchRest();
			if(TrueFalseEnum.TRUE.getCode().equals(branchRest.getIsOpenMetuanTakeout())) {  
				
				if(num !=null){
					DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(dishesId);
	                if(dishesEstimate!=null){
	                	List<DishesAssist> as = disheAssistService.loadDishs(dishesId);
						if(as!=null && as.size()>0){
							 for(DishesAssist e : as) {
								// Each call overwrites guqingResultVo, so the success check below
								// reflects only the last assist sent.
								guqingResultVo = guqingCloud(envelope.getRestId(),envelope.getBranchRestId(),dishesEstimate.getDishesId(),e.getDaId(),dishesEstimate.getNum(),"1");
							  }
					    }
	                }else{
	                	List<DishesAssist> as = disheAssistService.loadDishs(dishesId);
						if(as!=null && as.size()>0){
						   for(DishesAssist e : as) {
							   guqingResultVo = guqingCloud(envelope.getRestId(),envelope.getBranchRestId(),dishesId,e.getDaId(),9999,"1");
				           }
						}
	                }
				}else{
					List<DishesAssist> as = disheAssistService.loadDishs(dishesId);
					if(as!=null && as.size()>0){
					   for(DishesAssist e : as) {
						   guqingResultVo = guqingCloud(envelope.getRestId(),envelope.getBranchRestId(),dishesId,e.getDaId(),9999,"1");
			           } 
					}
				}

			}
			
			// A null result means no call was made (flag off, or the dish has no assists) and is
			// reported as a logic error, the same as a failed call. The messages state success or
			// failure of updating the takeout dish stock.
			if(guqingResultVo != null && StatusCodeEnum.SUCCESS.getCode().equals(guqingResultVo.getStatusCode())){  
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("美团外卖更新菜品库存成功");
				result.setData("美团外卖更新菜品库存成功"); 
			}else{
				result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
				result.setMessage("美团外卖更新菜品库存失败");
				result.setData("美团外卖更新菜品库存失败");
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone cancelGuqing(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try{
			// The content is the raw dish id; both cancelGuqing and cancelAllGuqing reach here
			// with it.
			String dishesId = envelope.getContent();
			result = dishesEstimateService.quxiaiGuqing(dishesId);
		}catch(Exception e){

			e.printStackTrace();
		}
		return result;
	}

	public static ServiceResultDone findSetDishesByDishesId(Envelope envelope) {
		// Has no try block: malformed JSON, a null params map or a non-string dishesId throws out
		// through excute.
		Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String dishesId = (String) params.get("dishesId");
		List<SetDishe> setDishes = disheService.findSetDishesByDishesId(dishesId);
		ServiceResultDone result = new ServiceResultDone();
		result.setList(setDishes);
		return result;
	}

	public static ServiceResultDone findSetReplaceDishesBySdId(Envelope envelope) {
		 // Same shape as findSetDishesByDishesId, reading sdId; any failure likewise propagates
		 // out through excute.
		 Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String sdId = (String) params.get("sdId");
		List<SetReplaceDishe> setReplaceDishes = disheService.findSetReplaceDishesBySdId(sdId);
		ServiceResultDone result = new ServiceResultDone();
		result.setList(setReplaceDishes);
		return result;
	}

	/**
	 * 根据分类ID及关键字查菜品信息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone findByCategoryType(Envelope envelope){
		// Runs a raw SQL search over dishes sold by the branch that are not stopped and not
		// user-defined, with one row per dish assist, so each unit has its own name and price. The
		// estimate table is left-joined, so dishes without an estimate still appear with a null
		// estimate. Rows are ordered by the branch show sequence.
		ServiceResultDone result = new ServiceResultDone();
		try {
		@SuppressWarnings("unchecked")
		Map<String,String> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String categoryType=reveiveData.get("categoryType");
		String currentKeywords=reveiveData.get("currentKeywords");
		String sql ="SELECT dish.dishes_id,dish.category_id,dish.dishes_code,CONCAT(dish.dishes_name,du.name) as dishes_name,de.num as estimate,da.price as price FROM  cm_branch_rest_dish brd ,cm_dishes_assist da,cm_dishes_unit du,cm_dishes dish left join cm_dishes_estimate de on de.dishes_id = dish.dishes_id WHERE du.unit_id = da.unit_id and dish.dishes_id = da.dishes_id and dish.dishes_id = brd.dishes_id and dish.is_stop_sell = '0' and dish.is_user_defined = '0' ";

        // Example: categoryType "c1" and currentKeywords "ab" add "and dish.category_id = 'c1'"
        // plus a LIKE '%ab%' test on name or code; an empty or missing value adds no filter.
        if (!StringUtils.isEmpty(categoryType)) {
           sql+=" and dish.category_id = '"+escapeSql(categoryType)+"' ";
        }
        if (!StringUtils.isEmpty(currentKeywords)) {
           String keywords = escapeSql(currentKeywords);
           sql+=" and ( dish.dishes_name like '%"+keywords+"%' or dish.dishes_code like '%"+keywords+"%' ) ";
        }

        sql+=" ORDER BY brd.show_seq asc ;";

        // Rows are mapped onto ClientDish by the selected column aliases, so renaming an alias
        // also changes which ClientDish field is filled.
        List<ClientDish> tableMaps = com.zalroren.libUtil.util.DataBaseUtil.querySqlRefResult(sql,ClientDish.class);

        result.setList(tableMaps);
    	}catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 转义SQL字符串字面量中的反斜杠和单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each backslash, then each single quote: O'Brien becomes O''Brien and a\b becomes
		// a\\b. A null value throws here, so callers only pass it after a non-empty check.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 获取估清菜品信息
	 * @param envelope
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static ServiceResultDone findGuqingDish(Envelope envelope){
		// Lists sold-out dishes: the inner join with the estimate table keeps only dishes that
		// have an estimate row, and price is returned as a fixed 0. It has no parameters and
		// ignores the envelope content.
		ServiceResultDone result = new ServiceResultDone();
			try {
		    String sql ="SELECT dish.dishes_id,dish.category_id,dish.dishes_code,dish.dishes_name,de.num as estimate,0 as price FROM cm_dishes dish,cm_dishes_estimate de,cm_branch_rest_dish brd WHERE dish.dishes_id = brd.dishes_id and dish.dishes_id = de.dishes_id and dish.is_stop_sell = '0' and dish.is_user_defined = '0' ";
		    sql+=" ORDER BY brd.show_seq asc ;";
		    List<ClientDish> tableMaps = com.zalroren.libUtil.util.DataBaseUtil.querySqlRefResult(sql,ClientDish.class);
		    result.setList(tableMaps);
			}catch (Exception e) {
				e.printStackTrace();
			}

		return result;
	}
	
	/**
	 * Holds the lazily built dish-to-category map; it stays null until a build succeeds.
	 */
	private static Map<String,String> dishCategoryMap = null;
	
	/**
	 * 	@Comments： 缓存的菜品对应的菜品分类
	 */
	public static synchronized Map<String,String> getDishCategory(){
		// Once built, the map is never refreshed, so dishes added or moved afterwards are not
		// reflected until restart. The method is synchronized, so callers share one build.
		if(dishCategoryMap!=null) return dishCategoryMap;
		try{
			Map<String,String> map = new HashMap<String,String>();
			List<Map<String, Object>> dishes = com.zalroren.libUtil.util.DataBaseUtil.querySql("select * from cm_dishes ;");
			if(dishes!=null){
				for(Map<String, Object> dish : dishes){
					String dishId = (String)dish.get("dishes_id");
					String categoryId = (String)dish.get("category_id");
					map.put(dishId, categoryId);
				}
			}
			dishCategoryMap = map;
		}catch(Exception e){
			e.printStackTrace();
		}
		// After a failed build the field stays null, so the caller gets a fresh empty map and the
		// next call tries the query again.
		return dishCategoryMap != null ? dishCategoryMap : new HashMap<String,String>();
	}

}
