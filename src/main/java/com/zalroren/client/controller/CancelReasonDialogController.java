/*
 * Shows a modal list of cancel reasons taken from TakeoutPlatFormCancelReasonStatusEnum and
 * reports the chosen one. start stores the listener in a static field, loads the FXML and calls
 * initialize, which builds one clickable label per enum value with a Boolean selection flag in its
 * user data. handleOk reads those flags and passes the chosen id to the listener.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.common.TakeoutPlatFormCancelReasonStatusEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class CancelReasonDialogController extends BasePopController {
    /**
     * Static, so it is shared by all instances and replaced by each start call.
     */
    private static EventClickListener eventClickListener;
    @FXML
    private AnchorPane confirm_root;
    @FXML
    private FlowPane content_area;

    @FXML
    protected void handleOk(ActionEvent event) {
        // Ids of selected labels are appended; the click handler allows only one selected label,
        // so the result is that label's id, or empty if none.
        String reaId = "";
        for (Node e : content_area.getChildren()) {
            if ((Boolean) e.getUserData()) {
                Label l = (Label) e;
                reaId += e.getId();
            }
        }

        // With nothing chosen, a toast prompt is shown and the dialog stays open.
        if (!StringUtils.isEmpty(reaId)) {
            hideModalMessage();
            eventClickListener.handleOk(reaId);
        } else {
            ToastController.start("请选择取消原因");
        }
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }

    public static BasePopController start(EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("CancelReasonDialog"));

        // If loading fails the stack trace is printed and the modal is hidden; getController may
        // then be null, and start returns it as is.
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        if (loader.getController() != null) {
            CancelReasonDialogController controller = loader.getController();
            controller.initialize();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Clicks on the root are consumed so they do not bubble to handlers on parent nodes.
        this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });

        // Clearing first keeps a repeated initialize from adding a second set of labels.
        content_area.getChildren().clear();

        for (TakeoutPlatFormCancelReasonStatusEnum e : TakeoutPlatFormCancelReasonStatusEnum.values()) {
            Label l = new Label(e.getDesc());
            // The label id carries the enum's mt code, which handleOk sends back to the listener.
            l.setId(e.getMtCode());
            l.getStyleClass().add("pop_btn");
            l.setUserData(false);
            l.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent t) {
                    t.consume();

                    // Every label is reset to unselected and the plain style, then this one is
                    // marked, giving single selection.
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
