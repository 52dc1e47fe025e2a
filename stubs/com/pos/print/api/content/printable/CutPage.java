/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * feeds the paper past the cutter and cuts it (partial cut).
 */
package com.pos.print.api.content.printable;

import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.content.Printable;

public class CutPage implements Printable {

	public void writeTo(EscPosBuffer out) {
		out.bytes(0x1B, 'd', 4, 0x1D, 'V', 1);
	}
}
