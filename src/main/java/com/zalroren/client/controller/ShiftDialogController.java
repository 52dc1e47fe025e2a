/*
 * Drives the shift-handover dialog: start loads the FXML, and initialize asks the employee remote
 * service for the current shift's figures. Back on the JavaFX thread, it fills the single-item
 * labels, the per-payment-type grid and the member grid. Key and mouse handlers recompute the cash
 * balance and the day and month completion rates from the text currently shown, so the labels and
 * fields are the shared state between handlers. Confirming runs up to two optional remote calls in
 * sequence, then checks the targets and sends every cash and target field to shiftCreate. On
 * success the main controller restarts and the login screen opens.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.login.LoginController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 交班对话框控制器
 *
 */
public class ShiftDialogController extends BasePopController {

    @FXML
    private AnchorPane confirm_root;

    /* 交班打印 */
    @FXML
    private Label is_print_yes;
    /**
     * Together with is_print_yes, this label's node id must equal a TrueFalseEnum code, because
     * handlePrintAction stores the clicked node's id directly in isPrint.
     */
    @FXML
    private Label is_print_no;

    /* 单项信息 */
    /* 营业人数 */
    @FXML
    private Label peopleNum;
    /* 服务费 */
    @FXML
    private Label totalServiceChargeMoney;
    /* 退菜金额 */
    @FXML
    private Label totalTuiCaiMoney;
    /* 赠菜金额 */
    @FXML
    private Label totalZengCaiMoney;
    /* 免单金额 */
    @FXML
    private Label moneyFreeBill;
    /* 免单数 */
    @FXML
    private Label countFreeBill;
    /* 取消单数 */
    @FXML
    private Label totalCancelBillCount;
    /* 已结未打账单数 */
    @FXML
    private Label totalResettleBillCount;
    /* 账单抹零 */
    @FXML
    private Label totalBillDraw;
    /* 会员抹零 */
    @FXML
    private Label totalMemberDraw;
    /* 找零 */
    @FXML
    private Label oddChangeSum;
    /* 应收 */
    @FXML
    private Label currentMoneySum;
    /* 实收 */
    @FXML
    private Label currentRealMoneySum;
    /* 活动优惠 */
    @FXML
    private Label totalMolingModeCost;
    /* 会员优惠 */
    @FXML
    private Label totalMemberCost;
    /* 会员充值金额 */
    @FXML
    private Label totalSaveCost;
    /* 强制落账 */
    @FXML
    private Label totalForceMoney;
    /* 应付 */
    @FXML
    private Label totalPayableCost;

    /* 当前账号 */
    @FXML
    private Label login_employee_name;

    /* 上次接班现金 */
    @FXML
    private Label lastCurrentHandonCash;
    /* 移交现金 */
    @FXML
    private TextField currentHandoffCash;
    /*应收现金 */
    @FXML
    private Label currentCash;
    /* 上交现金 */
    @FXML
    private TextField currentHandonCash;
    /* 接余 */
    @FXML
    private Label currentCashBalance;

    /* 上次交班时间 */
    @FXML
    private Label lastShiftTime;

    /* 营业信息 */
    @FXML
    private VBox paneMember;

    /* 账单信息 */
    @FXML
    private VBox paneYingye;

    /* 自定义统计 */
    @FXML
    private TextField wushi_cash;

    /**
     * Prefilled from the wanshiCash entry of the shift map and sent as text to shiftCreate; no
     * handler recalculates it.
     */
    @FXML
    private TextField wanshi_cash;

    /* 日目标 */
    @FXML
    private TextField day_target_cash;

    /*日完成金额 */
    @FXML
    private Label day_complete_cash;

    /*日完成率 */
    @FXML
    private Label day_complete_rate;

    /*月目标 */
    @FXML
    private TextField month_target_cash;

    /*月完成金额 */
    @FXML
    private TextField month_complete_cash;

