/*
 * Drives a popup form that opens a member card. It collects personal details, a card class, a
 * password, a payment type, and invoice and print choices, validates them, and sends them through
 * MemberRemoteService.kaika. start loads the FXML and keeps the calling MemberController in a
 * static field, which the success callback later uses to refresh the member list. initialize wires
 * the toggle buttons, fills the combo boxes, and shows or hides the payment and recharge panes as
 * the card class changes. Some combo boxes are filled from enums and others from remote callbacks.
 * Remote callbacks touch the UI only through Platform.runLater.
 */
package com.zalroren.client.controller.huiyuan;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.Constant;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.EmployeeController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.MemberEduEnum;
import com.zalroren.libUtil.common.MemberWorkEnum;
import com.zalroren.libUtil.common.RoleTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.MemberEduPO;
import com.zalroren.service.pojo.MemberWorkPO;
import com.zalroren.service.pojo.MembershipCardClassPO;
import com.zalroren.service.pojo.PaymentTypePO;
import com.zalroren.service.pojo.RuleSetPaidPO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class KaikaController extends BasePopController{
	/**
	 * Used as the FXML resource name that start loads.
	 */
	public static String TAG = "KaikaDialog";
	
	/**
	 * Static, so every dialog instance shares the controller passed by the most recent start call.
	 * Only the success callback in handleOk reads it, to call initData.
	 */
	private static MemberController memberController;
	@FXML
	private ComboBox<MemberWorkPO> comboBoxWorks;
	@FXML
	private ComboBox<MemberEduPO> comboBoxEdus;
	@FXML
	private ComboBox<MembershipCardClassPO> comboBoxMembershipCardClass;
	@FXML
	private ComboBox<PaymentTypePO> comboBoxPaymentType;
	@FXML
	private TextField textName;
	@FXML
	private TextField textMobile;
	@FXML
	private HBox buttonMale;
	@FXML
	private HBox buttonFemale;
	@FXML
	private TextField textBirthday;
	@FXML
	private TextField textEmail;
	@FXML
	private TextField textCompany;
	@FXML
	private TextArea textNodes;
	@FXML
	private Label labelNotesLength;
	@FXML
	private TextField textCardNo;
	@FXML
	private PasswordField textCardPassword;
	@FXML
	private PasswordField textConfirmCardPassword;
	@FXML
	private TextField textRechargeCash;
	@FXML
	private Label labelCardFunction;
	@FXML
	private Label labelCashPledge;
	@FXML
	private VBox vBoxRight;
	@FXML
	private GridPane gridPanePayment;
	@FXML
	private GridPane gridPanePaid;
	@FXML
	private HBox buttonIsDrawBill;
	@FXML
	private HBox buttonIsPrint;
	@FXML
	private Label labelGiveMoney;
	@FXML
	private Label labelRechargeMoney;
	@FXML
	private TextField textSalesman;
	@FXML
	private TextField textDrawBillAmount;
	
	/**
	 * Starts at the TRUE code, and the synthetic click in initialize sets it to that value again.
	 * The male button stores TRUE and the female button stores FALSE.
	 */
	private String gender = TrueFalseEnum.TRUE.getCode();
	/**
	 * Flips between the TRUE and FALSE codes on each click of its toggle button and is sent to
	 * kaika as a code string.
	 */
	private String isDrawBill = TrueFalseEnum.FALSE.getCode();
	private String isPrint = TrueFalseEnum.FALSE.getCode();
	/**
	 * Stays empty until a salesman is chosen in onActionEmployee, and is sent to kaika as it
	 * stands.
	 */
	private String salesmanId = "";
	private boolean isCanPaid = false;
	/**
	 * Filled asynchronously by the findRuleSetPaids callback and scanned by onKeyReleasedMoney to
	 * find the bonus amount.
	 */
	private List<RuleSetPaidPO> ruleSetPaidPOs = new ArrayList<RuleSetPaidPO>();
	
	/**
	 * The loader builds the controller and calls initialize during load. On an IOException the
	 * trace is printed, the modal is hidden, and the loader's controller is still returned.
	 */
	public static BasePopController start(MemberController _memberController){
		memberController = _memberController;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
		BasePopController basePopController = loader.<BasePopController>getController();
		return basePopController;
	}
	
	@Override
	@FXML
	public void initialize() {
		// Consuming clicks on the root pane stops them from bubbling to parent nodes behind the
		// popup.
		this.getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				event.consume();
			}
		});
		
		// The invoice amount stays disabled until the invoice toggle is switched on.
		textDrawBillAmount.setDisable(true);
		//初始化
		buttonMale.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				buttonMale.getStyleClass().clear();
				buttonMale.getStyleClass().add("button_pop_small_select_on");
				buttonFemale.getStyleClass().clear();
				buttonFemale.getStyleClass().add("button_pop_small_select");
				gender = TrueFalseEnum.TRUE.getCode();
			}
		});
		buttonFemale.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				buttonFemale.getStyleClass().clear();
				buttonFemale.getStyleClass().add("button_pop_small_select_on");
				buttonMale.getStyleClass().clear();
				buttonMale.getStyleClass().add("button_pop_small_select");
				gender = TrueFalseEnum.FALSE.getCode();
			}
		});
		// A synthetic click runs the male handler, so the button styles and gender start out
		// consistent with each other.
		buttonMale.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
		
		//监听会员卡选择
		comboBoxMembershipCardClass.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
			@Override
			public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
				// Fires on every selection change, including the select(0) made after the remote
				// card classes arrive.
				MembershipCardClassPO membershipCardClassPO = (MembershipCardClassPO) newValue;
				labelCardFunction.setText(getCardFunction(membershipCardClassPO));
				labelCashPledge.setText(membershipCardClassPO.getCashPledge()+"元");
				// A stored-value class shows the payment grid at index 1 and the recharge grid at
				// index 2. The contains checks matter because JavaFX rejects adding a node that is
				// already a child. Other classes keep the payment grid only when the deposit is
				// above zero and always drop the recharge grid. For example, a deposit of 0
				// removes both grids.
				if(StringUtils.equals(membershipCardClassPO.getIsCanPaid(), TrueFalseEnum.TRUE.getCode())){
					isCanPaid = true;
					if(!vBoxRight.getChildren().contains(gridPanePayment)){
						vBoxRight.getChildren().add(1, gridPanePayment);
					}
					if(!vBoxRight.getChildren().contains(gridPanePaid)){
						vBoxRight.getChildren().add(2, gridPanePaid);
					}
				}else{
					isCanPaid = false;
					if(membershipCardClassPO.getCashPledge().doubleValue() > 0){
						if(!vBoxRight.getChildren().contains(gridPanePayment)){
							vBoxRight.getChildren().add(1, gridPanePayment);
						}
					} else {
						vBoxRight.getChildren().remove(gridPanePayment);
					}
					vBoxRight.getChildren().remove(gridPanePaid);
				}
				
				
				
			}
		});
		
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				List<MemberWorkPO> memberWorkPOs = new ArrayList<MemberWorkPO>();
				// Builds one item per enum constant in declaration order. Selecting index 0 means
				// handleOk never reads a null selection here.
				for(MemberWorkEnum e : MemberWorkEnum.values()){
					MemberWorkPO memberWorkPO = new MemberWorkPO();
					memberWorkPO.setCode(e.getCode());
					memberWorkPO.setName(e.getDesc());
					memberWorkPOs.add(memberWorkPO);
				}
				ObservableList<MemberWorkPO> items = FXCollections.observableArrayList(memberWorkPOs);
				comboBoxWorks.setItems(items);
				comboBoxWorks.getSelectionModel().select(0);
			}
		});
		
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				List<MemberEduPO> memberEduPOs = new ArrayList<MemberEduPO>();
				for(MemberEduEnum e : MemberEduEnum.values()){
					MemberEduPO memberEduPO = new MemberEduPO();
					memberEduPO.setCode(e.getCode());
					memberEduPO.setName(e.getDesc());
					memberEduPOs.add(memberEduPO);
				}
				ObservableList<MemberEduPO> items = FXCollections.observableArrayList(memberEduPOs);
				comboBoxEdus.setItems(items);
				comboBoxEdus.getSelectionModel().select(0);
			}
		});
		// The callback converts the raw list into POs and hands the combo update to the FX thread.
		// The select(0) there triggers the card-class listener above.
		MemberRemoteService.findMembershipCardClasses(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<MembershipCardClassPO> membershipCardClassPOs = MapUtil.toClassList(list, MembershipCardClassPO.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						ObservableList<MembershipCardClassPO> items = FXCollections.observableArrayList(membershipCardClassPOs);
						comboBoxMembershipCardClass.setItems(items);
						comboBoxMembershipCardClass.getSelectionModel().select(0);
					}
				});
			}
		});
		
		// Payment types are read at once, but they are installed later on the FX thread, with the
		// first one preselected.
		final ObservableList<PaymentTypePO> items = FXCollections.observableArrayList(Constant.getMemberPaymentType());
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				comboBoxPaymentType.setItems(items);
				comboBoxPaymentType.getSelectionModel().select(0);
			}
		});
		
		// Only assigns the field, so no runLater is used. The rules become available only after
		// the server replies.
		MemberRemoteService.findRuleSetPaids(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				ruleSetPaidPOs = MapUtil.toClassList(list, RuleSetPaidPO.class);
			}
		});
		
		// Each click clears the style classes and then adds the on or off style. The amount field
		// is enabled only while the invoice toggle is on.
		buttonIsDrawBill.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				buttonIsDrawBill.getStyleClass().clear();
				if(StringUtils.equals(isDrawBill, TrueFalseEnum.FALSE.getCode())){
					buttonIsDrawBill.getStyleClass().add("button_pop_select_on");
					isDrawBill = TrueFalseEnum.TRUE.getCode();
					textDrawBillAmount.setDisable(false);
				}else{
					buttonIsDrawBill.getStyleClass().add("button_pop_select");
					isDrawBill = TrueFalseEnum.FALSE.getCode();
					textDrawBillAmount.setDisable(true);
				}
			}
		});
		buttonIsPrint.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				buttonIsPrint.getStyleClass().clear();
				if(StringUtils.equals(isPrint, TrueFalseEnum.FALSE.getCode())){
					buttonIsPrint.getStyleClass().add("button_pop_select_on");
					isPrint = TrueFalseEnum.TRUE.getCode();
				}else{
					buttonIsPrint.getStyleClass().add("button_pop_select");
					isPrint = TrueFalseEnum.FALSE.getCode();
				}
			}
		});
		
		// A cached flag decides whether both password fields are prefilled with a fixed default or
		// left empty. Focus then moves to the name field.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isMemberDefaultPassword)){
					textCardPassword.setText("123456");
					textConfirmCardPassword.setText("123456");
				}else{
					textCardPassword.setText("");
					textConfirmCardPassword.setText("");
				}
				textName.requestFocus();
			}
		});
	}

	@FXML
	protected void onActionEmployee(ActionEvent event) {
		// Opens an employee picker limited to the YINGXIAO role code. The picked employee's name
		// is shown in the field, and the id goes into salesmanId for kaika.
		EmployeeController employeeController = (EmployeeController) EmployeeController.start(RoleTypeEnum.YINGXIAO.getCode(), new CallBackListener() {
			@Override
			public void callBack(Object object) {
				Employee employee = (Employee) object;
				textSalesman.setText(employee.getName());
				salesmanId = employee.getEmpId();
			}
		});
		employeeController.open();
	}
	
	
	@FXML
	protected void onKeyReleasedNodes(KeyEvent event) {
		String notes = textNodes.getText();
		// Shows the raw, untrimmed length against a fixed 50, for example "12/50". handleOk checks
		// the trimmed length instead.
		labelNotesLength.setText(new StringBuilder().append(notes.length()).append("/").append("50").toString());
		
	}
	
	@FXML
	protected void onKeyReleasedMoney(KeyEvent event) {
		// Empty or non-numeric input leaves the amount at zero, so the labels still update.
		BigDecimal money = BigDecimal.ZERO;
		try {
			money = new BigDecimal(textRechargeCash.getText().trim());
		} catch (Exception e) {
		}
		BigDecimal give = BigDecimal.ZERO;
		// The first rule in list order whose recharge threshold is at or below the amount wins.
		// With rules [500→100, 200→30] and an input of 300, the 500 rule is skipped and the 200
		// rule gives 30, so the total shown is 330. The result therefore depends on the order the
		// server sends.
		for(RuleSetPaidPO ruleSetPaidPO : ruleSetPaidPOs){
			if(money.compareTo(ruleSetPaidPO.getRecharge()) >= 0){
				give = ruleSetPaidPO.getGive();
				break;
			}
		}
		labelGiveMoney.setText(give+"元");
		BigDecimal rechargeMoney = money.add(give);
		labelRechargeMoney.setText(new StringBuilder().append(rechargeMoney.toString()).append("元").toString());
	}
	
	@FXML
	protected void handleOk(ActionEvent event) {
		// The checks run in order. The first failure shows a toast and returns before anything is
		// sent.
		String name = textName.getText().trim();
		if (name.length()>20) {
			ToastController.start("姓名长度上限20位");
			return;
		}
		String mobile = textMobile.getText().trim();
		if (mobile.length() == 0) {
			ToastController.start("请输入手机号");
			return;
		}
		// matches() tests the whole string, so the mobile must be exactly 11 digits.
		if (!Pattern.compile("[0-9]{11}").matcher(mobile).matches()) {
			ToastController.start("请正确输入11位手机号");
			return;
		}
		String birthday = textBirthday.getText().trim();
		// Birthday is optional. When it is present it must be exactly 8 digits, and it is not
		// checked as a real calendar date.
		if (StringUtils.isNotEmpty(birthday) && !Pattern.compile("[0-9]{8}").matcher(birthday).matches()) {
			ToastController.start("请正确输入8位出生日期");
			return;
		}
		String email = textEmail.getText().trim();
		// Email is optional and is checked only when it is non-empty.
		if (StringUtils.isNotEmpty(email) && !Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(email).matches()) {
			ToastController.start("请正确输入邮箱");
			return;
		}
		String company = textCompany.getText().trim();
		if (company.length()>50) {
			ToastController.start("工作单位长度上限50位");
			return;
		}
		// Relies on the select(0) calls in initialize having set a selection.
		String work = comboBoxWorks.getSelectionModel().getSelectedItem().getCode();
		String edu = comboBoxEdus.getSelectionModel().getSelectedItem().getCode();
		String notes = textNodes.getText().trim();
		// Notes are optional. When present, the trimmed text must be 4 to 50 characters long.
		if (StringUtils.isNotEmpty(notes)) {
			if(notes.length()<4 || notes.length()>50){
				ToastController.start("备注格式为4-50位");
				return;
			}
		}
		String cardNo = textCardNo.getText().trim();
		if (cardNo.length() == 0) {
			ToastController.start("请输入卡号");
			return;
		}
		// The card number must be 3 to 20 ASCII letters or digits.
		if (!Pattern.compile("[A-Za-z0-9]{3,20}").matcher(cardNo).matches()) {
			ToastController.start("卡号格式为长度3-20数字、字母或其组合");
			return;
		}
		// Unlike the other fields, the passwords are not trimmed. The password must be exactly 6
		// letters or digits and equal its confirmation.
		String cardPassword = textCardPassword.getText();
		String confirmCardPassword = textConfirmCardPassword.getText();
		if (cardPassword.length() == 0) {
			ToastController.start("请输入卡密码");
			return;
		}
		if (!Pattern.compile("[A-Za-z0-9]{6}").matcher(cardPassword).matches()) {
			ToastController.start("密码格式为长度6数字、字母或其组合");
			return;
		}
		if (!StringUtils.equals(cardPassword, confirmCardPassword)) {
			ToastController.start("两次密码不一致");
			return;
		}
		float money = isCanPaid ? NumberUtils.toFloat(textRechargeCash.getText().trim()) : 0f;
		Float drawBillAmount = null;
		// An invoice amount is required only while the invoice toggle is on. Otherwise
		// drawBillAmount stays null and is passed as null.
		if(TrueFalseEnum.TRUE.getCode().equals(isDrawBill)){
			if(textDrawBillAmount.getText().trim().length() == 0){
				ToastController.start("请输入开票金额");
				return;
			}
			// Accepts a whole number with no leading zero and up to two decimals, a lone 0, or a
			// single digit with one or two decimals. For example, "12.5", "0" and "0.05" pass,
			// while "012" and "1.234" fail.
			if(!Pattern.compile("(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)").matcher(textDrawBillAmount.getText().trim()).matches()){
				ToastController.start("请正确输入开票金额");
				return;
			}
			try {
				drawBillAmount = Float.parseFloat(textDrawBillAmount.getText().trim());
			} catch (Exception e) {
			}
			if(drawBillAmount > 999999){
				ToastController.start("开票金额上限999999");
				return;
			}
		}
		
		// Both ids come from the current combo selections, which initialize preselects.
		MembershipCardClassPO membershipCardClassPO = comboBoxMembershipCardClass.getSelectionModel().getSelectedItem();
		if(membershipCardClassPO == null){
			ToastController.start("请选择会员卡类型");
			return;
		}
		String mcclassId = membershipCardClassPO.getMcclassId();
		String cptId = comboBoxPaymentType.getSelectionModel().getSelectedItem().getCptId();
		
		// The printer id comes from the cached cashier desk setting, not from the form.
		String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
		
		
		// Sends the form values together with the cached branch name and the logged-in employee's
		// name. The callback maps data, a LinkedHashMap, into a ResultVo and compares its status
		// code with the SUCCESS code.
		MemberRemoteService.kaika(name, mobile, gender, birthday, email, company, work, edu, salesmanId, notes, cardNo, mcclassId, cardPassword, cptId, money, isDrawBill, drawBillAmount, isPrint, DataCacheManage.branchRestName, printerId, DataCacheManage.loginEmpName, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				final ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
				if(StringUtils.equals(resultVo.getStatusCode(),StatusCodeEnum.SUCCESS.getCode())){
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							// On success the member list is refreshed, the popup is closed, and a
							// toast is shown. Any other status shows the server's message instead.
							memberController.initData();
							hideModalMessage();
							ToastController.start("开卡成功");
						}
					});
				}else{
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							ToastController.start(resultVo.getMessage());
						}
					});
				}
			}
		});
	}
	
	@FXML
	protected void handleCancel(ActionEvent event) {
		this.hideModalMessage();
	}
	
	/**
	 * Appends each enabled feature with a leading comma, and replaceFirst then removes the first
	 * comma. For example, points and discount give ",A,B", which becomes "A,B". With no features
	 * enabled the result is an empty string.
	 */
	private String getCardFunction(MembershipCardClassPO membershipCardClassPO){
		String cardFuntion = "";
		if(TrueFalseEnum.TRUE.getCode().equals(membershipCardClassPO.getIsCanIntegral())){
			cardFuntion = new StringBuilder(cardFuntion).append(",").append("消费后积分").toString();
		}
		if(TrueFalseEnum.TRUE.getCode().equals(membershipCardClassPO.getIsCanPaid())){
			cardFuntion = new StringBuilder(cardFuntion).append(",").append("储值").toString();
		}
		if(TrueFalseEnum.TRUE.getCode().equals(membershipCardClassPO.getIsCanMemberPrice())){
			cardFuntion = new StringBuilder(cardFuntion).append(",").append("会员价").toString();
		}
		if(TrueFalseEnum.TRUE.getCode().equals(membershipCardClassPO.getIsCanDiscount())){
			cardFuntion = new StringBuilder(cardFuntion).append(",").append("折扣").toString();
		}
		return cardFuntion.replaceFirst(",", "");
	}
	
}
