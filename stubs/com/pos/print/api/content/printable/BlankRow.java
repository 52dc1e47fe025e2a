/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * an empty row.
 */
package com.pos.print.api.content.printable;

import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.content.Printable;

public class BlankRow implements Printable {

	public void writeTo(EscPosBuffer out) {
		out.bytes('\n');
	}
}
