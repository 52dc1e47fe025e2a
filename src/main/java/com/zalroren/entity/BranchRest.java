/*
 * Maps the single row of cm_branch_rest: the bound store, its brand, the binding state and the
 * settings pulled from the cloud. The id is the cloud's store id, not generated here.
 * isTrial and endDay are @Transient: they only carry the trial flag and end day of the handheld's
 * findRestInfo answer, which the login screen reads.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 门店信息
 */
@Entity
@Table(name = "cm_branch_rest")
public class BranchRest implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An Integer id with no generator, so the caller must set branchRestId before saving or
	 * Hibernate rejects the insert. Other entities refer to the store through an Integer
	 * branchRestId of the same type.
	 */
	@Id
	@Column(name = "branch_rest_id", unique = true, nullable = false)
	private Integer branchRestId;

	/**
	 * restId and the names are plain columns stored as set; nothing here derives one from another.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "rest_name")
	private String restName;

	@Column(name = "branch_rest_name")
	private String branchRestName;

	@Column(name = "branch_rest_code")
	private String branchRestCode;

	/**
	 * Boxed Integer, null when the column is null.
	 */
	@Column(name = "chain_id")
	private Integer chainId;

	@Column(name = "brt_id", length = 36)
	private String brtId;

	/**
	 * bindSerial and bindStatus are free strings; the mapping places no limit on their values.
	 */
	@Column(name = "bind_serial")
	private String bindSerial;

	@Column(name = "bind_status")
	private String bindStatus;

	@Column(name = "device_name")
	private String deviceName;

	@Column(name = "employee_name")
	private String employeeName;

	@Column(name = "login_username")
	private String loginUsername;

	/**
	 * Stored as text exactly as given, with no format check.
	 */
	@Column(name = "mac_address")
	private String macAddress;

	/**
	 * Employee id kept as a plain 36-character string, not a mapped association.
	 */
	@Column(name = "default_cashier_emp_id", length = 36)
	private String defaultCashierEmpId;

	/**
	 * A one-character flag paired with settlementTime, which is stored as text. This class parses
	 * neither, so code that reads them must interpret the format itself.
	 */
	@Column(name = "is_cross_day", length = 1)
	private String isCrossDay;

	@Column(name = "settlement_time")
	private String settlementTime;

	/**
	 * molingMode and langType are free strings stored unchanged.
	 */
	@Column(name = "moling_mode")
	private String molingMode;

	@Column(name = "lang_type")
	private String langType;

	/**
	 * Fees are BigDecimal and so exact in decimal. Compare them with compareTo rather than equals,
	 * because 5.0 and 5.00 differ under equals.
	 */
	@Column(name = "lunch_box_fee")
	private BigDecimal lunchBoxFee;

	@Column(name = "delivery_charge")
	private BigDecimal deliveryCharge;

	/**
	 * One-character flags stored as Strings, not Booleans, each written unchanged.
	 */
	@Column(name = "is_receive", length = 1)
	private String isReceive;

	@Column(name = "is_open_baidu_takeout", length = 1)
	private String isOpenBaiduTakeout;

	@Column(name = "is_open_ele_takeout", length = 1)
	private String isOpenEleTakeout;

	@Column(name = "is_open_metuan_takeout", length = 1)
	private String isOpenMetuanTakeout;

	@Column(name = "is_hide_store_count", length = 1)
	private String isHideStoreCount;

	@Column(name = "is_shift_after_store", length = 1)
	private String isShiftAfterStore;

	@Column(name = "is_shift_after_write_member_favorite", length = 1)
	private String isShiftAfterWriteMemberFavorite;

	@Column(name = "is_member_default_password", length = 1)
	private String isMemberDefaultPassword;

	@Column(name = "is_edit_member_info_need_password", length = 1)
	private String isEditMemberInfoNeedPassword;

	/**
	 * Addresses kept as plain text; nothing here validates or normalizes them.
	 */
	@Column(name = "cloud_api_request_address")
	private String cloudApiRequestAddress;

	@Column(name = "ad_pic_url")
	private String adPicUrl;

	@Column(name = "ad_pic_action_url")
	private String adPicActionUrl;

	/**
	 * Versions are Strings, so any ordering done on them is by characters: "10" sorts before "9".
	 */
	@Column(name = "sql_version")
	private String sqlVersion;

	@Column(name = "soft_version")
	private String softVersion;

	/**
	 * A real date-time column, unlike the transient endDay String, which is neither stored nor
	 * kept in step with it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "use_end_day")
	private Date useEndDay;

	/**
	 * TIMESTAMP keeps both date and time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Transient
	private String isTrial;

	@Transient
	private String endDay;

	public Integer getBranchRestId() {
		return branchRestId;
	}

	/**
	 * Since the id is assigned by hand, changing it on a loaded entity changes its identity rather
	 * than updating a column.
	 */
	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getBranchRestName() {
		return branchRestName;
	}

	public void setBranchRestName(String branchRestName) {
		this.branchRestName = branchRestName;
	}

	public String getBranchRestCode() {
		return branchRestCode;
	}

	public void setBranchRestCode(String branchRestCode) {
		this.branchRestCode = branchRestCode;
	}

	public Integer getChainId() {
		return chainId;
	}

	public void setChainId(Integer chainId) {
		this.chainId = chainId;
	}

	public String getBrtId() {
		return brtId;
	}

	public void setBrtId(String brtId) {
		this.brtId = brtId;
	}

	public String getBindSerial() {
		return bindSerial;
	}

	public void setBindSerial(String bindSerial) {
		this.bindSerial = bindSerial;
	}

	public String getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getLoginUsername() {
		return loginUsername;
	}

	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getDefaultCashierEmpId() {
		return defaultCashierEmpId;
	}

	public void setDefaultCashierEmpId(String defaultCashierEmpId) {
		this.defaultCashierEmpId = defaultCashierEmpId;
	}

	public String getIsCrossDay() {
		return isCrossDay;
	}

	public void setIsCrossDay(String isCrossDay) {
		this.isCrossDay = isCrossDay;
	}

	public String getSettlementTime() {
		return settlementTime;
	}

	public void setSettlementTime(String settlementTime) {
		this.settlementTime = settlementTime;
	}

	public String getMolingMode() {
		return molingMode;
	}

	public void setMolingMode(String molingMode) {
		this.molingMode = molingMode;
	}

	public String getLangType() {
		return langType;
	}

	public void setLangType(String langType) {
		this.langType = langType;
	}

	public BigDecimal getLunchBoxFee() {
		return lunchBoxFee;
	}

	public void setLunchBoxFee(BigDecimal lunchBoxFee) {
		this.lunchBoxFee = lunchBoxFee;
	}

	public BigDecimal getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setDeliveryCharge(BigDecimal deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	public String getIsOpenBaiduTakeout() {
		return isOpenBaiduTakeout;
	}

	public void setIsOpenBaiduTakeout(String isOpenBaiduTakeout) {
		this.isOpenBaiduTakeout = isOpenBaiduTakeout;
	}

	public String getIsOpenEleTakeout() {
		return isOpenEleTakeout;
	}

	public void setIsOpenEleTakeout(String isOpenEleTakeout) {
		this.isOpenEleTakeout = isOpenEleTakeout;
	}

	public String getIsOpenMetuanTakeout() {
		return isOpenMetuanTakeout;
	}

	public void setIsOpenMetuanTakeout(String isOpenMetuanTakeout) {
		this.isOpenMetuanTakeout = isOpenMetuanTakeout;
	}

	public String getIsHideStoreCount() {
		return isHideStoreCount;
	}

	public void setIsHideStoreCount(String isHideStoreCount) {
		this.isHideStoreCount = isHideStoreCount;
	}

	public String getIsShiftAfterStore() {
		return isShiftAfterStore;
	}

	public void setIsShiftAfterStore(String isShiftAfterStore) {
		this.isShiftAfterStore = isShiftAfterStore;
	}

	public String getIsShiftAfterWriteMemberFavorite() {
		return isShiftAfterWriteMemberFavorite;
	}

	public void setIsShiftAfterWriteMemberFavorite(String isShiftAfterWriteMemberFavorite) {
		this.isShiftAfterWriteMemberFavorite = isShiftAfterWriteMemberFavorite;
	}

	public String getIsMemberDefaultPassword() {
		return isMemberDefaultPassword;
	}

	public void setIsMemberDefaultPassword(String isMemberDefaultPassword) {
		this.isMemberDefaultPassword = isMemberDefaultPassword;
	}

	public String getIsEditMemberInfoNeedPassword() {
		return isEditMemberInfoNeedPassword;
	}

	public void setIsEditMemberInfoNeedPassword(String isEditMemberInfoNeedPassword) {
		this.isEditMemberInfoNeedPassword = isEditMemberInfoNeedPassword;
	}

	public String getCloudApiRequestAddress() {
		return cloudApiRequestAddress;
	}

	public void setCloudApiRequestAddress(String cloudApiRequestAddress) {
		this.cloudApiRequestAddress = cloudApiRequestAddress;
	}

	public String getAdPicUrl() {
		return adPicUrl;
	}

	public void setAdPicUrl(String adPicUrl) {
		this.adPicUrl = adPicUrl;
	}

	public String getAdPicActionUrl() {
		return adPicActionUrl;
	}

	public void setAdPicActionUrl(String adPicActionUrl) {
		this.adPicActionUrl = adPicActionUrl;
	}

	public String getSqlVersion() {
		return sqlVersion;
	}

	public void setSqlVersion(String sqlVersion) {
		this.sqlVersion = sqlVersion;
	}

	public String getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public Date getUseEndDay() {
		return useEndDay;
	}

	public void setUseEndDay(Date useEndDay) {
		this.useEndDay = useEndDay;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getIsTrial() {
		return isTrial;
	}

	public void setIsTrial(String isTrial) {
		this.isTrial = isTrial;
	}

	public String getEndDay() {
		return endDay;
	}

	/**
	 * Only changes the in-memory value; the table has no end_day column behind it.
	 */
	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}
}
