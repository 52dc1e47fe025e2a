/*
 * Table tile that loads its own FXML with itself as both root and controller, then shows the table
 * name and an occupancy of 0 over the seat count, for example "0/4" for four seats.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.entity.BranchTable;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

public class BranchTableCell extends AnchorPane
{
	public static String TAG	= "BranchTableCell";
	
	private BranchTable branchTable;
	
	@FXML
	private Label label_table_no;
	
	@FXML
	private Label label_people_num;
	
	public BranchTableCell(BranchTable branchTable) {
		 
		// Assigned before load because initialize runs during load and reads it.
		this.branchTable = branchTable;
		FXMLLoader fxmlLoader = new FXMLLoader(
				ResourceUtil.getResourceFxmlByName("custom/" + TAG));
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
		
		this.label_table_no.setText(branchTable.getTabName());
		this.label_people_num.setText("0/" + branchTable.getSeat());
		
	}
}
