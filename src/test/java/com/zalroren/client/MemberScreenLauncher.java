/*
 * Starts the program as start.sh does and, once the cashier's main screen is up, opens the
 * members page in its window: a try that begins behind the software-licence check of the members
 * tab, which stays in force (clicking the tab still shows the purchase dialog).
 */
package com.zalroren.client;

import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.MemberController;

import javafx.application.Platform;

public class MemberScreenLauncher {

	public static void main(String[] args) {
		Thread t = new Thread(() -> {
			try {
				while (BaseController.mainController == null) Thread.sleep(500);
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
			Platform.runLater(() -> BaseController.mainController.showTabChange(MemberController.TAG_TAB));
		});
		t.setDaemon(true);
		t.start();
		ClientApp.main(args);
	}
}
