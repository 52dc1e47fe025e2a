/*
 * Reply of the HTTP API used by the handheld apps: a StatusCodeEnum code, a message and one
 * result object, all fixed at construction and read through getters when the reply is
 * serialized.
 */
package com.zalroren.libUtil.util;

public class MobileRspResult {

	private final String statusCode;

	private final String message;

	private final Object object;

	public MobileRspResult(String statusCode, String message, Object object) {
		this.statusCode = statusCode;
		this.message = message;
		this.object = object;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}

	public Object getObject() {
		return object;
	}
}
