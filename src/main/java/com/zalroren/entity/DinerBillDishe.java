/*
 * Maps one row of cm_diner_bill_dishes, one dish line of a bill, or one item of a set meal when
 * parentBdId is set: unit, quantity, prices and costs, discount and gift data, tastes and notes,
 * and the serving state (status, huacai code, urge count and times). saleNum maps the sale_num
 * column that DinerBillDisheDao.findByRestIdAndDishesCode orders by. The @Transient fields carry
 * a set's items and replacements and the category order and wine flag the printers sort by.
 * Printing deep-copies lines, so the class stays Serializable.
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
 * 账单菜肴
 */
@Entity
@Table(name = "cm_diner_bill_dishes")
public class DinerBillDishe implements Serializable {

	/**
	 * Kept at 1, so a serialized copy still reads back after fields are added or removed. Fields
	 * that are absent from the stream come back as null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the entity is persisted, when Hibernate's uuid strategy fills it with a
	 * 32-character hex string that fits the 36-character column. Set items that point here through
	 * parentBdId can only take this value once the parent line has been saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bd_id", unique = true, nullable = false, length = 36)
	private String bdId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Integer rather than int, so an unset branch reads as null, and unboxing that null into an
	 * int throws NullPointerException.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	@Column(name = "bill_id", length = 36)
	private String billId;

	/**
	 * Holds the bdId of another row of this same table. A row whose parent line has not been saved
	 * yet has no key to put here.
	 */
	@Column(name = "parent_bd_id", length = 36)
	private String parentBdId;

	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	@Column(name = "dish_assist_id", length = 36)
	private String dishAssistId;

	@Column(name = "dishes_code")
	private String dishesCode;

	@Column(name = "dishes_name")
	private String dishesName;

	@Column(name = "category_id", length = 36)
	private String categoryId;

	@Column(name = "dish_set_div")
	private String dishSetDiv;

	@Column(name = "before_replace_sd_id", length = 36)
	private String beforeReplaceSdId;

	@Column(name = "dishes_status")
	private String dishesStatus;

	@Column(name = "unit_id", length = 36)
	private String unitId;

	@Column(name = "unit_name")
	private String unitName;

	@Column(name = "unit_type")
	private String unitType;

	/**
	 * A binary Float, so quantities such as 0.1 are stored approximately. Convert it to BigDecimal
	 * through Float.toString, which gives "0.1", because new BigDecimal(0.1f) gives
	 * 0.100000001490116119384765625.
	 */
	@Column(name = "unit_num")
	private Float unitNum;

	@Column(name = "fenshu")
	private Integer fenshu;

	/**
	 * Prices and costs use BigDecimal so sums stay exact. Its equals also compares scale, so 12.5
	 * and 12.50 differ under equals but are equal under compareTo, which is the one to use when
	 * checking amounts.
	 */
	@Column(name = "unit_price")
	private BigDecimal unitPrice;

	@Column(name = "real_unit_price")
	private BigDecimal realUnitPrice;

	@Column(name = "ori_unit_price")
	private BigDecimal oriUnitPrice;

	@Column(name = "ori_cost")
	private BigDecimal oriCost;

	@Column(name = "real_cost")
	private BigDecimal realCost;

	@Column(name = "set_ori_cost")
	private BigDecimal setOriCost;

	@Column(name = "ori_set_unit_cost")
	private BigDecimal oriSetUnitCost;

	/**
	 * A one-character flag column. The setter accepts any String, but a longer value does not fit
	 * the column.
	 */
	@Column(name = "is_onsale", length = 1)
	private String isOnsale;

	@Column(name = "is_ruling_price", length = 1)
	private String isRulingPrice;

	@Column(name = "is_user_defined", length = 1)
	private String isUserDefined;

	@Column(name = "discount_type")
	private String discountType;

	@Column(name = "discount")
	private Integer discount;

	@Column(name = "give_cost")
	private BigDecimal giveCost;

	@Column(name = "give_reason_id", length = 36)
	private String giveReasonId;

	@Column(name = "give_reason_name")
	private String giveReasonName;

	@Column(name = "cancel_reason_id", length = 36)
	private String cancelReasonId;

	@Column(name = "cancel_reason_name")
	private String cancelReasonName;

	@Column(name = "sale_commission")
	private BigDecimal saleCommission;

