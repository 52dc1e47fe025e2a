package com.zalroren.client.util;

import com.huawei.sis.bean.AuthInfo;
import com.huawei.sis.bean.SisConfig;
import com.huawei.sis.bean.request.TtsCustomRequest;
import com.huawei.sis.bean.response.TtsCustomResponse;
import com.huawei.sis.client.TtsCustomizationClient;
import com.huawei.sis.exception.SisException;

import java.io.File;

public class TtsCustomization {
	private static final int DEFAULT_PITCH = 0;

	// 语速
	private static final int DEFAULT_SPEED = -200;

	// 音量
	private static final int DEFAULT_VOLUME = 100;

	// Replace with your own
	private static String ak = "YOUR_AK";
	private static String sk = "YOUR_SK";
	// region corresponding to the speech service
	private static String region = "cn-north-4";
	// replace with your own
	private static String projectId = "YOUR_PROJECT_ID";

	private static AuthInfo authInfo = new AuthInfo(ak, sk, region, projectId);
	private static SisConfig config = getConfig();
	private static TtsCustomizationClient tts = new TtsCustomizationClient(authInfo, config);

	private String text="欢迎使用华为云语音服务";
	private static String path = "";
	public static String audioFormat = "wav";


	/**
	 * Set up parameters.
	 */
	private static void setParameter(TtsCustomRequest request , String text) {
		request.setAudioFormat(audioFormat);
		request.setPitch(DEFAULT_PITCH);
		request.setSpeed(DEFAULT_SPEED);
		request.setVolume(DEFAULT_VOLUME);
		request.setSampleRate("8000");
		request.setProperty("chinese_xiaoyan_common");
		request.setSaved(true);
		request.setSavePath("d://var" + File.separator + text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_") + "." + audioFormat);
	}

	/**
	 * Customize configuration.
	 */
	private static SisConfig getConfig() {
		SisConfig config = new SisConfig();
		// set connection timeout
		config.setConnectionTimeout(10000);
		// Set the read timeout period. The request will be automatically terminated if this timeout period is exceeded.
		config.setReadTimeout(10000);
		return config;
	}

	/**
	 * Calls the server side; the result will be saved in the specified position.
	 */
	private void ttsCustomDemo() {
		try {
			AuthInfo authInfo = new AuthInfo(ak, sk, region, projectId);
			SisConfig config = getConfig();
			TtsCustomizationClient tts = new TtsCustomizationClient(authInfo, config);
			TtsCustomRequest request = new TtsCustomRequest(text);
			setParameter(request,text);
			tts.getTtsResponse(request);

		} catch (SisException e) {
			e.printStackTrace();
		}
	}


	public static String test2audio(String text){
		String base64Data = null;
		TtsCustomRequest request = new TtsCustomRequest(text);
		setParameter(request,text);
		try {
			TtsCustomResponse response = tts.getTtsResponse(request);
			base64Data = response.getBase64Data();
		} catch (SisException e) {
			e.printStackTrace();
		}

		return base64Data;
	}
	public static void main(String[] args) {
		TtsCustomization demo = new TtsCustomization();
		demo.ttsCustomDemo();
	}
}
