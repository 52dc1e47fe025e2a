/*
 * Serves the mobile front-desk bill endpoints under /canyin-frontdesk/mobile/bill: listing and
 * showing bills, adding, changing, cancelling, rushing and serving dishes, placing orders,
 * applying cash discounts, recording payments, pre-settling and settling. A typical handler loads
 * a DinerBill or DinerBillDishe through the service beans held in this controller's fields. It
 * then edits the entity directly or hands the business step to DinerBillService, and answers with
 * a map, list, plain status string or result object. Several handlers null the bill's member
 * fields and call calculatorDinerBill so totals are recomputed without member pricing. Ordering,
 * rushing, cancelling, pre-settling and settling pass the service's print data to PrinterService,
 * and print exceptions are caught inside the handler instead of failing the request.
 */
package com.velvoza.server.netty.restful;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchRestDish;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.CashierDeskSetting;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesAvoidfood;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.DishesTaste;
import com.zalroren.entity.DishesUnit;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.Employee;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.SetDishe;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.entity.dao.DishesMaterialDao;
import com.zalroren.entity.dao.DishesStyleDao;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.MemberCardPayTypeEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.PungentLevelEnum;
import com.zalroren.libUtil.common.SeviceChargeTypeEnum;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MobileRspResult;
import com.zalroren.libUtil.vo.DwzAjaxDone;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchRestDishAssistService;
import com.zalroren.service.BranchRestDishCategoryService;
import com.zalroren.service.BranchRestDishService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchTableAreaService;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.CashDiscountService;
import com.zalroren.service.CashierDeskSettingService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillSeqService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.DisheAssistService;
import com.zalroren.service.DisheCategoryService;
import com.zalroren.service.DisheService;
import com.zalroren.service.DisheUnitAssistService;
import com.zalroren.service.DisheUnitService;
import com.zalroren.service.DishesAvoidfoodService;
import com.zalroren.service.DishesEstimateService;
import com.zalroren.service.DishesPicService;
import com.zalroren.service.DishesTasteService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PaymentTypeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.SpeOpReasonService;
import com.zalroren.service.pojo.CuicaiResponsePO;
import com.zalroren.service.pojo.JiezhangResponsePO;
import com.zalroren.service.pojo.TuicaiResponsePO;
import com.zalroren.service.pojo.XiadanResponsePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.Header;
import org.nesty.commons.annotations.PathVariable;
import org.nesty.commons.annotations.RequestMapping;
import org.nesty.commons.annotations.RequestParam;
import org.nesty.commons.annotations.ResponseBody;
import org.nesty.commons.constant.http.RequestMethod;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/**
 * Controller for the mobile bill screens; the current user, restaurant and branch come from
 * helpers inherited from BaseManageController, resolved from the Cookie header where one is
 * passed.
 */
@Controller
@RequestMapping(value = "/canyin-frontdesk/mobile/bill")
public class DinerBillController extends BaseManageController {

	/**
	 * Every service and DAO below is looked up by bean name through BeanUtil when the controller
	 * instance is created, and the same references are then used by every request this instance
	 * handles.
	 */
	DisheService disheService = (DisheService) BeanUtil.getBean("disheService");
	DisheAssistService disheAssistService = (DisheAssistService) BeanUtil.getBean("disheAssistService");
	
	BranchRestDishAssistService branchRestDishAssistService = (BranchRestDishAssistService) BeanUtil.getBean("branchRestDishAssistService");
	BranchRestDishService branchRestDishService = (BranchRestDishService) BeanUtil.getBean("branchRestDishService");
	
	DisheCategoryService disheCategoryService = (DisheCategoryService) BeanUtil.getBean("disheCategoryService");
	DisheUnitService disheUnitService = (DisheUnitService) BeanUtil.getBean("disheUnitService");
	DishesTasteService dishesTasteService = (DishesTasteService) BeanUtil.getBean("dishesTasteService");
	DishesMaterialDao dishesMaterialDao = (DishesMaterialDao) BeanUtil.getBean("dishesMaterialDao");
	DishesPicService dishesPicService = (DishesPicService) BeanUtil.getBean("dishesPicService");
	DinerBillSeqService dinerBillSeqService = (DinerBillSeqService) BeanUtil.getBean("dinerBillSeqService");
	BranchRestDishCategoryService branchRestDishCategoryService = (BranchRestDishCategoryService) BeanUtil.getBean("branchRestDishCategoryService");
	DishesAvoidfoodService dishesAvoidfoodService = (DishesAvoidfoodService) BeanUtil.getBean("dishesAvoidfoodService");


	DishesStyleDao dishesStyleDao = (DishesStyleDao) BeanUtil.getBean("dishesStyleDao");

	BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	BindService bindService = (BindService) BeanUtil.getBean("bindService");
	
	/**
	 * Category labels produced by getSubPaymentType, which returns MONEY, CARD or OTHER; WEBSITE
	 * is not among its results.
	 */
	public static final String MONEY = "MONEY";
	public static final String CARD = "CARD";
	public static final String WEBSITE = "WEBSITE";
	public static final String OTHER = "OTHER";

	private DinerBillService dinerBillService= (DinerBillService) BeanUtil.getBean("dinerBillService");
	private DinerBillDisheService dinerBillDisheService= (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");
	private SpeOpReasonService speOpReasonService= (SpeOpReasonService) BeanUtil.getBean("speOpReasonService");
	private CashDiscountService cashDiscountService= (CashDiscountService) BeanUtil.getBean("cashDiscountService");
	private EmployeeService employeeService= (EmployeeService) BeanUtil.getBean("employeeService");
	private BranchTableService branchTableService= (BranchTableService) BeanUtil.getBean("branchTableService");
	BranchTableAreaService branchTableAreaService = (BranchTableAreaService) BeanUtil.getBean("branchTableAreaService");
	private PaymentTypeService paymentTypeService= (PaymentTypeService) BeanUtil.getBean("paymentTypeService");
	private PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
	private DinerBillPaymentService dinerBillPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");

	CashierDeskSettingService cashierDeskSettingService = (CashierDeskSettingService) BeanUtil.getBean("cashierDeskSettingService");

	DisheUnitAssistService disheUnitAssistService = (DisheUnitAssistService) BeanUtil.getBean("disheUnitAssistService");

	private DishesEstimateService dishesEstimateService = (DishesEstimateService) BeanUtil.getBean("dishesEstimateService");
	
	/**
	 * 获取兑换券
	 * @param billId
	 * @return
	 * @throws JSONException
	 */
	@RequestMapping(value="/getCashDiscount")
	public Map<String, Object> getCashDiscount(@RequestParam(value="id") String billId,
			@RequestParam(value="page",required=false) int pageNumber,
			@RequestParam(value="rows", required=false) int rows,
			@Header(value="Cookie", required=false) String cookie
			) throws JSONException{

		// A page or rows value of 0 is replaced by the defaults 1 and 10 before being echoed in
		// the response.
		if(pageNumber==0){
			pageNumber=1;
		}
		if(rows==0){
			rows=10;
		}
		DinerBill dinerBill = dinerBillService.findOne(billId);
		boolean isMemeber = dinerBill.getMcId()!=null;
		 
		// All cash discounts are returned in one go; total is the full list size, hasNextPage is
		// always false, and page and rows are only echoed back.
		List<CashDiscount>  cashDiscountAll = cashDiscountService.findAll();
		JSONObject jsonObj = null;
		Map<String, Object> resultObj = new HashMap<String, Object>();
		JSONArray arr = new JSONArray();
		for (CashDiscount cashDiscount : cashDiscountAll) {
			jsonObj = new JSONObject();
			jsonObj.put("ccdId", cashDiscount.getCcdId());
			jsonObj.put("discountName", cashDiscount.getDiscountName());
			// Only hour and minute of createTime are shown, for example 18:05; a missing
			// createTime becomes an empty string.
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
			if (cashDiscount.getCreateTime() != null) {
				jsonObj.put("createTime", sf.format(cashDiscount.getCreateTime()));
			} else {
				jsonObj.put("createTime", "");
			}
			// The updater name is read from the employee whose id is stored in the discount's
			// updateBy.
			Employee employee = employeeService.loadOne(cashDiscount.getUpdateBy());
			jsonObj.put("updateEmployee", employee.getName());
			arr.put(jsonObj);
		}

		resultObj.put("total", cashDiscountAll.size());
		resultObj.put("pageSize", rows);
		resultObj.put("hasNextPage", false);
		resultObj.put("pageNumber", pageNumber);
		// The rows go out as a serialized JSON array string under dataStr rather than as a nested
		// array, so the client must parse it a second time.
		resultObj.put("dataStr", arr.toString());
		return resultObj;
	}

	/**
	 * Applies a cash discount to an open bill: copies its id and name onto the bill, resets the
	 * numeric discount to 0 and isCustomDiscount to FALSE, drops member data, then recalculates
	 * and saves.
	 */
	@RequestMapping(value = "/cashDiscount/{id}")
	public DwzAjaxDone saveCashDiscount(@PathVariable(value = "id") String ccdId,
			@RequestParam(value = "billId", required = true) String billId) {

		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String billStatus = dinerBill.getBillStatus();
		// Bills that are settled, BING_TAI or cancelled are refused with CHECK_ERROR before any
		// field changes; any other status, including null, passes this guard, which several
		// handlers here repeat.
		if (BillStatusEnum.SETTLE.getCode().equals(billStatus) 
				|| BillStatusEnum.BING_TAI.getCode().equals(billStatus)
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(billStatus)) {
			ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			ajax.setMessage("此账单无法操作，或者已经结账了");
			return ajax;
		}

		CashDiscount cashDiscount = cashDiscountService.findOne(ccdId);
		// Only the id and name of the cash discount are copied; the amount is left for
		// calculatorDinerBill to work out from ccdId.
		dinerBill.setCcdId(cashDiscount.getCcdId());
		dinerBill.setDiscountName(cashDiscount.getDiscountName());
		dinerBill.setDiscount(0);
		dinerBill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
		dinerBill.setMcId(null); //清空会员信息
		dinerBill.setMcardClassId(null);
		dinerBill.setIsCanMemberPrice(null);
		dinerBill.setIsCanIntegral(null);
		// Recalculation must come after the field changes and before save, so the stored totals
		// reflect the new discount and the cleared member data.
		dinerBillService.calculatorDinerBill(dinerBill, false);
		dinerBillService.save(dinerBill);
		return ajax;
	}

	/**
	 * 取消兑换券
	 * @param  billId
	 * @return
	 */
	@RequestMapping(value="/cancle/cashDiscount/{id}", method=RequestMethod.POST)
	public DwzAjaxDone cancleCashDiscount(@PathVariable(value="id")String ccdId,
			@RequestParam(value="billId", required=true)String billId){
		
		// Removes a cash discount from an open bill by clearing ccdId, the discount name, the
		// numeric discount and otherDiscount, then recalculates and saves the bill under the same
		// status guard as saveCashDiscount.
		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);

		String billStatus = dinerBill.getBillStatus();
		if(BillStatusEnum.SETTLE.getCode().equals(billStatus) 
				|| BillStatusEnum.BING_TAI.getCode().equals(billStatus)
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(billStatus)){
			ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			ajax.setMessage("此账单无法操作，或者已经结账了");
			return ajax;
		}
		
		dinerBill.setCcdId(null);
		dinerBill.setDiscountName("");
		dinerBill.setDiscount(0);
		dinerBill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
		// otherDiscount is also emptied here, which saveCashDiscount leaves untouched.
		dinerBill.setOtherDiscount("");

		dinerBill.setMcId(null); //清空会员信息
		dinerBill.setMcardClassId(null);
		dinerBill.setIsCanMemberPrice(null);
		dinerBill.setIsCanIntegral(null);
		dinerBillService.calculatorDinerBill(dinerBill, false);

		dinerBillService.save(dinerBill);
		
		return ajax;
	}
	
	
	
