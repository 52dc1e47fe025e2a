/*
 * Shows a pop-up picker of the restaurant's employees with one role, fetched from the remote
 * service 24 per page. start stores the role and callback in static fields and loads the FXML.
 * initialize then loads page 1. open adds the root to the main layer pane and fades the background
 * in. Clicking a cell hands its employee to the callback and closes the picker. The paging buttons
 * are restyled from each PagePO the server returns.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.EmployeeCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.RoleTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

/**
 * 员工选择下拉列表
 * 
 */
public class EmployeeController extends BasePopController {
	public static String TAG = "EmployeeDialog";
	private static String roleType;
	/* 事件回调 */
	private static CallBackListener callBack;
	/**
	 * This page size is sent with every request, so each page shows at most 24 cells.
	 */
	private static final int pagzSize = 24;
	/*表示界面当前所处于的是第几页*/
    private PagePO currentPagePO = null;
    /*存储对应当前页面产生的所有标签*/
    public List<EmployeeCell> cells = new ArrayList<EmployeeCell>();

	@FXML
	private Label labelTitle;
	@FXML
	private FlowPane paneContent;
	@FXML
	private HBox buttonLeft;
	@FXML
	private HBox buttonRight;
	@FXML
    private StackPane background;

	/**
	 * start only loads the picker. The caller must call open to show it.
	 */
	public static BasePopController start(String _roleType, CallBackListener _callBack) {
		callBack = _callBack;
		roleType = _roleType;
		final FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (BasePopController) loader.getController();
	}
	
    public void open(){
    	Main.layerPane.getChildren().add(getRootPane());
    	  // Fades the background opacity to 0.8 over 0.2 s. The key-frame handler does nothing.
    	  Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(0.2),new EventHandler<ActionEvent>() {
              @Override
              public void handle(ActionEvent event) {
              }
          }, new KeyValue(background.opacityProperty(), 0.8,Interpolator.EASE_BOTH)));
    	  timeline.play();
    }

	public void close(){
	  // The root is removed in the key-frame handler, which runs when the 0.2 s fade to 0 ends, so
	  // the fade finishes before the node leaves the layer.
	  Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(0.2),new EventHandler<ActionEvent>() {
	      @Override
	      public void handle(ActionEvent event) {
	      	Main.layerPane.getChildren().remove(getRootPane());
	      }
	  }, new KeyValue(background.opacityProperty(), 0,Interpolator.EASE_BOTH)));
	  timeline.play();
	}
	
	@SuppressWarnings("unchecked")
	private void loadData(int pageNumber){
		labelTitle.setText(RoleTypeEnum.getDesc(roleType));
		// Old cells are removed before the request, so the pane shows no employees until the new
		// page arrives.
		if(cells.size()>0){
			paneContent.getChildren().removeAll(cells);
	    	cells.clear();
	    }
		
		// Page numbers start at 1, as initData shows. The restaurant id comes from the data cache.
		EmployeeRemoteService.findEmployees(DataCacheManage.restId, roleType, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				LinkedHashMap<String, Object> mapResult = (LinkedHashMap<String, Object>) data;
				final PagePO resultVo = MapUtil.mapToBean(mapResult, PagePO.class);
				final List<Employee> employees = MapUtil.toClassList(resultVo.getContent(), Employee.class);
				
				Platform.runLater(new Runnable() {
					@Override public void run() {
						
						// Clearing and re-adding one class gives each button an enabled or a
						// disabled look. The click handlers still check the page flags themselves.
						buttonLeft.getStyleClass().clear();
				    	buttonRight.getStyleClass().clear();
			    		
			    		currentPagePO = resultVo;
			    		
				    	if(currentPagePO.hasPreviousPage()){
				    		buttonLeft.getStyleClass().add("left_page_btn");
				    	}else{
				    		buttonLeft.getStyleClass().add("left_page_btn_disabled");
				    	}
				    	
				    	if(currentPagePO.hasNextPage()){
				    		buttonRight.getStyleClass().add("right_page_btn");
				    	}else{
				    		buttonRight.getStyleClass().add("right_page_btn_disabled");
				    	}
				    	
				    	// The cells are collected first and then added to the pane in one call
				    	// after the loop.
				    	for (final Employee employee : employees) {
							final EmployeeCell employeeCell = new EmployeeCell(employee);
							employeeCell.setOnMouseClicked(new EventHandler<Event>() {
								@Override
								public void handle(Event event) {
									// The callback receives the employee before the picker starts
									// closing.
									callBack.callBack(employee);
									close();
								}
							});
							cells.add(employeeCell);
						}
				    	// 批量添加
				    	paneContent.getChildren().addAll(cells);
					}
				});
			}
		});
	}

	public void initData() {
		loadData(1);
	}
	
	@Override
    @FXML
    public void initialize() {
		initData();
    }
	
	@FXML
    protected void handleCancel(ActionEvent event) {
        close();
    }
	
	@FXML
    protected void handlePreviousPageClick(MouseEvent event) {
    	// Steps relative to the last loaded page. For example, currentPage 3 loads page 2, and
    	// page 1 has no previous page, so nothing happens.
    	if(currentPagePO != null && currentPagePO.hasPreviousPage()){
    		loadData(currentPagePO.getCurrentPage()-1);
    	}
    }

    @FXML
    protected void handleNextPageClick(MouseEvent event) {
    	if(currentPagePO != null && currentPagePO.hasNextPage()){
    		loadData(currentPagePO.getCurrentPage()+1);
    	}
    }
    
}
