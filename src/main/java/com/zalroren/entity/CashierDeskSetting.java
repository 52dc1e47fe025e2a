/*
 * Maps one row of cm_cashier_desk_setting, one cashier's front-desk settings: which modules the
 * main screen shows, the ordering and fast-food behaviour, the receipt printer and the voice.
 * It is deep-copied by the settings screen, so it stays Serializable.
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
 * 收银台设置
 */
@Entity
@Table(name = "cm_cashier_desk_setting")
public class CashierDeskSetting implements Serializable {

	/**
	 * Every field is a String, Integer or Date, all serializable, so a deep copy made through
	 * serialization works and gives the copy its own Date objects instead of sharing the mutable
	 * ones.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key set by Hibernate's uuid generator on first save; its 32 hex characters fit the
	 * 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "cds_id", unique = true, nullable = false, length = 36)
	private String cdsId;

	/**
	 * Brand key as a string, while the store key below is an Integer; bind each with its own type
	 * when querying.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Employee key of up to 36 characters; this mapping declares no unique constraint on it, so a
	 * lookup by it can match more than one row.
	 */
	@Column(name = "emp_id", length = 36)
	private String empId;

	/**
	 * Printer key as a plain string with no JPA association, so loading settings loads no printer.
	 */
	@Column(name = "printer_id", length = 36)
	private String printerId;

	/**
	 * Each is_show_module_* column is a separate one-character flag read on its own; adding a
	 * module needs a new column, field and getter and setter pair, since the flags are not kept in
	 * a collection.
	 */
	@Column(name = "is_show_module_desk", length = 1)
	private String isShowModuleDesk;

	@Column(name = "is_show_module_fastfood", length = 1)
	private String isShowModuleFastfood;

	@Column(name = "is_show_module_waimai", length = 1)
	private String isShowModuleWaimai;

	@Column(name = "is_show_module_bill", length = 1)
	private String isShowModuleBill;

	@Column(name = "is_show_module_cloudbill", length = 1)
	private String isShowModuleCloudbill;

	@Column(name = "is_show_module_guqing", length = 1)
	private String isShowModuleGuqing;

	@Column(name = "is_show_module_member", length = 1)
	private String isShowModuleMember;

	@Column(name = "is_show_module_order", length = 1)
	private String isShowModuleOrder;

	@Column(name = "is_show_module_xiaoxi", length = 1)
	private String isShowModuleXiaoxi;

	@Column(name = "is_show_module_yuding", length = 1)
	private String isShowModuleYuding;

	/**
	 * Behaviour flags from here on are also single characters; their values are set by other code,
	 * so compare against the constants that code uses rather than treating them as booleans.
	 */
	@Column(name = "is_start_enter_order", length = 1)
	private String isStartEnterOrder;

	@Column(name = "is_pay_enter_desk", length = 1)
	private String isPayEnterDesk;

	/**
	 * One character like the flags, though it chooses between two screens; how each character maps
	 * to a screen is decided by the code that reads it.
	 */
	@Column(name = "bill_place_enter_desk_or_pay", length = 1)
	private String billPlaceEnterDeskOrPay;

	@Column(name = "is_show_place_bill_confirm_window", length = 1)
	private String isShowPlaceBillConfirmWindow;

	@Column(name = "is_auto_qingtai", length = 1)
	private String isAutoQingtai;

	@Column(name = "is_dishbox_all_first", length = 1)
	private String isDishboxAllFirst;

	@Column(name = "is_fastfood_bill_print", length = 1)
	private String isFastfoodBillPrint;

	@Column(name = "is_show_callno_screen", length = 1)
	private String isShowCallnoScreen;

	/**
	 * Limited to 32 characters, so a speaker name longer than that will not fit the column.
	 */
	@Column(name = "audio_speaker", length = 32)
	private String audioSpeaker;

	/**
	 * Nullable Integer; this mapping gives no unit, and unboxing a null into an int throws a
	 * NullPointerException.
	 */
	@Column(name = "dish_make_time")
	private Integer dishMakeTime;

	/**
	 * The create and update audit columns are plain values that Hibernate leaves alone, because no
	 * callback or auditing annotation is mapped; whoever saves the row must set them.
	 */
	@Column(name = "create_by")
	private String createBy;

