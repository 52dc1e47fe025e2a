/*
 * Image carousel of the customer's second screen: shows the given images one after another,
 * five seconds each, scaled to fit the shelf and centred.
 */
package com.zalroren.client.custom;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class DisplayShelf extends Region {

	private final ImageView view = new ImageView();
	private int index = 0;

	public DisplayShelf(final Image[] images) {
		view.setPreserveRatio(true);
		view.setImage(images[0]);
		getChildren().add(view);
		Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(5),
				e -> view.setImage(images[index = (index + 1) % images.length])));
		timeline.setCycleCount(Animation.INDEFINITE);
		timeline.play();
	}

	@Override
	protected void layoutChildren() {
		view.setFitWidth(getWidth());
		view.setFitHeight(getHeight());
		layoutInArea(view, 0, 0, getWidth(), getHeight(), 0, HPos.CENTER, VPos.CENTER);
	}
}
