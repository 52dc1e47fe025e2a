/*
 * A JavaFX bill-list panel that loads its own FXML layout, shows a paged list of diner bills
 * filtered by bill type, bill status and search text, and drives the action buttons for the bill
 * currently held by the shared BillDishBox. The filter state (billType, billStatus, keywords,
 * pageNumber, totalPages) lives in fields. billTypeClick and refresh rebuild the status tabs,
 * reload today's totals and fetch page 1, while the paging and search handlers refetch with the
 * current filters. Remote services answer through callbacks, so every node update is posted back
 * with Platform.runLater. Each fetched bill becomes a BillList row that receives this panel and
 * the BillDishBox, whose current bill the pay, print and delivery handlers read.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.FanjiezhangDialogController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class BillBox extends BorderPane {

    /**
     * Also builds the FXML path "custom/BillBox" in the constructor and prefixes the screenFit log
     * line.
     */
    public static String TAG = "BillBox";
    /**
     * Owning controller; handlePayAction hands bills that are not settled to its toPay.
     */
    private BaseController parentController;

    /**
     * 账单类型区域
     */
    @FXML
    private HBox bill_type_area;

    /**
     * 账单列表区域
     */
    @FXML
    private VBox bill_diner_row_area;

    /**
     * 今日收入区域
     */
    @FXML
    private HBox today_cost_area;

    /**
     * 账单列表上一页按钮
     */
    @FXML
    private HBox bill_up_page;

    /**
     * 账单列表下一页按钮
     */
    @FXML
    private HBox bill_next_page;

    /**
     * 订单类型区域
     */
    @FXML
    private HBox bill_eat_place_area;
/**
 * Print button; only its style class is changed here, by setDayinEnable.
 */
