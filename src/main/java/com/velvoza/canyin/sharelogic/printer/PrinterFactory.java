/*
 * Builds the printer object of each print job for the print agents (sharelogic.print): the
 * getXxxPrinter methods make a driver printer (mode "1") holding the job's data, the
 * getXxxNetPrinter methods a network printer (mode "2") bound to the printer's address.
 */
package com.velvoza.canyin.sharelogic.printer;

import com.zalroren.entity.Printer;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesVo;
import com.velvoza.canyin.sharelogic.pojo.EmployeShiftVo;
import com.velvoza.canyin.sharelogic.pojo.MemberCardRechargeVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillVo;
import com.velvoza.canyin.sharelogic.pojo.PrintCaiPinZhuanTaiVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoDatasVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardRecordDatasVo;
import com.velvoza.canyin.sharelogic.printer.impl.BingtaiPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.CaiPinZhuanTaiPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.CreditReceiptPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.CuicaiPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.DisheSalesPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.LabelPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.LabelTestPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.MemberShipCardInfoPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.MemberShipCardRecordPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.OnlineBillPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.OnlineBillYudianPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.OnlineBillYudianSummayPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.PayPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.RechargePrinter;
import com.velvoza.canyin.sharelogic.printer.impl.SendPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.TestPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.TuicaiPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.XiadanPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.ZhuantaiPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.BingtaiNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.CaiPinZhuanTaiNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.CreditReceiptNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.CuicaiNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.DisheSalesNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.MemberShipCardInfoNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.MemberShipCardRecordNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.OnlineBillNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.OnlineBillYudianNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.OnlineBillYudianSummayNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.PayNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.RechargeNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.SendNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.ShiftNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.TestNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.TuicaiNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.XiadanNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.ZhuantaiNetPrinter;

import java.util.HashMap;
import java.util.List;

/**
 * Stateless static builders, each call returning a new printer object. Every driver builder uses a
 * no-argument constructor and only sets the job data; no Printer or address reaches those printers
 * here. Every network builder passes (ip, printer) to the constructor, so the address comes from
 * the ip argument and is not read from the printer in this class.
 */
public class PrinterFactory {

	// ################## 驱动打印 ##################

