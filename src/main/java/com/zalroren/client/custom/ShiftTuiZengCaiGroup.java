/*
 * Displays one name and amount pair as a horizontal row, loading its layout with itself as root
 * and controller and filling both labels in initialize from the values kept by the constructor.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * 交班退赠菜名称与金额的单元
 */
public class ShiftTuiZengCaiGroup extends HBox {

	public static String TAG = "ShiftTuiZengCaiGroup";

	@FXML
	private Label name;
	@FXML
	private Label money;

	private String nameStr;
	private BigDecimal moneyBig;

	public ShiftTuiZengCaiGroup(String name, BigDecimal money) {
		this.nameStr = name;
		this.moneyBig = money;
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
		// A full-width colon is appended, so a name "X" shows as "X：", and the amount is shown
		// formatted.
		this.name.setText(nameStr + "：");
		this.money.setText(BigDecimalUtil.format(moneyBig).toString());
	}

}
