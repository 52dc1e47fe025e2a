/*
 * Renders an online order bill onto one printed page through Java's Printable callback. The bill
 * header and dish rows are supplied through setters before printing. print copies the margins from
 * the parent into x, y and d and picks one of three layout methods by template. Each layout method
 * stores column positions, fonts and wrap lengths in shared fields, then calls getGraphics2D,
 * which draws everything top to bottom while advancing one running y coordinate. The layout
 * methods must run after print has set x, because the column positions are derived from it.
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

public class OnlineBillPrinter extends AbstractPrinter implements Printable{
	private DinerBillVo dinerBillVo;
	private OnlineBillVo onlineBillVo;
	private List<OnlineBillDisheVo> onlineBillDisheVos;
	private StringUtil strUtil;
	/**
	 * Charset name passed to splitAsLength whenever the title or dish names are wrapped.
	 */
	String encoding = "GB2312";
	/**
	 * Left, top and bottom margins, copied from the parent on every print call; the layout methods
	 * read them.
	 */
	private double x = 0.0d;
	private double y = 0.0d;
	private double d = 0.0d;
	/**
	 * Computed at construction while x is still 0, so these start at 0 and 40; each layout method
	 * recomputes them from the current margin.
	 */
	private float summary_x_1 = (float) x,summary_x_2 = summary_x_1 + 40;
	
	private float summary_row_spacing = 1.4f;//各行间距
	
	/*菜品x坐标*/
	private float dishes_x_1 = (float) x,dishes_x_2 = dishes_x_1 + 70,dishes_x_3 = dishes_x_2 + 35;
	private float dishes_row_spacing = 4f;//各行间距(收距与菜品间)
	private float ds_row_spacing = 1f;//小换行值
	private int dishName_len = 19;//菜品名称每行可显示的字符数
	
	/**
	 * Defaults only; every layout method overwrites the fonts and lengths before drawing.
	 */
	private Font font_title = PrintParaments.PAY_80_TITLE_FONT;
	private Font font_dishes = PrintParaments.PAY_80_DISHES_FONT;
	private int title_len = 29;//标题每行能显示的字符数

	/**
	 * 当前页面 的 打印
	 * 
	 * @param g
	 *            当前页面的全页面,Graphics类包含了所有用于画图的方法。
	 * @param pageFormat
	 *            页面格式
	 * @param pageIndex
	 *            页面的编号第一个页面为0
	 * */
