/*
 * Prints table-transfer slips: one overload moves a whole bill to another table and the other
 * moves a single dish onto a new bill. Each builds its value object and sends it to the network
 * printer in mode "2" or the local printer in mode "1", and any other mode prints nothing.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.pojo.PrintCaiPinZhuanTaiVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.CaiPinZhuanTaiPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.ZhuantaiPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.CaiPinZhuanTaiNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.ZhuantaiNetPrinter;

import org.apache.commons.lang3.StringUtils;

public class ZhuantaiPrint {

    //整单转台
	public static void print(String billNo,//订单号
			String oriTabelName,//原桌台
			String nowTableName,//新桌台
			String waiterName,//操作者
			Printer printer) throws PrinterException,PrinterConnectException{
		// Only the bill number, both table names and the waiter are filled in; the slip carries no
		// dishes.
		DinerBillVo dinerBillVo = new DinerBillVo();
		dinerBillVo.setBillNo(billNo);
		dinerBillVo.setOldTabName(oriTabelName);
		dinerBillVo.setTabName(nowTableName);
		dinerBillVo.setWaiterName(waiterName);
		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip =  printer.getNetPrintIp();
			ZhuantaiNetPrinter aprinter = PrinterFactory.getZhuantaiNetPrinter(dinerBillVo, printer, ip);
			aprinter.print();
		}else if(StringUtils.equals(printer.getMode(), "1")){
			ZhuantaiPrinter aPrinter = PrinterFactory.getZhuantaiPrinter(dinerBillVo);
			// The local printer always prints a single copy numbered 1 and gets no extra print
			// parameters.
			aPrinter.print(printer, 1,null);
		}
	}
    //菜品转台
	public static void print(String newBillNo,//新订单号
			String waiterName,//服务员
			String operatorName,//操作员
			String operatorTime,//转台时间
			String unitNum,//菜品数量
			String unitName,//菜品计量单位
			String disheName,//菜品名称
			String oriTabelName,//原桌台
			String nowTableName,//新桌台
			Printer printer) throws PrinterException,PrinterConnectException{
		PrintCaiPinZhuanTaiVo bean = new PrintCaiPinZhuanTaiVo();
		bean.setTitle("菜品转台");
		bean.setNowBillNo(newBillNo);
		bean.setWaiterName(waiterName);
		bean.setOperatorName(operatorName);
		bean.setOperatorTime(operatorTime);
		// Quantity and unit are joined as plain strings with no separator, so "2" and a unit of
		// "份" give "2份".
		String dishCount = unitNum + unitName;
		bean.setDishCount(dishCount);
		bean.setDishName(disheName);
		bean.setOriTableName(oriTabelName);
		bean.setNowTableName(nowTableName);
		// Unlike the whole-bill overload, this slip has a fixed title and carries the transfer
		// time supplied by the caller, while the same mode rules decide where it goes.
		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip =  printer.getNetPrintIp();
			CaiPinZhuanTaiNetPrinter aprinter = PrinterFactory.getCaiPinZhuantaiNetPrinter(bean, printer, ip);
			aprinter.print();
		}else if(StringUtils.equals(printer.getMode(), "1")){
			CaiPinZhuanTaiPrinter aPrinter = PrinterFactory.getCaiPinZhuantaiPrinter(bean);
			aPrinter.print(printer, 1,null);
		}
	}
}
