/*
 * The shop's bill handling. This part covers the bill at the table: opening and editing a table,
 * adding, sending (xiadan), changing, urging, serving, returning and giving dishes, moving and
 * merging tables, clearing a table and cancelling a bill, and the bill's arithmetic.
 * calculatorDinerBill recomputes every amount from the bill's top-level dish lines (DISH and SET;
 * set items carry no price of their own): oriCost is the list value of the live lines,
 * memberSaveCost what member prices take off it, saveCost all else (given dishes, the bill or
 * category discount, a coupon), consumeCost is oriCost - memberSaveCost plus the area's service
 * charge and the takeout fees, and payableCost is consumeCost - saveCost rounded by the brand's
 * CashSetting (or by a manual moling amount), the difference kept in molingModeCost. Returned
 * lines keep their value (the return reports sum it)
 * but count in no total. A table is open while it has an ORDER TableBillRelation; save keeps that
 * relation in step with the bill. Sold-out counts (DishesEstimate) go down when dishes are added
 * and back up when unsent dishes are removed or returned dishes were not made. The ticket data
 * the callers print goes back in printData; this class prints nothing itself.
 */
package com.zalroren.service;

import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.CashDishesTypeDiscount;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.CashSetting;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.DishesTaste;
import com.zalroren.entity.Employee;
import com.zalroren.entity.HuacaiCode;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.ResettleLog;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.entity.dao.DinerBillDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.CreditStatusEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.MolingModeEnum;
import com.zalroren.libUtil.common.OnlinePaymentTypeEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.SeviceChargeTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.UnitTypeEnum;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.SaleSDishSeqVO;
import com.zalroren.libUtil.vo.SaleSVO;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.libUtil.vo.WaiterSaleVO;
import com.zalroren.service.cache.EntityEhcache;
import com.zalroren.service.pojo.BingtaiResponsePO;
import com.zalroren.service.pojo.CuicaiResponsePO;
import com.zalroren.service.pojo.InvoiceReqPO;
import com.zalroren.service.pojo.JiezhangResponsePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.zalroren.service.pojo.SetDishePO;
import com.zalroren.service.pojo.TuicaiResponsePO;
import com.zalroren.service.pojo.XiadanResponsePO;
import com.zalroren.service.pojo.ZhuancaiResponsePO;
import com.zalroren.service.pojo.ZhuantaiResponsePO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import com.alibaba.fastjson.JSON;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.SetDishe;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.config.Mixi8Core;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.OnlineBillSetDishePO;
import com.zalroren.service.pojo.PagePO;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

@Service
@Transactional(readOnly = false)
public class DinerBillService extends BaseService {
	private static final BigDecimal HUNDRED = new BigDecimal(100);
	private static final String[] TOP_LEVEL = { DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode() };

	@Autowired
	private DinerBillDao dinerBillDao;
	@Autowired
	private DinnerBillMyDao dinnerBillMyDao;
	@Autowired
	private DinerBillDisheService dinerBillDisheService;
	@Autowired
	private DinerBillPaymentService dinerBillPaymentService;
	@Autowired
	private TableBillRelationService tableBillRelationService;
	@Autowired
	private BranchTableService branchTableService;
	@Autowired
	private BranchTableAreaService branchTableAreaService;
	@Autowired
	private BranchRestService branchRestService;
	@Autowired
	private EmployeeService employeeService;
	@Autowired
	private DishesEstimateService dishesEstimateService;
	@Autowired
	private CashSettingService cashSettingService;
	@Autowired
	private CashDishesTypeDiscountService cashDishesTypeDiscountService;
	@Autowired
	private DisheCategoryService disheCategoryService;
	@Autowired
	private BranchRestDishAssistService branchRestDishAssistService;
	@Autowired
	private DisheAssistService disheAssistService;
	@Autowired
	private DisheUnitService disheUnitService;
	@Autowired
	private SpeOpReasonService speOpReasonService;
	@Autowired
	private HuacaiCodeService huacaiCodeService;
	@Autowired
	private DataSource dataSource;
	@Autowired
	private MemberService memberService;
	@Autowired
	private PaymentTypeService paymentTypeService;
	@Autowired
	private CashDiscountService cashDiscountService;
	@Autowired
	private DisheService disheService;
	@Autowired
	private DinerBillLogService dinerBillLogService;
	@Autowired
	private ResettleLogService resettleLogService;
	@Autowired
	private DishesTasteService dishesTasteService;
	@Autowired
	private CashierDeskSettingService cashierDeskSettingService;

	// ################## 账单查询 ##################

	public DinerBill findOne(String billId) {
		return dinerBillDao.findOne(billId);
	}

	/**
	 * Saves the bill and copies its status, people and payable amount onto its open table relation.
	 */
	public DinerBill save(DinerBill dinerBill) {
		dinerBill.setUpdateTime(DateProvider.DEFAULT.getDate());
		DinerBill saved = dinerBillDao.save(dinerBill);
		TableBillRelation relation = relation(saved.getTabId());
		if (relation != null && StringUtils.equals(relation.getBillId(), saved.getBillId())) {
			relation.setBillStatus(saved.getBillStatus());
			relation.setPeopleNum(saved.getPeopleNum());
			relation.setPayableCost(saved.getPayableCost());
			relation.setUpdateTime(saved.getUpdateTime());
			tableBillRelationService.save(relation);
		}
		return saved;
	}

	/**
	 * The handheld's bill list: the brand's bills, those of status searchType when it is given.
	 */
	public Page<DinerBill> getPage(PageRequest pageRequest, String restId, String searchType) {
		DinerBill probe = new DinerBill();
		probe.setRestId(restId);
		probe.setBillStatus(StringUtils.isEmpty(searchType) ? null : searchType);
		return dinerBillDao.findAll(Example.of(probe), pageRequest);
	}

	public Long getCountByBillId(String billId) {
		return dinnerBillMyDao.getCountByBillId(billId);
	}

