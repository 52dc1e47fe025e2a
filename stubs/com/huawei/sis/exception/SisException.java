/*
 * Stand-in replacement for the unavailable Huawei Cloud speech service SDK (com.huawei.sis):
 * the error a failed request raises.
 */
package com.huawei.sis.exception;

public class SisException extends Exception {

	public SisException(String message) {
		super(message);
	}
}
