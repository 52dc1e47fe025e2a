/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * a key at the left and a value on the same row, at the right edge when alignRight is set. When
 * both do not fit, the value goes on a row of its own.
 */
package com.pos.print.api.content.printable;

import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.content.Printable;

public class KeyValue implements Printable {

	private final String key;

	private final String value;

	private final boolean alignRight;

	public KeyValue(String key, String value, boolean alignRight) {
		this.key = key == null ? "" : key;
		this.value = value == null ? "" : value;
		this.alignRight = alignRight;
	}

	public void writeTo(EscPosBuffer out) {
		int columns = out.columns(), width = EscPosBuffer.width(value);
		int gap = alignRight ? columns - EscPosBuffer.width(key) - width : 1;
		if (gap > 0 && EscPosBuffer.width(key) + gap + width <= columns) {
			out.row(key + EscPosBuffer.spaces(gap) + value);
		} else {
			for (String row : EscPosBuffer.wrap(key, columns)) out.row(row);
			out.row(EscPosBuffer.spaces(alignRight ? columns - width : 0) + value);
		}
	}
}
