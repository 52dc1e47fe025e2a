/*
 * Modal dialog for editing a bill's notes. start stores the bill and a callback in static fields,
 * loads the FXML and returns the controller, and initialize fills the text area from the bill.
 * handleOk saves the text remotely and passes the server's returned notes to the callback on the
 * JavaFX thread.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;

public class BillNotesDialogController extends BasePopController {

    /**
     * Static, so only one bill and one callback are held at a time; each start call replaces the
     * previous ones.
     */
    private static CallBackListener callBackListener;

    @FXML
    private AnchorPane confirm_root;

    private static DinerBill dinerBill;

    @FXML
    private TextArea bill_notes;

    @FXML
    protected void handleOk(ActionEvent event) {
        // The dialog is hidden before the save, and the callback runs only from onSuccess.
        hideModalMessage();
        String notes = bill_notes.getText();
        final CallBackListener listener = callBackListener;
        DinnerBillRemoteService.saveNotes(dinerBill.getBillId(), notes, new
                ServiceSendMessageCallBack() {

                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        // The notes returned by the server, not the typed text, are passed to the
                        // callback.
                        String notes  = (String)data;
                        Platform.runLater(new Runnable() {
                            public void run() {
                                listener.callBack(notes);
                            }
                        });
                    }
                });

    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }

    /* 传入当前账单及保存备注后的回调 */
    public static BasePopController start(DinerBill bill,CallBackListener callBack) {
        callBackListener = callBack;
        dinerBill = bill;
        // The static fields are set before load so that initialize can read dinerBill.
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("BillNotesDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        // If loading failed, the controller is null and null is returned to the caller.
        if (loader.getController() != null) {
            BillNotesDialogController controller = loader.getController();
            controller.initialize();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Consuming clicks on the root keeps them from reaching handlers on parent nodes behind
        // the dialog.
        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });

        //初始默认聚焦该元素
        Platform.runLater(new Runnable() {
            public void run() {
                bill_notes.requestFocus();
            }
        });

        // Null or empty notes leave the text area as the FXML defines it.
        if (StringUtils.isEmpty(dinerBill.getBillNotes()))return;
        bill_notes.setText(dinerBill.getBillNotes());
    }
}
