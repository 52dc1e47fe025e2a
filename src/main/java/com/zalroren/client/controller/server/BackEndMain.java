/*
 * Hidden admin window of the server window: lists the pages of Pages on the left and shows the
 * chosen one, refreshed, on the right.
 */
package com.zalroren.client.controller.server;

import com.zalroren.client.common.DataCacheManage;
import com.zalroren.libUtil.util.ResourceUtil;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

public class BackEndMain extends Stage {

	public BackEndMain() {
		new Pages();
		BorderPane pane = new BorderPane();
		ListView<String> list = new ListView<>();
		list.getItems().addAll(Pages.treePane.keySet());
		list.setPrefWidth(160);
		list.getSelectionModel().selectedItemProperty()
				.addListener((o, old, name) -> pane.setCenter((Node) Pages.getTreePane(name)));
		pane.setLeft(list);
		setTitle("后台管理");
		setScene(new Scene(pane, 800, 500));
		getScene().getStylesheets().add(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
	}
}
