/*
 * Maps one row of cm_diner_bill, a bill of a table, fast-food or takeout order: its state, the
 * money totals (original, payable, real, savings, rounding, service charge, fees), the discount,
 * member and coupon applied, takeout delivery data and invoice data. The @Transient fields carry
 * what is shown with a bill but kept elsewhere: its dish list, table and area names, member
 * details, the payment summary and the credit-payment columns the credit-bill query joins in.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

import com.zalroren.service.DinerBillService;

/**
 * 账单
 */
@Entity
@Table(name = "cm_diner_bill")
public class DinerBill implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key set by Hibernate's uuid generator when the bill is first saved; its 32 hex
	 * characters fit the 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bill_id", unique = true, nullable = false, length = 36)
	private String billId;

	/**
	 * Brand key as a string, while branchRestId is an Integer; bind each with its own type when
	 * querying.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Bill number kept apart from the uuid key; this mapping declares no unique constraint on it,
	 * so lookups by number can return more than one row.
	 */
	@Column(name = "bill_no")
	private String billNo;

	/**
	 * The only field the one-argument constructor sets; its values come from other code, so
	 * compare against that code's constants.
	 */
	@Column(name = "bill_type")
	private String billType;

	/**
	 * Status kept as text with the default 255 length.
	 */
	@Column(name = "bill_status")
	private String billStatus;

	@Column(name = "bill_from")
	private String billFrom;

	/**
	 * Stored with date and time of day, as are all Date columns in this class.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "bill_time")
	private Date billTime;

	/**
	 * Table key; tabNo below is kept on the row as well, so a bill shows its table number without
	 * a join, and this class does not keep the two in step.
	 */
	@Column(name = "tab_id", length = 36)
	private String tabId;

	@Column(name = "tab_no")
	private String tabNo;

	/**
	 * Boxed Integer; unboxing a null head count into an int throws a NullPointerException.
	 */
	@Column(name = "people_num")
	private Integer peopleNum;

	/**
	 * Calling number stored as text of up to 36 characters, so leading zeros are kept as written.
	 */
	@Column(name = "call_no", length = 36)
	private String callNo;

	@Column(name = "card_no")
	private String cardNo;

	@Column(name = "huacai_code")
	private String huacaiCode;

	/**
	 * Kept as text; the characters it takes are set by the code that creates the bill.
	 */
	@Column(name = "eat_place_type")
	private String eatPlaceType;

	/**
	 * Staff keys and names sit side by side on the row, so a bill can be shown without an employee
	 * lookup, and the stored name stays whatever was written at the time.
	 */
	@Column(name = "waiter_id", length = 36)
	private String waiterId;

	@Column(name = "waiter_name")
	private String waiterName;

	@Column(name = "bill_employee_name")
	private String billEmployeeName;

	@Column(name = "order_employee_name")
	private String orderEmployeeName;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "order_time")
	private Date orderTime;

	@Column(name = "cashier_id", length = 36)
	private String cashierId;

	@Column(name = "cashier_name")
	private String cashierName;

	@Column(name = "salesman_id", length = 36)
	private String salesmanId;

	@Column(name = "salesman_name")
	private String salesmanName;

	/**
	 * From here the money columns are nullable BigDecimals; code summing them must handle null,
	 * and comparisons should use compareTo, because equals treats 5.0 and 5.00 as different.
	 */
	@Column(name = "ori_cost")
	private BigDecimal oriCost;

	@Column(name = "original_price")
	private BigDecimal originalPrice;

	@Column(name = "consume_cost")
	private BigDecimal consumeCost;

	@Column(name = "payable_cost")
	private BigDecimal payableCost;

	@Column(name = "real_cost")
	private BigDecimal realCost;

	@Column(name = "save_cost")
	private BigDecimal saveCost;

	@Column(name = "member_save_cost")
	private BigDecimal memberSaveCost;

	@Column(name = "dishe_give_cost")
	private BigDecimal disheGiveCost;

	/**
	 * Rounding mode is stored as text on the bill itself, so the bill keeps the value written to
	 * it even if the brand's CashSetting row later changes.
	 */
	@Column(name = "moling_mode")
	private String molingMode;

	/**
	 * One-character flag; molingModeCost below holds the amount and is nullable.
	 */
	@Column(name = "is_moling", length = 1)
	private String isMoling;

	@Column(name = "moling_mode_cost")
	private BigDecimal molingModeCost;

	@Column(name = "odd_change")
	private BigDecimal oddChange;

	@Column(name = "service_charge_type")
	private String serviceChargeType;

	@Column(name = "sevice_charge_num")
	private BigDecimal seviceChargeNum;

	/**
	 * Charge amount kept apart from the rate or amount in seviceChargeNum, so reading a bill needs
	 * no recalculation.
	 */
	@Column(name = "service_charge_money")
	private BigDecimal serviceChargeMoney;

	/**
	 * Minimum spend written on the bill as its own value; changes to the area's setting do not
	 * alter it.
	 */
	@Column(name = "table_consume_low")
	private BigDecimal tableConsumeLow;

	@Column(name = "deliver_cost")
	private BigDecimal deliverCost;

	@Column(name = "lunch_box_fee_cost")
	private BigDecimal lunchBoxFeeCost;

	@Column(name = "rate_cost")
	private BigDecimal rateCost;

	/**
	 * Discount scheme key as a plain string with no JPA association, so loading a bill loads no
	 * CashDiscount; the discount value and name beside it are stored on the bill.
	 */
	@Column(name = "ccd_id", length = 36)
	private String ccdId;

	/**
	 * Boxed and nullable; unboxing a null discount into an int throws a NullPointerException.
	 */
	@Column(name = "discount")
	private Integer discount;

	@Column(name = "discount_name")
	private String discountName;

	/**
	 * One-character flag; otherDiscount below is free text of up to 255 characters.
	 */
	@Column(name = "is_custom_discount", length = 1)
	private String isCustomDiscount;

	@Column(name = "other_discount")
	private String otherDiscount;

	@Column(name = "mc_id", length = 36)
	private String mcId;

	@Column(name = "mb_id", length = 36)
	private String mbId;

	/**
	 * Card class key, up to 36 characters, kept as a plain string.
	 */
	@Column(name = "mcard_class_id", length = 36)
	private String mcardClassId;

	/**
	 * This flag and isCanIntegral are single characters whose values come from other code, so
	 * compare against that code's constants.
	 */
	@Column(name = "is_can_member_price", length = 1)
	private String isCanMemberPrice;

	@Column(name = "is_can_integral", length = 1)
	private String isCanIntegral;

	/**
	 * Points as a BigDecimal, so fractional values are kept exactly.
	 */
	@Column(name = "add_integral")
	private BigDecimal addIntegral;

	@Column(name = "membercard_cost")
	private BigDecimal membercardCost;

	@Column(name = "online_membercard_cost")
	private BigDecimal onlineMembercardCost;

	/**
	 * An Integer, unlike the string keys of up to 36 characters used elsewhere in this row, so
	 * bind it as a number in queries.
	 */
	@Column(name = "mco_id")
	private Integer mcoId;

	/**
	 * Coupon type as text; the three coupon amounts below are nullable BigDecimals.
	 */
	@Column(name = "coupon_type")
	private String couponType;

	@Column(name = "coupon_apply_money")
	private BigDecimal couponApplyMoney;

	@Column(name = "sub_money")
	private BigDecimal subMoney;

	@Column(name = "coupons_amount_real")
	private BigDecimal couponsAmountReal;

	/**
	 * Allowed 256 characters, as is cashMdvId below, more than the 36 used for single keys.
	 */
	@Column(name = "dv_name", length = 256)
	private String dvName;

	@Column(name = "cash_mdv_id", length = 256)
	private String cashMdvId;

	/**
	 * These flags are one character each; test them against the constants of the code that sets
	 * them.
	 */
	@Column(name = "is_online_payment", length = 1)
	private String isOnlinePayment;

	@Column(name = "is_free_bill", length = 1)
	private String isFreeBill;

	@Column(name = "is_draw_bill", length = 1)
	private String isDrawBill;

	@Column(name = "draw_bill_type")
	private String drawBillType;

	/**
	 * Nullable amount for the drawn bill; company below is free text of up to 255 characters.
	 */
	@Column(name = "draw_bill_amount")
	private BigDecimal drawBillAmount;

	@Column(name = "company")
	private String company;

	/**
	 * Credit status kept as text with the default length.
	 */
	@Column(name = "credit_status")
	private String creditStatus;

	/**
	 * The flags up to isSelfPick are single characters, so a value longer than one character will
	 * not fit the column.
	 */
	@Column(name = "is_gua_dan", length = 1)
	private String isGuaDan;

	@Column(name = "is_unusual", length = 1)
	private String isUnusual;

	@Column(name = "is_wait_call", length = 1)
	private String isWaitCall;

	@Column(name = "is_self_pick", length = 1)
	private String isSelfPick;

	@Column(name = "contact_name")
	private String contactName;

	/**
	 * Phone number as text of up to 64 characters, so leading zeros and symbols are kept.
	 */
	@Column(name = "mobile", length = 64)
	private String mobile;

	/**
	 * With no length given, the default of 255 characters applies to the address.
	 */
	@Column(name = "send_address")
	private String sendAddress;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "send_time")
	private Date sendTime;

	@Column(name = "sender_name")
	private String senderName;

	/**
	 * Several numbers fit into this one text column, which has the default 255-character limit.
	 */
	@Column(name = "online_bill_nos")
	private String onlineBillNos;

	/**
	 * Limited to 64 characters.
	 */
	@Column(name = "re_order_member_info", length = 64)
	private String reOrderMemberInfo;

	/**
	 * Ids are stored as a single string; getAllNotes reads only the name arrays, not this id array
	 * or the avoid-food id array.
	 */
	@Column(name = "taste_id_array")
	private String tasteIdArray;

	/**
	 * Read by getAllNotes, together with avoidfoodNameArray and notes, when no allNotes value has
	 * been set.
	 */
	@Column(name = "taste_name_array")
	private String tasteNameArray;

	@Column(name = "avoidfood_id_array")
	private String avoidfoodIdArray;

	@Column(name = "avoidfood_name_array")
	private String avoidfoodNameArray;

	/**
	 * Nullable Integer; unboxing a null into an int throws a NullPointerException.
	 */
	@Column(name = "pungent_level")
	private Integer pungentLevel;

	/**
	 * Unlike notes below, billNotes plays no part in getAllNotes.
	 */
	@Column(name = "bill_notes")
	private String billNotes;

	@Column(name = "notes")
	private String notes;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_urge_time")
	private Date lastUrgeTime;

	/**
	 * Payment time and resettle time are both stored with date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "pay_time")
	private Date payTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "resettle_time")
	private Date resettleTime;

	/**
	 * One-character column; setting it only changes the value stored, while removing the row takes
	 * a Hibernate delete.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * The audit values are not filled by Hibernate, because no callback or auditing annotation is
	 * mapped.
	 */
	@Column(name = "create_by")
	private String createBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Not a column: Hibernate neither loads nor saves it, so it is null after a load until a
	 * caller sets it, and saving the bill writes none of these dishes.
	 */
	@Transient
	private List<DinerBillDishe> dinerBillDishes;

	/**
	 * The display fields from here on are likewise outside the table and stay null unless the code
	 * that shows the bill sets them.
	 */
	@Transient
	private String tabName;

	/**
	 * Transient key of the previous table; saving the bill does not store it.
	 */
	@Transient
	private String oldTabId;

	@Transient
	private String areaName;

	/**
	 * Override read by getAllNotes; while it is null, that getter builds the text from the note
	 * columns.
	 */
	@Transient
	private String allNotes;

	/**
	 * A boxed Boolean with three states; testing it directly in an if statement throws a
	 * NullPointerException while it is null.
	 */
	@Transient
	private Boolean isAddDishes;

	/**
	 * Transient amounts held only in memory; both are null until set.
	 */
	@Transient
	private BigDecimal billMoney;

	@Transient
	private BigDecimal needMoney;

	/**
	 * Payment summary as text, not stored with the bill.
	 */
	@Transient
	private String payments;

	@Transient
	private String molingModeDesc;

	@Transient
	private String dishesTypeDiscountDesc;

	/**
	 * Member details are display text only; balance and points are Strings, so arithmetic on them
	 * needs parsing first.
	 */
	@Transient
	private String memberName;

	@Transient
	private String memberMobile;

	@Transient
	private String memberCardNo;

	@Transient
	private String mcardClassname;

	@Transient
	private String memberBalance;

	@Transient
	private String memberIntegral;

	/**
	 * Credit-payment fields filled from query results; a bill loaded by other means has them null.
	 */
	@Transient
	private String paymentId;

	@Transient
	private BigDecimal paymentMoney;

	@Transient
	private Date paymentPayTime;

	@Transient
	private BigDecimal paymentCreditPayedMoney;

	@Transient
	private String creditPayEmployeeName;

	/**
	 * No-argument constructor that Hibernate uses to create instances when loading rows; every
	 * field starts as null.
	 */
	public DinerBill() {
	}

	/**
	 * Sets only the bill type; everything else, including the id, stays null until set or
	 * generated on save.
	 */
	public DinerBill(String billType) {
		this.billType = billType;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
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

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillType() {
		return billType;
	}

	/**
	 * Replaces any bill type given to the constructor.
	 */
	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	public String getBillFrom() {
		return billFrom;
	}

	public void setBillFrom(String billFrom) {
		this.billFrom = billFrom;
	}

	public Date getBillTime() {
		return billTime;
	}

	public void setBillTime(Date billTime) {
		this.billTime = billTime;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getHuacaiCode() {
		return huacaiCode;
	}

	public void setHuacaiCode(String huacaiCode) {
		this.huacaiCode = huacaiCode;
	}

	public String getEatPlaceType() {
		return eatPlaceType;
	}

	public void setEatPlaceType(String eatPlaceType) {
		this.eatPlaceType = eatPlaceType;
	}

	public String getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(String waiterId) {
		this.waiterId = waiterId;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public String getBillEmployeeName() {
		return billEmployeeName;
	}

	public void setBillEmployeeName(String billEmployeeName) {
		this.billEmployeeName = billEmployeeName;
	}

	public String getOrderEmployeeName() {
		return orderEmployeeName;
	}

	public void setOrderEmployeeName(String orderEmployeeName) {
		this.orderEmployeeName = orderEmployeeName;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public String getCashierId() {
		return cashierId;
	}

	public void setCashierId(String cashierId) {
		this.cashierId = cashierId;
	}

	public String getCashierName() {
		return cashierName;
	}

	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}

	public String getSalesmanId() {
		return salesmanId;
	}

	public void setSalesmanId(String salesmanId) {
		this.salesmanId = salesmanId;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public BigDecimal getOriCost() {
		return oriCost;
	}

	public void setOriCost(BigDecimal oriCost) {
		this.oriCost = oriCost;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getConsumeCost() {
		return consumeCost;
	}

	public void setConsumeCost(BigDecimal consumeCost) {
		this.consumeCost = consumeCost;
	}

	public BigDecimal getPayableCost() {
		return payableCost;
	}

	public void setPayableCost(BigDecimal payableCost) {
		this.payableCost = payableCost;
	}

	public BigDecimal getRealCost() {
		return realCost;
	}

	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}

	public BigDecimal getSaveCost() {
		return saveCost;
	}

	public void setSaveCost(BigDecimal saveCost) {
		this.saveCost = saveCost;
	}

	public BigDecimal getMemberSaveCost() {
		return memberSaveCost;
	}

	public void setMemberSaveCost(BigDecimal memberSaveCost) {
		this.memberSaveCost = memberSaveCost;
	}

	public BigDecimal getDisheGiveCost() {
		return disheGiveCost;
	}

	public void setDisheGiveCost(BigDecimal disheGiveCost) {
		this.disheGiveCost = disheGiveCost;
	}

	public String getMolingMode() {
		return molingMode;
	}

	public void setMolingMode(String molingMode) {
		this.molingMode = molingMode;
	}

	public String getIsMoling() {
		return isMoling;
	}

	public void setIsMoling(String isMoling) {
		this.isMoling = isMoling;
	}

	public BigDecimal getMolingModeCost() {
		return molingModeCost;
	}

	public void setMolingModeCost(BigDecimal molingModeCost) {
		this.molingModeCost = molingModeCost;
	}

	public BigDecimal getOddChange() {
		return oddChange;
	}

	public void setOddChange(BigDecimal oddChange) {
		this.oddChange = oddChange;
	}

	public String getServiceChargeType() {
		return serviceChargeType;
	}

	public void setServiceChargeType(String serviceChargeType) {
		this.serviceChargeType = serviceChargeType;
	}

	public BigDecimal getSeviceChargeNum() {
		return seviceChargeNum;
	}

	public void setSeviceChargeNum(BigDecimal seviceChargeNum) {
		this.seviceChargeNum = seviceChargeNum;
	}

	public BigDecimal getServiceChargeMoney() {
		return serviceChargeMoney;
	}

	public void setServiceChargeMoney(BigDecimal serviceChargeMoney) {
		this.serviceChargeMoney = serviceChargeMoney;
	}

	public BigDecimal getTableConsumeLow() {
		return tableConsumeLow;
	}

	public void setTableConsumeLow(BigDecimal tableConsumeLow) {
		this.tableConsumeLow = tableConsumeLow;
	}

	public BigDecimal getDeliverCost() {
		return deliverCost;
	}

	public void setDeliverCost(BigDecimal deliverCost) {
		this.deliverCost = deliverCost;
	}

	public BigDecimal getLunchBoxFeeCost() {
		return lunchBoxFeeCost;
	}

	public void setLunchBoxFeeCost(BigDecimal lunchBoxFeeCost) {
		this.lunchBoxFeeCost = lunchBoxFeeCost;
	}

	public BigDecimal getRateCost() {
		return rateCost;
	}

	public void setRateCost(BigDecimal rateCost) {
		this.rateCost = rateCost;
	}

	public String getCcdId() {
		return ccdId;
	}

	public void setCcdId(String ccdId) {
		this.ccdId = ccdId;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getIsCustomDiscount() {
		return isCustomDiscount;
	}

	public void setIsCustomDiscount(String isCustomDiscount) {
		this.isCustomDiscount = isCustomDiscount;
	}

	public String getOtherDiscount() {
		return otherDiscount;
	}

	public void setOtherDiscount(String otherDiscount) {
		this.otherDiscount = otherDiscount;
	}

	public String getMcId() {
		return mcId;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public String getMbId() {
		return mbId;
	}

	public void setMbId(String mbId) {
		this.mbId = mbId;
	}

	public String getMcardClassId() {
		return mcardClassId;
	}

	public void setMcardClassId(String mcardClassId) {
		this.mcardClassId = mcardClassId;
	}

	public String getIsCanMemberPrice() {
		return isCanMemberPrice;
	}

	public void setIsCanMemberPrice(String isCanMemberPrice) {
		this.isCanMemberPrice = isCanMemberPrice;
	}

	public String getIsCanIntegral() {
		return isCanIntegral;
	}

	public void setIsCanIntegral(String isCanIntegral) {
		this.isCanIntegral = isCanIntegral;
	}

	public BigDecimal getAddIntegral() {
		return addIntegral;
	}

	public void setAddIntegral(BigDecimal addIntegral) {
		this.addIntegral = addIntegral;
	}

	public BigDecimal getMembercardCost() {
		return membercardCost;
	}

	public void setMembercardCost(BigDecimal membercardCost) {
		this.membercardCost = membercardCost;
	}

	public BigDecimal getOnlineMembercardCost() {
		return onlineMembercardCost;
	}

	public void setOnlineMembercardCost(BigDecimal onlineMembercardCost) {
		this.onlineMembercardCost = onlineMembercardCost;
	}

	public Integer getMcoId() {
		return mcoId;
	}

	public void setMcoId(Integer mcoId) {
		this.mcoId = mcoId;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public BigDecimal getCouponApplyMoney() {
		return couponApplyMoney;
	}

	public void setCouponApplyMoney(BigDecimal couponApplyMoney) {
		this.couponApplyMoney = couponApplyMoney;
	}

	public BigDecimal getSubMoney() {
		return subMoney;
	}

	public void setSubMoney(BigDecimal subMoney) {
		this.subMoney = subMoney;
	}

	public BigDecimal getCouponsAmountReal() {
		return couponsAmountReal;
	}

	public void setCouponsAmountReal(BigDecimal couponsAmountReal) {
		this.couponsAmountReal = couponsAmountReal;
	}

	public String getDvName() {
		return dvName;
	}

	public void setDvName(String dvName) {
		this.dvName = dvName;
	}

	public String getCashMdvId() {
		return cashMdvId;
	}

	public void setCashMdvId(String cashMdvId) {
		this.cashMdvId = cashMdvId;
	}

	public String getIsOnlinePayment() {
		return isOnlinePayment;
	}

	public void setIsOnlinePayment(String isOnlinePayment) {
		this.isOnlinePayment = isOnlinePayment;
	}

	public String getIsFreeBill() {
		return isFreeBill;
	}

	public void setIsFreeBill(String isFreeBill) {
		this.isFreeBill = isFreeBill;
	}

	public String getIsDrawBill() {
		return isDrawBill;
	}

	public void setIsDrawBill(String isDrawBill) {
		this.isDrawBill = isDrawBill;
	}

	public String getDrawBillType() {
		return drawBillType;
	}

	public void setDrawBillType(String drawBillType) {
		this.drawBillType = drawBillType;
	}

	public BigDecimal getDrawBillAmount() {
		return drawBillAmount;
	}

	public void setDrawBillAmount(BigDecimal drawBillAmount) {
		this.drawBillAmount = drawBillAmount;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCreditStatus() {
		return creditStatus;
	}

	public void setCreditStatus(String creditStatus) {
		this.creditStatus = creditStatus;
	}

	public String getIsGuaDan() {
		return isGuaDan;
	}

	public void setIsGuaDan(String isGuaDan) {
		this.isGuaDan = isGuaDan;
	}

	public String getIsUnusual() {
		return isUnusual;
	}

	public void setIsUnusual(String isUnusual) {
		this.isUnusual = isUnusual;
	}

	public String getIsWaitCall() {
		return isWaitCall;
	}

	public void setIsWaitCall(String isWaitCall) {
		this.isWaitCall = isWaitCall;
	}

	public String getIsSelfPick() {
		return isSelfPick;
	}

	public void setIsSelfPick(String isSelfPick) {
		this.isSelfPick = isSelfPick;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getOnlineBillNos() {
		return onlineBillNos;
	}

	public void setOnlineBillNos(String onlineBillNos) {
		this.onlineBillNos = onlineBillNos;
	}

	public String getReOrderMemberInfo() {
		return reOrderMemberInfo;
	}

	public void setReOrderMemberInfo(String reOrderMemberInfo) {
		this.reOrderMemberInfo = reOrderMemberInfo;
	}

	public String getTasteIdArray() {
		return tasteIdArray;
	}

	public void setTasteIdArray(String tasteIdArray) {
		this.tasteIdArray = tasteIdArray;
	}

	public String getTasteNameArray() {
		return tasteNameArray;
	}

	public void setTasteNameArray(String tasteNameArray) {
		this.tasteNameArray = tasteNameArray;
	}

	public String getAvoidfoodIdArray() {
		return avoidfoodIdArray;
	}

	public void setAvoidfoodIdArray(String avoidfoodIdArray) {
		this.avoidfoodIdArray = avoidfoodIdArray;
	}

	public String getAvoidfoodNameArray() {
		return avoidfoodNameArray;
	}

	public void setAvoidfoodNameArray(String avoidfoodNameArray) {
		this.avoidfoodNameArray = avoidfoodNameArray;
	}

	public Integer getPungentLevel() {
		return pungentLevel;
	}

	public void setPungentLevel(Integer pungentLevel) {
		this.pungentLevel = pungentLevel;
	}

	public String getBillNotes() {
		return billNotes;
	}

	public void setBillNotes(String billNotes) {
		this.billNotes = billNotes;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Date getLastUrgeTime() {
		return lastUrgeTime;
	}

	public void setLastUrgeTime(Date lastUrgeTime) {
		this.lastUrgeTime = lastUrgeTime;
	}

	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public Date getResettleTime() {
		return resettleTime;
	}

	public void setResettleTime(Date resettleTime) {
		this.resettleTime = resettleTime;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns the stored list itself, so a caller's additions or removals change this bill's list.
	 */
	public List<DinerBillDishe> getDinerBillDishes() {
		return dinerBillDishes;
	}

	public void setDinerBillDishes(List<DinerBillDishe> dinerBillDishes) {
		this.dinerBillDishes = dinerBillDishes;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getOldTabId() {
		return oldTabId;
	}

	public void setOldTabId(String oldTabId) {
		this.oldTabId = oldTabId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Any non-null allNotes value is returned as is; otherwise the text is rebuilt from the three
	 * note columns on every call and not kept, so later changes to those columns show on the next
	 * call.
	 */
	public String getAllNotes() {
		// a row read back from the database carries its notes unjoined
		return allNotes != null ? allNotes : DinerBillService.allNotes(tasteNameArray, avoidfoodNameArray, notes);
	}

	/**
	 * Setting null makes getAllNotes build the text from the note columns again.
	 */
	public void setAllNotes(String allNotes) {
		this.allNotes = allNotes;
	}

	public Boolean getIsAddDishes() {
		return isAddDishes;
	}

	public void setIsAddDishes(Boolean isAddDishes) {
		this.isAddDishes = isAddDishes;
	}

	public BigDecimal getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(BigDecimal billMoney) {
		this.billMoney = billMoney;
	}

	public BigDecimal getNeedMoney() {
		return needMoney;
	}

	public void setNeedMoney(BigDecimal needMoney) {
		this.needMoney = needMoney;
	}

	public String getPayments() {
		return payments;
	}

	public void setPayments(String payments) {
		this.payments = payments;
	}

	public String getMolingModeDesc() {
		return molingModeDesc;
	}

	public void setMolingModeDesc(String molingModeDesc) {
		this.molingModeDesc = molingModeDesc;
	}

	public String getDishesTypeDiscountDesc() {
		return dishesTypeDiscountDesc;
	}

	public void setDishesTypeDiscountDesc(String dishesTypeDiscountDesc) {
		this.dishesTypeDiscountDesc = dishesTypeDiscountDesc;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}

	public String getMemberCardNo() {
		return memberCardNo;
	}

	public void setMemberCardNo(String memberCardNo) {
		this.memberCardNo = memberCardNo;
	}

	public String getMcardClassname() {
		return mcardClassname;
	}

	public void setMcardClassname(String mcardClassname) {
		this.mcardClassname = mcardClassname;
	}

	public String getMemberBalance() {
		return memberBalance;
	}

	public void setMemberBalance(String memberBalance) {
		this.memberBalance = memberBalance;
	}

	public String getMemberIntegral() {
		return memberIntegral;
	}

	public void setMemberIntegral(String memberIntegral) {
		this.memberIntegral = memberIntegral;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public BigDecimal getPaymentMoney() {
		return paymentMoney;
	}

	public void setPaymentMoney(BigDecimal paymentMoney) {
		this.paymentMoney = paymentMoney;
	}

	public Date getPaymentPayTime() {
		return paymentPayTime;
	}

	public void setPaymentPayTime(Date paymentPayTime) {
		this.paymentPayTime = paymentPayTime;
	}

	public BigDecimal getPaymentCreditPayedMoney() {
		return paymentCreditPayedMoney;
	}

	public void setPaymentCreditPayedMoney(BigDecimal paymentCreditPayedMoney) {
		this.paymentCreditPayedMoney = paymentCreditPayedMoney;
	}

	public String getCreditPayEmployeeName() {
		return creditPayEmployeeName;
	}

	public void setCreditPayEmployeeName(String creditPayEmployeeName) {
		this.creditPayEmployeeName = creditPayEmployeeName;
	}
}
