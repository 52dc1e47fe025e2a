/*
 * Produces a network-printer test page: a fixed heading, a connection-confirmed line, then text
 * supplied through setContent, followed by two blank rows and a page cut.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Section;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

public class TestNetPrinter extends AbstractNetPrinter {

    private String content;

    public TestNetPrinter(String address, Printer printer) {
        super(address, printer);
    }

    @Override
    public List<Printable> contents58() {
        // All three paper widths reuse the contents80 layout, so the test page is identical on
        // every width.
        return contents80();
    }

    @Override
    public List<Printable> contents76() {
        return contents80();
    }

    @Override
    public List<Printable> contents80() {
        List<Printable> list = new ArrayList<>();


        list.add(new BlankRow());

        list.add(new Section("网络打印机测试页", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));

        list.add(new BlankRow());

        list.add(new Section("已正常连接打印机"));

        list.add(new BlankRow());


        // Prints whatever was passed to setContent; the field stays null if it was never set.
        list.add(new Section(content, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));


        list.add(new BlankRow());
        list.add(new BlankRow());

        list.add(new CutPage());

        return list;

    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