    /*月完成率 */
    @FXML
    private Label month_complete_rate;

    /*右完程度时间进度 */
    @FXML
    private Label month_complete_rate_cha;

    /*年月日进度百分比 */
    @FXML
    private Label year_month_day_rate;

    /* 是否要打印交班单 */
    private String isPrint = TrueFalseEnum.TRUE.getCode();

    /**
     * Start of the confirm chain. When the cached isWriteMemberFavorite flag equals the TRUE code,
     * the member service call must report success before submitFirst runs; otherwise submitFirst
     * runs at once. Success callbacks arrive off the JavaFX thread, hence Platform.runLater.
     */
    @FXML
    protected void handleOk(final ActionEvent event) {
        if (TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isWriteMemberFavorite)) {
            MemberRemoteService.isWriteMemberFavorite(new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            submitFirst();
                        }
                    });
                }
            });
        } else {
            submitFirst();
        }
    }

    /**
     * Second link of the chain. When isShiftAfterStore is the TRUE code, submit waits for the
     * storage service's success callback; the returned data is not read, only completion matters.
     */
    private void submitFirst() {
        if (TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isShiftAfterStore)) {
            StorageRemoteService.findTodayDeliveryAndStorageVOs(new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            submit();
                        }
                    });
                }
            });
        } else {
            submit();
        }
    }

    private void submit() {
        BigDecimal dayTargetCash = BigDecimalUtil.formatString(day_target_cash.getText());
		BigDecimal monthTargetCash = BigDecimalUtil.formatString(month_target_cash.getText());
		// Both targets are parsed by BigDecimalUtil.formatString, and a target of zero or less
		// stops here with a warning while the dialog stays open.
		if (dayTargetCash.compareTo(BigDecimal.ZERO) <= 0 || monthTargetCash.compareTo(BigDecimal.ZERO) <= 0) {
			ToastController.warning("请填写日目标和月目标金额！");
			return;
		}
        // The dialog is hidden before shiftCreate is sent, not in its callback.
        hideModalMessage();
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
        // Values go out as the displayed text, not the parsed numbers, so the server receives
        // whatever formatting convert or BigDecimalUtil.format applied. isPrint and the printer id
        // from the cached cashier desk setting go along with them.
        EmployeeRemoteService.shiftCreate(currentCash.getText(),
                currentHandonCash.getText(),
                currentHandoffCash.getText(),
                lastCurrentHandonCash.getText(),
                currentCashBalance.getText(),
                isPrint,
                printerId,
                day_target_cash.getText(),
                month_target_cash.getText(),
                month_complete_cash.getText(),
                wushi_cash.getText(),
                wanshi_cash.getText(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts the main controller first, then shows the login screen.
                        BaseController.mainController.reStart();
                        LoginController.start();
                    }
                });
            }
        });
    }

    /**
     * Only hides the dialog; nothing entered is sent or kept.
     */
    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();

    }

    /**
     *  打开对话框
     */
    public static BasePopController start() {
        // Loading the ShiftDialog FXML creates this controller and runs initialize. On an
        // IOException the trace is printed and the modal is hidden, and the loader's controller is
        // returned either way.
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("ShiftDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return (BasePopController) loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Consuming every click on the root keeps clicks inside the dialog from bubbling up to
        // handlers behind it.
        getRootPane().setOnMouseClicked(new EventHandler<javafx.scene.input.MouseEvent>() {
            @Override
            public void handle(final javafx.scene.input.MouseEvent event) {
                event.consume();
            }
        });
        // The map in data feeds both the single-item labels and the member grid, while the list
        // feeds the payment grid. The list is converted to PaymentTypeVO on the callback thread,
        // and all control updates are deferred to the JavaFX thread.
        EmployeeRemoteService.findShiftDanXiangByEmpId(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {
                final Map shidtMap = (Map) data;
                final List<PaymentTypeVO> paymentTypeVOs = MapUtil.toClassList(list, PaymentTypeVO.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        setDanxiang(shidtMap);
                        setYingye(paymentTypeVOs);
                        setMember(shidtMap);
                    }
                });
            }
        });
        // Set right away, so the employee name appears before the remote figures arrive.
        login_employee_name.setText(DataCacheManage.loginEmpName);
    }

    /**
     *   单项信息设置值
     *  @param shidtMap
     */
    public void setDanxiang(Map shidtMap) {
        // Every value passes through convert, so a missing key or an unhandled type shows as 0.
        peopleNum.setText(convert(shidtMap.get("peopleNum")));  // 营业人数
        totalServiceChargeMoney.setText(convert(shidtMap.get("totalServiceChargeMoney")));   // 服务
        totalTuiCaiMoney.setText(convert(shidtMap.get("totalTuiCaiMoney")));  // 退菜金额
        totalZengCaiMoney.setText(convert(shidtMap.get("totalZengCaiMoney")));  // 赠菜金额
        totalCancelBillCount.setText(convert(shidtMap.get("totalCancelBillCount"))); // 取消单
        totalMemberDraw.setText(convert(shidtMap.get("totalDrawOfMember")));    // 会员抹零
        totalBillDraw.setText(convert(shidtMap.get("totalDrawOfBill")));//账单抹零
        moneyFreeBill.setText(convert(shidtMap.get("moneyFreeBill"))); // 免单
        countFreeBill.setText(convert(shidtMap.get("countFreeBill")));//免单数
        totalResettleBillCount.setText(convert(shidtMap.get("totalResettleBillCount")));  // 已结未打账单数
        // Change given is shown with a leading minus sign, so 12.5 displays as -12.5.
        oddChangeSum.setText("-" + convert(shidtMap.get("oddChangeSum")));  // 找零
        currentMoneySum.setText(convert(shidtMap.get("currentMoneySum")));   // 应收
        currentRealMoneySum.setText(convert(shidtMap.get("currentRealMoneySum")));  // 实收
        totalMolingModeCost.setText(convert(shidtMap.get("totalMolingModeCost")));   // 活动优惠
        totalMemberCost.setText(convert(shidtMap.get("memberPreferentialMoneySum")));  // 会员优惠
        totalSaveCost.setText(convert(shidtMap.get("totalSaveCost")));  // 会员充值金额
        totalForceMoney.setText(convert(shidtMap.get("totalForceMoney")));//强制落账金
        totalPayableCost.setText(convert(shidtMap.get("totalPayableCost"))); // 应付
        lastCurrentHandonCash.setText(convert(shidtMap.get("lastCurrentHandonCash"))); // 上次接班
        // Receivable cash and the handed-in field both start from cashMoney and the balance starts
        // at 0. This matches the rule in handleShangjiaoMoneyPressAction, where the balance is
        // receivable minus handed-in.
        currentCash.setText(convert(shidtMap.get("cashMoney")));  //应收现金
        currentHandonCash.setText(convert(shidtMap.get("cashMoney")));
        currentCashBalance.setText("0");     // 接余
        lastShiftTime.setText(convert(shidtMap.get("lastShiftTime")));  // 上次交班时间
        wushi_cash.setText(convert(shidtMap.get("wushiCash")));
        wanshi_cash.setText(convert(shidtMap.get("wanshiCash")));
        BigDecimal dayTargetCash = BigDecimalUtil.formatString(convert(shidtMap.get("dayTargetCash")));
        day_target_cash.setText(dayTargetCash.toString());
        // Day completion is the shift's currentRealMoneySum, the same value shown as the real
        // amount received.
        BigDecimal dayCompleteCash = BigDecimalUtil.formatString(convert(shidtMap.get("currentRealMoneySum")));
        day_complete_cash.setText(dayCompleteCash.toString());
        if (dayTargetCash.compareTo(BigDecimal.ZERO) > 0) {
            // The quotient is kept to 10 places with half-down rounding, then scaled to percent:
            // 750 against a target of 1000 gives 0.7500000000, then 75. With a target of zero or
            // less the rate label keeps its FXML text.
            BigDecimal dayCompleteRate = dayCompleteCash.divide(dayTargetCash, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
            day_complete_rate.setText(BigDecimalUtil.formatStr(dayCompleteRate));
        }
        BigDecimal monthTargetCash = BigDecimalUtil.formatString(convert(shidtMap.get("monthTargetCash")));
        month_target_cash.setText(monthTargetCash.toString());
        BigDecimal lastMonthCompleteCash = BigDecimalUtil.formatString(convert(shidtMap.get("monthCompleteCash")));
        BigDecimal currentRealMoneySum = BigDecimalUtil.formatString(convert(shidtMap.get("currentRealMoneySum")));
        // Month completion adds this shift's currentRealMoneySum to the stored monthCompleteCash,
        // so 20000 stored plus 1500 today shows 21500.
        BigDecimal monthCompleteCash = lastMonthCompleteCash.add(currentRealMoneySum);
        month_complete_cash.setText(monthCompleteCash.toString());
        int monthAllDayNum = getDaysOfMonth(DateProvider.DEFAULT.getDate());
        int dayNum = DateUtil.getDay(DateProvider.DEFAULT.getDate());
        // Elapsed share of the month as a float percentage: day 15 of a 30-day month gives 50, and
        // day 10 of 31 gives about 32.258. The float's imprecision is carried into the BigDecimal.
        BigDecimal yearMonthDayRate  =  new BigDecimal((float)dayNum/monthAllDayNum*100);
        year_month_day_rate.setText(BigDecimalUtil.formatStr(yearMonthDayRate));

        if (monthTargetCash.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal monthCompleteRate = monthCompleteCash.divide(monthTargetCash, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
            month_complete_rate.setText(BigDecimalUtil.formatStr(monthCompleteRate));

            // Completion rate minus elapsed share: 60 percent complete on day 15 of 30 shows 10,
            // and the result is negative whenever completion is below the elapsed share.
            BigDecimal monthCompleteRateCha = monthCompleteRate.subtract(yearMonthDayRate);
            month_complete_rate_cha.setText(BigDecimalUtil.formatStr(monthCompleteRateCha));
        }
    }

    /**
     * Recomputes the day rate from the edited target and the displayed completion amount, using
     * the same formula as setDanxiang. A target of zero or less leaves the previous rate on
     * screen.
     */
    @FXML
    protected void handleDayTargetCashPressAction() {
        BigDecimal dayTargetCash = BigDecimalUtil.formatString(day_target_cash.getText());
        BigDecimal dayCompleteCash = BigDecimalUtil.formatString(day_complete_cash.getText());
        if (dayTargetCash.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal dayCompleteRate = dayCompleteCash.divide(dayTargetCash, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
            day_complete_rate.setText(BigDecimalUtil.formatStr(dayCompleteRate));
        }
    }

    /**
     * The elapsed-month percentage is read back from its label, so the difference uses the
     * displayed, formatted value rather than the float computed in setDanxiang.
     */
    @FXML
    protected void handleMonthTargetCashPressAction() {
        BigDecimal monthTargetCash = BigDecimalUtil.formatString(month_target_cash.getText());
        BigDecimal monthCompleteCash = BigDecimalUtil.formatString(month_complete_cash.getText());
        BigDecimal yearMonthDayRate = BigDecimalUtil.formatString(year_month_day_rate.getText());
        if (monthTargetCash.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal monthCompleteRate = monthCompleteCash.divide(monthTargetCash, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
            month_complete_rate.setText(BigDecimalUtil.formatStr(monthCompleteRate));
            BigDecimal monthCompleteRateCha = monthCompleteRate.subtract(yearMonthDayRate);
            month_complete_rate_cha.setText(BigDecimalUtil.formatStr(monthCompleteRateCha));
        }
    }

    /**
     * Same as the month-target handler: the quotient is kept to 10 places before multiplying. For
     * example, 1 against a target of 3 gives 0.3333333333, then 33.3333333300.
     */
    @FXML
    protected void handleMonthCompleteCashPressAction() {
        BigDecimal monthTargetCash = BigDecimalUtil.formatString(month_target_cash.getText());
        BigDecimal monthCompleteCash = BigDecimalUtil.formatString(month_complete_cash.getText());
        BigDecimal yearMonthDayRate = BigDecimalUtil.formatString(year_month_day_rate.getText());
        if (monthTargetCash.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal monthCompleteRate = monthCompleteCash.divide(monthTargetCash, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100));
            month_complete_rate.setText(BigDecimalUtil.formatStr(monthCompleteRate));

            BigDecimal monthCompleteRateCha = monthCompleteRate.subtract(yearMonthDayRate);
            month_complete_rate_cha.setText(BigDecimalUtil.formatStr(monthCompleteRateCha));
        }
    }


    public static void main(String[] args) {
        System.out.println();
    }


    // 获取当前月的所有天数
    public static int getDaysOfMonth(Date date) {
        // Uses the default Calendar on the given date's month, so a 30-day month gives 30 and a
        // leap-year February gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     *   营业信息设置值
     *  @param paymentTypeVOs
     */
    public void setYingye(List<PaymentTypeVO> paymentTypeVOs) {
        // Only payment types with a non-null amount above zero get a row. Rows are indexed within
        // the filtered list, so no gaps remain.
        final List<PaymentTypeVO> result = new ArrayList<PaymentTypeVO>();
        for (PaymentTypeVO paymentTypeVO : paymentTypeVOs) {
            if (paymentTypeVO.getMoney() != null && paymentTypeVO.getMoney().compareTo(BigDecimal.ZERO) == 1) {
                result.add(paymentTypeVO);
            }
        }
        GridPane gridPane = new GridPane();
        // The name column is fixed at 130 pixels and right aligned, and each row is 40 pixels
        // high.
        ColumnConstraints column0 = new ColumnConstraints(130);
        column0.setHalignment(HPos.RIGHT);
        gridPane.getColumnConstraints().addAll(column0);
        for (int i = 0; i < result.size(); i++) {
            PaymentTypeVO paymentTypeVO = result.get(i);
            gridPane.getRowConstraints().add(new RowConstraints(40));
            BigDecimal taxAfterMoney = paymentTypeVO.getMoney();
            boolean isHasRate = false;
            // The rate is read against a base of 1000. A card or credit-card type whose cached
            // rate is below 1000 has its amount multiplied by (1000 - rate) / 1000, so a rate of 6
            // on 500 gives 500 * 0.994 = 497. A null rate, or one of 1000 or more, leaves the
            // amount unchanged.
            BigDecimal rate = new BigDecimal(1000);
            if (PaymentTypeEnum.CARD.getCode().equals(paymentTypeVO.getPaymentType()) || PaymentTypeEnum.CREDIT_CARD.getCode().equals(paymentTypeVO.getPaymentType())) {
                // The rate comes from the cached PaymentType looked up by the row's cptId, not
                // from the remote list.
                PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(paymentTypeVO.getCptId());
                rate = paymentType.getRate();
                if (rate != null && rate.compareTo(new BigDecimal(1000)) < 0) {
                    isHasRate = true;
                    taxAfterMoney = paymentTypeVO.getMoney().multiply(new BigDecimal(1000).subtract(rate).divide(new BigDecimal(1000)));
                }
            }
            if (StringUtils.equals(paymentTypeVO.getPaymentType(), PaymentTypeEnum.CASH.getCode())) {
                // For cash rows a red asterisk shares column 0 with the name label. Because the
                // column is right aligned, its 40-pixel right margin places it to the left of the
                // name's right edge.
                Label label = new Label("*");
                label.setStyle("-fx-text-fill:#FF0000");
                gridPane.add(label, 0, i);
                GridPane.setMargin(label, new Insets(0, 40, 0, 0));
            }
            Label label0 = new Label(paymentTypeVO.getPaymentName() + "：");
            gridPane.add(label0, 0, i);
            Label label1 = new Label();
            if (isHasRate) {
                // Rated rows show the calculation itself as amount*factor=net, with both amounts
                // passed through BigDecimalUtil.format.
                label1.setText(BigDecimalUtil.format(paymentTypeVO.getMoney()).toString() + "*" + new BigDecimal(1000).subtract(rate).divide(new BigDecimal(1000)) + "=" + BigDecimalUtil.format(taxAfterMoney).toString());
            } else {
                label1.setText(BigDecimalUtil.format(paymentTypeVO.getMoney()).toString());
            }
            gridPane.add(label1, 1, i);
        }
        // Appends a new grid on each call without clearing paneYingye, so calling this twice shows
        // two grids.
        paneYingye.getChildren().add(gridPane);
    }

    /**
     * 
     *  会员信息设置值
     *  @param shidtMap
     */
    public void setMember(Map shidtMap) {
        GridPane gridPane = new GridPane();
        // The member grid uses a 149-pixel right-aligned name column and 40-pixel rows.
        ColumnConstraints column0 = new ColumnConstraints(149);
        column0.setHalignment(HPos.RIGHT);
        gridPane.getColumnConstraints().addAll(column0);

        // Member rows come from the paymentTypeVOsMember list inside the shift map, not from the
        // callback list.
        List<PaymentTypeVO> paymentTypeVOsMember = MapUtil.toClassList((List) shidtMap.get("paymentTypeVOsMember"), PaymentTypeVO.class);

        // When branchRestId equals 600770 the rows are replaced by an empty list, and the same
        // test below forces the total to 0.
        if (DataCacheManage.branchRestId.equals(600770)) {
            paymentTypeVOsMember = new ArrayList<PaymentTypeVO>();
        }

        for (int i = 0; i < paymentTypeVOsMember.size(); i++) {
            gridPane.getRowConstraints().add(new RowConstraints(40));
            PaymentTypeVO paymentTypeVO = paymentTypeVOsMember.get(i);

            if (StringUtils.equals(paymentTypeVO.getPaymentType(), PaymentTypeEnum.CASH.getCode())) {
                Label label = new Label("*");
                label.setStyle("-fx-text-fill:#FF0000");
                gridPane.add(label, 0, i);
                GridPane.setMargin(label, new Insets(0, 40, 0, 0));
            }

            Label label0 = new Label(paymentTypeVO.getPaymentName() + "：");
            gridPane.add(label0, 0, i);
            Label label1 = new Label();
            // Unlike setYingye, zero and null amounts are kept here, and a null amount shows as 0.
            if (paymentTypeVO.getMoney() != null) {
                label1.setText(BigDecimalUtil.format(paymentTypeVO.getMoney()).toString());
            } else {
                label1.setText(BigDecimal.ZERO.toString());
            }
            gridPane.add(label1, 1, i);

        }

        // The bold total row sits at index size, one past the last payment row. It shows
        // memberMoneySum from the map rather than a sum of the rows shown.
        gridPane.getRowConstraints().add(new RowConstraints(40));
        Label label0 = new Label("合计：");
        label0.setStyle("-fx-font-weight:bold");

        gridPane.add(label0, 0, paymentTypeVOsMember.size());
        Label label1 = new Label();
        label1.setStyle("-fx-font-weight:bold");
        if (DataCacheManage.branchRestId.equals(600770)) {
            label1.setText("0");
        } else {
            label1.setText(convert(shidtMap.get("memberMoneySum")));
        }
        gridPane.add(label1, 1, paymentTypeVOsMember.size());

        // Like setYingye, this appends without clearing paneMember.
        paneMember.getChildren().add(gridPane);
    }

    /**
     * Turns a map value into display text: Double, Integer, Float and String use their plain text,
     * and BigDecimal goes through BigDecimalUtil.format. Anything else, including null or a Long,
     * yields 0.
     */
    public String convert(Object value) {
        String num = "0";
        if (value instanceof Double) {
            return (Double) value + "";
        } else if (value instanceof Integer) {
            return (Integer) value + "";
        } else if (value instanceof BigDecimal) {
            return BigDecimalUtil.format((BigDecimal) value).toString() + "";
        } else if (value instanceof Float) {
            return (Float) value + "";
        } else if (value instanceof String) {
            return (String) value + "";
        }
        return num;
    }


    /**
     * 
     *  移交现金、上交现金 化变应收现金、接余值
     */
    @FXML
    protected void handleZhouzhuanMoneyPressAction() {
        // Receivable cash becomes handed-over plus handed-in, and the balance becomes that sum
        // minus handed-in, which equals the handed-over amount. For example, 200 and 500 give 700
        // and 200.
        BigDecimal zhouzhuanMoney = BigDecimalUtil.formatString(currentHandoffCash.getText());
        BigDecimal shangjiaoMoney = BigDecimalUtil.formatString(currentHandonCash.getText());
        BigDecimal xianjinMoney = zhouzhuanMoney.add(shangjiaoMoney);
        currentCash.setText(BigDecimalUtil.format(xianjinMoney).toString());
        currentCashBalance.setText(BigDecimalUtil.format(xianjinMoney.subtract(shangjiaoMoney)).toString());

    }

    /**
     * 
     *  上交现金
     */
    @FXML
    protected void handleShangjiaoMoneyPressAction() {
        BigDecimal xianjinMoney = BigDecimalUtil.formatString(currentCash.getText());
        BigDecimal shangjiaoMoney = BigDecimalUtil.formatString(currentHandonCash.getText());
        // The balance is receivable cash minus the handed-in amount, so 700 minus 650 shows 50.
        // Handing in more than the receivable gives a negative balance.
        BigDecimal jieyuMoney = xianjinMoney.subtract(shangjiaoMoney);
        currentCashBalance.setText(BigDecimalUtil.format(jieyuMoney).toString());
    }

    /**
     *  交班单是否打印
     *  @param event
     */
    @FXML
    protected void handlePrintAction(javafx.scene.input.MouseEvent event) {
        // isPrint takes the clicked label's id as it stands. Any id other than the TRUE code
        // counts as not printing and styles the no label as selected.
        Node node = (Node) event.getSource();
        String id = node.getId();
        isPrint = id;
        if (TrueFalseEnum.TRUE.getCode().equals(id)) {
            is_print_yes.getStyleClass().clear();
            is_print_yes.getStyleClass().add("yes_btn_on");

            is_print_no.getStyleClass().clear();
            is_print_no.getStyleClass().add("yes_btn");
        } else {
            is_print_yes.getStyleClass().clear();
            is_print_yes.getStyleClass().add("yes_btn");

            is_print_no.getStyleClass().clear();
            is_print_no.getStyleClass().add("yes_btn_on");
        }
    }

    /**
     *  移交现金和上交现金 加入键盘用于输入数值
     *  @param event
     */
    @FXML
    protected void handTectClickAction(javafx.scene.input.MouseEvent event) {
        try {
            // The keyboard dialog edits the clicked TextField and calls back with it. A field
            // whose id is "1" triggers the handed-over recalculation, and any other id the
            // handed-in one. An IOException only prints its trace.
            new KeyboardDialogController().start(event, (TextField) event.getSource(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    TextField textField = (TextField) object;
                    if (textField.getId().equals("1")) {
                        handleZhouzhuanMoneyPressAction();
                    } else {
                        handleShangjiaoMoneyPressAction();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
