/*
 * Shows one bill as a row in a bill list, loading its FXML layout with this object as root and
 * controller. During loading, initialize() fills the labels from the DinerBill and sets the row's
 * stripe colour from its position. The first click on the row selects it: billBox resets its state
 * and sets its buttons for this bill, the row is marked checked, and the full bill is fetched so
 * that billDishBox can show it in BILL_PAGE mode. A second click on an already checked row goes
 * straight to payment.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class BillList extends GridPane {

    public static String TAG = "BillList";

    private BillBox billBox;


    private DinerBill dinerBill;

    @FXML
    private GridPane bill_box;
    @FXML
    private Label bill_no;
    @FXML
    private Label tab_no;
    @FXML
    private Label kaitai_employee;
    @FXML
    private Label cashier_employee;
    @FXML
    private Label pay_time;
    @FXML
    private Label bill_payable_money;
    @FXML
    private Label real_pay_money;
    @FXML
    private Label bill_status;


    private BillDishBox billDishBox;

    /**
     * The row's position in the list; only its parity is used, to alternate the row background.
     */
    private int seq;


    public BillList(int seq,DinerBill dinerBill,BillDishBox billDishBox, BillBox billBox) {
        this.billDishBox = billDishBox;
        this.dinerBill = dinerBill;
        this.billBox = billBox;
        this.seq=seq;

        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private void initialize() {
        bill_no.setText(dinerBill.getBillNo());

        // How tab_no is filled depends on the bill type; for any other type the label keeps its
        // FXML text.
        if (BillTypeEnum.NORMAL_BILL.getCode().equals(dinerBill.getBillType())) {
            tab_no.setText(dinerBill.getTabName());
        } else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
            // Uses the card number first, then the call number, then a fixed label, each followed
            // by the eat-place description in parentheses, for example a card number of 12 gives
            // "12(" plus the description plus ")".
            if(!StringUtils.isEmpty(dinerBill.getCardNo())) {
                tab_no.setText(dinerBill.getCardNo()+"("+EatPlaceTypeEnum.getDesc(dinerBill.getEatPlaceType())+")");
            } else if( !StringUtils.isEmpty(dinerBill.getCallNo())){
                tab_no.setText(dinerBill.getCallNo()+"("+EatPlaceTypeEnum.getDesc(dinerBill.getEatPlaceType())+")");
            } else {
                tab_no.setText("快餐("+EatPlaceTypeEnum.getDesc(dinerBill.getEatPlaceType())+")");
            }
        } else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBill.getBillType())) {

            // Orders from ELEME_WM or MEITUAN_WM show their tabNo; other takeout orders show a
            // delivery or pickup label instead.
            if(StringUtils.equals(dinerBill.getBillFrom(),BillFromEnum.ELEME_WM.getCode()) ||
                StringUtils.equals(dinerBill.getBillFrom(),BillFromEnum.MEITUAN_WM.getCode())){
                 tab_no.setText(dinerBill.getTabNo());
            } else{
                // Any isSelfPick value other than the TRUE code, null included, is shown as
                // delivery.
                if(!StringUtils.equals(dinerBill.getIsSelfPick(), TrueFalseEnum.TRUE.getCode())) {
                    tab_no.setText("派送");
                } else{
                    tab_no.setText("自提");
                }
            }
        }


        kaitai_employee.setText(dinerBill.getBillEmployeeName());

        cashier_employee.setText(dinerBill.getCashierName());

        pay_time.setText(DateUtil.DateToString(dinerBill.getPayTime(), DateStyle.MM_DD_HH_MM_CN));

        bill_payable_money.setText(BigDecimalUtil.format(dinerBill.getPayableCost()).toString());

        real_pay_money.setText(BigDecimalUtil.format(dinerBill.getRealCost()).toString());

        String status = BillStatusEnum.getDesc(dinerBill.getBillStatus());

        // Adds a marker to the status text when isGuaDan equals the TRUE code.
        if(StringUtils.equals(dinerBill.getIsGuaDan(),TrueFalseEnum.TRUE.getCode())) {
            status = status + "(挂)";
        }

        bill_status.setText(status);

        bill_box.getStyleClass().clear();
        // Even seq values get background_1 and odd ones background_2, for example 0 and 2 give
        // background_1 and 3 gives background_2; the clear above leaves the stripe as the only
        // class.
        if(seq%2==0){
            bill_box.getStyleClass().add("bill_table_row_background_1");
        } else{
            bill_box.getStyleClass().add("bill_table_row_background_2");
        }
    }



    private boolean isChecked=false;

    /**
     * The checked class is added on top of the stripe class, and unchecking removes only it, so
     * the row falls back to its stripe colour.
     */
    public void setChecked(boolean checked) {
        this.isChecked=checked;
        if(isChecked){
            bill_box.getStyleClass().add("bill_table_row_background_checked");
        } else{
            bill_box.getStyleClass().remove("bill_table_row_background_checked");
        }
    }

    @FXML
    protected void handleBillClickAction(MouseEvent event) {
            // Only a row that is already checked goes to payment; the first click selects the row
            // instead.
            if(isChecked){
                BaseController.billController.toPay();
            } else {
                // billBox is reset and its takeout, checkout and print controls are set for this
                // bill before the row is marked checked.
                billBox.billClearStatus();
                billBox.setWaimaiButton(dinerBill.getBillType(), dinerBill.getBillStatus(), dinerBill.getIsSelfPick());
                billBox.setJiezhangButton(dinerBill.getBillStatus());
                billBox.setDayinEnable(true);
                setChecked(true);
                reloadDinerBill(dinerBill.getBillId());
            }
    }


    /**
     * Fetches the full bill and its dishes by id and shows them in billDishBox; this row's own
     * dinerBill field is not updated.
     */
    public void reloadDinerBill(String billId) {
        DinnerBillRemoteService.findDinerBillByBillId(billId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object o) {
                Map map = (Map) o;
                // This local variable shadows the field, so only billDishBox receives the fetched
                // bill.
                DinerBill dinerBill = MapUtil.mapToBean(map, DinerBill.class);
                List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // The reload runs on the JavaFX application thread and keeps billDishBox's
                        // current parent controller.
                        billDishBox.reLoad(billDishBox.getParentController(),BillDishBox.BILL_PAGE, dinerBill, dinerBillDishes);
                    }
                });

            }
        });
    }

}
