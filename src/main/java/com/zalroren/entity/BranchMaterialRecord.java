/*
 * Maps one row of cm_branch_material_record, one stock movement of a raw material: dish
 * consumption or return, stock-taking, inbound or outbound documents. The record keeps the
 * material, dish and bill it came from as written at the time, plus the processing flags
 * (consumeStatus, isUpdate).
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

import org.hibernate.annotations.GenericGenerator;

/**
 * 门店库存操作记录
 */
@Entity
@Table(name = "cm_branch_material_record")
public class BranchMaterialRecord implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized records readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The generator sets the id on insert to a 32-character hex string within the 36-character
	 * column. Every saved record gets its own row, so saving the same movement twice yields two
	 * rows.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bmr_id", unique = true, nullable = false, length = 36)
	private String bmrId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * rmName and rmCode are stored columns beside rmId, so the record keeps the name and code as
	 * they were written. Renaming the material later does not change them.
	 */
	@Column(name = "rm_id", length = 36)
	private String rmId;

	@Column(name = "rm_name")
	private String rmName;

	@Column(name = "rm_code")
	private String rmCode;

	/**
	 * consumeType and consumeStatus are free strings with no enum or check in the mapping, so any
	 * value is stored as set.
	 */
	@Column(name = "consume_type")
	private String consumeType;

	@Column(name = "consume_status")
	private String consumeStatus;

	/**
	 * One-character flag stored as a String, not a Boolean.
	 */
	@Column(name = "is_update", length = 1)
	private String isUpdate;

	/**
	 * kucunNo is a separate document number from billNo; both are plain strings with no uniqueness
	 * constraint declared.
	 */
	@Column(name = "kucun_no")
	private String kucunNo;

	/**
	 * billId, billNo and bdId point at the bill and its detail line by value only. No association
	 * is mapped, so deleting the bill leaves this record untouched.
	 */
	@Column(name = "bill_id", length = 36)
	private String billId;

	@Column(name = "bill_no")
	private String billNo;

	@Column(name = "bd_id", length = 36)
	private String bdId;

	/**
	 * dishesId, dishAssistId, code, name and status are copied into the row, so the record still
	 * shows the dish as it was even if the dish changes later.
	 */
	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	@Column(name = "dish_assist_id", length = 36)
	private String dishAssistId;

	@Column(name = "dishes_code")
	private String dishesCode;

	@Column(name = "dishes_name")
	private String dishesName;

	@Column(name = "dishes_status")
	private String dishesStatus;

	@Column(name = "dish_set_div")
	private String dishSetDiv;

	/**
	 * dishesUnitName is the dish's unit, while unitName belongs with unitNum below; the two names
	 * are stored independently.
	 */
	@Column(name = "dishes_unit_name")
	private String dishesUnitName;

	@Column(name = "unit_name")
	private String unitName;

	/**
	 * unitNum, useCount and pandianCount are Floats, so fractions such as 0.1 are held only
	 * approximately, and any of them may be null.
	 */
	@Column(name = "unit_num")
	private Float unitNum;

	@Column(name = "use_count")
	private Float useCount;

	@Column(name = "pandian_count")
	private Float pandianCount;

	/**
	 * price and buyingPrice are separate BigDecimals. Compare them with compareTo, since equals
	 * treats 1.0 and 1.00 as different.
	 */
	@Column(name = "price")
	private BigDecimal price;

	@Column(name = "buying_price")
	private BigDecimal buyingPrice;

	/**
	 * The target storehouse has both an id and a name; the source storehouse and supplier are
	 * stored only as names.
	 */
	@Column(name = "to_sh_id", length = 36)
	private String toShId;

	@Column(name = "to_sh_name")
	private String toShName;

	@Column(name = "from_sh_name")
	private String fromShName;

	@Column(name = "from_supplier_name")
	private String fromSupplierName;

	@Column(name = "create_by")
	private String createBy;

	/**
	 * TIMESTAMP keeps both date and time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBmrId() {
		return bmrId;
	}

	public void setBmrId(String bmrId) {
		this.bmrId = bmrId;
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

	public String getRmId() {
		return rmId;
	}

	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	public String getRmName() {
		return rmName;
	}

	public void setRmName(String rmName) {
		this.rmName = rmName;
	}

	public String getRmCode() {
		return rmCode;
	}

	public void setRmCode(String rmCode) {
		this.rmCode = rmCode;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public String getConsumeStatus() {
		return consumeStatus;
	}

	public void setConsumeStatus(String consumeStatus) {
		this.consumeStatus = consumeStatus;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getKucunNo() {
		return kucunNo;
	}

	public void setKucunNo(String kucunNo) {
		this.kucunNo = kucunNo;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBdId() {
		return bdId;
	}

	public void setBdId(String bdId) {
		this.bdId = bdId;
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

	public String getDishesStatus() {
		return dishesStatus;
	}

	public void setDishesStatus(String dishesStatus) {
		this.dishesStatus = dishesStatus;
	}

	public String getDishSetDiv() {
		return dishSetDiv;
	}

	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}

	public String getDishesUnitName() {
		return dishesUnitName;
	}

	public void setDishesUnitName(String dishesUnitName) {
		this.dishesUnitName = dishesUnitName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Float getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(Float unitNum) {
		this.unitNum = unitNum;
	}

	public Float getUseCount() {
		return useCount;
	}

	public void setUseCount(Float useCount) {
		this.useCount = useCount;
	}

	public Float getPandianCount() {
		return pandianCount;
	}

	public void setPandianCount(Float pandianCount) {
		this.pandianCount = pandianCount;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getBuyingPrice() {
		return buyingPrice;
	}

	public void setBuyingPrice(BigDecimal buyingPrice) {
		this.buyingPrice = buyingPrice;
	}

	public String getToShId() {
		return toShId;
	}

	public void setToShId(String toShId) {
		this.toShId = toShId;
	}

	public String getToShName() {
		return toShName;
	}

	public void setToShName(String toShName) {
		this.toShName = toShName;
	}

	public String getFromShName() {
		return fromShName;
	}

	public void setFromShName(String fromShName) {
		this.fromShName = fromShName;
	}

	public String getFromSupplierName() {
		return fromSupplierName;
	}

	public void setFromSupplierName(String fromSupplierName) {
		this.fromSupplierName = fromSupplierName;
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
}
