/*
 * Maps one row of cm_physical_inventory, a stock-taking sheet (盘点单) of a storehouse: number,
 * counting person, state (draft or submitted) and notes. piTime is @Transient, the sheet time as
 * text that the list query fills.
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
 * 盘点单
 */
@Entity
@Table(name = "cm_physical_inventory")
public class PhysicalInventory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Hibernate's uuid generator when the sheet is first saved, so a new sheet should be
	 * saved with piId still null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pi_id", unique = true, nullable = false, length = 36)
	private String piId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * A plain column; no unique constraint is declared on it here.
	 */
	@Column(name = "pi_no")
	private String piNo;

	/**
	 * shId and shName are two plain columns, not a mapped association, so the stored name is a
	 * copy that nothing here keeps in step with the storehouse it came from.
	 */
	@Column(name = "sh_id", length = 36)
	private String shId;

	@Column(name = "sh_name")
	private String shName;

	/**
	 * The same pairing as shId and shName: an id and a name stored side by side as separate text.
	 */
	@Column(name = "pi_people_id", length = 36)
	private String piPeopleId;

	@Column(name = "pi_people")
	private String piPeople;

	/**
	 * Free text as mapped; this class does not restrict which states may be written.
	 */
	@Column(name = "state")
	private String state;

	@Column(name = "notes")
	private String notes;

	@Column(name = "create_by")
	private String createBy;

	/**
	 * Create and update columns keep date and time of day; callers set them, as nothing here fills
	 * them on save.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	@Transient
	private String piTime;

	public String getPiId() {
		return piId;
	}

	public void setPiId(String piId) {
		this.piId = piId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getPiNo() {
		return piNo;
	}

	public void setPiNo(String piNo) {
		this.piNo = piNo;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public String getShName() {
		return shName;
	}

	public void setShName(String shName) {
		this.shName = shName;
	}

	public String getPiPeopleId() {
		return piPeopleId;
	}

	public void setPiPeopleId(String piPeopleId) {
		this.piPeopleId = piPeopleId;
	}

	public String getPiPeople() {
		return piPeople;
	}

	public void setPiPeople(String piPeople) {
		this.piPeople = piPeople;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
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

	public String getPiTime() {
		return piTime;
	}

	public void setPiTime(String piTime) {
		this.piTime = piTime;
	}
}
