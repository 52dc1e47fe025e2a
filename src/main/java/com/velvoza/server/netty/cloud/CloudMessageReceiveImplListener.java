/*
 * Handles commands that the cloud pushes to this restaurant server and turns each into local bill,
 * table and order changes. The commands cover mini-program table opening, clearing and dish
 * adding, dine-in and pickup online orders and their status changes, reservation and third-party
 * takeout notices, payment and e-invoice notices, member and voucher repricing, raw SQL and update
 * packages. Most handlers parse the envelope's JSON content, act through service beans held in
 * fields, broadcast a change to connected clients through TransportServer, and often then run
 * synDataService.jobFindDataQueue. Request-style handlers return ResultVo.toString(). The three
 * order handlers are synchronized on this instance, so they never run at the same time as each
 * other.
 */
package com.velvoza.server.netty.cloud;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.Employee;
import com.zalroren.entity.Message;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.DownloadDataTypeEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.util.ZipCompressor;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchMaterialService;
import com.zalroren.service.BranchRestDishAssistService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchTableOnlineBillRelationService;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.DisheService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.MemberService;
import com.zalroren.service.MessageService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.SynDataService;
import com.zalroren.service.pojo.MemberVoucherVO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.XiadanResponsePO;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.service.DinnerBillLocalService;
import com.velvoza.server.netty.service.common.BroadcastConstants;
import com.velvoza.server.netty.transport.TransportServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;

import org.apache.commons.lang3.StringUtils;

public class CloudMessageReceiveImplListener implements CloudMessageReceiveListener {
	/**
	 * Every service below is looked up by bean name in a field initializer, so it is resolved once
	 * when this listener is constructed, and the bean context must already be available at that
	 * point.
	 */
	BindService bindService = (BindService) BeanUtil.getBean("bindService");

	MemberService memberService = (MemberService) BeanUtil.getBean("memberService");

	DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");

	DisheService disheService = (DisheService) BeanUtil.getBean("disheService");

	BranchRestDishAssistService branchRestDishAssistService = (BranchRestDishAssistService) BeanUtil
			.getBean("branchRestDishAssistService");

	DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");

	PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");

	BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");

	BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");

	MessageService messageService = (MessageService) BeanUtil.getBean("messageService");

	BranchTableOnlineBillRelationService branchTableOnlineBillRelationService = (BranchTableOnlineBillRelationService) BeanUtil
			.getBean("branchTableOnlineBillRelationService");

	SynDataService synDataService = (SynDataService) BeanUtil.getBean("synDataService");

	BranchMaterialService branchMaterialService = (BranchMaterialService) BeanUtil.getBean("branchMaterialService");

	EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");

	/**
	 * 通知pad 开台
	 * 
	 * @param tabId
	 */
	private void notifyKaitai(String tabId) {
		/* ==========开台============ */
		Map<String, String> map = new HashMap<>();
		map.put("tabId", tabId);
		// Broadcasts a table-status change with the kaitai method and the table id. Handlers call
		// this after opening, clearing, adding dishes or changing an online order's state so that
		// clients reload that table.
		TransportServer.getInstance().sendMessageToAll(BroadcastConstants.table_status_broad_sign, BroadcastConstants.table_status_broad_sign_method_kaitai, null, map);
	}

	/**
	 * 通知前台等待接收的订单数及提示内容
	 * 
	 * @param branchRestId
	 * @param isSound
	 * @param soundContent
	 */
	private void notifyMessage(int branchRestId, String isSound, String soundContent) {
		// The waiting count is queried fresh on each call, so the broadcast carries the current
		// total for the branch and not a change. For example, with three waiting bills, "count" is
		// "3".
		int count = dinerBillService.getAllCountByWaiting(branchRestId);
		Map<String, String> map = new HashMap<>();
		map.put("count", String.valueOf(count));
		map.put("isSound", isSound);
		// isSound carries a TrueFalseEnum code and tells the receiving client whether to play
		// soundContent.
		map.put("soundContent", soundContent);
		TransportServer.getInstance().sendMessageToAll(BroadcastConstants.wx_online_bill_status_broad_sign, null, null, map);
	}

	/**
	 * 支付成功通知
	 * 
	 * @param branchRestId
	 * @param billId
	 * @param tabNo
	 * @param money
	 */
	private void notifyPaySuccess(int branchRestId, String billId, String tabNo, String money) {
		// The same waiting count is sent with the table number, bill id and paid amount under the
		// online-payment broadcast sign, not the order-status sign.
		int count = dinerBillService.getAllCountByWaiting(branchRestId);
		Map<String, String> map = new HashMap<>();
		map.put("count", String.valueOf(count));
		map.put("tabNo", tabNo);
		map.put("billId", billId);
		map.put("money", money);
		TransportServer.getInstance().sendMessageToAll(BroadcastConstants.online_pay_broad_sign, null, null, map);
	}

	@Override
	public void onElectronicInvoiceReceive(CloudEnvelope envelope) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// The content must be a JSON object whose billId and money are JSON strings. A numeric
			// money value makes the String cast throw, the catch only prints it, and nothing is
			// broadcast.
			Map<?, ?> content = objectMapper.readValue(envelope.getContent(), Map.class);
			String billId = (String) content.get("billId");
			String money = (String) content.get("money");

			Map<String, String> map = new HashMap<>();
			map.put("billId", billId);
			map.put("money", money);

