/*
 * Routes employee-related requests that arrive in an Envelope to static handlers and returns each
 * answer in a ServiceResultDone. Every handler reads either the envelope's login, restaurant and
 * branch ids or its JSON content, then calls Spring beans that are looked up once when the class
 * loads. The largest path is the shift handover. Both findShiftDanXiangByEmpId and shiftCreate
 * start from the time of the employee's latest shift, or the epoch when there is none.
 * setPaymentTypeVOForForm then totals payments, member recharges and bill statistics since that
 * time into a shared map. The form handler returns that map for display, while shiftCreate turns
 * it into a saved EmployeShift that can also be printed.
 */
package com.velvoza.server.netty.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.business.PermissionBusiness;
import com.zalroren.entity.AuthorityModule;
import com.zalroren.entity.BranchPaymentType;
import com.zalroren.entity.CashierDeskSetting;
import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.EmployeShiftIncome;
import com.zalroren.entity.Employee;
import com.zalroren.entity.Message;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.SysDataTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.GeneralBusiness;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ShiftMaths;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.libUtil.vo.TuicaiMoneyGroupVO;
import com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchePaymentTypeService;
import com.zalroren.service.CashierDeskSettingService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.EmployeShiftIncomeService;
import com.zalroren.service.EmployeShiftService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.MessageService;
import com.zalroren.service.PaymentTypeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.ResettleLogService;
import com.zalroren.service.SynDataService;
import com.zalroren.service.TransactionService;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.data.domain.Page;

/**
 * The class has only static members, and all handler state lives in the service fields below.
 * Those fields are resolved when the class is first initialized, so the bean container must be
 * running before the first request is dispatched.
 */
public class EmployeeLocalService extends BaseLocalService{

	
	/**
	 * Each service is fetched by bean name and cast to its interface. If a bean has a different
	 * type, the cast throws during class initialization, not inside a single request.
	 */
	static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	static CashierDeskSettingService cashierDeskSettingService = (CashierDeskSettingService) BeanUtil.getBean("cashierDeskSettingService");
	static EmployeShiftService employeShiftService = (EmployeShiftService) BeanUtil.getBean("employeShiftService");
	static EmployeShiftIncomeService employeShiftIncomeService = (EmployeShiftIncomeService) BeanUtil.getBean("employeShiftIncomeService");
	static TransactionService transactionService = (TransactionService) BeanUtil.getBean("transactionService");
	static PaymentTypeService paymentTypeService = (PaymentTypeService) BeanUtil.getBean("paymentTypeService");
	static DinerBillPaymentService billPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");
	static ResettleLogService resettleLogService = (ResettleLogService) BeanUtil.getBean("resettleLogService");
	static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
	static BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	private static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
	static MessageService messageService = (MessageService) BeanUtil.getBean("messageService");
	static BranchePaymentTypeService branchePaymentTypeService = (BranchePaymentTypeService) BeanUtil
			.getBean("branchePaymentTypeService");
	static SynDataService synDataService = (SynDataService) BeanUtil.getBean("synDataService");

