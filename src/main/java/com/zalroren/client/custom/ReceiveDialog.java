/*
 * Shows a modal popup listing the dishes of one online bill and reports the operator's
 * confirmation through a callback. `start` stores the bill and listener in static fields before
 * loading the FXML, because `initialize` runs inside `loader.load()` and reads them from there. As
 * a result, `start` must be called for every showing, and only one bill and listener are held at a
 * time. OK hides the popup and then calls the listener with null; Cancel only hides it.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;

import java.io.IOException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;

public class ReceiveDialog extends BasePopController{
	
	public static String TAG = "ReceiveDialog";
	
	@FXML
	private FlowPane paneDishes;
	
	private static OnlineBillPO _onlineBillPO;
	private static CallBackListener _callBackListener;
	
	public static BasePopController start(OnlineBillPO onlineBillPO, CallBackListener callBackListener) {
		_onlineBillPO = onlineBillPO;
		_callBackListener = callBackListener;
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// A load failure is only printed and the modal layer hidden; the method still returns
			// whatever controller the loader holds.
			Main.hideModalMessage();
		}
		
		return loader.getController();
	}
	
	@FXML
    public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				// Consuming clicks on the popup's root stops them from reaching handlers on parent
				// nodes.
				t.consume();
			}
		});
		
		paneDishes.getChildren().clear();
		List<?> onlineBillDishePOs = _onlineBillPO.getOnlineBillDishes();
		// Each dish, a map or a line already converted with its bill, becomes an `OnlineBillDishePO`
		// through `mapToBean`.
		for (Object map : onlineBillDishePOs) {
			OnlineBillDishePO e = MapUtil.mapToBean(map, OnlineBillDishePO.class);
			Label l = new Label();
			l.setText(e.getDisheName() + "   X" + BigDecimalUtil.formatFloat(e.getUnitNum()).toString());
			l.getStyleClass().add("pop_label2");
			l.setMinWidth(180);
			paneDishes.getChildren().add(l);
		}
	}
	
	@FXML
	protected void handleOk(ActionEvent event) {
		// 关闭
		hideModalMessage();
		// The popup is hidden first, then the listener is told with null because no selection is
		// passed back.
		_callBackListener.callBack(null);
	}
	
	@FXML
	protected void handleCancel(ActionEvent event) {
		// 关闭
		hideModalMessage();
	}

	
}
