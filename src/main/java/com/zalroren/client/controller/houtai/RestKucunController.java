/*
 * Drives a six-tab back-office screen in which each tab shows a paged, filterable list fetched
 * from remote services: storage records, purchases, deliveries, branch materials, material records
 * and physical inventories. start() caches a single controller instance, and initialize() fills
 * the filter combos. Some combos are static and some are filled asynchronously from supplier,
 * employee and dish-material lookups. Tab clicks and the public refresh methods all go through
 * tabChange, which resets that tab's filters and calls its load method. Search handlers copy the
 * inputs into fields, and paging handlers reuse those fields with a new page number. Every remote
 * callback posts its UI changes to the JavaFX application thread through Platform.runLater.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.custom.CaigouCell;
import com.zalroren.client.custom.DeliveryCell;
import com.zalroren.client.custom.KucunList;
import com.zalroren.client.custom.PandianCell;
import com.zalroren.client.custom.StorageCell;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.BranchMaterialRecord;
import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.Employee;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.libUtil.common.ConsumeTyepEnum;
import com.zalroren.libUtil.common.InventoryEnum;
import com.zalroren.libUtil.common.PurchaseStatusEnum;
import com.zalroren.libUtil.common.PurchaseTypeEnum;
import com.zalroren.libUtil.common.StorageInStateEnum;
import com.zalroren.libUtil.common.StorageOutStateEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.DeliveryPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.PurchaseVO;
import com.zalroren.service.pojo.StoragePO;
import com.zalroren.service.pojo.SupplierPO;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * 门店库存管理页面
 *
 */
public class RestKucunController extends BaseController {

    /**
     * Name handed to ResourceUtil.getResourceFxmlByName in start() to locate this screen's FXML
     * layout.
     */
    public static String TAG = "RestKucunController";
    public static String TAG_TAB = "tab_kucun";

    @FXML
    private BorderPane page_root;
    /**
     * Tab labels. tabChange only acts on the ids "1" to "6", and handleKucunTabAction and the
     * refresh methods pass these labels' ids, so each label's FXML id must be one of those strings
     * for its tab to open.
     */
    @FXML
    private Label rest_ruku_tab;
    @FXML
    private Label rest_caigou_tab;
    @FXML
    private Label rest_chuku_tab;
    @FXML
    private Label rest_yuanliao_tab;
    @FXML
    private Label rest_jilu_tab;
    @FXML
    private Label rest_pandian_tab;
    /**
     * One content box per tab. tabChange hides all six and then makes only the chosen one visible.
     */
    @FXML
    private VBox rest_ruku_box;
    @FXML
    private VBox rest_caigou_box;
    @FXML
    private VBox rest_chuku_box;
    @FXML
    private VBox rest_yuanliao_box;
    @FXML
    private VBox rest_jilu_box;
    @FXML
    private VBox rest_pandian_box;

    //入库
    @FXML
    private TextField textRukuNo;
    @FXML
    private DatePicker dateRukuTime;
    @FXML
    private ComboBox<ComboBoxPO> boxRukuManager;
    @FXML
    private ComboBox<ComboBoxPO> boxRukuState;
    /**
     * Container for the storage rows. loadRuku removes only the nodes listed in rukuCells, so any
     * other children placed here in the FXML stay put.
     */
    @FXML
    private VBox ruku_page;
    /**
     * Previous and next page buttons. After each load their style class is swapped between the
     * enabled and disabled forms, but clicks are stopped only by the handlers' own checks on
     * rukuPagePO.
     */
    @FXML
    private HBox rukuButtonLeft;
    @FXML
    private HBox rukuButtonRight;
    /**
     * Storage cells currently on ruku_page, kept so the next load can remove exactly these nodes
     * before adding new ones.
     */
    public List<StorageCell> rukuCells = new ArrayList<>();
    /**
     * Page metadata from the latest storage response. It is null until the first response arrives,
     * and the paging handlers read it to pick the neighbouring page.
     */
    private PagePO rukuPagePO = null;
    /**
     * Rows requested per page by all six lists; it also drives the running row numbers, e.g. on
     * the third page of a 1-based list the first row shows 1 + 11 * 2 = 23.
     */
    private static final int pageSize = 11;//每页11行
    /**
     * Filters of the last storage search. Paging reuses these instead of the inputs, so editing an
     * input without pressing search does not change the next page; tabChange sets them all back to
     * null.
     */
    private String rukuNo = null;
    private String rukuTime = null;
    private String rukuManager = null;
    private String rukuState = null;

    //采购
    @FXML
    private TextField textCGNo;
    @FXML
    private DatePicker dateCGTime;
    @FXML
    private ComboBox<ComboBoxPO> boxCGSupplier;
    @FXML
    private ComboBox<ComboBoxPO> boxCGFuzeren;
    @FXML
    private ComboBox<ComboBoxPO> boxCGState;
    @FXML
    private VBox caigou_page;
    @FXML
    private HBox buttonCGLeft;
    @FXML
    private HBox buttonCGRight;
    /**
     * Purchase cells currently on caigou_page, removed by identity at the start of every
     * loadCaigou call.
     */
    public List<CaigouCell> caigouCells = new ArrayList<>();
    /**
     * Page metadata from the latest purchase response; null until the first one arrives.
     */
    private PagePO cgPagePO = null;
    /**
     * Filters of the last purchase search, reused by cgPreviousPage and cgNextPage and cleared to
     * null by tabChange.
     */
    private String cgNo = null;
    private String cgTime = null;
    private String cgSupplier = null;
    private String cgManagerId = null;
    private String cgState = null;

