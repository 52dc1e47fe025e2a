/*
 * Shows a short message over the main window that fades out by itself after two seconds. It
 * blocks nothing (the label ignores the mouse), and each level has its own style class. Callable
 * from any thread: calls off the FX thread are handed to it.
 */
package com.zalroren.client.controller;

import javafx.animation.FadeTransition;
import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.util.Duration;

public class ToastController {

	public static void start(String message) {
		show(message, "toast_info");
	}

	public static void error(String message) {
		show(message, "toast_error");
	}

	public static void success(String message) {
		show(message, "toast_success");
	}

	public static void warning(String message) {
		show(message, "toast_warning");
	}

	private static void show(String message, String styleClass) {
		if (!Platform.isFxApplicationThread()) {
			Platform.runLater(() -> show(message, styleClass));
			return;
		}
		Label toast = new Label(message);
		toast.getStyleClass().addAll("toast", styleClass);
		toast.setMouseTransparent(true);
		Main.layerPane.getChildren().add(toast);
		FadeTransition fade = new FadeTransition(Duration.seconds(0.5), toast);
		fade.setDelay(Duration.seconds(2));
		fade.setToValue(0);
		fade.setOnFinished(e -> Main.layerPane.getChildren().remove(toast));
		fade.play();
	}
}
