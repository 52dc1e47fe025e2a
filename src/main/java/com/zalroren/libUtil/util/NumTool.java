/*
 * Static helpers that turn numbers into display text and back: byte sizes, cent amounts,
 * fixed-decimal strings, delimited arrays and zero-padded IDs. The text parsers keep the longest
 * usable leading part of the input and return 0 for anything they cannot read, so atoi, atol, atof
 * and atod never throw a parse exception to the caller. Cent and hundredths values are formatted
 * without floating point: digits are written right to left into a char buffer that has a fixed
 * slot for the decimal point. The string-to-array parsers read the comma-separated form that the
 * array-to-string helpers write.
 */
package com.zalroren.libUtil.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * 一些字符串和数字的工具类
 */
public class NumTool {

    private static final String TAG = "NumTool";
    /**
     * Exact decimal factor used by INT_100(float).
     */
    public static final BigDecimal INT_100 = new BigDecimal(100);
    private static final int K = 1 << 10;
    private static final int M = 1 << 20;

    /**
     * Binary units with integer division, so results round down: 20,000,000 bytes gives "19M". A
     * value must be strictly above ten units to change scale, so 10240 stays "10240b".
     */
    public static String getSize(long size) {
		if (size > 10 * M) {
			return size / M + "M";
		}
		if (size > 10 * K) {
			return size / K + "K";
		}
		return size + "b";
	}

	/**
	 * 将包含小数点的整形字符转换为整形（乘以了个100）
	 * 12.34返回1234
	 * 12.3返回1230
	 * 12.345返回1234
	 * -12.345返回-1234
	 */
	public static int floatStringToInt(String floatString) {
		if (StringTool.isNotEmpty(floatString)) {
			int i = 0;
			int ret = 0;
			boolean isNegative = false;
			boolean isDecimal = false;
			// The factor still needed to reach two decimals. Each digit after the point divides it
			// by 10, and at 1 the scan stops, so a third decimal is dropped, not rounded.
			int mul = 100;
			
			if (floatString.charAt(i) == '+') {
				i++;
			}
			else if (floatString.charAt(i) == '-'){
				isNegative = true;
				i++;
			}
			
			for (int len = floatString.length() ; i < len; i++) {
				char c = floatString.charAt(i);
				if (c >= '0' && c <= '9') {
					ret = ret * 10 + (c - '0');
					if (isDecimal) {
						mul /= 10;
						if (mul == 1) {
							break;
						}
					}
				}
				else if (c == '.') {
					isDecimal = true;
				}
				else {
					// Any other character ends the number and keeps what was read so far, so
					// "12.3abc" gives 1230.
					break;
				}
			}
			// Scales short inputs: for "12", mul is still 100 and the result is 1200; for "12.3",
			// mul is 10 and the result is 1230.
			ret *= mul;
			
			if (isNegative) {
				return -ret;
			}
			
			return ret;
		}
		return 0;
	}
	
	/**
	 * 字符串转整数
	 */
	public static Integer stringToInteger(String intString) {
		if (StringTool.isNotEmpty(intString)) {
			// Unlike atoi, malformed text is not caught here; Integer.valueOf throws
			// NumberFormatException.
			return Integer.valueOf(intString);
		}
		return null;
	}

	/**
	 * 将浮点数转化为两位小数的字符串，-0.001返回“0.00”
	 */
	public static String floatString(double f) {
		String ret = String.format("%.2f", f);
		// Small negative values round to "-0.00", which is shown as unsigned zero.
		if (ret.equals("-0.00"))
			return "0.00";
		return ret;
	}

	/**
	 * 将浮点数转化为三位小数的字符串，-0.0001返回“0.000”
	 */
	public static String floatString3(double f) {
		String ret = String.format("%.3f", f);
		if (ret.equals("-0.000"))
			return "0.000";
		return ret;
	}

