/*
 * Maps one row of cm_dishes, a brand dish or set meal: code, name, category, base unit, sale flags
 * (stop-sold, on sale, ruling price, user defined, takeout, in-restaurant use), the styles,
 * tastes and materials it lists, and the commissions. The @Transient fields carry what the store
 * data puts on a dish for display: the store category, display orders, default price and
 * estimate.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 菜肴
 */
@Entity
@Table(name = "cm_dishes")
public class Dishe implements Serializable {

	/**
	 * Fixed serial version number, so serialized dishes stay readable while the fields change
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key filled on save by Hibernate's uuid generator, a 32-character hex string.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "dishes_id", unique = true, nullable = false, length = 36)
	private String dishesId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Second 36-character owner key next to restId; both are plain strings, with no relation
	 * mapped.
	 */
	@Column(name = "brt_id", length = 36)
	private String brtId;

	/**
	 * Code and name are plain columns with no unique constraint declared here, so duplicates are
	 * not blocked by this mapping.
	 */
	@Column(name = "dishes_code")
	private String dishesCode;

	@Column(name = "dishes_name")
	private String dishesName;

	/**
	 * Brand category key. The store-level category used for display is the separate transient
	 * showCategoryId.
	 */
	@Column(name = "category_id", length = 36)
	private String categoryId;

	/**
	 * Base unit only. Sale units with their prices are separate DishesAssist rows that point back
	 * through dishesId.
	 */
	@Column(name = "unit_id", length = 36)
	private String unitId;

	/**
	 * String code that separates a single dish from a set meal; callers compare it as text.
	 */
	@Column(name = "dish_set_div")
	private String dishSetDiv;

	/**
	 * One-character flag. When it is set, extra units live in DishesAssist rows; this entity does
	 * not check that they exist.
	 */
	@Column(name = "is_has_assist_unit", length = 1)
	private String isHasAssistUnit;

	/**
	 * The sale flags from here to isSpecialty are each one-character strings, not booleans, and
	 * each one is independent, so nothing here forbids combinations.
	 */
	@Column(name = "is_stop_sell", length = 1)
	private String isStopSell;

	@Column(name = "is_onsale", length = 1)
	private String isOnsale;

	@Column(name = "is_ruling_price", length = 1)
	private String isRulingPrice;

	@Column(name = "is_user_defined", length = 1)
	private String isUserDefined;

	@Column(name = "is_takeout", length = 1)
	private String isTakeout;

	@Column(name = "is_in_rest_use", length = 1)
	private String isInRestUse;

	@Column(name = "is_add_min_charge", length = 1)
	private String isAddMinCharge;

	@Column(name = "is_recommend", length = 1)
	private String isRecommend;

	@Column(name = "is_specialty", length = 1)
	private String isSpecialty;

	/**
	 * Spice level as a nullable Integer; no range is enforced here.
	 */
	@Column(name = "pungent_level")
	private Integer pungentLevel;

	/**
	 * Sale count as an Integer; it is null when the column is NULL, so unboxing it to add to it
	 * would throw.
	 */
	@Column(name = "sale_num")
	private Integer saleNum;

	/**
	 * Taste ids packed into one string instead of a join table, so lookups must split the string;
	 * the same holds for the material and style id columns.
	 */
	@Column(name = "taste_id_array")
	private String tasteIdArray;

	@Column(name = "material_id_array")
	private String materialIdArray;

	/**
	 * Style id list, stored under the column name dashes_style_id_array as it stands.
	 */
	@Column(name = "dashes_style_id_array")
	private String dashesStyleIdArray;

	/**
	 * Commission values as BigDecimal, so they stay exact; compare them with compareTo rather than
	 * equals.
	 */
	@Column(name = "sale_commission")
	private BigDecimal saleCommission;

	@Column(name = "service_commission")
	private BigDecimal serviceCommission;

	@Column(name = "notes")
	private String notes;

	/**
	 * Deletion marker. The mapping adds no filter on it, so loading by id also returns flagged
	 * dishes, and queries have to exclude them themselves.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	@Column(name = "create_by")
	private String createBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Display fields from here down are transient: Hibernate never stores them, and they are null
	 * after every load until store data is copied onto the dish.
	 */
	@Transient
	private String showCategoryId;

	@Transient
	private Integer showSeq;

	/**
	 * Second display order, kept separate from showSeq so the recommended list can use its own
	 * sequence.
	 */
	@Transient
	private Integer showSeqRecommend;

	/**
	 * Default price for display, not a column. The stored prices sit on DishesAssist.
	 */
	@Transient
	private BigDecimal priceFormat;

	/**
	 * Estimate is an Integer, so null (no estimate set) stays distinct from 0.
	 */
	@Transient
	private Integer estimate;

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getBrtId() {
		return brtId;
	}

	public void setBrtId(String brtId) {
		this.brtId = brtId;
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

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getDishSetDiv() {
		return dishSetDiv;
	}

	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}

	public String getIsHasAssistUnit() {
		return isHasAssistUnit;
	}

	public void setIsHasAssistUnit(String isHasAssistUnit) {
		this.isHasAssistUnit = isHasAssistUnit;
	}

	public String getIsStopSell() {
		return isStopSell;
	}

	public void setIsStopSell(String isStopSell) {
		this.isStopSell = isStopSell;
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

	public String getIsTakeout() {
		return isTakeout;
	}

	public void setIsTakeout(String isTakeout) {
		this.isTakeout = isTakeout;
	}

	public String getIsInRestUse() {
		return isInRestUse;
	}

	public void setIsInRestUse(String isInRestUse) {
		this.isInRestUse = isInRestUse;
	}

	public String getIsAddMinCharge() {
		return isAddMinCharge;
	}

	public void setIsAddMinCharge(String isAddMinCharge) {
		this.isAddMinCharge = isAddMinCharge;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getIsSpecialty() {
		return isSpecialty;
	}

	public void setIsSpecialty(String isSpecialty) {
		this.isSpecialty = isSpecialty;
	}

	public Integer getPungentLevel() {
		return pungentLevel;
	}

	public void setPungentLevel(Integer pungentLevel) {
		this.pungentLevel = pungentLevel;
	}

	public Integer getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(Integer saleNum) {
		this.saleNum = saleNum;
	}

	public String getTasteIdArray() {
		return tasteIdArray;
	}

	public void setTasteIdArray(String tasteIdArray) {
		this.tasteIdArray = tasteIdArray;
	}

	public String getMaterialIdArray() {
		return materialIdArray;
	}

	public void setMaterialIdArray(String materialIdArray) {
		this.materialIdArray = materialIdArray;
	}

	public String getDashesStyleIdArray() {
		return dashesStyleIdArray;
	}

	public void setDashesStyleIdArray(String dashesStyleIdArray) {
		this.dashesStyleIdArray = dashesStyleIdArray;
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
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

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getShowCategoryId() {
		return showCategoryId;
	}

	public void setShowCategoryId(String showCategoryId) {
		this.showCategoryId = showCategoryId;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public Integer getShowSeqRecommend() {
		return showSeqRecommend;
	}

	public void setShowSeqRecommend(Integer showSeqRecommend) {
		this.showSeqRecommend = showSeqRecommend;
	}

	/**
	 * Returns the shared BigDecimal reference, which is harmless because BigDecimal cannot be
	 * changed.
	 */
	public BigDecimal getPriceFormat() {
		return priceFormat;
	}

	public void setPriceFormat(BigDecimal priceFormat) {
		this.priceFormat = priceFormat;
	}

	public Integer getEstimate() {
		return estimate;
	}

	public void setEstimate(Integer estimate) {
		this.estimate = estimate;
	}
}
