/*
 * Shows a pop-up that lists the cached special-operation reasons of type ZENGCAI_REASON as
 * clickable labels and passes the chosen reaId to a listener. start() stores the listener in a
 * static field, loads the FXML and calls initialize(), which fills content_area. Each label's user
 * data holds a Boolean selected flag; the click handler keeps at most one flag true, and
 * handleOk() reads the flags. Because the listener is static, the most recent start() call decides
 * who receives the result.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class ZengcaiReasonDialogController extends BasePopController {

    private static EventClickListener eventClickListener;

    @FXML
    private AnchorPane confirm_root;

    @FXML
    private FlowPane content_area;

    private String specialReasonType = SpecialReasonTypeEnum.ZENGCAI_REASON.getCode();

    /**
     * Concatenates the ids of labels flagged true. The click handler leaves at most one flagged,
     * so the result is one reaId or empty. An empty result shows a toast naming the reason type
     * and keeps the dialog open.
     */
    @FXML
    protected void handleOk(ActionEvent event) {
        String reaId = "";
        for (Node e : content_area.getChildren()) {
            if ((boolean) e.getUserData()) {
                Label l = (Label) e;
                reaId += e.getId();
            }
        }


        if (!StringUtils.isEmpty(reaId)) {


            //确定赠菜
            if (SpecialReasonTypeEnum.ZENGCAI_REASON.getCode().equals(specialReasonType)) {
                hideModalMessage();
                eventClickListener.handleOk(reaId);
            }

        } else {
            ToastController.start("请选择" + SpecialReasonTypeEnum.getDesc(specialReasonType));
        }

    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }


    /**
     * On an IOException the stack trace is printed and the modal layer is hidden. initialize() is
     * then called on the loaded controller to fill the reason list.
     */
    public static BasePopController start(EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("ZengcaiReasonDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        if (loader.getController() != null) {
            ZengcaiReasonDialogController controller = (ZengcaiReasonDialogController) loader.getController();
            controller.initialize();
        }
        return loader.getController();
    }


    @Override
    @FXML
    public void initialize() {

        // Consumes clicks on the dialog so they do not reach handlers behind it.
        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });

        // Clearing first stops a repeated initialize() from adding duplicate labels.
        content_area.getChildren().clear();

        // A null or empty cache entry leaves the pane empty, so handleOk() can only show the
        // selection toast.
        List<SpeOpReason> speOpReasons = DataCacheManage.speOpReasonListOfReaTypeCache.get(specialReasonType);
        if (speOpReasons != null && !speOpReasons.isEmpty()) {

            for (SpeOpReason speOpReason : speOpReasons) {

                Label l = new Label(speOpReason.getName());
                l.setId(speOpReason.getReaId());
                l.getStyleClass().add("pop_btn");
                l.setUserData(false);

                // Single selection: every label is reset to pop_btn and false, then this label
                // gets pop_btn_on and true.
                l.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent t) {
                        t.consume();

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


    }
}
