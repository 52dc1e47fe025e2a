/*
 * Drives a JavaFX screen with two switchable views of online orders: a paged bill list filtered by
 * status labels and a keyword, and a paged takeout list. Each user action records its filter in
 * fields, then calls a remote service asynchronously; the success callback turns the raw map reply
 * into a PagePO and OnlineBillPO list and rebuilds the rows inside Platform.runLater. The last
 * PagePO received is kept so the paging handlers can compute the neighbouring page number.
 * Selecting a bill row fills the header labels and dish list, and clicking the selected row again
 * switches to another tab, depending on the bill's status. The takeout view reads its status,
 * keyword and page from shared fields rather than from parameters.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.cantai.TableDiancaiController;
import com.zalroren.client.custom.MessageCell;
import com.zalroren.client.custom.TakeoutListBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.OnlineBillSetDishePO;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;
import com.velvoza.netty.service.TakeoutRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class CloudBillController extends BaseController {
    /**
     * Names the FXML resource loaded in start() and prefixes the log line written by initialize.
     */
    public static String TAG = "CloudBillController";
    public static String TAG_TAB = "tab_cloud";
    /**
     * Both the bill list and the takeout list request eleven rows per page, and the returned
     * PagePO reports whether a previous or next page exists.
     */
    private static final int pageSize = 11;
    //微信
    private PagePO currentPagePO = null;
    /**
     * Holds the last takeout page received and stays null until the first takeout load succeeds;
     * the takeout paging handlers read it directly.
     */
    private PagePO currentTakeoutPagePO=null;
    /**
     * Holds the rows now shown in bill_area; loadData detaches them before each request and
     * refills the list when the reply arrives.
     */
    public List<MessageCell> messageCells = new ArrayList<>();

    /**
     * Filled in display order by initStatusButtons; the click handler walks this list to move the
     * highlighted style.
     */
    private List<Label> statusButtons = new ArrayList<>();
    private List<Label> statusTakeoutButtons = new ArrayList<>();
    /**
     * Holds the fx:id of the last clicked bill status label, e.g. "status_all"; searchData and the
     * paging handlers turn "status_all" into a null status filter.
     */
    private String onlineBillStatus=null;
    /**
     * Null means no status filter for takeout queries; clicking the takeout "status_all" label
     * sets it back to null.
     */
    private String onlineTakeoutBillStatus=null;
    @FXML
    private Label is_auto_receive;
    @FXML
    private Label status_all;
    @FXML
    private Label status_waiting_for_orders;
    @FXML
    private Label status_receiving;
    @FXML
    private Label status_finish;
    @FXML
    private Label status_refused;


    @FXML
    private Label takeout_status_all;
    @FXML
    private Label takeout_status_waiting_for_orders;
    @FXML
    private Label takeout_status_receiving;
    @FXML
    private Label takeout_status_finish;
    @FXML
    private Label takeout_status_refused;
    @FXML
    private Label takeout_status_cancel;

    @FXML
    private TextField textKeywords;
    @FXML
    private TextField textTakeoutKeywords;
    @FXML
    private HBox buttonLeft;
    @FXML
    private HBox buttonRight;
    @FXML
    private HBox buttonTakeoutLeft;
    @FXML
    private HBox buttonTakeoutRight;
    @FXML
    private VBox bill_dish_area;
    @FXML
    private VBox bill_area;
    @FXML
    private VBox bill_detail;
    @FXML
    private HBox bill_type_area;
    @FXML
    private Label labelWxNo;
    @FXML
    private Label labelBillNo;
    @FXML
    private Label labelArea;
    @FXML
    private Label labelTabNo;
    @FXML
    private Label labelPeopleNum;
    @FXML
    private Label labelOpenTableTime;
    @FXML
    private Label labelWaiter;
    @FXML
    private VBox paneInfo;




    @Override
    public void screenFit() {
        // Base sizes grow by the differences BaseController reports, e.g. a height difference of
        // 40 makes bill_detail 600 px high and bill_area 502 px.
        bill_detail.setMinHeight(560+getHeightDiffer());
        bill_detail.setPrefHeight(560+getHeightDiffer());

        bill_area.setMinHeight(462+getHeightDiffer());
        bill_area.setPrefHeight(462+getHeightDiffer());

        bill_type_area.setMinWidth(630+getWidthDiffer());
        bill_type_area.setPrefWidth(630+getWidthDiffer());

        // Every child of takeout_list_box is cast to TakeoutListBox, so only such boxes may be
        // added to it.
        for (Node e:takeout_list_box.getChildren()){
            TakeoutListBox takeoutListBox = (TakeoutListBox) e;
            takeoutListBox.screenFit();
        }
    }

    /**
     * Keeps one controller instance: if one is cached, initialize runs on it again and it is
     * returned; otherwise the FXML is loaded, the stylesheet for DataCacheManage.styleType is
     * applied, and the controller is cached. A load IOException is only printed.
     */
    public static BaseController start() {
        if (cloudBillController != null) {
            cloudBillController.initialize();
            return cloudBillController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            // Clearing first leaves the theme chosen by styleType as the only stylesheet on the
            // root pane.
            scene.getStylesheets().clear();
            scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
            cloudBillController = loader.getController();
            cloudBillController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loader.getController();
    }




    /**
     * Each bill status label gets a handler that clears the keyword box, records the label's id as
     * the filter, gives only the clicked label the "on" style and loads page 1, with "status_all"
     * sent as a null status. initData runs last so the handlers exist before its simulated click.
     */
    private void initStatusButtons(){
        statusButtons.add(status_all);
        statusButtons.add(status_waiting_for_orders);
        statusButtons.add(status_receiving);
        statusButtons.add(status_finish);
        statusButtons.add(status_refused);

        for(Label label: statusButtons){
            label.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    textKeywords.setText("");
                    onlineBillStatus = label.getId();
                    for(Label each: statusButtons){
                        each.getStyleClass().clear();
                        if(StringUtils.equals(label.getId(), each.getId())){
                            each.getStyleClass().add("guqing_status_label_on");
                        }else{
                            each.getStyleClass().add("guqing_status_label");
                        }
                    }
                    if(StringUtils.equals(label.getId(),"status_all")){
                        loadData(null,null, 1);
                    }else {
                        loadData(onlineBillStatus,null, 1);
                    }
                }
            });
        }
        initData();
    }

    /**
     * Fires a synthetic click on status_all on the FX thread, so the default view goes through the
     * same handler: keyword cleared, "all" highlighted, page 1 loaded.
     */
    public void initData(){
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                status_all.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
            }
        });
    }
    /**
     * Static, so one lock is shared by every instance; the success callback holds it while
     * converting the reply.
     */
    private static Object syncLock = 1;
    /**
     * Old rows are detached at once on the calling thread, then the query runs asynchronously.
     * keywords may be null, and pageNumber is 1-based here: status clicks and searches ask for 1,
     * paging asks for getCurrentPage() plus or minus 1. The map conversion happens in the
     * callback, while every UI change waits for Platform.runLater.
     */
    private void loadData(String onlineBillStatus, String keywords,int pageNumber) {

        if(messageCells.size()>0){
            bill_area.getChildren().removeAll(messageCells);
            messageCells.clear();
        }

        DinnerBillRemoteService.findBranchRestOnlineBillsByTypeAndStatus(onlineBillStatus, keywords, null, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                synchronized (syncLock) {
                    // The reply data is cast to LinkedHashMap, so any other data type makes the
                    // conversion fail before the UI is touched.
                    PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data,PagePO.class);
                    List<OnlineBillPO> onlineBillPOs = MapUtil.toClassList(resultVo.getContent(),OnlineBillPO.class);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            buttonLeft.getStyleClass().clear();
                            buttonRight.getStyleClass().clear();

                            // Stored so the paging handlers can work out the neighbouring page
                            // from getCurrentPage.
                            currentPagePO = resultVo;
                            // The page buttons only change style class; the paging handlers check
                            // hasPreviousPage and hasNextPage themselves before loading.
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

                            messageCells.clear();
                            for (int i=0;i<onlineBillPOs.size();i++){
                                OnlineBillPO onlineBillPO =onlineBillPOs.get(i);
                                final MessageCell messageCell = new MessageCell(CloudBillController.this, onlineBillPO);
                                // Rows alternate backgrounds by position: index 0 gets
                                // background_1, index 1 gets background_2, index 2 gets
                                // background_1 again.
                                if (i % 2 == 0) {
                                    messageCell.getStyleClass().add("member_table_row_background_1");
                                } else {
                                    messageCell.getStyleClass().add("member_table_row_background_2");
                                }
                                messageCells.add(messageCell);
                            }
                            // Clearing the whole area, not only the old cells, leaves exactly the
                            // rows of this page.
                            bill_area.getChildren().clear();
                            bill_area.getChildren().addAll(messageCells);


                            for(final MessageCell messageCell: messageCells){
                                // A first click on a row selects it and shows its details; a click
                                // on the already selected row acts on the bill according to its
                                // status.
                                messageCell.setOnMouseClicked(new EventHandler<Event>() {
                                    @Override
                                    public void handle(Event event) {
                                        if (!messageCell.isChecked()) {
                                            // Only one row is checked at a time: every row loses
                                            // the checked style and flag before this one gets
                                            // them.
                                            for (MessageCell each : messageCells) {
                                                each.getStyleClass().remove("member_table_row_background_checked");
                                                each.setChecked(false);
                                            }
                                            messageCell.getStyleClass().add("member_table_row_background_checked");
                                            messageCell.setChecked(true);
                                            OnlineBillPO onlineBillPO = messageCell.getOnlineBillPO();
                                            // The header part makes its own remote call, while the
                                            // dish list is built at once from data already held in
                                            // the online bill.
                                            refreshOpenTabInfo(onlineBillPO);
                                            refreshOrderInfo(onlineBillPO);
                                        }else{
                                            final OnlineBillPO onlineBillPO = messageCell.getOnlineBillPO();
                                            // For a finished bill, the linked DinerBill is
                                            // fetched, the BillController tab is shown and
                                            // reloaded with it, and toPay runs only after the
                                            // ordered-dish list reports back through its callback.
                                            // Null data does nothing.
                                            if(StringUtils.equals(onlineBillPO.getOnlineBillStatus(), OnlineBillStatusEnum.FINISH.getCode())){
                                                DinnerBillRemoteService.findByObId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        if(data != null){
                                                            final DinerBill dinerBill = MapUtil.mapToBean((LinkedHashMap) data,DinerBill.class);
                                                            Platform.runLater(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mainController.tabChange(BillController.TAG_TAB);
                                                                    billController.getBillDishBox().reLoad(dinerBill);
                                                                    billController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
                                                                        @Override
                                                                        public void callBack(Object object) {
                                                                            billController.toPay();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }else if(StringUtils.equals(onlineBillPO.getOnlineBillStatus(), OnlineBillStatusEnum.OPENTABLE.getCode())){
                                                // For an open-table bill, the table-bill relation is
                                                // fetched and handed to tableDiancaiController, its
                                                // tab is shown, and toDiancai runs only after
                                                // reloadDinerBill calls back. A bill with any other
                                                // status does nothing on a second click.
                                                TableRemoteService.findTableBillRelationByObId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        Platform.runLater(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // A null relation is ignored, so the view stays
                                                                // where it is.
                                                                if(data != null) {
                                                                    TableBillRelation tableBillRelation = MapUtil.mapToBean((Map<String, Object>) data, TableBillRelation.class);
                                                                    tableDiancaiController.setTableBillRelation(tableBillRelation);
                                                                    mainController.tabChange(TableDiancaiController.TAG_TAB);
                                                                    tableDiancaiController.reloadDinerBill(tableBillRelation.getBillId(), new CallBackListener() {
                                                                        @Override
                                                                        public void callBack(Object object) {
                                                                            tableDiancaiController.toDiancai();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    }
                                                });

                                            }
                                        }
                                    }
                                });
                            }

                        }
                    });

                }
            }
        });
    }

    /**
     * Bill and table numbers come straight from the online bill; the other header fields wait for
     * the matching DinerBill. With no match they are blanked, so values from a row selected
     * earlier do not stay on screen.
     */
    private void refreshOpenTabInfo(OnlineBillPO onlineBillPO){
        labelWxNo.setText(onlineBillPO.getOnlineBillNo());
        labelTabNo.setText(onlineBillPO.getTableNo());

        DinnerBillRemoteService.findByOnlineBillId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                if(data != null){
                    final DinerBill dinerBill = MapUtil.mapToBean((LinkedHashMap) data,DinerBill.class);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            labelBillNo.setText(dinerBill.getBillNo());
                            labelArea.setText(dinerBill.getAreaName());
                            // A null people count shows as empty text.
                            if (dinerBill.getPeopleNum() != null) {
                                labelPeopleNum.setText(dinerBill.getPeopleNum().toString());
                            } else {
                                labelPeopleNum.setText("");
                            }
                            labelOpenTableTime.setText(DateUtil.DateToString(dinerBill.getBillTime(), DateStyle.MM_DD_HH_MM_EN));
                            labelWaiter.setText(dinerBill.getWaiterName());
                        }
                    });

                }else{
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            labelBillNo.setText("");
                            labelArea.setText("");
                            labelPeopleNum.setText("");
                            labelOpenTableTime.setText("");
                            labelWaiter.setText("");
                        }
                    });
                }
            }
        });

    }

    /**
     * Rebuilds paneInfo from the dishes held in the online bill, which arrive as raw maps and are
     * converted one at a time. Each dish becomes a one-row grid with columns of 140, 70 and 70 px
     * for name, quantity and price. A set dish is followed by smaller grey rows for its component
     * dishes.
     */
    private void refreshOrderInfo(OnlineBillPO onlineBillPO){
        // Cleared before the null and empty check, so a bill without dishes leaves the panel
        // blank.
        paneInfo.getChildren().clear();
        List onlineBillDishePOs =onlineBillPO.getOnlineBillDishes();
        if(onlineBillDishePOs==null||onlineBillDishePOs.isEmpty()){
            return;
        }
        for(Object map:onlineBillDishePOs){
            OnlineBillDishePO onlineBillDishePO = MapUtil.mapToBean(map,OnlineBillDishePO.class);
            GridPane gridPane = new GridPane();
            gridPane.getRowConstraints().add(new RowConstraints(30));
            gridPane.setPadding(new Insets(0,0,0,10));
            ColumnConstraints column0 = new ColumnConstraints(140);
            ColumnConstraints column1 = new ColumnConstraints(70);
            ColumnConstraints column2 = new ColumnConstraints(70);
            gridPane.getColumnConstraints().addAll(column0,column1,column2);
            Label label0 = new Label(onlineBillDishePO.getDisheName());
            // The quantity is truncated to an int for display, e.g. 2.0 shows "X2" and 1.5 shows
            // "X1".
            Label label1 = new Label("X"+(int) onlineBillDishePO.getUnitNum().floatValue());
            Label label2 = new Label(onlineBillDishePO.getPrice().toString());
            label0.setFont(new Font(14));
            label1.setFont(new Font(14));
            label2.setFont(new Font(14));
            gridPane.addRow(0,label0,label1,label2);
            paneInfo.getChildren().add(gridPane);

            // Only SET dishes list components; a set with no components moves straight on to the
            // next dish.
            if(StringUtils.equals(onlineBillDishePO.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())){
                List onlineBillSetDishePOs =onlineBillDishePO.getOnlineBillSetDishes();
                if(onlineBillSetDishePOs==null||onlineBillSetDishePOs.isEmpty()){
                    continue;
                }
                for(Object map1:onlineBillSetDishePOs){
                    OnlineBillSetDishePO onlineBillSetDishePO = MapUtil.mapToBean((LinkedHashMap)map1,OnlineBillSetDishePO.class);
                    GridPane gridPane1 = new GridPane();
                    gridPane1.getRowConstraints().add(new RowConstraints(30));
                    gridPane1.setPadding(new Insets(0,0,0,10));
                    ColumnConstraints column3 = new ColumnConstraints(140);
                    ColumnConstraints column4 = new ColumnConstraints(70);
                    ColumnConstraints column5 = new ColumnConstraints(70);
                    gridPane1.getColumnConstraints().addAll(column3,column4,column5);
                    Label label3 = new Label(onlineBillSetDishePO.getDisheName());
                    // Component quantities print as returned, with a lowercase "x", unlike the
                    // truncated quantity of the parent dish.
                    Label label4 = new Label("x"+onlineBillSetDishePO.getUnitNum());
                    label3.setFont(new Font(12));
                    label4.setFont(new Font(12));
                    label3.setTextFill(Color.web("#696969"));
                    label4.setTextFill(Color.web("#696969"));
                    // The extra left margin indents component names under their set.
                    GridPane.setMargin(label3,new Insets(0,0,0,10));
                    gridPane1.addRow(0,label3,label4);
                    paneInfo.getChildren().add(gridPane1);
                }
            }

        }
    }


    /**
     * Goes through initData, so a refresh resets to all statuses, an empty keyword and page 1.
     */
    @FXML
    protected void onClickedRefresh(MouseEvent event) {
        initData();
    }

    @FXML
    protected void handleSearchClick(MouseEvent event) {
        searchData();
    }

    @FXML
    protected void handleSearchTakeoutClick(MouseEvent event){
        // The trimmed keyword goes into keywordTakeouts because silentLoadTakeout reads the shared
        // fields; the current status is kept and the page goes back to 1.
        keywordTakeouts = textTakeoutKeywords.getText().trim();
        pageTakeoutNumber = 1;
        loadTakeout();
    }

    @FXML
    protected void handleSearchTakeoutOnKeyPressed(KeyEvent event) {
        if(event.getCode() == KeyCode.ENTER){
            keywordTakeouts = textTakeoutKeywords.getText().trim();
            pageTakeoutNumber = 1;
            loadTakeout();
        }
    }

    @FXML
    protected void handleSearchOnKeyPressed(KeyEvent event){
        if(event.getCode() == KeyCode.ENTER){
            searchData();
        }
    }

    /**
     * Searches from page 1 within the selected status, with "status_all" sent as a null filter.
     */
    private void searchData(){
        String keywords = textKeywords.getText().trim();
        if(StringUtils.equals(onlineBillStatus,"status_all")){
            loadData(null,keywords, 1);
        }else{
            loadData(onlineBillStatus,keywords, 1);
        }
    }

    @FXML
    protected void handlePreviousPageClick(MouseEvent event){
        // currentPagePO comes from the last successful load, and the keyword is read again from
        // the text box, so edits made since then apply. On page 3 this loads page 2.
        if (currentPagePO != null && currentPagePO.hasPreviousPage()){
            if(StringUtils.equals(onlineBillStatus,"status_all")){
                String keywords = textKeywords.getText().trim();
                loadData(null,keywords, currentPagePO.getCurrentPage()-1);
            }else {
                String keywords = textKeywords.getText().trim();
                loadData(onlineBillStatus,keywords, currentPagePO.getCurrentPage()-1);
            }
        }
    }

    @FXML
    protected void handleNextPageClick(MouseEvent event){
        // On page 3 with more pages available, this loads page 4 with the same status and the
        // keyword now in the box.
        if (currentPagePO != null && currentPagePO.hasNextPage()){
            if(StringUtils.equals(onlineBillStatus,"status_all")){
                String keywords = textKeywords.getText().trim();
                loadData(null,keywords, currentPagePO.getCurrentPage()+1);
            }else {
                String keywords = textKeywords.getText().trim();
                loadData(onlineBillStatus,keywords, currentPagePO.getCurrentPage()+1);
            }
        }
    }

    @FXML
    protected void handleTakeoutPreviousPageClick(MouseEvent event){
        // Takeout paging sets the shared keyword and page fields and then reloads; both branches
        // do the same work.
        if (currentTakeoutPagePO != null && currentTakeoutPagePO.hasPreviousPage()){
            if(StringUtils.equals(onlineTakeoutBillStatus,"status_all")){
                keywordTakeouts = textTakeoutKeywords.getText().trim();
                pageTakeoutNumber=currentTakeoutPagePO.getCurrentPage()-1;
                loadTakeout();
            }else {
                keywordTakeouts = textTakeoutKeywords.getText().trim();
                pageTakeoutNumber=currentTakeoutPagePO.getCurrentPage()-1;
                loadTakeout();
            }
        }
    }

    @FXML
    protected void handleTakeoutNextPageClick(MouseEvent event){
        if (currentTakeoutPagePO != null && currentTakeoutPagePO.hasNextPage()){
            if(StringUtils.equals(onlineTakeoutBillStatus,"status_all")){
                keywordTakeouts = textTakeoutKeywords.getText().trim();
                pageTakeoutNumber=currentTakeoutPagePO.getCurrentPage()+1;
                loadTakeout();
            }else {
                keywordTakeouts = textTakeoutKeywords.getText().trim();
                pageTakeoutNumber=currentTakeoutPagePO.getCurrentPage()+1;
                loadTakeout();
            }
        }
    }

    @FXML
    protected void handleRefreshTakeoutAction(MouseEvent event){
        // Clears only the keyword; the takeout status filter and page number stay as they are.
        textTakeoutKeywords.setText("");
        keywordTakeouts="";
        loadTakeout();
    }

    @FXML
    protected void handleCloudTypeAction(MouseEvent event){
        // The clicked node's fx:id picks the view: "1" shows the bill pane, "2" shows the takeout
        // pane and reloads takeouts, and any other id changes nothing.
        Node n = (Node)event.getSource();
        String id =n.getId();
        if("1".equals(id)){
            cloud_wx_pane.setVisible(true);
            cloud_takeout_pane.setVisible(false);
        }else if("2".equals(id)){
            cloud_wx_pane.setVisible(false);
            cloud_takeout_pane.setVisible(true);
            loadTakeout();
        }
    }


    /**
     * Wires the six takeout status labels, including cancel. A click restyles the labels, clears
     * the keyword, resets the page to 1 and reloads, with "status_all" sent as a null status.
     */
    private void initTakeoutStatusButtons(){
        statusTakeoutButtons.add(takeout_status_all);
        statusTakeoutButtons.add(takeout_status_waiting_for_orders);
        statusTakeoutButtons.add(takeout_status_receiving);
        statusTakeoutButtons.add(takeout_status_finish);
        statusTakeoutButtons.add(takeout_status_cancel);
        statusTakeoutButtons.add(takeout_status_refused);

        for(Label label: statusTakeoutButtons){
            label.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    onlineTakeoutBillStatus = label.getId();
                    for(Label each: statusTakeoutButtons){
                        each.getStyleClass().clear();
                        if(StringUtils.equals(label.getId(), each.getId())){
                            each.getStyleClass().add("guqing_status_label_on");
                        }else{
                            each.getStyleClass().add("guqing_status_label");
                        }
                    }
                    textTakeoutKeywords.setText("");
                    keywordTakeouts="";
                    pageTakeoutNumber=1;
                    if(StringUtils.equals(label.getId(),"status_all")){
                        onlineTakeoutBillStatus=null;
                        loadTakeout();
                    }else {
                        loadTakeout();
                    }
                }
            });
        }
    }

    /**
     * Current takeout query state, written by the search, paging, refresh and status handlers and
     * read when silentLoadTakeout sends its request.
     */
    private int pageTakeoutNumber = 1;
    private String keywordTakeouts = null;

    @FXML
    private BorderPane cloud_wx_pane;
    @FXML
    private BorderPane cloud_takeout_pane;
    @FXML
    private VBox takeout_list_box;

    /**
     * Sends the takeout query from the FX thread using the shared status, keyword and page fields,
     * and shows no loading message of its own. On success it swaps in the new page, restyles the
     * page buttons, adds one TakeoutListBox per bill and calls hideLoading.
     */
    public void silentLoadTakeout(){
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                TakeoutRemoteService.findByOnlineBillBranchRestAndToDayAndYesterDay(onlineTakeoutBillStatus, keywordTakeouts,
                        pageTakeoutNumber, pageSize, new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                final PagePO resultVo =  MapUtil.mapToBean((LinkedHashMap) data,PagePO.class);
                                List<OnlineBillPO> onlineBillPOs = MapUtil.toClassList(resultVo.getContent(),OnlineBillPO.class);
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        takeout_list_box.getChildren().clear();
                                        buttonTakeoutLeft.getStyleClass().clear();
                                        buttonTakeoutRight.getStyleClass().clear();
                                        currentTakeoutPagePO = resultVo;
                                        if (currentTakeoutPagePO.hasPreviousPage()) {
                                            buttonTakeoutLeft.getStyleClass().add("left_page_btn");
                                        } else {
                                            buttonTakeoutLeft.getStyleClass().add("left_page_btn_disabled");
                                        }
                                        if (currentTakeoutPagePO.hasNextPage()) {
                                            buttonTakeoutRight.getStyleClass().add("right_page_btn");
                                        } else {
                                            buttonTakeoutRight.getStyleClass().add("right_page_btn_disabled");
                                        }
                                        // Each box gets its 0-based position in the page; a null
                                        // or empty list leaves the box empty but still updates the
                                        // page buttons.
                                        int i = 0;
                                        if(onlineBillPOs != null && onlineBillPOs.size()>0){
                                            for(OnlineBillPO onlineBillPO:onlineBillPOs){
                                                TakeoutListBox e = new TakeoutListBox(i,onlineBillPO);
                                                takeout_list_box.getChildren().add(e);
                                                e.screenFit();
                                                i++;
                                            }
                                        }
                                        // hideLoading also runs when this method was called
                                        // directly, without loadTakeout showing the message first.
                                        hideLoading();
                                    }
                                });

                            }
                        });
            }
        });
    }

    /**
     * Shows a loading message and then queries; only the success callback in silentLoadTakeout
     * hides the message again.
     */
    public void loadTakeout(){
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                showLoading("正在查找外卖信息，请稍后");
                silentLoadTakeout();
            }
        });
    }


    @FXML
    @Override
    public void initialize() {
        System.out.println(TAG + " initialize");
        initStatusButtons();
        initTakeoutStatusButtons();
        screenFit();
        if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isAutoReceive)){
            is_auto_receive.setText("自动接单");
        }else{
            is_auto_receive.setText("手动接单");
        }

        PriorityExecutor.exec(new Runnable(){
            @Override
            public void run() {
                DinnerBillRemoteService.getAllCountByWaiting(new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, final Object data) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                // The reply data is cast straight to int, so the service must
                                // return an Integer here.
                                mainController.setCloudBillCount((int)data,false);
                            }
                        });
                    }
                });
            }
        });
    }
}
