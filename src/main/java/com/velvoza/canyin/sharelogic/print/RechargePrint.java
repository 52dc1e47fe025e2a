/*
 * Turns member card data into three kinds of slips: a recharge or card-opening receipt, a card
 * information slip and a card spending record. Each print overload copies fields from a
 * MemberCardVo and its parameters into a data object. It then picks the output by printer mode:
 * "1" uses a local printer made by PrinterFactory, "2" uses a network printer at the printer's
 * network address, and any other mode prints nothing. Only the recharge receipt uses a copy count;
 * the other two overloads pass no count and call print once.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.MemberCardRechargeVo;
import com.velvoza.canyin.sharelogic.pojo.MemberCardVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoDatasVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoParamentsVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardRecordDatasVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardRecordParamentsVo;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.MemberShipCardInfoPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.MemberShipCardRecordPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.RechargePrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.MemberShipCardInfoNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.MemberShipCardRecordNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.RechargeNetPrinter;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员卡充值、会员卡信息及消费记录打印
 *
 */
public class RechargePrint {

	/**
	 * Prints a recharge receipt. giveBig is parsed with new BigDecimal, so it must be a numeric
	 * string; a null or non-numeric value throws before anything is printed.
	 */
	public static void print(String restName, MemberCardVo memberCardVo, String isKaiKa,String isDrawBill,
							 String giveBig, String operator, String paymentType, Printer printer ) throws PrinterException, PrinterConnectException {
		MemberCardRechargeVo cardRechargeVo = new MemberCardRechargeVo();
		String cardNo = memberCardVo.getCardNo();
		cardRechargeVo.setGiveCash(new BigDecimal(giveBig));
		cardRechargeVo.setIsKaiKa(isKaiKa);
		cardRechargeVo.setPaymentType(paymentType);
		cardRechargeVo.setMembershipCardType(memberCardVo.getMembershipCardType());
		cardRechargeVo.setBalance(new BigDecimal(memberCardVo.getBalance()));
		// Only the last four characters of the card number are printed, e.g. "12345678" becomes
		// "5678"; a number of four characters or fewer prints whole. A null card number throws
		// here.
		cardRechargeVo.setCardNo(cardNo.length() >4 ? cardNo.substring(cardNo.length() - 4,cardNo.length()) : cardNo);
		cardRechargeVo.setCashPledge(new BigDecimal(memberCardVo.getCashPledge()));
		cardRechargeVo.setIsDrawBill(isDrawBill);
		cardRechargeVo.setMemberIntegral(new BigDecimal(memberCardVo.getMemberIntegral()));
		cardRechargeVo.setOperator(operator);
		cardRechargeVo.setPaidinCash(new BigDecimal(memberCardVo.getPaidinCash()));
		cardRechargeVo.setRechargeCash(new BigDecimal(memberCardVo.getRechargeCash()));
		cardRechargeVo.setRechargeTime(memberCardVo.getUpdateTime());
		cardRechargeVo.setRestName(restName);
		// Recharge slips use their own copy count, separate from the one used for checkout
		// receipts.
		int times = printer.getPrintTimesRecharge();
		for(int i = 0; i < times; i++) {
			if(StringUtils.equals(printer.getMode(), "1")) {
				RechargePrinter aprinter = PrinterFactory.getRechargePrinter(cardRechargeVo);
				// Each local copy gets its 1-based copy number and no extra parameters.
				aprinter.print(printer,i + 1,null);
			}
		}

		if(StringUtils.equals(printer.getMode(), "2")){
			String ip = printer.getNetPrintIp();
			RechargeNetPrinter aprinter = PrinterFactory.getRechargeNetPrinter(cardRechargeVo,printer,times,ip);
			aprinter.print();
		}
	}

	/**
	 * Prints the card information slip. The header uses the printer's own title when it is
	 * non-empty, otherwise the branch restaurant name, and the operator time is formatted with the
	 * shared pay date format.
	 */
	public static void print(MemberCardVo memberCardVo, PrintMemberCardInfoParamentsVo paraments, Printer printer) throws PrinterException, PrinterConnectException{
		PrintMemberCardInfoDatasVo datas = new PrintMemberCardInfoDatasVo();
		datas.setOperatorName(paraments.getOperatorName());
		datas.setOperatorTime(PrintParaments.PAY_DATE_FORMAT.format(paraments.getOperatorTime()));
		datas.setTitle(StringUtils.isNotEmpty(printer.getTitle()) ? printer.getTitle() : paraments.getBranchRestName());
		datas.setCardNo(memberCardVo.getCardNo());
		datas.setCardStatusName(memberCardVo.getCardStatusName());
		datas.setCardClassName(memberCardVo.getCardClassName());
		datas.setCardIssueTime(memberCardVo.getCardIssueTime());
		datas.setBalance(memberCardVo.getBalance());
		datas.setMemberIntegral(memberCardVo.getMemberIntegral());
		// Mode "2" is checked first and prints through the network printer; mode "1" prints one
		// local copy numbered 1.
		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			MemberShipCardInfoNetPrinter aprinter = PrinterFactory.getMemberShipCardInfoNetPrinter(datas, printer, ip);
			aprinter.print();
		} else if (StringUtils.equals(printer.getMode(), "1")) {
			MemberShipCardInfoPrinter aprinter = PrinterFactory.getMemberShipCardInfoPrinter(datas);
			aprinter.print(printer, 1, null);
		}
	}

	/**
	 * Prints one spending record for a bill paid by member card, with the same title rule and mode
	 * handling as the card information slip.
	 */
	public static void print(MemberCardVo memberCardVo, PrintMemberCardRecordParamentsVo paraments, Printer printer) throws PrinterException, PrinterConnectException{
		PrintMemberCardRecordDatasVo datas = new PrintMemberCardRecordDatasVo();
		datas.setOperatorName(paraments.getOperatorName());
		datas.setOperatorTime(PrintParaments.PAY_DATE_FORMAT.format(paraments.getOperatorTime()));
		datas.setTitle(StringUtils.isNotEmpty(printer.getTitle()) ? printer.getTitle() : paraments.getBranchRestName());
		datas.setBillNo(String.valueOf(paraments.getBillNo()));
		// The paid amount adds the in-store and online member card costs, each passed through
		// BigDecimalUtil.format first, e.g. 30 and 20 give 50.
		BigDecimal payMoneyFromMemberCard = BigDecimalUtil.format(paraments.getMembercardCost());
		payMoneyFromMemberCard = payMoneyFromMemberCard.add(BigDecimalUtil.format(paraments.getOnlineMembercardCost()));
		datas.setPayMoney(String.valueOf(payMoneyFromMemberCard));
		// Points earned are printed through String.valueOf, exactly as the parameters hold them.
		datas.setAddMemberIntegral(String.valueOf(paraments.getAddIntegral()));
		datas.setCardNo(memberCardVo.getCardNo());
		datas.setBalance(memberCardVo.getBalance());
		datas.setMemberIntegral(memberCardVo.getMemberIntegral());
		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			MemberShipCardRecordNetPrinter aprinter = PrinterFactory.getMemberShipCardRecordNetPrinter(datas, printer, ip);
			aprinter.print();
		} else if (StringUtils.equals(printer.getMode(), "1")) {
			MemberShipCardRecordPrinter aprinter = PrinterFactory.getMemberShipCardRecordPrinter(datas);
			aprinter.print(printer, 1, null);
		}
	}
}
