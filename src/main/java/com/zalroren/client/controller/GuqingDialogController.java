/*
 * Shows a modal dialog for one EstimateDishCell where the user keys in a quantity on an on-screen
 * number pad, then sends a guqing, cancel-guqing or shouqing request for that dish to the server.
 * start stores the cell in a static field before loading the FXML, because initialize reads it to
 * fill the title and the current quantity. Every action first asks EmployeeRemoteService for the
 * frontdesk_estimate permission. If that check fails, a PermissionAuthenticationController dialog
 * opens and the same request runs from its callback. On success the cell status and
 * guqingController are refreshed on the FX thread, and when the takeout flag cached in
 * DataCacheManage is on, the same quantity is also pushed through guqingTakeoutPlatform and its
 * reply shown as a toast.
 */
package com.zalroren.client.controller;

import static com.zalroren.client.controller.BaseController.guqingController;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.EstimateDishCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;

public class GuqingDialogController extends BasePopController {
    /**
     * Set by start and read by initialize and every handler. Because it is static, only one cell
     * is tracked at a time, and a later start replaces it for any dialog still showing.
     */
    private static EstimateDishCell estimateDishCell;

    @FXML
    private Label pop_title;

    @FXML
    private AnchorPane confirm_root;

    /**
     * Holds the quantity built by the number pad or typed directly; handleOk parses it with
     * Integer.valueOf when sending.
     */
    @FXML
    private TextField payment_money;

