/*
 * Source of the current time for the whole program. Code asks DEFAULT for the date instead of
 * calling new Date() itself, so the clock can be swapped in one place; DEFAULT reads the system
 * clock on every call.
 */
package com.zalroren.libUtil.config;

import java.util.Date;

public interface DateProvider {

	/** 当前系统时间 */
	DateProvider DEFAULT = new DateProvider() {
		@Override
		public Date getDate() {
			return new Date();
		}
	};

	Date getDate();
}
