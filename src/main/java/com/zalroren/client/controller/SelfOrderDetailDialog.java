/*
 * Shows the detail popup for one online (self-service) order and lets staff accept, save or reject
 * it. start keeps the order in a static field before loading the FXML because initialize reads it
 * during load, so only one order's detail can be open at a time. initialize fills the header
 * labels and people-count box, fetches the full order from the server through loadCell, and
 * chooses from the status whether the action buttons stay. The accept handler is attached only
 * after loadCell has shown the dishes and removes itself when clicked with a people count chosen.
 * Server replies arrive on callback threads, and every UI change is posted through
 * Platform.runLater.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.RejectDialog;
import com.zalroren.client.custom.SelfOrderDishCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class SelfOrderDetailDialog extends BasePopController {
    /**
     * Also the FXML resource name that start loads.
     */
    public static String TAG = "SelfOrderDetailDialog";

    /**
     * Static and overwritten by each start call, so every open instance sees the most recent
     * order.
     */
    private static OnlineBillPO onlineBillPO;

    /**
     * If loading fails, the stack trace is printed and the app-level modal is hidden before the
     * loader's controller is returned.
     */
    public static BasePopController start(OnlineBillPO _onlineBillPO) {
        onlineBillPO = _onlineBillPO;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        return loader.getController();

    }

    @FXML
    private VBox dishContent;
    @FXML
    private Label tab_no_label;
    @FXML
    private Label xiadan_time_label;
    @FXML
    private Label online_bill_no_label;
    @FXML
    private Label labelStatus;
    @FXML
    private Label labelReason;

    /**
     * Asks the server for the full order by obId. On success the reply map becomes an
     * OnlineBillPO, and on the FX thread the rows are cleared and the people box selects index peopleNum − 1 (3
     * people → index 2, "3人"). The dishes are then added as cells numbered from 1, and finally the
     * accept handler is attached, so accepting becomes possible only once the dishes are on
     * screen.
     */
    private void loadCell() {

        DinnerBillRemoteService.findOnlineBillByObId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                OnlineBillPO onlineBillPOInner = MapUtil.mapToBean((LinkedHashMap) data,
                        OnlineBillPO.class);
                Platform.runLater(() -> {
                    dishContent.getChildren().clear();
                    if (onlineBillPOInner.getPeopleNum() != null && onlineBillPOInner.getPeopleNum() > 0) {
                        peopleCountComboBox.getSelectionModel().select(onlineBillPOInner.getPeopleNum() - 1);
                    }
                    List onlineBillDishePOs = onlineBillPOInner.getOnlineBillDishes();
                    if (onlineBillDishePOs != null && !onlineBillDishePOs.isEmpty()) {
                        int index = 1;
                        for (Object map : onlineBillDishePOs) {
                            OnlineBillDishePO onlineBillDishePO = MapUtil.mapToBean(map, OnlineBillDishePO.class);
                            SelfOrderDishCell selfOrderDishCell = new SelfOrderDishCell(onlineBillDishePO, index);
                            dishContent.getChildren().add(selfOrderDishCell);
                            index += 1;
                        }
                    }

                    buttonAcceptBill.addEventHandler(MouseEvent.MOUSE_CLICKED, eventHandler);

                });

            }
        });

    }

    @FXML
    @Override
    public void initialize() {

        // Consuming every click on the root keeps clicks inside the dialog from reaching handlers
        // above it.
        getRootPane().setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event t) {
                // discard click events
                t.consume();
            }
        });

        // WX_ZI_TI orders are identified by their call number instead of a table number.
        if (OnlineBillTypeEnum.WX_ZI_TI.getCode().equals(onlineBillPO.getOnlineBillType())) {
            tab_no_label.setText(onlineBillPO.getCallNo());
        } else {
            tab_no_label.setText(onlineBillPO.getTableNo());
        }
        xiadan_time_label.setText(onlineBillPO.getOrderTime());
        online_bill_no_label.setText(onlineBillPO.getOnlineBillNo());
        labelStatus.setText(onlineBillPO.getOnlineBillStatusDesc());
        // A refund reason is shown in parentheses, e.g. "(sold out)"; otherwise the label is
        // emptied.
        if (!StringUtils.isEmpty(onlineBillPO.getOrderRefundReason())) {
            labelReason.setText(new StringBuilder("(").append(onlineBillPO.getOrderRefundReason()).append(")").toString());
        } else {
            labelReason.setText("");
        }

        // The people selection inside loadCell is queued with Platform.runLater, so when
        // initialize runs on the FX thread it happens after the combo items below have been set.
        loadCell();

        //人数
        List<ComboBoxPO> rukuStates = new ArrayList<>();
        // Item values "1" to "20" map to list indexes 0 to 19, which is why the selection uses
        // peopleNum − 1.
        rukuStates.add(new ComboBoxPO("1", "1人"));
        rukuStates.add(new ComboBoxPO("2", "2人"));
        rukuStates.add(new ComboBoxPO("3", "3人"));
        rukuStates.add(new ComboBoxPO("4", "4人"));
        rukuStates.add(new ComboBoxPO("5", "5人"));
        rukuStates.add(new ComboBoxPO("6", "6人"));
        rukuStates.add(new ComboBoxPO("7", "7人"));
        rukuStates.add(new ComboBoxPO("8", "8人"));
        rukuStates.add(new ComboBoxPO("9", "9人"));
        rukuStates.add(new ComboBoxPO("10", "10人"));
        rukuStates.add(new ComboBoxPO("11", "11人"));
        rukuStates.add(new ComboBoxPO("12", "12人"));
        rukuStates.add(new ComboBoxPO("13", "13人"));
        rukuStates.add(new ComboBoxPO("14", "14人"));
        rukuStates.add(new ComboBoxPO("15", "15人"));
        rukuStates.add(new ComboBoxPO("16", "16人"));
        rukuStates.add(new ComboBoxPO("17", "17人"));
        rukuStates.add(new ComboBoxPO("18", "18人"));
        rukuStates.add(new ComboBoxPO("19", "19人"));
        rukuStates.add(new ComboBoxPO("20", "20人"));
        peopleCountComboBox.setItems(FXCollections.observableArrayList(rukuStates));


        // A missing or zero count is written back to the order as 1 so the selection index is 0
        // rather than −1.
        if (onlineBillPO.getPeopleNum() == null || onlineBillPO.getPeopleNum() == 0) {
            onlineBillPO.setPeopleNum(1);
        }
        peopleCountComboBox.getSelectionModel().select(onlineBillPO.getPeopleNum() - 1);

        // WAITING, PAID, OPENTABLE and CLIENT_ACCEPT keep the buttons. REFUSED and CANCEL only
        // hide them. FINISH and RECEIVING also hide them and call saveOnlineBill with no dish
        // list, then reload the self-order list and close this dialog. Any other status keeps the
        // buttons.
        if (OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillPO.getOnlineBillStatus())
                || OnlineBillStatusEnum.PAID.getCode().equals(onlineBillPO.getOnlineBillStatus())
                || OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())
                || OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillPO.getOnlineBillStatus())) {

        } else if (OnlineBillStatusEnum.REFUSED.getCode().equals(onlineBillPO.getOnlineBillStatus())
                || OnlineBillStatusEnum.CANCEL.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
            flowBtns.setVisible(false);
        } else if (OnlineBillStatusEnum.FINISH.getCode().equals(onlineBillPO.getOnlineBillStatus())
                || OnlineBillStatusEnum.RECEIVING.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
            flowBtns.setVisible(false);
            DinnerBillRemoteService.saveOnlineBill(onlineBillPO.getObId(), null, new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            BaseController.selfOrderController.loadData();
                            hideModalMessage();
                        }
                    });

                }

                @Override
                public void onError(Object ctx, Object result) {
                    // The error envelope is parsed into ServiceResultDone, but the result is not
                    // used further; a parse failure is only logged.
                    Envelope envelope = (Envelope) result;
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        ServiceResultDone done = objectMapper.readValue(envelope.getContent(),
                                ServiceResultDone.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error(new StringBuilder("Exception:").append(e.getMessage()).toString());
                    }

                }
            });
        }
    }


    @FXML
    private ComboBox<ComboBoxPO> peopleCountComboBox;
    @FXML
    private HBox buttonHulv;
    @FXML
    private HBox buttonAcceptBill;
    @FXML
    private HBox buttonPrintBill;


    /**
     * Unless no people count is selected, removes itself first, so a second click cannot send a second receive while the first is
     * pending. Only cells whose isChanged equals the TRUE code are sent, along with the selected
     * people value parsed from its string (e.g. "4" → 4). Every child of dishContent is cast to
     * SelfOrderDishCell, which holds because only loadCell adds to it.
     */
    final EventHandler<Event> eventHandler = new EventHandler<Event>() {
        @Override
        public void handle(Event event) {
            if (peopleCountComboBox.getSelectionModel().getSelectedItem() == null) {
                return;
            }
            buttonAcceptBill.removeEventHandler(MouseEvent.MOUSE_CLICKED, eventHandler);
            List<OnlineBillDishePO> onlineBillDishePOs = new ArrayList<>();
            for (int i = 0; i < dishContent.getChildren().size(); i++) {
                Node n = dishContent.getChildren().get(i);
                SelfOrderDishCell e = (SelfOrderDishCell) n;
                if (TrueFalseEnum.TRUE.getCode().equals(e.getOnlineBillDishePO().getIsChanged())) {
                    onlineBillDishePOs.add(e.getOnlineBillDishePO());
                }
            }
            Integer peopleNum = Integer.valueOf(peopleCountComboBox.getSelectionModel().getSelectedItem().getValue());
            DinnerBillRemoteService.receive(onlineBillPO.getObId(), peopleNum, onlineBillDishePOs,
                    new ServiceSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    BaseController.selfOrderController.loadData();
                                    hideModalMessage();
                                }
                            });

                        }

                        @Override
                        public void onError(Object ctx, Object result) {
                            // Resets DataCacheManage.orderClickNum to 0 before handling the
                            // server's error reply.
                            DataCacheManage.orderClickNum = 0;
                            Envelope envelope = (Envelope) result;
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                ServiceResultDone datas = objectMapper.readValue(envelope.getContent(),
                                        ServiceResultDone.class);
                                logger.error(new StringBuilder("onError statusCode:").append(datas.getStatusCode()).append(" message:").append(datas.getMessage()).toString());
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastController.error(datas.getMessage());
                                        // For CHECK_ERROR, the reply data is a DinerBill map. The
                                        // app switches to the bill tab, reloads the bill dish box
                                        // with that bill, and once its dish list has refreshed,
                                        // opens payment through toPay.
                                        if (StatusCodeEnum.CHECK_ERROR.getCode().equals(datas.getStatusCode())) {
                                            if (datas.getData() != null) {
                                                Map map = (Map) datas.getData();
                                                DinerBill dinerBill = MapUtil.mapToBean(map, DinerBill.class);
                                                logger.info(new StringBuilder("dinerBill:").append(dinerBill.getBillId()).toString());
                                                BaseController.mainController.tabChange(BillController.TAG_TAB);
                                                BaseController.billController.getBillDishBox().reLoad(dinerBill);
                                                BaseController.billController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
                                                    @Override
                                                    public void callBack(Object object) {
                                                        BaseController.billController.toPay();
                                                    }
                                                });
                                            }

                                        }
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                logger.error("IOException {}", e.getMessage());
                            } finally {
                                // Queued in finally, so the table status refresh and closing the
                                // modal happen whether or not the error body could be parsed.
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseController.tableController.refreshTableBillRelationStatus();
                                        Main.hideModalMessage();
                                    }
                                });

                            }

                        }
                    });
        }
    };


    /**
     * Despite its name, this saves the order: it sends only the changed dish lines to
     * saveOnlineBill. It detaches the accept handler first, and the loadCell on success reattaches
     * it, so accept is unavailable until the saved order has been reloaded.
     */
    @FXML
    protected void printBill() {

        buttonAcceptBill.removeEventHandler(MouseEvent.MOUSE_CLICKED, eventHandler);
        List<OnlineBillDishePO> onlineBillDishePOs = new ArrayList<>();
        for (int i = 0; i < dishContent.getChildren().size(); i++) {
            Node n = dishContent.getChildren().get(i);
            SelfOrderDishCell e = (SelfOrderDishCell) n;
            if (TrueFalseEnum.TRUE.getCode().equals(e.getOnlineBillDishePO().getIsChanged())) {
                onlineBillDishePOs.add(e.getOnlineBillDishePO());
            }
        }
        DinnerBillRemoteService.saveOnlineBill(onlineBillPO.getObId(), onlineBillDishePOs,
                new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        Platform.runLater(() -> {
                            loadCell();
                            ToastController.success("保存订单成功！");
                        });
                    }
                });

    }

    @FXML
    private FlowPane flowBtns;

    /**
     * Opens RejectDialog as the modal. Its callback receives the chosen reason id as a String and
     * sends it with this order's obId to reject. On success it shows a toast and refreshes the
     * self-order list and the table view.
     */
    @FXML
    protected void reject() {
        Pane pane = RejectDialog.start(new CallBackListener() {
            @Override
            public void callBack(Object object) {

                String reaId = (String) object;
                DinnerBillRemoteService.reject(onlineBillPO.getObId(), reaId, new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                ToastController.success("拒单成功!");
                                BaseController.selfOrderController.loadData();
                                BaseController.tableController.refresh();
                            }
                        });
                    }
                });


            }
        }).getRootPane();

        Main.showModalMessage(pane);
    }

    /**
     * Closes this dialog through the inherited hideModalMessage without contacting the server.
     */
    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }

}
