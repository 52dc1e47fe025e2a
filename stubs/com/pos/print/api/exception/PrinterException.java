/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * the printer cannot print the document.
 */
package com.pos.print.api.exception;

public class PrinterException extends Exception {

	public PrinterException(String message) {
		super(message);
	}

	public PrinterException(String message, Throwable cause) {
		super(message, cause);
	}
}