	@Column(name = "service_commission")
	private BigDecimal serviceCommission;

	/**
	 * Tastes and avoided foods are kept as single String columns, not lists. getAllNotes passes
	 * only the name columns, not the id columns, to the joiner.
	 */
	@Column(name = "taste_id_array")
	private String tasteIdArray;

	@Column(name = "taste_name_array")
	private String tasteNameArray;

	@Column(name = "avoidfood_id_array")
	private String avoidfoodIdArray;

	@Column(name = "avoidfood_name_array")
	private String avoidfoodNameArray;

	@Column(name = "pungent_level")
	private Integer pungentLevel;

	@Column(name = "notes")
	private String notes;

	@Column(name = "huacai_code")
	private String huacaiCode;

	/**
	 * A new line starts with null here, not 0. So code such as urgeNum + 1 throws
	 * NullPointerException unless null is handled first.
	 */
	@Column(name = "urge_num")
	private Integer urgeNum;

	/**
	 * Every Date column keeps both date and time. Each getter returns the stored instance itself,
	 * so changing a returned Date changes the entity without its setter being called.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_urge_time")
	private Date lastUrgeTime;

	@Column(name = "sale_num")
	private Integer saleNum;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "order_time")
	private Date orderTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "cancel_time")
	private Date cancelTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "fixed_time")
	private Date fixedTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	/**
	 * Not mapped. When it is null, getAllNotes builds the text from the taste, avoided-food and
	 * note columns instead.
	 */
	@Transient
	private String allNotes;

	/**
	 * Not mapped, so this and categoryShowSeq are null on every row loaded from the database until
	 * a caller fills them. Any sort on them must allow for null.
	 */
	@Transient
	private String isWine;

	@Transient
	private Integer categoryShowSeq;

	@Transient
	private List<DinerBillDishe> dishesSetDishesList;

	@Transient
	private List<SetReplaceDishe> setReplaceDishes;

	public String getBdId() {
		return bdId;
	}

	/**
	 * Changing the identifier of an entity Hibernate already manages makes the next flush fail,
	 * because an identifier may not be altered.
	 */
	public void setBdId(String bdId) {
		this.bdId = bdId;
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

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getParentBdId() {
		return parentBdId;
	}

	public void setParentBdId(String parentBdId) {
		this.parentBdId = parentBdId;
	}

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getDishAssistId() {
		return dishAssistId;
	}

	public void setDishAssistId(String dishAssistId) {
		this.dishAssistId = dishAssistId;
	}

	public String getDishesCode() {
		return dishesCode;
	}

	public void setDishesCode(String dishesCode) {
		this.dishesCode = dishesCode;
	}

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDishSetDiv() {
		return dishSetDiv;
	}

	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}

	public String getBeforeReplaceSdId() {
		return beforeReplaceSdId;
	}

	public void setBeforeReplaceSdId(String beforeReplaceSdId) {
		this.beforeReplaceSdId = beforeReplaceSdId;
	}

	public String getDishesStatus() {
		return dishesStatus;
	}

