/*
 * The printed view of a shift handover (交班) report, filled by ShiftPrint from an EmployeShift,
 * the shift times and the payment lists, and read by ShiftNetPrinter.
 */
package com.velvoza.canyin.sharelogic.pojo;

import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.zalroren.libUtil.vo.TuicaiMoneyGroupVO;
import com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO;
import java.math.BigDecimal;
import java.util.List;

/**
 * Getters and setters pass references straight through with no copy or check; every field starts
 * null, the counts included, because peopleNum and the counters are boxed types.
 */
public class EmployeShiftVo {
	private String shiftEmpName;
	/**
	 * lastShiftTime and currentShiftTime are Strings, not Dates, so any time arithmetic such as
	 * the length of the shift has to be done before they are set.
	 */
	private String lastShiftTime;
	private String currentShiftTime;
	/**
	 * currentCashBalance is a String, while the other cash fields such as lastBalanceCash and
	 * currentCash are BigDecimal, so it cannot be added to them without parsing.
	 */
	private String currentCashBalance;
	/**
	 * peopleNum is an Integer and the three bill counts are Longs; unboxing any of them while null
	 * throws a NullPointerException, so a reader has to test for null or default the value first.
	 */
	private Integer peopleNum;
	private Long countFreeBill;
	private Long cancelBillCount;
	private Long resettleBillCount;
	/**
	 * Nothing in this class adds the sums up or checks one against another; currentMoneySum, for
	 * example, is not computed from currentPaymentTypeVOs, and each holds whatever value was set.
	 */
	private BigDecimal serviceMoneySum;
	/**
	 * totalPerCapita and totalTableCapita are stored results; if a caller derives them with
	 * BigDecimal.divide it has to give a scale or rounding mode, since a quotient like 100/3 has
	 * no exact decimal form and divide then throws ArithmeticException.
	 */
	private BigDecimal totalPerCapita;
	private BigDecimal totalTableCapita;
	private BigDecimal tuicaiMoneySum;
	private BigDecimal zengcaiMoneySum;
	private BigDecimal currentUnPayMoneySum;
	/**
	 * moneyFreeBill and countFreeBill are independent, so a count of 3 beside a null amount is
	 * possible, since neither setter touches the other field.
	 */
	private BigDecimal moneyFreeBill;
	private BigDecimal drawBillAmountOfBill;
	private BigDecimal drawBillAmountOfMember;
	private BigDecimal oddChangeSum;
	private BigDecimal currentMoneySum;
	private BigDecimal currentRealMoneySum;
	private BigDecimal molingSum;
	private BigDecimal discountMoneySum;
	private BigDecimal memberPreferentialMoneySum;
	private BigDecimal forceMoneySum;
	private BigDecimal memberMoneySum;
	private BigDecimal orderForegiftSum;
	/**
	 * lastBalanceCash, currentHandoffCash, currentCash and currentHandonCash are four independent
	 * fields, and no relation between them, such as one being the sum of others, is enforced here.
	 */
	private BigDecimal lastBalanceCash;
	private BigDecimal currentHandoffCash;
	private BigDecimal currentCash;
	private BigDecimal currentHandonCash;
	/**
	 * The three PaymentTypeVO lists are separate references, and the same list object may be
	 * passed to more than one setter, in which case a change made through one getter shows in the
	 * others.
	 */
	private List<PaymentTypeVO> currentPaymentTypeVOs;
	private List<PaymentTypeVO> memberPaymentTypeVOs;
	private List<PaymentTypeVO> orderPaymentTypeVOs;
	/**
	 * tuicaiMoneyGroupVOs and zengcaiMoneyGroupVOs are kept apart from tuicaiMoneySum and
	 * zengcaiMoneySum; the sums are set on their own and are not recomputed from these lists when
	 * either changes.
	 */
	private List<TuicaiMoneyGroupVO> tuicaiMoneyGroupVOs;
	private List<ZengcaiMoneyGroupVO> zengcaiMoneyGroupVOs;

	public String getShiftEmpName() {
		return shiftEmpName;
	}

	public void setShiftEmpName(String shiftEmpName) {
		this.shiftEmpName = shiftEmpName;
	}

	public String getLastShiftTime() {
		return lastShiftTime;
	}

	public void setLastShiftTime(String lastShiftTime) {
		this.lastShiftTime = lastShiftTime;
	}

	public String getCurrentShiftTime() {
		return currentShiftTime;
	}

	public void setCurrentShiftTime(String currentShiftTime) {
		this.currentShiftTime = currentShiftTime;
	}

	public String getCurrentCashBalance() {
		return currentCashBalance;
	}

