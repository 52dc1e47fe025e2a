/*
 * Shows one purchase order read-only. start stores the order in a static field before loading the
 * FXML, because initialize runs during load and reads it. The header labels are filled at once
 * from the order, while the detail lines are fetched remotely and added to paneContent on the FX
 * thread. Cancel only closes the dialog.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.CaigouViewCell;
import com.zalroren.libUtil.common.PurchaseStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PurchaseDetailsVO;
import com.zalroren.service.pojo.PurchaseVO;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class CaigouViewDialogController extends BasePopController {
	/**
	 * Static so initialize can read it during load; each start call replaces it.
	 */
	private static PurchaseVO _purchaseVO;

	@FXML private VBox paneContent;
	@FXML private Label lNo;
	@FXML private Label lFuzeren;
	@FXML private Label lFuzerenDianhua;
	@FXML private Label lCaigouTime;
	@FXML private Label lCreateTime;
	@FXML private Label lNotes;

	public static BasePopController start(PurchaseVO purchaseVO) {
		_purchaseVO = purchaseVO;
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("CaigouViewDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		
		return (BasePopController) loader.getController();
	}
	
	@Override
	@FXML
	public void initialize() {
		// Consuming every click on the root keeps clicks inside the dialog from reaching the
		// window behind it.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
	        @Override
	        public void handle(MouseEvent t) {
	        	//阻止事件向下一级组件传递  
	            t.consume();  
	        }
	    });
		
		// The status code is turned into text by PurchaseStatusEnum.getDesc and placed in
		// full-width brackets after the order number.
		lNo.setText("采购单：" + _purchaseVO.getPurchaseNo() + "（"+PurchaseStatusEnum.getDesc(_purchaseVO.getPurchaseStatus())+"）");
		lFuzeren.setText(_purchaseVO.getManagerName());
		lFuzerenDianhua.setText(_purchaseVO.getManagerPhone());
		lCaigouTime.setText(_purchaseVO.getDoneTime());
		lCreateTime.setText(_purchaseVO.getCreateTime());
		lNotes.setText(_purchaseVO.getNotes());
		
		StorageRemoteService.findPurchaseDetails(_purchaseVO.getPurchaseId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The rows are built on the FX thread and added in one addAll call.
				final List<CaigouViewCell> cells = new ArrayList<>();
				final List<PurchaseDetailsVO> purchaseDetailsVOs = MapUtil.toClassList(list, PurchaseDetailsVO.class);
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						for(PurchaseDetailsVO each:purchaseDetailsVOs){
							CaigouViewCell cell = new CaigouViewCell(each);
							cells.add(cell);
						}
						paneContent.getChildren().addAll(cells);
					}
				});

			}
		});
	}
	
	@FXML
	protected void clickCancel(MouseEvent event) {
		hideModalMessage();
	}
}
