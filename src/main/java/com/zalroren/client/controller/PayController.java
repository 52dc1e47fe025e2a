/*
 * Creates or reuses the one shared PayController, whose BorderPane root is loaded from the FXML
 * named by TAG. start is the entry point: after the first load, later calls re-run initialize on
 * the cached controller instead of loading again.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.layout.BorderPane;

public class PayController extends BaseController {

	public static String TAG = "PayController";
	public static String TAG_TAB = "tab_jiezhang";

	public static BaseController start(){
		if(payController != null){
			payController.initialize();
			return payController;
		}
		// Runs on the first call only: the loaded controller is stored in payController so the
		// next start takes the early return, and it receives the loaded BorderPane as its root
		// pane.
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene =  (BorderPane)loader.load();
			payController = loader.getController();
			payController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return loader.getController();
	}
	/**
	 * 配置文件中声明的注解, 可以通过@FXML注解从配置文件中获取到并进行设置
	 */
	@FXML
	private BorderPane page_root;

	/**
	 * 当FXML加载完配置文件后会自动调用initialize方法
	 */
	@Override
	@FXML
	public void initialize() {
	}
	private BillDishBox billDishBox = null;

	@Override
	public BillDishBox getBillDishBox() {
		return billDishBox;
	}


}