	/**
	 * pageNumber is 1-based.
	 */
	public Page<DinerBill> searchDinerBill(String restId, String billStatus, int pageNumber, int pageSize, String keywords,
			String billType, String userId, String exType, String startDay, String endDay, String isWaitCall) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List<DinerBill> content = dinnerBillMyDao.getAll(restId, billStatus, billType, keywords, pageRequest.getOffset(),
				pageSize, userId, exType, startDay, endDay, isWaitCall);
		int total = dinnerBillMyDao.getAllCount(restId, billStatus, billType, keywords, userId, exType, startDay, endDay, isWaitCall);
		return new PageImpl<DinerBill>(content, pageRequest, total);
	}

	public Page<DinerBillLog> searchDinerBillLog(String restId, String startDay, String endDay, int pageNumber, int pageSize,
			String keywords, String opType) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List<DinerBillLog> content = dinnerBillMyDao.getDinerBillLogAll(restId, startDay, endDay, keywords, opType,
				pageRequest.getOffset(), pageSize);
		int total = dinnerBillMyDao.getDinerBillLogAllCount(restId, startDay, endDay, keywords, opType);
		return new PageImpl<DinerBillLog>(content, pageRequest, total);
	}

	// ################## 账单计算 ##################

	/**
	 * Recomputes the amounts of an open bill and its top-level dish lines (saving the lines, not the
	 * bill) and returns the lines with their set items; a settled, cancelled or merged bill keeps its
	 * amounts. isPrint also fills what a ticket shows: table and area names, the notes and the dish
	 * list on the bill.
	 */
	public List<DinerBillDishe> calculatorDinerBill(DinerBill dinerBill, boolean isPrint) {
		List<DinerBillDishe> dishes = billDishes(dinerBill.getBillId());
		BranchTable table = StringUtils.isEmpty(dinerBill.getTabId()) ? null : branchTableService.loadOne(dinerBill.getTabId());
		BranchTableArea area = table == null ? null : branchTableAreaService.loadOne(table.getAreaId());
		if (!isClosed(dinerBill)) {
			calculate(dinerBill, dishes, area);
			dinerBillDisheService.batchUpdate(dishes);
		}
		BigDecimal paid = BigDecimal.ZERO;
		for (DinerBillPayment payment : dinerBillPaymentService.findByBillIdAndCreditStatusNot(dinerBill.getBillId())) {
			paid = paid.add(nvl(payment.getMoney()));
		}
		dinerBill.setNeedMoney(nvl(dinerBill.getPayableCost()).subtract(paid).max(BigDecimal.ZERO));
		if (isPrint) {
			dinerBill.setTabName(table == null ? null : table.getTabName());
			dinerBill.setAreaName(area == null ? null : area.getName());
			dinerBill.setAllNotes(allNotes(dinerBill.getTasteNameArray(), dinerBill.getAvoidfoodNameArray(), dinerBill.getNotes()));
			for (DinerBillDishe dishe : dishes) {
				dishe.setAllNotes(allNotes(dishe.getTasteNameArray(), dishe.getAvoidfoodNameArray(), dishe.getNotes()));
			}
			dinerBill.setDinerBillDishes(dishes);
		}
		return dishes;
	}

	private void calculate(DinerBill bill, List<DinerBillDishe> dishes, BranchTableArea area) {
		boolean areaOnSale = area == null || !TrueFalseEnum.FALSE.getCode().equals(area.getIsOnSale());
		boolean memberPrice = TrueFalseEnum.TRUE.getCode().equals(bill.getIsCanMemberPrice());
		Map<String, Integer> categoryDiscounts = null;
		int billDiscount = 100;
		bill.setDishesTypeDiscountDesc(null);
		if (TrueFalseEnum.TRUE.getCode().equals(bill.getIsCustomDiscount())) {
			billDiscount = bill.getDiscount() == null ? 100 : bill.getDiscount();
		} else if (StringUtils.isNotEmpty(bill.getCcdId())) {
			categoryDiscounts = new HashMap<String, Integer>();
			StringBuilder desc = new StringBuilder();
			for (CashDishesTypeDiscount e : cashDishesTypeDiscountService.findByRestIdAndCcdId(bill.getRestId(), bill.getCcdId())) {
				int discount = e.getDiscount() == null ? 100 : e.getDiscount();
				categoryDiscounts.put(e.getCategoryId(), discount);
				desc.append(desc.length() > 0 ? " " : "").append(disheCategoryService.loadOne(e.getCategoryId()).getCategoryName())
						.append(discount).append("%");
			}
			bill.setDishesTypeDiscountDesc(desc.toString());
		}
		BigDecimal oriCost = BigDecimal.ZERO, realTotal = BigDecimal.ZERO, giveCost = BigDecimal.ZERO, memberSave = BigDecimal.ZERO;
		for (DinerBillDishe d : dishes) {
			BigDecimal num = new BigDecimal(String.valueOf(d.getUnitNum()));
			BigDecimal price = nvl(d.getUnitPrice());
			BigDecimal lineOri = BigDecimalUtil.format(price.multiply(num));
			d.setOriCost(lineOri);
			String type = d.getDiscountType();
			if (DiscountTypeEnum.GIVE.getCode().equals(type)) {
				d.setGiveCost(lineOri);
				d.setRealCost(BigDecimal.ZERO);
			} else if (DiscountTypeEnum.DEDUCTION.getCode().equals(type)) {
				d.setRealCost(BigDecimal.ZERO);
			} else if (DiscountTypeEnum.SPECIAL.getCode().equals(type)) {
				d.setRealCost(BigDecimalUtil.format(nvl(d.getRealUnitPrice()).multiply(num)));
			} else {
				BigDecimal unitPrice = price;
				int discount = 100;
				type = null;
				BigDecimal member = memberPrice ? memberPrice(d) : null;
				if (member != null && member.compareTo(price) < 0) {
					unitPrice = member;
					type = DiscountTypeEnum.MEMBER.getCode();
					if (!isCancelled(d)) {
						memberSave = memberSave.add(price.subtract(member).multiply(num));
					}
				} else if (areaOnSale && !TrueFalseEnum.FALSE.getCode().equals(d.getIsOnsale())) {
					discount = categoryDiscounts == null ? billDiscount
							: (categoryDiscounts.containsKey(d.getCategoryId()) ? categoryDiscounts.get(d.getCategoryId()) : 100);
					type = discount < 100 ? DiscountTypeEnum.OTHER.getCode() : null;
				}
				d.setDiscountType(type);
				d.setDiscount(discount);
				d.setRealUnitPrice(unitPrice);
				d.setRealCost(BigDecimalUtil.format(unitPrice.multiply(num).multiply(new BigDecimal(discount)).divide(HUNDRED)));
			}
			if (!isCancelled(d)) {
				oriCost = oriCost.add(lineOri);
				realTotal = realTotal.add(d.getRealCost());
				if (DiscountTypeEnum.GIVE.getCode().equals(type)) {
					giveCost = giveCost.add(d.getGiveCost());
				}
			}
		}
		// 服务费
		BigDecimal serviceCharge = BigDecimal.ZERO;
		bill.setServiceChargeType(area == null ? null : area.getSeviceChargeType());
		bill.setSeviceChargeNum(area == null ? null : area.getSeviceChargeNum());
		bill.setTableConsumeLow(area == null ? null : area.getConsumeLow());
		if (area != null && area.getSeviceChargeNum() != null) {
			BigDecimal num = area.getSeviceChargeNum();
			if (SeviceChargeTypeEnum.SCALE.getCode().equals(area.getSeviceChargeType())) {
				serviceCharge = realTotal.multiply(num).divide(HUNDRED);
			} else if (SeviceChargeTypeEnum.TIME.getCode().equals(area.getSeviceChargeType()) && bill.getBillTime() != null) {
				Date end = bill.getPayTime() == null ? DateProvider.DEFAULT.getDate() : bill.getPayTime();
				serviceCharge = num.multiply(new BigDecimal(DateUtil.getMinutes(bill.getBillTime(), end) / 5));
			} else if (SeviceChargeTypeEnum.FIXED.getCode().equals(area.getSeviceChargeType())) {
				serviceCharge = num;
			} else if (SeviceChargeTypeEnum.PEOPLE.getCode().equals(area.getSeviceChargeType())) {
				serviceCharge = num.multiply(new BigDecimal(bill.getPeopleNum() == null ? 0 : bill.getPeopleNum()));
			}
		}
		serviceCharge = BigDecimalUtil.format(serviceCharge);
		BigDecimal consumeCost = oriCost.subtract(memberSave).add(serviceCharge).add(nvl(bill.getLunchBoxFeeCost())).add(nvl(bill.getDeliverCost()));
		BigDecimal billMoney = consumeCost.subtract(oriCost.subtract(realTotal).subtract(memberSave));
		BigDecimal coupon = BigDecimal.ZERO;
		if (bill.getMcoId() != null && bill.getSubMoney() != null && billMoney.compareTo(nvl(bill.getCouponApplyMoney())) >= 0) {
			coupon = bill.getSubMoney();
		}
		BigDecimal saveCost = oriCost.subtract(realTotal).subtract(memberSave).add(coupon);
		BigDecimal beforeMoling = consumeCost.subtract(saveCost).max(BigDecimal.ZERO);
		// 抹零：手工抹零（molingMode为空）保留金额，否则按抹零方案
		BigDecimal payable;
		if (TrueFalseEnum.TRUE.getCode().equals(bill.getIsMoling()) && bill.getMolingMode() == null) {
			payable = beforeMoling.subtract(nvl(bill.getMolingModeCost()));
		} else {
			CashSetting cashSetting = cashSettingService.findByRestId(bill.getRestId());
			String mode = cashSetting == null ? MolingModeEnum.NOTDEAL.getCode() : cashSetting.getMolingMode();
			payable = moling(beforeMoling, mode, cashSetting != null && TrueFalseEnum.TRUE.getCode().equals(cashSetting.getIsRound()));
			bill.setMolingMode(mode);
			bill.setMolingModeCost(beforeMoling.subtract(payable));
			for (MolingModeEnum e : MolingModeEnum.values()) {
				if (e.getCode().equals(mode)) {
					bill.setMolingModeDesc(e.getDesc());
				}
			}
		}
		bill.setOriCost(oriCost);
		bill.setDisheGiveCost(giveCost);
		bill.setMemberSaveCost(BigDecimalUtil.format(memberSave));
		bill.setServiceChargeMoney(serviceCharge);
		bill.setLunchBoxFeeCost(nvl(bill.getLunchBoxFeeCost()));
		bill.setDeliverCost(nvl(bill.getDeliverCost()));
		bill.setOddChange(nvl(bill.getOddChange()));
		bill.setRealCost(nvl(bill.getRealCost()));
		bill.setConsumeCost(consumeCost);
		bill.setBillMoney(billMoney);
		bill.setSaveCost(saveCost);
		bill.setPayableCost(BigDecimalUtil.format(payable));
	}

	/**
	 * JIAO rounds the jiao away (to whole yuan), YUAN the yuan (to tens) and TENYUAN the tens (to
	 * hundreds); isRound rounds half up, otherwise the digits are dropped.
	 */
	private BigDecimal moling(BigDecimal money, String mode, boolean isRound) {
		int scale;
		if (MolingModeEnum.JIAO.getCode().equals(mode)) {
			scale = 0;
		} else if (MolingModeEnum.YUAN.getCode().equals(mode)) {
			scale = -1;
		} else if (MolingModeEnum.TENYUAN.getCode().equals(mode)) {
			scale = -2;
		} else {
			return BigDecimalUtil.format(money);
		}
		return money.setScale(scale, isRound ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN).setScale(2);
	}

	private BigDecimal memberPrice(DinerBillDishe d) {
		BranchRestDishAssist assist = branchRestDishAssistService.findOneByDishesIdAndDaId(d.getDishesId(), d.getDishAssistId());
		return assist == null ? null : assist.getMemberPrice();
	}

	// ################## 开台 ##################

	public ServiceResultDone kaitaiSave(Envelope envelope) {
		Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		Object peopleNum = params.get("peopleNum");
		return kaitaiSaveDinerBill((String) params.get("billType"), (String) params.get("tabNo"),
				peopleNum == null ? null : Integer.valueOf(peopleNum.toString()), (String) params.get("waiterId"),
				(String) params.get("salesManId"), (String) params.get("notes"), (String) params.get("eatPlaceType"),
				envelope.getLoginEmpId(), envelope.getBranchRestId());
	}

	/**
	 * Opens a bill. With a table number the table must be free, and the result data is the new table
	 * relation; without one (fast food, takeout) the bill gets a call number and is the data.
	 */
	public ServiceResultDone kaitaiSaveDinerBill(String billType, String tabNo, Integer peopleNum, String waiterId,
			String salesManId, String notes, String eatPlaceType, String loginEmpId, Integer branchRestId) {
		BranchTable table = null;
		if (StringUtils.isNotEmpty(tabNo)) {
			table = branchTableService.findOneByTabNo(tabNo);
			if (table == null) {
				return fail("餐台不存在！");
			}
			if (relation(table.getTabId()) != null) {
				return fail("餐台已开台，不能重复开台！");
			}
		}
		DinerBill bill = openBill(billType, table, peopleNum, loginEmpId, branchRestId);
		bill.setEatPlaceType(eatPlaceType);
		bill.setBillNotes(notes);
		bill.setWaiterId(waiterId);
		bill.setWaiterName(empName(waiterId));
		bill.setSalesmanId(salesManId);
		bill.setSalesmanName(empName(salesManId));
		calculatorDinerBill(bill, false);
		bill = dinerBillDao.save(bill);
		ServiceResultDone result = new ServiceResultDone();
		if (table == null) {
			result.setData(bill);
			return result;
		}
		TableBillRelation relation = new TableBillRelation();
		relation.setRestId(bill.getRestId());
		relation.setBranchRestId(bill.getBranchRestId());
		relation.setTabId(table.getTabId());
		relation.setBillId(bill.getBillId());
		relation.setTabBillType(TabBillTypeEnum.ORDER.getCode());
		relation.setDinnerStatus(DinnerStatusEnum.USING.getCode());
		relation.setBillStatus(bill.getBillStatus());
		relation.setBillTime(bill.getBillTime());
		relation.setPeopleNum(peopleNum);
		relation.setPayableCost(bill.getPayableCost());
		relation.setCreateTime(bill.getCreateTime());
		relation.setUpdateTime(bill.getCreateTime());
		result.setData(tableBillRelationService.save(relation));
		return result;
	}

	private DinerBill openBill(String billType, BranchTable table, Integer peopleNum, String loginEmpId, Integer branchRestId) {
		BranchRest branchRest = branchRestService.getBranchRest();
		Date now = DateProvider.DEFAULT.getDate();
		int seq = nextSeq(branchRest.getRestId(), branchRestId, now);
		DinerBill bill = new DinerBill();
		bill.setRestId(branchRest.getRestId());
		bill.setBranchRestId(branchRestId);
		bill.setBillNo(DateUtil.DateToString(now, "yyyyMMdd") + String.format("%04d", seq));
		bill.setBillType(billType);
		bill.setBillStatus(BillStatusEnum.NOT_PLACE_ORDER.getCode());
		bill.setBillTime(now);
		if (table != null) {
			bill.setTabId(table.getTabId());
			bill.setTabNo(table.getTabNo());
		} else {
			bill.setCallNo(String.format("%03d", seq));
			// a bill without a table waits for its number to be called (the call-number board)
			bill.setIsWaitCall(TrueFalseEnum.FALSE.getCode());
		}
		bill.setPeopleNum(peopleNum);
		bill.setDiscount(100);
		bill.setBillEmployeeName(empName(loginEmpId));
		bill.setCashierName(bill.getBillEmployeeName());
		bill.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
		bill.setCreateBy(loginEmpId);
		bill.setCreateTime(now);
		bill.setUpdateTime(now);
		return bill;
	}

	/**
	 * The branch's bill serial of the day, kept in cm_diner_bill_seq.
	 */
	private synchronized int nextSeq(String restId, Integer branchRestId, Date now) {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		String branch = String.valueOf(branchRestId);
		List<Map<String, Object>> rows = jdbc.queryForList("SELECT id, seq, update_time FROM cm_diner_bill_seq WHERE branch_rest_id = ? FOR UPDATE", branch);
		if (rows.isEmpty()) {
			jdbc.update("INSERT INTO cm_diner_bill_seq (id, rest_id, branch_rest_id, seq, create_time, update_time) VALUES (?, ?, ?, 1, ?, ?)",
					UUID.randomUUID().toString().replace("-", ""), restId, branch, now, now);
			return 1;
		}
		Map<String, Object> row = rows.get(0);
		Date last = (Date) row.get("update_time");
		int seq = last != null && DateUtil.getDate(last).equals(DateUtil.getDate(now)) && row.get("seq") != null
				? ((Number) row.get("seq")).intValue() + 1 : 1;
		jdbc.update("UPDATE cm_diner_bill_seq SET seq = ?, update_time = ? WHERE id = ?", seq, now, row.get("id"));
		return seq;
	}

	/**
	 * Edits the people, waiter, salesman and notes of an open bill.
	 */
	public ServiceResultDone kaitaiEdit(Envelope envelope) {
		Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		DinerBill bill = findOne((String) params.get("billId"));
		if (bill == null || isClosed(bill)) {
			return fail("账单状态异常，不能修改！");
		}
		Object peopleNum = params.get("peopleNum");
		bill.setPeopleNum(peopleNum == null ? null : Integer.valueOf(peopleNum.toString()));
		bill.setWaiterId((String) params.get("waiterId"));
		bill.setWaiterName(empName(bill.getWaiterId()));
		bill.setSalesmanId((String) params.get("salesManId"));
		bill.setSalesmanName(empName(bill.getSalesmanId()));
		bill.setBillNotes((String) params.get("notes"));
		return done(refresh(bill), null);
	}

	// ################## 菜品 ##################

	/**
	 * Adds the dish lines the envelope's bill carries (a set with its items), taking them off the
	 * sold-out counts. Data is the bill, list the saved lines.
	 */
	public ServiceResultDone jiacai(Envelope envelope) {
		DinerBill content = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), DinerBill.class);
		DinerBill bill = findOne(content.getBillId());
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单，不能点菜！");
		}
		List<DinerBillDishe> dishes = content.getDinerBillDishes();
		for (DinerBillDishe d : dishes) {
			d.setFenshu(fenshu(d));
			String message = checkEstimate(d.getDishesId(), d.getDishesName(), d.getFenshu());
			if (message != null) {
				return fail(message);
			}
		}
		Date now = DateProvider.DEFAULT.getDate();
		List<DinerBillDishe> saved = new ArrayList<DinerBillDishe>();
		for (DinerBillDishe d : dishes) {
			List<DinerBillDishe> items = d.getDishesSetDishesList();
			fillLine(d, bill, now);
			DinerBillDishe line = dinerBillDisheService.save(d);
			changeEstimate(line.getDishesId(), -line.getFenshu());
			if (items != null) {
				for (DinerBillDishe item : items) {
					fillLine(item, bill, now);
					item.setParentBdId(line.getBdId());
					dinerBillDisheService.save(item);
				}
			}
			line.setDishesSetDishesList(items);
			saved.add(line);
		}
		if (BillStatusEnum.PLACE_ORDER.getCode().equals(bill.getBillStatus())) {
			bill.setBillStatus(BillStatusEnum.SOME_PLACE_ORDER.getCode());
		}
		return done(refresh(bill), saved);
	}

	private void fillLine(DinerBillDishe d, DinerBill bill, Date now) {
		d.setBillId(bill.getBillId());
		d.setRestId(bill.getRestId());
		d.setBranchRestId(bill.getBranchRestId());
		if (d.getDishesStatus() == null) {
			d.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		}
		if (d.getDiscount() == null) {
			d.setDiscount(100);
		}
		if (d.getFenshu() == null) {
			d.setFenshu(fenshu(d));
		}
		d.setUrgeNum(0);
		d.setCreateTime(d.getCreateTime() == null ? now : d.getCreateTime());
	}

	/**
	 * Sends the bill's unsent lines to the kitchen: they become UNSERVE with a huacai code, the bill
	 * PLACE_ORDER. printData is the kitchen ticket (the sent lines on the bill); data is the bill,
	 * list all its lines.
	 */
	public ServiceResultDone xiadan(DinerBill dinerBill, String loginEmpId) {
		if (isClosed(dinerBill)) {
			return fail("账单已结账或已撤单，不能下单！");
		}
		List<DinerBillDishe> sent = new ArrayList<DinerBillDishe>();
		boolean isAddDishes = false;
		for (DinerBillDishe d : billDishes(dinerBill.getBillId())) {
			if (DishesStatusEnum.UNXIADAN.getCode().equals(d.getDishesStatus())) {
				sent.add(d);
			} else {
				isAddDishes = true;
			}
		}
		if (sent.isEmpty()) {
			return fail("没有需要下单的菜品！");
		}
		Date now = DateProvider.DEFAULT.getDate();
		for (DinerBillDishe d : sent) {
			d.setDishesStatus(DishesStatusEnum.UNSERVE.getCode());
			d.setOrderTime(now);
			d.setHuacaiCode(String.format("%03d", nextHuacaiCode() % 1000));
			d.setAllNotes(allNotes(d.getTasteNameArray(), d.getAvoidfoodNameArray(), d.getNotes()));
			for (DinerBillDishe item : d.getDishesSetDishesList()) {
				item.setDishesStatus(DishesStatusEnum.UNSERVE.getCode());
				item.setOrderTime(now);
				item.setHuacaiCode(String.format("%03d", nextHuacaiCode() % 1000));
			}
			dinerBillDisheService.batchUpdate(d.getDishesSetDishesList());
		}
		dinerBillDisheService.batchUpdate(sent);
		dinerBill.setBillStatus(BillStatusEnum.PLACE_ORDER.getCode());
		dinerBill.setOrderTime(now);
		dinerBill.setOrderEmployeeName(empName(loginEmpId));
		if (dinerBill.getHuacaiCode() == null) {
			dinerBill.setHuacaiCode(String.format("%04d", nextHuacaiCode() % 10000));
		}
		DinerBill bill = refresh(dinerBill);
		bill.setAllNotes(allNotes(bill.getTasteNameArray(), bill.getAvoidfoodNameArray(), bill.getNotes()));
		bill.setDinerBillDishes(sent);
		XiadanResponsePO po = new XiadanResponsePO();
		BranchTable table = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.loadOne(bill.getTabId());
		po.setAreaId(table == null ? null : table.getAreaId());
		po.setTabName(table == null ? null : table.getTabName());
		po.setDinerBill(bill);
		po.setIsAddDishes(isAddDishes);
		ServiceResultDone result = done(bill, billDishes(bill.getBillId()));
		result.setPrintData(po);
		return result;
	}

	private int nextHuacaiCode() {
		return huacaiCodeService.save(new HuacaiCode()).getId();
	}

	/**
	 * Removes one unsent line (with its set items) and gives its portions back to the sold-out count.
	 */
	public ServiceResultDone deleteBillDish(String billId, String bdId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		if (bill == null || d == null || isClosed(bill)) {
			return fail("菜品不存在或账单已结账！");
		}
		if (!isUnsent(bill, d)) {
			return fail("菜品已下单，请使用退菜！");
		}
		removeLine(d);
		return done(refresh(bill), billDishes(billId));
	}

	private void removeLine(DinerBillDishe d) {
		dinerBillDisheService.deleteInBatch(dinerBillDisheService.findByParentBdId(d.getBdId()));
		dinerBillDisheService.delete(d.getBdId());
		changeEstimate(d.getDishesId(), fenshu(d));
	}

	/**
	 * Sets the count of an unsent line; the sold-out count follows the difference.
	 */
	public ServiceResultDone changDishCount(String billId, String bdId, double count, String loginEmpId) {
		DinerBill bill = findOne(billId);
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		if (bill == null || d == null || isClosed(bill) || !isUnsent(bill, d)) {
			return fail("菜品已下单或账单已结账，不能修改数量！");
		}
		if (count <= 0) {
			return fail("数量必须大于0！");
		}
		int oldFenshu = fenshu(d);
		Float oldNum = d.getUnitNum();
		d.setUnitNum((float) count);
		String message = checkEstimate(d.getDishesId(), d.getDishesName(), fenshu(d) - oldFenshu);
		if (message != null) {
			d.setUnitNum(oldNum);
			return fail(message);
		}
		d.setFenshu(fenshu(d));
		changeEstimate(d.getDishesId(), oldFenshu - d.getFenshu());
		dinerBillDisheService.save(d);
		bill = refresh(bill);
		List<DinerBillDishe> list = new ArrayList<DinerBillDishe>();
		list.add(dinerBillDisheService.findOne(bdId));
		return done(bill, list);
	}

	/**
	 * Replaces the items of a set line; the set's price becomes its dish price plus the items'
	 * price changes.
	 */
	public void editDinnerBillDisheSet(String billId, String parentBdId, List<SetDishePO> setDishePOs) {
		DinerBill bill = findOne(billId);
		DinerBillDishe parent = dinerBillDisheService.findOne(parentBdId);
		dinerBillDisheService.deleteInBatch(dinerBillDisheService.findByParentBdId(parentBdId));
		BigDecimal price = dishPrice(parent.getDishesId(), parent.getDishAssistId());
		Date now = DateProvider.DEFAULT.getDate();
		for (SetDishePO po : setDishePOs) {
			price = price.add(nvl(po.getPriceChange()));
			DinerBillDishe item = new DinerBillDishe();
			item.setParentBdId(parentBdId);
			item.setBeforeReplaceSdId(po.getBeforeReplaceSdId());
			item.setDishSetDiv(DishAndSetDivEnum.SET_DISHES.getCode());
			item.setDishesId(po.getSetDishesId());
			item.setDishAssistId(po.getSetDaId());
			item.setDishesName(po.getDishesName());
			item.setDishesCode(po.getDishesCode());
			item.setCategoryId(po.getCategoryId());
			item.setUnitId(po.getUnitId());
			item.setUnitName(po.getUnitName());
			item.setUnitType(disheUnitService.loadOne(po.getUnitId()).getUnitType());
			item.setUnitNum(po.getUnitNum());
			item.setUnitPrice(dishPrice(po.getSetDishesId(), po.getSetDaId()));
			item.setOriCost(BigDecimalUtil.format(item.getUnitPrice().multiply(new BigDecimal(String.valueOf(po.getUnitNum())))));
			item.setRealUnitPrice(BigDecimal.ZERO);
			item.setRealCost(BigDecimal.ZERO);
			item.setDishesStatus(parent.getDishesStatus());
			item.setIsUserDefined(TrueFalseEnum.FALSE.getCode());
			item.setOrderTime(now);
			fillLine(item, bill, now);
			dinerBillDisheService.save(item);
		}
		parent.setUnitPrice(price);
		parent.setRealUnitPrice(price);
		dinerBillDisheService.save(parent);
		refresh(bill);
	}

	private BigDecimal dishPrice(String dishesId, String daId) {
		BranchRestDishAssist assist = branchRestDishAssistService.findOneByDishesIdAndDaId(dishesId, daId);
		if (assist != null) {
			return nvl(assist.getPrice());
		}
		DishesAssist dishesAssist = disheAssistService.loadOne(daId);
		return dishesAssist == null ? BigDecimal.ZERO : nvl(dishesAssist.getPrice());
	}

	/**
	 * Tastes, taboos, pungency and the cooking note of the bill (no bdId) or of one line. Data is the
	 * bill, with its notes joined in allNotes, or the line.
	 */
	public ServiceResultDone cookNote(String billId, String bdId, String jikouArrayId, String jikouArrayname,
			String kouweiArrayId, String kouweiArrayname, String laduId, String billCookNote, String loginEmpId) {
		Integer pungentLevel = StringUtils.isEmpty(laduId) ? null : Integer.valueOf(laduId);
		ServiceResultDone result = new ServiceResultDone();
		if (StringUtils.isEmpty(bdId)) {
			DinerBill bill = findOne(billId);
			bill.setAvoidfoodIdArray(jikouArrayId);
			bill.setAvoidfoodNameArray(jikouArrayname);
			bill.setTasteIdArray(kouweiArrayId);
			bill.setTasteNameArray(kouweiArrayname);
			bill.setPungentLevel(pungentLevel);
			bill.setNotes(billCookNote);
			bill = save(bill);
			bill.setAllNotes(allNotes(kouweiArrayname, jikouArrayname, billCookNote));
			result.setData(bill);
		} else {
			DinerBillDishe d = dinerBillDisheService.findOne(bdId);
			changeTasteFare(d, kouweiArrayId);
			d.setAvoidfoodIdArray(jikouArrayId);
			d.setAvoidfoodNameArray(jikouArrayname);
			d.setTasteIdArray(kouweiArrayId);
			d.setTasteNameArray(kouweiArrayname);
			d.setPungentLevel(pungentLevel);
			d.setNotes(billCookNote);
			d = dinerBillDisheService.save(d);
			refresh(findOne(billId));
			d.setAllNotes(allNotes(kouweiArrayname, jikouArrayname, billCookNote));
			result.setData(d);
		}
		return result;
	}

	/**
	 * Only the tastes of one line; the line's unit price follows the surcharges of its tastes. Data is
	 * the bill, list the line.
	 */
	public ServiceResultDone dishNotesTaste(String billId, String bdId, String kouweiArrayId, String kouweiArrayname,
			String loginEmpId) {
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		changeTasteFare(d, kouweiArrayId);
		d.setTasteIdArray(kouweiArrayId);
		d.setTasteNameArray(kouweiArrayname);
		d = dinerBillDisheService.save(d);
		DinerBill bill = refresh(findOne(billId));
		d.setAllNotes(allNotes(d.getTasteNameArray(), d.getAvoidfoodNameArray(), d.getNotes()));
		return done(bill, Arrays.asList(d));
	}

	/** Moves the line's unit price by the surcharges of its new tastes less those of its old ones. */
	private void changeTasteFare(DinerBillDishe d, String kouweiArrayId) {
		BigDecimal change = tasteFare(kouweiArrayId).subtract(tasteFare(d.getTasteIdArray()));
		d.setUnitPrice(nvl(d.getUnitPrice()).add(change));
		d.setRealUnitPrice(nvl(d.getRealUnitPrice()).add(change));
	}

	/** The surcharges of the tastes (isFare TRUE) in a comma-separated id list. */
	private BigDecimal tasteFare(String tasteIdArray) {
		BigDecimal fare = BigDecimal.ZERO;
		for (String tasteId : StringUtils.split(StringUtils.defaultString(tasteIdArray), ",")) {
			DishesTaste taste = dishesTasteService.loadOne(tasteId);
			if (taste != null && TrueFalseEnum.TRUE.getCode().equals(taste.getIsFare())) {
				fare = fare.add(nvl(taste.getPrice()));
			}
		}
		return fare;
	}

	/**
	 * Urges one line. Data is the line, printData the urge ticket data.
	 */
	public ServiceResultDone cuicai(String billId, String bdId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		Date now = DateProvider.DEFAULT.getDate();
		d.setUrgeNum(d.getUrgeNum() == null ? 1 : d.getUrgeNum() + 1);
		d.setLastUrgeTime(now);
		d = dinerBillDisheService.save(d);
		d.setAllNotes(allNotes(d.getTasteNameArray(), d.getAvoidfoodNameArray(), d.getNotes()));
		bill.setLastUrgeTime(now);
		bill = save(bill);
		ServiceResultDone result = new ServiceResultDone();
		result.setMessage("催菜成功！");
		result.setData(d);
		result.setPrintData(cuicaiPO(bill, d));
		return result;
	}

	/**
	 * Urges every line that is sent but not yet served; printData carries them on the bill.
	 */
	public ServiceResultDone cuicaiAll(String billId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		Date now = DateProvider.DEFAULT.getDate();
		List<DinerBillDishe> urged = new ArrayList<DinerBillDishe>();
		for (DinerBillDishe d : billDishes(billId)) {
			if (DishesStatusEnum.UNSERVE.getCode().equals(d.getDishesStatus()) && !isUnsent(bill, d)) {
				d.setUrgeNum(d.getUrgeNum() == null ? 1 : d.getUrgeNum() + 1);
				d.setLastUrgeTime(now);
				urged.add(d);
			}
		}
		if (urged.isEmpty()) {
			return fail("没有需要催的菜品！");
		}
		dinerBillDisheService.batchUpdate(urged);
		bill.setLastUrgeTime(now);
		bill = save(bill);
		bill.setDinerBillDishes(urged);
		ServiceResultDone result = done(bill, urged);
		result.setMessage("催菜成功！");
		result.setPrintData(cuicaiPO(bill, null));
		return result;
	}

	private CuicaiResponsePO cuicaiPO(DinerBill bill, DinerBillDishe d) {
		CuicaiResponsePO po = new CuicaiResponsePO();
		BranchTable table = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.loadOne(bill.getTabId());
		po.setAreaId(table == null ? null : table.getAreaId());
		po.setTabName(table == null ? null : table.getTabName());
		po.setDinerBill(bill);
		po.setDinerBillDishe(d);
		return po;
	}

	/**
	 * Marks a sent line served. Data is the line.
	 */
	public ServiceResultDone huacai(String billId, String bdId, String loginEmpId) {
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		if (d == null || !DishesStatusEnum.UNSERVE.getCode().equals(d.getDishesStatus())) {
			return fail("菜品未下单、已上菜或已退！");
		}
		Date now = DateProvider.DEFAULT.getDate();
		d.setDishesStatus(DishesStatusEnum.SERVED.getCode());
		d.setFixedTime(now);
		d = dinerBillDisheService.save(d);
		d.setAllNotes(allNotes(d.getTasteNameArray(), d.getAvoidfoodNameArray(), d.getNotes()));
		ServiceResultDone result = new ServiceResultDone();
		result.setData(d);
		return result;
	}

	/**
	 * Returns cancelNum of a line: the whole line, or a returned copy split off it. Dishes that were
	 * not made (isXiaoHao not TRUE) go back to the sold-out count. printData is the return ticket.
	 */
	public ServiceResultDone tuicai(String billId, String bdId, String loginEmpId, String reaId, String cancelNum,
			String isXiaoHao) {
		DinerBill bill = findOne(billId);
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		if (bill == null || d == null || isClosed(bill) || isCancelled(d)) {
			return fail("菜品已退或账单已结账！");
		}
		BigDecimal num = new BigDecimal(cancelNum);
		BigDecimal ordered = new BigDecimal(String.valueOf(d.getUnitNum()));
		if (num.signum() <= 0 || num.compareTo(ordered) > 0) {
			return fail("退菜数量不能大于点菜数量！");
		}
		SpeOpReason reason = StringUtils.isEmpty(reaId) ? null : speOpReasonService.loadOne(reaId);
		Date now = DateProvider.DEFAULT.getDate();
		String status = DishesStatusEnum.SERVED.getCode().equals(d.getDishesStatus()) ? DishesStatusEnum.SERVED_CANCEL.getCode()
				: DishesStatusEnum.UNSERVE_CANCEL.getCode();
		List<DinerBillDishe> items = dinerBillDisheService.findByParentBdId(bdId);
		DinerBillDishe returned = d;
		int oldFenshu = fenshu(d);
		if (num.compareTo(ordered) < 0) {
			returned = new DinerBillDishe();
			BeanUtils.copyProperties(d, returned, "bdId");
			returned.setUnitNum(num.floatValue());
			returned.setFenshu(fenshu(returned));
			d.setUnitNum(ordered.subtract(num).floatValue());
			d.setFenshu(fenshu(d));
			dinerBillDisheService.save(d);
		} else {
			for (DinerBillDishe item : items) {
				item.setDishesStatus(status);
			}
			dinerBillDisheService.batchUpdate(items);
		}
		returned.setDishesStatus(status);
		returned.setCancelReasonId(reaId);
		returned.setCancelReasonName(reason == null ? null : reason.getName());
		returned.setCancelTime(now);
		returned = dinerBillDisheService.save(returned);
		returned.setDishesSetDishesList(items);
		if (!TrueFalseEnum.TRUE.getCode().equals(isXiaoHao)) {
			changeEstimate(d.getDishesId(), returned == d ? oldFenshu : returned.getFenshu());
		}
		bill = refresh(bill);
		TuicaiResponsePO po = new TuicaiResponsePO();
		BranchTable table = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.loadOne(bill.getTabId());
		po.setAreaId(table == null ? null : table.getAreaId());
		po.setTabName(table == null ? null : table.getTabName());
		po.setBillNo(bill.getBillNo());
		po.setOrderTime(returned.getOrderTime());
		po.setWaiterName(empName(loginEmpId));
		po.setDinerBillDishe(returned);
		ServiceResultDone result = done(bill, billDishes(billId));
		result.setPrintData(po);
		return result;
	}

	/**
	 * Drops the unsent lines (on a fast-food bill all lines, none of which is sent before payment).
	 */
	public ServiceResultDone cancelDish(String billId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单！");
		}
		for (DinerBillDishe d : billDishes(billId)) {
			if (isUnsent(bill, d)) {
				removeLine(d);
			}
		}
		return done(refresh(bill), billDishes(billId));
	}

	/**
	 * Gives a line away with reason reaId. Data is the bill, list the line.
	 */
	public ServiceResultDone zengcai(String billId, DinerBillDishe dinerBillDishe, String loginEmpId, String reaId) {
		if (isCancelled(dinerBillDishe)) {
			return fail("已退的菜品不能赠送！");
		}
		SpeOpReason reason = StringUtils.isEmpty(reaId) ? null : speOpReasonService.loadOne(reaId);
		dinerBillDishe.setDiscountType(DiscountTypeEnum.GIVE.getCode());
		dinerBillDishe.setGiveReasonId(reaId);
		dinerBillDishe.setGiveReasonName(reason == null ? null : reason.getName());
		return saveGive(billId, dinerBillDishe);
	}

	public ServiceResultDone saveCancelZengcai(String billId, DinerBillDishe dinerBillDishe, String loginEmpId) {
		dinerBillDishe.setDiscountType(null);
		dinerBillDishe.setGiveReasonId(null);
		dinerBillDishe.setGiveReasonName(null);
		dinerBillDishe.setGiveCost(BigDecimal.ZERO);
		return saveGive(billId, dinerBillDishe);
	}

	private ServiceResultDone saveGive(String billId, DinerBillDishe d) {
		dinerBillDisheService.save(d);
		DinerBill bill = refresh(findOne(billId));
		List<DinerBillDishe> list = new ArrayList<DinerBillDishe>();
		list.add(dinerBillDisheService.findOne(d.getBdId()));
		return done(bill, list);
	}

	// ################## 桌台 ##################

	/**
	 * Moves an open bill to a free table, which takes over its relation; the first table is free.
	 */
	public ServiceResultDone saveZhuantai(String restId, String billId, String newTableId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		BranchTable newTable = branchTableService.findOne(newTableId);
		if (bill == null || isClosed(bill) || newTable == null) {
			return fail("账单或餐台状态异常，不能转台！");
		}
		if (relation(newTableId) != null) {
			return fail("目标餐台已被使用！");
		}
		BranchTable oldTable = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.findOne(bill.getTabId());
		TableBillRelation relation = oldTable == null ? null : relation(oldTable.getTabId());
		if (relation != null) {
			relation.setTabId(newTableId);
			tableBillRelationService.save(relation);
		}
		bill.setTabId(newTableId);
		bill.setTabNo(newTable.getTabNo());
		bill = refresh(bill);
		ZhuantaiResponsePO po = new ZhuantaiResponsePO();
		po.setBillNo(bill.getBillNo());
		po.setOriTabelName(oldTable == null ? null : oldTable.getTabName());
		po.setNowTableName(newTable.getTabName());
		po.setWaiterName(empName(loginEmpId));
		ServiceResultDone result = done(bill, null);
		result.setPrintData(po);
		return result;
	}

	/**
	 * Moves one line (with its set items) to the bill of another table, opening that table when it is
	 * free. Data is the first bill, list its lines.
	 */
	public ServiceResultDone saveZhuantaiByBdId(String restId, String billId, String bdId, String newTableId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		DinerBillDishe d = dinerBillDisheService.findOne(bdId);
		BranchTable newTable = branchTableService.findOne(newTableId);
		if (bill == null || d == null || newTable == null || isClosed(bill) || StringUtils.equals(newTableId, bill.getTabId())) {
			return fail("账单或餐台状态异常，不能转菜！");
		}
		TableBillRelation relation = relation(newTableId);
		DinerBill newBill;
		if (relation == null) {
			ServiceResultDone opened = kaitaiSaveDinerBill(BillTypeEnum.NORMAL_BILL.getCode(), newTable.getTabNo(), null, null, null,
					null, bill.getEatPlaceType(), loginEmpId, bill.getBranchRestId());
			newBill = findOne(((TableBillRelation) opened.getData()).getBillId());
		} else {
			newBill = findOne(relation.getBillId());
			if (newBill == null || isClosed(newBill)) {
				return fail("账单或餐台状态异常，不能转菜！");
			}
		}
		moveLine(d, newBill);
		if (!DishesStatusEnum.UNXIADAN.getCode().equals(d.getDishesStatus()) && BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(newBill.getBillStatus())) {
			newBill.setBillStatus(BillStatusEnum.PLACE_ORDER.getCode());
		}
		newBill = refresh(newBill);
		bill = refresh(bill);
		BranchTable oldTable = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.loadOne(bill.getTabId());
		ZhuancaiResponsePO po = new ZhuancaiResponsePO();
		po.setNewBillNo(newBill.getBillNo());
		po.setAreaId(newTable.getAreaId());
		po.setCategoryId(d.getCategoryId());
		po.setDisheName(d.getDishesName());
		po.setUnitNum(BigDecimalUtil.formatFloat(d.getUnitNum()));
		po.setUnitName(d.getUnitName());
		po.setOriTabelName(oldTable == null ? null : oldTable.getTabName());
		po.setNowTableName(newTable.getTabName());
		po.setWaiterName(empName(loginEmpId));
		po.setOperatorTime(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		ServiceResultDone result = done(bill, billDishes(billId));
		result.setPrintData(po);
		return result;
	}

	private void moveLine(DinerBillDishe d, DinerBill to) {
		List<DinerBillDishe> lines = dinerBillDisheService.findByParentBdId(d.getBdId());
		lines.add(d);
		for (DinerBillDishe line : lines) {
			line.setBillId(to.getBillId());
		}
		dinerBillDisheService.batchUpdate(lines);
	}

	/**
	 * Merges an open bill into the open bill of another table: its lines join that bill, it becomes
	 * BING_TAI and its table is free.
	 */
	public ServiceResultDone saveBingtai(String restId, String billId, String newTableId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		TableBillRelation target = relation(newTableId);
		if (bill == null || isClosed(bill) || target == null || StringUtils.equals(target.getBillId(), billId)) {
			return fail("目标餐台未开台或账单状态异常，不能并台！");
		}
		DinerBill newBill = findOne(target.getBillId());
		if (newBill == null || isClosed(newBill)) {
			return fail("目标餐台未开台或账单状态异常，不能并台！");
		}
		for (DinerBillDishe d : dinerBillDisheService.findByBillId(billId)) {
			d.setBillId(newBill.getBillId());
			dinerBillDisheService.save(d);
		}
		freeTable(bill);
		bill.setBillStatus(BillStatusEnum.BING_TAI.getCode());
		bill = save(bill);
		for (DinerBillDishe d : billDishes(newBill.getBillId())) {
			if (BillStatusEnum.PLACE_ORDER.getCode().equals(newBill.getBillStatus())
					&& DishesStatusEnum.UNXIADAN.getCode().equals(d.getDishesStatus())) {
				newBill.setBillStatus(BillStatusEnum.SOME_PLACE_ORDER.getCode());
			}
		}
		newBill = refresh(newBill);
		BranchTable oldTable = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.loadOne(bill.getTabId());
		BingtaiResponsePO po = new BingtaiResponsePO();
		po.setOldBillNo(bill.getBillNo());
		po.setOldTabName(oldTable == null ? null : oldTable.getTabName());
		po.setNewBillNo(newBill.getBillNo());
		po.setNewTabName(branchTableService.loadOne(newTableId).getTabName());
		po.setWaiterName(empName(loginEmpId));
		ServiceResultDone result = done(newBill, null);
		result.setPrintData(po);
		return result;
	}

	/**
	 * Clears a table whose bill is settled, cancelled or merged: its relation goes and it is free.
	 */
	public ServiceResultDone saveQingtaiDinerBill(String tabId) {
		List<TableBillRelation> relations = tableBillRelationService.findByTabIdAndTabBillType(tabId, TabBillTypeEnum.ORDER.getCode());
		for (TableBillRelation relation : relations) {
			DinerBill bill = findOne(relation.getBillId());
			if (bill != null && !isClosed(bill)) {
				return fail("账单未结账，不能清台！");
			}
		}
		for (TableBillRelation relation : relations) {
			tableBillRelationService.delete(relation.getTbrId());
		}
		return new ServiceResultDone();
	}

	/**
	 * Cancels an open bill that has no payment: its lines are returned with reason reaId, the unsent
	 * ones go back to the sold-out count and the table is free. Data is the bill.
	 */
	public ServiceResultDone chedan(String billId, String reaId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单！");
		}
		if (!dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId).isEmpty()) {
			return fail("账单已有付款，不能撤单！");
		}
		SpeOpReason reason = StringUtils.isEmpty(reaId) ? null : speOpReasonService.loadOne(reaId);
		Date now = DateProvider.DEFAULT.getDate();
		List<DinerBillDishe> lines = dinerBillDisheService.findByBillId(billId);
		for (DinerBillDishe d : lines) {
			if (isCancelled(d)) {
				continue;
			}
			if (isUnsent(bill, d) && d.getParentBdId() == null) {
				changeEstimate(d.getDishesId(), fenshu(d));
			}
			d.setDishesStatus(DishesStatusEnum.SERVED.getCode().equals(d.getDishesStatus()) ? DishesStatusEnum.SERVED_CANCEL.getCode()
					: DishesStatusEnum.UNSERVE_CANCEL.getCode());
			d.setCancelReasonId(reaId);
			d.setCancelReasonName(reason == null ? null : reason.getName());
			d.setCancelTime(now);
		}
		dinerBillDisheService.batchUpdate(lines);
		calculatorDinerBill(bill, false);
		freeTable(bill);
		bill.setBillStatus(BillStatusEnum.CANCEL_BILL.getCode());
		return done(save(bill), null);
	}

	private void freeTable(DinerBill bill) {
		TableBillRelation relation = relation(bill.getTabId());
		if (relation != null && StringUtils.equals(relation.getBillId(), bill.getBillId())) {
			tableBillRelationService.delete(relation.getTbrId());
		}
	}

	/** 挂单 */
	public ServiceResultDone guadan(String restId, String billId) {
		DinerBill bill = findOne(billId);
		bill.setIsGuaDan(TrueFalseEnum.TRUE.getCode());
		return done(save(bill), null);
	}

	/** 解挂 */
	public ServiceResultDone jiegua(String restId, String billId) {
		DinerBill bill = findOne(billId);
		bill.setIsGuaDan(TrueFalseEnum.FALSE.getCode());
		return done(save(bill), null);
	}

	/** 排号：快餐的牌号 */
	public ServiceResultDone paihao(String restId, String billId, String cardNo) {
		DinerBill bill = findOne(billId);
		bill.setCardNo(cardNo);
		return done(save(bill), null);
	}

	public ServiceResultDone saveEatPlaceType(String restId, String billId, String eatPlaceType) {
		DinerBill bill = findOne(billId);
		bill.setEatPlaceType(eatPlaceType);
		return done(save(bill), null);
	}

	/**
	 * Flags a bill whose online payment is in doubt; opertUnusualBill clears the flag once handled.
	 */
	public void markUnusual(String billId) {
		DinerBill bill = findOne(billId);
		bill.setIsUnusual(TrueFalseEnum.TRUE.getCode());
		save(bill);
	}

	public ServiceResultDone opertUnusualBill(String billId) {
		DinerBill bill = findOne(billId);
		bill.setIsUnusual(TrueFalseEnum.FALSE.getCode());
		return done(save(bill), null);
	}

	/**
	 * Asks the cloud to tell the guest of a self-order bill that the dishes are ready.
	 */
	public void notifyGetDish(String onlineBillId) {
		get(openServiceIp, "/api/onlineBill/notifyGetDish?obId=" + onlineBillId);
	}

	// ################## 付款结账 ##################
	/*
	 * The money side. A bill holds at most one payment row per payment type (savePaymentInfo sets
	 * it, an empty or zero amount removes it); credit types (hotel, team, restaurant) make credit
	 * rows that updateDinerBillForCredit later repays. jieZhang settles when the payments cover the
	 * payable amount (or when forced): the overpay is the change (oddChange), realCost what was
	 * kept, and the table is freed. Member balances and points live in the cloud: jieZhang charges
	 * the card there (MemberService.xiaofei) and fanjiezhang gives it back. Vouchers are payment
	 * rows (cash and full-reduction vouchers), a discount (discount vouchers) or DEDUCTION lines
	 * (dish vouchers); a member coupon is mcoId/subMoney, which calculatorDinerBill applies.
	 * Scan-to-pay: getTradeNo hands out a trade number, getScanPayBefore keeps the pending trade in
	 * the entity cache until the cloud reports it paid (its payment row is then written) or the
	 * cashier drops it (deleteTradeNo); the cloud's NODATA means not paid yet, and the bill stays
	 * open while the cashier's screen asks again.
	 */
	private static final String CACHE = "entityCache", SCAN_PAY = "DinerBillService.scanPay/";

	public ServiceResultDone savePaymentInfo(DinerBill dinerBill, String cptId, String money, String creditMemberName,
			String creditMemberMobile, String loginEmpId, String tradeNo) {
		if (dinerBill == null || isClosed(dinerBill)) {
			return fail("账单已结账或已撤单！");
		}
		DinerBillPayment payment = savePayment(dinerBill, cptId, StringUtils.isEmpty(money) ? null : new BigDecimal(money), tradeNo,
				loginEmpId);
		if (payment != null && TrueFalseEnum.TRUE.getCode().equals(payment.getIsCreditPay())) {
			dinerBill.setCompany(creditMemberName);
			dinerBill.setMobile(creditMemberMobile);
			dinerBill.setCreditStatus(CreditStatusEnum.CREDIT_BILL.getCode());
		}
		return done(recount(dinerBill), null);
	}

	/**
	 * Settles the bill the caller holds (and prints from afterwards). Unless forced, a bill below
	 * its area's minimum consumption or not covered by its payments is refused with LOGIC_ERROR.
	 * printData is the receipt's JiezhangResponsePO.
	 */
	public ServiceResultDone jieZhang(String loginEmpId, DinerBill dinerBill, boolean isForce, RestMemberCardPO restMemberCardPO) {
		if (dinerBill == null || isClosed(dinerBill)) {
			return fail("账单已结账或已撤单！");
		}
		List<DinerBillDishe> dishes = calculatorDinerBill(dinerBill, false);
		BigDecimal paid = paid(dinerBill.getBillId());
		if (!isForce && dinerBill.getTableConsumeLow() != null && minChargeConsume(dinerBill, dishes).compareTo(dinerBill.getTableConsumeLow()) < 0) {
			return result(StatusCodeEnum.LOGIC_ERROR.getCode(), "消费金额未达到最低消费设置");
		}
		if (!isForce && paid.compareTo(nvl(dinerBill.getPayableCost())) < 0) {
			return result(StatusCodeEnum.LOGIC_ERROR.getCode(), "付款金额不足");
		}
		if (StringUtils.isNotEmpty(dinerBill.getMcId())) {
			ResultVo vo = xiaofei(dinerBill, dishes, loginEmpId, restMemberCardPO);
			if (!StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode())) {
				return result(vo.getStatusCode(), vo.getMessage());
			}
		}
		settle(dinerBill, paid, loginEmpId, empName(loginEmpId), false);
		BranchTable table = StringUtils.isEmpty(dinerBill.getTabId()) ? null : branchTableService.loadOne(dinerBill.getTabId());
		JiezhangResponsePO po = new JiezhangResponsePO();
		po.setAreaId(table == null ? null : table.getAreaId());
		po.setTabName(table == null ? null : table.getTabName());
		ServiceResultDone result = done(dinerBill, null);
		result.setPrintData(po);
		return result;
	}

	/**
	 * The amount held against the minimum consumption: the list value less the dishes marked
	 * isAddMinCharge, as the handheld's cash payment counts it.
	 */
	private BigDecimal minChargeConsume(DinerBill bill, List<DinerBillDishe> dishes) {
		BigDecimal total = nvl(bill.getOriCost());
		for (DinerBillDishe d : dishes) {
			Dishe dishe = disheService.loadOne(d.getDishesId());
			if (dishe != null && TrueFalseEnum.TRUE.getCode().equals(dishe.getIsAddMinCharge()) && !isCancelled(d)) {
				total = total.subtract(nvl(d.getRealCost()));
			}
		}
		return total;
	}

	/**
	 * Charges the member card in the cloud: the card part of the member payment (membercardCost),
	 * the rest from the gift balance, the points earned, the coupon and the vouchers used. On
	 * success the bill carries the card number, balance and points the receipt prints.
	 */
	private ResultVo xiaofei(DinerBill bill, List<DinerBillDishe> dishes, String empId, RestMemberCardPO card) {
		BigDecimal cardPaid = BigDecimal.ZERO;
		for (DinerBillPayment p : dinerBillPaymentService.findByBillIdAndCreditStatusNot(bill.getBillId())) {
			if (PaymentTypeEnum.MEMBER_CARD.getCode().equals(p.getPaymentType())) {
				cardPaid = cardPaid.add(nvl(p.getMoney()));
			}
		}
		BigDecimal cost = nvl(bill.getMembercardCost()).min(cardPaid);
		int ratio = card == null || card.getRmb2integral() == null ? 1 : card.getRmb2integral();
		bill.setAddIntegral(TrueFalseEnum.TRUE.getCode().equals(bill.getIsCanIntegral())
				? nvl(bill.getPayableCost()).multiply(new BigDecimal(ratio)).setScale(0, BigDecimal.ROUND_DOWN) : BigDecimal.ZERO);
		String deductionDaId = null;
		float deductionNum = 0;
		for (DinerBillDishe d : dishes) {
			if (DiscountTypeEnum.DEDUCTION.getCode().equals(d.getDiscountType()) && !isCancelled(d)) {
				deductionDaId = d.getDishAssistId();
				deductionNum += d.getUnitNum();
			}
		}
		BranchTable table = StringUtils.isEmpty(bill.getTabId()) ? null : branchTableService.loadOne(bill.getTabId());
		ResultVo vo = memberService.xiaofei(bill.getRestId(), bill.getBranchRestId(), bill.getMcId(), cost.toString(),
				cardPaid.subtract(cost).toString(), bill.getBillId(), bill.getBillNo(), bill.getIsDrawBill(),
				bill.getDrawBillAmount() == null ? null : bill.getDrawBillAmount().toString(), empId, nvl(bill.getConsumeCost()).toString(),
				table == null ? bill.getTabNo() : table.getTabName(), bill.getAddIntegral().toString(), bill.getMcoId(),
				bill.getMcoId() == null ? null : bill.getSubMoney(), deductionDaId == null ? null : bill.getCashMdvId(), deductionDaId,
				deductionNum, deductionDaId == null ? bill.getCashMdvId() : null);
		if (StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode()) && card != null) {
			bill.setMemberCardNo(card.getCardNo());
			bill.setMemberBalance(nvl(card.getBalance()).add(nvl(card.getGiveBalance())).subtract(cardPaid).toString());
			bill.setMemberIntegral(nvl(card.getMemberIntegral()).add(bill.getAddIntegral()).toString());
		}
		return vo;
	}

	private void settle(DinerBill bill, BigDecimal paid, String empId, String empName, boolean isFree) {
		bill.setOddChange(paid.subtract(nvl(bill.getPayableCost())).max(BigDecimal.ZERO));
		bill.setRealCost(paid.subtract(bill.getOddChange()));
		bill.setIsFreeBill(isFree ? TrueFalseEnum.TRUE.getCode() : TrueFalseEnum.FALSE.getCode());
		bill.setBillStatus(BillStatusEnum.SETTLE.getCode());
		bill.setPayTime(DateProvider.DEFAULT.getDate());
		bill.setCashierId(empId);
		bill.setCashierName(empName);
		TableBillRelation relation = relation(bill.getTabId());
		if (!TrueFalseEnum.TRUE.getCode().equals(cashierDeskSettingService.findByEmpId(empId, bill.getRestId(), bill.getBranchRestId()).getIsAutoQingtai())
				&& relation != null && StringUtils.equals(relation.getBillId(), bill.getBillId())) {
			relation.setDinnerStatus(DinnerStatusEnum.SETTLE.getCode());
		} else {
			freeTable(bill);
		}
		save(bill);
	}

	/**
	 * Reopens a settled bill (RESETTLE) with its payments, gives the member's card payment and
	 * points back in the cloud, and records the resettle (ResettleLog, counted by the shift) and
	 * the reason in the bill log.
	 */
	public ServiceResultDone fanjiezhang(String billId, String reaId, String restId, int branchRestId, String loginEmpId) {
		DinerBill bill = findOne(billId);
		if (bill == null || !BillStatusEnum.SETTLE.getCode().equals(bill.getBillStatus())) {
			return fail("账单未结账，不能反结账！");
		}
		if (StringUtils.isNotEmpty(bill.getMcId())) {
			ResultVo vo = memberService.fanjiezhang(restId, branchRestId, loginEmpId, bill.getMcId(), nvl(bill.getMembercardCost()).toString(),
					nvl(bill.getAddIntegral()).toString(), billId, bill.getBillNo());
			if (!StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode())) {
				return result(vo.getStatusCode(), vo.getMessage());
			}
		}
		Date now = DateProvider.DEFAULT.getDate();
		bill.setBillStatus(BillStatusEnum.RESETTLE.getCode());
		bill.setResettleTime(now);
		save(bill);
		ResettleLog log = new ResettleLog();
		log.setRestId(restId);
		log.setBranchRestId(branchRestId);
		log.setResettleTime(now);
		resettleLogService.save(log);
		SpeOpReason reason = StringUtils.isEmpty(reaId) ? null : speOpReasonService.loadOne(reaId);
		dinerBillLogService.saveDinerBillLog(restId, branchRestId, bill, BillOpTypeEnum.SETTLE,
				"反结账操作，账单号:" + bill.getBillNo() + (reason == null ? "" : "，原因:" + reason.getName()), loginEmpId);
		return done(bill, null);
	}

	/**
	 * Settles an unpaid bill at zero: isFreeBill, realCost 0, the payable amount kept (the shift
	 * sums it as the free amount) and the reason's name in otherDiscount.
	 */
	public ServiceResultDone miandan(String billId, String reaId, String loginEmpId, String operatorName) {
		DinerBill bill = findOne(billId);
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单！");
		}
		if (!dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId).isEmpty()) {
			return fail("账单已有付款，不能免单！");
		}
		calculatorDinerBill(bill, false);
		SpeOpReason reason = StringUtils.isEmpty(reaId) ? null : speOpReasonService.loadOne(reaId);
		bill.setOtherDiscount(reason == null ? null : reason.getName());
		settle(bill, BigDecimal.ZERO, loginEmpId, operatorName, true);
		return done(bill, null);
	}

	/** Tells the cloud that its self-order bill was given free. */
	public void freeOrder(String billId) {
		post(openServiceIp, "/api/onlineBill/freeOrder", params("billId", billId));
	}

	/** Tells the cloud that its self-order bill was cancelled. */
	public void cancelOrder(String billId) {
		post(openServiceIp, "/api/onlineBill/cancelOrder", params("billId", billId));
	}

	/**
	 * Repays the bill's open credit: the credit rows become PAYED and the amount is paid in cptId.
	 * printData is the credit receipt.
	 */
	public ServiceResultDone updateDinerBillForCredit(String billId, String employeeId, String cptId) {
		DinerBill bill = findOne(billId);
		List<DinerBillPayment> credits = dinerBillPaymentService.findByBillIdAndCreditStatus(billId);
		if (bill == null || credits.isEmpty()) {
			return fail("账单没有未还的挂账！");
		}
		Date now = DateProvider.DEFAULT.getDate();
		BigDecimal money = BigDecimal.ZERO;
		for (DinerBillPayment p : credits) {
			money = money.add(nvl(p.getMoney()));
			p.setCreditStatus(CreditStatusEnum.PAYED.getCode());
			p.setCreditPayedMoney(p.getMoney());
			p.setUpdateBy(employeeId);
			p.setUpdateTime(now);
			dinerBillPaymentService.save(p);
		}
		DinerBillPayment old = dinerBillPaymentService.findByBillIdAndPaymentTypeId(billId, cptId);
		savePayment(bill, cptId, money.add(old == null ? BigDecimal.ZERO : nvl(old.getMoney())), null, employeeId);
		bill.setCreditStatus(CreditStatusEnum.PAYED.getCode());
		save(bill);
		CreditReceiptVo vo = new CreditReceiptVo();
		vo.setBillNo(bill.getBillNo());
		vo.setCreditMan(bill.getCompany());
		vo.setCreditMoney(BigDecimalUtil.format(money).toString());
		vo.setPayee(empName(employeeId));
		vo.setPayment(paymentTypeService.findOne(cptId).getPaymentName());
		vo.setReceiptTime(DateUtil.DateToString(now, DateStyle.YYYY_MM_DD_HH_MM_SS));
		ServiceResultDone result = done(bill, null);
		result.setPrintData(vo);
		return result;
	}

	/** One row per credit payment; pageNumber is 1-based. */
	public Page<DinerBill> searchCreditDinerBill(String restId, String creditStatus, String startDay, int pageNumber, int pageSize,
			String keywords, String endDay) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List<DinerBill> content = dinnerBillMyDao.getAllCreditBill(restId, creditStatus, startDay, endDay, keywords, pageRequest.getOffset(), pageSize);
		int total = dinnerBillMyDao.getAllCreditBillCount(restId, creditStatus, startDay, endDay, keywords);
		return new PageImpl<DinerBill>(content, pageRequest, total);
	}

	// ################## 会员 优惠券 ##################

	/**
	 * What is left to pay once a voucher is used: less its value, a full-reduction voucher only
	 * from its threshold on, a discount voucher taking exchangePrice percent.
	 */
	public String refreshCashNeedMoney(String billId, String needMoney, String mdvId, String voucherType, String achievePrice,
			String exchangePrice) {
		BigDecimal need = new BigDecimal(needMoney), exchange = new BigDecimal(exchangePrice);
		if (VoucherTypeEnum.DISCOUNT.getCode().equals(voucherType)) {
			need = need.multiply(exchange).divide(HUNDRED);
		} else if (!VoucherTypeEnum.MANJIAN.getCode().equals(voucherType) || need.compareTo(new BigDecimal(achievePrice)) >= 0) {
			need = need.subtract(exchange);
		}
		return BigDecimalUtil.format(need.max(BigDecimal.ZERO)).toString();
	}

	/**
	 * What is left to pay once deductionNum of the dish unit daId on the bill are taken off.
	 */
	public String refreshDeductionNeedMoney(String billId, String needMoney, String daId, String deductionNumStr) {
		BigDecimal need = new BigDecimal(needMoney), left = new BigDecimal(deductionNumStr);
		for (DinerBillDishe d : billDishes(billId)) {
			if (left.signum() > 0 && isDeductible(d, daId)) {
				BigDecimal num = new BigDecimal(String.valueOf(d.getUnitNum())).min(left);
				need = need.subtract(nvl(d.getRealUnitPrice()).multiply(num));
				left = left.subtract(num);
			}
		}
		return BigDecimalUtil.format(need.max(BigDecimal.ZERO)).toString();
	}

	private boolean isDeductible(DinerBillDishe d, String daId) {
		return StringUtils.equals(daId, d.getDishAssistId()) && !isCancelled(d) && !DiscountTypeEnum.GIVE.getCode().equals(d.getDiscountType())
				&& !DiscountTypeEnum.DEDUCTION.getCode().equals(d.getDiscountType());
	}

	/**
	 * Uses a cash, full-reduction or discount voucher on the bill (the one given, else the stored
	 * one by billId), and saves it.
	 */
	public void saveCash(String marketingMethods, DinerBill dinerBill, String billId, String mdvId, String dvName, String voucherType,
			String achievePrice, String exchangePrice, String cashDiscountId, String discount) {
		DinerBill bill = dinerBill == null ? findOne(billId) : dinerBill;
		if (VoucherTypeEnum.DISCOUNT.getCode().equals(voucherType)) {
			CashDiscount cashDiscount = StringUtils.isEmpty(cashDiscountId) ? null : cashDiscountService.loadOne(cashDiscountId);
			if (cashDiscount != null) {
				bill.setCcdId(cashDiscountId);
				bill.setDiscountName(cashDiscount.getDiscountName());
				bill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
			} else {
				bill.setIsCustomDiscount(TrueFalseEnum.TRUE.getCode());
				bill.setDiscount(new BigDecimal(discount).intValue());
				bill.setDiscountName(dvName);
			}
		} else {
			calculatorDinerBill(bill, false);
			if (!VoucherTypeEnum.MANJIAN.getCode().equals(voucherType) || nvl(bill.getPayableCost()).compareTo(new BigDecimal(achievePrice)) >= 0) {
				dinerBillPaymentService.saveVourcherPaymentInfo(bill, voucherType, new BigDecimal(exchangePrice), mdvId);
			}
		}
		bill.setCouponType(voucherType);
		bill.setCashMdvId(mdvId);
		bill.setDvName(dvName);
		recount(bill);
	}

	/**
	 * Drops the cash and full-reduction voucher payments and a discount voucher's discount;
	 * isSave saves the bill, otherwise the caller does.
	 */
	public void saveCancelCash(DinerBill dinerBill, boolean isSave) {
		for (DinerBillPayment p : dinerBillPaymentService.findByBillId(dinerBill.getBillId())) {
			if (PaymentTypeEnum.MANJIAN.getCode().equals(p.getPaymentType()) || PaymentTypeEnum.DIKOU.getCode().equals(p.getPaymentType())) {
				dinerBillPaymentService.delete(p);
			}
		}
		String type = dinerBill.getCouponType();
		if (dinerBill.getMcoId() == null && (VoucherTypeEnum.CASH_COUPON.getCode().equals(type) || VoucherTypeEnum.MANJIAN.getCode().equals(type)
				|| VoucherTypeEnum.DISCOUNT.getCode().equals(type))) {
			if (VoucherTypeEnum.DISCOUNT.getCode().equals(type)) {
				clearDiscount(dinerBill);
			}
			clearVoucher(dinerBill);
		}
		if (isSave) {
			recount(dinerBill);
		}
	}

	private void clearVoucher(DinerBill bill) {
		bill.setCouponType(null);
		bill.setCashMdvId(null);
		bill.setDvName(null);
	}

	private void clearDiscount(DinerBill bill) {
		bill.setCcdId(null);
		bill.setDiscountName(null);
		bill.setDiscount(100);
		bill.setIsCustomDiscount(null);
	}

	/**
	 * Uses a dish voucher: up to deductionNum of the dish unit daId become DEDUCTION lines (a
	 * longer line is split). Without a bill given the voucher is stored on the bill and it is
	 * saved; with one, the caller records the voucher and saves. False when no dish matched.
	 */
	public Boolean saveDeduction(DinerBill dinerBill, String billId, String daId, String deductionNumStr, String mdvId, String dvName,
			String voucherType) {
		BigDecimal left = new BigDecimal(deductionNumStr);
		boolean used = false;
		for (DinerBillDishe d : billDishes(billId)) {
			if (left.signum() <= 0 || !isDeductible(d, daId)) {
				continue;
			}
			BigDecimal num = new BigDecimal(String.valueOf(d.getUnitNum()));
			DinerBillDishe line = d;
			if (num.compareTo(left) > 0) {
				line = new DinerBillDishe();
				BeanUtils.copyProperties(d, line, "bdId");
				line.setUnitNum(left.floatValue());
				line.setFenshu(fenshu(line));
				d.setUnitNum(num.subtract(left).floatValue());
				d.setFenshu(fenshu(d));
				dinerBillDisheService.save(d);
				num = left;
			}
			line.setDiscountType(DiscountTypeEnum.DEDUCTION.getCode());
			dinerBillDisheService.save(line);
			left = left.subtract(num);
			used = true;
		}
		if (dinerBill == null && used) {
			DinerBill bill = findOne(billId);
			bill.setCouponType(voucherType);
			bill.setCashMdvId(mdvId);
			bill.setDvName(dvName);
			recount(bill);
		}
		return used;
	}

	/** Gives the DEDUCTION lines their price back and saves the bill. */
	public void saveCancelDeduction(DinerBill dinerBill) {
		List<DinerBillDishe> lines = new ArrayList<DinerBillDishe>();
		for (DinerBillDishe d : dinerBillDisheService.findByBillId(dinerBill.getBillId())) {
			if (DiscountTypeEnum.DEDUCTION.getCode().equals(d.getDiscountType())) {
				d.setDiscountType(null);
				lines.add(d);
			}
		}
		dinerBillDisheService.batchUpdate(lines);
		if (dinerBill.getMcoId() == null && VoucherTypeEnum.EXCHANGE_DISHES.getCode().equals(dinerBill.getCouponType())) {
			clearVoucher(dinerBill);
		}
		recount(dinerBill);
	}

	/**
	 * Puts the member on the bill (member prices, points, the card's discount scheme or CRM
	 * discount) with a member-card payment of money from the balance plus giveMoney from the gift
	 * balance; membercardCost keeps the balance part.
	 */
	public ServiceResultDone saveMemberPaymentInfo(DinerBill dinerBill, String cptId, String mbId, String mcId, String mcclassId,
			String mcCardIsCanIntegral, String mcCardIsCanMemberPrice, String cardNo, String memberIntegral, String mcDiscountId,
			Integer crmDiscount, BigDecimal money, BigDecimal giveMoney, String loginEmpId, String childCptId, String mobile,
			String memberCardType) {
		if (dinerBill == null || isClosed(dinerBill)) {
			return fail("账单已结账或已撤单！");
		}
		setMember(dinerBill, mbId, mcId, mcclassId, mcCardIsCanIntegral, mcCardIsCanMemberPrice, cardNo, memberIntegral);
		dinerBill.setMemberMobile(mobile);
		CashDiscount cashDiscount = StringUtils.isEmpty(mcDiscountId) ? null : cashDiscountService.loadOne(mcDiscountId);
		if (cashDiscount != null) {
			dinerBill.setCcdId(mcDiscountId);
			dinerBill.setDiscountName(cashDiscount.getDiscountName());
			dinerBill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
		} else if (crmDiscount != null && crmDiscount < 100) {
			dinerBill.setIsCustomDiscount(TrueFalseEnum.TRUE.getCode());
			dinerBill.setDiscount(crmDiscount);
		}
		dinerBill.setMembercardCost(money);
		DinerBillPayment payment = savePayment(dinerBill, cptId, nvl(money).add(nvl(giveMoney)), null, loginEmpId);
		if (payment != null && StringUtils.isNotEmpty(childCptId)) {
			payment.setChildCptId(childCptId);
			payment.setChildCptName(paymentTypeService.findOne(childCptId).getPaymentName());
			dinerBillPaymentService.save(payment);
		}
		return done(recount(dinerBill), null);
	}

	/**
	 * The cloud's mini program puts its member on the bill; the caller saves it.
	 */
	public void saveMemberPaymentInfoByCloud(DinerBill dinerBill, String mbId, String mcId, String mcclassId, String mcCardIsCanIntegral,
			String mcCardIsCanMemberPrice, String cardNo, String empId, String memberBalance, String memberIntegral) {
		setMember(dinerBill, mbId, mcId, mcclassId, mcCardIsCanIntegral, mcCardIsCanMemberPrice, cardNo, memberIntegral);
		dinerBill.setMemberBalance(memberBalance);
	}

	private void setMember(DinerBill bill, String mbId, String mcId, String mcclassId, String isCanIntegral, String isCanMemberPrice,
			String cardNo, String memberIntegral) {
		bill.setMbId(mbId);
		bill.setMcId(mcId);
		bill.setMcardClassId(mcclassId);
		bill.setIsCanIntegral(isCanIntegral);
		bill.setIsCanMemberPrice(isCanMemberPrice);
		bill.setMemberCardNo(cardNo);
		bill.setMemberIntegral(memberIntegral);
	}

	public ServiceResultDone updateMemberPaymentInfo(String billId, String cptId, BigDecimal membercardCost) {
		DinerBill bill = findOne(billId);
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单！");
		}
		bill.setMembercardCost(membercardCost);
		savePayment(bill, cptId, membercardCost, null, null);
		return done(recount(bill), dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId));
	}

	/**
	 * Takes the member, the card's discount scheme or CRM discount and the member-card payment off
	 * the bill given (which the caller returns); isSave saves it.
	 */
	public ServiceResultDone deleteMemberPaymentInfo(DinerBill dinerBill, String cptId, boolean isSave) {
		savePayment(dinerBill, cptId, null, null, null);
		setMember(dinerBill, null, null, null, null, null, null, null);
		dinerBill.setMembercardCost(null);
		dinerBill.setMemberBalance(null);
		clearDiscount(dinerBill);
		if (isSave) {
			recount(dinerBill);
		} else {
			calculatorDinerBill(dinerBill, false);
		}
		return done(dinerBill, null);
	}

	/** A member coupon of couponNumber off from a bill amount of useCondition on. */
	public ServiceResultDone saveMemberCoupon(String billId, Integer mcoId, String couponType, BigDecimal couponNumber,
			BigDecimal useCondition) {
		DinerBill bill = findOne(billId);
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单！");
		}
		bill.setMcoId(mcoId);
		bill.setCouponType(couponType);
		bill.setSubMoney(couponNumber);
		bill.setCouponApplyMoney(useCondition);
		return done(recount(bill), null);
	}

	public ServiceResultDone deleteMemberCoupon(String billId) {
		DinerBill bill = findOne(billId);
		deleteMemberCoupon(bill, true);
		return done(bill, null);
	}

	/** isSave saves the bill, otherwise the caller does. */
	public void deleteMemberCoupon(DinerBill dinerBill, boolean isSave) {
		if (dinerBill.getMcoId() != null) {
			dinerBill.setMcoId(null);
			dinerBill.setCouponType(null);
			dinerBill.setSubMoney(null);
			dinerBill.setCouponApplyMoney(null);
			dinerBill.setCouponsAmountReal(null);
		}
		if (isSave) {
			recount(dinerBill);
		}
	}

	// ################## 扫码支付 发票 ##################

	/**
	 * data: tradeNoType FALSE and a new tradeNo, or TRUE with the pending trade of this bill and
	 * payment type (tradeNo, money, orderType), whose result the cashier's screen then asks for.
	 */
	public ServiceResultDone getTradeNo(String paymentType, String billId, int branchRestId) {
		Map<String, String> pending = EntityEhcache.getInstance().get(CACHE, SCAN_PAY + billId + "/" + paymentType);
		Map<String, String> data = new HashMap<String, String>();
		if (pending != null) {
			data.put("tradeNoType", TrueFalseEnum.TRUE.getCode());
			data.put("tradeNo", pending.get("tradeNo"));
			data.put("money", pending.get("money"));
			data.put("orderType", pending.get("orderType"));
		} else {
			data.put("tradeNoType", TrueFalseEnum.FALSE.getCode());
			data.put("tradeNo", branchRestId + DateUtil.DateToString(DateProvider.DEFAULT.getDate(), "yyyyMMddHHmmssSSS"));
		}
		return done(data, null);
	}

	public void getScanPayBefore(String billId, String tradeNo, String money, String cptId, String paymentType, String empId,
			String orderType) {
		HashMap<String, String> pending = new HashMap<String, String>();
		pending.put("billId", billId);
		pending.put("tradeNo", tradeNo);
		pending.put("money", money);
		pending.put("cptId", cptId);
		pending.put("paymentType", paymentType);
		pending.put("empId", empId);
		pending.put("orderType", orderType);
		EntityEhcache.getInstance().put(CACHE, SCAN_PAY + billId + "/" + paymentType, pending);
		EntityEhcache.getInstance().put(CACHE, SCAN_PAY + tradeNo, pending);
	}

	public void deleteTradeNo(String billId, String paymentType) {
		Map<String, String> pending = EntityEhcache.getInstance().get(CACHE, SCAN_PAY + billId + "/" + paymentType);
		if (pending != null) {
			EntityEhcache.getInstance().remove(CACHE, SCAN_PAY + pending.get("tradeNo"));
			EntityEhcache.getInstance().remove(CACHE, SCAN_PAY + billId + "/" + paymentType);
		}
	}

	/**
	 * Charges the customer's payment code through the cloud. Paid: data is moneyR and the bill,
	 * list its payments. Otherwise the cloud's status comes back: NODATA (not paid yet, the trade
	 * stays pending), CONNECT_ERROR or ERROR.
	 */
	public ServiceResultDone getScanPay(String paymentType, String tradeNo, String payCode, String billId, String money, String orderType,
			int branchRestId, String empId) {
		DinerBill bill = findOne(billId);
		if (bill == null || isClosed(bill)) {
			return fail("账单已结账或已撤单！");
		}
		Map<String, String> params = params("restId", bill.getRestId());
		params.put("branchRestId", String.valueOf(branchRestId));
		params.put("billId", billId);
		params.put("billNo", bill.getBillNo());
		params.put("tradeNo", tradeNo);
		params.put("payCode", payCode);
		params.put("money", money);
		params.put("paymentType", paymentType);
		params.put("orderType", orderType);
		ResultVo vo = post(openServiceIp, "/api/pay/scanPay", params);
		if (!StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode())) {
			return result(vo.getStatusCode(), vo.getMessage());
		}
		String paid = vo.getData() == null ? money : vo.getData().toString();
		scanPaid(tradeNo, paid);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("moneyR", paid);
		data.put("dinerBill", findOne(billId));
		return done(data, dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId));
	}

	/** Paid: data is the amount. Otherwise the cloud's status, as getScanPay. */
	public ServiceResultDone getScanPayResult(String paymentType, String orderType, String tradeNo) {
		ResultVo vo = get(openServiceIp, "/api/pay/scanPayResult?tradeNo=" + tradeNo + "&paymentType=" + paymentType + "&orderType=" + orderType);
		if (!StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode())) {
			return result(vo.getStatusCode(), vo.getMessage());
		}
		Map<String, String> pending = EntityEhcache.getInstance().get(CACHE, SCAN_PAY + tradeNo);
		String paid = vo.getData() != null ? vo.getData().toString() : pending == null ? null : pending.get("money");
		scanPaid(tradeNo, paid);
		return done(paid, null);
	}

	/**
	 * Writes the payment of a pending trade the cloud reports paid, and ends the trade.
	 */
	private void scanPaid(String tradeNo, String money) {
		Map<String, String> pending = EntityEhcache.getInstance().get(CACHE, SCAN_PAY + tradeNo);
		if (pending != null) {
			DinerBill bill = findOne(pending.get("billId"));
			savePayment(bill, pending.get("cptId"), new BigDecimal(money), tradeNo, pending.get("empId"));
			deleteTradeNo(bill.getBillId(), pending.get("paymentType"));
			recount(bill);
		}
	}

	/** Asks the cloud what the customer paid on a Liantuofu trade; data is the amount. */
	public ServiceResultDone getScanPayResultFromLft(String paymentType, String orderType, String tradeNo) {
		ResultVo vo = get(openServiceIp, "/api/pay/lftPayResult?tradeNo=" + tradeNo + "&paymentType=" + paymentType + "&orderType=" + orderType);
		if (!StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode())) {
			return result(vo.getStatusCode(), vo.getMessage());
		}
		return done(vo.getData(), null);
	}

	/**
	 * Refunds a Liantuofu payment through the cloud; once refunded its payment row goes. data is
	 * resultCode and resultDesc.
	 */
	public ServiceResultDone refundWithLiantuofu(int branchRestId, String paymentType, String tradeNo, String billId,
			String outTransactionId, String refundAmount) {
		Map<String, String> params = params("branchRestId", String.valueOf(branchRestId));
		params.put("paymentType", paymentType);
		params.put("tradeNo", tradeNo);
		params.put("billId", billId);
		params.put("outTransactionId", outTransactionId);
		params.put("refundAmount", refundAmount);
		ResultVo vo = post(openServiceIp, "/api/pay/refund", params);
		boolean refunded = StatusCodeEnum.SUCCESS.getCode().equals(vo.getStatusCode());
		if (refunded) {
			for (DinerBillPayment p : dinerBillPaymentService.findByBillIdAndPaymentTypes(billId, paymentType)) {
				if (StringUtils.equals(tradeNo, p.getTradeNo())) {
					dinerBillPaymentService.delete(p);
				}
			}
			recount(findOne(billId));
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("resultCode", vo.getStatusCode());
		data.put("resultDesc", refunded && vo.getMessage() == null ? "退款成功" : vo.getMessage());
		return done(data, null);
	}

	/**
	 * The cloud reports a bill paid online: the payment is written in the online payment type and
	 * the bill settled as the default cashier. data is the amount paid.
	 */
	public ResultVo cloudPay(String billId, String payMoney, long payTime, String onlinePaymentType, String tradeNo,
			String otherPaymentDesc) {
		ResultVo result = new ResultVo();
		DinerBill bill = findOne(billId);
		PaymentType paymentType = paymentTypeService.findOneByRestIdAndPaymentType(bill.getRestId(),
				OnlinePaymentTypeEnum.LIANTUOFU_GZH_PAY.getCode().equals(onlinePaymentType) ? PaymentTypeEnum.LIANTUOFU_GONGZHONGHAO.getCode()
						: PaymentTypeEnum.WEB_PAY.getCode());
		if (paymentType == null) {
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("没有在线支付的付款方式！");
			return result;
		}
		String empId = employeeService.findByDefaultCashier().getEmpId();
		DinerBillPayment payment = savePayment(bill, paymentType.getCptId(), new BigDecimal(payMoney), tradeNo, empId);
		payment.setPayTime(new Date(payTime));
		dinerBillPaymentService.save(payment);
		bill.setIsOnlinePayment(TrueFalseEnum.TRUE.getCode());
		ServiceResultDone settled = jieZhang(empId, bill, false, null);
		result.setStatusCode(settled.getStatusCode());
		result.setMessage(settled.getMessage());
		result.setData(payMoney);
		return result;
	}

	/** Asks the cloud for an electronic invoice; code is the cloud's status, url its page. */
	public InvoiceReqPO openInvoice(String restId, int branchRestId, String billId, String money, String email, String mobile) {
		Map<String, String> params = params("restId", restId);
		params.put("branchRestId", String.valueOf(branchRestId));
		params.put("billId", billId);
		params.put("billNo", findOne(billId).getBillNo());
		params.put("money", money);
		params.put("email", email);
		params.put("mobile", mobile);
		ResultVo vo = post(openServiceIp, "/api/invoice/openInvoice", params);
		InvoiceReqPO po = new InvoiceReqPO();
		po.setCode(vo.getStatusCode());
		po.setUrl(vo.getData() == null ? null : vo.getData().toString());
		return po;
	}

	// ################## 交班 报表 ##################

	/**
	 * The business day (yyyy-MM-dd) of a moment: a settlement time before noon ends the day then,
	 * so a moment from midnight up to it belongs to the day before.
	 */
	public String getBusinessBelongDay(Date date, String settlementTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (StringUtils.contains(settlementTime, ":")) {
			String[] hm = settlementTime.split(":");
			int close = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
			if (close < 12 * 60 && calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) <= close) {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		return DateUtil.DateToString(calendar.getTime(), DateStyle.YYYY_MM_DD);
	}

	/**
	 * What the cashier's bills of billStatus paid since the time left unpaid (forced settlements),
	 * free bills (isFreeBill) and bills marked unusual (isUnusual) not counted.
	 */
	public BigDecimal getForceMoneySum(String restId, String cashierId, Date time, String billStatus, String isFreeBill, String isUnusual) {
		return new JdbcTemplate(dataSource).queryForObject("SELECT SUM(payable_cost - real_cost) FROM cm_diner_bill WHERE rest_id = ?"
				+ " AND cashier_id = ? AND pay_time >= ? AND bill_status = ? AND real_cost < payable_cost"
				+ " AND IFNULL(is_free_bill, '0') <> ? AND IFNULL(is_unusual, '0') <> ?", BigDecimal.class,
				restId, cashierId, time, billStatus, isFreeBill, isUnusual);
	}

	/** The change the cashier gave on bills settled since the time. */
	public BigDecimal getOddChangeSum(String restId, String cashierId, Date time) {
		return new JdbcTemplate(dataSource).queryForObject("SELECT SUM(odd_change) FROM cm_diner_bill WHERE rest_id = ? AND cashier_id = ?"
				+ " AND pay_time >= ? AND bill_status = ?", BigDecimal.class, restId, cashierId, time, BillStatusEnum.SETTLE.getCode());
	}

	/** The guests of the bills the cashier settled since the time. */
	public Long getPeopleNumSum(String restId, String cashierId, Date time) {
		return new JdbcTemplate(dataSource).queryForObject("SELECT SUM(people_num) FROM cm_diner_bill WHERE rest_id = ? AND cashier_id = ?"
				+ " AND pay_time >= ? AND bill_status = ?", Long.class, restId, cashierId, time, BillStatusEnum.SETTLE.getCode());
	}

	public BigDecimal getWushiTotal(String restId, Integer branchRestId, String billBelongDay) {
		return dinnerBillMyDao.getWushiTotal(restId, branchRestId, billBelongDay);
	}

	public BigDecimal getWanshiTotal(String restId, Integer branchRestId, String bussiBelongDay) {
		return dinnerBillMyDao.getWanshiTotal(restId, branchRestId, bussiBelongDay);
	}

	/** Sales reports over settled bills; sortType and direction make the statement's orderBy, pageNumber is 1-based. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Page<DinerBill> getSalesByDish(String startDate, String endDate, String categoryId, String restId, String sortType,
			String direction, Integer branchRestId, int pageNumber, int pageSize) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List content = dinnerBillMyDao.getSalesByDish(startDate, endDate, categoryId, restId, sortType + " " + direction, branchRestId,
				pageRequest.getOffset(), pageSize);
		Integer total = dinnerBillMyDao.getSalesByDishCount(startDate, endDate, categoryId, restId, branchRestId);
		return new PageImpl(content, pageRequest, total == null ? 0 : total);
	}

	public Page<SaleSVO> getSalesByDishCategory(String startDate, String endDate, String restId, String sortType, String direction,
			Integer branchRestId, int pageNumber, int pageSize) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List<SaleSVO> content = dinnerBillMyDao.getSalesByDishCategory(startDate, endDate, restId, sortType + " " + direction, branchRestId,
				pageRequest.getOffset(), pageSize);
		Integer total = dinnerBillMyDao.getSalesByDishCategoryCount(startDate, endDate, restId, branchRestId);
		return new PageImpl<SaleSVO>(content, pageRequest, total == null ? 0 : total);
	}

	@SuppressWarnings("unchecked")
	public Page<SaleSDishSeqVO> getSalesCommissionSeq(String startDate, String endDate, String waiterId, String restId,
			Integer branchRestId, int pageNumber, int pageSize) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List<SaleSDishSeqVO> content = dinnerBillMyDao.getSalesCommissionSeq(startDate, endDate, waiterId, restId, branchRestId,
				pageRequest.getOffset(), pageSize);
		Integer total = dinnerBillMyDao.getSalesCommissionSeqCount(startDate, endDate, waiterId, restId, branchRestId);
		return new PageImpl<SaleSDishSeqVO>(content, pageRequest, total == null ? 0 : total);
	}

	@SuppressWarnings("unchecked")
	public Page<WaiterSaleVO> getWaiterSalesCommission(String startDate, String endDate, String waiterId, String restId,
			Integer branchRestId, int pageNumber, int pageSize) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		List<WaiterSaleVO> content = dinnerBillMyDao.getWaiterSalesCommission(startDate, endDate, waiterId, restId, branchRestId,
				pageRequest.getOffset(), pageSize);
		Integer total = dinnerBillMyDao.getWaiterSalesCommissionCount(startDate, endDate, waiterId, restId, branchRestId);
		return new PageImpl<WaiterSaleVO>(content, pageRequest, total == null ? 0 : total);
	}

	// ################## 付款 公共 ##################

	/**
	 * Sets the bill's row of payment type cptId to money (a new row takes the type's kind; a
	 * credit type makes an open credit row); no money removes the row. tradeNo, when given, is
	 * kept on the row. Returns the row, or null when removed.
	 */
	private DinerBillPayment savePayment(DinerBill bill, String cptId, BigDecimal money, String tradeNo, String empId) {
		DinerBillPayment payment = dinerBillPaymentService.findByBillIdAndPaymentTypeId(bill.getBillId(), cptId);
		if (money == null || money.signum() == 0) {
			if (payment != null) {
				dinerBillPaymentService.delete(payment);
			}
			return null;
		}
		Date now = DateProvider.DEFAULT.getDate();
		if (payment == null) {
			PaymentType type = paymentTypeService.findOne(cptId);
			String code = type.getPaymentType();
			boolean credit = PaymentTypeEnum.HOTEL_CREDIT.getCode().equals(code) || PaymentTypeEnum.TEAM_CREDIT.getCode().equals(code)
					|| PaymentTypeEnum.RESTAURANT_CREDIT.getCode().equals(code);
			payment = new DinerBillPayment();
			payment.setRestId(bill.getRestId());
			payment.setBranchRestId(bill.getBranchRestId());
			payment.setBillId(bill.getBillId());
			payment.setBillNo(bill.getBillNo());
			payment.setPaymentTypeId(cptId);
			payment.setPaymentType(code);
			payment.setIsCountBusiness(type.getIsCountBusiness());
			payment.setIsCreditPay(credit ? TrueFalseEnum.TRUE.getCode() : TrueFalseEnum.FALSE.getCode());
			payment.setCreditStatus(credit ? CreditStatusEnum.CREDIT_BILL.getCode() : null);
			payment.setCreditPayedMoney(BigDecimal.ZERO);
			payment.setCreateBy(empId);
			payment.setCreateTime(now);
		}
		payment.setMoney(money);
		if (tradeNo != null) {
			payment.setTradeNo(tradeNo);
		}
		payment.setPayTime(now);
		payment.setUpdateBy(empId);
		payment.setUpdateTime(now);
		return dinerBillPaymentService.save(payment);
	}

	private BigDecimal paid(String billId) {
		BigDecimal paid = BigDecimal.ZERO;
		for (DinerBillPayment payment : dinerBillPaymentService.findByBillIdAndCreditStatusNot(billId)) {
			paid = paid.add(nvl(payment.getMoney()));
		}
		return paid;
	}

	/**
	 * Recomputes the bill given, with its points (a yuan a point) and the change its payments
	 * leave, saves it and returns the same instance.
	 */
	private DinerBill recount(DinerBill bill) {
		calculatorDinerBill(bill, false);
		BigDecimal payable = nvl(bill.getPayableCost());
		bill.setAddIntegral(TrueFalseEnum.TRUE.getCode().equals(bill.getIsCanIntegral()) ? payable.setScale(0, BigDecimal.ROUND_DOWN) : BigDecimal.ZERO);
		bill.setOddChange(paid(bill.getBillId()).subtract(payable).max(BigDecimal.ZERO));
		save(bill);
		return bill;
	}

	private static Map<String, String> params(String key, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		return params;
	}

	private static ServiceResultDone result(String statusCode, String message) {
		ServiceResultDone result = new ServiceResultDone();
		result.setStatusCode(statusCode);
		result.setMessage(message);
		return result;
	}

	// ################## 公共 ##################

	/**
	 * The top-level lines of a bill in order, each set with its items.
	 */
	private List<DinerBillDishe> billDishes(String billId) {
		List<DinerBillDishe> dishes = dinerBillDisheService.findByBillIdAndDishSetDivIn(billId, TOP_LEVEL);
		for (DinerBillDishe d : dishes) {
			d.setDishesSetDishesList(DishAndSetDivEnum.SET.getCode().equals(d.getDishSetDiv())
					? dinerBillDisheService.findByParentBdId(d.getBdId()) : new ArrayList<DinerBillDishe>());
		}
		return dishes;
	}

	private DinerBill refresh(DinerBill bill) {
		calculatorDinerBill(bill, false);
		return save(bill);
	}

	private TableBillRelation relation(String tabId) {
		if (StringUtils.isEmpty(tabId)) {
			return null;
		}
		List<TableBillRelation> relations = tableBillRelationService.findByTabIdAndTabBillType(tabId, TabBillTypeEnum.ORDER.getCode());
		return relations == null || relations.isEmpty() ? null : relations.get(0);
	}

	private boolean isClosed(DinerBill bill) {
		String status = bill.getBillStatus();
		return BillStatusEnum.SETTLE.getCode().equals(status) || BillStatusEnum.CANCEL_BILL.getCode().equals(status)
				|| BillStatusEnum.BING_TAI.getCode().equals(status);
	}

	private boolean isCancelled(DinerBillDishe d) {
		return DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(d.getDishesStatus())
				|| DishesStatusEnum.SERVED_CANCEL.getCode().equals(d.getDishesStatus());
	}

	/**
	 * Not yet sent to the kitchen: UNXIADAN, or a fast-food line, which is sent when paid.
	 */
	private boolean isUnsent(DinerBill bill, DinerBillDishe d) {
		return DishesStatusEnum.UNXIADAN.getCode().equals(d.getDishesStatus())
				|| (BillTypeEnum.KUAICAN_BILL.getCode().equals(bill.getBillType()) && DishesStatusEnum.UNSERVE.getCode().equals(d.getDishesStatus()));
	}

	/**
	 * Portions of a line: a weighed dish is one portion, otherwise its count rounded up.
	 */
	private int fenshu(DinerBillDishe d) {
		if (UnitTypeEnum.CHENGZHONG.getCode().equals(d.getUnitType())) {
			return 1;
		}
		return (int) Math.ceil(d.getUnitNum());
	}

	private String checkEstimate(String dishesId, String dishesName, int need) {
		DishesEstimate estimate = dishesEstimateService.findByDishesId(dishesId);
		if (estimate == null || need <= 0 || estimate.getNum() >= need) {
			return null;
		}
		return estimate.getNum() <= 0 ? dishesName + "已沽清！" : dishesName + "仅剩" + estimate.getNum() + "份！";
	}

	private void changeEstimate(String dishesId, int delta) {
		DishesEstimate estimate = dishesEstimateService.findByDishesId(dishesId);
		if (estimate != null && delta != 0) {
			estimate.setNum(Math.max(0, estimate.getNum() + delta));
			estimate.setUpdateTime(DateProvider.DEFAULT.getDate());
			dishesEstimateService.save(estimate);
		}
	}

	private String empName(String empId) {
		Employee employee = StringUtils.isEmpty(empId) ? null : employeeService.loadOne(empId);
		return employee == null ? null : employee.getName();
	}

	public static String allNotes(String tastes, String avoidfoods, String notes) {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { tastes, avoidfoods, notes }) {
			if (StringUtils.isNotEmpty(s)) {
				sb.append(sb.length() > 0 ? "," : "").append(StringUtils.removeEnd(s, ","));
			}
		}
		return sb.toString();
	}

	private static BigDecimal nvl(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	@SuppressWarnings("rawtypes")
	private static ServiceResultDone done(Object data, List list) {
		ServiceResultDone result = new ServiceResultDone();
		result.setData(data);
		result.setList(list);
		return result;
	}

	private static ServiceResultDone fail(String message) {
		ServiceResultDone result = new ServiceResultDone();
		result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
		result.setMessage(message);
		return result;
	}

	// ################## 线上订单：扫码点餐、预点、平台外卖 ##################
	// The online bills live in the cloud (openservice /api/onlineBill/..., /3rd/takeout/... and the
	// Meituan / Eleme services); a local bill made from one is linked to it by a
	// DinerBillOnlineBillInfo row and, for self orders, by the BranchTableOnlineBillRelation rows the
	// table screens read.

	/** Platform orders in these statuses have been received and get a local takeout bill. */
	private static final List<String> TAKEOUT_RECEIVED = Arrays.asList(OnlineBillStatusEnum.RECEIVING.getCode(),
			OnlineBillStatusEnum.FINISH.getCode(), OnlineBillStatusEnum.APPLY_CANCEL.getCode(), OnlineBillStatusEnum.DISAGREE_CANCEL.getCode(),
			OnlineBillStatusEnum.APPLY_BACK.getCode(), OnlineBillStatusEnum.DISAGREE_BACK.getCode());

	@Autowired
	private DinerBillOnlineBillInfoService dinerBillOnlineBillInfoService;
	@Autowired
	private BranchTableOnlineBillRelationService branchTableOnlineBillRelationService;

	/** The local bill made from online bill obId, or null. */
	public DinerBill findByObId(String obId) {
		DinerBillOnlineBillInfo info = dinerBillOnlineBillInfoService.findByOnlineBillId(obId);
		return info == null ? null : findOne(info.getBillId());
	}

	/** As findByObId, with the amounts and the table and area names the screens show. */
	public DinerBill findByOnlineBillId(String obId) {
		DinerBill bill = findByObId(obId);
		if (bill != null) {
			calculatorDinerBill(bill, true);
		}
		return bill;
	}

	public OnlineBillPO findOnlineBillByObId(String obId) {
		return onlineBill(openServiceIp + "/api/onlineBill/findByObId?obId=" + enc(obId));
	}

	public OnlineBillPO findMtOnlineBillByObId(String obId) {
		return onlineBill(mtServiceIp + "/api/findMtOnlineBillByObId?obId=" + enc(obId));
	}

	public OnlineBillPO findElemeOnlineBillByObId(String obId) {
		return onlineBill(elemeServiceIp + "/api/findElemeOnlineBillByObId?obId=" + enc(obId));
	}

	/** The self-order list; timeType 1 is yesterday, 2 today. Null when the cloud can't be reached. */
	public PagePO findBranchRestOnlineBillsByTypeAndStatus(int branchRestId, String onlineBillStatus, String keywords, String timeType,
			int pageNumber, int pageSize) {
		return getPagePO(openServiceIp + "/api/onlineBill/findBranchRestOnlineBillsByTypeAndStatus?branchRestId=" + branchRestId
				+ "&onlineBillStatus=" + enc(onlineBillStatus) + "&keywords=" + enc(keywords) + "&timeType=" + enc(timeType)
				+ "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
	}

	/** Pre-orders by the day they are for, meal time (searchTime) and table; orderType 1 sorts by table. */
	public PagePO findBranchRestYudianOnlineBills(int branchRestId, String searchStartDay, String searchEndDay, String searchTime,
			String searchTableNo, String orderType, int pageNumber, int pageSize) {
		return getPagePO(openServiceIp + "/api/onlineBill/findBranchRestYudianOnlineBills?branchRestId=" + branchRestId
				+ "&searchStartDay=" + enc(searchStartDay) + "&searchEndDay=" + enc(searchEndDay) + "&searchTime=" + enc(searchTime)
				+ "&searchTableNo=" + enc(searchTableNo) + "&orderType=" + enc(orderType) + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
	}

	/** Every pre-order of the search, all tables, in one page. */
	public List<OnlineBillPO> findAllBranchRestYudianOnlineBills(int branchRestId, String searchStartDay, String searchEndDay,
			String searchTime, String orderType) {
		PagePO page = findBranchRestYudianOnlineBills(branchRestId, searchStartDay, searchEndDay, searchTime, "", orderType, 1, Integer.MAX_VALUE);
		return page == null || page.getContent() == null ? new ArrayList<OnlineBillPO>()
				: JSON.parseArray(JSON.toJSONString(page.getContent()), OnlineBillPO.class);
	}

	/** The platform takeout orders of today and yesterday. */
	public PagePO findByOnlineBillBranchRestAndToDayAndYesterDayOfTakeout(int branchRestId, String onlineBillStatus, String keywords,
			int pageNumber, int pageSize) {
		return getPagePO(openServiceIp + "/3rd/takeout/findByOnlineBillBranchRestAndToDayAndYesterDay?branchRestId=" + branchRestId
				+ "&onlineBillStatus=" + enc(onlineBillStatus) + "&keywords=" + enc(keywords) + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
	}

	public PagePO findMtOnlineBills(int branchRestId, String keywords, int pageNumber, int pageSize) {
		return getPagePO(mtServiceIp + "/api/findMtOnlineBills?branchRestId=" + branchRestId + "&keywords=" + enc(keywords)
				+ "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
	}

	public PagePO findElemeOnlineBills(int branchRestId, String keywords, int pageNumber, int pageSize) {
		return getPagePO(elemeServiceIp + "/api/findElemeOnlineBills?branchRestId=" + branchRestId + "&keywords=" + enc(keywords)
				+ "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
	}

	/**
	 * The self orders of the last day still waiting for the cashier: WAITING, or CLIENT_ACCEPT (the
	 * shop has acknowledged it but nobody has received it yet).
	 */
	public Integer getAllCountByWaiting(int branchRestId) {
		Date since = DateUtil.addDay(DateProvider.DEFAULT.getDate(), -1);
		int count = 0;
		for (String status : new String[] { OnlineBillStatusEnum.WAITING.getCode(), OnlineBillStatusEnum.CLIENT_ACCEPT.getCode() }) {
			for (BranchTableOnlineBillRelation r : branchTableOnlineBillRelationService.findByOnlineBillStatus(status, since)) {
				if (r.getBranchRestId() != null && r.getBranchRestId() == branchRestId) {
					count++;
				}
			}
		}
		return count;
	}

	// ---- self-order settings, kept by the cloud: scanning on ("1") or off, and the receive mode
	// ("0" by hand, "1" automatic, "2,<code>" by code)

	public String getSaomaStatus(Integer branchRestId) {
		return dataOf(get(openServiceIp, "/api/onlineBill/getSaomaStatus?branchRestId=" + branchRestId));
	}

	public String setSaomaStatus(Integer branchRestId, String status) {
		return dataOf(get(openServiceIp, "/api/onlineBill/setSaomaStatus?branchRestId=" + branchRestId + "&status=" + enc(status)));
	}

	public String getSelfOrderDesc(Integer branchRestId) {
		return dataOf(get(openServiceIp, "/api/onlineBill/getSelfOrderDesc?branchRestId=" + branchRestId));
	}

	public String setSelfOrderPlaceCode(Integer branchRestId, String newCode) {
		return dataOf(get(openServiceIp, "/api/onlineBill/setSelfOrderPlaceCode?branchRestId=" + branchRestId + "&newCode=" + enc(newCode)));
	}

	// ---- accepting and refusing self orders

	/**
	 * Opens the table of a scan-to-order bill before any dish is ordered; the cloud marks it
	 * OPENTABLE and a later receive adds its dishes to this bill. Data is the table relation.
	 */
	public ResultVo openTableFromCloud(OnlineBillPO onlineBillPO) {
		BranchTable table = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
		if (table == null || relation(table.getTabId()) != null) {
			return resultVo(StatusCodeEnum.LOGIC_ERROR.getCode(), table == null ? "餐台不存在！" : "餐台已开台，不能重复开台！", null);
		}
		ResultVo cloud = get(openServiceIp, "/api/onlineBill/openTable?obId=" + enc(onlineBillPO.getObId()));
		if (!isOk(cloud)) {
			return cloud;
		}
		TableBillRelation opened = (TableBillRelation) kaitaiSaveDinerBill(BillTypeEnum.NORMAL_BILL.getCode(), table.getTabNo(),
				onlineBillPO.getPeopleNum(), null, null, onlineBillPO.getNotes(), EatPlaceTypeEnum.TANGSHI.getCode(), defaultCashier(),
				onlineBillPO.getBranchRestId()).getData();
		DinerBill bill = findOne(opened.getBillId());
		bill.setBillFrom(BillFromEnum.WX_SELF.getCode());
		bill.setOnlineBillNos(onlineBillPO.getOnlineBillNo());
		link(save(bill), onlineBillPO, OnlineBillStatusEnum.OPENTABLE.getCode());
		return resultVo(StatusCodeEnum.SUCCESS.getCode(), "开台成功", opened);
	}

	/**
	 * Receives a self order: details (JSON of the lines the cashier changed, by obdId; deleteFlag
	 * TRUE drops a line) are saved to the cloud first, then the cloud marks the order RECEIVING. A
	 * table order goes to the table's open bill (isAddDishes true, its lines left unsent for the
	 * caller to send) or opens the table; a pickup order opens a fast-food bill. A new bill's lines
	 * are sent to the kitchen here (isAddDishes false, dinerBillDishes the sent lines). The bill is
	 * linked to the order. No payment is recorded here.
	 */
	public ResultVo receive(OnlineBillPO onlineBillPO, String details, String isAuto, String loginEmpId, String payMoney,
			String otherPaymentDesc, String tradeOrderStatus) {
		String obId = onlineBillPO.getObId();
		if (findByObId(obId) != null && !OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
			return resultVo(StatusCodeEnum.LOGIC_ERROR.getCode(), "此自助单已接单！", null);
		}
		BranchTable table = null;
		if (OnlineBillTypeEnum.WX_TANG_SHI.getCode().equals(onlineBillPO.getOnlineBillType())) {
			table = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
			if (table == null) {
				return resultVo(StatusCodeEnum.LOGIC_ERROR.getCode(), "餐台不存在！", null);
			}
		}
		if (StringUtils.isNotEmpty(details)) {
			List<OnlineBillDishePO> lines = onlineBillPO.getOnlineBillDishes();
			for (OnlineBillDishePO changed : JSON.parseArray(details, OnlineBillDishePO.class)) {
				for (int i = 0; i < lines.size(); i++) {
					if (StringUtils.equals(lines.get(i).getObdId(), changed.getObdId())) {
						lines.set(i, changed);
					}
				}
			}
		}
		List<DinerBillDishe> lines = onlineLines(onlineBillPO);
		for (DinerBillDishe d : lines) {
			String message = checkEstimate(d.getDishesId(), d.getDishesName(), fenshu(d));
			if (message != null) {
				return resultVo(StatusCodeEnum.LOGIC_ERROR.getCode(), message, null);
			}
		}
		ResultVo cloud = StringUtils.isNotEmpty(details) ? saveOnlineBill(onlineBillPO, details) : null;
		if (cloud == null || isOk(cloud)) {
			cloud = get(openServiceIp, "/api/onlineBill/receive?obId=" + enc(obId));
		}
		if (!isOk(cloud)) {
			return cloud;
		}
		TableBillRelation relation = table == null ? null : relation(table.getTabId());
		DinerBill bill;
		if (relation != null) {
			bill = findOne(relation.getBillId());
		} else {
			Object opened = kaitaiSaveDinerBill(table == null ? BillTypeEnum.KUAICAN_BILL.getCode() : BillTypeEnum.NORMAL_BILL.getCode(),
					table == null ? null : table.getTabNo(), onlineBillPO.getPeopleNum(), null, null, onlineBillPO.getNotes(),
					table == null ? EatPlaceTypeEnum.WAIDAI.getCode() : EatPlaceTypeEnum.TANGSHI.getCode(), loginEmpId,
					onlineBillPO.getBranchRestId()).getData();
			bill = table == null ? (DinerBill) opened : findOne(((TableBillRelation) opened).getBillId());
		}
		bill.setBillFrom(BillFromEnum.WX_SELF.getCode());
		bill.setOnlineBillNos(StringUtils.isEmpty(bill.getOnlineBillNos()) ? onlineBillPO.getOnlineBillNo()
				: bill.getOnlineBillNos() + "," + onlineBillPO.getOnlineBillNo());
		addLines(bill, lines);
		link(bill, onlineBillPO, OnlineBillStatusEnum.RECEIVING.getCode());
		if (relation != null) {
			bill = refresh(bill);
			bill.setIsAddDishes(true);
		} else {
			bill = send(bill, loginEmpId);
			bill.setIsAddDishes(false);
		}
		return resultVo(StatusCodeEnum.SUCCESS.getCode(), "接单成功", bill);
	}

	/** A pre-order is accepted in the cloud; its bill is made when the guests come. */
	public void receiveWithYuding(OnlineBillPO onlineBillPO) {
		get(openServiceIp, "/api/onlineBill/receive?obId=" + enc(onlineBillPO.getObId()));
	}

	/** Refuses an order in the cloud with the reason reaId; nothing is made locally. */
	public ResultVo reject(String obId, String reaId) {
		SpeOpReason reason = StringUtils.isEmpty(reaId) ? null : speOpReasonService.loadOne(reaId);
		return get(openServiceIp, "/api/onlineBill/reject?obId=" + enc(obId) + "&reaId=" + enc(reaId) + "&reason="
				+ enc(reason == null ? null : reason.getName()));
	}

	/** Saves the changed lines (details, as in receive) of an order in the cloud. */
	public ResultVo saveOnlineBill(OnlineBillPO onlineBillPO, String details) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("obId", onlineBillPO.getObId());
		parameters.put("details", details);
		return post(openServiceIp, "/api/onlineBill/saveOnlineBill", parameters);
	}

	/** Tells the cloud the shop has the order (CLIENT_ACCEPT); returns the status code. */
	public String clientReceive(String obId) {
		return get(openServiceIp, "/api/onlineBill/clientReceive?obId=" + enc(obId)).getStatusCode();
	}

	/** As clientReceive, with the call number of the pickup order's bill. */
	public void clientReceive(String obId, String callNo) {
		get(openServiceIp, "/api/onlineBill/clientReceive?obId=" + enc(obId) + "&callNo=" + enc(callNo));
	}

	/** Tells the cloud the order is void at the shop (CANCEL); returns the status code. */
	public String clientError(String obId) {
		return get(openServiceIp, "/api/onlineBill/clientError?obId=" + enc(obId)).getStatusCode();
	}

	/** Dishes the owner's app adds to the open bill of a table; data is the bill, for xiadan. */
	public ResultVo jiacaiByBoss(String tabId, List<DinerBillDishe> dinerBillDishes, String loginEmpId) {
		TableBillRelation relation = relation(tabId);
		DinerBill bill = relation == null ? null : findOne(relation.getBillId());
		if (bill == null || isClosed(bill)) {
			return resultVo(StatusCodeEnum.LOGIC_ERROR.getCode(), "餐台未开台，不能加菜！", null);
		}
		for (DinerBillDishe d : dinerBillDishes) {
			String message = checkEstimate(d.getDishesId(), d.getDishesName(), fenshu(d));
			if (message != null) {
				return resultVo(StatusCodeEnum.LOGIC_ERROR.getCode(), message, null);
			}
		}
		addLines(bill, dinerBillDishes);
		if (BillStatusEnum.PLACE_ORDER.getCode().equals(bill.getBillStatus())) {
			bill.setBillStatus(BillStatusEnum.SOME_PLACE_ORDER.getCode());
		}
		return resultVo(StatusCodeEnum.SUCCESS.getCode(), null, refresh(bill));
	}

	/** The owner's app clears a table: as saveQingtaiDinerBill. */
	public ResultVo qingtaiByBoss(String tabId, String loginEmpId) {
		ServiceResultDone done = saveQingtaiDinerBill(tabId);
		return resultVo(done.getStatusCode(), done.getMessage(), null);
	}

	// ---- platform takeout (onlineBillType MEITUAN_WM / ELEME_WM)

	/** Receives a platform order in the cloud and makes its takeout bill; data is the bill. */
	public ResultVo platformTakeoutReceive(String onlineBillType, String obId) {
		ResultVo result = get(openServiceIp, "/3rd/takeout/receive?obId=" + enc(obId));
		if (isOk(result)) {
			platformTakeoutReceiveAfter(platformOnlineBill(onlineBillType, obId));
			result.setData(findByObId(obId));
		}
		return result;
	}

	/**
	 * Makes the takeout bill of a received platform order that has none yet: its lines go to the
	 * kitchen, the delivery fee and the box fee are on the bill, and the bill is linked to the order.
	 */
	public void platformTakeoutReceiveAfter(OnlineBillPO onlineBillPO) {
		if (onlineBillPO == null || !TAKEOUT_RECEIVED.contains(onlineBillPO.getOnlineBillStatus()) || findByObId(onlineBillPO.getObId()) != null) {
			return;
		}
		String loginEmpId = defaultCashier();
		DinerBill bill = (DinerBill) kaitaiSaveDinerBill(BillTypeEnum.WAIMAI_BILL.getCode(), null, onlineBillPO.getPeopleNum(), null, null,
				onlineBillPO.getNotes(), EatPlaceTypeEnum.WAISONG.getCode(), loginEmpId, onlineBillPO.getBranchRestId()).getData();
		boolean mt = OnlineBillTypeEnum.MEITUAN_WM.getCode().equals(onlineBillPO.getOnlineBillType());
		bill.setBillFrom(mt ? BillFromEnum.MEITUAN_WM.getCode() : BillFromEnum.ELEME_WM.getCode());
		bill.setTabNo((mt ? "美团" : "饿了么") + "#" + onlineBillPO.getDaySeq());
		bill.setOnlineBillNos(onlineBillPO.getOnlineBillNo());
		bill.setOriginalPrice(onlineBillPO.getOriginalPrice());
		bill.setDeliverCost(onlineBillPO.getLogisticsFee());
		bill.setLunchBoxFeeCost(onlineBillPO.getPackageFee());
		bill.setContactName(onlineBillPO.getRecipientName());
		bill.setMobile(onlineBillPO.getRecipientPhone());
		bill.setSendAddress(onlineBillPO.getRecipientAddress());
		Long deliveryTime = onlineBillPO.getDeliveryTime();
		bill.setSendTime(deliveryTime == null || deliveryTime == 0 ? null : new Date(deliveryTime * 1000));
		bill.setIsSelfPick(TrueFalseEnum.FALSE.getCode());
		addLines(bill, onlineLines(onlineBillPO));
		link(bill, onlineBillPO, null);
		send(bill, loginEmpId);
	}

	/** The platform confirmed an order (received there, by hand or automatically): its bill is made. */
	public void platformTakeoutReceiveNotice(String obId, String takeoutType) {
		platformTakeoutReceiveAfter(platformOnlineBill(takeoutType, obId));
	}

	/**
	 * Voids the open takeout bill of a cancelled or refunded platform order: every live line is
	 * returned (printData of each result is its return ticket) and the bill is CANCEL_BILL.
	 */
	public List<ServiceResultDone> chedanWaimai(String obId, String loginEmpId) {
		List<ServiceResultDone> results = new ArrayList<ServiceResultDone>();
		DinerBill bill = findByObId(obId);
		if (bill == null || isClosed(bill)) {
			return results;
		}
		for (DinerBillDishe d : billDishes(bill.getBillId())) {
			if (!isCancelled(d)) {
				results.add(tuicai(bill.getBillId(), d.getBdId(), loginEmpId, null, String.valueOf(d.getUnitNum()), null));
			}
		}
		bill = findOne(bill.getBillId());
		bill.setBillStatus(BillStatusEnum.CANCEL_BILL.getCode());
		save(bill);
		return results;
	}

	/** Returns cancelNum of the bill's lines of dish unit daId (a partial platform refund). */
	public void elemeTuicai(String loginEmpId, String billId, String daId, int cancelNum) {
		BigDecimal left = new BigDecimal(cancelNum);
		for (DinerBillDishe d : dinerBillDisheService.findByBillIdAndDishAssistId(billId, daId)) {
			if (left.signum() > 0 && d.getParentBdId() == null && !isCancelled(d)) {
				BigDecimal num = left.min(new BigDecimal(String.valueOf(d.getUnitNum())));
				tuicai(billId, d.getBdId(), loginEmpId, null, num.toPlainString(), null);
				left = left.subtract(num);
			}
		}
	}

	/** The delivery or pickup details of a takeout bill; sendTime is HH:mm:ss of today, drewbill the invoice title. */
	public ServiceResultDone saveTakeoutInfo(String billId, String sendAddress, String contactName, String mobile, String sendTime,
			String isSelfPick, String drewbill) {
		DinerBill bill = findOne(billId);
		bill.setSendAddress(sendAddress);
		bill.setContactName(contactName);
		bill.setMobile(mobile);
		bill.setSendTime(DateUtil.toDate(DateUtil.getDate(DateProvider.DEFAULT.getDate()) + " " + sendTime));
		bill.setIsSelfPick(isSelfPick);
		bill.setCompany(drewbill);
		return done(save(bill), null);
	}

	/** A takeout bill leaves with its deliverer: SENDING. */
	public DinerBill takeoutSend(String billId, String senderId) {
		DinerBill bill = findOne(billId);
		bill.setSenderName(empName(senderId));
		bill.setBillStatus(BillStatusEnum.SENDING.getCode());
		return save(bill);
	}

	// ---- helpers of the online side

	private OnlineBillPO platformOnlineBill(String onlineBillType, String obId) {
		return OnlineBillTypeEnum.MEITUAN_WM.getCode().equals(onlineBillType) ? findMtOnlineBillByObId(obId) : findElemeOnlineBillByObId(obId);
	}

	/** An online bill as the cloud answers it (the bare object), or null. */
	private OnlineBillPO onlineBill(String url) {
		try {
			return JSON.parseObject(CommunicationUtil.get(Mixi8Core.createMixi8Link(url + "&version=" + ServerBuild.version)), OnlineBillPO.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The live lines of an online bill as bill lines, with their set items. */
	private List<DinerBillDishe> onlineLines(OnlineBillPO onlineBillPO) {
		List<DinerBillDishe> lines = new ArrayList<DinerBillDishe>();
		if (onlineBillPO.getOnlineBillDishes() == null) {
			return lines;
		}
		for (OnlineBillDishePO o : onlineBillPO.getOnlineBillDishes()) {
			if (TrueFalseEnum.TRUE.getCode().equals(o.getDeleteFlag())) {
				continue;
			}
			Dishe dishe = StringUtils.isEmpty(o.getDishId()) ? null : disheService.findOne(o.getDishId());
			DinerBillDishe d = onlineLine(dishe == null ? null : dishe.getDishesId(), o.getDaId(), o.getDisheName(), o.getUnitName(),
					o.getUnitNum(), o.getPrice(), dishe == null ? null : dishe.getCategoryId(), dishe == null ? null : dishe.getDishesCode(),
					dishe == null ? null : dishe.getUnitId());
			d.setDishSetDiv(dishe == null ? DishAndSetDivEnum.DISH.getCode() : dishe.getDishSetDiv());
			d.setIsOnsale(dishe == null ? null : dishe.getIsOnsale());
			d.setIsRulingPrice(dishe == null ? null : dishe.getIsRulingPrice());
			d.setIsUserDefined(dishe == null ? TrueFalseEnum.TRUE.getCode() : TrueFalseEnum.FALSE.getCode());
			d.setTasteIdArray(o.getTasteIds());
			d.setTasteNameArray(o.getTasteNames());
			d.setNotes(o.getNotes());
			BranchRestDishAssist assist = dishe == null ? null : branchRestDishAssistService.findOneByDishesIdAndDaId(o.getDishId(), o.getDaId());
			if (assist != null) {
				d.setSaleCommission(assist.getBranchSaleCommission());
				d.setServiceCommission(assist.getBranchServiceCommission());
			}
			List<DinerBillDishe> items = new ArrayList<DinerBillDishe>();
			if (o.getOnlineBillSetDishes() != null) {
				for (OnlineBillSetDishePO s : o.getOnlineBillSetDishes()) {
					SetDishe sd = StringUtils.isEmpty(s.getSdId()) ? null : disheService.findOneSetDishe(s.getSdId());
					DinerBillDishe item = onlineLine(sd == null ? null : sd.getSetDishesId(), s.getDaId(), s.getDisheName(), s.getUnitName(),
							s.getUnitNum(), s.getPrice(), sd == null ? null : sd.getCategoryId(), sd == null ? null : sd.getDishesCode(),
							sd == null ? null : sd.getUnitId());
					item.setDishSetDiv(DishAndSetDivEnum.SET_DISHES.getCode());
					item.setBeforeReplaceSdId(s.getSdId());
					item.setRealUnitPrice(BigDecimal.ZERO);
					item.setRealCost(BigDecimal.ZERO);
					item.setIsUserDefined(TrueFalseEnum.FALSE.getCode());
					items.add(item);
				}
			}
			d.setDishesSetDishesList(items);
			lines.add(d);
		}
		return lines;
	}

	private DinerBillDishe onlineLine(String dishesId, String daId, String name, String unitName, Float unitNum, BigDecimal price,
			String categoryId, String dishesCode, String unitId) {
		DinerBillDishe d = new DinerBillDishe();
		d.setDishesId(dishesId);
		d.setDishAssistId(daId);
		d.setDishesName(name);
		d.setDishesCode(dishesCode);
		d.setCategoryId(categoryId);
		d.setUnitId(unitId);
		d.setUnitType(unitId == null ? null : disheUnitService.loadOne(unitId).getUnitType());
		d.setUnitName(unitName);
		d.setUnitNum(unitNum);
		d.setUnitPrice(nvl(price));
		d.setRealUnitPrice(nvl(price));
		d.setOriCost(BigDecimalUtil.format(nvl(price).multiply(new BigDecimal(String.valueOf(unitNum)))));
		d.setRealCost(d.getOriCost());
		return d;
	}

	/** Saves new lines (and their set items) on a bill and takes them off the sold-out counts. */
	private void addLines(DinerBill bill, List<DinerBillDishe> lines) {
		Date now = DateProvider.DEFAULT.getDate();
		for (DinerBillDishe d : lines) {
			List<DinerBillDishe> items = d.getDishesSetDishesList();
			fillLine(d, bill, now);
			DinerBillDishe line = dinerBillDisheService.save(d);
			changeEstimate(line.getDishesId(), -line.getFenshu());
			if (items != null) {
				for (DinerBillDishe item : items) {
					fillLine(item, bill, now);
					item.setParentBdId(line.getBdId());
					dinerBillDisheService.save(item);
				}
			}
		}
	}

	/** Sends the bill's lines to the kitchen; the bill, with the sent lines when there were any. */
	private DinerBill send(DinerBill bill, String loginEmpId) {
		ServiceResultDone sent = xiadan(bill, loginEmpId);
		return sent.getData() == null ? refresh(bill) : (DinerBill) sent.getData();
	}

	/**
	 * Links a bill to its online bill; relationStatus, for self orders, is given to the order's
	 * table relation rows (made when the order has none).
	 */
	private void link(DinerBill bill, OnlineBillPO onlineBillPO, String relationStatus) {
		Date now = DateProvider.DEFAULT.getDate();
		if (dinerBillOnlineBillInfoService.findByOnlineBillId(onlineBillPO.getObId()) == null) {
			DinerBillOnlineBillInfo info = new DinerBillOnlineBillInfo();
			info.setRestId(bill.getRestId());
			info.setBillId(bill.getBillId());
			info.setOnlineBillId(onlineBillPO.getObId());
			info.setOnlineBillNo(onlineBillPO.getOnlineBillNo());
			dinerBillOnlineBillInfoService.save(info);
		}
		if (relationStatus == null) {
			return;
		}
		List<BranchTableOnlineBillRelation> rows = branchTableOnlineBillRelationService.findByObId(onlineBillPO.getObId());
		if (rows.isEmpty()) {
			BranchTableOnlineBillRelation r = new BranchTableOnlineBillRelation();
			r.setRestId(bill.getRestId());
			r.setTabNo(onlineBillPO.getTableNo());
			r.setObId(onlineBillPO.getObId());
			r.setOnlineBillNo(onlineBillPO.getOnlineBillNo());
			r.setPayableCost(onlineBillPO.getOriginalPrice());
			r.setPeopleNum(onlineBillPO.getPeopleNum() == null ? 1 : onlineBillPO.getPeopleNum());
			r.setOnlineBillTime(now);
			r.setCreateTime(now);
			rows.add(r);
		}
		for (BranchTableOnlineBillRelation r : rows) {
			r.setBillId(bill.getBillId());
			r.setBranchRestId(bill.getBranchRestId());
			r.setOnlineBillStatus(relationStatus);
			r.setUpdateTime(now);
			branchTableOnlineBillRelationService.save(r);
		}
	}

	private String defaultCashier() {
		return employeeService.findByDefaultCashier().getEmpId();
	}

	private static boolean isOk(ResultVo result) {
		return StatusCodeEnum.SUCCESS.getCode().equals(result.getStatusCode());
	}

	private static String dataOf(ResultVo result) {
		return result.getData() == null ? null : result.getData().toString();
	}

	private static ResultVo resultVo(String statusCode, String message, Object data) {
		ResultVo result = new ResultVo();
		result.setStatusCode(statusCode);
		result.setMessage(message);
		result.setData(data);
		return result;
	}

	/** A query value: URL-encoded, null as empty. */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
