/*
 * Binding screen: the user types a bind code, bindService.bind checks it, and on success the
 * server management view is opened and the transport server is run. start keeps a single
 * controller in the inherited indexController field. Later calls rerun initialize on that
 * controller instead of loading the FXML again.
 */
package com.zalroren.client.controller.server;

import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.BindService;
import com.velvoza.server.netty.transport.TransportServer;

import java.io.IOException;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.WindowEvent;

public class IndexController extends BaseController {

    public static String TAG = "IndexController";

    @FXML
    private TextField bind_code;

    @FXML
    private void handleBindAction(MouseEvent event) {
        System.out.println("handleBindAction:" + bind_code.getText());
        // The raw text is sent as is; the status is compared as SUCCESS.getCode().equals(...), so
        // a null status code counts as failure and does nothing.
        ResultVo resultVo = bindService.bind(bind_code.getText());
        if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
            ServerController.start();
            TransportServer.getInstance().run();

        }
    }

    @FXML
    private void handleCloseAction(MouseEvent event) {
        // The close request is fired first so the stage's close handlers run, and then the JVM
        // exits regardless of what they do.
        Event.fireEvent(Main.server_stage, new WindowEvent(Main.server_stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        System.exit(0);
    }

    /**
     * Looked up by bean name when the FXML loader constructs this controller.
     */
    private BindService bindService = (BindService) BeanUtil.getBean("bindService");

    /**
     * The first call loads the FXML, installs it as the server window's content and caches the
     * controller. If loading fails, nothing is cached and the next call tries again.
     */
    public static BaseController start() {
        if (indexController != null) {
            indexController.initialize();
            return indexController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            Main.setServerContent(scene);
            indexController = loader.getController();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loader.getController();
    }
}
