/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * collects the ESC/POS bytes of a job (starting with ESC @ and FS & for GBK Chinese text) and
 * lays text out in columns. Widths are GBK byte counts, so a Chinese character takes two columns.
 */
package com.pos.print.api.content;

import com.pos.print.api.content.convertable.Font;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class EscPosBuffer {

	private static final Charset GBK = Charset.forName("GBK");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private final int columns;

	private int scale = 1;

	public EscPosBuffer(int columns) {
		this.columns = columns;
		bytes(0x1B, '@', 0x1C, '&');
	}

	public void bytes(int... data) {
		for (int b : data) out.write(b);
	}

	/** Columns in the current font: Normal is double width and height. */
	public int columns() {
		return columns / scale;
	}

	/** Height of a text row in the current font, in dots. */
	public int rowHeight() {
		return 24 * scale;
	}

	public void font(Font font) {
		scale = font.size == Font.FontSize.Normal ? 2 : 1;
		bytes(0x1D, '!', scale == 2 ? 0x11 : 0, 0x1B, 'E', font.bold ? 1 : 0, 0x1B, '-', font.underline ? 1 : 0);
	}

	/** Writes one row without its trailing spaces, then LF. */
	public void row(String text) {
		byte[] b = text.replaceAll("\\s+$", "").getBytes(GBK);
		out.write(b, 0, b.length);
		out.write('\n');
	}

	public static int width(String text) {
		return text.getBytes(GBK).length;
	}

	public static String spaces(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) sb.append(' ');
		return sb.toString();
	}

	/** Breaks text (null prints as empty) at line breaks and wherever a row would exceed width. */
	public static List<String> wrap(String text, int width) {
		List<String> rows = new ArrayList<String>();
		for (String part : (text == null ? "" : text).split("\\r?\\n", -1)) {
			StringBuilder row = new StringBuilder();
			int w = 0;
			for (int i = 0; i < part.length(); ) {
				String c = new String(Character.toChars(part.codePointAt(i)));
				int cw = width(c);
				if (w > 0 && w + cw > width) {
					rows.add(row.toString());
					row.setLength(0);
					w = 0;
				}
				row.append(c);
				w += cw;
				i += c.length();
			}
			rows.add(row.toString());
		}
		return rows;
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
