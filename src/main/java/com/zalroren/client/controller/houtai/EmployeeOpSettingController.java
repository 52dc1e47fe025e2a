/*
 * Lets staff edit a working copy of the cashier-desk settings held in DataCacheManage and sends it
 * to the server on save. start loads the FXML view once and afterwards reuses the stored
 * controller, calling refresh each time. refresh deep-copies the cached settings, fills every
 * control from that copy and attaches listeners that write each new choice back into the copy. The
 * printer list arrives asynchronously from PrinterRemoteService and is applied on the FX thread.
 * handleSaveAction copies the chosen printer into the same object, posts it, and on success
 * replaces the cache with the server's reply, so refresh must have run before a save.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.entity.CashierDeskSetting;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtils;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import org.apache.commons.lang3.StringUtils;

public class EmployeeOpSettingController extends BaseController {
	public static String TAG = EmployeeOpSettingController.class.getSimpleName();
	public static String TAG_TAB = "tab_houtai_employee_op";
	@FXML private BorderPane page_root;
	
	@FXML private ChoiceBox<String> open_table_enter_page;
	@FXML private ChoiceBox<String> xiadan_enter_page;
	@FXML private ChoiceBox<String> is_show_xiadan_confirm;
	@FXML private ChoiceBox<String> jiezhang_enter_page;
	@FXML private ChoiceBox<String> jiezhang_qingtai;
	@FXML private ChoiceBox<String> fast_food_xiadan_print;
	@FXML private ChoiceBox<String> diancan_quanbu_sort;

	@FXML private ComboBox<ComboBoxPO> audio_speaker;
	@FXML private TextField dish_make_time;
	
	@FXML private ChoiceBox<ComboBoxPO> box_printerId;
	
	/**
	 * Deep copy of the cached settings; every listener below changes this object and not
	 * DataCacheManage.cashierDeskSetting, so edits stay local until a save succeeds.
	 */
	CashierDeskSetting cashierDeskSetting;
	
    /**
     * Returns one shared controller: later calls only re-run refresh, while the first call loads
     * the FXML named by TAG, stores the controller and gives it the loaded pane as root without
     * calling refresh.
     */
    public static BaseController start(){
    	if (employeeOpSettingController != null) {
    		employeeOpSettingController.refresh();
    		return employeeOpSettingController;
    	}
    	FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
			BorderPane scene = loader.load();
	    	employeeOpSettingController = (EmployeeOpSettingController)loader.getController();
	    	employeeOpSettingController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
    	return loader.getController();
    }
    
    @FXML
    public void initialize(){//由javafx自动调用 
    	
    }
    
    public void refresh() {
		try {
			// Copying keeps discarded edits out of the shared cache; if copying throws, the
			// exception is only printed.
			this.cashierDeskSetting = BeanUtils.deepCopy(DataCacheManage.cashierDeskSetting);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        // The choice index doubles as the stored code: item 1 is selected when the setting equals
        // TrueFalseEnum.TRUE's code and item 0 otherwise, and the listener stores the new index as
        // text, so picking the second item stores "1".
        String isStartEnterOrder = cashierDeskSetting.getIsStartEnterOrder();
        open_table_enter_page.setItems(FXCollections.observableArrayList("哪也不去", "进入点餐页面"));
        if (TrueFalseEnum.TRUE.getCode().equals(isStartEnterOrder) ) {
        	open_table_enter_page.getSelectionModel().selectLast();
        }else{
        	open_table_enter_page.getSelectionModel().selectFirst();
        }
        open_table_enter_page.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
                System.out.println(value + "ssss" + new_value.intValue());  
                cashierDeskSetting.setIsStartEnterOrder(new_value + "");
            }

        });
        
        // Three-way mapping: "0" selects index 0, "1" selects index 1, and any other value, null
        // included, selects the last item; the listener writes back "0", "1" or "2".
        String billPlaceEnterDeskOrPay = cashierDeskSetting.getBillPlaceEnterDeskOrPay();
        xiadan_enter_page.setItems(FXCollections.observableArrayList("哪也不去", "进入餐台页面", "进入结账页面"));
        if ("0".equals(billPlaceEnterDeskOrPay) ) {
        	xiadan_enter_page.getSelectionModel().selectFirst();
        }else if("1".equals(billPlaceEnterDeskOrPay)){
        	xiadan_enter_page.getSelectionModel().select(1);
        }else{
        	xiadan_enter_page.getSelectionModel().selectLast();
        }
        xiadan_enter_page.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
                System.out.println(value + "ssss" + new_value.intValue());
                cashierDeskSetting.setBillPlaceEnterDeskOrPay(new_value + "");
            }

        });
        
        // No fallback branch here: a value other than "0" or "1" leaves the box with no selection.
        String isShowPlaceBillConfirmWindow = cashierDeskSetting.getIsShowPlaceBillConfirmWindow();
        is_show_xiadan_confirm.setItems(FXCollections.observableArrayList("关闭", "开启"));
        if ("0".equals(isShowPlaceBillConfirmWindow) ) {
        	is_show_xiadan_confirm.getSelectionModel().selectFirst();
        }else if("1".equals(isShowPlaceBillConfirmWindow)){
        	is_show_xiadan_confirm.getSelectionModel().select(1);
        }
        is_show_xiadan_confirm.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
            	cashierDeskSetting.setIsShowPlaceBillConfirmWindow(new_value + "");
            }

        });
        
        String isPayEnterDesk = cashierDeskSetting.getIsPayEnterDesk();
        jiezhang_enter_page.setItems(FXCollections.observableArrayList("哪也不去", "进入餐台或者快餐"));
        if ("0".equals(isPayEnterDesk) ) {
        	jiezhang_enter_page.getSelectionModel().selectFirst();
        }else if("1".equals(isPayEnterDesk)){
        	jiezhang_enter_page.getSelectionModel().select(1);
        }
        jiezhang_enter_page.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
            	cashierDeskSetting.setIsPayEnterDesk(new_value + "");
            }
        });
        
        String isAutoQingtai = cashierDeskSetting.getIsAutoQingtai();
        jiezhang_qingtai.setItems(FXCollections.observableArrayList("关闭", "开启"));
        // Item 0 is preselected first so that a value other than "0" or "1" still shows the first
        // entry instead of nothing.
        jiezhang_qingtai.getSelectionModel().selectFirst();
        if ("0".equals(isAutoQingtai) ) {
        	jiezhang_qingtai.getSelectionModel().selectFirst();
        }else if("1".equals(isAutoQingtai)){
        	jiezhang_qingtai.getSelectionModel().select(1);
        }
        jiezhang_qingtai.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
            	cashierDeskSetting.setIsAutoQingtai(new_value + "");
            }
        });
        
        String isFastfoodBillPrint = cashierDeskSetting.getIsFastfoodBillPrint();
        fast_food_xiadan_print.setItems(FXCollections.observableArrayList("关闭", "开启"));
        // Same pattern: the early selectFirst gives unknown values a default of item 0.
        fast_food_xiadan_print.getSelectionModel().selectFirst();
        if ("0".equals(isFastfoodBillPrint) ) {
        	fast_food_xiadan_print.getSelectionModel().selectFirst();
        }else if("1".equals(isFastfoodBillPrint)){
        	fast_food_xiadan_print.getSelectionModel().select(1);
        }
        fast_food_xiadan_print.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
            	cashierDeskSetting.setIsFastfoodBillPrint(new_value + "");
            }
        });
        
        // Item order matters: index 0 is shown for TrueFalseEnum.FALSE's code and index 1 for
        // TRUE's, and the listener stores the selected index as text rather than the enum code.
        diancan_quanbu_sort.setItems(FXCollections.observableArrayList("放在末尾", "放到开头"));
        diancan_quanbu_sort.getSelectionModel().selectFirst();
        if (TrueFalseEnum.FALSE.getCode().equals(cashierDeskSetting.getIsDishboxAllFirst()) ) {
        	diancan_quanbu_sort.getSelectionModel().selectFirst();
        }else if(TrueFalseEnum.TRUE.getCode().equals(cashierDeskSetting.getIsDishboxAllFirst())){
        	diancan_quanbu_sort.getSelectionModel().select(1);
        }
        diancan_quanbu_sort.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {  
            	cashierDeskSetting.setIsDishboxAllFirst(new_value + "");
            }
        });
        
        // Voice choices as value and label pairs; the first entry has an empty value and is
        // selected when no speaker is stored.
        List<ComboBoxPO> boxPOs = new ArrayList<>();
        boxPOs.add(new ComboBoxPO("", "请选择"));
        boxPOs.add(new ComboBoxPO("xiaoqi", "小琪，标准女声发音人"));
        boxPOs.add(new ComboBoxPO("xiaoyu", "小宇，标准男声发音人"));
        boxPOs.add(new ComboBoxPO("xiaoyan", "小燕，温柔女声发音人"));
        boxPOs.add(new ComboBoxPO("xiaowang", "小王，童声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaoxia", "华小夏，热情女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaogang", "华晓刚，利落男声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaolu", "华小璐，知性女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaoshu", "华小舒，舒缓女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaowei", "华小唯，嗲柔女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaoliang", "华小靓，嘹亮女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaodong", "华晓东，成熟男声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaoyan", "华小颜，严厉女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaoxuan", "华小萱，台湾女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaowen", "华小雯，柔美女声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaoyang", "华晓阳，朝气男声发音人"));
        boxPOs.add(new ComboBoxPO("huaxiaomin", "华小闽，闽南女声发音人"));
        audio_speaker.setItems(FXCollections.observableArrayList(boxPOs));
        // A stored value that matches no entry leaves the box without a selection.
        if (!StringUtils.isEmpty(cashierDeskSetting.getAudioSpeaker())) {
        	for (ComboBoxPO comboBoxPO : boxPOs) {
        		if (StringUtils.equals(comboBoxPO.getValue(), cashierDeskSetting.getAudioSpeaker())) {
        			audio_speaker.getSelectionModel().select(comboBoxPO);
				}
			}
		}else {
			audio_speaker.getSelectionModel().select(0);
		}
        audio_speaker.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {  
            public void changed(ObservableValue ov, Number value, Number new_value) {
            	// Reads the selected item rather than the index, so the stored setting is the
            	// entry's value code, for example "xiaoyan".
            	String audio_speakerV = audio_speaker.getSelectionModel().getSelectedItem().getValue();
            	cashierDeskSetting.setAudioSpeaker(audio_speakerV);
            }
        });
        dish_make_time.setText(cashierDeskSetting.getDishMakeTime() + "");
        dish_make_time.textProperty().addListener(new ChangeListener<String>() {
            @Override
        	public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        		// Every text change parses the whole field with Integer.valueOf; empty or
        		// non-numeric text throws NumberFormatException inside the listener, and the
        		// setting keeps its last parsed number.
        		cashierDeskSetting.setDishMakeTime(Integer.valueOf(newValue));
        	}
		});
        
        // The printer list is requested on every refresh; its callback does not run on the FX
        // thread, so control updates are posted through Platform.runLater.
        PrinterRemoteService.findByFrontDesc(new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				final List<Printer> printers = MapUtil.toClassList(list, Printer.class);
				
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<>();
						// The entry with an empty value means no specific printer; it is selected
						// first and stays selected unless a printer's id equals the stored
						// printerId.
						boxPOs.add(new ComboBoxPO("", "不指定"));
						for (Printer printer : printers) {
							boxPOs.add(new ComboBoxPO(printer.getPrinterId(), printer.getName()));
						}
						box_printerId.setItems(FXCollections.observableArrayList(boxPOs));
						box_printerId.getSelectionModel().select(0);
						for (ComboBoxPO comboBoxPO : boxPOs) {
							if (StringUtils.equals(comboBoxPO.getValue(), cashierDeskSetting.getPrinterId())) {
								box_printerId.getSelectionModel().select(comboBoxPO);
							}
						}
					}
				});
			}
		});
    }
    
    //返回
	@FXML
    protected void handleBackAction(MouseEvent event) {
    	// Leaves without saving; the copy is rebuilt from the cache on the next refresh, so
    	// unsaved edits are dropped.
    	mainController.tabChange(BackendController.TAG_TAB);
    }
	
	@FXML
    protected void handleSaveAction(MouseEvent event){
		// The printer is the one setting that no listener keeps in sync, so its value is copied
		// into the settings just before sending.
		ComboBoxPO selectedPrinter = box_printerId.getSelectionModel().getSelectedItem();
		String printerId = selectedPrinter == null ? cashierDeskSetting.getPrinterId() : selectedPrinter.getValue();
		try {
			cashierDeskSetting.setDishMakeTime(Integer.valueOf(dish_make_time.getText()));
		} catch (NumberFormatException e) {
			if (!dish_make_time.getText().equals(cashierDeskSetting.getDishMakeTime() + "")) {
				ToastController.start("出餐时间请输入数字");
				return;
			}
		}
		
		cashierDeskSetting.setPrinterId(printerId);
		
		EmployeeRemoteService.saveCashierDeskSettingOp(cashierDeskSetting, new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				final Map dataMap = (Map) data;
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						ToastController.start("保存成功！");
						// The cache is replaced with the server's returned map rather than the
						// local copy, so the next refresh starts from the saved state.
						DataCacheManage.cashierDeskSetting = MapUtil.mapToBean(dataMap, CashierDeskSetting.class);
					}
				});
			}
		});
	}
}
