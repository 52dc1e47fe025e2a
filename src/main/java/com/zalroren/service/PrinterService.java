/*
 * Stores printer settings for a branch and turns bills and orders into the objects that the shared
 * printer services need to print them. Most print methods pass their arguments straight through to
 * one of the injected printer services. The methods that do real work rebuild dish lists (online
 * bills, pre-order summaries, reprints) or add category data to dish rows before they hand off.
 * Each saved printer has a type (front desk, kitchen, label or take-number) and a mode, and print
 * jobs pick printers by branch, enabled status and type. Take-number slips are the only output
 * written here directly, as ESC/POS commands sent to each matching system printer. Writes run in
 * read-write transactions; everything else runs read-only.
 */
package com.zalroren.service;

import com.github.anastaciocintra.escpos.EscPos;
import com.github.anastaciocintra.escpos.EscPosConst;
import com.github.anastaciocintra.escpos.Style;
import com.github.anastaciocintra.output.PrinterOutputStream;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.Printer;
import com.zalroren.entity.dao.DinerBillDao;
import com.zalroren.entity.dao.DinerBillDisheDao;
import com.zalroren.entity.dao.DinerBillOnlineBillInfoDao;
import com.zalroren.entity.dao.DinerBillPaymentDao;
import com.zalroren.entity.dao.DishesCategoryDao;
import com.zalroren.entity.dao.PaymentTypeDao;
import com.zalroren.entity.dao.PrinterDao;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesTimeEnum;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.PrinterModeEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtils;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.FileUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.zalroren.libUtil.vo.PrintTakeNumber;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.OnlineBillSetDishePO;
import com.zalroren.service.pojo.PrintServicePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.canyin.sharelogic.pojo.MemberCardVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillSetDisheVO;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoParamentsVo;
import com.velvoza.canyin.sharelogic.print.PayPrint;
import com.velvoza.canyin.sharelogic.print.XiadanPrint;
import com.velvoza.canyin.sharelogic.service.printer.BingtaiPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.CreditReceiptPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.CuicaiPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.DisheSalesPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.OnlineBillPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.PayPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.RechargePrinterService;
import com.velvoza.canyin.sharelogic.service.printer.SendPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.ShiftPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.TestPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.TuicaiPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.XiadanPrinterService;
import com.velvoza.canyin.sharelogic.service.printer.ZhuantaiPrinterService;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 打印机Service
 */
@Service
@Transactional(readOnly = true)
public class PrinterService {

	@Autowired
	private PrinterDao printerDao;

	/**
	 * Only printBill uses this, loading a bill by id and setting its online bill numbers before
	 * printing it.
	 */
	@Autowired
	private DinerBillDao dinerBillDao;

	/**
	 * printBill uses this to load a bill's plain dish rows and its set rows as two lists, each
	 * ordered by creation time, for the front-desk reprint.
	 */
	@Autowired
	private DinerBillDisheDao dinerBillDisheDao;

	/**
	 * Supplies the payment rows that printBill joins into its one-line payment summary.
	 */
	@Autowired
	private DinerBillPaymentDao dinerBillPaymentDao;

	/**
	 * Turns each payment row's type id into its name and kind; when the kind is e-coupon, a
	 * different amount is printed.
	 */
	@Autowired
	private PaymentTypeDao paymentTypeDao;

	/**
	 * The injected printer services below do the layout and the printing; the methods of this
	 * class only build and pass their arguments.
	 */
	@Autowired
	private RechargePrinterService rechargePrinterService;

	@Autowired
	private BingtaiPrinterService bingtaiPrinterService;

	@Autowired
	private ZhuantaiPrinterService zhuantaiPrinterService;

	@Autowired
	private TuicaiPrinterService tuicaiPrinterService;

	@Autowired
	private XiadanPrinterService xiadanPrinterService;

	@Autowired
	private PayPrinterService payPrinterService;

	@Autowired
	private SendPrinterService sendPrinterService;

	@Autowired
	private TestPrinterService testPrinterService;

	@Autowired
	private OnlineBillPrinterService onlineBillPrinterService;

	@Autowired
	private CuicaiPrinterService cuicaiPrinterService;

	@Autowired
	private ShiftPrinterService shiftPrinterService;

	/**
	 * Used only by printBill: it loads the child dishes of set rows by parent bdId and, for
	 * kitchen printers, the dish and set rows of a bill.
	 */
	@Autowired
	private DinerBillDisheService dinerBillDisheService;
	@Autowired
	private DisheSalesPrinterService disheSalesPrinterService;

	@Autowired
	private CreditReceiptPrinterService creditReceiptPrinterService;

	/**
	 * Links a bill to the online orders merged into it; printBill reads these links to list the
	 * order numbers on a reprint.
	 */
	@Autowired
	private DinerBillOnlineBillInfoDao dinerBillOnlineBillInfoDao;

	/**
	 * Category rows supply the display order that printXiadan writes onto dish rows and the wine
	 * flag that printBill writes onto dish rows.
	 */
	@Autowired
	private DishesCategoryDao dishesCategoryDao;

	/**
	 * Supplies the restaurant and branch names printed at the top of take-number slips.
	 */
	@Autowired
	private BranchRestService branchRestService;

	/**
	 * 分店打印机列表
	 * 
	 * @param branchRestId
	 * @param type
	 * @return
	 */
	public List<Printer> findByBranchRestIdAndType(int branchRestId, String type) {

		// Returns only enabled printers (EnableStatusEnum.NORMAL) of the given type; disabled
		// printers stay stored but are never returned by this lookup.
		return printerDao.findByBranchRestIdAndStatusAndType(branchRestId, EnableStatusEnum.NORMAL.getCode(), type);
	}

