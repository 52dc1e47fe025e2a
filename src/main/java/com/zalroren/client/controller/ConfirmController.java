/*
 * Shows a modal confirm dialog with a title and message and forwards the confirmation to a
 * listener by mouse click or Enter key. start and startNew load the FXML, copy title, content and
 * the auto-close flag into the loader's controller and call initialize to put the text into the
 * labels. The submit flag keeps repeated clicks from calling the listener again while the dialog
 * stays open.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class ConfirmController extends BasePopController {
    private String title;
    private String content;
    //实例对象
    private static EventClickListener eventClickListener;
    @FXML
    private AnchorPane pop_root;
    @FXML
    protected Label pop_title;
    /**
     * When true, the dialog closes after confirming; when false it stays open for the caller to
     * close.
     */
    private boolean isAutoClose = true;
    @FXML
    protected Label pop_content;
    @FXML
    private Label handleOkBtn;

    @FXML
    private TextField hide_text;

    /**
     * Set on the first confirm click; cleared only when the dialog auto-closes or is cancelled.
     */
    private boolean submit = false;

    @FXML
    protected void handleOk(MouseEvent event) {
        // With auto-close off, submit stays true after the first click, so later clicks do nothing
        // until handleCancel resets it.
        if (!submit) {
            submit = true;
            eventClickListener.handleOk(event);
        }
        if (isAutoClose) {
            hideModalMessage();
            submit = false;
        }
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        submit = false;
        hideModalMessage();
    }

    /**
     * Title and content are set on the loaded controller before initialize so the labels show
     * them; a failed load may leave the returned controller null.
     */
    public static BasePopController start(String title, String content, EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("ConfirmDialog"));

        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        if (loader.getController() != null) {
            ConfirmController confirmController = loader.getController();
            confirmController.setTitle(title);
            confirmController.setContent(content);
            confirmController.initialize();
        }

        return loader.getController();
    }

    /**
     * isAutoClose and submit are set on this instance, while the returned controller is the
     * loader's new one, which gets auto-close through setAutoClose.
     */
    public BasePopController startNew(String title, String content, boolean isAutoClose, EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;
        this.isAutoClose = isAutoClose;
        this.submit = false;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("ConfirmDialog"));

        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        if (loader.getController() != null) {
            ConfirmController confirmController = loader.getController();
            confirmController.setTitle(title);
            confirmController.setContent(content);
            confirmController.setAutoClose(isAutoClose);
            confirmController.initialize();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        //设置焦点
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Deferred with runLater so the focus request happens after the current setup code
                // returns.
                hide_text.requestFocus();
            }
        });
        // Labels take whatever title and content are set at call time, so the setters must run
        // before initialize.
        pop_title.setText(title);
        pop_content.setText(content);
        this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });
    }

    @FXML
    public void handleKeyUpAction(KeyEvent event) {
        // Enter confirms without the submit guard, so each Enter press calls the listener; the
        // dialog closes only when auto-close is on.
        if (KeyCode.ENTER.equals(event.getCode())) {
            eventClickListener.handleOk(event);
            if (isAutoClose) {
                hideModalMessage();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    public void setAutoClose(boolean isAutoClose) {
        this.isAutoClose = isAutoClose;
    }
}
