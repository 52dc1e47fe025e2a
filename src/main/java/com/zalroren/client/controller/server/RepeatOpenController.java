/*
 * Screen shown when server management is opened a second time: it displays a message and the
 * version number, and its close button exits the application. showWords is static and is set by
 * every start call. Both the cached controller's initialize and the initialize run by a first FXML
 * load read it to fill the labels.
 */
package com.zalroren.client.controller.server;

import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.WindowEvent;

public class RepeatOpenController extends BaseController {

    private static String showWords = "服务管理已经开启";

    public static String TAG = "server/RepeatOpenController";

    @FXML
    private Label name;
    @FXML
    private Label version_desc;

    /**
     * The message must be stored before either branch runs, because both branches call initialize,
     * which reads it.
     */
    public static BaseController start(String _showWords) {
        showWords = _showWords;
        if (repeatOpenController != null) {
            repeatOpenController.initialize();
            return repeatOpenController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            Main.setContent(scene);
            repeatOpenController = loader.getController();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        name.setText(showWords);
        // The version from ServerBuild is shown with a "V" prefix.
        version_desc.setText("V" + ServerBuild.version);
    }

    @FXML
    private void handleCloseAction(MouseEvent event) {
        // Fires the close request so the stage's handlers run, then exits the JVM.
        Event.fireEvent(Main.stage, new WindowEvent(Main.stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        System.exit(0);
    }
}
