/*
 * Builds the print content for a customer's request to hurry dishes, with one content list per
 * paper width. The bill object and the urge type must both be set through the setters before any
 * contents method runs. Each contents method reads the same fields, formats the two times and
 * returns sections in a fixed order that ends with a page cut. The widths differ only in how the
 * urge lines are laid out.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Section;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CuicaiNetPrinter extends AbstractNetPrinter{
	
	/**
	 * Bill data read by all three layouts; if it is null, every contents method fails on its first
	 * access.
	 */
	private DinerBillVo dinerBillVo;
	/**
	 * Compared case-insensitively against URGEALL; any other value, including null, means a single
	 * dish is urged, and the bill's dish object must then be non-null.
	 */
	private String cuiCaiType;
	public CuicaiNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}
	@Override
	public List<Printable> contents58() {
		List<Printable> list = new ArrayList<Printable>();
		// New formatters are made on each call, so no instance is shared between threads. The
		// order time keeps the date and the minutes, while the urge time keeps only hour and
		// minute, for example 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		// A null table name falls back to a fixed label, so the first row is never empty.
		String tableName = dinerBillVo.getTabName() != null ? dinerBillVo.getTabName() :"外卖";
		String billNo = "账单编号："+dinerBillVo.getBillNo();
		// With no waiter the line still prints, holding just the label.
		String waiterName = "服务员：";
		if(dinerBillVo.getWaiterName()!=null){
			waiterName +=dinerBillVo.getWaiterName();
		}
		String cuiCai = "客人催菜：";
		String cuiCaiInfo = "";
		// A whole-table urge prints a fixed phrase instead of a dish name, so the dish object is
		// never read in that branch.
		if("URGEALL".equalsIgnoreCase(cuiCaiType)){//全部催菜
			cuiCaiInfo = "全部未上菜肴";
		}else{
			cuiCaiInfo = dinerBillVo.getDinerBillDisheVo().getDishesName();	
		}
		String orderTime = "下单时间："+sdf.format(dinerBillVo.getOrderTime());
		String urgeTime = "催菜时间："+sdf2.format(dinerBillVo.getUrgeTime());
		list.add(new Section(tableName,new Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left));//台名
		list.add(new BlankRow());
		list.add(new Section(billNo));//账单编号
		list.add(new Section(waiterName));//服务员
		list.add(new Section(orderTime));//下单时间
		list.add(new Section(urgeTime));//催菜时间
		// On this width the label and the urged item are separate sections that both pass 40 as
		// the last argument, and no blank row comes before them.
		list.add(new Section(cuiCai,new Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left,40));
		list.add(new Section(cuiCaiInfo,new Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left,40));
		list.add(new CutPage());
		return list;
		
	}

	@Override
	public List<Printable> contents76() {
		List<Printable> list = new ArrayList<Printable>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String tableName = dinerBillVo.getTabName() != null ? dinerBillVo.getTabName() :"外卖";
		String billNo = "账单编号："+dinerBillVo.getBillNo();
		String waiterName = "服务员：";
		if(dinerBillVo.getWaiterName()!=null){
			waiterName +=dinerBillVo.getWaiterName();
		}
		String cuiCai = "客人催菜：";
		String cuiCaiInfo = "";
		if("URGEALL".equalsIgnoreCase(cuiCaiType)){//全部催菜
			cuiCaiInfo = "全部未上菜肴";
		}else{
			cuiCaiInfo = dinerBillVo.getDinerBillDisheVo().getDishesName();
			
		}
		String orderTime = "下单时间："+sdf.format(dinerBillVo.getOrderTime());
		String urgeTime = "催菜时间："+sdf2.format(dinerBillVo.getUrgeTime());
		list.add(new Section(tableName,new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left));//台名
		list.add(new BlankRow());
		list.add(new Section(billNo));//账单编号
		list.add(new Section(waiterName));//服务员
		list.add(new Section(orderTime));//下单时间
		list.add(new Section(urgeTime));//催菜时间
		// Unlike the 58 layout, a blank row separates the times from the urge lines, and the item
		// section passes 20 instead of 40.
		list.add(new BlankRow());
		list.add(new Section(cuiCai,new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left));
		list.add(new Section(cuiCaiInfo,new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left,20));
		list.add(new CutPage());
		return list;
	}

	@Override
	public List<Printable> contents80() {
		List<Printable> list = new ArrayList<Printable>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String tableName = dinerBillVo.getTabName() != null ? dinerBillVo.getTabName() :"外卖";
		String billNo = "账单编号："+dinerBillVo.getBillNo();
		String waiterName = "服务员：";
		if(dinerBillVo.getWaiterName()!=null){
			waiterName +=dinerBillVo.getWaiterName();
		}
		String cuiCai = "客人催菜：";
		// Here the label and the item are joined into one string, so the urge prints as a single
		// section.
		if("URGEALL".equalsIgnoreCase(cuiCaiType)){//全部催菜
			cuiCai +="全部未上菜肴";
		}else{
			cuiCai += dinerBillVo.getDinerBillDisheVo().getDishesName();
		}
		String orderTime = "下单时间："+sdf.format(dinerBillVo.getOrderTime());
		String urgeTime = "催菜时间："+sdf2.format(dinerBillVo.getUrgeTime());
		list.add(new Section(tableName,new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left));//台名
		list.add(new BlankRow());
		list.add(new Section(billNo));//账单编号
		list.add(new Section(waiterName));//服务员
		list.add(new Section(orderTime));//下单时间
		list.add(new Section(urgeTime));//催菜时间
		list.add(new BlankRow());
		list.add(new Section(cuiCai,new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Left));
		list.add(new CutPage());
		return list;
	}
	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}
	/**
	 * Must be called before printing; the contents methods have no default bill to fall back on.
	 */
	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}
	public String getCuiCaiType() {
		return cuiCaiType;
	}
	public void setCuiCaiType(String cuiCaiType) {
		this.cuiCaiType = cuiCaiType;
	}

}
