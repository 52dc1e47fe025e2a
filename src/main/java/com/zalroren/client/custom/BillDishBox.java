/*
 * Drives the JavaFX order panel for one diner bill: a header (bill number, table, card or call
 * number, open time, total money, total portions, minimum spend), a scrolling list of ordered
 * dishes with set-dish sub-rows, and one panel chosen by page type and bill type. The reNew,
 * reLoad and resetWaiMai entry points set dinerBill and dinerBillDishes; intLayout then swaps the
 * panel, initBillInfo fills the header and initDishOrderedList rebuilds the rows. Adding a dish
 * first passes a permission check. If the bill has no billId yet, kaitaiSave opens it on the
 * server, and then jiacai sends the dish, appends its row and has the server recalculate the bill.
 * Remote callbacks return to the FX thread through Platform.runLater before touching nodes, and
 * each rebuild is mirrored to the second screen when more than one screen exists.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.service.DinerBillLocalService;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.service.pojo.SetDishePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 点菜box板
 *
 */
public class BillDishBox extends VBox {
	/**
	 * The constructor builds the FXML resource path from TAG as "custom/" + TAG.
	 */
	public static String TAG = "BillDishBox";
	private BaseController parentController;

	/**
	 * These are the page-type codes passed as type. BILL_PAGE makes intLayout show the checkout
	 * panel; any other value picks an ordering panel by bill type.
	 */
	public static int DIANCAI_PAGE = 1;
	public static int BILL_PAGE = 2;

	private int type = DIANCAI_PAGE; //默认点菜菜单,

	private DinerBill dinerBill;
	private List<DinerBillDishe> dinerBillDishes = new ArrayList<>(); // 客单菜品

	@FXML
	private ScrollPane dish_scroll_area; // 点菜滚动条

	@FXML
	private VBox bill_dish_content; // 显示单数信息

	@FXML
	private HBox nextPageBtn;  // 点菜板的下翻，上翻按钮

	@FXML
	private VBox dish_ordered_content; // 菜品显示

	/**
	 * Number of rows that fit on one visible page. It is 6 plus the height adjustment from calNum,
	 * and getScroll divides the dish count by it.
	 */
	private int dish_ordered_content_num = 6; //菜项个数显示

	@FXML
	private Label bill_dish_bill_no;
	@FXML
	private Label bill_dish_bill_zhuohao_desc;
	@FXML
	private Label bill_dish_bill_zhuohao;
	@FXML
	private Label bill_dish_bill_opentime;
	@FXML
	private Label bill_dish_total_money;
	@FXML
	private Label bill_dish_total_fenshu;
	@FXML
	private Label bill_dish_bill_price_desc;

	/**
	 * Sum of fenshu over top-level rows only; set-dish sub-rows never add to it. Every reload path
	 * zeroes it before recounting.
	 */
	private int totalFenshu = 0; // 总份数

	/**
	 * The highlighted row. jiacai unchecks it and points it at the newly added row, and
	 * initDishOrderedList resets it to null.
	 */
	private BillOrderedDishList lastCheckedlist;  // 上一个选择的菜品

	/**
	 * 定制模块
	 */
	private BillDishBox_Table_Diancai billDishBox_Table_Diancai;
	/**
	 * The Kuaican and Waimai panels are created once and reused by intLayout. The Table and
	 * Zhangdan panels are rebuilt on every intLayout call that shows them.
	 */
	private BillDishBox_Kuaican_Diancai billDishBox_Kuaican_Diancai;
	private BillDishBox_Waimai_Diancai billDishBox_Waimai_Diancai;
	private BillDishBox_Zhangdan billDishBox_Zhangdan;

