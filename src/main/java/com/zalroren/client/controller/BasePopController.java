/*
 * Base for popup controllers: the FXML-injected pop_root pane is the popup's root, and
 * hideModalMessage closes the modal through Main.
 */
package com.zalroren.client.controller;

import javafx.fxml.FXML;
import javafx.scene.layout.Pane;

public class BasePopController {
	@FXML
	private Pane pop_root;
	
	@FXML
	protected void initialize(){
		System.out.println("BasePopController initialize");
	}
	
	public Pane getRootPane() {
		return pop_root;
	}
	
	/**
	 * 隐藏模态框
	 */
	public void hideModalMessage(){
		Main.hideModalMessage();
	}
}
