/*
 * Handles restaurant bill requests that arrive as Envelope messages: settling a bill, printing a
 * pre-settlement slip, clearing a table, gifting or un-gifting a dish, urging the kitchen for one
 * dish or a whole bill, and the huacai operation. Each static handler parses the envelope's JSON
 * content into a Map and hands the business change to DinerBillService. When that call reports
 * success, the handler follows up with printing, a push through TransportServer, and a log entry
 * queued on PriorityExecutor. The services are static fields that all handlers share. Each handler
 * returns a ServiceResultDone whose status code and message the caller reads.
 */
package com.velvoza.server.netty.service;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillLogService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.RestErrorService;
import com.zalroren.service.pojo.CuicaiResponsePO;
import com.zalroren.service.pojo.JiezhangResponsePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.transport.TransportServer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DinnerBillLocalService extends BaseLocalService {
	/**
	 * The services are looked up by bean name once, when the class is first loaded, and every
	 * handler uses them, so those beans must already be registered at that point.
	 */
	static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
	static DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil
			.getBean("dinerBillDisheService");
	static BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");
	static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
	static DinerBillLogService dinerBillLogService = (DinerBillLogService) BeanUtil.getBean("dinerBillLogService");
	static RestErrorService restErrorService = (RestErrorService) BeanUtil.getBean("restErrorService");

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
			envelopeResult.setSign(700); // toKitchen
			envelopeResult.setMethod("qingtai");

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
		envelopeResult.setSign(760); // 收银机 已出单
		envelopeResult.setMethod("call_pay");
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
			// Only the PrinterException branch sets a status code. The two branches below set a
			// message and an error record but leave the status as a new ServiceResultDone has it.
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage(new StringBuilder("调用打印失败，PrinterException：").append(e.getMessage()).toString());
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null,
					new StringBuilder("调用打印失败，PrinterException：").append(e.getMessage()).toString());
		} catch (PrinterConnectException e) {
			// A connection failure is recorded with its own message prefix so it can be told apart
			// from other print errors.
			e.printStackTrace();
			result.setMessage(new StringBuilder("调用打印失败，PrinterConnectException：").append(e.getMessage()).toString());
			restErrorService.save(envelope.getRestId(), branchRestId, billId, null,
					new StringBuilder("调用打印失败，PrinterConnectException：").append(e.getMessage()).toString());
		} catch (Exception e) {
			e.printStackTrace();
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
				envelopeResult.setSign(700); // toKitchen
				envelopeResult.setMethod("qingtai");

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
		// Printing and logging run right after the service call without checking the status. They
		// rely on printData holding a CuicaiResponsePO with a bill and a dish.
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
				envelopeResult.setSign(700); // toKitchen
				envelopeResult.setMethod("addDish");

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

}