	public BillDishBox() {
		// Making this object both root and controller lets FXML inject the @FXML fields and run
		// initialize() inside load(). An IOException becomes unchecked, so a missing layout makes
		// construction fail.
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));

		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);

		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}


	}

	/**
	 * 页面初始化
	 */
	@FXML
	private void initialize() {
		// 计算框高度，用于显示item个数
		calNum();
	}

	public void calNum(){
		// The value from BaseController.getHeightDiffer() is divided by 40 and truncated. For
		// example, 130 gives 3.25, then 3, so 9 rows count as one page.
		Double heightDiffer = Double.valueOf(BaseController.getHeightDiffer()/40.0);
		dish_ordered_content_num = 6+heightDiffer.intValue();
	}

	//-----------------------------点菜开始，初始化一些数据------------------

	/**
	 * 页面一存在了，未下单之前就用reNew方法
	 * @param type
	 * @param dinerBill
	 */
	public void reNew(BaseController parentController,int type, DinerBill dinerBill){
		// clearData runs first and resets totals, rows and labels on a throwaway empty bill. Only
		// then is the passed bill marked not-yet-ordered and installed, so the initBillInfo call
		// below applies to it.
		clearData();

		dinerBill.setBillStatus(BillStatusEnum.NOT_PLACE_ORDER.getCode()); // 设置为未下单
		this.dinerBill = dinerBill;
		this.type = type;
		intLayout(parentController,type);

		// 初始化一些数据
		initBillInfo();
		// A bill without billId ends up showing only the blank placeholder row.
		initDishOrderedList();

	}

	/**
	 * 重载系统
	 * @param type
	 * @param dinerBill
	 */
	public void reLoad(BaseController parentController,int type, DinerBill dinerBill) {
		// Only the panel is swapped here. The header and rows keep showing the earlier data until
		// initBillInfo or initDishOrderedList runs again.
		this.totalFenshu = 0;
		this.dinerBill = dinerBill;
		this.type = type;

		intLayout(parentController,type);
	}

	/**
	 * 只是更新发单的信息
	 * @param dinerBill
	 */
	public void reLoad(DinerBill dinerBill) {
		this.dinerBill = dinerBill;
		initBillInfo();
		// Uses the stored parentController and type, so an overload that sets them, or intLayout,
		// must have run before.
		intLayout(parentController,type);
	}

	/**
	 * 控制用于显示 点菜 还是 结账时候的三种板块
	 * @param type
	 */
	public void reLoad(BaseController parentController,int type, DinerBill dinerBill,List<DinerBillDishe>dinerBillDishes) {
		this.dinerBill = dinerBill;
		this.dinerBillDishes = dinerBillDishes;
		this.type = type;
		this.parentController = parentController;
		intLayout(parentController,type);

		// intLayout above creates the waimai panel only for waimai bills and otherwise reuses it.
		// This hands the reused panel the new bill.
		if (this.billDishBox_Waimai_Diancai != null) { // 重新加载外卖信息
			this.billDishBox_Waimai_Diancai.reload(dinerBill,this);
		}

		//设置单数相关的信息

		initBillInfo();
		initDishOrderedList();
		// Asks the parent's dish box to reloadOrderNumStatus against the new list. It is skipped
		// when the parent has no dish box.
		if(this.parentController.getDishBox()!=null){ //如果当前展示的是结账，则不用渲染检查是否点过
			this.parentController.getDishBox().reloadOrderNumStatus();
		}
	}

	/**
	 * 加载单数数据dishbox
	 * @param dinerBill
	 */
	public void reLoad(DinerBill dinerBill, List<DinerBillDishe> dinerBillDishes){
		this.dinerBill = dinerBill;
		this.dinerBillDishes = dinerBillDishes;
		// parentController is dereferenced below without a null check, so one of the overloads
		// that stores it must run before this one.
		intLayout(parentController,type);

		initBillInfo();
		initDishOrderedList();
		if(this.parentController.getDishBox()!=null){
			this.parentController.getDishBox().reloadOrderNumStatus();
		}

	}

	public void resetWaiMai(int type, DinerBill dinerBill){
		clearData();
		this.dinerBill = dinerBill;
		this.type = type;

		// Children 0 and 1 are the fixed layout, and index 2 holds the panel added last. That
		// panel is dropped so only the waimai panel follows.
		if (this.bill_dish_content.getChildren().size()>2) {
			this.bill_dish_content.getChildren().remove(2);
		}
		if(this.billDishBox_Waimai_Diancai!=null){
			this.billDishBox_Waimai_Diancai.reload(dinerBill, this);
		}
		// Removing the node before adding it again keeps it from appearing twice under one parent,
		// which JavaFX rejects.
		this.bill_dish_content.getChildren().remove(this.billDishBox_Waimai_Diancai);

		this.bill_dish_content.getChildren().add(this.billDishBox_Waimai_Diancai);
		initBillInfo();
		initDishOrderedList();
	}

	/**
	 * 根据数据渲染页面，目前只是三个点的渲染
	 *  table
	 *  kuaican
	 *  waimai
	 *
	 */
	public void intLayout(BaseController parentController,int type){ // 一个方法就是来用来加载板啊
		// Stores the controller and type, strips panels added after the first two fixed children,
		// adds the panel that fits, then refreshes the number label.
		this.parentController = parentController;
		this.type = type;
		// 只保留layout，清除掉之前添加的内容
		if (this.bill_dish_content.getChildren().size()>2) {
			for (int i=2;i<this.bill_dish_content.getChildren().size();i++) { //从结算按钮之后都清除掉
				this.bill_dish_content.getChildren().remove(i);
			}
		}

		// The checkout page gets a fresh Zhangdan panel only for a saved bill. An unsaved bill
		// leaves the area below the fixed children empty.
		if (type==BILL_PAGE) {

			if(!StringUtils.isEmpty(dinerBill.getBillId())){
				this.billDishBox_Zhangdan = new BillDishBox_Zhangdan(dinerBill,this);
				this.bill_dish_content.getChildren().add(this.billDishBox_Zhangdan);
			}
		}else {

			// A normal bill gets a new table panel each time, seeded with the bill notes. A
			// kuaican bill reuses its panel and refreshes the paihao, notes and eat place. A
			// waimai bill reuses its panel and moves it to the end.
			if (BillTypeEnum.NORMAL_BILL.getCode().equals(dinerBill.getBillType())) {
				this.billDishBox_Table_Diancai = new BillDishBox_Table_Diancai(this);

				this.bill_dish_content.getChildren().add(this.billDishBox_Table_Diancai);
				this.billDishBox_Table_Diancai.setCookNote(dinerBill.getAllNotes()); // 加入订单备注
			}
			else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
				if (this.billDishBox_Kuaican_Diancai==null) {
					this.billDishBox_Kuaican_Diancai = new BillDishBox_Kuaican_Diancai(this);
					this.billDishBox_Kuaican_Diancai.setParentController(parentController);
				}
				this.billDishBox_Kuaican_Diancai.setPaihao();
				this.billDishBox_Kuaican_Diancai.setCookNote(dinerBill.getAllNotes());
				this.billDishBox_Kuaican_Diancai.setEatPlace(dinerBill.getEatPlaceType());

				this.bill_dish_content.getChildren().add(this.billDishBox_Kuaican_Diancai);

			}
			else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBill.getBillType())) {
				if (this.billDishBox_Waimai_Diancai==null) {
					this.billDishBox_Waimai_Diancai = new BillDishBox_Waimai_Diancai(dinerBill,this);
				}
				// 每次切到外卖都移除下
				bill_dish_content.getChildren().remove(this.billDishBox_Waimai_Diancai);
				this.bill_dish_content.getChildren().add(this.billDishBox_Waimai_Diancai);

			}
		}

		// setNo runs after every branch, so the header number always matches the current bill.
		setNo();
	}

	/**
	 * Replaces the bill with a new empty DinerBill. initBillInfo therefore takes its unsaved
	 * branch and stamps defaults, and initDishOrderedList leaves only the blank row.
	 */
	public void clearData(){
		this.totalFenshu = 0;
		this.bill_dish_total_money.setText("0");
		this.bill_dish_total_fenshu.setText(this.totalFenshu+"份");

		this.dinerBill = new DinerBill();
		this.dinerBillDishes = new ArrayList<>();
		initBillInfo();
		initDishOrderedList();
	}
	/**
	 * Only the counter is zeroed; the portion label keeps its text.
	 */
	public void refresh() {
		this.totalFenshu = 0;
	}

	/**
	 * Rebuilds the header, then hands the current bill to the parent's pay box when both exist.
	 */
	public void refreshDinerBill() {
		this.totalFenshu = 0;
		initBillInfo();
		if(parentController!=null && parentController.getPayBox()!=null)
		parentController.getPayBox().refresh(dinerBill);
	}

	/**
	 * 设置订单备注
	 * @param notes
	 */
	public void setCookNote(String notes){
		// Kuaican bills send notes to the kuaican panel and all other bill types to the table
		// panel. Nothing happens if the matching panel was never created.
		if (BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
			if(this.billDishBox_Kuaican_Diancai!=null) {
				this.billDishBox_Kuaican_Diancai.setCookNote(notes);
			}
		}else {
			if(this.billDishBox_Table_Diancai!=null)
			this.billDishBox_Table_Diancai.setCookNote(notes);
		}
	}

	/**
	 * 设置订单信息，单号信息，台号叫号牌号信息，时间信息
	 */
	private void initBillInfo() {
		this.totalFenshu = 0;
		// An unsaved bill (empty billId) gets defaults written into the object itself: open time
		// now, discount 100, deleteFlag false and the cached restId. The header then shows the
		// current time with blank number labels.
		if (this.dinerBill==null || StringUtils.isEmpty(dinerBill.getBillId())) {
			dinerBill.setBillTime(DateProvider.DEFAULT.getDate());
			dinerBill.setDiscount(100);
			dinerBill.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
			dinerBill.setRestId(DataCacheManage.restId);
			bill_dish_bill_opentime.setText(DateUtil.DateToString(DateProvider.DEFAULT.getDate(),
					DateStyle.YYYY_MM_DD_HH_MM_SS));
			bill_dish_bill_no.setText("");
			bill_dish_bill_zhuohao.setText("");
		}else {
			// A saved bill shows its number followed by the BillStatusEnum description in
			// brackets. setBillDishTotal then fills the total money once the server answers.
			bill_dish_bill_no.setText(this.dinerBill.getBillNo()+"("+BillStatusEnum.getDesc(this.dinerBill.getBillStatus())+")");
			bill_dish_bill_opentime.setText(DateUtil.DateToString(this.dinerBill.getBillTime(),
					DateStyle.YYYY_MM_DD_HH_MM_SS));
			setNo();
			setBillDishTotal();
			setBillConsumeLow();
		}
	}

	// 最低消费
	private void setBillConsumeLow() {
		// Only bills tied to a table have a minimum spend. A bill without tabId leaves the label
		// as it was.
		if (StringUtils.isEmpty(dinerBill.getTabId())) {
			return;
		}

		// The table comes from the cache by tabId, and its area supplies consumeLow.
		BranchTable table = DataCacheManage.tabelMapCache.get(dinerBill.getTabId());
		BranchTableArea tableArea = DataCacheManage.tabelAreaMapCache.get(table.getAreaId());

		if (tableArea.getConsumeLow()==null) {
			this.dinerBill.setTableConsumeLow(BigDecimal.ZERO);
		}else {
			// Example: area consumeLow 200 and oriCost 150 sets tableConsumeLow to 200. With
			// oriCost 250 nothing is set here, so the bill keeps the tableConsumeLow it already
			// carried. With a null oriCost, consumeLow is taken when it is above zero.
			BigDecimal dishPrice = this.dinerBill.getOriCost();

			if (tableArea.getConsumeLow().compareTo(BigDecimal.ZERO) == 1 && dishPrice == null) {
				this.dinerBill.setTableConsumeLow(tableArea.getConsumeLow());
			}

			if (dishPrice != null && tableArea.getConsumeLow().compareTo(dishPrice) == 1) {
				this.dinerBill.setTableConsumeLow(tableArea.getConsumeLow());
			}
		}

		// The label shows only a positive minimum spend; zero or null clears it.
		if (this.dinerBill.getTableConsumeLow()!=null && this.dinerBill.getTableConsumeLow().compareTo(BigDecimal.ZERO)>0) {
			this.bill_dish_bill_price_desc.setText("最低消费:"+BigDecimalUtil.format(this.dinerBill.getTableConsumeLow()).toString());
		} else {
			this.bill_dish_bill_price_desc.setText("");
		}
	}

	/**
	 * 范围优先级：台号，卡号，叫号
	 */
	public void setNo() {
		// Priority is table, then card, then call number. For example, an empty tabNo with cardNo
		// "A12" shows 牌号: A12. With both empty the call number is shown, even if it is null.
		if (StringUtils.isNotEmpty(dinerBill.getTabNo())) {
			bill_dish_bill_zhuohao_desc.setText("桌号:");
			bill_dish_bill_zhuohao.setText(dinerBill.getTabNo());
		}else if (StringUtils.isNotEmpty(dinerBill.getCardNo())) {
			bill_dish_bill_zhuohao_desc.setText("牌号:");
			bill_dish_bill_zhuohao.setText(dinerBill.getCardNo());
		}else {
			bill_dish_bill_zhuohao_desc.setText("叫号:");
			bill_dish_bill_zhuohao.setText(dinerBill.getCallNo());
		}
	}

	public void setBillMoney(DinerBill dinerBill) {
		this.dinerBill = dinerBill;
		setBillDishTotal();
	}

	/**
	 * 从服务端拉取客单菜品并计算总金额
	 */
	private void setBillDishTotal() {
		// The fetched list replaces dinerBillDishes, not just the total. The total is the sum of
		// realCost over the top-level rows not returned; for example, 12.50 and 8 display as "20.50". The inner
		// runLater queues the summing as a separate FX task after the list is assigned.
		DinnerBillRemoteService.findBillDishesByBillId(dinerBill.getBillId(), new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(new Runnable() {
					
					@Override
					public void run() {
						dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								BigDecimal total = BigDecimal.ZERO;
								for(DinerBillDishe dinerBillDishe : dinerBillDishes) {
									if(!DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(dinerBillDishe.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL.getCode().equals(dinerBillDishe.getDishesStatus()))
									total = total.add(dinerBillDishe.getRealCost());
								}
								bill_dish_total_money.setText(total.toString());
								copyToSecondScreen(); // 合计已更新，刷新副屏
							}
						});
					}

				});
			}
		});
	}

	/**
	 * Fetches the server's rows, rebuilds the list, then passes the whole new list to the optional
	 * listener.
	 */
	public void refreshDishOrderedList(CallBackListener callBackListener) {
		DinnerBillRemoteService.findBillDishesByBillId(dinerBill.getBillId(), new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
						initDishOrderedList();
						if(callBackListener!=null)callBackListener.callBack(dinerBillDishes);
					}

				});
			}
		});
	}

	// 列表末尾的空白占位项
	private BillOrderedDishList blank = new BillOrderedDishList(0,null,this); 
	
	/**
	 * 根据客单信息渲染出客单项，包括套菜的子菜品
	 */
	private void initDishOrderedList() {
		// Clears all rows and the highlight before rebuilding, so row objects from an earlier
		// render are discarded.
		this.lastCheckedlist = null;
		this.dish_ordered_content.getChildren().clear();
		totalFenshu = 0;

		if (!StringUtils.isEmpty(dinerBill.getBillId())) {

			int seq = 0;
			for (DinerBillDishe dinerBillDishe : dinerBillDishes) { // 计算基础菜品

				// seq counts only top-level dishes, so a set dish and its sub-rows share one
				// number. For example, dishes A, set B with two items, and C render as 1, 2, two
				// unnumbered sub-rows, then 3.
				seq++;
				BillOrderedDishList list = new BillOrderedDishList(seq,dinerBillDishe,this);
				this.dish_ordered_content.getChildren().add(list);
				totalFenshu += dinerBillDishe.getFenshu();

				// 渲染套菜子菜品
				if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
					List<?> setDishes = dinerBillDishe.getDishesSetDishesList();
					if (setDishes!=null) {

						for (Object each : setDishes) {
							// Sub-dishes arrive already converted to DinerBillDishe. They are
							// display-only and never enter dinerBillDishes or totalFenshu.
							DinerBillDishe setDishe = (DinerBillDishe) each;
							BillOrderedSetDishList setDisheList = new BillOrderedSetDishList(setDishe);
							this.dish_ordered_content.getChildren().add(setDisheList);
						}
					}
				}
			}
			// This runs only for saved bills. For unsaved ones the label keeps its prior text;
			// clearData sets "0份" itself.
			bill_dish_total_fenshu.setText(totalFenshu+"份");
		}

		// The blank placeholder is always the last child. jiacai inserts new rows at size()-1 and
		// relies on this.
		this.dish_ordered_content.getChildren().add(this.blank);

		// The mirror reads the header label texts, so it must run after they are filled.
		copyToSecondScreen();
	}

	/**
	 * With true, it refetches rows from the server and then calls itself with false on the FX
	 * thread. With false, it recounts portions from the current list, refetches the list and money
	 * through setBillDishTotal, and updates the minimum-spend label.
	 */
	public void setFenshu(boolean isReload){
		this.totalFenshu = 0;
		if(!isReload){
			for (DinerBillDishe dinerBillDishe : dinerBillDishes) { // 计算基础菜品
				totalFenshu += dinerBillDishe.getFenshu();
			}
			bill_dish_total_fenshu.setText(totalFenshu+"份");
			setBillDishTotal();
			setBillConsumeLow();
		}else {
			DinnerBillRemoteService.findBillDishesByBillId(dinerBill.getBillId(), new ServiceSendMessageCallBack() {

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
							setFenshu(false);
						}

					});
				}
			});
		}

	}

	/**
	 * 该菜品是展示的单或者新单，套菜加菜
	 * @param dishId
	 * @param dishAssistId
	 * @param setDishePOs
	 * @param callBackListener
	 */
	public void addDisheSet(String dishId, String dishAssistId, List<SetDishePO> setDishePOs, CallBackListener callBackListener) {
		// Same flow as addDish, but calDinerBillDisheSet builds a set dish from setDishePOs with
		// quantity 1.0, and the orderClickNum guard is not used.
		Dishe dishe = DataCacheManage.getDisheById(dishId);
		BranchRestDishAssist branchRestDishAssist = DataCacheManage.getDishesAssistById(dishAssistId);
		
		// The row is priced from the bill as it stands now. For an unsaved bill that is before
		// kaitaiSave replaces dinerBill.
		DinerBillDishe dinerBillDishe = DinerBillLocalService.calDinerBillDisheSet(dinerBill, dishe, branchRestDishAssist, setDishePOs,1.0F);

		// An unsaved bill needs both the fast-food list and ordering-create permissions, and then
		// opens on the server. A saved bill only needs ordering-create.
		if (StringUtils.isEmpty(dinerBill.getBillId())) {
			// 检查快餐及点菜权限
			List<String> permissions = new ArrayList<>();
			permissions.add("perms[frontdesk_fastfood:list]");
			permissions.add("perms[frontdesk_bill_diancai:create]");
			EmployeeRemoteService.isHasPermissions(permissions, new ServiceSendMessageCallBack() {

				// When the permission check fails, an authorisation dialog opens for the same
				// permissions. Its callback runs the same open-then-add steps as onSuccess.
				@Override
				public void onError(Object ctx, Object result) {

					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(permissions, new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(()->{
									// 确定就餐方式，用于开台
									String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
									// The eat place defaults to the dine-in code. Only a kuaican
									// bill with a built kuaican panel takes the panel's choice.
									if(billDishBox_Kuaican_Diancai!=null &&  BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {
										eatPlaceType = billDishBox_Kuaican_Diancai.getEatPlaceType();
									}

									// kaitaiSave returns the opened bill as a map in data. That
									// map replaces dinerBill, so jiacai sends the dish against the
									// new billId.
									DinnerBillRemoteService.kaitaiSave(dinerBill.getBillType(),"",null,null,null,"",eatPlaceType, new ServiceSendMessageCallBack() {

										@Override
										public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

											LinkedHashMap tableBillRelationMap = (LinkedHashMap)data;

											dinerBill = MapUtil.mapToBean(tableBillRelationMap, DinerBill.class);
											Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));

										}
									});
								});
							}
						});
						permissionAuthenticationController.open();
					});
				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

					Platform.runLater(()->{
						// 确定就餐方式，用于开台
						String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
						if(billDishBox_Kuaican_Diancai!=null &&  BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {
							eatPlaceType = billDishBox_Kuaican_Diancai.getEatPlaceType();
						}

						DinnerBillRemoteService.kaitaiSave(dinerBill.getBillType(),"",null,null,null,"",eatPlaceType, new ServiceSendMessageCallBack() {

							@Override
							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

								LinkedHashMap tableBillRelationMap = (LinkedHashMap)data;

								dinerBill = MapUtil.mapToBean(tableBillRelationMap, DinerBill.class);


								Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
							}
						});
					});


				}
			});
		}else { // 已有客单加菜
			// Adding to an existing bill checks one permission. On failure an authorisation dialog
			// gates jiacai; on success jiacai runs at once.
			EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_diancai:create]", new ServiceSendMessageCallBack() {

				@Override
				public void onError(Object ctx, Object result) {

					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_diancai:create]", new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
							}
						});
						permissionAuthenticationController.open();
					});

				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
				}
			});
		}
	}

	/**
	 * 点餐方法
	 * @param dishId
	 * @param dishAssistId
	 * @param callBackListener
	 */
	public void addDish(String dishId, String dishAssistId, CallBackListener callBackListener){
		// orderClickNum 0 means no addDish is in flight. It is set to 1 here and reset to 0 when
		// jiacai succeeds.
		if(DataCacheManage.orderClickNum==0){
			DataCacheManage.orderClickNum = 1;
			Dishe dishe = DataCacheManage.getDisheById(dishId);
			BranchRestDishAssist branchRestDishAssist = DataCacheManage.getDishesAssistById(dishAssistId);


			// Builds the row for one portion from the cached dish and its assist record.
			DinerBillDishe dinerBillDishe = DinerBillLocalService.calDinerBillDishe(dinerBill, dishe, branchRestDishAssist,1F);
			// 如果是新单，先开台保存客单，再加菜
			if (StringUtils.isEmpty(dinerBill.getBillId())) {
				// 检查快餐及点菜权限
				List<String> permissions = new ArrayList<>();
				permissions.add("perms[frontdesk_fastfood:list]");
				permissions.add("perms[frontdesk_bill_diancai:create]");
				EmployeeRemoteService.isHasPermissions(permissions, new ServiceSendMessageCallBack() {

					@Override
					public void onError(Object ctx, Object result) {

						Platform.runLater(()->{
							PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(permissions, new CallBackListener() {

								@Override
								public void callBack(Object object) {
									Platform.runLater(()->{
										// 确定就餐方式，用于开台
										String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
										if(billDishBox_Kuaican_Diancai!=null &&  BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {
											eatPlaceType = billDishBox_Kuaican_Diancai.getEatPlaceType();
										}

										DinnerBillRemoteService.kaitaiSave(dinerBill.getBillType(),"",null,null,null,"",eatPlaceType, new ServiceSendMessageCallBack() {

											@Override
											public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
												Envelope envelope = (Envelope)result;
												LinkedHashMap tableBillRelationMap = (LinkedHashMap)data;

												dinerBill = MapUtil.mapToBean(tableBillRelationMap, DinerBill.class);

												Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));

											}
										});
									});
								}
							});
							permissionAuthenticationController.open();
						});

					}

					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(()->{
							// 确定就餐方式，用于开台
							String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
							if(billDishBox_Kuaican_Diancai!=null &&  BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {
								eatPlaceType = billDishBox_Kuaican_Diancai.getEatPlaceType();
							}

							DinnerBillRemoteService.kaitaiSave(dinerBill.getBillType(),"",null,null,null,"",eatPlaceType, new ServiceSendMessageCallBack() {

								@Override
								public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
									Envelope envelope = (Envelope)result;
									LinkedHashMap tableBillRelationMap = (LinkedHashMap)data;

									dinerBill = MapUtil.mapToBean(tableBillRelationMap, DinerBill.class);

									Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));

								}
							});
						});


					}
				});
			}else { // 已有客单加菜
				EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_diancai:create]", new ServiceSendMessageCallBack() {

					@Override
					public void onError(Object ctx, Object result) {

						Platform.runLater(()->{
							PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_diancai:create]", new CallBackListener() {

								@Override
								public void callBack(Object object) {
									Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
								}
							});
							permissionAuthenticationController.open();
						});

					}

					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
					}
				});
			}
		}else { // 上次点菜尚未完成，提示稍后
			// Each press while busy warns and bumps the counter. 1 becomes 2 with a warning, then
			// 2 becomes 3 with a warning and resets to 0, so the press after that starts a new
			// addDish even if the earlier one never finished.
			ToastController.warning("稍后");
			DataCacheManage.orderClickNum++;

			if(DataCacheManage.orderClickNum==3){
				DataCacheManage.orderClickNum = 0;
			}
		}

	}

	/**
	 * 自定义菜品加菜
	 * @param dishe
	 * @param dishesAssist
	 * @param callBackListener
	 */
	public void addUserDefinedDish(Dishe dishe, DishesAssist dishesAssist, CallBackListener callBackListener) {
		// Takes Dishe and DishesAssist objects directly instead of cache ids and skips the
		// orderClickNum guard. The permission and bill-opening flow is the same as addDish.
		DinerBillDishe dinerBillDishe = DinerBillLocalService.calDinerBillDishe(dinerBill, dishe, dishesAssist,1F);
		if (StringUtils.isEmpty(dinerBill.getBillId())) {
			// 检查快餐及点菜权限
			List<String> permissions = new ArrayList<>();
			permissions.add("perms[frontdesk_fastfood:list]");
			permissions.add("perms[frontdesk_bill_diancai:create]");
			EmployeeRemoteService.isHasPermissions(permissions, new ServiceSendMessageCallBack() {

				@Override
				public void onError(Object ctx, Object result) {

					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(permissions, new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(()->{
									// 确定就餐方式，用于开台
									String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
									if(billDishBox_Kuaican_Diancai!=null &&  BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {
										eatPlaceType = billDishBox_Kuaican_Diancai.getEatPlaceType();
									}

									DinnerBillRemoteService.kaitaiSave(dinerBill.getBillType(),"",null,null,null,"",eatPlaceType, new ServiceSendMessageCallBack() {

										@Override
										public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
											Envelope envelope = (Envelope)result;
											LinkedHashMap tableBillRelationMap = (LinkedHashMap)data;

											dinerBill = MapUtil.mapToBean(tableBillRelationMap, DinerBill.class);


											Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));

										}
									});
								});
							}
						});
						permissionAuthenticationController.open();
					});

				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->{
						// 确定就餐方式，用于开台
						String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
						if(billDishBox_Kuaican_Diancai!=null &&  BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {
							eatPlaceType = billDishBox_Kuaican_Diancai.getEatPlaceType();
						}

						DinnerBillRemoteService.kaitaiSave(dinerBill.getBillType(),"",null,null,null,"",eatPlaceType, new ServiceSendMessageCallBack() {

							@Override
							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
								Envelope envelope = (Envelope)result;
								LinkedHashMap tableBillRelationMap = (LinkedHashMap)data;

								dinerBill = MapUtil.mapToBean(tableBillRelationMap, DinerBill.class);

								Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));

							}
						});
					});


				}
			});
		}else { // 已有客单加菜
			EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_diancai:create]", new ServiceSendMessageCallBack() {

				@Override
				public void onError(Object ctx, Object result) {

					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_diancai:create]", new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
							}
						});
						permissionAuthenticationController.open();
					});

				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->jiacai(dinerBillDishe,callBackListener));
				}
			});
		}
	}

	/**
	 * 加菜操作
	 * @param dinerBillDishe
	 * @param callBackListener
	 */
	private void jiacai(DinerBillDishe dinerBillDishe,CallBackListener callBackListener){
		// The server returns the rows it added. Only the first one is rendered, counted in the
		// dish box and reported to the listener.
		DinnerBillRemoteService.jiacai(dinerBill, dinerBillDishe, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				List<DinerBillDishe> _dinerBillDishes = MapUtil.toClassList(list,DinerBillDishe.class);

				// This runs in the network callback itself, before the runLater hop. The list size
				// after it becomes the new row's number.
				dinerBillDishes.addAll(_dinerBillDishes); // 添加菜品，用于结账

				// Resetting the counter lets addDish accept the next press.
				DataCacheManage.orderClickNum = 0;
				Platform.runLater(new Runnable() {

					@Override
					public void run() {

						if(lastCheckedlist!=null){
							lastCheckedlist.setChecked(false); // 将上一个点击的设置为未点击
						}
						// The row is numbered with the list size; for example, 3 existing rows
						// plus one added gives row 4.
						lastCheckedlist = new BillOrderedDishList(dinerBillDishes.size(),_dinerBillDishes.get(0),BillDishBox.this);
						dish_ordered_content.getChildren().add(dish_ordered_content.getChildren().size()-1,lastCheckedlist); // 加在末尾空白占位项之前
						lastCheckedlist.setChecked(true);

						if (StringUtils.equals(_dinerBillDishes.get(0).getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
							List<?> setDishes = _dinerBillDishes.get(0).getDishesSetDishesList();
							// Set sub-rows follow the main row and also go in before the blank
							// placeholder.
							for (Object each : setDishes) {
								DinerBillDishe setDishe = (DinerBillDishe) each;
								BillOrderedSetDishList setDisheList = new BillOrderedSetDishList(setDishe);
								dish_ordered_content.getChildren().add(dish_ordered_content.getChildren().size()-1,setDisheList);
							}
						}

						// layout() updates the content size, so setVvalue(1.0) scrolls to the real
						// bottom with the new rows included.
						dish_scroll_area.layout();
						dish_scroll_area.setVvalue(1.0);

						// getDishBox() is dereferenced only when a listener was given. The dish
						// box's count for that dishesId rises by the row's fenshu before the
						// listener receives the row.
						if(callBackListener!=null){
							parentController.getDishBox().addDishCountById(_dinerBillDishes.get(0).getDishesId(), _dinerBillDishes.get(0).getFenshu());
							callBackListener.callBack(_dinerBillDishes.get(0));
						}

						// The server recalculates the bill, and its map becomes dinerBill. reLoad
						// refreshes the header and panel, and setFenshu(false) recounts portions
						// and refetches the money.
						DinnerBillRemoteService.calDinerBill( dinerBill.getBillId(), new ServiceSendMessageCallBack() {

							@Override
							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

								Map dataMap = (Map)data;
								dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
								Platform.runLater(new Runnable() {

									@Override
									public void run() {
										reLoad(dinerBill); // 更新填写金额
										setFenshu(false);
										copyToSecondScreen(); // 副屏显示
									}

								});
							}
						});

					}
				});

			}
		});
	}
	
	public void copyToSecondScreen(){
		// The second screen receives the header texts as currently displayed and the live row VBox
		// itself.
		String billNo = this.bill_dish_bill_no.getText(); // 单号
		String zhuohao_desc = this.bill_dish_bill_zhuohao_desc.getText(); // 号 枱号，牌号
		String bill_zhuohao = this.bill_dish_bill_zhuohao.getText(); // 号
		String time = this.bill_dish_bill_opentime.getText(); // 时间
		String total_money = this.bill_dish_total_money.getText(); // 消费
		String total_fenshu = this.bill_dish_total_fenshu.getText(); // 份数

		if(Main.screens.size()>1) {
			Main.secondScreen.setBillInfo(billNo, zhuohao_desc,bill_zhuohao,time,total_money,total_fenshu);

			Main.secondScreen.setBillDishes(this.dish_ordered_content);
		}
	}

	/**
	 * 删除菜品
	 * @param bdId
	 */
	public void deleteDish(String bdId) {
		// Builds a new list without any row whose bdId matches, so duplicates all go. Only local
		// state changes here, and the remaining rows are renumbered from 1.
		List<DinerBillDishe> dinerBillDishesNew = new ArrayList<>();
		for(DinerBillDishe dinerBillDishe : dinerBillDishes) {

			if(!dinerBillDishe.getBdId().equals(bdId)) {
				dinerBillDishesNew.add(dinerBillDishe);
			}
		}

		dinerBillDishes = dinerBillDishesNew;
		initDishOrderedList();
	}

	// 用于在其他的状态变化的时候，把内部点击的菜品高亮去掉
	public void billDishClearStatus() {
		// Unchecks every top-level row and leaves set sub-rows alone. lastCheckedlist keeps
		// pointing at the previously chosen row.
		if (this.dish_ordered_content.getChildren() != null && this.dish_ordered_content.getChildren().size()>0) {

			for (Node e : this.dish_ordered_content.getChildren()) {
				if (e instanceof BillOrderedDishList) {
					BillOrderedDishList el = (BillOrderedDishList)e;
					el.setChecked(false);
				}
			}

		}else {
			return ;
		}
	}

	public BillOrderedDishList getCheckedBillOrderedDishList() {
		return this.lastCheckedlist;
	}

	public void clearDishes() {
		// This leaves no blank placeholder. initDishOrderedList must run before jiacai inserts at
		// size()-1.
		this.dish_ordered_content.getChildren().clear();
		this.dinerBillDishes = new ArrayList<>();
	}

	@FXML
	protected void handleDiancanAction(MouseEvent event) {
		System.out.println("跳转到点菜页面");
	}

	@FXML
	protected void handlePayAction(MouseEvent event) {
		if (isDinerBillSaved()) {
			parentController.toPay();
		}
	}

	@FXML
	protected void handleNextPageAction(MouseEvent event) {
		// Moves the list down by one getScroll step and sends the same value to the second screen.
		double v = dish_scroll_area.getVvalue();
		v += getScroll();
		this.dish_scroll_area.setVvalue(v);
		if(Main.screens.size()>1) {
			Main.secondScreen.scroll(v);
		}
	}

	@FXML
	protected void handleUpPageAction(MouseEvent event) {
		// Same as the next-page handler, but subtracts the step.
		double v = dish_scroll_area.getVvalue();
		v -= getScroll();
		this.dish_scroll_area.setVvalue(v);

		if(Main.screens.size()>1) {
			Main.secondScreen.scroll(v);
		}
	}

	/**
	 * 计算每次翻页的滚动量
	 * @return
	 */
	public double getScroll() {
		// Example: 20 dishes with 6 rows per page gives s=3, so the step is 1/3 (the /10*10
		// cancels) and three presses cross the list. When s is 0 or 1, i.e. fewer than twice a
		// page, the step is 1 and jumps straight to the end. A null list keeps 0.3.
		double v = 0.3;
		if(dinerBillDishes!=null) {
			int s = dinerBillDishes.size() / this.dish_ordered_content_num;
			if(s!=0 && s!=1) {
				v = 1 / Double.valueOf((s))/10*10;

			}else{
				v = 1;
			}
		}

		return v;
	}

	//-----------------getter setter------------------------------------

	public BaseController getParentController() {
		return parentController;
	}

	public void setParentController(BaseController parentController) {
		this.parentController = parentController;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public DinerBill getDinerBill() {
		return dinerBill;
	}

	/**
	 * Saved means a non-null bill with a non-empty billId. The add methods use the same test to
	 * decide whether kaitaiSave must open the bill first.
	 */
	public boolean isDinerBillSaved() {
		if(dinerBill!=null && !StringUtils.isEmpty(dinerBill.getBillId())) {
			return true;
		}
		return false;
	}

	public void setDinerBill(DinerBill dinerBill) {
		this.dinerBill = dinerBill;
	}

	public List<DinerBillDishe> getDinerBillDishes() {
		return dinerBillDishes;
	}

	public void setDinerBillDishes(List<DinerBillDishe> dinerBillDishes) {
		// Replaces the list without redrawing rows; the displayed list changes only when
		// initDishOrderedList runs, for example through a reLoad.
		this.dinerBillDishes = dinerBillDishes;
	}

	public BillOrderedDishList getLastCheckedlist() {
		return lastCheckedlist;
	}

	public void setLastCheckedlist(BillOrderedDishList lastCheckedlist) {
		this.lastCheckedlist = lastCheckedlist;
	}
}
