/*
 * Runs a modal dialog that creates or edits a take-number printer, which has only a driver, a
 * state and a name. start() stores the parent PrintController and the printer (null for a new one)
 * in static fields before loading the FXML. initialize() fills the driver list from
 * lookupPrintServices and sets up the state options, preselecting stored values in edit mode.
 * handleOk() validates the name and passes id, state, driver and name to saveTakeNumberPrinter,
 * refreshing the parent and closing on success.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.PrintServicePO;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TakeNumberRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加或编辑取号打印机的弹窗。
 */
public class PrintAddTakeNumberController extends BasePopController{

	public static String TAG = "PrintAddTakeNumberDialog";

	/**
	 * These are static so the static start() can hand them to the instance created by loading;
	 * only the most recent call's values are kept.
	 */
	private static PrintController printController;
	private static Printer printer;
	private static boolean isEdit;

	@FXML 
	private GridPane gridPane;
	@FXML 
	private FlowPane paneDisheCategory;
	@FXML 
	private ComboBox<PrintServicePO> comboBoxDrive;
	@FXML 
	private ComboBox<ComboBoxPO> comboBoxState;
	@FXML 
	private TextField textName;
	
	/**
	 * The statics are assigned before load() because initialize() reads them. An IOException hides
	 * the modal message, and the loader's controller is still returned.
	 */
	public static BasePopController start(PrintController _printController, Printer _printer)
	{
		printController = _printController;
		printer = _printer;
		isEdit = _printer != null;

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return loader.getController();		
	}

	/**
	 * In edit mode this selects the service whose name equals the stored sysName, falling back to
	 * the first entry when none matches, as a new printer does. The combo is changed inside
	 * runLater, so the update happens on the JavaFX thread.
	 */
	private void initPaneDrive() {
		PrinterRemoteService.lookupPrintServices(new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				final List<PrintServicePO> printServicePOs = MapUtil.toClassList(list, PrintServicePO.class);
				Platform.runLater(new Runnable(){

					@Override
					public void run() {

						ObservableList<PrintServicePO> items =
								FXCollections.observableArrayList(printServicePOs);
						comboBoxDrive.setItems(items);

						if (isEdit) {
							boolean isMatch = false;
							for (PrintServicePO printServicePO : printServicePOs) {
								if (StringUtils.equals(printServicePO.getName(), printer.getSysName())) {
									isMatch = true;
									comboBoxDrive.getSelectionModel().select(printServicePO);
									break;
								}
							}
							if (!isMatch) {
								comboBoxDrive.getSelectionModel().select(0);
							}
						} else {
							comboBoxDrive.getSelectionModel().select(0);
						}
					}
				});
			}
		});
	}

	@FXML
	public void initialize() {

		getRootPane().setOnMouseClicked(new EventHandler<Event>() {

	         @Override
	         public void handle(Event t) {
	        	 t.consume();
	         }
	     });

		initPaneDrive();

		// The TRUE and FALSE codes back the enabled and disabled options. A stored status matching
		// neither leaves no state selected, and a new printer starts on the first option.
		Platform.runLater(new Runnable(){

			@Override
			public void run() {
				final List<ComboBoxPO> states = new ArrayList<>();
				states.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "启动"));
				states.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "停用"));
				comboBoxState.setItems(FXCollections.observableArrayList(states));

				if (isEdit) {
					for (ComboBoxPO comboBoxPO : states) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getStatus())) {
							comboBoxState.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					textName.setText(printer.getName());
				} else {
					comboBoxState.getSelectionModel().select(0);
				}
			}
		});
	}

	@FXML
	protected void handleOk(final ActionEvent event) {
		
		// Sends an empty id for a new printer and the stored id when editing.
		String printerId = "";
		if (isEdit) {
			printerId = printer.getPrinterId();
		}
		String status = comboBoxState.getSelectionModel().getSelectedItem().getValue();
		PrintServicePO drive = comboBoxDrive.getSelectionModel().getSelectedItem();
		if (drive == null) {
			ToastController.start("请选择打印机驱动");
			return;
		}
		String sysName = drive.getName();
		String name = textName.getText();
		// The untrimmed name must have 1 to 50 characters; otherwise a toast is shown and nothing
		// is sent.
		if (name.length() == 0) {
			ToastController.start("请输入打印机名称");
			return;
		}
		if (name.length() > 50) {
			ToastController.start("打印机名称最多50位");
			return;
		}
		
		// The success path reloads the parent's printer list before hiding the dialog. On error
		// only a generic toast appears, and the dialog stays open.
		TakeNumberRemoteService.saveTakeNumberPrinter(printerId, status, sysName, name, new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						printController.initData();
						hideModalMessage();
						ToastController.start("标签打印机保存成功");
					}
				});
			}

			@Override
			public void onError(Object ctx, Object result) {

				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						ToastController.start("程序异常");		
					}
				});
            } 
        });
    }

	/**
	 * Closes the dialog without saving.
	 */
	@FXML
	protected void handleCancel(final ActionEvent event) {
		hideModalMessage();
    }
}
