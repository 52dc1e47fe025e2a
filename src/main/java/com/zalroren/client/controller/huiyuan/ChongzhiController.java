/*
 * Member top-up popup: the user enters an amount, picks a payment type and toggles the invoice,
 * print and bonus options, and the dialog submits a recharge for the member selected in the
 * MemberController passed to start. initialize fills the payment types, fetches the paid-recharge
 * bonus rules in the background, and wires the three toggle boxes. Each toggle flips a TRUE/FALSE
 * code string and swaps its style class. Every key release in the amount field recomputes the
 * bonus and the total; Enter or OK validates and submits. A static flag blocks repeat submissions
 * until a 30-second timer releases it, and a success reply refreshes the member list and closes
 * the popup.
 */
package com.zalroren.client.controller.huiyuan;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.Constant;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.PaymentTypePO;
import com.zalroren.service.pojo.RuleSetPaidPO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 充值
 *
 */
public class ChongzhiController extends BasePopController {
	public static String TAG = "ChongzhiDialog";

	/**
	 * Static, so it holds the controller from the latest start call; submit reads its selected
	 * member card.
	 */
	private static MemberController memberController;
	
	/**
	 * Filled asynchronously by findRuleSetPaids in initialize; calGiveMoney walks it in the order
	 * the service returned.
	 */
	private List<RuleSetPaidPO> ruleSetPaidPOs = new ArrayList<RuleSetPaidPO>();

	@FXML
	private TextField textMoney;
	
	@FXML
	private TextField textPiaoMoney;
	
	@FXML
	private ComboBox<PaymentTypePO> comboBoxPaymentType;
	
	@FXML
	private Label labelGiveMoney;
	
	@FXML
	private Label labelRechargeMoney;
	
	@FXML
	private HBox buttonIsDrawBill;
	
	@FXML
	private HBox buttonIsPrint;
	
	@FXML
	private HBox isGiveLabel;
	
	/**
	 * These code strings are sent as they are to the recharge call; the bonus starts on, and
	 * invoice and print start off.
	 */
	private String isDrawBill = TrueFalseEnum.FALSE.getCode();
	private String isPrint = TrueFalseEnum.FALSE.getCode();;
	private String isGive =  TrueFalseEnum.TRUE.getCode();

	@FXML
	private Button ok_btn;

