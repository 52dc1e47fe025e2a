/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * a driver for a paper width. print() lays a document out as ESC/POS bytes in GBK for that
 * many columns and sends them over the connection in one write.
 */
package com.pos.print.api;

import com.pos.print.api.content.Doucument;
import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;

public abstract class BasePrinter {

	private final int columns;

	private Connection connection;

	protected BasePrinter(int columns) {
		this.columns = columns;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void print(Doucument document) throws PrinterConnectException, PrinterException {
		if (connection == null) throw new PrinterException("No printer connection set");
		EscPosBuffer out = new EscPosBuffer(columns);
		document.writeTo(out);
		connection.write(out.toByteArray());
	}
}