	/**
	 * Returns one page of bills for the current user's restaurant, newest first by createTime, as
	 * a JSON string plus paging data.
	 */
	@RequestMapping(value="/list")
	public Map<String, Object> list(@RequestParam(value="page",required=false) int pageNumber,
			@RequestParam(value="rows", required=false) int rows,
			@RequestParam(value="searchType", required=false) String searchType
			) throws JSONException{
		if(pageNumber==0){
			pageNumber=1;
		}
		if(rows==0){
			rows=10;
		}
		
		Sort sort = new Sort(Sort.Direction.DESC, "createTime");
		// Spring Data pages are zero-based, so page 3 with rows 10 becomes index 2 and covers the
		// 21st to 30th newest bills.
		PageRequest pageRequest = new PageRequest(pageNumber-1,rows,sort);
		String restId = getCurrentUserRestId();
		// searchType is passed to the service unchanged and may be null because it is optional.
		Page<DinerBill> page = dinerBillService.getPage(pageRequest,restId,searchType);
		Map<String, Object> resultObj = new HashMap<String,Object>();
		JSONObject jsonObj = null;
		JSONArray arr =  new JSONArray();
		for(DinerBill bill:page.getContent()){
			jsonObj = new  JSONObject();
			jsonObj.put("billId", bill.getBillId());
			jsonObj.put("billNo", bill.getBillNo());
			// Takeaway and fast-food bills show a fixed type label in the tabNo column; every
			// other bill type shows its table number.
			if(BillTypeEnum.WAIMAI_BILL.getCode().equals(bill.getBillType())){
				jsonObj.put("tabNo", "外卖");
			}else if(BillTypeEnum.KUAICAN_BILL.getCode().equals(bill.getBillType())){
				jsonObj.put("tabNo", "快餐");
			}else{
				jsonObj.put("tabNo", bill.getTabNo());
			}
			jsonObj.put("oriCost", bill.getOriCost());
			// billStatus is turned into its description here, while showDetail and showBillDetail
			// return the raw status code.
			jsonObj.put("billStatus", BillStatusEnum.getDesc(bill.getBillStatus()));
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
			if (bill.getCreateTime() != null) {
				jsonObj.put("createTime", sf.format(bill.getCreateTime()));
			} else {
				jsonObj.put("createTime", "");
			}
			jsonObj.put("isOnlinePayment", bill.getIsOnlinePayment());
			// A missing bill employee name becomes an empty string so the field is always present.
			jsonObj.put("updateEmployee", bill.getBillEmployeeName() !=null ? bill.getBillEmployeeName() : "");
			arr.put(jsonObj);
		}
		
		resultObj.put("total", page.getTotalElements());
		resultObj.put("pageSize", rows);
		resultObj.put("hasNextPage", page.hasNext());
		resultObj.put("pageNumber", pageNumber);
		resultObj.put("dataStr", arr.toString());
		
		return resultObj;
	}
	
	
	/**
	 * Builds the detail view of one bill: header fields, table area flags and service text, then
	 * the bill's top-level dish rows as a JSON string with their count.
	 */
	@RequestMapping(value="/detail")
	public Map<String, Object> showDetail(@RequestParam(value="id") String id,
			@RequestParam(value="restId",required=false) String restId
			)
	{

		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();

		Map<String, Object> billObj = new LinkedHashMap<String, Object>();
		JSONArray dishArr = new JSONArray();
		JSONObject dishObj = new JSONObject();
		DinerBill bill = dinerBillService.findOne(id);

		synchronized (id){
			// Member fields are nulled and totals recalculated on the loaded bill; this handler
			// does not call save, so the change shapes only the amounts in this response.
			bill.setMcId(null); // 清空会员信息
			bill.setMcardClassId(null);
			bill.setIsCanMemberPrice(null);
			bill.setIsCanIntegral(null);
			dinerBillService.calculatorDinerBill(bill, false);
		}

		try {
			billObj.put("billId", bill.getBillId());
			billObj.put("billNo", bill.getBillNo());
			billObj.put("billStatus", bill.getBillStatus());
			billObj.put("tabNo", ifNull(bill.getTabNo()));
			billObj.put("billType", BillTypeEnum.getDesc(bill.getBillType()));
			billObj.put("avoidfoodNameArray", ifNull(bill.getAvoidfoodNameArray()));
			billObj.put("avoidfoodIdArray", ifNull(bill.getAvoidfoodIdArray()));
			billObj.put("tasteNameArray", ifNull(bill.getTasteNameArray()));
			billObj.put("tasteIdArray", ifNull(bill.getTasteIdArray()));
			billObj.put("pungentLevel", ifNull(String.valueOf(bill.getPungentLevel())));
			billObj.put("notes", ifNull(bill.getNotes()));
			// The last rush time is formatted as year-month-day hour-minute-second; ifNull turns a
			// null result into an empty string.
			billObj.put("lastUrgeTime",ifNull(DateUtil.DateToString(bill.getLastUrgeTime(), DateStyle.YYYY_MM_DD_HH_MM_SS)));
			// With a table, isSpecialPrice and isOnSaleStr come from the table's area; without a
			// table both default to the TRUE code.
			if (bill.getTabId() != null) {
				BranchTable branchTable = branchTableService.findOne(bill.getTabId());
				BranchTableArea branchTableArea = branchTableAreaService.findOne(branchTable.getAreaId());
				billObj.put("isSpecialPrice", ifNull(branchTableArea.getIsSpecialPrice()));
				billObj.put("isOnSaleStr", ifNull(branchTableArea.getIsOnSale()));
			}else{
				billObj.put("isSpecialPrice", TrueFalseEnum.TRUE.getCode());
				billObj.put("isOnSaleStr", TrueFalseEnum.TRUE.getCode());
			}
			billObj.put("oriCost",bill.getOriCost());
			billObj.put("isOnlinePayment",bill.getIsOnlinePayment());

			int totalDishCount = 0;
			// serviceStr joins the area's charge, minimum spend, special-price and discount flags
			// with commas, for example charge 10 with its type appendix, minimum 200, special
			// price FALSE and on-sale set to another value give
			// "10<appendix>,最低消费200元,不享受特价,参与折扣"; without a charge the text starts with a comma.
			if (bill.getTabId() != null) {
				BranchTable branchTable = branchTableService.findOne(bill.getTabId());
				BranchTableArea tableArea = branchTableAreaService.findOne(branchTable.getAreaId());
				String serviceStr = "";
				if (tableArea.getSeviceChargeNum() != null && StringUtils.isNotEmpty(tableArea.getSeviceChargeType())) {
					serviceStr += tableArea.getSeviceChargeNum().toString() + SeviceChargeTypeEnum.getAppendix(tableArea.getSeviceChargeType());
				}

				if (tableArea.getConsumeLow() != null) {
					String consumeLowStr = String.valueOf(tableArea.getConsumeLow());
					serviceStr += ",最低消费" + consumeLowStr + "元";
				}

				String isSpecialPrice = "";
				if (StringUtils.isNotEmpty(tableArea.getIsSpecialPrice())) {
					if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsSpecialPrice())) {
						isSpecialPrice = "不享受特价";
					} else {
						isSpecialPrice = "享受特价";
					}
					serviceStr += "," + isSpecialPrice;
				}

				String isOnSaleStr = "";
				if (StringUtils.isNotEmpty(tableArea.getIsOnSale())) {
					if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsOnSale())) {
						isOnSaleStr = "不参与折扣";
					} else {
						isOnSaleStr = "参与折扣";
					}
					serviceStr += "," + isOnSaleStr;
				}
				billObj.put("serviceStr", serviceStr);
			}else{
				billObj.put("serviceStr","");
			}
			
			// Only DISH and SET rows are fetched, so the children of a set are left out and each
			// set counts once in totalDishesCount.
			List<DinerBillDishe> dinerBillDishes1 = dinerBillDisheService
					.findByBillIdAndDishSetDivIn(
							bill.getBillId(),
							new String[] { DishAndSetDivEnum.DISH.getCode(),
									DishAndSetDivEnum.SET.getCode() });
			

			bill.setDinerBillDishes(dinerBillDishes1);

			// When the bill has no such rows, the response carries no dishesStr and no
			// totalDishesCount keys.
			if (bill.getDinerBillDishes().size() > 0) {

				List<DinerBillDishe> dishes = bill.getDinerBillDishes();
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-dd-MM HH:mm");
				for (DinerBillDishe dish : dishes) {
					dishObj = new JSONObject();
					dishObj.put("isSet", TrueFalseEnum.FALSE.getCode());
					// dishesId is the bill dish row id (bdId), the value deletedish, urgedish,
					// canceldish, huacai and savePrbz accept as their dish id.
					dishObj.put("dishesId", dish.getBdId());
					dishObj.put("dishesName", dish.getDishesName());
					dishObj.put("dishesStatus", dish.getDishesStatus());
					dishObj.put("unitNum", dish.getUnitNum());
					dishObj.put("unitName", dish.getUnitName());
					dishObj.put("avoidfoodIdArray", ifNull(dish.getAvoidfoodIdArray()));
					dishObj.put("avoidfoodNameArray", ifNull(dish.getAvoidfoodNameArray()));
					dishObj.put("tasteIdArray", ifNull(dish.getTasteIdArray()));
					dishObj.put("tasteNameArray", ifNull(dish.getTasteNameArray()));
					dishObj.put("fixedTime",dish.getFixedTime());
					dishObj.put("lastUrgeTime",dish.getLastUrgeTime());
					// Each dish's pungent level is translated to its description, while the
					// bill-level pungentLevel above stays the raw value.
					dishObj.put("pungentLevel",PungentLevelEnum.getDesc(String.valueOf(dish.getPungentLevel())));
					dishObj.put("notes", ifNull(dish.getNotes()));
					dishObj.put("price", dish.getUnitPrice());
					dishObj.put("isUserDefined", ifNull(dish.getIsUserDefined()));
					dishObj.put("isRulingPrice", ifNull(dish.getIsRulingPrice()));
					dishObj.put("discountType", ifNull(dish.getDiscountType()));
					dishObj.put("realUnitPrice", dish.getRealUnitPrice());
					dishObj.put("dishSetDishes", "");
					dishObj.put("dishSetId", "");
					dishArr.put(dishObj);
					totalDishCount++;
				}
				
				billObj.put("dishesStr", dishArr.toString());
				
				
				// 返回菜品个数
				String result = String.valueOf(totalDishCount);
				billObj.put("totalDishesCount", result);
				return billObj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return billObj;
	}
	
	/**
	 * 将null转换成“”
	 * @param e
	 * @return
	 */
	private String ifNull(String e){
		// Returns an empty string for null; any other value, empty or not, passes through
		// unchanged.
		if(e == null){
			return "";
		}
		
		return e;
		
	}
	
	/**
	 * Returns the recalculated original cost and the dish count of a bill, with member data nulled
	 * before the calculation and no save afterwards.
	 */
	@RequestMapping(value="/getBillCostAndDishesCount")
	public MobileRspResult getBillCostAndDishesCount(@RequestParam(value="id")String id){
		DinerBill bill = dinerBillService.findOne(id);
		bill.setMcId(null); // 清空会员信息
		bill.setMcardClassId(null);
		bill.setIsCanMemberPrice(null);
		bill.setIsCanIntegral(null);
		dinerBillService.calculatorDinerBill(bill, false);

		// The count comes from the service's own count query for the bill, not from the dish rows
		// loaded here.
		long totalCount =  dinerBillService.getCountByBillId(id);
		Map<String,String> map = new HashMap<String,String>();
		map.put("totalDishesCount", String.valueOf(totalCount));
		map.put("oriCost", bill.getOriCost().toString());
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "获得账单价格和菜肴数量成功", map);
	}
	
	/**
	 * Finds bill dish rows matching dishesCode within the current user's restaurant, as returned
	 * by getCurrentUserRestId, and returns name, code and dish id for each; an empty code returns
	 * an empty list without a query.
	 */
	@RequestMapping(value="/searchdish")
	public List<Object> findDishByDishesCode(@RequestParam(value="dishesCode",required=true)String dishesCode, @RequestParam(value="restId",required=true) String restId){
		List<Object>  resultObj = new ArrayList<Object> ();
		if (StringUtils.isNotEmpty(dishesCode)) {
			List<DinerBillDishe> list = dinerBillDisheService.getDinerBillDishesByDish(dishesCode, getCurrentUserRestId());
			Map<String, Object> jsonObj = null;
			for (DinerBillDishe obj : list) {
				jsonObj = new HashMap<String,Object>();
				jsonObj.put("dishName", obj.getDishesName());
				jsonObj.put("dishesCode", obj.getDishesCode());
				jsonObj.put("dishId", obj.getDishesId()); 
				resultObj.add(jsonObj);
			}
			return resultObj;
		}
		return resultObj;
	}
	
	
	/**
	 * Deletes one dish row from a bill through deleteBillDish, passing the employee id taken from
	 * the Cookie header; answers the literal success or error, and an empty dishId gives error
	 * without calling the service.
	 */
	@RequestMapping(value="/deletedish")
	public String deleteDish(@RequestParam(value="dishId", required=true)String dishId,
			@RequestParam(value="billId", required=true)String billId,
			@RequestParam(value="isSet", required=true)String isSet,
			@Header(value = "Cookie", required=false) String cookie){
		if (StringUtils.isNotEmpty(dishId)) {
			Map<String, Object> jsonObj = new LinkedHashMap<String, Object>();
			ServiceResultDone result = dinerBillService.deleteBillDish(billId, dishId, getCurrentUserIdByCookie(cookie));
			if (result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				return "success";
			} else {
				return "error";
			}
		}
		return "error";
	}

	/**
	 * Rushes a single dish: runs cuicai on the dish's bill, then prints a rush ticket for that
	 * dish and answers success.
	 */
	@RequestMapping(value="/urgedish")
	public String urgeDish(@RequestParam(value="dishId", required=true)String dishId,
			@RequestParam(value="time", required=true)String time,
			@RequestParam(value = "isSet", required = true) String isSet,
			@Header(value = "Cookie", required=false) String cookie){
		Date tm = new Date();
		if (StringUtils.isNotEmpty(time)) {
			Long dateTime = Long.valueOf(time);
			Date date = new Date(dateTime.longValue());
			tm = date;
		} else {
			tm = new Date();
		}

		// The bill is found through the dish row's billId, so the dish row id alone identifies
		// both.
		DinerBillDishe dinerBillDishe = dinerBillDisheService.findOne(dishId);

		DinerBill dinerBill = dinerBillService.findOne(dinerBillDishe.getBillId());
		String loginEmpId = "";
		loginEmpId = getCurrentUserIdByCookie(cookie);
		ServiceResultDone result = null;
		// Branch id and name come from the current branch rather than from the bill, and the
		// operator name printed on the ticket comes from the logged-in employee.
		int branchRestId = getBranchRest().getBranchRestId();
		String branchRestName = getBranchRest().getBranchRestName();
		Employee employee = employeeService.loadOne(loginEmpId);
		String employeeName = employee.getName();
		result = dinerBillService.cuicai(dinerBill.getBillId(), dishId,
				loginEmpId);
		// The print data from cuicai supplies the area id and table name that route the rush
		// ticket to a printer.
		CuicaiResponsePO cuicaiResponsePO = (CuicaiResponsePO) result
				.getPrintData();
		String areaId = cuicaiResponsePO.getAreaId();
		String tabName = cuicaiResponsePO.getTabName();
		// Printer errors are caught and only appended to the result message; the handler still
		// answers success once cuicai has returned.
		try {
			printerService.printCuiCaiOne(branchRestId, branchRestName,
					areaId, tabName, employeeName, dinerBill, dinerBillDishe);
			result.setMessage(result.getMessage() + "，调用打印成功");
		} catch (PrinterException e) {
			e.printStackTrace();
			result.setMessage(result.getMessage() + "，调用打印失败，Exception："
					+ e.getMessage());
		} catch (PrinterConnectException e) {
			e.printStackTrace();
			result.setMessage(result.getMessage() + "，调用打印失败，Exception："
					+ e.getMessage());
		}
		return "success";
	}
	
	/**
	 * Rushes every dish of a bill through cuicaiAll and prints one rush ticket for the whole bill,
	 * but only when cuicaiAll reports SUCCESS.
	 */
	@RequestMapping(value="/urgebill")
	public String urgebill(@RequestParam(value="billId", required=true)String billId,
			@RequestParam(value="time", required=true)String time,
			@Header(value = "Cookie", required=false) String cookie){

		Date tm = new Date();
		if (StringUtils.isNotEmpty(time)) {
			Long dateTime = Long.valueOf(time);
			Date date = new Date(dateTime.longValue());
			tm = date;
		} else {
			tm = new Date();
		}
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String loginEmpId = getCurrentUserIdByCookie(cookie);
		ServiceResultDone result = null;
		int branchRestId = getBranchRest().getBranchRestId();
		String branchRestName = getBranchRest().getBranchRestName();
		Employee employee = employeeService.loadOne(loginEmpId);
		String employeeName = employee.getName();
		result = dinerBillService.cuicaiAll(billId, loginEmpId);
		// On any non-success status nothing is printed, and the handler answers success either
		// way.
		if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			CuicaiResponsePO cuicaiResponsePO = (CuicaiResponsePO) result
					.getPrintData();
			String areaId = cuicaiResponsePO.getAreaId();
			String tabName = cuicaiResponsePO.getTabName();
			try {
				printerService.printCuiCaiAll(branchRestId, branchRestName,
						areaId, tabName, employeeName, dinerBill);
				result.setMessage(result.getMessage() + "，调用打印成功");
			} catch (PrinterException e) {
				e.printStackTrace();
				result.setMessage(result.getMessage() + "，调用打印失败，Exception："
						+ e.getMessage());
			} catch (PrinterConnectException e) {
				e.printStackTrace();
				result.setMessage(result.getMessage() + "，调用打印失败，Exception："
						+ e.getMessage());
			}
		}
		return "success";
	}
	
	/**
	 * Cancels all or part of one dish row through tuicai, then prints a cancellation ticket;
	 * answers error when tuicai fails or throws, success otherwise.
	 */
	@RequestMapping(value="/canceldish")
	public String cancelDish(@RequestParam(value="dishId", required=true)String dishId,
			@RequestParam(value="cancelReasonId", required=true)String cancelReasonId,
			@RequestParam(value="cancelNum", required=false)String cancelNum,
			@RequestParam(value="backornot", required=false)String backornot,
			@RequestParam(value="isSet", required=false)String isSet,
			@RequestParam(value="newAddReason", required=false)String newAddReason,
			@Header(value = "Cookie", required=false) String cookie){

		// A missing cancelNum defaults to one portion; the value is passed to tuicai and to the
		// ticket as text.
		if (cancelNum == null) {
			cancelNum = "1";
		}
		if ("-1".equals(newAddReason)) {
			newAddReason = "";
		}
		DinerBillDishe dinerBillDishe = dinerBillDisheService.findOne(dishId);
		int branchRestId = dinerBillDishe.getBranchRestId();
		String loginEmpId = getCurrentUserIdByCookie(cookie);
		ServiceResultDone result = new ServiceResultDone();
		try {
			// isXiaoHao starts as TRUE and becomes FALSE when backornot is the TRUE code or the
			// literal true, so the flag sent to tuicai is the inverse of backornot.
			String isXiaoHao = TrueFalseEnum.TRUE.getCode();
			if (TrueFalseEnum.TRUE.getCode().equals(backornot)
					|| "true".equals(backornot)) {
				isXiaoHao = TrueFalseEnum.FALSE.getCode();
			}
				// The bill id is taken from the dish row, and the employee id from the Cookie
				// header.
				result = dinerBillService.tuicai(
						dinerBillDishe.getBillId(),
						dishId, loginEmpId,
						cancelReasonId, String.valueOf(cancelNum),
						isXiaoHao);

		} catch (Exception e) {
			// Any exception from tuicai is turned into an ERROR result, which the status check
			// below answers with error.
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		if(StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
			// The print data carries the area, table, bill number, order time, waiter and the
			// affected dish row used for the ticket.
			TuicaiResponsePO tuicaiResponsePO = (TuicaiResponsePO) result.getPrintData();
			String areaId = tuicaiResponsePO.getAreaId();
			String tabName = tuicaiResponsePO.getTabName();
			String billNo = tuicaiResponsePO.getBillNo();
			Date orderTime = tuicaiResponsePO.getOrderTime();
			String waiterName = tuicaiResponsePO.getWaiterName();
			DinerBillDishe reqDinerBillDishe = tuicaiResponsePO.getDinerBillDishe();
			// Printing failures are only printed to the log; the cancellation already done by
			// tuicai stands and the handler answers success.
			try {
				printerService.printTuicai(branchRestId, areaId, tabName,
						billNo, waiterName, orderTime, cancelNum,
						reqDinerBillDishe);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return "error";
		}
		return "success";
	}
	
	@RequestMapping(value="/gettuicaiyuanyin")
	public List<Object> getAllCancelDishReason(){
		// Lists the dish-cancellation reasons of the current user's restaurant as reaId and name
		// pairs; an empty list comes back when none exist.
		List<SpeOpReason> list = speOpReasonService.findByRestIdAndReaType(getCurrentUserRestId(), SpecialReasonTypeEnum.CANCEL_DISH_REASON.getCode());
		List<Object> arr = new ArrayList<Object>();
		Map<String, Object> obj = new HashMap<String,Object>();
		
		if (list.size() > 0) {
			for (SpeOpReason sor : list) {
				obj = new HashMap<String,Object>();
				obj.put("reaId", sor.getReaId());
				obj.put("name", sor.getName());
				arr.add(obj);
			}
			return arr;
		}
		return arr;
	}
	
	@RequestMapping(value="/getchedanyuanyin")
	@ResponseBody
	public List<Object> getAllCancelBillReason(){
		
		// Same as getAllCancelDishReason but for the bill-cancellation reason type.
		List<SpeOpReason> list = speOpReasonService.findByRestIdAndReaType(getCurrentUserRestId(), SpecialReasonTypeEnum.CANCEL_BILL_REASON.getCode());
		List<Object> arr = new ArrayList<Object>();
		Map<String, Object> obj = new HashMap<String,Object>();
		
		if (list.size() > 0) {
			for (SpeOpReason sor : list) {
				obj = new HashMap<String,Object>();
				obj.put("reaId", sor.getReaId());
				obj.put("name", sor.getName());
				arr.add(obj);
			}
			return arr;
		}
		return arr;
	}
	
	
	/**
	 * Removes every ".00" and then every ".0" from the text, so "12.00" becomes "12", "3.0"
	 * becomes "3", and "12.5" is unchanged.
	 */
	public String formatFloat(String f){
		f = f.replaceAll("\\.00", "");
		f = f.replaceAll("\\.0", "");
		return f;
	}
	
	
	/**
	 * Adds a dish to a bill: optionally stores a new market price, builds a bill dish row
	 * (expanding set children), sends the bill through DinerBillService.jiacai, then recalculates
	 * and saves the bill and returns the new row id, payable cost and dish count.
	 */
	@RequestMapping(value="/jiacai")
	public MobileRspResult jiacai(
			@RequestParam(value="billId", required=true)String billId,
			@RequestParam(value="dishId", required=true)String daId,
			@RequestParam(value="unitNum", required=true)String unitNum,
			@RequestParam(value="isJudgeRm")String isJudgeRm,
			@RequestParam(value="isRulingPrice", required=false)String isRulingPrice,
			@RequestParam(value="rulingPrice", required=false)String rulingPrice,
			@Header(value = "Cookie", required=false) String cookie){
		
		// The literal text "null" is treated like an empty billId and rejected with CHECK_ERROR.
		if(StringUtils.isEmpty(billId) || "null".equals(billId)){
			return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), "billId 为空", "");
		}
		if(StringUtils.isEmpty(isJudgeRm)){
			isJudgeRm = "0";
		}
		
		// A missing isRulingPrice becomes "0", so no market price is stored unless the client
		// sends "1".
		if(StringUtils.isEmpty(isRulingPrice)){
			isRulingPrice = "0";
		}
		

		// The dishId parameter carries a DishesAssist id (daId), the value getalldish returns as
		// dishesId; its dishesId then locates both the branch assist row and the Dishe.
		DishesAssist dishesAssist = disheAssistService.findOne(daId);
		BranchRestDishAssist branchRestDishAssist = branchRestDishAssistService
				.findOneByDishesIdAndDaId(dishesAssist.getDishesId(),
						dishesAssist.getDaId());
		
		Dishe dishe = disheService.findOne(dishesAssist.getDishesId());
		// A market price is applied only when the client asks for it and the dish itself is
		// flagged as market-priced; it is saved on the branch assist row, so it persists beyond
		// this bill.
		if(isRulingPrice.equals("1") && TrueFalseEnum.TRUE.getCode().equals(dishe.getIsRulingPrice())){
			BigDecimal price = new BigDecimal(rulingPrice);
			// Negative prices are refused; zero is accepted.
			if(price.signum() < 0){
				return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), "时价不能为负数", "");
			}
			branchRestDishAssist.setPrice(price);
			branchRestDishAssistService.save(branchRestDishAssist);
		}
		
		
		// unitNum must parse as a float; here it is used only in the success message, while
		// calDinerBillDishe receives its own Float.valueOf of the same text.
		float dishesNum = Float.parseFloat(unitNum);
		Map<String, String> resultMap = new HashMap<String, String>();

		Envelope envelope = new Envelope();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		List<DinerBillDishe> dinerBillDishes = new ArrayList<DinerBillDishe>();
		DinerBillDishe dinerBillDishe = new DinerBillDishe();
		envelope.setLoginEmpId(getCurrentUserIdByCookie(cookie));
		// The envelope names the acting employee, branch and restaurant, and its content is the
		// bill serialized to JSON.
		envelope.setBranchRestId(getBranchRest().getBranchRestId());
		envelope.setRestId(getBranchRest().getRestId());
		dinerBillDishe = this.calDinerBillDishe(dinerBill, dishe, branchRestDishAssist,Float.valueOf(unitNum));
		// Any dish that is not a plain DISH gets its set children attached through
		// calDinerBillDisheSet before being sent.
		if (!DishAndSetDivEnum.DISH.getCode().equals(dishe.getDishSetDiv())) {
			//将套菜的子菜放入到点菜中
			dinerBillDishe = calDinerBillDisheSet(dinerBill, dinerBillDishe, dishe, branchRestDishAssist);
		}
		dinerBillDishes.add(dinerBillDishe);
		// The bill sent carries only the new row, not its existing dishes.
		dinerBill.setDinerBillDishes(dinerBillDishes);
		
		// nonEmptyMapper serializes the bill together with the single new dish row as the envelope
		// content for the service.
		String content = JsonMapper.nonEmptyMapper().toJson(dinerBill);
		envelope.setContent(content);
		ServiceResultDone result1 = dinerBillService.jiacai(envelope);

		if (StatusCodeEnum.SUCCESS.getCode().equals(result1.getStatusCode())) {
			DinerBill dinerBillSaved = (DinerBill) result1.getData();
			List<DinerBillDishe> dinerBillDishesSaved = (List<DinerBillDishe>) result1
					.getList();
			String dinerBillDisheId = null;
			// The new row's id is taken from the first saved dish row; it stays null when the
			// service returns none.
			if (dinerBillDishesSaved != null && dinerBillDishesSaved.size() > 0) {
				dinerBillDisheId = dinerBillDishesSaved.get(0).getBdId();
			}
			
			// The count is read before the bill is recalculated and saved below.
			long totalCount =  dinerBillService.getCountByBillId(billId);
			resultMap.put("dinerBillDisheId", dinerBillDisheId);
			// The saved bill is recalculated without member data and saved, so payableCost in the
			// response reflects the added dish.
			dinerBillSaved.setMcId(null); // 清空会员信息
			dinerBillSaved.setMcardClassId(null);
			dinerBillSaved.setIsCanMemberPrice(null);
			dinerBillSaved.setIsCanIntegral(null);
			dinerBillService.calculatorDinerBill(dinerBillSaved, false);

			dinerBillService.save(dinerBillSaved);
			// The key realCost carries the formatted payableCost.
			resultMap.put("realCost",BigDecimalUtil.format(dinerBillSaved.getPayableCost()).toString());
			resultMap.put("totalCount",String.valueOf(totalCount));
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "点菜("+dishe.getDishesName()+")成功 +"+dishesNum, resultMap);
		} else {
			return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), result1.getMessage(), resultMap);
		}



	}

	/**
	 * 如果需要设置 套菜的数据，这里进行投菜内容设置
	 * @param dinerBill
	 * @param dinerBillDishe
	 * @param dishe
	 * @param branchRestDishAssist
	 * @return
	 */
	public DinerBillDishe calDinerBillDisheSet( DinerBill dinerBill, DinerBillDishe dinerBillDishe, Dishe dishe, BranchRestDishAssist branchRestDishAssist) {
		// Fills the child rows of a set dish: for each SetDishe entry a SET_DISHES row is made
		// with its portion count, not yet ordered, priced from the branch assist row or, when that
		// is missing, from the DishesAssist, with zero real price and real cost; the rows are
		// attached to the parent's dishesSetDishesList and the parent is returned.
		List<SetDishe> setDishes = disheService
				.findSetDishesByDishesId(dishe.getDishesId());
		List<DinerBillDishe> dinerBillSetDishes = new ArrayList<DinerBillDishe>();
		for (SetDishe setDishePO : setDishes) {
			Dishe setDishe = disheService.loadOne(setDishePO.getSetDishesId());
			DishesUnit setDishesUnit = disheUnitService.loadOne(setDishePO
					.getUnitId());
			BranchRestDishAssist branchRestSetDishAssist = branchRestDishAssistService
					.findOneByDishesIdAndDaId(setDishePO.getSetDishesId(),
							setDishePO.getSetDaId());
			DinerBillDishe dinerBillSetDishe = new DinerBillDishe();
			dinerBillSetDishe.setDishSetDiv(DishAndSetDivEnum.SET_DISHES
					.getCode());
			dinerBillSetDishe.setDishesId(setDishePO.getSetDishesId());
			dinerBillSetDishe.setDishesStatus(DishesStatusEnum.UNXIADAN
					.getCode());
			dinerBillSetDishe.setDishAssistId(setDishePO.getSetDaId());
			dinerBillSetDishe.setDishesName(setDishePO.getDishesName());
			dinerBillSetDishe.setDishesCode(setDishePO.getDishesCode());
			dinerBillSetDishe.setUnitId(setDishePO.getUnitId());
			dinerBillSetDishe.setUnitName(setDishePO.getUnitName());
			// This zero unit price is replaced below once the branch or global assist price is
			// known.
			dinerBillSetDishe.setUnitPrice(BigDecimal.ZERO);
			dinerBillSetDishe.setUnitNum(setDishePO.getPortionNum());
			dinerBillSetDishe.setCategoryId(setDishe.getCategoryId());
			dinerBillSetDishe.setIsRulingPrice(setDishe.getIsRulingPrice());
			dinerBillSetDishe.setRestId(dinerBill.getRestId());
			dinerBillSetDishe.setSaleCommission(branchRestSetDishAssist
					.getBranchSaleCommission());
			dinerBillSetDishe.setServiceCommission(setDishe
					.getServiceCommission());
			dinerBillSetDishe.setIsOnsale(setDishe.getIsOnsale());
			dinerBillSetDishe.setIsUserDefined(TrueFalseEnum.FALSE.getCode());
			dinerBillSetDishe.setCreateTime(DateProvider.DEFAULT.getDate());
			dinerBillSetDishe.setOrderTime(DateProvider.DEFAULT.getDate());
			dinerBillSetDishe.setCategoryId(setDishe.getCategoryId());
			dinerBillSetDishe.setUnitType(setDishesUnit.getUnitType());
			dinerBillSetDishe.setDiscount(100);
			// When the branch has no assist row for the child, the global DishesAssist price is
			// used.
			if (branchRestSetDishAssist == null) {
				DishesAssist disheAssist = disheAssistService
						.loadOne(setDishePO.getSetDaId());
				dinerBillSetDishe.setUnitPrice(disheAssist.getPrice());
			} else {
				dinerBillSetDishe.setUnitPrice(branchRestSetDishAssist
						.getPrice());
			}
			dinerBillSetDishe.setRealUnitPrice(BigDecimal.ZERO);
			// oriCost is unit price times portion count, for example 8 × 2 = 16 before
			// BigDecimalUtil.format, while realCost stays zero so the children add no charge of
			// their own.
			dinerBillSetDishe.setOriCost(BigDecimalUtil.format(dinerBillSetDishe.getUnitPrice().multiply(BigDecimal.valueOf(dinerBillSetDishe.getUnitNum()))));
			dinerBillSetDishe.setRealCost(BigDecimal.ZERO);
			dinerBillSetDishes.add(dinerBillSetDishe);
		}
		dinerBillDishe.setDishesSetDishesList(dinerBillSetDishes);
		return dinerBillDishe;
	}


	
	/**
	 * Builds an unsaved bill dish row for a dish and its assist row: name with optional
	 * assist-unit suffix, initial status by bill type, commissions, discount 100, unit price from
	 * the assist row and costs from price × count.
	 */
	public DinerBillDishe calDinerBillDishe(DinerBill dinerBill, Dishe dishe,BranchRestDishAssist branchRestDishAssist,Float buyCount) {
		
		DinerBillDishe dinerBillDishe = new DinerBillDishe();
		
		dinerBillDishe.setDishesId(dishe.getDishesId());
		dinerBillDishe.setDishAssistId(branchRestDishAssist.getDaId());
		dinerBillDishe.setDishSetDiv(dishe.getDishSetDiv());
		dinerBillDishe.setDishesCode(dishe.getDishesCode());
		DishesUnit dishesUnit = disheUnitService.loadOne(dishe.getUnitId());
		dinerBillDishe.setUnitName(dishesUnit.getName());
		// Dishes with assist units show the unit in the name, for example a dish named A with
		// assist unit B becomes "A(B)".
		if (TrueFalseEnum.TRUE.getCode().equals(dishe.getIsHasAssistUnit())) {
			DishesUnitAssist dishesUnitAssist = disheUnitAssistService.loadOne(branchRestDishAssist.getDuaId());
			String name = dishe.getDishesName() + "(" + dishesUnitAssist.getName() + ")";
			dinerBillDishe.setDishesName(name);
		}else{
			dinerBillDishe.setDishesName(dishe.getDishesName());
		}
		// Fast-food bills start the row as UNSERVE; every other bill type, or a null bill, starts
		// it as UNXIADAN.
		if (dinerBill != null && BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillDishe.setDishesStatus(DishesStatusEnum.UNSERVE.getCode());
		} else {
			dinerBillDishe.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		}
		dinerBillDishe.setIsRulingPrice(dishe.getIsRulingPrice());
		dinerBillDishe.setRestId(dinerBill.getRestId());
		dinerBillDishe.setBranchRestId(dinerBill.getBranchRestId());
		// When a branch assist row matches the dish and assist id, the first one replaces the
		// passed-in row, so both the commissions and the price below come from it.
		List<BranchRestDishAssist> branchRestDishAssists = branchRestDishAssistService.findByDishesIdAndDaId(dinerBillDishe.getDishesId(),
				dinerBillDishe.getDishAssistId());
		if (branchRestDishAssists != null && branchRestDishAssists.size() > 0) {
			branchRestDishAssist = branchRestDishAssists.get(0);
			dinerBillDishe.setSaleCommission(branchRestDishAssist.getBranchSaleCommission());
			dinerBillDishe.setServiceCommission(branchRestDishAssist.getBranchServiceCommission());
		}


		dinerBillDishe.setIsOnsale(dishe.getIsOnsale());
		dinerBillDishe.setIsUserDefined(TrueFalseEnum.FALSE.getCode());
		dinerBillDishe.setCreateTime(DateProvider.DEFAULT.getDate());
		dinerBillDishe.setOrderTime(DateProvider.DEFAULT.getDate());
		dinerBillDishe.setCategoryId(dishe.getCategoryId());
		dinerBillDishe.setUnitType(dishesUnit.getUnitType());
		// A discount of 100 is stored on every new row, as calDinerBillDisheSet does for children.
		dinerBillDishe.setDiscount(100);
		
		//计算价格等其他属性
		dinerBillDishe.setUnitPrice(branchRestDishAssist.getPrice());
		
		// realUnitPrice starts equal to unitPrice, so oriCost and realCost are equal at creation,
		// for example 12.5 × 2 = 25 before BigDecimalUtil.format.
		dinerBillDishe.setUnitNum(buyCount);
		dinerBillDishe.setUnitId(dishe.getUnitId());
		dinerBillDishe.setRealUnitPrice(branchRestDishAssist.getPrice());
		dinerBillDishe.setOriCost(BigDecimalUtil.format(dinerBillDishe.getUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));
		dinerBillDishe.setRealCost(BigDecimalUtil.format(dinerBillDishe.getRealUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));

		return dinerBillDishe;
		
	}
	
	/**
	 * Changes the count of an existing bill dish row through changDishCount; dishId here is the
	 * bill dish row id, and the response echoes that id with the formatted new count.
	 */
	@RequestMapping(value="/updatejiacai")
	public MobileRspResult updatejiacai(
			@RequestParam(value="billId", required=true)String billId,
			@RequestParam(value="dishId", required=true)String  bdId,
			@RequestParam(value="unitNum", required=true)String unitNum,
			@RequestParam(value="isJudgeRm")String isJudgeRm,
			@Header(value = "Cookie", required=false) String cookie){
		
		ServiceResultDone result = null;
		
		if(StringUtils.isEmpty(isJudgeRm)){
			isJudgeRm = "0";
		}
		// unitNum must parse as a float; the float is widened to double for the service call.
		float dishesNum = Float.parseFloat(unitNum);
		
		String loginEmpId = getCurrentUserIdByCookie(cookie);
		
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("dinerBillDisheId", bdId);
		resultMap.put("dishNum", BigDecimalUtil.formatFloat(dishesNum).toString());
		//修改菜品数量
		result = dinerBillService.changDishCount(billId, bdId,
				Float.valueOf(dishesNum).doubleValue(), loginEmpId);
		if(result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
			// On success the dish name in the message comes from the first row of the service's
			// result list.
			List<DinerBillDishe> ls = (List<DinerBillDishe>) result.getList();
			DinerBillDishe dinerDishe = ls.get(0);
			return  new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "加菜("+dinerDishe.getDishesName()+")成功 +"+dishesNum, resultMap);
					
		}else{
			return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), "加菜失败 +"+dishesNum, resultMap);
		}
	}
	
	
	@RequestMapping(value="/quxiaoxg")
	public String quxiaoXG(@RequestParam(value="billId", required=true) String billId){
		
		try {
			Map<String, Object> obj = new LinkedHashMap<String, Object>();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "success";
	}
	
	

	
	
	/**
	 * Marks a dish row as served only when it is currently UNSERVE; any other status is left
	 * unchanged and the answer is still success.
	 */
	@RequestMapping(value="/huacai")
	public String huacai(@RequestParam(value="dishId", required=true)String dishId,	
			@RequestParam(value="isSet", required=true)String isSet){

		DinerBillDishe dinerBillDishe = dinerBillDisheService.findOne(dishId);
		if(DishesStatusEnum.UNSERVE.getCode().equals(dinerBillDishe.getDishesStatus())){
			dinerBillDishe.setDishesStatus(DishesStatusEnum.SERVED.getCode());
			dinerBillDisheService.save(dinerBillDishe);
		}
		return  "success";
	}
	
	/**
	 * Places the order for a bill: checks the software binding, accepts only not-ordered, partly
	 * ordered or re-settle bills, calls xiadan and prints the kitchen order.
	 */
	@RequestMapping(value="/xiadan")
	public MobileRspResult xiadan(@RequestParam(value="billId") String billId,
			@RequestParam(value="softType") String softType, 
			@Header(value = "Cookie", required=false) String cookie){

		// The binding check blocks the request only when it returns a status other than SUCCESS or
		// LOGIC_ERROR; a LOGIC_ERROR result still lets ordering proceed.
		ResultVo resultVo = bindService.isSoftCanUse(SoftTypeEnum.getByCode(softType));
		if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode()) && !StatusCodeEnum.LOGIC_ERROR.getCode().equals(resultVo.getStatusCode())){
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), resultVo.getMessage(), null);
		}

		DinerBill idinerBill = dinerBillService.findOne(billId);
		// Any bill status outside NOT_PLACE_ORDER, SOME_PLACE_ORDER and RESETTLE is answered as
		// already ordered.
		if (!idinerBill.getBillStatus().equals(BillStatusEnum.NOT_PLACE_ORDER.getCode())
				&& !idinerBill.getBillStatus().equals(BillStatusEnum.SOME_PLACE_ORDER.getCode())
				&& !idinerBill.getBillStatus().equals(BillStatusEnum.RESETTLE.getCode())) {

			return new MobileRspResult(StatusCodeEnum.LOGIC_ERROR.getCode(), "此账单已经下单", null);
		}

		String loginEmpId = getCurrentUserIdByCookie(cookie);
		int branchRestId = idinerBill.getBranchRestId();
		// The operator name printed on the order comes from the employee resolved from the Cookie
		// header.
		Employee employee = employeeService.loadOne(loginEmpId);
		String operatorName = employee.getName();
		ServiceResultDone result = new ServiceResultDone();
		
		// Exceptions from xiadan end the request with an ERROR response before any printing.
		try {
			result = dinerBillService.xiadan(idinerBill, loginEmpId);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "程序异常！", null);
		}
		if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
			XiadanResponsePO xiadanResponsePO = (XiadanResponsePO) result.getPrintData();
			String areaId = xiadanResponsePO.getAreaId();
			String tabName = xiadanResponsePO.getTabName();
			DinerBill resDinerBill = xiadanResponsePO.getDinerBill();
			// isAddDishes from the print data tells the printer whether this order adds dishes to
			// an earlier one.
			boolean isAddDishes = xiadanResponsePO.getIsAddDishes();


			// A printing failure is only logged; the order stays placed and the handler answers
			// success.
			try {
				printerService.printXiadan(branchRestId, areaId, tabName,
						resDinerBill, isAddDishes, operatorName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), result.getMessage(), null);
		}
		
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "下单成功", null);
	}
	
	
	@RequestMapping(value = "/chedan")
	public String saveChedanDinerBill(@RequestParam(value="billId") String billId,
			@RequestParam(value="reaId") String reaId){
		return  "success";
	}
	
	
	@RequestMapping(value="/getjikou")
	public List<Object> getDishesAvoidfoods(){
		// Returns only avoid-food entries whose enable status is NORMAL, as cdaId and name pairs.
		List<DishesAvoidfood> list = dishesAvoidfoodService.findAll();
		List<Object> arr = new ArrayList<Object>();
		Map<String, Object> obj = new HashMap<String,Object>();
		if (list.size() > 0) {
			for (DishesAvoidfood dishesAvoidfood : list) {
				obj = new HashMap<String,Object>();
				if(dishesAvoidfood.getEnableStatus().equals(EnableStatusEnum.NORMAL.getCode())){
					obj.put("cdaId", dishesAvoidfood.getCdaId());
					obj.put("name", dishesAvoidfood.getName());
					arr.add(obj);
				}
			}
			return arr;
		}
		return arr;
	}
	
	@RequestMapping(value="/getkouwei")
	public List<Object> getDishesTastes(){
		// Returns only taste entries whose enable status is NORMAL, as tasteId and name pairs.
		List<DishesTaste> list = dishesTasteService.findAll();
		List<Object> arr = new ArrayList<Object>();
		Map<String, Object> obj = new HashMap<String,Object>();
		if (list.size() > 0) {
			for (DishesTaste dishesTaste : list) {
				obj = new HashMap<String,Object>();
				if(dishesTaste.getEnableStatus().equals(EnableStatusEnum.NORMAL.getCode())){
					obj.put("tasteId", dishesTaste.getTasteId());
					obj.put("name", dishesTaste.getName());
					arr.add(obj);
				}
			}
			return arr;
		}
		return arr;
	}
	
	/**
	 * 保存口味、忌口、备注信息
	 * @param type
	 * @param id
	 * @param dishesTastesIdArr
	 * @param dishesTastesNameArr
	 * @param dishesAvoidfoodIdArr
	 * @param dishesAvoidfoodNameArr
	 * @param ladu
	 * @param beizhu
	 * @param isSet
	 * @return
	 */
	@RequestMapping(value = "/savePrbz", method=RequestMethod.POST)
	public String savePrbz(@RequestParam(value="type", required=true) String type,
			@RequestParam(value="id",required=true)String id,
			@RequestParam(value = "dishesTastesIdArr",required=true) String dishesTastesIdArr,
			@RequestParam(value="dishesTastesNameArr",required=true)String dishesTastesNameArr,
			@RequestParam(value = "dishesAvoidfoodIdArr",required=true) String dishesAvoidfoodIdArr,
			@RequestParam(value="dishesAvoidfoodNameArr",required=true)String dishesAvoidfoodNameArr,
			@RequestParam(value="ladu",required=true)String ladu,
			@RequestParam(value="beizhu",required=true)String beizhu,
			@RequestParam(value="isSet",required=true)String isSet){
		// type "bill" edits the bill with this id; any other type edits the bill dish row with
		// this id.
		if(type.equals("bill")) {
			DinerBill bill = dinerBillService.findOne(id);
			// "-1" means leave the field unchanged; each name list is written only together with
			// its id list.
			if(!"-1".equals(dishesTastesIdArr)){
				bill.setTasteIdArray(dishesTastesIdArr);
				bill.setTasteNameArray(dishesTastesNameArr);
			}
			if(!"-1".equals(dishesAvoidfoodIdArr)){
				bill.setAvoidfoodIdArray(dishesAvoidfoodIdArr);
				bill.setAvoidfoodNameArray(dishesAvoidfoodNameArr);
			}
			// The pungent level is always overwritten and must parse as an int, otherwise
			// NumberFormatException ends the request.
			bill.setPungentLevel(Integer.parseInt(ladu));
			if(!"-1".equals(beizhu)){
				bill.setNotes(beizhu);
			}
			dinerBillService.save(bill);
		} else {
			DinerBillDishe dish = dinerBillDisheService.findOne(id);
			
			if(!"-1".equals(dishesTastesIdArr)){
				dish.setTasteIdArray(dishesTastesIdArr);
				dish.setTasteNameArray(dishesTastesNameArr);
			}
			if(!"-1".equals(dishesAvoidfoodIdArr)){
				dish.setAvoidfoodIdArray(dishesAvoidfoodIdArr);
				dish.setAvoidfoodNameArray(dishesAvoidfoodNameArr);
			}
			dish.setPungentLevel(Integer.parseInt(ladu));
			if(!"-1".equals(beizhu)){
				dish.setNotes(beizhu);
			}
			dinerBillDisheService.save(dish);
		}
		
		return "success";
	}
	
	@RequestMapping(value="/getDishById")
	public Map<String, Object> getDishById(@RequestParam(value="id")String id,
			@RequestParam(value="isSet", required=true) String isSet){
		if(StringUtils.isEmpty(isSet)){
			isSet = "0";
		}
			// Returns the stored taste, avoid-food, pungent level and notes of one bill dish row
			// without null replacement, so absent values come back as null.
			Map<String, Object> dishObj = new HashMap<String, Object>();
			DinerBillDishe dish = dinerBillDisheService.findOne(id);
			dishObj.put("pungentLevel", String.valueOf(dish.getPungentLevel()));
			dishObj.put("avoidfoodIdArray", dish.getAvoidfoodIdArray());
			dishObj.put("avoidfoodNameArray", dish.getAvoidfoodNameArray());
			dishObj.put("tasteIdArray", dish.getTasteIdArray());
			dishObj.put("tasteNameArray", dish.getTasteNameArray());
			dishObj.put("notes", dish.getNotes());
			return dishObj;
	}

	
	
	
	/**
	 * Builds the full settlement view of a bill: payments summary, amounts, service charge text,
	 * table area flags and every top-level dish with category, member price and recommendation
	 * flags.
	 */
	@RequestMapping(value="/showdetail")
	public Map<String, Object> showBillDetail(@RequestParam(value="id") String id,
			@RequestParam(value="restId",required=false) String restId
			) throws JSONException
	{

		// Keeps the default branch assist row per dish id; if a dish has several default rows, the
		// last one listed wins.
		List<BranchRestDishAssist> branchRestDishAssists = branchRestDishAssistService.findAll();
		Map<String, BranchRestDishAssist> maps = new HashMap<String, BranchRestDishAssist>();
		for (BranchRestDishAssist e : branchRestDishAssists) {
			if (TrueFalseEnum.TRUE.getCode().equals(e.getIsDefault())) {
				maps.put(e.getDishesId(), e);
			}
		}

		// Maps each dish id to its branch dish row, whose brdcId later replaces the category shown
		// for the dish.
		List<BranchRestDish> branchRestDishs = branchRestDishService.findAll();
		Map<String, BranchRestDish> mapDishs = new HashMap<String, BranchRestDish>();
		for (BranchRestDish e : branchRestDishs) {
			mapDishs.put(e.getDishesId(), e);
		}

		Map<String, Object> billObj = new HashMap<String,Object>();
		JSONArray dishArr = new JSONArray();
		JSONObject dishObj = new JSONObject();
		DinerBill bill = dinerBillService.findOne(id);

		StringBuilder sb = new StringBuilder();
		// Payments are joined as "name：amount" separated by commas, for example two payments give
		// "A：10.00,B：5.00"; with no payments the bill's payments field is left as loaded.
		List<DinerBillPayment> dinerBillPayments = dinerBillPaymentService.findByBillIdAndCreditStatusNot(bill.getBillId());
		if (dinerBillPayments != null && dinerBillPayments.size() > 0) {
			for (int i = 0; i < dinerBillPayments.size(); i++) {
				DinerBillPayment dinerBillPayment = dinerBillPayments.get(i);
				PaymentType paymentType = paymentTypeService.loadOne(dinerBillPayment.getPaymentTypeId());
				sb.append(paymentType.getPaymentName());
				sb.append("：");
				sb.append(BigDecimalUtil.format(dinerBillPayment.getMoney()));
				if (i != dinerBillPayments.size() - 1) {
					sb.append(",");
				}
			}
			bill.setPayments(sb.toString());
		}
		
			billObj.put("billId", bill.getBillId());
			billObj.put("billNo", bill.getBillNo());
			billObj.put("billStatus", bill.getBillStatus());
			if(BillTypeEnum.WAIMAI_BILL.getCode().equals(bill.getBillType())){
				billObj.put("tabNo", "外卖");
			}else if(BillTypeEnum.KUAICAN_BILL.getCode().equals(bill.getBillType())){
				billObj.put("tabNo", "快餐");
			}else{
				billObj.put("tabNo", bill.getTabNo());
			}
			billObj.put("billType", BillTypeEnum.getDesc(bill.getBillType()));
			billObj.put("avoidfoodNameArray", bill.getAvoidfoodNameArray());
			billObj.put("avoidfoodIdArray", bill.getAvoidfoodIdArray());
			billObj.put("tasteNameArray", bill.getTasteNameArray());
			billObj.put("tasteIdArray", bill.getTasteIdArray());
			billObj.put("pungentLevel", String.valueOf(bill.getPungentLevel()));
			billObj.put("notes", bill.getNotes());
			billObj.put("payments", bill.getPayments());
			billObj.put("oddChange", bill.getOddChange());
			billObj.put("oriCost",bill.getOriCost());
			billObj.put("serviceChargeMoney", bill.getServiceChargeMoney());
			billObj.put("isOnlinePayment", bill.getIsOnlinePayment());
		
			String serviceChargeType = "";
			BranchTableArea ta = null;
			// The charge value defaults to 0 for bills without a table and otherwise comes from
			// the table area.
			BigDecimal danjia = new BigDecimal(0);
			if (bill.getTabId() != null) {
				BranchTable branchTable = branchTableService.loadOne(bill.getTabId());
				BranchTableArea branchTableArea = branchTableAreaService.loadOne(branchTable.getAreaId());
				ta = branchTableArea;
				danjia = ta.getSeviceChargeNum(); // 如果无桌台，设置0
			}

			// The charge text depends on the bill's charge type, for example SCALE with 10 gives
			// "( 10% )", FIXED gives "( 固定10元 )" and PEOPLE gives "(10元/人 )"; other types leave it
			// empty.
			if (SeviceChargeTypeEnum.SCALE.getCode().equals(bill.getServiceChargeType())) {
				serviceChargeType = "( "+danjia + "%" + " )";
			} else if (SeviceChargeTypeEnum.TIME.getCode().equals(bill.getServiceChargeType())) {
				serviceChargeType = "( 5分钟/" + danjia + "元)";
			} else if (SeviceChargeTypeEnum.FIXED.getCode().equals(bill.getServiceChargeType())) {
				serviceChargeType = "( 固定" + danjia + "元" + " )";
			} else if (SeviceChargeTypeEnum.PEOPLE.getCode().equals(bill.getServiceChargeType())) {
				serviceChargeType = "(" + danjia + "元/人" + " )";
			}
			billObj.put("serviceChargeType", serviceChargeType);
			
			billObj.put("consumeCost",bill.getConsumeCost());
			if(bill.getCardNo() != null){
				billObj.put("cardNo", bill.getCardNo());
			}else{
				billObj.put("cardNo", "");
			}
			billObj.put("discountName",bill.getDiscountName());
			billObj.put("dishesTypeDiscountDesc",bill.getDishesTypeDiscountDesc());
			
			billObj.put("saveCost", bill.getSaveCost());
			billObj.put("molingModeCost", bill.getMolingModeCost());
			billObj.put("rateCost", bill.getRateCost());
			billObj.put("payableCost", bill.getPayableCost());
			billObj.put("realCost", bill.getRealCost());
			
			
			
			
			// With a table the area flags and serviceStr are built as in showDetail; without one
			// both flags default to the FALSE code, unlike showDetail which defaults them to TRUE.
			if (bill.getTabId() != null) {
				BranchTable branchTable = branchTableService.loadOne(bill.getTabId());
				BranchTableArea branchTableArea = branchTableAreaService.loadOne(branchTable.getAreaId());
				billObj.put("isSpecialPrice", branchTableArea.getIsSpecialPrice());
				billObj.put("isOnSaleStr", branchTableArea.getIsOnSale());


				BranchTableArea tableArea = branchTableArea;

				String serviceStr = "";
				if (tableArea.getSeviceChargeNum() != null && StringUtils.isNotEmpty(tableArea.getSeviceChargeType())) {
					serviceStr += tableArea.getSeviceChargeNum().toString() + SeviceChargeTypeEnum.getAppendix(tableArea.getSeviceChargeType());
				}

				if (tableArea.getConsumeLow() != null) {
					String consumeLowStr = String.valueOf(tableArea.getConsumeLow());
					serviceStr += ",最低消费" + consumeLowStr + "元";
				}

				String isSpecialPrice = "";
				if (StringUtils.isNotEmpty(tableArea.getIsSpecialPrice())) {
					if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsSpecialPrice())) {
						isSpecialPrice = "不享受特价";
					} else {
						isSpecialPrice = "享受特价";
					}
					serviceStr += "," + isSpecialPrice;
				}

				String isOnSaleStr = "";
				if (StringUtils.isNotEmpty(tableArea.getIsOnSale())) {
					if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsOnSale())) {
						isOnSaleStr = "不参与折扣";
					} else {
						isOnSaleStr = "参与折扣";
					}
					serviceStr += "," + isOnSaleStr;
				}
				billObj.put("serviceStr", serviceStr);
			}else{
				billObj.put("serviceStr","");
				billObj.put("isSpecialPrice", TrueFalseEnum.FALSE.getCode());
				billObj.put("isOnSaleStr", TrueFalseEnum.FALSE.getCode());
			}

			
			List<DinerBillDishe> dinerBillDishes = dinerBillDisheService
					.findByBillIdAndDishSetDivIn(
							bill.getBillId(),
							new String[] { DishAndSetDivEnum.DISH.getCode(),
									DishAndSetDivEnum.SET.getCode() });
			
			if (dinerBillDishes != null && dinerBillDishes.size() > 0) {

				List<DinerBillDishe> dishes = dinerBillDishes;
				for (DinerBillDishe dish : dishes) {
					dishObj = new JSONObject();
					dishObj.put("isSet", TrueFalseEnum.FALSE.getCode());
					dishObj.put("dishesId", dish.getBdId());
					dishObj.put("dishesName", dish.getDishesName());
					dishObj.put("unitNum", dish.getUnitNum());
					dishObj.put("unitName", dish.getUnitName());

					// The category is replaced in memory by the branch category when the dish has
					// a branch row; nothing here saves it.
					BranchRestDish branchRestDish = mapDishs.get(dish.getDishesId());
					if(branchRestDish != null){
						dish.setCategoryId(branchRestDish.getBrdcId());
					}
					dishObj.put("categoryId", dish.getCategoryId());
					dishObj.put("price", dish.getUnitPrice());
					dishObj.put("isUserDefined", dish.getIsUserDefined());
					dishObj.put("isRulingPrice",
							dish.getIsRulingPrice());
					dishObj.put("discountType",
							dish.getDiscountType());
					dishObj.put("realUnitPrice",
							dish.getRealUnitPrice());
					dishObj.put("dishesStatus",
							dish.getDishesStatus());
					dishObj.put("dishSetId", "");
					// dishesId is the bill dish row id while localDishesId is the Dishe id.
					dishObj.put("localDishesId", dish.getDishesId());

					dishObj.put("avoidfoodNameArray", dish.getAvoidfoodNameArray());
					dishObj.put("tasteNameArray", dish.getTasteNameArray());
					dishObj.put("ladu_value", String.valueOf(dish.getPungentLevel()));
					dishObj.put("billnotes", dish.getNotes());

					Dishe dishe = disheService.loadOne(dish.getDishesId());
					dishObj.put("isRecommend",
							dishe.getIsRecommend());
					dishObj.put("isSpecialty",
							dishe.getIsSpecialty());

					// memberPrice comes from the dish's default branch assist row, or an empty
					// string when the dish has none.
					BranchRestDishAssist branchRestDishAssist = maps.get(dish.getDishesId());

					if(branchRestDishAssist != null){
						dishObj.put("memberPrice",
								branchRestDishAssist.getMemberPrice());
					}else{
						dishObj.put("memberPrice","");
					}



					dishObj.put("pungentLevel",
							PungentLevelEnum.getDesc(String.valueOf(dish.getPungentLevel())));
					
					dishArr.put(dishObj);
				}
				billObj.put("dishesStr", dishArr.toString());
				// A bill with no top-level dishes returns without a dishesStr key.
				return billObj;
			}


		return billObj;
	}
	
	@RequestMapping(value="/getDishEstimate")
	public Float getDishEstimate(@RequestParam(value="id", required=false) String id,
			@RequestParam("isSet") String isSet){
		
		// Returns the estimate count of a dish as a float with any fractional part dropped by
		// intValue, or -1 when the dish has no estimate record.
		DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(id);
		return dishesEstimate!=null?Float.valueOf(dishesEstimate.getNum().intValue()):-1f;
		
		
	}

	/**
	 * Starts from the bill's original cost, 0 when null, and subtracts the real cost of each dish
	 * flagged isAddMinCharge that is not cancelled, for example 300 minus a 50 flagged dish gives
	 * 250; the bill's dish list must be populated first.
	 */
	private BigDecimal getDishesConsume(DinerBill dinerBill) {

		BigDecimal total = dinerBill.getOriCost() == null ? BigDecimal.ZERO : dinerBill.getOriCost();

		for (DinerBillDishe e : dinerBill.getDinerBillDishes()) {

			Dishe dishe = disheService.loadOne(e.getDishesId());

			if (
					TrueFalseEnum.TRUE.getCode().equals(dishe.getIsAddMinCharge())
							&& !DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(e.getDishesStatus())
							&& !DishesStatusEnum.SERVED_CANCEL.getCode().equals(e.getDishesStatus())

					) {
				total = total.subtract(e.getRealCost());
			}

		}

		return total;
	}


	/**
	 * Records a payment of a given type and amount on an open bill; member-card consumption is
	 * refused and must be paid at the front cashier.
	 */
	@RequestMapping(value="/pop/paymentType/update", method = RequestMethod.POST)
	public DwzAjaxDone savePaymentType(@RequestParam(value="billId", required=true) String billId,
			@RequestParam(value="cptId",required=false) String cptId,
			@RequestParam(value="dbpId", required=false) String dbpId,
			@RequestParam(value="mcId", required=false) String mcId,
			@RequestParam(value="mbId", required=false) String mbId,
			@RequestParam(value="money", required=false) String money,
			@RequestParam(value="paymentType", required=true) String paymentType,
			@RequestParam(value="membercardPayType", required=false) String membercardPayType,
			@Header(value="Cookie", required=false) String cookie
			){

		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String billStatus = dinerBill.getBillStatus();
		if(BillStatusEnum.SETTLE.getCode().equals(billStatus)
				|| BillStatusEnum.BING_TAI.getCode().equals(billStatus)
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(billStatus)){
			ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			ajax.setMessage("此账单无法操作，或者已经结账了");
			return ajax;
		}
		
		// This check comes before any payment type lookup, so member-card consumption never
		// reaches savePaymentInfo.
		if (MemberCardPayTypeEnum.CONSUME.getCode().equals(membercardPayType)) {
			ajax.setRel("false");
			ajax.setMessage("会员卡请去前台收银付款");
			return ajax;
		}

		PaymentType paymentype = null;
		// Without cptId the payment type is looked up by the current restaurant and the
		// paymentType code; with one, cptId is loaded directly and paymentType is not used for the
		// lookup.
		if (StringUtils.isEmpty(cptId)){
			paymentype = paymentTypeService.findOneByRestIdAndPaymentType(getCurrentUserRestId(), paymentType);
		} else {
			paymentype = paymentTypeService.findOne(cptId);
		}
		
		cptId = paymentype.getCptId();
		DinerBillPayment dinerBillPayment = dinerBillPaymentService.findByBillIdAndPaymentTypeId(billId, cptId);
		if(dinerBillPayment != null){
			dbpId = dinerBillPayment.getDbpId();
		}else{
			dbpId = "";
		}
			String loginEmpId = getCurrentUserIdByCookie(cookie);
			// The money text is handed to savePaymentInfo unchanged; rel carries "true" or "false"
			// for the client.
			ServiceResultDone result = dinerBillService.savePaymentInfo(dinerBill, cptId, money, null, null,loginEmpId, null);
			if (StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
				ajax.setRel("true");
				ajax.setMessage("支付成功");
			} else {
				ajax.setRel("false");
				ajax.setMessage("保持支付方式失败");
			}
			return ajax;
	}

	
	
	
	/**
	 * 以现金方式保存付款金额，不满足最低消费时不能结账
	 * @param billId
	 * @param cookie
	 * @return
	 */
	@RequestMapping(value="/saveMoneyPayment/{id}")
	public DwzAjaxDone saveMoneyPayment(@PathVariable(value="id")String billId, 
			@RequestParam(value="money", required=true) String money, 
			@Header(value="Cookie", required=false) String cookie){
		
		// Pays an open bill in cash, refusing it with rel "2" when the table area's minimum spend
		// is not reached.
		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String billStatus = dinerBill.getBillStatus();
		
		if(BillStatusEnum.SETTLE.getCode().equals(billStatus) 
				|| BillStatusEnum.BING_TAI.getCode().equals(billStatus)
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(billStatus)){
			ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			ajax.setMessage("此账单无法结账，或者已经结账了");
			ajax.setRel("2");
			return ajax;
		}
		
		// Bills whose table or area is not found skip the minimum-spend check.
		BranchTable table = branchTableService.findOne(dinerBill.getTabId());
		if(table != null){
			BranchTableArea  tableArea = branchTableAreaService.findOne(table.getAreaId());
			if(tableArea != null){
				if (tableArea.getConsumeLow() != null) {
					// The spend compared against the minimum is computed by getDishesConsume and
					// compared as floats; the check fails only when it is strictly below the
					// minimum.
					BigDecimal payableCost = getDishesConsume(dinerBill);
					if(payableCost.floatValue() < tableArea.getConsumeLow().floatValue()){
						ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
						ajax.setMessage("不满足最低消费，不能结账");
						ajax.setRel("2");
						return ajax;
					}
				}
			}
		}
		String loginEmpId = getCurrentUserIdByCookie(cookie);
		DinerBillPayment dinerBillPayment = new DinerBillPayment();
		
		// The cash payment type is the first one returned for this restaurant; when none is found
		// no payment is saved and the untouched response is returned.
		List<String> paymentTypes = new ArrayList<String>();
		paymentTypes.add(PaymentTypeEnum.CASH.getCode());
		List<PaymentType>  pTypes = paymentTypeService.findByRestIdAndEnableStatusAndPaymentTypeIn(getBranchRest().getRestId(), paymentTypes);
		if(pTypes != null && pTypes.size() > 0){
			PaymentType pType = pTypes.get(0);
			ServiceResultDone result = dinerBillService.savePaymentInfo(dinerBill, pType.getCptId(), money, null, null, loginEmpId, null);
			if (!StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
				ajax.setRel("2");
				ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
				ajax.setMessage(result.getMessage());
				return ajax;
			}
			// On success rel is set to the TRUE code and the status to SUCCESS.
			ajax.setRel(TrueFalseEnum.TRUE.getCode());
			ajax.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		}
		
		return ajax;
	}
	
	/**
	 * 预结
	 * @param billId
	 * @param cookie
	 * @return
	 */
	@RequestMapping(value="/predict/{id}", method = {RequestMethod.GET})
	public DwzAjaxDone predict(@PathVariable(value="id")String billId, 
			@Header(value="Cookie",required=false) String cookie){
		
		// Pre-settles a bill: recalculates it without member data and prints a pre-payment slip,
		// reporting in the message whether a matching printer was found; the bill is not saved
		// here.
		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String billStatus = dinerBill.getBillStatus();
		if(BillStatusEnum.SETTLE.getCode().equals(billStatus) 
				|| BillStatusEnum.BING_TAI.getCode().equals(billStatus)
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(billStatus)){
			ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			ajax.setMessage("此账单无法结账，或者已经结账了");
			ajax.setRel("2");
			return ajax;
		}
		
		dinerBill.setMcId(null); // 清空会员信息
		dinerBill.setMcardClassId(null);
		dinerBill.setIsCanMemberPrice(null);
		dinerBill.setIsCanIntegral(null);
		dinerBillService.calculatorDinerBill(dinerBill, true);
		
		String areaId = null;
		try {
			boolean isPrinted = false;
			// Bills without a table print with a null area id.
			BranchTable table = branchTableService.findOne(dinerBill.getTabId());
			if (table != null) {
				areaId = table.getAreaId();
			}
			String userId = getCurrentUserIdByCookie(cookie);

			String branchRestName = getBranchRest().getBranchRestName();

			String printerId = null;
			// The printer is the one configured in the logged-in employee's cashier desk setting;
			// without a setting a null printer id is passed.
			CashierDeskSetting cashierDeskSetting = cashierDeskSettingService.findByEmpId(userId, dinerBill.getRestId(), dinerBill.getBranchRestId());
			if (cashierDeskSetting != null) {
				printerId = cashierDeskSetting.getPrinterId();
			}

			isPrinted = printerService.printPrePay(dinerBill.getBranchRestId(), branchRestName, printerId,
					areaId, dinerBill.getTabName(), dinerBill, "2", this.getCurrentUseNameByCookie(cookie));

			if (!isPrinted) {
				ajax.setMessage("打印失败，没有找到匹配的打印机");
			} else {
				ajax.setMessage("预结成功!");
			}
		} catch(PrinterException e1) {
			e1.printStackTrace();
			ajax.setMessage("打印失败");
		} catch(PrinterConnectException e2) {
			e2.printStackTrace();
			ajax.setMessage("打印失败");
		}
		return ajax;
	}
	
	/**
	 * 结账接口
	 * @param billId
	 * @param isPrint
	 * @param cookie
	 * @return
	 */
	@RequestMapping(value="/pay")
	public DwzAjaxDone pay(
			@RequestParam(value="billId", required=false) String billId,  
			@RequestParam(value="isPrint", required=true) String isPrint,
			@RequestParam(value="isForce", required=true) String isForce,
			@Header(value="Cookie", required=false) String cookie
			){
		
		// Settles a bill through jieZhang and, when printing is on, prints the receipt, plus the
		// order ticket first for fast-food bills; rel and statusCode are mapped to the codes the
		// mobile client reads.
		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		//使用入参控制是否：1、允许超过最低消费（isForce），2、是否直接打印（isPrint）
		boolean  isForceBoolean = ( "false".equalsIgnoreCase(isForce) || TrueFalseEnum.FALSE.getCode().equalsIgnoreCase(isForce) ) ? false :true ;
		// isForce is false only for "false" in any case or the FALSE code, and true for anything
		// else; isPrint is false only for "false" in any case.
		boolean  isPrintBoolean = ( "false".equalsIgnoreCase(isPrint) ) ? false :true ;
		ServiceResultDone result = null;
		
			try {
				// An exception from jieZhang answers ERROR with type and navTabId set to the TRUE
				// code, and nothing is printed.
				result = dinerBillService.jieZhang(getCurrentUserIdByCookie(cookie), dinerBill, isForceBoolean, null);
			} catch (Exception e) {
				e.printStackTrace();
				ajax.setRel(StatusCodeEnum.ERROR.getCode());
				ajax.setStatusCode(StatusCodeEnum.ERROR.getCode());
				ajax.setMessage("程序异常！");
				ajax.setType(TrueFalseEnum.TRUE.getCode());
				ajax.setNavTabId(TrueFalseEnum.TRUE.getCode());
				return ajax;
			}
		
		
		String restId = getCurrentUserRestId();

		boolean innerIsPrint = isPrintBoolean;
		
		String userId = getCurrentUserIdByCookie(cookie);
		if(result!=null && StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
			JiezhangResponsePO jiezhangResponsePO = (JiezhangResponsePO) result.getPrintData();
			String areaId = jiezhangResponsePO.getAreaId();
			String tabName = jiezhangResponsePO.getTabName();
			
			String cardNo = dinerBill.getMemberCardNo();
			String balance = dinerBill.getMemberBalance();
			String memberIntegral = dinerBill.getMemberIntegral();
			
			// For a fast-food bill with printing on, all its dish rows are reloaded and printed as
			// an order ticket before the receipt; print errors are only logged.
			if(StringUtils.equals(dinerBill.getBillType(), BillTypeEnum.KUAICAN_BILL.getCode()) && innerIsPrint){
				if (dinerBill.getBillType().equals(
						BillTypeEnum.KUAICAN_BILL.getCode())) {

					List<DinerBillDishe> dinerBillDishes = dinerBillDisheService.findByBillId(dinerBill.getBillId());
					dinerBill.setDinerBillDishes(dinerBillDishes);

					boolean isAddDishes = false;
					try {
						printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, false, getCurrentUseNameByCookie(cookie));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// The receipt goes to the printer of the employee's cashier desk setting, or a null
			// printer id when there is none, and carries the member card number, balance and
			// points read from the bill.
			if(innerIsPrint){//判断是否打印结账单
				try {
					String printerId = null;
					CashierDeskSetting cashierDeskSetting = cashierDeskSettingService.findByEmpId(userId, dinerBill.getRestId(), dinerBill.getBranchRestId());
					if(cashierDeskSetting != null){
						printerId = cashierDeskSetting.getPrinterId();
					}
	
					printerService.printPay(dinerBill.getBranchRestId(), getBranchRest().getBranchRestName(), printerId, areaId,
							tabName, dinerBill, "2", this.getCurrentUseNameByCookie(cookie), cardNo, balance, memberIntegral);
				} catch (PrinterException e) {
					e.printStackTrace();
				} catch (PrinterConnectException e) {
					e.printStackTrace();
				}
			}
			
			// The service status and message are copied into the response, and a SUCCESS status is
			// then rewritten to "0" for both rel and statusCode.
			ajax.setRel(result.getStatusCode());
			ajax.setStatusCode(result.getStatusCode());
			ajax.setMessage(result.getMessage());
			
			ajax.setType(TrueFalseEnum.TRUE.getCode());
			ajax.setNavTabId(TrueFalseEnum.TRUE.getCode());
			if(StatusCodeEnum.SUCCESS.getCode().equals(ajax.getRel())){
				ajax.setRel("0");
				ajax.setStatusCode("0");
			}

		}else{
			// A LOGIC_ERROR with the minimum-spend message maps to "2", and one with the
			// insufficient-payment message maps to "1"; other failures leave rel and statusCode
			// unset.
			if(StatusCodeEnum.LOGIC_ERROR.getCode().equals(result.getStatusCode())){
				if("消费金额未达到最低消费设置".equals(result.getMessage())){
					ajax.setRel("2");
					ajax.setStatusCode("2");
				}
				if("付款金额不足".equals(result.getMessage())){
					ajax.setRel("1");
					ajax.setStatusCode("1");
				}
			}

			if(!"0".equals(result.getStatusCode())){
				return ajax;
			}
		}
		

		return ajax;
	}

	@RequestMapping(value="/notes/{id}")
	public DwzAjaxDone saveNotes(@PathVariable(value="id")String billId,
			@RequestParam(value="notes",required=true) String notes) throws JsonProcessingException {

		// Stores free-text bill notes on an open bill under the usual status guard and returns the
		// bill id in rel.
		DwzAjaxDone ajax = new DwzAjaxDone();
		DinerBill dinerBill = dinerBillService.findOne(billId);
		String billStatus = dinerBill.getBillStatus();
		if(BillStatusEnum.SETTLE.getCode().equals(billStatus) 
				|| BillStatusEnum.BING_TAI.getCode().equals(billStatus)
				|| BillStatusEnum.CANCEL_BILL.getCode().equals(billStatus)){
			ajax.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			ajax.setMessage("此账单无法操作，或者已经结账了");
			return ajax;
		}
		dinerBill.setBillNotes(notes);
		dinerBillService.save(dinerBill);
		ajax.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		ajax.setMessage("撤单成功");
		ajax.setRel(dinerBill.getBillId());
		return ajax;
	}

	/**
	 * True only for the member-card payment type with a strictly positive amount, for example "0"
	 * gives false and "0.01" gives true; non-numeric money throws NumberFormatException.
	 */
	private Boolean isMemberCardPay(String paymentType, String money) {
		if (PaymentTypeEnum.MEMBER_CARD.getCode().equalsIgnoreCase(paymentType) && StringUtils.isNotEmpty(money)) {
			BigDecimal inputMoney = new BigDecimal(money);
			if (inputMoney.compareTo(BigDecimal.ZERO) == 1) {
				return true;
			}
		}
		
		return false;
		
	}

	/**
	 * Groups payment type codes, compared ignoring case: cash, card, cheque and coupon give MONEY;
	 * hotel, team and restaurant credit and member card give CARD; anything else, including null,
	 * gives OTHER.
	 */
	private String getSubPaymentType(String paymentType) {

		if (PaymentTypeEnum.CASH.getCode().equalsIgnoreCase(paymentType)
				|| PaymentTypeEnum.CARD.getCode().equalsIgnoreCase(paymentType)
				|| PaymentTypeEnum.CHEQUE.getCode().equalsIgnoreCase(paymentType)
				|| PaymentTypeEnum.COUPON.getCode().equalsIgnoreCase(paymentType)
				) {

			return MONEY;

		}

		if (PaymentTypeEnum.HOTEL_CREDIT.getCode().equalsIgnoreCase(paymentType)
				|| PaymentTypeEnum.TEAM_CREDIT.getCode().equalsIgnoreCase(paymentType)
				|| PaymentTypeEnum.RESTAURANT_CREDIT.getCode().equalsIgnoreCase(paymentType)
				|| PaymentTypeEnum.MEMBER_CARD.getCode().equalsIgnoreCase(paymentType)

				) {

			return CARD;

		}



		return OTHER;
	}

	/**
	 * Serializes any object to a JSON string with a fresh Jackson ObjectMapper; on failure the
	 * exception is printed and null is returned.
	 */
	public static String beanToJson(Object obj) {
		String json = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			StringWriter writer = new StringWriter();
			JsonGenerator generator = new JsonFactory().createJsonGenerator(writer);
			mapper.writeValue(generator, obj);
			generator.close();
			json = writer.toString();
			writer.close();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	@RequestMapping(value = "/getBillStatus")
	public String getBillStatus(@RequestParam(value="billId", required = true) String billId){
		// Returns the raw status code of the bill.
		String billStatus = "";
		DinerBill dinerBill = dinerBillService.findOne(billId);
		billStatus = dinerBill.getBillStatus();
		return billStatus;
	}
	
	/**
	 * Lists every sellable dish variant: each branch assist row whose dish is not stop-sell and
	 * has a branch dish row becomes one entry, with duplicate daId values added only once.
	 */
	@RequestMapping(value="/getalldish")
	public MobileRspResult getAllDish() {

		List<Object> resultObj = new ArrayList<Object>();

		List<Dishe> dishes = disheService.findAll();
		// Dishes, default assist rows and branch dish rows are loaded once and indexed by dish id
		// so the loop needs no per-row lookups for them.
		Map<String, Dishe> mapOriDishs = new HashMap<String, Dishe>();
		for (Dishe e : dishes) {
			mapOriDishs.put(e.getDishesId(), e);
		}

		// 菜品价格
		Map<String, BranchRestDishAssist> maps = new HashMap<String, BranchRestDishAssist>();
		List<BranchRestDishAssist> branchRestDishAssists = branchRestDishAssistService
				.findAll();
		for (BranchRestDishAssist e : branchRestDishAssists) {
			if (TrueFalseEnum.TRUE.getCode().equals(e.getIsDefault())) {
				maps.put(e.getDishesId(), e);
			}
		}

		//分店菜品列表
		Map<String, BranchRestDish> branchRestDishsMap = new HashMap<String, BranchRestDish>();
		List<BranchRestDish> branchRestDishs = branchRestDishService.findAll();
		for (BranchRestDish e : branchRestDishs) {
			branchRestDishsMap.put(e.getDishesId(), e);
		}

		Map<String, String> dishMap = new HashMap<String, String>();
		if (branchRestDishAssists != null && branchRestDishAssists.size() > 0) {

			for (BranchRestDishAssist branchRestDishAssist : branchRestDishAssists) {
				Dishe dish = mapOriDishs
						.get(branchRestDishAssist.getDishesId());
				if (TrueFalseEnum.TRUE.getCode().equals(dish.getIsStopSell())) {
					continue;
				}
				BranchRestDish branchRestDish = branchRestDishsMap.get(branchRestDishAssist.getDishesId());
				if(branchRestDish == null){
					continue;
				}
				// dishMap only records daId values already emitted, so a second assist row with
				// the same daId is skipped.
				if (!dishMap.containsKey(branchRestDishAssist.getDaId())) {
					dishMap.put(branchRestDishAssist.getDaId(),
							branchRestDishAssist.getDaId());
					Map<String, Object> obj = getDish(dish, branchRestDishsMap.get(branchRestDishAssist.getDishesId()), branchRestDishAssist);
					resultObj.add(obj);
				}

			}
		}
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "菜肴获取成功", resultObj);

	}

	/**
	 * Builds one menu entry; dishesId is the assist id daId, which jiacai expects as its dishId,
	 * and the dish's category fields are overwritten in memory with the branch category brdcId.
	 */
	private Map<String, Object> getDish(Dishe dish, BranchRestDish branchRestDish, BranchRestDishAssist branchRestDishAssist) {
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("isSet", "false");

		dish.setShowCategoryId(branchRestDish.getBrdcId());
		dish.setCategoryId(branchRestDish.getBrdcId());
		obj.put("categoryId", dish.getCategoryId());
		obj.put("dishesId", branchRestDishAssist.getDaId());
		// showSeq is the branch order across the whole menu and showSeqRecommend is the branch's
		// own showSeq.
		obj.put("showSeq", branchRestDish.getShowSeqOfAll());
		obj.put("showSeqRecommend",branchRestDish.getShowSeq());
		obj.put("price", branchRestDishAssist.getPrice());
		
			// Dishes with assist units show the unit in the name, formatted as in
			// calDinerBillDishe.
			if (TrueFalseEnum.TRUE.getCode().equals(
					dish.getIsHasAssistUnit())) {
				DishesUnitAssist disheUnitAssist = disheUnitAssistService.loadOne(branchRestDishAssist.getDuaId());
				obj.put("dishesName", dish.getDishesName() + "("+ disheUnitAssist.getName() + ")");
			} else {
				obj.put("dishesName", dish.getDishesName());
			}

		obj.put("dishesCode", dish.getDishesCode());
		obj.put("saleNum", dish.getSaleNum());

		DishesUnit dishesUnit = disheUnitService.loadOne(dish.getUnitId());
		obj.put("unitName", dishesUnit.getName());
		obj.put("estimate", dish.getEstimate());

		return obj;
	}

}