	public void setDishesStatus(String dishesStatus) {
		this.dishesStatus = dishesStatus;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public Float getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(Float unitNum) {
		this.unitNum = unitNum;
	}

	public Integer getFenshu() {
		return fenshu;
	}

	public void setFenshu(Integer fenshu) {
		this.fenshu = fenshu;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getRealUnitPrice() {
		return realUnitPrice;
	}

	public void setRealUnitPrice(BigDecimal realUnitPrice) {
		this.realUnitPrice = realUnitPrice;
	}

	public BigDecimal getOriUnitPrice() {
		return oriUnitPrice;
	}

	public void setOriUnitPrice(BigDecimal oriUnitPrice) {
		this.oriUnitPrice = oriUnitPrice;
	}

	public BigDecimal getOriCost() {
		return oriCost;
	}

	public void setOriCost(BigDecimal oriCost) {
		this.oriCost = oriCost;
	}

	public BigDecimal getRealCost() {
		return realCost;
	}

	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}

	public BigDecimal getSetOriCost() {
		return setOriCost;
	}

	public void setSetOriCost(BigDecimal setOriCost) {
		this.setOriCost = setOriCost;
	}

	public BigDecimal getOriSetUnitCost() {
		return oriSetUnitCost;
	}

	public void setOriSetUnitCost(BigDecimal oriSetUnitCost) {
		this.oriSetUnitCost = oriSetUnitCost;
	}

	public String getIsOnsale() {
		return isOnsale;
	}

	public void setIsOnsale(String isOnsale) {
		this.isOnsale = isOnsale;
	}

	public String getIsRulingPrice() {
		return isRulingPrice;
	}

	public void setIsRulingPrice(String isRulingPrice) {
		this.isRulingPrice = isRulingPrice;
	}

	public String getIsUserDefined() {
		return isUserDefined;
	}

	public void setIsUserDefined(String isUserDefined) {
		this.isUserDefined = isUserDefined;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public BigDecimal getGiveCost() {
		return giveCost;
	}

	public void setGiveCost(BigDecimal giveCost) {
		this.giveCost = giveCost;
	}

	public String getGiveReasonId() {
		return giveReasonId;
	}

	public void setGiveReasonId(String giveReasonId) {
		this.giveReasonId = giveReasonId;
	}

	public String getGiveReasonName() {
		return giveReasonName;
	}

	public void setGiveReasonName(String giveReasonName) {
		this.giveReasonName = giveReasonName;
	}

	public String getCancelReasonId() {
		return cancelReasonId;
	}

	public void setCancelReasonId(String cancelReasonId) {
		this.cancelReasonId = cancelReasonId;
	}

	public String getCancelReasonName() {
		return cancelReasonName;
	}

	public void setCancelReasonName(String cancelReasonName) {
		this.cancelReasonName = cancelReasonName;
	}

	public BigDecimal getSaleCommission() {
		return saleCommission;
	}

	public void setSaleCommission(BigDecimal saleCommission) {
		this.saleCommission = saleCommission;
	}

	public BigDecimal getServiceCommission() {
		return serviceCommission;
	}

	public void setServiceCommission(BigDecimal serviceCommission) {
		this.serviceCommission = serviceCommission;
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getHuacaiCode() {
		return huacaiCode;
	}

	public void setHuacaiCode(String huacaiCode) {
		this.huacaiCode = huacaiCode;
	}

	public Integer getUrgeNum() {
		return urgeNum;
	}

	public void setUrgeNum(Integer urgeNum) {
		this.urgeNum = urgeNum;
	}

	public Date getLastUrgeTime() {
		return lastUrgeTime;
	}

	public void setLastUrgeTime(Date lastUrgeTime) {
		this.lastUrgeTime = lastUrgeTime;
	}

	public Integer getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(Integer saleNum) {
		this.saleNum = saleNum;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public Date getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}

	public Date getFixedTime() {
		return fixedTime;
	}

	public void setFixedTime(Date fixedTime) {
		this.fixedTime = fixedTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The joined text is rebuilt on every call and never stored. A non-null value set earlier wins
	 * even if tastes or notes change later, and setAllNotes(null) brings back the computed form.
	 */
	public String getAllNotes() {
		// a row read back from the database carries its notes unjoined
		return allNotes != null ? allNotes : DinerBillService.allNotes(tasteNameArray, avoidfoodNameArray, notes);
	}

	/**
	 * Passing null does not clear the notes. It hands getAllNotes back to the joined taste,
	 * avoided-food and note columns.
	 */
	public void setAllNotes(String allNotes) {
		this.allNotes = allNotes;
	}

	public String getIsWine() {
		return isWine;
	}

	public void setIsWine(String isWine) {
		this.isWine = isWine;
	}

	public Integer getCategoryShowSeq() {
		return categoryShowSeq;
	}

	public void setCategoryShowSeq(Integer categoryShowSeq) {
		this.categoryShowSeq = categoryShowSeq;
	}

	public List<DinerBillDishe> getDishesSetDishesList() {
		return dishesSetDishesList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through this
	 * line and are carried into any serialized copy.
	 */
	public void setDishesSetDishesList(List<DinerBillDishe> dishesSetDishesList) {
		this.dishesSetDishesList = dishesSetDishesList;
	}

	public List<SetReplaceDishe> getSetReplaceDishes() {
		return setReplaceDishes;
	}

	/**
	 * Stores the given reference as well, so the caller and this line share one list of
	 * replacements.
	 */
	public void setSetReplaceDishes(List<SetReplaceDishe> setReplaceDishes) {
		this.setReplaceDishes = setReplaceDishes;
	}
}