	/**
	 * 打印机列表
	 * @param branchRestId
	 * @param pageNumber
	 * @param pagzSize
	 * @return
	 */
	public Page<Printer> list(int branchRestId, int pageNumber, int pagzSize) {
		// Callers pass 1-based page numbers, but PageRequest counts from zero, so page 1 with size
		// 10 becomes index 0, rows 0 to 9. A pageNumber of 0 gives index -1, which PageRequest
		// rejects with an IllegalArgumentException.
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pagzSize);
		return printerDao.findByBranchRestId(branchRestId, pageRequest);
	}

	/**
	 * 查找多个打印机
	 * @param branchRestId
	 * @return
	 */
	public List<Printer> findPrinters(int branchRestId) {

		// Applies the same enabled-only filter as findByBranchRestIdAndType, but across every
		// printer type.
		return printerDao.findByBranchRestIdAndStatus(branchRestId, EnableStatusEnum.NORMAL.getCode());
	}

	/**
	 * 查找多个打印机
	 * @param branchRestId
	 * @return
	 */
	public List<Printer> findPrintersAll(int branchRestId) {

		// Unlike findPrinters, this also returns disabled printers.
		return printerDao.findByBranchRestId(branchRestId);
	}

	/**
	 * 查找出所有的驱动打印机名称列表
	 * @return
	 */
	public List<PrintServicePO> lookupPrintServices() {
		List<PrintServicePO> list = new ArrayList<PrintServicePO>();
		// Passing null for both flavor and attributes asks the Java Print Service for every
		// installed printer. If none are installed, the array is empty and so is the returned
		// list. Only each service's name is kept; printTakeNumber later matches that kind of
		// system name through PrinterOutputStream.getPrintServiceByName.
		PrintService[] printers = PrintServiceLookup.lookupPrintServices(null, null);
		for (PrintService printService : printers) {
			PrintServicePO po = new PrintServicePO();
			po.setName(printService.getName());
			list.add(po);
		}
		return list;
	}

	/**
	 * 测试打印机打印
	 * @param content
	 * @param printerId
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printTest(String content, String printerId) throws PrinterException, PrinterConnectException {
		// The content and printer id go to the test print service unchanged.
		testPrinterService.printTest(content, printerId);
	}

	/**
	 * 打印线上账单
	 * @param onlineBillPO
	 * @param areaId
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printOnlineBill(OnlineBillPO onlineBillPO, String areaId) throws PrinterException, PrinterConnectException {
		// The branch id comes from the online bill, not from the caller, so printing follows the
		// bill's own branch.
		int branchRestId = onlineBillPO.getBranchRestId();

		OnlineBillVo onlineBillVo = new OnlineBillVo();
		// Each of the two listed delivery bill types gets its own fixed title. Any other value,
		// null included, gets the dine-in title, because StringUtils.equals is null-safe.
		if (StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())) { // 饿了么外卖
			onlineBillVo.setTitle("饿了么外卖");
		} else if (StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())) { // 美团外卖
			onlineBillVo.setTitle("美团外卖");
		} else { // 微信堂食
			onlineBillVo.setTitle("微信堂食");
		}

		onlineBillVo.setOnlineBillNo(onlineBillPO.getOnlineBillNo());
		onlineBillVo.setTableNo(onlineBillPO.getTableNo());
		onlineBillVo.setOrderTime(onlineBillPO.getOrderTime());
		// The BigDecimal total is printed as text and keeps its scale, so 12.50 prints as "12.50".
		onlineBillVo.setTotalPrice(onlineBillPO.getTotalPrice().toString());

		List<OnlineBillDisheVo> onlineBillDisheVos = new ArrayList<OnlineBillDisheVo>();
		// The dishes come from the typed list here; the pre-order variants below may read them
		// from a list of maps instead.
		List<OnlineBillDishePO> onlineBillDishePOs = onlineBillPO.getOnlineBillDishes();
		for (OnlineBillDishePO onlineBillDishePO : onlineBillDishePOs) {
			OnlineBillDisheVo onlineBillDisheVo = new OnlineBillDisheVo();
			onlineBillDisheVo.setDishSetDiv(onlineBillDishePO.getDishSetDiv());
			onlineBillDisheVo.setDisheName(onlineBillDishePO.getDisheName());
			onlineBillDisheVo.setPrice(onlineBillDishePO.getPrice().toString());
			// The float cast drops any fraction of the quantity: 2.7 becomes "2" and 0.5 becomes
			// "0".
			onlineBillDisheVo.setUnitNum(String.valueOf((int) onlineBillDishePO.getUnitNum().floatValue()));

			// Only set-menu rows get child dishes; plain dishes leave the child list unset rather
			// than set to an empty list.
			if (StringUtils.equals(onlineBillDishePO.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) { // 套菜
				List<OnlineBillSetDisheVO> onlineBillSetDisheVOs = new ArrayList<OnlineBillSetDisheVO>();
				for (OnlineBillSetDishePO onlineBillSetDishePO : onlineBillDishePO.getOnlineBillSetDishes()) {
					OnlineBillSetDisheVO onlineBillSetDisheVO = new OnlineBillSetDisheVO();
					onlineBillSetDisheVO.setDisheName(onlineBillSetDishePO.getDisheName());
					// Child quantities are printed as String.valueOf gives them, without the
					// truncation applied to the parent quantity.
					onlineBillSetDisheVO.setUnitNum(String.valueOf(onlineBillSetDishePO.getUnitNum()));
					onlineBillSetDisheVOs.add(onlineBillSetDisheVO);
				}
				onlineBillDisheVo.setOnlineBillSetDisheVOs(onlineBillSetDisheVOs);
			}
			onlineBillDisheVos.add(onlineBillDisheVo);
		}

		// areaId is passed through to the online bill printer service untouched.
		onlineBillPrinterService.printOnlineBill(branchRestId, onlineBillVo, onlineBillDisheVos, areaId);
	}

	/**
	 * 单单打印线上账单 预点账单
	 * @param onlineBillPO
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printSingleOnlineBillYudian(OnlineBillPO onlineBillPO) throws PrinterException, PrinterConnectException {
		int branchRestId = onlineBillPO.getBranchRestId();

		OnlineBillVo onlineBillVo = new OnlineBillVo();
		// Pre-order bills always get this fixed title, whatever their online bill type.
		onlineBillVo.setTitle("预点账单");

		onlineBillVo.setOnlineBillNo(onlineBillPO.getOnlineBillNo());
		onlineBillVo.setTableNo(onlineBillPO.getTableNo());
		// The prepare date is formatted as year-month-day with Chinese unit characters, and
		// DishesTimeEnum turns the meal-slot code into its description.
		onlineBillVo.setPrepareDate(DateUtil.DateToString(onlineBillPO.getPrepareDate(), "yyyy年MM月dd日"));
		onlineBillVo.setPrepareWeek(onlineBillPO.getPrepareWeek());
		onlineBillVo.setPrepareTime(DishesTimeEnum.getDesc(onlineBillPO.getPrepareTime()));
		onlineBillVo.setOrderTime(onlineBillPO.getOrderTime());
		onlineBillVo.setTotalPrice(onlineBillPO.getTotalPrice().toString());
		onlineBillVo.setNotes(onlineBillPO.getNotes());

		List<OnlineBillDisheVo> onlineBillDisheVos = new ArrayList<OnlineBillDisheVo>();
		// In this variant the dishes arrive as a list of LinkedHashMap entries, and
		// MapUtil.toClassList turns them into OnlineBillDishePO objects. The unchecked cast
		// assumes the list really holds maps.
		List<LinkedHashMap> maps = onlineBillPO.getOnlineBillDisheMaps();
		List<OnlineBillDishePO> onlineBillDishePOs = MapUtil.toClassList(maps, OnlineBillDishePO.class);
		for (OnlineBillDishePO onlineBillDishePO : onlineBillDishePOs) {
			OnlineBillDisheVo onlineBillDisheVo = new OnlineBillDisheVo();
			onlineBillDisheVo.setDishSetDiv(onlineBillDishePO.getDishSetDiv());
			onlineBillDisheVo.setDisheName(onlineBillDishePO.getDisheName());
			onlineBillDisheVo.setPrice(onlineBillDishePO.getPrice().toString());
			onlineBillDisheVo.setUnitNum(String.valueOf((int) onlineBillDishePO.getUnitNum().floatValue()));

			if (StringUtils.equals(onlineBillDishePO.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) { // 套菜
				List<OnlineBillSetDisheVO> onlineBillSetDisheVOs = new ArrayList<OnlineBillSetDisheVO>();
				// The child dishes of a set also arrive as a list of maps and are converted the
				// same way before they are copied.
				List<LinkedHashMap> setDisheMaps = (List<LinkedHashMap>) onlineBillDishePO.getOnlineBillSetDisheMaps();
				List<OnlineBillSetDishePO> onlineBillSetDishePOs = MapUtil.toClassList(setDisheMaps, OnlineBillSetDishePO.class);
				for (OnlineBillSetDishePO onlineBillSetDishePO : onlineBillSetDishePOs) {
					OnlineBillSetDisheVO onlineBillSetDisheVO = new OnlineBillSetDisheVO();
					onlineBillSetDisheVO.setDisheName(onlineBillSetDishePO.getDisheName());
					onlineBillSetDisheVO.setUnitNum(String.valueOf(onlineBillSetDishePO.getUnitNum()));
					onlineBillSetDisheVOs.add(onlineBillSetDisheVO);
				}
				onlineBillDisheVo.setOnlineBillSetDisheVOs(onlineBillSetDisheVOs);
			}
			onlineBillDisheVos.add(onlineBillDisheVo);
		}

		// Ends in the same printer call as printOnlineBillYudian; the two methods differ only in
		// whether the dishes are read from maps or from typed lists.
		onlineBillPrinterService.printOnlineBillYudian(branchRestId, onlineBillVo, onlineBillDisheVos);
	}

	/**
	 * 打印线上账单 预点账单
	 * @param onlineBillPO
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printOnlineBillYudian(OnlineBillPO onlineBillPO) throws PrinterException, PrinterConnectException {
		int branchRestId = onlineBillPO.getBranchRestId();

		OnlineBillVo onlineBillVo = new OnlineBillVo();
		onlineBillVo.setTitle("预点账单");

		onlineBillVo.setOnlineBillNo(onlineBillPO.getOnlineBillNo());
		onlineBillVo.setTableNo(onlineBillPO.getTableNo());
		onlineBillVo.setPrepareDate(DateUtil.DateToString(onlineBillPO.getPrepareDate(), "yyyy年MM月dd日"));
		onlineBillVo.setPrepareWeek(onlineBillPO.getPrepareWeek());
		onlineBillVo.setPrepareTime(DishesTimeEnum.getDesc(onlineBillPO.getPrepareTime()));
		onlineBillVo.setOrderTime(onlineBillPO.getOrderTime());
		onlineBillVo.setTotalPrice(onlineBillPO.getTotalPrice().toString());
		onlineBillVo.setNotes(onlineBillPO.getNotes());

		List<OnlineBillDisheVo> onlineBillDisheVos = new ArrayList<OnlineBillDisheVo>();
		// Unlike printSingleOnlineBillYudian, this reads dishes and set children from the typed
		// lists, so the caller must fill getOnlineBillDishes rather than the map form.
		List<OnlineBillDishePO> onlineBillDishePOs = onlineBillPO.getOnlineBillDishes();
		for (OnlineBillDishePO onlineBillDishePO : onlineBillDishePOs) {
			OnlineBillDisheVo onlineBillDisheVo = new OnlineBillDisheVo();
			onlineBillDisheVo.setDishSetDiv(onlineBillDishePO.getDishSetDiv());
			onlineBillDisheVo.setDisheName(onlineBillDishePO.getDisheName());
			onlineBillDisheVo.setPrice(onlineBillDishePO.getPrice().toString());
			onlineBillDisheVo.setUnitNum(String.valueOf((int) onlineBillDishePO.getUnitNum().floatValue()));

			if (StringUtils.equals(onlineBillDishePO.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) { // 套菜
				List<OnlineBillSetDisheVO> onlineBillSetDisheVOs = new ArrayList<OnlineBillSetDisheVO>();
				for (OnlineBillSetDishePO onlineBillSetDishePO : onlineBillDishePO.getOnlineBillSetDishes()) {
					OnlineBillSetDisheVO onlineBillSetDisheVO = new OnlineBillSetDisheVO();
					onlineBillSetDisheVO.setDisheName(onlineBillSetDishePO.getDisheName());
					onlineBillSetDisheVO.setUnitNum(String.valueOf(onlineBillSetDishePO.getUnitNum()));
					onlineBillSetDisheVOs.add(onlineBillSetDisheVO);
				}
				onlineBillDisheVo.setOnlineBillSetDisheVOs(onlineBillSetDisheVOs);
			}
			onlineBillDisheVos.add(onlineBillDisheVo);
		}

		onlineBillPrinterService.printOnlineBillYudian(branchRestId, onlineBillVo, onlineBillDisheVos);
	}

	/**
	 * 打印线上账单 预点账单汇总
	 * @param branchRestId
	 * @param onlineBillPOs
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printOnlineBillYudianSummary(int branchRestId, List<OnlineBillPO> onlineBillPOs) throws PrinterException, PrinterConnectException {
		// Merges several pre-order bills into one summary slip: totals are summed, and equal
		// dishes from different bills collapse into one line with their quantities added.
		BigDecimal totalPrice = BigDecimal.ZERO;
		List<OnlineBillDishePO> dishesTemp = new ArrayList<OnlineBillDishePO>();
		// 汇总
		for (OnlineBillPO onlineBillPO : onlineBillPOs) {
			// BigDecimal.add is exact, so totals of 12.50 and 8.00 give 20.50; an empty list of
			// bills prints a total of 0.
			totalPrice = totalPrice.add(onlineBillPO.getTotalPrice());
			List<LinkedHashMap> maps = onlineBillPO.getOnlineBillDisheMaps();
			List<OnlineBillDishePO> onlineBillDishePOs = MapUtil.toClassList(maps, OnlineBillDishePO.class);
			for (OnlineBillDishePO onlineBillDishePO : onlineBillDishePOs) {
				// contains and indexOf use OnlineBillDishePO.equals, so that method decides which
				// dishes count as the same. The first occurrence is copied into a new object, so
				// adding quantities later changes only the copy, not the source bill's row.
				if (!dishesTemp.contains(onlineBillDishePO)) {
					OnlineBillDishePO vo = new OnlineBillDishePO();
					vo.setDisheName(onlineBillDishePO.getDisheName());
					vo.setPrice(onlineBillDishePO.getPrice());
					vo.setUnitNum(onlineBillDishePO.getUnitNum());
					vo.setDishSetDiv(onlineBillDishePO.getDishSetDiv());
					if (StringUtils.equals(onlineBillDishePO.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) { // 套菜
						vo.setOnlineBillSetDishes(onlineBillDishePO.getOnlineBillSetDishes());
					}
					dishesTemp.add(vo);
				} else {
					// Example: bill A has a dish with quantity 2 and bill B has the same dish with
					// quantity 3. A's row is copied, B's matching row adds 3 to the copy, and the
					// summary line shows 5.
					int index = dishesTemp.indexOf(onlineBillDishePO);
					OnlineBillDishePO vo = dishesTemp.get(index);
					vo.setUnitNum(vo.getUnitNum() + onlineBillDishePO.getUnitNum());
				}
			}
		}

		// A second pass turns the merged rows into print view objects, with the same truncating
		// quantity conversion as the single-bill methods.
		List<OnlineBillDisheVo> onlineBillDisheVos = new ArrayList<OnlineBillDisheVo>();
		for (OnlineBillDishePO onlineBillDishePO : dishesTemp) {
			OnlineBillDisheVo onlineBillDisheVo = new OnlineBillDisheVo();
			onlineBillDisheVo.setDishSetDiv(onlineBillDishePO.getDishSetDiv());
			onlineBillDisheVo.setDisheName(onlineBillDishePO.getDisheName());
			onlineBillDisheVo.setPrice(onlineBillDishePO.getPrice().toString());
			onlineBillDisheVo.setUnitNum(String.valueOf((int) onlineBillDishePO.getUnitNum().floatValue()));

			if (StringUtils.equals(onlineBillDishePO.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) { // 套菜
				List<OnlineBillSetDisheVO> onlineBillSetDisheVOs = new ArrayList<OnlineBillSetDisheVO>();
				// Set children are read here from getOnlineBillSetDisheMaps, the map form, and
				// converted before they are copied.
				List<LinkedHashMap> setDisheMaps = (List<LinkedHashMap>) onlineBillDishePO.getOnlineBillSetDisheMaps();
				List<OnlineBillSetDishePO> onlineBillSetDishePOs = MapUtil.toClassList(setDisheMaps, OnlineBillSetDishePO.class);
				for (OnlineBillSetDishePO onlineBillSetDishePO : onlineBillSetDishePOs) {
					OnlineBillSetDisheVO onlineBillSetDisheVO = new OnlineBillSetDisheVO();
					onlineBillSetDisheVO.setDisheName(onlineBillSetDishePO.getDisheName());
					onlineBillSetDisheVO.setUnitNum(String.valueOf(onlineBillSetDishePO.getUnitNum()));
					onlineBillSetDisheVOs.add(onlineBillSetDisheVO);
				}
				onlineBillDisheVo.setOnlineBillSetDisheVOs(onlineBillSetDisheVOs);
			}
			onlineBillDisheVos.add(onlineBillDisheVo);
		}

		// The summed total is passed as text, together with the merged dish lines, to the summary
		// print call.
		onlineBillPrinterService.printOnlineBillYudianSummay(branchRestId, totalPrice.toString(), onlineBillDisheVos);
	}

	/**
	 * 收银打印机设置
	 * @param printerId
	 * @param restId
	 * @param branchRestId
	 * @param status
	 * @param mode
	 * @param sysName
	 * @param marginUp
	 * @param marginDown
	 * @param marginLeft
	 * @param marginRight
	 * @param netPrintIp
	 * @param name
	 * @param isUseDrawer
	 * @param ip
	 * @param isAllArea
	 * @param tableAreaIdList
	 * @param isPrintCallNo
	 * @param isPrintCardHis
	 * @param printTimes
	 * @param printTimesRecharge
	 * @param template
	 * @param title
	 * @param notes
	 * @param footNote
	 * @param footImgUrl
	 */
	@Transactional(readOnly = false)
	public void saveCashPrinter(String printerId, String restId, int branchRestId, String status, String mode, String sysName, BigDecimal marginUp, BigDecimal marginDown, BigDecimal marginLeft, BigDecimal marginRight, String netPrintIp, String name, String isUseDrawer, String ip, String isAllArea,
			List<String> tableAreaIdList, String isPrintCallNo, String isPrintCardHis, int printTimes, int printTimesRecharge, String template, String title, String notes, String footNote, String footImgUrl) {

		// Creates or updates: an empty or null printerId starts a new Printer; otherwise the
		// stored row is loaded and overwritten field by field.
		Printer printer = new Printer();
		if (StringUtils.isNotEmpty(printerId)) {
			printer = printerDao.findOne(printerId);
		}
		printer.setRestId(restId);
		printer.setBranchRestId(branchRestId);
		// The type is always set to FRONT_DESC here, whatever the row held before.
		printer.setType(PrinterTypeEnum.FRONT_DESC.getCode());
		printer.setStatus(status);
		printer.setMode(mode);
		// Drive mode stores only the system printer name and the four margins, and network mode
		// stores only the network IP. The fields of the other mode keep whatever the row already
		// held.
		if (StringUtils.equals(PrinterModeEnum.DRIVE.getCode(), mode)) {
			printer.setSysName(sysName);
			printer.setMarginUp(marginUp);
			printer.setMarginDown(marginDown);
			printer.setMarginLeft(marginLeft);
			printer.setMarginRight(marginRight);
		} else if (StringUtils.equals(PrinterModeEnum.INTERNET.getCode(), mode)) {
			printer.setNetPrintIp(netPrintIp);
		}
		printer.setName(name);
		printer.setIsUseDrawer(isUseDrawer);
		// The drawer IP is written only when the drawer flag is TRUE; turning the flag off leaves
		// the earlier IP in place.
		if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), isUseDrawer)) { // 是否使用钱箱控制打印机
			printer.setIp(ip);
		}
		printer.setIsAllArea(isAllArea);
		// The table area list is stored whatever isAllArea says.
		printer.setTableAreaIdList(tableAreaIdList);
		printer.setIsPrintCallNo(isPrintCallNo);
		printer.setIsPrintCardHis(isPrintCardHis);
		printer.setPrintTimes(printTimes);
		printer.setPrintTimesRecharge(printTimesRecharge);
		printer.setTemplate(template);
		printer.setTitle(title);
		printer.setNotes(notes);
		printer.setFootNote(footNote);
		// Both timestamps get the current time from DateProvider on every save, updates included.
		printer.setCreateTime(DateProvider.DEFAULT.getDate());
		printer.setUpdateTime(DateProvider.DEFAULT.getDate());
		printerDao.save(printer);

		String root = System.getProperty("user.dir");
		// The footer image folder sits under the working directory, one folder per printer, and is
		// built with backslash separators as a Windows path. It uses the id the row has after
		// saving.
		String target = root + "\\" + "foot_image_print" + "\\" + printer.getPrinterId() + "\\"; // 图片都放在userDir目录下的foot_image_print下
		File oldfile = new File(target);
		if (!oldfile.exists()) {
			oldfile.mkdirs();
		}
		// An unchanged image path (the copy already in this folder) keeps the stored image.
		if (StringUtils.isNotEmpty(footImgUrl) && StringUtils.equals(footImgUrl, printer.getFootImgUrl())) {
			return;
		}
		// The folder is created if missing and, unless the check above returned, cleared through
		// FileUtil before a new image is copied in or none is kept.
		FileUtil.clearDirectory(target);
		if (StringUtils.isNotEmpty(footImgUrl)) {

			// The file name is the part after the last backslash: "D:\img\foot.png" gives
			// "foot.png". A path with no backslash gives lastIndexOf -1, plus one is 0, so the
			// whole string is used.
			String fileName = footImgUrl.substring(footImgUrl.lastIndexOf("\\") + 1);
			String newPath = target + fileName;
			FileUtil.copyFile(footImgUrl, newPath);
			// The stored path points to the copy in the printer's folder, not to the source file.
			// An empty or null footImgUrl stores an empty path.
			printer.setFootImgUrl(newPath);
		} else {
			printer.setFootImgUrl("");
		}
	}

	/**
	 * 厨房打印机设置
	 * @param printerId
	 * @param restId
	 * @param branchRestId
	 * @param status
	 * @param mode
	 * @param sysName
	 * @param marginUp
	 * @param marginDown
	 * @param marginLeft
	 * @param marginRight
	 * @param netPrintIp
	 * @param name
	 * @param isAllDishe
	 * @param disheCategoryIdList
	 * @param isAllArea
	 * @param tableAreaIdList
	 * @param isPrintCallNo
	 * @param isOneBillOneTimes
	 * @param template
	 * @param notes
	 */
	@Transactional(readOnly = false)
	public void saveKitchenPrinter(String printerId, String restId, int branchRestId, String status, String mode, String sysName, BigDecimal marginUp, BigDecimal marginDown, BigDecimal marginLeft,
			BigDecimal marginRight, String netPrintIp, String name, String isAllDishe, List<String> disheCategoryIdList, String isAllArea, List<String> tableAreaIdList, String isPrintCallNo, String isOneBillOneTimes, String isPrintHuacaiCode, int printTimes, String template, String notes) {

		// Same create-or-update flow as saveCashPrinter, with the type always set to BACK_KITCHEN.
		Printer printer = new Printer();
		if (StringUtils.isNotEmpty(printerId)) {
			printer = printerDao.findOne(printerId);
		}
		printer.setRestId(restId);
		printer.setBranchRestId(branchRestId);
		printer.setType(PrinterTypeEnum.BACK_KITCHEN.getCode());
		// The network IP is written whatever the mode, unlike saveCashPrinter, which writes it
		// only in network mode.
		printer.setNetPrintIp(netPrintIp);
		printer.setStatus(status);
		printer.setMode(mode);
		if (StringUtils.equals(PrinterModeEnum.DRIVE.getCode(), mode)) {
			printer.setSysName(sysName);
			printer.setMarginUp(marginUp);
			printer.setMarginDown(marginDown);
			printer.setMarginLeft(marginLeft);
			printer.setMarginRight(marginRight);
		} else if (StringUtils.equals(PrinterModeEnum.INTERNET.getCode(), mode)) {
			printer.setNetPrintIp(netPrintIp);
		}
		printer.setName(name);
		// isAllDishe is the flag that printBill's kitchen branch checks before it filters dishes
		// by the printer's categories.
		printer.setIsAllDishe(isAllDishe);
		printer.setDisheCategoryIdList(disheCategoryIdList);
		printer.setIsAllArea(isAllArea);
		printer.setTableAreaIdList(tableAreaIdList);
		printer.setIsPrintCallNo(isPrintCallNo);
		printer.setIsOneBillOneTimes(isOneBillOneTimes);
		printer.setIsPrintHuacaiCode(isPrintHuacaiCode);
		printer.setPrintTimes(printTimes);
		printer.setTemplate(template);
		printer.setNotes(notes);
		printer.setCreateTime(DateProvider.DEFAULT.getDate());
		printer.setUpdateTime(DateProvider.DEFAULT.getDate());
		printerDao.save(printer);
	}

	/**
	 * 标签打印机设置
	 * @param printerId
	 * @param restId
	 * @param branchRestId
	 * @param status
	 * @param sysName
	 * @param netPrintIp
	 * @param name
	 * @param isAllDishe
	 * @param disheCategoryIdList
	 * @param isAllArea
	 * @param tableAreaIdList
	 * @param marginUp
	 * @param marginLeft
	 * @param notes
	 */
	@Transactional(readOnly = false)
	public void saveLabelPrinter(String printerId, String restId, int branchRestId, String status, String sysName, String netPrintIp, String name, String isAllDishe, List<String> disheCategoryIdList, String isAllArea, List<String> tableAreaIdList, BigDecimal marginUp, BigDecimal marginLeft, String notes) {

		// Label printers are always saved with mode DRIVE and always with the given system name.
		// Only the top and left margins are stored for them.
		Printer printer = new Printer();
		if (StringUtils.isNotEmpty(printerId)) {
			printer = printerDao.findOne(printerId);
		}
		printer.setRestId(restId);
		printer.setBranchRestId(branchRestId);
		printer.setType(PrinterTypeEnum.LABEL.getCode());
		printer.setNetPrintIp(netPrintIp);
		printer.setStatus(status);
		printer.setMode(PrinterModeEnum.DRIVE.getCode());
		printer.setSysName(sysName);
		printer.setName(name);
		printer.setIsAllDishe(isAllDishe);
		printer.setDisheCategoryIdList(disheCategoryIdList);
		printer.setIsAllArea(isAllArea);
		printer.setTableAreaIdList(tableAreaIdList);
		printer.setMarginUp(marginUp);
		printer.setMarginLeft(marginLeft);
		printer.setNotes(notes);
		printer.setCreateTime(DateProvider.DEFAULT.getDate());
		printer.setUpdateTime(DateProvider.DEFAULT.getDate());
		printerDao.save(printer);
	}

	/**
	 * 取号打印机设置
	 * @param printerId
	 * @param restId
	 * @param branchRestId
	 * @param status
	 * @param sysName
	 * @param name
	 */
	@Transactional(readOnly = false)
	public void saveTakeNumberPrinter(String printerId, String restId, int branchRestId, String status, String sysName, String name) {
		// Take-number printers store only status, system name and display name; no mode is set,
		// and printTakeNumber finds the device by sysName alone.
		Printer printer = new Printer();
		if (StringUtils.isNotEmpty(printerId)) {
			printer = printerDao.findOne(printerId);
		}
		printer.setRestId(restId);
		printer.setBranchRestId(branchRestId);
		printer.setType(PrinterTypeEnum.TAKE_NUMBER.getCode());
		printer.setStatus(status);
		printer.setSysName(sysName);
		printer.setName(name);
		printer.setCreateTime(DateProvider.DEFAULT.getDate());
		printer.setUpdateTime(DateProvider.DEFAULT.getDate());
		printerDao.save(printer);
	}

	/**
	 * 打印取号
	 * @param branchRestId
	 * @param printTakeNumber
	 */
	public void printTakeNumber(int branchRestId, PrintTakeNumber printTakeNumber) {
		// The header names come from branchRestService.getBranchRest(), not from branchRestId;
		// branchRestId is used only to choose the printers.
		BranchRest branchRest = branchRestService.getBranchRest();
		String restName = branchRest.getRestName();
		String branchRestName = branchRest.getBranchRestName();

		List<Printer> printers = printerDao.findByBranchRestIdAndStatusAndType(branchRestId, EnableStatusEnum.NORMAL.getCode(), PrinterTypeEnum.TAKE_NUMBER.getCode());
		// If there is no enabled take-number printer, nothing prints and no error is raised.
		if (printers == null || printers.isEmpty()) {
			return;
		}

		for (Printer printer : printers) {
			EscPos escpos = null;
			try {
				String sysName = printer.getSysName();
				// Each printer is looked up in the Java Print Service by its system name, and
				// ESC/POS commands are written through an output stream on that service.
				PrintService printService = PrinterOutputStream.getPrintServiceByName(sysName);
				escpos = new EscPos(new PrinterOutputStream(printService));
				// Sets GBK as the charset, so Chinese text such as the restaurant name is encoded
				// in GBK before it is sent.
				escpos.setCharsetName("GBK");

				// Three centred styles: size 3 for the queue number; size 2 for the names, table
				// type, party size and tables-ahead count; size 1 for the blank feeds and the time
				// line.
				Style title1 = new Style().setFontSize(Style.FontSize._3, Style.FontSize._3).setJustification(EscPosConst.Justification.Center);
				Style title2 = new Style().setFontSize(Style.FontSize._2, Style.FontSize._2).setJustification(EscPosConst.Justification.Center);
				Style title3 = new Style().setFontSize(Style.FontSize._1, Style.FontSize._1).setJustification(EscPosConst.Justification.Center);
				// The slip prints, in order: the two names, a dashed rule, table type and party
				// size, the number, the count of tables ahead and the pick-up time, then eight
				// feed lines and a full cut.
				escpos.writeLF(title2, restName).writeLF(title2, branchRestName).writeLF("----------------------------------------").feed(title3, 1).write(title2, printTakeNumber.getOfferTableType() + " ").writeLF(title2, printTakeNumber.getPeoples() + "人 ").feed(title3, 1).writeLF(title1, printTakeNumber.getOfferNumber() + "号").feed(title3, 1).write(title2, "前面有 ")
						.writeLF(title2, printTakeNumber.getFrontNumberCount() + "桌").feed(title3, 1).writeLF(title3, "取号时间 " + printTakeNumber.getCreateTime()).feed(title3, 8).cut(EscPos.CutMode.FULL);
				escpos.close();
				// Waits two seconds after each slip before the next printer, so the call blocks
				// about two seconds per printer; three printers take at least six seconds.
				Thread.sleep(2 * 1000l);
			} catch (Exception e) {
				// A failure on one printer is printed to stderr and the loop moves on to the next
				// printer, so the caller never sees an exception.
				e.printStackTrace();
				if (escpos != null) {
					try {
						escpos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 删除打印机设置
	 * @param printerId
	 */
	@Transactional(readOnly = false)
	public void delete(String printerId) {
		// Deletes the settings row by id; the footer image folder created by saveCashPrinter is
		// not touched here.
		printerDao.delete(printerId);
	}

	/**
	 * Puts the card details into a MemberCardVo and the branch, printer and operator into a
	 * parameter object, then hands both to rechargePrinterService.printMemberCardInfo.
	 */
	public void printMemberCardInfo(int branchRestId, String branchRestName, String printerId, String operatorName, String cardNo, String cardClassName, String balance, String memberIntegral, String cardStatusName, String cardIssueTime) throws PrinterException, PrinterConnectException {
		MemberCardVo memberCardVo = new MemberCardVo();
		memberCardVo.setCardNo(cardNo);
		memberCardVo.setCardClassName(cardClassName);
		memberCardVo.setBalance(balance);
		memberCardVo.setMemberIntegral(memberIntegral);
		memberCardVo.setCardStatusName(cardStatusName);
		memberCardVo.setCardIssueTime(cardIssueTime);

		PrintMemberCardInfoParamentsVo paraments = new PrintMemberCardInfoParamentsVo();
		paraments.setBranchRestId(branchRestId);
		paraments.setBranchRestName(branchRestName);
		paraments.setPrinterId(printerId);
		paraments.setOperatorName(operatorName);
		rechargePrinterService.printMemberCardInfo(branchRestId, memberCardVo, paraments);
	}

	/**
	 * 打印充值小票
	 * @param branchRestId
	 * @param branchRestName
	 * @param printerId
	 * @param isKaiKa
	 * @param isDrawBill
	 * @param giveBig
	 * @param operator
	 * @param paymentType
	 * @param cardNo
	 * @param membershipCardType
	 * @param balance
	 * @param cashPledge
	 * @param memberIntegral
	 * @param paidinCash
	 * @param rechargeCash
	 * @param updateTime
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printRecharge(int branchRestId, String branchRestName, String printerId, String isKaiKa, String isDrawBill, String giveBig, String operator, String paymentType, String cardNo, String membershipCardType, String balance, String cashPledge, String memberIntegral, String paidinCash, String rechargeCash, String updateTime)
			throws PrinterException, PrinterConnectException {
		MemberCardVo memberCardVo = new MemberCardVo();
		memberCardVo.setCardNo(cardNo);
		memberCardVo.setMembershipCardType(membershipCardType);
		memberCardVo.setBalance(balance);
		memberCardVo.setCashPledge(cashPledge);
		memberCardVo.setMemberIntegral(memberIntegral);
		memberCardVo.setPaidinCash(paidinCash);
		memberCardVo.setRechargeCash(rechargeCash);
		memberCardVo.setUpdateTime(updateTime);
		// The printer id is passed in a map under the key "printerId"; no other keys are set.
		HashMap<String, Object> printParaments = new HashMap<>();
		printParaments.put("printerId", printerId);
		rechargePrinterService.printRecharge(branchRestId, branchRestName, memberCardVo, isKaiKa, isDrawBill, giveBig, operator, printParaments, paymentType);
	}

	/**
	 * 并台历史凭条打印
	 * @param branchRestId
	 * @param oldBillNo
	 * @param oldTabName
	 * @param newBillNo
	 * @param newTabName
	 * @param waiterName
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printBingtai(int branchRestId, String oldBillNo, String oldTabName, String newBillNo, String newTabName, String waiterName) throws PrinterException, PrinterConnectException {
		// The old and new bill numbers and table names pass to the merge-table print service
		// unchanged.
		bingtaiPrinterService.printBingtai(branchRestId, oldBillNo, oldTabName, newBillNo, newTabName, waiterName);
	}

	/**
	 * Unlike the other methods, this one also declares java.awt.print.PrinterException, so callers
	 * must handle both printer exception types.
	 */
	public void printCreditReceipt(String printerId, int branchRestId, String billNo, String creditMan, String creditMoney, String payee, String payment, String receiptTime)
			throws PrinterException, java.awt.print.PrinterException, PrinterConnectException {
		creditReceiptPrinterService.printCreditReceipt(printerId, branchRestId, billNo, creditMan, creditMoney, payee, payment, receiptTime);
	}

	/**
	 * 转台账单打印
	 * @param branchRestId
	 * @param billNo
	 * @param oriTabelName
	 * @param nowTableName
	 * @param waiterName
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printZhuantaiDinerBill(int branchRestId, String billNo, String oriTabelName, String nowTableName, String waiterName) throws PrinterException, PrinterConnectException {
		// Passes the bill-level table-change print to the table-change service with both table
		// names.
		zhuantaiPrinterService.printZhuantaiDinerBill(branchRestId, billNo, oriTabelName, nowTableName, waiterName);
	}

	/**
	 * 打印转台
	 * @param branchRestId
	 * @param areaId
	 * @param categoryId
	 * @param newBillNo
	 * @param waiterName
	 * @param operatorName
	 * @param operatorTime
	 * @param unitNum
	 * @param unitName
	 * @param disheName
	 * @param oriTabelName
	 * @param nowTableName
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printZhuanTai(int branchRestId, String areaId, String categoryId, String newBillNo, String waiterName, String operatorName, String operatorTime, String unitNum, String unitName, String disheName, String oriTabelName, String nowTableName)
			throws PrinterException, PrinterConnectException {

		// The per-dish table-change print also goes to the table-change service, with areaId and
		// categoryId passed along.
		zhuantaiPrinterService.printZhuanTai(branchRestId, areaId, categoryId, newBillNo, waiterName, operatorName, operatorTime, unitNum, unitName, disheName, oriTabelName, nowTableName);
	}

	/**
	 * 退菜打印
	 * @param branchRestId
	 * @param areaId
	 * @param tabName
	 * @param cancelNum
	 * @param dinerBillDishe
	 * @throws PrinterException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws PrinterConnectException
	 */
	public void printTuicai(int branchRestId, String areaId, String tabName, String billNo, String waiterName, Date orderTime, String cancelNum, DinerBillDishe dinerBillDishe) throws PrinterException, ClassNotFoundException, IOException, PrinterConnectException {

		// Returned-dish printing is delegated with the cancelled quantity still given as text.
		tuicaiPrinterService.printTuicai(branchRestId, areaId, tabName, billNo, waiterName, orderTime, cancelNum, dinerBillDishe);
	}

	/**
	 * 下单打印
	 * @param branchRestId
	 * @param areaId
	 * @param tabName
	 * @param dinerBill
	 * @param isAddDishes
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public void printXiadan(int branchRestId, String areaId, String tabName, DinerBill dinerBill, boolean isAddDishes, String operatorName) throws PrinterException, ClassNotFoundException, IOException, PrinterConnectException {

		// Builds a map from categoryId to category for the bill's restaurant, so each dish row can
		// get its category's display order without one query per dish.
		Map<String, DishesCategory> map = new HashMap<String, DishesCategory>();
		List<DishesCategory> ls = dishesCategoryDao.findByRestId(dinerBill.getRestId());
		if (ls != null && ls.size() > 0) {
			for (DishesCategory e : ls) {
				map.put(e.getCategoryId(), e);
			}
		}

		List<DinerBillDishe> dinerBillDishes = dinerBill.getDinerBillDishes();
		for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
			String cid = dinerBillDishe.getCategoryId();
			// A dish whose category is not in the map keeps whatever categoryShowSeq it already
			// had; the rows are changed in place on the caller's bill.
			if (map.containsKey(cid)) {
				DishesCategory e = map.get(cid);
				dinerBillDishe.setCategoryShowSeq(e.getShowSeq());
			}
		}

		// Runs after the display order is written, so the order print service sees it on every
		// matched row.
		xiadanPrinterService.printXiadan(branchRestId, areaId, tabName, dinerBill, isAddDishes, operatorName);
	}

	/**
	 * 下单标签打印
	 * @param branchRestId
	 * @param areaId
	 * @param dinerBill
	 * @throws PrinterException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public void printLable(int branchRestId, String areaId, DinerBill dinerBill) throws PrinterException, ClassNotFoundException, IOException {

		// Label printing skips the category step done in printXiadan and passes the bill as it is.
		xiadanPrinterService.printLable(branchRestId, areaId, dinerBill);

	}

	/**
	 * 打印结账小票
	 * @param branchRestId
	 * @param branchRestName
	 * @param printerId
	 * @param areaId
	 * @param tabName
	 * @param dinerBill 账单
	 * @param operatorName
	 * @param cardNo
	 * @param balance
	 * @param memberIntegral
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printPay(int branchRestId, String branchRestName, String printerId, String areaId, String tabName, DinerBill dinerBill, String billFrom, String operatorName, String cardNo, String balance, String memberIntegral)
			throws PrinterException, PrinterConnectException {

		MemberCardVo memberCardVo = new MemberCardVo();
		memberCardVo.setCardNo(cardNo);
		memberCardVo.setBalance(balance);
		memberCardVo.setMemberIntegral(memberIntegral);
		// The literal "PAY" is what separates this call from printPrePay's "PREDICT" on the same
		// service method. The member card carries only the card number, balance and points.
		payPrinterService.printPay(branchRestId, branchRestName, printerId, areaId, tabName, dinerBill, "PAY", billFrom, operatorName, memberCardVo);
	}

	/**
	 * 打印外卖小票
	 * @param branchRestId
	 * @param branchRestName
	 * @param printerId
	 * @param dinerBill
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printSend(int branchRestId, String branchRestName, String printerId, DinerBill dinerBill) throws PrinterException, PrinterConnectException {
		sendPrinterService.printSend(branchRestId, branchRestName, printerId, dinerBill);
	}

	/**
	 * 打印预结小票
	 * @param branchRestId
	 * @param branchRestName
	 * @param printerId
	 * @param areaId
	 * @param tabName
	 * @param dinerBill 账单
	 * @param operatorName
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public boolean printPrePay(int branchRestId, String branchRestName, String printerId, String areaId, String tabName, DinerBill dinerBill, String billFrom, String operatorName) throws PrinterException, PrinterConnectException {

		// Calls the same service method as printPay, with "PREDICT" and no member card, and
		// returns its boolean result unchanged.
		return payPrinterService.printPay(branchRestId, branchRestName, printerId, areaId, tabName, dinerBill, "PREDICT", billFrom, operatorName, null);
	}

	/**
	 * 催菜打印 单个
	 * @param branchRestId
	 * @param branchRestName
	 * @param areaId
	 * @param tabName
	 * @param employeeName
	 * @param dinerBill
	 * @param dinerBillDishe
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printCuiCaiOne(int branchRestId, String branchRestName, String areaId, String tabName, String employeeName, DinerBill dinerBill, DinerBillDishe dinerBillDishe) throws PrinterException, PrinterConnectException {

		// Urges a single dish by passing both the bill and that dish row to the urge-dish service.
		cuicaiPrinterService.printCuiCaiOne(branchRestId, branchRestName, areaId, tabName, employeeName, dinerBill, dinerBillDishe);
	}

	/**
	 * 催菜打印 全部
	 * @param branchRestId
	 * @param branchRestName
	 * @param areaId
	 * @param tabName
	 * @param employeeName
	 * @param dinerBill
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printCuiCaiAll(int branchRestId, String branchRestName, String areaId, String tabName, String employeeName, DinerBill dinerBill) throws PrinterException, PrinterConnectException {

		// Urges every dish of the bill through the urge-dish service.
		cuicaiPrinterService.printCuiCaiAll(branchRestId, branchRestName, areaId, tabName, employeeName, dinerBill);
	}

	/**
	 * 补打小票
	 * @param branchRestId
	 * @param branchRestName
	 * @param printerId
	 * @param billId
	 * @param operatorName
	 * @throws PrinterException
	 * @throws PrinterConnectException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public void printBill(int branchRestId, String branchRestName, String printerId, String billId, String operatorName) throws PrinterException, ClassNotFoundException, IOException, PrinterConnectException {
		// Every reprint is marked with isRePrint TRUE and carries the operator name in the
		// parameter map given to the print routine.
		HashMap<String, Object> printParaments = new HashMap<>();
		printParaments.put("isRePrint", Boolean.TRUE);
		printParaments.put("operatorName", operatorName);
		DinerBill dinerBill = dinerBillDao.findOne(billId);
		Printer printer = printerDao.findOne(printerId);
		// The printer's type decides what is reprinted: front-desk printers get the payment
		// receipt, kitchen printers get the order ticket, and any other type prints nothing.
		if (StringUtils.equals(printer.getType(), PrinterTypeEnum.FRONT_DESC.getCode())) {

			List<DinerBillOnlineBillInfo> dinerBillOnlineBillInfos = dinerBillOnlineBillInfoDao.findByBillId(billId);
			if (dinerBillOnlineBillInfos != null && !dinerBillOnlineBillInfos.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				// The online order numbers are joined with commas, with none after the last: "A1",
				// "A2" and "A3" become "A1,A2,A3". With no linked orders, onlineBillNos is left as
				// it was.
				for (int i = 0; i < dinerBillOnlineBillInfos.size(); i++) {
					DinerBillOnlineBillInfo dinerBillOnlineBillInfo = dinerBillOnlineBillInfos.get(i);
					sb.append(dinerBillOnlineBillInfo.getOnlineBillNo());
					if (i < dinerBillOnlineBillInfos.size() - 1) {
						sb.append(",");
					}
				}
				dinerBill.setOnlineBillNos(sb.toString());
			}

			// Plain dishes and set rows are fetched separately, both by creation time, because
			// PayPrint takes them as two lists.
			List<DinerBillDishe> dinerBillDishes = dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, new String[] { DishAndSetDivEnum.DISH.getCode() });
			for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
				String categoryId = dinerBillDishe.getCategoryId();
				// One category lookup per dish supplies its wine flag, so every dish's category
				// must exist.
				DishesCategory dishesCategory = dishesCategoryDao.findOne(categoryId);
				dinerBillDishe.setIsWine(dishesCategory.getIsWine());
			}

			List<DinerBillDishe> dinerBillDishesSets = dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, new String[] { DishAndSetDivEnum.SET.getCode() });
			for (DinerBillDishe dinerBillDishe : dinerBillDishesSets) {
				// Each set row gets its child dishes, found by its bdId, attached before printing.
				List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(dinerBillDishe.getBdId());
				dinerBillDishe.setDishesSetDishesList(dishesSetDishesList);
			}

			//拼接账单所有支付方式
			StringBuilder payments = new StringBuilder();
			// Builds "name:amount&" for each payment and keeps the trailing '&'. Payments named
			// Cash for 50 and Card for 30 give "Cash:50&Card:30&", with the amounts in whatever
			// form BigDecimalUtil.format gives.
			List<DinerBillPayment> DinerBillPayments = dinerBillPaymentDao.findByBillIdAndCreditStatusNot(billId);
			for (DinerBillPayment dinerBillPayment : DinerBillPayments) {

				String cpId = dinerBillPayment.getPaymentTypeId();
				PaymentType paymentType = paymentTypeDao.findOne(cpId);

				String paymentName = paymentType.getPaymentName(); //支付方式名称
				String money = "";
				// For an e-coupon payment, the amount comes from the bill's real coupon amount
				// instead of the payment row's money.
				if (StringUtils.equals(PaymentTypeEnum.E_COUPON.getCode(), paymentType.getPaymentType())) {
					money = BigDecimalUtil.format(dinerBill.getCouponsAmountReal()).toString();
				} else {
					money = BigDecimalUtil.format(dinerBillPayment.getMoney()).toString();
				}

				payments.append(paymentName);
				payments.append(":");
				payments.append(money);
				payments.append("&");
			}
			// Uses the same "PAY" mode as printPay, with the table name taken from the stored
			// bill.
			PayPrint.print(branchRestName, dinerBill, dinerBillDishes, dinerBillDishesSets, dinerBill.getTabName(), payments.toString(), "PAY", "2", printParaments, printer);
		} else if (StringUtils.equals(printer.getType(), PrinterTypeEnum.BACK_KITCHEN.getCode())) {

			// The kitchen reprint takes every dish and set row when isAllDishe is TRUE. Otherwise
			// it keeps only rows whose category id is listed in the printer's disheCategory string.
			List<String> disheCategoryIdList = printer.getDisheCategoryIdList();
			List<DinerBillDishe> list = new ArrayList<>();
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllDishe())) {
				// In the all-dishes case the rows are printed as loaded, with only the set rows
				// given their child lists.
				list = dinerBillDisheService.findByBillIdAndDishSetDivIn(dinerBill.getBillId(), new String[] { DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode() });
				for (DinerBillDishe e : list) {
					if (StringUtils.equals(e.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
						List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(e.getBdId());
						e.setDishesSetDishesList(dishesSetDishesList);
					}
				}
			} else {
				List<DinerBillDishe> dinerBillDishes = dinerBillDisheService.findByBillIdAndDishSetDivIn(dinerBill.getBillId(), new String[] { DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode() });
				for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
					if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
						List<DinerBillDishe> sets = new ArrayList<>();
						List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(dinerBillDishe.getBdId());
						for (DinerBillDishe setDishe : dishesSetDishesList) {
							// Each child of a set is checked on its own, and the set is kept only
							// when at least one child matches. A set with children in categories 3
							// and 7, on a printer whose category string holds only 3, prints with
							// just the category-3 child.
							if (disheCategoryIdList.contains(setDishe.getCategoryId())) {
								sets.add(setDishe);
							}
						}
						if (!sets.isEmpty()) {
							// The set row is deep-copied before its child list is replaced, so the
							// filtered list never ends up on the row that findByParentBdId's
							// caller loaded.
							DinerBillDishe newBillDishe = BeanUtils.deepCopy(dinerBillDishe);
							newBillDishe.setDishesSetDishesList(sets);
							list.add(newBillDishe);
						}
					} else {
						// A plain dish passes the same category-string check as set children,
						// without copying.
						if (disheCategoryIdList.contains(dinerBillDishe.getCategoryId())) {
							list.add(dinerBillDishe);
						}
					}
				}
			}

			// The chosen rows and the reprint parameters go straight to the order ticket printer.
			XiadanPrint.print(dinerBill.getTabName(), dinerBill, list, printer, operatorName, printParaments);
		}
	}

	/**
	 * 打印菜品销售
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public void printDisheSales(int branchRestId, String printerId, String salesType, String startTime, String endTime, String operator, String operationTime, String categoryName, List<DisheSalesDetailVo> disheSalesDetailVos) throws PrinterException, PrinterConnectException {
		// Dish sales figures already built by the caller are handed to the sales print service
		// unchanged.
		disheSalesPrinterService.printDisheSales(branchRestId, printerId, salesType, startTime, endTime, operator, operationTime, categoryName, disheSalesDetailVos);
	}

	/**
	 * @throws PrinterConnectException 
	 * @throws PrinterException 
	 */
	public void printShift(int branchRestId, String printerId, EmployeShift employeShift, String currentCashBalance, String shiftTime, String lastShiftTime, List<PaymentTypeVO> paymentTypeVOs, List<PaymentTypeVO> memberPaymentTypeVOs, List<PaymentTypeVO> orderPaymentTypeVOs, Map<String, Object> dataMap)
			throws PrinterException, PrinterConnectException {
		// Passes the shift report to the shift print service with every payment breakdown and the
		// extra data map.
		shiftPrinterService.printShift(branchRestId, printerId, employeShift, currentCashBalance, shiftTime, lastShiftTime, paymentTypeVOs, memberPaymentTypeVOs, orderPaymentTypeVOs, dataMap);
	}

	/**
	 * Reprints a stored shift by giving only the branch id and the shift to
	 * shiftPrinterService.printShiftAgain, unlike printShift, which also gets the payment
	 * breakdowns.
	 */
	public void printShiftAgain(int branchRestId, EmployeShift employeShift) throws PrinterException, PrinterConnectException {
		shiftPrinterService.printShiftAgain(branchRestId, employeShift);
	}

}
