/*
 * Drives the back-office list of credit bills. Filters for status, date range and keywords feed
 * loadData, which asks DinnerBillRemoteService for one page and rebuilds the row views on the
 * JavaFX thread. A single instance is kept in the inherited static creditListController; start
 * either reuses it with a refresh or loads the FXML once. The current PagePO drives the previous
 * and next buttons, and checkedCreditList is the selected row that the print and collect-payment
 * actions work on. Both action buttons store their enabled state as a Boolean in user data, and
 * every load resets these flags to false.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.CreditList;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.CreditStatusEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * ClassName: CreditListController
 * 
 */
public class CreditListController extends BaseController {

    /**
     * Also used as the FXML resource name passed to ResourceUtil in start.
     */
    public static String TAG = "CreditListController";

    public static String TAG_TAB = "tab_houtai_credit";

    @FXML
    private VBox credit_list_content;
    @FXML
    private ChoiceBox<String> credit_status;
    @FXML
    private DatePicker credit_start_day;
    @FXML
    private DatePicker credit_end_day;
    @FXML
    private TextField credit_keywords;
    @FXML
    private HBox dayin_btn;
    @FXML
    private Label credit_btn;
    @FXML
    private HBox buttonLeft;
    @FXML
    private HBox buttonRight;

    /**
     * Selected row. loadData resets it to null on every call, and the print and collect actions
     * require it to be non-null.
     */
    public CreditList checkedCreditList;

    /**
     * Rows per page. It is sent to the service and also used to compute the running row numbers.
     */
    private int pageSize = 12;
    /**
     * Stays null until the first page response arrives, and the page buttons call methods on it.
     */
    private PagePO currentPagePO = null;
    /**
     * Row views currently in credit_list_content, kept so the next load can remove exactly these
     * nodes.
     */
    public List<CreditList> creditCells = new ArrayList<>();

