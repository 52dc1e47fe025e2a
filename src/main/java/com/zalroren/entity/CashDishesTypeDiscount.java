/*
 * Maps one row of cm_cash_dishes_type_discount, which ties a discount scheme (ccdId) to one dish
 * category and the percentage (discount, 100 = full price) the category is charged at under that
 * scheme. Downloaded from the cloud.
 */
package com.zalroren.entity;

import java.io.Serializable;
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
 * 折扣方案菜肴
 */
@Entity
@Table(name = "cm_cash_dishes_type_discount")
public class CashDishesTypeDiscount implements Serializable {

	/**
	 * Fixed serial version so serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key set by Hibernate's uuid generator on first save; its 32 hex characters fit the
	 * 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "cdtd_id", unique = true, nullable = false, length = 36)
	private String cdtdId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Points to CashDiscount.ccdId as a plain string with no JPA association, so loading this row
	 * loads no scheme and the two rows are matched only by equal strings.
	 */
	@Column(name = "ccd_id", length = 36)
	private String ccdId;

	/**
	 * Category key, up to 36 characters; the scheme and category pair is not declared unique in
	 * this mapping.
	 */
	@Column(name = "category_id", length = 36)
	private String categoryId;

	/**
	 * Boxed and nullable, so unboxing a null discount into an int throws a NullPointerException;
	 * code that computes a price from it must check for null first.
	 */
	@Column(name = "discount")
	private Integer discount;

	/**
	 * Stored with date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getCdtdId() {
		return cdtdId;
	}

	public void setCdtdId(String cdtdId) {
		this.cdtdId = cdtdId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getCcdId() {
		return ccdId;
	}

	public void setCcdId(String ccdId) {
		this.ccdId = ccdId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
