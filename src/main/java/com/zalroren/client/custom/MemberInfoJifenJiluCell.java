/*
 * Renders one points record as a grid row. The FXML layout is loaded with this node as both root
 * and controller. initialize then copies the record's source, change, running total, creation time
 * and creating employee into the labels.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.IntegralRecordPO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * 会员详情积分记录:每条记录
 *
 */
public class MemberInfoJifenJiluCell extends GridPane{
	
	/** 对应FXML地址 */
	public static String TAG = "MemberInfo_Jifen_Jilu_Cell";
	
	private IntegralRecordPO  integralRecordVo;
	
	@FXML
	private Label labelIntegralSource;
	@FXML
	private Label labelIntegralChange;
	@FXML
	private Label labelTotalIntegral;
	@FXML
	private Label labelCreateTime;
	@FXML
	private Label labelCreateEmployeeName;
	
	
	
	
	public MemberInfoJifenJiluCell(IntegralRecordPO  integralRecordVo) {
		// Assigned before load() because initialize, which runs during loading, reads it.
		this.integralRecordVo = integralRecordVo;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	@FXML
	private void initialize() {
		
			labelIntegralSource.setText(integralRecordVo.getIntegralSource());
			labelIntegralChange.setText(integralRecordVo.getIntegralChange());
			// The total is converted with String.valueOf, while the other getters are set as they
			// are.
			labelTotalIntegral.setText(String.valueOf(integralRecordVo.getTotalIntegral()));
			labelCreateTime.setText(integralRecordVo.getCreateTime());
			labelCreateEmployeeName.setText(integralRecordVo.getCreateEmployeeName());
			
	}
	
	
}
