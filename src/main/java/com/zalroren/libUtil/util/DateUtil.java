/*
 * Date formatting, parsing and arithmetic in the local time zone. Formatting gives null for a
 * null date; parsing reads the text from its start with the given pattern and returns null for
 * null text or when it does not match; StringToDate without a pattern tries full date-time,
 * date-time without seconds, then date only.
 * toString and toDate use "yyyy-MM-dd HH:mm:ss"; getDate gives "yyyy-MM-dd".
 */
package com.zalroren.libUtil.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** 星期 */
	public enum Week {
		SUNDAY("星期日"), MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"), THURSDAY("星期四"), FRIDAY("星期五"), SATURDAY("星期六");

		private final String chineseName;

		Week(String chineseName) {
			this.chineseName = chineseName;
		}

		public String getChineseName() {
			return chineseName;
		}
	}

	public static String DateToString(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static String DateToString(Date date, DateStyle dateStyle) {
		return DateToString(date, dateStyle.getValue());
	}

	/**
	 * 为null或解析失败返回null
	 */
	public static Date StringToDate(String date, String pattern) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date StringToDate(String date, DateStyle dateStyle) {
		return StringToDate(date, dateStyle.getValue());
	}

	/**
	 * 自动识别 yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd
	 */
	public static Date StringToDate(String date) {
		for (DateStyle style : new DateStyle[] { DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_MM_DD_HH_MM, DateStyle.YYYY_MM_DD }) {
			Date d = StringToDate(date, style);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	public static String toString(Date date) {
		return DateToString(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
	}

	public static Date toDate(String date) {
		return StringToDate(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getDate(Date date) {
		return DateToString(date, DateStyle.YYYY_MM_DD);
	}

	/**
	 * 毫秒时间戳格式化
	 */
	public static String dateTimeToDate(long time, DateStyle dateStyle) {
		return DateToString(new Date(time), dateStyle);
	}

	/**
	 * 当月第几天
	 */
	public static int getDay(Date date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	public static Week getWeek(Date date) {
		return Week.values()[get(date, Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 两个时间相差的分钟数（end - start），任一为null时返回null
	 */
	public static Long getMinutes(Date start, Date end) {
		if (start == null || end == null) {
			return null;
		}
		return (end.getTime() - start.getTime()) / (60 * 1000);
	}

	public static Date addDay(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addMinute(Date date, int minutes) {
		return add(date, Calendar.MINUTE, minutes);
	}

	/**
	 * x天后（负数为x天前）
	 */
	public static Date getTime4XDaysAfter(int x, Date date) {
		return addDay(date, x);
	}

	/**
	 * x天后的日期，day 以 yyyy-MM-dd 开头，返回 yyyy-MM-dd
	 */
	public static String getTime4XDaysAfter(int x, String day) {
		return getDate(addDay(StringToDate(day, DateStyle.YYYY_MM_DD), x));
	}

	private static int get(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}
}