    @FXML
    protected void handleOk(ActionEvent event){//确定
        // The text is read once here and captured by all the nested callbacks, so edits made while
        // the permission check is pending are not sent.
        String textStr =payment_money.getText();
        // Only an empty or non-integer field is rejected here, with an error toast and before any server call.
        if(StringUtils.isEmpty(textStr)){
            ToastController.error("请填写沽清数量");
            return;
        }
        try {
            Integer.valueOf(textStr);
        } catch (NumberFormatException e) {
            ToastController.error("请填写沽清数量");
            return;
        }
        EstimateDishCell dishCell = estimateDishCell;

        // The permission check runs first: onSuccess sends the request directly, while onError
        // falls back to a PermissionAuthenticationController for the same permission key.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_estimate:list]", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {//有权限直接沽清
                // Closing the dialog and starting the request are moved onto the FX thread, since
                // this runs inside a network callback.
                Platform.runLater(()->{
                    // The dialog closes before the server answers, so the result is shown through
                    // estimateDishCell and guqingController rather than in this dialog.
                    hideModalMessage();
                    // For example, typed text "12" sends Integer.valueOf("12") = 12 as the
                    // quantity for the cell's dish id.
                    DishRemoteService.guqing(dishCell.getDishe().getDishesId(), Integer.valueOf(textStr), new ServiceSendMessageCallBack(){
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            // A null reply leaves the cell unchanged and skips the takeout push.
                            if(data!=null){
                                Map dataMap = (Map) data;
                                // The reply map is copied into a DishesEstimate, which the cell
                                // then receives through setStatus.
                                DishesEstimate dishesEstimate = MapUtil.mapToBean(dataMap,DishesEstimate.class);
                                // UI updates are queued back onto the FX thread, because this code
                                // runs in the reply callback.
                                Platform.runLater(()->{
                                    dishCell.setStatus(dishesEstimate);
                                    guqingController.refresh();
                                });
                                // The takeout push runs only when the cached flag equals the code
                                // of TrueFalseEnum.TRUE. It starts right after the local request
                                // succeeds and runs alongside the queued UI refresh, not after it.
                                if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isOpenMetuanTakeout)){
                                    DishRemoteService.guqingTakeoutPlatform(dishCell.getDishe().getDishesId(), Integer.valueOf(textStr), new ServiceSendMessageCallBack(){
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            // The takeout reply data is cast to String and shown
                                            // as a success toast.
                                            Platform.runLater(()->ToastController.success((String)data));
                                        }
                                    });
                                }
                            }
                        }
                    });
                });
            }

            @Override
            public void onError(Object ctx, Object result) {
                // Without the permission, the authentication dialog is built on the FX thread; its
                // callBack repeats the onSuccess flow above with the same captured quantity.
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController  = new PermissionAuthenticationController("perms[frontdesk_estimate:list]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {//验证成功后点估清
                            Platform.runLater(()->{
                                hideModalMessage();
                                DishRemoteService.guqing(dishCell.getDishe().getDishesId(), Integer.valueOf(textStr), new ServiceSendMessageCallBack(){
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        if(data!=null){
                                            Map dataMap = (Map) data;
                                            DishesEstimate dishesEstimate = MapUtil.mapToBean(dataMap,DishesEstimate.class);
                                            Platform.runLater(()->{
                                                dishCell.setStatus(dishesEstimate);
                                                guqingController.refresh();
                                            });
                                            if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isOpenMetuanTakeout)){
                                                DishRemoteService.guqingTakeoutPlatform(dishCell.getDishe().getDishesId(), Integer.valueOf(textStr), new ServiceSendMessageCallBack(){
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        Platform.runLater(()->ToastController.success((String)data));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            });
                        }
                    });
                    // open only shows the authentication dialog; nothing is sent until its
                    // callBack fires.
                    permissionAuthenticationController.open();
                });
            }
        });
    }

    @FXML
    protected void handleCancel(ActionEvent event) {//取消
        // Closes without any server call, so estimateDishCell keeps its previous state.
        hideModalMessage();
    }

    /**
     * estimateDishCell must be set before loader.load, because loading runs initialize, which
     * reads it. On an IOException the stack trace is printed, the modal layer is hidden through
     * Main, and whatever getController then returns is still passed back.
     */
    public static BasePopController start(EstimateDishCell dishCell) {//创建弹出窗体
        estimateDishCell = dishCell;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("GuqingDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return (BasePopController) loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Clicks on the dialog root are consumed so they do not travel on to handlers of the nodes
        // behind it.
        this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });
        // The title is the dish name followed by a fixed suffix.
        pop_title.setText(estimateDishCell.getDishe().getDishesName()+"-沽清");
        // An existing estimate pre-fills its num; for example, num 5 shows "5". With no estimate,
        // the field keeps its FXML text.
        if(estimateDishCell.getDishesEstimate()!=null){
            payment_money.setText(estimateDishCell.getDishesEstimate().getNum()+"");
        }
    }

    @FXML
    protected void handleNumClickAction(MouseEvent event) {//键盘处理
        // The fx:id of the clicked node selects the key: "dot" appends a point, "clear" empties
        // the field, and any other id is appended as a number, so pressing 1 then 0 gives "10".
        Node node = (Node) event.getSource();
        String id = node.getId();
        String textStr =payment_money.getText();
        if("dot".equals(id)){
            textStr=textStr + ".";
            payment_money.setText(textStr);
            return ;
        }
        if("clear".equals(id)){
            payment_money.setText("");
            return ;
        }
        // Every id other than dot and clear must be a digit string for Integer.valueOf.
        int num = Integer.valueOf(id);
        textStr=textStr + num;
        payment_money.setText(textStr);
        return ;
    }
    @FXML
    protected void handleCancelGuqingAction(MouseEvent event){//点了取消沽清
        EstimateDishCell dishCell = estimateDishCell;
        // Same permission path as handleOk, but it calls cancelGuqing, which takes no quantity, so
        // the text field is not read at all.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_estimate:list]", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {//有权限直接取消沽清
                Platform.runLater(()->{
                    hideModalMessage();
                    DishRemoteService.cancelGuqing(dishCell.getDishe().getDishesId(), new ServiceSendMessageCallBack(){
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            Platform.runLater(()->{
                                // setStatus receives null here instead of a DishesEstimate, and
                                // the reply data is never read.
                                dishCell.setStatus(null);
                                guqingController.refresh();
                            });
                            // In the cancel case the takeout push is sent with a null quantity,
                            // and unlike handleOk it does not depend on the reply data being
                            // non-null.
                            if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isOpenMetuanTakeout)){
                                DishRemoteService.guqingTakeoutPlatform(dishCell.getDishe().getDishesId(), null, new ServiceSendMessageCallBack(){
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        Platform.runLater(()->ToastController.success((String)data));
                                    }
                                });
                            }
                        }
                    });
                });
            }

            @Override
            public void onError(Object ctx, Object result) {
                // This fallback mirrors the onSuccess cancel flow and runs once the authentication
                // dialog calls back.
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController  = new PermissionAuthenticationController("perms[frontdesk_estimate:list]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {//验证成功后再销售
                            Platform.runLater(()->{
                                hideModalMessage();
                                DishRemoteService.cancelGuqing(dishCell.getDishe().getDishesId(), new ServiceSendMessageCallBack(){
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        Platform.runLater(()->{
                                            dishCell.setStatus(null);
                                            guqingController.refresh();
                                        });
                                        if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isOpenMetuanTakeout)){
                                            DishRemoteService.guqingTakeoutPlatform(dishCell.getDishe().getDishesId(), null, new ServiceSendMessageCallBack(){
                                                @Override
                                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                    Platform.runLater(()->ToastController.success((String)data));
                                                }
                                            });
                                        }
                                    }
                                });
                            });
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }
        });
    }

    @FXML
    protected void handleShouqingAction(MouseEvent event){//点了售清
        EstimateDishCell dishCell = estimateDishCell;
        // Same flow as handleOk but with a fixed quantity of 0 instead of the typed text, so the
        // field content is ignored and no empty check is needed.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_estimate:list]", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {//有权限直接售清
                Platform.runLater(()->{
                    hideModalMessage();
                    // The value 0 is sent both to guqing and, when the takeout flag is on, to
                    // guqingTakeoutPlatform.
                    DishRemoteService.guqing(dishCell.getDishe().getDishesId(), 0, new ServiceSendMessageCallBack(){
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            if(data!=null){
                                Map dataMap = (Map) data;
                                DishesEstimate dishesEstimate = MapUtil.mapToBean(dataMap,DishesEstimate.class);
                                Platform.runLater(()->{
                                    dishCell.setStatus(dishesEstimate);
                                    guqingController.refresh();
                                });
                                if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isOpenMetuanTakeout)){
                                    DishRemoteService.guqingTakeoutPlatform(dishCell.getDishe().getDishesId(), 0, new ServiceSendMessageCallBack(){
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Platform.runLater(()->ToastController.success((String)data));
                                        }
                                    });
                                }
                            }
                        }
                    });
                });
            }

            @Override
            public void onError(Object ctx, Object result) {
                // This fallback repeats the 0-quantity request after authentication succeeds.
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController  = new PermissionAuthenticationController("perms[frontdesk_estimate:list]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {//验证成功后售清
                            Platform.runLater(()->{
                                hideModalMessage();
                                DishRemoteService.guqing(dishCell.getDishe().getDishesId(), 0, new ServiceSendMessageCallBack(){
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        if(data!=null){
                                            Map dataMap = (Map) data;
                                            DishesEstimate dishesEstimate = MapUtil.mapToBean(dataMap,DishesEstimate.class);
                                            Platform.runLater(()->{
                                                dishCell.setStatus(dishesEstimate);
                                                guqingController.refresh();
                                            });
                                            if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isOpenMetuanTakeout)){
                                                DishRemoteService.guqingTakeoutPlatform(dishCell.getDishe().getDishesId(), 0, new ServiceSendMessageCallBack(){
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        Platform.runLater(()->ToastController.success((String)data));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            });
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }
        });
    }
}
