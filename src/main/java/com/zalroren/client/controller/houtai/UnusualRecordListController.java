/*
 * Lists exception dinner bills page by page over a date range: revoked, free, payment-exception,
 * or all of them. start keeps a single cached controller and only reloads it on later calls.
 * initialize presets the filter to all and the range to the last seven days. refresh checks the
 * dates, asks DinnerBillRemoteService for one page and, on the FX thread, rebuilds the list and
 * restyles the paging buttons from the returned totalPages. The paging and search handlers set
 * pageNumber before they call refresh, and the online-pay handler acts on whichever BillRecordList
 * was last passed to setCheckedRecordList.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.BillRecordList;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.MemberWorkPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class UnusualRecordListController extends BaseController {

    /**
     * TAG is also the FXML resource name that start loads.
     */
    public static String TAG = "UnusualRecordListController";
    public static String TAG_TAB = "tab_houtai_unusual_record";

    @FXML
    private BorderPane page_root;

    @FXML
    private VBox list_content;

    @FXML
    private ComboBox<MemberWorkPO> ex_status_choice;

    @FXML
    private DatePicker start_day;

    @FXML
    private DatePicker end_day;

    @FXML
    private TextField keywords;

    /**
     * pageNumber counts from 1 and is reset to 1 by a new search. Every request asks for pagzSize
     * rows, 11 per page. totalPages is overwritten by each response and limits the next-page
     * handler.
     */
    private int pageNumber = 1;
    private int pagzSize = 11;
    private int totalPages = 0;

    @FXML
    private HBox bill_up_page;

    @FXML
    private HBox bill_next_page;

    /**
     * Set through setCheckedRecordList; while it is null, handleOnlinePayAction does nothing.
     */
    private BillRecordList checkedRecordList = null;

    /**
     * The first call loads the FXML, caches the controller in unusualRecordListController and
     * attaches the loaded BorderPane as its root pane. Later calls only refresh the cached
     * instance, so its filters and current page are kept. If loading throws, the trace is printed
     * and nothing is cached, so the next call tries the load again.
     */
    public static BaseController start(){
        if(unusualRecordListController != null){
            unusualRecordListController.refresh();
            return unusualRecordListController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        BorderPane scene;
        try {
            scene = loader.load();
            unusualRecordListController = (UnusualRecordListController)loader.getController();
            unusualRecordListController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loader.getController();
    }


    @Override
    @FXML
    public void initialize() {
        list_content.getChildren().clear();
        // The range ends at DateProvider's current date and starts that date shifted by -7 days.
        // Both are formatted as yyyy-MM-dd strings and parsed back with fromString.
        start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-7,DateProvider.DEFAULT.getDate()),DateStyle.YYYY_MM_DD)));
        end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(),DateStyle.YYYY_MM_DD)));
        // Each entry carries the code that refresh sends as the exception type and the label shown
        // in the combo box. All is preselected so that refresh always finds a selected item.
        List<MemberWorkPO> cbs = new ArrayList<>();
        MemberWorkPO all = new MemberWorkPO("4", "全部");
        cbs.add( all );
        MemberWorkPO revoked = new MemberWorkPO("1", "撤单");
        cbs.add( revoked );
        MemberWorkPO free = new MemberWorkPO("2", "免单");
        cbs.add( free );
        MemberWorkPO payException = new MemberWorkPO("3", "支付异常单");
        cbs.add( payException );
        ex_status_choice.setItems(FXCollections.observableArrayList(cbs));
        ex_status_choice.setValue(all);
    }

    public void refresh(){
        // The list is cleared before validation, so an invalid range leaves it empty.
        list_content.getChildren().clear();
        // 4:全部，1:撤单，2:免单, 3:支付异常单
        String exType = ex_status_choice.getSelectionModel().getSelectedItem().getCode();
        // A missing picker value becomes an empty string, which judgeDate rejects;
        // LocalDate.toString gives the yyyy-MM-dd form that judgeDate extends with a time.
        String startDay = start_day.getValue() == null ? "" : start_day.getValue().toString();
        String endDay = end_day.getValue() == null ? "" : end_day.getValue().toString();
        if(!judgeDate(startDay, endDay)){
            ToastController.error("开始日期不能大于结束日期");
            return;
        }
        // Only the exception type, paging and date range are filled in; the other string arguments
        // are sent empty. In the response, list holds the bills and data is a map whose totalPages
        // value drives the paging buttons.
        DinnerBillRemoteService.searchDinnerBills("", "", "", exType, pageNumber, pagzSize, startDay, endDay, "", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                List<DinerBill> bills = MapUtil.toClassList(list, DinerBill.class);
                Map pageMap = (Map)data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        initPageBtn(pageMap);
                        // Numbering restarts at 1 on every page, so the first row of page 2 is
                        // also numbered 1.
                        int seq = 1;
                        for(DinerBill dinerBill : bills){
                            BillRecordList billList = new BillRecordList(seq, dinerBill);
                            list_content.getChildren().add(billList);
                            seq ++;
                        }
                    }
                });
            }
        });
    }

    /**
     * Both dates get a midnight time appended and are compared as millisecond values. Equal dates
     * pass, so a single-day range is accepted, and a start one day after the end is rejected.
     */
    private boolean judgeDate(String startDate, String endDate){
        if(StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)){
            return false;
        }
        Date startD = DateUtil.StringToDate(startDate+" 00:00:00", DateStyle.YYYY_MM_DD_HH_MM_SS);
        Date endD = DateUtil.StringToDate(endDate+" 00:00:00", DateStyle.YYYY_MM_DD_HH_MM_SS);
        if(startD.getTime() > endD.getTime()){
            return false;
        }
        return true;
    }

    /**
     * Unchecks every row. The cast to BillRecordList holds because refresh adds only that type to
     * list_content.
     */
    public void clearAll(){
        if(list_content.getChildren() != null && list_content.getChildren().size() > 0 ){
            for(Node child : list_content.getChildren()){
                BillRecordList billList = (BillRecordList)child;
                billList.setChecked(false);
            }
        }
    }

    /**
     * The cast expects totalPages to arrive as an Integer. Next is styled enabled while pages
     * remain after the current one, and Previous while the current page is past the first. With
     * totalPages 3, page 1 enables only Next, page 2 enables both and page 3 enables only
     * Previous; a single page disables both.
     */
    private void initPageBtn(Map pageMap){
        totalPages = (Integer)pageMap.get("totalPages");
        if(totalPages > 1 && totalPages > pageNumber){
            bill_next_page.getStyleClass().clear();
            bill_next_page.getStyleClass().add("right_page_btn");
        }else{
            bill_next_page.getStyleClass().clear();
            bill_next_page.getStyleClass().add("right_page_btn_disabled");
        }
        if(totalPages > 1 && pageNumber > 1){
            bill_up_page.getStyleClass().clear();
            bill_up_page.getStyleClass().add("left_page_btn");
        }else{
            bill_up_page.getStyleClass().clear();
            bill_up_page.getStyleClass().add("left_page_btn_disabled");
        }
    }

    @FXML
    protected void handleUpPageAction(MouseEvent event) {
        // This uses the same bound as the styling in initPageBtn, so clicking a button styled as
        // disabled does nothing.
        if(pageNumber > 1){
            pageNumber = pageNumber - 1;
            refresh();
        }
    }

    @FXML
    protected void handleNextPageAction(MouseEvent event) {
        if(pageNumber < totalPages){
            pageNumber = pageNumber + 1;
            refresh();
        }
    }

    /**
     * initialize uses this to turn DateUtil's yyyy-MM-dd strings back into LocalDate values. Null
     * or empty input returns null, which leaves the picker blank; text in any other format makes
     * LocalDate.parse throw.
     */
    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);
    public LocalDate fromString(String string) {
        if(string == null || string.isEmpty()){
            return null;
        }else{
            return LocalDate.parse(string, dateFormatter);
        }
    }

    /**
     * 清除全部勾选
     */
    public void clearStatus(){
        // Same effect as clearAll without the size check; for an empty child list the loop simply
        // does not run.
        if(list_content.getChildren() != null ){
            for(Node child : list_content.getChildren()){
                BillRecordList billRecordList = (BillRecordList) child;
                billRecordList.setChecked(false);
            }
        }
    }

    @FXML
    protected void handleBackAction(MouseEvent event) {
        // Switches the main window back to the backend tab; the cached controller keeps its
        // filters and page for the next start.
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    protected void handleSearchAction(MouseEvent event) {
        // A new search always restarts at page 1, so an old pageNumber cannot exceed the page
        // count of the new result.
        pageNumber = 1;
        refresh();
    }

    @FXML
    protected void handleOnlinePayAction(MouseEvent event) {
        // Uses the bill id of the selected row. On success, the current page is reloaded with the
        // same filters.
        if (checkedRecordList != null) {
            String dinerBillId = checkedRecordList.getDinerBill().getBillId();
            DinnerBillRemoteService.handOnlinePayException(dinerBillId, new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Platform.runLater(() -> refresh());
                }
            });
        }
    }

    public BillRecordList getCheckedRecordList() {
        return checkedRecordList;
    }

    public void setCheckedRecordList(BillRecordList checkedRecordList) {
        this.checkedRecordList = checkedRecordList;
    }
}
