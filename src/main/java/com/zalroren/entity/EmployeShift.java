/*
 * Maps one row of cm_employe_shift, one cashier's shift handover: the bill counts, the money sums
 * by kind (real, discounts, rounding, service, returns and gifts, free and unpaid bills, invoices),
 * the cash handed on and off, the day and month targets and, as JSON text, the payment, card and
 * prepay details and the return/gift groups. shiftEmployeeName is the name of the employee who
 * handed over (create_by), read with the row; createEmployeeName is a @Transient display name.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Formula;
import org.hibernate.annotations.GenericGenerator;

/**
 * 交接班
 */
@Entity
@Table(name = "cm_employe_shift")
public class EmployeShift implements Serializable {

	/**
	 * Fixed at 1, so changing it would stop shift objects serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Generated by Hibernate's "uuid" strategy on the first save. EmployeShiftIncome rows carry
	 * this same value in their own cesId, but there is no JPA relation, so Hibernate neither loads
	 * nor cascades them with the shift.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "ces_id", unique = true, nullable = false, length = 36)
	private String cesId;

	/**
	 * restId is a 36-character id string while branchRestId is an Integer, so the two can't be
	 * compared or swapped directly.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Kept as text of at most 16 characters, so ordering and comparison on it are textual, not by
	 * date.
	 */
	@Column(name = "year_month_day", length = 16)
	private String yearMonthDay;

	/**
	 * A BigDecimal stored as given; nothing in this class derives it from other fields.
	 */
	@Column(name = "year_month_day_rate")
	private BigDecimal yearMonthDayRate;

	/**
	 * Keeps both the date and the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_shift_time")
	private Date lastShiftTime;

	/**
	 * The counts are Long wrappers, so an unset count is null rather than 0, and unboxing it into
	 * a long throws NullPointerException.
	 */
	@Column(name = "count_bill")
	private Long countBill;

	@Column(name = "count_free_bill")
	private Long countFreeBill;

	@Column(name = "cancel_bill_count")
	private Long cancelBillCount;

	@Column(name = "resettle_bill_count")
	private Long resettleBillCount;

	/**
	 * An Integer wrapper that can be null.
	 */
	@Column(name = "people_num")
	private Integer peopleNum;

	/**
	 * The money fields are BigDecimal, exact in decimal. Compare them with compareTo, since equals
	 * treats 1.0 and 1.00 as different.
	 */
	@Column(name = "real_cost")
	private BigDecimal realCost;

	@Column(name = "real_money_sum")
	private BigDecimal realMoneySum;

	/**
	 * currentCash, currentCashBalance, currentHandonCash, currentHandoffCash and lastBalanceCash
	 * are separate stored values. No balance is computed from the others here, so whoever sets
	 * them has to keep them consistent.
	 */
	@Column(name = "current_cash")
	private BigDecimal currentCash;

	@Column(name = "current_cash_balance")
	private BigDecimal currentCashBalance;

	@Column(name = "current_handon_cash")
	private BigDecimal currentHandonCash;

	@Column(name = "current_handoff_cash")
	private BigDecimal currentHandoffCash;

	@Column(name = "last_balance_cash")
	private BigDecimal lastBalanceCash;

	/**
	 * Each of the following sums is a separate column set by the caller. This entity doesn't check
	 * that they add up to realMoneySum or any other total.
	 */
	@Column(name = "discount_money_sum")
	private BigDecimal discountMoneySum;

	@Column(name = "member_preferential_money_sum")
	private BigDecimal memberPreferentialMoneySum;

	/**
	 * molingSum and oddChangeSum are kept under their names as they stand.
	 */
	@Column(name = "moling_sum")
	private BigDecimal molingSum;

	@Column(name = "odd_change_sum")
	private BigDecimal oddChangeSum;

	@Column(name = "service_money_sum")
	private BigDecimal serviceMoneySum;

	@Column(name = "force_pay_sum")
	private BigDecimal forcePaySum;

	@Column(name = "money_free_bill")
	private BigDecimal moneyFreeBill;

	/**
	 * A nullable BigDecimal like the other sums.
	 */
	@Column(name = "un_paybillcost_sum")
	private BigDecimal unPaybillcostSum;

