/*
 * Shows a popup panel of actions for one ordered dish on a bill and turns its buttons into remote
 * bill edits. start or startChengzhong loads the panel from FXML and fades it in beside
 * Main.stage. It then hands the bill row, the owning BillDishBox, the page and the popup to the
 * controller the loader created, and that controller handles every button. Each action closes the
 * popup and sends one request through DinnerBillRemoteService. On success it rebuilds the
 * DinerBill from the returned map and refreshes the bill view and the dish boxes on the JavaFX
 * thread; popup and page are set to null whenever the popup closes.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.BillOrderedDishList;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.DishSetAddController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.SetDishePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.animation.FadeTransition;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;
import javafx.stage.Popup;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class BillDishBoxOperationController {

    /**
     * Popup holding page, or null once closed; handleCookNoteAction and the keypad's ok path call
     * hide without a null check, so they rely on the popup still being open.
     */
    private Popup popup;

    private AnchorPane page;

    @FXML
    private HBox boxUp;

    /**
     * Keypad buffer: handleNumClickAction appends keys to it and parses it as the new count when
     * ok is pressed.
     */
    @FXML
    private TextField op_input_num;

    private BillOrderedDishList billOrderedDishList;

    private BillDishBox billDishBox;

    @FXML
    private Label bill_dish_zengcai;

    /**
     * Shown instead of op_area when the panel is opened through startChengzhong; setArea picks
     * which of the two is visible.
     */
    @FXML
    private HBox chengzhong_area;
    @FXML
    private HBox op_area;

    /**
     * Each call builds a new panel and a new controller. The instance this runs on only hosts the
     * auto-hide handler, while the loader's controller receives the row and box and handles the
     * buttons; this variant shows the operation area.
     */
    public void start(BillOrderedDishList billOrderedDishList, BillDishBox billDishBox) throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("BillDishBoxOperationController"));
        page = loader.load();
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();
        popup = new Popup();
        // Auto-hide fades the page out over 300 ms and hides the popup only when the fade
        // finishes, so the fade stays visible; this handler clears the popup and page fields of
        // the instance that called start, not those of the loaded controller.
        popup.setOnAutoHide(new EventHandler<Event>() {

            @Override
            public void handle(Event event) {
                FadeTransition ft = new FadeTransition(Duration.millis(300), page);
                ft.setFromValue(1.0);
                ft.setToValue(0.0);
                ft.play();
                ft.setOnFinished(new EventHandler<ActionEvent>() {

                    @Override
                    public void handle(ActionEvent actionEvent) {
                        popup.hide();
                        popup = null;
                        page = null;
                    }
                });
            }
        });

        double y = Main.stage.getY() != 0 ? Main.stage.getY() + 30 : 0;
        // Anchored at a fixed offset from the main window, 340 px right and 150 px down; a stage
        // at (100, 50) puts the popup at (440, 200).
        popup.setAnchorX(Main.stage.getX() + 340);
        popup.setAnchorY(Main.stage.getY() + 150);
        // A click outside the popup closes it, which runs the fade-out handler above.
        popup.setAutoHide(true);
        popup.getContent().add(page);
        popup.show(Main.stage);

        // The setters must run before refresh, which reads billOrderedDishList and op_area on this
        // loaded controller.
        BillDishBoxOperationController billDishBoxOperationController = loader.getController();
        billDishBoxOperationController.setBillDishBox(billDishBox);
        billDishBoxOperationController.setBillOrderedDishList(billOrderedDishList);
        billDishBoxOperationController.setPage(page);
        billDishBoxOperationController.setPopup(popup);
        billDishBoxOperationController.setArea(0);
        billDishBoxOperationController.refresh();
    }

    /**
     * Same as start except for setArea(1), which shows chengzhong_area in place of the operation
     * area; the two methods are otherwise identical and should be kept in step.
     */
    public void startChengzhong(BillOrderedDishList billOrderedDishList, BillDishBox billDishBox) throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("BillDishBoxOperationController"));
        page = loader.load();
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();
        popup = new Popup();
        popup.setOnAutoHide(new EventHandler<Event>() {

            @Override
            public void handle(Event event) {
                FadeTransition ft = new FadeTransition(Duration.millis(300), page);
                ft.setFromValue(1.0);
                ft.setToValue(0.0);
                ft.play();
                ft.setOnFinished(new EventHandler<ActionEvent>() {

                    @Override
                    public void handle(ActionEvent actionEvent) {
                        popup.hide();
                        popup = null;
                        page = null;
                    }
                });
            }
        });

        double y = Main.stage.getY() != 0 ? Main.stage.getY() + 30 : 0;
        popup.setAnchorX(Main.stage.getX() + 340);
        popup.setAnchorY(Main.stage.getY() + 150);
        popup.setAutoHide(true);
        popup.getContent().add(page);
        popup.show(Main.stage);

        BillDishBoxOperationController billDishBoxOperationController = loader.getController();
        billDishBoxOperationController.setBillDishBox(billDishBox);
        billDishBoxOperationController.setBillOrderedDishList(billOrderedDishList);
        billDishBoxOperationController.setPage(page);
        billDishBoxOperationController.setPopup(popup);
        billDishBoxOperationController.setArea(1);
        billDishBoxOperationController.refresh();
    }

    /**
     * Only 0 selects op_area; any other value shows chengzhong_area. Only visibility changes, so
     * the hidden box keeps its place in the layout.
     */
    private void setArea(int type) {
        if (type == 0) {
            op_area.setVisible(true);
            chengzhong_area.setVisible(false);
        } else {
            op_area.setVisible(false);
            chengzhong_area.setVisible(true);
        }
    }

    @FXML
    private void initialize() {

    }

    /**
     * Adds the set-edit entry only for rows whose dish-set division equals DishAndSetDivEnum.SET;
     * every other row leaves op_area as loaded.
     */
    public void refresh() {
        DinerBillDishe dinerBillDishe = billOrderedDishList.getDinerBillDishe();
        // 套餐菜品增加编辑套餐入口
        if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
            Label label = new Label();
            label.setFont(Font.font(16));
            label.setAlignment(Pos.TOP_CENTER);
            label.setPadding(new Insets(10, 0, 0, 0));
            label.getStyleClass().add("bill_bianji_taocan");
            label.setText("编辑套餐");
            // Inserted at index 2 of op_area's children, so op_area must already hold at least two
            // children, or add throws IndexOutOfBoundsException.
            op_area.getChildren().add(2, label);

            label.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    // Closes the panel before the set editor opens; the null check covers a popup
                    // that auto-hide has already closed.
                    if (popup != null) {
                        popup.hide();
                        popup = null;
                        page = null;
                    }
                    DishSetAddController dishSetAdd = DishSetAddController.edit(dinerBillDishe, new CallBackListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void callBack(Object object) {
                            // The editor hands back the edited set as a list of SetDishePO, which
                            // is sent together with the bill id and the row id.
                            List<SetDishePO> setDishePOs = (List<SetDishePO>) object;
                            DinnerBillRemoteService.editDinnerBillDisheSet(dinerBillDishe.getBillId(), dinerBillDishe.getBdId(), setDishePOs, new ServiceSendMessageCallBack() {
                                @Override
                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                    // runLater moves the refresh onto the JavaFX application
                                    // thread; here the whole bill and ordered list are reloaded
                                    // rather than a single row.
                                    Platform.runLater(() -> {
                                        billDishBox.refreshDinerBill();
                                        billDishBox.refreshDishOrderedList(null);
                                    });
                                }
                            });
                        }
                    });
                    // Shown as a modal message on Main, so the editor stays up after the panel has
                    // closed.
                    Main.showModalMessage(dishSetAdd.getRootPane());
                }
            });
        }
    }

    /**
     * @Description: 处理数字按钮事件
     */
    @FXML
    protected void handleNumClickAction(MouseEvent event) {
        // The clicked node's id selects the action: ok, dot, clear, or a digit string.
        Node node = (Node) event.getSource();
        String id = node.getId();
        String textStr = op_input_num.getText();
        if ("ok".equals(id)) {
            // Text that fails to parse, including an empty field, leaves num at 0, and zero closes
            // the panel without any request. Example: keys 1, dot, 5 give "1.5", which sends 1.5.
            float num = 0;
            try {
                num = Float.parseFloat(textStr);
            } catch (Exception e) {

            }
            if (num != 0) {

                // Sends the new count for this row; the reply carries the updated bill as a map in
                // data and the changed rows in list.
                DinnerBillRemoteService.changDishCount(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), num, new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        Map dataMap = (Map) data;
                        DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                        List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                billDishBox.setDinerBill(dinerBill);
                                billDishBox.refreshDinerBill();
                                // After the list reloads, every DishBox on the main screen is
                                // refreshed for the dish id of the first returned row, so the
                                // reply list must contain at least one row.
                                billDishBox.refreshDishOrderedList(new CallBackListener() {
                                    @Override
                                    public void callBack(Object object) {
                                        Platform.runLater(new Runnable() {
                                            public void run() {
                                                String dishedId = dinerBillDishes.get(0).getDishesId();
                                                for (DishBox e : BaseController.mainController.getDishBoxs()) {
                                                    e.refreshGuqingInfoByDishesId(dishedId);
                                                    e.reloadOrderNumStatus();
                                                }
                                            }
                                        });
                                    }

                                });
                                // The popup closes only once the server confirms, inside the same
                                // runLater; while the request is pending the panel stays open.
                                popup.hide();
                                popup = null;
                                page = null;
                            }
                        });
                    }
                });
            } else {
                popup.hide();
                popup = null;
                page = null;
            }
        } else if ("dot".equals(id)) {
            // A dot is appended even when one is already present; "1..5" then fails to parse, and
            // ok closes the panel with no change.
            textStr = textStr + ".";
            op_input_num.setText(textStr);
        } else if ("clear".equals(id)) {
            op_input_num.setText("");
        } else {
            // Any id not matched above must be a digit string, or Integer.valueOf throws
            // NumberFormatException; appending the int turns "1." plus key 7 into "1.7".
            int num = Integer.valueOf(id);
            textStr = textStr + num;
            op_input_num.setText(textStr);
        }
    }

    @FXML
    protected void handleDeleteDishClickAction(MouseEvent event) {
        // Closes the panel first, so the delete request runs with no panel shown.
        if (popup != null) {
            popup.hide();
            popup = null;
            page = null;
        }
        // The dish id is read before the request so that the callback can refresh that dish's
        // boxes after the row has left the bill.
        String dishesId = billOrderedDishList.getDinerBillDishe().getDishesId();
        billOrderedDishList.getDinerBillDishe().getFenshu();
        // On success only the bill map in data is used; the list argument is not read.
        DinnerBillRemoteService.deleteBillDish(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map dataMap = (Map) data;
                DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                Platform.runLater(new Runnable() {
                    public void run() {
                        billDishBox.setDinerBill(dinerBill);
                        billDishBox.refreshDinerBill();
                        billDishBox.refreshDishOrderedList(new CallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                Platform.runLater(new Runnable() {
                                    public void run() {
                                        for (DishBox e : BaseController.mainController.getDishBoxs()) {
                                            e.refreshGuqingInfoByDishesId(dishesId);
                                            e.reloadOrderNumStatus();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @Description: 赠菜
     */
    @FXML
    protected void handleZengDishClickAction(MouseEvent event) {

        // Checks the permission string for the current employee. onError opens a
        // PermissionAuthenticationController for the same permission and, once it calls back, runs
        // the same steps as onSuccess below; the two branches duplicate each other and must be
        // changed together.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_dishZengcai:create]", new ServiceSendMessageCallBack() {
            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_dishZengcai:create]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(() -> {
                                popup.hide();
                                popup = null;
                                page = null;
                                // A row whose discount type is already GIVE is sent with a null
                                // reason and no reason dialog, and only that row is refreshed from
                                // the first returned row. Any other row gets a reason id from the
                                // dialog, and the whole ordered list is reloaded.
                                if (DiscountTypeEnum.GIVE.getCode().equals(billOrderedDishList.getDinerBillDishe().getDiscountType())) {
                                    DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), null, new ServiceSendMessageCallBack() {
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Map dataMap = (Map) data;
                                            DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                            List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                            Platform.runLater(() -> {
                                                billDishBox.setDinerBill(dinerBill);
                                                billDishBox.refreshDinerBill();
                                                billOrderedDishList.refresh(dinerBillDishes.get(0));
                                            });
                                        }
                                    });
                                } else {
                                    // ZengcaiReasonDialogController calls handleOk with the chosen
                                    // reason id as a String.
                                    BaseController.mainController.showModalMessage(ZengcaiReasonDialogController.start(new EventClickListener() {

                                        @Override
                                        public void handleOk(Object o) {
                                            String reaId = (String) o;
                                            DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), reaId, new ServiceSendMessageCallBack() {
                                                @Override
                                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                    Map dataMap = (Map) data;
                                                    DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                                    MapUtil.toClassList(list, DinerBillDishe.class);
                                                    Platform.runLater(() -> {
                                                        billDishBox.setDinerBill(dinerBill);
                                                        billDishBox.refreshDinerBill();
                                                        billDishBox.refreshDishOrderedList(new CallBackListener() {

                                                            @Override
                                                            public void callBack(Object object) {

                                                            }
                                                        });
                                                    });
                                                }
                                            });
                                        }
                                    }).getRootPane());
                                }
                            });
                        }
                    });
                    permissionAuthenticationController.open();
                });

            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> {
                    // The popup is hidden before the zengcai request goes out and without a null
                    // check, so this path expects the panel to be open still.
                    popup.hide();
                    popup = null;
                    page = null;
                    if (DiscountTypeEnum.GIVE.getCode().equals(billOrderedDishList.getDinerBillDishe().getDiscountType())) {
                        DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), null, new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                Map dataMap = (Map) data;
                                DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                Platform.runLater(() -> {
                                    billDishBox.setDinerBill(dinerBill);
                                    billDishBox.refreshDinerBill();
                                    billOrderedDishList.refresh(dinerBillDishes.get(0));
                                });
                            }
                        });
                    } else {
                        BaseController.mainController.showModalMessage(ZengcaiReasonDialogController.start(new EventClickListener() {

                            @Override
                            public void handleOk(Object o) {
                                String reaId = (String) o;
                                DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), reaId, new ServiceSendMessageCallBack() {
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                        Map dataMap = (Map) data;
                                        DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                        MapUtil.toClassList(list, DinerBillDishe.class);
                                        Platform.runLater(() -> {
                                            billDishBox.setDinerBill(dinerBill);
                                            billDishBox.refreshDinerBill();
                                            billDishBox.refreshDishOrderedList(new CallBackListener() {

                                                @Override
                                                public void callBack(Object object) {

                                                }
                                            });
                                        });
                                    }
                                });
                            }
                        }).getRootPane());
                    }
                });

            }
        });

    }

    @FXML
    protected void handleCookNoteAction(MouseEvent event) {
        // Hides without a null check, so this handler expects the popup still open; the cook-note
        // dialog receives the box and the row to edit.
        popup.hide();
        popup = null;
        page = null;
        BaseController.mainController.showModalMessage(BillCookNoteDialogController.start(billDishBox, this.billOrderedDishList).getRootPane());
    }

    public BillOrderedDishList getBillOrderedDishList() {
        return billOrderedDishList;
    }

    public void setBillOrderedDishList(BillOrderedDishList billOrderedDishList) {
        this.billOrderedDishList = billOrderedDishList;
    }

    public BillDishBox getBillDishBox() {
        return billDishBox;
    }

    public void setBillDishBox(BillDishBox billDishBox) {
        this.billDishBox = billDishBox;
    }

    public Popup getPopup() {
        return popup;
    }

    /**
     * start uses this to hand the popup to the loaded controller, so that its handlers can close
     * it.
     */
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
