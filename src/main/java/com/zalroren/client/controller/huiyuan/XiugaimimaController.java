/*
 * Change-password popup for the member currently selected in a MemberController. start stores that
 * controller statically, loads the FXML and returns the controller the loader created. Enter in
 * either password field, or the OK button, runs the same validation, and a valid password is sent
 * to MemberRemoteService with the selected card's mcId. On a success status the member data is
 * reloaded, the popup hidden and a toast shown, all inside Platform.runLater so the UI work runs
 * on the JavaFX application thread whatever thread invokes the callback.
 */
package com.zalroren.client.controller.huiyuan;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改密码
 */
public class XiugaimimaController extends BasePopController {

    /**
     * Resource name passed to ResourceUtil to locate the FXML loaded by start.
     */
    public static String TAG = "XiugaimimaDialog";
    @FXML
    private PasswordField textCardPassword;
    @FXML
    private PasswordField textConfirmCardPassword;

    /**
     * Static, so it is shared by every instance: start sets it before loading, submitForm reads it
     * later, and the most recent start call wins.
     */
    private static MemberController memberController;

    /**
     * On IOException the stack trace is printed and Main.hideModalMessage is called, and whatever
     * controller the loader holds is still returned.
     */
    public static BasePopController start(MemberController _memberController) {
        memberController = _memberController;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            loader.load();

        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Consuming every click on the root pane keeps those clicks from reaching handlers on
        // parent nodes.
        this.getRootPane().setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event t) {
                t.consume();
            }
        });
        // Focus is requested in a later runnable rather than directly in initialize, so it happens
        // after initialize has returned.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                textCardPassword.requestFocus();
            }
        });
    }

    private void submit() {
        submitForm();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: empty password, wrong
     * format, then confirmation mismatch; nothing is sent unless all three pass.
     */
    private void submitForm() {
        String cardPassword = textCardPassword.getText(),
                confirmCardPassword = textConfirmCardPassword.getText();
        if (cardPassword.length() == 0) {
            ToastController.start("请输入新密码");
            return;
        }
        // matches() must cover the whole text, so exactly six ASCII letters or digits pass:
        // "ab12CD" passes, "ab12C" and "ab12CD3" fail.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]{6}");
        if (!pattern.matcher(cardPassword).matches()) {
            ToastController.start("密码格式为长度6数字、字母或其组合");
            return;
        }
        if (StringUtils.equals(cardPassword, confirmCardPassword) == false) {
            ToastController.start("两次密码不一致");
            return;
        }
        // The card id comes from the member cell currently selected in the MemberController passed
        // to start.
        String mcId = memberController.getSelectedMemberCell().getRestMemberCardPO().getMcId();
        MemberRemoteService.xiugaimima(mcId, cardPassword, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // The reply data is converted from a LinkedHashMap into a ResultVo; only a status
                // code equal to the SUCCESS code triggers the UI updates, and any other status
                // leaves the popup open with no message.
                ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
                if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            memberController.initData();
                            hideModalMessage();
                            ToastController.start("修改密码成功");
                        }
                    });
                }
            }
        });
    }

    /**
     * Both fields and the OK button call submit, so pressing Enter anywhere behaves exactly like
     * OK.
     */
    @FXML
    protected void onKeyReleasedPassword(final KeyEvent keyEvent) {
        if (keyEvent.getCode() == KeyCode.ENTER) {
            submit();
        }
    }

    @FXML
    protected void onKeyReleasedConfirmPassword(final KeyEvent keyEvent) {
        if (keyEvent.getCode() == KeyCode.ENTER) {
            submit();
        }
    }

    @FXML
    protected void handleOk(final ActionEvent event) {
        submit();
    }

    @FXML
    protected void handleCancel(final ActionEvent event) {
        // Closes the popup without sending anything.
        hideModalMessage();
    }


}