    public static BaseController start() {
        // When the instance already exists, it is refreshed to page 1 so the reopened tab shows
        // current data.
        if (creditListController != null) {
            creditListController.refresh();
            return creditListController;
        }
        // First call: the loader builds the view and the controller. initialize sets the filters
        // but loads no rows, so the list stays empty until a search or a later start.
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = fxmlLoader.load();
            creditListController = fxmlLoader.getController();
            // 设置根Pane
            creditListController.setRootPane(scene);
        } catch (IOException e) {
            // On failure creditListController stays null, and the loader's controller is returned
            // as it is.
            e.printStackTrace();
        }
        return fxmlLoader.getController();
    }

    @FXML
    @Override
    public void initialize() {
        System.out.println(TAG + " initialize");

        // 设置状态筛选框
        credit_status.setItems(FXCollections.observableArrayList("全部", CreditStatusEnum.CREDIT_BILL.getDesc(), CreditStatusEnum.PAYED.getDesc()));
        // 设置默认值
        credit_status.getSelectionModel().selectFirst();

        // 设置默认日期
        credit_start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-7, DateProvider.DEFAULT.getDate()), DateStyle.YYYY_MM_DD)));
        // The end day is today and the start day, set just above, is seven days earlier. Both go
        // through a year-month-day string and fromString, so the pickers open on a one-week
        // window.
        credit_end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));

    }

    /**
     * Always returns to the first page and uses the current filter values.
     */
    public void refresh() {
        loadData(1);
    }

    /**
     * The text passed to fromString must follow this pattern.
     */
    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);

    /**
     * Null or empty input gives null, which leaves a DatePicker empty. Any other text must match
     * the pattern, or LocalDate.parse throws DateTimeParseException.
     */
    public LocalDate fromString(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }

        return LocalDate.parse(string, dateFormatter);
    }

    /**
     * Unchecks every row. The cast assumes credit_list_content holds only CreditList nodes; any
     * other child throws ClassCastException.
     */
    public void clearStatus() {
        if (credit_list_content.getChildren() != null) {
            for (Node e : credit_list_content.getChildren()) {
                CreditList creditList = (CreditList) e;
                creditList.setChecked(false);
            }
        }
    }

    /**
     * Clears all style classes first so only one of the enabled or disabled classes remains. The
     * Boolean in user data is what handleCreditShoukuanClickAction tests; the style only displays
     * that state.
     */
    public void setCreditBtnStatus(boolean status) {
        credit_btn.getStyleClass().clear();
        if (status) {
            credit_btn.getStyleClass().add("shoukuan_btn");
            credit_btn.setUserData(true);
        } else {
            credit_btn.getStyleClass().add("shoukuan_btn_disabled");
            credit_btn.setUserData(false);
        }
    }

    /**
     * Same scheme as setCreditBtnStatus, applied to the print button and read by
     * onMouseClickedPrint.
     */
    public void setDayinEnable(boolean isEnable) {
        dayin_btn.getStyleClass().clear();
        if (isEnable) {
            dayin_btn.getStyleClass().add("bill_dayin_btn");
            dayin_btn.setUserData(true);
        } else {
            dayin_btn.getStyleClass().add("bill_dayin_btn_disabled");
            dayin_btn.setUserData(false);
        }
    }

    @FXML
    protected void handleBackAction(MouseEvent event) {
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    protected void onMouseClickedPrint(MouseEvent event) {

        // Unboxing assumes the user data was set; loadData sets it to false before any page is
        // shown.
        if ((Boolean) dayin_btn.getUserData()) {

            if (checkedCreditList == null) {
                ToastController.start("请选择一条挂账信息");
                return;
            }

            String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
            // The reply data is mapped to a ResultVo, and whatever message it carries is shown as
            // a toast on the FX thread.
            PrinterRemoteService.printCreditPay(printerId, checkedCreditList.getDinerBill().getBillId(), new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> nettyResult, Object data) {
                    ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>) data, ResultVo.class);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            ToastController.start(resultVo.getMessage());
                        }
                    });
                }
            });
        }
    }

    @FXML
    protected void handleCreditShoukuanClickAction(MouseEvent event) {
        // Opens the collect-payment dialog for the selected row as a modal. That dialog refreshes
        // this list after a successful payment.
        if ((Boolean) credit_btn.getUserData()) {
            if (checkedCreditList == null) {
                ToastController.start("请选择一条挂账信息");
                return;
            }
            mainController.showModalMessage(CreditGetDialogController.start(checkedCreditList).getRootPane());
        }
    }

    @FXML
    protected void handleSearchAction(MouseEvent event) {
        // 加载数据
        loadData(1);
    }

    @FXML
    protected void handlePreviousPageClick(MouseEvent event) {
        // currentPagePO is set by the first loadData response, so these page handlers do nothing
        // until a page has been loaded. hasPreviousPage keeps the requested page from dropping below
        // the first.
        if (currentPagePO != null && currentPagePO.hasPreviousPage()) {
            // 加载数据
            loadData(currentPagePO.getCurrentPage() - 1);
        }
    }

    @FXML
    protected void handleNextPageClick(MouseEvent event) {
        // getCurrentPage() + 1 is requested only when the last response reported a further page.
        if (currentPagePO != null && currentPagePO.hasNextPage()) {
            // 加载数据
            loadData(currentPagePO.getCurrentPage() + 1);
        }
    }

    private void loadData(int pageNumber) {

        // Old rows are removed by identity before the request is sent, so the list is blank while
        // the reply is pending.
        if (creditCells.size() > 0) {
            credit_list_content.getChildren().removeAll(creditCells);
            creditCells.clear();
        }

        // Any selection belonged to the old rows, so it is dropped and both action buttons are
        // disabled until a new row is checked.
        checkedCreditList = null;

        // 重置按钮状态
        setCreditBtnStatus(false);
        setDayinEnable(false);

        // 获取入参
        String creditStatus = CreditStatusEnum.getCode(credit_status.getValue());
        // A cleared picker sends an empty string; otherwise LocalDate.toString gives the ISO
        // year-month-day form. The selected status description is mapped back to a code by
        // CreditStatusEnum.getCode, including the leading "all" entry.
        String startDay = credit_start_day.getValue() == null ? "" : credit_start_day.getValue().toString();
        String endDay = credit_end_day.getValue() == null ? "" : credit_end_day.getValue().toString();
        // Keywords are sent exactly as typed, including an empty string.
        String keywords = credit_keywords.getText();

        // 调用接口 -> 获取挂账单列表
        DinnerBillRemoteService.findCreditBills(creditStatus, startDay, endDay, keywords, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> nettyResult, Object data) {

                // The reply data is a generic map bound to PagePO, and its content list is
                // converted to DinerBill objects here, off the FX thread. Only the view changes
                // are posted with runLater.
                PagePO resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>) data, PagePO.class);

                // 转化对象
                List<DinerBill> dinerBills = MapUtil.toClassList(resultVo.getContent(), DinerBill.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {

                        // Each page button ends up with exactly one enabled or disabled class,
                        // matching the page state that the click handlers check.
                        buttonLeft.getStyleClass().clear();
                        buttonRight.getStyleClass().clear();

                        credit_list_content.getChildren().removeAll(creditCells);
                        creditCells.clear();

                        currentPagePO = resultVo;

                        // 页码控制
                        if (currentPagePO.hasPreviousPage()) {
                            buttonLeft.getStyleClass().add("left_page_btn");
                        } else {
                            buttonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if (currentPagePO.hasNextPage()) {
                            buttonRight.getStyleClass().add("right_page_btn");
                        } else {
                            buttonRight.getStyleClass().add("right_page_btn_disabled");
                        }

                        // 展示数据
                        for (int i = 0; i < dinerBills.size(); i++) {
                            DinerBill dinerBill = dinerBills.get(i);
                            // Running row number across pages. With pageSize 12 and getNumber()
                            // returning 1, the rows are numbered 13, 14 and so on; getNumber() of
                            // 0 gives 1 to 12.
                            int index = (i + 1) + (pageSize * currentPagePO.getNumber());

                            // 生成行元素
                            CreditList creditList = new CreditList(index, dinerBill);

                            // The alternating backgrounds restart on each page, because they are
                            // keyed on the row's position within the page.
                            if (i % 2 == 0) {
                                creditList.getStyleClass().add("member_table_row_background_1");
                            } else {
                                creditList.getStyleClass().add("member_table_row_background_2");
                            }

                            creditCells.add(creditList);
                        }
                        // All rows are added to the pane in one call after the loop.
                        credit_list_content.getChildren().addAll(creditCells);
                    }
                });
            }
        });
    }
}
