/*
 * Draws a delivery receipt for one DinerBillVo onto a single Java2D print page. print resets the
 * start coordinates from the inherited margins and picks a layout by the template code. The 80
 * path (also used for any unknown code), the 76 path and the 58 path each load column offsets,
 * fonts and wrap lengths into shared fields, then hand off to getGraphics2D_80mm or getGraphics2D.
 * Both layouts walk one running y coordinate down through the title, the customer block, dishes,
 * set dishes, wines, totals, payments, footnotes and an optional image. setDinerBillVo and the
 * inherited margins, template and printer must all be set before printing.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;
import com.velvoza.canyin.sharelogic.printer.PrintUtil;
import com.velvoza.canyin.sharelogic.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.AttributedString;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;

/**
 * 带支付方式 打印
 * 
 *         打印分2种 【未免折】不显示原价 【免折】原价｜现价
 * 
 */
public class SendPrinter extends AbstractPrinter implements Printable {

	/**
	 * Bill being rendered; the layout methods read it directly, so it must be set through
	 * setDinerBillVo before print runs.
	 */
	private DinerBillVo dinerBillVo;

	/**
	 * Text splitter used for wrapping. A new instance is made at the start of each layout and
	 * before each item name is wrapped; set-dish components and footnotes reuse whichever instance
	 * is current.
	 */
	private StringUtil strUtil;
	// 按字节长度拆分文字时使用的编码
	String encoding = "GB2312";

	/**
	 * Left edge of the printable area. print copies margin_left into it, and the template methods
	 * derive every column position from it.
	 */
	private double x=0;

	/**
	 * Top start offset. print copies margin_up here, and the layout adds it to the title height to
	 * get the first baseline.
	 */
	private double y=0;

	/**
	 * Bottom padding. print copies margin_down here, and the layout adds it after the last
	 * section, just before drawing the closing dot.
	 */
	private double d = 0;

	/**
	 * Summary columns: labels go at summary_x_1 and values at summary_x_2. These initializers run
	 * while x is still 0; the template methods recompute them from the current margin on every
	 * print call.
	 */
	private float summary_x_1 = (float) x;

	private float summary_x_2 = summary_x_1 + 40f;

	private float summary_x_3 = summary_x_2 + 80f;

	private float summary_x_4 = summary_x_3 + 30f;

	/**
	 * Gap added on top of the font height between summary lines. For example, each address line
	 * steps 1.4 plus the title font size.
	 */
	private float summary_row_spacing = 1.4f;

	/**
	 * Layout switch. A value of 2 selects the first header branch in getGraphics2D and puts two
	 * payment entries per line. Any other value selects the second branch and puts three per line.
	 */
	private int columus = 4;

	/**
	 * Dish table columns for name, unit price, quantity and subtotal. Every template method
	 * overwrites these defaults before use.
	 */
	private float dishes_x_1 = (float) x;

	private float dishes_x_2 = dishes_x_1 + 90f;

	private float dishes_x_3 = dishes_x_2 + 35f;

	private float dishes_x_4 = dishes_x_3 + 35f;

	/**
	 * Extra gap between consecutive item rows, added to the dish font height.
	 */
	private float dishes_row_spacing = 4f;

	/**
	 * Gap used with the dish font height to step between wrapped name lines, and again to pull y
	 * back onto the last wrapped line.
	 */
	private float ds_row_spacing = 1f;

	/**
	 * Wrap length passed to splitAsLength for item names. Set-dish components wrap at this value
	 * minus their indent count.
	 */
	private int dishName_len = 19;

	/**
	 * Wrap length for each footnote text.
	 */
	private int footNoteLen = 32;

	/**
	 * Font for the title, the section headings and the address and notes block. Its size is also
	 * the step between summary lines.
	 */
	private Font font_title = PrintParaments.PAY_80_TITLE_FONT;

	/**
	 * Font for table rows, labels and footnotes; its size drives row spacing.
	 */
	private Font font_dishes = PrintParaments.PAY_80_DISHES_FONT;

