/*
 * Shows a popup form for creating or editing a table reservation and sends it to the remote
 * reserve service. The static start method stores the parent list controller, the mode and the
 * bill being edited in static fields before loading the FXML, because loading calls initialize,
 * which reads them to fill the form. handleOk checks the inputs, builds a "yyyy-MM-dd HH:mm:ss"
 * time string and calls add or update according to the mode. On a success status, the callback
 * reloads the parent list and closes the popup on the FX thread. tabId and tabNo come either from
 * the edited bill or from the table picker opened by clickShowTab.
 */
package com.zalroren.client.controller.yuding;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.KeyboardDialogController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.YudingController;
import com.zalroren.client.controller.cantai.BranchTableController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.ReserveBillPO;
import com.velvoza.netty.service.ReserveRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class YudingAddController extends BasePopController {

	public static String TAG = "YudingAddDialog";
	@FXML
	private Pane paneContent;

	@FXML
	private TextField textReserveManName;
	@FXML
	private RadioButton radioButtonSir;
	@FXML
	private RadioButton radioButtonMs;
	@FXML
    private TextField textPeoples;
	@FXML
    private TextField textReserveManMobile;
	@FXML
    private TextField textTabNo;
	@FXML
    private RadioButton radioButton0;
	@FXML
    private RadioButton radioButton1;
	@FXML
    private RadioButton radioButton2;
	@FXML
    private TextArea textReserveNote;
	@FXML 
	private Button buttonOk;

	@FXML
	private ChoiceBox<String> time_hour;
	@FXML
	private ChoiceBox<String> time_min;
	@FXML
	private DatePicker  yuding_day;
	/**
	 * Parses the yyyy-MM-dd strings that set the date picker's starting value.
	 */
	private DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/**
	 * Static so that start can hand it to initialize, which runs inside loader.load() before the
	 * controller instance is returned; opening another dialog replaces it.
	 */
	private static YudingController _yudingController;
	// 0 = add, 1 = update
	private static int _type; 
	/**
	 * The bill being edited; null in add mode and read only when _type is 1.
	 */
	private static ReserveBillPO _reserveBillPO;
	/**
	 * Id of the chosen table; handleOk refuses to submit while it is empty. It is set from the
	 * edited bill or from the table picker callback.
	 */
	private String tabId;
	private String tabNo;

	public static YudingAddController add(YudingController yudingController) {
		return YudingAddController.start(yudingController, 0,null);
	}

	public static YudingAddController update(YudingController yudingController,ReserveBillPO reserveBillPO) {
		return YudingAddController.start(yudingController, 1,reserveBillPO);
	}

	/**
	 * The statics must be assigned before load, since load builds the controller and calls
	 * initialize. On an IOException the stack trace is printed and the modal message hidden, and
	 * the method still returns whatever getController gives.
	 */
	public static YudingAddController start(YudingController yudingController,int type,ReserveBillPO reserveBillPO) {
		_yudingController = yudingController;
		_type = type;
		_reserveBillPO = reserveBillPO;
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

	@Override
	@FXML
	public void initialize() {
		// Consumes clicks on the popup root so they stop there and do not reach handlers on parent
		// nodes.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});
		// Only hours 10 through 23 and minutes in steps of five are offered.
		time_hour.setItems(FXCollections.observableArrayList("10","11","12","13","14","15","16","17","18","19","20","21","22","23"));
		time_min.setItems(FXCollections.observableArrayList("00","05","10","15","20","25","30","35","40","45","50","55"));
		// Formats and parses the picker text as yyyy-MM-dd; empty text maps to a null date, and a
		// null date maps to empty text.
		StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
			DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
			@Override
			public String toString(LocalDate date) {
				if (date != null) {
					return dateFormatter.format(date);
				} else {
					return "";
				}
			}
			@Override
			public LocalDate fromString(String string) {
				if (string != null && !string.isEmpty()) {
					return LocalDate.parse(string, dateFormatter);
				} else {
					return null;
				}
			}
		};
		yuding_day.setConverter(converter);
		// Defaults the picker to the day shown in the parent list. When that is empty or equals
		// "a7", today is used instead, which relies on DateUtil.getDate yielding yyyy-MM-dd so
		// that pattern can parse it.
		if(StringUtils.isEmpty(_yudingController.checkedShowDay)
				|| "a7".equals(_yudingController.checkedShowDay)){
			yuding_day.setValue(LocalDate.parse(DateUtil.getDate(new Date()),pattern));
		}else{
			yuding_day.setValue(LocalDate.parse(_yudingController.checkedShowDay,pattern));
		}
		
        // Separate toggle groups make the gender pair and the three reserve-method buttons each
        // mutually exclusive.
        final ToggleGroup group = new ToggleGroup();
        radioButtonSir.setToggleGroup(group);
        radioButtonMs.setToggleGroup(group);
        
        final ToggleGroup group1 = new ToggleGroup();
        radioButton0.setToggleGroup(group1);
        radioButton1.setToggleGroup(group1);
        radioButton2.setToggleGroup(group1);
		// Add mode selects the first gender and method buttons and 18:00; focus is deferred with
		// runLater so it is requested after initialize returns.
		if(_type == 0) {
			radioButtonSir.setSelected(true);
			radioButton0.setSelected(true);
			Platform.runLater(()->{
				textReserveManName.requestFocus();
			});
			time_hour.setValue("18");
			time_min.setValue("00");
		}else if(_type == 1) {
			// Update mode copies the bill into the form; keeping tabId and tabNo lets the save go
			// through without picking the table again.
			tabId = _reserveBillPO.getTabId();
			tabNo = _reserveBillPO.getTabNo();
			textReserveManName.setText(_reserveBillPO.getReserveManName());
			// Gender "1" selects the second button; any other value, including null, selects the
			// first, matching how handleOk maps it back.
			if(StringUtils.equals(_reserveBillPO.getReserveManGender(),"1")) {
				radioButtonMs.setSelected(true);
			}else {
				radioButtonSir.setSelected(true);
			}
			// The stored time text is parsed with the same layout handleOk builds, and the picker
			// takes its date part.
			Date d = DateUtil.StringToDate(_reserveBillPO.getReserveTimeDesc(), "yyyy-MM-dd HH:mm:ss");
			if(d != null) {
				yuding_day.setValue(LocalDate.parse(DateUtil.getDate(d),pattern));
				String hour = DateUtil.DateToString(d, DateStyle.HH.getValue());
				String min = DateUtil.DateToString(d, DateStyle.MM.getValue());
				time_hour.setValue(hour);
				time_min.setValue(min);
			}else {
				time_hour.setValue("18");
				time_min.setValue("00");
			}
	        textPeoples.setText(_reserveBillPO.getPeoplesDesc());
	        textReserveManMobile.setText(_reserveBillPO.getReserveManMobile());
	        textTabNo.setText(tabNo);
	        // A method value other than 0, 1 or 2 leaves all three buttons unselected, and
	        // handleOk then sends "0".
	        if(StringUtils.equals(_reserveBillPO.getReserveMethod(),"0")) {
	        	radioButton0.setSelected(true);
	        }else if(StringUtils.equals(_reserveBillPO.getReserveMethod(),"1")) {
	        	radioButton1.setSelected(true);
	        }else if(StringUtils.equals(_reserveBillPO.getReserveMethod(),"2")) {
	        	radioButton2.setSelected(true);
	        }
	        textReserveNote.setText(_reserveBillPO.getReserveNote());
	        // Any state other than "0" makes the form read-only: most inputs are disabled and the
	        // OK button is hidden, so no update can be sent.
	        if(!StringUtils.equals(_reserveBillPO.getReserveState(),"0")) {
				textReserveManName.setDisable(true);
				yuding_day.setDisable(true);
				time_hour.setDisable(true);
				time_min.setDisable(true);
				textPeoples.setDisable(true);
		        textReserveManMobile.setDisable(true);
		        textTabNo.setDisable(true);
		        radioButton0.setDisable(true);
		        radioButton1.setDisable(true);
		        radioButton2.setDisable(true);
		        textReserveNote.setDisable(true);
		        buttonOk.setVisible(false);
	        }
		}
	}
	
	@FXML
	private void clickShowTab() {
		// Opens the table picker; its callback receives the chosen BranchTable and stores its id
		// and name for handleOk to send.
		BranchTableController branchTableController = (BranchTableController) BranchTableController.start(null,new CallBackListener() {
			@Override
			public void callBack(Object object) {
				BranchTable branchTable = (BranchTable) object;
				tabId = branchTable.getTabId();
				tabNo = branchTable.getTabName();
				textTabNo.setText(tabNo);
			}
		});
		branchTableController.open();
	}
	@FXML
	private void clickShowPeoples(MouseEvent event) {
		textPeoples.requestFocus();
		try {
			// Shows an on-screen keyboard bound to the field; the callback is empty, so the value
			// is read from the field itself when saving.
			new KeyboardDialogController().start(event, textPeoples,new CallBackListener() {
				@Override
				public void callBack(Object object) {
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@FXML
	private void clickShowMobile(MouseEvent event) {
		textReserveManMobile.requestFocus();
		try {
			new KeyboardDialogController().start(event, textReserveManMobile,new CallBackListener() {
				@Override
				public void callBack(Object object) {
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@FXML
	private void handleOk() {
		String reserveManName = "";
		if(StringUtils.isNotEmpty(textReserveManName.getText())) {
			reserveManName = textReserveManName.getText();
		}
		// Gender is "1" only when the second button is selected, which matches how initialize
		// reads it back.
		String reserveManGender = "0";
		if(radioButtonMs.selectedProperty().get()) {
			reserveManGender = "1";
		}
		String reserveTime_day = "";
		if(yuding_day.getValue() != null) {
			reserveTime_day = (yuding_day.getValue()).toString();
		}
		
		String hour = "";
		hour = time_hour.getValue();
		String min = "";
		min = time_min.getValue();
				
		// Joins day, hour and minute with seconds fixed at 00; for example, day D with hour 18 and
		// minute 00 gives "D 18:00:00".
		String reserveTime = new StringBuilder()
				.append(reserveTime_day)
				.append(" ")
				.append(hour)
				.append(":")
				.append(min)
				.append(":00")
				.toString();
		// The checks run in order; the first failure shows an error toast and returns without
		// calling the service.
		if(reserveTime_day.length() == 0 || hour.length() == 0 || min.length() == 0) {
			ToastController.error("请选择预订时间");
			return;
		}
		int peoples = 0;
		// An empty people count is sent as 0, while text that is not an integer aborts with an
		// error toast.
		if(!StringUtils.isEmpty(textPeoples.getText().trim())) {
			try {
				peoples = Integer.parseInt(textPeoples.getText().trim());
			}catch (Exception e) {
				ToastController.error("请正确输入就餐人数");
				return;
			}
		}
		String reserveManMobile = textReserveManMobile.getText().trim();
		// Only a trimmed mobile of exactly 11 characters passes; the characters themselves are not
		// checked.
		if(reserveManMobile.length() == 0 || reserveManMobile.length() != 11) {
			ToastController.error("请输入11位手机号");
			return;
		}
		// A table must have been chosen, either from the edited bill or from the picker.
		if(StringUtils.isEmpty(tabId)) {
			ToastController.error("请正确选择餐台");
			return;
		}
		String reserveMethod = "0";
        if(radioButton0.selectedProperty().get()) {
        	reserveMethod = "0";
        }else if(radioButton1.selectedProperty().get()) {
        	reserveMethod = "1";
        }else if(radioButton2.selectedProperty().get()) {
        	reserveMethod = "2";
        }
        String reserveNote = "";
        if(StringUtils.isNotEmpty(textReserveNote.getText())) {
			reserveNote = textReserveNote.getText();
		}
		// Add and update send the same fields; update also passes the existing bill id.
		if(_type == 0) {
			ReserveRemoteService.addReserveBill(reserveMethod, reserveManName, reserveManGender, reserveManMobile,
					reserveTime, reserveNote, peoples, tabId, tabNo, new ServiceSendMessageCallBack() {
						
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							// The response data arrives as a LinkedHashMap and is converted to
							// ResultVo. Only a SUCCESS status code reloads the parent and closes
							// the popup; otherwise the server message is toasted and the form
							// stays open.
							ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap)data,ResultVo.class);
							if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
								// UI changes are posted with runLater so they run on the FX
								// application thread.
								Platform.runLater(()->{
									_yudingController.initData();
									YudingAddController.this.hideModalMessage();
									ToastController.start("新建预定成功");
									// A success may still carry "msgerr" as its data; in that case
									// the server message is also shown as an error after the
									// success toast.
									if("msgerr".equals(resultVo.getData())){
										ToastController.error(resultVo.getMessage());
									}
								});
							}else{
								Platform.runLater(() -> ToastController.start(resultVo.getMessage()));
							}
						}
					});
		}else if(_type == 1) {
			ReserveRemoteService.updateReserveBill(_reserveBillPO.getReserveBillId(),reserveMethod, reserveManName, reserveManGender, reserveManMobile,
					reserveTime, reserveNote, peoples, tabId, tabNo, new ServiceSendMessageCallBack() {
						
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap)data,ResultVo.class);
							if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
								Platform.runLater(()->{
									_yudingController.initData();
									YudingAddController.this.hideModalMessage();
									ToastController.start("保存预订成功");
								});
							}else{
								Platform.runLater(() -> ToastController.start(resultVo.getMessage()));
							}
						}
					});
		}
	}

	@FXML
	private void handleCancel() {
		hideModalMessage();
	}
}
