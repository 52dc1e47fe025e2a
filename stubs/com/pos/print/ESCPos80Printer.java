/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * ESC/POS driver for 80 mm roll paper, 48 columns of standard-width text. Loaded by class name.
 */
package com.pos.print;

import com.pos.print.api.BasePrinter;

public class ESCPos80Printer extends BasePrinter {

	public ESCPos80Printer() {
		super(48);
	}
}
