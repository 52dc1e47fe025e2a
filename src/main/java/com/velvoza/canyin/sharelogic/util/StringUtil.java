/*
 * Cuts text into pieces for printing in fixed-width columns. A length counts bytes in the given
 * charset (in GB2312 a Chinese character takes two, a Latin one one), and no character is split.
 */
package com.velvoza.canyin.sharelogic.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	/**
	 * Splits s into pieces of at most maxLen bytes in charset; a character longer than maxLen gets
	 * a piece of its own. null or "" gives an empty list.
	 */
	public List<String> splitAsLength(String s, int maxLen, String charset) throws UnsupportedEncodingException {
		List<String> list = new ArrayList<String>();
		if (s == null || s.isEmpty()) {
			return list;
		}
		StringBuilder piece = new StringBuilder();
		int len = 0;
		for (int i = 0; i < s.length(); ) {
			String c = new String(Character.toChars(s.codePointAt(i)));
			int n = c.getBytes(charset).length;
			if (len > 0 && len + n > maxLen) {
				list.add(piece.toString());
				piece.setLength(0);
				len = 0;
			}
			piece.append(c);
			len += n;
			i += c.length();
		}
		list.add(piece.toString());
		return list;
	}
}
