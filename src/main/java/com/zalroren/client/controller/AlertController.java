/*
 * Builds JavaFX error and confirmation dialogs owned by the main stage, styled with the shared
 * dialog stylesheet and placed relative to that stage. Callers get the Alert back unshown and
 * decide how to display it.
 */
package com.zalroren.client.controller;

import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;

public class AlertController {
	public static Alert error(String title, String headerText,String contentText){
		Alert alert=new Alert(Alert.AlertType.ERROR);
		alert.initOwner(Main.stage());
		alert.setTitle(title);
		alert.setHeaderText(headerText);
		alert.setContentText(contentText);
		DialogPane dialogPane=alert.getDialogPane();
		dialogPane.getStylesheets().add(AlertController.class.getResource("/css/take_number/dialog.css").toExternalForm());
		dialogPane.getStyleClass().add("dialog");
		// The x position is the stage's x plus half of (stage width minus 366), so a stage at x
		// 100 with width 1024 gives 100 + 329 = 429; y is always 200 below the stage's top edge.
		alert.setX(Main.stage().getX() + (Main.stage().getWidth()-366)/2);
		alert.setY(Main.stage().getY() + 200);
		return alert;
	}
	public static Alert confirmation(String title, String headerText,String contentText){
		Alert alert=new Alert(Alert.AlertType.CONFIRMATION);
		alert.initOwner(Main.stage());
		alert.setTitle(title);
		alert.setHeaderText(headerText);
		alert.setContentText(contentText);
		DialogPane dialogPane=alert.getDialogPane();
		dialogPane.getStylesheets().add(AlertController.class.getResource("/css/take_number/dialog.css").toExternalForm());
		dialogPane.getStyleClass().add("dialog");
		alert.setX(Main.stage().getX() + (Main.stage().getWidth()-366)/2);
		alert.setY(Main.stage().getY() + 200);
		return alert;
	}
}
