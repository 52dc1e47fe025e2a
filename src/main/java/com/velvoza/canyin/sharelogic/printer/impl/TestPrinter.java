/*
 * Prints a driver test page: a bold 18-point heading, a fixed confirmation line, and the
 * caller-supplied content.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class TestPrinter extends AbstractPrinter implements Printable{
	private String content;
	/**
	 * pageIndex is not consulted, and PAGE_EXISTS is returned for every index.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		//打印纸张坐标系为 1/72 英寸
		Graphics2D gh = (Graphics2D) graphics;
		//字体颜色
		gh.setColor(Color.black);
		//横线粗细
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		gh = getGraphics2D(gh);
		return Printable.PAGE_EXISTS;
	}

	private Graphics2D getGraphics2D(Graphics2D gh) {
		//字体
		Font fontBold= new Font("宋体",Font.BOLD,18);
		Font font = new Font("宋体",Font.PLAIN,10);
		// The line step is twice the 10-point body size, so baselines fall at 20, 40 and 60 points
		// from the page origin, with no margin offset.
		float heigth = font.getSize2D();//字体高
		
		float print_x = 0;
		float print_y = 0;
		
		print_y += heigth * 2 ;
		gh.setFont(fontBold);
		gh.drawString("驱动打印机测试页", print_x, print_y);

		gh.setFont(font);
		
		//测试页
		print_y += heigth * 2 ;
		gh.drawString("已正常连接打印机", print_x, print_y);
		
		//测试页
		print_y += heigth * 2 ;
		// content must be set before printing, since drawString throws NullPointerException on
		// null.
		gh.drawString(content, print_x, print_y);
		
		return gh;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