//	print() 必须覆盖。该方法由打印系统工作线程调用。参数包括待打印的Graphics对象和页面格式信息，可调用 Graphics 对象的绘图方法将需要打印的数据直接绘画出来即可。
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {// 绘制本打印机的逻辑信息
		
		Graphics2D gh = (Graphics2D) g;

		gh.setColor(Color.black);//字体颜色

		// 这里设置了一下打印的字体 
		Font font = new Font("宋体", Font.PLAIN, 9);
		gh.setFont(font);
		// 打印笔画
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		
		/*初始化各项公共参数*/
		x = super.margin_left;
		y = super.margin_up;
		d = super.margin_down;
		
		// Only page 0 is drawn, so the whole bill goes on one page; any higher index reports
		// NO_SUCH_PAGE, which ends the job after it.
		switch (pageIndex) {
		case 0:

			// 按模板选择版式
			if (PrinterTemplateEnum.C_80.getCode().equals(template)) {
				// Parse and IO failures from the layout are printed and swallowed, so page 0 is
				// still reported as existing with whatever was drawn before the failure.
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
				// Any template other than the three known codes falls back to the 80 mm layout.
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
	 * Sets the 80 mm geometry: summary values sit 40 points right of their labels, dish columns at
	 * the margin, +100 and +160, names wrap at 14 and titles at 25, then drawing starts.
	 */
	private Graphics2D getGraphics2D_80(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException{
		//映射(80mm外观)
		summary_x_1 = (float) x;summary_x_2 = summary_x_1 + 40.f;
		
		summary_row_spacing = 1.4f;//各行间距
		
		/*菜品x坐标*/
		dishes_x_1 = (float) x;dishes_x_2 = dishes_x_1 + 100;dishes_x_3 = dishes_x_2 + 60;
		dishes_row_spacing = 4f;//各行间距(收距与菜品间)
		ds_row_spacing = 1f;//小换行值
		dishName_len = 14;//菜品名称每行可显示的字符数
		
		font_title = PrintParaments.PAY_80_TITLE_FONT;
		font_dishes = PrintParaments.PAY_80_DISHES_FONT;
		title_len = 25;//标题每行能显示的字符数
		return getGraphics2D(gh);
	}
	
	/**
	 * Same as the 80 mm layout except that summary values sit 42 points out, names wrap at 17 and
	 * titles at 22, using the 76 fonts.
	 */
	private Graphics2D getGraphics2D_76(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException{
		//映射(76mm外观)
		summary_x_1 = (float) x;summary_x_2 = summary_x_1 + 42.f;
		
		summary_row_spacing = 1.4f;//各行间距
		
		/*菜品x坐标*/
		dishes_x_1 = (float) x;dishes_x_2 = dishes_x_1 + 100;dishes_x_3 = dishes_x_2 + 60;
		dishes_row_spacing = 4f;//各行间距(收距与菜品间)
		ds_row_spacing = 1f;//小换行值
		dishName_len = 17;//菜品名称每行可显示的字符数
		
		font_title = PrintParaments.PAY_76_TITLE_FONT;
		font_dishes = PrintParaments.PAY_76_DISHES_FONT;
		title_len = 22;//标题每行能显示的字符数
		return getGraphics2D(gh);
	}
	
	/**
	 * Narrowest layout: dish columns are closer together (+70 and +110), names wrap at 11 and
	 * titles at 19.
	 */
	private Graphics2D getGraphics2D_58(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException{
		//映射(58mm外观)
		summary_x_1 = (float) x;summary_x_2 = summary_x_1 + 40.f;
		
		summary_row_spacing = 1.4f;//各行间距
		
		/*菜品x坐标*/
		dishes_x_1 = (float) x;dishes_x_2 = dishes_x_1 + 70;dishes_x_3 = dishes_x_2 + 40;
		dishes_row_spacing = 4f;//各行间距(收距与菜品间)
		ds_row_spacing = 1f;//小换行值
		dishName_len = 11;//菜品名称每行可显示的字符数
		
		font_title = PrintParaments.PAY_58_TITLE_FONT;
		font_dishes = PrintParaments.PAY_58_DISHES_FONT;
		title_len = 19;//标题每行能显示的字符数
		return getGraphics2D(gh);
	}
	
	/**
	 * print_y is the baseline of the current line, and every section adds its spacing before
	 * drawing, so the order of these additions fixes the layout. Reads onlineBillVo and
	 * onlineBillDisheVos, which must be set beforehand.
	 */
	private Graphics2D getGraphics2D(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException{
		// Font sizes in points double as line heights.
		float height_title = font_title.getSize2D(),height_dishes = font_dishes.getSize2D();
		/*当前打印的y坐标*/
		float print_y = 0.F;
		
		// With no title, print_y stays at 0 here, and the summary starts after only the title gap
		// below.
		if(StringUtils.isNotEmpty(onlineBillVo.getTitle())){
			String title = onlineBillVo.getTitle();
			print_y += height_title + y;
			gh.setFont(font_title);
			FontMetrics fm = gh.getFontMetrics();
			
			//计算每行的居中对齐
			int width = (int) ((Double.valueOf(template)*72/25.4d)-15+super.margin_left);
			
			strUtil = new StringUtil();
			for(String t:strUtil.splitAsLength(title, title_len, encoding)){
				int stringWidth = fm.stringWidth(t);
				int x_m = width/2 - stringWidth/2;
				// Lines too wide to centre are clamped to start at the left margin rather than
				// before it.
				gh.drawString(t, x_m>summary_x_1?x_m:summary_x_1, (int) print_y);
				print_y += (3*height_title/2);
			}
			// Undoes the step added after the last title line, so the following gap is measured
			// from that line.
			print_y -= (3*height_title/2);
		}
		
		gh.setFont(font_dishes);
		
		// 处理概要
		print_y += 3*height_title/2;// 和标题之间的间距
		// 概要行起始------------------------
		// 行1
		print_y += (summary_row_spacing + height_dishes);
		gh.drawString("在线账单:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getOnlineBillNo(), summary_x_2, print_y);
		
		// 行2
		print_y += (summary_row_spacing + height_dishes);
		gh.drawString("餐台号:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getTableNo(), summary_x_2, print_y);

		// 行3
		print_y += (summary_row_spacing + height_dishes);
		gh.drawString("下单时间:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getOrderTime(), summary_x_2, print_y);

		// 行4
		print_y += (summary_row_spacing + height_dishes);
		gh.drawString("金额:", summary_x_1, print_y);
		gh.drawString(onlineBillVo.getTotalPrice(), summary_x_2, print_y);

		// 处理概要结束------------------------

		gh.setFont(font_title);// 从这里开始的就是单品了
		print_y += height_dishes + 12;
		gh.drawString("菜品", dishes_x_1, print_y);
		// 在处理所有菜品时,备注和行距需要调度计算

		// 菜品表头
		print_y += height_dishes + 6;
		gh.setFont(font_dishes);
		// 行5
		gh.drawString("品名", dishes_x_1, print_y);
		gh.drawString("数量", dishes_x_2, print_y);
		gh.drawString("单价", dishes_x_3, print_y);
		// 下移
		print_y += 4;
		// Rule under the column headers, a fixed 183 points wide from the left margin whatever the
		// template.
		gh.drawLine((int)summary_x_1, (int)print_y, (int)summary_x_1+183, (int)print_y);
		
		
		int cou = 0;//移行+号个数
		float x_sj = 0f;
		boolean firstLine = true;
		// Quantity and price go on each dish's first line and the name wraps downward. The first
		// dish moves only 8 points below the rule; later dishes move a full line plus row spacing.
		for (OnlineBillDisheVo onlineBillDisheVo : onlineBillDisheVos) {
			if(firstLine){
				print_y += 8;
				firstLine = false;
			}else{
				print_y += height_dishes + dishes_row_spacing;// 换行
			}
			String dishSetDiv = onlineBillDisheVo.getDishSetDiv();
			String dishesName = onlineBillDisheVo.getDisheName();
			String unitNum = new StringBuilder("X").append(onlineBillDisheVo.getUnitNum()).toString();
			String price = onlineBillDisheVo.getPrice();
			
			//绘制菜品数量、金额
			gh.drawString(unitNum, dishes_x_2,print_y);
			gh.drawString(price, dishes_x_3,print_y);
			
			// Set dishes get a leading + that marks them apart from single dishes.
			if (StringUtils.equals(dishSetDiv, DishAndSetDivEnum.SET.getCode())){//带有+号
				dishesName = new StringBuilder("+").append(dishesName).toString();
			}

			strUtil = new StringUtil();
			try {
				for (String str_dishesName : strUtil.splitAsLength(dishesName, dishName_len,encoding)) {
					// 绘制处理(参数)
					gh.drawString(str_dishesName, dishes_x_1,print_y);
					print_y += ds_row_spacing + height_dishes;
				}
				// Steps back one line so print_y ends on the last name line drawn; the next dish
				// or set item then adds its own spacing.
				print_y -= ds_row_spacing + height_dishes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if (StringUtils.equals(dishSetDiv, DishAndSetDivEnum.SET.getCode())){//套餐
				// The name was just prefixed with +, so indexOf returns 0 and cou is 1. Set items
				// are therefore indented 5 points and wrap one character shorter, for example at
				// 13 instead of 14 in the 80 mm layout.
				cou = dishesName.indexOf("+")+1;//移行+号个数
				x_sj = cou*5;
				for (OnlineBillSetDisheVO onlineBillSetDisheVO : onlineBillDisheVo.getOnlineBillSetDisheVOs()) {
					print_y += height_dishes + ds_row_spacing;// 换行
					// Set items get a leading dash and a lowercase x before the quantity, and no
					// price is drawn for them.
					String setDisheName = new StringBuilder(" -").append(onlineBillSetDisheVO.getDisheName()).toString();
					String setUnitNum = new StringBuilder("x").append(onlineBillSetDisheVO.getUnitNum()).toString();
					//绘制菜品数量
					gh.drawString(setUnitNum, dishes_x_2,print_y);
					
					for (String str_dishesName : strUtil.splitAsLength(setDisheName, (dishName_len-cou), encoding)) {
						// 绘制处理(参数)
						gh.drawString(str_dishesName, dishes_x_1+x_sj,print_y);
						print_y += height_dishes + ds_row_spacing;
					}
					print_y -= ds_row_spacing + height_dishes;
				}
			}
			
		}

		// 菜品信息打印结束

		print_y += 4;
		// Closing rule, matching the header rule.
		gh.drawLine((int)summary_x_1, (int)print_y, (int)summary_x_1+183, (int)print_y);
		// 打印下边距
		print_y += d;
		// A one-point dot drawn d points below the rule extends the drawn area by the bottom
		// margin.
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

	/**
	 * The printer object itself is the Printable handed to the print system, so the setters must
	 * be called before the job runs.
	 */
	@Override
	public Printable getPrintable() {
		return this;
	}
}