			// 电子发票通知
			TransportServer.getInstance().sendMessageToAll(BroadcastConstants.electronic_invoice_sign, null, null, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchaseSoftReceive(CloudEnvelope envelope) {
		System.out.println("onPurchaseSoftReceive:" + envelope.toJsonString());
		// The envelope's data is not read here. The notice only triggers a fresh download of the
		// branch software table from the cloud.
		bindService.getCloudDataByTabelEnum(DownloadDataTypeEnum.cm_branch_rest_software);

	}

	/**
	 * 小程序清台
	 * 
	 * @param envelope
	 */
	@Override
	public String onQingtaiReceive(CloudEnvelope envelope) {
		ResultVo result = new ResultVo();
		System.out.println("小程序清台:" + envelope.toJsonString());
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			Map<?, ?> content = objectMapper.readValue(envelope.getContent(), Map.class);
			String tabId = (String) content.get("tabId");
			// The default cashier acts as the operator for the clear. If no such employee exists,
			// the resulting exception is printed and the result is returned as it was constructed.
			String loginEmpId = employeeService.findByDefaultCashier().getEmpId();
			BranchTable branchTable = branchTableService.findOne(tabId);
			// The result is replaced by the service's own ResultVo, so a failure status and
			// message from qingtaiByBoss pass straight back to the cloud.
			result = dinerBillService.qingtaiByBoss(tabId, loginEmpId);
			if (result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				notifyKaitai(branchTable.getTabId());
				try {
					// A failure to push the sync queue is only printed and does not turn a
					// successful clear into a failure.
					synDataService.jobFindDataQueue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("清台成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 小程序开台
	 * 
	 * @param envelope
	 */
	@Override
	public String onKaitaiReceive(CloudEnvelope envelope) {
		ResultVo result = new ResultVo();
		System.out.println("小程序开台:" + envelope.toJsonString());
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			Map<?, ?> content = objectMapper.readValue(envelope.getContent(), Map.class);
			String tabId = (String) content.get("tabId");
			String peopleNum = (String) content.get("peopleNum");
			String waiterId = (String) content.get("waiterId");
			String salesManId = (String) content.get("salesManId");
			String notes = (String) content.get("notes");
			String loginEmpId = employeeService.findByDefaultCashier().getEmpId();

			BranchTable branchTable = branchTableService.findOne(tabId);
			// A missing table is answered with LOGIC_ERROR before any bill is created.
			if (branchTable == null) {
				result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
				result.setMessage("table is null");
				return result.toString();
			}
			// An empty or absent peopleNum becomes null, and "4" becomes 4. A value such as "four"
			// throws, and the outer catch prints it and returns the result unchanged.
			Integer peopleNumInt = StringUtils.isEmpty(peopleNum) ? null : Integer.valueOf(peopleNum);
			// Opens a normal dine-in bill keyed by table number (not table id) for the envelope's
			// branch, with the default cashier as the operator.
			ServiceResultDone serviceResultDone = dinerBillService.kaitaiSaveDinerBill(BillTypeEnum.NORMAL_BILL.getCode(), branchTable.getTabNo(), peopleNumInt, waiterId, salesManId, notes, EatPlaceTypeEnum.TANGSHI.getCode(), loginEmpId, envelope.getBranchRestId());
			if (serviceResultDone.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				if (branchTable != null) {
					notifyKaitai(branchTable.getTabId());
				}
				try {
					synDataService.jobFindDataQueue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("开台成功");
			} else {
				// On failure, the service's status code and message are copied into the reply
				// unchanged.
				result.setStatusCode(serviceResultDone.getStatusCode());
				result.setMessage(serviceResultDone.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 小程序加菜，加菜成功后下单并打印小票和标签
	 * 
	 * @param envelope
	 */
	@Override
	public String onJiacaiReceive(CloudEnvelope envelope) {
		ResultVo result = new ResultVo();
		System.out.println("小程序加菜:" + envelope.toJsonString());
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			Map<?, ?> content = objectMapper.readValue(envelope.getContent(), Map.class);
			String tabId = (String) content.get("tabId");
			String dishes = (String) content.get("dishes");
			String loginEmpId = employeeService.findByDefaultCashier().getEmpId();

			BranchTable branchTable = branchTableService.findOne(tabId);
			List<DinerBillDishe> list = new ArrayList<>();
			// The "dishes" field is itself a JSON array encoded as a string, so it is parsed a
			// second time. Each element is an object describing one dish line.
			List<Map<?, ?>> dishesMap = objectMapper.readValue(dishes, List.class);
			for (Map each : dishesMap) {
				String dishId = (String) each.get("dishId");
				String daId = (String) each.get("daId");
				String restDaId = (String) each.get("restDaId");
				String dishSetDiv = (String) each.get("dishSetDiv");
				String unitType = (String) each.get("unitType");
				String unitName = (String) each.get("unitName");
				// The quantity defaults to 1. Jackson yields Integer for whole JSON numbers and
				// Double for decimals, so 2 becomes 2.0f and 1.5 becomes 1.5f. A quantity sent as
				// a string such as "2" matches neither check and stays 1.
				Float buyCount = 1F;
				if (each.get("quantity") instanceof Integer) {
					Integer buyCount2 = (Integer) each.get("quantity");
					buyCount = Float.valueOf(buyCount2);
				}
				if (each.get("quantity") instanceof Double) {
					buyCount = ((Double) each.get("quantity")).floatValue();
				}
				// Each line is priced from the branch dish-assist record for this dish and assist
				// id, under the envelope's restId.
				DinerBillDishe newDinerBillDishe = calDinerBillDishe(envelope.getRestId(), dishId, daId, unitType, unitName, buyCount);
				list.add(newDinerBillDishe);
			}
			// jiacaiByBoss adds the lines to the table's bill. A non-null data field is the bill
			// that still has to be placed as an order.
			ResultVo resultVo = dinerBillService.jiacaiByBoss(tabId, list, loginEmpId);
			if (resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("加菜成功");

				if (resultVo.getData() != null) {
					Employee employee = employeeService.loadOne(loginEmpId);
					String operatorName = employee.getName();
					DinerBill dinerBill = (DinerBill) resultVo.getData();
					// xiadan places the unplaced lines. Its print data supplies the area, table
					// name, bill and add-dishes flag that the kitchen ticket and the label need.
					ServiceResultDone resultXiadan = dinerBillService.xiadan(dinerBill, loginEmpId);
					if (StringUtils.equals(resultXiadan.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
						XiadanResponsePO xiadanResponsePO = (XiadanResponsePO) resultXiadan.getPrintData();
						String areaId = xiadanResponsePO.getAreaId();
						String tabName = xiadanResponsePO.getTabName();
						DinerBill resDinerBill = xiadanResponsePO.getDinerBill();
						boolean isAddDishes = xiadanResponsePO.getIsAddDishes();
						// Printing errors are caught here, so a printer fault never changes the
						// already successful reply.
						try {
							printerService.printXiadan(branchTable.getBranchRestId(), areaId, tabName, resDinerBill, isAddDishes, operatorName);
							// 打印标签
							printerService.printLable(branchTable.getBranchRestId(), areaId, resDinerBill);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The table broadcast and sync run whenever jiacai succeeded, whether or not
				// xiadan or printing succeeded.
				notifyKaitai(branchTable.getTabId());
				try {
					synDataService.jobFindDataQueue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result.setStatusCode(resultVo.getStatusCode());
				result.setMessage(resultVo.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Builds one not-yet-placed bill line from the dish master and its branch dish-assist record.
	 * Dish identity, category, unit and flags come from the dish. Price and commissions come from
	 * the assist record. If either lookup returns null, the first getter call throws and the
	 * caller's catch absorbs it.
	 */
	public DinerBillDishe calDinerBillDishe(String restId, String dishId, String daId, String unitType, String unitName, Float buyCount) {
		DinerBillDishe dinerBillDishe = new DinerBillDishe();
		Dishe dishe = disheService.findOne(dishId);
		BranchRestDishAssist branchRestDishAssist = branchRestDishAssistService.findOneByDishesIdAndDaId(dishId, daId);
		dinerBillDishe.setDishesId(dishe.getDishesId());
		dinerBillDishe.setDishAssistId(branchRestDishAssist.getDaId());
		dinerBillDishe.setDishSetDiv(dishe.getDishSetDiv());
		dinerBillDishe.setDishesCode(dishe.getDishesCode());
		dinerBillDishe.setUnitName(unitName);
		dinerBillDishe.setDishesName(dishe.getDishesName());
		dinerBillDishe.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		dinerBillDishe.setIsRulingPrice(dishe.getIsRulingPrice());
		dinerBillDishe.setRestId(restId);
		dinerBillDishe.setSaleCommission(branchRestDishAssist.getBranchSaleCommission());
		dinerBillDishe.setServiceCommission(branchRestDishAssist.getBranchServiceCommission());
		dinerBillDishe.setIsOnsale(dishe.getIsOnsale());
		dinerBillDishe.setIsUserDefined(TrueFalseEnum.FALSE.getCode());

		dinerBillDishe.setCreateTime(DateProvider.DEFAULT.getDate());
		dinerBillDishe.setOrderTime(DateProvider.DEFAULT.getDate());
		dinerBillDishe.setCategoryId(dishe.getCategoryId());
		dinerBillDishe.setUnitType(unitType);
		// The discount is 100 and realUnitPrice equals unitPrice, so the real cost of a freshly
		// built line always equals its original cost.
		dinerBillDishe.setDiscount(100);
		dinerBillDishe.setUnitPrice(branchRestDishAssist.getPrice());
		dinerBillDishe.setUnitNum(buyCount);
		dinerBillDishe.setUnitId(dishe.getUnitId());
		dinerBillDishe.setRealUnitPrice(branchRestDishAssist.getPrice());
		// The float count is widened to double for BigDecimal.valueOf. For example, a price of
		// 12.50 with count 2.0f gives 25.00 after BigDecimalUtil.format.
		dinerBillDishe.setOriCost(BigDecimalUtil.format(dinerBillDishe.getUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));
		dinerBillDishe.setRealCost(BigDecimalUtil.format(dinerBillDishe.getRealUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));
		return dinerBillDishe;
	}

	private static Object synO = 0;
	private static Object syn1 = 1;

	/**
	 * 小程序正餐、快餐下单及订单状态变化
	 */
	@Override
	public synchronized void onWXTangshiPlaceReceive(CloudEnvelope envelope) {
		// isReceive picks one of two paths. With TRUE, the order is auto-accepted into a local
		// bill and printed. Otherwise, only the branch-table relation rows are moved to the status
		// the cloud reports. Being synchronized keeps two notices for one order from interleaving.
		System.out.println("小程序正餐、快餐下单:" + envelope.toJsonString());
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			Map<?, ?> content = objectMapper.readValue(envelope.getContent(), Map.class);
			String isReceive = (String) content.get("isReceive");
			String obId = (String) content.get("obId");
			String onlineBillStatus = (String) content.get("onlineBillStatus");
			String otherPaymentDesc = (String) content.get("otherPaymentDesc");
			String tradeOrderStatus = (String) content.get("tradeOrderStatus");
			String eatPlaceType = (String) content.get("eatPlaceType");
			String payMoney = (String) content.get("payMoney");
			int branchRestId = 0;
			if (StringUtils.equals(isReceive, TrueFalseEnum.TRUE.getCode())) {
				// Auto-accept applies only when the reported status is PAID or WAITING. Any other
				// status with isReceive TRUE does nothing beyond this lookup.
				OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
				// 已支付或待受理时自动接单
				if (OnlineBillStatusEnum.PAID.getCode().equals(onlineBillStatus) || OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillStatus)) {
					String loginEmpId = employeeService.findByDefaultCashier().getEmpId();
					// 收银员接收，返回账单
					ResultVo resultVo = dinerBillService.receive(onlineBillPO, null, TrueFalseEnum.TRUE.getCode(), loginEmpId, payMoney, otherPaymentDesc, tradeOrderStatus);
					if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
						DinerBill dinerBill = (DinerBill) resultVo.getData();
						// The order time is reset to the moment of acceptance. The eat-place type
						// is overridden only when the notice carries one. The bill is saved before
						// printing so that the printers read the stored state.
						dinerBill.setOrderTime(new Date());
						if (!StringUtils.isEmpty(eatPlaceType))
							dinerBill.setEatPlaceType(eatPlaceType);
						dinerBillService.save(dinerBill);
						branchRestId = dinerBill.getBranchRestId();
						// 微信堂食
						if (OnlineBillTypeEnum.WX_TANG_SHI.getCode().equals(onlineBillPO.getOnlineBillType())) {
							// For dine-in, the table is found by the online bill's table number.
							// Its area and name choose the printer and the ticket header.
							BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
							String areaId = branchTable.getAreaId();
							String tabName = branchTable.getTabName();
							// 打印小票
							PriorityExecutor.exec(new Runnable() {
								@Override
								public void run() {
									try {
										// For an add-dishes bill, only dish and set lines still
										// marked UNXIADAN are moved to UNSERVE with a fixed time
										// and put on the ticket. This way the kitchen sees the new
										// items and not the whole bill again.
										if (dinerBill.getIsAddDishes()) {
											List<DinerBillDishe> unXiadanList = new ArrayList<DinerBillDishe>();
											List<DinerBillDishe> dinerBillDishes = dinerBillDisheService.findByBillIdAndDishSetDivIn(dinerBill.getBillId(), new String[] { DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode() });
											if (dinerBillDishes == null || dinerBillDishes.isEmpty()) {
												dinerBillDishes = new ArrayList<DinerBillDishe>();
											}
											for (DinerBillDishe e : dinerBillDishes) {
												if (e.getDishesStatus().equals(DishesStatusEnum.UNXIADAN.getCode())) {
													e.setDishesStatus(DishesStatusEnum.UNSERVE.getCode());
													e.setFixedTime(DateProvider.DEFAULT.getDate());
													dinerBillDisheService.save(e);
													unXiadanList.add(e);
												}
												// Every set line gets its child lines attached
												// through parentBdId so that the ticket can list the
												// set's contents.
												if (StringUtils.equals(e.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
													List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(e.getBdId());
													e.setDishesSetDishesList(dishesSetDishesList);
												}
											}
											// The bill's line list is replaced with only the newly
											// placed lines before it is passed to the printer.
											dinerBill.setDinerBillDishes(unXiadanList);
											printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, true, dinerBill.getBillEmployeeName());
										} else {
											printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, false, dinerBill.getBillEmployeeName());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							try {
								// Label printing errors are caught separately, so a label failure
								// does not block the table broadcast and the client message below.
								printerService.printLable(dinerBill.getBranchRestId(), areaId, dinerBill);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// 根据在线支付状态通知前台
							notifyKaitai(branchTable.getTabId());
							// The sound prompt text differs for paid and unpaid orders. The two
							// checks are exclusive because only one status is reported.
							if (OnlineBillStatusEnum.PAID.getCode().equals(onlineBillStatus)) {

								notifyMessage(branchRestId, TrueFalseEnum.TRUE.getCode(), "桌台" + onlineBillPO.getTableNo() + "有新的已支付的自助订单已为您自动接单");
							}
							if (OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillStatus)) {
								notifyMessage(branchRestId, TrueFalseEnum.TRUE.getCode(), "桌台" + onlineBillPO.getTableNo() + "有新的自助订单已为您自动接单");
							}
						} else if (OnlineBillTypeEnum.WX_ZI_TI.getCode().equals(onlineBillPO.getOnlineBillType())) {// 微信自提
							// 通知可以选择支付方式
							DinnerBillLocalService.notifyCashierPay(dinerBill.getBillId());
							// 快餐打印1份下单小票
							PriorityExecutor.exec(new Runnable() {
								@Override
								public void run() {
									try {
										printerService.printXiadan(dinerBill.getBranchRestId(), AreaTypeEnum.KUAICAN.getCode(), "", dinerBill, false, dinerBill.getBillEmployeeName());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							// 快餐打印一份标签联
							try {
								printerService.printLable(dinerBill.getBranchRestId(), AreaTypeEnum.KUAICAN.getCode(), dinerBill);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 上报云端接单
							try {
								// Acceptance is reported to the cloud together with the local call
								// number. A failure here is only printed.
								dinerBillService.clientReceive(obId, dinerBill.getCallNo());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				// On this path only IOException is caught, so a missing online bill or another
				// runtime error leaves the method to its caller.
				OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
				branchRestId = onlineBillPO.getBranchRestId();
				System.out.println("======================onlineBillStatus:" + onlineBillStatus);

				// On cancel, only relation rows still WAITING or CLIENT_ACCEPT become CANCEL. A
				// row already RECEIVING or FINISH keeps its status.
				if (OnlineBillStatusEnum.CANCEL.getCode().equals(onlineBillStatus)) {// 取消订单
					/* 取消订单，更新关联状态 */
					List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
					if (ls != null && ls.size() > 0) {
						for (BranchTableOnlineBillRelation e : ls) {
							if (OnlineBillStatusEnum.WAITING.getCode().equals(e.getOnlineBillStatus()) || OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(e.getOnlineBillStatus())) {
								e.setOnlineBillStatus(OnlineBillStatusEnum.CANCEL.getCode());
								branchTableOnlineBillRelationService.save(e);
							}
						}
					}
					BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
					if (branchTable != null)
						notifyKaitai(branchTable.getTabId());

					notifyMessage(branchRestId, TrueFalseEnum.TRUE.getCode(), "桌台" + onlineBillPO.getTableNo() + "的自助订单被取消");
				} else if (OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillStatus) || OnlineBillStatusEnum.PAID.getCode().equals(onlineBillStatus)) {
					/* 新订单或再次收到的订单 */
					List<BranchTableOnlineBillRelation> tableOnlineBillRelations = branchTableOnlineBillRelationService.findByObId(obId);
					if (tableOnlineBillRelations != null && tableOnlineBillRelations.size() > 0) {
						BranchTableOnlineBillRelation branchTableOnlineBillRelation = tableOnlineBillRelations.get(0);
						// The local side already cancelled this order, so an error is reported to
						// the cloud instead of accepting it.
						if (OnlineBillStatusEnum.CANCEL.getCode().equals(branchTableOnlineBillRelation.getOnlineBillStatus())) {
							/* 已取消的订单要告诉客户端 */
							cilentError(obId);
						} else if (OnlineBillStatusEnum.WAITING.getCode().equals(branchTableOnlineBillRelation.getOnlineBillStatus())) {
							/* 待受理的订单重新接单 */
							try {
								// A row still WAITING is accepted again with the cloud. Only a
								// SUCCESS reply moves it to CLIENT_ACCEPT and refreshes the table.
								String result = dinerBillService.clientReceive(obId);
								if (StatusCodeEnum.SUCCESS.getCode().equals(result)) {
									branchTableOnlineBillRelation.setOnlineBillStatus(OnlineBillStatusEnum.CLIENT_ACCEPT.getCode());
									branchTableOnlineBillRelationService.save(branchTableOnlineBillRelation);
									BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
									if (branchTable != null) {
										notifyKaitai(branchTable.getTabId());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(branchTableOnlineBillRelation.getOnlineBillStatus())) {
							/* 已接单，需要再一次告诉客户端 */
							try {
								// An already accepted order is re-acknowledged so that the cloud
								// learns of it again. The local row does not change.
								dinerBillService.clientReceive(obId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// A first notice creates the relation row from the online bill, with the
						// reported status, the original price as the payable cost, and a people
						// count fixed at 1.
						BranchTableOnlineBillRelation branchTableOnlineBillRelation = new BranchTableOnlineBillRelation();
						branchTableOnlineBillRelation.setBranchRestId(branchRestId);
						branchTableOnlineBillRelation.setObId(obId);
						branchTableOnlineBillRelation.setOnlineBillNo(onlineBillPO.getOnlineBillNo());
						branchTableOnlineBillRelation.setOnlineBillStatus(onlineBillPO.getOnlineBillStatus());
						branchTableOnlineBillRelation.setOnlineBillTime(DateProvider.DEFAULT.getDate());
						branchTableOnlineBillRelation.setPayableCost(onlineBillPO.getOriginalPrice());
						branchTableOnlineBillRelation.setPeopleNum(1);
						branchTableOnlineBillRelation.setRestId(onlineBillPO.getRestId());
						branchTableOnlineBillRelation.setTabNo(onlineBillPO.getTableNo());
						branchTableOnlineBillRelation.setCreateTime(DateProvider.DEFAULT.getDate());
						branchTableOnlineBillRelation.setCreateTime(DateProvider.DEFAULT.getDate());
						branchTableOnlineBillRelationService.save(branchTableOnlineBillRelation);
						try {
							// After the row is saved, acceptance is reported. On SUCCESS, the row
							// is re-read by obId and set to CLIENT_ACCEPT.
							String result = dinerBillService.clientReceive(obId);
							if (StatusCodeEnum.SUCCESS.getCode().equals(result)) {
								List<BranchTableOnlineBillRelation> bos = branchTableOnlineBillRelationService.findByObId(obId);
								if (bos != null && bos.size() > 0) {
									BranchTableOnlineBillRelation b = bos.get(0);
									b.setOnlineBillStatus(OnlineBillStatusEnum.CLIENT_ACCEPT.getCode());
									branchTableOnlineBillRelationService.save(b);
								}
								BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
								if (branchTable != null) {
									notifyKaitai(branchTable.getTabId());
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							// If reporting acceptance throws, the order is rejected back to the
							// cloud through cilentError. A non-SUCCESS reply without an exception
							// leaves the row in its saved status.
							cilentError(obId);
						}
					}
					// Every WAITING or PAID notice that reaches here sends a sound prompt with the
					// refreshed waiting count, including repeats.
					notifyMessage(branchRestId, TrueFalseEnum.TRUE.getCode(), "桌台" + onlineBillPO.getTableNo() + "有新的自助订单");
				} else if (OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillStatus)) {
					List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
					/* CLIENT_ACCEPT 店家接收到订单 */
					if (ls != null && ls.size() > 0) {
						for (BranchTableOnlineBillRelation e : ls) {
							// CLIENT_ACCEPT moves only WAITING rows. Each later status below lists
							// the states it may replace, so a notice that arrives late never moves
							// a row backwards. For example, a RECEIVING row ignores a late
							// CLIENT_ACCEPT.
							if (OnlineBillStatusEnum.WAITING.getCode().equals(e.getOnlineBillStatus())) {
								e.setOnlineBillStatus(onlineBillStatus);
								branchTableOnlineBillRelationService.save(e);
							}
						}
					}
				} else if (OnlineBillStatusEnum.RECEIVING.getCode().equals(onlineBillStatus)) {
					/* RECEIVING 订单已受理 */
					List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
					if (ls != null && ls.size() > 0) {
						for (BranchTableOnlineBillRelation e : ls) {
							// RECEIVING replaces WAITING or CLIENT_ACCEPT.
							if (OnlineBillStatusEnum.WAITING.getCode().equals(e.getOnlineBillStatus()) || OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(e.getOnlineBillStatus())) {
								e.setOnlineBillStatus(onlineBillStatus);
								branchTableOnlineBillRelationService.save(e);
							}
						}
					}
					BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
					if (branchTable != null)
						notifyKaitai(branchTable.getTabId());

					if (OnlineBillTypeEnum.WX_ZI_TI.getCode().equals(onlineBillPO.getOnlineBillType())) {// 微信自提
					}

				} else if (OnlineBillStatusEnum.FINISH.getCode().equals(onlineBillStatus)) {
					List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
					/* FINISH 结算完成 */
					if (ls != null && ls.size() > 0) {
						for (BranchTableOnlineBillRelation e : ls) {
							// FINISH replaces WAITING, CLIENT_ACCEPT or RECEIVING.
							if (OnlineBillStatusEnum.WAITING.getCode().equals(e.getOnlineBillStatus()) || OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(e.getOnlineBillStatus()) || OnlineBillStatusEnum.RECEIVING.getCode().equals(e.getOnlineBillStatus())) {
								e.setOnlineBillStatus(onlineBillStatus);
								branchTableOnlineBillRelationService.save(e);
							}
						}
					}
					BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
					if (branchTable != null)
						notifyKaitai(branchTable.getTabId());
				} else if (OnlineBillStatusEnum.REFUSED.getCode().equals(onlineBillStatus)) {
					List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
					/* REFUSED 订单被拒收 */
					if (ls != null && ls.size() > 0) {
						for (BranchTableOnlineBillRelation e : ls) {
							// REFUSED replaces WAITING or CLIENT_ACCEPT.
							if (OnlineBillStatusEnum.WAITING.getCode().equals(e.getOnlineBillStatus()) || OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(e.getOnlineBillStatus())) {
								e.setOnlineBillStatus(onlineBillStatus);
								branchTableOnlineBillRelationService.save(e);
							}
						}
					}
					BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
					if (branchTable != null)
						notifyKaitai(branchTable.getTabId());

					// A refusal is announced with isSound FALSE, unlike the new-order and cancel
					// prompts.
					notifyMessage(branchRestId, TrueFalseEnum.FALSE.getCode(), "桌台" + onlineBillPO.getTableNo() + "的自助订单被拒收");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信预定账单接单
	 */
	@Override
	public synchronized void onWXYudingPlaceReceive(CloudEnvelope envelope) {
		System.out.println("onWXYudingPlaceReceive:" + envelope.toJsonString());
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			Map<?, ?> content = objectMapper.readValue(envelope.getContent(), Map.class);
			String obId = (String) content.get("obId");
			OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
			// The reservation order is fetched by obId and handed whole to receiveWithYuding.
			// Parse errors are only printed.
			dinerBillService.receiveWithYuding(onlineBillPO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports an error for the order to the cloud and marks its first relation row CANCEL. The row
	 * is marked on a SUCCESS reply and also when the call throws. A non-SUCCESS reply without an
	 * exception leaves the row unchanged.
	 */
	private void cilentError(String obId) {
		try {
			String resultE = dinerBillService.clientError(obId);
			if (StatusCodeEnum.SUCCESS.getCode().equals(resultE)) {
				List<BranchTableOnlineBillRelation> tableOnlineBillRelations = branchTableOnlineBillRelationService.findByObId(obId);
				if (tableOnlineBillRelations != null && tableOnlineBillRelations.size() > 0) {
					BranchTableOnlineBillRelation branchTableOnlineBillRelation = tableOnlineBillRelations.get(0);
					branchTableOnlineBillRelation.setOnlineBillStatus(OnlineBillStatusEnum.CANCEL.getCode());
					branchTableOnlineBillRelationService.save(branchTableOnlineBillRelation);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			List<BranchTableOnlineBillRelation> tableOnlineBillRelations = branchTableOnlineBillRelationService.findByObId(obId);
			if (tableOnlineBillRelations != null && tableOnlineBillRelations.size() > 0) {
				BranchTableOnlineBillRelation branchTableOnlineBillRelation = tableOnlineBillRelations.get(0);
				branchTableOnlineBillRelation.setOnlineBillStatus(OnlineBillStatusEnum.CANCEL.getCode());
				branchTableOnlineBillRelationService.save(branchTableOnlineBillRelation);
			}
		}
	}

	@Override
	public synchronized void on3rdTakeoutPlaceReceive(CloudEnvelope envelope) {
		System.out.println("on3rdTakeoutPlaceReceive:" + envelope.toJsonString());
		// Parsed with fastjson, and nothing in this method catches exceptions, so malformed
		// content or a service error reaches the caller before any broadcast.
		Map<String, Object> content = JSON.parseObject(envelope.getContent(), Map.class);
		String method = (String) content.get("method");
		String obId = (String) content.get("obId");
		String takeoutType = (String) content.get("takeoutType");
		if ("bill_order".equals(method)) {// 创建订单时通知

		} else if ("bill_confirm_order".equals(method)) {// 用户确认订单时通知，商家确认接单
			// Confirmation is the only takeout step that performs local acceptance, through
			// platformTakeoutReceiveNotice.
			dinerBillService.platformTakeoutReceiveNotice(obId, takeoutType);
		} else if ("bill_apply_cancel".equals(method)) {// 用户申请取消订单时通知

		} else if ("bill_cancel".equals(method)) {// 订单取消时通知
			// On a platform cancel, the local bill found by obId is marked CANCEL_BILL. If there
			// is no local bill, nothing changes.
			DinerBill dinerBill = dinerBillService.findByObId(obId);
			if (dinerBill != null) {
				dinerBill.setBillStatus(BillStatusEnum.CANCEL_BILL.getCode());
				dinerBillService.save(dinerBill);
			}
		} else if ("bill_apply_refund".equals(method)) {// 用户申请退款时通知

		}
		// Clients are told the method name for every notice, including those with no local action
		// and unknown methods.
		notify3rdTakeoutMessage(envelope, method);
	}

	@Override
	public String onSqlCommandReceive(CloudEnvelope envelope) {
		System.out.println("onSqlCommandReceive:" + envelope.toJsonString());
		ResultVo resultVo = new ResultVo();
		// The whole envelope content is taken as one SQL statement.
		String sql = envelope.getContent();
		try {
			// The statement is classed by its first word after trimming and lowercasing, so "
			// SELECT ..." is a query. Anything else runs as an update, and the affected row count
			// is returned as text.
			if (!sql.trim().toLowerCase().startsWith("select")) {
				int row = DataBaseUtil.update(sql);
				resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				resultVo.setData(row + "");
			} else {
				List<Map<String, Object>> list = DataBaseUtil.querySql(sql);
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (Map<String, Object> map : list) {
					// The buffer starts as "[", so a length above 1 means a record was already
					// written and needs a comma before the next one.
					if (sb.length() > 1)
						sb.append(",");
					sb.append("{");
					int i = 0;
					for (String key : map.keySet()) {
						if (i != 0)
							sb.append(",");
						i++;
						// Each column is written as key:'value'. For example, a row with name x
						// and n 3 becomes {name:'x',n:'3'}.
						sb.append(key + ":'" + map.get(key) + "'");
					}
					sb.append("}");
				}
				sb.append("]");
				// The text is cut to its first 5000 characters before it is returned.
				if (sb.length() > 5000) {
					sb.setLength(5000);
				}
				resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				resultVo.setData(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from the database or the parsing, is returned as ERROR with the
			// exception message.
			resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
			resultVo.setMessage("exception:" + e.getMessage());
		}
		return resultVo.toString();
	}

	@Override
	public String onUpdateCommandReceive(CloudEnvelope envelope) {
		System.out.println("onUpdateCommandReceive:" + envelope.toJsonString());
		ResultVo result = new ResultVo();
		String content = envelope.getContent();
		if (!StringUtils.isEmpty(content)) {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				Map<?, ?> map = objectMapper.readValue(envelope.getContent(), Map.class);
				// ver_url gives the package location and ver_size its expected size, which is used
				// only for the progress figures.
				String downloadUrl = (String) map.get("ver_url");
				// ver_size must be a JSON number that fits an int. Jackson produces Long for
				// larger values, and this cast then throws, so the request is answered with
				// LOGIC_ERROR.
				Integer ver_size = (Integer) map.get("ver_size");
				if (!StringUtils.isEmpty(downloadUrl)) {
					// The file name follows the last "/" or "\" in the URL. For example,
					// "a/b/pkg.zip" gives "pkg.zip".
					String zipName = downloadUrl.substring(Math.max(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf("\\")) + 1, downloadUrl.length());
					// The package is stored under the install path in an update folder, with
					// Windows path separators.
					String updatePath = ResourceUtil.getInstallPath() + "\\update\\";
					System.out.println("onUpdateCommandReceive path : " + updatePath);
					File zipFile = new File(updatePath + zipName);
					// A package already on disk skips the download and is unzipped on this thread.
					// Otherwise, the download and unzip run on PriorityExecutor's file queue.
					if (!zipFile.exists()) {
						// 线程池
						PriorityExecutor.execFile(new Runnable() {
							@Override
							public void run() {
								try {
									// If the download fails, the partial file is deleted so that
									// the next update command downloads it again instead of
									// unzipping a broken package.
									downloadZip(downloadUrl, zipName, updatePath, ver_size);
								} catch (Exception e1) {
									e1.printStackTrace();
									zipFile.delete();
									return;
								}
								try {
									ZipCompressor zipCompressor = new ZipCompressor(updatePath + zipName);
									// The package is extracted over the install directory. Clients
									// are told about the upgrade only after extraction succeeds.
									zipCompressor.unZipFiles(updatePath + zipName, ResourceUtil.getInstallPath() + "\\");
									notifyUpgradeComplete(envelope);
								} catch (IOException e) {
									e.printStackTrace();
									zipFile.delete();
								}
							}
						});
					} else {
						try {
							ZipCompressor zipCompressor = new ZipCompressor(updatePath + zipName);
							zipCompressor.unZipFiles(updatePath + zipName, ResourceUtil.getInstallPath() + "\\");
							notifyUpgradeComplete(envelope);
						} catch (IOException e) {
							e.printStackTrace();
							// A package that cannot be unzipped is deleted so that a later command
							// fetches a fresh copy.
							zipFile.delete();
						}
					}
				}
				// SUCCESS means the command was accepted. On the download path, the download may
				// still be running when this reply is sent.
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
			} catch (Exception e) {
				e.printStackTrace();
				result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
				result.setMessage("error : " + e.getMessage());
			}
		} else {
			result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
			result.setMessage("content is null");
		}
		return result.toString();
	}

	@Override
	public String onGetBillInfoCommandReceive(CloudEnvelope envelope) {
		System.out.println("onGetBillInfoCommandReceive:" + envelope.toJsonString());
		ResultVo resultVo = new ResultVo();
		String content = envelope.getContent();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			Map<?, ?> contentMap = objectMapper.readValue(content, Map.class);
			String billId = (String) contentMap.get("billId");
			String mbId = (String) contentMap.get("mbId");
			// An empty billId, or a bill that is not found, still pushes the sync queue before
			// returning LOGIC_ERROR.
			if (!StringUtils.isEmpty(billId)) {
				DinerBill dinerBill = dinerBillService.findOne(billId);
				if (dinerBill != null) {
					// Repricing is done only while the bill is open: not placed, placed, partly
					// placed, sending or resettling.
					if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.PLACE_ORDER.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.SENDING.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.RESETTLE.getCode().equals(dinerBill.getBillStatus())) {
						// With a member id, member pricing and any vouchers are applied. Without
						// one, the bill is only recalculated and saved.
						if (!StringUtils.isEmpty(mbId)) {

							String mcId = (String) contentMap.get("mcId");
							String mcclassId = (String) contentMap.get("mcclassId");
							String mcCardIsCanIntegral = (String) contentMap.get("mcCardIsCanIntegral");
							String mcCardIsCanMemberPrice = (String) contentMap.get("mcCardIsCanMemberPrice");
							String mcCardIsCanDiscount = (String) contentMap.get("mcCardIsCanDiscount");

							String dvIds = (String) contentMap.get("dvId");
							String cardNo = (String) contentMap.get("cardNo");
							Employee employee = employeeService.findByDefaultCashier();
							// Balance and integral default to "0" when absent. A value present as
							// a JSON number makes the String cast throw, and the request returns
							// ERROR.
							String memberBalance = contentMap.get("memberBalance") == null ? "0" : (String) contentMap.get("memberBalance");
							String memberIntegral = contentMap.get("memberIntegral") == null ? "0" : (String) contentMap.get("memberIntegral");

							if (!StringUtils.isEmpty(dvIds)) {
								// The voucher ids are comma-separated. "a,b" gives two ids, but
								// "," gives an empty array because split drops trailing empty
								// strings, so no reset, recalculation or save happens for that
								// input.
								String[] dvIdArray = dvIds.split(",");
								if (dvIdArray.length > 0) {
									// Earlier coupons, cash vouchers and deductions are cleared
									// and the bill-level discount is reset before the new vouchers
									// are applied, so vouchers from an earlier request do not
									// stack.
									dinerBillService.deleteMemberCoupon(dinerBill, false);
									dinerBillService.saveCancelCash(dinerBill, false);
									dinerBillService.saveCancelDeduction(dinerBill);
									dinerBillService.saveMemberPaymentInfoByCloud(dinerBill, mbId, mcId, mcclassId, mcCardIsCanIntegral, mcCardIsCanMemberPrice, cardNo, employee.getEmpId(), memberBalance, memberIntegral);

									dinerBill.setCcdId(null);
									dinerBill.setDiscountName(null);
									dinerBill.setDiscount(100);
									dinerBill.setIsCustomDiscount(null);
								}
								boolean isSave = false;
								// Each voucher is looked up for this member and branch. A voucher
								// that is not found makes getVoucherType throw, and the request
								// returns ERROR.
								for (String dvId : dvIdArray) {
									if (!StringUtils.isEmpty(dvId)) {
										MemberVoucherVO memberVoucherVO = memberService.findMemberVoucherByMbIdAndNo(dinerBill.getRestId(), dinerBill.getBranchRestId(), mbId, dvId);
										// 兑换券
										// 代金券、满减券、折扣券
										String voucherType = memberVoucherVO.getVoucherType();
										// An exchange-dish voucher becomes a deduction line for
										// its dish assist. It is recorded on the bill only if
										// saveDeduction reports that it was used.
										if (StringUtils.equals(voucherType, VoucherTypeEnum.EXCHANGE_DISHES.getCode())) {
											boolean isUsed = dinerBillService.saveDeduction(dinerBill, billId, memberVoucherVO.getDaId(), String.valueOf(memberVoucherVO.getRemaindNums()), dvId, memberVoucherVO.getDvName(), voucherType);
											if (isUsed) {
												dinerBill.setCouponType(voucherType);
												// The id and the name are appended after a comma.
												// Starting from null, dvId d1 gives ",d1", and a
												// second voucher d2 then gives ",d1,d2".
												dinerBill.setCashMdvId(((dinerBill.getCashMdvId() == null ? "" : dinerBill.getCashMdvId()) + ",") + dvId);
												dinerBill.setDvName(((dinerBill.getDvName() == null ? "" : dinerBill.getDvName()) + ",") + memberVoucherVO.getDvName());
											}
										} else if (StringUtils.equals(voucherType, VoucherTypeEnum.CASH_COUPON.getCode()) || StringUtils.equals(voucherType, VoucherTypeEnum.MANJIAN.getCode()) || StringUtils.equals(voucherType, VoucherTypeEnum.DISCOUNT.getCode())) {
											// Cash, threshold-discount and discount vouchers
											// refresh the member payment info and then record the
											// cash voucher with its threshold, value and discount.
											dinerBillService.saveMemberPaymentInfoByCloud(dinerBill, mbId, mcId, mcclassId, mcCardIsCanIntegral, mcCardIsCanMemberPrice, cardNo, employee.getEmpId(), memberBalance, memberIntegral);
											dinerBillService.saveCash(memberVoucherVO.getMarketingMethods(), dinerBill, billId, dvIds, memberVoucherVO.getDvName(), voucherType, memberVoucherVO.getAchievePrice().toString(), memberVoucherVO.getExchangePrice().toString(), null, String.valueOf(memberVoucherVO.getDiscount()));
											isSave = true;
										}
									}
								}
								// When no cash-type voucher was saved, this method recalculates
								// and saves the bill itself. After saveCash, it does neither.
								if (dvIdArray.length > 0 && !isSave) {
									dinerBillService.calculatorDinerBill(dinerBill, false);
									dinerBillService.save(dinerBill);
								}
								try {
									synDataService.jobFindDataQueue();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// With no voucher ids, all voucher fields on the bill are cleared
								// before the member info is saved and the bill is recalculated.
								dinerBillService.deleteMemberCoupon(dinerBill, false);
								dinerBillService.saveCancelCash(dinerBill, false);
								dinerBillService.saveCancelDeduction(dinerBill);
								dinerBill.setCcdId(null);
								dinerBill.setDiscountName(null);
								dinerBill.setDiscount(100);
								dinerBill.setIsCustomDiscount(null);
								dinerBill.setCashMdvId(null);
								dinerBill.setDvName(null);
								dinerBill.setCouponType(null);
								dinerBillService.saveMemberPaymentInfoByCloud(dinerBill, mbId, mcId, mcclassId, mcCardIsCanIntegral, mcCardIsCanMemberPrice, cardNo, employee.getEmpId(), memberBalance, memberIntegral);
								dinerBillService.calculatorDinerBill(dinerBill, false);
								dinerBillService.save(dinerBill);
								try {
									synDataService.jobFindDataQueue();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							dinerBillService.calculatorDinerBill(dinerBill, false);
							dinerBillService.save(dinerBill);
						}
						// The reply is a single-quoted object string. For example,
						// {'billId':'b1','billStatus':'2','needMoney':'35.00'} carries the
						// recalculated amount due.
						String billDate = "{'billId':'" + dinerBill.getBillId() + "','billStatus':'" + dinerBill.getBillStatus() + "','needMoney':'" + BigDecimalUtil.format(dinerBill.getNeedMoney()).toString() + "'}";
						resultVo.setData(billDate);
						resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
					}
					// Settled, cancelled and bing-tai bills get LOGIC_ERROR. A status in none of
					// these lists leaves the reply as it was constructed.
					if (BillStatusEnum.SETTLE.getCode().equals(dinerBill.getBillStatus())) {
						resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
						resultVo.setMessage("dinerBill is payed");
					}
					if (BillStatusEnum.CANCEL_BILL.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.BING_TAI.getCode().equals(dinerBill.getBillStatus())) {
						resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
						resultVo.setMessage("dinerBill is canceled");
					}
				} else {
					try {
						synDataService.jobFindDataQueue();
					} catch (Exception e) {
						e.printStackTrace();
					}
					resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
					resultVo.setMessage("dinerBill is null");
				}
			} else {
				try {
					synDataService.jobFindDataQueue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
				resultVo.setMessage("billId is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
			resultVo.setMessage("exception:" + e.getMessage());
		}
		return resultVo.toString();
	}

	@Override
	public String onNotifyPaySuccessCommandReceive(CloudEnvelope envelope) {
		ResultVo resultVo = new ResultVo();
		try {
			String content = envelope.getContent();
			if (!StringUtils.isEmpty(content)) {
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					Map<?, ?> contentMap = objectMapper.readValue(envelope.getContent(), Map.class);
					String billId = (String) contentMap.get("billId");
					String payMoney = (String) contentMap.get("payMoney");
					// payTime must arrive as a string of digits. A numeric or missing value throws
					// outside the inner catches and is reported by the outer catch.
					long payTime = Long.valueOf((String) contentMap.get("payTime"));
					String onlinePaymentType = (String) contentMap.get("onlinePaymentType");
					String tradeNo = (String) contentMap.get("tradeNo");
					String otherPaymentDesc = (String) contentMap.get("otherPaymentDesc");

					DinerBill dinerBill = dinerBillService.findOne(billId);
					if (dinerBill != null) {
						// Cloud payment is applied only to an open bill, using the same open
						// states as the bill-info command.
						if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.PLACE_ORDER.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.SENDING.getCode().equals(dinerBill.getBillStatus()) || BillStatusEnum.RESETTLE.getCode().equals(dinerBill.getBillStatus())) {
							// 账单未结账，进行云端支付结算
							resultVo = dinerBillService.cloudPay(billId, payMoney, payTime, onlinePaymentType, tradeNo, otherPaymentDesc);
							// On success, cloudPay's data is sent to clients as the paid amount.
							// The reply is then rewritten with a table-specific message.
							if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {

								notifyPaySuccess(dinerBill.getBranchRestId(), dinerBill.getBillId(), dinerBill.getTabNo(), resultVo.getData().toString());
								resultVo.setMessage("tabNo " + dinerBill.getTabNo() + " pay success");
								resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());

								Message message = new Message();
								// A read-later payment message is stored for the table's branch,
								// dated by day in year-month-day form and attributed to the admin
								// employee as both creator and updater.
								String messageDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
								message.setMessageType(MessageTypeEnum.WX.getCode());
								message.setContent("桌台:" + dinerBill.getTabNo() + " 付款" + BigDecimalUtil.formatString(payMoney) + "￥");
								message.setBranchRestId(dinerBill.getBranchRestId());
								message.setCreateBy(employeeService.findByAdmin().getEmpId());
								message.setCreateTime(DateProvider.DEFAULT.getDate());
								message.setIsRead(TrueFalseEnum.FALSE.getCode());
								message.setMessageDay(messageDay);
								message.setRestId(dinerBill.getRestId());
								message.setTableId(dinerBill.getTabId());
								message.setUpdateBy(employeeService.findByAdmin().getEmpId());
								message.setUpdateTime(DateProvider.DEFAULT.getDate());
								messageService.save(message);
							} else {
								// A failed cloudPay keeps its own message but is returned as
								// ERROR, and the front desk gets a sound prompt.
								notifyMessage(dinerBill.getBranchRestId(), TrueFalseEnum.TRUE.getCode(), "桌台" + dinerBill.getTabNo() + "结账失败！");
								resultVo.setMessage(resultVo.getMessage());
								resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
							}
						} else {
							// 账单已结账或已取消
							notifyMessage(dinerBill.getBranchRestId(), TrueFalseEnum.TRUE.getCode(), "桌台" + dinerBill.getTabNo() + "结账失败！");
							// A bill that is already settled or cancelled is answered with ERROR
							// and its id, and the front desk is told that settlement failed.
							resultVo.setMessage("already payed");
							resultVo.setData(billId);
							resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
						}
					} else {
						resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
						resultVo.setMessage("dinerBill is null");
					}
				} catch (JsonParseException e) {
					// JsonParseException and JsonMappingException are both IOException subtypes.
					// All three catches give the same ERROR reply.
					e.printStackTrace();
					resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
					resultVo.setMessage("dinerBill is error " + e.getMessage());
				} catch (JsonMappingException e) {
					e.printStackTrace();
					resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
					resultVo.setMessage("dinerBill is error " + e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
					resultVo.setMessage("dinerBill is error " + e.getMessage());
				}
			} else {
				resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
				resultVo.setMessage("content is null");
			}
		} catch (Exception e) {
			// Casting, number-format and service errors land here with the same message prefix as
			// the parse errors.
			e.printStackTrace();
			resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
			resultVo.setMessage("dinerBill is error " + e.getMessage());
		}
		return resultVo.toString();
	}

	/**
	 * Running byte count for the current download. It is an instance field, so it is shared by all
	 * downloads on this listener and reset at the start of each one.
	 */
	public double totalDownloadLen = 0.0;

	/**
	 * Streams the URL into savePath/filename in 1 KB chunks. Errors propagate to the caller, which
	 * deletes the partial file.
	 */
	public void downloadZip(String urlString, String filename, String savePath, double totalLen) throws Exception {
		totalDownloadLen = 0.0;
		// 构造URL
		URL url = new URL(urlString);
		// 打开连接
		URLConnection con = url.openConnection();
		// Only the connect timeout is set, at 5 seconds.
		con.setConnectTimeout(5 * 1000);
		// 输入流，读完或出错时关闭
		try (InputStream is = con.getInputStream()) {
			// 1K的数据缓冲
			byte[] bs = new byte[1024];
			// 读取到的数据长度
			int len;
			// 输出的文件流
			File sf = new File(savePath);
			// The target folder is created, with any missing parents, before the file stream
			// opens.
			if (!sf.exists()) {
				sf.mkdirs();
			}
			// Both streams are in try-with-resources, so they are closed after a full read or when
			// a read or write throws.
			try (OutputStream os = new FileOutputStream(sf.getPath() + "\\" + filename)) {
				// 开始读取
				while ((len = is.read(bs)) != -1) {
					totalDownloadLen += len;
					os.write(bs, 0, len);
					// The progress is the bytes so far divided by ver_size. For example, 512 of
					// 2048 prints 25.0 %.
					System.out.println("len:" + len + " % " + (totalDownloadLen / totalLen) * 100 + " %");
					// The percentage string is computed on the JavaFX application thread from the
					// shared counter and cut to its first two characters. For example, 45.3
					// becomes "45".
					Platform.runLater(() -> {
						String progress = (totalDownloadLen / totalLen) * 100 + "";
						progress = progress.substring(0, 2);
					});
				}
			}
		}
	}

	/**
	 * 通知前台第三方外卖订单消息
	 * 
	 * @param envelope
	 * @param method
	 *            订单通知类型
	 */
	private void notify3rdTakeoutMessage(CloudEnvelope envelope, String method) {
		// Only the takeout method name is broadcast, with an empty map. Clients must fetch the
		// order details themselves.
		Map<String, String> map = new HashMap<>();
		TransportServer.getInstance().sendMessageToAll(BroadcastConstants.takeout_3rd_online_bill_status_broad_sign, method, null, map);
	}

	/**
	 * 升级完成提示
	 */
	private void notifyUpgradeComplete(CloudEnvelope envelope) {
		// Tells every connected client that the update package has been extracted. No data is sent
		// with it.
		TransportServer.getInstance().sendMessageToAll(BroadcastConstants.upgrade_complete_sign, null, null, null);
	}
}
