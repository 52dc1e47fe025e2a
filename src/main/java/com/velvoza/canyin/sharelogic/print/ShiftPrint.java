/*
 * Prints the shift handover report (交班). print fills an EmployeShiftVo from the saved shift, the
 * shift times, the cash balance, the sums of dataMap and the payment lists; printAgain rebuilds the
 * times, the cash balance and the payment lists of a stored shift from its own columns (the JSON
 * payment details, read as the shift detail dialog reads them). Only network printers (mode "2")
 * print it: there is no driver layout of this report, so other modes print nothing.
 */
package com.velvoza.canyin.sharelogic.print;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterModeEnum;
import com.zalroren.libUtil.util.GeneralBusiness;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.zalroren.libUtil.vo.TuicaiMoneyGroupVO;
import com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.EmployeShiftVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.net.impl.ShiftNetPrinter;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 交班打印
 */
public class ShiftPrint {

	/**
	 * Prints a shift just closed, with the times and cash balance supplied already formatted;
	 * dataMap must contain currentMoneySum, memberMoneySum and orderForegiftSum. Each is read
	 * through toString, so a Number or a numeric String both work. A missing key throws
	 * NullPointerException and non-numeric text throws NumberFormatException, before anything
	 * prints.
	 */
	public static void print(EmployeShift employeShift, String currentCashBalance, String shiftTime, String lastShiftTime,
			Map<String, Object> dataMap, List<PaymentTypeVO> paymentTypeVOs, List<PaymentTypeVO> memberPaymentTypeVOs,
			List<PaymentTypeVO> orderPaymentTypeVOs, Printer printer) throws PrinterException, PrinterConnectException {
		EmployeShiftVo vo = getEmployeShiftVo(employeShift);
		vo.setCurrentCashBalance(currentCashBalance);
		vo.setCurrentShiftTime(shiftTime);
		vo.setLastShiftTime(lastShiftTime);
		vo.setCurrentMoneySum(new BigDecimal(dataMap.get("currentMoneySum").toString()));
		vo.setMemberMoneySum(new BigDecimal(dataMap.get("memberMoneySum").toString()));
		vo.setOrderForegiftSum(new BigDecimal(dataMap.get("orderForegiftSum").toString()));
		vo.setCurrentPaymentTypeVOs(paymentTypeVOs);
		vo.setMemberPaymentTypeVOs(memberPaymentTypeVOs);
		vo.setOrderPaymentTypeVOs(orderPaymentTypeVOs);
		// An empty map is passed, not null, so the network printer receives no options.
		print(vo, printer, new HashMap<String, Object>());
	}

	/**
	 * 交班补打: the payment lists leave out zero amounts, and the shop's takings leave out credit
	 * payments and the change given, as the shift detail dialog shows them.
	 */
	public static void printAgain(EmployeShift employeShift, Printer printer, HashMap<String, Object> printParaments) throws PrinterException, PrinterConnectException {
		// A new formatter is made on each call, since SimpleDateFormat keeps mutable state and is
		// not kept in a shared field.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		EmployeShiftVo vo = getEmployeShiftVo(employeShift);
		// A null balance stays null; toPlainString avoids exponent form, so a stored 1E+2 prints
		// as 100.
		vo.setCurrentCashBalance(employeShift.getCurrentCashBalance() == null ? null : employeShift.getCurrentCashBalance().toPlainString());
		vo.setCurrentShiftTime(sdf.format(employeShift.getCreateTime()));
		vo.setLastShiftTime(sdf.format(employeShift.getLastShiftTime()));
		List<PaymentTypeVO> current = new ArrayList<PaymentTypeVO>();
		// Credit payments are dropped from the shop's takings list only; the member and prepay
		// lists below keep every non-zero entry.
		for (PaymentTypeVO p : getPaymentTypeVOs(employeShift.getShiftPaymentDetail())) {
			if (!GeneralBusiness.isCredit(p.getPaymentType())) {
				current.add(p);
			}
		}
		vo.setCurrentPaymentTypeVOs(current);
		// Example: cash 100 and a non-credit 50 with oddChangeSum 5 give 145, and a null
		// oddChangeSum counts as 0. Zero amounts were already removed, so they neither print nor
		// change the sum.
		vo.setCurrentMoneySum(sum(current).subtract(employeShift.getOddChangeSum() == null ? BigDecimal.ZERO : employeShift.getOddChangeSum()));
		vo.setMemberPaymentTypeVOs(getPaymentTypeVOs(employeShift.getCardPaymentDetail()));
		// The sum is taken from the list just set, so the printed total matches the printed lines.
		vo.setMemberMoneySum(sum(vo.getMemberPaymentTypeVOs()));
		vo.setOrderPaymentTypeVOs(getPaymentTypeVOs(employeShift.getPrepayPaymentDetail()));
		vo.setOrderForegiftSum(sum(vo.getOrderPaymentTypeVOs()));
		print(vo, printer, printParaments);
	}

	private static void print(EmployeShiftVo vo, Printer printer, HashMap<String, Object> printParaments) throws PrinterException, PrinterConnectException {
		// Any mode other than the network code returns without printing and without an error, so
		// callers get no sign that the report was skipped.
		if (StringUtils.equals(printer.getMode(), PrinterModeEnum.INTERNET.getCode())) {
			String ip = printer.getNetPrintIp();
			// The address is read from the printer here and passed separately; the factory builds
			// the network printer with (ip, printer).
			ShiftNetPrinter aprinter = PrinterFactory.getShiftNetPrinter(vo, printer, printParaments, ip);
			aprinter.print();
		}
	}

