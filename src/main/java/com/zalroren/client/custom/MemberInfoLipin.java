/*
 * Lists a member's gift vouchers as striped rows, each one a MemberInfoLipinCell. initialize runs
 * the first load while the layout is being read. loadData clears the rows, asks the member service
 * for the vouchers and rebuilds the rows on the JavaFX thread. It is public so that a cell can
 * call it to refresh the list after a voucher is redeemed.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.MemberController;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.MemberVoucherVO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

/**
 * 会员详情礼品券
 *
 */
public class MemberInfoLipin extends VBox{
	
	/** 对应FXML地址 */
	public static String TAG = "MemberInfo_Lipin";
	
	private MemberController memberController;
	private RestMemberCardPO restMemberCardPO;
	
	@FXML
	private VBox boxContent;
	
	
	/**
	 * 构造函数
	 * 传入会员控制器、会员卡数据
	 */
	public MemberInfoLipin(MemberController memberController,RestMemberCardPO restMemberCardPO) {
		this.memberController = memberController;
		// Assigned before load() because initialize calls loadData, which needs the card's mbId.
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
	public List<MemberInfoLipinCell> cells = new ArrayList<>();
	
	/** 加载数据 */
	public void loadData() {
		// Clearing first keeps repeated loads from stacking duplicate rows.
		if (cells.size() > 0) {
			boxContent.getChildren().removeAll(cells);
			cells.clear();
		}
		
		// The vouchers come back in the callback's list argument, not in data as with the points
		// page.
		MemberRemoteService.findMemberVouchersGiftByMbId(restMemberCardPO.getMbId(),null,new  ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<MemberVoucherVO> memberVoucherVOs = MapUtil.toClassList(list,MemberVoucherVO.class);
				Platform.runLater(()->{
					boxContent.getChildren().removeAll(cells);
					cells.clear();
					for (int i = 0; i < memberVoucherVOs.size();i++) {
						MemberVoucherVO memberVoucherVO = memberVoucherVOs.get(i);
						// Each cell receives this view so that it can reload the whole list after
						// a redemption.
						MemberInfoLipinCell cell = new MemberInfoLipinCell(memberVoucherVO,MemberInfoLipin.this);
						if(i % 2 == 0) {
							cell.getStyleClass().add("member_table_row_background_1");
						} else {
							cell.getStyleClass().add("member_table_row_background_2");
						}
						cells.add(cell);
					}
					boxContent.getChildren().addAll(cells);
				});
				
			}
		});
	}
	
	@FXML
	private void initialize() {
		loadData();
	}
	
}