@FXML
    private HBox dayin_btn;
    /**
     * Pay button; setJiezhangButton swaps its style between re-settle and normal pay.
     */
    @FXML
    private HBox jiezhang_btn;
    /**
     * 搜索输入框
     */
    @FXML
    private TextField search_text;

    /**
     * 堂食数据标签
     */
    @FXML
    private Label bill_eat_place_tangshi_tab;
    /**
     * 快餐数据标签
     */
    @FXML
    private Label bill_eat_place_kuaican_tab;
    /**
     * 外卖数据标签
     */
    @FXML
    private Label bill_eat_place_waimai_tab;

    /**
     * 挂单数据标签
     */
    @FXML
    private Label bill_eat_place_guadan_tab;

    /**
     * 账单列表临时高度
     */
    private double bill_diner_row_area_height = 491;

    /**
     * Shared with every BillList row and the source of the bill that the pay, print and delivery
     * handlers act on.
     */
    private BillDishBox billDishBox;

    /**
     * Current bill-type filter; init replaces this starting value before the first fetch.
     */
    private String billType = BillTypeEnum.NORMAL_BILL.getCode();

    /**
     * An empty string means no status filter, which is the state of the "全部" tab.
     */
    private String billStatus = "";

    /**
     * Copied from search_text on every fetch, so typed text also applies when paging or switching
     * tabs.
     */
    private String keywords = "";

    /**
     * One-based page; initBillList sets it before each request, so it holds the requested page
     * even while the response is pending.
     */
    private int pageNumber = 1;

    /**
     * Rows requested per page.
     */
    private int pagzSize=11;

    /**
     * Taken from the last list response and used as the upper bound in handleNextPageAction; while
     * it is still 0, next page does nothing.
     */
    private int totalPages=0;

    /**
     * 今日已结
     */
    @FXML
    private Label today_yijie;

    /**
     * 今日未结
     */
    @FXML
    private Label today_weijie;

    /**
     * Rows of the current page, cleared and refilled on every successful fetch.
     */
    public List<BillList> billLists = new ArrayList<>();

    @FXML
    private Label b_paisong;

    @FXML
    private Label b_dayin_paisong;
    public BillBox(BaseController btn, BillDishBox billDishBox) {
        this.parentController = btn;
        this.billDishBox = billDishBox;
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Nothing is loaded at injection time; data arrives only once init or refresh is called.
     */
    @FXML
    public void initialize() {
    }

    /**
     * Picks the starting tab: when the desk setting's isShowModuleDesk equals the FALSE code the
     * KUAICAN tab opens, otherwise the NORMAL tab, both with no status filter.
     * DataCacheManage.cashierDeskSetting must already be filled.
     */
    public void init(){
        screenFit();
        if (TrueFalseEnum.FALSE.getCode().equals(DataCacheManage.cashierDeskSetting.getIsShowModuleDesk())) {
            billTypeClick(BillTypeEnum.KUAICAN_BILL.getCode(),"");
        }else{
            billTypeClick(BillTypeEnum.NORMAL_BILL.getCode(),"");
        }

    }

    /**
     * Keeps the current type and status filters but returns to page 1; unlike billTypeClick it
     * leaves the type tab styles untouched.
     */
    public void refresh(){
        screenFit();

        initTodayCostStat();

        initBillTypeArea();

        initBillList(1);

    }

    /**
     * List height is the base 491 plus the controller's height difference; for example, a
     * difference of 100 gives 591.
     */
    public void screenFit(){
        System.out.println(BillBox.TAG+"screenFit:"+BaseController.getHeightDiffer());
        bill_diner_row_area.setPrefHeight(bill_diner_row_area_height+BaseController.getHeightDiffer());
    }

    /**
     * The response map must hold totalPages as an Integer. With 3 pages on page 1, next is enabled
     * and previous disabled; on page 3 the reverse; with 1 page both are disabled. Only styles
     * change here, and the click handlers check the bounds themselves.
     */
    private void  initPageBtn(Map map){
        totalPages = (int)map.get("totalPages");
        if (totalPages > 1 && totalPages > pageNumber) {
            bill_next_page.getStyleClass().clear();
            bill_next_page.getStyleClass().add("right_page_btn");
        }else{
            bill_next_page.getStyleClass().clear();
            bill_next_page.getStyleClass().add("right_page_btn_disabled");
        }
        if (totalPages > 1 && pageNumber > 1 ) {
            bill_up_page.getStyleClass().clear();
            bill_up_page.getStyleClass().add("left_page_btn");
        }else{
            bill_up_page.getStyleClass().clear();
            bill_up_page.getStyleClass().add("left_page_btn_disabled");
        }
    }


    /**
     * Unused search arguments are passed as empty strings. pageNumber and keywords are recorded
     * before the request goes out.
     */
    private void initBillList(int pageNumber) {
        this.pageNumber = pageNumber;
        keywords = search_text.getText();
        DinnerBillRemoteService.searchDinnerBills(billType, billStatus, keywords, "", pageNumber, pagzSize, "", "", "", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // Conversion runs on the callback thread; only the node changes are posted through
                // runLater.
                List<DinerBill> bills = MapUtil.toClassList(list, DinerBill.class);
                Map map = (Map) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        //更新分页
                        initPageBtn(map);
                        billLists.clear();

                        // Row numbers restart at 1 on every page, so seq is the position within
                        // the page, not across pages.
                        int seq = 1;
                        for (DinerBill d : bills) {
                            BillList billList = new BillList(seq, d, billDishBox,BillBox.this);
                            billLists.add(billList);
                            seq++;
                        }

                        // All old rows are replaced in one step after the new list has been built.
                        bill_diner_row_area.getChildren().clear();
                        bill_diner_row_area.getChildren().addAll(billLists);
                    }
                });
            }

        });


    }

    /**
     * 今日收益
     */
    private void initTodayCostStat() {
        // Server totals are shown as given: realCostTotal in the settled label and
        // payableCostTotal in the unsettled label, both read as strings.
        DinnerBillRemoteService.findTodayCostStat(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map<String, String> map = (HashMap) data;
                String realCostTotal = map.get("realCostTotal");
                String payableCostTotal = map.get("payableCostTotal");
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        today_yijie.setText(realCostTotal);
                        today_weijie.setText(payableCostTotal);
                    }
                });
            }

        });
    }

    /**
     * 重建账单状态标签
     */
    private void initBillTypeArea() {
        // Rebuilt from scratch on every type change or refresh, so labels and click handlers never
        // pile up.
        bill_type_area.getChildren().clear();

        Label billTypeLabelAll = new Label("全部");
        // The "全部" tab is highlighted only while no status filter is set.
        if (StringUtils.isEmpty(billStatus)) {
            billTypeLabelAll.getStyleClass().add("billTypelabel_on");
        } else {
            billTypeLabelAll.getStyleClass().add("billTypelabel");
        }
        bill_type_area.getChildren().add(billTypeLabelAll);
        billTypeLabelAll.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Resets every tab to the plain style with userData false, then marks this one and
                // clears the status filter before loading page 1.
                event.consume();
                for (Node e : bill_type_area.getChildren()) {
                    e.getStyleClass().clear();
                    e.setUserData(false);
                    e.getStyleClass().add("billTypelabel");
                }
                billTypeLabelAll.setUserData(true);
                billTypeLabelAll.getStyleClass().clear();
                billTypeLabelAll.getStyleClass().add("billTypelabel_on");

                billStatus = "";
                initBillList(1);

            }
        });
        // When billType is "0", only the "全部" tab appears. Otherwise NORMAL hides SENDING, KUAICAN
        // hides BING_TAI and SENDING, WAIMAI hides BING_TAI, and any other type shows every
        // status.
        if(!StringUtils.equals(billType, "0")){
            for (BillStatusEnum e : BillStatusEnum.values()) {
                if( StringUtils.equals(billType, BillTypeEnum.NORMAL_BILL.getCode()) && StringUtils.equals(e.getCode(), BillStatusEnum.SENDING.getCode())){
                    continue;
                }
                if( (StringUtils.equals(billType, BillTypeEnum.KUAICAN_BILL.getCode()) && (StringUtils.equals(e.getCode(), BillStatusEnum.BING_TAI.getCode()) || StringUtils.equals(e.getCode(), BillStatusEnum.SENDING.getCode())))
                        || ( StringUtils.equals(billType, BillTypeEnum.WAIMAI_BILL.getCode()) && StringUtils.equals(e.getCode(), BillStatusEnum.BING_TAI.getCode())) ){
                    continue;
                }

                Label billTypeLabel = new Label(e.getDesc());
                // The label id carries the status code it filters by.
                billTypeLabel.setId(e.getCode());
                // A tab is highlighted when its code equals the current billStatus, so the
                // selection survives a rebuild.
                if (StringUtils.equals(billStatus, e.getCode())) {
                    billTypeLabel.getStyleClass().add("billTypelabel_on");
                } else {
                    billTypeLabel.getStyleClass().add("billTypelabel");
                }

                bill_type_area.getChildren().add(billTypeLabel);
                billTypeLabel.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        event.consume();
                        for (Node e : bill_type_area.getChildren()) {
                            e.getStyleClass().clear();
                            e.setUserData(false);
                            e.getStyleClass().add("billTypelabel");
                        }
                        billTypeLabel.setUserData(true);
                        billTypeLabel.getStyleClass().clear();
                        billTypeLabel.getStyleClass().add("billTypelabel_on");

                        // Here e means the captured BillStatusEnum again, because the Node e above
                        // is scoped to its loop.
                        billStatus = e.getCode();
                        initBillList(1);

                    }
                });

            }
        }
    }


    /**
     * Unchecks every row; each child is cast to BillList, which holds because initBillList adds
     * only BillList rows.
     */
    public void billClearStatus() {
        if (bill_diner_row_area.getChildren() != null && bill_diner_row_area.getChildren().size() > 0) {
            for (Node e : bill_diner_row_area.getChildren()) {
                BillList el = (BillList) e;
                el.setChecked(false);
            }
        }
    }

    /**
     * billStatus must not be null, since equals is called on it; SETTLE gives the re-settle style,
     * and any other status gives the normal pay style.
     */
    public void setJiezhangButton(String billStatus){
        if(billStatus.equals(BillStatusEnum.SETTLE.getCode())){
            jiezhang_btn.getStyleClass().clear();
            jiezhang_btn.getStyleClass().add("fanjiezhang_btn");
        }else{
            jiezhang_btn.getStyleClass().clear();
            jiezhang_btn.getStyleClass().add("kuaican_jiezhang_btn");
        }
    }

    /**
     * 外卖派送按钮
     *
     * @param billType
     * @param billStatus
     */
    public void setWaimaiButton(String billType, String billStatus, String isSelfPick) {
        // Both delivery buttons are hidden first, so a bill that is not takeout, or is self-pick,
        // shows neither. For delivered takeout, the placement statuses show b_paisong, SENDING or
        // SETTLE show b_dayin_paisong, and any other status shows neither.
        b_paisong.setVisible(false);
        b_dayin_paisong.setVisible(false);
        if (StringUtils.equals(billType, BillTypeEnum.WAIMAI_BILL.getCode()) && !StringUtils.equals(isSelfPick, TrueFalseEnum.TRUE.getCode())) {
            if(StringUtils.equals(billStatus, BillStatusEnum.NOT_PLACE_ORDER.getCode()) || StringUtils.equals(billStatus, BillStatusEnum.PLACE_ORDER.getCode()) || StringUtils.equals(billStatus, BillStatusEnum.SOME_PLACE_ORDER.getCode())){
                b_paisong.setVisible(true);
            }else if(StringUtils.equals(billStatus, BillStatusEnum.SENDING.getCode()) || StringUtils.equals(billStatus, BillStatusEnum.SETTLE.getCode())){
                b_dayin_paisong.setVisible(true);
            }

        }
    }

    public void setDayinEnable(boolean isEnable){
        dayin_btn.getStyleClass().clear();
        if(isEnable){
            dayin_btn.getStyleClass().add("bill_dayin_btn");
        }else{
            dayin_btn.getStyleClass().add("bill_dayin_btn_disabled");
        }
    }

    /**
     * Highlights the tab matching billType, with any unrecognised type falling to the guadan tab,
     * then stores the filters and reloads totals, status tabs and page 1. The filters must be
     * stored before initBillTypeArea, which reads them to choose the tabs and highlights.
     */
    public void billTypeClick(String billType,String billStatus) {

        bill_eat_place_tangshi_tab.getStyleClass().clear();
        bill_eat_place_kuaican_tab.getStyleClass().clear();
        bill_eat_place_waimai_tab.getStyleClass().clear();
        bill_eat_place_guadan_tab.getStyleClass().clear();

        bill_eat_place_tangshi_tab.getStyleClass().add("bill_type_btn");
        bill_eat_place_kuaican_tab.getStyleClass().add("bill_type_btn");
        bill_eat_place_waimai_tab.getStyleClass().add("bill_type_btn");
        bill_eat_place_guadan_tab.getStyleClass().add("bill_type_btn");

        if (StringUtils.equals(billType, BillTypeEnum.NORMAL_BILL.getCode())){
            bill_eat_place_tangshi_tab.getStyleClass().add("bill_type_btn_on");
        }else if (StringUtils.equals(billType, BillTypeEnum.KUAICAN_BILL.getCode())){
            bill_eat_place_kuaican_tab.getStyleClass().add("bill_type_btn_on");
        }else if (StringUtils.equals(billType, BillTypeEnum.WAIMAI_BILL.getCode())){
            bill_eat_place_waimai_tab.getStyleClass().add("bill_type_btn_on");
        }else {
            bill_eat_place_guadan_tab.getStyleClass().add("bill_type_btn_on");
        }
        this.billType = billType;
        this.billStatus = billStatus;
        initTodayCostStat();

        initBillTypeArea();

        initBillList(1);
    }

    /**
     * 堂食、快餐、外卖、挂单点击事件
     *
     * @param event
     */
    @FXML
    protected void handleBillEatTypeAction(MouseEvent event) {
        // The clicked tab's id must equal a bill type code, since it is passed straight to
        // billTypeClick.
        Label l=(Label) event.getSource();

        billTypeClick(l.getId(),"");

    }

    /**
     * 分页上一页按钮事件
     * @param event
     */
    @FXML
    protected void handleUpPageAction(MouseEvent event) {
        // Stops at page 1.
        if(pageNumber>1){
            pageNumber--;
            initBillList(pageNumber);
        }
    }

    /**
     * 分页下一页按钮事件
     * @param event
     */
    @FXML
    protected void handleNextPageAction(MouseEvent event) {
        // Stops at the totalPages from the last response.
        if(pageNumber<totalPages){
            pageNumber++;
            initBillList(pageNumber);
        }
    }

    /**
     * 结账事件
     *
     * @param event
     */
    @FXML
    protected void handlePayAction(MouseEvent event) {
        // Nothing happens until the BillDishBox bill is saved or while its billId is empty.
        // Settled bills go to the re-settle dialog through a permission check, and all others go
        // to parentController.toPay().
        if (!billDishBox.isDinerBillSaved()) {return;}

        String billId = billDishBox.getDinerBill().getBillId();

        if (StringUtils.isNotEmpty(billId)) {
            if(billDishBox.getDinerBill().getBillStatus().equals(BillStatusEnum.SETTLE.getCode())){
                // onSuccess opens the re-settle dialog directly; onError first opens an
                // authentication dialog for the same permission, and its callback opens the same
                // dialog.
                EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_resettle:create]", new ServiceSendMessageCallBack() {
                    @Override
                    public void onError(Object ctx, Object result) {
                        Platform.runLater(() -> {PermissionAuthenticationController permissionAuthenticationController=new PermissionAuthenticationController("perms[frontdesk_bill_resettle:create]",new CallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                Platform.runLater(() -> {BaseController.mainController.showModalMessage(FanjiezhangDialogController.start(billId, new EventClickListener() {
                                    @Override
                                    public void handleOk(Object actionevent) {
                                        Platform.runLater(() -> {
                                            // After a re-settle, reloads the current page and
                                            // hands the returned bill to BillDishBox so the detail
                                            // view shows it.
                                            initBillList(pageNumber);
                                            billDishBox.setDinerBill((DinerBill) actionevent);
                                            billDishBox.refreshDinerBill();
                                        });
                                    }
                                }).getRootPane());});
                            }
                        });
                            permissionAuthenticationController.open();});
                    }

                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        Platform.runLater(() -> {BaseController.mainController.showModalMessage(FanjiezhangDialogController.start(billId, new EventClickListener() {
                            @Override
                            public void handleOk(Object actionevent) {
                                Platform.runLater(() -> {
                                    initBillList(pageNumber);
                                    billDishBox.setDinerBill((DinerBill) actionevent);
                                    billDishBox.refreshDinerBill();
                                });
                            }
                        }).getRootPane());});
                    }
                });
            }else{parentController.toPay();}
        }

    }

    /**
     * 打印事件
     *
     * @param event
     */
    @FXML
    protected void onMouseClickedPrint(MouseEvent event) {
        // Unlike pay and delivery, printing does not check that the bill is saved; it only needs a
        // non-empty billId.
        String billId = billDishBox.getDinerBill().getBillId();
        if (StringUtils.isNotEmpty(billId)) {
            BillPrintDialog billPrintDialog = (BillPrintDialog) BillPrintDialog.start();
            billPrintDialog.setBillId(billId);
            Main.showModalMessage(billPrintDialog.getRootPane());
        }

    }

    @FXML
    protected void clickPaisong(MouseEvent event){
        if (!billDishBox.isDinerBillSaved()) {return;}

        // After the dispatch dialog reports back, switches to the WAIMAI tab filtered to SENDING
        // so the dispatched bill is listed.
        Pane pane = BillWaimaiPaisong.start(billDishBox.getDinerBill(), new CallBackListener() {
            @Override
            public void callBack(Object object) {
                billTypeClick(BillTypeEnum.WAIMAI_BILL.getCode(), BillStatusEnum.SENDING.getCode());
            }
        }).getRootPane();

        BaseController.mainController.showModalMessage(pane);
    }

    @FXML
    protected void clickDayinPaisong(MouseEvent event){
        if (!billDishBox.isDinerBillSaved()) {return;}

        // Uses the cached printer id and branch name; the server's result message is shown as a
        // toast.
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
        String branchRestName = DataCacheManage.branchRestName;
        DinnerBillRemoteService.printTakeoutSend(billDishBox.getDinerBill().getBillId(), branchRestName, printerId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        ToastController.start(resultVo.getMessage());
                    }
                });

            }

        });
    }

    /**
     * 开台事件
     *
     * @param event
     */
    @FXML
    protected void handlekaitaiClickAction(MouseEvent event) {

        BaseController.mainController.showModalMessage(ConfirmController.start("asd", "123123", new EventClickListener() {
            @Override
            public void handleOk(Object actionevent) {

            }
        }).getRootPane());

    }

    /**
     * 订单搜索回车事件
     *
     * @param event
     */
    @FXML
    protected void handleSearchTextKeyUpAction(KeyEvent event) {
        // Only Enter starts a search; other keys just edit the text.
        if (KeyCode.ENTER.equals(event.getCode())) {
            initBillList(1);
        }
    }

    /**
     * 订单搜索点击事件
     *
     * @param event
     */
    @FXML
    protected void handleSearchClickUpAction(MouseEvent event) {
        // A new search returns to page 1, because the result count may differ from the current
        // page range.
        initBillList(1);
    }


}
