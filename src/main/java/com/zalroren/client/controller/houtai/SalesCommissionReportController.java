/*
 * Shows a sales commission report in two switchable views that share one date range and one
 * employee filter: a waiter view built from WaiterSaleVO rows and a sequence list built from
 * SaleSDishSeqVO rows. initialize fills the date pickers with the last seven days and loads on-job
 * employees into the filter combo. loadData_waiter and loadData_seq each check the dates, send the
 * current filter and page to DinnerBillRemoteService, and rebuild their own VBox on the JavaFX
 * thread. Each view keeps its own page state, but the two paging arrows are shared; the handlers
 * pick which view to act on by whether waiter_view is visible. jumpToSeqByWaiterId opens the
 * sequence view filtered to one employee.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.SalesCommissionSeqReportList;
import com.zalroren.client.custom.SalesCommissionWaiterReportList;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.SaleSDishSeqVO;
import com.zalroren.libUtil.vo.WaiterSaleVO;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 路由ID：tab_houtai_product_sales_commission
 */
public class SalesCommissionReportController extends BaseController{

    public static String TAG = "SalesCommissionReportController";
    public static String TAG_TAB = "tab_houtai_product_sales_commission";

    @FXML
    private ComboBox<ComboBoxPO> dish_category_choice;

    @FXML
    private BorderPane page_root;

    @FXML
    private DatePicker start_day;

    @FXML
    private DatePicker end_day;

    @FXML
    private VBox list_view;

    @FXML
    private Label list_view_btn;

    @FXML
    private VBox waiter_view;

    @FXML
    private Label waiter_view_btn;

    @FXML
    private VBox list_seq_content;

    @FXML
    private VBox waiter_list_conten;

    @FXML
    private HBox buttonLeft;

    @FXML
    private HBox buttonRight;


