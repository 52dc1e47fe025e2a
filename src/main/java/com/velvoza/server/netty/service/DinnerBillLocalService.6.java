/*
 * Handles bill requests that arrive as Envelope messages. Each static handler parses the JSON
 * content into a Map, reads string fields and hands them to DinerBillService, then returns that
 * service's ServiceResultDone. On success, some handlers have extra effects: printing through
 * PrinterService, updating the cloud copy of bills whose origin is WX_SELF, sending a sign-700
 * Envelope through TransportServer so other terminals refresh, and queuing a bill log on
 * PriorityExecutor. Exceptions from the core service call are caught and turned into an ERROR
 * status with a generic message, not rethrown.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.BranchTable;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.CashDiscountService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillLogService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.TuicaiResponsePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.transport.TransportServer;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 账单部分接口服务
 */
public class DinnerBillLocalService extends BaseLocalService {

	/**
	 * Looked up by bean name once, during class initialization. Every handler shares these static
	 * instances.
	 */
	static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
	static DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil
			.getBean("dinerBillDisheService");

	static BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");

	static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");

	static CashDiscountService cashDiscountService = (CashDiscountService) BeanUtil.getBean("cashDiscountService");

	static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");

	static DinerBillLogService dinerBillLogService = (DinerBillLogService) BeanUtil.getBean("dinerBillLogService");

	private static Logger logger = LoggerFactory.getLogger(DinnerBillLocalService.class);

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
			envelopeResult.setSign(700);
			envelopeResult.setMethod("qingtai");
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
				envelopeResult.setSign(700);
				envelopeResult.setMethod("addDish");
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
				envelopeResult.setSign(700);
				envelopeResult.setMethod("addDish");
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
}
