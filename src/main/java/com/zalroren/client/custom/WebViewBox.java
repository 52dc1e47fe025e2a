/*
 * Pop-up holding a WebView that is laid over the main window. start loads the FXML and returns the
 * controller it creates; open adds that controller's root pane to Main's layer pane, and close
 * removes it again, so open must come before close.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;

/**
 * 信息跳转
 */
public class WebViewBox extends BasePopController {
	public static String TAG="WebViewBox";
	
	@FXML
	private WebView webView;
	
	/**
	 * On a load failure the stack trace is printed and any modal message is hidden, and the
	 * loader's controller is still returned.
	 */
	public static WebViewBox start() {
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return (WebViewBox) loader.getController();
	}
	
	public void open() {
		Main.layerPane.getChildren().add(getRootPane());
	}
	
	@FXML
	protected void close(MouseEvent event) {
		Main.layerPane.getChildren().remove(getRootPane());
	}

	/**
	 * Gives callers the WebView so they can load content into it before or after open.
	 */
	public WebView getWebView() {
		return webView;
	}
}
