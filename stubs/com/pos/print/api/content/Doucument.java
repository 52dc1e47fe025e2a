/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * the ordered elements of one print job. Serializable, since unsent jobs are cached.
 */
package com.pos.print.api.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Doucument implements Serializable {

	private final List<Printable> contents = new ArrayList<Printable>();

	public void addContents(List<Printable> list) {
		if (list != null) contents.addAll(list);
	}

	public void writeTo(EscPosBuffer out) {
		for (Printable p : contents) p.writeTo(out);
	}
}