	/**
	 * Compares the envelope's method string with each supported name in turn and calls the first
	 * handler that matches. An unknown or null method matches nothing and returns the fresh,
	 * unfilled ServiceResultDone. Handlers without their own try block let exceptions such as a
	 * missing JSON key propagate out through this method's throws clause.
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception {
		ServiceResultDone result = new ServiceResultDone();
		
		if ("findByOnJob".equals(envelope.getMethod())) {
			result = findByOnJob(envelope);
		} else if ("getSendmans".equals(envelope.getMethod())) {
			result = getSendmans(envelope);
		} else if ("findOne".equals(envelope.getMethod())) {
			result = findOne(envelope);
		} else if ("findEmployees".equals(envelope.getMethod())) {
			result = findEmployees(envelope);
		} else if ("findCashierDeskSettingByEmpId".equals(envelope.getMethod())) {
			result = findCashierDeskSettingByEmpId(envelope);
		} else if ("saveCashierDeskSettingFunction".equals(envelope.getMethod())) {
			result = saveCashierDeskSettingFunction(envelope);
		} else if ("saveCashierDeskSettingOp".equals(envelope.getMethod())) {
			result = saveCashierDeskSettingOp(envelope);
		} else if ("findShiftDanXiangByEmpId".equals(envelope.getMethod())) {
			result = findShiftDanXiangByEmpId(envelope);
		} else if ("shiftCreate".equals(envelope.getMethod())) {
			result = shiftCreate(envelope);
		} else if ("findEmployeShifts".equals(envelope.getMethod())) {
			result = findEmployeShifts(envelope);
		} else if ("findEmployeShiftById".equals(envelope.getMethod())) {
			result = findEmployeShiftById(envelope);
		} else if ("printShiftAgain".equals(envelope.getMethod())) {
			result = printShiftAgain(envelope);
		} else if ("findEmpRoleModules".equals(envelope.getMethod())) {
			result = findEmpRoleModules(envelope);
		} else if ("isHasPermission".equals(envelope.getMethod())) {
			result = isHasPermission(envelope);
		} else if ("isHasPermissions".equals(envelope.getMethod())) {
			result = isHasPermissions(envelope);
		} else if ("permissionAuthentication".equals(envelope.getMethod())) {
			result = permissionAuthentication(envelope);
		} else if ("findMessageCount".equals(envelope.getMethod())) {
			result = findMessageCount(envelope);
		} else if ("findMessages".equals(envelope.getMethod())) {
			result = findMessages(envelope);
		} else if ("readMessage".equals(envelope.getMethod())) {
			result = readMessage(envelope);
		}
		return result;
	}


	/**
	 * Ignores the envelope and returns the employees that the service reports as on the job, in
	 * the list slot.
	 */
	public static ServiceResultDone findByOnJob(Envelope envelope) {
		List<Employee> list = employeeService.findByOnJob();
		ServiceResultDone result = new ServiceResultDone();
		result.setList(list);
		return result;
	}
	
	
	/**
	 * Filters by the envelope's restaurant id only. The service decides which employees count as
	 * delivery staff.
	 */
	public static ServiceResultDone getSendmans(Envelope envelope) {
		String restId = envelope.getRestId();
		List<Employee> list = employeeService.getSendmans(restId);
		ServiceResultDone result = new ServiceResultDone();
		result.setList(list);
		return result;
	}
	
	
	/**
	 * Content must be a JSON object with an empId key. If the key is missing, toString throws a
	 * NullPointerException, and nothing here catches it.
	 */
	public static ServiceResultDone findOne(Envelope envelope) {
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String empId = reveiveData.get("empId").toString();
		Employee employee = employeeService.findOne(empId);
		ServiceResultDone result = new ServiceResultDone();
		result.setData(employee);
		return result;
	}
	
	
	/**
	 * All four keys are read and parsed before the try block, so a missing key or a non-numeric
	 * page value escapes to the caller. Only failures inside the paging query are printed and
	 * swallowed, which leaves the result without data. The size key is spelled pagzSize and
	 * clients must send it that way.
	 */
	public static ServiceResultDone findEmployees(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String restId = reveiveData.get("restId").toString();
		String roleType = reveiveData.get("roleType").toString();
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
		int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());
		try {
			Page<Employee> page = employeeService.findEmployees(restId, roleType, pageNumber, pagzSize);
			result.setData(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Looks up the setting by login employee, restaurant and branch. When none is stored, a new
	 * empty CashierDeskSetting is returned instead, so callers get non-null data unless the lookup
	 * itself throws.
	 */
	public static ServiceResultDone findCashierDeskSettingByEmpId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			CashierDeskSetting cashierDeskSetting = cashierDeskSettingService.findByEmpId(envelope.getLoginEmpId(), envelope.getRestId(), envelope.getBranchRestId());
			if (cashierDeskSetting == null) {
				cashierDeskSetting = new CashierDeskSetting();
			}
			result.setData(cashierDeskSetting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Content is the raw shift id, not JSON. The shift's income rows are loaded by its cesId and
	 * each gets its payment name for display. Average per head and average per bill are then
	 * derived from the stored real money sum. Example: realMoneySum 1005 with peopleNum 10 gives
	 * 100.5, which HALF_DOWN at scale 0 turns into 100.
	 */
	public static ServiceResultDone findEmployeShiftById(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			String id = envelope.getContent();
			EmployeShift employeShift = employeShiftService.findOne(id);
			List<EmployeShiftIncome> employeShiftIncomes = employeShiftIncomeService.findByCesId(employeShift.getCesId());
			// Calls loadOne once per income row. A row whose payment type cannot be loaded throws,
			// and the outer catch returns a result without data.
			if (employeShiftIncomes !=null && employeShiftIncomes.size()>0) {
    			for (EmployeShiftIncome e : employeShiftIncomes) {
    				PaymentType paymentType = paymentTypeService.loadOne(e.getCptId());
    				e.setCptName(paymentType.getPaymentName());
				}
    		}
			BigDecimal totalPerCapita = BigDecimal.ZERO; //人均
            // Guards both divisions, because BigDecimal.divide by zero throws ArithmeticException.
            // With no people or no bills the average stays zero.
            if(employeShift.getPeopleNum().intValue() > 0){
            	totalPerCapita = employeShift.getRealMoneySum().divide(BigDecimal.valueOf(employeShift.getPeopleNum().intValue()), 0, RoundingMode.HALF_DOWN);
            }
            BigDecimal totalTableCapita = BigDecimal.ZERO; //台均
            if(employeShift.getCountBill() > 0){
            	totalTableCapita = employeShift.getRealMoneySum().divide(BigDecimal.valueOf(employeShift.getCountBill()), 0, RoundingMode.HALF_DOWN);
            }
            employeShift.setTotalPerCapita(totalPerCapita);
            employeShift.setTotalTableCapita(totalTableCapita);
			result.setData(employeShift);
			result.setList(employeShiftIncomes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Pages shifts by restaurant, day range and keywords, then recomputes each shift's realCost
	 * from its stored payment detail JSON. pageNumber and pagzSize are cast to Integer, so a
	 * quoted number in the request throws ClassCastException. The outer catch then returns an
	 * empty result.
	 */
	public static ServiceResultDone findEmployeShifts(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String startDay = (String) params.get("startDay");
			String endDay = (String) params.get("endDay");
			String keywords = (String) params.get("keywords");
			String restId = envelope.getRestId();
			int pageNumber = ((Integer) params.get("pageNumber")).intValue();
			int pagzSize = ((Integer) params.get("pagzSize")).intValue();
			Page<EmployeShift> page = employeShiftService.searchEmployeShifts(restId, startDay, pageNumber, pagzSize, keywords, endDay);
			ObjectMapper mapper = new ObjectMapper();
			BigDecimal yingyeSum = BigDecimal.ZERO;
			for (EmployeShift employeShift : page.getContent()) {
				// Resets the total for every shift so that sums never carry over from the previous
				// row of the page.
				yingyeSum = BigDecimal.ZERO;
				if (employeShift.getShiftPaymentDetail() == null) {
				} else {
					try {
						// The detail is the JSON array that shiftCreate writes, with one object
						// per payment type. If parsing fails partway, the sum gathered so far is
						// still used for this shift.
						List<LinkedHashMap<String, Object>> newList = mapper.readValue(employeShift.getShiftPaymentDetail(), List.class);
						for (int i = 0; i < newList.size(); i++) {
							Map<String, Object> map = newList.get(i);
							String paymentType = map.get("paymentType").toString();
							String money = map.get("money").toString();
							BigDecimal b_money = new BigDecimal(money);
							// Credit payment types and zero amounts are skipped. Example: entries
							// cash 300, a credit type 200 and card 0 give a total of 300.
							if (GeneralBusiness.isCredit(paymentType)
									|| b_money.compareTo(BigDecimal.ZERO) == 0) {
							} else {
								yingyeSum = yingyeSum.add(b_money);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// realCost comes from ShiftMaths using the filtered sum and the odd-change amount
				// stored on the shift. The value is set only on the returned entity, not saved.
				BigDecimal realCost = ShiftMaths.getRealCost(yingyeSum, employeShift.getOddChangeSum());
				employeShift.setRealCost(realCost);
			}
			result.setData(page);
			// The page object and its content list are both returned, so callers can read paging
			// data and rows separately.
			result.setList(page.getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Saves the ten module-visibility flags for the login employee's cashier desk and returns the
	 * saved setting. Each flag is converted with toString, so any missing key throws inside the
	 * try block, is printed, and nothing is saved.
	 */
	public static ServiceResultDone saveCashierDeskSettingFunction(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		try {
			// All flags are read before the setting is looked up. One absent flag therefore aborts
			// the whole save rather than a partial update.
			String isShowModuleDesk = reveiveData.get("isShowModuleDesk").toString();//是否显示餐桌模块
			String isShowModuleFastfood = reveiveData.get("isShowModuleFastfood").toString();//是否显示快餐模块
			String isShowModuleBill = reveiveData.get("isShowModuleBill").toString();//是否显示账单模块
			String isShowModuleMember = reveiveData.get("isShowModuleMember").toString();//是否显示会员模块
			String isShowModuleGuqing = reveiveData.get("isShowModuleGuqing").toString();//是否显示沽清模块
			String isShowModuleWaimai = reveiveData.get("isShowModuleWaimai").toString();//是否显示外卖模块
			String isShowModuleCloudbill = reveiveData.get("isShowModuleCloudbill").toString();//是否显示云账单模块
			String isShowModuleXiaoxi = reveiveData.get("isShowModuleXiaoxi").toString();//是否显示消息模块
			String isShowModuleYuding = reveiveData.get("isShowModuleYuding").toString();//是否显示预定模块
			String isShowCallnoScreen = reveiveData.get("isShowCallnoScreen").toString();//是否显示叫号屏
			CashierDeskSetting cashierDeskSetting = cashierDeskSettingService.findByEmpId(envelope.getLoginEmpId(), envelope.getRestId(), envelope.getBranchRestId());
			// Owner and creation fields are filled only when no setting exists yet. Later saves
			// change just the flags and the update fields.
			if (cashierDeskSetting == null) {
				cashierDeskSetting = new CashierDeskSetting();
				cashierDeskSetting.setRestId(envelope.getRestId());
				cashierDeskSetting.setBranchRestId(envelope.getBranchRestId());
				cashierDeskSetting.setEmpId(envelope.getLoginEmpId());
				cashierDeskSetting.setCreateBy(envelope.getLoginEmpId());
				cashierDeskSetting.setCreateTime(DateProvider.DEFAULT.getDate());
			}
			cashierDeskSetting.setIsShowModuleWaimai(isShowModuleWaimai);
			cashierDeskSetting.setIsShowModuleDesk(isShowModuleDesk);
			cashierDeskSetting.setIsShowModuleFastfood(isShowModuleFastfood);
			cashierDeskSetting.setIsShowModuleGuqing(isShowModuleGuqing);
			cashierDeskSetting.setIsShowModuleMember(isShowModuleMember);
			cashierDeskSetting.setIsShowModuleBill(isShowModuleBill);
			cashierDeskSetting.setIsShowModuleCloudbill(isShowModuleCloudbill);
			cashierDeskSetting.setIsShowModuleYuding(isShowModuleYuding);
			cashierDeskSetting.setIsShowModuleXiaoxi(isShowModuleXiaoxi);
			cashierDeskSetting.setIsShowCallnoScreen(isShowCallnoScreen);
			cashierDeskSetting.setUpdateBy(envelope.getLoginEmpId());
			cashierDeskSetting.setUpdateTime(DateProvider.DEFAULT.getDate());
			cashierDeskSettingService.save(cashierDeskSetting);
			result.setData(cashierDeskSetting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Values are cast rather than converted, so absent keys are written as null over stored
	 * values. dishMakeTime must be a JSON integer. The existing setting is used without a null
	 * check, so this path needs a setting that is already stored. Otherwise the
	 * NullPointerException is caught and nothing is saved.
	 */
	public static ServiceResultDone saveCashierDeskSettingOp(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		try {
			String isStartEnterOrder = (String) reveiveData.get("isStartEnterOrder");//进入点餐页面
			String billPlaceEnterDeskOrPay = (String) reveiveData.get("billPlaceEnterDeskOrPay");//下单后进入
			String isShowPlaceBillConfirmWindow = (String) reveiveData.get("isShowPlaceBillConfirmWindow");//下单后弹出二次确认框
			String isPayEnterDesk = (String) reveiveData.get("isPayEnterDesk");//结账后自动进入
			String isAutoQingtai = (String) reveiveData.get("isAutoQingtai");//是否自动清台
			String isFastfoodBillPrint = (String) reveiveData.get("isFastfoodBillPrint");//是否下单后打印小票
			String isDishboxAllFirst = (String) reveiveData.get("isDishboxAllFirst");//菜品餐盒是否一菜一盒
			String printerId = (String) reveiveData.get("printerId");//打印机选择
			String audioSpeaker = (String) reveiveData.get("audioSpeaker");//语音播报器
			Integer dishMakeTime = (Integer) reveiveData.get("dishMakeTime");//默认出餐时长
			
			CashierDeskSetting cashierDeskSetting = cashierDeskSettingService.findByEmpId(envelope.getLoginEmpId(), envelope.getRestId(), envelope.getBranchRestId());
			// Restaurant and branch ids are overwritten from the envelope on every save.
			cashierDeskSetting.setRestId(envelope.getRestId());
			cashierDeskSetting.setBranchRestId(envelope.getBranchRestId());
			cashierDeskSetting.setIsStartEnterOrder(isStartEnterOrder);
			cashierDeskSetting.setBillPlaceEnterDeskOrPay(billPlaceEnterDeskOrPay);
			cashierDeskSetting.setIsShowPlaceBillConfirmWindow(isShowPlaceBillConfirmWindow);
			cashierDeskSetting.setIsDishboxAllFirst(isDishboxAllFirst);
			cashierDeskSetting.setIsPayEnterDesk(isPayEnterDesk);
			cashierDeskSetting.setIsAutoQingtai(isAutoQingtai);
			cashierDeskSetting.setIsFastfoodBillPrint(isFastfoodBillPrint);
			cashierDeskSetting.setAudioSpeaker(audioSpeaker);
			cashierDeskSetting.setDishMakeTime(dishMakeTime);
			cashierDeskSetting.setPrinterId(printerId);
			
			cashierDeskSetting.setUpdateBy(envelope.getLoginEmpId());
			cashierDeskSetting.setUpdateTime(DateProvider.DEFAULT.getDate());
			cashierDeskSettingService.save(cashierDeskSetting);
			result.setData(cashierDeskSetting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds the data for the handover form without saving anything. The list holds one row per
	 * payment type, and the map holds totals, member rows, targets and drawer cash for the period
	 * since the employee's last shift.
	 */
	public static ServiceResultDone findShiftDanXiangByEmpId(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		try {
			
			Date lastShiftTime = getShiftTime(envelope);
			BigDecimal cashMoney = new BigDecimal(0);
			
			HashMap<String, Object> map = new HashMap<>();
			List<PaymentTypeVO> paymentTypeVOs = new ArrayList<>();
			List<PaymentTypeVO> paymentTypeVOsMember = new ArrayList<>();
			
			// Both branches run the same totals. With no earlier shift the window starts at the
			// epoch, so every record of this employee counts.
			if (lastShiftTime != null) {
				cashMoney = setPaymentTypeVOForForm(envelope, lastShiftTime, paymentTypeVOs, paymentTypeVOsMember, map);
			} else {
				lastShiftTime = new Date(0L);
				cashMoney = setPaymentTypeVOForForm(envelope, lastShiftTime, paymentTypeVOs, paymentTypeVOsMember, map);
			}
			
			
			/*-----------------------------------------------*/
			/*---------------设置默认的营业状态---------------*/
			BigDecimal lastCurrentHandonCash = new BigDecimal(0);
			BigDecimal monthTargetCash = new BigDecimal(0);
			BigDecimal monthCompleteCash = new BigDecimal(0);
			BigDecimal dayTargetCash = new BigDecimal(0);
			BigDecimal wushiCash = new BigDecimal(0);
			BigDecimal wanshiCash = new BigDecimal(0);
			
			// The business day is derived from the current time and the branch settlement time. It
			// scopes the wushi and wanshi totals, which are per branch rather than per employee.
			String settlementTime = dinerBillService.getBusinessBelongDay(DateProvider.DEFAULT.getDate(), branchRestService.getBranchRest().getSettlementTime());
			wushiCash = dinerBillService.getWushiTotal(envelope.getRestId(), envelope.getBranchRestId(), settlementTime);
			wanshiCash = dinerBillService.getWanshiTotal(envelope.getRestId(), envelope.getBranchRestId(), settlementTime);
			// Repeats the newest-first query that getShiftTime runs. Element 0 is the employee's
			// latest shift and supplies the carried-over cash and targets.
			List<EmployeShift> employeShifts = employeShiftService.findByRestIdAndCreateByOrderByCreateTimeDesc(envelope.getRestId(), envelope.getLoginEmpId());
			// Example: the last shift kept 500 in cash and handed on 300, so 200 stayed in the
			// drawer and is added to cashMoney. A zero or negative remainder is still reported but
			// not added.
			if(employeShifts!=null&&employeShifts.size()>0){
				EmployeShift lastEmployeShift = employeShifts.get(0);
				// 上次交班款：本班上次剩余钱=上次留现金额-上次交班款
				lastCurrentHandonCash = lastEmployeShift.getCurrentCash().subtract(lastEmployeShift.getCurrentHandonCash());
				// 若大于0要加到钱箱
				if (lastCurrentHandonCash.compareTo(BigDecimal.ZERO) == 1) {
					cashMoney = cashMoney.add(lastCurrentHandonCash);
				}
				monthTargetCash = lastEmployeShift.getMonthTargetCash(); // 月目标值
				monthCompleteCash = lastEmployeShift.getMonthCompleteCash(); // 月达成
				// 判断是否要清空月达成
				// 如果上次交班不在本月，清空月达成
				if(!DateUtil.DateToString(lastEmployeShift.getCreateTime(), "yyyyMM").equals(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), "yyyyMM"))){
					monthCompleteCash = BigDecimal.ZERO;
				}
				dayTargetCash = lastEmployeShift.getDayTargetCash(); // 日目标值
			}
			
			cashMoney=BigDecimalUtil.format(cashMoney);
			map.put("cashMoney", cashMoney);
			map.put("wushiCash",wushiCash);
			map.put("wanshiCash",wanshiCash);
			map.put("monthTargetCash", monthTargetCash);
	        map.put("monthCompleteCash", monthCompleteCash);
	        map.put("dayTargetCash", dayTargetCash);
	        /*-----------------------------------------------*/
	        /*---------------设置默认的营业状态---------------*/
			
			map.put("lastCurrentHandonCash", lastCurrentHandonCash);
			// When there was no earlier shift, this shows the epoch formatted in the server's time
			// zone.
			map.put("lastShiftTime", DateUtil.DateToString(lastShiftTime, DateStyle.YYYY_MM_DD_HH_MM_SS));
			map.put("paymentTypeVOsMember", paymentTypeVOsMember);
			result.setData(map);
			// Payment rows go in the list slot, and member recharge rows and all totals go in the
			// data map.
			result.setList(paymentTypeVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询最近一次交班时间
	 * @return shiftTime
	 */
	private static Date getShiftTime(Envelope envelope){
		// Relies on the service returning shifts newest first, so element 0 is the latest. Returns
		// null when there are no shifts or the latest has no creation time. Every caller replaces
		// null with the epoch.
		List<EmployeShift> employeShifts = employeShiftService.findByRestIdAndCreateByOrderByCreateTimeDesc(envelope.getRestId(), envelope.getLoginEmpId());
		Date shiftTime = null;
		if (employeShifts != null && employeShifts.size() > 0) {
			EmployeShift employeShift = employeShifts.get(0);
			if (employeShift != null && employeShift.getCreateTime() != null) {
				shiftTime = employeShift.getCreateTime();
			}
		}
		return shiftTime;
	}
	
	/**
	 * 获得本班消息和支付方式
	 */
	private static BigDecimal setPaymentTypeVOForForm(Envelope envelope,Date shiftTime, List<PaymentTypeVO> paymentTypeVOs, List<PaymentTypeVO> paymentTypeVOsMember, Map<String, Object> model) {
		// Fills paymentTypeVOs with one row per payment type, including types with no takings.
		// Fills paymentTypeVOsMember with non-zero member recharge rows and puts every summary
		// total into model. Returns drawer cash, which is default cash payments minus odd change
		// plus member cash. All queries use the restaurant, login employee and shiftTime, except
		// the resettle count, which uses the branch.
		List<PaymentType> paymentTypes = paymentTypeService.findAll();
		BigDecimal cashMoney = new BigDecimal(0);
		BigDecimal currentMoneySum = new BigDecimal(0);
		BigDecimal currentRealMoneySum = new BigDecimal(0);
		BigDecimal memberMoneySum = new BigDecimal(0);
		BigDecimal cashMoneyMember = BigDecimal.ZERO; // 会员交班现金
		BigDecimal money = new BigDecimal(0);
		Long peopleNum = 0L;
		BigDecimal orderForegiftSum = BigDecimal.ZERO;
		for (PaymentType paymentType : paymentTypes) {
			PaymentTypeVO paymentTypeVO = new PaymentTypeVO();
			paymentTypeVO.setPaymentType(paymentType.getPaymentType());
			// 如果不计营收
			String pname = (TrueFalseEnum.FALSE.getCode().equals(paymentType.getIsCountBusiness())?"!":"") + paymentType.getPaymentName();
			paymentTypeVO.setPaymentName(pname);
			paymentTypeVO.setCptId(paymentType.getCptId());
			paymentTypeVO.setEnableStatus(paymentType.getEnableStatus());
			BranchPaymentType branchePaymentType = branchePaymentTypeService.findByCptId(paymentType.getCptId());
			if (branchePaymentType != null) {
				paymentTypeVO.setRate(branchePaymentType.getRate());
			}
			paymentTypeVO.setIsCountBusiness(paymentType.getIsCountBusiness());
			money = BigDecimal.ZERO;
			// Both branches run the same sum query. The split exists only so that cash of the
			// default data type also feeds the drawer total.
			if (PaymentTypeEnum.CASH.getCode().equals(paymentType.getPaymentType())
					|| PaymentTypeEnum.CARD.getCode().equals(paymentType.getPaymentType())) {
				BigDecimal billMoney = billPaymentService.getMoneySumByCptId(envelope.getRestId(), envelope.getLoginEmpId(),
						shiftTime, paymentType.getCptId());
				money = billMoney==null?money:money.add(billMoney);

				// Only cash types with the default sysdata type add to drawer cash. Other
				// cash-coded types still show their money in the row.
				if (PaymentTypeEnum.CASH.getCode().equals(paymentType.getPaymentType())
						&& SysDataTypeEnum.DEFAULT.getCode().equals(paymentType.getSysdataType())) { // 现金
					cashMoney = cashMoney.add(money);
				}
			} else {
				BigDecimal billPayment = billPaymentService.getMoneySumByCptId(envelope.getRestId(), envelope.getLoginEmpId(),
						shiftTime, paymentType.getCptId());
				money = billPayment==null?money:money.add(billPayment);

			}
			// A zero total leaves the row's money null. Non-credit money adds to currentMoneySum,
			// and only counted types also add to currentRealMoneySum. Example: cash 300, an
			// uncounted card type 200 and a credit 100 give 500 and 300.
			if (money.compareTo(BigDecimal.ZERO) != 0) {
				paymentTypeVO.setMoney(money);
				if (!GeneralBusiness.isCredit(paymentType.getPaymentType())){
					currentMoneySum = currentMoneySum.add(money);
					// 如果支付方式不计营收，则不加到实收营收
					if (!TrueFalseEnum.FALSE.getCode().equals(paymentType.getIsCountBusiness())) {
						currentRealMoneySum = currentRealMoneySum.add(money);
					}
				}
				
			}
			paymentTypeVOs.add(paymentTypeVO);
		}
		
		BigDecimal totalDrawOfMember = BigDecimal.ZERO; //批量卖卡充值提奖
		// Member recharge summary since shiftTime, passed as epoch milliseconds. The data map must
		// carry the three keys as parseable numbers. A missing key throws, and the caller's try
		// block aborts.
		ResultVo resultVo = employeeService.shiftMember(envelope.getRestId(), envelope.getBranchRestId(), envelope.getLoginEmpId(), shiftTime.getTime());
		HashMap<?, ?> map = (HashMap<?, ?>) resultVo.getData();
		if (map != null) {
			memberMoneySum = new BigDecimal(map.get("memberMoneySum").toString());
			cashMoneyMember =  new BigDecimal(map.get("cashMoneyMember").toString());
			totalDrawOfMember =  new BigDecimal(map.get("totalDrawOfMember").toString());
			List<PaymentTypeVO> list = MapUtil.toClassList(resultVo.getList(), PaymentTypeVO.class);
			// Skips rows with no money. Each remaining row loads its payment type to copy the
			// branch rate and the counting flag before it joins the member list.
			for (PaymentTypeVO paymentTypeVO : list) {
				if (paymentTypeVO.getMoney() == null
						|| BigDecimal.ZERO.compareTo(paymentTypeVO.getMoney()) == 0) {
					continue;
				}
				PaymentType paymentType = paymentTypeService.loadOne(paymentTypeVO.getCptId());
				BranchPaymentType branchePaymentType = branchePaymentTypeService.findByCptId(paymentType.getCptId());
				if (branchePaymentType != null) {
					paymentTypeVO.setRate(branchePaymentType.getRate());
				}
				paymentTypeVO.setIsCountBusiness(paymentType.getIsCountBusiness());
				
				paymentTypeVOsMember.add(paymentTypeVO);
			}
		}
		
		// A null people sum from the service becomes 0, so the map always holds a number.
		peopleNum = dinerBillService.getPeopleNumSum(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 人数
		peopleNum = peopleNum == null ? 0 : peopleNum;

		BigDecimal oddChangeSum = dinerBillService.getOddChangeSum(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 抹零金额
		// Odd change is subtracted from drawer cash, the payment total and the real total alike.
		// Example: cash 300 with odd change 2 leaves 298 in each.
		if (oddChangeSum != null) {
			cashMoney = cashMoney.subtract(oddChangeSum);
			currentMoneySum = currentMoneySum.subtract(oddChangeSum);
			currentRealMoneySum = currentRealMoneySum.subtract(oddChangeSum);
		}

		BigDecimal memberPreferentialMoneySum = billPaymentService.getCurrentMemberPreferentialMoneySum(envelope.getRestId(),
				envelope.getLoginEmpId(), shiftTime);// 会员优惠金额
		
		BigDecimal totalMolingModeCost = billPaymentService.getCurrentTotalMolingModeCost(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 默认支付合计
		BigDecimal totalSaveCost = billPaymentService.getCurrentTotalSaveCost(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 优惠合计
		BigDecimal totalServiceChargeMoney = billPaymentService.getCurrentTotalServiceChargeMoney(envelope.getRestId(), envelope.getLoginEmpId(),
				shiftTime);// 服务费合计
		BigDecimal totalTuiCaiMoney = billPaymentService.getCurrentTotalTuiCaiMoney(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 退菜合计
		List<TuicaiMoneyGroupVO> tuicaiMoneyGroupVOs = billPaymentService.getCurrentTotalTuiCaiMoneyGroup(envelope.getRestId(), envelope.getLoginEmpId(),
				shiftTime);// 各个退菜原因合计
		String tuicaiMoneyGroupVOsStr = "";
		// The reason groups are serialized to a JSON array string. The string is assigned only
		// after the loop, so any failure, including a null list, leaves it empty.
		try {
			JSONArray jsonArray = new JSONArray();
			for (TuicaiMoneyGroupVO tuicaiMoneyGroupVO : tuicaiMoneyGroupVOs) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("cancelReasonId", tuicaiMoneyGroupVO.getCancelReasonId());
				jsonObject.put("cancelReasonName", tuicaiMoneyGroupVO.getCancelReasonName());
				jsonObject.put("cancelReasonMoney", tuicaiMoneyGroupVO.getCancelReasonMoney());
				jsonArray.put(jsonObject);
			}
			tuicaiMoneyGroupVOsStr = jsonArray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		model.put("tuicaiMoneyGroupVOsStr", tuicaiMoneyGroupVOsStr);

		BigDecimal totalZengCaiMoney = billPaymentService.getCurrentTotalZengCaiMoney(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 赠菜合计
		List<ZengcaiMoneyGroupVO> zengcaiMoneyGroupVOs = billPaymentService.getCurrentTotalZengCaiMoneyGroup(envelope.getRestId(),
				envelope.getLoginEmpId(), shiftTime);// 各个赠菜原因合计
		String zengcaiMoneyGroupVOsStr = "";
		// Same serialization as the tuicai groups, using give-reason fields.
		try {
			JSONArray jsonArray = new JSONArray();
			for (ZengcaiMoneyGroupVO zengcaiMoneyGroupVO : zengcaiMoneyGroupVOs) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("giveReasonId", zengcaiMoneyGroupVO.getGiveReasonId());
				jsonObject.put("giveReasonName", zengcaiMoneyGroupVO.getGiveReasonName());
				jsonObject.put("giveReasonMoney", zengcaiMoneyGroupVO.getGiveReasonMoney());
				jsonArray.put(jsonObject);
			}
			zengcaiMoneyGroupVOsStr = jsonArray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		model.put("zengcaiMoneyGroupVOsStr", zengcaiMoneyGroupVOsStr);

		BigDecimal totalUnPayBillCost = billPaymentService.getCurrentTotalUnPayBillCost(envelope.getRestId(), envelope.getLoginEmpId(),
				shiftTime);// 未买单帐单金额
		BigDecimal totalForceMoney = dinerBillService.getForceMoneySum(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime,
				BillStatusEnum.SETTLE.getCode(), TrueFalseEnum.TRUE.getCode(), TrueFalseEnum.TRUE.getCode());// 强制买单帐单金额

		// 会员充值数据
		BigDecimal sumMember = BigDecimal.ZERO;
		// Records the cash and card member amounts by type. A later row of the same type
		// overwrites the earlier one, while sumMember adds every row.
		for (PaymentTypeVO paymentTypeVO : paymentTypeVOsMember) {
			BigDecimal paymentMoney = paymentTypeVO.getMoney() == null ? BigDecimal.ZERO : paymentTypeVO.getMoney();
			if (PaymentTypeEnum.CASH.getCode().equals(paymentTypeVO.getPaymentType())) {
				model.put("cashMember", paymentMoney);
			}
			if (PaymentTypeEnum.CARD.getCode().equals(paymentTypeVO.getPaymentType())) {
				model.put("cardMember", paymentMoney);
			}
			sumMember = sumMember.add(paymentMoney);
		}
		model.put("sumMember", sumMember);

		// 总重结单数
		Long totalResettleBillCount = resettleLogService.findCountByRestIdAndBranchRestIdAndCreateTime(envelope.getRestId(),
				envelope.getBranchRestId(), shiftTime);
		// Unlike the resettle count just above, which uses the branch and time, cancelled and
		// settled bill counts are per employee. Both come from the same query with a different
		// bill status.
		Long totalCancelBillCount = billPaymentService.getCurrentTotalPayBill(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime,
				BillStatusEnum.CANCEL_BILL.getCode());// 当前班次数量(退单)单数
		Long totalBillCount = billPaymentService.getCurrentTotalPayBill(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime,
				BillStatusEnum.SETTLE.getCode());// 当前班次数量(结账)单数
		BigDecimal moneyFreeBill = billPaymentService.getCurrentMoneyFreeBill(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 免单金额
		Long countFreeBill = billPaymentService.getCurrentCountFreeBill(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);// 免单数量
		BigDecimal totalDrawOfBill = billPaymentService.getCurrentTotalDrawOfBill(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime,
				BillStatusEnum.SETTLE.getCode());// 结账的提奖金额


		// 判断如果为空时清0
		oddChangeSum=oddChangeSum==null?BigDecimal.ZERO:oddChangeSum;// 抹零金额
		// Nulls become zero only after the odd-change subtraction has already handled its own null
		// case. The free-bill amount and count are not defaulted and may be stored as null, and
		// shiftCreate skips null keys.
		totalForceMoney=totalForceMoney==null?BigDecimal.ZERO:totalForceMoney;// 强制买单帐单金额
		currentMoneySum=currentMoneySum==null?BigDecimal.ZERO:currentMoneySum;
		currentRealMoneySum=currentRealMoneySum==null?BigDecimal.ZERO:currentRealMoneySum;// 实收营业额
		memberMoneySum=memberMoneySum==null?BigDecimal.ZERO:memberMoneySum; // 会员充值总和
		totalMolingModeCost=totalMolingModeCost==null?BigDecimal.ZERO:totalMolingModeCost;// 默认支付合计
		totalSaveCost=totalSaveCost==null?BigDecimal.ZERO:totalSaveCost;// 优惠合计
		totalServiceChargeMoney=totalServiceChargeMoney==null?BigDecimal.ZERO:totalServiceChargeMoney;// 服务费合计
		totalTuiCaiMoney=totalTuiCaiMoney==null?BigDecimal.ZERO:totalTuiCaiMoney;// 退菜合计
		totalDrawOfMember=totalDrawOfMember==null?BigDecimal.ZERO:totalDrawOfMember;
		totalZengCaiMoney=totalZengCaiMoney==null?BigDecimal.ZERO:totalZengCaiMoney;// 赠菜合计
		totalUnPayBillCost=totalUnPayBillCost==null?BigDecimal.ZERO:totalUnPayBillCost;// 未买单帐单金额
		orderForegiftSum=orderForegiftSum==null?BigDecimal.ZERO:orderForegiftSum;
		totalResettleBillCount=totalResettleBillCount==null?0L:totalResettleBillCount;// 总重结单数
		totalCancelBillCount=totalCancelBillCount==null?0L:totalCancelBillCount;// 当前班次数量(退单)单数
		totalBillCount=totalBillCount==null?0L:totalBillCount;// 当前班次数量(结账)单数
		totalDrawOfBill=totalDrawOfBill==null?BigDecimal.ZERO:totalDrawOfBill;//结账的提奖金额
		memberPreferentialMoneySum=memberPreferentialMoneySum==null?BigDecimal.ZERO:memberPreferentialMoneySum;

		// 应收款合计
		BigDecimal totalPayableCost = currentMoneySum.add(totalMolingModeCost).add(totalSaveCost).add(totalForceMoney).add(memberPreferentialMoneySum);
		// Payable total is currentMoneySum plus default-mode, saving, forced-bill and
		// member-preferential totals. Example: 500 + 10 + 20 + 0 + 5 gives 535.
		model.put("totalPayableCost", totalPayableCost);
		model.put("oddChangeSum", oddChangeSum);// 抹零金额
		model.put("totalDrawOfBill", totalDrawOfBill);// 结账的提奖金额
		model.put("totalDrawOfMember", totalDrawOfMember); // 批量卖卡充值提奖
		model.put("totalForceMoney", totalForceMoney);// 强制买单帐单金额
		model.put("currentMoneySum", currentMoneySum);// 支付时合计
		model.put("currentRealMoneySum", currentRealMoneySum);// 实收营业额
		model.put("memberMoneySum", memberMoneySum); // 会员充值总和
		model.put("peopleNum", peopleNum);
		model.put("memberPreferentialMoneySum", memberPreferentialMoneySum);// 会员支付时优惠金额
		model.put("totalMolingModeCost", totalMolingModeCost);// 默认支付合计
		model.put("totalSaveCost", totalSaveCost);// 优惠合计
		model.put("totalServiceChargeMoney", totalServiceChargeMoney);// 服务费合计
		model.put("totalTuiCaiMoney", totalTuiCaiMoney);// 退菜合计
		model.put("totalZengCaiMoney", totalZengCaiMoney);// 赠菜合计
		model.put("totalUnPayBillCost", totalUnPayBillCost);// 未买单帐单金额
		model.put("orderForegiftSum", orderForegiftSum);// 订单定金
		model.put("totalResettleBillCount", totalResettleBillCount);// 总重结单数
		model.put("totalCancelBillCount", totalCancelBillCount);// 当前班次数量(退单)单数
		model.put("totalBillCount", totalBillCount);// 当前班次数量(结账)单数

		model.put("moneyFreeBill", moneyFreeBill);// 免单金额

		model.put("countFreeBill", countFreeBill);// 免单数量

		// Member cash recharges are added to the drawer total returned to the caller, but not to
		// any revenue sum.
		return cashMoney.add(cashMoneyMember);
	}
	
	// 最后一步保存
	public static ServiceResultDone shiftCreate(Envelope envelope) {
		
		// Final handover step. It recomputes every total for the period since the last shift,
		// combines them with cash figures and targets entered by the client, and builds an
		// EmployeShift. saveShift persists it with the income rows, and it is printed when
		// requested. Any uncaught failure sets the ERROR status and message. The data sync job
		// runs afterwards whatever the outcome.
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			// Cash figures arrive as strings. currentCash and currentHandonCash are required,
			// because new BigDecimal(null) throws and the catch below turns that into the error
			// result.
			String currentCash = (String) reveiveData.get("currentCash");
			String currentHandonCash = (String) reveiveData.get("currentHandonCash");
			String currentHandoffCash = (String) reveiveData.get("currentHandoffCash");
			String lastCurrentHandonCash = (String) reveiveData.get("lastCurrentHandonCash");
			String currentCashBalance = (String) reveiveData.get("currentCashBalance");
			String isPrint = (String) reveiveData.get("isPrint");
			String dayTargetCash = (String) reveiveData.get("dayTargetCash");
			String monthTargetCash = (String) reveiveData.get("monthTargetCash");
			String monthCompleteCash = (String) reveiveData.get("monthCompleteCash");
			String printerId = (String) reveiveData.get("printerId");
			
			int branchRestId = envelope.getBranchRestId();
			//需要显示的日期格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			EmployeShift employeShift = new EmployeShift();
			
			// Uses the same window start as the form. The saved totals match the preview unless
			// bills arrive in between.
			Date lastShiftTime = getShiftTime(envelope);
			lastShiftTime = lastShiftTime==null?new Date(0L):lastShiftTime;
			
			List<PaymentTypeVO> paymentTypeVOsIncome = new ArrayList<>();
			List<PaymentTypeVO> paymentTypeVOs = new ArrayList<>();
			List<PaymentTypeVO> paymentTypeVOsMember = new ArrayList<>();
			List<PaymentTypeVO> paymentTypeVOsOrder = new ArrayList<>();
			
			//给收入明细对象设置数据
			setPaymentTypeVOForSave(envelope, lastShiftTime, paymentTypeVOsIncome);
			
			Map<String, Object> hashMap = new HashMap<>();
			//给支付方式、会员数据，订餐设置数据
			setPaymentTypeVOForForm(envelope,lastShiftTime, paymentTypeVOs, paymentTypeVOsMember, hashMap);
			
			employeShift.setLastShiftTime(lastShiftTime);
			if (currentCashBalance != null) {
				employeShift.setCurrentCashBalance(new BigDecimal(currentCashBalance));
			}
			
			// Each total is copied only when its key is non-null. Values go through toString and
			// are parsed back into the entity's numeric types.
			if (hashMap.get("peopleNum") != null) {
				Integer peopleNum = Integer.parseInt(hashMap.get("peopleNum").toString());
				employeShift.setPeopleNum(peopleNum);
			}
			if (hashMap.get("totalServiceChargeMoney") != null) {
				BigDecimal serviceMoneySum = new BigDecimal(hashMap.get("totalServiceChargeMoney").toString());
				employeShift.setServiceMoneySum(serviceMoneySum);
			}
			if (hashMap.get("totalTuiCaiMoney") != null) {
				BigDecimal tuicaiMoneySum = new BigDecimal(hashMap.get("totalTuiCaiMoney").toString());
				employeShift.setTuicaiMoneySum(tuicaiMoneySum);
			}
			if (hashMap.get("tuicaiMoneyGroupVOsStr") != null) {
				String tuicaiMoneyGroup = hashMap.get("tuicaiMoneyGroupVOsStr").toString();
				employeShift.setTuicaiMoneyGroup(tuicaiMoneyGroup);
			}
			if (hashMap.get("totalZengCaiMoney") != null) {
				BigDecimal zengcaiMoneySum = new BigDecimal(hashMap.get("totalZengCaiMoney").toString());
				employeShift.setZengcaiMoneySum(zengcaiMoneySum);
			}
			if (hashMap.get("zengcaiMoneyGroupVOsStr") != null) {
				String zengcaiMoneyGroup = hashMap.get("zengcaiMoneyGroupVOsStr").toString();
				employeShift.setZengcaiMoneyGroup(zengcaiMoneyGroup);
			}
			
			if (hashMap.get("oddChangeSum") != null) {
				BigDecimal oddChangeSum = new BigDecimal(hashMap.get("oddChangeSum").toString());
				employeShift.setOddChangeSum(oddChangeSum);
			}
			
			try {
				BigDecimal currentRealMoneySum = BigDecimal.ZERO;
				boolean oddChangeDeducted = false;
				// Builds the shiftPaymentDetail JSON that findEmployeShifts later parses. Each
				// object carries name, paymentType, money, rate and isCountBusiness, with zero or
				// TRUE substituted for nulls.
				JSONArray jsonArray = new JSONArray();
				for (PaymentTypeVO paymentTypeVO : paymentTypeVOs) {
					JSONObject json = new JSONObject();
					json.put("name", paymentTypeVO.getPaymentName());
					json.put("paymentType", paymentTypeVO.getPaymentType());
					json.put("money", paymentTypeVO.getMoney() == null ? BigDecimal.ZERO : paymentTypeVO.getMoney());
					json.put("rate", paymentTypeVO.getRate() == null ? BigDecimal.ZERO : paymentTypeVO.getRate());
					json.put("isCountBusiness", paymentTypeVO.getIsCountBusiness() == null ? TrueFalseEnum.TRUE.getCode()
							: paymentTypeVO.getIsCountBusiness());
					jsonArray.put(json);
					// Reloads the payment type for every row. A type that cannot be found still
					// appears in the JSON but adds nothing to the real sum.
					PaymentType paymentType = paymentTypeService.findOne(paymentTypeVO.getCptId());
					if (paymentType != null) {
						// Hotel, team and restaurant credit types and uncounted types add nothing.
						// Cash adds its full money, and every other type adds money net of its
						// per-mille rate. Example: rate 6 turns a card total of 200 into 200 ×
						// 0.994 = 198.8. Division by 1000 always terminates, so no scale is given.
						if(!PaymentTypeEnum.HOTEL_CREDIT.getCode().equals(paymentType.getPaymentType())
								&& !PaymentTypeEnum.TEAM_CREDIT.getCode().equals(paymentType.getPaymentType())
								&& !PaymentTypeEnum.RESTAURANT_CREDIT.getCode().equals(paymentType.getPaymentType())
								&& !TrueFalseEnum.FALSE.getCode().equals(paymentType.getIsCountBusiness())){
							if(PaymentTypeEnum.CASH.getCode().equals(paymentType.getPaymentType())) {
								currentRealMoneySum = currentRealMoneySum.add(paymentTypeVO.getMoney() == null ? BigDecimal.ZERO : paymentTypeVO.getMoney());
								// The flag makes sure odd change is deducted from the real sum
								// once, on the first counted cash row, even when several cash
								// types exist.
								if (employeShift.getOddChangeSum() != null && !oddChangeDeducted) {
									// 实际营业额要扣除抹零
									currentRealMoneySum = currentRealMoneySum.subtract(employeShift.getOddChangeSum());
									oddChangeDeducted = true;
								}
							} else{
								BigDecimal hasRate = (new BigDecimal(1000)).subtract(paymentTypeVO.getRate() == null ? BigDecimal.ZERO : paymentTypeVO.getRate()).divide(new BigDecimal(1000));
								BigDecimal money = paymentTypeVO.getMoney() == null ? BigDecimal.ZERO : paymentTypeVO.getMoney();
								BigDecimal hasRateMoney = money.multiply(hasRate);
								currentRealMoneySum = currentRealMoneySum.add(hasRateMoney);
							}
						}
					}
				}
				// If a JSON error stops the loop, the catch skips this setter and realMoneySum
				// keeps whatever value the new entity had.
				employeShift.setRealMoneySum(currentRealMoneySum);// 实际营业款
				employeShift.setShiftPaymentDetail(jsonArray.toString());// 交班支付方式详情
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (hashMap.get("memberPreferentialMoneySum") != null) {
				BigDecimal memberPreferentialMoneySum = new BigDecimal(hashMap.get("memberPreferentialMoneySum").toString());
				employeShift.setMemberPreferentialMoneySum(memberPreferentialMoneySum);
			}
			if (hashMap.get("totalMolingModeCost") != null) {
				BigDecimal molingSum = new BigDecimal(hashMap.get("totalMolingModeCost").toString());
				employeShift.setMolingSum(molingSum);// 默认支付合计
			}
			if (hashMap.get("totalSaveCost") != null) {
				BigDecimal discountMoneySum = new BigDecimal(hashMap.get("totalSaveCost").toString());
				employeShift.setDiscountMoneySum(discountMoneySum);// 优惠合计
			}
			if (hashMap.get("totalForceMoney") != null) {
				BigDecimal forcePaySum = new BigDecimal(hashMap.get("totalForceMoney").toString());
				employeShift.setForcePaySum(forcePaySum);// 强制买单帐单金额
			}
			// 把每班里 批量卖卡充值的提奖金额入库
			if (hashMap.get("totalDrawOfMember") != null) {
				BigDecimal totalDrawOfMember = new BigDecimal(hashMap.get("totalDrawOfMember").toString());
				employeShift.setDrawBillAmountOfMember(totalDrawOfMember);
			}
			// 把每班里结账的提奖金额入库
			if (hashMap.get("totalDrawOfBill") != null) {
				BigDecimal totalDrawOfBill = new BigDecimal(hashMap.get("totalDrawOfBill").toString());
				employeShift.setDrawBillAmountOfBill(totalDrawOfBill);
			}
			
			if (hashMap.get("totalResettleBillCount") != null) {
				// Counts are put into the map as Long and are parsed back the same way from their
				// string form.
				Long totalResettleBillCount = new Long(hashMap.get("totalResettleBillCount").toString());
				employeShift.setResettleBillCount(totalResettleBillCount);
			}
			
			if (hashMap.get("moneyFreeBill") != null) {
				BigDecimal moneyFreeBill = new BigDecimal(hashMap.get("moneyFreeBill").toString());
				employeShift.setMoneyFreeBill(moneyFreeBill);
			}
			if (hashMap.get("countFreeBill") != null) {
				Long countFreeBill = new Long(hashMap.get("countFreeBill").toString());
				employeShift.setCountFreeBill(countFreeBill);
			}
			if (hashMap.get("totalCancelBillCount") != null) {
				Long totalCancelBillCount = new Long(hashMap.get("totalCancelBillCount").toString());
				employeShift.setCancelBillCount(totalCancelBillCount);
			}
			if (hashMap.get("totalBillCount") != null) {
				Long totalBillCount = new Long(hashMap.get("totalBillCount").toString());
				employeShift.setCountBill(totalBillCount);
			}
			
			// 会员卖卡数据
			try {
				JSONArray jsonArrayCards = new JSONArray();
				// Member recharge rows are stored as JSON in the same shape as the payment detail.
				for (PaymentTypeVO paymentTypeVO : paymentTypeVOsMember) {
					JSONObject json = new JSONObject();
					json.put("name", paymentTypeVO.getPaymentName());
					json.put("paymentType", paymentTypeVO.getPaymentType());
					json.put("money", paymentTypeVO.getMoney() == null ? BigDecimal.ZERO : paymentTypeVO.getMoney());
					json.put("rate", paymentTypeVO.getRate() == null ? BigDecimal.ZERO : paymentTypeVO.getRate());
					json.put("isCountBusiness", paymentTypeVO.getIsCountBusiness() == null ? TrueFalseEnum.TRUE
							.getCode() : paymentTypeVO.getIsCountBusiness());
					jsonArrayCards.put(json);
				}
				employeShift.setCardPaymentDetail(jsonArrayCards.toString());// 交班卖卡充值详情
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 存定单数据
			try {
				JSONArray jsonArrayOrders = new JSONArray();
				for (PaymentTypeVO paymentTypeVO : paymentTypeVOsOrder) {
					JSONObject json = new JSONObject();
					json.put("name", paymentTypeVO.getPaymentName());
					json.put("paymentType", paymentTypeVO.getPaymentType());
					json.put("money", paymentTypeVO.getMoney() == null ? BigDecimal.ZERO : paymentTypeVO.getMoney());
					jsonArrayOrders.put(json);
				}
				employeShift.setPrepayPaymentDetail(jsonArrayOrders.toString());// 订餐单控详情
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (hashMap.get("totalUnPayBillCost") != null) {
				BigDecimal unPaybillcostSum = new BigDecimal(hashMap.get("totalUnPayBillCost").toString());
				employeShift.setUnPaybillcostSum(unPaybillcostSum);// 未结账帐单金额
			}
			employeShift.setRestId(envelope.getRestId());
			// Drawer cash and handed-on cash are stored as the client sent them. The previous
			// balance and handed-off cash are set only when non-empty.
			employeShift.setCurrentCash(new BigDecimal(currentCash));
			employeShift.setCurrentHandonCash(new BigDecimal(currentHandonCash));
			if (StringUtils.isNotEmpty(lastCurrentHandonCash)) {
				employeShift.setLastBalanceCash(new BigDecimal(lastCurrentHandonCash));
			}
			if (StringUtils.isNotEmpty(currentHandoffCash)) {
				employeShift.setCurrentHandoffCash(new BigDecimal(currentHandoffCash));
			}
			BigDecimal totalPerCapita = BigDecimal.ZERO; //人均
            // Same average per head and per bill as findEmployeShiftById, scale 0 HALF_DOWN, with
            // zero kept when there are no people or bills.
            if(employeShift.getPeopleNum().intValue() > 0){
            	totalPerCapita = employeShift.getRealMoneySum().divide(BigDecimal.valueOf(employeShift.getPeopleNum().intValue()), 0, RoundingMode.HALF_DOWN);
            }
            BigDecimal totalTableCapita = BigDecimal.ZERO; //台均
            if(employeShift.getCountBill() > 0){
            	totalTableCapita = employeShift.getRealMoneySum().divide(BigDecimal.valueOf(employeShift.getCountBill()), 0, RoundingMode.HALF_DOWN);
            }
            employeShift.setTotalPerCapita(totalPerCapita);
            employeShift.setTotalTableCapita(totalTableCapita);
            
            /*-----------------------------------------------*/
			/*------------------设置营业状态------------------*/
			//记录交班时当前默认营业状态
		    String wushiCash = (String) reveiveData.get("wushiCash");
	        // The wushi and wanshi values come from the request, echoing the figures that the form
	        // showed.
	        employeShift.setWushiCash(BigDecimalUtil.formatString(wushiCash));
	        String wanshiCash = (String) reveiveData.get("wanshiCash");
	        employeShift.setWanshiCash(BigDecimalUtil.formatString(wanshiCash));
	        // 日指标
	        BigDecimal dayTargetCashBigDecimal = BigDecimalUtil.formatString(dayTargetCash);
	        employeShift.setDayTargetCash(dayTargetCashBigDecimal);
	        //设置日达成率，未设日指标时为0
	        BigDecimal dayCompleteRate = BigDecimal.ZERO;
	        // The day rate is a percentage of the real money sum against the day target, at scale
	        // 10. Example: 800 against 1000 gives 80. With no target the rate stays zero.
	        if (dayTargetCashBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
	        	dayCompleteRate = employeShift.getRealMoneySum().divide(dayTargetCashBigDecimal, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
	        }
	        employeShift.setDayCompleteRate(dayCompleteRate);
	        // 月指标
	        BigDecimal monthTargetCashBigDecimal = BigDecimalUtil.formatString(monthTargetCash);
	        employeShift.setMonthTargetCash(monthTargetCashBigDecimal);
	        BigDecimal monthCompleteCashBigDecimal = BigDecimalUtil.formatString(monthCompleteCash);
	        employeShift.setMonthCompleteCash(monthCompleteCashBigDecimal);
	        // 设置月达成率，未设月指标时为0
	        BigDecimal monthCompleteRate = BigDecimal.ZERO;
	        if (monthTargetCashBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
	        	// The month rate uses the month completion value sent by the client, not a server
	        	// sum. Example: 15000 against 30000 gives 50.
	        	monthCompleteRate = monthCompleteCashBigDecimal.divide(monthTargetCashBigDecimal, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
	        }
	        employeShift.setMonthCompleteRate(monthCompleteRate);
	        /*-----------------------------------------------*/
			/*------------------设置营业状态------------------*/

	        
	        
	        //年月日进度
	        int monthAllDayNum = getDaysOfMonth(DateProvider.DEFAULT.getDate());
	        // Month progress is today's day number over the number of days in the month, as a
	        // percentage. Example: day 15 of 30 gives 50.
	        int dayNum = DateUtil.getDay(DateProvider.DEFAULT.getDate());
	        // The division runs in float, and new BigDecimal keeps the float's binary value. Day
	        // 10 of 31 therefore stores a long expansion near 32.258 rather than a rounded
	        // decimal.
	        BigDecimal bi = new BigDecimal((float)dayNum/monthAllDayNum*100);
	        employeShift.setYearMonthDayRate(bi);
	        employeShift.setYearMonthDay(DateUtil.getDate(DateProvider.DEFAULT.getDate()));
			// 儲存業績，并返回保存后的业绩数据
			EmployeShift saveEmployeShift = employeShiftService.saveShift(employeShift, paymentTypeVOsIncome,envelope.getRestId() , envelope.getBranchRestId(), envelope.getLoginEmpId());

			// 交班时间
			String shiftTime = sdf.format(saveEmployeShift.getCreateTime());// 交班时间
			// Relies on saveShift returning an entity with its creation time set, since both times
			// are formatted for the printout.
			String lastStr = sdf.format(lastShiftTime);// 最后一次交班时间
			// Printing happens only when isPrint equals the TRUE code. Printer errors are printed
			// but do not change the result, so the shift stays saved and the request still
			// succeeds.
			if (TrueFalseEnum.TRUE.getCode().equals(isPrint)) {
				try {
					printerService.printShift(branchRestId,printerId, saveEmployeShift, currentCashBalance, shiftTime, lastStr, paymentTypeVOs, paymentTypeVOsMember, paymentTypeVOsOrder, hashMap);
				} catch (PrinterException | PrinterConnectException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// The error status covers failures anywhere in the try block. A failure after
			// saveShift returns still leaves the shift saved.
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		try {
		// The sync job runs whether the handover succeeded or failed, and its own exceptions never
		// change the returned result.
		synDataService.jobFindDataQueue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses a Calendar in the default time zone and locale, so the answer depends on the server
	 * settings. A leap-year February gives 29.
	 */
	public static int getDaysOfMonth(Date date) {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(date);
	    // 获取这个月有几天
	    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 设置收入明细
	 */
	private static BigDecimal setPaymentTypeVOForSave(Envelope envelope, Date shiftTime,List<PaymentTypeVO> paymentTypeVOs) {
		// Builds the income rows that saveShift stores. It queries each payment type the same way
		// as the form method, but names carry no "!" prefix and rows have no rate or counting
		// flag. The returned cash figure subtracts the odd-change sum each time a default cash
		// type is reached.
		List<PaymentType> paymentTypes = paymentTypeService.findAll();
		BigDecimal cashMoney = new BigDecimal(0);// 付款方式中分为现金和其他
		BigDecimal money = new BigDecimal(0);
		for (PaymentType paymentType : paymentTypes) {
			PaymentTypeVO paymentTypeVO = new PaymentTypeVO();
			paymentTypeVO.setPaymentType(paymentType.getPaymentType());
			paymentTypeVO.setPaymentName(paymentType.getPaymentName());
			paymentTypeVO.setCptId(paymentType.getCptId());
			paymentTypeVO.setEnableStatus(paymentType.getEnableStatus());
			money = BigDecimal.ZERO;
			if (PaymentTypeEnum.CASH.getCode().equals(paymentType.getPaymentType())
					|| PaymentTypeEnum.CARD.getCode().equals(paymentType.getPaymentType())) {
				BigDecimal billMoney = billPaymentService.getMoneySumByCptId(envelope.getRestId(), envelope.getLoginEmpId(),
						shiftTime, paymentType.getCptId());
				money = billMoney==null?money:money.add(billMoney);

				if (PaymentTypeEnum.CASH.getCode().equals(paymentType.getPaymentType())
						&& SysDataTypeEnum.DEFAULT.getCode().equals(paymentType.getSysdataType())) { // 现金
					cashMoney = cashMoney.add(money);// 从钱箱中把抹零的钱拿出来
					BigDecimal oddChangeSum = dinerBillService.getOddChangeSum(envelope.getRestId(), envelope.getLoginEmpId(), shiftTime);
					if (oddChangeSum != null) {
						cashMoney = cashMoney.subtract(oddChangeSum);
					}
				}
			} else {
				BigDecimal billPayment = billPaymentService.getMoneySumByCptId(envelope.getRestId(), envelope.getLoginEmpId(),
						shiftTime, paymentType.getCptId());
				money = billPayment==null?money:money.add(billPayment);

			}
			if (PaymentTypeEnum.CASH.getCode().equals(paymentType.getPaymentType())) {
			}
			// As in the form method, a zero total leaves the row's money null.
			if (money.compareTo(BigDecimal.ZERO) != 0) {
				paymentTypeVO.setMoney(money);
			}
			paymentTypeVOs.add(paymentTypeVO);
		}
		return cashMoney;
	}
	
	/**
	 * 交班单单点重印
	 */
	public static ServiceResultDone printShiftAgain(Envelope envelope) {
		// Content must be JSON holding cesId. The shift is loaded before the try block, so lookup
		// failures propagate. Printer failures are reported inside the ResultVo placed in data,
		// while the outer result's own status is left unset.
		int branchRestId = envelope.getBranchRestId();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String cesId = reveiveData.get("cesId").toString();
		EmployeShift employeShift = employeShiftService.findOne(cesId);
		ServiceResultDone result = new ServiceResultDone();
		ResultVo resultVo = new ResultVo();
		try {
			printerService.printShiftAgain(branchRestId, employeShift);
			resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
			resultVo.setMessage("调用打印成功");
		} catch (PrinterException e) {
			e.printStackTrace();
			resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
			resultVo.setMessage(new StringBuilder("调用打印失败，Exception：").append(e.getMessage()).toString());
		}catch (PrinterConnectException e) {
			e.printStackTrace();
			resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
			resultVo.setMessage(new StringBuilder("调用打印失败，Exception：").append(e.getMessage()).toString());
		}
		result.setData(resultVo);
		return result;
	}

	/**
	 * Returns the authority modules of the login employee only, and ignores the content.
	 */
	public static ServiceResultDone findEmpRoleModules(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		List<AuthorityModule> authorityModules = employeeService.getAuthorityModule(envelope.getLoginEmpId());
		result.setList(authorityModules);
		return result;
	}
	
	/**
	 * 单个权限判断
	 */
	public static ServiceResultDone isHasPermission(Envelope envelope) {
		// Content is the raw permission string, not JSON. The outcome is carried only by the
		// status code, ROLE_ERROR or SUCCESS.
		String empId = envelope.getLoginEmpId();
		String permission = envelope.getContent();
		ServiceResultDone result = new ServiceResultDone();
		if (!PermissionBusiness.permissionAuthentication(empId, permission)) {
			result.setStatusCode(StatusCodeEnum.ROLE_ERROR.getCode());
			return result;
		}
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	
	/**
	 * 多个权限判断
	 */
	public static ServiceResultDone isHasPermissions(Envelope envelope) {
		String empId = envelope.getLoginEmpId();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// The permissions value is cast without a check. A missing key passes null on to
		// PermissionBusiness.
		List<String> permissions = (List<String>) reveiveData.get("permissions");
		ServiceResultDone result = new ServiceResultDone();
		if (!PermissionBusiness.permissionAuthentication(empId, permissions)) {
			result.setStatusCode(StatusCodeEnum.ROLE_ERROR.getCode());
			return result;
		}
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	/**
	 * 账号验证
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone permissionAuthentication(Envelope envelope) {
		// Checks a second account by username and password, for example one entered on the current
		// terminal. Permissions are then checked for that employee, not the logged-in one. A bad
		// login returns CHECK_ERROR, and a login that lacks the permissions returns ROLE_ERROR.
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String username = (String) reveiveData.get("username");
		String password = (String) reveiveData.get("password");
		List<String> permissions = (List<String>) reveiveData.get("permissions");
		ServiceResultDone result = new ServiceResultDone();
		Employee employee = employeeService.findByLoginUsernameAndPlainPassword(username, password);
		if (employee == null) {
			result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			result.setMessage("用户名密码错误!");
			return result;
		}
		if (!PermissionBusiness.permissionAuthentication(employee.getEmpId(), permissions)) {
			result.setStatusCode(StatusCodeEnum.ROLE_ERROR.getCode());
			result.setMessage("没有权限!");
			return result;
		}
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	
	/**
	 * 查询消息的数量
	 * @return
	 */
	public static ServiceResultDone findMessageCount(Envelope envelope) {
		//1、看有多少没上传的单
		ServiceResultDone result = new ServiceResultDone();
		// Transactions with the FALSE status count as not yet uploaded. They add one message to
		// the count only when the last update is more than one minute old as reported by
		// getMinutes.
		Long unUploadSize = transactionService.getCountByRestIdAndStatus(envelope.getRestId(), TrueFalseEnum.FALSE.getCode());
		Date lastUpdateTime = transactionService.getLastTimeByRestIdAndStatus();
		//2、时间差
		Long subMin = DateUtil.getMinutes(lastUpdateTime, DateProvider.DEFAULT.getDate());
		System.out.println(unUploadSize+":"+subMin+":"+lastUpdateTime);
		Long c = 0L;//消息总数量
		// Example: 3 unuploaded transactions, a last update 5 minutes ago and 2 unread messages
		// today give a count of 3.
		if (subMin > 1 && unUploadSize > 0) {
			c = c+1;
		} 
		// Unread messages are counted only for today's date string.
		String messageDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
		Long mc = messageService.getCountByIsRead(messageDay,TrueFalseEnum.FALSE.getCode());
		if (mc > 0) {
			c = c+mc;
		}
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		result.setData(c);
		return result;
	}
	
	/**
	 * 查询消息
	 * @return
	 */
	public static ServiceResultDone findMessages(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// With no messageType, only unread messages of the day are returned. With a type, every
		// message of that type and day is returned whatever its read state.
		String messageDay = (String) reveiveData.get("day");
		String messageType = (String) reveiveData.get("messageType");
		
		List<Message> list = new ArrayList<>();
		
		if (StringUtils.isEmpty(messageType)) {
			list = messageService.findByMessageDayAndIsRead(messageDay,TrueFalseEnum.FALSE.getCode());
		} else {
			list = messageService.findByMessageTypeAndMessageDay(messageType, messageDay);
		}
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		result.setList(list);
		return result;
	}
	
	
	/**
	 * 标记消息已读
	 * @return
	 */
	public static ServiceResultDone readMessage(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// Content must be JSON holding mId. If the message is not found, setIsRead throws a
		// NullPointerException, which propagates because nothing here catches it.
		String mId = (String) reveiveData.get("mId");
		Message message  = messageService.findOne(mId);
		message.setIsRead(TrueFalseEnum.TRUE.getCode());
		messageService.save(message);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
}
