/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * ESC/POS driver for label paper, 32 columns of standard-width text. Loaded by class name.
 */
package com.pos.print;

import com.pos.print.api.BasePrinter;

public class ESCPosLabelPrinter extends BasePrinter {

	public ESCPosLabelPrinter() {
		super(32);
	}
}