	public static XiadanPrinter getXiadanPrinter(DinerBillVo dinerBillVo) {
		// Takes a single bill, whereas getXiadanNetPrinter takes a list of bills for one network
		// job.
		XiadanPrinter p = new XiadanPrinter();
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	/**
	 * Unlike getPayNetPrinter, no print count or options are set here.
	 */
	public static PayPrinter getPayPrinter(DinerBillVo dinerBillVo) {
		PayPrinter p = new PayPrinter();
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	/**
	 * getSendPrinter, getBingtaiPrinter, getZhuantaiPrinter and getTuicaiPrinter share this shape:
	 * one DinerBillVo on a fresh printer, with nothing else set.
	 */
	public static SendPrinter getSendPrinter(DinerBillVo dinerBillVo) {
		SendPrinter p = new SendPrinter();
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	public static BingtaiPrinter getBingtaiPrinter(DinerBillVo dinerBillVo) {
		BingtaiPrinter p = new BingtaiPrinter();
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	public static ZhuantaiPrinter getZhuantaiPrinter(DinerBillVo dinerBillVo) {
		ZhuantaiPrinter p = new ZhuantaiPrinter();
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	public static TuicaiPrinter getTuicaiPrinter(DinerBillVo dinerBillVo) {
		TuicaiPrinter p = new TuicaiPrinter();
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	/**
	 * cuiCaiType is stored unchanged; nothing here checks its value.
	 */
	public static CuicaiPrinter getCuicaiPrinter(DinerBillVo dinerBillVo, String cuiCaiType) {
		CuicaiPrinter p = new CuicaiPrinter();
		p.setDinerBillVo(dinerBillVo);
		p.setCuiCaiType(cuiCaiType);
		return p;
	}

	/**
	 * Takes the prepared slip bean rather than a bill, so the caller formats every field first.
	 */
	public static CaiPinZhuanTaiPrinter getCaiPinZhuantaiPrinter(PrintCaiPinZhuanTaiVo bean) {
		CaiPinZhuanTaiPrinter p = new CaiPinZhuanTaiPrinter();
		p.setBean(bean);
		return p;
	}

	/**
	 * No print count is set here, while getRechargeNetPrinter also takes times.
	 */
	public static RechargePrinter getRechargePrinter(MemberCardRechargeVo memberCardRechargeVo) {
		RechargePrinter p = new RechargePrinter();
		p.setMemberCardRechargeVo(memberCardRechargeVo);
		return p;
	}

	/**
	 * The card info and card record builders differ only in the bean type they bind; both beans
	 * hold only Strings.
	 */
	public static MemberShipCardInfoPrinter getMemberShipCardInfoPrinter(PrintMemberCardInfoDatasVo datas) {
		MemberShipCardInfoPrinter p = new MemberShipCardInfoPrinter();
		p.setDatas(datas);
		return p;
	}

	public static MemberShipCardRecordPrinter getMemberShipCardRecordPrinter(PrintMemberCardRecordDatasVo datas) {
		MemberShipCardRecordPrinter p = new MemberShipCardRecordPrinter();
		p.setDatas(datas);
		return p;
	}

	/**
	 * The credit receipt and dish sales builders bind their own VO and nothing else; the factory
	 * does no aggregation.
	 */
	public static CreditReceiptPrinter getCreditReceiptPrinter(CreditReceiptVo creditReceiptVo) {
		CreditReceiptPrinter p = new CreditReceiptPrinter();
		p.setCreditReceiptVo(creditReceiptVo);
		return p;
	}

	public static DisheSalesPrinter getDisheSalesPrinter(DisheSalesVo disheSalesVo) {
		DisheSalesPrinter p = new DisheSalesPrinter();
		p.setDisheSalesVo(disheSalesVo);
		return p;
	}

	/** setDishe is the dish of a set the label is for, or null for a dish outside a set. */
	public static LabelPrinter getLabelPrinter(DinerBillVo dinerBillVo, DinerBillDisheVo disheVo, DinerBillDisheVo setDishe) {
		// The set dish is stored as given, null included, alongside the dish and its bill.
		LabelPrinter p = new LabelPrinter();
		p.setDinerBillVo(dinerBillVo);
		p.setDisheVo(disheVo);
		p.setSetDisheVo(setDishe);
		return p;
	}

	/**
	 * Both test builders take only free text, so they can print without any bill.
	 */
	public static LabelTestPrinter getLabelTestPrinter(String content) {
		LabelTestPrinter p = new LabelTestPrinter();
		p.setContent(content);
		return p;
	}

	public static TestPrinter getTestPrinter(String content) {
		TestPrinter p = new TestPrinter();
		p.setContent(content);
		return p;
	}

	/**
	 * The online bill builders keep the bill and its dishes as separate arguments, and the list is
	 * stored as given.
	 */
	public static OnlineBillPrinter getOnlineBillPrinter(OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos) {
		OnlineBillPrinter p = new OnlineBillPrinter();
		p.setOnlineBillVo(onlineBillVo);
		p.setOnlineBillDisheVos(onlineBillDisheVos);
		return p;
	}

	/**
	 * Takes the same inputs as getOnlineBillPrinter; only the printer class differs, so the layout
	 * is chosen by choosing the builder.
	 */
	public static OnlineBillYudianPrinter getOnlineBillYudianPrinter(OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos) {
		OnlineBillYudianPrinter p = new OnlineBillYudianPrinter();
		p.setOnlineBillVo(onlineBillVo);
		p.setOnlineBillDisheVos(onlineBillDisheVos);
		return p;
	}

	/**
	 * The summary has no bill, only a total already formatted as text and the dish list.
	 */
	public static OnlineBillYudianSummayPrinter getOnlineBillYudianSummayPrinter(String totalPrice, List<OnlineBillDisheVo> onlineBillDisheVos) {
		OnlineBillYudianSummayPrinter p = new OnlineBillYudianSummayPrinter();
		p.setTotalPrice(totalPrice);
		p.setOnlineBillDisheVos(onlineBillDisheVos);
		return p;
	}

	// ################## 网络打印 ##################

	public static XiadanNetPrinter getXiadanNetPrinter(List<DinerBillVo> dinerBillVos, Printer printer, HashMap<String, Object> printParaments, int times, String ip) {
		// printParaments and times are stored unchanged; nothing here checks the map for null or
		// the count for range.
		XiadanNetPrinter p = new XiadanNetPrinter(ip, printer);
		p.setDinerBillVos(dinerBillVos);
		p.setPrintParaments(printParaments);
		p.setPrintTime(times);
		return p;
	}

	/**
	 * Same parameter order as getXiadanNetPrinter, but for one bill.
	 */
	public static PayNetPrinter getPayNetPrinter(DinerBillVo dinerBillVo, Printer printer, HashMap<String, Object> printParaments, int times, String ip) {
		PayNetPrinter p = new PayNetPrinter(ip, printer);
		p.setDinerBillVo(dinerBillVo);
		p.setPrintParaments(printParaments);
		p.setPrintTime(times);
		return p;
	}

	/**
	 * The send, bingtai, zhuantai and tuicai network builders take no options or count, only the
	 * bill, the printer and the address.
	 */
	public static SendNetPrinter getSendNetPrinter(DinerBillVo dinerBillVo, Printer printer, String ip) {
		SendNetPrinter p = new SendNetPrinter(ip, printer);
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	public static BingtaiNetPrinter getBingtaiNetPrinter(DinerBillVo dinerBillVo, Printer printer, String ip) {
		BingtaiNetPrinter p = new BingtaiNetPrinter(ip, printer);
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	public static ZhuantaiNetPrinter getZhuantaiNetPrinter(DinerBillVo dinerBillVo, Printer printer, String ip) {
		ZhuantaiNetPrinter p = new ZhuantaiNetPrinter(ip, printer);
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	/**
	 * Mirrors getCaiPinZhuantaiPrinter, adding the printer and the address.
	 */
	public static CaiPinZhuanTaiNetPrinter getCaiPinZhuantaiNetPrinter(PrintCaiPinZhuanTaiVo bean, Printer printer, String ip) {
		CaiPinZhuanTaiNetPrinter p = new CaiPinZhuanTaiNetPrinter(ip, printer);
		p.setBean(bean);
		return p;
	}

	public static TuicaiNetPrinter getTuicaiNetPrinter(DinerBillVo dinerBillVo, Printer printer, String ip) {
		TuicaiNetPrinter p = new TuicaiNetPrinter(ip, printer);
		p.setDinerBillVo(dinerBillVo);
		return p;
	}

	/**
	 * cuiCaiType comes before ip, so the address is still the last argument, as in every builder
	 * of this section except the online ones.
	 */
	public static CuicaiNetPrinter getCuicaiNetPrinter(DinerBillVo dinerBillVo, Printer printer, String cuiCaiType, String ip) {
		CuicaiNetPrinter p = new CuicaiNetPrinter(ip, printer);
		p.setDinerBillVo(dinerBillVo);
		p.setCuiCaiType(cuiCaiType);
		return p;
	}

	/**
	 * Takes a print count like the xiadan and pay builders, but no options map.
	 */
	public static RechargeNetPrinter getRechargeNetPrinter(MemberCardRechargeVo memberCardRechargeVo, Printer printer, int times, String ip) {
		RechargeNetPrinter p = new RechargeNetPrinter(ip, printer);
		p.setMemberCardRechargeVo(memberCardRechargeVo);
		p.setPrintTime(times);
		return p;
	}

	/**
	 * Binds the same bean the driver builder takes, with the printer and address added.
	 */
	public static MemberShipCardInfoNetPrinter getMemberShipCardInfoNetPrinter(PrintMemberCardInfoDatasVo datas, Printer printer, String ip) {
		MemberShipCardInfoNetPrinter p = new MemberShipCardInfoNetPrinter(ip, printer);
		p.setDatas(datas);
		return p;
	}

	public static MemberShipCardRecordNetPrinter getMemberShipCardRecordNetPrinter(PrintMemberCardRecordDatasVo datas, Printer printer, String ip) {
		MemberShipCardRecordNetPrinter p = new MemberShipCardRecordNetPrinter(ip, printer);
		p.setDatas(datas);
		return p;
	}

	public static CreditReceiptNetPrinter getCreditReceiptNetPrinter(CreditReceiptVo creditReceiptVo, Printer printer, String ip) {
		CreditReceiptNetPrinter p = new CreditReceiptNetPrinter(ip, printer);
		p.setCreditReceiptVo(creditReceiptVo);
		return p;
	}

	public static DisheSalesNetPrinter getDisheSalesNetPrinter(DisheSalesVo disheSalesVo, Printer printer, String ip) {
		DisheSalesNetPrinter p = new DisheSalesNetPrinter(ip, printer);
		p.setDisheSalesVo(disheSalesVo);
		return p;
	}

	/**
	 * The content text goes to setContent unchanged, as in getTestPrinter.
	 */
	public static TestNetPrinter getTestNetPrinter(String content, Printer printer, String ip) {
		TestNetPrinter p = new TestNetPrinter(ip, printer);
		p.setContent(content);
		return p;
	}

	/**
	 * The three online network builders take ip first, before the printer, unlike the rest of this
	 * section, where the address is the last argument.
	 */
	public static OnlineBillNetPrinter getOnlineBillNetPrinter(String ip, Printer printer, OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos) {
		OnlineBillNetPrinter p = new OnlineBillNetPrinter(ip, printer);
		p.setOnlineBillVo(onlineBillVo);
		p.setOnlineBillDisheVos(onlineBillDisheVos);
		return p;
	}

	public static OnlineBillYudianNetPrinter getOnlineBillYudianNetPrinter(String ip, Printer printer, OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos) {
		OnlineBillYudianNetPrinter p = new OnlineBillYudianNetPrinter(ip, printer);
		p.setOnlineBillVo(onlineBillVo);
		p.setOnlineBillDisheVos(onlineBillDisheVos);
		return p;
	}

	/**
	 * ip and totalPrice are both Strings, so the compiler cannot catch a swap; ip is first and
	 * totalPrice third.
	 */
	public static OnlineBillYudianSummayNetPrinter getOnlineBillYudianSummayNetPrinter(String ip, Printer printer, String totalPrice, List<OnlineBillDisheVo> onlineBillDisheVos) {
		OnlineBillYudianSummayNetPrinter p = new OnlineBillYudianSummayNetPrinter(ip, printer);
		p.setTotalPrice(totalPrice);
		p.setOnlineBillDisheVos(onlineBillDisheVos);
		return p;
	}

	/**
	 * The only network builder that takes options without a count. ShiftPrint passes an empty map
	 * for a shift just closed and the caller's map on a reprint.
	 */
	public static ShiftNetPrinter getShiftNetPrinter(EmployeShiftVo employeShiftVo, Printer printer, HashMap<String, Object> printParaments, String ip) {
		ShiftNetPrinter p = new ShiftNetPrinter(ip, printer);
		p.setEmployeShiftVo(employeShiftVo);
		p.setPrintParaments(printParaments);
		return p;
	}
}
