/*
 * Draws a one-page pre-order summary receipt with Java2D printing: a centred title, the order
 * amount, then a table of dishes with quantity and unit price. Set dishes list their components,
 * indented, beneath them. The caller sets the total price and the dish list, then hands
 * getPrintable() to the print system. print() copies the inherited margins and picks column
 * offsets, chunk lengths and fonts by paper template. It passes them to the shared drawing method
 * through instance fields, and only page 0 exists.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillSetDisheVO;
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

public class OnlineBillYudianSummayPrinter extends
		AbstractPrinter implements Printable{

	private DinerBillVo dinerBillVo;//订单对象
	private String totalPrice;//订单中总价
	private List<OnlineBillDisheVo> onlineBillDisheVos;//子菜品对象
	private StringUtil strUtil;
	/**
	 * Encoding handed to splitAsLength when the title and dish names are cut into chunks of
	 * title_len and dishName_len.
	 */
	String encoding = "GB2312"; 
	/**
	 * Left, top and bottom margins, copied again from the inherited margin fields at the start of
	 * every print() call.
	 */
	private double x = 0;
	private double y = 0;
	private double d = 0;	
	
	/**
	 * These start values come from x = 0 at construction, and the template method always
	 * overwrites them before anything is drawn.
	 */
	private float summary_x_1 = (float) x;
	private float summary_x_2 = summary_x_1 + 40;
	private float summary_row_spacing = 1.4f;

	private float dishes_x_1 = (float) x;
	private float dishes_x_2 = dishes_x_1 + 70;
	private float dishes_x_3 = dishes_x_2 + 35;
	private float dishes_row_spacing = 4f;
	private float ds_row_spacing = 1f;
	private int dishName_len = 19;
	
	private Font font_title= PrintParaments.PAY_80_TITLE_FONT;
	private Font font_dishes= PrintParaments.PAY_80_DISHES_FONT;
	private int title_len = 29;
	
	/**
	 * The print system may call this more than once for the same page. Each call re-reads the
	 * margins and re-applies the layout fields, so every pass draws the same output. Exceptions
	 * from drawing are only printed, so the page is still reported as existing with whatever was
	 * drawn before the failure.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		//打印纸张坐标系为 1/72 英寸
		Graphics2D gh = (Graphics2D) graphics;
		//字体颜色
		gh.setColor(Color.black);
		
		// getGraphics2D sets font_title in place of this font before any text is drawn.
		Font font = new Font("宋体", Font.PLAIN, 9); 
		gh.setFont(font); 
		//横线粗细
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		
		x = margin_left;
		y = margin_up;
		d = margin_down;

		switch (pageIndex) {
		case 0:
			//开始打印前的处理工作
			if(PrinterTemplateEnum.C_80.getCode().equals(template)){//80纸
				try {
					gh = getGraphics2D_80(gh);
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(PrinterTemplateEnum.C_76.getCode().equals(template)){//76纸
				try {
					gh = getGraphics2D_76(gh);
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(PrinterTemplateEnum.C_58.getCode().equals(template)){//58纸
				try {
					gh = getGraphics2D_58(gh);
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				// Unknown template codes use the 80 layout, but the width step in getGraphics2D
				// still needs template to parse as a number.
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
			return Printable.PAGE_EXISTS;
		default:
			return Printable.NO_SUCH_PAGE;
		}
	}
	
	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}

	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}

	/**
	 * 打印80小票
	 * @param gh
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	private Graphics2D getGraphics2D_80(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		
		// Column offsets are relative to the left margin. With a margin of 10, the name, quantity
		// and price columns start at 10, 110 and 170.
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 40;
		summary_row_spacing = 1.4f;
		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 100;
		dishes_x_3 = dishes_x_2 + 60;
		dishes_row_spacing = 4f;
		ds_row_spacing = 1f;
		dishName_len = 14;
		
		font_title= PrintParaments.PAY_80_TITLE_FONT;
		font_dishes= PrintParaments.PAY_80_DISHES_FONT;
		
		title_len = 25;
		
		return getGraphics2D(gh);
	}
	
	/**
	 * 打印76小票
	 * @param gh
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	private Graphics2D getGraphics2D_76(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 42;
		summary_row_spacing = 1.4f;
		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 100;
		dishes_x_3 = dishes_x_2 + 60;
		dishes_row_spacing = 4f;
		ds_row_spacing = 1f;
		dishName_len = 17;
		
		font_title= PrintParaments.PAY_76_TITLE_FONT;
		font_dishes= PrintParaments.PAY_76_DISHES_FONT;
		title_len = 22;
		
		return getGraphics2D(gh);
	}
	
	/**
	 * 打印58小票
	 * @param gh
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	private Graphics2D getGraphics2D_58(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
		
		summary_x_1 = (float) x;
		summary_x_2 = summary_x_1 + 40;
		summary_row_spacing = 1.4f;
		dishes_x_1 = (float) x;
		dishes_x_2 = dishes_x_1 + 70;
		dishes_x_3 = dishes_x_2 + 40;
		dishes_row_spacing = 4f;
		ds_row_spacing = 1f;
		dishName_len = 11;
		
		font_title= PrintParaments.PAY_58_TITLE_FONT;
		font_dishes= PrintParaments.PAY_58_DISHES_FONT;
		title_len = 19;
		
		return getGraphics2D(gh);
	}
	
	/**
	 * 打印小票
	 * @param gh
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	private Graphics2D getGraphics2D(Graphics2D gh)
			throws JsonParseException, JsonMappingException, IOException {
		
		// The font sizes in points serve as line heights for every vertical step below.
		float height_title = font_title.getSize2D();//字体高
		float height_dishes = font_dishes.getSize2D();//字体高
		
		float print_y = 0;//y轴打印坐标
		
		//标题
		String title = "预点汇总";
		// The first title baseline sits one title-font height below the top margin.
		print_y += height_title + y;
		gh.setFont(font_title);
		FontMetrics  fm   =  gh.getFontMetrics();   
		// template, read as millimetres, is converted to points by 72/25.4. For 80: 80 × 72 / 25.4
		// ≈ 226.8, minus 15 is 211.8, plus the left margin, truncated to int. A non-numeric
		// template makes Double.valueOf throw NumberFormatException, which print() doesn't catch.
		int width = (int) (( Double.valueOf(template) * 72 / 25.4 - 15) + margin_left);//纸张宽度
		strUtil = new StringUtil();
		List<String> strs = strUtil.splitAsLength(title, title_len, encoding);
		for (String t : strs) {
			int stringWidth = fm.stringWidth(t);
			// Centres each title chunk on half the computed width. A chunk too wide for that would
			// start left of the first column, so the clamp keeps it at summary_x_1.
			int x_m = width/2 - (stringWidth/2);
			gh.drawString(t, x_m > summary_x_1 ? x_m : summary_x_1, (int)print_y);
			print_y = print_y + 3* height_title /2;
		}
		print_y = print_y - 3* height_title /2;//这地方怪异，需要先减，再加，不然明显出现文章第一行上面有空白区域
		print_y += height_title *3/2;
		
		//合计
		print_y += summary_row_spacing + height_dishes;
		gh.drawString("金额:", summary_x_1, print_y);
		// totalPrice must be set before printing, since Graphics.drawString throws
		// NullPointerException on a null string.
		gh.drawString(this.totalPrice, summary_x_2, print_y);
		
		//菜品
		print_y += summary_row_spacing + height_dishes ;
		// An extra 12-point gap separates the amount row from the dish heading.
		print_y += height_dishes + 12 ;
		gh.drawString("菜品", dishes_x_1, print_y);
		//字段
		print_y += height_dishes + 6 ;
		gh.setFont(font_dishes);
		gh.drawString("品名", dishes_x_1, print_y);
		gh.drawString("数量", dishes_x_2, print_y);
		gh.drawString("单价", dishes_x_3, print_y);
		gh.setFont(font_title);
		//线
		print_y += 4;
		// The rule is a fixed 183 points long whatever the paper template.
		gh.drawLine((int)summary_x_1, (int)print_y, (int)summary_x_1 + 183 ,(int) print_y);
		//重复菜品
		int cou = 0;//主菜品与“|-”的距离
		float x_sj = 0;//子菜品x开始坐标
		boolean firstLine = true;
		// onlineBillDisheVos must be set before printing. The first dish sits 8 points below the
		// rule. Each later dish sits one dish line plus dishes_row_spacing below the last line
		// drawn for the previous entry, including its set components.
		for (OnlineBillDisheVo onlineBillDisheVo : onlineBillDisheVos) {
			if(firstLine){
				print_y += 8;
				firstLine = false;
			}else{
				print_y += height_dishes + dishes_row_spacing;
			}
			
			String dishSetDiv = onlineBillDisheVo.getDishSetDiv();//是否为套餐
			String dishesName = onlineBillDisheVo.getDisheName();//品名
			String unitNum = "X"+onlineBillDisheVo.getUnitNum();//数量
			String price = onlineBillDisheVo.getPrice();//单价
			// Quantity and price go on the dish's first line, before the name is wrapped, so a
			// wrapped name continues below them.
			gh.drawString(unitNum, dishes_x_2, print_y);
			gh.drawString(price, dishes_x_3, print_y);
			if(StringUtils.equals(dishSetDiv, DishAndSetDivEnum.SET.getCode())){
				// The leading plus marks a set dish, and it counts toward dishName_len when the
				// name is split.
				dishesName = "+"+dishesName;
			}
			strUtil = new StringUtil();
			List<String> str_dishesNames;
			try {
				str_dishesNames = strUtil.splitAsLength(dishesName, dishName_len, encoding);
				for (String str_dishesName : str_dishesNames) {
					gh.drawString(str_dishesName, dishes_x_1, print_y);
					print_y = print_y + height_dishes + 1;
				}
				// With a 9-point dish font and a name split into two chunks starting at Y, the
				// loop leaves print_y at Y + 20. This step brings it back to Y + 10, the baseline
				// of the last chunk, because ds_row_spacing equals the 1-point step used in the
				// loop.
				print_y = print_y - (ds_row_spacing + height_dishes);// 难解问题，需要先减，再加，不然明显出现文章第一行上面有空白区域
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(StringUtils.equals(dishSetDiv, DishAndSetDivEnum.SET.getCode())){
				// The name always starts with the plus added above, so indexOf returns 0 and cou
				// is 1. Component names are therefore indented 5 points and split one unit shorter
				// than dish names.
				cou = dishesName.indexOf("+") + 1;
				x_sj = cou * 5;//每个+占5个宽点
				//套餐名称缩进
				for (OnlineBillSetDisheVO onlineBillSetDisheVO : onlineBillDisheVo.getOnlineBillSetDisheVOs()) {
					print_y += height_dishes + ds_row_spacing;
					String setDisheName = " -" + onlineBillSetDisheVO.getDisheName();
					String setUnitNum = "x" + onlineBillSetDisheVO.getUnitNum();
					gh.drawString(setUnitNum, dishes_x_2, print_y);
					// This split, like the title split, sits outside the try. An
					// UnsupportedEncodingException here leaves getGraphics2D as an IOException and
					// is caught in print().
					List<String> str_setDisheNames = strUtil.splitAsLength(setDisheName, dishName_len - cou , encoding);
					for (String str_dishesName : str_setDisheNames) {
						gh.drawString(str_dishesName, dishes_x_1 + x_sj, print_y);
						print_y = print_y + height_dishes + ds_row_spacing;
					}
					print_y = print_y - (ds_row_spacing + height_dishes);// 难解问题，需要先减，再加，不然套餐之间留有大片空白
				}
			}
		}
		print_y += 4;
		//线
		gh.drawLine((int)summary_x_1, (int)print_y, (int)summary_x_1 + 183 ,(int) print_y);
		
		//停止查找打印机标志（加上标点符号等，在不同电脑上不同）
		print_y += d ;
		// After the bottom-margin gap, a 1-point dot marks the lowest drawn point of the page.
		gh.setFont(new Font("宋体", Font.PLAIN, 1)); 
		gh.drawString(".", summary_x_1, print_y);
		return gh;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<OnlineBillDisheVo> getOnlineBillDisheVos() {
		return onlineBillDisheVos;
	}

	public void setOnlineBillDisheVos(List<OnlineBillDisheVo> onlineBillDisheVos) {
		this.onlineBillDisheVos = onlineBillDisheVos;
	}

	/**
	 * Returns this same instance, so the job reads whatever fields were set on it when printing
	 * runs.
	 */
	@Override
	public Printable getPrintable() {
		return this;
	}
}
