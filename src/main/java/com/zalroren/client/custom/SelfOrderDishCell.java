/*
 * Edits one dish line of an online order in a grid row. The constructor loads the layout, and
 * initialize fills the name, price, count and total from the held OnlineBillDishePO and adds an
 * alternating stripe. Typing in the count field recomputes the total, add and sub step the count
 * by one, and delete toggles the deletion mark. Every edit writes back into the same PO and sets
 * its isChanged flag, so a caller of getOnlineBillDishePO sees the changed count and delete mark.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class SelfOrderDishCell extends GridPane{

	public static String TAG = "SelfOrderDishCell";
	
	@FXML
	private TextField txtCount;
	
	@FXML
	private Label labelName,
	              labelPrice,
	              labelTotalPrice;
	
	private OnlineBillDishePO onlineBillDishePO;
	
	/**
	 * The row position is used only for the stripe class: index 3 gives
	 * member_table_row_background_1.
	 */
	private int index  = 0;
	
	public SelfOrderDishCell(OnlineBillDishePO onlineBillDishePO,int index) {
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
		String name = onlineBillDishePO.getDisheName();
		// Notes are appended in parentheses, so name A with notes B shows "A(B)"; a null or empty
		// note adds nothing.
		if (!StringUtils.isEmpty(onlineBillDishePO.getNotes())){
			name += "(" + onlineBillDishePO.getNotes() + ")";
		}
		labelName.setText(name);
		labelPrice.setText(BigDecimalUtil.formatStr(onlineBillDishePO.getPrice()));
		txtCount.setText(onlineBillDishePO.getUnitNum()+"");
		//总额
		labelTotalPrice.setText(onlineBillDishePO.getTotalPrice()+"");
		//键盘监听
		txtCount.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Runs on every key release, so the total follows the text as it is typed.
				calTotal();
			}
		});
		getStyleClass().add("member_table_row_background_"+(this.index%2));
	}
	
	private void calTotal(){
		BigDecimal price = onlineBillDishePO.getPrice();
		BigDecimal count = BigDecimal.ZERO;
		try{
			// Text that does not parse as a decimal, such as empty text or letters, leaves count
			// at zero, so the total shows 0 and unitNum is stored as 0.
			count = new BigDecimal(txtCount.getText());
		}catch(Exception ex){}
		// For example, price 12.5 with text "3" gives 37.5, which goes through
		// BigDecimalUtil.formatStr for display.
		BigDecimal total = price.multiply(count);
		//设置金额
		labelTotalPrice.setText(BigDecimalUtil.formatStr(total));
		//设置异动和数量
		onlineBillDishePO.setIsChanged(TrueFalseEnum.TRUE.getCode());
		// unitNum is stored as a float, so the decimal count is narrowed here.
		onlineBillDishePO.setUnitNum(count.floatValue());
	}
	
	/**
	 * The field must hold a decimal when this runs; other text makes the BigDecimal constructor
	 * throw NumberFormatException out of the handler. sub follows the same rule with a step of -1.
	 */
	@FXML
	protected void add(){
		//计算数量
		BigDecimal count = new BigDecimal(txtCount.getText());
		count = count.add(new BigDecimal(1));
		//设置数量
		txtCount.setText(BigDecimalUtil.formatStr(count));
		labelTotalPrice.setText(BigDecimalUtil.formatStr(onlineBillDishePO.getPrice().multiply(count)));
		//设置异动和数量
		onlineBillDishePO.setIsChanged(TrueFalseEnum.TRUE.getCode());
		onlineBillDishePO.setUnitNum(count.floatValue());
	}
	
	@FXML
	protected void sub(){
		//计算数量
		BigDecimal count = new BigDecimal(txtCount.getText());
		count = count.add(new BigDecimal(-1)).max(BigDecimal.ZERO);
		//设置数量
		txtCount.setText(BigDecimalUtil.formatStr(count));
		labelTotalPrice.setText(BigDecimalUtil.formatStr(onlineBillDishePO.getPrice().multiply(count)));
		//设置异动和数量
		onlineBillDishePO.setIsChanged(TrueFalseEnum.TRUE.getCode());
		onlineBillDishePO.setUnitNum(count.floatValue());
	}
	
	@FXML
	protected void delete(){
		//去除背景
		getStyleClass().clear();
		// Delete is a toggle. A row already marked deleted gets its stripe back and the flag
		// cleared; otherwise it gets the delete background and the flag set. The clear above
		// leaves exactly one background class afterwards, and isChanged is set in both cases.
		onlineBillDishePO.setIsChanged(TrueFalseEnum.TRUE.getCode());
		//判断当前菜单是否已经被删除
		if(TrueFalseEnum.TRUE.getCode().equals(onlineBillDishePO.getDeleteFlag())){
			getStyleClass().add("member_table_row_background_"+(this.index%2));
			onlineBillDishePO.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
		}else{
			getStyleClass().add("member_table_row_background_delete");
			onlineBillDishePO.setDeleteFlag(TrueFalseEnum.TRUE.getCode());
		}
	}

	public OnlineBillDishePO getOnlineBillDishePO() {
		return onlineBillDishePO;
	}
	
}
