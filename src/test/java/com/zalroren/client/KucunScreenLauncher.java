/*
 * Starts the program as start.sh does and, once the cashier's main screen is up, opens the
 * inventory page (RestKucunController) in its window: a try that begins behind the software-licence
 * check of the back-office inventory entry, which stays in force (clicking it still shows the
 * purchase dialog).
 */
package com.zalroren.client;

import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.houtai.RestKucunController;

import javafx.application.Platform;

public class KucunScreenLauncher {

	public static void main(String[] args) {
		Thread t = new Thread(() -> {
			try {
				while (BaseController.mainController == null) Thread.sleep(500);
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
			Platform.runLater(() -> {
				// the back-office page first, as the program reaches the inventory page from it
				BaseController.mainController.showTabChange(BackendController.TAG_TAB);
				BaseController.mainController.showTabChange(RestKucunController.TAG_TAB);
			});
		});
		t.setDaemon(true);
		t.start();
		ClientApp.main(args);
	}
}
