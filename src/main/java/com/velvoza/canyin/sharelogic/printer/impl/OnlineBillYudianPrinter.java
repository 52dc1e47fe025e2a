/*
 * Draws an online pre-order bill (title, order summary, dish list with set-meal components, notes)
 * onto a single page through the AWT Printable callback. print reads the inherited margins, then
 * picks a layout by comparing the inherited template against paper-size codes. Each layout method
 * overwrites the shared column offsets, fonts and wrap lengths before calling getGraphics2D, which
 * walks downwards with one running baseline. onlineBillVo and onlineBillDisheVos must be set
 * through their setters before printing, since getGraphics2D reads both.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillSetDisheVO;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;
import com.velvoza.canyin.sharelogic.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The field initialisers below run while x is still 0, so every layout method recomputes the
 * offsets after print has copied margin_left into x.
 */
public class OnlineBillYudianPrinter extends AbstractPrinter implements Printable {

	// 账单基础数据
	private DinerBillVo dinerBillVo;
	private OnlineBillVo onlineBillVo;
	private List<OnlineBillDisheVo> onlineBillDisheVos;
	private StringUtil strUtil;
	
	/**
	 * Passed to splitAsLength with the length limits, which the comments count as two per Chinese
	 * character and one per Latin character; GB2312 encodes those as two bytes and one byte.
	 */
	String encoding = "GB2312";

	/**
	 * Left edge, top offset and extra bottom space, copied from the inherited margins at the start
	 * of each print call.
	 */
	private double x = 0;
	private double y = 0;
	private double d = 0;

	// 概要:x轴起始(字标题: 位置1,位置2，行间距)
	private float summary_x_1 = (float) x;
	private float summary_x_2 = summary_x_1 + 40;
	private float summary_row_spacing = (float) 1.4;

	// 菜品抬头:菜品(品名，数量，单价)
	private float dishes_x_1 = (float) x;
	private float dishes_x_2 = dishes_x_1 + 70;
	private float dishes_x_3 = dishes_x_2 + 35;
	private float dishes_row_spacing = (float) 4;
	private float ds_row_spacing = 1;

	/**
	 * Wrap limit for dish names in the same units as title_len, chosen by the layout method.
	 */
	private int dishName_len = 19;
	// 字体
	private Font font_title = PrintParaments.PAY_80_TITLE_FONT;
	private Font font_dishes = PrintParaments.PAY_80_DISHES_FONT;

	// 一行容纳的抬头文字长度(不同打印机不同) ： 汉字个数*2+英文个数
	private int title_len = 29;

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

