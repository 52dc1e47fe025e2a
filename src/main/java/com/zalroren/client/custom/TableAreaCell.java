/*
 * Represents one table area as a selectable entry in the area list. Clicking it asks the
 * TableController to search tables by this area, calls the controller's clearTableAreaStatus, and
 * then highlights the entry itself.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.TableController;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

/**
 * 桌台区域列表的单元
 */
public class TableAreaCell extends HBox {

	public static String TAG = "TableAreaCell";

	@FXML
	private HBox table_area_cell;

	@FXML
	private Label label;

	String areaId;
	String name;

	private TableController tableController;

	public TableAreaCell(String areaId, String name, TableController tableController) {
		this.areaId = areaId;
		this.name = name;
		this.tableController = tableController;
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
		label.setText(name);
	}

	public void setChecked(boolean isChecked) {
		if (isChecked) {
			// Clearing first leaves exactly one style class, so the two states never stack.
			table_area_cell.getStyleClass().clear();
			table_area_cell.getStyleClass().add("table_area_on");
		} else {
			table_area_cell.getStyleClass().clear();
			table_area_cell.getStyleClass().add("table_area_normal");
		}

	}

	public void setCheckedAreaId(String checkedAreaId) {
		// Only ever checks: a different id leaves the current style alone, and a null argument
		// throws.
		if (checkedAreaId.equals(areaId)) {
			setChecked(true);
		}
	}

	@FXML
	protected void handleTableAreaClickAction(MouseEvent event) {
		// 需要根据areaId和Status来刷新桌台
		tableController.searchTableByAreaIdAndStatus(areaId, "", "");
		tableController.clearTableAreaStatus();
		// Marked after clearTableAreaStatus, so this entry ends up highlighted whatever that call
		// resets.
		setChecked(true);
	}

}
