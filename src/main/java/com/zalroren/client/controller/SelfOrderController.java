/*
 * Drives a JavaFX screen that shows paged grids of online bills loaded from remote services, and
 * lets staff filter, page, print and switch ordering settings. One mode string, timeType, picks
 * the source: "1" and "2" load bills by status and keyword; "3" loads bills by date range, meal
 * time, table number and sort order; "8" and "9" load the two takeout sources along with their
 * business-status and receive-mode labels. initLoadData restyles the mode buttons, shows the
 * matching panels, resets paging and filters, and runs the first load. loadData repeats the load
 * for the current mode, page and filters, and paging, searching, status filters, screen refits and
 * the periodic timer all call it. Every result becomes the PagePO in currentPagePO, which styles
 * the page arrows and bounds the page handlers.
 */
package com.zalroren.client.controller;

import com.alibaba.fastjson.JSON;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.houtai.CallNoViewDialogController;
import com.zalroren.client.controller.houtai.TakeNumberViewDialogController;
import com.zalroren.client.custom.SelfOrderBillCell;
import com.zalroren.client.custom.SelfYudingOrderBillCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.common.DishesTimeEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.PlaySound;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TakeoutRemoteService;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * 本地扫码点菜界面
 */
public class SelfOrderController extends BaseController {

    /**
     * Serves as the log prefix and as the key that start() passes to
     * ResourceUtil.getResourceFxmlByName to find the screen's FXML.
     */
    public static String TAG = "SelfOrderController1";
    public static String TAG_TAB = "tab_cloud";

    @FXML
    private VBox vBoxRight;
    @FXML
    private VBox vBoxTakeoutRight;
    @FXML
    private Label labelBusStatus;
    @FXML
    private Label labelReceiveMode;

    @FXML
    private FlowPane table_content;
    @FXML
    private Label table_status_all;
    @FXML
    private Label table_status_useing;
    @FXML
    private Label table_status_payed;
    @FXML
    private Label table_status_kongxian;
    @FXML
    private TextField search_text;

    @FXML
    private VBox table_btn_kaitai;
    @FXML
    private VBox table_btn_diancai;

    @FXML
    private HBox table_left_page_btn;
    @FXML
    private HBox table_right_page_btn;

    @FXML
    private Label selforder_desc;

    @FXML
    private Label btnCallNo;

    @FXML
    private Label btnTakeNumber;

    @FXML
    private Label saoma_status;

    @FXML
    private Label btnAllPrint;
    @FXML
    private Label btnSummaryPrint;

    @FXML
    private VBox voiceBox;
    @FXML
    private HBox statusBox;
    @FXML
    private HBox ydSearchBox;
    @FXML
    private StackPane searchPane;

    @FXML
    private DatePicker dateStart;
    @FXML
    private DatePicker dateEnd;

    @FXML
    private TextField tabNo_search;
    @FXML
    private ComboBox<ComboBoxPO> boxTime;//全天,早餐，午餐，晚餐
    @FXML
    private ComboBox<ComboBoxPO> boxOrder;//下单排序，桌号排序

    /**
     * 每页数量
     */
    private int pageSize = 16;

    /**
     * If the controller was already built, it is reused and initialize runs on it again, which
     * reloads combo items and remote labels and resets the view to page one of the current mode.
     * Otherwise the FXML is loaded, the stylesheet named by DataCacheManage.styleType replaces any
     * others, and the controller is stored in selfOrderController so later calls take the reuse
     * path.
     */
    public static SelfOrderController start() {

        if (selfOrderController != null) {
            selfOrderController.initialize();
            return selfOrderController;
        }

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            AnchorPane scene = (AnchorPane) loader.load();

            scene.getStylesheets().clear();
            scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
            // The controller must be stored before setRootPane so that the reuse check at the top
            // of start() finds it on the next call.
            selfOrderController = (SelfOrderController) loader.getController();
            selfOrderController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (SelfOrderController) loader.getController();
    }

    /**
     * Derives pageSize from the space available, by integer truncation of the column and row
     * counts. With getWidthDiffer() and getHeightDiffer() both 0: cols = (int)(804/200) =
     * (int)4.02 = 4, rows = (int)(574/160) = (int)3.5875 = 3, so pageSize = 12. This replaces the
     * field's starting value of 16, and it must run before any load request because every finder
     * sends pageSize.
     */
    private void calNum() {
        int cols = Double.valueOf((804.0 + getWidthDiffer()) / 200.0).intValue();
        int rows = Double.valueOf((574.0 + getHeightDiffer()) / 160.0).intValue();
        System.out.println(cols + ":" + rows);
        pageSize = cols * rows;
    }

