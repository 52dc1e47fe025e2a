/*
 * Shows an on-screen letter keyboard in a draggable JavaFX Popup that types into a TextField the
 * caller supplies. On first use, the static start method loads the FXML, fades the page in and
 * wires drag handling. It then hands the page, popup, field and callback to the controller
 * instance that the loader created. Later calls only swap the static textField and callback and
 * show the same popup again. Key handlers edit textField's text directly, the shift handler flips
 * isBig and relabels the letter keys, and OK hides the popup before passing the field to the
 * callback.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.animation.FadeTransition;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class WholeKeyboardDialogController{
	
	/**
	 * These are static so that every start call and the single controller instance share one
	 * popup, page and target field; a null popup means the FXML has not been loaded yet.
	 */
	private static Popup popup;
	private static AnchorPane page;
	private static TextField textField;

	/**
	 * Shift state: when true, handleNumClickAction appends upper-case ids. It starts false when
	 * the controller is created, which happens only on the first load.
	 */
	private Boolean isBig = false;
	private static CallBackListener callBackListener;
	
	@FXML
	private HBox zimu_area_1;
	@FXML
	private HBox zimu_area_2;
	@FXML
	private HBox zimu_area_3;

    /**
     * Scene coordinates of the press point, kept between the pressed and dragged handlers so the
     * popup moves with the grab point fixed under the cursor.
     */
    private static double mouseDragOffsetX = 0;
    private static double mouseDragOffsetY = 0;
    
    public static void start(MouseEvent _event, TextField _textField, CallBackListener _callBackListener) throws IOException {
        textField = _textField;
        callBackListener = _callBackListener;
        // Reuse path: the popup and its controller already exist, so only the target field and
        // callback assigned just above change before the popup is shown again, with no fade and no
        // repositioning.
        if(popup != null){
    		popup.show(Main.stage);
    		return;
    	}
    		
    	FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("WholeKeyboardDialogController"));
        page = (AnchorPane) loader.load();
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1);
        ft.play();
        
        popup = new Popup();
        popup.setAutoHide(false);
        popup.setHideOnEscape(true);
        page.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				mouseDragOffsetX = event.getSceneX();

				mouseDragOffsetY = event.getSceneY();

			}
		});
        page.setOnMouseDragged(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Example: a press at scene (20, 10) followed by a drag to screen (420, 610) puts
				// the popup's top-left corner at (400, 600).
				popup.setX(event.getScreenX() - mouseDragOffsetX);
				popup.setY(event.getScreenY() - mouseDragOffsetY);
			}
		});
        
        // First placement puts the popup's left edge at Main.stage's left edge and 500 pixels
        // below the stage's top.
        popup.setAnchorX(Main.stage.getX());
        popup.setAnchorY(Main.stage.getY()+500);
        popup.getContent().add(page);
        popup.show(Main.stage);
        

        // loader.load() has already created the controller and run its FXML initialize; these
        // setters copy the shared state into it, and the second initialize call does nothing
        // further.
        WholeKeyboardDialogController keyboardDialogController = (WholeKeyboardDialogController) loader.getController();
        keyboardDialogController.setPage(page);
        keyboardDialogController.setPopup(popup);
        keyboardDialogController.setTextField(textField);
        keyboardDialogController.setCallBackListener(_callBackListener);
        keyboardDialogController.initialize();
    }
    
    @FXML
    private void initialize() {
    }

	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		// The clicked key's id is exactly what gets appended, so an id of "a" appends "a", or "A"
		// while shift is on.
		Node node = (Node)event.getSource();  
		String id = node.getId();
		String textStr = textField.getText();
		if(isBig){
			textStr += id.toUpperCase();	
		}else{
			textStr += id;
		}
		textField.setText(textStr);
	}
	
	@FXML
	protected void handleShiftAction(MouseEvent event) {
		// Letter labels take their text from their own id, so toggling only changes the case.
		// Every child of the three rows is cast to Label. In the first two rows, labels with an
		// empty id are skipped. In the third row, such a label has its style class swapped
		// instead, to show the shift state.
		isBig = !isBig;
		
     	if(isBig){
     		for(Node e : zimu_area_1.getChildren()) {
     			Label f = (Label)e;
     			String id = f.getId();
     			if (!StringUtils.isEmpty(id)) {
     				f.setText(id.toUpperCase());
     			}
     		}
     		for(Node e : zimu_area_2.getChildren()) {
     			Label f = (Label)e;
     			String id = f.getId();
     			if (!StringUtils.isEmpty(id)) {
     				f.setText(id.toUpperCase());
     			}
     		}
     		for(Node e : zimu_area_3.getChildren()) {
     			Label f = (Label)e;
     			String id = f.getId();
     			if (!StringUtils.isEmpty(id)) {
     				f.setText(id.toUpperCase());
     			}else{
     				f.getStyleClass().clear();
     				f.getStyleClass().add("jp_daxie_on");
     			}
     		}
     	}else{
     		for(Node e : zimu_area_1.getChildren()) {
     			Label f = (Label)e;
     			String id = f.getId();
     			if (!StringUtils.isEmpty(id)) {
     				f.setText(id.toLowerCase());
     			}
     		}
     		for(Node e : zimu_area_2.getChildren()) {
     			Label f = (Label)e;
     			String id = f.getId();
     			if (!StringUtils.isEmpty(id)) {
     				f.setText(id.toLowerCase());
     			}
     		}
     		for(Node e : zimu_area_3.getChildren()) {
     			Label f = (Label)e;
     			String id = f.getId();
     			if (!StringUtils.isEmpty(id)) {
     				f.setText(id.toLowerCase());
     			}else{
     				f.getStyleClass().clear();
     				f.getStyleClass().add("jp_daxie");
     			}
     		}
     	}
	}
	
	/**
	 * Does nothing if start has never created the popup.
	 */
	public static void hide() {
		if(popup != null) {
			popup.hide();
		}
	}

	@FXML
	protected void handleOkClickAction(MouseEvent event) {
		// Hides the popup first, then hands the target field to the callback, which reads the
		// typed text from the field.
		popup.hide();
		callBackListener.callBack(textField);
		
	}
	
	@FXML
	protected void handleDeleteClickAction(MouseEvent event) {
		String textStr = textField.getText();
		// Removes the last character; an empty text is written back unchanged.
		if (!StringUtils.isEmpty(textStr)) {
			textStr = textStr.substring(0, textStr.length()-1);
		}
		textField.setText(textStr);
		
	}
	
	@FXML
	protected void handleHideAction(MouseEvent event) {
		popup.hide();
	}
	
	
    public Popup getPopup() {
		return popup;
	}

	/**
	 * The setters for popup, page and textField write the shared statics, not per-instance state.
	 */
	public void setPopup(Popup popup) {
		WholeKeyboardDialogController.popup = popup;
	}

	public AnchorPane getPage() {
		return page;
	}

	public void setPage(AnchorPane page) {
		WholeKeyboardDialogController.page = page;
	}

	public TextField getTextField() {
		return textField;
	}

	public void setTextField(TextField textField) {
		WholeKeyboardDialogController.textField = textField;
	}

	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
    
    
    
}
