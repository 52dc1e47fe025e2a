/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * a byte channel to one printer.
 */
package com.pos.print.api;

import com.pos.print.api.exception.PrinterConnectException;

public interface Connection {

	void write(byte[] data) throws PrinterConnectException;

	void close();
}
