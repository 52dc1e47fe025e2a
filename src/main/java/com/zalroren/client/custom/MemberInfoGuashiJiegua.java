/*
 * Confirmation panel that switches a member card between normal and loss-registered status.
 * initialize reads the card status once and sets the prompt and confirm texts to match.
 * buttonConfirm is a toggle that must be switched on before handleOk does anything. handleOk
 * checks a permission remotely. If the permission is granted outright, or after a
 * PermissionAuthenticationController succeeds, it submits the opposite status through
 * MemberRemoteService.guashiJiegua. On success it refreshes the MemberController and closes the
 * modal; handleCancel only closes the modal.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.MemberCardStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class MemberInfoGuashiJiegua extends VBox {
    static public  String TAG = "MemberInfo_Guashi_Jiegua";
    private MemberController memberController;
    private RestMemberCardPO restMemberCardPO;


    @FXML
    private Label labelPrompt;
    @FXML
    private HBox buttonConfirm;
    @FXML
    private Label labelConfirm;
    /**
     * Status captured at initialize; the status submitted later is derived from this snapshot, not
     * from a fresh read.
     */
    private String cardStatus;
    /**
     * Confirmation toggle; it starts false, so pressing OK before clicking buttonConfirm is
     * refused.
     */
    private boolean isConfirm=false;
    public MemberInfoGuashiJiegua(MemberController memberController, RestMemberCardPO restMemberCardPO) {
        this.memberController = memberController;
        this.restMemberCardPO=restMemberCardPO;
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private void initialize() {
        cardStatus=restMemberCardPO.getCardStatus();
        // StringUtils.equals is null-safe. A status that matches neither code leaves the prompt
        // and confirm texts as loaded from FXML.
        if (StringUtils.equals(MemberCardStatusEnum.NORMAL.getCode(),cardStatus) ){
            labelPrompt.setText("您要对本卡进行挂失操作吗？");
            labelConfirm.setText("挂失");
        }else if (StringUtils.equals(MemberCardStatusEnum.LOSS_REGISTER.getCode(),cardStatus)){
            labelPrompt.setText("您要对本卡进行解除挂失操作吗？");
            labelConfirm.setText("解除挂失");
        }
        buttonConfirm.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                // Clearing first leaves exactly one style class. The first click adds select_on
                // and sets isConfirm true; the next click adds select and sets it back to false.
                buttonConfirm.getStyleClass().clear();

                if (!isConfirm ) {
                    buttonConfirm.getStyleClass().add("button_pop_big_select_on");
                    isConfirm=true;
                }  else {
                    buttonConfirm.getStyleClass().add("button_pop_big_select");
                    isConfirm=false;
                }
            }
        });
    }

    @FXML
    protected void handleOk(ActionEvent event) {
        // Without the toggle on, only a toast appears and no remote call is made.
        if (!isConfirm){
            Platform.runLater(()->ToastController.start("请确认操作"));
            return;
        }
        // mcId is read once before the async calls, so both permission paths submit for the same
        // card.
        String mcId=restMemberCardPO.getMcId();
        EmployeeRemoteService.isHasPermission("perms[frontdesk_member_guashi:create]",new ServiceSendMessageCallBack(){
            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController=new PermissionAuthenticationController("perms[frontdesk_member_guashi:create]",new CallBackListener(){
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(()->{
                                // Starts from the record's current status and replaces it with the
                                // opposite of the snapshot: NORMAL becomes LOSS_REGISTER and
                                // LOSS_REGISTER becomes NORMAL. Any other status is sent
                                // unchanged.
                                String submitCardStatus=restMemberCardPO.getCardStatus();
                                if ( StringUtils.equals(MemberCardStatusEnum.NORMAL.getCode(),cardStatus) ){
                                    submitCardStatus=MemberCardStatusEnum.LOSS_REGISTER.getCode();
                                }else if (StringUtils.equals(MemberCardStatusEnum.LOSS_REGISTER.getCode(),cardStatus)){
                                    submitCardStatus=MemberCardStatusEnum.NORMAL.getCode();
                                }
                                MemberRemoteService.guashiJiegua(mcId,submitCardStatus, new ServiceSendMessageCallBack() {
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
                                        // On success the member data is reloaded, the modal closes
                                        // and the server message appears. On failure only the
                                        // message appears, so the panel stays open with isConfirm
                                        // still on and OK can be pressed again.
                                        if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
                                            Platform.runLater(()->{
                                                memberController.initData();
                                                Main.hideModalMessage();
                                                ToastController.start(resultVo.getMessage());
                                            });
                                        } else {
                                            Platform.runLater(()-> ToastController.start(resultVo.getMessage()));
                                        }
                                    }
                                });
                            });
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // Permission granted without extra authentication: the same status flip and
                // submission as the onError path, run on the FX thread.
                Platform.runLater(()->{
                    String submitCardStatus=restMemberCardPO.getCardStatus();
                    if ( StringUtils.equals(MemberCardStatusEnum.NORMAL.getCode(),cardStatus) ){
                        submitCardStatus=MemberCardStatusEnum.LOSS_REGISTER.getCode();
                    }else if (StringUtils.equals(MemberCardStatusEnum.LOSS_REGISTER.getCode(),cardStatus)){
                        submitCardStatus=MemberCardStatusEnum.NORMAL.getCode();
                    }
                    MemberRemoteService.guashiJiegua(mcId,submitCardStatus, new ServiceSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
                            if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
                                Platform.runLater(()->{
                                    memberController.initData();
                                    Main.hideModalMessage();
                                    ToastController.start(resultVo.getMessage());
                                });
                            } else {
                                Platform.runLater(()-> ToastController.start(resultVo.getMessage()));
                            }
                        }
                    });
                });
            }
        });
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        // Closes the panel without any request; the card status stays as it was.
        Main.hideModalMessage();
    }

}
