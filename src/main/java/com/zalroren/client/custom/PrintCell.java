/*
 * One row in the printer list, loaded from FXML with itself as root and controller, showing a
 * Printer's name, type, connection mode and enabled state. initialize fills the labels and wires
 * three buttons. Test print sends a remote request and toasts the server's message. Edit opens the
 * add/edit dialog that matches the printer's type. Delete asks for confirmation, calls the remote
 * delete and then has the parent PrintController reload its data. Every remote result is handed to
 * the FX thread through Platform.runLater before touching the UI.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.houtai.PrintAddCashController;
import com.zalroren.client.controller.houtai.PrintAddKitchenController;
import com.zalroren.client.controller.houtai.PrintAddLabelController;
import com.zalroren.client.controller.houtai.PrintAddTakeNumberController;
import com.zalroren.client.controller.houtai.PrintController;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterModeEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 打印机列表
 */
public class PrintCell extends GridPane {

	/**
	 * 标示标签
	 */
	public static String TAG = "PrintCell";

	// 父控制器
	private PrintController printController;

	// 基础信息
	private Printer printer;
	
	// 打印机名称
	@FXML
	private Label labelName;
	
	// 打印机类型
	@FXML
	private Label labelType;
	
	// 连接方式
	@FXML
	private Label labelMode;
	
	// 启用状态
	@FXML
	private Label labelState;
	
	// 打印测试
	@FXML
	private HBox buttonPrint;
	
	// 编辑
	@FXML
	private HBox buttonEdit;
	
	// 删除
	@FXML
	private HBox buttonDelete;
	
	/**
	 * 构造方法
	 * 
	 * @param printController
	 * @param printer
	 */
	public PrintCell(PrintController printController, Printer printer) {
		// Both fields are set before load because load calls initialize, which reads printer and
		// uses printController in the handlers.
		this.printController = printController;
		this.printer = printer;

		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"
				+ TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * 初始化
	 */
	@FXML
	private void initialize() {
		
		//打印机类型为取号机时，不显示测试打印机按钮
		if(StringUtils.equals(printer.getType(),PrinterTypeEnum.TAKE_NUMBER.getCode())){
			// Take-number machines get no test-print button; every other type gets one.
			buttonPrint.setVisible(false);
		}else{
			buttonPrint.setVisible(true); 
		}
		
		//打印机名称
		labelName.setText(printer.getName());
		
		//打印机类型
		labelType.setText(PrinterTypeEnum.getDesc(printer.getType()));
		
		//连接方式
		labelMode.setText(PrinterModeEnum.getDesc(printer.getMode()));
		
		// Any status other than the TRUE code, including null, is shown as 停用.
		String status = "停用";
		if(StringUtils.equals(printer.getStatus(),TrueFalseEnum.TRUE.getCode())){
			status = "启用";
		}
		//启用状态
		labelState.setText(status);
		
		//测试打印事件
		buttonPrint.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				//测试打印
				PrinterRemoteService.printTest(DataCacheManage.branchRestName,printer.getPrinterId(), new ServiceSendMessageCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object ctx, Object result, List<?> datas, Object data) {
						
						// The payload arrives as a LinkedHashMap and is mapped into ResultVo; its
						// message is then toasted on the FX thread.
						final ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>) data, ResultVo.class);
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								ToastController.start(resultVo.getMessage());
							}
						});
					}
					
				});
		
			}
		});
		//编辑打印机
		buttonEdit.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				
				// Each of the four types opens its own add/edit dialog, prefilled with this
				// printer and tied to the parent controller; a type outside these four opens
				// nothing.
				if(StringUtils.equals(PrinterTypeEnum.FRONT_DESC.getCode(),printer.getType())){
					//前台打印机
					PrintAddCashController printAddCashController = (PrintAddCashController) PrintAddCashController.start(printController, printer);
					Main.showModalMessage(printAddCashController.getRootPane());	
					
				}else if(StringUtils.equals(PrinterTypeEnum.BACK_KITCHEN.getCode(),printer.getType())){
					//后厨打印机
					PrintAddKitchenController printAddKitchenController = (PrintAddKitchenController) PrintAddKitchenController.start(printController, printer);
					Main.showModalMessage(printAddKitchenController.getRootPane());
					
				}else if(StringUtils.equals(PrinterTypeEnum.LABEL.getCode(),printer.getType())){
					//标签打印机
					PrintAddLabelController printAddLabelController = (PrintAddLabelController) PrintAddLabelController.start(printController, printer);
					Main.showModalMessage(printAddLabelController.getRootPane());
					
				}else if(StringUtils.equals(PrinterTypeEnum.TAKE_NUMBER.getCode(),printer.getType())){
					//取号机
					PrintAddTakeNumberController printAddTakeNumberController = (PrintAddTakeNumberController) PrintAddTakeNumberController.start(printController, printer);
					Main.showModalMessage(printAddTakeNumberController.getRootPane());
				}
			}
		});
		
		//删除打印机
		buttonDelete.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				// Deletion runs only from the confirmation's OK handler; the prompt includes the
				// printer's name.
				Main.showModalMessage(ConfirmController.start("删除打印机", "确定要删除打印机："+printer.getName()+"？", new EventClickListener() {
					@Override
					public void handleOk(Object actionevent) {
						//删除
						PrinterRemoteService.delete(printer.getPrinterId(), new ServiceSendMessageCallBack() {
							@Override
							public void onSuccess(Object ctx, Object result, List<?> datas, Object data) {
								// After a successful delete, the parent list is reloaded and a
								// success toast is shown, both on the FX thread.
								Platform.runLater(new Runnable() {
									public void run() {
										// 刷新数据
										printController.initData();
										ToastController.start("打印机删除成功");
									}
								});
							}
						});
					}
				}).getRootPane());
				
			}
		});
	}
}
