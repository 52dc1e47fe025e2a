/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * the printer cannot be reached or the data cannot be sent to it.
 */
package com.pos.print.api.exception;

public class PrinterConnectException extends Exception {

	public PrinterConnectException(String message, Throwable cause) {
		super(message, cause);
	}
}
