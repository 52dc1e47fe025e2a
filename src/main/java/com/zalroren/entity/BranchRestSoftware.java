/*
 * Maps one row of cm_branch_rest_software, a store's software licence record: the software type,
 * whether it is enabled, its end date, and the machine it is bound to. JPA maps the persisted
 * fields to columns. branchRest, tipDays, tipCode and tipMessage are @Transient and only carry
 * what a front end displays. Nothing here computes expiry or tip values; these fields hold
 * whatever a caller sets.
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
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 
 * 软件授权 Entity
 *
 */
@Entity
@Table(name = "cm_branch_rest_software")
public class BranchRestSoftware implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "brs_id", unique = true, nullable = false, length = 36)
	private String brsId;// 主键

	@Column(name = "rest_id", length = 1)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;// 门店ID

	@Column(name ="soft_type")
	private String softType;// ：软件类型 1 收银端
	
	/**
	 * This is a string code, not a boolean: "1" means on and "2" means off, so null or any other
	 * value matches neither state.
	 */
	@Column(name = "enable_status")
	private String enableStatus;// 是否开启
	// 1开启2关闭

	@Column(name ="end_day")
	private Date endDay;// 截至日期
	
	@Column(name = "name", length = 1)
	private String name;// 软件名称

	@Column(name = "is_trial",  length = 1)
	private String isTrial;
	
	@Column(name ="notes" ,  length = 1)
	private String notes;// 备注
	
	/**
	 * A string code where "0" is unbound and "1" is bound. The mac, pc, code, time and serial
	 * fields below describe the binding when it exists.
	 */
	@Column(name = "bind_status")
	private String bindStatus; // 绑定状态 0 未绑定 1已绑定

	@Column(name = "bind_mac")
	private String bindMac ;// 绑定的mac地址

	@Column(name = "bind_pc")
	private String bindPc ; // 绑定的pc电脑

	/**
	 * No length is given, so JPA's default string column length applies and nothing in this
	 * mapping enforces the 16 characters.
	 */
	@Column(name = "bind_code")
	private String bindCode ; // 绑定码 16位

	/**
	 * Mapped as TIMESTAMP, so the time of day is kept along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "bind_time")
	private Date bindTime; // 时间
	
	@Column(name = "bind_serial ")
	private String bindSerial; // 序列号

	
	
	

	// 门店信息
	@Transient
	private BranchRest branchRest;

	/**
	 * A primitive int, so it reads 0 until a caller sets it, even when no tip applies.
	 */
	@Transient
	private int tipDays;// 提示天数
	/**
	 * Codes are strings from "0" (normal) to "3" (no licence). The field is null until set, so a
	 * caller reading it must handle null as well as the four codes.
	 */
	@Transient
	private String tipCode;// 前端显示 0 正常 1 过期 2:即将过期 3没有授权信息
	@Transient
	private String tipMessage;// 前端提示信息

	
	
	
	
	public String getBrsId() {
		return brsId;
	}


	public void setBrsId(String brsId) {
		this.brsId = brsId;
	}


	public String getRestId() {
		return restId;
	}


	public void setRestId(String restId) {
		this.restId = restId;
	}


	public String getEnableStatus() {
		return enableStatus;
	}


	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getNotes() {
		return notes;
	}


	public void setNotes(String notes) {
		this.notes = notes;
	}


	public Integer getBranchRestId() {
		return branchRestId;
	}


	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}


	public void setSoftType(String softType) {
		this.softType = softType;
	}


	public Date getEndDay() {
		return endDay;
	}


	public void setEndDay(Date endDay) {
		this.endDay = endDay;
	}


	public String getSoftType() {
		return softType;
	}

	public String getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}

	public String getBindMac() {
		return bindMac;
	}

	public void setBindMac(String bindMac) {
		this.bindMac = bindMac;
	}

	public String getBindPc() {
		return bindPc;
	}

	public void setBindPc(String bindPc) {
		this.bindPc = bindPc;
	}

	public Date getBindTime() {
		return bindTime;
	}

	public void setBindTime(Date bindTime) {
		this.bindTime = bindTime;
	}

	public String getBindCode() {
		return bindCode;
	}

	public void setBindCode(String bindCode) {
		this.bindCode = bindCode;
	}

	public String getBindSerial() {
		return bindSerial;
	}

	public void setBindSerial(String bindSerial) {
		this.bindSerial = bindSerial;
	}

	/**
	 * Because branchRest is transient, this returns null after a plain load until a caller
	 * attaches the store.
	 */
	public BranchRest getBranchRest() {
		return branchRest;
	}


	public void setBranchRest(BranchRest branchRest) {
		this.branchRest = branchRest;
	}


	public int getTipDays() {
		return tipDays;
	}


	public void setTipDays(int tipDays) {
		this.tipDays = tipDays;
	}


	public String getTipCode() {
		return tipCode;
	}


	public void setTipCode(String tipCode) {
		this.tipCode = tipCode;
	}


	public String getTipMessage() {
		return tipMessage;
	}


	public void setTipMessage(String tipMessage) {
		this.tipMessage = tipMessage;
	}


	public String getIsTrial() {
		return isTrial;
	}


	public void setIsTrial(String isTrial) {
		this.isTrial = isTrial;
	}
	

}
