/*
 * Drives a modal dialog that gives a chosen voucher, a set number of times, to the member selected
 * in the MemberController stored by start. initialize fetches the vouchers and wraps each as a
 * ComboBoxPO whose value is the voucher id and whose label joins the name and description. It
 * fills the combo, selects the first entry and focuses the count field. submit checks the count
 * and the selected voucher before sending the request, and the dialog closes only when the server
 * answers with the success code.
 */
package com.zalroren.client.controller.huiyuan;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.VoucherPO;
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
import javafx.scene.control.TextField;

import org.apache.commons.lang3.StringUtils;

public class SongquanController extends BasePopController{

	public static String TAG = "SongquanDialog";
	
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
			Main.hideModalMessage();
		}
		// 2.获取controller
		return loader.getController();
	}
	
	@FXML
	private TextField textCount;
	@FXML
    private ComboBox<ComboBoxPO> comboBoxVoucher;	//送券
	
    @Override
	@FXML
	public void initialize() {
    	getRootPane().setOnMouseClicked(new EventHandler<Event>() {
    		@Override
    		public void handle(Event t) {
    			t.consume();
    		}
    	});
    	
    	MemberRemoteService.findVourches(new ServiceSendMessageCallBack() {				
    		@Override
    		public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
    			List<VoucherPO> vourches = MapUtil.toClassList(list, VoucherPO.class);
    			List<ComboBoxPO> comboBoxPOs = new ArrayList<ComboBoxPO>();
    			// When the fetch yields null, the combo is left empty.
    			if (vourches != null) {
    				for (VoucherPO vourch : vourches){
    					ComboBoxPO comboBoxPO = new ComboBoxPO(vourch.getDvId(), vourch.getDvName()+"("+vourch.getVoucherDesc()+")");
    					comboBoxPOs.add(comboBoxPO);
    				}
    				 
    				Platform.runLater(new Runnable() {
    					@Override
    					public void run() {
    						ObservableList<ComboBoxPO> items =FXCollections.observableArrayList(comboBoxPOs);
    						comboBoxVoucher.setItems(items);
    						// Index 0 becomes the default voucher; with an empty list nothing is
    						// selected.
    						comboBoxVoucher.getSelectionModel().select(0);
    					}
    				});
    			}
    		}
    	});
    	    	
		// Focus is requested through runLater so it takes effect after initialize returns.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				textCount.requestFocus();
			}
		});
	}
    
    
    private void submit() {
    	if(textCount.getText().trim().length()==0) {
			ToastController.start("请输入送券数量");
			return;
		}
		
		// Accepts a whole number without a leading zero, a lone 0, or a decimal with up to two
		// fraction digits. For example, 5, 0 and 2.5 pass, while 05 and abc fail.
		Pattern pattern = Pattern.compile("(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)");
		Matcher matcher = pattern.matcher(textCount.getText().trim());
		if(!matcher.matches()) {
			ToastController.start("请正确输入数量");
			return;
		}
		// Input that the pattern accepts but parseInt rejects, such as 2.5, is swallowed by the
		// catch and leaves count at 0. The zero check below then turns it away along with a
		// literal 0.
		int count = 0;
		try {
			count = Integer.parseInt(textCount.getText().trim());
		}catch (Exception e) {
		}
		if(count==0) {
			ToastController.start("请输入大于0充值金额");
			return;
		}
		// Accepted counts are therefore 1 through 20; 21 is rejected here.
		if(count>20) {
			ToastController.start("赠送上限20");
			return;
		}
		
		// The item's value is the voucher id set in initialize, and an empty value is rejected
		// before the call.
		ComboBoxPO selectedVoucher = comboBoxVoucher.getSelectionModel().getSelectedItem();
		String dvId = selectedVoucher == null ? null : selectedVoucher.getValue();
		if(StringUtils.isEmpty(dvId)){
			ToastController.start("请选择赠送的券！");
			return;
		}
		// Sends the mbId of the card currently selected in the member list.
		String mbId = memberController.getSelectedMemberCell().getRestMemberCardPO().getMbId();
		MemberRemoteService.songquan(dvId,mbId,count,  new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				final ResultVo resultVo =MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
				// Only a success code closes the dialog and shows a toast. Any other reply leaves
				// the dialog open with no message.
				if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							hideModalMessage();
							ToastController.start("送券成功");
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
