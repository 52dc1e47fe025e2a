/*
 * Renders one recharge record as a GridPane row and holds that row's actions. initialize fills the
 * labels from the RechargeRecordVo and builds the kaipiao text from the draw-bill flag and amount.
 * It shows the chexiao label only on the first row of a page whose operation description is a
 * fixed text. handleChangeDrawMoneyEnter sends a new draw-bill amount for the record's cmcoId.
 * handleChexiaoAction checks a permission, then calls MemberRemoteService.chexiao and refreshes
 * the MemberController on success. Remote callbacks hand all UI work back to the FX thread through
 * Platform.runLater.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MainController;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.huiyuan.ChongzhiController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.RechargeRecordVo;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class MemberInfoChongzhiJiluCell extends GridPane {
    static public  String TAG = "MemberInfo_Chongzhi_Jilu_Cell";
    /**
     * Zero-based position of this row within the current page, given by the list panel; it decides
     * whether the chexiao label is shown.
     */
    private int index;
    private RechargeRecordVo rechargeRecordVo;
    private MemberController memberController;
    @FXML
    private Label labelPaidinCash;
    @FXML
    private Label labelPaymentName;
    @FXML
    private Label labelGiveCash;
    @FXML
    private Label labelRechargeCash;
    @FXML
    private Label labelBalance;
    @FXML
    private Label labelCardOperationTypeDesc;
    @FXML
    private Label labelCreateTime;
    @FXML
    private Label labelCreateEmployeeName;
    @FXML
    private Label labelChexiao;
    @FXML
    private Label btnKaipiao;
    @FXML
    private TextField txtDrawMoney;
    public MemberInfoChongzhiJiluCell(int index, RechargeRecordVo rechargeRecordVo, MemberController memberController) {
        this.index = index;
        this.rechargeRecordVo = rechargeRecordVo;
        this.memberController = memberController;
        // Same FXML pattern as the list panel: this GridPane is root and controller, and load()
        // triggers initialize.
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
        // Collapsing the field to zero width and hiding it keeps it from taking column space until
        // it is shown; handleChangeDrawMoneyExit restores this state.
        txtDrawMoney.setMinWidth(0);
        txtDrawMoney.setPrefWidth(0);
        txtDrawMoney.setVisible(false);

        btnKaipiao.setVisible(false);
        // Only a flag equal to the TRUE code shows the drawn amount; any other value, null
        // included, shows the not-drawn text.
        if(TrueFalseEnum.TRUE.getCode().equals(rechargeRecordVo.getIsDrawBill())) {
            String pc = "";
            // A missing piaoMoney is written back as "0" into the record itself, so the formatter
            // always gets a value and the label reads "(已开:" plus the formatted amount plus ")".
            if (rechargeRecordVo.getPiaoMoney() == null) {
                rechargeRecordVo.setPiaoMoney("0");
            }
            BigDecimal d = BigDecimalUtil.formatString(rechargeRecordVo.getPiaoMoney());
            pc += "(已开:" + d.toString() + ")";
            btnKaipiao.setText(pc);
            btnKaipiao.setVisible(true);
        }else{
            btnKaipiao.setText("(未开)");
            btnKaipiao.setVisible(true);
        }
        // These amounts, and createTime below, must be non-null, or the toString and substring
        // calls throw while the row is built.
        labelPaidinCash.setText(rechargeRecordVo.getPaidinCash().toString());
        labelPaymentName.setText(rechargeRecordVo.getPaymentName());
        labelGiveCash.setText(rechargeRecordVo.getGiveCash().toString());
        labelRechargeCash.setText(rechargeRecordVo.getRechargeCash().toString());
        labelBalance.setText(rechargeRecordVo.getBalance().toString());
        labelCardOperationTypeDesc.setText(rechargeRecordVo.getCardOperationTypeDesc());
        // Drops the first two characters of createTime; a value of length n shows characters 2
        // through n-1.
        labelCreateTime.setText(rechargeRecordVo.getCreateTime().substring(2, rechargeRecordVo.getCreateTime().length()));
        // For this one branch id, records created strictly after a fixed cutoff show a fixed text
        // instead of the employee name. The comparison is on epoch milliseconds, so a record
        // stamped exactly at the cutoff still shows the name.
        if (DataCacheManage.branchRestId.equals(600770)) {
            Date createT= DateUtil.StringToDate(rechargeRecordVo.getCreateTime());
            Date createN=DateUtil.StringToDate("2023-02-10 00:00:00");
            if (createT.getTime()>createN.getTime()) {
                labelCreateEmployeeName.setText("示例分店");
            }else{
                labelCreateEmployeeName.setText(rechargeRecordVo.getCreateEmployeeName());
            }
        }else{
            labelCreateEmployeeName.setText(rechargeRecordVo.getCreateEmployeeName());
        }

        // The chexiao label appears only on the first row of the page and only when the
        // description is exactly the recharge text; every other row keeps it hidden.
        if(rechargeRecordVo.getCardOperationTypeDesc().equals("充值")) {
            if(index==0&&!rechargeRecordVo.getCardOperationTypeDesc().equals("充值撤销")) {
                labelChexiao.setVisible(true);
            }else{
                labelChexiao.setVisible(false);
            }
        }else{
            labelChexiao.setVisible(false);
        }
    }

    @FXML
    protected void handleChangeDrawMoney() {
        // Acts only while the main member controller has a selected member cell; it then opens a
        // ChongzhiController modal through this row's memberController.
        if (MainController.memberController.getSelectedMemberCell() != null) {
            ChongzhiController chongzhiController = (ChongzhiController) ChongzhiController.start(memberController);
            memberController.showModalMessage(chongzhiController.getRootPane());
        }
    }
    @FXML
    protected void handleChangeDrawMoneyExit() {
        txtDrawMoney.setMinWidth(0);
        txtDrawMoney.setPrefWidth(0);
        txtDrawMoney.setVisible(false);
        txtDrawMoney.setText("");
    }

    @FXML
    protected void handleChangeDrawMoneyEnter(KeyEvent keyEvent) {
        // Only the Enter key submits; other keys are ignored. Blank or whitespace-only input shows
        // a warning and sends nothing.
        if (keyEvent.getCode() == KeyCode.ENTER) {
            if (txtDrawMoney.getText() == null || txtDrawMoney.getText().trim().equals("")) {
                ToastController.warning("请输入数值！");
                return;
            }
            // The field text is sent exactly as typed, untrimmed, keyed by the record's cmcoId.
            MemberRemoteService.changeDrawBillAmount(rechargeRecordVo.getCmcoId(), txtDrawMoney.getText(), new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
                    if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
                        Platform.runLater(()->{
                            // The label is set from the field before handleChangeDrawMoneyExit
                            // clears it; swapping these two steps would show an empty amount.
                            btnKaipiao.setText("(已开:"+txtDrawMoney.getText()+")");
                            handleChangeDrawMoneyExit();
                            ToastController.start(resultVo.getMessage());
                        });
                    } else {
                        // On a failure status the field still closes and the label keeps its old
                        // amount; the server message is shown as a toast.
                        Platform.runLater(()->{
                            handleChangeDrawMoneyExit();
                            ToastController.start(resultVo.getMessage());
                        });
                    }
                }
            });
        }
    }
    @FXML
    protected void handleChexiaoAction(){
        // A granted permission goes straight to the chexiao request. On onError, a
        // PermissionAuthenticationController for the same permission opens and sends the same
        // request from its callback. Both paths handle the reply the same way.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_member_tuika:create]",new ServiceSendMessageCallBack(){
            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController=new PermissionAuthenticationController("perms[frontdesk_member_tuika:create]",new CallBackListener(){
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(()->{
                                MemberRemoteService.chexiao(rechargeRecordVo.getMcId(),rechargeRecordVo.getCmcoId(), new ServiceSendMessageCallBack() {
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
                                        if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
                                            Platform.runLater(()->{
                                                // Success reloads the member data, closes the modal
                                                // and shows the server message. A failure status
                                                // only shows the message and leaves the modal open.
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
                Platform.runLater(()->{
                    // The request is keyed by both the card's mcId and this record's cmcoId.
                    MemberRemoteService.chexiao(rechargeRecordVo.getMcId(),rechargeRecordVo.getCmcoId(), new ServiceSendMessageCallBack() {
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
}
