/*
 * Builds one row of a data-update result list: the constructor copies the row number, name, status
 * code and count into fields, then loads the FXML with this object as root and controller.
 * initialize, run during loading, writes the number and name and turns the status code into a text
 * and a style class.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * 更新数据
 */
public class UpdateDataBox extends HBox{
	public static String TAG="UpdateDataBox";
	
	private int indexC;
	private String nameC;
	private String statusC;
	private int countC;
	
	@FXML
	private Label index;
	@FXML
	private Label name;
	@FXML
	private Label status;
	@FXML
	private HBox update_box;
	
	/**
	 * Fields are set before load because load runs initialize, which reads them. The count is
	 * stored but never shown.
	 */
	public UpdateDataBox(int index,String name, String status,int count) {
		this.indexC=index;
		this.nameC=name;
		this.statusC=status;	
		this.countC=count;
		
		FXMLLoader loader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		loader.setRoot(this);
		loader.setController(this);
		try {
			loader.load();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@FXML
	private void initialize() {
		index.setText(indexC+"");
		name.setText(nameC);
		// Success gets the ok style; logic and connection errors share the error style but show
		// different texts. A status matching none of the three codes leaves the status label and
		// row style as the FXML defines them.
		if(StatusCodeEnum.SUCCESS.getCode().equals(statusC)) {
			status.setText("成功");
			update_box.getStyleClass().clear();
			update_box.getStyleClass().add("update_box_status_ok");
		}else if(StatusCodeEnum.LOGIC_ERROR.getCode().equals(statusC)) {
			status.setText("更新错误");
			update_box.getStyleClass().clear();
			update_box.getStyleClass().add("update_box_status_error");
		}else if(StatusCodeEnum.CONNECT_ERROR.getCode().equals(statusC)) {
			status.setText("网络异常中断");	
			update_box.getStyleClass().clear();
			update_box.getStyleClass().add("update_box_status_error");		
		}
	}
}
