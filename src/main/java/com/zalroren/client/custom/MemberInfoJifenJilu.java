/*
 * Shows one member card's points records as a paged list of ten rows fetched from the remote
 * member service. Loading the layout runs initialize, which requests page 1. The previous and next
 * handlers request neighbouring pages, using the page object stored from the last reply. Each
 * reply replaces the rows in boxContent and restyles the two paging buttons, with every UI change
 * posted to the JavaFX thread through Platform.runLater.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.IntegralRecordPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * 会员详情积分记录
 *
 */
public class MemberInfoJifenJilu extends VBox{
	
	/** 对应FXML地址 */
	public static String TAG = "MemberInfo_Jifen_Jilu";
	private RestMemberCardPO restMemberCardPO;
	
	/** 默认每页大小 */
	private static final int pagzSize = 10;
	/** 对应后台返回当前页数据对象 */
	private PagePO currentPagePO = null;
	
	@FXML
	private VBox boxContent;
	@FXML
	private HBox buttonLeft;
	@FXML
	private HBox buttonRight;
	
	/**
	 * 构造函数 传入会员卡数据
	 */
	public MemberInfoJifenJilu(RestMemberCardPO restMemberCardPO) {
		// Must be assigned before load() below, because loading runs initialize, and that at once
		// requests page 1 with this card's id.
		this.restMemberCardPO = restMemberCardPO;
		
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	
	/** 数据 */
	public List<MemberInfoJifenJiluCell> cells = new ArrayList<>();
	
	/** 加载数据
	 * @param pageNumber 页码
	 * */
	private void loadData(int pageNumber) {
		// Old rows are removed before the request is sent, so the list stays empty until the reply
		// arrives; the same list instance is then refilled.
		if (cells.size() > 0) {
			boxContent.getChildren().removeAll(cells);
			cells.clear();
		}
		
		MemberRemoteService.memberInfoJifenJilu(restMemberCardPO.getMcId(),pageNumber,pagzSize, new  ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				// The reply's data is a map that becomes a page object, and its content is mapped
				// to points records here, before switching to the UI thread.
				PagePO resultVo = MapUtil.mapToBean((LinkedHashMap)data,PagePO.class);
				
				List<IntegralRecordPO> integralRecordVos = MapUtil.toClassList(resultVo.getContent(),IntegralRecordPO.class);
				//刷新至UI
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						buttonLeft.getStyleClass().clear();
						buttonRight.getStyleClass().clear();
						// Stored only here, once a reply arrives; the page handlers read it to
						// work out which page to request next.
						currentPagePO = resultVo;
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
						boxContent.getChildren().removeAll(cells);
						cells.clear();
						for (int i = 0; i < integralRecordVos.size();i++) {
							IntegralRecordPO integralRecordVo = integralRecordVos.get(i);
							MemberInfoJifenJiluCell cell = new MemberInfoJifenJiluCell(integralRecordVo);
							// Rows alternate backgrounds by index: row 0 gets background_1, row 1
							// gets background_2, and row 2 gets background_1 again.
							if(i % 2 == 0) {
								cell.getStyleClass().add("member_table_row_background_1");
							} else {
								cell.getStyleClass().add("member_table_row_background_2");
							}
							cells.add(cell);
						}
						boxContent.getChildren().addAll(cells);
					}
				});
				
				
			}
		});
		
	}
	
	@FXML
	private void initialize() {
		initData();
	}

	
	/** 初始化数据 */
	public void initData() {
		loadData(1);
	}
	

	/**
	 * 上一页
	 */
	@FXML
	protected void handlePreviousPageClick(MouseEvent event) {
		if (currentPagePO != null && currentPagePO.hasPreviousPage()) {
			// Example: if the stored page reports currentPage 3 and has a previous page, page 2 is
			// requested; on a first page the click does nothing.
			loadData(currentPagePO.getCurrentPage() - 1);
		}
	}

	/**
	 * 下一页
	 */
	@FXML
	protected void handleNextPageClick(MouseEvent event) {
		if (currentPagePO != null && currentPagePO.hasNextPage()) {
			loadData(currentPagePO.getCurrentPage() + 1);
		}
	}
	
}
