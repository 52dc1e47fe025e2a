/*
 * Builds one row of the daily income report and fills its payment-method columns asynchronously.
 * initialize takes the row number, day, people count and payable cost straight from the map. It
 * then asks DinnerBillRemoteService for that day's totals per payment type. When the reply
 * arrives, the sums are built and written to the labels inside Platform.runLater, so the JavaFX
 * controls are changed only on the application thread. Until then, the payment labels keep
 * whatever text the layout gives them.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.GeneralBusiness;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class DayIncomeReportList extends GridPane {
    /**
     * Also names the layout file: the constructor loads "custom/DayIncomeReportList".
     */
    public static String TAG = "DayIncomeReportList";

    private int seq;
    /**
     * Untyped map. Keys read: "day" as a String, "popoleNum" as any object, and "payableCost" as a
     * Double.
     */
    private Map datas;

    @FXML
    private GridPane list;
    @FXML
    private Label seqLabel;
    @FXML
    private Label day;
    @FXML
    private Label people_num;
    @FXML
    private Label payment_cash;
    @FXML
    private Label payment_wx;
    @FXML
    private Label payment_ali;
    @FXML
    private Label payment_band_card;
    @FXML
    private Label payment_member;
    @FXML
    private Label payment_credit;
    @FXML
    private Label payment_youhui;
    @FXML
    private Label payment_other;
    @FXML
    private Label total_cost;


    /**
     * Fields are assigned before load because load runs initialize, which reads them. A loading
     * IOException is rethrown unchecked.
     */
    public DayIncomeReportList(int seq, Map datas) {
        this.datas = datas;
        this.seq = seq;

        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @FXML
    private void initialize() {
        seqLabel.setText(seq+"");

        day.setText((String) datas.get("day"));
        // A missing people count shows blank text.
        people_num.setText(datas.get("popoleNum") == null ? "" : datas.get("popoleNum")+"");
        // payableCost must be stored as a Double, because it is cast before being turned into
        // text.
        total_cost.setText((Double) datas.get("payableCost")+"");
        // The same day string from the map is the query key. Only the success callback is
        // implemented, so the labels are filled only when the call succeeds.
        DinnerBillRemoteService.getStatPaymentByDay((String) datas.get("day"), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object from, Object cmd, List<?> ret, Object sendData) {
                // Each element is expected to be a map holding a String "payment_type" and a
                // Double "totalmoney".
                List<Map<String, Object>> list = (List<Map<String, Object>>)ret;
                System.out.println(ret);
                // The network callback may run off the JavaFX thread, so all label updates are
                // posted to it.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Eight running totals start at zero and are summed as BigDecimal. These
                        // locals share names with the label fields, which is why
                        // DayIncomeReportList.this is used below.
                        BigDecimal payment_cash = BigDecimal.ZERO;
                        BigDecimal payment_wx = BigDecimal.ZERO;
                        BigDecimal payment_ali = BigDecimal.ZERO;
                        BigDecimal payment_band_card = BigDecimal.ZERO;
                        BigDecimal payment_member = BigDecimal.ZERO;
                        BigDecimal payment_credit = BigDecimal.ZERO;
                        BigDecimal payment_youhui = BigDecimal.ZERO;
                        BigDecimal payment_other = BigDecimal.ZERO;
                        // 数据统计
                        for (Map<String, Object> map : list) {
                            String payment_type = (String) map.get("payment_type");
                            Double totalmoney = (Double) map.get("totalmoney");

                            if (payment_type.equals(PaymentTypeEnum.CASH.getCode())) {
                                // BigDecimal.valueOf(double) goes through Double.toString, so 20.5
                                // adds exactly 20.5 and not its full binary expansion.
                                payment_cash = payment_cash.add(BigDecimal.valueOf(totalmoney));
                            }else if (payment_type.equals(PaymentTypeEnum.WECHAT_SWIPE.getCode())
                                    || payment_type.equals(PaymentTypeEnum.WX_PUBLIC_NUMBER.getCode())
                                    || payment_type.equals(PaymentTypeEnum.WX_QR_CODE.getCode())) {
                                payment_wx = payment_wx.add(BigDecimal.valueOf(totalmoney));
                            }else if (payment_type.equals(PaymentTypeEnum.ALIPAY.getCode())) {
                                payment_ali = payment_ali.add(BigDecimal.valueOf(totalmoney));
                            }else if (payment_type.equals(PaymentTypeEnum.CARD.getCode())
                                    || payment_type.equals(PaymentTypeEnum.CREDIT_CARD.getCode())) {
                                payment_band_card = payment_band_card.add(BigDecimal.valueOf(totalmoney));
                            }else if (payment_type.equals(PaymentTypeEnum.MEMBER_CARD.getCode())
                                    || payment_type.equals(PaymentTypeEnum.WEB_PAY.getCode())) {
                                payment_member = payment_member.add(BigDecimal.valueOf(totalmoney));
                            } else if (GeneralBusiness.isCredit(payment_type)) {
                                payment_credit = payment_credit.add(BigDecimal.valueOf(totalmoney));
                            } else if (payment_type.equals(PaymentTypeEnum.COUPON.getCode())
                                    || payment_type.equals(PaymentTypeEnum.E_COUPON.getCode())) {
                                payment_youhui = payment_youhui.add(BigDecimal.valueOf(totalmoney));
                            } else {
                                payment_other = payment_other.add(BigDecimal.valueOf(totalmoney));
                            }
                        }

                        // DayIncomeReportList.this reaches the label fields hidden by the local
                        // sums. Each sum is passed through BigDecimalUtil.format before display.
                        DayIncomeReportList.this.payment_cash.setText(BigDecimalUtil.format(payment_cash).toString());
                        DayIncomeReportList.this.payment_wx.setText(BigDecimalUtil.format(payment_wx).toString());
                        DayIncomeReportList.this.payment_ali.setText(BigDecimalUtil.format(payment_ali).toString());
                        DayIncomeReportList.this.payment_band_card.setText(BigDecimalUtil.format(payment_band_card).toString());
                        DayIncomeReportList.this.payment_member.setText(BigDecimalUtil.format(payment_member).toString());
                        DayIncomeReportList.this.payment_credit.setText(BigDecimalUtil.format(payment_credit).toString());
                        DayIncomeReportList.this.payment_youhui.setText(BigDecimalUtil.format(payment_youhui).toString());
                        DayIncomeReportList.this.payment_other.setText(BigDecimalUtil.format(payment_other).toString());
                    }

                });
            }
        });
    }




    @FXML
    protected void handleRowClickAction(MouseEvent event) {
    }
}
