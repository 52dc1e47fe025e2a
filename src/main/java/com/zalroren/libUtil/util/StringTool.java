/*
 * Null-tolerant string helpers plus a decoder that guesses a byte array's charset.
 * byteArrayToString picks UTF-16 from a byte-order mark, UTF-8 when decodeUtf8 accepts every byte,
 * and GBK otherwise.
 */
package com.zalroren.libUtil.util;

public class StringTool {
	private static final String TAG = "StringTool";

	/**
	 * 判断字符串是不是不为空
	 */
	public static boolean isNotEmpty(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * 判断字符串是不是为空
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.isEmpty()) {
			return true;
		}

		return false;
	}

	public static String stringArrayToString(String[] data) {
		// Joins the elements with commas and no trailing separator; null or empty input gives "".
		if (data != null && data.length > 0) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < data.length; i++) {
				if (i > 0) {
					sb.append(",");
				}

				sb.append(data[i]);
			}

			return sb.toString();
		}

		return "";
	}

	public static String byteArrayToString(byte[] b) {
		try {
			if (b == null) {
				return "";
			}

			// Arrays shorter than two bytes can't be checked for a byte-order mark, so they are
			// decoded with the platform default charset.
			if (b.length < 2) {
				return new String(b);
			}

			String format = "GBK";

			if (b[0] == (byte) 0xFF && b[1] == (byte) 0xFE) {
				format = "UTF-16";
			} else if (b[1] == (byte) 0xFF && b[0] == (byte) 0xFE) {
				format = "UTF-16";
			} else if (decodeUtf8(b, 0, b.length) == b.length) {
				format = "UTF-8";
			}

			// 执行去\r的操作
			try {
				String s = new String(b, format);
				if (s != null) {
					// Converts Windows line endings, so "a\r\nb" becomes "a\nb"; a lone \r stays.
					return s.replace("\r\n", "\n");
				}
			} catch (Exception e) {
				return "";
			}
		} catch (Throwable e) {
		}

		return "";
	}

	/**
	 * 探测utf8编码
	 * 
	 * @return 第一个不符合utf8编码的字节位置，全部符合时为 srcoff + length
	 */
	public static int decodeUtf8(byte b[], int srcoff, int length) {
		int c, now = srcoff;
		length += srcoff;
		// Inspects only lead bytes and skips the continuation bytes without checking them. For
		// {E4,BD,A0}: E4 has bits 0x40 and 0x20 set, so now moves from 1 to 3, the loop ends, and
		// 3 (the full length) is returned.
		while (now < length) {
			c = b[now++] & 0xFF;

			if ((c & 0x80) == 0) {
				continue;
			}

			// A 10xxxxxx byte in lead position, or a multibyte lead with too few bytes left, stops
			// the scan at that lead's index.
			if (now == length || (c & 0x40) == 0) {
				return now - 1;
			} else if ((c & 0x20) == 0) {
				++now;
			} else if (now == length - 1) {
				return now - 1;
			} else if ((c & 0x10) == 0) {
				now += 2;
			} else if (now == length - 2) {
				return now - 1;
			} else {
				now += 3;
			}
		}
		return now;
	}

	public static boolean equals(String src, String dst) {
		if (src == null) {
			if (dst == null) {
				return true;
			}

			return false;
		}

		return src.equals(dst);
	}
	
	/**
	 * 向字符串数组中添加字符串
	 */
	public static String[] merge(String[] src,String dst){
		// Null or empty src gives a one-element array holding dst; otherwise a new array one
		// longer is returned, with dst last.
		if(src == null || src.length < 1){
			return new String[] { dst };
		}
		
		int len = src.length;
		
		String[] ret = new String[len + 1];
		
		for(int i = 0; i < len; i++){
			ret[i] = src[i];
		}
		
		ret[len] = dst;
		
		return ret;
	}
}
