/*
 * Lists the non-default assist dishes cached for one dish, inside a Popup that fades in near the
 * mouse and fades out when auto-hidden. start is called on one instance and loads the FXML. The
 * loader makes a separate controller instance, which start fills through setters before calling
 * its refresh. Each row is a DishCell bound to the bill dish box and to the dish box's count map.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.DishCell;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.Dishe;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import javafx.animation.FadeTransition;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.util.Duration;

/**
 * 选择套菜
 * 
 */
public class DishAssistSelectController {

	/* 弹出容器 */
	private Popup popup;
	/**
	 * page and popup are set on both instances. The auto-hide handler clears them only on the
	 * instance that ran start.
	 */
	private AnchorPane page;
	private Dishe dishe;
	private BillDishBox billDishBox;
	private DishBox dishBox;
	private MouseEvent event;

	@FXML
	private VBox dish_content;

	/**
	 * The caller's instance only builds and shows the popup. The list is filled on the loader's
	 * controller.
	 */
	public void start(MouseEvent event, Dishe dishe, BillDishBox billDishBox, DishBox dishBox) throws IOException {
		final FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("DishAssistSelectController"));
		page = (AnchorPane) loader.load();
		// Fades the page in from fully transparent to opaque over 300 ms.
		FadeTransition ft = new FadeTransition(Duration.millis(300), page);
		ft.setFromValue(0.0);
		ft.setToValue(1);
		ft.play();

		popup = new Popup();
		// On auto-hide the page fades out over 300 ms. Only after that does the finish handler
		// hide the popup and drop its references.
		popup.setOnAutoHide(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				FadeTransition ft = new FadeTransition(Duration.millis(300), page);
				ft.setFromValue(1);
				ft.setToValue(0.0);
				ft.play();

				ft.setOnFinished(new EventHandler<ActionEvent>() {

					@Override
					public void handle(ActionEvent actionevent) {

						popup.hide();
						page = null;
						popup = null;
					}
				});
			}
		});
		// Screen anchor = window position + scene coordinates, shifted 20 right and 10 up. For
		// example, a window at x=100 and a click at sceneX=300 give anchorX 420.
		popup.setAnchorX(Main.stage.getX() + event.getSceneX() + 20);
		popup.setAnchorY(Main.stage.getY() + event.getSceneY() - 10);
		popup.setAutoHide(true);
		popup.getContent().add(page);
		popup.show(Main.stage);

		// The loader's controller is the instance with dish_content injected, so refresh must run
		// on it, not on this.
		DishAssistSelectController dishAssistSelectController = (DishAssistSelectController) loader.getController();
		dishAssistSelectController.setBillDishBox(billDishBox);
		dishAssistSelectController.setPage(page);
		dishAssistSelectController.setPopup(popup);
		dishAssistSelectController.setDishe(dishe);
		dishAssistSelectController.setDishBox(dishBox);
		dishAssistSelectController.setEvent(event);
		// 刷新套菜
		dishAssistSelectController.refresh();
	}

	@FXML
	private void initialize() {
	}

	private void refresh() {
		dish_content.getChildren().clear();
		// 套菜
		List<BranchRestDishAssist> branchRestDishAssists = DataCacheManage.dishesAssistListOfDishCache.get(dishe.getDishesId());
		if (branchRestDishAssists!=null) {
			for (BranchRestDishAssist each : branchRestDishAssists) {
				// Only entries whose isDefault is FALSE get a row. Default assists are skipped.
				if (TrueFalseEnum.FALSE.getCode().equals(each.getIsDefault())) {
					// Each cell gets the dish from the dish cache plus the dish box's count map,
					// shared with every row.
					DishCell e = new DishCell(DataCacheManage.dishMapCache.get(each.getDishesId()) , each, dishBox.dishCountById);
					e.setBillDishBox(billDishBox);
					dish_content.getChildren().add(e);
				}
			}
		}
	}

	public Popup getPopup() {
		return popup;
	}

	public void setPopup(Popup popup) {
		this.popup = popup;
	}

	public AnchorPane getPage() {
		return page;
	}

	public void setPage(AnchorPane page) {
		this.page = page;
	}

	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}

	public Dishe getDishe() {
		return dishe;
	}

	public void setDishe(Dishe dishe) {
		this.dishe = dishe;
	}

	public MouseEvent getEvent() {
		return event;
	}

	public void setEvent(MouseEvent event) {
		this.event = event;
	}

	public DishBox getDishBox() {
		return dishBox;
	}

	public void setDishBox(DishBox dishBox) {
		this.dishBox = dishBox;
	}

}
