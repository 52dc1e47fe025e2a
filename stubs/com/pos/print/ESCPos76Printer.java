/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * ESC/POS driver for 76 mm roll paper, 42 columns of standard-width text. Loaded by class name.
 */
package com.pos.print;

import com.pos.print.api.BasePrinter;

public class ESCPos76Printer extends BasePrinter {

	public ESCPos76Printer() {
		super(42);
	}
}
