/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * a text style. Normal is the large (double width and height) size, Small the standard one.
 */
package com.pos.print.api.content.convertable;

import java.io.Serializable;

public class Font implements Serializable {

	public enum FontSize { Normal, Small }

	public static final Font DEFAULT = new Font(FontSize.Small);

	public final FontSize size;

	public final boolean bold;

	public final boolean underline;

	public Font(FontSize size) {
		this(size, false, false);
	}

	public Font(FontSize size, boolean bold, boolean underline) {
		this.size = size;
		this.bold = bold;
		this.underline = underline;
	}
}
