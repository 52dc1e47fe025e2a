/*
 * Stopwatch for the server's running-time label. startTimer counts on from the given elapsed
 * milliseconds, adding one second every second on a background timer thread, and publishes the
 * total as "hh:mm:ss" (hours may pass 24) through getSspTime. Listeners are notified on that
 * thread, so UI code must hop to the FX thread itself. stopTimer halts the count at the given
 * value.
 */
package com.zalroren.libUtil.util;

import java.util.Timer;
import java.util.TimerTask;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class KTimer {

	private final StringProperty sspTime = new SimpleStringProperty(format(0));

	/** 已计时毫秒数 */
	private long time;

	private Timer timer;

	public synchronized void startTimer(long time) {
		stop();
		this.time = time;
		sspTime.set(format(time));
		timer = new Timer("KTimer", true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 1000, 1000);
	}

	public synchronized void stopTimer(long time) {
		stop();
		this.time = time;
	}

	private void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private synchronized void tick() {
		if (timer == null) {
			return;
		}
		time += 1000;
		sspTime.set(format(time));
	}

	private static String format(long time) {
		long s = time / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public synchronized long getTime() {
		return time;
	}

	public StringProperty getSspTime() {
		return sspTime;
	}
}
