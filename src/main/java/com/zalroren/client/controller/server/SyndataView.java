/*
 * Lets the user choose, from three lists, the base addresses later read through the static
 * fields syndataIp, openServiceIp and wxServiceIp of BaseService. The constructor loads the
 * layout, and FXML injection then calls initialize, which attaches selection listeners and calls
 * refresh. refresh fills each combo box with three entries and selects the first. handSaveAction
 * copies the code of each selected entry into those static fields, so the choice affects every
 * later reader of them.
 */
package com.zalroren.client.controller.server;

import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.BaseService;
import com.zalroren.service.pojo.MemberWorkPO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class SyndataView extends VBox implements BasePane {

	/**
	 * Also used as the layout resource name passed to ResourceUtil, so renaming it changes which
	 * FXML file is loaded.
	 */
	public static String TAG = "SyndataView";

	public SyndataView(String title) {

		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName(TAG));
		// Making this VBox both root and controller lets the layout's root element use this object
		// and binds its @FXML fields and handlers to this instance.
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();

		} catch (IOException exception) {
			// A missing or unreadable layout makes construction fail with an unchecked exception.
			throw new RuntimeException(exception);
		}

	}

	/**
	 * Each entry's code is the address that gets saved, and its name is the label shown in the
	 * list; FXMLLoader injects these fields, so they are null until load runs.
	 */
	@FXML
	private ComboBox<MemberWorkPO> syndata_url_combox;
	@FXML
	private ComboBox<MemberWorkPO> member_url_combox;
	
	@FXML
	private ComboBox<MemberWorkPO> wx_url_combox;

	@FXML
	private void initialize() {

		syndata_url_combox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue ov, Number value,
					Number new_value) {
			}
		});
		member_url_combox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue ov, Number value,
					Number new_value) {
			}
		});
		
		wx_url_combox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue ov, Number value,
					Number new_value) {
			}
		});

		// refresh only queues work with runLater, so the boxes are filled after initialize has
		// returned.
		refresh();
	}

	@FXML
	private void handSaveAction(MouseEvent event) {
		// Relies on every box having a selection, which refresh provides by selecting index 0 in
		// each.
		BaseService.syndataIp = syndata_url_combox.getSelectionModel().getSelectedItem().getCode();
		BaseService.openServiceIp = member_url_combox.getSelectionModel().getSelectedItem().getCode();
		BaseService.wxServiceIp = wx_url_combox.getSelectionModel().getSelectedItem().getCode();
	}

	@Override
	public void refresh() {
		// Each list is built inside Platform.runLater so that setItems and select run on the
		// JavaFX application thread wherever refresh is called from. Every call replaces the items
		// outright, so refreshing again resets each selection to the first entry.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Entries go in a fixed order: production, test, then local machine. Each name is
				// an environment label followed by an address.
				List<MemberWorkPO> memberWorkPOs = new ArrayList<MemberWorkPO>();
				MemberWorkPO memberWorkPO = new MemberWorkPO();
				memberWorkPO.setCode("http://openservice.company.example/cloud-openservice");
				memberWorkPO.setName("正式环境："+memberWorkPO.getCode());
				memberWorkPOs.add(memberWorkPO);
				
				MemberWorkPO memberWorkPO1 = new MemberWorkPO();
				memberWorkPO1.setCode("http://openservice.company.example/cloud-openservice");
				memberWorkPO1.setName("测试环境："+memberWorkPO1.getCode()+"/");
				memberWorkPOs.add(memberWorkPO1);
				
				MemberWorkPO memberWorkPO2 = new MemberWorkPO();
				memberWorkPO2.setCode("http://localhost:8083/cloud-openservice");
				memberWorkPO2.setName("本机环境："+memberWorkPO2.getCode());
				memberWorkPOs.add(memberWorkPO2);
				
				ObservableList<MemberWorkPO> items = FXCollections
						.observableArrayList(memberWorkPOs);
				member_url_combox.setItems(items);
				// Index 0, the production entry, becomes the default that handSaveAction saves if
				// the user changes nothing.
				member_url_combox.getSelectionModel().select(0);
				
			}
		});
		
		// Same pattern for the wx service list; its production entry is built from the wx domain
		// that the bind set, as BaseService builds wxServiceIp.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				List<MemberWorkPO> memberWorkPOs = new ArrayList<MemberWorkPO>();
				MemberWorkPO memberWorkPO = new MemberWorkPO();
				memberWorkPO.setCode("http://" + BaseService.wxDomain + "/cloud-wx");
				memberWorkPO.setName("正式环境："+memberWorkPO.getCode());
				memberWorkPOs.add(memberWorkPO);
				
				MemberWorkPO memberWorkPO1 = new MemberWorkPO();
				memberWorkPO1.setCode("http://wxtest.company.example");
				memberWorkPO1.setName("测试环境："+memberWorkPO1.getCode());
				memberWorkPOs.add(memberWorkPO1);
				
				MemberWorkPO memberWorkPO2 = new MemberWorkPO();
				memberWorkPO2.setCode("http://localhost:8084");
				memberWorkPO2.setName("本机环境："+memberWorkPO2.getCode());
				memberWorkPOs.add(memberWorkPO2);
				
				ObservableList<MemberWorkPO> items = FXCollections
						.observableArrayList(memberWorkPOs);
				wx_url_combox.setItems(items);
				wx_url_combox.getSelectionModel().select(0);
			}
		});

		// Same pattern for the sync-data list.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {

				List<MemberWorkPO> memberWorkPOs = new ArrayList<MemberWorkPO>();
				MemberWorkPO memberWorkPO = new MemberWorkPO();
				memberWorkPO.setCode("http://syndata.company.example/cloud-syndata/");
				memberWorkPO.setName("正式环境："+memberWorkPO.getCode());
				memberWorkPOs.add(memberWorkPO);
				
				MemberWorkPO memberWorkPO1 = new MemberWorkPO();
				memberWorkPO1.setCode("http://syndata.company.example/cloud-syndata/");
				memberWorkPO1.setName("测试环境：http://syndate.company.example/cloud-syndata/");
				memberWorkPOs.add(memberWorkPO1);
				
				MemberWorkPO memberWorkPO2 = new MemberWorkPO();
				memberWorkPO2.setCode("http://localhost:8082/cloud-syndata/");
				memberWorkPO2.setName("本机环境："+memberWorkPO2.getCode());
				memberWorkPOs.add(memberWorkPO2);
				
				ObservableList<MemberWorkPO> items = FXCollections
						.observableArrayList(memberWorkPOs);
				syndata_url_combox.setItems(items);
				syndata_url_combox.getSelectionModel().select(0);
			}
		});
	}

}
