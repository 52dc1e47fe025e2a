/*
 * Shows a modal list of bill-cancel reasons from the cached special-reason table and cancels a
 * bill through the remote service. start keeps the bill id and listener in static fields, loads
 * the FXML and calls initialize, which builds one selectable label per reason. handleOk sends the
 * chosen reason id with the bill id to DinnerBillRemoteService.chedan and, on success, hides the
 * dialog and passes the returned bill to the listener.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class ChedanDialogController extends BasePopController {
    /**
     * Static, so a later start call replaces both the bill id and the listener for every instance.
     */
    private static String billId = null;
    private static EventClickListener eventClickListener;
    @FXML
    private AnchorPane confirm_root;
    @FXML
    private FlowPane content_area;

    public static BasePopController start(String _billId, EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;
        billId = _billId;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("ChedanDialog"));

        // If loading fails the stack trace is printed and the modal is hidden; the returned
        // controller may then be null.
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        if (loader.getController() != null) {
            ChedanDialogController controller = loader.getController();
            controller.initialize();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });

        content_area.getChildren().clear();

        // Reasons come from the cache keyed by the cancel-bill reason type; a null list for that
        // key makes the loop throw NullPointerException.
        List<SpeOpReason> speOpReasons = DataCacheManage.speOpReasonListOfReaTypeCache.get(SpecialReasonTypeEnum.CANCEL_BILL_REASON.getCode());

        for (SpeOpReason speOpReason : speOpReasons) {
            Label l = new Label(speOpReason.getName());
            // The label id holds the reason id that handleOk sends to the server.
            l.setId(speOpReason.getReaId());
            l.getStyleClass().add("pop_btn");
            l.setUserData(false);
            l.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent t) {
                    t.consume();

                    // Resets every label before marking this one, so at most one reason is
                    // selected.
                    for (Node e : content_area.getChildren()) {
                        e.getStyleClass().clear();
                        e.setUserData(false);
                        e.getStyleClass().add("pop_btn");
                    }

                    l.setUserData(true);
                    l.getStyleClass().clear();
                    l.getStyleClass().add("pop_btn_on");
                }
            });

            content_area.getChildren().add(l);
        }
    }

    @FXML
    protected void handleOk(ActionEvent event) {
        // Selected ids are concatenated; with single selection this is the one chosen reason id.
        String reaId = "";
        for (Node e : content_area.getChildren()) {
            if ((Boolean) e.getUserData()) {
                reaId += e.getId();
            }
        }

        if (!StringUtils.isEmpty(reaId)) {
            // The dialog stays open until the server answers with success; only then is it hidden
            // and the returned bill handed to the listener.
            DinnerBillRemoteService.chedan(billId, reaId, new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> pageList, Object data) {
                    Map dataMap = (Map) data;
                    // The response map is turned into a DinerBill for the listener.
                    DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);

                    hideModalMessage();
                    eventClickListener.handleOk(dinerBill);
                }
            });
        } else {
            // With no reason picked, a toast prompt is shown and nothing is sent.
            ToastController.start("请选择撤单原因");
        }
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }
}