	/**
	 * 加载充值弹窗
	 * 
	 * @param _memberController
	 */
	public static BasePopController start(MemberController _memberController) {
		memberController = _memberController;
		FXMLLoader loader = new FXMLLoader();
		// Clears the static submit lock when a new popup opens, so a fresh dialog can submit even
		// if the timer from an earlier one has not fired yet.
		isDisable = false;
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// If loading fails, the modal overlay is closed so the screen is not left blocked.
			Main.hideModalMessage();
		}
		return loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				// Consuming clicks on the root stops them from bubbling up to parent nodes.
				t.consume();
			}
		});
		
		// The invoice amount stays disabled until the invoice toggle is switched on.
		textPiaoMoney.setDisable(true);
		
		final ObservableList<PaymentTypePO> items = FXCollections
				.observableArrayList(Constant.getMemberPaymentType());
		
		// Selection is deferred to the FX queue; index 0 makes the first member payment type the
		// default.
		Platform.runLater(new Runnable(){
			@Override
			public void run() {
				comboBoxPaymentType.setItems(items);
				comboBoxPaymentType.getSelectionModel().select(0);		
			}
		});
		
		MemberRemoteService.findRuleSetPaids(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				ruleSetPaidPOs = MapUtil.toClassList(list, RuleSetPaidPO.class);
			}
		});
		
		
		
		buttonIsDrawBill.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				buttonIsDrawBill.getStyleClass().clear();
				if (StringUtils.equals(isDrawBill, TrueFalseEnum.FALSE.getCode())) {
					buttonIsDrawBill.getStyleClass().add("button_pop_select_on");
					isDrawBill = TrueFalseEnum.TRUE.getCode();
					// The invoice toggle also decides whether the invoice amount can be edited.
					textPiaoMoney.setDisable(false);
				} else {
					buttonIsDrawBill.getStyleClass().add("button_pop_select");
					isDrawBill = TrueFalseEnum.FALSE.getCode();
					textPiaoMoney.setDisable(true);
				}
			}
		});
		
		buttonIsPrint.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				buttonIsPrint.getStyleClass().clear();
				if (StringUtils.equals(isPrint, TrueFalseEnum.FALSE.getCode())) {
					buttonIsPrint.getStyleClass().add("button_pop_select_on");
					isPrint = TrueFalseEnum.TRUE.getCode();
				} else {
					buttonIsPrint.getStyleClass().add("button_pop_select");
					isPrint = TrueFalseEnum.FALSE.getCode();
				}
			}
		});
		
		
		isGiveLabel.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				isGiveLabel.getStyleClass().clear();
				if (StringUtils.equals(isGive, TrueFalseEnum.FALSE.getCode())) {
					isGiveLabel.getStyleClass().add("button_pop_select_on");
					isGive = TrueFalseEnum.TRUE.getCode();
					// Switching the bonus on or off recomputes both labels at once.
					calGiveMoney();
				} else {
					isGiveLabel.getStyleClass().add("button_pop_select");
					isGive = TrueFalseEnum.FALSE.getCode();
					calGiveMoney();
				}
			}
		});
		
		
		Platform.runLater(new Runnable() {
			public void run() {
				textMoney.requestFocus();
			}
		});
	}
	
	@FXML
	protected void onKeyReleasedMoney(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			submit();
		}else {
			calGiveMoney();
		}
	}
	
	private void calGiveMoney() {
		BigDecimal money = BigDecimal.ZERO;
		try {
			// Empty or unparsable text leaves money at zero, so the labels show 0 while the user
			// is still typing.
			money = new BigDecimal(textMoney.getText().trim());
		}catch(Exception e) {}
		
		BigDecimal give = BigDecimal.ZERO;
		// Takes the give of the first rule whose recharge threshold the amount reaches. With rules
		// ordered 500→80 then 100→10, an amount of 300 skips 500, matches 100 and gives 10, so the
		// total label reads 310元.
		for(RuleSetPaidPO ruleSetPaidPO : ruleSetPaidPOs ) {
			if(money.compareTo(ruleSetPaidPO.getRecharge()) >= 0) {
				give = ruleSetPaidPO.getGive();
				break;
			}
		}
		
		// With the bonus switched off the computed give is dropped, so the total equals the
		// entered amount.
		if(!TrueFalseEnum.TRUE.getCode().equals(isGive)) {
			give = BigDecimal.ZERO;
		}
		
		labelGiveMoney.setText(give+"元");
		
		BigDecimal rechargeMoney = money.add(give);
		
		labelRechargeMoney.setText(rechargeMoney.toString()+"元");
	}

	private static boolean isDisable = false;
	private void submit() {
		if(textMoney.getText().trim().length()==0) {
			ToastController.start("请输入充值金额");
			return ;
		}
		
		// Accepts three forms: an integer with no leading zero and up to two decimals (e.g. 12.5),
		// a bare 0, or one digit, a dot and one or two decimals (e.g. 0.05). Signs and a third
		// decimal place are rejected.
		Pattern pattern = Pattern.compile(
				"(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)");
		Matcher matcher = pattern.matcher(textMoney.getText().trim());
		if(!matcher.matches()) {
			ToastController.start("请正确输入金额");
			return ;
		}
		
		// The invoice amount is checked against the same pattern while the invoice toggle is on.
		if(TrueFalseEnum.TRUE.getCode().equals(isDrawBill) && textPiaoMoney.getText() != null) {
			Matcher matcher2 = pattern.matcher(textPiaoMoney.getText().trim());
			if(!matcher2.matches()) {
				ToastController.start("请正确输入开票金额");
				return ;
			}
		}
		
		
		float money = 0;
		try {
			money = Float.parseFloat(textMoney.getText().trim());
		}catch(Exception e) {}
		
		Float piaoMoney = 0f;
		try {
			piaoMoney = textPiaoMoney.getText()==null ? null : Float.parseFloat(textPiaoMoney.getText().trim());
		}catch(Exception e) {}
		
		// Rejected only when both amounts are zero; a zero top-up with a nonzero invoice amount
		// passes.
		if(money==0 && (piaoMoney==null || piaoMoney.floatValue()==0f)) {
			ToastController.start("请输入大于0充值金额");
			return ;
		}
		
		// The cap is checked on the parsed float: 999999 passes, while 999999.01 is refused.
		if(money>999999f) {
			ToastController.start("充值金额上限999999");
			return ;
		}

		// The button is disabled before the lock check, so a click during a pending submit only
		// greys it out and returns.
		ok_btn.setDisable(true);
		if (isDisable) {
			return;
		}
		// The lock is static and shared by every popup instance; it is cleared only by the timer
		// below or by start.
		isDisable = true;
		
		// 30 秒后解除提交锁定
		ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
		// After 30 seconds the lock is cleared and the button is enabled again on the FX thread,
		// whatever the reply was.
		executor.schedule(()->{
			System.out.println("30 秒时间到，任务执行。");
			isDisable = false;
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					ok_btn.setDisable(false);			
				}
			});
		}, 30L, TimeUnit.SECONDS);
		executor.shutdown();
		
		// Payment type, member card and printer are read at submit time, which needs a selected
		// payment type and a selected member.
		String cptId = comboBoxPaymentType.getSelectionModel().getSelectedItem().getCptId();
		String mcId = memberController.getSelectedMemberCell().getRestMemberCardPO().getMcId();
		String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
		
		// money and piaoMoney go out as floats, together with the three toggle codes, the branch
		// name and the logged-in employee name.
		MemberRemoteService.chongzhi(cptId, mcId, money, piaoMoney, isDrawBill, isPrint, DataCacheManage.branchRestName, printerId, DataCacheManage.loginEmpName, isGive, new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The reply data is mapped to ResultVo; only the SUCCESS status code changes the
				// UI, and any other code leaves the popup open with no message.
				ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap<String,Object>)data, ResultVo.class);
				if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
					Platform.runLater(new Runnable() {
						public void run() {
							// The member controller's data is refreshed before the popup closes,
							// so the new balance shows.
							memberController.initData();
							hideModalMessage();
							ToastController.start("充值成功");
							ok_btn.setDisable(false);	
						}
					});
				}
			}		
		});
	}

	@FXML
	protected void handleOk(ActionEvent event) {
       submit();
	}
    
	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

}
