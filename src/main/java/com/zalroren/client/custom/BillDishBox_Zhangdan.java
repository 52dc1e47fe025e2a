/*
 * Builds the action-button bar for one bill shown in a BillDishBox, loading its layout from FXML
 * with this object as both root and controller. During loading, initialize() calls
 * initButtonStatus, which reads the saved flag, bill status and bill type from billDishBox and
 * stores an enabled flag in each button's userData. Each click handler first checks that flag and
 * returns early when it is false. Otherwise the handler hands off to shared controllers on
 * BaseController: it opens modal dialogs, switches tabs and reloads the bill, or starts payment.
 * The cancel handler also calls the remote service and then pushes the returned bill and dishes
 * back into billDishBox.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillCookNoteDialogController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.FastFoodController;
import com.zalroren.client.controller.TableController;
import com.zalroren.client.controller.TakeoutController;
import com.zalroren.client.controller.XiadanTipController;
import com.zalroren.client.controller.cantai.TableDiancaiController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class BillDishBox_Zhangdan extends VBox {

    /**
     * Appended to "custom/" to locate the FXML resource, so it must match the FXML file's name.
     */
    public static String TAG = "BillDishBox_Zhangdan";

    /**
     * Each button's userData holds a Boolean enabled flag written by initButtonStatus and read by
     * the matching handler, and its single style class gives the enabled or disabled look.
     */
    @FXML
    private HBox bill_jiezhang_btn;
    @FXML
    private HBox bill_jiacai_btn;
    @FXML
    private HBox bill_cancel_btn;
    @FXML
    private HBox bill_notes_btn;
    @FXML
    private HBox bill_xiadan_btn;

    /**
     * Supplies the bill id and type used by the handlers; handleCancelDishAction replaces it with
     * the server's copy, whereas initButtonStatus reads billDishBox.getDinerBill() instead.
     */
    private DinerBill dinerBill;

    private BillDishBox billDishBox;

    public BillDishBox_Zhangdan(DinerBill dinerBill, BillDishBox billDishBox) {
        this.dinerBill = dinerBill;
        this.billDishBox = billDishBox;
        // load() calls initialize(), which dereferences billDishBox, so both fields must be
        // assigned above before this point.
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            // A missing or unreadable FXML resource surfaces as an unchecked exception, so callers
            // of the constructor handle no checked exception.
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private void initialize() {
        initButtonStatus();
    }


    /**
     * Every branch clears the style list before adding one class, so running this again leaves
     * exactly one class and one flag per button.
     */
    public void initButtonStatus() {

        // Enabled only for a saved bill whose status is none of BING_TAI, PLACE_ORDER, SETTLE or
        // CANCEL_BILL; for example, a saved bill in PLACE_ORDER gets this button and the next one
        // disabled.
        if (billDishBox.isDinerBillSaved() && !BillStatusEnum.BING_TAI.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.PLACE_ORDER.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.SETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.CANCEL_BILL.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
            bill_xiadan_btn.getStyleClass().clear();
            bill_xiadan_btn.getStyleClass().add("bill_xiadan_btn");
            bill_xiadan_btn.setUserData(true);
        } else {
            bill_xiadan_btn.getStyleClass().clear();
            bill_xiadan_btn.getStyleClass().add("bill_xiadan_btn_disabled");
            bill_xiadan_btn.setUserData(false);
        }

        if (billDishBox.isDinerBillSaved() && !BillStatusEnum.BING_TAI.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.PLACE_ORDER.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.SETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.CANCEL_BILL.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
            bill_jiezhang_btn.getStyleClass().clear();
            bill_jiezhang_btn.getStyleClass().add("bill_jiezhang_btn");
            bill_jiezhang_btn.setUserData(true);
        } else {
            bill_jiezhang_btn.getStyleClass().clear();
            bill_jiezhang_btn.getStyleClass().add("bill_jiezhang_btn_disabled");
            bill_jiezhang_btn.setUserData(false);
        }


        // Unlike the other blocks, this one leaves PLACE_ORDER enabled, so a saved PLACE_ORDER
        // bill still gets bill_jiacai_btn active.
        if (billDishBox.isDinerBillSaved() && !BillStatusEnum.BING_TAI.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.SETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.CANCEL_BILL.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
            bill_jiacai_btn.getStyleClass().clear();
            bill_jiacai_btn.getStyleClass().add("bill_jiacai_btn");
            bill_jiacai_btn.setUserData(true);
        } else {
            bill_jiacai_btn.getStyleClass().clear();
            bill_jiacai_btn.getStyleClass().add("bill_jiacai_btn_disabled");
            bill_jiacai_btn.setUserData(false);
        }

        if (billDishBox.isDinerBillSaved() && !BillStatusEnum.BING_TAI.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.PLACE_ORDER.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.SETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.CANCEL_BILL.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
            bill_cancel_btn.getStyleClass().clear();
            bill_cancel_btn.getStyleClass().add("bill_quxiao_btn");
            bill_cancel_btn.setUserData(true);
        } else {
            bill_cancel_btn.getStyleClass().clear();
            bill_cancel_btn.getStyleClass().add("bill_quxiao_btn_disabled");
            bill_cancel_btn.setUserData(false);
        }





        // This result is always overwritten just below, so bill_notes_btn ends disabled whatever
        // the status is; the same holds for bill_cancel_btn.
        if (billDishBox.isDinerBillSaved() && !BillStatusEnum.BING_TAI.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.SETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus()) &&
                !BillStatusEnum.CANCEL_BILL.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
            bill_notes_btn.getStyleClass().clear();
            bill_notes_btn.getStyleClass().add("bill_beizhu_btn");
            bill_notes_btn.setUserData(true);
        } else {
            bill_notes_btn.getStyleClass().clear();
            bill_notes_btn.getStyleClass().add("bill_beizhu_btn_disabled");
            bill_notes_btn.setUserData(false);
        }

        //备注和取消按钮一律禁用
        bill_notes_btn.getStyleClass().clear();
        bill_notes_btn.getStyleClass().add("bill_beizhu_btn_disabled");
        bill_notes_btn.setUserData(false);

        bill_cancel_btn.getStyleClass().clear();
        bill_cancel_btn.getStyleClass().add("bill_quxiao_btn_disabled");
        bill_cancel_btn.setUserData(false);

        // Runs last, so a KUAICAN_BILL bill has bill_xiadan_btn disabled even when the status
        // check above enabled it.
        if(billDishBox.getDinerBill().getBillType().equals(BillTypeEnum.KUAICAN_BILL.getCode())){
            bill_xiadan_btn.getStyleClass().clear();
            bill_xiadan_btn.getStyleClass().add("bill_xiadan_btn_disabled");
            bill_xiadan_btn.setUserData(false);
        }

    }

    @FXML
    protected void handleXiadanAction(MouseEvent event) {

        // Only an explicit false blocks the click; a null userData counts as enabled, although
        // initButtonStatus always sets a value during load.
        if (bill_xiadan_btn.getUserData() != null && !(boolean) bill_xiadan_btn.getUserData()) {
            return;
        }

        // The dialog gets the bill id and billDishBox, and its OK listener here does nothing.
        BaseController.mainController.showModalMessage(XiadanTipController.start(dinerBill.getBillId(), billDishBox, null, new EventClickListener() {
            @Override
            public void handleOk(Object actionevent) {
            }

        }).getRootPane());

    }

    @FXML
    protected void handleJiacaiAction(MouseEvent event) {

        if (bill_jiacai_btn.getUserData() != null && !(boolean) bill_jiacai_btn.getUserData()) {
            return;
        }

        // Picks the page that reloads the bill by its type; any type other than the three listed
        // falls through to the bill controller's own order page.
        if (BillTypeEnum.NORMAL_BILL.getCode().equals(dinerBill.getBillType())) {
            // Both tab changes happen first, and toDiancai runs only in the reload callback, so
            // the order page opens after the bill has been fetched.
            BaseController.mainController.tabChange(TableController.TAG_TAB);
            BaseController.mainController.tabChange(TableDiancaiController.TAG_TAB);
            BaseController.tableDiancaiController.reloadDinerBill(dinerBill.getBillId(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    BaseController.tableDiancaiController.toDiancai();
                }
            });
        } else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBill.getBillType())) {
            BaseController.mainController.tabChange(TakeoutController.TAG_TAB);
            BaseController.takeoutController.reloadDinerBill(dinerBill.getBillId(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    BaseController.takeoutController.toDiancai();
                }
            });
        } else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
            BaseController.mainController.tabChange(FastFoodController.TAG_TAB);
            BaseController.fastFoodController.reloadDinerBill(dinerBill.getBillId(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    BaseController.fastFoodController.toDiancai();
                }
            });
        } else {
            // Puts billDishBox into DIANCAI_PAGE mode before billController switches pages.
            billDishBox.setType(BillDishBox.DIANCAI_PAGE);
            BaseController.billController.toDiancai();
        }

    }

    @FXML
    protected void handlePayAction(MouseEvent event) {

        if (bill_jiezhang_btn.getUserData() != null && !(boolean) bill_jiezhang_btn.getUserData()) {
            return;
        }

        // Payment is delegated entirely to the shared billController.
        BaseController.billController.toPay();
    }

    @FXML
    protected void handleCookNoteAction(MouseEvent event) {

        if (bill_notes_btn.getUserData() != null && !(boolean) bill_notes_btn.getUserData()) {
            return;
        }
        BaseController.mainController.showModalMessage(BillCookNoteDialogController.start(billDishBox, null).getRootPane());
    }

    @FXML
    protected void handleCancelDishAction(MouseEvent event) {
        if (bill_cancel_btn.getUserData() != null && !(boolean) bill_cancel_btn.getUserData()) {
            return;
        }
        // The remote cancelDish call is made only when the user confirms in this dialog.
        BaseController.mainController.showModalMessage(ConfirmController.start("取消修改", "确认取消刚点未下单的菜品吗？", new EventClickListener() {
            @Override
            public void handleOk(Object actionevent) {

                DinnerBillRemoteService.cancelDish(dinerBill.getBillId(), new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object o) {
                        Envelope rs = (Envelope) result;
                        Map map = (Map) o;
                        // Replacing the field makes later clicks on this bar use the bill returned
                        // by the server.
                        dinerBill = MapUtil.mapToBean(map, DinerBill.class);
                        List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);

                        // The results are applied on the JavaFX application thread, and refresh
                        // runs after both setters so it redraws from the new bill and dishes.
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                billDishBox.setDinerBill(dinerBill);
                                billDishBox.setDinerBillDishes(dinerBillDishes);
                                billDishBox.refresh();
                            }
                        });

                    }
                });

            }

        }).getRootPane());
    }
}
