/*
 * Packs a sales statistics report into a DisheSalesVo: the type, time range, operator, operation
 * time, category and detail rows. It then prints the Vo on the printer chosen by
 * printer.getMode(). Mode "2" sends it through a DisheSalesNetPrinter at the printer's network IP,
 * and mode "1" uses a DisheSalesPrinter that takes the Printer entity at print time. Any other
 * mode skips printing without an error.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.DisheSalesPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.DisheSalesNetPrinter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 销售统计打印agent（业务层）
 * </p> 
 *
 */
public class DisheSalesPrint {

	/**
	 * @param salesType
	 * @param startTime
	 * @param endTime
	 * @param operator
	 * @param operationTime
	 * @param categoryName
	 * @param disheSalesDetailVos
	 * @param printer
	 * @throws PrinterConnectException
	 * @throws PrinterException
	 *
	 */
	public static void print(String salesType, String startTime, String endTime, String operator, String operationTime,
								String categoryName, List<DisheSalesDetailVo> disheSalesDetailVos, Printer printer) throws PrinterConnectException, PrinterException {
		DisheSalesVo disheSalesVo = new DisheSalesVo();
		disheSalesVo.setSalesType(salesType);
		disheSalesVo.setStartTime(startTime);
		disheSalesVo.setEndTime(endTime);
		disheSalesVo.setOperator(operator);
		disheSalesVo.setOperationTime(operationTime);
		disheSalesVo.setCategoryName(categoryName);
		// The detail list is set as given, with no null or empty check in this method, so the
		// printer classes alone decide what an empty list produces.
		disheSalesVo.setDisheSalesDetailVos(disheSalesDetailVos);
		if(StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			DisheSalesNetPrinter aprinter = PrinterFactory.getDisheSalesNetPrinter(disheSalesVo, printer, ip);
			aprinter.print();
		} else if(StringUtils.equals(printer.getMode(), "1")) {
			DisheSalesPrinter aprinter = PrinterFactory.getDisheSalesPrinter(disheSalesVo);
			aprinter.print(printer, 1, null);
		}
	}
}