	/**
	 * Wrap length for the title text before each piece is centred.
	 */
	private int title_len = 29;

    
    /**
     * Renders only page 0 and reports every other index as absent, so the receipt is always one
     * page however long it grows. Java printing may call this more than once for the same page,
     * and the coordinates are reset from the margins on each call so repeated calls draw
     * identically.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)  throws PrinterException {
    	Graphics2D gh = (Graphics2D) graphics;
    	gh.setColor(Color.black);
        // Default font. Every layout replaces it with the template fonts before drawing any text.
        Font font = new Font("宋体",Font.PLAIN ,9);  
        gh.setFont(font); 
    	gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
    	// Reset on every call so that each pass for page 0 starts at the same place. The template
    	// methods read x when they place their columns.
    	x = margin_left;
    	y = margin_up;
    	d = margin_down;
        switch (pageIndex) {
        case 0:
        	// The template code picks the column set. Code 80 uses the original/current price
        	// layout, 76 and 58 share the plain layout, and any other code falls back to the 80
        	// settings.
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
        	// Page 0 is reported even when drawing stopped early on one of the caught exceptions.
        	return(PAGE_EXISTS);
        default:
        	return(NO_SUCH_PAGE);
        }
    }
    
    
	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}

	/**
	 * Must be called before print. The 80 layout also writes to this bill's items: gift rows and
	 * cancelled wines get their real cost set to zero.
	 */
	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}
	
	/**
	 * Loads the 80 settings and calls the dedicated 80 layout. Columns sit at x, x+65, x+125 and
	 * x+160, names wrap at 14 and footnotes at 41. Here columus only affects payment lines,
	 * because getGraphics2D_80mm has a single header branch.
	 */
	private Graphics2D getGraphics2D_80(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		summary_x_1 = (float) x;
		// Recomputed on every print. This keeps the += 6 that the address block applies to
		// summary_x_2 from accumulating across calls.
		summary_x_2 = summary_x_1 + 40f;
		summary_x_3 = summary_x_2 + 80f;
		summary_x_4 = summary_x_3 + 30f;
		// 汇总行间距
		summary_row_spacing = 1.4f;
		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 65f;
		dishes_x_3 = dishes_x_2 + 60f;
		dishes_x_4 = dishes_x_3 + 35f;
		// 菜品行间距
		dishes_row_spacing = 4f;
		// 菜品名称行间距
		ds_row_spacing = 1f;
		dishName_len = 14;
		columus = 2;
		font_title = PrintParaments.PAY_80_TITLE_FONT;
		font_dishes = PrintParaments.PAY_80_DISHES_FONT;
		footNoteLen = 41;
		title_len = 25;
		return getGraphics2D_80mm(gh);
	}
	
	/**
	 * Loads the 76 settings with columns at x, x+80, x+120 and x+150. columus 4 sends
	 * getGraphics2D into its second header branch and puts three payment entries per line.
	 */
	private Graphics2D getGraphics2D_76(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 40f;
		summary_x_3 = summary_x_2 + 75f;
		summary_x_4 = summary_x_3 + 30f;
		// 汇总行间距
		summary_row_spacing = 1.4f;
		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 80f;
		dishes_x_3 = dishes_x_2 + 40f;
		dishes_x_4 = dishes_x_3 + 30f;
		// 菜品行间距
		dishes_row_spacing = 4f;
		// 菜品名称行间距
		ds_row_spacing = 1f;
		dishName_len = 17;
		columus = 4;
		font_title = PrintParaments.PAY_76_TITLE_FONT;
		font_dishes = PrintParaments.PAY_76_DISHES_FONT;
		footNoteLen = 39;
		title_len = 22;
		return getGraphics2D(gh);
	}
	
	/**
	 * Loads the 58 settings with the narrowest columns (x, x+50, x+73, x+103) and a name wrap of
	 * 11. columus 2 picks the first header branch of getGraphics2D.
	 */
	private Graphics2D getGraphics2D_58(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 40f;
		summary_x_3 = summary_x_2 + 80f;
		summary_x_4 = summary_x_3 + 30f;
		// 汇总行间距
		summary_row_spacing = 1.4f;
		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 50f;
		dishes_x_3 = dishes_x_2 + 23f;
		dishes_x_4 = dishes_x_3 + 30f;
		// 菜品行间距
		dishes_row_spacing = 4f;
		// 菜品名称行间距
		ds_row_spacing = 1f;
		dishName_len = 11;
		font_title = PrintParaments.PAY_58_TITLE_FONT;
		font_dishes = PrintParaments.PAY_58_DISHES_FONT;
		columus = 2;
		footNoteLen = 28;
		title_len = 19;
		return getGraphics2D(gh);
	}

	
	/**
	 * Shared layout for the 76 and 58 templates. It draws top to bottom by advancing one local
	 * print_y, and each section adds its own gap before drawing, so moving a section shifts
	 * everything below it. Unlike the 80 layout, prices print as a single value and items are not
	 * filtered by status.
	 */
	private Graphics2D getGraphics2D(Graphics2D gh)throws JsonParseException, JsonMappingException, IOException {
		// 标题
		float height_title;
		// 字体大小
		height_title =  font_title.getSize2D();;
		float height_dishes;
		height_dishes =  font_dishes.getSize2D();;
		// 开始坐标
		float print_y = 0;
		// The first baseline sits one title height below the top offset, because drawString places
		// text on its baseline.
		print_y += (height_title + y);
		String title = "";
		// For the two online bill types checked here, the title is the table name. Any other bill
		// gets the fixed dispatch-slip heading.
		if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
			title = dinerBillVo.getTabName();
		} else if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) {
			title = dinerBillVo.getTabName();
		} else {
			title = "外卖派送单";
		}
		gh.setFont(font_title);
		FontMetrics fm = gh.getFontMetrics();
		// Page width in points, reading the template code as millimetres at 72 points per 25.4 mm.
		// The template code must therefore parse as a number. For code 80 with margin_left 0:
		// 80*72/25.4 ≈ 226.8, and minus 15 gives 211 after the int cast.
		int width = (int) ((Double.valueOf(template)*72/25.4) - 15 + margin_left);
		strUtil = new StringUtil();
		for (String t : strUtil.splitAsLength(title, title_len, encoding)) {
			int stringWidth = fm.stringWidth(t);
			// Centres each title piece as half the page width minus half the text width. For
			// example, width 211 and a 100-point piece give 105 - 50 = 55. If the result falls
			// left of summary_x_1, the piece is drawn at summary_x_1 instead.
			int x_m = (width / 2) - stringWidth / 2;
			gh.drawString(t, x_m > summary_x_1 ? x_m : summary_x_1, (int) print_y);
			print_y += 3 * height_title / 2;
		}
		// The loop steps past its last line. This pulls y back onto the final title line so the
		// next block's own step starts from there.
		print_y -= 3 * height_title / 2;
		gh.setFont(font_dishes);
		// Two header layouts that differ only in spacing. This branch keeps the dish height and
		// wraps the address and notes at 22. The other branch enlarges the step, shifts values
		// right and wraps at 24.
		if (columus == 2) {
			// 餐厅名称
			print_y += 3 * height_title / 2;
			gh.drawString("餐厅名称：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getRestName(), summary_x_2, print_y);
			print_y += 4;
			// Divider 183 points long from the left column. Every divider uses this same fixed
			// length whatever the template width.
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			// 地址
			gh.setFont(font_title);
			print_y += summary_row_spacing + height_title;
			// The address wraps at 22 per line. Every line, the last included, advances y, so the
			// contact name lands on the next free row.
			for (String footNode : strUtil.splitAsLength(dinerBillVo.getSendAddress(), 22, encoding)) {
				gh.drawString(footNode, dishes_x_1, print_y);
				print_y += summary_row_spacing + height_title;
			}
			// 用户名称
			gh.drawString(dinerBillVo.getContactName(), summary_x_1, print_y);
			print_y += summary_row_spacing + height_title;
			// 手机号
			gh.drawString(dinerBillVo.getMobile(), summary_x_1, print_y);
			print_y += summary_row_spacing + height_title;
			// 加密号
			if (StringUtils.isNotEmpty(dinerBillVo.getMobileVirtual())) {
				gh.drawString(dinerBillVo.getMobileVirtual(), summary_x_1, print_y);
				print_y += summary_row_spacing + height_title;
			}
			// 备注
			String notes = dinerBillVo.getNotes().trim();
			if (StringUtils.isNotEmpty(notes)) {
				List<String> notesArray = strUtil.splitAsLength("备注：" + notes, 22, encoding);
				for (int i = 0; i < notesArray.size(); i++) {
					String footNode = notesArray.get(i);
					gh.drawString(footNode, dishes_x_1, print_y);
					// y advances only between note lines, which leaves it on the last one; the
					// fixed 6 below then spaces the divider.
					if (i < notesArray.size() - 1) {
						print_y += 1 + height_title;
					}
				}
			}
			print_y += 6;
			gh.setFont(font_dishes);
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += 1 + height_dishes;
			// 订单编号
			String onlineBillNo = dinerBillVo.getOnlineBillNo();
			// The online order number row is skipped when empty; the bill number row below always
			// prints.
			if (StringUtils.isNotEmpty(onlineBillNo)) {
				gh.drawString("订单编号：", summary_x_1, print_y);
				gh.drawString(onlineBillNo, summary_x_2, print_y);
				print_y += summary_row_spacing + height_dishes;
			}
			// 账单编号
			String billNo = dinerBillVo.getBillNo();
			gh.drawString("账单编号：", summary_x_1, print_y);
			gh.drawString(billNo, summary_x_2, print_y);
			print_y += summary_row_spacing + height_dishes;
			// 下单时间
			gh.drawString("下单时间：", summary_x_1, print_y);
			// A missing order time prints an empty value instead of reaching the date format call.
			gh.drawString(dinerBillVo.getOrderTime() == null ? "" : PrintParaments.PAY_DATE_FORMAT.format(dinerBillVo.getOrderTime()), summary_x_2, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		} else {
			// 餐厅名称
			print_y += 3 * height_title / 2;
			gh.drawString("餐厅名称：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getRestName(), summary_x_2, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			// 地址
			gh.setFont(font_title);
			// height_dishes is a local, so the +5 holds for the rest of this method, including
			// dish rows and footnotes. summary_x_2 moves 6 points right for every later value in
			// this layout; the next print undoes it when the template method recomputes the field.
			height_dishes += 5;
			summary_x_2 += 6;
			print_y += summary_row_spacing + height_dishes;
			for (String footNode : strUtil.splitAsLength(dinerBillVo.getSendAddress(), 24, encoding)) {
				gh.drawString(footNode, dishes_x_1, print_y);
				print_y += summary_row_spacing + height_title;
			}
			// 用户名称
			gh.drawString(dinerBillVo.getContactName(), summary_x_1, print_y);
			print_y += summary_row_spacing + height_dishes;
			// 手机号
			gh.drawString(dinerBillVo.getMobile(), summary_x_1, print_y);
			print_y += summary_row_spacing + height_dishes;
			// 加密号
			if (StringUtils.isNotEmpty(dinerBillVo.getMobileVirtual())) {
				gh.drawString(dinerBillVo.getMobileVirtual(), summary_x_1, print_y);
				print_y += summary_row_spacing + height_dishes;
			}
			// 备注
			String notes = dinerBillVo.getNotes().trim();
			if (StringUtils.isNotEmpty(notes)) {
				List<String> notesArray = strUtil.splitAsLength("备注：" + notes, 24, encoding);
				for (int i = 0; i < notesArray.size(); i++) {
					String footNode = notesArray.get(i);
					gh.drawString(footNode, dishes_x_1, print_y);
					if (i < notesArray.size() - 1) {
						print_y += 1 + height_title;
					}
				}
			}
			print_y += 6;
			gh.setFont(font_dishes);
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += 1 + height_dishes;
			// 订单编号
			String onlineBillNo = dinerBillVo.getOnlineBillNo();
			if (StringUtils.isNotEmpty(onlineBillNo)) {
				gh.drawString("订单编号：", summary_x_1, print_y);
				gh.drawString(onlineBillNo, summary_x_2, print_y);
				print_y += summary_row_spacing + height_dishes;
			}
			// 账单编号
			String billNo = dinerBillVo.getBillNo();
			gh.drawString("账单编号：", summary_x_1, print_y);
			gh.drawString(billNo, summary_x_2, print_y);
			print_y += summary_row_spacing + height_dishes;
			// 下单时间
			gh.drawString("下单时间：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getOrderTime() == null ? "" : PrintParaments.PAY_DATE_FORMAT.format(dinerBillVo.getOrderTime()), summary_x_2, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		}
		// 菜品信息
		List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo.getDinerBillDishes();
		List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo.getDinerBillDishesSet();
		// The table header prints when either plain dishes or set dishes exist. Wines get their
		// own header further down.
		if ((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) || (dinerBillDishesSetVos != null && dinerBillDishesSetVos.size() > 0)) {
			gh.setFont(font_title);
			print_y += height_dishes + 12;
			gh.drawString("菜品", dishes_x_1, print_y);
			print_y += height_dishes + 6;
			gh.setFont(font_dishes);
			gh.drawString("品名", dishes_x_1, print_y);
			gh.drawString("单价", dishes_x_2, print_y);
			gh.drawString("数量", dishes_x_3, print_y);
			gh.drawString("小计", dishes_x_4, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		}

		// Shared by the dish, set-dish and wine loops. Only the very first row of all three gets
		// the small 8-point top gap; every later row steps a full row height plus
		// dishes_row_spacing.
		boolean firstLine = true;
		for (DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos) {
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}
			// Price, quantity and subtotal are drawn on the row's baseline first. The name comes
			// last because wrapping it moves y down.
			gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString(), dishes_x_2, print_y);
			gh.drawString(PrintUtil.floatToString(dinerBillDisheVo.getUnitNum()) + dinerBillDisheVo.getUnitName(), dishes_x_3, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString(), dishes_x_4, print_y);
			String dishesNameTemp = "";
			// 如果是折扣，显示折扣
			if (DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType()) && dinerBillDisheVo.getDiscount().intValue() < 100) {
				dishesNameTemp += "%";
			}
			// 处理赠菜
			if (DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())) {
				dishesNameTemp += dinerBillDisheVo.getDishesName() + "(赠)";
			} else {
				dishesNameTemp += dinerBillDisheVo.getDishesName();
			}
			strUtil = new StringUtil();
			try {
				// Each wrapped piece advances y by 1 plus the dish height h. The subtraction after
				// the loop takes back one step (ds_row_spacing is 1), leaving y on the last piece.
				// A three-piece name thus ends 2(h+1) below its first line, and the next row's gap
				// is measured from there.
				for (String str_dishesName : strUtil.splitAsLength(dishesNameTemp, dishName_len, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y += 1 + height_dishes;
				}
				print_y -= ds_row_spacing + height_dishes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 定义套餐字符+ 往右边偏移
		int cou = 0;
		// 偏移值
		float x_sj = 0;
		for (DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos) {
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}
			gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString(), dishes_x_2, print_y);
			gh.drawString(PrintUtil.floatToString(dinerBillDisheVo.getUnitNum()) + dinerBillDisheVo.getUnitName(), dishes_x_3, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString(), dishes_x_4, print_y);

			String dishesNameTemp = "";
			// 如果是折扣
			if (DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType()) && dinerBillDisheVo.getDiscount().intValue() < 100) {
				dishesNameTemp += "%";
			}
			// The '+' marks a set dish, and its position decides how far the set's components are
			// indented.
			dishesNameTemp += "+";
			// 处理赠菜
			if (DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())) {
				dishesNameTemp += dinerBillDisheVo.getDishesName() + "(赠)";
			} else {
				dishesNameTemp += dinerBillDisheVo.getDishesName();
			}
			strUtil = new StringUtil();
			try {
				for (String str_dishesName : strUtil.splitAsLength(dishesNameTemp, dishName_len, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y += height_dishes + ds_row_spacing;
				}
				print_y -= ds_row_spacing + height_dishes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The indent count is the index of '+' plus one: 1 without the '%' prefix and 2 with
			// it. That gives an x offset of 5 or 10 points and shortens the component wrap length
			// by the same count.
			cou = dishesNameTemp.indexOf("+") + 1;
			x_sj = cou * 5;
			List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo.getDishesSetDishesList();
			for (DinerBillDisheVo each : dinerBillDisheSetDisheVos) {
				// Each component starts one name step below the previous line. Only its quantity
				// is drawn, with no price or subtotal.
				print_y += height_dishes + ds_row_spacing;
				String dishesName = "-" + each.getDishesName();
				float unitNum = each.getUnitNum();
				String unitName = each.getUnitName();
				gh.drawString(PrintUtil.floatToString(unitNum) + unitName, dishes_x_3, print_y);

				// Components wrap at dishName_len - cou. For example, the 76 template without a
				// '%' prefix gives 17 - 1 = 16.
				for (String str_dishesName : strUtil.splitAsLength(dishesName, dishName_len - cou, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1 + x_sj, print_y);
					print_y += height_dishes + ds_row_spacing;
				}
				print_y -= ds_row_spacing + height_dishes;
			}
		}

		// The dish total adds the bill's plain-dish and set-dish costs. It is drawn only when the
		// plain dish list is non-empty.
		if (dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) {
			print_y += 5;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += 8;
			gh.drawString("  合计：", dishes_x_3 - 20, print_y);
			BigDecimal dishesRealCost = dinerBillVo.getDishesRealCost().add(dinerBillVo.getDishesSetRealCost());
			gh.drawString(BigDecimalUtil.format(dishesRealCost) + "", dishes_x_4 - 10, print_y);
		}

		List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();
		if (winesList != null && winesList.size() > 0) {
			gh.setFont(font_title);
			print_y += height_dishes + 12;
			gh.drawString("酒水", dishes_x_1, print_y);
			print_y += height_dishes + 6;
			gh.setFont(font_dishes);
			gh.drawString("品名", dishes_x_1, print_y);
			gh.drawString("单价", dishes_x_2, print_y);
			gh.drawString("数量", dishes_x_3, print_y);
			gh.drawString("小计", dishes_x_4, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		}

		// Wines follow the same row rules as plain dishes and continue the firstLine state, so the
		// first wine gets the 8-point gap only when nothing was listed before it.
		for (DinerBillDisheVo wineVo : winesList) {
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}
			gh.drawString(BigDecimalUtil.format(wineVo.getUnitPrice()).toString(), dishes_x_2, print_y);
			gh.drawString(PrintUtil.floatToString(wineVo.getUnitNum()) + wineVo.getUnitName(), dishes_x_3, print_y);
			gh.drawString(BigDecimalUtil.format(wineVo.getRealCost()).toString(), dishes_x_4, print_y);
			String dishesNameTemp = "";
			// 如果是折扣，显示折扣
			if (DiscountTypeEnum.OTHER.getCode().equals(wineVo.getDiscountType()) && wineVo.getDiscount().intValue() < 100) {
				dishesNameTemp += "%";
			}
			// 处理赠菜
			if (DiscountTypeEnum.GIVE.getCode().equals(wineVo.getDiscountType())) {
				dishesNameTemp += wineVo.getDishesName() + "(赠)";
			} else {
				dishesNameTemp += wineVo.getDishesName();
			}
			strUtil = new StringUtil();
			try {
				for (String str_dishesName : strUtil.splitAsLength(dishesNameTemp, dishName_len, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y += 1 + height_dishes;
				}
				print_y -= ds_row_spacing + height_dishes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// The wine total comes from the bill's own wine cost, not from a sum of the rows drawn
		// above.
		if (winesList != null && winesList.size() > 0) {
			print_y += 5;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += 8;
			gh.drawString("  合计：", dishes_x_3 - 20, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getWinesRealCost()) + "", dishes_x_4 - 10, print_y);
		}
		// 费用汇总
		// 合计上边距
		print_y += gh.getFont().getSize2D();
		// 消费总额：
		gh.drawString("消费总额：", summary_x_1, print_y);
		gh.drawString(BigDecimalUtil.format(dinerBillVo.getOriCost()).toString(), summary_x_1 + 40, print_y);
		// Takeaway bills list the delivery and lunch box fees, while other bill types list the
		// service charge. Each line prints only for a positive amount, and y steps one title
		// height per printed line.
		if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())) {
			// 送餐费
			if (dinerBillVo.getDeliverCost() != null && dinerBillVo.getDeliverCost().floatValue() > 0) {
				print_y += 1 * height_title;
				gh.drawString("送餐费：", summary_x_1, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillVo.getDeliverCost()).toString(), summary_x_1 + 40, print_y);
			}
			if (dinerBillVo.getLunchBoxFeeCost() != null && dinerBillVo.getLunchBoxFeeCost().floatValue() > 0) {
				print_y += 1 * height_title;
				gh.drawString("餐盒费：", summary_x_1, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillVo.getLunchBoxFeeCost()).toString(), summary_x_1 + 40, print_y);
			}
		} else {
			if (dinerBillVo.getServiceChargeMoney() != null && dinerBillVo.getServiceChargeMoney().floatValue() > 0) {
				print_y += 1 * height_title;
				gh.drawString("服务费：", summary_x_1, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillVo.getServiceChargeMoney()).toString(), summary_x_1 + 40, print_y);
			}
		}
		if (dinerBillVo.getSaveCost() != null && dinerBillVo.getSaveCost().floatValue() > 0) {
			print_y += 1 * height_title;
			gh.drawString("折扣优惠：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getSaveCost()).toString(), summary_x_1 + 40, print_y);
		}
		// The rounding line prints for any non-zero amount, negative included, unlike the fee
		// lines, which need a positive amount.
		if (dinerBillVo.getMolingModeCost() != null && dinerBillVo.getMolingModeCost().floatValue() != 0) {
			print_y += height_title;
			gh.drawString("抹零：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getMolingModeCost()).toString(), summary_x_1 + 40, print_y);
		}
		// The original price line prints whenever the bill carries a value, zero included.
		if (dinerBillVo.getOriginalPrice() != null) {
			print_y += height_title;
			gh.drawString("原价：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getOriginalPrice()).toString(), summary_x_1 + 40, print_y);
		}
		print_y += 5;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		print_y += gh.getFont().getSize2D();
		// Bold 9-point face for the paid/payable and change lines. Payment detail lines switch
		// back to the dish font.
		Font boldFont = new Font("宋体", Font.BOLD, 9);
		gh.setFont(boldFont);
		// The two checked online bill types get the paid label and every other bill gets the
		// payable label. The amount is drawn 22 points right of the label.
		if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
			gh.drawString("已付：", summary_x_1, print_y);
		} else if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) {
			gh.drawString("已付：", summary_x_1, print_y);
		} else {
			gh.drawString("应付：", summary_x_1, print_y);
		}
		gh.drawString(BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString(), summary_x_1 + 22, print_y);
		// Payments is one string with entries separated by '&'. The entries are grouped col per
		// line and printed under the received amount.
		String payments = dinerBillVo.getPayments();
		if (StringUtils.isNotEmpty(dinerBillVo.getPayments())) {
			int col = 3;
			if (columus == 2) {
				col = 2;
			} else {
				col = 3;
			}
			String[] pays = payments.split("&");
			// 看支付方式条数,每行显示col条
			String[] payLine = new String[pays.length / col + 1];
			// 定位在数组哪行
			int lineNum = 0;
			for (int i = 1; i <= pays.length; i++) {
				if (payLine[lineNum] == null) {
					payLine[lineNum] = "";
				}
				payLine[lineNum] += (pays[i - 1] + " ");
				// i counts from 1, so the row index moves on after every col-th entry.
				if (i % col == 0) {
					lineNum++;
				}
			}
			print_y += 1 * height_title;
			// The received amount line is drawn only when payment details exist.
			gh.drawString("实收:" + BigDecimalUtil.format(dinerBillVo.getRealCost()).toString(), summary_x_1, print_y);
			gh.setFont(font_dishes);
			float print_x_ss = summary_x_1 + 22;
			for (int i = 0; i < payLine.length; i++) {
				if (StringUtils.isNotEmpty(payLine[i])) {
					print_y += gh.getFont().getSize2D();
					gh.drawString(payLine[i], print_x_ss, print_y);
				}
			}
		}
		// Change prints only when positive. Bold is set again because the payment lines may have
		// switched to the dish font.
		if (dinerBillVo.getOddChange() != null && dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0) {
			gh.setFont(boldFont);
			print_y += 1 * height_title;
			gh.drawString("找零：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getOddChange()).toString(), summary_x_1 + 22, print_y);
		}
		// The member card row and its divider appear only when the bill has a card number.
		if (StringUtils.isNotEmpty(dinerBillVo.getCardNo())) {
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += summary_row_spacing + height_dishes;
			gh.drawString("会员卡号：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getCardNo(), summary_x_2, print_y);
		}

		// The sender row prints only for bills outside the two checked online types. A null sender
		// name prints as empty.
		if (!StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode()) && !StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) {
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += summary_row_spacing + height_dishes;
			gh.drawString("派送员：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getSenderName() == null ? "" : dinerBillVo.getSenderName(), summary_x_2, print_y);
		}
		print_y += 5;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);

		// 注脚
		gh.setFont(font_dishes);
		// Footnotes come from the inherited printer settings and print only when its type is "0".
		// The note is JSON: an array of objects, each read for the keys footNote1 to footNote5 in
		// order, and every non-empty value wraps at footNoteLen.
		if (StringUtils.isNotEmpty(printer.getFootNote()) && printer.getType().equals("0")) {
			print_y += 2 + height_dishes;
			ObjectMapper mapper = new ObjectMapper();
			// Jackson reads the JSON objects into a raw List of maps. A parse failure propagates
			// out of this method to print, which logs it.
			List<LinkedHashMap<String, Object>> list = mapper.readValue(printer.getFootNote(), List.class);
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = list.get(i);
				map = list.get(i);
				try {
					// 1
					if (StringUtils.isNotEmpty(map.get("footNote1").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote1").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						// For each note, y first returns to its last line and then moves down by 2
						// plus the dish height. The next note therefore starts one row plus 2
						// points lower.
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
					// 2
					if (StringUtils.isNotEmpty(map.get("footNote2").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote2").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
					// 3
					if (StringUtils.isNotEmpty(map.get("footNote3").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote3").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}

					// 4
					if (StringUtils.isNotEmpty(map.get("footNote4").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote4").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
					// 5
					if (StringUtils.isNotEmpty(map.get("footNote5").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote5").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// The footer image is read from a local file path and drawn at the name column, scaled to
		// 120 by 120 points. If reading throws, the failure is logged, y does not advance, and the
		// receipt continues without the image.
		if (StringUtils.isNotEmpty(printer.getFootImgUrl())) {
			try {
				File imgFile = new File(printer.getFootImgUrl());
				System.out.println("小票注脚图片路径:【" + printer.getFootImgUrl() + "】");
				BufferedImage footImg = ImageIO.read(imgFile);
				print_y += height_title;
				gh.drawImage(footImg, (int)dishes_x_1, (int)print_y, 120, 120, null);
				print_y += 120;
			} catch (Exception e) {
				System.err.println("结账单 获取脚注图片文件失败。");
				e.printStackTrace();
			}
		}
		// Adds the bottom padding, then draws a 1-point dot at the final y so that drawn content
		// reaches the padded bottom.
		print_y += d; // 底边距
		gh.setFont(new Font("宋体",Font.PLAIN ,1)); 
		gh.drawString(".", summary_x_1,print_y);
		
		return gh;
	}
	
	/**
	 * Layout for the 80 template. The section order matches getGraphics2D, but the header always
	 * uses the wider spacing with a wrap of 26. The price column shows original and current
	 * prices, striking the original through when they differ. Plain dishes with a cancelled status
	 * are left out, and wines carry cancel, gift and discount markers.
	 */
	private Graphics2D getGraphics2D_80mm(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		// 标题
		float height_title;
		// 字体大小
		height_title =  font_title.getSize2D();;
		float height_dishes;
		height_dishes =  font_dishes.getSize2D();;
		// 开始坐标
		float print_y = 0;
		print_y += (height_title + y);
		String title = "";
		if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
			title = dinerBillVo.getTabName();
		} else if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) {
			title = dinerBillVo.getTabName();
		} else {
			title = "外卖派送单";
		}
		gh.setFont(font_title);
		FontMetrics fm = gh.getFontMetrics();
		int width = (int) ((Double.valueOf(template)*72/25.4) - 15 + margin_left);
		strUtil = new StringUtil();
		for (String t : strUtil.splitAsLength(title, title_len, encoding)) {
			int stringWidth = fm.stringWidth(t);
			int x_m = (width / 2) - stringWidth / 2;
			gh.drawString(t, x_m > summary_x_1 ? x_m : summary_x_1, (int) print_y);
			print_y += 3 * height_title / 2;
		}
		print_y -= 3 * height_title / 2;
		gh.setFont(font_dishes);

		// 餐厅名称
		print_y += 3 * height_title / 2;
		gh.drawString("餐厅名称：", summary_x_1, print_y);
		gh.drawString(dinerBillVo.getRestName(), summary_x_2, print_y);
		print_y += 4;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		// 地址
		gh.setFont(font_title);
		// Local height change and field shift, as in the second branch of getGraphics2D. Both hold
		// for all later rows, footnotes included.
		height_dishes += 5;
		summary_x_2 += 6;
		print_y += summary_row_spacing + height_dishes;
		for (String footNode : strUtil.splitAsLength(dinerBillVo.getSendAddress(), 26, encoding)) {
			gh.drawString(footNode, dishes_x_1, print_y);
			print_y += summary_row_spacing + height_title;
		}
		// 用户名称
		gh.drawString(dinerBillVo.getContactName(), summary_x_1, print_y);
		print_y += summary_row_spacing + height_dishes;
		// 手机号
		gh.drawString(dinerBillVo.getMobile(), summary_x_1, print_y);
		print_y += summary_row_spacing + height_dishes;
		// 加密号
		if (StringUtils.isNotEmpty(dinerBillVo.getMobileVirtual())) {
			gh.drawString(dinerBillVo.getMobileVirtual(), summary_x_1, print_y);
			print_y += summary_row_spacing + height_dishes;
		}
		// 备注
		String notes = dinerBillVo.getNotes().trim();
		if (StringUtils.isNotEmpty(notes)) {
			List<String> notesArray = strUtil.splitAsLength("备注：" + notes, 26, encoding);
			for (int i = 0; i < notesArray.size(); i++) {
				String footNode = notesArray.get(i);
				gh.drawString(footNode, dishes_x_1, print_y);
				if (i < notesArray.size() - 1) {
					print_y += 1 + height_title;
				}
			}
		}
		print_y += 6;
		gh.setFont(font_dishes);
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		print_y += 1 + height_dishes;
		// 订单编号
		String onlineBillNo = dinerBillVo.getOnlineBillNo();
		if (StringUtils.isNotEmpty(onlineBillNo)) {
			gh.drawString("订单编号：", summary_x_1, print_y);
			gh.drawString(onlineBillNo, summary_x_2, print_y);
			print_y += summary_row_spacing + height_dishes;
		}
		// 账单编号
		String billNo = dinerBillVo.getBillNo();
		gh.drawString("账单编号：", summary_x_1, print_y);
		gh.drawString(billNo, summary_x_2, print_y);
		print_y += summary_row_spacing + height_dishes;
		// 下单时间
		gh.drawString("下单时间：", summary_x_1, print_y);
		gh.drawString(dinerBillVo.getOrderTime() == null ? "" : PrintParaments.PAY_DATE_FORMAT.format(dinerBillVo.getOrderTime()), summary_x_2, print_y);
		print_y += 4;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);

		// 菜品信息
		List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo.getDinerBillDishes();
		List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo.getDinerBillDishesSet();
		if ((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) || (dinerBillDishesSetVos != null && dinerBillDishesSetVos.size() > 0)) {
			gh.setFont(font_title);
			print_y += height_dishes + 12;
			gh.drawString("菜品", dishes_x_1, print_y);
			gh.setFont(font_dishes);
			print_y += height_dishes + 6;
			gh.drawString("品名", dishes_x_1, print_y);
			gh.drawString("原价/现价", dishes_x_2, print_y);
			gh.drawString("数量", dishes_x_3, print_y);
			gh.drawString("小计", dishes_x_4, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		}

		boolean firstLine = true;
		for (DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos) {

			// The row step is taken before the status check, so a cancelled dish still moves y
			// down and leaves an empty row.
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}

			String dishesNameTemp = "";
			// 退菜不打印
			if (!DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
					&& !DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())) {
				// Gift rows get a gift marker, and their real cost is set to zero on the bill's
				// own item object. The subtotal below then prints 0, and the change remains on the
				// bill after printing. Otherwise, a discount value under 100 adds a marker for the
				// OTHER, MEMBER or SPECIAL types; any other type gets none.
				if (DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())) {
					dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
					dishesNameTemp += "(赠)";
				} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
					if (DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())) {
						dishesNameTemp += "(折)";
					} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())) {
						dishesNameTemp += "(会)";
					} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
						dishesNameTemp += "(特)";
					}
				}
				dishesNameTemp += dinerBillDisheVo.getDishesName();
				// priceDesc starts as the original unit price. lenght records its length so that
				// only this part is struck through.
				String priceDesc = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
				int lenght = StringUtils.isEmpty(priceDesc) ? 0 : priceDesc.length();
				// Appends '/current' when the real unit price differs from the unit price. For
				// example, 20.00 and 16.00 give '20.00/16.00' with characters 0 to 5 struck. Equal
				// prices leave '20.00' with no strike.
				priceDesc += (dinerBillDisheVo.getRealUnitPrice() != null && dinerBillDisheVo.getUnitPrice().compareTo(dinerBillDisheVo.getRealUnitPrice()) == 0) ? "" : ("/" + BigDecimalUtil.format(dinerBillDisheVo.getRealUnitPrice()).toString());
				// An AttributedString carries the current font and the strikethrough range,
				// because a plain string drawString cannot strike just part of the text.
				AttributedString as = new AttributedString(priceDesc);
				as.addAttribute(TextAttribute.FONT, gh.getFont());
				if (priceDesc.length() != lenght) {
					as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON, 0, lenght);
				}
				gh.drawString(as.getIterator(), dishes_x_2, print_y);

				gh.drawString(PrintUtil.floatToString(dinerBillDisheVo.getUnitNum()) + dinerBillDisheVo.getUnitName(), dishes_x_3, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString(), dishes_x_4, print_y);

				strUtil = new StringUtil();
				try {
					for (String str_dishesName : strUtil.splitAsLength(dishesNameTemp, dishName_len, encoding)) {
						gh.drawString(str_dishesName, dishes_x_1, print_y);
						print_y += 1 + height_dishes;
					}
					print_y -= ds_row_spacing + height_dishes;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		// 定义套餐字符+ 往右边偏移
		int cou = 0;
		// 偏移值
		float x_sj = 0;
		// Set dishes here keep the single-price column and are not filtered by status, the same as
		// in the shared layout.
		for (DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos) {
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}
			gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString(), dishes_x_2, print_y);
			gh.drawString(PrintUtil.floatToString(dinerBillDisheVo.getUnitNum()) + dinerBillDisheVo.getUnitName(), dishes_x_3, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString(), dishes_x_4, print_y);

			String dishesNameTemp = "";
			// 如果是折扣
			if (DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType()) && dinerBillDisheVo.getDiscount().intValue() < 100) {
				dishesNameTemp += "%";
			}
			dishesNameTemp += "+";
			// 处理赠菜
			if (DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())) {
				dishesNameTemp += dinerBillDisheVo.getDishesName() + "(赠)";
			} else {
				dishesNameTemp += dinerBillDisheVo.getDishesName();
			}
			strUtil = new StringUtil();
			try {
				for (String str_dishesName : strUtil.splitAsLength(dishesNameTemp, dishName_len, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y += height_dishes + ds_row_spacing;
				}
				print_y -= ds_row_spacing + height_dishes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			cou = dishesNameTemp.indexOf("+") + 1;
			x_sj = cou * 5;
			List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo.getDishesSetDishesList();
			for (DinerBillDisheVo each : dinerBillDisheSetDisheVos) {
				print_y += height_dishes + ds_row_spacing;
				String dishesName = "-" + each.getDishesName();
				float unitNum = each.getUnitNum();
				String unitName = each.getUnitName();
				gh.drawString(PrintUtil.floatToString(unitNum) + unitName, dishes_x_3, print_y);

				for (String str_dishesName : strUtil.splitAsLength(dishesName, dishName_len - cou, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1 + x_sj, print_y);
					print_y += height_dishes + ds_row_spacing;
				}
				print_y -= ds_row_spacing + height_dishes;
			}
		}

		if (dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) {
			print_y += 5;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += 8;
			gh.drawString("合计：", dishes_x_3 - 20, print_y);
			BigDecimal dishesRealCost = dinerBillVo.getDishesRealCost().add(dinerBillVo.getDishesSetRealCost());
			gh.drawString(BigDecimalUtil.format(dishesRealCost) + "", dishes_x_4 - 10, print_y);
		}

		List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();
		if (winesList != null && winesList.size() > 0) {
			gh.setFont(font_title);
			print_y += height_dishes + 12;
			gh.drawString("酒水", dishes_x_1, print_y);
			print_y += height_dishes + 6;
			gh.setFont(font_dishes);
			gh.drawString("品名", dishes_x_1, print_y);
			gh.drawString("原价/现价", dishes_x_2, print_y);
			gh.drawString("数量", dishes_x_3, print_y);
			gh.drawString("小计", dishes_x_4, print_y);
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		}

		for (DinerBillDisheVo wineVo : winesList) {
			if (firstLine) {
				print_y += 8;
				firstLine = false;
			} else {
				print_y += height_dishes + dishes_row_spacing;
			}
			String dishesNameTemp = "";
			// Cancelled wines are still listed, with a cancel marker, and their real cost is set
			// to zero on the item object. Gift wines are zeroed as well.
			if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(wineVo.getDishesStatus()) || DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(wineVo.getDishesStatus())) {
				wineVo.setRealCost(BigDecimal.ZERO);
				dishesNameTemp += "(退)";
			} else {
				if (DiscountTypeEnum.GIVE.getCode().equals(wineVo.getDiscountType())) {
					wineVo.setRealCost(BigDecimal.ZERO);
					dishesNameTemp += "(赠)";
				} else if (wineVo.getDiscount().intValue() < 100) {
					if (DiscountTypeEnum.OTHER.getCode().equals(wineVo.getDiscountType())) {
						dishesNameTemp += "(折)";
					} else if (DiscountTypeEnum.MEMBER.getCode().equals(wineVo.getDiscountType())) {
						dishesNameTemp += "(会)";
					} else if (DiscountTypeEnum.SPECIAL.getCode().equals(wineVo.getDiscountType())) {
						dishesNameTemp += "(特)";
					}
				}
			}
			dishesNameTemp += wineVo.getDishesName();

			String priceDesc = BigDecimalUtil.format(wineVo.getUnitPrice()).toString();
			int lenght = StringUtils.isEmpty(priceDesc) ? 0 : priceDesc.length();
			// Wines use the same original/current rule. A wine zeroed above still shows its unit
			// prices; only its subtotal reads 0.
			priceDesc += (wineVo.getRealUnitPrice() != null && wineVo.getUnitPrice().compareTo(wineVo.getRealUnitPrice()) == 0) ? "" : ("/" + BigDecimalUtil.format(wineVo.getRealUnitPrice()).toString());
			AttributedString as = new AttributedString(priceDesc);
			as.addAttribute(TextAttribute.FONT, gh.getFont());
			if (priceDesc.length() != lenght) {
				as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON, 0, lenght);
			}
			gh.drawString(as.getIterator(), dishes_x_2, print_y);

			gh.drawString(PrintUtil.floatToString(wineVo.getUnitNum()) + wineVo.getUnitName(), dishes_x_3, print_y);
			gh.drawString(BigDecimalUtil.format(wineVo.getRealCost()).toString(), dishes_x_4, print_y);

			strUtil = new StringUtil();
			try {
				for (String str_dishesName : strUtil.splitAsLength(dishesNameTemp, dishName_len, encoding)) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y += 1 + height_dishes;
				}
				print_y -= ds_row_spacing + height_dishes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (winesList != null && winesList.size() > 0) {
			print_y += 5;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += 8;
			gh.drawString("  合计：", dishes_x_3 - 20, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getWinesRealCost()) + "", dishes_x_4 - 10, print_y);
		}
		// 费用汇总
		// 合计上边距
		print_y += gh.getFont().getSize2D();
		// 消费总额：
		gh.drawString("消费总额：", summary_x_1, print_y);
		gh.drawString(BigDecimalUtil.format(dinerBillVo.getOriCost()).toString(), summary_x_1 + 40, print_y);
		// Every fee value sits 40 points right of its label, independent of summary_x_2 and its
		// 6-point shift.
		if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())) {
			// 送餐费
			if (dinerBillVo.getDeliverCost() != null && dinerBillVo.getDeliverCost().floatValue() > 0) {
				print_y += 1 * height_title;
				gh.drawString("送餐费：", summary_x_1, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillVo.getDeliverCost()).toString(), summary_x_1 + 40, print_y);
			}
			if (dinerBillVo.getLunchBoxFeeCost() != null && dinerBillVo.getLunchBoxFeeCost().floatValue() > 0) {
				print_y += 1 * height_title;
				gh.drawString("餐盒费：", summary_x_1, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillVo.getLunchBoxFeeCost()).toString(), summary_x_1 + 40, print_y);
			}
		} else {
			if (dinerBillVo.getServiceChargeMoney() != null && dinerBillVo.getServiceChargeMoney().floatValue() > 0) {
				print_y += 1 * height_title;
				gh.drawString("服务费：", summary_x_1, print_y);
				gh.drawString(BigDecimalUtil.format(dinerBillVo.getServiceChargeMoney()).toString(), summary_x_1 + 40, print_y);
			}
		}
		if (dinerBillVo.getSaveCost() != null && dinerBillVo.getSaveCost().floatValue() > 0) {
			print_y += 1 * height_title;
			gh.drawString("折扣优惠：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getSaveCost()).toString(), summary_x_1 + 40, print_y);
		}
		if (dinerBillVo.getMolingModeCost() != null && dinerBillVo.getMolingModeCost().floatValue() != 0) {
			print_y += height_title;
			gh.drawString("抹零：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getMolingModeCost()).toString(), summary_x_1 + 40, print_y);
		}
		if (dinerBillVo.getOriginalPrice() != null) {
			print_y += height_title;
			gh.drawString("原价：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getOriginalPrice()).toString(), summary_x_1 + 40, print_y);
		}
		print_y += 5;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
		print_y += gh.getFont().getSize2D();
		Font boldFont = new Font("宋体", Font.BOLD, 9);
		gh.setFont(boldFont);
		if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())) {
			gh.drawString("已付：", summary_x_1, print_y);
		} else if (StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) {
			gh.drawString("已付：", summary_x_1, print_y);
		} else {
			gh.drawString("应付：", summary_x_1, print_y);
		}
		gh.drawString(BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString(), summary_x_1 + 22, print_y);
		String payments = dinerBillVo.getPayments();
		if (StringUtils.isNotEmpty(dinerBillVo.getPayments())) {
			int col = 3;
			if (columus == 2) {
				col = 2;
			} else {
				col = 3;
			}
			// String.split drops trailing empty strings, so a trailing '&' adds no entry, while a
			// leading '&' yields an empty first entry printed as a lone space.
			String[] pays = payments.split("&");
			// 看支付方式条数,每行显示col条
			String[] payLine = new String[pays.length / col + 1];
			// 定位在数组哪行
			int lineNum = 0;
			for (int i = 1; i <= pays.length; i++) {
				if (payLine[lineNum] == null) {
					payLine[lineNum] = "";
				}
				payLine[lineNum] += (pays[i - 1] + " ");
				if (i % col == 0) {
					lineNum++;
				}
			}
			print_y += 1 * height_title;
			// Printed in the bold face still active; only the payment lines that follow switch to
			// the dish font.
			gh.drawString("实收:" + BigDecimalUtil.format(dinerBillVo.getRealCost()).toString(), summary_x_1, print_y);
			gh.setFont(font_dishes);
			float print_x_ss = summary_x_1 + 22;
			for (int i = 0; i < payLine.length; i++) {
				if (StringUtils.isNotEmpty(payLine[i])) {
					print_y += gh.getFont().getSize2D();
					gh.drawString(payLine[i], print_x_ss, print_y);
				}
			}
		}
		if (dinerBillVo.getOddChange() != null && dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0) {
			gh.setFont(boldFont);
			print_y += 1 * height_title;
			gh.drawString("找零：", summary_x_1, print_y);
			gh.drawString(BigDecimalUtil.format(dinerBillVo.getOddChange()).toString(), summary_x_1 + 22, print_y);
		}
		if (StringUtils.isNotEmpty(dinerBillVo.getCardNo())) {
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += summary_row_spacing + height_dishes;
			gh.drawString("会员卡号：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getCardNo(), summary_x_2, print_y);
		}

		if (!StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode()) && !StringUtils.equals(dinerBillVo.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) {
			print_y += 4;
			gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);
			print_y += summary_row_spacing + height_dishes;
			gh.drawString("派送员：", summary_x_1, print_y);
			gh.drawString(dinerBillVo.getSenderName() == null ? "" : dinerBillVo.getSenderName(), summary_x_2, print_y);
		}
		print_y += 5;
		gh.drawLine((int) summary_x_1, (int) print_y, (int) summary_x_1 + 183, (int) print_y);

		// 注脚
		gh.setFont(font_dishes);
		// Same footnote rules as the shared layout, but here the dish height includes the +5
		// header adjustment, so footnote lines sit further apart.
		if (StringUtils.isNotEmpty(printer.getFootNote()) && printer.getType().equals("0")) {
			print_y += 2 + height_dishes;
			ObjectMapper mapper = new ObjectMapper();
			List<LinkedHashMap<String, Object>> list = mapper.readValue(printer.getFootNote(), List.class);
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = list.get(i);
				map = list.get(i);
				try {
					// 1
					if (StringUtils.isNotEmpty(map.get("footNote1").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote1").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
					// 2
					if (StringUtils.isNotEmpty(map.get("footNote2").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote2").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
					// 3
					if (StringUtils.isNotEmpty(map.get("footNote3").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote3").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}

					// 4
					if (StringUtils.isNotEmpty(map.get("footNote4").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote4").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
					// 5
					if (StringUtils.isNotEmpty(map.get("footNote5").toString())) {
						for (String footNode : strUtil.splitAsLength(map.get("footNote5").toString(), footNoteLen, encoding)) {
							gh.drawString(footNode, dishes_x_1, print_y);
							print_y += 1 + height_dishes;
						}
						print_y -= ds_row_spacing + height_dishes;
						print_y += 2 + height_dishes;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (StringUtils.isNotEmpty(printer.getFootImgUrl())) {
			try {
				File imgFile = new File(printer.getFootImgUrl());
				// The image path is written to standard output before reading, and any read
				// failure goes to standard error below.
				System.out.println("小票注脚图片路径:【" + printer.getFootImgUrl() + "】");
				BufferedImage footImg = ImageIO.read(imgFile);
				print_y += height_title;
				gh.drawImage(footImg, (int)dishes_x_1, (int)print_y, 120, 120, null);
				print_y += 120;
			} catch (Exception e) {
				System.err.println("结账单 获取脚注图片文件失败。");
				e.printStackTrace();
			}
		}
		// Final padding and a closing dot, the same as at the end of the shared layout.
		print_y += d;// 底边距
		gh.setFont(new Font("宋体",Font.PLAIN ,1)); 
		gh.drawString(".", summary_x_1,print_y);
		
		return gh;
	}

	/**
	 * Returns this object, so the printing framework calls print with the bill, template and
	 * margins set on this instance.
	 */
	@Override
	public Printable getPrintable() {
		return this;
	}
}
