/*
 * Drives a modal dialog that moves the selected member's card to another card class, and can issue
 * a new card number at the same time. start stores the calling MemberController in a static field
 * and then loads the FXML, which builds this controller and runs initialize. Everything after that
 * reads the selected member through that static reference, so start must run before the dialog is
 * used. initialize wires the two change-card toggle buttons, fetches the card classes and
 * preselects the member's current class. submit validates the form, sends the change and refreshes
 * the member list on success.
 */
package com.zalroren.client.controller.huiyuan;

import com.zalroren.client.FXMLLoader;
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
import com.zalroren.service.pojo.MembershipCardClassPO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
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
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class LeixingtiaozhengController extends BasePopController{

	public static String TAG = "LeixingtiaozhengDialog";
	
	/**
	 * Shared by every instance: start sets it, and submit and the remote callbacks read it, so
	 * only the caller of the most recently opened dialog is kept.
	 */
	private static MemberController memberController;
	
	public static BasePopController start(MemberController _memberController) {
		memberController = _memberController;
		// 1.加载fxml组件
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// On a load failure the stack trace is printed and the modal is hidden, but the method
			// still returns whatever the loader holds.
			Main.hideModalMessage();
		}
		// 2.获取controller
		return loader.getController();
	}
	
	@FXML
	private ComboBox<MembershipCardClassPO> comboBoxMembershipCardClass;  //调整卡类型
    @FXML
    private Label labelCashPledge;      //押金
    @FXML
    private HBox buttonNoChangeCard;       //不换卡
    @FXML
    private HBox buttonChangeCard;        //换卡
    @FXML
    private PasswordField textCardPassword;       //新卡密码
    @FXML
    private TextField textCardNo;    //新卡卡号
    @FXML
    private GridPane gridPaneCardNo;    //新卡卡号
    
    @Override
	@FXML
	public void initialize() {
		// Consuming clicks on the root stops them from bubbling to parent nodes behind the dialog.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				event.consume();
			}
		});
		// Shows the deposit of whichever class is selected, followed by the currency unit.
		// Preselecting the member's current class in the fetch callback also fires this.
		comboBoxMembershipCardClass.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
			@Override
			public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
				MembershipCardClassPO selectedClass = (MembershipCardClassPO) newValue;
				labelCashPledge.setText(selectedClass.getCashPledge() + "元");
			}
		});
		
		// The two HBoxes work as a radio pair: each click swaps the selected and unselected style
		// classes and shows or hides the new-card grid. submit later reads that visibility to
		// decide whether a new card number is required.
		buttonNoChangeCard.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				buttonNoChangeCard.getStyleClass().clear();
				buttonNoChangeCard.getStyleClass().add("button_pop_select_on");
				buttonChangeCard.getStyleClass().clear();
				buttonChangeCard.getStyleClass().add("button_pop_select");
				gridPaneCardNo.setVisible(false);
			}
		});
		
		buttonChangeCard.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				buttonChangeCard.getStyleClass().clear();
				buttonChangeCard.getStyleClass().add("button_pop_select_on");
				buttonNoChangeCard.getStyleClass().clear();
				buttonNoChangeCard.getStyleClass().add("button_pop_select");
				gridPaneCardNo.setVisible(true);
			}
		});
		// A synthetic click puts the dialog in the no-change state, so the card-number grid starts
		// hidden.
		buttonNoChangeCard.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
		
		// 查找会员卡类型
		MemberRemoteService.findMembershipCardClasses(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The callback may arrive off the JavaFX thread, so the list is converted here and
				// only the control updates are posted through runLater.
				List<MembershipCardClassPO> membershipCardClassPOs = MapUtil.toClassList(list, MembershipCardClassPO.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						ObservableList<MembershipCardClassPO> items =FXCollections.observableArrayList(membershipCardClassPOs);
						comboBoxMembershipCardClass.setItems(items);
						String selectedMcclassId = memberController.getSelectedMemberCell().getRestMemberCardPO().getMcclassId();
						// Selects the class whose mcclassId equals the member's current one. If
						// none matches, nothing is selected and the deposit label keeps its old
						// text.
						for (MembershipCardClassPO membershipCardClassPO : membershipCardClassPOs) {
							if(StringUtils.equals(selectedMcclassId, membershipCardClassPO.getMcclassId())) {
								comboBoxMembershipCardClass.getSelectionModel().select(membershipCardClassPO);
								break;
							}
						}
					}
				});
			}
		});
		
		// Deferred with runLater so it runs after initialize returns. When the cached setting
		// equals the TRUE code, a fixed default password is filled in; otherwise the field is
		// cleared.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				//根据系统配置决定是否填入默认密码
				if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isMemberDefaultPassword)) {
					textCardPassword.setText("123456");
				}else {
					textCardPassword.setText("");
				}
			}
		});
	}
    
    
    /**
     * Reads the selected card, the chosen class and the form, and validates them according to the
     * mode. Each failed check shows a toast and returns before any remote call is made.
     */
    private void submit() {
    	String mcId = memberController.getSelectedMemberCell().getRestMemberCardPO().getMcId();
		MembershipCardClassPO selectedCardClass = comboBoxMembershipCardClass.getSelectionModel().getSelectedItem();
		if(selectedCardClass == null) {
			ToastController.start("请选择调整卡类型");
			return;
		}
		String mcclassId = selectedCardClass.getMcclassId();
		// Stays empty in no-change mode, so in that mode the remote call receives an empty card
		// number.
		String cardNo="";
		// Grid visibility selects the mode. With a new card, the number is validated and the class
		// may stay the same; without one, the class must differ from the current one.
		if(gridPaneCardNo.isVisible()) {
			cardNo = textCardNo.getText().trim();
			if(cardNo.length()==0) {
				ToastController.start("请输入新卡卡号");
				return;
			}
			// For example, "AB12" passes, while "ab" (too short) and "AB-12" (hyphen) fail,
			// because matches requires the whole trimmed text to fit.
			Pattern pattern = Pattern.compile("[A-Za-z0-9]{3,20}"); //长度3-20数字、字母或其组合
			Matcher matcher = pattern.matcher(cardNo);
			if(!matcher.matches()) {
				ToastController.start("新卡卡号格式为长度3-20数字、字母或其组合");
				return;
			}
		}else {
			//验证调整卡类型不能和原类型一致
			if(StringUtils.equals(mcclassId, memberController.getSelectedMemberCell().getRestMemberCardPO().getMcclassId())) {
				ToastController.start("卡类型未调整");
				return;
			}
		}
		
		// The password is sent untrimmed, unlike the card number.
		String cardPassword = textCardPassword.getText();
		
		MemberRemoteService.leixingtiaozheng(mcId,mcclassId, cardPassword, cardNo,  new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The reply data is a map that is converted to ResultVo. Only a status code equal
				// to SUCCESS closes the dialog; any other code shows the server's message and
				// leaves the form open for another try.
				final ResultVo resultVo =MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
				if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							// Reloads the member list so it shows the new class before the dialog
							// closes.
							memberController.initData();
							hideModalMessage();
							ToastController.start("类型调整成功");
						}
					});
				}else {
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
    protected void onKeyReleasedPassword(KeyEvent keyEvent) {
    	// Pressing Enter in this field or the card-number field submits, the same as the OK
    	// button.
    	if(keyEvent.getCode() == KeyCode.ENTER){
    		submit();
    	}
    }
    
    @FXML
    protected void onKeyReleasedCardNo(KeyEvent keyEvent) {
    	if(keyEvent.getCode() == KeyCode.ENTER){
    		submit();
    	}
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
