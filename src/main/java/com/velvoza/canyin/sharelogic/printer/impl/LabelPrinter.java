/*
 * Draws one label for a single ordered dish on a fixed small page. getBook converts the printer's
 * millimetre margins into the drawing origin and wraps this printable in a one-page Book. print
 * then lays out, from that origin, the table or take-out line, the queue or call number, the dish
 * name and quantity, any parent set, the notes and the order time. The bill and the dish must be
 * set first, and for set-meal items so must the inner dish.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.DateUtil;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import org.apache.commons.lang3.StringUtils;

public class LabelPrinter extends AbstractPrinter implements Printable {

	/*
	 * 账单信息
	 */
	private DinerBillVo dinerBillVo;// 账单信息
	private DinerBillDisheVo disheVo;// 菜肴信息
	private DinerBillDisheVo setDisheVo;// 套餐内菜肴信息

	private double x = 0;// 原点x坐标_初始点
	private double y = 0;// 原点y坐标_初始点

	/**
	 * Returns PAGE_EXISTS for every pageIndex; the Book built in getBook holds one page.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		Graphics2D gh = (Graphics2D) graphics;
		gh.setColor(Color.black);

		// 默认固定笔触
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);

		gh = this.getGraphics2D(gh);

		return PAGE_EXISTS;
	}

	// 纸张
	@Override
	protected Book getBook() {
		// 坐标
		double p_x = 0;
		double p_y = 0;

		// A missing margin counts as 0 mm.
		if (printer.getMarginLeft() != null) {
			p_x = printer.getMarginLeft().doubleValue();
		}

		if (printer.getMarginUp() != null) {
			p_y = printer.getMarginUp().doubleValue();
		}

		// Millimetres become points at 72 per inch, so a 5 mm left margin gives x ≈ 14.17. The
		// extra 14 on y puts the first baseline one 14-point line below the top margin. x and y
		// are set only here, so print draws from 0,0 unless getBook has run.
		x = p_x / 25.4 * 72;
		y = p_y / 25.4 * 72 + 14;

		// 纸张
		Paper paper = new Paper();
		paper.setSize(146, 104);// 横纵两个尺寸,单位为点
		paper.setImageableArea(0, 0, 146, 104); // 默认宽和高，坐标默认从(0,0)开始

		// 页面
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.PORTRAIT);

		pf.setPaper(paper);
		this.pf = pf;

		// 书籍
		Book book = new Book();
		book.append(this.getPrintable(), pf);// 多页时追加，这里只是一页
		return book;
	}

	/*
	 * 0.353毫米约为1像素比
	 */
	private Graphics2D getGraphics2D(Graphics2D gh) {
		// 四号加黑(14像素)
		Font font10Bold = new Font("宋体", Font.BOLD, 14);
		// 小四加黑(12像素)
		Font font8Bold = new Font("宋体", Font.BOLD, 12);
		// 五号加黑(10像素)
		Font font6Bold = new Font("宋体", Font.BOLD, 10);

		// Every row below advances by this 14-point height, whichever font the row uses.
		float height = font10Bold.getSize2D();// 字体高度

		// 默认固定字体后并设置y坐标
		float print_x = (float) x;
		float print_y = (float) y;
		String paihaoOrCallNo = "";// 默认菜牌号为空

		// 其中若是快餐单则打印台位/呼号/排号
		String tabNo = dinerBillVo.getTabName();
		// 若台号为空,则代表是快餐
		if (StringUtils.isEmpty(tabNo)) {
			// 账单为快餐类型
			if (dinerBillVo.getBillType().equals(BillTypeEnum.KUAICAN_BILL.getCode())) {
				tabNo = dinerBillVo.getEatPlaceType();// 取用餐类型
				if (StringUtils.isNotEmpty(dinerBillVo.getPaiHao())) {// 优先取排号
					paihaoOrCallNo = dinerBillVo.getPaiHao();
				} else if (StringUtils.isNotEmpty(dinerBillVo.getCallNo())) {// 否则取呼号
					paihaoOrCallNo = dinerBillVo.getCallNo();
				}
			} else {// 否则为外卖
				tabNo = "外卖";
			}
		} else {
			tabNo = "桌号：" + tabNo;
		}

		gh.setFont(font8Bold);
		gh.drawString(tabNo, print_x, print_y);// 台位

		print_y = print_y + height;
		gh.setFont(font8Bold);
		// paihaoOrCallNo stays empty for table and take-out bills, yet its line still advances,
		// leaving a blank row.
		gh.drawString(paihaoOrCallNo, print_x, print_y);// 菜牌号(呼号/排号)

		// 判断是否是套餐类型
		if (TrueFalseEnum.TRUE.getCode().equals(disheVo.getIsSet())) {// 套餐
			String disheName = setDisheVo.getDishesName();// 菜名
			// The quantity line reads (numberOfSize/size unit); for example, 2, 1 and "box" give
			// (2/1box).
			String disheUnit = "(" + setDisheVo.getNumberOfSize() + "/" + setDisheVo.getSize() + setDisheVo.getUnitName() + ")";

			gh.setFont(font10Bold);

			print_y = print_y + height;
			gh.drawString(disheName, print_x, print_y);// 菜名

			print_y = print_y + height;
			gh.drawString(disheUnit, print_x, print_y);// 数量/规格
		} else {
			String disheName = disheVo.getDishesName();// 菜名
			String disheUnit = "(" + disheVo.getNumberOfSize() + "/" + disheVo.getSize() + disheVo.getUnitName() + ")";

			gh.setFont(font10Bold);

			print_y = print_y + height;
			gh.drawString(disheName, print_x, print_y);// 菜名

			print_y = print_y + height;
			gh.setFont(font6Bold);
			gh.drawString(disheUnit, print_x, print_y);// 数量/规格
		}

		// 套餐信息要放到备注之前打印
		if (TrueFalseEnum.TRUE.getCode().equals(disheVo.getIsSet())) {
			String disheName = disheVo.getDishesName();// 菜名
			String disheUnit = "(" + disheVo.getNumberOfSize() + "/" + disheVo.getSize() + disheVo.getUnitName() + ")";
			// 正常显示
			// font8
			gh.setFont(font8Bold);
			print_y = print_y + height;
			gh.drawString("套餐：" + disheName, print_x, print_y);// 菜名

			print_y = print_y + height;
			gh.drawString(disheUnit, print_x, print_y);// 数量/规格
		}
		// Notes must be non-null, because Graphics2D.drawString throws on a null string.
		String notes = disheVo.getNotes();// 备注
		// 正常显示
		// font8
		print_y = print_y + height;
		gh.setFont(font8Bold);
		gh.drawString(notes, print_x, print_y);// 备注

		// The order time shows as month/day hour:minute in the smallest font.
		String date = DateUtil.DateToString(dinerBillVo.getOrderTime(), "MM/dd HH:mm");
		// 小五
		print_y = print_y + height;
		gh.setFont(font6Bold);
		gh.drawString("[" + date + "]", print_x, print_y);// 下单时间
		return gh;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	/*
	 * used method is Getter and Setter
	 */
	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}

	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}

	public DinerBillDisheVo getDisheVo() {
		return disheVo;
	}

	public void setDisheVo(DinerBillDisheVo disheVo) {
		this.disheVo = disheVo;
	}

	public DinerBillDisheVo getSetDisheVo() {
		return setDisheVo;
	}

	public void setSetDisheVo(DinerBillDisheVo setDisheVo) {
		this.setDisheVo = setDisheVo;
	}

}
