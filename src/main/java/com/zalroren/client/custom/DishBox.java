/*
 * Presents the dish-ordering panel of a bill screen: paged show-category labels, a paged grid of
 * DishCell tiles filtered by category or keywords, a taste column for KUAICAN_BILL bills, and
 * footer actions. Cells are built once into two caches. One is keyed by show category plus dish
 * id, and the other groups cells by dish id, so a change to one dish reaches every tile that shows
 * it. Callers must supply the controller and BillDishBox through reNew or reLoad before bill
 * actions are used. Remote services answer through callbacks, and every scene change they cause is
 * posted back with Platform.runLater.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.UserDefineDishController;
import com.zalroren.client.controller.ZengcaiReasonDialogController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.DishesTaste;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishBoxTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class DishBox extends BorderPane {

    /**
     * Also forms the FXML resource name "custom/" + TAG, so changing it changes which markup the
     * constructor loads.
     */
    public static String TAG = "DishBox";
    /**
     * Compared with DishBoxTypeEnum.WAIMAI's code when the cell cache is built; for that type,
     * dishes whose isInRestUse is TRUE are left out.
     */
    private String dishBoxType;

    private BillDishBox billDishBox;

    private BaseController parentController;

    @FXML
    private FlowPane diancai_dish_content;

    @FXML
    private HBox dish_box_category_area;

    @FXML
    private HBox btn_jiegua;
    @FXML
    private HBox btn_guadan;
    @FXML
    private HBox btn_jiezhang;
    @FXML
    private HBox btn_zidingyi;

    @FXML
    private HBox dish_foot_button_area;

    /**
     * Every cell, keyed as showCategoryId + "-" + dishesId. Null means not yet built, which is how
     * reloadData makes loadInitData rebuild it.
     */
    private Map<String, DishCell> dishCellAllMaps=null;
    /**
     * The same cells grouped by dishesId, because a dish listed under several show categories gets
     * one cell per category. Estimate and count updates walk these lists.
     */
    private Map<String,List<DishCell>> dishCellAllByDishIdMaps=null;
    /**
     * Cells on the current grid page. reloadOrderNumStatus pushes counts only to these, and Enter
     * in the search box clicks the first entry.
     */
    private List<DishCell> showPageDishCell;


    @FXML
    private TextField search_text;

    @FXML
    private HBox dish_page_btn_area;
    @FXML
    private BorderPane dish_foot_box;
    @FXML
    private VBox dish_fast_op_box;

    @FXML
    private VBox dish_taste_box;

    @FXML
    private HBox dish_page_foot;

    /**
     * dishBoxType is stored before anything else because loadInitData reads it to filter dishes.
     */
    public DishBox(String dishBoxType) {
        this.dishBoxType=dishBoxType;
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+ TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            // The loader receives this object as both root and controller. A failing load is
            // rethrown unchecked, so construction fails instead of leaving a box with unset @FXML
            // fields.
            fxmlLoader.load();
        } catch(IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    //统计所有商品已点数量(方便页面中同一个商品显示所点数量的加减)
    public Map<String, java.lang.Float> dishCountById = new LinkedHashMap<>();

    /**
     * Drops both caches so loadInitData rebuilds every cell from the current dish cache and
     * rebuilds the taste labels. The grid is not redrawn here, so it keeps the old cells until a
     * page is built again.
     */
    public void reloadData(){
        dishCellAllMaps=null;
        dishCellAllByDishIdMaps=null;
        loadInitData();
    }

    /**
     * Builds the taste labels and the cell cache. If this runs before reNew, billDishBox is still
     * null and the cells receive null; initDishCellPageByShowCategoryId later sets the real box on
     * each cell it shows.
     */
    @FXML
    public void initialize() {
        loadInitData();
    }

    /**
     * 刷新数据和布局
     * @param parentController
     * @param billDishBox
     */
    public void reNew(BaseController parentController,BillDishBox billDishBox){
        // The controller and bill box must be stored before reLayout, because initLayout returns
        // at once while billDishBox is null and most handlers dereference it.
        this.parentController = parentController;
        this.billDishBox = billDishBox;
        reLayout();
    }
    /**
     * Layout runs before data. initLayout fixes tasteBoxWidth, which calNum uses to size the
     * category and dish pages that initFunctionData then fills.
     */
    public void reLayout(){
        initLayout();
        initFunctionData();
    }


    /**
     * Makes the same context update as reNew but refreshes only the layout. Counts, categories and
     * the current dish page stay as they were.
     */
    public void reLoad(BaseController parentController,BillDishBox billDishBox){
        this.parentController = parentController;
        this.billDishBox = billDishBox;
        initLayout();
    }

    /**
     * 刷新布局
     */
    public void initLayout() {
        // Nothing in the layout can be chosen without a bill box, so an unset box leaves the
        // current layout untouched.
        if(billDishBox==null){
            return;
        }
        //快餐显示口味选项区域
        if(BillTypeEnum.KUAICAN_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())) {
            // The taste column is 100 wide only for KUAICAN_BILL and 0 otherwise. calNum subtracts
            // this width from the space left for categories and dish tiles.
            tasteBoxWidth=100;
            dish_fast_op_box.setVisible(true);
        }else{
            tasteBoxWidth=0;
            dish_fast_op_box.setVisible(false);
        }
        dish_fast_op_box.prefWidth(tasteBoxWidth);
        dish_fast_op_box.setMinWidth(tasteBoxWidth);
        dish_fast_op_box.setMaxWidth(tasteBoxWidth);
        // Recomputed here so the page sizes follow the taste column width just chosen.
        calNum();
        //不同类型单据点菜页面布局
        if(billDishBox.getDinerBill()!=null) {
            // NORMAL_BILL hides btn_guadan and btn_jiegua and shows btn_zidingyi at a fixed 94
            // with its style class restored. Bill types other than the three handled here leave
            // the footer buttons as they were.
            if (BillTypeEnum.NORMAL_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())) {
                btn_guadan.setVisible(false);
                btn_jiegua.setVisible(false);
                // Invisible nodes still take space in an HBox, so the widths are also forced to 0
                // to collapse the hidden buttons.
                btn_guadan.setMaxWidth(0);
                btn_jiegua.setMaxWidth(0);
                btn_zidingyi.getStyleClass().clear();
                btn_zidingyi.getStyleClass().add("zidingyi_btn");
                btn_zidingyi.setVisible(true);
                btn_zidingyi.setMaxWidth(94);
                btn_zidingyi.setMinWidth(94);
                btn_zidingyi.setPrefWidth(94);

            } else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())) {
                btn_guadan.setVisible(true);
                btn_jiegua.setVisible(true);
                btn_guadan.setMaxWidth(70);
                btn_jiegua.setMaxWidth(70);
                btn_zidingyi.getStyleClass().clear();
                btn_zidingyi.setVisible(false);
                btn_zidingyi.setMaxWidth(0);
                btn_zidingyi.setMinWidth(0);
                btn_zidingyi.setPrefWidth(0);

            } else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())) {
                btn_guadan.setVisible(true);
                btn_jiegua.setVisible(true);
                btn_guadan.setMaxWidth(70);
                btn_jiegua.setMaxWidth(70);
                btn_zidingyi.getStyleClass().clear();
                btn_zidingyi.setVisible(false);
                btn_zidingyi.setMaxWidth(0);
                btn_zidingyi.setMinWidth(0);
                btn_zidingyi.setPrefWidth(0);
            }
        }
    }

    /**
     * 刷新功能数据
     */
    public void initFunctionData() {
        // Counts are rebuilt before the categories, because initDishCategory ends by showing the
        // first dish page, whose cells read dishCountById.
        reloadOrderNumStatus();
        initDishCategory();
    }

    //初始化数据
    public void loadInitData(){
        // Taste labels are rebuilt on every call with no selection, so all of them start
        // unselected. changeTaste later marks the ones saved for a dish.
        initTaste(null);
        // Cells are built only when the cache is null. reloadData nulls it to force a rebuild,
        // while later calls reuse the existing cells and their state.
        if(dishCellAllMaps==null){
            dishCellAllMaps=new LinkedHashMap<>();
            dishCellAllByDishIdMaps=new LinkedHashMap<>();
            List<Dishe> datas= DataCacheManage.getDisheByDishShowCategoryId("");
            for (Dishe each : datas) {
                //外卖点餐 排除仅堂食菜品
                if(StringUtils.equals(dishBoxType, DishBoxTypeEnum.WAIMAI.getCode())){
                    // In a WAIMAI box, dishes whose isInRestUse is TRUE get no cell at all, so
                    // neither category nor search can find them.
                    if(StringUtils.equals(each.getIsInRestUse(), TrueFalseEnum.TRUE.getCode())){
                        continue;
                    }
                }
                // Each cell receives the dishCountById map current at this moment.
                // reloadOrderNumStatus later replaces that field with a new map and hands it to
                // the shown cells through setDishCount.
                DishCell e=new DishCell(each,null, dishCountById);
                e.setBillDishBox(billDishBox);
                e.setDishBox(this);
                e.changeBillType();
                // The composite key keeps one cell per category. For example, dish d1 in
                // categories c1 and c2 gives the keys c1-d1 and c2-d1. Insertion order of this
                // LinkedHashMap is the display order when no sort applies.
                dishCellAllMaps.put(each.getShowCategoryId()+"-"+each.getDishesId(),e);
                // Groups cells per dish id; in the d1 example the list becomes [cell for c1, cell
                // for c2].
                if(dishCellAllByDishIdMaps.containsKey(each.getDishesId())){
                    List<DishCell> dcs=dishCellAllByDishIdMaps.get(each.getDishesId());
                    dcs.add(e);
                    dishCellAllByDishIdMaps.put(each.getDishesId(),dcs);
                }else{
                    List<DishCell> dcs=new ArrayList<>();
                    dcs.add(e);
                    dishCellAllByDishIdMaps.put(each.getDishesId(),dcs);
                }
            }
        }
    }

    /**
     * 刷新订单点餐数量数据
     */
    public void reloadOrderNumStatus(){
        // A fresh map on each call, so quantities for dishes no longer on the bill disappear
        // instead of lingering.
        dishCountById = new HashMap<>();
        //循环订单的所有已点菜品数量的加减
        if(billDishBox != null && billDishBox.getDinerBillDishes()!=null &&billDishBox.getDinerBillDishes().size() > 0){
            for(DinerBillDishe dinerBillDishe : billDishBox.getDinerBillDishes()){
                //只计算商品数量，口味因素忽略
                if(StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.DISH.getCode()) ||
                        StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())){
                    // Only DISH and SET lines are counted. unitNum is summed per dishesId
                    // regardless of taste, so two lines of one dish with 1 and 2 give 3.0.
                    if(!dishCountById.containsKey(dinerBillDishe.getDishesId())){
                        dishCountById.put(dinerBillDishe.getDishesId(),dinerBillDishe.getUnitNum());
                    }else{
                        Float num  = dishCountById.get(dinerBillDishe.getDishesId());
                        num = num + dinerBillDishe.getUnitNum();
                        dishCountById.put(dinerBillDishe.getDishesId(),num);
                    }
                }
            }
        }

        // Only cells on the current page receive the new map. Other cells keep the map they held
        // until they are shown again, and building a page calls this method once more.
        if(showPageDishCell!=null) {
            for (DishCell dishCell : showPageDishCell) {
                dishCell.setDishCount(dishCountById);
            }
        }
    }

    //单点增加菜品数量
    public void addDishCountById(String dishesId,float num){
        // Adds to the running total in the current map. If 2.0 is already ordered and num is 1.5,
        // the method stores 3.5; an id not yet in the map starts at num.
        if(dishCountById.containsKey(dishesId)){
            float numt=dishCountById.get(dishesId);
            dishCountById.put(dishesId,num+numt);
        }else{
            dishCountById.put(dishesId,num);
        }
    }

    /**
     * Reruns the full layout and data refresh. When categories are cached, this resets the
     * selection to the first category and shows dish page 1.
     */
    public void screenFit(){
        reLayout();
    }
    /**
     * Defaults only; calNum overwrites both from the available width and height before they are
     * used for paging.
     */
    private int dishShowCategoryPageSize=7;
    private int dishPagzSize=7*5;
    /**
     * Width of the taste column, set by initLayout and read by calNum.
     */
    private int tasteBoxWidth=100;

    private void calNum(){
        //分类个数
        dishShowCategoryPageSize= Double.valueOf(((762-tasteBoxWidth-240+ BaseController.getWidthDiffer())/80.0)).intValue();
        System.out.println("DishBox calNum dishShowCategoryPageSize："+dishShowCategoryPageSize);
        // Tile columns come from the width and rows from the height, each divided by a tile of 110
        // + DishCell.sizeF + 3. With sizeF 0 and no size differences, 579 / 113 gives 5 columns
        // and 576.0 / 113 ≈ 5.1 gives 5 rows.
        int cols=Double.valueOf(((684-tasteBoxWidth-5+ BaseController.getWidthDiffer())/(110+DishCell.sizeF+3))).intValue();
        int rows=Double.valueOf(((576.0+ BaseController.getHeightDiffer())/(110+DishCell.sizeF+3))).intValue();
        // A dish page holds cols × rows tiles, which is 25 in the example above.
        dishPagzSize=cols*rows;
        System.out.println("DishBox calNum cols："+cols+" rows："+rows+" dishPagzSize："+dishPagzSize);
    }
    /**
     * Same as screenFit, so it also reloads the categories and the first dish page.
     */
    public void refresh(){
        screenFit();
    }

    //快餐时按已点菜品加载口味选中状态
    public void changeTaste(String bdId){
        // Notes are fetched only for KUAICAN_BILL bills that have a bill id and a non-empty order
        // line id. In every other case the taste labels stay as they are.
        if(billDishBox.getDinerBill()!=null&&BillTypeEnum.KUAICAN_BILL.getCode().equals(billDishBox.getDinerBill().getBillType()) &&
                !StringUtils.isEmpty(billDishBox.getDinerBill().getBillId())&&!StringUtils.isEmpty(bdId)) {
            // Requests the notes of one order line. The tasteIdArray string in the returned map
            // lists the tastes to mark.
            DinnerBillRemoteService.findNotes(billDishBox.getDinerBill().getBillId(), bdId, new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Map dataMap = (Map) data;
                    // The callback may arrive off the JavaFX application thread, and scene nodes
                    // must be changed on that thread, hence runLater.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            setTasteStatus(dataMap);
                        }
                    });
                }
            });
        }
    }

    private void setTasteStatus(Map dataMap){
        // Restyles the existing labels instead of rebuilding them, so their click handlers stay
        // attached. A null map turns every label off.
        String tasteIdArray="";
        if(dataMap!=null){
            tasteIdArray=(String)dataMap.get("tasteIdArray");
        }
        //重置状态
        for(Node e:dish_taste_box.getChildren()){
            Label l=(Label)e;
            l.getStyleClass().clear();
            // A label counts as selected when its id occurs within tasteIdArray as a substring, so
            // with "a,b," the labels with ids a and b turn on. userData mirrors the style as a
            // Boolean, and saveTaste reads it.
            if(!StringUtils.isEmpty(tasteIdArray) && tasteIdArray.indexOf(l.getId())>=0){
                l.getStyleClass().add("fast_taste_label_on");
                l.setUserData(true);
            }else{
                l.getStyleClass().add("fast_taste_label");
                l.setUserData(false);
            }
        }
    }

    /**
     * Builds one label per cached DishesTaste. The label id is the tasteId, and the Boolean
     * userData holds the on/off state that saveTaste collects.
     */
    private void initTaste(Map dataMap){
        String tasteIdArray="";
        if(dataMap!=null){
            tasteIdArray=(String)dataMap.get("tasteIdArray");
        }
        // Cleared first so repeated loadInitData calls do not stack duplicate labels.
        dish_taste_box.getChildren().clear();
        //加载口味
        for(DishesTaste e: DataCacheManage.dishTasteListCache){
            Label l=new Label(e.getName());
            //加价口味显示
            if(TrueFalseEnum.TRUE.getCode().equals(e.getIsFare())){
                // Tastes whose isFare is TRUE show their price after a plus sign. saveTaste later
                // sends this full text as the name.
                l.setText(e.getName()+"+"+BigDecimalUtil.format(e.getPrice()).toString());
            }
            l.setId(e.getTasteId());
            // Uses the same substring test as setTasteStatus. With the null map passed from
            // loadInitData, every label starts off.
            if(!StringUtils.isEmpty(tasteIdArray) && tasteIdArray.indexOf(e.getTasteId())>=0){
                l.getStyleClass().add("fast_taste_label_on");
                l.setUserData(true);
            }else{
                l.getStyleClass().add("fast_taste_label");
                l.setUserData(false);
            }
            l.setMinWidth(80);
            l.setMinHeight(50);
            //固定口味的事件
            l.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent t) {
                    // Consumed so the click does not travel on to parent nodes.
                    t.consume();
                    // A taste applies only to a selected ordered dish, so without one the click
                    // changes nothing.
                    if(billDishBox.getCheckedBillOrderedDishList()==null){
                        ToastController.warning("请选择菜肴");
                        return;
                    }
                    // Toggles the stored state and the style, then saves the whole current
                    // selection rather than this taste alone.
                    if((Boolean)l.getUserData()){
                        l.setUserData(false);
                        //取消保存
                        l.getStyleClass().clear();
                        l.getStyleClass().add("fast_taste_label");
                        saveTaste();
                    }else{
                        l.setUserData(true);
                        //保存
                        l.getStyleClass().clear();
                        l.getStyleClass().add("fast_taste_label_on");
                        saveTaste();
                    }
                }
            });
            dish_taste_box.getChildren().add(l);
        }
    }

    /**
     * Collects every label whose userData is true into comma-terminated id and name strings.
     * Selected ids t1 and t2 give "t1,t2," and the names string is built the same way from the
     * label texts.
     */
    private void saveTaste(){
        String kouweiArrayId="";
        String kouweiArrayname="";
        for(Node e:dish_taste_box.getChildren()){
            if((Boolean)e.getUserData()) {
                Label l=(Label)e;
                System.out.println(e.getId()+"_"+l.getText());
                kouweiArrayId = kouweiArrayId+e.getId() + ",";
                kouweiArrayname = kouweiArrayname+l.getText() + ",";
            }
        }
        // Sends only when the selected line has a bdId. Otherwise the styles change locally but
        // nothing is stored.
        if(billDishBox.getCheckedBillOrderedDishList()!=null && billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe()!=null &&
                !StringUtils.isEmpty(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId())) {
            DinnerBillRemoteService.dishNotesTaste(billDishBox.getDinerBill().getBillId(),
                    billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(),
                    kouweiArrayId,
                    kouweiArrayname,
                    new ServiceSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            Map dataMap = (Map) data;
                            List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    // The selected row is redrawn from the first order line
                                    // returned.
                                    billDishBox.getCheckedBillOrderedDishList().refresh(dinerBillDishes.get(0));
                                    // When a bill map comes back, it replaces the bill and the
                                    // bill view is refreshed. The second screen is copied in
                                    // either case.
                                    if (dataMap != null) {
                                        DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                        billDishBox.setDinerBill(dinerBill);
                                        billDishBox.refreshDinerBill();
                                    }
                                    //菜品金额变化，刷新副屏
                                    billDishBox.copyToSecondScreen();
                                }
                            });
                        }
                    });
        }
    }

    //当前选中的展示分类
    public String checkedShowCategoryId="";
    /**
     * checkedShowCategoryId and keywords together form the filter that DishCell.isSerach applies
     * when a page is built. A category click clears keywords, and typing changes keywords without
     * touching the category.
     */
    public String keywords="";

    /**
     * 初始化菜品展示分类列表
     */
    private PageButtonBox pageDishCategoryButtonBox=null;
    /**
     * Runs on every reNew or screen fit. The category pager is created and placed once, the
     * selection is reset to the first cached category, and then the first category page and the
     * first dish page are drawn.
     */
    private void initDishCategory(){
        // Creating the pager only once keeps its listeners and position in dish_page_btn_area from
        // being duplicated on later refreshes.
        if(pageDishCategoryButtonBox==null) {
            //菜品展示分类
            pageDishCategoryButtonBox=new PageButtonBox();
            pageDishCategoryButtonBox.setNextCallBackListener(new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    // The page number is updated on the pager before the labels for that page are
                    // rebuilt.
                    pageDishCategoryButtonBox.setPageNumbe(pageDishCategoryButtonBox.getPageNumbe() + 1);
                    initDishCategoryList(pageDishCategoryButtonBox.getPageNumbe());
                }
            });
            pageDishCategoryButtonBox.setPreCallBackListener(new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    pageDishCategoryButtonBox.setPageNumbe(pageDishCategoryButtonBox.getPageNumbe() - 1);
                    initDishCategoryList(pageDishCategoryButtonBox.getPageNumbe());
                }
            });
            dish_page_btn_area.getChildren().clear();
            dish_page_btn_area.getChildren().add(pageDishCategoryButtonBox);
        }
        // With no cached categories, the previous selection is kept.
        if(DataCacheManage.dishShowCategorysListCache!=null && DataCacheManage.dishShowCategorysListCache.size()>0){
            checkedShowCategoryId=DataCacheManage.dishShowCategorysListCache.get(0).getBrdcId();
        }
        initDishCategoryList(1);
        //初始化菜品信息
        initDishCellByShowCategoryId();
    }

    private void initDishCategoryList(int pageNumber){
        // Recomputed so the page size follows the current width. getPageBranchRestDishCategory
        // then returns that page's slice of the cached categories.
        calNum();
        List<BranchRestDishCategory> showAreas=pageDishCategoryButtonBox.getPageBranchRestDishCategory(pageNumber,dishShowCategoryPageSize, DataCacheManage.dishShowCategorysListCache);
        List<Label> list=new ArrayList<>();
        for(BranchRestDishCategory each:showAreas){
            Label label=new Label();
            label.setId(each.getBrdcId());
            label.setText(each.getName());
            label.getStyleClass().add("categorylabel");
            list.add(label);
            label.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    // A category click clears the search, selects the category and shows its first
                    // dish page.
                    keywords="";
                    search_text.setText(keywords);
                    checkedShowCategoryId=label.getId();
                    setCategoryStatus();
                    initDishCellByShowCategoryId();
                }
            });
        }
        dish_box_category_area.getChildren().clear();
        dish_box_category_area.getChildren().addAll(list);
        // Restyled after the labels are replaced, so the selected category stays highlighted while
        // paging through categories.
        setCategoryStatus();
    }

    /**
     * Works in two passes: every label is reset to categorylabel, then the first one whose id
     * equals checkedShowCategoryId gets categorylabel_on. If the selection is on another category
     * page, no label is highlighted.
     */
    private void setCategoryStatus(){
        for(Node e:dish_box_category_area.getChildren()) {
            Label labele=(Label)e;
            labele.getStyleClass().clear();
            labele.getStyleClass().add("categorylabel");
        }
        for(Node e:dish_box_category_area.getChildren()) {
            Label labele=(Label)e;
            if(checkedShowCategoryId.equals(labele.getId())){
                labele.getStyleClass().clear();
                labele.getStyleClass().add("categorylabel_on");
                break;
            }
        }
    }

    /**
     * 初始化菜品列表
     */
    private PageButtonBox pageButtonBox=null;
    /**
     * Creates and places the dish pager on first use; its buttons move between pages of the
     * current filter.
     */
    private void initDishCellByShowCategoryId(){
        if(pageButtonBox==null) {
            pageButtonBox=new PageButtonBox();
            pageButtonBox.setNextCallBackListener(new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    pageButtonBox.setPageNumbe(pageButtonBox.getPageNumbe() + 1);
                    initDishCellPageByShowCategoryId(pageButtonBox.getPageNumbe());
                }
            });
            pageButtonBox.setPreCallBackListener(new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    pageButtonBox.setPageNumbe(pageButtonBox.getPageNumbe() - 1);
                    initDishCellPageByShowCategoryId(pageButtonBox.getPageNumbe());
                }
            });
            dish_foot_button_area.getChildren().clear();
            dish_foot_button_area.getChildren().add(pageButtonBox);
        }
        // Any change of category starts again from page 1.
        initDishCellPageByShowCategoryId(1);
        //沽清信息
        initGuqingInfo();
    }

    /**
     * Builds one grid page. It filters all cached cells, sorts them when no category is selected,
     * slices out the page and redraws it, then refreshes counts and estimate states.
     */
    private void initDishCellPageByShowCategoryId(int pageNumber){
        List<DishCell> showAllDishCell=new ArrayList<>();
        for(String key:dishCellAllMaps.keySet()){
            DishCell dishCell=dishCellAllMaps.get(key);
            // Every matching cell receives the current bill box and re-evaluates its bill type,
            // because the box may have changed since the cell was built.
            if(dishCell.isSerach(keywords,checkedShowCategoryId)) {
                dishCell.setBillDishBox(billDishBox);
                //判断当前是不是做外卖菜
                dishCell.changeBillType();
                showAllDishCell.add(dishCell);
            }
        }
        // With no category selected, the matches are ordered by getShowSeqRecommend.
        // Collections.sort is stable, so equal values keep cache order. When a category is
        // selected, cache order is kept.
        if(StringUtils.isEmpty(checkedShowCategoryId)){
            Collections.sort(showAllDishCell, new Comparator<DishCell>() {
                @Override
                public int compare(DishCell o1, DishCell o2) {
                    return o1.getShowSeqRecommend().compareTo(o2.getShowSeqRecommend());
                }
            });
        }
        //分页计算
        calNum();
        // The page size is recomputed before slicing; getPageDishCell returns the cells for
        // pageNumber out of the filtered list.
        showPageDishCell=pageButtonBox.getPageDishCell(pageNumber,dishPagzSize,showAllDishCell);
        // The grid is emptied and refilled with this page only. reloadOrderNumStatus must run
        // afterwards, because it pushes counts to showPageDishCell, which has just changed.
        diancai_dish_content.getChildren().clear();
        if(showPageDishCell!=null && showPageDishCell.size()>0) {
            for (DishCell dishCell : showPageDishCell) {
                System.out.println("showSeq:"+dishCell.getShowSeq());
                dishCell.changeBillType();
                diancai_dish_content.getChildren().add(dishCell);
            }
        }
        //修复点菜数量
        reloadOrderNumStatus();
        //刷新单个菜品状态
        initGuqingInfo();
    }

    /**
     * 初始化沽清菜品
     */
    public void initGuqingInfo(){
        //查询沽清数据
        Map<String,List<DishCell>> calDishCellMaps=new HashMap<>();
        // The estimate list arrives asynchronously. For each entry, every cell of that dish is
        // updated on the JavaFX thread.
        DishRemoteService.findDishesEstimate(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                List<DishesEstimate> dishesEstimates=MapUtil.toClassList(list,DishesEstimate.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        for(DishesEstimate dishesEstimate:dishesEstimates){
                            List<DishCell> dcs=dishCellAllByDishIdMaps.get(dishesEstimate.getDishesId());
                            if(dcs!=null && dcs.size()>0) {
                                //设置沽清状态
                                for (DishCell dishCell : dcs) {
                                    dishCell.setDishesEstimateStatus(dishesEstimate);
                                }
                                // Dish ids updated by the callback are recorded in
                                // calDishCellMaps.
                                calDishCellMaps.put(dishesEstimate.getDishesId(),dcs);
                            }
                        }
                        // Runs after the estimate list is applied, calling refreshGuqingInfoByDishesId
                        // for every cached dish id that is not in calDishCellMaps.
                        for(String key:dishCellAllByDishIdMaps.keySet()){
                            if(!calDishCellMaps.containsKey(key)){
                                refreshGuqingInfoByDishesId(key);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks every cell of one dish to look up its estimate state again, passing false. A dish id
     * with no cells does nothing.
     */
    public void refreshGuqingInfoByDishesId(String dishesId){
        List<DishCell> dcs=dishCellAllByDishIdMaps.get(dishesId);
        if(dcs!=null && dcs.size()>0){
            //设置沽清状态
            for(DishCell dishCell:dcs) {
                dishCell.searchEstimateStatus(false);
            }
        }
    }

    /**
     * 刷新外部点餐数量
     */
    public void refreshOrderedNumByDishesId(String dishesId,float fenshu){
        // Applies the quantity to every cell of one dish through setDishCountSub, so tiles of the
        // same dish in different categories agree. Unknown ids are ignored.
        List<DishCell> dcs=dishCellAllByDishIdMaps.get(dishesId);
        if(dcs!=null && dcs.size()>0){
            //设置已点数量
            for(DishCell dishCell:dcs) {
                dishCell.setDishCountSub(fenshu);
            }
        }
    }

    /**
     * 挂单
     */
    @FXML
    protected void handleGuaDanAction(MouseEvent event) {
        // The bill must be saved; when isDinerBillSaved is false, the handler stops.
        if(!billDishBox.isDinerBillSaved()){
            return;
        }
        // Needs a bill id. After the server confirms, a KUAICAN_BILL reinitialises the fast food
        // layout, and any other type resets the takeout controller.
        if(billDishBox.getDinerBill()!=null&&!StringUtils.isEmpty(billDishBox.getDinerBill().getBillId())){
            DinnerBillRemoteService.guadan(billDishBox.getDinerBill().getBillId(),new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            if(BillTypeEnum.KUAICAN_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())) {
                                BaseController.fastFoodController.initLayout();
                            }else{
                                //外卖清除选中账单
                                BaseController.takeoutController.reset();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 提取
     */
    @FXML
    protected void handleJieGuaAction(MouseEvent event) {
        //打开挂单区域准备解挂
        BaseController.mainController.showTabChange(BillController.TAG_TAB);
        // Switches the main view to the bill tab, then selects bill type "0" there.
        BaseController.billController.billTypeClick("0");
    }

    /**
     * 点菜
     */
    @FXML
    protected void handleDiancanAction(MouseEvent event) {
        System.out.println("跳转到点餐页面");
    }


    /**
     * 锁屏
     */
    @FXML
    protected void handleSuopingAction(MouseEvent event) {
    }


    //结账
    @FXML
    protected void handlePayAction(MouseEvent event){
        // Payment needs a saved bill; the parent controller carries it out.
        if(!billDishBox.isDinerBillSaved()){
            return;
        }
        // parentController is set only by reNew or reLoad, so one of them must run before this
        // button is used.
        parentController.toPay();
    }

    //赠菜
    @FXML
    protected void handleZengDishClickAction(MouseEvent event){
        // Requires a selected ordered dish. The permission check answers through onSuccess when
        // the permission is held, and through onError otherwise.
        if(billDishBox.getCheckedBillOrderedDishList()!=null) {
            EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_dishZengcai:create]", new ServiceSendMessageCallBack() {
                @Override
                public void onError(Object ctx, Object result) {
                    // Without the permission, an authentication dialog asks for it and, once
                    // passed, runs the same steps as onSuccess below. Both copies must be kept in
                    // step.
                    Platform.runLater(() -> {
                        PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_dishZengcai:create]", new CallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                Platform.runLater(() -> {
                                    // If the line's discount type is already GIVE, zengcai is
                                    // called with a null reason. Otherwise a reason dialog
                                    // supplies the reason id first.
                                    if (DiscountTypeEnum.GIVE.getCode().equals(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getDiscountType())) {
                                        DinnerBillRemoteService.zengcai(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBillId(),
                                                billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(), null, new ServiceSendMessageCallBack() {
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        Map dataMap = (Map) data;
                                                        DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                                        List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                                        Platform.runLater(() -> {
                                                            billDishBox.setBillMoney(dinerBill);
                                                            // The bill money is updated, the row is refreshed
                                                            // from the first returned line, and then the second
                                                            // screen is copied.
                                                            billDishBox.getCheckedBillOrderedDishList().refresh(dinerBillDishes.get(0));
                                                            //菜品金额变化，刷新副屏
                                                            billDishBox.copyToSecondScreen();
                                                        });
                                                    }
                                                });
                                    } else {
                                        // The dialog returns the chosen reason id as a String,
                                        // which is passed on to zengcai.
                                        BaseController.mainController.showModalMessage(ZengcaiReasonDialogController.start(new EventClickListener() {
                                            @Override
                                            public void handleOk(Object o) {
                                                String reaId = (String) o;
                                                DinnerBillRemoteService.zengcai(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBillId(),
                                                        billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(), reaId, new ServiceSendMessageCallBack() {
                                                            @Override
                                                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                                Map dataMap = (Map) data;
                                                                DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                                                List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                                                Platform.runLater(() -> {
                                                                    billDishBox.setBillMoney(dinerBill);
                                                                    billDishBox.getCheckedBillOrderedDishList().refresh(dinerBillDishes.get(0));
                                                                    //菜品金额变化，刷新副屏
                                                                    billDishBox.copyToSecondScreen();
                                                                });
                                                            }
                                                        });
                                            }
                                        }).getRootPane());
                                    }

                                });
                            }
                        });
                        // Opened inside runLater because showing the dialog changes the scene.
                        permissionAuthenticationController.open();
                    });
                }

                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    // With the permission held, runs the same GIVE check and zengcai calls as the
                    // authentication path above.
                    Platform.runLater(() -> {
                        if (DiscountTypeEnum.GIVE.getCode().equals(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getDiscountType())) {
                            DinnerBillRemoteService.zengcai(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBillId(),
                                    billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(), null, new ServiceSendMessageCallBack() {
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Map dataMap = (Map) data;
                                            DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                            List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                            Platform.runLater(() -> {
                                                billDishBox.setBillMoney(dinerBill);
                                                billDishBox.getCheckedBillOrderedDishList().refresh(dinerBillDishes.get(0));
                                                //菜品金额变化，刷新副屏
                                                billDishBox.copyToSecondScreen();
                                            });
                                        }
                                    });
                        } else {
                            BaseController.mainController.showModalMessage(ZengcaiReasonDialogController.start(new EventClickListener() {
                                @Override
                                public void handleOk(Object o) {
                                    String reaId = (String) o;
                                    DinnerBillRemoteService.zengcai(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBillId(),
                                            billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(), reaId, new ServiceSendMessageCallBack() {
                                                @Override
                                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                    Map dataMap = (Map) data;
                                                    DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                                    List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                                    Platform.runLater(() -> {
                                                        billDishBox.setBillMoney(dinerBill);
                                                        billDishBox.getCheckedBillOrderedDishList().refresh(dinerBillDishes.get(0));
                                                        //菜品金额变化，刷新副屏
                                                        billDishBox.copyToSecondScreen();
                                                    });
                                                }
                                            });
                                }
                            }).getRootPane());
                        }
                    });
                }
            });
        }else{
            // Without a selected dish, only a toast is shown.
            ToastController.start("请选择菜品");
        }
    }

    //退菜
    @FXML
    protected void handleDeleteDishClickAction(MouseEvent event){
        if(billDishBox.getCheckedBillOrderedDishList()!=null) {
            // Captured before the remote call, because the selected row is replaced by the time
            // the callbacks run.
            String dishedId=billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getDishesId();
            DinnerBillRemoteService.deleteBillDish(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBillId(),
                    billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(),
                    new ServiceSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            Map dataMap = (Map) data;
                            DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    // The bill is replaced and redrawn before the ordered list is
                                    // refreshed. Counts are rebuilt only after that list has
                                    // reloaded.
                                    billDishBox.setDinerBill(dinerBill);
                                    billDishBox.refreshDinerBill();
                                    billDishBox.refreshDishOrderedList(new CallBackListener() {
                                        @Override
                                        public void callBack(Object object) {
                                            Platform.runLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //菜品金额变化，刷新副屏
                                                    billDishBox.copyToSecondScreen();

                                                    // Every DishBox refreshes this dish's estimate state
                                                    // and recounts from its ordered list, so no box
                                                    // keeps showing the removed quantity. The recount
                                                    // must follow refreshDishOrderedList because
                                                    // reloadOrderNumStatus reads the bill box's dish
                                                    // list.
                                                    for (DishBox e : BaseController.mainController.getDishBoxs()) {
                                                        e.refreshGuqingInfoByDishesId(dishedId);
                                                        e.reloadOrderNumStatus();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }
            );
        }else{
            ToastController.start("请选择菜品");
        }
    }

    //自定义菜品
    @FXML
    protected void handleUserDefineAction(MouseEvent event){
        // Opens the custom-dish dialog. On OK, the returned DishesAssist and its dish are added to
        // the bill.
        BaseController.mainController.showModalMessage(UserDefineDishController.start(new EventClickListener() {
            @Override
            public void handleOk(Object actionevent) {
                DishesAssist dishesAssist=(DishesAssist)actionevent;
                billDishBox.addUserDefinedDish(dishesAssist.getDishe(),dishesAssist, new CallBackListener() {
                    @Override
                    public void callBack(Object object) {

                    }
                });
            }
        }).getRootPane());
    }

    /**
     * 关键字搜索
     * @param event
     */
    @FXML
    protected void handleSearchTextKeyUpAction(KeyEvent event){
        // Every key except Enter refilters from page 1, using the current text as keywords and
        // leaving the selected category in place.
        System.out.println("handleSearchTextKeyUpAction========="+event.getCode()+":"+search_text.getText());
        if(!KeyCode.ENTER.equals(event.getCode())) {
            keywords=search_text.getText();
            initDishCellPageByShowCategoryId(1);
        }else if(KeyCode.ENTER.equals(event.getCode())){
            // Enter orders the first tile on the current page as if it were clicked, then clears
            // the text and keywords. The page is not rebuilt, so it keeps the filtered tiles until
            // the next filter change. An empty page does nothing.
            if(showPageDishCell!=null&&showPageDishCell.size()>0){
                DishCell fDishCell=showPageDishCell.get(0);
                fDishCell.handleDishClick(null);
                search_text.setText("");
                keywords=search_text.getText();
            }
        }
    }

    /**
     * 查询
     * @param event
     */
    @FXML
    protected void handleSearchClickAction(MouseEvent event){
        // Runs the same refilter as typing, from page 1 with the current text.
        keywords=search_text.getText();
        initDishCellPageByShowCategoryId(1);
    }
}
