/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * creates a printer driver from its class name. The option string is not used.
 */
package com.pos.print.api;

public class PrinterDriver {

	public static BasePrinter newInstanse(String className, String arg) throws ReflectiveOperationException {
		return (BasePrinter) Class.forName(className).newInstance();
	}
}
