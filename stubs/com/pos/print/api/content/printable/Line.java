/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * a full-width rule, dashed or solid, with optional paper feed before and after it in dots.
 */
package com.pos.print.api.content.printable;

import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.content.Printable;

public class Line implements Printable {

	private final boolean dashed;

	private final int before;

	private final int after;

	public Line(boolean dashed) {
		this(dashed, 0, 0);
	}

	public Line(boolean dashed, int before, int after) {
		this.dashed = dashed;
		this.before = before;
		this.after = after;
	}

	public void writeTo(EscPosBuffer out) {
		if (before > 0) out.bytes(0x1B, 'J', before);
		StringBuilder rule = new StringBuilder();
		while (EscPosBuffer.width(rule.toString()) + (dashed ? 1 : 2) <= out.columns()) rule.append(dashed ? '-' : '─');
		out.row(rule.toString());
		if (after > 0) out.bytes(0x1B, 'J', after);
	}
}