    //出库
    @FXML
    private TextField textChukuNo;
    @FXML
    private DatePicker dateChukuTime;
    @FXML
    private ComboBox<ComboBoxPO> boxChukuApplicant;
    @FXML
    private ComboBox<ComboBoxPO> boxChukuState;
    @FXML
    private VBox chuku_page;
    @FXML
    private HBox chukuButtonLeft;
    @FXML
    private HBox chukuButtonRight;
    /**
     * Delivery cells currently on chuku_page, removed by identity at the start of every loadChuku
     * call.
     */
    public List<DeliveryCell> chukuCells = new ArrayList<>();
    /**
     * Page metadata from the latest delivery response; null until the first one arrives.
     */
    private PagePO chukuPagePO = null;
    /**
     * Filters of the last delivery search, reused when paging and cleared to null by tabChange.
     */
    private String chukuNo = null;
    private String chukuTime = null;
    private String chukuApplicant = null;
    private String chukuState = null;

    //原料库存
    @FXML private TextField kucun_keywords;
    @FXML private VBox kucun_list_content;
    @FXML private HBox kucun_up_page;
    @FXML private HBox kucun_next_page;
    /**
     * 1-based page of the material list. tabChange does not reset it, so reopening the tab reloads
     * the page last viewed; only a new search sets it back to 1.
     */
    private int pageNumber_kucun = 1;
    /**
     * Page count from the latest material response's "totalPages" entry. It is 0 until a response
     * arrives, so the next-page handler does nothing before then.
     */
    private int totalKucunPages = 0;
    /**
     * Keyword of the last material search, reused by the paging handlers.
     */
    private String yuanliaoKey = null;
    /**
     * Material filter filled from findDishMaterials, with the empty-value entry first;
     * loadYuanliao reads its selection on every call.
     */
    @FXML
    private ComboBox<ComboBoxPO> boxMaterialState;
    /**
     * Copied from boxMaterialState inside loadYuanliao on each call, so paging uses whatever
     * material is selected at that moment, not the one from the last search.
     */
    private String kucunMaterialId = null;

    //出入库记录
    @FXML private TextField record_keywords;
    @FXML private DatePicker record_start_day;
    @FXML private DatePicker record_end_day;
    /**
     * Holds descriptions, not codes; handleRecordSearchAction turns the chosen description into a
     * code through ConsumeTyepEnum.getCode.
     */
    @FXML private ChoiceBox<String> record_consume_type;
    @FXML private VBox record_list_content;
    @FXML private HBox jilu_up_page;
    @FXML private HBox jilu_next_page;
    /**
     * 1-based page of the record list, kept across tab switches like pageNumber_kucun.
     */
    private int pageNumber_record = 1;
    /**
     * Page count from the latest record response; bounds handleJiluNextPageAction.
     */
    private int totalJiluPages = 0;
    /**
     * Filters of the last record search; the dates are the pickers' editor text, yyyy-MM-dd when
     * set through the converter.
     */
    private String recordKey = null;
    private String recordStart = null;
    private String recordEnd = null;
    private String recordType = null;

    //盘点
    @FXML
    private DatePicker datePandianStartTime;
    @FXML
    private DatePicker datePandianEndTime;
    @FXML
    private ComboBox<ComboBoxPO> pandianBoxState;
    @FXML
    private VBox pandian_page;
    @FXML
    private HBox pandianButtonLeft;
    @FXML
    private HBox pandianButtonRight;
    /**
     * Inventory cells currently on pandian_page, removed by identity at the start of every
     * loadPandian call.
     */
    public List<PandianCell> pandianCells = new ArrayList<>();
    /**
     * Page metadata from the latest inventory response; null until the first one arrives.
     */
    private PagePO pandianPagePO = null;
    /**
     * Filters of the last inventory search, reused when paging and cleared to null by tabChange.
     */
    private String pandianStartTime = null;
    private String pandianEndTime = null;
    private String pandianState = null;
    /**
     * Copied from boxPandianMaterialState on each loadPandian call, so paging uses the material
     * selected at that moment.
     */
    private String pandianMaterialId = null;
    /**
     * Material filter for inventories, filled from the same dish-material list as boxMaterialState
     * but as its own observable list.
     */
    @FXML
    private ComboBox<ComboBoxPO> boxPandianMaterialState;


    /**
     * Returns the shared controller. If one is cached in restKucunController, it only refreshes
     * the storage tab; otherwise it loads the FXML, caches the new controller and gives it its
     * root pane.
     */
    public static BaseController start(){
        //已加载则刷新入库页，否则加载页面
        if (restKucunController != null) {
            // Going through refreshRuku means a reopened screen always re-syncs and shows page one
            // of the storage list with cleared filters.
            restKucunController.refreshRuku();
            return restKucunController;
        }else{
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
            BorderPane scene = null;
            try {
                scene = (BorderPane) loader.load();
                // Cache the controller so later start() calls reuse the same loaded page and its
                // state.
                restKucunController = (RestKucunController) loader.getController();
                restKucunController.setRootPane(scene);
            } catch (IOException e) {
                // On IOException the trace is printed, and the method still returns whatever
                // loader.getController() holds.
                e.printStackTrace();
            }
            return (BaseController) loader.getController();
        }
    }

