/*
 * Lists the diner bill operation log in a back-office tab, with filters for operation type, date
 * range and keyword, and with paging. start keeps one shared controller: the first call only loads
 * the FXML, and later calls reuse that controller and reload the current page. initialize fills
 * the type box and sets the date range to the last seven days, but it fetches nothing. Rows load
 * only through refresh, search or the page buttons. initBillLogList sends the filters and page to
 * DinnerBillRemoteService. Its callback updates totalPages and the page-button styles, then adds
 * the rows on the JavaFX thread. pageNumber and totalPages are the shared state that the paging
 * handlers check.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.custom.DinerBIllLogList;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class DinerBillLogListController extends BaseController{
	/**
	 * The FXML file is looked up under this name through ResourceUtil.getResourceFxmlByName.
	 */
	public static String TAG = "DinerBillLogListController";
	public static String TAG_TAB = "tab_houtai_diner_bill_log";
	
	
	@FXML
	private BorderPane page_root;
	@FXML
	private VBox list_content;
	
	@FXML
	private ComboBox<BillOpTypeEnum> op_type;
	@FXML
	private DatePicker start_day;
	@FXML
	private DatePicker end_day;
	
	@FXML
	private TextField keywords;
	
	/**
	 * The current page, starting at 1. It is kept across start calls, so reopening the tab reloads
	 * the same page.
	 */
	private int pageNumber = 1;
	/**
	 * The number of rows requested from the server for each page.
	 */
	private int pagzSize = 11;
	/**
	 * The total page count from the last response. It is 0 until the first response arrives, so
	 * before that the next-page handler does nothing.
	 */
	private int totalPages = 0;
	/**
	 * Counts the list requests sent, so that only the response to the latest one fills the list.
	 */
	private int requestSeq = 0;
	
	@FXML
	private HBox bill_up_page;
	@FXML
	private HBox bill_next_page;
	
	/********************************************************************************************************
	 *funtion:静态方法调用
	 ********************************************************************************************************/
	public static BaseController start() {
		// A repeat call skips loading the FXML and reloads with the filters and page already on
		// screen, so the user's choices stay in place.
		if(null != dinerBillLogListController) {
			dinerBillLogListController.refresh();
			return dinerBillLogListController;
		}
		
		FXMLLoader loader = new FXMLLoader();
		// 加载对应页面的 FXML 文件
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			dinerBillLogListController = (DinerBillLogListController) loader.getController();
			dinerBillLogListController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (BaseController) loader.getController();
	}
	
	/********************************************************************************************************
	 *funtion:初始化动作
	 ********************************************************************************************************/
	@Override
	@FXML
	public void initialize() {
		System.out.println(TAG +" initialize");
		
		list_content.getChildren().clear();
		op_type.setItems(FXCollections.observableArrayList(BillOpTypeEnum.values()));
		// Selecting an item here matters because initBillLogList reads the selected item's code
		// without a null check.
		op_type.getSelectionModel().selectFirst();
		
		// The start date is now minus seven days. It is formatted with DateStyle.YYYY_MM_DD and
		// parsed back by fromString, which keeps only the day. The pattern and dateFormatter
		// fields are set when the object is built, so they are ready before initialize.
		start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-7, DateProvider.DEFAULT.getDate()), DateStyle.YYYY_MM_DD)));
		end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));
		
		
	}
	
	public void refresh() {
		initBillLogList(pageNumber);
	}
	/********************************************************************************************************
	 *funtion:init BillLogList
	 ********************************************************************************************************/
	private synchronized void initBillLogList(int pageNumber) {
		System.out.println("initBillLogList");
		// The old rows are cleared before the request is sent, so the list stays empty until the
		// response arrives. synchronized covers only the sending, not the later callback.
		this.list_content.getChildren().clear();
		
		// The requested page is recorded first, so that initPageBtn and the paging handlers
		// compare against it.
		this.pageNumber = pageNumber;
		
	
		
		// An unset date is sent as an empty string, and a set one as LocalDate.toString() in
		// yyyy-MM-dd form.
		String startDay = this.start_day.getValue() == null ?  "":this.start_day.getValue().toString();
		String endDay = this.end_day.getValue() == null ? "" :this.end_day.getValue().toString();
	 
		String keyword = this.keywords.getText();
		String opType = this.op_type.getSelectionModel().getSelectedItem().getCode();
		final int seqNo = ++this.requestSeq;
		DinnerBillRemoteService.searchDinnerBillLogs(startDay, endDay, pageNumber, pagzSize,
				keyword, opType, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						final List<DinerBillLog> bills = MapUtil.toClassList(list, DinerBillLog.class);
						// data is cast to a Map, and initPageBtn reads its totalPages entry as an
						// Integer.
						final Map pageMap = (Map)data;
						Platform.runLater(new Runnable() {
							public void run() {
								if(seqNo != requestSeq) {
									return;
								}
								initPageBtn(pageMap);
								// Numbering restarts at 1 on each page, so page 2 also shows rows
								// 1 to n.
								int seq = 1;
								for(DinerBillLog dinerBillLog:bills) {
									DinerBIllLogList  billList= new DinerBIllLogList(seq,dinerBillLog);
									list_content.getChildren().add(billList);
									seq++;
								}
								
							}
						});
					}
		});
	}
	
	
	/********************************************************************************************************
	 *funtion:上一页
	 ********************************************************************************************************/
	@FXML
	protected void handleUpPageAction(MouseEvent event) {
		// The lower bound keeps pageNumber at 1 or above, and the page is decremented before it is
		// reloaded.
		if(this.pageNumber>1) {
			this.pageNumber--;
			this.initBillLogList(this.pageNumber);
		}
		
	}
	/********************************************************************************************************
	 *funtion:下一页
	 ********************************************************************************************************/
	@FXML
	protected void handleNextPageAction(MouseEvent event) {
		// The check uses totalPages from the last response: with totalPages 3 and pageNumber 3, a
		// click does nothing.
		if(this.pageNumber<this.totalPages) {
			this.pageNumber++;
			this.initBillLogList(this.pageNumber);
		}
	}
	
	private void initPageBtn(Map pageMap) {
		// Only the style classes change, and the buttons still fire their handlers; the bounds
		// checks in those handlers are what stop paging. With totalPages 3 and pageNumber 1, next
		// is styled enabled and previous disabled. With totalPages 1, both are disabled.
		totalPages = (Integer)pageMap.get("totalPages");
		{//next_page
			if(totalPages>1 && totalPages>pageNumber) {
				bill_next_page.getStyleClass().clear();
				bill_next_page.getStyleClass().add("right_page_btn");
			}else {
				bill_next_page.getStyleClass().clear();
				bill_next_page.getStyleClass().add("right_page_btn_disabled");
			}
		}
		{//up_page
			if(totalPages>1 && pageNumber>1) {
				bill_up_page.getStyleClass().clear();
				bill_up_page.getStyleClass().add("left_page_btn");
			}else {
				bill_up_page.getStyleClass().clear();
				bill_up_page.getStyleClass().add("left_page_btn_disabled");
			}
		}
		
	}
	
	String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);
    /**
     * A null or empty string gives null, which leaves the DatePicker blank.
     */
    public LocalDate fromString(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        return LocalDate.parse(string, dateFormatter);
    }
     /********************************************************************************************************
     *funtion:返回
     ********************************************************************************************************/
    @FXML
    protected void handleBackAction(MouseEvent event) {
    	// This switches the main tab to BackendController.TAG_TAB and leaves this controller's
    	// filters and page unchanged for the next start.
    	mainController.tabChange(BackendController.TAG_TAB);
    }
    
    /********************************************************************************************************
     *funtion:查询
     ********************************************************************************************************/
    @FXML
    protected void handleSearchAction(MouseEvent event) {
    	// New filters always start from page 1, so the requested page cannot be beyond the new
    	// total.
    	this.pageNumber = 1;
    	this.refresh();
    }
	
	
}
