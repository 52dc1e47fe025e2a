/*
 * Number formatting for money and quantities. format rounds an amount half up to two decimals and
 * keeps it a BigDecimal, an absent amount (null) as zero; formatStr and formatFloat give display
 * text with the same rounding but without trailing zeros (80.00 shows as 80, 32.258 as 32.26);
 * formatDouble gives two-decimal text; formatString parses text back into a BigDecimal, reading
 * blank text as zero.
 */
package com.zalroren.libUtil.util;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class BigDecimalUtil {

	/**
	 * 金额保留两位小数（四舍五入）
	 */
	public static BigDecimal format(BigDecimal value) {
		return (value == null ? BigDecimal.ZERO : value).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 显示用：两位小数，去掉末尾的0
	 */
	public static String formatStr(BigDecimal value) {
		return format(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * 数量显示用，例如 2.0 显示为 2
	 */
	public static String formatFloat(Float value) {
		return formatStr(new BigDecimal(value.toString()));
	}

	public static String formatDouble(Double value) {
		return format(BigDecimal.valueOf(value)).toString();
	}

	/**
	 * 字符串转BigDecimal，空字符串为0
	 */
	public static BigDecimal formatString(String value) {
		if (StringUtils.isBlank(value)) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(value.trim());
	}
}
