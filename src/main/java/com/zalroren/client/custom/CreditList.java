/*
 * Builds one row of the credit-bill table from a DinerBill. The constructor stores the row number
 * and the bill, then loads the FXML layout with this object as both root and controller, which
 * makes JavaFX call initialize to fill the labels. The payment type found in DataCacheManage's
 * cache decides which of the three amount columns shows the bill's payment money. Clicking the row
 * reports the selection to the shared credit list controller and sets its buttons. Clicking the
 * bill number switches the main view to the bill tab and opens this bill for payment.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.CreditStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class CreditList extends GridPane {
    /**
     * Also names the layout file: the constructor loads "custom/CreditList".
     */
    public static String TAG = "CreditList";

    /**
     * Row number shown in seqLabel. It must be set before the layout loads, because initialize
     * reads it.
     */
    private int seq;
    private DinerBill dinerBill;

    @FXML
    private GridPane credit_list;
    @FXML
    private Label bill_no;
    @FXML
    private Label seqLabel;
    @FXML
    private Label member_name;
    @FXML
    private Label member_mobile;
    @FXML
    private Label credit_time;
    @FXML
    private Label employee_name;
    @FXML
    private Label credit_pay_time;
    @FXML
    private Label credit_jiudian_money;
    @FXML
    private Label credit_tuandui_money;
    @FXML
    private Label credit_canting_money;
    @FXML
    private Label credit_shengyu_money;
    @FXML
    private Label credit_status;


    /**
     * Both fields are assigned before fxmlLoader.load() because load runs initialize, which reads
     * them. An IOException from loading is rethrown unchecked, so a missing or broken layout makes
     * the constructor fail.
     */
    public CreditList (int seq, DinerBill dinerBill) {
        this.dinerBill = dinerBill;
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

        // 账单号
        bill_no.setText(dinerBill.getBillNo());

        // The cache is keyed by the bill's payment id. The entry it returns is compared against
        // the three credit payment codes below.
        PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(dinerBill.getPaymentId());
        member_name.setText(dinerBill.getMemberName());
        member_mobile.setText(dinerBill.getMemberMobile());
        credit_time.setText(DateUtil.DateToString(dinerBill.getPayTime(), DateStyle.YYYY_MM_DD_HH_MM));
        employee_name.setText(dinerBill.getCreditPayEmployeeName());
        // A settlement time is shown only when the credit status equals PAYED's code. Any other
        // status leaves the label blank.
        if(CreditStatusEnum.PAYED.getCode().equals(dinerBill.getCreditStatus())){
            credit_pay_time.setText(DateUtil.DateToString(dinerBill.getPaymentPayTime(), DateStyle.YYYY_MM_DD_HH_MM));
        }else {
            credit_pay_time.setText("");
        }

        // All three amount columns are cleared first, so at most one of them gets a value. A
        // payment type that matches none of the three codes leaves all of them blank.
        credit_jiudian_money.setText("");
        credit_tuandui_money.setText("");
        credit_canting_money.setText("");

        if(PaymentTypeEnum.HOTEL_CREDIT.getCode().equals(paymentType.getPaymentType())){
            // 酒店挂账
            credit_jiudian_money.setText(BigDecimalUtil.format(dinerBill.getPaymentMoney()).toString());
        }else if(PaymentTypeEnum.TEAM_CREDIT.getCode().equals(paymentType.getPaymentType())){
            // 团队挂账
            credit_tuandui_money.setText(BigDecimalUtil.format(dinerBill.getPaymentMoney()).toString());
        }else if(PaymentTypeEnum.RESTAURANT_CREDIT.getCode().equals(paymentType.getPaymentType())){
            // 餐厅挂账
            credit_canting_money.setText(BigDecimalUtil.format(dinerBill.getPaymentMoney()).toString());
        }


        // creditMoney holds the full payment money, not the remaining amount; getCreditMoney
        // returns this value.
        creditMoney = dinerBill.getPaymentMoney();

        // For an unpaid bill, the remaining amount is payment money minus the amount already
        // repaid, for example 500.00 - 120.00 = 380.00. A PAYED bill always shows zero, whatever
        // repaid amount is stored.
        if(!CreditStatusEnum.PAYED.getCode().equals(dinerBill.getCreditStatus())) {
            credit_shengyu_money.setText(BigDecimalUtil.format(dinerBill.getPaymentMoney().subtract(dinerBill.getPaymentCreditPayedMoney())).toString());
        }else{
            credit_shengyu_money.setText(BigDecimalUtil.format(BigDecimal.ZERO).toString());
        }
        // The status code is turned into display text by CreditStatusEnum.getDesc.
        credit_status.setText(CreditStatusEnum.getDesc(dinerBill.getCreditStatus()));
    }


    /**
     * Selection flag for the row. setChecked keeps the highlight style in step with it.
     */
    private boolean isChecked = false;
    /**
     * Highlights or clears the row by adding or removing the member_table_row_background_checked
     * style class on the credit_list root grid.
     */
    public void setChecked(boolean checked) {
        this.isChecked = checked;

        if (isChecked) {
            credit_list.getStyleClass().add("member_table_row_background_checked");
        } else {
            credit_list.getStyleClass().remove("member_table_row_background_checked");
        }
    }

    @FXML
    protected void handleRowClickAction(MouseEvent event) {
        // clearStatus is called on the controller before this row is stored as checkedCreditList
        // and highlighted.
        BaseController.creditListController.clearStatus();
        BaseController.creditListController.checkedCreditList = this;
        setChecked(true);
        // A CREDIT_BILL row passes true to setCreditBtnStatus and false to setDayinEnable. A PAYED
        // row passes the opposite values. Any other status leaves both calls out.
        if(CreditStatusEnum.CREDIT_BILL.getCode().equals(dinerBill.getCreditStatus())) {
            BaseController.creditListController.setCreditBtnStatus(true);
            BaseController.creditListController.setDayinEnable(false);
        }else if(CreditStatusEnum.PAYED.getCode().equals(dinerBill.getCreditStatus())){
            BaseController.creditListController.setCreditBtnStatus(false);
            BaseController.creditListController.setDayinEnable(true);
        }
    }

    @FXML
    protected void handleBillClickAction(MouseEvent event) {

        // Steps in order: switch to the bill tab, reload the bill dish box with this bill, refresh
        // its ordered dish list with a callback that does nothing, then call toPay.
        BaseController.mainController.tabChange(BillController.TAG_TAB);
        BaseController.billController.getBillDishBox().reLoad(dinerBill);
        BaseController.billController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
            @Override
            public void callBack(Object data) {
            }
        });
        BaseController.billController.toPay();
    }

    /**
     * Set from the bill in initialize; setCreditMoney can replace it afterwards.
     */
    private BigDecimal creditMoney;

    public BigDecimal getCreditMoney() {
        return creditMoney;
    }

    public void setCreditMoney(BigDecimal m) {
        this.creditMoney = m;
    }

    public DinerBill getDinerBill() {
        return dinerBill;
    }

    /**
     * Only the field is replaced. Labels already filled by initialize keep showing the old bill.
     */
    public void setDinerBill(DinerBill dinerBill) {
        this.dinerBill = dinerBill;
    }
}
