/*
 * Stand-in replacement for the unavailable com.pos.print printing library:
 * one element of a document, which writes itself as ESC/POS.
 */
package com.pos.print.api.content;

import java.io.Serializable;

public interface Printable extends Serializable {

	void writeTo(EscPosBuffer out);
}
