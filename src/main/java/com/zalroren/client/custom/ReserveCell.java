/*
 * Builds one row of the reservation list from a `ReserveBillPO`. The row loads its own FXML with
 * itself as both root and controller, so `initialize` runs inside the constructor after both
 * fields are assigned. Clicking anywhere on the row reports it to `YudingController.cellClick`.
 * Clicking the table number opens the reservation edit dialog as a modal. The send label calls
 * `sendMsg` only while the bill is not yet notified. None of the label handlers consume their
 * event, so a click on the table number or the send label also bubbles up to the row handler.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.YudingController;
import com.zalroren.client.controller.yuding.YudingAddController;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ReserveBillPO;

import java.io.IOException;
import java.util.Date;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class ReserveCell extends GridPane{
	
	public static String TAG = "ReserveCell";
	
	private YudingController yudingController;
	private ReserveBillPO reserveBillPO;
	
	@FXML
	private Label labelReserveBillNote;
	@FXML
	private Label labelTabNo;
	@FXML
	private Label labelReserveManName;
	@FXML
	private Label labelReserveManMobile;
	@FXML
	private Label labelPeoples;
	@FXML
	private Label labelReserveTime;
	@FXML
	private Label labelReserveMethod;
	@FXML
	private Label labelReserveState;
	@FXML
	private Label labelReserveSend;
	
	public ReserveCell(YudingController yudingController, ReserveBillPO reserveBillPO) {
		this.yudingController = yudingController;
		this.reserveBillPO = reserveBillPO;
		
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
    	fxmlLoader.setRoot(this);
    	fxmlLoader.setController(this);

    	try {
    		fxmlLoader.load();
    	} catch (IOException exception) {
    		// A missing or broken layout makes construction fail instead of producing a half-built
    		// row.
    		throw new RuntimeException(exception);
    	}
	}

    @FXML
    private void initialize() {
 
    	// Only the TRUE code counts as notified; in that case the label gets fixed text and no
    	// click handler.
    	if (TrueFalseEnum.TRUE.getCode().equals(reserveBillPO.getIsNotify())) {
    		labelReserveSend.setText("已通知");
    	} else {
    		labelReserveSend.setText("发送");
    		// The label is not updated here after sending; it changes only when a new cell is
    		// built from a bill whose notify flag is set.
    		labelReserveSend.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					yudingController.sendMsg(reserveBillPO.getReserveBillId());
				}
			});
    	}
    	
    	labelReserveBillNote.setText(reserveBillPO.getReserveNote());
    	labelTabNo.setText(reserveBillPO.getTabNo());
    
    	// 性别 "1" 为女士，其余为先生，称呼拼接到姓名后
    	String name = "";
    	if (StringUtils.isNotEmpty(reserveBillPO.getReserveManName())) {
    		name = reserveBillPO.getReserveManName();
    		if (StringUtils.equals(reserveBillPO.getReserveManGender(), "1")) {
	    		name += " 女士";
	    	} else {
	    		name += " 先生";
	    	}
    	} else {
    		if (StringUtils.equals(reserveBillPO.getReserveManGender(), "1")) {
	    		name = "女士";
	    	} else {
	    		name = "先生";
	    	}
    	}
    	labelReserveManName.setText(name);
    	labelReserveManMobile.setText(reserveBillPO.getReserveManMobile());
    	labelPeoples.setText(reserveBillPO.getPeoplesDesc());
    	// The reservation time text must match "yyyy-MM-dd HH:mm:ss"; it is parsed and re-rendered
    	// in the shorter month-day-hour-minute style.
    	Date d = DateUtil.StringToDate(reserveBillPO.getReserveTimeDesc(), "yyyy-MM-dd HH:mm:ss");
    	labelReserveTime.setText(DateUtil.DateToString(d, DateStyle.MM_DD_HH_MM_EN.getValue()));
    	labelReserveMethod.setText(reserveBillPO.getReserveMethodDesc());
    	labelReserveState.setText(reserveBillPO.getReserveStateDesc());

		// Whole-row click; it also fires after the table number and send label handlers, because
		// those handlers let their events bubble up.
		setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				yudingController.cellClick(ReserveCell.this);
			}
		});
		
		labelTabNo.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				onMouseClicked();
			}
		});
    }
    
    private void onMouseClicked() {
		// The edit controller is built from the same bill and list controller, and its root pane
		// is shown as the modal.
		YudingAddController yudingAddController = YudingAddController.update(yudingController, reserveBillPO);
		Main.showModalMessage(yudingAddController.getRootPane());
	}

	public ReserveBillPO getReserveBillPO() {
		return reserveBillPO;
	}
	
}
