/*
 * Shows a full-screen call-number board in a popup on the last listed screen, with a pending list
 * and a served list of today's bills plus an un-called bill count. start loads the FXML, sizes the
 * page to that screen, places and shows the popup, and hands page and popup to the loader-created
 * controller before calling its refresh. refresh rescales the FXML layout by rate and calls
 * reload, which fires three remote queries whose callbacks update the panes through
 * Platform.runLater. width, height and rate are shared by initialize, changeSize, refresh and
 * initHao, so they must be set before refresh runs.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.animation.FadeTransition;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Popup;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class CallNoScreenDialogController {
    private Popup popup;
    private AnchorPane page;
    @FXML
    private Label show_label;
    //弹出框坐标
    private double m_OldPointX = 0;
    /**
     * Together with m_OldPointX, holds the scene coordinates of the last mouse press, so a drag
     * moves the popup by the grab offset rather than jumping its corner to the cursor.
     */
    private double m_OldPointY = 0;

    /**
     * Reference width the FXML sizes are laid out for; rate is the current width divided by it,
     * e.g. a 1920-wide screen gives 1.6, and every scaled size and font is multiplied by rate.
     */
    private double ori_width = 1200.0;
    private double width = 1200.0;
    private double height = 700.0;
    private double rate = 1.0;
    private double appliedRate = 1.0;

    @FXML
    private HBox parent_hbox;
    @FXML
    private VBox left_box;
    @FXML
    private HBox left_box2;
    @FXML
    private Label left_title_1;
    @FXML
    private HBox left_title_1_box;
    @FXML
    private Label left_box2_billno;
    @FXML
    private VBox right_box;
    @FXML
    private HBox right_box2;
    @FXML
    private Label right_title_2;
    @FXML
    private HBox right_title_2_box;
    @FXML
    private Label right_box2_info;
    @FXML
    private FlowPane coming_flow;
    @FXML
    private FlowPane served_flow;

    /**
     * Returns the controller created by the loader, not this instance; the drag handlers below use
     * this instance's popup and press-point fields.
     */
    public CallNoScreenDialogController start() throws IOException {


        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("CallNoScreenDialog"));

        // The last entry of Main.screens is taken as the board's screen; its full height and width
        // become the page size.
        double h = Main.screens.get(Main.screens.size() - 1).getHeight();
        double w = Main.screens.get(Main.screens.size() - 1).getWidth();

        height = h;
        width = w;
        rate = width / ori_width;

        // The page must be loaded before the fade is built, because the transition animates that
        // root from transparent to opaque over 300 ms.
        page = loader.load();
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();

        page.setMinWidth(w);
        page.setMinHeight(h);
        page.setPrefWidth(w);
        page.setPrefHeight(h);

        popup = new Popup();

        // Anchor X is the last screen's X origin; with a single screen it is raised to that
        // screen's width so the popup starts right of it; for example screens at 0 and 1920
        // give 1920 and the popup anchors at 1920.
        double x = Main.screens.get(Main.screens.size() - 1).getX();
        if (Main.screens.size() == 1 && x <= Main.screens.get(0).getWidth()) {
            x = Main.screens.get(0).getWidth();
        }

        popup.setAnchorX(x);
        popup.setAnchorY(0);
        popup.getContent().add(page);
        // autoFix lets the popup be moved back inside the screen bounds; hideOnEscape false keeps
        // the Escape key from closing the board.
        popup.setAutoFix(true);
        popup.setHideOnEscape(false);
        popup.show(Main.stage);

        page.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Pressing and dragging only move the popup while Main.maximized is false.
                if (!Main.maximized) {
                    m_OldPointX = event.getSceneX();
                    m_OldPointY = event.getSceneY();
                }
            }
        });

        page.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (!Main.maximized) {
                    // Screen position minus the scene offset recorded on press keeps the grabbed
                    // point under the cursor.
                    popup.setX(event.getScreenX() - m_OldPointX);
                    popup.setY(event.getScreenY() - m_OldPointY);
                }
            }
        });
        // The loader's controller is a separate object, so page and popup are passed across before
        // refresh so that its close, show and getters work on them.
        CallNoScreenDialogController callNoScreenDialogController = loader.getController();
        callNoScreenDialogController.setPage(page);
        callNoScreenDialogController.setPopup(popup);
        callNoScreenDialogController.refresh();
        return callNoScreenDialogController;
    }

    @FXML
    private void initialize() {

        // Same last-screen measurement as start, so a controller made by the loader already has
        // width, height and rate when refresh uses them.
        double h = Main.screens.get(Main.screens.size() - 1).getHeight();
        double w = Main.screens.get(Main.screens.size() - 1).getWidth();

        height = h;
        width = w;
        rate = width / ori_width;

        // The measured size is written to show_label, but the label is kept hidden here.
        this.show_label.setText("getWidth:" + w + " getHeight:" + h);
        this.show_label.setVisible(false);
    }

    private void initTodayBillAndDishCount() {

        // Asks for today's bill statistics; the callback reads the un-called dish and bill counts
        // as strings from a map and writes the bill count to left_box2_billno on the FX thread.
        DinnerBillRemoteService.findTodayBillStat(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> pageList, Object data) {
                Map<String, String> map = (HashMap<String, String>) data;
                String dishCountOfUnCall = map.get("dishCountOfUnCall");
                String billCountOfUnCall = map.get("billCountOfUnCall");
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        left_box2_billno.setText(billCountOfUnCall + "单");
                        int dishMakeTime;

                        // Dish make time falls back to 60 when the cashier desk setting has none.
                        if (DataCacheManage.cashierDeskSetting.getDishMakeTime() == null) {
                            dishMakeTime = 60;
                        } else {
                            dishMakeTime = DataCacheManage.cashierDeskSetting.getDishMakeTime().intValue();
                        }

                        // A missing or non-numeric count makes Integer.valueOf throw inside the
                        // runLater task. The minute figure uses integer division, e.g. 3 dishes at
                        // 90 gives 270 / 60 = 4.
                        int dishCountOfUnCallInt = Integer.valueOf(dishCountOfUnCall);
                        int min = (dishCountOfUnCallInt * dishMakeTime / 60);

                    }
                });
            }
        });
    }

    /**
     * close hides both the popup and the page, and show restores both, so the two are meant to be
     * used as a pair.
     */
    public void close() {
        popup.hide();
        page.setVisible(false);
    }

    public void show() {
        popup.show(Main.stage);
        page.setVisible(true);
    }

    /**
     * Each call scales the current preferred sizes and font sizes by the change in rate since the
     * previous call, so two calls at rate 1.6 stay at 1.6 times the FXML size. Both
     * flow panes are emptied before reload refills them.
     */
    public void refresh() {
        // Sizes already carry the last applied rate, so only the change since then is applied.
        double rateChange = rate / appliedRate;
        appliedRate = rate;

        // The outer box gets the exact width and height as both min and pref, so it fills the
        // popup page.
        parent_hbox.setPrefWidth(width);
        parent_hbox.setPrefHeight(height);

        parent_hbox.setMinWidth(width);
        parent_hbox.setMinHeight(height);

        left_box.setPrefHeight(left_box.getPrefHeight() * rateChange);
        left_box.setPrefWidth(left_box.getPrefWidth() * rateChange);

        left_box2.setPrefHeight(left_box2.getPrefHeight() * rateChange);

        left_title_1_box.setPrefHeight(left_title_1_box.getPrefHeight() * rateChange);
        left_title_1_box.setPrefWidth(left_title_1_box.getPrefWidth() * rateChange);

        // Font.font with only a size uses the default family, so only the size carries over from
        // the FXML font.
        left_title_1.setFont(Font.font(left_title_1.getFont().getSize() * rateChange));
        left_box2_billno.setFont(Font.font(left_box2_billno.getFont().getSize() * rateChange));

        right_box.setPrefHeight(right_box.getPrefHeight() * rateChange);
        right_box.setPrefWidth(right_box.getPrefWidth() * rateChange);

        right_box2.setPrefHeight(right_box2.getPrefHeight() * rateChange);

        right_title_2_box.setPrefHeight(right_title_2_box.getPrefHeight() * rateChange);
        right_title_2_box.setPrefWidth(right_title_2_box.getPrefWidth() * rateChange);

        right_title_2.setFont(Font.font(right_title_2.getFont().getSize() * rateChange));
        right_box2_info.setFont(Font.font(right_box2_info.getFont().getSize() * rateChange));
        coming_flow.setPrefHeight(coming_flow.getPrefHeight() * rateChange);
        coming_flow.setPrefWidth(coming_flow.getPrefWidth() * rateChange);
        coming_flow.getChildren().clear();

        served_flow.setPrefHeight(served_flow.getPrefHeight() * rateChange);
        served_flow.setPrefWidth(served_flow.getPrefWidth() * rateChange);
        served_flow.getChildren().clear();

        reload();
    }

    /**
     * Static, so the toggle state is shared by every instance and starts in full-screen mode.
     */
    private static boolean isMax = true;

    /**
     * Toggles between a fixed 1200 by 700 layout at rate 1.0 and the last screen's size, then
     * reruns refresh.
     */
    public void changeSize() {
        if (isMax) {
            height = 700;
            width = 1200;
            rate = 1.0;
            isMax = false;
        } else {
            double h = Main.screens.get(Main.screens.size() - 1).getHeight();
            double w = Main.screens.get(Main.screens.size() - 1).getWidth();
            height = h;
            width = w;
            rate = width / ori_width;
            isMax = true;
        }
        refresh();
    }

    /**
     * The three requests run independently and their callbacks may finish in any order; each one
     * updates only its own pane or label.
     */
    public void reload() {
        initComingDatas();
        initServedDatas();
        initTodayBillAndDishCount();
    }

    private void initComingDatas() {
        // Start and end are both today's date, so only today's bills are requested, page 1 with up
        // to 9999 rows; the FALSE code here and TRUE in initServedDatas split the bills between
        // the coming and served panes.
        String startDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
        String endDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);

        DinnerBillRemoteService.searchDinnerBills(null, null, null, "", 1, 9999, startDay, endDay, TrueFalseEnum.FALSE.getCode(), new ServiceSendMessageCallBack() {

            @Override
            public void onSuccess(Object ctx, Object result, List<?> pageList, Object data) {

                List<DinerBill> bills = MapUtil.toClassList(pageList, DinerBill.class);
                // Call numbers sort shorter first, then as strings, so "9" precedes "10"; empty
                // numbers go last. Only the first 21 are kept for the pane.
                List<DinerBill> sortedList = bills.stream().sorted((a, b) -> {
                    String aStr = a.getCallNo();
                    String bStr = b.getCallNo();
                    return compareCallNo(aStr, bStr);
                }).limit(21).collect(Collectors.toList());
                Map pageMap = (Map) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing inside the FX task drops tiles from any earlier load before the
                        // new ones are added.
                        coming_flow.getChildren().clear();
                        for (DinerBill db : sortedList) {
                            coming_flow.getChildren().add(initHao(db.getBillType(), db.getCallNo()));
                        }
                    }


                });
            }
        });
    }

    private void initServedDatas() {
        String startDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
        String endDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);

        DinnerBillRemoteService.searchDinnerBills(null, null, null, "", 1, 9999, startDay, endDay, TrueFalseEnum.TRUE.getCode(), new ServiceSendMessageCallBack() {

            @Override
            public void onSuccess(Object ctx, Object result, List<?> pageList, Object data) {

                List<DinerBill> bills = MapUtil.toClassList(pageList, DinerBill.class);
                // Same ordering as the coming list, but only 7 tiles are kept.
                List<DinerBill> sortedList = bills.stream().sorted((a, b) -> {
                    String aStr = a.getCallNo();
                    String bStr = b.getCallNo();
                    return compareCallNo(aStr, bStr);
                }).limit(7).collect(Collectors.toList());
                Map pageMap = (Map) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        served_flow.getChildren().clear();
                        for (DinerBill db : sortedList) {
                            served_flow.getChildren().add(initHao(db.getBillType(), db.getCallNo()));
                        }
                    }


                });
            }
        });
    }

    /**
     * Builds one tile of icon plus call number with every size scaled by rate; at rate 1.6 the
     * icon is 48 px, the font 48 and the tile 288 by 80.
     */
    private HBox initHao(String type, String num) {
        HBox hbox = new HBox();
        ImageView image = new ImageView();
        Image im = new Image(ResourceUtil.getResourceImagesByName("xiaoxi_cl_pxd1.png"));
        image.setImage(im);
        image.setFitWidth(30 * rate);
        image.setFitHeight(30 * rate);
        Label label = new Label();
        label.setPrefWidth(130 * rate);
        label.setPrefHeight(40 * rate);
        label.setText(num);
        label.setFont(Font.font(30 * rate));
        hbox.getChildren().add(image);
        hbox.getChildren().add(label);
        hbox.setSpacing(12 * rate);
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.setPrefHeight(50 * rate);
        hbox.setPrefWidth(180 * rate);
        return hbox;
    }

    private static int compareCallNo(String aStr, String bStr) {
        boolean aEmpty = StringUtils.isEmpty(aStr);
        boolean bEmpty = StringUtils.isEmpty(bStr);
        if (aEmpty || bEmpty) {
            return Boolean.compare(aEmpty, bEmpty);
        }
        if (aStr.length() != bStr.length()) {
            return Integer.compare(aStr.length(), bStr.length());
        }
        return aStr.compareTo(bStr);
    }

    public Popup getPopup() {
        return popup;
    }

    /**
     * start uses these setters to hand the loaded page and popup to the loader's controller.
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
