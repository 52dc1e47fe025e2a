/*
 * Draws a table-transfer slip onto page 0 of an AWT print job from a PrintCaiPinZhuanTaiVo that
 * must be set with setBean before printing. print chooses one of three layouts by matching the
 * inherited template code against the C_80, C_76 and C_58 codes. The 80 and 76 layouts are
 * identical. The 58 layout puts each label/value pair on its own row and wraps text at shorter
 * lengths. Each layout moves a running baseline print_y down through the header rows, a separator,
 * the wrapped dish name, the transfer sentence and the printer name, then draws a 1-point dot at
 * margin_down plus that final baseline.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.velvoza.canyin.sharelogic.pojo.PrintCaiPinZhuanTaiVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.UnsupportedEncodingException;

public class CaiPinZhuanTaiPrinter extends AbstractPrinter implements Printable {

    /**
     * Null until setBean is called; print reads it without a null check, so printing before it is
     * set throws a NullPointerException.
     */
    private PrintCaiPinZhuanTaiVo bean;

    PageFormat pf = new PageFormat();

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        switch (pageIndex) {
            case 0:
                Font font_title = new Font("宋体", Font.PLAIN, 14);
                Font font_content = new Font("宋体", Font.PLAIN, 9);
                g2.setFont(font_content);// 设置字体
                float[] dash1 = {2.0f};
                // 设置打印线的属性。
                // 1.线宽 2.端点样式 3.衔接样式 4.虚线样式
                // 5.虚线样式array的偏移量，されも0を使う。
                g2.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER, 2.0f, dash1, 0.0f));

                // Null margins fall back to 0, so the layout then starts at the imageable origin
                // the Graphics was given.
                double x = margin_left != null ? margin_left.doubleValue() : 0.0;
                double y = margin_up != null ? margin_up.doubleValue() : 0.0;
                double down = margin_down != null ? margin_down.doubleValue() : 0.0;
                //标题行高
                float heigth1 = font_title.getSize2D();
                //行高
                float heigth = font_content.getSize2D() + 2;
                // With the 14-point title font heigth1 is 14, and with the 9-point content font
                // heigth is 9 + 2 = 11; value columns sit at x + 40 and right-hand labels at x +
                // 120 - 5 = x + 115.
                int leftOffset1 = 8 * 5;
                int leftOffset2 = 24 * 5;

                // If the template matches none of the three codes, no branch runs and only the
                // closing dot is drawn, at y = margin_down.
                if (PrinterTemplateEnum.C_80.getCode().equals(template)) {
                    g2.setFont(font_title);// 设置字体
                    g2.drawString(bean.getTitle(), (float) x + 12 * 5, (float) y + 1 * heigth1);
                    g2.setFont(font_content);// 设置字体
                    // The first header baseline is y + 5.5 × 11 - 5 = y + 55.5, which leaves room
                    // under the title baseline at y + 14.
                    float print_y = (float) y + 5.5f * heigth - 5;
                    //第一行
                    g2.drawString("转入账单：", (float) x, print_y);
                    // Bill number and operator time are drawn unguarded, so a null value throws
                    // from drawString; waiter and operator names are skipped when null.
                    g2.drawString(bean.getNowBillNo(), (float) x + leftOffset1, print_y);   //("A13513123"
                    // The right-hand label starts at x + 115 and its value at x + 148, both on the
                    // same baseline as the left-hand pair.
                    g2.drawString("服务员：", (float) x + leftOffset2 - 5, print_y);
                    if (null != bean.getWaiterName()) g2.drawString(bean.getWaiterName(), (float) x + leftOffset2 + 28, print_y);
                    //第二行
                    print_y += heigth;
                    g2.drawString("操作时间：", (float) x, print_y);
                    g2.drawString(bean.getOperatorTime(), (float) x + leftOffset1, print_y);    //("2016-09-14 17:09:59"
                    g2.drawString("操作人：", (float) x + leftOffset2 - 5, print_y);
                    if (null != bean.getOperatorName()) g2.drawString(bean.getOperatorName(), (float) x + leftOffset2 + 28, print_y);
                    //第三行
                    print_y = print_y + heigth + 2;
                    g2.drawLine((int) x, (int) print_y, (int) x + 183, (int) print_y);// 画线
                    // The dish section uses a 14-point font but still advances by the 11-unit
                    // content height, so its lines sit closer together than the font size.
                    g2.setFont(new Font("宋体", Font.PLAIN, 14));// 设置字体
                    //菜品信息
                    print_y = print_y + heigth + 2;
                    // The count is drawn one row below the separator, then print_y steps back 11;
                    // for a separator at P the count lands at P + 13 and the first dish line at P
                    // + 2 + 12 = P + 14, almost on the same row as the count.
                    g2.drawString(bean.getDishCount(), (float) x + leftOffset2 - 5, print_y);
                    print_y -= heigth;
                    StringUtil strUtil = new StringUtil();
                    try {
                        for (String dishName : strUtil.splitAsLength(bean.getDishName(), 16, "GB2312")) {
                            print_y = print_y + heigth + 1;
                            g2.drawString(dishName, (float) x, print_y);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //转台信息
                    print_y = print_y + heigth;
                    g2.drawLine((int) x, (int) print_y, (int) x + 183, (int) print_y);// 画线
                    print_y = print_y + heigth;
                    strUtil = new StringUtil();
                    try {
                        // The transfer sentence joins the original and new table names with fixed
                        // text and is wrapped the same way at 25, with 13 units between its lines.
                        for (String content : strUtil.splitAsLength(bean.getOriTableName() + "餐台转到" + bean.getNowTableName() + "餐台", 25, "GB2312")) {
                            print_y = print_y + heigth + 2;
                            g2.drawString(content, (float) x, print_y);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    print_y = print_y + heigth + 2;
                    g2.setFont(font_content);// 设置字体
                    // printer is an inherited field; its name is drawn in the 9-point font at x +
                    // 80 as the last line.
                    g2.drawString(printer.getName(), (float) x + 16 * 5, print_y);//注意字体字号大小
                    // down becomes margin_down plus the final baseline, so the closing dot sits
                    // that far below the printer name.
                    down = down + print_y;
                } else if (PrinterTemplateEnum.C_76.getCode().equals(template)) {
                    g2.setFont(font_title);// 设置字体
                    g2.drawString(bean.getTitle(), (float) x + 12 * 5, (float) y + 1 * heigth1);
                    g2.setFont(font_content);// 设置字体
                    float print_y = (float) y + 5.5f * heigth - 5;
                    //第一行
                    g2.drawString("转入账单：", (float) x, print_y);
                    g2.drawString(bean.getNowBillNo(), (float) x + leftOffset1, print_y);   //("A13513123"
                    g2.drawString("服务员：", (float) x + leftOffset2 - 5, print_y);
                    if (null != bean.getWaiterName()) g2.drawString(bean.getWaiterName(), (float) x + leftOffset2 + 28, print_y);
                    //第二行
                    print_y += heigth;
                    g2.drawString("操作时间：", (float) x, print_y);
                    g2.drawString(bean.getOperatorTime(), (float) x + leftOffset1, print_y);    //("2016-09-14 17:09:59"
                    g2.drawString("操作人：", (float) x + leftOffset2 - 5, print_y);
                    if (null != bean.getOperatorName()) g2.drawString(bean.getOperatorName(), (float) x + leftOffset2 + 28, print_y);
                    //第三行
                    print_y = print_y + heigth + 2;
                    g2.drawLine((int) x, (int) print_y, (int) x + 183, (int) print_y);// 画线
                    g2.setFont(new Font("宋体", Font.PLAIN, 14));// 设置字体
                    //菜品信息
                    print_y = print_y + heigth + 2;
                    g2.drawString(bean.getDishCount(), (float) x + leftOffset2 - 5, print_y);
                    print_y -= heigth;
                    StringUtil strUtil = new StringUtil();
                    try {
                        for (String dishName : strUtil.splitAsLength(bean.getDishName(), 16, "GB2312")) {
                            print_y = print_y + heigth + 1;
                            g2.drawString(dishName, (float) x, print_y);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //转台信息
                    print_y = print_y + heigth;
                    g2.drawLine((int) x, (int) print_y, (int) x + 183, (int) print_y);// 画线
                    print_y = print_y + heigth;
                    strUtil = new StringUtil();
                    try {
                        for (String content : strUtil.splitAsLength(bean.getOriTableName() + "餐台转到" + bean.getNowTableName() + "餐台", 25, "GB2312")) {
                            print_y = print_y + heigth + 2;
                            g2.drawString(content, (float) x, print_y);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    print_y = print_y + heigth + 2;
                    g2.setFont(font_content);// 设置字体
                    g2.drawString(printer.getName(), (float) x + 16 * 5, print_y);//注意字体字号大小
                    down = down + print_y;
                } else if (PrinterTemplateEnum.C_58.getCode().equals(template)) {
                    g2.setFont(font_title);// 设置字体
                    // The narrower layout starts the title at x + 30 instead of x + 60.
                    g2.drawString(bean.getTitle(), (float) x + 6 * 5, (float) y + 1 * heigth1);
                    g2.setFont(font_content);// 设置字体
                    float print_y = (float) y + 5.5f * heigth - 5;
                    //第一行
                    g2.drawString("转入账单：", (float) x, print_y);
                    g2.drawString(bean.getNowBillNo(), (float) x + leftOffset1, print_y);   //("A13513123"
                    //第二行
                    print_y += heigth;
                    // Each label now takes a row of its own, with its value at x + 40, giving four
                    // header rows instead of two.
                    g2.drawString("服务员：", (float) x, print_y);
                    if (null != bean.getWaiterName()) g2.drawString(bean.getWaiterName(), (float) x + leftOffset1, print_y);
                    //第三行
                    print_y += heigth;
                    g2.drawString("操作时间：", (float) x, print_y);
                    g2.drawString(bean.getOperatorTime(), (float) x + leftOffset1, print_y);    //("2016-09-14 17:09:59"
                    //第四行
                    print_y += heigth;
                    g2.drawString("操作人：", (float) x, print_y);
                    if (null != bean.getOperatorName()) g2.drawString(bean.getOperatorName(), (float) x + leftOffset1, print_y);
                    //第五行
                    print_y = print_y + heigth - 2;
                    g2.drawLine((int) x, (int) print_y, (int) x + 183, (int) print_y);// 画线
                    g2.setFont(new Font("宋体", Font.PLAIN, 14));// 设置字体
                    //菜品信息
                    print_y = print_y + heigth;
                    // The count goes to x + 70 one row below the separator, then print_y steps
                    // back; since each dish line then advances exactly 11, the first dish line
                    // shares the count's baseline (separator at P, both at P + 11).
                    g2.drawString(bean.getDishCount(), (float) x + 14 * 5, print_y);
                    print_y -= heigth;
                    StringUtil strUtil = new StringUtil();
                    try {
                        // Dish names wrap at 11 and the transfer sentence below at 17, so each
                        // line stays inside the narrower width.
                        for (String dishName : strUtil.splitAsLength(bean.getDishName(), 11, "GB2312")) {
                            print_y += heigth;
                            g2.drawString(dishName, (float) x, print_y);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //转台信息
                    print_y = print_y + heigth;
                    g2.drawLine((int) x, (int) print_y, (int) x + 183, (int) print_y);// 画线
                    print_y = print_y + heigth;
                    strUtil = new StringUtil();
                    try {
                        for (String content : strUtil.splitAsLength(bean.getOriTableName() + "餐台转到" + bean.getNowTableName() + "餐台", 17, "GB2312")) {
                            print_y = print_y + heigth + 2;
                            g2.drawString(content, (float) x, print_y);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    print_y = print_y + heigth + 2;
                    g2.setFont(font_content);// 设置字体
                    g2.drawString(printer.getName(), (float) x + 16 * 5, print_y);//注意字体字号大小
                    down = down + print_y;
                }
                // A 1-point font makes the final "." almost invisible while it still marks the
                // lowest printed point at (x, down).
                g2.setFont(new Font("宋体", Font.PLAIN, 1));// 设置字体
                g2.drawString(".", (float) x, (float) down);
                return PAGE_EXISTS;
            default:
                return NO_SUCH_PAGE;
        }
    }

    public PrintCaiPinZhuanTaiVo getBean() {
        return bean;
    }

    /**
     * Must be called before the print system invokes print, because every layout reads the bean.
     */
    public void setBean(PrintCaiPinZhuanTaiVo bean) {
        this.bean = bean;
    }

    @Override
    public Printable getPrintable() {
        return this;
    }
}
