/*
 * Popup offering back, minimize, close and switch-user actions, all of which act on Main's stage
 * and window state. start loads the FXML and then calls initialize explicitly, which makes the
 * modal dimmer swallow clicks.
 */
package com.zalroren.client.controller;

import static com.zalroren.client.controller.BaseController.mainController;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.login.LoginController;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.WindowEvent;

public class HeadOpDialogController extends BasePopController {

    @FXML
    private AnchorPane confirm_root;

    @FXML
    private Label change_btn;

    @FXML
    private Label min_btn;

    @FXML
    private Label close_btn;

    @FXML
    protected void handBackClickAction(MouseEvent event){//返回
        hideModalMessage();
    }

    @FXML
    protected void handleCloseAction(MouseEvent event){//关闭系统
        // Fires a close request on Main.stage so its close handlers run, then ends the JVM with
        // status 0 whatever those handlers did.
        Event.fireEvent(Main.stage, new WindowEvent(Main.stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        System.exit(0);
    }

    @FXML
    protected void handleMinAction(MouseEvent event){//最小化
        // Implicit exit is turned off so the JavaFX runtime does not shut down while no window is
        // showing.
        Platform.setImplicitExit(false);
        Main.stage.setIconified(true);
    }

    @FXML
    protected void handleChangeAction(MouseEvent event){//切换用户
        //收起窗口
        if (Main.maximized) {
            // The window is restored from maximized before mainController.reStart and the switch
            // to LoginController.start.
            Main.toogleMaximized();
        }
        mainController.reStart();
        //切到登陆页
        LoginController.start();
    }

    public static BasePopController start() {//创建弹出窗体
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("HeadOpDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        // initialize is called only when loading produced a controller.
        if(loader.getController()!=null){
            HeadOpDialogController headOpDialogController=(HeadOpDialogController)loader.getController();
            headOpDialogController.initialize();
        }
        return (BasePopController) loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Clicks on Main.modalDimmer are consumed so they do not reach the nodes beneath the
        // popup.
        Main.modalDimmer.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();	//阻止向其他控件传递
            }
        });
    }
}
