/*
 * Stand-in replacement for the unavailable Huawei Cloud speech service SDK (com.huawei.sis):
 * the synthesised audio, base64-encoded.
 */
package com.huawei.sis.bean.response;

public class TtsCustomResponse {

	private final String base64Data;

	public TtsCustomResponse(String base64Data) {
		this.base64Data = base64Data;
	}

	public String getBase64Data() {
		return base64Data;
	}
}
