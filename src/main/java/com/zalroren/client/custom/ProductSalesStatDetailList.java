/*
 * A numbered row in the product sales statistics detail list, loaded from FXML with itself as root
 * and controller. initialize fills the sequence number, category name, total quantity sold and
 * original total amount from one SaleSVO.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.SaleSVO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * 商品销售统计明细 list
 */
public class ProductSalesStatDetailList extends GridPane {
	
	public static String TAG = "ProductSalesStatDetailList";
	
	private int seq;
	
	@FXML
	private GridPane list;
	
	/* 序号 */
	@FXML
	private Label seqLabel;

	/* 名称 */
	@FXML
	private Label label_1;

	/* 数量 */
	@FXML
	private Label label_2;

	/* 原金额 */
	@FXML
	private Label label_3;

	// 销售统计数据
	private SaleSVO saleSVO;

	/**
	 * seq and saleSVO are stored before load because load runs initialize, which reads both.
	 */
	public ProductSalesStatDetailList(int seq, SaleSVO saleSVO) {
		this.seq = seq;
		this.saleSVO = saleSVO;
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
		seqLabel.setText(seq + "");
		// The name column shows the category name from the statistics record.
		label_1.setText(saleSVO.getCategoryName());
		label_2.setText(BigDecimalUtil.formatStr(saleSVO.getTotalSalesNum()).toString());
		label_3.setText(BigDecimalUtil.formatStr(saleSVO.getTotalSalesOriCost()).toString());
	}

}