		// 转换成Graphics2D
		Graphics2D gh = (Graphics2D) graphics;
		// 设置画笔颜色为黑色
		gh.setColor(Color.black);
		// 设置默认的字体为宋体
		Font font = new Font("宋体", Font.PLAIN, 9);
		gh.setFont(font);
		// 设置线形
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);

		// 获得左、上、下边界数据

		x = margin_left;
		y = margin_up;
		d = margin_down;

		// 只打印第一页，按模板选择绘制方法
		switch (pageIndex) {
		case 0:

			// A template code matching none of the known sizes falls through to the 80 layout.
			if (PrinterTemplateEnum.C_80.getCode().equals(template)) {
				try {
					gh = getGraphics2D_80(gh);
				} catch (JsonParseException e) {

					e.printStackTrace();
				} catch (JsonMappingException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else if (PrinterTemplateEnum.C_76.getCode().equals(template)) {
				try {
					gh = getGraphics2D_76(gh);
				} catch (JsonParseException e) {

					e.printStackTrace();
				} catch (JsonMappingException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else if (PrinterTemplateEnum.C_58.getCode().equals(template)) {
				try {
					gh = getGraphics2D_58(gh);
				} catch (JsonParseException e) {

					e.printStackTrace();
				} catch (JsonMappingException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {
				try {
					gh = getGraphics2D_80(gh);
				} catch (JsonParseException e) {

					e.printStackTrace();
				} catch (JsonMappingException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			// Only page index 0 exists, so printing always yields one page; it is reported as
			// existing even if drawing threw a caught exception.
			return PAGE_EXISTS;
		default:
			return NO_SUCH_PAGE;
		}
	}

	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}

	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}

	/**
	 * 80 layout: item name column 100 points wide, quantity column 60, names wrap at 14 units,
	 * title at 25.
	 */
	private Graphics2D getGraphics2D_80(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 40;
		summary_row_spacing = (float) 1.4;

		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 100;
		dishes_x_3 = dishes_x_2 + 60;
		dishes_row_spacing = (float) 4;
		ds_row_spacing = 1;

		dishName_len = 14;
		// 字体
		font_title = PrintParaments.PAY_80_TITLE_FONT;
		font_dishes = PrintParaments.PAY_80_DISHES_FONT;

		// 一行容纳的抬头文字长度(不同打印机不同) ： 汉字个数*2+英文个数
		title_len = 25;
		return getGraphics2D(gh);
	}

	/**
	 * 76 layout: summary values sit 42 points right, names wrap at 17 units, title at 22.
	 */
	private Graphics2D getGraphics2D_76(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 42;
		summary_row_spacing = (float) 1.4;

		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 100;
		dishes_x_3 = dishes_x_2 + 60;
		dishes_row_spacing = (float) 4;
		ds_row_spacing = 1;

		dishName_len = 17;
		// 字体
		font_title = PrintParaments.PAY_76_TITLE_FONT;
		font_dishes = PrintParaments.PAY_76_DISHES_FONT;

		// 一行容纳的抬头文字长度(不同打印机不同) ： 汉字个数*2+英文个数
		title_len = 22;
		return getGraphics2D(gh);
	}

	/**
	 * 58 layout: narrower columns (70 and 40 points), names wrap at 11 units, title at 19.
	 */
	private Graphics2D getGraphics2D_58(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 40;
		summary_row_spacing = (float) 1.4;

		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 70;
		dishes_x_3 = dishes_x_2 + 40;
		dishes_row_spacing = (float) 4;
		ds_row_spacing = 1;

		dishName_len = 11;
		// 字体
		font_title = PrintParaments.PAY_58_TITLE_FONT;
		font_dishes = PrintParaments.PAY_58_DISHES_FONT;

		// 一行容纳的抬头文字长度(不同打印机不同) ： 汉字个数*2+英文个数
		title_len = 19;
		return getGraphics2D(gh);
	}

	private Graphics2D getGraphics2D(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		// Font point sizes serve as line heights for all vertical steps below.
		float height_title = font_title.getSize2D();
		float height_dishes = font_dishes.getSize2D();

		float print_y = 0;
		// Only a non-empty title adds the top margin y to the starting baseline.
		if (StringUtils.isNotEmpty(onlineBillVo.getTitle())) {
			String title = onlineBillVo.getTitle();
			print_y += height_title + y;
			gh.setFont(font_title);
			FontMetrics fm = gh.getFontMetrics(); // 获得字体指标对象
			// 纸张所能打印宽度(由毫米换算为点)
			int width = (int) (Double.valueOf(template) * 72 / 25.4 - 15 + margin_left);
			strUtil = new StringUtil();
			for (String t : strUtil.splitAsLength(title, title_len, encoding)) {
				int stringWidth = fm.stringWidth(t);
				int x_m = width / 2 - stringWidth / 2;
				// A title line too wide to centre starts at the left edge instead of a position
				// left of it.
				gh.drawString(t, x_m > summary_x_1 ? x_m : summary_x_1, (int) print_y);
				print_y += (3 * height_title) / 2;
			}
			// Undoes the advance after the last title line so the summary gap below is the same
			// whatever the line count.
			print_y -= (3 * height_title) / 2;
		}
		gh.setFont(font_dishes);
		print_y += (3 * height_title) / 2;
		print_y += summary_row_spacing + height_dishes;
		gh.drawString("在线账单:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getOnlineBillNo(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		gh.drawString("餐台号:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getTableNo(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		gh.drawString("预点日期:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getPrepareDate(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		gh.drawString("预点星期:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getPrepareWeek(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		gh.drawString("预点餐时:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getPrepareTime(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		gh.drawString("下单时间:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getOrderTime(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		gh.drawString("金额:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getTotalPrice(), summary_x_2, print_y);
		
		print_y += summary_row_spacing + height_dishes;

		gh.setFont(font_title);
		print_y += height_dishes + 12;
		gh.drawString("菜品", dishes_x_1, print_y);

		print_y += height_dishes + 6;
		gh.setFont(font_dishes);
		gh.drawString("品名", dishes_x_1, print_y);
		gh.drawString("数量", dishes_x_2, print_y);
		gh.drawString("单价", dishes_x_3, print_y);
		print_y += 4;
		// Separator 183 points long from the left edge, drawn under the column headings and again
		// after the dishes.
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		int cou = 0;
		float x_sj = 0;
		boolean firstLine = true;
		for (OnlineBillDisheVo onlineBillDisheVo : onlineBillDisheVos) {
			// The first dish sits 8 points below the separator; later dishes advance by one dish
			// line plus dishes_row_spacing.
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}
			String dishSetDiv = onlineBillDisheVo.getDishSetDiv();
			String dishesName = onlineBillDisheVo.getDisheName();
			String unitNum = "X" + onlineBillDisheVo.getUnitNum();
			String price = onlineBillDisheVo.getPrice();

			gh.drawString(unitNum, dishes_x_2, print_y);
			gh.drawString(price, dishes_x_3, print_y);

			if (StringUtils.equals(dishSetDiv, DishAndSetDivEnum.SET.getCode())) {
				// Set-meal dishes are marked with a leading "+" before wrapping.
				dishesName = "+" + dishesName;
			}
			strUtil = new StringUtil();
			try {
				for (String str_dishesName : strUtil.splitAsLength(dishesName, dishName_len, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y += (1 + height_dishes);
				}
				// Each wrapped line advanced 1 + height; subtracting ds_row_spacing + height (also
				// 1 + height here) leaves print_y on the last name line, e.g. a one-line name ends
				// on its own row.
				print_y -= (ds_row_spacing + height_dishes);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 选择套餐时----------------开始----------------
			if (StringUtils.equals(dishSetDiv, DishAndSetDivEnum.SET.getCode())) {
				// The name was just prefixed with "+", so indexOf returns 0 and cou is 1:
				// components are indented 5 points and wrap one unit shorter than the dish name.
				cou = dishesName.indexOf("+") + 1;
				x_sj = cou * 5;

				for (OnlineBillSetDisheVO onlineBillSetDisheVO : onlineBillDisheVo.getOnlineBillSetDisheVOs()) {
					print_y += (height_dishes + ds_row_spacing);
					String setDisheName = " -" + onlineBillSetDisheVO.getDisheName();
					String setUnitNum = "x" + onlineBillSetDisheVO.getUnitNum();
					gh.drawString(setUnitNum, dishes_x_2, print_y);
					// An UnsupportedEncodingException here is outside the try above; it propagates
					// as an IOException to print, which catches it.
					for (String str_dishesName : strUtil.splitAsLength(setDisheName, dishName_len - cou, encoding)) {
						gh.drawString(str_dishesName, dishes_x_1 + x_sj, print_y);
						print_y += (height_dishes + ds_row_spacing);
					}
					// Same correction as for the dish name, keeping print_y on the component's
					// last line.
					print_y -= (ds_row_spacing + height_dishes);
				}
			}
			// 选择套餐时---------------结束----------------
		}

		print_y += 4;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		
		
		print_y += (3 * height_title) / 2;
		print_y += summary_row_spacing + height_dishes;
		gh.drawString("备注:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getNotes(), summary_x_2, print_y);

		print_y += summary_row_spacing + height_dishes;
		// Adds the bottom margin d, then draws a one-point dot there so the drawn content reaches
		// down over that margin.
		print_y += d;
		gh.setFont(new Font("宋体", Font.PLAIN, 1));
		gh.drawString(".", summary_x_1, print_y);
		return gh;
	}

	public OnlineBillVo getOnlineBillVo() {
		return onlineBillVo;
	}

	public void setOnlineBillVo(OnlineBillVo onlineBillVo) {
		this.onlineBillVo = onlineBillVo;
	}

	public List<OnlineBillDisheVo> getOnlineBillDisheVos() {
		return onlineBillDisheVos;
	}

	public void setOnlineBillDisheVos(List<OnlineBillDisheVo> onlineBillDisheVos) {
		this.onlineBillDisheVos = onlineBillDisheVos;
	}

	// 获得Printable接口
	@Override
	public Printable getPrintable() {
		return this;
	}

}
