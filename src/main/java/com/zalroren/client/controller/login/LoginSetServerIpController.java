/*
 * Popup for entering a server IP from the login screen. start loads the FXML, fades it in and
 * shows it at an offset from the main stage. Confirm asks BindRemoteService for branch information
 * at that address; on a reply it shows the branch name, passes the IP to
 * MainController.loginController and hides the popup. popup and page are static and shared; start
 * runs on one instance, while the FXML creates its own controller, which receives them through
 * setters.
 */
package com.zalroren.client.controller.login;

import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MainController;
import com.zalroren.entity.BranchRest;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.BindRemoteService;

import java.io.IOException;

import javafx.animation.FadeTransition;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Popup;
import javafx.util.Duration;

public class LoginSetServerIpController {
    private static Popup popup;
    private static AnchorPane page;
    @FXML
    private TextField ip;
    @FXML
    private Label name;

    /**
     * Every call builds a new page and popup, replacing the static ones from any earlier call.
     */
    public void start() throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(LoginSetServerIpController.class.getSimpleName()));
        page = loader.load();
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();
        popup = new Popup();
        // When this handler runs, it fades the page to transparent over 300 ms and hides the popup
        // only once the fade has finished.
        popup.setOnAutoHide(new EventHandler<Event>() {

            @Override
            public void handle(Event event) {
                FadeTransition ft = new FadeTransition(Duration.millis(300), page);
                ft.setFromValue(1.0);
                ft.setToValue(0.0);
                ft.play();

                ft.setOnFinished(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent actionevent) {
                        popup.hide();
                    }
                });
            }

        });
        // Anchored 320 px right of and 480 px below the main stage's top-left corner, using the
        // stage position at the moment of opening.
        popup.setAnchorX(Main.stage.getX() + 320);
        popup.setAnchorY(Main.stage.getY() + 480);
        popup.setAutoHide(false);
        popup.getContent().add(page);
        popup.show(Main.stage);
        LoginSetServerIpController controller = loader.getController();
        controller.setPage(page);
        controller.setPopup(popup);
        controller.refresh();
    }

    @FXML
    private void initialize() {
    }

    public void refresh() {
    }

    @FXML
    protected void handleConfirmClickAction(MouseEvent event) {
        String ipa = ip.getText();
        // findRestInfo returns its result directly, so this click handler waits on the JavaFX
        // thread until it returns, within CONNECTION_TIMEOUT; null is treated as no service found.
        BranchRest branchRest = BindRemoteService.findRestInfo(ipa, CommunicationUtil.CONNECTION_TIMEOUT);
        if (branchRest != null) {
            name.setText(branchRest.getBranchRestName());
            // The IP is handed to the login controller only when a branch was found.
            MainController.loginController.setIp(ipa);
            popup.hide();
        } else {
            // On failure the popup stays open with the message, so the user can correct the
            // address and confirm again.
            name.setText("超时，获取不到服务");
        }
    }

    @FXML
    protected void handleCancelClickAction(MouseEvent event) {
        // Cancel hides the popup without changing the login controller's IP.
        popup.hide();
    }

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public AnchorPane getPage() {
        return page;
    }

    public void setPage(AnchorPane page) {
        this.page = page;
    }
}
