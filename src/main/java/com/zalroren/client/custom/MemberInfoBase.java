/*
 * A member-info edit form that loads its FXML layout, fills its fields and two code-list combo
 * boxes from a member card record, and tracks the gender choice in a field. On OK it may first ask
 * for the card password, then checks the inputs in order and stops at the first one that fails,
 * showing a toast. It then checks the edit permission remotely, or asks for authorization, and
 * saves the member info. A successful save refreshes the owning member controller and closes the
 * modal; any other status leaves the form open and shows the server message.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.PasswordConfirmController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.MemberEduEnum;
import com.zalroren.libUtil.common.MemberWorkEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.MemberEduPO;
import com.zalroren.service.pojo.MemberWorkPO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class MemberInfoBase extends FlowPane {

	/**
	 * Used both as the FXML resource name under "custom/" and as the identifier of this view.
	 */
	public static String TAG = "MemberInfo_Base";
	
	private MemberController memberController;
	private RestMemberCardPO restMemberCardPO;
	
	@FXML 
	private TextField textName;
	@FXML 
	private TextField textMobile;
	@FXML 
	private HBox buttonMale;
	@FXML 
	private HBox buttonFemale;
	@FXML 
	private Label belongBranchRestName;
	@FXML 
	private TextField textBirthday;
	@FXML 
	private TextField textEmail;
	@FXML 
	private TextField textCompany;
	@FXML 
	private ComboBox<MemberWorkPO> comboBoxWorks;
	@FXML 
	private ComboBox<MemberEduPO> comboBoxEdus;
	@FXML 
	private Label labelSalesmanName;
	@FXML 
	private TextArea textNodes;
	@FXML 
	private Label labelNotesLength;
	
	//默认为男
	private String gender = TrueFalseEnum.TRUE.getCode();
	
	/**
	 * Both fields are assigned before the FXML load because load() calls initialize(), which reads
	 * restMemberCardPO right away.
	 */
	public MemberInfoBase(MemberController memberController, RestMemberCardPO restMemberCardPO) {
    	this.memberController = memberController;
    	this.restMemberCardPO = restMemberCardPO;
        // Setting this object as both root and controller binds the @FXML fields and handlers
        // below to this instance.
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Called during the FXML load. The gender handlers must be registered before the card's gender
     * is applied with fireEvent further down, or that synthetic click would change nothing.
     */
    @FXML
    private void initialize() {
    	//处理性别按钮点击事件
    	buttonMale.setOnMouseClicked(new EventHandler<Event>() {
			public void handle(Event event) {
				// Clearing the style classes first ensures exactly one selected style stays on
				// each button after a toggle.
				buttonMale.getStyleClass().clear();
				buttonMale.getStyleClass().add("button_pop_small_select_on");
				
				buttonFemale.getStyleClass().clear();
				buttonFemale.getStyleClass().add("button_pop_small_select");
				
				gender = TrueFalseEnum.TRUE.getCode();
			}
		});
    	buttonFemale.setOnMouseClicked(new EventHandler<Event>() {
			public void handle(Event event) {
				buttonFemale.getStyleClass().clear();
				buttonFemale.getStyleClass().add("button_pop_small_select_on");
				
				buttonMale.getStyleClass().clear();
				buttonMale.getStyleClass().add("button_pop_small_select");
				
				gender = TrueFalseEnum.FALSE.getCode();
			}
		});
    	
    	//处理职业
    	Platform.runLater(new Runnable(){
			// Deferred with runLater, so the combo boxes are filled after the constructor returns.
			// The card's work code is matched by string equality against each enum code; a null or
			// unknown code falls back to index 0, so a selection is always set before the user can
			// press OK.
			public void run() {
		    	List<MemberWorkPO> memberWorkPOs = new ArrayList<MemberWorkPO>();
				for(MemberWorkEnum memberWorkEnum : MemberWorkEnum.values()) {
					MemberWorkPO memberWorkPO = new MemberWorkPO();
					memberWorkPO.setCode(memberWorkEnum.getCode());
					memberWorkPO.setName(memberWorkEnum.getDesc());
					memberWorkPOs.add(memberWorkPO);
				}
		    	ObservableList<MemberWorkPO> items = FXCollections.observableArrayList(memberWorkPOs);
				comboBoxWorks.setItems(items);
		    	
		    	boolean find = false;
		    	for(MemberWorkPO memberWorkPO : memberWorkPOs) {
		    		if(StringUtils.equals(restMemberCardPO.getWork(), memberWorkPO.getCode())) {
		    			comboBoxWorks.getSelectionModel().select(memberWorkPO);
		    			find = true;
		    			break;
		    		}
		    	}
		    	//未匹配时默认选中第一项
		    	if(!find) {
		    		comboBoxWorks.getSelectionModel().select(0);
		    	}
			}
	    });
    	
    	//处理文化程度
    	Platform.runLater(new Runnable(){
			// Same fill and select flow as the work list, using the card's education code.
			public void run() {
		    	List<MemberEduPO> memberEduPOs = new ArrayList<MemberEduPO>();
				for(MemberEduEnum memberEduEnum : MemberEduEnum.values()) {
					MemberEduPO memberEduPO = new MemberEduPO();
					memberEduPO.setCode(memberEduEnum.getCode());
					memberEduPO.setName(memberEduEnum.getDesc());
					memberEduPOs.add(memberEduPO);
				}
		    	ObservableList<MemberEduPO> items = FXCollections.observableArrayList(memberEduPOs);
		    	comboBoxEdus.setItems(items);
		    	
		    	boolean find = false;
		    	for(MemberEduPO memberEduPO : memberEduPOs) {
		    		if(StringUtils.equals(restMemberCardPO.getEdu(), memberEduPO.getCode())) {
		    			comboBoxEdus.getSelectionModel().select(memberEduPO);
		    			find = true;
		    			break;
		    		}
		    	}
		    	//未匹配时默认选中第一项
		    	if(!find) {
		    		comboBoxEdus.getSelectionModel().select(0);
		    	}
			}
	    });
    	
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getBelongBranchRestName())) {
    		belongBranchRestName.setText(restMemberCardPO.getBelongBranchRestName());
    	}
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getName())) {
    		textName.setText(restMemberCardPO.getName());
    	}
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getMobile())) {
    		textMobile.setText(restMemberCardPO.getMobile());
    	}
    	
    	//处理性别
    	if(StringUtils.equals(restMemberCardPO.getGender(), TrueFalseEnum.TRUE.getCode())) {
    		// The synthetic MOUSE_CLICKED runs the handler above, so the button styles and the
    		// gender field stay in step. Any gender value other than the TRUE code, including
    		// null, selects female.
    		buttonMale.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
    	}
    	else {
    		buttonFemale.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
    	}
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getBirthday())) {
    		textBirthday.setText(restMemberCardPO.getBirthday());
    	}
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getEmail())) {
    		textEmail.setText(restMemberCardPO.getEmail());
    	}
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getCompany())) {
    		textCompany.setText(restMemberCardPO.getCompany());
    	}
    	
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getSalesmanName())) {
    		labelSalesmanName.setText(restMemberCardPO.getSalesmanName());
    	}
    	
    	if(StringUtils.isNotEmpty(restMemberCardPO.getNotes())) {
    		// The counter uses the trimmed text here but the raw text on key release, so leading
    		// or trailing spaces count only while typing.
    		textNodes.setText(restMemberCardPO.getNotes().trim());
    		labelNotesLength.setText(restMemberCardPO.getNotes().trim().length()+"/50");
    	}
    }
    
    
	/**
	 * Updates the live counter on each key release. The 50 shown matches the upper bound that
	 * submit() enforces.
	 */
	@FXML
	protected void onKeyReleasedNodes(KeyEvent event) {
		String notes = textNodes.getText();
		labelNotesLength.setText(notes.length()+"/50");
	}
	
    /**
     * When the cached flag equals the TRUE code, the save is gated behind a password dialog
     * checked against the card's own password; submit() runs only from that dialog's callback.
     */
    @FXML
	protected void handleOk(ActionEvent event) {
		//弹出密码确认框
		if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isEditMemberInfoNeedPassword)) {
			Platform.runLater(()->{
				PasswordConfirmController passwordConfirmController = new PasswordConfirmController(restMemberCardPO.getPassword(), new CallBackListener(){
		        	public void callBack(Object object){
		        		Platform.runLater(()->{
		        			submit();
		        		});
		        	}
		        });
				passwordConfirmController.open();
			});
			// Returning here prevents a second, ungated submit() call.
			return;
		}
		submit();
	}
    
    /**
     * Each check returns on its first failure, so the user sees one toast per attempt. The name
     * may be empty; only its length above 20 is rejected.
     */
    private void submit() {
    	//校验姓名
    	final String name = textName.getText().trim();
    	if(name.length() > 20) {
    		ToastController.start("姓名长度上限20位");
    		return;
    	}
    	//校验手机号
    	final String mobile = textMobile.getText().trim();
    	if(mobile.length() == 0) {
    		ToastController.start("请输入手机号");
    		return;
    	}
    	// Matches the whole string: "13800000000" (11 digits) passes, while a 10-digit value or
    	// one containing a space or dash is rejected.
    	Pattern pattern = Pattern.compile("[0-9]{11}");
		Matcher matcher = pattern.matcher(mobile);
		if(!matcher.matches()) {
			ToastController.start("请正确输入11位手机号");
			return;
		}
    	//校验生日日期
    	final String birthday = textBirthday.getText().trim();
    	// The birthday is optional; when present it must be exactly 8 digits with no separators.
    	if(StringUtils.isNotEmpty(birthday)){
    		pattern = Pattern.compile("[0-9]{8}");
			matcher = pattern.matcher(birthday);
			if(!matcher.matches()) {
				ToastController.start("请正确输入8位出生日期");
				return;
			}
    	}
    	//校验邮箱
    	final String email = textEmail.getText().trim();
    	if(StringUtils.isNotEmpty(email)){
    		pattern = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			matcher = pattern.matcher(email);
			if(!matcher.matches()) {
				ToastController.start("请正确输入邮箱");
				return;
			}
    	}
    	//工作单位
    	final String company = textCompany.getText().trim();
    	//工作类型
    	MemberWorkPO memberWorkPO = comboBoxWorks.getSelectionModel().getSelectedItem();
    	// The selection was set in initialize(), so this reads the chosen code rather than the
    	// displayed name.
    	final String work = memberWorkPO.getCode();
    	//文化程度
    	MemberEduPO memberEduPO = comboBoxEdus.getSelectionModel().getSelectedItem();
    	final String edu = memberEduPO.getCode();
    	//校验备注
    	final String notes = textNodes.getText().trim();
    	// Empty notes are allowed; otherwise the trimmed length must be 4 to 50, so "abc" is
    	// rejected.
    	if(StringUtils.isNotEmpty(notes)) {
    		if(notes.length() < 4 || notes.length() > 50) {
    			ToastController.start("备注格式为4-50位");
    			return;
    		}
    	}
    	//校验编辑会员权限，无权限时弹出授权框
		final String key = "perms[frontdesk_member:edit]";
		// The form values were captured as finals above, but gender is read from the field only
		// when the save request is built, so a toggle after pressing OK is still sent.
		EmployeeRemoteService.isHasPermission(key, new ServiceSendMessageCallBack(){
			// An error reply is treated as "not permitted": an authorization dialog opens for the
			// same key, and the save runs only from its callback. Its save handling repeats the
			// onSuccess branch below, so both must be changed together.
			public void onError(Object ctx, Object data){
				Platform.runLater(()->{
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(key, new CallBackListener(){
			        	public void callBack(Object object){
			        		Platform.runLater(()->{
			        			MemberRemoteService.saveMemberInfo(restMemberCardPO.getMcId(), name, mobile, gender, birthday, email, company, work, edu, notes, new ServiceSendMessageCallBack(){
			        		    	public void onSuccess(Object ctx, Object info, List<?> sendAttachments, Object data) {
			        		    		// The reply arrives as a map and is converted to ResultVo;
			        		    		// only the SUCCESS status code counts as saved.
			        		    		ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
			        	    			if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
			        	    				Platform.runLater(()->{
			        	    					// Reloading the controller's data before closing the
			        	    					// modal makes the list behind it show the saved
			        	    					// values.
			        	    					memberController.initData();
			        	    					Main.hideModalMessage();
			        	    					ToastController.start("保存成功");
			        	    				});
			        	    			}
			        	    			else{
			        	    				Platform.runLater(()->{
			        	    					ToastController.start(resultVo.getMessage());
			        	    				});
			        	    			}
			        		    	}
			        		    });
			        		});
			        	}
			        });
					permissionAuthenticationController.open();
				});
			}
			// The permission was granted, so the save goes ahead directly with the same arguments
			// and result handling as the authorized path.
			public void onSuccess(Object ctx, Object info, List<?> sendAttachments, Object data){
				Platform.runLater(()->{
	    			MemberRemoteService.saveMemberInfo(restMemberCardPO.getMcId(), name, mobile, gender, birthday, email, company, work, edu, notes, new ServiceSendMessageCallBack(){
				    	public void onSuccess(Object ctx, Object info, List<?> sendAttachments, Object data) {
				    		ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
				    		if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
			    				Platform.runLater(()->{
			    					memberController.initData();
			    					Main.hideModalMessage();
			    					ToastController.start("保存成功");
			    				});
			    			}
			    			else{
			    				Platform.runLater(()->{
			    					ToastController.start(resultVo.getMessage());
			    				});
			    			}
				    	}
				    });
				});
			}
		});
    }

    /**
     * Closes the modal without sending anything; changes made in the form are discarded.
     */
    @FXML
	protected void handleCancel(ActionEvent event) {
    	Main.hideModalMessage();
    }
}
