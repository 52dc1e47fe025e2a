/*
 * Formatting helpers of the printers: a quantity prints without a trailing ".0" (2.0 as "2",
 * 1.5 as "1.5").
 */
package com.velvoza.canyin.sharelogic.printer;

import java.math.BigDecimal;

public class PrintUtil {

	public static String floatToString(float f) {
		return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
	}
}
