/*
 * Prints a credit repayment receipt from a CreditReceiptVo that must be set with
 * setCreditReceiptVo before printing. On every call, print copies the inherited margins into the
 * fields x, y and d. For page 0 it then calls a template-specific helper that sets the two column
 * positions and hands off to getGraphics2D. getGraphics2D draws a centred title, six label/value
 * rows and a 1-point closing dot, all from those shared fields. Any exception during drawing is
 * printed and rethrown as a PrinterException.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 挂账收款单打印
 */
public class CreditReceiptPrinter extends AbstractPrinter implements Printable {

    private CreditReceiptVo creditReceiptVo;

    /**
     * Shared between print and the drawing helpers and overwritten on every print call, so the
     * helpers must run after print has set them.
     */
    private double x = 0, y = 0, d = 0;

    private Font font1 = new Font("宋体", Font.PLAIN, 14);//标题打印字体样式
    private Font font2 = new Font("宋体", Font.PLAIN, 12);//内容打印字体样式

    /**
     * The initialisers run while x is still 0, which gives columns 0 and 60; the helpers recompute
     * both from the real margin before drawing.
     */
    private double column_1 = x;
    private double column_2 = column_1 + 60;

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D gh = (Graphics2D) g;
        gh.setColor(Color.black);
        gh.setStroke(PrintParaments.PAY_BASIC_STROKE);

        x = margin_left != null ? margin_left.doubleValue() : 0.0;
        y = margin_up != null ? margin_up.doubleValue() : 0.0;
        d = margin_down != null ? margin_down.doubleValue() : 0.0;

        switch (pageIndex) {
            case 0: //每次调用print()都从这里（0）开始，
                try {
                    if (PrinterTemplateEnum.C_80.getCode().equals(template)) {
                        gh = getGraphics2D_80(gh);
                    } else if (PrinterTemplateEnum.C_76.getCode().equals(template)) {
                        gh = getGraphics2D_76(gh);
                    } else if (PrinterTemplateEnum.C_58.getCode().equals(template)) {
                        gh = getGraphics2D_58(gh);
                    }
                } catch (Exception e) {
                    System.out.println("挂账收款单打印捕获异常：");
                    e.printStackTrace();
                    throw (PrinterException) new PrinterException(e.toString()).initCause(e);
                }
                return PAGE_EXISTS;
            default:
                return NO_SUCH_PAGE;
        }
    }

    /**
     * All three template helpers set the same columns, label at x and value at x + 60, so the
     * receipt looks the same on each paper size.
     */
    private Graphics2D getGraphics2D_80(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
        column_1 = x;
        column_2 = column_1 + 60;
        return getGraphics2D(gh);
    }


    private Graphics2D getGraphics2D_76(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
        column_1 = x;
        column_2 = column_1 + 60;
        return getGraphics2D(gh);
    }


    private Graphics2D getGraphics2D_58(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
        column_1 = x;
        column_2 = column_1 + 60;
        return getGraphics2D(gh);
    }


    private Graphics2D getGraphics2D(Graphics2D gh) throws JsonParseException, JsonMappingException, IOException {
        float heigth1 = font1.getSize2D(); // 标题行高
        float heigth2 = font2.getSize2D() + 2;// 字体行高
        float print_y = (float) y;

        print_y = print_y + heigth1;
        gh.setFont(font1);//设置标题字体
        FontMetrics fm = gh.getFontMetrics();

        // The title is centred by integer arithmetic within getWidth(template) - 15 - x; for
        // example a width of 180 and a 56-unit title give 90 - 28 = 62, measured from the left
        // margin x.
        int width = (int) (getWidth(template) - 15 - x);
        String title = "挂账还款";
        int stringWidth = fm.stringWidth(title);
        int x_m = (int) x + width / 2 - stringWidth / 2;
        gh.drawString(title, x_m, print_y);
        // heigth2 is 12 + 2 = 14, so the first row sits 28 units below the title baseline.
        print_y = print_y + 2 * heigth2;

        gh.setFont(font2);
        gh.drawString("单号：", (float) column_1, print_y);
        gh.drawString(StringUtils.defaultString(creditReceiptVo.getBillNo()), (float) column_2, print_y);
        print_y = print_y + heigth2;
        gh.setFont(font2);
        gh.drawString("挂账人：", (float) column_1, print_y);
        gh.drawString(StringUtils.defaultString(creditReceiptVo.getCreditMan()), (float) column_2, print_y);
        print_y = print_y + heigth2;
        gh.setFont(font2);
        gh.drawString("挂账金额：", (float) column_1, print_y);
        gh.drawString(StringUtils.defaultString(creditReceiptVo.getCreditMoney()), (float) column_2, print_y);
        print_y = print_y + heigth2;
        gh.setFont(font2);
        gh.drawString("收款方式：", (float) column_1, print_y);
        gh.drawString(StringUtils.defaultString(creditReceiptVo.getPayment()), (float) column_2, print_y);
        print_y = print_y + heigth2;
        gh.setFont(font2);
        gh.drawString("收款人：", (float) column_1, print_y);
        gh.drawString(StringUtils.defaultString(creditReceiptVo.getPayee()), (float) column_2, print_y);
        print_y = print_y + heigth2;
        gh.setFont(font2);
        gh.drawString("收款时间：", (float) column_1, print_y);
        gh.drawString(StringUtils.defaultString(creditReceiptVo.getReceiptTime()), (float) column_2, print_y);

        // The dot is placed two rows (28 units) plus the bottom margin d below the last row, so a
        // larger margin_down extends the printed area.
        print_y += 2 * heigth2 + d;

        //最后打印一个点
        gh.setFont(new Font("宋体", Font.PLAIN, 1));// 设置字体
        gh.drawString(".", (float) column_1, print_y);
        return gh;
    }

    public CreditReceiptVo getCreditReceiptVo() {
        return creditReceiptVo;
    }

    public void setCreditReceiptVo(CreditReceiptVo creditReceiptVo) {
        this.creditReceiptVo = creditReceiptVo;
    }

    @Override
    public Printable getPrintable() {
        return this;
    }
}