	/**
	 * Stored with date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getCdsId() {
		return cdsId;
	}

	/**
	 * Setters change only this instance; nothing reaches the table until the instance is saved, or
	 * until it is flushed while attached to an open Hibernate session.
	 */
	public void setCdsId(String cdsId) {
		this.cdsId = cdsId;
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

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getPrinterId() {
		return printerId;
	}

	public void setPrinterId(String printerId) {
		this.printerId = printerId;
	}

	public String getIsShowModuleDesk() {
		return isShowModuleDesk;
	}

	public void setIsShowModuleDesk(String isShowModuleDesk) {
		this.isShowModuleDesk = isShowModuleDesk;
	}

	public String getIsShowModuleFastfood() {
		return isShowModuleFastfood;
	}

	public void setIsShowModuleFastfood(String isShowModuleFastfood) {
		this.isShowModuleFastfood = isShowModuleFastfood;
	}

	public String getIsShowModuleWaimai() {
		return isShowModuleWaimai;
	}

	public void setIsShowModuleWaimai(String isShowModuleWaimai) {
		this.isShowModuleWaimai = isShowModuleWaimai;
	}

	public String getIsShowModuleBill() {
		return isShowModuleBill;
	}

	public void setIsShowModuleBill(String isShowModuleBill) {
		this.isShowModuleBill = isShowModuleBill;
	}

	public String getIsShowModuleCloudbill() {
		return isShowModuleCloudbill;
	}

	public void setIsShowModuleCloudbill(String isShowModuleCloudbill) {
		this.isShowModuleCloudbill = isShowModuleCloudbill;
	}

	public String getIsShowModuleGuqing() {
		return isShowModuleGuqing;
	}

	public void setIsShowModuleGuqing(String isShowModuleGuqing) {
		this.isShowModuleGuqing = isShowModuleGuqing;
	}

	public String getIsShowModuleMember() {
		return isShowModuleMember;
	}

	public void setIsShowModuleMember(String isShowModuleMember) {
		this.isShowModuleMember = isShowModuleMember;
	}

	public String getIsShowModuleOrder() {
		return isShowModuleOrder;
	}

	public void setIsShowModuleOrder(String isShowModuleOrder) {
		this.isShowModuleOrder = isShowModuleOrder;
	}

	public String getIsShowModuleXiaoxi() {
		return isShowModuleXiaoxi;
	}

	public void setIsShowModuleXiaoxi(String isShowModuleXiaoxi) {
		this.isShowModuleXiaoxi = isShowModuleXiaoxi;
	}

	public String getIsShowModuleYuding() {
		return isShowModuleYuding;
	}

	public void setIsShowModuleYuding(String isShowModuleYuding) {
		this.isShowModuleYuding = isShowModuleYuding;
	}

	public String getIsStartEnterOrder() {
		return isStartEnterOrder;
	}

	public void setIsStartEnterOrder(String isStartEnterOrder) {
		this.isStartEnterOrder = isStartEnterOrder;
	}

	public String getIsPayEnterDesk() {
		return isPayEnterDesk;
	}

	public void setIsPayEnterDesk(String isPayEnterDesk) {
		this.isPayEnterDesk = isPayEnterDesk;
	}

	public String getBillPlaceEnterDeskOrPay() {
		return billPlaceEnterDeskOrPay;
	}

	public void setBillPlaceEnterDeskOrPay(String billPlaceEnterDeskOrPay) {
		this.billPlaceEnterDeskOrPay = billPlaceEnterDeskOrPay;
	}

	public String getIsShowPlaceBillConfirmWindow() {
		return isShowPlaceBillConfirmWindow;
	}

	public void setIsShowPlaceBillConfirmWindow(String isShowPlaceBillConfirmWindow) {
		this.isShowPlaceBillConfirmWindow = isShowPlaceBillConfirmWindow;
	}

	public String getIsAutoQingtai() {
		return isAutoQingtai;
	}

	public void setIsAutoQingtai(String isAutoQingtai) {
		this.isAutoQingtai = isAutoQingtai;
	}

	public String getIsDishboxAllFirst() {
		return isDishboxAllFirst;
	}

	public void setIsDishboxAllFirst(String isDishboxAllFirst) {
		this.isDishboxAllFirst = isDishboxAllFirst;
	}

	public String getIsFastfoodBillPrint() {
		return isFastfoodBillPrint;
	}

	public void setIsFastfoodBillPrint(String isFastfoodBillPrint) {
		this.isFastfoodBillPrint = isFastfoodBillPrint;
	}

	public String getIsShowCallnoScreen() {
		return isShowCallnoScreen;
	}

	public void setIsShowCallnoScreen(String isShowCallnoScreen) {
		this.isShowCallnoScreen = isShowCallnoScreen;
	}

	public String getAudioSpeaker() {
		return audioSpeaker;
	}

	public void setAudioSpeaker(String audioSpeaker) {
		this.audioSpeaker = audioSpeaker;
	}

	public Integer getDishMakeTime() {
		return dishMakeTime;
	}

	public void setDishMakeTime(Integer dishMakeTime) {
		this.dishMakeTime = dishMakeTime;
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
