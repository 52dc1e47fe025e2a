/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * ESC/POS driver for 58 mm roll paper, 32 columns of standard-width text. Loaded by class name.
 */
package com.pos.print;

import com.pos.print.api.BasePrinter;

public class ESCPos58Printer extends BasePrinter {

	public ESCPos58Printer() {
		super(32);
	}
}
