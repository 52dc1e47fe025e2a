/*
 * Puts an icon for a window in the system tray: the icon image is a classpath resource, and
 * activating the icon brings the window back.
 */
package com.zalroren.client.controller.server;

import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;

import javafx.application.Platform;
import javafx.stage.Stage;

public class TrayFactory {

	public static void createTray(final Stage stage, String iconPath, String tooltip) throws Exception {
		TrayIcon trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(TrayFactory.class.getResource(iconPath)), tooltip);
		trayIcon.setImageAutoSize(true);
		trayIcon.addActionListener(e -> Platform.runLater(() -> {
			stage.setIconified(false);
			stage.show();
			stage.toFront();
		}));
		SystemTray.getSystemTray().add(trayIcon);
	}
}
