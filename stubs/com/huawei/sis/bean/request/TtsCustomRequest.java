/*
 * Stand-in replacement for the unavailable Huawei Cloud speech service SDK (com.huawei.sis):
 * a text-to-speech request with its audio settings.
 */
package com.huawei.sis.bean.request;

/**
 * Only the sample rate is ever read back; the other settings are stored and affect nothing.
 */
public class TtsCustomRequest {

	private String text, audioFormat, sampleRate, property, savePath;
	private int pitch, speed, volume;
	private boolean saved;

	public TtsCustomRequest(String text) {
		this.text = text;
	}

	public String getSampleRate() {
		return sampleRate;
	}

	public void setAudioFormat(String audioFormat) {
		this.audioFormat = audioFormat;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setSampleRate(String sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