    /**
     * Sets up the filter controls. The static state lists and date converters are queued to the FX
     * thread, while three remote lookups fill the supplier, employee and material combos whenever
     * their answers arrive, in no fixed order.
     */
    @FXML
    @Override
    public void initialize() {
        // Static combo contents and date converters are applied in a runnable that runs after
        // initialize returns, on the JavaFX application thread.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                //入库
                StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
                    DateTimeFormatter dateFormatter =
                            DateTimeFormatter.ofPattern("yyyy-MM-dd");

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
                        // Null or empty text yields null, clearing the picker. Text not matching
                        // the pattern makes LocalDate.parse throw DateTimeParseException.
                        if (string != null && !string.isEmpty()) {
                            return LocalDate.parse(string, dateFormatter);
                        } else {
                            return null;
                        }
                    }
                };
                dateRukuTime.setConverter(converter);
                List<ComboBoxPO> rukuStates = new ArrayList<>();
                // Each state combo starts with an entry whose value is the empty string and
                // selects it; searches send that empty value to the service unchanged.
                rukuStates.add(new ComboBoxPO("", "全部"));
                rukuStates.add(new ComboBoxPO(StorageInStateEnum.NOT_IN.getCode(), StorageInStateEnum.NOT_IN.getDesc()));
                rukuStates.add(new ComboBoxPO(StorageInStateEnum.IN.getCode(), StorageInStateEnum.IN.getDesc()));
                boxRukuState.setItems(FXCollections.observableArrayList(rukuStates));
                boxRukuState.getSelectionModel().select(0);

                //采购
                dateCGTime.setConverter(converter);
                List<ComboBoxPO> cgStates = new ArrayList<>();
                cgStates.add(new ComboBoxPO("", "全部"));
                cgStates.add(new ComboBoxPO(PurchaseStatusEnum.DRAFT.getCode(), PurchaseStatusEnum.DRAFT.getDesc()));
                cgStates.add(new ComboBoxPO(PurchaseStatusEnum.SUBMIT.getCode(), PurchaseStatusEnum.SUBMIT.getDesc()));
                cgStates.add(new ComboBoxPO(PurchaseStatusEnum.PASS.getCode(), PurchaseStatusEnum.PASS.getDesc()));
                cgStates.add(new ComboBoxPO(PurchaseStatusEnum.REJECT.getCode(), PurchaseStatusEnum.REJECT.getDesc()));
                cgStates.add(new ComboBoxPO(PurchaseStatusEnum.DONE.getCode(), PurchaseStatusEnum.DONE.getDesc()));
                boxCGState.setItems(FXCollections.observableArrayList(cgStates));
                boxCGState.getSelectionModel().select(0);

                //出库
                dateChukuTime.setConverter(converter);
                List<ComboBoxPO> chukuStates = new ArrayList<>();
                chukuStates.add(new ComboBoxPO("", "全部"));
                chukuStates.add(new ComboBoxPO(StorageOutStateEnum.NOT_OUT.getCode(), StorageOutStateEnum.NOT_OUT.getDesc()));
                chukuStates.add(new ComboBoxPO(StorageOutStateEnum.OUT.getCode(), StorageOutStateEnum.OUT.getDesc()));
                boxChukuState.setItems(FXCollections.observableArrayList(chukuStates));
                boxChukuState.getSelectionModel().select(0);

                //出入库记录
                List<String> types = new ArrayList<>();
                types.add("全部");
                types.add(ConsumeTyepEnum.DISH_CONSUME.getDesc());
                types.add(ConsumeTyepEnum.DISH_BACK.getDesc());
                types.add(ConsumeTyepEnum.RUKU.getDesc());
                types.add(ConsumeTyepEnum.CHUKU.getDesc());
                types.add(ConsumeTyepEnum.PANDIAN.getDesc());
                record_consume_type.setItems(FXCollections.observableArrayList(types));
                record_consume_type.getSelectionModel().selectFirst();
                record_start_day.setConverter(converter);
                record_end_day.setConverter(converter);
                // Calendar months are zero-based while LocalDate.of expects 1 to 12, hence the +1.
                // E.g. a MONTH of 2 becomes month 3.
                Calendar cal = Calendar.getInstance();
                record_end_day.setValue(LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
                // Subtracting seven days through Calendar rolls across month and year boundaries,
                // e.g. the 3rd of a month becomes the 24th, 25th, 26th or 27th of the one before,
                // depending on that month's length.
                cal.add(Calendar.DAY_OF_MONTH, -7);
                record_start_day.setValue(LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));

                //盘点
                datePandianStartTime.setConverter(converter);
                datePandianEndTime.setConverter(converter);
                List<ComboBoxPO> pandianStates = new ArrayList<>();
                pandianStates.add(new ComboBoxPO("", "全部"));
                pandianStates.add(new ComboBoxPO(InventoryEnum.DRAFT.getCode(), InventoryEnum.DRAFT.getDesc()));
                pandianStates.add(new ComboBoxPO(InventoryEnum.SUBMIT.getCode(), InventoryEnum.SUBMIT.getDesc()));
                pandianBoxState.setItems(FXCollections.observableArrayList(pandianStates));
                pandianBoxState.getSelectionModel().select(0);
            }
        });
        //利用网络通信异步获取门店供应商
        StorageRemoteService.findSuppliers(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final List<SupplierPO> supplierPOs = MapUtil.toClassList(ls, SupplierPO.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        List<ComboBoxPO> boxPOs = new ArrayList<>();
                        boxPOs.add(new ComboBoxPO("","全部"));
                        for (SupplierPO supplierPO: supplierPOs){
                            boxPOs.add(new ComboBoxPO(supplierPO.getSupplierId(), supplierPO.getSupplierName()));
                        }
                        boxCGSupplier.setItems(FXCollections.observableArrayList(boxPOs));
                        boxCGSupplier.getSelectionModel().select(0);
                    }
                });

            }
        });
        // 通过网络异步获取在职员工
        EmployeeRemoteService.findByOnJob(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final List<Employee> employees = MapUtil.toClassList(ls, Employee.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        List<ComboBoxPO> boxPOs = new ArrayList<>();
                        boxPOs.add(new ComboBoxPO("", "全部"));
                        for (Employee employee:employees){
                            boxPOs.add(new ComboBoxPO(employee.getEmpId(), employee.getName()));
                        }
                        // FXCollections.observableArrayList copies boxPOs, so each combo gets its
                        // own list and selecting in one does not affect the others.
                        boxRukuManager.setItems(FXCollections.observableArrayList(boxPOs));
                        boxRukuManager.getSelectionModel().select(0);

                        boxCGFuzeren.setItems(FXCollections.observableArrayList(boxPOs));
                        boxCGFuzeren.getSelectionModel().select(0);

                        boxChukuApplicant.setItems(FXCollections.observableArrayList(boxPOs));
                        boxChukuApplicant.getSelectionModel().select(0);
                    }
                });

            }
        });
        // Dish materials fill both material combos. loadYuanliao and loadPandian read the selected
        // item of these combos, so they expect this callback to have answered first.
        DishRemoteService.findDishMaterials(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                List<DishesMaterial> eachs = MapUtil.toClassList(ls, DishesMaterial.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        List<ComboBoxPO> boxPOs = new ArrayList<>();
                        boxPOs.add(new ComboBoxPO("", "全部"));
                        for (DishesMaterial each : eachs) {
                            boxPOs.add(new ComboBoxPO(each.getMaterialId(), each.getName()));
                        }
                        boxMaterialState.setItems(FXCollections.observableArrayList(boxPOs));
                        boxMaterialState.getSelectionModel().select(0);

                        boxPandianMaterialState.setItems(FXCollections.observableArrayList(boxPOs));
                        boxPandianMaterialState.getSelectionModel().select(0);
                    }
                });

            }
        });
    }

    /**
     * 返回到后台管理界面
     */
    @FXML
    protected void handleBackAction(MouseEvent event){
        // Asks the main controller to switch to the backend tab; this screen's lists and filters
        // stay as they are.
        mainController.tabChange(BackendController.TAG_TAB);
    }

    /**
     * Each refresh method runs the same path as clicking its tab, which clears that tab's filters
     * and reloads its first page.
     */
    public void refreshRuku() {
        tabChange(rest_ruku_tab.getId());
    }
    public void refreshChuku() {
        tabChange(rest_chuku_tab.getId());
    }
    public void refreshCaigou() {
        tabChange(rest_caigou_tab.getId());
    }
    public void refreshPandian() {
        tabChange(rest_pandian_tab.getId());
    }

    /**
     * Loads one page of storage records. Old cells are removed at once, the query runs remotely,
     * and the response rebuilds the page buttons and rows on the FX thread.
     */
    private void loadRuku(final String rukuNo, final String rukuTime, final String rukuManager, final String rukuState, final int pageNumber){
        // Only the cells this method added earlier are removed, leaving other children of
        // ruku_page in place; the list is empty while the request is pending.
        if (rukuCells.size()>0){
            ruku_page.getChildren().removeAll(rukuCells);
            rukuCells.clear();
        }
        StorageRemoteService.findStorageVOs(rukuNo, rukuTime, rukuManager,rukuState,pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                // The page arrives as a LinkedHashMap in data and is mapped onto PagePO; its
                // content is then converted to StoragePO rows.
                final PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data, PagePO.class);
                final List<StoragePO> storageVOs = MapUtil.toClassList(resultVo.getContent(), StoragePO.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        ruku_page.getChildren().removeAll(rukuCells);
                        rukuCells.clear();
                        // Style classes are cleared first so exactly one enabled or disabled class
                        // is left on each button.
                        rukuButtonLeft.getStyleClass().clear();
                        rukuButtonRight.getStyleClass().clear();
                        // Stored for the paging handlers, which use getCurrentPage() of this
                        // object to pick the neighbouring page.
                        rukuPagePO  = resultVo;
                        if (rukuPagePO.hasPreviousPage()){
                            rukuButtonLeft.getStyleClass().add("left_page_btn");
                        }else {
                            rukuButtonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if (rukuPagePO.hasNextPage()){
                            rukuButtonRight.getStyleClass().add("right_page_btn");
                        }else {
                            rukuButtonRight.getStyleClass().add("right_page_btn_disabled");
                        }
                        for (int i = 0;i < storageVOs.size();i ++){
                            StoragePO storageVO = storageVOs.get(i);
                            // Row number is the position on the page plus pageSize times
                            // getNumber(); e.g. with getNumber() returning 2, the row at i = 2
                            // shows 2 + 1 + 22 = 25.
                            int index = i + 1 + pageSize * rukuPagePO.getNumber();
                            StorageCell storageCell = new StorageCell(RestKucunController.this, String.valueOf(index), storageVO);
                            // Even and odd rows get alternating background classes, counted from
                            // the page's first row.
                            if (i % 2 == 0){
                                storageCell.getStyleClass().add("member_table_row_background_1");
                            }else {
                                storageCell.getStyleClass().add("member_table_row_background_2");
                            }
                            rukuCells.add(storageCell);
                        }
                        // Cells are collected in rukuCells first, so the next call can remove
                        // exactly these nodes.
                        ruku_page.getChildren().addAll(rukuCells);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadRuku for purchases, except that CaigouCell takes the row number as an int.
     */
    private void loadCaigou(final String cgNo, final String cgTime, final String cgSupplier, final String cgManagerId, final String cgState, final int pageNumber){
        if (caigouCells.size()>0){
            caigou_page.getChildren().removeAll(caigouCells);
            caigouCells.clear();
        }
        StorageRemoteService.findPurchases(cgNo, cgTime, cgSupplier,cgManagerId,cgState,pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data, PagePO.class);
                final List<PurchaseVO> purchaseVOs = MapUtil.toClassList(resultVo.getContent(),PurchaseVO.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        caigou_page.getChildren().removeAll(caigouCells);
                        caigouCells.clear();
                        buttonCGLeft.getStyleClass().clear();
                        buttonCGRight.getStyleClass().clear();
                        cgPagePO  = resultVo;
                        if (cgPagePO.hasPreviousPage()){
                            buttonCGLeft.getStyleClass().add("left_page_btn");
                        }else {
                            buttonCGLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if (cgPagePO.hasNextPage()){
                            buttonCGRight.getStyleClass().add("right_page_btn");
                        }else {
                            buttonCGRight.getStyleClass().add("right_page_btn_disabled");
                        }
                        for (int i = 0;i < purchaseVOs.size();i ++){
                            PurchaseVO purchaseVO = purchaseVOs.get(i);
                            int index = i + 1 + pageSize * cgPagePO.getNumber();
                            CaigouCell caigouCell = new CaigouCell(RestKucunController.this, index, purchaseVO);
                            if (i % 2 == 0){
                                caigouCell.getStyleClass().add("member_table_row_background_1");
                            }else {
                                caigouCell.getStyleClass().add("member_table_row_background_2");
                            }
                            caigouCells.add(caigouCell);
                        }
                        caigou_page.getChildren().addAll(caigouCells);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadRuku for deliveries; DeliveryCell takes the row number as a String.
     */
    private void loadChuku(final String chukuNo, final String chukuTime, final String chukuApplicant, final String chukuState, final int pageNumber){
        if (chukuCells.size()>0){
            chuku_page.getChildren().removeAll(chukuCells);
            chukuCells.clear();
        }
        StorageRemoteService.findDeliveryVOs(chukuNo, chukuTime, chukuApplicant,chukuState,pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data, PagePO.class);
                final List<DeliveryPO> deliveryVOs = MapUtil.toClassList(resultVo.getContent(), DeliveryPO.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        chuku_page.getChildren().removeAll(chukuCells);
                        chukuCells.clear();
                        chukuButtonLeft.getStyleClass().clear();
                        chukuButtonRight.getStyleClass().clear();
                        chukuPagePO  = resultVo;
                        if (chukuPagePO.hasPreviousPage()){
                            chukuButtonLeft.getStyleClass().add("left_page_btn");
                        }else {
                            chukuButtonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if (chukuPagePO.hasNextPage()){
                            chukuButtonRight.getStyleClass().add("right_page_btn");
                        }else {
                            chukuButtonRight.getStyleClass().add("right_page_btn_disabled");
                        }
                        for (int i = 0;i < deliveryVOs.size();i ++){
                            DeliveryPO deliveryVO = deliveryVOs.get(i);
                            int index = i + 1 + pageSize * chukuPagePO.getNumber();
                            DeliveryCell deliveryCell = new DeliveryCell(RestKucunController.this, String.valueOf(index), deliveryVO);
                            if (i % 2 == 0){
                                deliveryCell.getStyleClass().add("member_table_row_background_1");
                            }else {
                                deliveryCell.getStyleClass().add("member_table_row_background_2");
                            }
                            chukuCells.add(deliveryCell);
                        }
                        chuku_page.getChildren().addAll(chukuCells);
                    }
                });
            }
        });
    }

    /**
     * Loads one page of branch materials. This list uses a different response shape: rows come in
     * ls and page info comes as a plain Map in data.
     */
    private void loadYuanliao(final String yuanliaoKey, final int pageNumber) {
        // Requires a selected item in boxMaterialState, which exists only after findDishMaterials
        // has filled it; the empty-value entry sends the empty string.
        kucunMaterialId = boxMaterialState.getSelectionModel().getSelectedItem().getValue();
        StorageRemoteService.searchBranchMaterials(yuanliaoKey, kucunMaterialId, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final List<BranchMaterial> bills = MapUtil.toClassList(ls, BranchMaterial.class);
                final Map pageMap = (Map) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Page buttons are restyled from the "totalPages" entry and the current
                        // pageNumber_kucun.
                        initKucunPageBtn(pageMap);
                        // The whole container is cleared here, unlike the storage list, so it must
                        // hold only rows.
                        kucun_list_content.getChildren().clear();
                        for (int i = 0; i < bills.size(); i++) {
                            BranchMaterial each = bills.get(i);
                            // pageNumber is 1-based here, hence the minus one: page 2, row i = 0
                            // shows 0 + 1 + 11 * 1 = 12.
                            int index = i + 1 + pageSize * (pageNumber - 1);
                            KucunList list = new KucunList(index, each);
                            if (i % 2 == 0) {
                                list.getStyleClass().add("member_table_row_background_1");
                            } else {
                                list.getStyleClass().add("member_table_row_background_2");
                            }
                            kucun_list_content.getChildren().add(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads one page of material records with the same shape as loadYuanliao; rows are
     * BranchMaterialRecord shown through KucunList.
     */
    private void loadJilu(final String key, final String startDay, final String endDay, final String consume_type, final int pageNumber){
        StorageRemoteService.searchBranchMaterialRecords(key, startDay, endDay, consume_type, pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final List<BranchMaterialRecord> bills = MapUtil.toClassList(ls, BranchMaterialRecord.class);
                final Map pageMap = (Map) data;
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Restyles the record page buttons from "totalPages" before the rows are rebuilt.
                        initJiluPageBtn(pageMap);
                        record_list_content.getChildren().clear();
                        for (int i = 0; i < bills.size(); i++){
                            BranchMaterialRecord each = bills.get(i);
                            // Same 1-based numbering as the material list, e.g. page 3, i = 4
                            // shows 4 + 1 + 22 = 27.
                            int index = i + 1 + pageSize * (pageNumber - 1);
                            KucunList list = new KucunList(index, each);
                            if (i % 2 == 0){
                                list.getStyleClass().add("member_table_row_background_1");
                            }else {
                                list.getStyleClass().add("member_table_row_background_2");
                            }
                            record_list_content.getChildren().add(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads one page of physical inventories with the PagePO flow of loadRuku, adding the material
     * filter read from its combo.
     */
    private void loadPandian(final String pandianStartTime, final String pandianEndTime, final String pandianState, final int pageNumber){
        if (pandianCells.size()>0){
            pandian_page.getChildren().removeAll(pandianCells);
            pandianCells.clear();
        }
        // Needs a selected item in boxPandianMaterialState, which findDishMaterials fills in
        // initialize.
        pandianMaterialId = boxPandianMaterialState.getSelectionModel().getSelectedItem().getValue();
        StorageRemoteService.findPhysicalInventorys(pandianStartTime, pandianEndTime,pandianState,pandianMaterialId,pageNumber, pageSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                final PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data, PagePO.class);
                final List<PhysicalInventory> physicalInventorys = MapUtil.toClassList(resultVo.getContent(), PhysicalInventory.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        pandian_page.getChildren().removeAll(pandianCells);
                        pandianCells.clear();
                        pandianButtonLeft.getStyleClass().clear();
                        pandianButtonRight.getStyleClass().clear();
                        pandianPagePO  = resultVo;
                        if (pandianPagePO.hasPreviousPage()){
                            pandianButtonLeft.getStyleClass().add("left_page_btn");
                        }else {
                            pandianButtonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if (pandianPagePO.hasNextPage()){
                            pandianButtonRight.getStyleClass().add("right_page_btn");
                        }else {
                            pandianButtonRight.getStyleClass().add("right_page_btn_disabled");
                        }
                        for (int i = 0;i < physicalInventorys.size();i ++){
                            PhysicalInventory physicalInventory = physicalInventorys.get(i);
                            // Numbering uses getNumber() from the response, as in loadRuku.
                            int index = i + 1 + pageSize * pandianPagePO.getNumber();
                            PandianCell pandianCell = new PandianCell(RestKucunController.this, index, physicalInventory);
                            if (i % 2 == 0){
                                pandianCell.getStyleClass().add("member_table_row_background_1");
                            }else {
                                pandianCell.getStyleClass().add("member_table_row_background_2");
                            }
                            pandianCells.add(pandianCell);
                        }
                        pandian_page.getChildren().addAll(pandianCells);
                    }
                });
            }
        });
    }

    /**
     * Shared click handler for all six tab labels; the clicked label's id picks the branch in
     * tabChange.
     */
    @FXML
    protected void handleKucunTabAction(MouseEvent event){
        Node node = (Node) event.getSource();
        String id = node.getId();
        tabChange(id);
    }

    /**
     * Switches tabs by resetting every tab to the plain style, hiding every box, then styling,
     * showing and reloading the one matching id. An id other than "1" to "6" leaves all boxes
     * hidden.
     */
    private void tabChange(String id) {
        rest_ruku_tab.getStyleClass().clear();
        rest_ruku_tab.getStyleClass().add("backend_tab");
        rest_caigou_tab.getStyleClass().clear();
        rest_caigou_tab.getStyleClass().add("backend_tab");
        rest_chuku_tab.getStyleClass().clear();
        rest_chuku_tab.getStyleClass().add("backend_tab");
        rest_yuanliao_tab.getStyleClass().clear();
        rest_yuanliao_tab.getStyleClass().add("backend_tab");
        rest_jilu_tab.getStyleClass().clear();
        rest_jilu_tab.getStyleClass().add("backend_tab");
        rest_pandian_tab.getStyleClass().clear();
        rest_pandian_tab.getStyleClass().add("backend_tab");

        rest_ruku_box.setVisible(false);
        rest_caigou_box.setVisible(false);
        rest_chuku_box.setVisible(false);
        rest_yuanliao_box.setVisible(false);
        rest_jilu_box.setVisible(false);
        rest_pandian_box.setVisible(false);

        // Storage tab: clears inputs and stored filters, then syncs inventory counts with the
        // cloud before loading page one.
        if (StringUtils.equals(id, "1")){
            textRukuNo.setText("");
            dateRukuTime.setValue(null);
            boxRukuManager.getSelectionModel().select(0);
            boxRukuState.getSelectionModel().select(0);
            rukuNo = null;
            rukuTime = null;
            rukuManager = null;
            rukuState = null;

            rest_ruku_tab.getStyleClass().add("backend_tab_on");
            rest_ruku_box.setVisible(true);
            //同步云端物料出入库库存信息
            showLoading("正在更新库存数据，请稍后！");
            StorageRemoteService.synCloudRmCount(new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List ls, final Object data) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            loadRuku(rukuNo, rukuTime, rukuManager, rukuState, 1);
                        }
                    });
                }
            });

        }else if(StringUtils.equals(id, "2")){
            // Purchase tab: clears the inputs and stored filters, then loads page one with all
            // filters null.
            textCGNo.setText("");
            dateCGTime.setValue(null);
            boxCGSupplier.getSelectionModel().select(0);
            boxCGFuzeren.getSelectionModel().select(0);
            boxCGState.getSelectionModel().select(0);
            cgNo = null;
            cgTime = null;
            cgSupplier = null;
            cgManagerId = null;
            cgState = null;

            rest_caigou_tab.getStyleClass().add("backend_tab_on");
            rest_caigou_box.setVisible(true);
            loadCaigou(cgNo,cgTime,cgSupplier,cgManagerId,cgState,1);
        }else if(StringUtils.equals(id, "3")){
            // Delivery tab: clears the inputs and stored filters, then loads page one.
            textChukuNo.setText("");
            dateChukuTime.setValue(null);
            boxChukuApplicant.getSelectionModel().select(0);
            boxChukuState.getSelectionModel().select(0);
            chukuNo = null;
            chukuTime = null;
            chukuApplicant = null;
            chukuState = null;

            rest_chuku_tab.getStyleClass().add("backend_tab_on");
            rest_chuku_box.setVisible(true);

            loadChuku(chukuNo, chukuTime, chukuApplicant,chukuState,1);
        }else if(StringUtils.equals(id, "4")){
            // Material tab: clears only the keyword. pageNumber_kucun and the material combo keep
            // their values, so the reload returns to the same page and material.
            kucun_keywords.setText("");
            yuanliaoKey = null;
            rest_yuanliao_tab.getStyleClass().add("backend_tab_on");
            rest_yuanliao_box.setVisible(true);
            loadYuanliao(yuanliaoKey, pageNumber_kucun);
        }else if(StringUtils.equals(id, "5")){
            // Record tab: resets the range to the last seven days, computed the same way as in
            // initialize.
            Calendar cal = Calendar.getInstance();
            record_end_day.setValue(LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
            cal.add(Calendar.DAY_OF_MONTH, -7);
            record_start_day.setValue(LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
            record_keywords.setText("");
            record_consume_type.getSelectionModel().select(0);
            // Key and type are reset to empty strings, not null as in other tabs.
            recordKey = "";
            // Dates are read back from the editors, which now hold the converter's yyyy-MM-dd text
            // for the values just set.
            recordStart = record_start_day.getEditor().getText();
            recordEnd = record_end_day.getEditor().getText();
            recordType = "";
            rest_jilu_tab.getStyleClass().add("backend_tab_on");
            rest_jilu_box.setVisible(true);
            loadJilu(recordKey, recordStart, recordEnd, recordType, pageNumber_record);
        }else if(StringUtils.equals(id, "6")){
            // Inventory tab: clears dates, state and stored filters. The material combo is not
            // reset, and loadPandian reads it.
            datePandianStartTime.setValue(null);
            datePandianEndTime.setValue(null);
            pandianBoxState.getSelectionModel().select(0);
            pandianStartTime = null;
            pandianEndTime = null;
            pandianState = null;

            rest_pandian_tab.getStyleClass().add("backend_tab_on");
            rest_pandian_box.setVisible(true);

            loadPandian(pandianStartTime, pandianEndTime, pandianState,1);
        }

    }

    /**
     * Copies the current inputs into the stored filters and loads page one, so later paging keeps
     * these filters.
     */
    @FXML
    protected void rukuSearch(MouseEvent event){
        rukuNo = textRukuNo.getText();
        // Editor text is sent as shown: empty when no date is set, otherwise the converter's
        // yyyy-MM-dd text or whatever was typed.
        rukuTime = dateRukuTime.getEditor().getText();
        // The selected item's value is sent, which is the empty string for the leading entry.
        rukuManager = boxRukuManager.getSelectionModel().getSelectedItem().getValue();
        rukuState = boxRukuState.getSelectionModel().getSelectedItem().getValue();
        loadRuku(rukuNo, rukuTime, rukuManager,rukuState,1);
    }

    @FXML
    protected void rukuPreviousPage(MouseEvent event){
        // The button styling does not block clicks, so this check is what stops paging past the
        // first page.
        if (rukuPagePO.hasPreviousPage()){
            loadRuku(rukuNo, rukuTime, rukuManager,rukuState,rukuPagePO.getCurrentPage()-1);
        }
    }

    @FXML
    protected void rukuNextPage(MouseEvent event){
        // Checks the stored page's hasNextPage before asking for getCurrentPage() + 1 with the
        // stored filters.
        if (rukuPagePO.hasNextPage()){
            loadRuku(rukuNo, rukuTime, rukuManager,rukuState,rukuPagePO.getCurrentPage()+1);
        }
    }

    /**
     * Copies purchase inputs, including the person-in-charge combo, into the stored filters and
     * loads page one.
     */
    @FXML
    protected void searchCG(MouseEvent event){
        cgNo = textCGNo.getText();
        cgTime = dateCGTime.getEditor().getText();
        cgSupplier = boxCGSupplier.getSelectionModel().getSelectedItem().getValue();
        cgManagerId = boxCGFuzeren.getSelectionModel().getSelectedItem().getValue();
        cgState = boxCGState.getSelectionModel().getSelectedItem().getValue();
        loadCaigou(cgNo,cgTime,cgSupplier,cgManagerId,cgState,1);
    }

    @FXML
    protected void caigouAdd(MouseEvent event){
        // Opens the purchase dialog as a modal with the CHAIN_CAIGOU type code; caigouRestAdd does
        // the same with REST_CAIGOU.
        mainController.showModalMessage(CaigouEditDialogController.start(this,null, PurchaseTypeEnum.CHAIN_CAIGOU.getCode()).getRootPane());
    }

    @FXML
    protected void caigouRestAdd(MouseEvent event){
        mainController.showModalMessage(CaigouEditDialogController.start(this,null,PurchaseTypeEnum.REST_CAIGOU.getCode()).getRootPane());
    }

    @FXML
    protected void cgPreviousPage(MouseEvent event){
        // Pages backward from the stored purchase page with the stored filters, only while
        // hasPreviousPage holds.
        if (cgPagePO.hasPreviousPage()){
            loadCaigou(cgNo,cgTime,cgSupplier,cgManagerId,cgState,cgPagePO.getCurrentPage()-1);
        }
    }

    @FXML
    protected void cgNextPage(MouseEvent event){
        // Pages forward only while hasNextPage holds on the stored purchase page.
        if (cgPagePO.hasNextPage()){
            loadCaigou(cgNo,cgTime,cgSupplier,cgManagerId,cgState,cgPagePO.getCurrentPage()+1);
        }
    }

    @FXML
    protected void chukuSearch(MouseEvent event){
        // Copies delivery inputs into the stored filters and loads page one.
        chukuNo = textChukuNo.getText();
        chukuTime = dateChukuTime.getEditor().getText();
        chukuApplicant = boxChukuApplicant.getSelectionModel().getSelectedItem().getValue();
        chukuState = boxChukuState.getSelectionModel().getSelectedItem().getValue();
        loadChuku(chukuNo, chukuTime, chukuApplicant,chukuState,1);
    }

    @FXML
    protected void chukuRestAdd(MouseEvent event){
        // Opens the delivery dialog as a modal, passing this controller and null.
        mainController.showModalMessage(ChukuEditDialogController.start(this,null).getRootPane());
    }

    @FXML
    protected void chukuPreviousPage(MouseEvent event){
        // Pages backward from the stored delivery page with the stored filters.
        if (chukuPagePO.hasPreviousPage()){
            loadChuku(chukuNo, chukuTime, chukuApplicant,chukuState,chukuPagePO.getCurrentPage()-1);
        }
    }

    @FXML
    protected void chukuNextPage(MouseEvent event){
        // Pages forward only while hasNextPage holds on the stored delivery page.
        if (chukuPagePO.hasNextPage()){
            loadChuku(chukuNo, chukuTime, chukuApplicant,chukuState,chukuPagePO.getCurrentPage()+1);
        }
    }

    @FXML
    protected void handleKucunSearchAction(MouseEvent event){
        // A new search always restarts at page one before reading the keyword.
        pageNumber_kucun = 1;
        yuanliaoKey = kucun_keywords.getText();
        loadYuanliao(yuanliaoKey, pageNumber_kucun);
    }

    @FXML
    protected void handleKucunUpPageAction(MouseEvent event){
        // The counter is lowered before loading, and the response restyles the buttons from the
        // new value; page 1 is the floor.
        if (pageNumber_kucun > 1){
            pageNumber_kucun --;
            loadYuanliao(yuanliaoKey, pageNumber_kucun);
        }
    }

    @FXML
    protected void handleKucunNextPageAction(MouseEvent event){
        // Upper bound is the page count from the last response, e.g. with 4 pages, clicks stop
        // after page 4.
        if (pageNumber_kucun < totalKucunPages){
            pageNumber_kucun ++;
            loadYuanliao(yuanliaoKey, pageNumber_kucun);
        }
    }

    @FXML
    protected void handleRecordSearchAction(MouseEvent event){
        // A new record search restarts at page one and takes its filters from the inputs.
        pageNumber_record = 1;
        recordKey = record_keywords.getText();
        recordStart = record_start_day.getEditor().getText();
        recordEnd = record_end_day.getEditor().getText();
        // The chosen description is turned into a code for the service.
        recordType = ConsumeTyepEnum.getCode(record_consume_type.getValue());
        loadJilu(recordKey,recordStart,recordEnd,recordType, pageNumber_record);
    }

    @FXML
    protected void handleJiluUpPageAction(MouseEvent event){
        // Pages backward over the stored record filters, never below page 1.
        if (pageNumber_record > 1){
            pageNumber_record --;
            loadJilu(recordKey,recordStart,recordEnd,recordType, pageNumber_record);
        }
    }

    @FXML
    protected void handleJiluNextPageAction(MouseEvent event){
        // Pages forward while the counter is below the last known page count.
        if (pageNumber_record < totalJiluPages){
            pageNumber_record ++;
            loadJilu(recordKey,recordStart,recordEnd,recordType, pageNumber_record);
        }
    }

    @FXML
    protected void pandianSearch(MouseEvent event){
        // Inventory dates are taken as editor text, empty when unset.
        pandianStartTime = datePandianStartTime.getEditor().getText();
        pandianEndTime = datePandianEndTime.getEditor().getText();
        pandianState = pandianBoxState.getSelectionModel().getSelectedItem().getValue();
        loadPandian(pandianStartTime, pandianEndTime, pandianState,1);
    }

    @FXML
    protected void pandianAdd(MouseEvent event){
        // Opens the inventory dialog as a modal with TrueFalseEnum.FALSE's code;
        // pandianFixAssetsAdd passes TRUE's code instead.
        mainController.showModalMessage(PandianEditDialogController.start(this, null, TrueFalseEnum.FALSE.getCode()).getRootPane());
    }

    @FXML
    protected void pandianFixAssetsAdd(MouseEvent event){
        mainController.showModalMessage(PandianEditDialogController.start(this, null, TrueFalseEnum.TRUE.getCode()).getRootPane());
    }

    @FXML
    protected void pandianPreviousPage(MouseEvent event){
        // Pages backward from the stored inventory page with the stored filters.
        if (pandianPagePO.hasPreviousPage()){
            loadPandian(pandianStartTime, pandianEndTime, pandianState,pandianPagePO.getCurrentPage()-1);
        }
    }

    @FXML
    protected void pandianNextPage(MouseEvent event){
        // Pages forward only while hasNextPage holds on the stored inventory page.
        if (pandianPagePO.hasNextPage()){
            loadPandian(pandianStartTime, pandianEndTime, pandianState,pandianPagePO.getCurrentPage()+1);
        }
    }

    /**
     * Derives the record page buttons from "totalPages" and pageNumber_record. The entry must be
     * present as an Integer, or the cast and unboxing fail.
     */
    private void initJiluPageBtn(Map pagePO) {
        totalJiluPages = (Integer) pagePO.get("totalPages");
        // Next is enabled only while pages remain after the current one, e.g. 3 pages on page 2
        // gives enabled and on page 3 gives disabled.
        if (totalJiluPages > 1 && totalJiluPages > pageNumber_record){
            jilu_next_page.getStyleClass().clear();
            jilu_next_page.getStyleClass().add("right_page_btn");
        }else {
            jilu_next_page.getStyleClass().clear();
            jilu_next_page.getStyleClass().add("right_page_btn_disabled");
        }

        // Previous is enabled from page 2 onward when more than one page exists.
        if (totalJiluPages > 1 && pageNumber_record > 1){
            jilu_up_page.getStyleClass().clear();
            jilu_up_page.getStyleClass().add("left_page_btn");
        }else {
            jilu_up_page.getStyleClass().clear();
            jilu_up_page.getStyleClass().add("left_page_btn_disabled");
        }
    }

    /**
     * Same rules as initJiluPageBtn, applied to the material list's buttons and pageNumber_kucun,
     * e.g. 5 pages on page 1 gives next enabled and previous disabled.
     */
    private void initKucunPageBtn(Map pagePO) {
        totalKucunPages = (Integer) pagePO.get("totalPages");
        if (totalKucunPages > 1 && totalKucunPages > pageNumber_kucun){
            kucun_next_page.getStyleClass().clear();
            kucun_next_page.getStyleClass().add("right_page_btn");
        }else {
            kucun_next_page.getStyleClass().clear();
            kucun_next_page.getStyleClass().add("right_page_btn_disabled");
        }

        if (totalKucunPages > 1 && pageNumber_kucun > 1){
            kucun_up_page.getStyleClass().clear();
            kucun_up_page.getStyleClass().add("left_page_btn");
        }else {
            kucun_up_page.getStyleClass().clear();
            kucun_up_page.getStyleClass().add("left_page_btn_disabled");
        }
    }
}
