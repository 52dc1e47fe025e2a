/*
 * Prints through the machine's print system ("drive" printers, mode "1"). print(printer, copyNo,
 * printParaments) keeps the job's printer, copy number and options, takes the paper template and
 * the printer's margins (stored in millimetres, kept here in points), finds the print service
 * named by the printer's sysName and prints the subclass's Book on it as one AWT PrinterJob. The
 * default Book is one page of the template's width, tall enough for a long receipt; subclasses
 * draw page 0 in their java.awt.print.Printable. The drawRow/drawCenter/drawLine helpers lay
 * text out in weighted columns across the paper width, like the network printers' rows, in the
 * title and body fonts of the paper width.
 */
package com.velvoza.canyin.sharelogic.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.util.StringUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public abstract class AbstractPrinter {

	protected Printer printer;

	/** The copy being printed, from 1 (printed as "第N联" when the printer prints several). */
	protected int copyNo;

	/** The job's options (isRePrint, isAddDishes, operatorName); may be null. */
	protected HashMap<String, Object> printParaments;

	/** Paper width code: "80", "76" or "58" (millimetres). */
	protected String template;

	/** Margins in points (1/72 inch). */
	protected Double margin_left, margin_up, margin_down;

	protected PageFormat pf;

	public void print(Printer printer, int copyNo, HashMap<String, Object> printParaments) throws PrinterException {
		this.printer = printer;
		this.copyNo = copyNo;
		this.printParaments = printParaments;
		this.template = printer.getTemplate();
		this.margin_left = toPoints(printer.getMarginLeft());
		this.margin_up = toPoints(printer.getMarginUp());
		this.margin_down = toPoints(printer.getMarginDown());
		PrintService service = null;
		for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
			if (s.getName().equals(printer.getSysName())) {
				service = s;
			}
		}
		if (service == null) {
			throw new PrinterException("找不到打印机：" + printer.getSysName());
		}
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(service);
			job.setPageable(getBook());
			job.print();
		} catch (java.awt.print.PrinterException e) {
			throw new PrinterException("打印失败：" + printer.getSysName() + " " + e, e);
		}
	}

	private static Double toPoints(BigDecimal mm) {
		return mm == null ? 0.0 : mm.doubleValue() * 72 / 25.4;
	}

	protected Book getBook() {
		double width = getWidth(template);
		Paper paper = new Paper();
		paper.setSize(width, 3000);
		paper.setImageableArea(0, 0, width, 3000);
		pf = new PageFormat();
		pf.setPaper(paper);
		Book book = new Book();
		book.append(getPrintable(), pf);
		return book;
	}

	public abstract Printable getPrintable();

	/** The paper width of a template code, in points. */
	protected double getWidth(String template) {
		return Double.valueOf(template) * 72 / 25.4;
	}

	/**
	 * Draws one row whose top is at y: cell i gets weights[i] of the usable width (the paper width
	 * less 15 points and the left margin) and wraps within it. Returns the top of the next row.
	 */
	protected float drawRow(Graphics2D g, Font font, float y, float[] weights, String... cells) throws UnsupportedEncodingException {
		g.setFont(font);
		float size = font.getSize2D(), x = margin_left.floatValue(), width = (float) (getWidth(template) - 15 - x), sum = 0;
		for (float w : weights) {
			sum += w;
		}
		int rows = 1;
		StringUtil strUtil = new StringUtil();
		for (int i = 0; i < cells.length; i++) {
			float w = width * weights[i] / sum;
			List<String> pieces = strUtil.splitAsLength(cells[i], (int) (w * 2 / size), "GB2312");
			for (int r = 0; r < pieces.size(); r++) {
				g.drawString(pieces.get(r), x, y + size + r * (size + 2));
			}
			rows = Math.max(rows, pieces.size());
			x += w;
		}
		return y + rows * (size + 2);
	}

	/** Draws text centred on the usable width; returns the top of the next row. */
	protected float drawCenter(Graphics2D g, Font font, float y, String text) {
		g.setFont(font);
		float x = margin_left.floatValue(), width = (float) (getWidth(template) - 15 - x);
		g.drawString(text, x + (width - g.getFontMetrics().stringWidth(text)) / 2, y + font.getSize2D());
		return y + font.getSize2D() + 2;
	}

	/** The title font of the paper width. */
	protected Font getTitleFont() {
		return PrinterTemplateEnum.C_58.getCode().equals(template) ? PrintParaments.PAY_58_TITLE_FONT : PrinterTemplateEnum.C_76.getCode().equals(template) ? PrintParaments.PAY_76_TITLE_FONT : PrintParaments.PAY_80_TITLE_FONT;
	}

	/** The body font of the paper width. */
	protected Font getTextFont() {
		return PrinterTemplateEnum.C_58.getCode().equals(template) ? PrintParaments.PAY_58_DISHES_FONT : PrinterTemplateEnum.C_76.getCode().equals(template) ? PrintParaments.PAY_76_DISHES_FONT : PrintParaments.PAY_80_DISHES_FONT;
	}

	/** Draws a rule across the usable width; returns the top of the next row. */
	protected float drawLine(Graphics2D g, float y) {
		int x = margin_left.intValue();
		g.drawLine(x, (int) y + 3, (int) (getWidth(template) - 15), (int) y + 3);
		return y + 6;
	}
}
