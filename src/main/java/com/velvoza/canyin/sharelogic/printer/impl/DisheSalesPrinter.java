/*
 * Draws a one-page dish sales summary receipt with Java2D. print resets the origin from the
 * inherited margins and picks a layout by template code: 58, 76, or the 80 layout for any other
 * code. Each layout method overwrites the shared column offsets, name wrap length and fonts, then
 * calls the common drawing routine. That routine reads disheSalesVo, which must be set beforehand.
 * It draws a centred title, the time and operator rows, an optional category row, then one row per
 * detail item with long names wrapped, and ends with a rule and a tiny dot.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.common.DisheSalesTypeEnum;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesVo;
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DisheSalesPrinter extends AbstractPrinter implements Printable {
	/*
	 * 菜肴销售统计明细
	 */
	private DisheSalesVo disheSalesVo;// 菜肴销售统计合计信息
	private StringUtil strUtil;
	/**
	 * Encoding handed to StringUtil.splitAsLength together with dishName_len when wrapping dish
	 * names.
	 */
	String encoding = "GB2312";// 编码

	/**
	 * x, y and d are copied from margin_left, margin_up and margin_down at the start of every
	 * print call; the column fields below are first computed while x is still 0, and each template
	 * method recomputes them from the current x.
	 */
	private double x = 0;// 以AbstractPrinter的margin_left为准
	private double y = 0;// 以AbstractPrinter的margin_up为准
	private double d = 0;// 以AbstractPrinter的margin_down为准

	private float summary_x_1 = (float) x;// 合计部分_标题列左边距
	private float summary_x_2 = summary_x_1 + 40f;// 合计部分_内容列左边距

	private float dishes_x_1 = (float) x;// 菜品部分_标题1左边距
	private float dishes_x_2 = dishes_x_1 + 90f;// 菜品部分_标题2左边距
	private float dishes_x_3 = dishes_x_2 + 35f;// 菜品部分_标题3左边距
	private float dishes_x_4 = dishes_x_3 + 35f;// 菜品部分_标题4左边距
	/**
	 * dishes_row_spacing is added between dish rows, while ds_row_spacing is subtracted back after
	 * a wrapped name; the row loop shows the arithmetic.
	 */
	private float dishes_row_spacing = 4f;// 菜肴信息下方行距
	private float ds_row_spacing = 1f;// 菜肴信息拆行后下方行距

	private int dishName_len = 19;// 菜品名称行长
	private Font font_title = PrintParaments.PAY_80_TITLE_FONT;
	private Font font_dishes = PrintParaments.PAY_80_DISHES_FONT;

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D gh = (Graphics2D) graphics;
		gh.setColor(Color.black);
		// The template methods set font_title and font_dishes before drawing, so this 9-point font
		// only stays in effect if drawing fails before getGraphics2D sets its own font.
		Font font = new Font("宋体", Font.PLAIN, 9);
		gh.setFont(font);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		x = margin_left;
		y = margin_up;
		d = margin_down;
		// Only page 0 exists, so any other index returns NO_SUCH_PAGE. An exception while drawing
		// is rethrown as a PrinterException, so the caller learns that the page could not be
		// drawn.
		switch (pageIndex) {
		case 0:
			// A null or unknown template matches neither code and falls through to the 80 layout.
			if (PrinterTemplateEnum.C_58.getCode().equals(template)) {// 模板号为58
				try {
					gh = this.getGraphics2D_58(gh);
				} catch (Exception e) {
					throw (PrinterException) new PrinterException(String.valueOf(e)).initCause(e);
				}
			} else if (PrinterTemplateEnum.C_76.getCode().equals(template)) {// 模板号为76
				try {
					gh = this.getGraphics2D_76(gh);
				} catch (Exception e) {
					throw (PrinterException) new PrinterException(String.valueOf(e)).initCause(e);
				}
			} else {// 默认模板号为80
				try {
					gh = this.getGraphics2D_80(gh);
				} catch (Exception e) {
					throw (PrinterException) new PrinterException(String.valueOf(e)).initCause(e);
				}
			}
			return PAGE_EXISTS;
		default:
			return NO_SUCH_PAGE;
		}
	}

	public DisheSalesVo getDisheSalesVo() {
		return disheSalesVo;
	}

	public void setDisheSalesVo(DisheSalesVo disheSalesVo) {
		this.disheSalesVo = disheSalesVo;
	}

	/*
	 * 80型小票
	 */
	private Graphics2D getGraphics2D_80(Graphics2D gh) throws Exception {
		// The offsets chain, so with x = 10 the dish columns start at 10, 40, 103 and 153.
		summary_x_1 = (float) x;// 合计部分_标题列左边距
		summary_x_2 = summary_x_1 + 60f;// 合计部分_内容列左边距

		dishes_x_1 = (float) x;// 菜品部分_标题1左边距
		dishes_x_2 = dishes_x_1 + 30f;// 菜品部分_标题2左边距
		dishes_x_3 = dishes_x_2 + 63f;// 菜品部分_标题3左边距
		dishes_x_4 = dishes_x_3 + 50f;// 菜品部分_标题4左边距
		dishes_row_spacing = 4f;// 菜肴信息下方行距
		ds_row_spacing = 1f;// 菜肴信息拆行后下方行距
		dishName_len = 12;// 菜品名称行长
		font_title = new Font("黑体", Font.BOLD, 14);
		font_dishes = new Font("黑体", Font.PLAIN, 10);
		return getGraphics2D(gh);
	}

	/*
	 * 76型小票
	 */
	private Graphics2D getGraphics2D_76(Graphics2D gh) throws Exception {
		// Same shape as the 80 layout, with each gap one unit narrower and names wrapped one step
		// shorter.
		summary_x_1 = (float) x;// 合计部分_标题列左边距
		summary_x_2 = summary_x_1 + 59f;// 合计部分_内容列左边距

		dishes_x_1 = (float) x;// 菜品部分_标题1左边距
		dishes_x_2 = dishes_x_1 + 29f;// 菜品部分_标题2左边距
		dishes_x_3 = dishes_x_2 + 62f;// 菜品部分_标题3左边距
		dishes_x_4 = dishes_x_3 + 49f;// 菜品部分_标题4左边距
		dishes_row_spacing = 4f;// 菜肴信息下方行距
		ds_row_spacing = 1f;// 菜肴信息拆行后下方行距
		dishName_len = 11;// 菜品名称行长
		font_title = new Font("黑体", Font.BOLD, 14);
		font_dishes = new Font("黑体", Font.PLAIN, 10);
		return getGraphics2D(gh);
	}

	/*
	 * 58型小票
	 */
	private Graphics2D getGraphics2D_58(Graphics2D gh) throws Exception {
		// Smallest layout, with narrower gaps, a 12-point title, 8-point body text and a 10-unit
		// name wrap.
		summary_x_1 = (float) x;// 合计部分_标题列左边距
		summary_x_2 = summary_x_1 + 38f;// 合计部分_内容列左边距

		dishes_x_1 = (float) x;// 菜品部分_标题1左边距
		dishes_x_2 = dishes_x_1 + 23f;// 菜品部分_标题2左边距
		dishes_x_3 = dishes_x_2 + 48f;// 菜品部分_标题3左边距
		dishes_x_4 = dishes_x_3 + 40f;// 菜品部分_标题4左边距
		dishes_row_spacing = 4f;// 菜肴信息下方行距
		ds_row_spacing = 1f;// 菜肴信息拆行后下方行距
		dishName_len = 10;// 菜品名称行长
		font_title = new Font("黑体", Font.BOLD, 12);
		font_dishes = new Font("黑体", Font.PLAIN, 8);
		return getGraphics2D(gh);
	}

	private Graphics2D getGraphics2D(Graphics2D gh) throws Exception {
		// Point sizes serve as line heights, and vertical spacing never consults FontMetrics
		// ascent or descent.
		float height_title = font_title.getSize2D();// 字体高度
		float height_dishes = font_dishes.getSize2D();// 字体高度

		// 默认固定字体后并设置y坐标
		float print_y = (float) y;
		print_y = print_y + height_title;// 字体高度
		// 标题
		String title = null;
		// A sales type equal to the DISHE code picks the per-dish title; anything else, including
		// null, picks the per-category title.
		if (StringUtils.equals(disheSalesVo.getSalesType(), DisheSalesTypeEnum.DISHE.getCode())) {
			title = "菜肴销售统计明细";
		} else {
			title = "菜肴分类销售统计明细";
		}

		gh.setFont(font_title);

		FontMetrics fm = gh.getFontMetrics();// Font字体类的基本度量信息

		int width = (int) (getWidth(template) - 15 - x);// 打印纸可用宽度
		int stringWidth = fm.stringWidth(title);// 要输出的字符串占取的宽度
		// The title is centred within a width measured from the left margin x: for example, a
		// usable width of 200 and a title 112 wide give x_m = x + 100 - 56 = x + 44.
		int x_m = (int) x + width / 2 - stringWidth / 2;// x轴的位置

		gh.drawString(title, x_m, print_y);
		// The gap after the title is 1.5 title heights (21 with a 14-point title); each summary
		// row below then advances by exactly one title height, since 2 * h / 2 = h.
		print_y = print_y + 3 * height_title / 2;
		gh.setFont(font_dishes);
		gh.drawString("统计开始时间:", summary_x_1, print_y);
		// Values start 23 units right of summary_x_2. Graphics2D.drawString throws on null, so the
		// start time, end time, operator and operation time must be non-null.
		gh.drawString(disheSalesVo.getStartTime(), summary_x_2 + 23, print_y);
		print_y = print_y + 2 * height_title / 2;

		gh.drawString("统计结束时间:", summary_x_1, print_y);
		gh.drawString(disheSalesVo.getEndTime(), summary_x_2 + 23, print_y);
		print_y = print_y + 2 * height_title / 2;

		gh.drawString("操作人:", summary_x_1, print_y);
		gh.drawString(disheSalesVo.getOperator(), summary_x_2 + 23, print_y);
		print_y = print_y + 2 * height_title / 2;

		gh.drawString("操作时间:", summary_x_1, print_y);
		gh.drawString(disheSalesVo.getOperationTime(), summary_x_2 + 23, print_y);
		print_y = print_y + 2 * height_title / 2;
		// 根据销售类型判断是否打印菜肴栏目
		if (StringUtils.equals(disheSalesVo.getSalesType(), DisheSalesTypeEnum.DISHE.getCode())) {
			// The category row appears only for per-dish statistics; its label is drawn even when
			// the name is empty, leaving the value blank.
			gh.drawString("菜类名称:", summary_x_1, print_y);
			if (StringUtils.isNotEmpty(disheSalesVo.getCategoryName())) {
				gh.drawString(disheSalesVo.getCategoryName(), summary_x_2 + 23, print_y);
			}
			print_y = print_y + 2 * height_title / 2;
		}
		/*
		 * 菜肴部分
		 */
		List<DisheSalesDetailVo> disheSalesDetailVos = disheSalesVo.getDisheSalesDetailVos();
		// A null or empty detail list skips the header and the rows, but the closing rule and dot
		// are still drawn.
		if (disheSalesDetailVos != null && !disheSalesDetailVos.isEmpty()) {
			// 表头
			gh.setFont(font_dishes);
			String column1 = "序号";
			String column2;
			if (StringUtils.equals(disheSalesVo.getSalesType(), DisheSalesTypeEnum.DISHE.getCode())) {
				column2 = "菜肴";
			} else {
				column2 = "菜肴分类";
			}
			String column3 = "销售数量";
			String column4 = "原价合计";

			gh.drawString(column1, dishes_x_1, print_y);
			gh.drawString(column2, dishes_x_2, print_y);
			gh.drawString(column3, dishes_x_3, print_y);
			gh.drawString(column4, dishes_x_4, print_y);
			// The header rule sits 4 units below the header baseline and spans a fixed 183 units
			// from summary_x_1 in every template.
			print_y = print_y + 4;
			// 画线
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);

			for (int i = 0; i < disheSalesDetailVos.size(); i++) {
				// 菜肴信息
				if (i == 0) {
					print_y = print_y + 10;// 比表头多空10个y
				} else {
					print_y = print_y + height_dishes + dishes_row_spacing;
				}
				DisheSalesDetailVo disheSalesDetailVo = disheSalesDetailVos.get(i);
				String col1 = String.valueOf(i + 1);// 序号
				String col2 = disheSalesDetailVo.getName();// 菜名
				String col3 = disheSalesDetailVo.getCount();// 数量
				String col4 = disheSalesDetailVo.getPrice();// 价格

				gh.drawString(col1, dishes_x_1, print_y);// 序号
				// Number, count and price go on the row's first baseline before the name loop
				// moves print_y.
				gh.drawString(col3, dishes_x_3, print_y);
				gh.drawString(col4, dishes_x_4, print_y);
				strUtil = new StringUtil();
				try {
					// 菜名过长时按行长拆分换行打印
					List<String> splitDishesName = strUtil.splitAsLength(col2, dishName_len, encoding);
					for (String str_dishesName : splitDishesName) {
						gh.drawString(str_dishesName, dishes_x_2, print_y);// 菜名
						print_y = print_y + 1 + height_dishes;
					}
					print_y = print_y - (ds_row_spacing + height_dishes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 画线
		print_y = print_y + 5;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		print_y = (float) (print_y + d);

		// The one-point dot marks the lowest drawn point, so the drawn content extends d past the
		// closing rule.
		gh.setFont(new Font("宋体", Font.PLAIN, 1));
		gh.drawString(".", summary_x_1, print_y);
		return gh;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}
}
