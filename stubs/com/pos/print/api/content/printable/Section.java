/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * a paragraph in one font and alignment, wrapped to the paper width. The optional spacing is
 * extra space between its rows, in dots.
 */
package com.pos.print.api.content.printable;

import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;

public class Section implements Printable {

	public enum TextAlign { Left, Center, Right }

	private final String text;

	private final Font font;

	private final TextAlign align;

	private final int spacing;

	public Section(String text) {
		this(text, Font.DEFAULT);
	}

	public Section(String text, Font font) {
		this(text, font, TextAlign.Left);
	}

	public Section(String text, Font font, TextAlign align) {
		this(text, font, align, 0);
	}

	public Section(String text, Font font, TextAlign align, int spacing) {
		this.text = text;
		this.font = font;
		this.align = align;
		this.spacing = spacing;
	}

	public void writeTo(EscPosBuffer out) {
		out.font(font);
		if (spacing > 0) out.bytes(0x1B, '3', out.rowHeight() + spacing);
		out.bytes(0x1B, 'a', align.ordinal());
		for (String row : EscPosBuffer.wrap(text, out.columns())) out.row(row);
		out.bytes(0x1B, 'a', 0, 0x1B, '2');
		out.font(Font.DEFAULT);
	}
}