    /**
     * Keeps PlaySound.voiceNum as a fraction from the slider's percentage, and the label as the
     * formatted percentage. It fires on every value change, so a drag calls PlaySound.play(1) once
     * for each intermediate value.
     */
    private ChangeListener<Number> voiceSliderListener = new ChangeListener<Number>() {
        @Override
        public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
            // A slider value of 35 becomes a voiceNum of 0.35; initialize multiplies back by 100
            // to restore the slider position.
            PlaySound.voiceNum = Double.valueOf(new_val.doubleValue() / 100.00);

            String s = BigDecimalUtil.formatStr(BigDecimalUtil.formatString(new_val + ""));
            voiceLabel.setText(s + "%");

            PlaySound.play(1);
        }
    };

    /**
     * Gives both date pickers a yyyy-MM-dd text form. yudianSearch sends the editor text to the
     * server as-is, so this pattern decides the date format of the request. Null dates show as
     * empty text, and empty or null text parses back to no date.
     */
    private StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        @Override
        public String toString(LocalDate date) {
            if (date != null) {
                return dateFormatter.format(date);
            } else {
                return "";
            }
        }

        @Override
        public LocalDate fromString(String string) {
            if (string != null && !string.isEmpty()) {
                return LocalDate.parse(string, dateFormatter);
            } else {
                return null;
            }
        }
    };

    /**
     * Runs both when FXML creates the controller and on every reuse through start(), so each step
     * here has to tolerate repetition. setItems replaces the combo lists instead of appending, and
     * the slider listener is detached before being attached.
     */
    @Override
    @FXML
    public void initialize() {
        System.out.println(TAG + " initialize");
        // pageSize has to be computed before initLoadData below sends its first request.
        calNum();

        // These values are what yudianSearch sends as searchTime. The first entry has an empty
        // value, and initLoadData selects it when entering mode "3".
        List<ComboBoxPO> boxTimes = new ArrayList<>();
        boxTimes.add(new ComboBoxPO("", "全天"));
        boxTimes.add(new ComboBoxPO("0", "早餐"));
        boxTimes.add(new ComboBoxPO("1", "午餐"));
        boxTimes.add(new ComboBoxPO("2", "晚餐"));
        boxTime.setItems(FXCollections.observableArrayList(boxTimes));

        // These values become orderType. "0" is first, which matches the field's default and the
        // selectFirst in initLoadData.
        List<ComboBoxPO> boxOrders = new ArrayList<>();
        boxOrders.add(new ComboBoxPO("0", "下单排序"));
        boxOrders.add(new ComboBoxPO("1", "桌号排序"));
        boxOrder.setItems(FXCollections.observableArrayList(boxOrders));

        // Shows the stored fraction as a percentage; for example, a voiceNum of 0.8 gives 80 on
        // the slider and in the label.
        voiceLabel.setText((BigDecimalUtil.formatStr(BigDecimalUtil.formatString((PlaySound.voiceNum * 100.00) + ""))) + "%");
        voiceSlider.setValue((PlaySound.voiceNum * 100.00));
        // Removing first keeps exactly one listener across repeated initialize calls; otherwise
        // each reuse would add another, and every slider move would set the volume and play the
        // sound once per copy.
        voiceSlider.valueProperty().removeListener(voiceSliderListener);
        voiceSlider.valueProperty().addListener(voiceSliderListener);

        dateStart.setConverter(converter);
        dateEnd.setConverter(converter);

        // The scan status arrives asynchronously, and the label is set through Platform.runLater.
        // Until the reply arrives, saoma_status keeps whatever user data it had, which
        // saomaStatusChange reads.
        DinnerBillRemoteService.getSaomaStatus(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                String status = (String) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        setSaomaStatus(status);
                    }
                });
            }
        });

        DinnerBillRemoteService.getSelfOrderDesc(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                String desc = (String) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // The description is a comma-separated string whose first field selects
                        // the mode. Type "2" also reads a second field, so "2,1234" shows the code
                        // 1234 in parentheses. An empty or null reply leaves the label unchanged.
                        if (!StringUtils.isEmpty(desc)) {
                            String[] descAs = desc.split(",");
                            System.out.println(desc);
                            String d = "";
                            String type = descAs[0];
                            if ("0".equals(type)) {
                                d = "手动接单";
                            } else if ("1".equals(type)) {
                                d = "自动接单";
                            } else if ("2".equals(type)) {
                                String code = descAs[1];
                                d = "验证码接单（" + code + "）";
                            }
                            selforder_desc.setText(d);
                        }

                    }
                });
            }
        });

        // Called last, so the combo items and pageSize exist before initLoadData selects items and
        // sends its first request.
        initLoadData();
    }

    /**
     * Restyles the label with exactly one open or closed class and stores the raw status code as
     * its user data. saomaStatusChange later reads that code to decide which way to switch.
     */
    public void setSaomaStatus(String status) {
        if (TrueFalseEnum.TRUE.getCode().equals(status)) {
            saoma_status.getStyleClass().clear();
            saoma_status.getStyleClass().add("self_saoma_open");

            saoma_status.setText("扫码开启");
            saoma_status.setUserData(status);
        } else {
            saoma_status.getStyleClass().clear();
            saoma_status.getStyleClass().add("self_saoma_close");

            saoma_status.setText("扫码关闭");
            saoma_status.setUserData(status);
        }
    }

    /**
     * Requests the opposite of the status stored on the label. The label only changes when the
     * server replies, and it shows the status from that reply. Before any status has been stored,
     * the user data is null, which is not the TRUE code, so a click requests TRUE.
     */
    @FXML
    public void saomaStatusChange() {
        String changeStatus = null;
        String status = (String) saoma_status.getUserData();
        if (TrueFalseEnum.TRUE.getCode().equals(status)) {
            changeStatus = TrueFalseEnum.FALSE.getCode();
        } else {
            changeStatus = TrueFalseEnum.TRUE.getCode();
        }
        DinnerBillRemoteService.setSaomaStatus(changeStatus, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                String status = (String) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        setSaomaStatus(status);
                    }
                });
            }
        });
    }

    /**
     * Recomputes pageSize for the new size and reloads the current mode. pageNumber is kept, so
     * the same page index is re-requested with the new page size.
     */
    @Override
    public void screenFit() {
        System.out.println(TAG + "screenFit");
        calNum();
        loadData();
    }

    /**
     * 分页指针指向
     */
    private int pageNumber = 1;

    /**
     * Holds the last page returned in any mode. It is null until the first reply arrives, and the
     * page handlers and arrow styles read it.
     */
    private PagePO currentPagePO = null;

    /**
     * Sets the status filter for modes "1" and "2". The status handlers set it to one of three
     * codes, or to empty for all, and it starts at WAITING.
     */
    private String selfOrderStatus = OnlineBillStatusEnum.WAITING.getCode();

    /**
     * Hold the mode "3" filters. They change only when yudianSearch reads the controls and when
     * initLoadData clears them. loadData and both print actions send these stored values, not the
     * live control contents.
     */
    private String searchStartDay = "";
    private String searchEndDay = "";
    private String searchTime = "";
    private String searchTableNo = "";
    private String orderType = "0";

    /**
     * Resets to page one and clears the search text, then configures the panels for timeType and
     * sends the first request. All of it runs inside Platform.runLater, so it can be called from
     * any thread, and it runs after handlers that set timeType have returned.
     */
    private void initLoadData() {
        Platform.runLater(() -> {
            pageNumber = 1;
            search_text.setText("");

            // Each button loses every style class here, and each branch below adds exactly one
            // back. Without the clear, the on and off classes would pile up across mode switches.
            yesbtn.getStyleClass().clear();
            todaybtn.getStyleClass().clear();
            prebtn.getStyleClass().clear();

            btnMt.getStyleClass().clear();
            btnEleme.getStyleClass().clear();

            // Emptying the grid at once keeps the previous mode's cells from staying visible while
            // the new request is pending.
            table_content.getChildren().clear();
            // Mode "3" shows the range filters and the two print buttons, and hides the status row
            // and keyword search.
            if (timeType.equals("3")) {
                yesbtn.getStyleClass().add("selforder_bill_label");
                todaybtn.getStyleClass().add("selforder_bill_label");
                prebtn.getStyleClass().add("selforder_bill_label_on");

                btnMt.getStyleClass().add("selforder_bill_label");
                btnEleme.getStyleClass().add("selforder_bill_label");

                vBoxRight.setVisible(true);
                vBoxTakeoutRight.setVisible(false);

                statusBox.setVisible(false);
                searchPane.setVisible(false);
                ydSearchBox.setVisible(true);

                btnAllPrint.setVisible(true);
                btnSummaryPrint.setVisible(true);

                // Controls and stored filters are cleared together, so the first load, later
                // paging and the print actions all use the same empty filters that the screen
                // shows.
                tabNo_search.setText("");
                dateStart.setValue(null);
                dateEnd.setValue(null);

                searchStartDay = "";
                searchEndDay = "";
                searchTime = "";
                searchTableNo = "";
                orderType = "0";

                // Selecting the first items makes the combos show the all-day and order-time
                // entries, which match the empty searchTime and orderType "0" just stored.
                boxTime.getSelectionModel().selectFirst();
                boxOrder.getSelectionModel().selectFirst();

                loadDataYudianOnlineBills(searchStartDay, searchEndDay, searchTime, searchTableNo, orderType, pageNumber);

            } else if (timeType.equals("8")) {
                yesbtn.getStyleClass().add("selforder_bill_label");
                todaybtn.getStyleClass().add("selforder_bill_label");
                prebtn.getStyleClass().add("selforder_bill_label");

                btnMt.getStyleClass().add("selforder_bill_label_on");
                btnEleme.getStyleClass().add("selforder_bill_label");

                vBoxRight.setVisible(false);
                vBoxTakeoutRight.setVisible(true);

                statusBox.setVisible(false);
                searchPane.setVisible(true);
                ydSearchBox.setVisible(false);

                btnAllPrint.setVisible(false);
                btnSummaryPrint.setVisible(false);

                // 营业状态
                TakeoutRemoteService.getMtPoiIsOpen(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        String status = (String) data;
                        Platform.runLater(() -> setBusStatus(status));
                    }
                });

                // 接单类型
                TakeoutRemoteService.getMtReceiveType(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        String receiveType = (String) data;
                        Platform.runLater(() -> setReceiveType(receiveType));
                    }
                });

                // search_text was cleared above, so this first takeout load always runs with an
                // empty keyword.
                loadMtOnlineBills(search_text.getText(), pageNumber);
            } else if (timeType.equals("9")) {
                yesbtn.getStyleClass().add("selforder_bill_label");
                todaybtn.getStyleClass().add("selforder_bill_label");
                prebtn.getStyleClass().add("selforder_bill_label");
                btnMt.getStyleClass().add("selforder_bill_label");
                btnEleme.getStyleClass().add("selforder_bill_label_on");

                vBoxRight.setVisible(false);
                vBoxTakeoutRight.setVisible(true);

                statusBox.setVisible(false);
                searchPane.setVisible(true);
                ydSearchBox.setVisible(false);

                btnAllPrint.setVisible(false);
                btnSummaryPrint.setVisible(false);

                // 营业状态
                TakeoutRemoteService.getElemePoiIsOpen(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        String status = (String) data;
                        Platform.runLater(() -> setBusStatus(status));
                    }
                });

                // 接单类型
                TakeoutRemoteService.getElemeReceiveType(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        String receiveType = (String) data;
                        Platform.runLater(() -> setReceiveType(receiveType));
                    }
                });

                // Same sequence as mode "8", using the Eleme service calls and loader.
                loadElemeOnlineBills(search_text.getText(), pageNumber);
            } else {
                // Only "1" and "2" reach this branch, because the handlers set timeType only to 1,
                // 2, 3, 8 or 9. Each of those two values lights its own day button.
                if (timeType.equals("1")) {
                    yesbtn.getStyleClass().add("selforder_bill_label_on");
                    todaybtn.getStyleClass().add("selforder_bill_label");
                    prebtn.getStyleClass().add("selforder_bill_label");
                    btnMt.getStyleClass().add("selforder_bill_label");
                    btnEleme.getStyleClass().add("selforder_bill_label");
                } else if (timeType.equals("2")) {
                    yesbtn.getStyleClass().add("selforder_bill_label");
                    todaybtn.getStyleClass().add("selforder_bill_label_on");
                    prebtn.getStyleClass().add("selforder_bill_label");
                    btnMt.getStyleClass().add("selforder_bill_label");
                    btnEleme.getStyleClass().add("selforder_bill_label");
                }
                vBoxRight.setVisible(true);
                vBoxTakeoutRight.setVisible(false);

                statusBox.setVisible(true);
                searchPane.setVisible(true);
                ydSearchBox.setVisible(false);

                btnAllPrint.setVisible(false);
                btnSummaryPrint.setVisible(false);

                // Sends the current status filter, keyword, mode and page. The mode string itself
                // is passed as the time filter.
                loadDataOnlineBills(selfOrderStatus, search_text.getText(), timeType, pageNumber);
            }
        });
    }

    /**
     * Repeats the current mode's request with the stored page and filters, without resetting
     * anything. Work runs through Platform.runLater, so the timer thread can call it too.
     */
    public void loadData() {
        Platform.runLater(() -> {
            if (timeType.equals("3")) {
                loadDataYudianOnlineBills(searchStartDay, searchEndDay, searchTime, searchTableNo, orderType, pageNumber);
            } else if (timeType.equals("8")) {
                loadMtOnlineBills(search_text.getText(), pageNumber);
            } else if (timeType.equals("9")) {
                loadElemeOnlineBills(search_text.getText(), pageNumber);
            } else {
                loadDataOnlineBills(selfOrderStatus, search_text.getText(), timeType, pageNumber);
            }
        });

    }

    /**
     * Fetches one page of bills by status, keyword and mode, and fills the grid with
     * SelfOrderBillCell nodes. The reply is converted to a PagePO by serialising it to JSON and
     * parsing it back, and the content list is converted the same way into OnlineBillPO objects.
     */
    private void loadDataOnlineBills(String onlineBillStatus, String keywords, String timeType, int pageNumber) {

        DinnerBillRemoteService.findBranchRestOnlineBillsByTypeAndStatus(onlineBillStatus, keywords, timeType, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                String jsonString = JSON.toJSONString(data);
                PagePO resultVo = JSON.parseObject(jsonString, PagePO.class);
                // The first post stores the page, styles the previous and next arrows as enabled
                // or disabled, and empties the grid.
                Platform.runLater(() -> {
                    currentPagePO = resultVo;
                    if (currentPagePO.hasPreviousPage()) {
                        table_left_page_btn.getStyleClass().clear();
                        table_left_page_btn.getStyleClass().add("table_left_page_btn");
                    } else {
                        table_left_page_btn.getStyleClass().clear();
                        table_left_page_btn.getStyleClass().add("table_left_page_disable_btn");
                    }
                    if (currentPagePO.hasNextPage()) {
                        table_right_page_btn.getStyleClass().clear();
                        table_right_page_btn.getStyleClass().add("table_right_page_btn");
                    } else {
                        table_right_page_btn.getStyleClass().clear();
                        table_right_page_btn.getStyleClass().add("table_right_page_disable_btn");
                    }
                    table_content.getChildren().clear();
                });

                // With no content, only the clearing post runs, so the grid ends up empty while
                // the arrows still reflect the page.
                if (resultVo != null && resultVo.getContent() != null && resultVo.getContent().size() > 0) {

                    String jsonContent = JSON.toJSONString(resultVo.getContent());
                    List<OnlineBillPO> onlineBillPOs = JSON.parseArray(jsonContent, OnlineBillPO.class);

                    // Runnables given to Platform.runLater run in the order posted, so these cells
                    // are added after the clearing post above.
                    Platform.runLater(() -> {
                        for (OnlineBillPO onlineBillPO : onlineBillPOs) {
                            SelfOrderBillCell e = new SelfOrderBillCell(onlineBillPO);
                            table_content.getChildren().add(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Works like loadDataOnlineBills but sends only keyword, page and pageSize to
     * findMtOnlineBills, with no status or mode filter, and uses the same cell type.
     */
    private void loadMtOnlineBills(String keywords, int pageNumber) {
        DinnerBillRemoteService.findMtOnlineBills(keywords, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                String jsonString = JSON.toJSONString(data);
                PagePO resultVo = JSON.parseObject(jsonString, PagePO.class);
                Platform.runLater(() -> {
                    currentPagePO = resultVo;
                    if (currentPagePO.hasPreviousPage()) {
                        table_left_page_btn.getStyleClass().clear();
                        table_left_page_btn.getStyleClass().add("table_left_page_btn");
                    } else {
                        table_left_page_btn.getStyleClass().clear();
                        table_left_page_btn.getStyleClass().add("table_left_page_disable_btn");
                    }
                    if (currentPagePO.hasNextPage()) {
                        table_right_page_btn.getStyleClass().clear();
                        table_right_page_btn.getStyleClass().add("table_right_page_btn");
                    } else {
                        table_right_page_btn.getStyleClass().clear();
                        table_right_page_btn.getStyleClass().add("table_right_page_disable_btn");
                    }
                    table_content.getChildren().clear();
                });

                if (resultVo != null && resultVo.getContent() != null && resultVo.getContent().size() > 0) {

                    String jsonContent = JSON.toJSONString(resultVo.getContent());
                    List<OnlineBillPO> onlineBillPOs = JSON.parseArray(jsonContent, OnlineBillPO.class);

                    Platform.runLater(() -> {
                        for (OnlineBillPO onlineBillPO : onlineBillPOs) {
                            SelfOrderBillCell e = new SelfOrderBillCell(onlineBillPO);
                            table_content.getChildren().add(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as loadMtOnlineBills, using findElemeOnlineBills for the other takeout source.
     */
    private void loadElemeOnlineBills(String keywords, int pageNumber) {
        DinnerBillRemoteService.findElemeOnlineBills(keywords, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                String jsonString = JSON.toJSONString(data);
                PagePO resultVo = JSON.parseObject(jsonString, PagePO.class);
                Platform.runLater(() -> {
                    currentPagePO = resultVo;
                    if (currentPagePO.hasPreviousPage()) {
                        table_left_page_btn.getStyleClass().clear();
                        table_left_page_btn.getStyleClass().add("table_left_page_btn");
                    } else {
                        table_left_page_btn.getStyleClass().clear();
                        table_left_page_btn.getStyleClass().add("table_left_page_disable_btn");
                    }
                    if (currentPagePO.hasNextPage()) {
                        table_right_page_btn.getStyleClass().clear();
                        table_right_page_btn.getStyleClass().add("table_right_page_btn");
                    } else {
                        table_right_page_btn.getStyleClass().clear();
                        table_right_page_btn.getStyleClass().add("table_right_page_disable_btn");
                    }
                    table_content.getChildren().clear();
                });

                if (resultVo != null && resultVo.getContent() != null && resultVo.getContent().size() > 0) {

                    String jsonContent = JSON.toJSONString(resultVo.getContent());
                    List<OnlineBillPO> onlineBillPOs = JSON.parseArray(jsonContent, OnlineBillPO.class);

                    Platform.runLater(() -> {
                        for (OnlineBillPO onlineBillPO : onlineBillPOs) {
                            SelfOrderBillCell e = new SelfOrderBillCell(onlineBillPO);
                            table_content.getChildren().add(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one page using the stored range, meal time, table number and order filters, and
     * fills the grid with SelfYudingOrderBillCell nodes. Unlike the other loaders, the reply is
     * cast to a LinkedHashMap and converted with MapUtil, not a JSON round trip.
     */
    private void loadDataYudianOnlineBills(String searchStartDay,
                                           String searchEndDay, String searchTime, String searchTableNo
            , String
                                                   orderType, int pageNumber) {

        DinnerBillRemoteService.findBranchRestYudianOnlineBills(searchStartDay,
                searchEndDay, searchTime, searchTableNo
                , orderType, pageNumber, pageSize, new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data, PagePO.class);

                        List<OnlineBillPO> onlineBillPOs = MapUtil.toClassList(resultVo.getContent(), OnlineBillPO
                                .class);

                        // A single post updates the page, the arrows and the cells together, so
                        // the clear and the refill cannot interleave with another post.
                        Platform.runLater(() -> {
                            currentPagePO = resultVo;
                            if (currentPagePO.hasPreviousPage()) {
                                table_left_page_btn.getStyleClass().clear();
                                table_left_page_btn.getStyleClass().add("table_left_page_btn");
                            } else {
                                table_left_page_btn.getStyleClass().clear();
                                table_left_page_btn.getStyleClass().add("table_left_page_disable_btn");
                            }
                            if (currentPagePO.hasNextPage()) {
                                table_right_page_btn.getStyleClass().clear();
                                table_right_page_btn.getStyleClass().add("table_right_page_btn");
                            } else {
                                table_right_page_btn.getStyleClass().clear();
                                table_right_page_btn.getStyleClass().add("table_right_page_disable_btn");
                            }
                            table_content.getChildren().clear();

                            for (int i = 0; i < onlineBillPOs.size(); i++) {
                                OnlineBillPO onlineBillPO = onlineBillPOs.get(i);
                                SelfYudingOrderBillCell e = new SelfYudingOrderBillCell(onlineBillPO);
                                table_content.getChildren().add(e);
                            }
                        });
                    }
                });
    }

    /**
     * 前翻页
     *
     * @param event MouseEvent
     */
    @FXML
    protected void handlePrePageAction(MouseEvent event) {
        // The bound comes from the last page received. pageNumber only moves when that page
        // reports a neighbour, and the reload then requests the new index.
        if (currentPagePO != null && currentPagePO.hasPreviousPage()) {
            pageNumber--;
            loadData();
        }
    }

    /**
     * 后翻页
     *
     * @param event MouseEvent
     */
    @FXML
    protected void handleNextPageAction(MouseEvent event) {
        // Moves forward only if the last page reported a next page. For example, from page 2 with
        // hasNextPage true, page 3 is requested with the same filters.
        if (currentPagePO != null && currentPagePO.hasNextPage()) {
            pageNumber++;
            loadData();
        }
    }

    /**
     * 定时刷新
     */
    public void dingshi(CallBackListener callBack) {
        // Each call starts its own Timer, which first fires after 3 seconds and then every 60
        // seconds. Calling it twice gives two independent refresh schedules.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // loadData posts to the FX thread itself, so calling it from the timer thread is
                // allowed.
                loadData();
                if (callBack != null) {
                    // The network status is checked only when a callback is given. The string from
                    // netStat goes straight to callBack on whatever thread delivers the reply,
                    // with no Platform.runLater here.
                    BindRemoteService.netStat(new ServiceSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            String isOnline = (String) data;
                            callBack.callBack(isOnline);
                        }
                    });
                }
            }
        }, 3 * 1000, 60 * 1000);
    }

    @FXML
    protected void handlekaitaiClickAction(MouseEvent event) {

    }

    @FXML
    protected void handleDiancaiAction(MouseEvent event) {

    }

    /**
     * These four methods only swap the style class on the two action boxes between enabled and
     * disabled. They change no state.
     */
    public void setButtonKaiTaiOn() {
        table_btn_kaitai.getStyleClass().clear();
        table_btn_kaitai.getStyleClass().add("table_kaitai_btn");
    }

    public void setButtonKaiTaiOff() {
        table_btn_kaitai.getStyleClass().clear();
        table_btn_kaitai.getStyleClass().add("table_kaitai_btn_disabled");
    }

    public void setButtonDianCaiOn() {
        table_btn_diancai.getStyleClass().clear();
        table_btn_diancai.getStyleClass().add("table_diancai_btn");
    }

    public void setButtonDianCaiOff() {
        table_btn_diancai.getStyleClass().clear();
        table_btn_diancai.getStyleClass().add("table_diancai_btn_disabled");
    }

    /**
     * Turns all four status labels off, lights this one, and reloads with an empty status, which
     * requests every status. pageNumber is kept, so the current page index is requested under the
     * new filter.
     */
    @FXML
    protected void handleAllStatusAction(MouseEvent event) {
        statusLabelClear();

        table_status_all.getStyleClass().clear();
        table_status_all.getStyleClass().add("table_status_total_on");
        selfOrderStatus = "";
        loadData();
    }

    @FXML
    protected void handleUseStatusAction(MouseEvent event) {
        // This and the next two handlers follow the same pattern, each selecting its own
        // OnlineBillStatusEnum code: WAITING, RECEIVING and REFUSED.
        statusLabelClear();

        table_status_useing.getStyleClass().clear();
        table_status_useing.getStyleClass().add("table_status_using_on");
        selfOrderStatus = OnlineBillStatusEnum.WAITING.getCode();
        loadData();
    }

    @FXML
    protected void handlePayedStatusAction(MouseEvent event) {
        statusLabelClear();

        table_status_payed.getStyleClass().clear();
        table_status_payed.getStyleClass().add("table_status_payed_on");
        selfOrderStatus = OnlineBillStatusEnum.RECEIVING.getCode();
        loadData();
    }

    @FXML
    protected void handleKongxianStatusAction(MouseEvent event) {
        statusLabelClear();

        table_status_kongxian.getStyleClass().clear();
        table_status_kongxian.getStyleClass().add("table_status_kongxian_on");
        selfOrderStatus = OnlineBillStatusEnum.REFUSED.getCode();
        loadData();
    }

    /**
     * Puts every status label back to its off class, so the calling handler can light exactly one.
     */
    private void statusLabelClear() {
        table_status_all.getStyleClass().clear();
        table_status_all.getStyleClass().add("table_status_total");

        table_status_useing.getStyleClass().clear();
        table_status_useing.getStyleClass().add("table_status_using");

        table_status_payed.getStyleClass().clear();
        table_status_payed.getStyleClass().add("table_status_payed");

        table_status_kongxian.getStyleClass().clear();
        table_status_kongxian.getStyleClass().add("table_status_kongxian");
    }

    /**
     * 订单搜索
     *
     * @param event
     */
    @FXML
    protected void handleSearchTextKeyUpAction(KeyEvent event) {
        // Only the Enter key triggers a reload. loadData reads search_text directly, so typing
        // alone changes nothing until Enter or the search click.
        if (KeyCode.ENTER.equals(event.getCode())) {
            pageNumber = 1;
            loadData();
        }
    }

    /**
     * Reloads with the current keyword from the first page.
     */
    @FXML
    protected void handleSearchClickUpAction(MouseEvent event) {
        pageNumber = 1;
        loadData();
    }

    /**
     * Holds the current mode. "1" and "2" are the day views by status, "3" the range view, and "8"
     * and "9" the two takeout sources. It starts at "2", the today button, which initialize's
     * first initLoadData lights.
     */
    private String timeType = "2";

    @FXML
    protected Label yesbtn;
    @FXML
    protected Label todaybtn;
    @FXML
    protected Label prebtn;

    @FXML
    protected Label btnMt;
    @FXML
    protected Label btnEleme;

    @FXML
    protected Label btnVoice;
    @FXML
    protected Label voiceLabel;

    @FXML
    protected Slider voiceSlider;

    @FXML
    protected void voiceScrollFinshed(ScrollEvent e) {
    }

    @FXML
    protected void voiceScroll(ScrollEvent e) {

        System.out.println(e.getDeltaX());
        System.out.println(e.getDeltaY());
        System.out.println(e.getMultiplierX());
        System.out.println(e.getX());

    }

    /**
     * Sets the mode, then initLoadData redoes all button styles, panel visibility, paging and the
     * load. The visibility lines here only make the switch show before that posted work runs.
     */
    @FXML
    protected void yesDayClick() {

        timeType = "1";

        vBoxRight.setVisible(true);
        vBoxTakeoutRight.setVisible(false);

        initLoadData();
    }

    @FXML
    protected void toDayClick() {
        timeType = "2";

        vBoxRight.setVisible(true);
        vBoxTakeoutRight.setVisible(false);

        initLoadData();
    }

    /**
     * Switches to takeout mode "8". initLoadData then restyles the buttons, fetches the business
     * and receive labels, and loads page one.
     */
    @FXML
    protected void clickMt() {
        timeType = "8";

        vBoxRight.setVisible(false);
        vBoxTakeoutRight.setVisible(true);

        initLoadData();
    }

    @FXML
    protected void clickEleme() {
        timeType = "9";

        vBoxRight.setVisible(false);
        vBoxTakeoutRight.setVisible(true);

        initLoadData();
    }

    /**
     * Switches to mode "3"; initLoadData clears the range filters and shows the print buttons.
     */
    @FXML
    protected void preOrderClick() {
        timeType = "3";

        vBoxRight.setVisible(true);
        vBoxTakeoutRight.setVisible(false);
        initLoadData();
    }

    /**
     * Toggles the volume panel's visibility; the slider's listener does the actual volume change.
     */
    @FXML
    protected void clickVoice() {
        voiceBox.setVisible(!voiceBox.isVisible());
    }

    /**
     * Copies the current control values into the stored mode "3" filters, then reloads. From then
     * on, paging and both print actions use these values until the next search or mode switch.
     */
    @FXML
    protected void yudianSearch(MouseEvent event) {

        // Reads the editor text, not the picker value, so a typed but uncommitted date is also
        // sent. The converter's yyyy-MM-dd pattern sets the format of picked dates.
        searchStartDay = dateStart.getEditor().getText();
        searchEndDay = dateEnd.getEditor().getText();
        // Both combos send their item value, for example "" or "0" to "2" for the meal time and
        // "0" or "1" for the order.
        searchTime = boxTime.getSelectionModel().getSelectedItem().getValue();
        searchTableNo = tabNo_search.getText();
        orderType = boxOrder.getSelectionModel().getSelectedItem().getValue();

        // pageNumber goes back to the first page, since the old index may not exist under the new filters.
        pageNumber = 1;
        loadData();
    }

    /**
     * After confirmation, asks the server to print every bill that matches the stored filters from
     * the last search. A success toast is shown through Platform.runLater when the reply arrives.
     */
    @FXML
    protected void yudianAllPrint(MouseEvent event) {
        Main.showModalMessage(ConfirmController.start("提醒", "全部预点订单打印确认", new EventClickListener() {
            @Override
            public void handleOk(Object actionevent) {
                DinnerBillRemoteService.printOnlineBillYudianAll(searchStartDay, searchEndDay, searchTime, searchTableNo, orderType, new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        Platform.runLater(() -> {
                            ToastController.success("打印全部预点账单成功!");
                        });
                    }
                });
            }
        }).getRootPane());
    }

    /**
     * Builds a confirmation text from the stored filters, then asks the server for a summary print
     * under those filters.
     */
    @FXML
    protected void yudianSummaryPrint(MouseEvent event) {

        String searchDay = "一周";

        // With both days set, for example 2 and 8, the text names both. With one set, only that
        // one is named, and with neither, the default text is kept.
        if (!StringUtils.isEmpty(searchStartDay) && !StringUtils.isEmpty(searchEndDay)) {
            searchDay = "起始：" + searchStartDay + " 结束： " + searchEndDay;
        } else if (!StringUtils.isEmpty(searchStartDay) && StringUtils.isEmpty(searchEndDay)) {
            searchDay = "起始：" + searchStartDay;
        } else if (StringUtils.isEmpty(searchStartDay) && !StringUtils.isEmpty(searchEndDay)) {
            searchDay = "结束：" + searchEndDay;
        }

        String searchTimeDesc = "全天";

        // A meal time that DishesTimeEnum.getDesc maps to an empty or null description keeps the
        // all-day label.
        if (!StringUtils.isEmpty(DishesTimeEnum.getDesc(searchTime))) {
            searchTimeDesc = DishesTimeEnum.getDesc(searchTime);
        }

        // Joins the range text and the meal-time text into the confirmation message; the table
        // number and order are sent but not shown.
        String content = searchDay + "，餐时：" + searchTimeDesc;

        Main.showModalMessage(ConfirmController.start("预点订单汇总打印确认", content, new EventClickListener() {
            @Override
            public void handleOk(Object actionevent) {
                DinnerBillRemoteService.printOnlineBillYudianSummary(searchStartDay, searchEndDay, searchTime,
                        searchTableNo, orderType, new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                Platform.runLater(() -> {
                                    ToastController.success("打印预点账单汇总成功!");
                                });
                            }
                        });
            }
        }).getRootPane());
    }

    /**
     * Opens the call-number dialog as a modal through mainController and keeps its controller in
     * callNoViewDialogController.
     */
    @FXML
    protected void calNo() {
        callNoViewDialogController = (CallNoViewDialogController) CallNoViewDialogController.start();
        mainController.showModalMessage(callNoViewDialogController.getRootPane());
    }

    /**
     * Opens the take-number dialog as a modal and keeps its controller in
     * takeNumberViewDialogController.
     */
    @FXML
    private void onTakeNumber() {
        takeNumberViewDialogController = (TakeNumberViewDialogController) TakeNumberViewDialogController.start();
        mainController.showModalMessage(takeNumberViewDialogController.getRootPane());
    }

    /**
     * Shows the TRUE code as open in green; any other value, including null, shows closed in red.
     */
    private void setBusStatus(String isBus) {

        if (StringUtils.equals(isBus, TrueFalseEnum.TRUE.getCode())) {
            labelBusStatus.setTextFill(Color.valueOf("#008000"));
            labelBusStatus.setText("营业中");
        } else {
            labelBusStatus.setTextFill(Color.valueOf("#FF0000"));
            labelBusStatus.setText("停业中");
        }

    }

    /**
     * The TRUE code shows automatic receiving; anything else, including null, shows manual.
     */
    private void setReceiveType(String receiveType) {

        if (StringUtils.equals(receiveType, TrueFalseEnum.TRUE.getCode())) {
            labelReceiveMode.setText("自动接单");
        } else {
            labelReceiveMode.setText("手动接单");
        }

    }

    /**
     * After confirmation, asks the current takeout source to open, then queries the state again
     * and shows the server's answer instead of assuming the change worked. In modes other than "8"
     * and "9", confirming sends nothing.
     */
    @FXML
    protected void clickBusStart() {
        Main.showModalMessage(ConfirmController.start("切换营业状态", "确认开始营业？", actionevent -> {
            if (timeType.equals("8")) {
                TakeoutRemoteService.setMtPoiOpen(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        // Nested so the state is only read after the open request has replied,
                        // which keeps the label from showing the state from before the change.
                        TakeoutRemoteService.getMtPoiIsOpen(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String status = (String) data;
                                Platform.runLater(() -> setBusStatus(status));
                            }
                        });
                    }
                });
            } else if (timeType.equals("9")) {
                TakeoutRemoteService.setElemePoiOpen(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getElemePoiIsOpen(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String status = (String) data;
                                Platform.runLater(() -> setBusStatus(status));
                            }
                        });
                    }
                });
            }
        }).getRootPane());
    }

    /**
     * Mirror of clickBusStart for closing. It re-reads the business state after the close request
     * replies, and only acts in modes "8" and "9".
     */
    @FXML
    protected void clickBusStop() {
        Main.showModalMessage(ConfirmController.start("切换营业状态", "确认停止营业？", actionevent -> {
            if (timeType.equals("8")) {
                TakeoutRemoteService.setMtPoiClose(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getMtPoiIsOpen(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String status = (String) data;
                                Platform.runLater(() -> setBusStatus(status));
                            }
                        });
                    }
                });
            } else if (timeType.equals("9")) {
                TakeoutRemoteService.setElemePoiClose(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getElemePoiIsOpen(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String status = (String) data;
                                Platform.runLater(() -> setBusStatus(status));
                            }
                        });
                    }
                });
            }
        }).getRootPane());
    }

    /**
     * After confirmation, switches the current takeout source to automatic receiving. It then
     * re-reads the receive type, so the label reflects what the server reports; modes other than
     * "8" and "9" send nothing.
     */
    @FXML
    protected void clickReceiveAuto() {
        Main.showModalMessage(ConfirmController.start("切换接单模式", "确认自动接单？", actionevent -> {
            if (timeType.equals("8")) {
                TakeoutRemoteService.setMtAutoReceiveType(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getMtReceiveType(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String receiveType = (String) data;
                                Platform.runLater(() -> setReceiveType(receiveType));
                            }
                        });
                    }
                });
            } else if (timeType.equals("9")) {
                TakeoutRemoteService.setElemeAutoReceiveType(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getElemeReceiveType(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String receiveType = (String) data;
                                Platform.runLater(() -> setReceiveType(receiveType));
                            }
                        });
                    }
                });
            }
        }).getRootPane());
    }

    /**
     * Mirror of clickReceiveAuto for manual receiving. The label is updated only from the
     * follow-up query that runs after the set request replies.
     */
    @FXML
    protected void clickReceiveNonAuto() {
        Main.showModalMessage(ConfirmController.start("切换接单模式", "确认手动接单？", actionevent -> {
            if (timeType.equals("8")) {
                TakeoutRemoteService.setMtNonAutoReceiveType(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getMtReceiveType(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String receiveType = (String) data;
                                Platform.runLater(() -> setReceiveType(receiveType));
                            }
                        });
                    }
                });
            } else if (timeType.equals("9")) {
                TakeoutRemoteService.setElemeNonAutoReceiveType(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        TakeoutRemoteService.getElemeReceiveType(new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                String receiveType = (String) data;
                                Platform.runLater(() -> setReceiveType(receiveType));
                            }
                        });
                    }
                });
            }
        }).getRootPane());
    }
}
