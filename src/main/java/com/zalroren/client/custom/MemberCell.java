/*
 * Renders one member card as a clickable grid row whose FXML root and controller are the cell
 * itself. The constructor loads custom/MemberCell, which calls initialize to fill the labels from
 * the RestMemberCardPO and wire the clicks. The row reports itself to MemberController.cellClick,
 * and the name, mobile and card number labels open the member info dialog. The print button checks
 * a permission, asks for confirmation and sends the card details to the printer service, then
 * shows the result as a toast.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.huiyuan.MemberInfoController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

public class MemberCell extends GridPane {

    public static String TAG = "MemberCell";
    private MemberController memberController;
    private RestMemberCardPO restMemberCardPO;
    @FXML
    private Label labelName;
    @FXML
    private Label labelMobile;
    @FXML
    private Label labelCardNo;
    @FXML
    private Label labelCardClassName;
    @FXML
    private Label labelCardIssueTime;
    @FXML
    private Label labelBalance;
    @FXML
    private Label labelMemberIntegral;
    @FXML
    private Label labelCashPledge;
    @FXML
    private Label labelCardStatusName;
    @FXML
    private HBox buttonPrint;

    /**
     * Both fields must be set before load, because load calls initialize, which reads
     * restMemberCardPO and builds handlers that use memberController; an IOException is rethrown
     * unchecked, so a missing layout fails the constructor.
     */
    public MemberCell(MemberController memberController, RestMemberCardPO restMemberCardPO) {
        this.memberController = memberController;
        this.restMemberCardPO = restMemberCardPO;

        FXMLLoader fxmlLoader = new FXMLLoader(
                ResourceUtil.getResourceFxmlByName("custom/" + TAG));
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
        this.labelName.setText(this.restMemberCardPO.getName());
        this.labelMobile.setText(this.restMemberCardPO.getMobile());
        this.labelCardNo.setText(this.restMemberCardPO.getCardNo());
        this.labelCardClassName.setText(this.restMemberCardPO.getCardClassName());
        this.labelCardIssueTime.setText(this.restMemberCardPO.getCardIssueTime());
        // Shows balance plus given balance rounded half up to two places, so 100.5 and 20.125 sum
        // to 120.625 and display as 120.63; both getters must return non-null values.
        this.labelBalance.setText(this.restMemberCardPO.getBalance().add(this.restMemberCardPO.getGiveBalance()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        this.labelMemberIntegral.setText(BigDecimalUtil.formatStr(this.restMemberCardPO.getMemberIntegral()));
        // A null cash pledge shows an empty label instead of failing, while 50 shows as 50.00.
        this.labelCashPledge.setText(this.restMemberCardPO.getCashPledge() == null ? "" : this.restMemberCardPO.getCashPledge().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        this.labelCardStatusName.setText(this.restMemberCardPO.getCardStatusName());
        // Registered on the row itself; the label and button handlers below do not consume their
        // events, so a click on them also bubbles up here and selects the row.
        this.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                memberController.cellClick(MemberCell.this);
            }
        });
        // Name, mobile and card number share one handler that opens the member info dialog.
        this.labelName.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                onMouseClicked();
            }
        });
        this.labelMobile.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                onMouseClicked();
            }
        });
        this.labelCardNo.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                onMouseClicked();
            }
        });
        this.buttonPrint.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                // Asks the employee service whether the print permission is held; success goes
                // straight to the confirmation, while an error falls back to an authorization
                // prompt for the same permission string.
                EmployeeRemoteService.isHasPermission("perms[frontdesk_member_print:create]", new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object request, List<?> listResponse, Object response) {
                        // Building the dialog inside Platform.runLater keeps scene graph changes
                        // on the JavaFX application thread, whatever thread delivers this
                        // callback.
                        Platform.runLater(() -> {
                            // The confirmation names the card number, and nothing is printed
                            // unless its OK handler runs.
                            Main.showModalMessage(ConfirmController.start("会员卡信息打印确认", "确定打印卡号为 " + restMemberCardPO.getCardNo() + " 的会员卡信息吗？",
                                    new EventClickListener() {
                                        @Override
                                        public void handleOk(Object object) {
                                            // These values are read when OK is pressed, from the
                                            // cell's current restMemberCardPO field, so a card set
                                            // through setRestMemberCardPO after the click is the
                                            // one printed.
                                            String title = DataCacheManage.branchRestName;
                                            // The title comes from the cached branch name and the
                                            // printer id from the cached cashier desk setting.
                                            String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
                                            String cardNo = restMemberCardPO.getCardNo();
                                            String cardClassName = restMemberCardPO.getCardClassName();
                                            // Same sum and rounding as labelBalance, so the slip
                                            // matches the row.
                                            String balances = restMemberCardPO.getBalance().add(restMemberCardPO.getGiveBalance()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                                            String integral = BigDecimalUtil.formatStr(restMemberCardPO.getMemberIntegral());
                                            String cardStatusName = restMemberCardPO.getCardStatusName();
                                            String cardIssueTime = restMemberCardPO.getCardIssueTime();
                                            PrinterRemoteService.printMemberCardInfo(
                                                    title,
                                                    printerId,
                                                    cardNo,
                                                    cardClassName,
                                                    balances,
                                                    integral,
                                                    cardStatusName,
                                                    cardIssueTime,
                                                    new ServiceSendMessageCallBack() {
                                                        @Override
                                                        public void onSuccess(Object ctx, Object request, List<?> listResponse, Object response) {
                                                            // The response is expected to be a LinkedHashMap
                                                            // that maps onto ResultVo, and its message is shown
                                                            // as a toast on the JavaFX thread.
                                                            ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) response, ResultVo.class);
                                                            Platform.runLater(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastController.start(resultVo.getMessage());
                                                                }
                                                            });
                                                        }
                                                    }
                                            );
                                        }
                                    }).getRootPane());
                        });
                    }
                    // Reached when the permission check fails; PermissionAuthenticationController
                    // is asked for the same permission and, once its listener is called, the
                    // confirm and print steps below repeat the success branch.
                    @Override
                    public void onError(Object ctx, Object error) {
                        Platform.runLater(() -> {
                            PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(
                                    "perms[frontdesk_member_print:create]",
                                    new CallBackListener() {
                                        @Override
                                        public void callBack(Object param) {
                                            // Wrapped in runLater again because this code does not
                                            // fix which thread calls the authorization listener.
                                            Platform.runLater(() -> {
                                                Main.showModalMessage(ConfirmController.start("会员卡信息打印确认", "确定打印卡号为 " + restMemberCardPO.getCardNo() + " 的会员卡信息吗？",
                                                        new EventClickListener() {
                                                            @Override
                                                            public void handleOk(Object object) {
                                                                String title = DataCacheManage.branchRestName;
                                                                String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
                                                                String cardNo = restMemberCardPO.getCardNo();
                                                                String cardClassName = restMemberCardPO.getCardClassName();
                                                                // Computed the same way as on the direct path:
                                                                // balance plus given balance at two decimals.
                                                                String balances = restMemberCardPO.getBalance().add(restMemberCardPO.getGiveBalance()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                                                                String integral = BigDecimalUtil.formatStr(restMemberCardPO.getMemberIntegral());
                                                                String cardStatusName = restMemberCardPO.getCardStatusName();
                                                                String cardIssueTime = restMemberCardPO.getCardIssueTime();
                                                                PrinterRemoteService.printMemberCardInfo(
                                                                        title,
                                                                        printerId,
                                                                        cardNo,
                                                                        cardClassName,
                                                                        balances,
                                                                        integral,
                                                                        cardStatusName,
                                                                        cardIssueTime,
                                                                        new ServiceSendMessageCallBack() {
                                                                            @Override
                                                                            public void onSuccess(Object ctx, Object request, List<?> listResponse, Object response) {
                                                                                // Same mapping and toast as the direct path.
                                                                                ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) response, ResultVo.class);
                                                                                Platform.runLater(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        ToastController.start(resultVo.getMessage());
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                );
                                                            }
                                                        }).getRootPane());
                                            });
                                        }
                                    });
                            // The prompt only appears after open, and nothing is printed until its
                            // listener fires.
                            permissionAuthenticationController.open();
                        });
                    }
                });
            }
        });
    }

    /**
     * Opens the member info dialog for this cell's controller and card and shows its root pane as
     * the modal message.
     */
    private void onMouseClicked() {
        MemberInfoController memberInfoController = (MemberInfoController) MemberInfoController.start(
                this.memberController,
                this.restMemberCardPO);
        Main.showModalMessage(memberInfoController.getRootPane());
    }

    /**
     * Changing the card here does not update the labels, which initialize filled once, but later
     * print requests and info dialogs use the new card.
     */
    public RestMemberCardPO getRestMemberCardPO() {
        return this.restMemberCardPO;
    }

    public void setRestMemberCardPO(RestMemberCardPO restMemberCardPO) {
        this.restMemberCardPO = restMemberCardPO;
    }

    /**
     * Expose the card number, class and balance labels so their text can be changed after
     * initialize; the setters only swap the field and leave the label already in the grid in
     * place.
     */
    public Label getLabelCardNo() {
        return this.labelCardNo;
    }

    public void setLabelCardNo(Label labelCardNo) {
        this.labelCardNo = labelCardNo;
    }

    public Label getLabelCardClassName() {
        return this.labelCardClassName;
    }

    public void setLabelCardClassName(Label labelCardClassName) {
        this.labelCardClassName = labelCardClassName;
    }

    public Label getLabelBalance() {
        return this.labelBalance;
    }

    public void setLabelBalance(Label labelBalance) {
        this.labelBalance = labelBalance;
    }
}
