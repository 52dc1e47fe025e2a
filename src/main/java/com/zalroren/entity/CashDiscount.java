/*
 * Maps one row of cm_cash_discount, a brand discount scheme. cashDishesTypeDiscounts is
 * @Transient: DishLocalService fills it with the scheme's per-category rows before sending it.
 */
package com.zalroren.entity;

import java.io.Serializable;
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

/**
 * 折扣方案
 */
@Entity
@Table(name = "cm_cash_discount")
public class CashDiscount implements Serializable {

	/**
	 * Fixed serial version, which matters here because the transient category list is still
	 * written by Java serialization along with the other fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key set by Hibernate's uuid generator on first save. CashDishesTypeDiscount rows
	 * point back to it through their own ccdId string, with no JPA association, so nothing is
	 * cascaded to them when a scheme is saved or deleted.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "ccd_id", unique = true, nullable = false, length = 36)
	private String ccdId;

	/**
	 * Brand key as a string of up to 36 characters.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "discount_name")
	private String discountName;

	/**
	 * Status kept as free text with the default length of 255; its values are set by other code,
	 * so compare against the constants that code uses.
	 */
	@Column(name = "enable_status")
	private String enableStatus;

	/**
	 * One-character flag; no boolean conversion is mapped, so callers compare the stored
	 * character.
	 */
	@Column(name = "is_only_member", length = 1)
	private String isOnlyMember;

	/**
	 * Stored with date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	/**
	 * Plain text; Hibernate does not fill it, because this mapping has no callback or auditing
	 * annotation.
	 */
	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	@Transient
	private List<CashDishesTypeDiscount> cashDishesTypeDiscounts;

	public String getCcdId() {
		return ccdId;
	}

	public void setCcdId(String ccdId) {
		this.ccdId = ccdId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}

	public String getIsOnlyMember() {
		return isOnlyMember;
	}

	public void setIsOnlyMember(String isOnlyMember) {
		this.isOnlyMember = isOnlyMember;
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

	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * instance's list as well.
	 */
	public List<CashDishesTypeDiscount> getCashDishesTypeDiscounts() {
		return cashDishesTypeDiscounts;
	}

	public void setCashDishesTypeDiscounts(List<CashDishesTypeDiscount> cashDishesTypeDiscounts) {
		this.cashDishesTypeDiscounts = cashDishesTypeDiscounts;
	}
}
