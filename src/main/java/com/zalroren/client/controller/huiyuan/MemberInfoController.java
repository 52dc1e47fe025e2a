/*
 * Drives a tabbed modal for one member card, in which eight button HBoxes each swap a different
 * panel into boxTab. start stores the caller and the card in static fields before loading the
 * FXML, because initialize builds every panel from those fields. initialize creates all eight
 * panels up front and keys each by its button's fx id in mapTab. It then gives every button a
 * click handler that calls tab, which restyles the buttons, sets the title from the clicked
 * button's label and replaces the panel on show.
 */
package com.zalroren.client.controller.huiyuan;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.custom.MemberInfoBase;
import com.zalroren.client.custom.MemberInfoBuka;
import com.zalroren.client.custom.MemberInfoChongzhiJilu;
import com.zalroren.client.custom.MemberInfoGuashiJiegua;
import com.zalroren.client.custom.MemberInfoJifenJilu;
import com.zalroren.client.custom.MemberInfoLipin;
import com.zalroren.client.custom.MemberInfoTuika;
import com.zalroren.client.custom.MemberInfoXiaofeiJilu;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.RestMemberCardPO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

public class MemberInfoController extends BasePopController{

	public static String TAG = "MemberInfoDialog";
	
	/**
	 * Both fields are static, so opening another dialog overwrites them for any later use.
	 */
	private static MemberController memberController;
	private static RestMemberCardPO restMemberCardPO;		//会员卡
	
	public static BasePopController start(MemberController _memberController,RestMemberCardPO _restMemberCardPO) {
		memberController = _memberController;
		restMemberCardPO = _restMemberCardPO;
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
	private Label labelTitle;
	@FXML
	private HBox buttonBase;  //基本信息
    @FXML
    private HBox buttonXiaofeiJilu;    //消费记录
    @FXML
    private HBox buttonChongzhiJilu; //充值记录
    @FXML
    private HBox buttonJifenJilu; //积分记录
    @FXML
    private HBox buttonBuka;   //补卡
    @FXML
    private HBox buttonGuashiJiegua; //挂失解挂
    @FXML
    private HBox buttonTuika;  //退卡
    @FXML
    private HBox buttonLipin;   //礼品
    @FXML
    private HBox boxTab;
    
	/**
	 * Maps a button's fx id to its panel, and tab looks panels up by that id. Each button
	 * therefore needs a distinct id, or a later put replaces an earlier panel.
	 */
	private Map<String, Pane> mapTab = new HashMap<String , Pane>();
	/**
	 * Ordered list of the tab buttons that tab walks to restyle them. Each button's first child
	 * must be a Label for the casts there to succeed.
	 */
	private List<HBox> buttons = new ArrayList<HBox>();
	
	private MemberInfoBase memberInfoBase; 
	private MemberInfoChongzhiJilu memberInfoChongzhiJilu;
	private MemberInfoJifenJilu memberInfoJifenJilu;
	private MemberInfoXiaofeiJilu memberInfoXiaofeiJilu;
	private MemberInfoBuka memberInfoBuka;
	private MemberInfoGuashiJiegua memberInfoGuashiJiegua;
	private MemberInfoTuika memberInfoTuika;
	private MemberInfoLipin memberInfoLipin;
	
    @Override
    @FXML
    public void initialize() {
    	getRootPane().setOnMouseClicked(new EventHandler<Event>() {
    		@Override
    		public void handle(Event t) {
    			t.consume();
    		}
    	});
    	buttons.add(buttonBase);
    	buttons.add(buttonXiaofeiJilu);
    	buttons.add(buttonChongzhiJilu);
    	buttons.add(buttonJifenJilu);
    	buttons.add(buttonBuka);
    	buttons.add(buttonGuashiJiegua);
    	buttons.add(buttonTuika);
    	buttons.add(buttonLipin);
    	
    	// All panels are built here at once, so each is constructed even if its tab is never
    	// opened. XiaofeiJilu and JifenJilu receive only the card; the others also receive the
    	// MemberController.
    	memberInfoBase = new MemberInfoBase(memberController, restMemberCardPO); 
		memberInfoXiaofeiJilu = new MemberInfoXiaofeiJilu(restMemberCardPO); 
		memberInfoChongzhiJilu = new MemberInfoChongzhiJilu(memberController,restMemberCardPO);
		memberInfoJifenJilu = new MemberInfoJifenJilu(restMemberCardPO);
		memberInfoBuka = new MemberInfoBuka(memberController,restMemberCardPO);
		memberInfoGuashiJiegua = new MemberInfoGuashiJiegua(memberController,restMemberCardPO);
		memberInfoTuika = new MemberInfoTuika(memberController,restMemberCardPO);
		memberInfoLipin = new MemberInfoLipin(memberController,restMemberCardPO);
    	
		mapTab.put(buttonBase.getId(), memberInfoBase);
		mapTab.put(buttonXiaofeiJilu.getId(), memberInfoXiaofeiJilu);
		mapTab.put(buttonChongzhiJilu.getId(), memberInfoChongzhiJilu);
		mapTab.put(buttonJifenJilu.getId(), memberInfoJifenJilu);
		mapTab.put(buttonBuka.getId(), memberInfoBuka);
		mapTab.put(buttonGuashiJiegua.getId(), memberInfoGuashiJiegua);
		mapTab.put(buttonTuika.getId(), memberInfoTuika);
		mapTab.put(buttonLipin.getId(), memberInfoLipin);
		
		
    	// Each handler captures its own loop variable, so a click passes the matching HBox to tab.
    	for (HBox button : buttons) {
    		button.setOnMouseClicked(new EventHandler<Event>() {
    			@Override
    			public void handle(Event event) {
    				tab(button);
    			}
    		});
    	}
    	
    	// A synthetic click opens the base tab first, which sets the title and gives tabConent its
    	// first value.
    	buttonBase.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
    }
    
    /**
     * The panel currently in boxTab, null until the first tab call. It is kept so the previous
     * panel can be removed before the next one is added.
     */
    private Pane tabConent;
    
    private void tab(HBox button) {
    	// The title copies the text of the clicked button's first child, cast to Label.
    	labelTitle.setText(((Label)button.getChildren().get(0)).getText());
    	for(HBox item:buttons) {
    		Label label = ((Label)item.getChildren().get(0));
    		// Highlighting compares ids: the clicked button gets the highlight background and text
    		// colour, and all others get the plain pair.
    		if(StringUtils.equals(item.getId(), button.getId())) {
    			item.setStyle("-fx-background-color:#ffb21e");
    			label.setStyle("-fx-text-fill:#ffffff");
    		}else {
    			item.setStyle("-fx-background-color:#dddddd");
    			label.setStyle("-fx-text-fill:#444444");
    		}
    	}
    	// Removing the old panel first keeps one panel in boxTab. Clicking the current tab again
    	// removes and then re-adds the same panel.
    	if(tabConent!=null) {
    		boxTab.getChildren().remove(tabConent);
    	}
    	tabConent = mapTab.get(button.getId());
    	boxTab.getChildren().add(tabConent);
    }
    
    
    @FXML
	protected void onClickedClose(MouseEvent event) {
    	// Closes through Main's static hideModalMessage, whereas the other dialogs' cancel
    	// handlers call the inherited one.
    	Main.hideModalMessage();
    }
}
