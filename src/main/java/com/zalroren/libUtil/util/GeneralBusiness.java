/*
 * Tells whether a payment type code is one of the three credit (on-account) codes.
 */
package com.zalroren.libUtil.util;

import com.zalroren.libUtil.common.PaymentTypeEnum;

/**
 * 业务通用方法
 *
 */
public class GeneralBusiness {

	/**
	 * 如果是挂账，则返回true
	 * @param paymentType
	 */
	public static boolean isCredit(String paymentType) {
		// The enum code is on the left of equals, so a null paymentType falls through to false
		// instead of throwing.
		if (PaymentTypeEnum.HOTEL_CREDIT.getCode().equals(paymentType)) {
			return true;
		} else if (PaymentTypeEnum.TEAM_CREDIT.getCode().equals(paymentType)) {
			return true;
		} else if (PaymentTypeEnum.RESTAURANT_CREDIT.getCode().equals(paymentType)) {
			return true;
		}
		return false;
	}
	
}
