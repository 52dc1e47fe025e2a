/*
 * Shows a read-only detail dialog for one shift handover record. start stores the record id, loads
 * the FXML and calls initialize, which asks EmployeeRemoteService for the shift and its income
 * rows. When the reply arrives, setDanxiang fills the summary labels and parses the JSON strings
 * held in the shift into row nodes: refund reasons, gift reasons, business payment detail and card
 * payment detail. setPaymentType then lists the income rows. The static ces_id is shared by start,
 * initialize and the reprint handler, so start must run before either of them is used.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.ShiftCardDetaiPaymentList;
import com.zalroren.client.custom.ShiftDetaiPaymentList;
import com.zalroren.client.custom.ShiftTuiZengCaiGroup;
import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.EmployeShiftIncome;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.GeneralBusiness;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.zalroren.libUtil.vo.ResultVo;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class ShiftDetailDialogController extends BasePopController {
	/**
	 * Static, so every instance sees the id from the most recent start call; the reprint button
	 * and initialize both read it rather than a per-dialog value.
	 */
	static private String ces_id = null;

	@FXML
	private AnchorPane confirm_root;
	@FXML
	private StackPane scroll_pane;
	@FXML
	private ScrollPane dish_scroll_area;
	@FXML
	private FlowPane content_area;
	@FXML
	private VBox payment_type_area;
	@FXML
	private Label peopleNum;
	@FXML
	private Label totalServiceChargeMoney;
	@FXML
	private Label totalPerCapita;
	@FXML
	private Label totalTableCapita;
	@FXML
	private Label totalTuiCaiMoney;
	@FXML
	private VBox tuicai_group_area;
	@FXML
	private Label totalZengCaiMoney;
	@FXML
	private VBox zengcai_group_area;
	@FXML
	private Label totalMemberMoney;
	@FXML
	private Label unPaybillcostSum;
	@FXML
	private Label gailan;
	// 涡石现金
	@FXML
	private Label wushi_cash;

	// 完石现金
	@FXML
	private Label wanshi_cash;

	// 免单金额
	@FXML
	private Label moneyFreeBill;
	// 免单单数
	@FXML
	private Label countFreeBill;
	// 总撤单笔数
	@FXML
	private Label totalCancelBillCount;
	// 总反结算笔数
	@FXML
	private Label totalResettleBillCount;
	// 找零
	@FXML
	private Label oddChangeSum;
	// 刷卡总额
	@FXML
	private Label card_total;
	// 当前金额
	@FXML
	private Label currentMoneySum;
	// 实际营业额
	@FXML
	private Label currentRealMoneySumLabel;
	// 抹零
	@FXML
	private Label totalMolingModeCost;
	// 优惠金额
	@FXML
	private Label totalSaveCost;
	// 整单
	@FXML
	private Label totalForceMoney;
	// 应付金额
	@FXML
	private Label totalPayableCost;

	// 营业款明细
	@FXML
	private VBox yingye_payment_area;
	@FXML
	private VBox member_payment_area;
	@FXML
	private VBox card_payment_type_area;
	// 交班人
	@FXML
	private Label login_employee_name;
	// 单张提成 金额
	@FXML
	private Label totalDrawOfBill;
	// 会员 金额
	@FXML
	private Label totalDrawOfMember;

	// 当前月日
	@FXML
	private Label year_month_day;
	// 日目标
	@FXML
	private Label day_target_cash;
	// 实际营业额
	@FXML
	private Label day_complete_cash;
	// 客单价
	@FXML
	private Label kedanjia;
	// 实际客流
	@FXML
	private Label peopleNum2;

	// 日完成比
	@FXML
	private Label day_complete_rate;
	// 月完成比
	@FXML
	private Label month_complete_rate;
	// 月目标
	@FXML
	private Label month_target_cash;
	// 完成比差距
	@FXML
	private Label year_month_day_rate_cha;
	// 当前月日完成比
	@FXML
	private Label year_month_day_rate;

	@FXML
	private Label lastCurrentHandonCash;
	@FXML
	private Label currentHandoffCash;
	@FXML
	private Label currentCash;
	@FXML
	private Label currentHandonCash;
	@FXML
	private Label currentCashBalance;

	// 开班时间
	@FXML
	private Label lastShiftTime;
	// 本班时间
	@FXML
	private Label currentShiftTime;

	@FXML
	protected void onMouseClickedPrint(MouseEvent event) {
		// Asks the server to print this shift again; the reply map is converted to a ResultVo
		// whose message is shown as a toast.
		EmployeeRemoteService.printShiftAgain(ces_id, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				final ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);

				// The toast is posted with Platform.runLater because JavaFX nodes may only be
				// changed on the FX application thread.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						ToastController.start(resultVo.getMessage());
					}
				});
			}
		});
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

	/**
	 * Sets ces_id before loading so that initialize, called below, fetches the right shift;
	 * returns null when the FXML loader produced no controller.
	 */
	public static BasePopController start(String _ces_id) {
		ces_id = _ces_id;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("ShiftDetailDialog"));

		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// On a load failure the modal is closed here, and execution still falls through to the
			// controller check, which then returns null.
			Main.hideModalMessage();
		}
		if (loader.getController() != null) {
			ShiftDetailDialogController controller = ((ShiftDetailDialogController) loader.getController());
			// initialize is called explicitly here after load, so the remote fetch and handlers
			// are set up through this call.
			controller.initialize();
		}

		return ((BasePopController) loader.getController());
	}

	@Override
	@FXML
	public void initialize() {
		// Consuming every click on the root keeps clicks inside the dialog from reaching nodes
		// behind the modal.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		// Min and max are both pinned to the main stage height so the scroll area fills the window
		// exactly and scrolls its content rather than growing.
		scroll_pane.setMinHeight(Main.stage.getHeight());
		scroll_pane.setMaxHeight(Main.stage.getHeight());
		// The reply carries the shift as a map in data and the income rows in list; both are
		// converted to beans before the UI is touched.
		EmployeeRemoteService.findEmployeShiftById(ces_id, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Map shidtMap = ((Map) data);
				final EmployeShift employeShift = MapUtil.mapToBean(shidtMap, EmployeShift.class);
				final List<EmployeShiftIncome> employeShiftIncome = MapUtil.toClassList(list, EmployeShiftIncome.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// setDanxiang runs before setPaymentType; the two write to separate areas,
						// so either order gives the same screen.
						ShiftDetailDialogController.this.setDanxiang(employeShift);
						ShiftDetailDialogController.this.setPaymentType(employeShiftIncome);
					}
				});
			}
		});
	}

	@FXML
	protected void handleNextPageAction(MouseEvent event) {
		// Jumps to the bottom of the default 0 to 1 vertical range rather than scrolling by one
		// page.
		dish_scroll_area.setVvalue(1);
	}

	@FXML
	protected void handleUpPageAction(MouseEvent event) {
		dish_scroll_area.setVvalue(0);
	}

	public void setDanxiang(EmployeShift employeShift) {
		/** 营业概况 */
		gailan.setText(new StringBuilder("今日营业状况概览(").append(DataCacheManage.branchRestName).append(")").toString());
		// 交班人
		login_employee_name.setText(employeShift.getShiftEmployeeName());
		// 开班时间
		lastShiftTime.setText(DateUtil.DateToString(employeShift.getLastShiftTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		currentShiftTime.setText(DateUtil.DateToString(employeShift.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

		// 客流人数
		this.peopleNum.setText(new StringBuilder().append(employeShift.getPeopleNum()).toString());
		// 服务费总金额
		totalServiceChargeMoney.setText(BigDecimalUtil.format(employeShift.getServiceMoneySum()).toString());

		BigDecimal totalPerCapitaData = BigDecimal.ZERO;
		if(employeShift.getPeopleNum() != null && employeShift.getPeopleNum().intValue()>0){
			// Integer division at scale 0 with HALF_DOWN, e.g. 1005 over 10 people gives 100.5,
			// which rounds to 100; with no people the value stays zero.
			totalPerCapitaData = employeShift.getRealMoneySum().divide(BigDecimal.valueOf(employeShift.getPeopleNum()), 0, RoundingMode.HALF_DOWN);// 人均消费（实收金额/客流人数）
		}
		
		
		BigDecimal totalTableCapitaData = BigDecimal.ZERO;
		if(employeShift.getCountBill()>0){
			// Same rounding rule per bill, e.g. 1005 over 2 bills gives 502.5, which rounds to
			// 502.
			totalTableCapitaData = employeShift.getRealMoneySum().divide(BigDecimal.valueOf(employeShift.getCountBill()), 0, RoundingMode.HALF_DOWN);// 桌均消费金额（实收金额/开台数）
		}
		
		// The computed averages are written back onto the shift bean and then read back for
		// display.
		employeShift.setTotalPerCapita(totalPerCapitaData);// 人均消费
		employeShift.setTotalTableCapita(totalTableCapitaData);// 桌均消费金额

		totalPerCapita.setText(BigDecimalUtil.format(employeShift.getTotalPerCapita()).toString());
		totalTableCapita.setText(BigDecimalUtil.format(employeShift.getTotalTableCapita()).toString());

		// 退菜金额
		totalTuiCaiMoney.setText(BigDecimalUtil.format(employeShift.getTuicaiMoneySum()).toString());
		// 退菜原因分组
		try {

			// Expects a JSON array of objects with cancelReasonName and cancelReasonMoney. The
			// area is cleared only when the string is non-empty, so an empty group leaves whatever
			// the FXML put there.
			if (StringUtils.isNotEmpty(employeShift.getTuicaiMoneyGroup())) {
				tuicai_group_area.getChildren().clear();
				ObjectMapper objectMapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = objectMapper.readValue(employeShift.getTuicaiMoneyGroup(), List.class);
				for (LinkedHashMap<String, Object> map : list) {
					String cancelReasonName = map.get("cancelReasonName").toString();
					String cancelReasonMoney = map.get("cancelReasonMoney").toString();
					BigDecimal cancelReasonMoneyBig = new BigDecimal(cancelReasonMoney);
					ShiftTuiZengCaiGroup shiftTuiZengCaiGroup = new ShiftTuiZengCaiGroup(cancelReasonName, cancelReasonMoneyBig);
					tuicai_group_area.getChildren().add(shiftTuiZengCaiGroup);
				}
			}
		} catch (Exception e) {
			// A parse or missing-key failure is only printed; rows added before the failure stay
			// on screen.
			e.printStackTrace();
		}

		// 赠菜金额
		totalZengCaiMoney.setText(BigDecimalUtil.format(employeShift.getZengcaiMoneySum()).toString());
		// 赠送菜原因分组
		try {

			// Same shape as the refund groups but keyed by giveReasonName and giveReasonMoney,
			// with the same clear-only-when-non-empty rule.
			if (StringUtils.isNotEmpty(employeShift.getZengcaiMoneyGroup())) {
				zengcai_group_area.getChildren().clear();
				ObjectMapper objectMapper = new ObjectMapper();
				List<LinkedHashMap<String, Object>> list = objectMapper.readValue(employeShift.getZengcaiMoneyGroup(), List.class);
				for (LinkedHashMap<String, Object> map : list) {
					String giveReasonName = map.get("giveReasonName").toString();
					String giveReasonMoney = map.get("giveReasonMoney").toString();
					BigDecimal giveReasonMoneyBig = new BigDecimal(giveReasonMoney);
					ShiftTuiZengCaiGroup shiftTuiZengCaiGroup = new ShiftTuiZengCaiGroup(giveReasonName, giveReasonMoneyBig);
					zengcai_group_area.getChildren().add(shiftTuiZengCaiGroup);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 会员优惠金额
		totalMemberMoney.setText(BigDecimalUtil.format(employeShift.getMemberPreferentialMoneySum()).toString());
		// 未买单
		unPaybillcostSum.setText(BigDecimalUtil.format(employeShift.getUnPaybillcostSum()).toString());
		// 免单金额
		if (employeShift.getMoneyFreeBill() != null) {
			// When the free-bill amount or count is null, the label keeps its FXML text instead of
			// showing zero.
			moneyFreeBill.setText(employeShift.getMoneyFreeBill().toString());
		}

		// 免单单数
		if (employeShift.getCountFreeBill() != null) {
			countFreeBill.setText(employeShift.getCountFreeBill().toString());
		}

		// 总撤单笔数
		totalCancelBillCount.setText(new StringBuilder().append(employeShift.getCancelBillCount()).toString());
		// 反结算笔数
		totalResettleBillCount.setText(new StringBuilder().append(employeShift.getResettleBillCount()).toString());
		// 单帐提成金额
		totalDrawOfBill.setText(new StringBuilder().append(employeShift.getDrawBillAmountOfBill()).toString());

		// 会员提成 金额
		totalDrawOfMember.setText(new StringBuilder().append(employeShift.getDrawBillAmountOfMember()).toString());

		// 涡石现金
		wushi_cash.setText(BigDecimalUtil.formatStr(employeShift.getWushiCash()));
		// 完石现金
		wanshi_cash.setText(BigDecimalUtil.formatStr(employeShift.getWanshiCash()));

		// 当前月日
		year_month_day.setText(employeShift.getYearMonthDay());

		// 日目标
		day_target_cash.setText(BigDecimalUtil.formatStr(employeShift.getDayTargetCash()));
		// 实际营业额
		day_complete_cash.setText(BigDecimalUtil.formatStr(employeShift.getRealMoneySum()));
		// 客单价
		Integer peopleNum = employeShift.getPeopleNum();
		// Unlike totalPerCapita above, zero or null people fall back to a divisor of 1, so with no
		// guests the value shows the whole real money sum; otherwise it divides at scale 10, e.g.
		// 1005 over 10 gives 100.5000000000.
		if (peopleNum == null || peopleNum == 0) {
			peopleNum = 1;
		}
		BigDecimal kedanjiaBig = employeShift.getRealMoneySum().divide(new BigDecimal(peopleNum), 10, BigDecimal.ROUND_HALF_DOWN);
		kedanjia.setText(BigDecimalUtil.formatStr(kedanjiaBig));

		// 客流人数
		peopleNum2.setText(new StringBuilder().append(employeShift.getPeopleNum()).toString());
		// 日完成比
		day_complete_rate.setText(BigDecimalUtil.formatStr(employeShift.getDayCompleteRate()) + "%");
		// 月完成比
		month_complete_rate.setText(BigDecimalUtil.formatStr(employeShift.getMonthCompleteRate()) + "%");

		// 月目标
		month_target_cash.setText(BigDecimalUtil.formatStr(employeShift.getMonthTargetCash()));
		// 当前月日完成比及完成比差距
		year_month_day_rate.setText(BigDecimalUtil.formatStr(employeShift.getYearMonthDayRate()) + "%");
		// The gap is month completion minus the current day-of-month rate, e.g. 45 minus 50 gives
		// -5.
		year_month_day_rate_cha.setText(BigDecimalUtil.formatStr(employeShift.getMonthCompleteRate().subtract(employeShift.getYearMonthDayRate())));

		// 营业款明细
		yingye_payment_area.getChildren().clear();
		BigDecimal yingyeSum = BigDecimal.ZERO;
		ObjectMapper mapper = new ObjectMapper();
		List<PaymentTypeVO> shiftVoList = new ArrayList<PaymentTypeVO>();
		try {
			// Expects a JSON array of objects with name, paymentType and money. Rows whose type
			// GeneralBusiness.isCredit accepts, and zero amounts, are left out of yingyeSum.
			List<LinkedHashMap<String, Object>> newList = mapper.readValue(employeShift.getShiftPaymentDetail(), List.class);
			for (int i = 0; i < newList.size(); i++) {
				Map<String, Object> map = newList.get(i);
				String name = map.get("name").toString();
				String paymentType = map.get("paymentType").toString();
				String money = map.get("money").toString();
				BigDecimal b_money = new BigDecimal(money);
				if (!GeneralBusiness.isCredit(paymentType) && b_money.compareTo(BigDecimal.ZERO) != 0) {
					PaymentTypeVO paymentTypeVO = new PaymentTypeVO();
					paymentTypeVO.setPaymentName(name);
					paymentTypeVO.setPaymentType(paymentType);
					paymentTypeVO.setMoney(b_money);
					yingyeSum = yingyeSum.add(b_money);
					shiftVoList.add(paymentTypeVO);
					yingye_payment_area.getChildren().add(new ShiftCardDetaiPaymentList(name, b_money, paymentType));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 刷卡详情
		card_payment_type_area.getChildren().clear();
		BigDecimal cardMoneySum = BigDecimal.ZERO;
		List<PaymentTypeVO> cardVoList = new ArrayList<PaymentTypeVO>();
		try {
			// The card list uses the same name, paymentType and money keys. Every amount is summed
			// into cardMoneySum, but only non-zero ones get a row node.
			List<LinkedHashMap<String, Object>> newList = mapper.readValue(employeShift.getCardPaymentDetail(), List.class);
			// 该门店在此日期之后的班次不显示刷卡明细
			if (DataCacheManage.branchRestId.equals(600770)) {
				Date createT = employeShift.getCreateTime();
				Date createN = DateUtil.StringToDate("2023-02-10 00:00:00");
				if (createT.getTime() > createN.getTime()) {

					newList = new ArrayList<LinkedHashMap<String, Object>>();
				}
			}

			for (int i = 0; i < newList.size(); i++) {
				PaymentTypeVO paymentTypeVO = new PaymentTypeVO();
				Map<String, Object> map = newList.get(i);
				String name = map.get("name").toString();
				String paymentType = map.get("paymentType").toString();
				String money = map.get("money").toString();
				BigDecimal b_money = new BigDecimal(money);
				paymentTypeVO.setPaymentName(name);
				paymentTypeVO.setPaymentType(paymentType);
				paymentTypeVO.setMoney(b_money);
				cardMoneySum = cardMoneySum.add(b_money);
				cardVoList.add(paymentTypeVO);
				if (b_money.compareTo(BigDecimal.ZERO) != 0) {
					ShiftCardDetaiPaymentList shiftPaymentList = new ShiftCardDetaiPaymentList(name, b_money, paymentType);
					card_payment_type_area.getChildren().add(shiftPaymentList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If parsing fails partway, this shows the sum of the rows read before the failure.
		card_total.setText(BigDecimalUtil.format(cardMoneySum).toString());

		// Real income is the non-credit business sum minus change given, e.g. 500 minus 3 gives
		// 497.
		BigDecimal realCost = getRealCost(yingyeSum, employeShift.getOddChangeSum());

		// Adds back rounding-off, discount, forced-pay and member savings to get the payable
		// amount, e.g. 497 + 2 + 10 + 0 + 5 gives 514.
		BigDecimal payableCost = getPayableCost(realCost, employeShift.getMolingSum(), employeShift.getDiscountMoneySum(), employeShift.getForcePaySum(), employeShift.getMemberPreferentialMoneySum());

		// Change is shown with a leading minus because it was subtracted to reach realCost.
		oddChangeSum.setText(new StringBuilder("-").append(BigDecimalUtil.format(employeShift.getOddChangeSum()).toString()).toString());
		currentMoneySum.setText(BigDecimalUtil.format(realCost).toString());
		currentRealMoneySumLabel.setText(BigDecimalUtil.format(employeShift.getRealMoneySum()).toString());
		totalMolingModeCost.setText(BigDecimalUtil.format(employeShift.getMolingSum()).toString());
		totalSaveCost.setText(BigDecimalUtil.format(employeShift.getDiscountMoneySum()).toString());
		totalForceMoney.setText(BigDecimalUtil.format(employeShift.getForcePaySum()).toString());
		totalPayableCost.setText(BigDecimalUtil.format(payableCost).toString());

		// 上班结余金额
		lastCurrentHandonCash.setText(BigDecimalUtil.format(employeShift.getLastBalanceCash()).toString());
		// 交班余额
		currentHandoffCash.setText(BigDecimalUtil.format(employeShift.getCurrentHandoffCash()).toString());
		// 现金收入
		currentCash.setText(BigDecimalUtil.format(employeShift.getCurrentCash()).toString());
		// 日常支出
		currentHandonCash.setText(BigDecimalUtil.format(employeShift.getCurrentHandonCash()).toString());
		// 现金结余
		currentCashBalance.setText(BigDecimalUtil.format(employeShift.getCurrentCashBalance()).toString());
	}

	/**
	 * Null inputs count as zero, so a shift without change data yields the business sum unchanged.
	 */
	public static BigDecimal getRealCost(BigDecimal yingyeSum, BigDecimal oddChangeSum) {
		yingyeSum = yingyeSum == null ? BigDecimal.ZERO : yingyeSum;
		oddChangeSum = oddChangeSum == null ? BigDecimal.ZERO : oddChangeSum;
		return yingyeSum.subtract(oddChangeSum);
	}

	/**
	 * Each null part counts as zero; the result is the plain sum of all five amounts, none of them
	 * subtracted.
	 */
	public static BigDecimal getPayableCost(BigDecimal realCost, BigDecimal molingModeCost, BigDecimal discountMoney, BigDecimal forceMoney, BigDecimal memnberCost) {
		realCost = realCost == null ? BigDecimal.ZERO : realCost;
		molingModeCost = molingModeCost == null ? BigDecimal.ZERO : molingModeCost;
		discountMoney = discountMoney == null ? BigDecimal.ZERO : discountMoney;
		forceMoney = forceMoney == null ? BigDecimal.ZERO : forceMoney;
		memnberCost = memnberCost == null ? BigDecimal.ZERO : memnberCost;
		return realCost.add(molingModeCost).add(discountMoney).add(forceMoney).add(memnberCost);
	}

	/**
	 * Holds the booked income total from the last setPaymentType call and is reset at the start of
	 * each call.
	 */
	private BigDecimal ruzhangMoneySum = BigDecimal.ZERO;

	/**
	 * Adds one row node per income record, and sums into ruzhangMoneySum only those whose cached
	 * payment type has isCountBusiness equal to the TRUE code.
	 */
	public void setPaymentType(List<EmployeShiftIncome> employeShiftIncomes) {
		payment_type_area.getChildren().clear();
		ruzhangMoneySum = BigDecimal.ZERO;
		for (EmployeShiftIncome e : employeShiftIncomes) {
			ShiftDetaiPaymentList shiftPaymentList = new ShiftDetaiPaymentList(e);
			payment_type_area.getChildren().add(shiftPaymentList);
			// The payment type is looked up by the row's cptId in the shared DataCacheManage
			// cache, so that cache must already be filled when this runs.
			PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(e.getCptId());
			if (paymentType.getIsCountBusiness().equals(TrueFalseEnum.TRUE.getCode())) {
				// A rate from 0 up to but not including 1000 adds the after-tax amount, e.g. rate
				// 6 uses taxAfterMoney. A null rate, a negative rate or a rate of 1000 or more
				// adds the raw cptMoney instead.
				if (e.getRate() != null && e.getRate().compareTo(new BigDecimal(1000)) < 0 && e.getRate().compareTo(new BigDecimal(0)) >= 0) {
					ruzhangMoneySum = ruzhangMoneySum.add(e.getTaxAfterMoney());
				} else {
					ruzhangMoneySum = ruzhangMoneySum.add(e.getCptMoney());
				}
			}
		}
	}
}