	/**
	 * The sum and its group text are separate columns, so nothing here keeps tuicaiMoneySum equal
	 * to the total written in tuicaiMoneyGroup.
	 */
	@Column(name = "tuicai_money_sum")
	private BigDecimal tuicaiMoneySum;

	@Lob
	@Column(name = "tuicai_money_group")
	private String tuicaiMoneyGroup;

	/**
	 * Like the tuicai pair, zengcaiMoneySum is not checked against zengcaiMoneyGroup.
	 */
	@Column(name = "zengcai_money_sum")
	private BigDecimal zengcaiMoneySum;

	/**
	 * A large-object text column with no mapped length limit.
	 */
	@Lob
	@Column(name = "zengcai_money_group")
	private String zengcaiMoneyGroup;

	/**
	 * The two draw-bill amounts are stored independently.
	 */
	@Column(name = "draw_bill_amount_of_bill")
	private BigDecimal drawBillAmountOfBill;

	@Column(name = "draw_bill_amount_of_member")
	private BigDecimal drawBillAmountOfMember;

	/**
	 * totalPerCapita and totalTableCapita are stored values, not computed here from the sums and
	 * peopleNum.
	 */
	@Column(name = "total_per_capita")
	private BigDecimal totalPerCapita;

	@Column(name = "total_table_capita")
	private BigDecimal totalTableCapita;

	/**
	 * wushiCash and wanshiCash are kept under their names as they stand.
	 */
	@Column(name = "wushi_cash")
	private BigDecimal wushiCash;

	@Column(name = "wanshi_cash")
	private BigDecimal wanshiCash;

	/**
	 * The targets, completed amounts and rates are stored as given. Changing a target here doesn't
	 * recompute its rate.
	 */
	@Column(name = "day_target_cash")
	private BigDecimal dayTargetCash;

	@Column(name = "day_complete_rate")
	private BigDecimal dayCompleteRate;

	@Column(name = "month_target_cash")
	private BigDecimal monthTargetCash;

	@Column(name = "month_complete_cash")
	private BigDecimal monthCompleteCash;

	@Column(name = "month_complete_rate")
	private BigDecimal monthCompleteRate;

	/**
	 * All three payment details are large-object text columns, read and written as whole Strings.
	 */
	@Lob
	@Column(name = "shift_payment_detail")
	private String shiftPaymentDetail;

	@Lob
	@Column(name = "card_payment_detail")
	private String cardPaymentDetail;

	@Lob
	@Column(name = "prepay_payment_detail")
	private String prepayPaymentDetail;

	/**
	 * This value is also what the shiftEmployeeName formula looks up as emp_id in cm_employee.
	 */
	@Column(name = "create_by")
	private String createBy;

	/**
	 * Both timestamps keep the date and the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Hibernate evaluates this subquery in SQL each time the row is loaded and never writes the
	 * property back. emp_id is declared unique in Employee, so at most one name matches. The value
	 * is null when create_by is null or matches no employee.
	 */
	@Formula("(select e.name from cm_employee e where e.emp_id = create_by)")
	private String shiftEmployeeName;

	/**
	 * Not mapped to any column: it is null after every load until code sets it, and it is never
	 * saved.
	 */
	@Transient
	private String createEmployeeName;

	public String getCesId() {
		return cesId;
	}

