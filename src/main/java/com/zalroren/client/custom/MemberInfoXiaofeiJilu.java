/*
 * Shows one member card's consumption records in pages of ten fetched from a remote service. The
 * constructor loads the FXML with this object as both root and controller, and the loader's
 * initialize callback requests page 1. loadData removes the rows now shown and sends the request.
 * On reply it converts the map payload into a PagePO and its content into ConsumeRecordPO objects,
 * then on the JavaFX thread restyles the two paging buttons and appends rows with alternating
 * backgrounds. The click handlers use the stored PagePO to move one page back or forward.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ConsumeRecordPO;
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

public class MemberInfoXiaofeiJilu extends VBox {

	/**
	 * TAG is also the FXML file name, resolved under custom/.
	 */
	public static String TAG = "MemberInfo_Xiaofei_Jilu";

	/**
	 * Null until the first reply arrives, then replaced by each reply; the paging handlers read
	 * it.
	 */
	private PagePO currentPagePO = null;
	
	private RestMemberCardPO restMemberCardPO;
	
	/**
	 * Page size sent with every request.
	 */
	private static final int pagzSize = 10;
	
	@FXML
	private VBox boxContent;
	@FXML
	private HBox buttonLeft;
	@FXML
	private HBox buttonRight;

	/**
	 * Rows currently shown, kept so the next load removes exactly these nodes from boxContent and
	 * leaves its other children in place.
	 */
	public List<MemberInfoXiaofeiJiluCell> cells = new ArrayList<MemberInfoXiaofeiJiluCell>();

	public MemberInfoXiaofeiJilu(RestMemberCardPO restMemberCardPO) {
		// Must be set before load(), because load() runs initialize, which reaches loadData and
		// reads the card id from this field.
		this.restMemberCardPO = restMemberCardPO;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));

		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			// The IOException is wrapped unchecked, so the constructor declares no throws clause.
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * 初始化加载数据
	 * 
	 * @param pageNumber
	 */
	private void loadData(final int pageNumber){
		
		if(cells.size()>0){
			// Old rows are removed before the request goes out, so the box shows no records while
			// the reply is pending.
			boxContent.getChildren().removeAll(cells);
			cells.clear();
		}
		
		MemberRemoteService.memberInfoXiaofeiJilu(restMemberCardPO.getMcId(), pageNumber, pagzSize, new ServiceSendMessageCallBack() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The payload is converted in the callback, and only the UI changes below are
				// posted to the JavaFX thread.
				PagePO resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>)data, PagePO.class);
				
				final List<ConsumeRecordPO> consumeRecordVos = MapUtil.toClassList(resultVo.getContent(), ConsumeRecordPO.class);
				Platform.runLater(new Runnable() {
					
					@Override
					public void run() {
						// Clearing first leaves exactly one enabled or disabled class on each
						// button. It also drops any classes the FXML gave them.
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
						
						boxContent.getChildren().removeAll(cells);
						cells.clear();
						MemberInfoXiaofeiJiluCell cell;
						for (int i = 0; i < consumeRecordVos.size(); i++) {
							ConsumeRecordPO consumeRecordVo = consumeRecordVos.get(i);
							cell = new MemberInfoXiaofeiJiluCell(consumeRecordVo);
							// The index restarts at 0 on every page, so each page's first row
							// always gets background_1; rows 0, 2, 4 get background_1 and rows 1,
							// 3 get background_2.
							if(i%2==0){
								cell.getStyleClass().add("member_table_row_background_1");
							}else{
								cell.getStyleClass().add("member_table_row_background_2");
							}
							cells.add(cell);
						}
						
						// All new rows are added in one call after the loop.
						boxContent.getChildren().addAll(cells);
					}
				});
				
			}
		});
	}

	@FXML
	private void initialize() {
		this.initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Page numbering starts at 1.
		this.loadData(1);
	}
	
	@FXML
	protected void handlePreviousPageClick(MouseEvent event) {
		// The disabled style only changes how the button looks, so this check is what stops paging
		// before the first page; from page 3 it loads page 2.
		if(currentPagePO != null && currentPagePO.hasPreviousPage()){
			this.loadData(currentPagePO.getCurrentPage()-1);
		}
	}

	@FXML
	protected void handleNextPageClick(MouseEvent event) {
		if(currentPagePO != null && currentPagePO.hasNextPage()){
			// Same guard at the other end; from page 3 with a next page it loads page 4.
			this.loadData(currentPagePO.getCurrentPage()+1);
		}
	}
}
