/*
 * Maps one row of cm_payment_type to a JPA entity holding a payment method's display and
 * accounting settings, with plain getters and setters over each column. The key is a string that
 * Hibernate generates at insert time. Flags such as isShow and isIncludedSales are held as short
 * string codes rather than booleans. isCountBusiness is the only field given a default, which the
 * constructor sets.
 */
package com.zalroren.entity;

import com.zalroren.libUtil.common.TrueFalseEnum;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 支付类型表
 */
@Entity
@Table(name = "cm_payment_type")
public class PaymentType implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 付款类型id
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "cpt_id", unique = true, nullable = false, length = 36)
	private String cptId;

	/**
	 * 是否计入营业额
	 */
	@Column(name = "is_included_sales", length = 1)
	private String isIncludedSales;

	/**
	 * 父id
	 */
	@Column(name = "parent_cpt_id", length = 36)
	private String parentCptId;

	/**
	 * 是否显示
	 */
	@Column(name = "is_show", length = 1)
	private String isShow;

	/**
	 * 备注
	 */
	@Column(name = "notes", length = 1024)
	private String notes;

	/**
	 * 付款方式
	 */
	@Column(name = "payment_name", length = 32)
	private String paymentName;

	/**
	 * 启用状态
	 */
	@Column(name = "enable_status", length = 32)
	private String enableStatus;

	/**
	 * 餐厅ID
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * 系统数据类型
	 */
	@Column(name = "sysdata_type", length = 32)
	private String sysdataType;

	/**
	 * 显示序号
	 */
	@Column(name = "show_seq", length = 32)
	private Integer showSeq;

	/**
	 * 支付类型名称
	 */
	@Column(name = "payment_type", length = 32)
	private String paymentType;
	/**
	 * 费率
	 */
	@Column(name = "rate")
	private BigDecimal rate;
	/**
	 * Held as a string code like the other flags. No length is given here, so the provider's
	 * default column length applies when the schema is generated.
	 */
	@Column(name = "is_count_business")
	private String isCountBusiness;

	/**
	 * The JPA provider builds loaded rows through this no-argument constructor and then copies
	 * column values in. The default below therefore only lasts for entities created in code. A
	 * loaded row takes whatever the column holds, null included.
	 */
	public PaymentType() {
		super();
		// New payment types count toward business by default unless setIsCountBusiness is called
		// before they are saved.
		this.isCountBusiness=TrueFalseEnum.TRUE.getCode();
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	/**
	 * On a new instance this is null until the entity is persisted or the id is set, because the
	 * uuid generator fills it on insert rather than this class.
	 */
	public String getCptId() {
		return cptId;
	}

	public void setCptId(String cptId) {
		this.cptId = cptId;
	}

	public String getIsIncludedSales() {
		return isIncludedSales;
	}

	public void setIsIncludedSales(String isIncludedSales) {
		this.isIncludedSales = isIncludedSales;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public String getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}

	public String getSysdataType() {
		return sysdataType;
	}

	public void setSysdataType(String sysdataType) {
		this.sysdataType = sysdataType;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	/**
	 * No precision or scale is declared for rate, so the stored scale follows the provider's
	 * column defaults rather than anything set in this class.
	 */
	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public String getIsCountBusiness() {
		return isCountBusiness;
	}

	public void setIsCountBusiness(String isCountBusiness) {
		this.isCountBusiness = isCountBusiness;
	}

	public String getParentCptId() {
		return parentCptId;
	}

	public void setParentCptId(String parentCptId) {
		this.parentCptId = parentCptId;
	}

}
