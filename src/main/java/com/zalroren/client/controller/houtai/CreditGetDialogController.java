/*
 * Shows a modal dialog for collecting payment on one credit bill. start stores the chosen
 * CreditList in a static field and then loads the FXML, so initialize can read it to show the owed
 * amount and build one PaymentTypeBox per allowed payment type. The boxes are kept in the static
 * paymentTypeBoxs list, and handleOk scans it to find the payment type the user entered an amount
 * for. handleOk then sends the printer id, bill id and that type id to the remote creditPay
 * service and, on success, refreshes the shared credit list controller on the FX thread.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.CreditList;
import com.zalroren.client.custom.PaymentTypeBox;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class CreditGetDialogController extends BasePopController {

    @FXML
    private AnchorPane confirm_root;
    /**
     * Static because start sets it before the FXML loader creates the controller instance;
     * initialize and handleOk both read it, so each start call replaces the bill used by the next
     * dialog.
     */
    private static CreditList creditList;
    @FXML
    private FlowPane payment_list_area;
    @FXML
    private Label money;

    /**
     * Rebuilt in initialize, so it always holds the boxes of the most recently opened dialog.
     */
    public static List<PaymentTypeBox> paymentTypeBoxs = new ArrayList<>();

    @FXML
    protected void handleOk(ActionEvent event) {
        hideModalMessage();
        String cptId = "";
        // Only one payment type id is sent. If several boxes hold a positive amount, the last one
        // in list order wins: a cash box with 10 followed by a card box with 5 yields the card
        // box's id. Null, zero and negative amounts are ignored.
        if (paymentTypeBoxs != null) {
            for (PaymentTypeBox paymentTypeBox : paymentTypeBoxs) {
                if (paymentTypeBox.getMoney() != null && paymentTypeBox.getMoney().compareTo(BigDecimal.ZERO) > 0) {
                    cptId = paymentTypeBox.getPaymentType().getCptId();
                }
            }
        }
        if (StringUtils.isEmpty(cptId)) {
            ToastController.start("请选择一种支付方式");
            return;
        }

        // The printer id comes from the cached cashier desk setting. Only onSuccess is overridden
        // in the callback, so the list is refreshed only after a successful reply.
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
        // 调用接口 -> 挂账收款
        DinnerBillRemoteService.creditPay(printerId, creditList.getDinerBill().getBillId(), cptId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> nettyResult, Object data) {
                // The reply arrives through the network callback, so the list refresh is posted to
                // the JavaFX thread with runLater.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // refresh reloads page 1, which also drops the list's selection and
                        // disables its action buttons until a row is chosen again.
                        BaseController.creditListController.refresh();
                    }
                });
            }
        });
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }

    public static BasePopController start(CreditList _creditList) {
        // initialize reads creditList, so it has to be assigned before the FXML is loaded.
        creditList = _creditList;
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(ResourceUtil.getResourceFxmlByName("CreditGetDialog"));
        try {
            fxmlLoader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return fxmlLoader.getController();
    }

    @FXML
    @Override
    public void initialize() {

        // Consumes clicks on the dialog's root so they stop here and are not delivered to parent
        // nodes behind the dialog.
        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // 拦截onMouseClicked事件
                t.consume();
            }
        });

        // Reset for each dialog so handleOk never scans boxes left over from a previously opened
        // dialog.
        paymentTypeBoxs = new ArrayList<>();
        money.setText(BigDecimalUtil.format(creditList.getCreditMoney()).toString());
        // Only payment types outside the excluded set get a box. The hotel, team and restaurant
        // credit types are among those excluded, so a credit bill cannot be settled with another
        // credit type here.
        for (PaymentType paymentType : DataCacheManage.paymentTypeListCache) {

            // 1.排除券折扣
            // 2.排除挂账
            // 3.排除信用卡
            // 4.排除充值
            // 5.排除网络支付
            // 6.排除电子券
            // 7.排除积分
            // 8.排除电子券

            if (!paymentType.getPaymentType().equals(PaymentTypeEnum.COUPON.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.HOTEL_CREDIT.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.TEAM_CREDIT.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.RESTAURANT_CREDIT.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.CREDIT_CARD.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.PREPAY.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.WEB_PAY.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.E_COUPON.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.INTEGRAL.getCode())
                    && !paymentType.getPaymentType().equals(PaymentTypeEnum.E_COUPON.getCode())
            ) {
                // Each box is both shown in the flow pane and recorded in paymentTypeBoxs, and the
                // recording is what lets handleOk see the amount entered in it.
                PaymentTypeBox paymentTypeBox = new PaymentTypeBox(creditList, paymentType);
                payment_list_area.getChildren().add(paymentTypeBox);
                paymentTypeBoxs.add(paymentTypeBox);
            }
        }
    }
}
