/*
 * Maps one row of cm_branch_rest_dish_assist, the store's price of one dish unit (daId): price,
 * member price and the sale and service commissions. Downloaded from the cloud.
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
 * 门店菜肴辅助计量
 */
@Entity
@Table(name = "cm_branch_rest_dish_assist")
public class BranchRestDishAssist implements Serializable {

	/**
	 * Fixing the serial version keeps instances serialized by this class readable after compatible
	 * field changes, since without it Java derives a version from the class shape and any change
	 * alters it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key filled by Hibernate's uuid generator when a new row is first saved; it writes a
	 * 32-character hex string, which fits the 36-character column, so a new row needs no id from
	 * the caller.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "brda_id", unique = true, nullable = false, length = 36)
	private String brdaId;

	/**
	 * Brand key as a string of up to 36 characters, while the store key below is an Integer; a
	 * query filtering on both must bind each with its own type.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Store key as a nullable integer column; being a boxed Integer, unboxing a null value into an
	 * int throws a NullPointerException.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	@Column(name = "brd_id", length = 36)
	private String brdId;

	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	/**
	 * Column holding the dish unit this price belongs to, limited to 36 characters like the other
	 * keys in this row.
	 */
	@Column(name = "da_id", length = 36)
	private String daId;

	@Column(name = "dua_id", length = 36)
	private String duaId;

	/**
	 * One-character flag; the characters it takes are written by other code, so test it against
	 * the same constants they use rather than treating it as a boolean.
	 */
	@Column(name = "is_default", length = 1)
	private String isDefault;

	/**
	 * Money is held as BigDecimal so sums stay exact; compare amounts with compareTo, because
	 * equals also checks scale and finds 2.0 and 2.00 unequal.
	 */
	@Column(name = "price")
	private BigDecimal price;

	@Column(name = "member_price")
	private BigDecimal memberPrice;

	/**
	 * Both commission columns are nullable, so code adding them to a total must handle a null
	 * before calling add.
	 */
	@Column(name = "branch_sale_commission")
	private BigDecimal branchSaleCommission;

	@Column(name = "branch_service_commission")
	private BigDecimal branchServiceCommission;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so two updates on the same day still
	 * order correctly when rows are compared by this value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBrdaId() {
		return brdaId;
	}

	public void setBrdaId(String brdaId) {
		this.brdaId = brdaId;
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

	public String getBrdId() {
		return brdId;
	}

	public void setBrdId(String brdId) {
		this.brdId = brdId;
	}

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getDaId() {
		return daId;
	}

	public void setDaId(String daId) {
		this.daId = daId;
	}

	public String getDuaId() {
		return duaId;
	}

	public void setDuaId(String duaId) {
		this.duaId = duaId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(BigDecimal memberPrice) {
		this.memberPrice = memberPrice;
	}

	public BigDecimal getBranchSaleCommission() {
		return branchSaleCommission;
	}

	public void setBranchSaleCommission(BigDecimal branchSaleCommission) {
		this.branchSaleCommission = branchSaleCommission;
	}

	public BigDecimal getBranchServiceCommission() {
		return branchServiceCommission;
	}

	public void setBranchServiceCommission(BigDecimal branchServiceCommission) {
		this.branchServiceCommission = branchServiceCommission;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
