/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * one table row: each cell gets a share of the paper width by its weight, is left-aligned and
 * wraps onto further rows when too long. The optional spacing is extra space between rows, in dots.
 */
package com.pos.print.api.content.printable;

import com.pos.print.api.content.EscPosBuffer;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;

import java.util.ArrayList;
import java.util.List;

public class WeightSection implements Printable {

	private final String[] cells;

	private final float[] weights;

	private final Font font;

	private final int spacing;

	public WeightSection(String[] cells, float[] weights) {
		this(cells, weights, Font.DEFAULT, 0);
	}

	public WeightSection(String[] cells, float[] weights, int spacing) {
		this(cells, weights, Font.DEFAULT, spacing);
	}

	public WeightSection(String[] cells, float[] weights, Font font) {
		this(cells, weights, font, 0);
	}

	public WeightSection(String[] cells, float[] weights, Font font, int spacing) {
		this.cells = cells;
		this.weights = weights;
		this.font = font;
		this.spacing = spacing;
	}

	public void writeTo(EscPosBuffer out) {
		out.font(font);
		if (spacing > 0) out.bytes(0x1B, '3', out.rowHeight() + spacing);
		int columns = out.columns(), used = 0, rows = 0;
		float sum = 0;
		for (float w : weights) sum += w;
		int[] widths = new int[cells.length];
		List<List<String>> wrapped = new ArrayList<List<String>>();
		for (int i = 0; i < cells.length; i++) {
			widths[i] = i == cells.length - 1 ? columns - used : (int) (columns * weights[i] / sum);
			used += widths[i];
			wrapped.add(EscPosBuffer.wrap(cells[i], widths[i]));
			rows = Math.max(rows, wrapped.get(i).size());
		}
		for (int r = 0; r < rows; r++) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cells.length; i++) {
				String cell = r < wrapped.get(i).size() ? wrapped.get(i).get(r) : "";
				row.append(cell).append(EscPosBuffer.spaces(widths[i] - EscPosBuffer.width(cell)));
			}
			out.row(row.toString());
		}
		out.bytes(0x1B, '2');
		out.font(Font.DEFAULT);
	}
}
