/*
 * Prints a one-page driver test label. getBook turns the printer's millimetre margins into the
 * drawing origin and registers this printable on a small fixed page. print then writes a bold
 * heading, a connection line and the caller-supplied content.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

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

public class LabelTestPrinter extends AbstractPrinter implements Printable {

	private String content;
	
	private double x = 0;// 原点x坐标_初始点
	private double y = 0;// 原点y坐标_初始点

	/**
	 * Returns PAGE_EXISTS for every pageIndex; the Book from getBook holds one page.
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

		if (printer.getMarginLeft() != null) {
			p_x = printer.getMarginLeft().doubleValue();
		}
		if (printer.getMarginUp() != null) {
			p_y = printer.getMarginUp().doubleValue();
		}

		// Millimetres become points at 72 per inch, with 14 added so the bold heading's baseline
		// sits one line below the top margin; until getBook runs, drawing starts at 0,0.
		x = p_x / 25.4 * 72;
		y = p_y / 25.4 * 72 + 14;

		// 纸张
		Paper paper = new Paper();
		paper.setSize(106, 84);// 横纵两个用毫米37mm*30mm
		paper.setImageableArea(0, 0, 106, 84); // 默认宽和高，坐标默认从(0,0)开始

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
		// 小四加黑(12像素)
		Font fontBold = new Font("宋体", Font.BOLD, 12);
		// 五号(10像素)
		Font font = new Font("宋体", Font.PLAIN, 10);

		// 默认固定字体后并设置y坐标
		float print_x = (float) x;
		float print_y = (float) y;

		gh.setFont(fontBold);
		gh.drawString("驱动打印机测试页", print_x, print_y);
		
		gh.setFont(font);

		// Lines are two 10-point heights (20 units) apart.
		print_y = print_y + font.getSize2D() * 2;
		
		gh.drawString("已正常连接打印机", print_x, print_y);
		
		print_y = print_y + font.getSize2D() * 2;
		
		// content must be set and non-null before printing, since Graphics2D.drawString throws on
		// null.
		gh.drawString(content, print_x, print_y);
		
		return gh;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	/*
	 * used method is Getter and Setter
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
