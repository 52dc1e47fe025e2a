/*
 * Read-only grid row for one dish of a pre-order. The constructor loads the layout with this
 * object as root and controller. initialize copies the name with its unit, the price, the count
 * and the total into labels and adds an alternating stripe class. Nothing here changes the PO, and
 * getOnlineBillDishePO returns it to the caller.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class SelfYudingOrderDishCell extends GridPane{

	public static String TAG = "SelfYudingOrderDishCell";
	
	@FXML
	private Label labelName,
	              labelPrice,
	              labelCount,
	              labelTotalPrice;
	
	private OnlineBillDishePO onlineBillDishePO;
	
	private int index  = 0;
	
	public SelfYudingOrderDishCell(OnlineBillDishePO onlineBillDishePO,int index) {
		this.onlineBillDishePO = onlineBillDishePO;
		this.index = index;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	@FXML
	private void initialize(){
		labelName.setText(onlineBillDishePO.getDisheName()+"("+onlineBillDishePO.getUnitName()+")");
		labelPrice.setText(onlineBillDishePO.getPrice().toString());
		// A positive refund quantity is appended to the count, so 3 ordered with 1 refunded shows
		// "3 (退1)". intValue drops any fraction of unitNum, so 2.5 shows as 2.
		if(onlineBillDishePO.getRefundQuantity() > 0){
			labelCount.setText(onlineBillDishePO.getUnitNum().intValue()+" (退"+onlineBillDishePO.getRefundQuantity()+")");
		}else{
			labelCount.setText(onlineBillDishePO.getUnitNum().intValue()+"");
		}
		labelTotalPrice.setText(onlineBillDishePO.getTotalPrice().toString());
		// An even index gives the stripe class ending in _0, and an odd index gives _1.
		getStyleClass().add("member_table_row_background_"+(this.index%2));
	}

	public OnlineBillDishePO getOnlineBillDishePO() {
		return onlineBillDishePO;
	}
	
}