    /**
     * Reuses the one shared instance, which on later calls only reloads the waiter view at page 1.
     * The first call loads the FXML named by TAG and sets the loaded BorderPane as the root pane.
     */
    public static BaseController start() {
        if (salesCommissionReportController != null) {
            salesCommissionReportController.refresh();
            return salesCommissionReportController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try{
            BorderPane scene = loader.load();
            salesCommissionReportController = loader.getController();
            salesCommissionReportController.setRootPane(scene);
        }catch(IOException e){
            e.printStackTrace();
        }
        return loader.getController();
    }

    /**
     * Maps an employee id to the exact ComboBoxPO placed in the combo, so jumpToSeqByWaiterId can
     * select that same object. It is filled when the employee list arrives, and
     * jumpToSeqByWaiterId adds an id it lacks.
     */
    private Map<String,ComboBoxPO> itemsMap = new HashMap<>();

    @Override
    @FXML
    public void initialize() {
        // The waiter view is the default. Paging and search read this visibility to decide which
        // view they act on.
        waiter_view.setVisible(true);
        list_view.setVisible(false);

        // The start date defaults to seven days before the provider's current date and the end
        // date to that current date. Both are formatted as yyyy-MM-dd and parsed back into
        // LocalDate; for example, a current date of day 10 gives a range from day 3 to day 10.
        start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-7, DateProvider.DEFAULT.getDate()), DateStyle.YYYY_MM_DD)));
        end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));

        EmployeeRemoteService.findByOnJob(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list,Object data) {
                List<Employee> employees = MapUtil.toClassList(list, Employee.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        List<ComboBoxPO> boxPOs = new ArrayList<ComboBoxPO>();
                        // The placeholder is added first with an empty value and index 0 is then
                        // selected, so by default the waiterId sent with each report request is
                        // the empty string.
                        boxPOs.add(new ComboBoxPO("","请选择员工"));
                        for (Employee employee : employees) {
                            ComboBoxPO ec = new ComboBoxPO(employee.getEmpId(), employee.getName());
                            boxPOs.add(ec);
                            itemsMap.put(employee.getEmpId(),ec);
                        }

                        dish_category_choice.setItems(FXCollections.observableArrayList(boxPOs));
                        dish_category_choice.getSelectionModel().select(0);
                    }
                });
            }
        });
    }

    /**
     * Instance field initializers run when the controller is constructed, before FXMLLoader calls
     * initialize, so dateFormatter is already set for the fromString calls made there.
     */
    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);
    /**
     * Returns null for a null or empty string. Any other text must match yyyy-MM-dd exactly, or
     * LocalDate.parse throws DateTimeParseException.
     */
    public LocalDate fromString(final String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        return LocalDate.parse(string, dateFormatter);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    private int pagzSize = 15;
    /**
     * Rows and page state are kept separately for each view, with pagzSize at 15 rows per page.
     * Each view's PagePO is what the paging handlers step from, so those handlers do nothing until
     * a load of that view has finished.
     */
    private List<SaleSDishSeqVO> saleSDishSeqVOs;
    private PagePO currentPagePO_seq = null;
    private int seqLoadToken = 0;
    private List<WaiterSaleVO> waiterSaleVOs;
    private PagePO currentPagePO_waiter = null;
    private int waiterLoadToken = 0;

    public void refresh() {
        loadData_waiter(1);
    }

    private void loadData_seq(int pageNumber){
        // Old rows are cleared up front, so a rejected date range or a pending request leaves the
        // list empty. LocalDate.toString yields yyyy-MM-dd, the form that judgeDate parses and the
        // service receives.
        list_seq_content.getChildren().clear();
        final int token = ++seqLoadToken;
        String startDay = start_day.getValue() == null?"": start_day.getValue().toString();
        String endDay = end_day.getValue()==null?"": end_day.getValue().toString();
        //定义开始日期不能大于结束日期

        if (!judgeDate(startDay, endDay)) {
            ToastController.error("开始日期不能大于结束日期");
            return;
        }

        // The selected entry's value is the employee id, or the placeholder's empty value.
        ComboBoxPO selected = dish_category_choice.getSelectionModel().getSelectedItem();
        String waiterId = selected == null ? "" : selected.getValue();

        DinnerBillRemoteService.salesCommissionSeq(startDay, endDay, waiterId, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list,Object data) {
                // Paging state and rows are stored inside the runnable, only for the latest
                // request, and are only read there.
                PagePO resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>) data, PagePO.class);
                List<SaleSDishSeqVO> rows = MapUtil.toClassList(list, SaleSDishSeqVO.class);
                Map pageMap =(Map)data;

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (token != seqLoadToken) {
                            return;
                        }
                        saleSDishSeqVOs = rows;
                        currentPagePO_seq = resultVo;
                        // The arrows are restyled before the empty check, so a page with no rows
                        // still shows correctly enabled or disabled arrows.
                        buttonRight.getStyleClass().clear();
                        buttonLeft.getStyleClass().clear();

                        if(currentPagePO_seq.hasPreviousPage()){
                            buttonLeft.getStyleClass().add("left_page_btn");
                        }else{
                            buttonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if(currentPagePO_seq.hasNextPage()){
                            buttonRight.getStyleClass().add("right_page_btn");
                        }else{
                            buttonRight.getStyleClass().add("right_page_btn_disabled");
                        }

                        if (saleSDishSeqVOs == null || saleSDishSeqVOs.size() <= 0) {
                            return; //没有数据
                        }

                        for (int i = 0; i < saleSDishSeqVOs.size(); i++) {
                            SaleSDishSeqVO saleSVO = saleSDishSeqVOs.get(i);
                            // i + 1 gives each row its position on this page, starting at 1. The
                            // date range is passed along with every row.
                            SalesCommissionSeqReportList salesCommissionSeqReportList = new SalesCommissionSeqReportList(i + 1, saleSVO, startDay, endDay);
                            if(i%2==0){
                                salesCommissionSeqReportList.getStyleClass().add("member_table_row_background_1");
                            } else {
                                salesCommissionSeqReportList.getStyleClass().add("member_table_row_background_2");
                            }
                            list_seq_content.getChildren().add(salesCommissionSeqReportList);
                        }
                    }
                });
            }
        });

    }

    /**
     * Same flow as loadData_seq, but it fills the waiter view through the waiterSalesCommission
     * request and uses its own page state.
     */
    private void loadData_waiter(int pageNumber){
        waiter_list_conten.getChildren().clear();
        final int token = ++waiterLoadToken;
        String startDay = start_day.getValue() == null?"": start_day.getValue().toString();
        String endDay = end_day.getValue()==null?"": end_day.getValue().toString();

        //定义开始日期不能大于结束日期
        if (!judgeDate(startDay, endDay)) {
            ToastController.error("开始日期不能大于结束日期");
            return;
        }

        ComboBoxPO selected = dish_category_choice.getSelectionModel().getSelectedItem();
        String waiterId = selected == null ? "" : selected.getValue();

        DinnerBillRemoteService.waiterSalesCommission(startDay, endDay, waiterId, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list,Object data) {
                PagePO resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>) data, PagePO.class);
                List<WaiterSaleVO> rows = MapUtil.toClassList(list, WaiterSaleVO.class);

                Map pageMap =(Map)data;

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (token != waiterLoadToken) {
                            return;
                        }
                        waiterSaleVOs = rows;
                        currentPagePO_waiter = resultVo;
                        buttonRight.getStyleClass().clear();
                        buttonLeft.getStyleClass().clear();

                        if(currentPagePO_waiter.hasPreviousPage()){
                            buttonLeft.getStyleClass().add("left_page_btn");
                        }else{
                            buttonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if(currentPagePO_waiter.hasNextPage()){
                            buttonRight.getStyleClass().add("right_page_btn");
                        }else{
                            buttonRight.getStyleClass().add("right_page_btn_disabled");
                        }

                        if (waiterSaleVOs == null || waiterSaleVOs.size() <= 0) {
                            return; //没有数据
                        }

                        for (int i = 0; i < waiterSaleVOs.size(); i++) {
                            WaiterSaleVO waiterSaleVO = waiterSaleVOs.get(i);
                            SalesCommissionWaiterReportList salesCommissionWaiterReportList = new SalesCommissionWaiterReportList(i + 1, waiterSaleVO, startDay, endDay);
                            if(i%2==0){
                                salesCommissionWaiterReportList.getStyleClass().add("member_table_row_background_1");
                            } else {
                                salesCommissionWaiterReportList.getStyleClass().add("member_table_row_background_2");
                            }
                            waiter_list_conten.getChildren().add(salesCommissionWaiterReportList);
                        }
                    }
                });
            }
        });

    }

    /**
     * Selects the same ComboBoxPO stored for that id, then switches to the sequence view, whose
     * handler loads page 1 with that employee as the filter. Passing null as the event works
     * because handleListViewAction never reads it.
     */
    public void jumpToSeqByWaiterId(String waiterId, String waiterName){
        ComboBoxPO item = itemsMap.get(waiterId);
        if (item == null && waiterId != null) {
            item = new ComboBoxPO(waiterId, waiterName);
            itemsMap.put(waiterId, item);
            dish_category_choice.getItems().add(item);
        }
        dish_category_choice.getSelectionModel().select(item);
        handleListViewAction(null);
    }

    /**
     * Returns false when either date is empty or the start is later than the end; equal dates
     * pass. Both dates are read as midnight, so a start one day after the end is rejected, and the
     * caller then shows an error toast instead of loading.
     */
    private boolean judgeDate(String startDate, String endDate){
        if(StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)){
            return false;
        }

        Date startD = DateUtil.StringToDate(startDate + " 00:00:00", DateStyle.YYYY_MM_DD_HH_MM_SS);
        Date endD = DateUtil.StringToDate(endDate + " 00:00:00", DateStyle.YYYY_MM_DD_HH_MM_SS);

        if(startD.getTime()>endD.getTime()){
            return false;
        }

        return true;
    }

    @FXML
    protected void handleUpPageAction(MouseEvent event){
        // The page state to step from follows the visible view, since both views share the same
        // arrows.
        if (waiter_view.isVisible()) {
            if(currentPagePO_waiter != null && currentPagePO_waiter.hasPreviousPage()) {
                loadData_waiter(currentPagePO_waiter.getCurrentPage() - 1);
            }
        } else {
            if(currentPagePO_seq != null && currentPagePO_seq.hasPreviousPage()) {
                loadData_seq(currentPagePO_seq.getCurrentPage() - 1);
            }
        }
    }

    @FXML
    protected void handleNextPageAction(MouseEvent event){
        if (waiter_view.isVisible()) {
            if(currentPagePO_waiter != null && currentPagePO_waiter.hasNextPage()) {
                loadData_waiter(currentPagePO_waiter.getCurrentPage() + 1);
            }
        } else {
            if(currentPagePO_seq != null && currentPagePO_seq.hasNextPage()) {
                loadData_seq(currentPagePO_seq.getCurrentPage() + 1);
            }
        }
    }

    /**
     * Clamps a width to at least 1000: 800 gives 1000.0, while 1200 stays 1200.0.
     */
    private double getMinWidth(double w) {
        if (w < 1000) {
            return 1000.0;
        }
        return w;
    }

    @FXML
    protected void handleBackAction(MouseEvent event){
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    protected void handleChartViewAction(MouseEvent event){
        waiter_view.setVisible(true);
        list_view.setVisible(false);
        // Clearing both labels' classes before adding keeps exactly one of them marked
        // button_pop_select_on.
        waiter_view_btn.getStyleClass().clear();
        list_view_btn.getStyleClass().clear();
        waiter_view_btn.getStyleClass().add("button_pop_select_on");
        list_view_btn.getStyleClass().add("button_pop_select");

        // Switching views always restarts the chosen view at page 1.
        loadData_waiter(1);
    }

    @FXML
    protected void handleListViewAction(MouseEvent event){
        waiter_view.setVisible(false);
        list_view.setVisible(true);
        waiter_view_btn.getStyleClass().clear();
        list_view_btn.getStyleClass().clear();
        waiter_view_btn.getStyleClass().add("button_pop_select");
        list_view_btn.getStyleClass().add("button_pop_select_on");

        loadData_seq(1);
    }

    @FXML
    protected void handleSearchAction(MouseEvent event){
        // Search reruns only the visible view, from page 1, with the current dates and employee.
        if (waiter_view.isVisible()) {
            loadData_waiter(1);
        } else {
            loadData_seq(1);
        }
    }

}
