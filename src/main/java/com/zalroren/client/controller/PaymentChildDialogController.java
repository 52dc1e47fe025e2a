/*
 * Pops up a dialog listing the child payment types of a chosen parent type, read from
 * DataCacheManage.paymentTypeListCache. start stores its arguments in static fields before loading
 * the FXML, because initialize reads paymentTypeBox and payBox from them. The fields are shared,
 * so each call replaces the previous dialog's values. Each listed child becomes a new
 * PaymentTypeBox bound to the same payBox.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.custom.PaymentTypeBox;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class PaymentChildDialogController extends BasePopController {

	private static EventClickListener eventClickListener;
	private static DinerBill dinerBill;
	private static PaymentTypeBox paymentTypeBox;
	private static PayBox payBox;
	@FXML
	private AnchorPane confirm_root;
	@FXML
	private FlowPane content_area;
	@FXML
	private Label pop_title;

	@FXML
	protected void handleOk(ActionEvent event) {

	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

	public static BasePopController start(DinerBill _dinerBill,PaymentTypeBox _paymentTypeBox, PayBox _payBox, EventClickListener _eventClickListener) {
		eventClickListener = _eventClickListener;
		dinerBill = _dinerBill;
		payBox = _payBox;
		paymentTypeBox = _paymentTypeBox;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PaymentChildDialog"));

		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		// After loading, initialize is invoked again on the controller. It clears content_area
		// first, so the second run rebuilds the list instead of appending duplicates.
		if (loader.getController() != null) {
			PaymentChildDialogController controller = loader.getController();
			controller.initialize();
		}
		return loader.getController();
	}

	/**
	 * 当FXML加载完配置文件后会自动调用initialize方法
	 */
	@Override
	@FXML
	public void initialize() {
		// Consuming the click keeps clicks inside the dialog from bubbling up to parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				event.consume();

			}

		});
		PaymentType cPayment = paymentTypeBox.getPaymentType();
		pop_title.setText(cPayment.getPaymentName());

		content_area.getChildren().clear();
		for (PaymentType paymentType: DataCacheManage.paymentTypeListCache) {
			// A type qualifies only when its parent id is non-empty and equals the current type's
			// cptId. For example, with current cptId "A", only entries whose parentCptId is "A"
			// are listed, and top-level types with an empty parent id are skipped.
			if( !StringUtils.isEmpty(paymentType.getParentCptId())
					&& cPayment.getCptId().equals(paymentType.getParentCptId())){
				PaymentTypeBox paymentTypeBox = new PaymentTypeBox(payBox,paymentType);
				content_area.getChildren().add(paymentTypeBox);
			}
		}

	}


}
