/*
 * Renders a two-label row with the name and quantity of a DinerBillDishe, loading its FXML with
 * this object as both root and controller.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.io.Serializable;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class BillOrderedSetDishList extends HBox implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 标签
	 */
	public static String TAG = "BillOrderedSetDishList";

	/**
	 * 明细对象
	 */
	private DinerBillDishe dinerBillDishe;

	/**
	 * 已点列表
	 */
	@FXML
	private HBox bill_dish_box;

	/**
	 * 名称
	 */
	@FXML
	private Label dish_name;

	/**
	 * 数量
	 */
	@FXML
	private Label unit_num;

	/**
	 * 构造方法
	 * 
	 * @param _dinerBillDishe
	 */
	public BillOrderedSetDishList(DinerBillDishe _dinerBillDishe) {
		// Must be set before load, because load calls initialize, which reads it.
		this.dinerBillDishe = _dinerBillDishe;
		
		// 引入数据
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			// 设置fxml文件
			fxmlLoader.load();
		} catch (IOException exception) {
			// Rethrown unchecked, so a missing layout makes construction fail.
			throw new RuntimeException(exception);
		}
	}

	/**
	 * 初始化方法
	 */
	@FXML
    private void initialize() {
		// Both labels start with two spaces as an indent. The quantity is joined directly to the
		// unit name.
		dish_name.setText("  "+dinerBillDishe.getDishesName());
		unit_num.setText("  "+BigDecimalUtil.formatFloat(dinerBillDishe.getUnitNum())+dinerBillDishe.getUnitName());;
    }
}
