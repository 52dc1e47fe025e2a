/*
 * Shows a modal popup listing a member's coupons, fetched remotely by member id, and returns the
 * chosen `MemberCouponVO` through a callback. `start` stores the id and listener in static fields
 * before loading, because `initialize` reads them during `load()`. `initialize` starts the
 * request; its success callback builds the cells and defers attaching them to `Platform.runLater`.
 * A click on any cell makes it the single entry remembered in `selectedCell`, which OK then reads.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.MemberCouponVO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

public class SelectMemberCoupon extends BasePopController{
	
	public static String TAG = "SelectMemberCoupon";
	
	private static String _mcId;
	private static CallBackListener _callBackListener;
	
	private String mcoId;
	
	/**
	 * Holds every cell built from the response, so click handlers can clear the other cells'
	 * selection.
	 */
	private List<MemberCouponCell> cells = new ArrayList<MemberCouponCell>();
	private MemberCouponCell selectedCell;
	
	@FXML
	private VBox content;
	
	public static BasePopController start(String mcId, CallBackListener callBackListener) {
		_mcId = mcId;
		_callBackListener = callBackListener;

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		
		return loader.getController();
	}
	
	@FXML
    public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});
		
		// The result arrives in a callback; cells are created there, but the scene graph is
		// changed only inside `runLater` on the FX thread.
		MemberRemoteService.getCouponsByMcId(_mcId, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// A null or empty list leaves the popup empty, so OK can only show the prompt.
				if (list == null || list.isEmpty()) {
					return;
				}
				List<MemberCouponVO> memberCouponVOs = MapUtil.toClassList(list, MemberCouponVO.class);
				
				for (MemberCouponVO memberCouponVO : memberCouponVOs) {
					MemberCouponCell memberCouponCell = new MemberCouponCell(memberCouponVO);
					cells.add(memberCouponCell);
				}
				
				// Cells are added and their handlers attached together, so a cell can never be
				// shown without a click handler.
				Platform.runLater(() -> {
					content.getChildren().addAll(cells);
					for (MemberCouponCell cell : cells) {
						cell.setOnMouseClicked(new EventHandler<Event>() {

							@Override
							public void handle(Event event) {
								// Clear every cell before selecting the clicked one, so exactly
								// one stays selected.
								for (MemberCouponCell e : cells) {
									e.setSelected(false);
								}
								cell.setSelected(true);
								selectedCell = cell;
							}

						});;
					}
				});
			}
		});
	}

	@FXML
	protected void handleOk(ActionEvent event) {
		// Without a selection a prompt is shown and the popup stays open.
		if (selectedCell == null) {
			ToastController.start("请选择优惠券");
			return;
		}

		MemberCouponVO memberCouponVO = selectedCell.getMemberCouponVO();
		
		// Unlike the other dialogs, the listener is called before the popup is hidden.
		_callBackListener.callBack(memberCouponVO);
		Main.hideModalMessage();
	}
	
	@FXML
	protected void handleCancel(ActionEvent event) {
		Main.hideModalMessage();
	}

	public String getMcoId() {
		return mcoId;
	}

	public void setMcoId(String mcoId) {
		this.mcoId = mcoId;
	}

}
