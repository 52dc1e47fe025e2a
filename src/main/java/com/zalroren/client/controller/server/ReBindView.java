/*
 * Re-bind page built from the ReBindView FXML, with this object serving as both root and
 * controller; its save handler re-binds as the server window's 重新绑定 does, while initialize and
 * refresh do nothing.
 */
package com.zalroren.client.controller.server;

import com.zalroren.client.controller.BaseController;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class ReBindView extends VBox implements BasePane {
    public static String TAG = "ReBindView";

    @FXML
    private void initialize() {
    }

    @FXML
    private void handSaveAction(MouseEvent event) {
        BaseController.serverController.handReBindAction(event);
    }

    public ReBindView(String title) {
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName(TAG));
        // Using this as both root and controller means the FXML must declare an fx:root of type
        // VBox, and its handlers bind to this instance.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            // The IOException is rethrown unchecked, so a missing or broken FXML aborts
            // construction, including the Pages constructor that creates this view.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void refresh() {

    }
}