	public void setCesId(String cesId) {
		this.cesId = cesId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getYearMonthDay() {
		return yearMonthDay;
	}

	public void setYearMonthDay(String yearMonthDay) {
		this.yearMonthDay = yearMonthDay;
	}

	public BigDecimal getYearMonthDayRate() {
		return yearMonthDayRate;
	}

	public void setYearMonthDayRate(BigDecimal yearMonthDayRate) {
		this.yearMonthDayRate = yearMonthDayRate;
	}

	public Date getLastShiftTime() {
		return lastShiftTime;
	}

	public void setLastShiftTime(Date lastShiftTime) {
		this.lastShiftTime = lastShiftTime;
	}

	public Long getCountBill() {
		return countBill;
	}

	public void setCountBill(Long countBill) {
		this.countBill = countBill;
	}

	public Long getCountFreeBill() {
		return countFreeBill;
	}

	public void setCountFreeBill(Long countFreeBill) {
		this.countFreeBill = countFreeBill;
	}

	public Long getCancelBillCount() {
		return cancelBillCount;
	}

	public void setCancelBillCount(Long cancelBillCount) {
		this.cancelBillCount = cancelBillCount;
	}

	public Long getResettleBillCount() {
		return resettleBillCount;
	}

	public void setResettleBillCount(Long resettleBillCount) {
		this.resettleBillCount = resettleBillCount;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public BigDecimal getRealCost() {
		return realCost;
	}

	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}

	public BigDecimal getRealMoneySum() {
		return realMoneySum;
	}

	public void setRealMoneySum(BigDecimal realMoneySum) {
		this.realMoneySum = realMoneySum;
	}

	public BigDecimal getCurrentCash() {
		return currentCash;
	}

	public void setCurrentCash(BigDecimal currentCash) {
		this.currentCash = currentCash;
	}

	public BigDecimal getCurrentCashBalance() {
		return currentCashBalance;
	}

	public void setCurrentCashBalance(BigDecimal currentCashBalance) {
		this.currentCashBalance = currentCashBalance;
	}

	public BigDecimal getCurrentHandonCash() {
		return currentHandonCash;
	}

	public void setCurrentHandonCash(BigDecimal currentHandonCash) {
		this.currentHandonCash = currentHandonCash;
	}

	public BigDecimal getCurrentHandoffCash() {
		return currentHandoffCash;
	}

	public void setCurrentHandoffCash(BigDecimal currentHandoffCash) {
		this.currentHandoffCash = currentHandoffCash;
	}

	public BigDecimal getLastBalanceCash() {
		return lastBalanceCash;
	}

	public void setLastBalanceCash(BigDecimal lastBalanceCash) {
		this.lastBalanceCash = lastBalanceCash;
	}

	public BigDecimal getDiscountMoneySum() {
		return discountMoneySum;
	}

	public void setDiscountMoneySum(BigDecimal discountMoneySum) {
		this.discountMoneySum = discountMoneySum;
	}

	public BigDecimal getMemberPreferentialMoneySum() {
		return memberPreferentialMoneySum;
	}

	public void setMemberPreferentialMoneySum(BigDecimal memberPreferentialMoneySum) {
		this.memberPreferentialMoneySum = memberPreferentialMoneySum;
	}

	public BigDecimal getMolingSum() {
		return molingSum;
	}

	public void setMolingSum(BigDecimal molingSum) {
		this.molingSum = molingSum;
	}

	public BigDecimal getOddChangeSum() {
		return oddChangeSum;
	}

	public void setOddChangeSum(BigDecimal oddChangeSum) {
		this.oddChangeSum = oddChangeSum;
	}

	public BigDecimal getServiceMoneySum() {
		return serviceMoneySum;
	}

	public void setServiceMoneySum(BigDecimal serviceMoneySum) {
		this.serviceMoneySum = serviceMoneySum;
	}

	public BigDecimal getForcePaySum() {
		return forcePaySum;
	}

	public void setForcePaySum(BigDecimal forcePaySum) {
		this.forcePaySum = forcePaySum;
	}

	public BigDecimal getMoneyFreeBill() {
		return moneyFreeBill;
	}

	public void setMoneyFreeBill(BigDecimal moneyFreeBill) {
		this.moneyFreeBill = moneyFreeBill;
	}

	public BigDecimal getUnPaybillcostSum() {
		return unPaybillcostSum;
	}

	public void setUnPaybillcostSum(BigDecimal unPaybillcostSum) {
		this.unPaybillcostSum = unPaybillcostSum;
	}

	public BigDecimal getTuicaiMoneySum() {
		return tuicaiMoneySum;
	}

	public void setTuicaiMoneySum(BigDecimal tuicaiMoneySum) {
		this.tuicaiMoneySum = tuicaiMoneySum;
	}

	public String getTuicaiMoneyGroup() {
		return tuicaiMoneyGroup;
	}

	public void setTuicaiMoneyGroup(String tuicaiMoneyGroup) {
		this.tuicaiMoneyGroup = tuicaiMoneyGroup;
	}

	public BigDecimal getZengcaiMoneySum() {
		return zengcaiMoneySum;
	}

	public void setZengcaiMoneySum(BigDecimal zengcaiMoneySum) {
		this.zengcaiMoneySum = zengcaiMoneySum;
	}

	public String getZengcaiMoneyGroup() {
		return zengcaiMoneyGroup;
	}

	public void setZengcaiMoneyGroup(String zengcaiMoneyGroup) {
		this.zengcaiMoneyGroup = zengcaiMoneyGroup;
	}

	public BigDecimal getDrawBillAmountOfBill() {
		return drawBillAmountOfBill;
	}

	public void setDrawBillAmountOfBill(BigDecimal drawBillAmountOfBill) {
		this.drawBillAmountOfBill = drawBillAmountOfBill;
	}

	public BigDecimal getDrawBillAmountOfMember() {
		return drawBillAmountOfMember;
	}

	public void setDrawBillAmountOfMember(BigDecimal drawBillAmountOfMember) {
		this.drawBillAmountOfMember = drawBillAmountOfMember;
	}

	public BigDecimal getTotalPerCapita() {
		return totalPerCapita;
	}

	public void setTotalPerCapita(BigDecimal totalPerCapita) {
		this.totalPerCapita = totalPerCapita;
	}

	public BigDecimal getTotalTableCapita() {
		return totalTableCapita;
	}

	public void setTotalTableCapita(BigDecimal totalTableCapita) {
		this.totalTableCapita = totalTableCapita;
	}

	public BigDecimal getWushiCash() {
		return wushiCash;
	}

	public void setWushiCash(BigDecimal wushiCash) {
		this.wushiCash = wushiCash;
	}

	public BigDecimal getWanshiCash() {
		return wanshiCash;
	}

	public void setWanshiCash(BigDecimal wanshiCash) {
		this.wanshiCash = wanshiCash;
	}

	public BigDecimal getDayTargetCash() {
		return dayTargetCash;
	}

	public void setDayTargetCash(BigDecimal dayTargetCash) {
		this.dayTargetCash = dayTargetCash;
	}

	public BigDecimal getDayCompleteRate() {
		return dayCompleteRate;
	}

	public void setDayCompleteRate(BigDecimal dayCompleteRate) {
		this.dayCompleteRate = dayCompleteRate;
	}

	public BigDecimal getMonthTargetCash() {
		return monthTargetCash;
	}

	public void setMonthTargetCash(BigDecimal monthTargetCash) {
		this.monthTargetCash = monthTargetCash;
	}

	public BigDecimal getMonthCompleteCash() {
		return monthCompleteCash;
	}

	public void setMonthCompleteCash(BigDecimal monthCompleteCash) {
		this.monthCompleteCash = monthCompleteCash;
	}

	public BigDecimal getMonthCompleteRate() {
		return monthCompleteRate;
	}

	public void setMonthCompleteRate(BigDecimal monthCompleteRate) {
		this.monthCompleteRate = monthCompleteRate;
	}

	public String getShiftPaymentDetail() {
		return shiftPaymentDetail;
	}

	public void setShiftPaymentDetail(String shiftPaymentDetail) {
		this.shiftPaymentDetail = shiftPaymentDetail;
	}

	public String getCardPaymentDetail() {
		return cardPaymentDetail;
	}

	public void setCardPaymentDetail(String cardPaymentDetail) {
		this.cardPaymentDetail = cardPaymentDetail;
	}

	public String getPrepayPaymentDetail() {
		return prepayPaymentDetail;
	}

	public void setPrepayPaymentDetail(String prepayPaymentDetail) {
		this.prepayPaymentDetail = prepayPaymentDetail;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	/**
	 * Returns the stored Date itself, so mutating it changes this shift's createTime.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getShiftEmployeeName() {
		return shiftEmployeeName;
	}

	/**
	 * A value set here lives only in memory: the formula property is not written on save, and the
	 * next load replaces it.
	 */
	public void setShiftEmployeeName(String shiftEmployeeName) {
		this.shiftEmployeeName = shiftEmployeeName;
	}

	public String getCreateEmployeeName() {
		return createEmployeeName;
	}

	public void setCreateEmployeeName(String createEmployeeName) {
		this.createEmployeeName = createEmployeeName;
	}
}
