/*
 * Shows a modal progress dialog for loading cached data, with a message label and a bar filled to
 * a count divided by a total. start loads the layout, configures the loader's controller and
 * returns it. Callers then push progress through setContentAndCount or setCurrent and finish with
 * complete, which notifies the listener and hides the dialog.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class LoadCacheDataDialogController extends BasePopController {
	private String content;
	private double total;
	private double current = 3;

	@FXML
	private ProgressBar load_process_bar;

	private EventClickListener eventClickListener;

	@FXML
	private AnchorPane confirm_root;
	@FXML
	protected Label pop_content;

	@FXML
	protected void handleCancel(ActionEvent event) {
		eventClickListener.handleOk(event);
		hideModalMessage();
	}

	/**
	 * Sets the fields on this instance too, but callers must update the returned controller. With
	 * a total of 10 the bar opens at 3 / 10 = 0.3.
	 */
	public LoadCacheDataDialogController start(int total, String content,
			EventClickListener _eventClickListener) {
		this.eventClickListener = _eventClickListener;
		this.total = total;
		this.content = content;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil
				.getResourceFxmlByName("LoadCacheDataDialog"));
		// On failure the stack trace is printed and Main's modal layer is hidden; the null check
		// below then decides whether any configuration happens.
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		if (loader.getController() != null) {
			LoadCacheDataDialogController controller = (LoadCacheDataDialogController) loader
					.getController();
			controller.setEventClickListener(_eventClickListener);
			controller.setContent(content);
			controller.setTotal(total);
			controller.setContentAndCount(3, content);
		}
		return (LoadCacheDataDialogController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		pop_content.setText(this.content);
		load_process_bar.setProgress(0);
		load_process_bar.setRotate(this.total);
		this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
	}

	/**
	 * total must be positive. The ratio uses double division, so a count above total gives a value
	 * past 1.
	 */
	public void setContentAndCount(double count, String content) {
		pop_content.setText(content);
		System.out.println(content + "setContentAndCount:" + (count / total)
				+ "-count：" + count + "_this.total:" + total);
		load_process_bar.setProgress(count / total);
	}

	/**
	 * Sleeps 100 ms on the calling thread, then calls handleOk with a null event, so the listener
	 * must not rely on its argument.
	 */
	public void complete() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		eventClickListener.handleOk(null);
		hideModalMessage();

	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		pop_content.setText(content);

	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getCurrent() {
		return current;
	}

	public void setCurrent(double current) {
		this.current = current;
		load_process_bar.setProgress(current / total);

	}

	public EventClickListener getEventClickListener() {
		return eventClickListener;
	}

	public void setEventClickListener(EventClickListener eventClickListener) {
		this.eventClickListener = eventClickListener;
	}

}