	/**
	 * Copies the stored totals as they are, so null columns stay null, except moneyFreeBill, which
	 * becomes zero. The tuicai and zengcai group columns are JSON lists turned into group VOs.
	 */
	private static EmployeShiftVo getEmployeShiftVo(EmployeShift employeShift) {
		EmployeShiftVo vo = new EmployeShiftVo();
		vo.setShiftEmpName(employeShift.getShiftEmployeeName());
		vo.setPeopleNum(employeShift.getPeopleNum());
		vo.setServiceMoneySum(employeShift.getServiceMoneySum());
		vo.setTotalPerCapita(employeShift.getTotalPerCapita());
		vo.setTotalTableCapita(employeShift.getTotalTableCapita());
		vo.setTuicaiMoneySum(employeShift.getTuicaiMoneySum());
		vo.setZengcaiMoneySum(employeShift.getZengcaiMoneySum());
		vo.setCurrentUnPayMoneySum(employeShift.getUnPaybillcostSum());
		vo.setMoneyFreeBill(employeShift.getMoneyFreeBill() == null ? BigDecimal.ZERO : employeShift.getMoneyFreeBill());
		vo.setCountFreeBill(employeShift.getCountFreeBill());
		vo.setCancelBillCount(employeShift.getCancelBillCount());
		vo.setResettleBillCount(employeShift.getResettleBillCount());
		vo.setDrawBillAmountOfBill(employeShift.getDrawBillAmountOfBill());
		vo.setDrawBillAmountOfMember(employeShift.getDrawBillAmountOfMember());
		vo.setOddChangeSum(employeShift.getOddChangeSum());
		vo.setCurrentRealMoneySum(employeShift.getRealMoneySum());
		vo.setMolingSum(employeShift.getMolingSum());
		vo.setDiscountMoneySum(employeShift.getDiscountMoneySum());
		vo.setMemberPreferentialMoneySum(employeShift.getMemberPreferentialMoneySum());
		vo.setForceMoneySum(employeShift.getForcePaySum());
		vo.setLastBalanceCash(employeShift.getLastBalanceCash());
		vo.setCurrentHandoffCash(employeShift.getCurrentHandoffCash());
		vo.setCurrentCash(employeShift.getCurrentCash());
		vo.setCurrentHandonCash(employeShift.getCurrentHandonCash());
		List<TuicaiMoneyGroupVO> tuicai = new ArrayList<TuicaiMoneyGroupVO>();
		// Each entry needs cancelReasonName and cancelReasonMoney, or toString throws
		// NullPointerException. cancelReasonId is cast, so a non-String id throws
		// ClassCastException, while a missing id gives null.
		for (Map<String, Object> map : readList(employeShift.getTuicaiMoneyGroup())) {
			tuicai.add(new TuicaiMoneyGroupVO((String) map.get("cancelReasonId"), map.get("cancelReasonName").toString(), new BigDecimal(map.get("cancelReasonMoney").toString())));
		}
		vo.setTuicaiMoneyGroupVOs(tuicai);
		List<ZengcaiMoneyGroupVO> zengcai = new ArrayList<ZengcaiMoneyGroupVO>();
		for (Map<String, Object> map : readList(employeShift.getZengcaiMoneyGroup())) {
			zengcai.add(new ZengcaiMoneyGroupVO((String) map.get("giveReasonId"), map.get("giveReasonName").toString(), new BigDecimal(map.get("giveReasonMoney").toString())));
		}
		vo.setZengcaiMoneyGroupVOs(zengcai);
		return vo;
	}

	/** The payments of a JSON payment detail column whose amount is not zero. */
	private static List<PaymentTypeVO> getPaymentTypeVOs(String json) {
		List<PaymentTypeVO> list = new ArrayList<PaymentTypeVO>();
		for (Map<String, Object> map : readList(json)) {
			BigDecimal money = new BigDecimal(map.get("money").toString());
			// compareTo ignores scale, so 0.00 counts as zero and is skipped, where
			// equals(BigDecimal.ZERO) would keep it.
			if (money.compareTo(BigDecimal.ZERO) != 0) {
				PaymentTypeVO p = new PaymentTypeVO();
				// name and paymentType must be present, or toString throws NullPointerException;
				// rate and isCountBusiness below may be absent and then become null.
				p.setPaymentName(map.get("name").toString());
				p.setPaymentType(map.get("paymentType").toString());
				p.setMoney(money);
				p.setRate(map.get("rate") == null ? null : new BigDecimal(map.get("rate").toString()));
				p.setIsCountBusiness(map.get("isCountBusiness") == null ? null : map.get("isCountBusiness").toString());
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * A null or empty column means no entries. Reading into raw List.class yields maps for JSON
	 * objects, which is why the cast is unchecked.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> readList(String json) {
		if (StringUtils.isEmpty(json)) {
			return new ArrayList<Map<String, Object>>();
		}
		try {
			return new ObjectMapper().readValue(json, List.class);
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * The sum starts at zero, so an empty list sums to 0. getPaymentTypeVOs never adds an entry
	 * with null money, so add never sees null.
	 */
	private static BigDecimal sum(List<PaymentTypeVO> list) {
		BigDecimal sum = BigDecimal.ZERO;
		for (PaymentTypeVO p : list) {
			sum = sum.add(p.getMoney());
		}
		return sum;
	}
}