	public static String floatStringDel(double f) {
		// new BigDecimal(double) takes the exact binary value, so 1e-5 is added away from zero before
		// truncating toward zero; otherwise a value stored just below a cent step would lose that cent. For
		// example, 1.999 becomes 1.99901 and prints "1.99".
		return new BigDecimal(f + Math.copySign(1e-5, f)).setScale(2, RoundingMode.DOWN).toPlainString();
	}

	/**
	 * 将浮点数转化为两位小数的字符串，末尾的0会删除
	 */
	public static String floatString2(double f) {
		// Trims the zeros of the two-decimal form: 3.50 gives "3.5", 3.00 gives "3", and 3.25
		// stays "3.25".
		String ret = String.format("%.2f", f);
		if (ret.endsWith(".00")) {
			return ret.substring(0, ret.length() - 3);
		}
		else if (ret.endsWith("0")) {
			return ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	public static int atoi(String num) {
		int ret = 0;
		if (num != null && num.length() > 0) {
			int l = num.length();
			int i = 0;
			// Stops at the first character that is not a digit, allowing '-' only at index 0.
			// "12ab" is cut to "12". For "abc" or "-", parseInt fails and the result stays 0,
			// which also happens for values outside the int range.
			for ( ; i < l; i++) {
				char c = num.charAt(i);
				if ((c < '0' || c > '9') && 
					(i != 0 || c != '-')) {
					break;
				}
			}
			if (i != l) {
				num = num.substring(0, i);
			}
			try {
				ret = Integer.parseInt(num);
			}
			catch (Exception e) {
			}
		}
		return ret;
	}

	public static long atol(String num) {
		long ret = 0;
		if (num != null && num.length() > 0) {
			int l = num.length();
			int i = 0;
			for ( ; i < l; i++) {
				char c = num.charAt(i);
				if ((c < '0' || c > '9') &&
					(i != 0 || c != '-')) {
					break;
				}
			}
			if (i != l) {
				num = num.substring(0, i);
			}
			try {
				ret = Long.parseLong(num);
			}
			catch (Exception e) {
			}
		}
		return ret;
	}

	public static float atof(String num) {
		float ret = 0;
		if (num != null && num.length() > 0) {
			int l = num.length();
			int i = 0;
			boolean haveE = false;
			// Accepts digits, '.', '-' and a single 'E' that is not first. The order of these
			// characters is not checked, so a prefix such as "1-2" fails in parseFloat and gives
			// 0. "1.5E3x" keeps "1.5E3" and gives 1500.
			for ( ; i < l; i++) {
				char c = num.charAt(i);
				if (c == '.' || c == '-' || c == 'E' ||
					(c >= '0' && c <= '9')) {
					if (c == 'E') {
						if (i < 1 || haveE) {
							break;
						}
						haveE = true;
					}
				}
				else {
					break;
				}
			}
			if (i != l) {
				num = num.substring(0, i);
			}
			try {
				ret = Float.parseFloat(num);
			}
			catch (Exception e) {
			}
		}
		return ret;
	}

	public static double atod(String num) {
		double ret = 0;
		if (num != null && num.length() > 0) {
			int l = num.length();
			int i = 0;
			boolean haveE = false;
			// Same prefix rule as atof, parsed as a double.
			for ( ; i < l; i++) {
				char c = num.charAt(i);
				if (c == '.' || c == '-' || c == 'E' ||
					(c >= '0' && c <= '9')) {
					if (c == 'E') {
						if (i < 1 || haveE) {
							break;
						}
						haveE = true;
					}
				}
				else {
					break;
				}
			}
			if (i != l) {
				num = num.substring(0, i);
			}
			try {
				ret = Double.parseDouble(num);
			}
			catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * 金额单位转换，分转换为字符串元，
	 * 例如0转换为“0”，40转换为“0.4”
	 */
	public static final String intToFloat(int value) {
		if (value == 0) {
			return "0";
		}
		boolean isNegative = value < 0;
		// Layout: the last two digits go in slots 15 and 14, slot 13 holds the point, and higher
		// digits fill leftward from slot 12. Slot 14 starts as '0' so that single-digit values
		// still have a tens-of-cents digit.
		char buf[] = new char[16];

		buf[13] = '.';
		buf[14] = '0';

		if (isNegative) {
			value = -value;
		}

		int i = 15;
		while (value > 0) {
			int q = value / 10;
			buf[i] = (char) (value - (q * 10) + '0');
			value = q;
			
			--i;
			if (i == 13) {
				--i;
			}
		}
		
		int count = 0;
		int start;
		// An i of 12 or more means at most two digits were written, so "0" is placed before the
		// point. 40 gives "0.4" (the final zero is cut by count 3), and 5 gives "0.05".
		if (i >= 12) {
			buf[12] = '0';
			if (buf[15] == '0') {
				count = 3;
			}
			else {
				count = 4;
			}
			start = 12;
			i = 11;
		}
		else {
			// Otherwise fraction zeros are trimmed: 1234 gives "12.34", 1230 gives "12.3", and
			// 1200 gives "12".
			count = (15 - i);
			start = i + 1;
			if (buf[15] == '0') {
				if (buf[14] == '0') {
					count -= 3;
				}
				else {
					count -= 1;
				}
			}
		}

		// i is the free slot left of the first character, which is 11 in the short case, so -40
		// gives "-0.4".
		if (isNegative) {
			buf[i] = '-';
			count++;
			start--;
		}
		
		return new String(buf, start, count);
	}
	
	/**
	 *  金额单位转换，分转换为字符串元，
	 * 例如0转换为“0.00”，4转换为“0.04”
	 */
	public static final String intToFloat2(int value) {
		if (value == 0) {
			return "0.00";
		}
		boolean isNegative = value < 0;
		char buf[] = new char[16];

		buf[13] = '.';
		buf[14] = '0';
		
		if (isNegative) {
			value = -value;
		}

		int i = 15;
		while (value > 0) {
			int q = value / 10;
			buf[i] = (char) (value - (q * 10) + '0');
			value = q;
			
			--i;
			if (i == 13) {
				--i;
			}
		}
		
		int count = 0;
		int start;
		// Same buffer scheme as intToFloat, but the two decimals are always kept: 1200 gives
		// "12.00" and 4 gives "0.04".
		if (i >= 12) {
			buf[12] = '0';
			count = 4;
			start = 12;
			i = 11;
		}
		else {
			count = (15 - i);
			start = i + 1;
		}

		if (isNegative) {
			buf[i] = '-';
			count++;
			start--;
		}
		
		return new String(buf, start, count);
	}

	/**
	 * 数量转为字符串，整数转为形如“3”的字符串，小数转为形如“3.5”的字符串
	 */
	public static final String longToDouble(long value) {
		if (value == 0) {
			return "0";
		}
		boolean isNegative = value < 0;
		// Same algorithm as intToFloat on a 32-slot buffer with the point at slot 29, so the long
		// counts hundredths: 350 gives "3.5" and 300 gives "3".
		char buf[] = new char[32];

		buf[29] = '.';
		buf[30] = '0';

		if (isNegative) {
			value = -value;
		}

		int i = 31;
		while (value > 0) {
			long q = value / 10;
			buf[i] = (char) (value - (q * 10) + '0');
			value = q;
			
			--i;
			if (i == 29) {
				--i;
			}
		}
		
		int count = 0;
		int start;
		if (i >= 28) {
			buf[28] = '0';
			if (buf[31] == '0') {
				count = 3;
			}
			else {
				count = 4;
			}
			start = 28;
			i = 27;
		}
		else {
			count = (31 - i);
			start = i + 1;
			if (buf[31] == '0') {
				if (buf[30] == '0') {
					count -= 3;
				}
				else {
					count -= 1;
				}
			}
		}

		if (isNegative) {
			buf[i] = '-';
			count++;
			start--;
		}
		
		return new String(buf, start, count);
	}

	/**
	 * 每项用 | 连接
	 */
	public static String stringArrayToString(final String[] groups) {
		// A null or empty array gives ""; null elements are written as "null".
		if (groups == null || groups.length < 1) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groups.length; i++) {
			if (i != 0) {
				sb.append("|");
			}
			sb.append(groups[i]);
		}
		return sb.toString();
	}

	/**
	 * 每项用 , 连接
	 */
	public static String intArrayToString(final int[] groups) {
		if (groups == null || groups.length < 1) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groups.length; i++) {
			if (i != 0) {
				sb.append(',');
			}
			sb.append(groups[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 每项用 , 连接
	 */
	public static String longArrayToString(final long[] groups) {
		if (groups == null || groups.length < 1) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groups.length; i++) {
			if (i != 0) {
				sb.append(',');
			}
			sb.append(groups[i]);
		}
		return sb.toString();
	}
	
	private static int countChar(char[] str, char c) {
		int count = 0;
		for (int i = 0, len = str.length; i < len; i++) {
			if (str[i] == c) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * The caller must pass an off that is a valid index, because str[off] is read even when off
	 * equals end. For an empty segment, this reads the comma there and returns 0.
	 */
	public static int atoi(char str[], int off, int end) {
		int ret = 0;
		boolean isNegative = false;
		if (str[off] == '-') {
			isNegative = true;
			off++;
		}
		else if (str[off] == '+') {
			off++;
		}
		
		for (; off < end; off++) {
			char c = str[off];
			if (c >= '0' && c <= '9') {
				ret = ret * 10 + (c - '0');
			}
			else {
				break;
			}
		}
		if (isNegative) {
			return -ret;
		}
		
		return ret;
	}

	public static int[] stringToIntArray(String groups) {
		if (StringTool.isNotEmpty(groups)) {
			int len = groups.length();
			char[] str = new char[len];
			groups.getChars(0, len, str, 0);
			// The array length is the comma count plus one, so "1,2," gives {1, 2, 0}: the final
			// slot keeps its default. An empty segment, as in "1,,2", parses to 0.
			int num = countChar(str, ',') +1;
			int[] ret = new int[num];
			int start = 0;
			int off = 0;
			for (int i = 0; i < len; i++) {
				if (str[i] == ',') {
					ret[off++] = atoi(str, start, i);
					start = i +1;
				}
			}
			if (start < len) {
				ret[off++] = atoi(str, start, len);
			}
			return ret;
		}
		return null;
	}

	public static long[] stringToLongArray(String groups) {
		if (groups != null && !groups.isEmpty()) {
			// String.split drops trailing empty pieces, so "1,2," gives two elements here, unlike
			// stringToIntArray.
			String[] nums = groups.split(",");
			long[] ret = new long[nums.length];
			for (int i = 0; i < nums.length; i++) {
				ret[i] = atol(nums[i]);
			}
			return ret;
		}
		return null;
	}

	public static String byteArrayToString(final byte[] groups) {
		// Empty or null input gives the text "null", not "". Each byte is masked to 0–255 and
		// written as two lowercase hex digits: -1 becomes "ff" and 10 becomes "0a".
		if (groups == null || groups.length < 1) {
			return "null";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groups.length; i++) {
			if (i != 0) {
				sb.append(',');
			}
			String s = Integer.toHexString(groups[i] & 0xFF);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 字节数组助手，字节数组转为，分隔的字符串，字节为10进制，非0-255的将处理为0-255内的10进制  （ Integer.toString(groups[i] & 0xFF)
	 */
	public static String byteArrayToTString(final byte[] groups) {
		if (groups == null || groups.length < 1) {
			return "null";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groups.length; i++) {
			if (i != 0) {
				sb.append(',');
			}
			// Only single digits get a leading zero, so 5 is written as "05" but 200 as "200".
			String s = Integer.toString(groups[i]&0xFF);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString();
	}
	
	/**
	 * 用,分隔的16进制字节字符串转字节数组
	 */
	public static byte[] stringToByteArray(String str) {
		if (str != null && str.length() > 0) {
			String[] nums = str.split(",");
			byte[] ret = new byte[nums.length];
			for (int i = 0; i < nums.length; i++) {
				// Reads the hex form written by byteArrayToString: "ff" parses to 255 and the cast
				// wraps it to -1. Text that is not hex throws NumberFormatException.
				ret[i] = (byte)Integer.parseInt(nums[i], 16);
			}
			return ret;
		}
		return null;
	}

	/**
	 * 元素用 , 连接字节数组的前 len 项生成的字符串
	 */
	public static String byteArrayToString(final byte[] groups, int len) {
		if (groups == null || groups.length < 1) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// len must not exceed groups.length, because the loop indexes groups directly.
		for (int i = 0; i < len; i++) {
			if (i != 0) {
				sb.append(',');
			}
			String s = Integer.toHexString(groups[i] & 0xFF);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 将对象数列转换为字符串形式
	 */
	public static String objectArrayToString(Object[] args) {
		if (args == null || args.length < 1) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append(args[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 将boolean数列转换为字符串形式
	 */
	public static String booleanArrayToString(boolean[] args) {
		if (args == null || args.length < 1) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append(args[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 与 Long.compare 一致，返回 -1，0，1
	 */
	public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

	public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
	
	public static int compare(float lhs, float rhs) {
        // Float.compare and Double.compare give a total order that also covers NaN and -0.0.
        return Float.compare(lhs, rhs);
    }
	
	public static int compare(double lhs, double rhs) {
        return Double.compare(lhs, rhs);
    }


	/**
	 * 把 ID 补齐 0 补齐长度，不够补 0 
	 */
	public static String getID(final int id, int maxLen) {
		String str = String.valueOf(id);
		int len = str.length();
		// IDs that are already long enough are returned whole, never cut.
		if (len >= maxLen) {
			return str;
		}
		else {
			char ch[] = new char[maxLen];
			Arrays.fill(ch, '0');
			// Copies the digits right-aligned over the '0' fill: id 42 with maxLen 5 gives
			// "00042".
			str.getChars(0, len, ch, maxLen-len);
			return new String(ch);
		}
	}

	/**
	 * 精确 * 100 并把结果转换为整数
	 */
	public static int INT_100(float num) {
		// String.valueOf gives the float's shortest decimal text, so the multiplication by 100 is
		// exact in decimal; intValue then drops any fraction toward zero.
		return INT_100.multiply(new BigDecimal(String.valueOf(num)))
				.intValue();
	}

	/**
	 * 判断文本是不是纯数字或者带一个小数点和指定位小数的数字
	 *
	 * @param keepNum 小数位数
	 */
	public static boolean checkNum(String text, int keepNum) {
        // text must not be null. A point is rejected when keepNum is below 1.
        int q = text.indexOf('.');
		if (keepNum < 1 && q >= 0) return false;
        int text_end = text.lastIndexOf('.');
        // Rejects a second point and a point at index 0.
        if (q != text_end || text_end == 0) return false;
		// With the point at index p, p > length - keepNum - 2 means at most keepNum digits follow
		// it. For keepNum 2, "12.34" passes and "12.345" fails; "12." and empty text also pass.
		if (text_end < 0 || text_end > text.length() - keepNum - 2) {
            for (int i = (text.length() - 1); i >= 0; i--) {
				char c = text.charAt(i);
				if (!(c == '.' || (c >= '0' && c <= '9'))) {
					return false;
				}
            }
		} else {
            return false;
        }
        return true;
	}
}
