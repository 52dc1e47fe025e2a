/*
 * Shared print settings: the date formats of the tickets, the stroke of drawn rules and the fonts
 * of the driver-printed receipts per paper width (title and dish rows). The date formats are
 * FastDateFormat, which is safe to share between the threads that print.
 */
package com.velvoza.canyin.sharelogic.printer;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;

import org.apache.commons.lang3.time.FastDateFormat;

public class PrintParaments {

	public static final FastDateFormat PAY_DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

	public static final FastDateFormat CANCLE_DATE_FORMAT = FastDateFormat.getInstance("HH:mm");

	public static final Stroke PAY_BASIC_STROKE = new BasicStroke(0.5f);

	public static final Font PAY_80_TITLE_FONT = new Font("宋体", Font.BOLD, 14);
	public static final Font PAY_80_DISHES_FONT = new Font("宋体", Font.PLAIN, 10);
	public static final Font PAY_76_TITLE_FONT = new Font("宋体", Font.BOLD, 14);
	public static final Font PAY_76_DISHES_FONT = new Font("宋体", Font.PLAIN, 10);
	public static final Font PAY_58_TITLE_FONT = new Font("宋体", Font.BOLD, 12);
	public static final Font PAY_58_DISHES_FONT = new Font("宋体", Font.PLAIN, 8);
}
