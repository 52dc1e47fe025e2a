/*
 * Shift money arithmetic shared by the shift list handlers. Null amounts count as zero.
 */
package com.zalroren.libUtil.util;

import java.math.BigDecimal;

public class ShiftMaths {

	/**
	 * 实收 = 营业额 - 找零
	 */
	public static BigDecimal getRealCost(BigDecimal yingyeSum, BigDecimal oddChangeSum) {
		yingyeSum = yingyeSum == null ? BigDecimal.ZERO : yingyeSum;
		oddChangeSum = oddChangeSum == null ? BigDecimal.ZERO : oddChangeSum;
		return yingyeSum.subtract(oddChangeSum);
	}
}