	public void setCurrentCashBalance(String currentCashBalance) {
		this.currentCashBalance = currentCashBalance;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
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

	public BigDecimal getServiceMoneySum() {
		return serviceMoneySum;
	}

	public void setServiceMoneySum(BigDecimal serviceMoneySum) {
		this.serviceMoneySum = serviceMoneySum;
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

	public BigDecimal getTuicaiMoneySum() {
		return tuicaiMoneySum;
	}

	public void setTuicaiMoneySum(BigDecimal tuicaiMoneySum) {
		this.tuicaiMoneySum = tuicaiMoneySum;
	}

	public BigDecimal getZengcaiMoneySum() {
		return zengcaiMoneySum;
	}

	public void setZengcaiMoneySum(BigDecimal zengcaiMoneySum) {
		this.zengcaiMoneySum = zengcaiMoneySum;
	}

	public BigDecimal getCurrentUnPayMoneySum() {
		return currentUnPayMoneySum;
	}

	public void setCurrentUnPayMoneySum(BigDecimal currentUnPayMoneySum) {
		this.currentUnPayMoneySum = currentUnPayMoneySum;
	}

	public BigDecimal getMoneyFreeBill() {
		return moneyFreeBill;
	}

	public void setMoneyFreeBill(BigDecimal moneyFreeBill) {
		this.moneyFreeBill = moneyFreeBill;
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

	public BigDecimal getOddChangeSum() {
		return oddChangeSum;
	}

	public void setOddChangeSum(BigDecimal oddChangeSum) {
		this.oddChangeSum = oddChangeSum;
	}

	public BigDecimal getCurrentMoneySum() {
		return currentMoneySum;
	}

	public void setCurrentMoneySum(BigDecimal currentMoneySum) {
		this.currentMoneySum = currentMoneySum;
	}

	public BigDecimal getCurrentRealMoneySum() {
		return currentRealMoneySum;
	}

	public void setCurrentRealMoneySum(BigDecimal currentRealMoneySum) {
		this.currentRealMoneySum = currentRealMoneySum;
	}

	public BigDecimal getMolingSum() {
		return molingSum;
	}

	public void setMolingSum(BigDecimal molingSum) {
		this.molingSum = molingSum;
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

	public BigDecimal getForceMoneySum() {
		return forceMoneySum;
	}

	public void setForceMoneySum(BigDecimal forceMoneySum) {
		this.forceMoneySum = forceMoneySum;
	}

	public BigDecimal getMemberMoneySum() {
		return memberMoneySum;
	}

	public void setMemberMoneySum(BigDecimal memberMoneySum) {
		this.memberMoneySum = memberMoneySum;
	}

	public BigDecimal getOrderForegiftSum() {
		return orderForegiftSum;
	}

	public void setOrderForegiftSum(BigDecimal orderForegiftSum) {
		this.orderForegiftSum = orderForegiftSum;
	}

	public BigDecimal getLastBalanceCash() {
		return lastBalanceCash;
	}

	public void setLastBalanceCash(BigDecimal lastBalanceCash) {
		this.lastBalanceCash = lastBalanceCash;
	}

	public BigDecimal getCurrentHandoffCash() {
		return currentHandoffCash;
	}

	public void setCurrentHandoffCash(BigDecimal currentHandoffCash) {
		this.currentHandoffCash = currentHandoffCash;
	}

	public BigDecimal getCurrentCash() {
		return currentCash;
	}

	public void setCurrentCash(BigDecimal currentCash) {
		this.currentCash = currentCash;
	}

	public BigDecimal getCurrentHandonCash() {
		return currentHandonCash;
	}

	public void setCurrentHandonCash(BigDecimal currentHandonCash) {
		this.currentHandonCash = currentHandonCash;
	}

	/**
	 * Returns the stored list itself, or null if none was set, so a reader looping over it has to
	 * check for null first.
	 */
	public List<PaymentTypeVO> getCurrentPaymentTypeVOs() {
		return currentPaymentTypeVOs;
	}

	public void setCurrentPaymentTypeVOs(List<PaymentTypeVO> currentPaymentTypeVOs) {
		this.currentPaymentTypeVOs = currentPaymentTypeVOs;
	}

	public List<PaymentTypeVO> getMemberPaymentTypeVOs() {
		return memberPaymentTypeVOs;
	}

	public void setMemberPaymentTypeVOs(List<PaymentTypeVO> memberPaymentTypeVOs) {
		this.memberPaymentTypeVOs = memberPaymentTypeVOs;
	}

	public List<PaymentTypeVO> getOrderPaymentTypeVOs() {
		return orderPaymentTypeVOs;
	}

	public void setOrderPaymentTypeVOs(List<PaymentTypeVO> orderPaymentTypeVOs) {
		this.orderPaymentTypeVOs = orderPaymentTypeVOs;
	}

	public List<TuicaiMoneyGroupVO> getTuicaiMoneyGroupVOs() {
		return tuicaiMoneyGroupVOs;
	}

	public void setTuicaiMoneyGroupVOs(List<TuicaiMoneyGroupVO> tuicaiMoneyGroupVOs) {
		this.tuicaiMoneyGroupVOs = tuicaiMoneyGroupVOs;
	}

	public List<ZengcaiMoneyGroupVO> getZengcaiMoneyGroupVOs() {
		return zengcaiMoneyGroupVOs;
	}

	/**
	 * Keeps the caller's list, so later changes the caller makes to it appear here.
	 */
	public void setZengcaiMoneyGroupVOs(List<ZengcaiMoneyGroupVO> zengcaiMoneyGroupVOs) {
		this.zengcaiMoneyGroupVOs = zengcaiMoneyGroupVOs;
	}
}
