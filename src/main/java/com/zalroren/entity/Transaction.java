/*
 * Maps one row of cm_transaction, one change to a synced table, written by the database triggers
 * (operation, table, key name and value) and uploaded to the cloud in id order. The id is
 * assigned by the database. ncontent, npath and synVersionId are @Transient: they carry the row
 * data, a note and the sync version id in the uploaded JSON only.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 同步交易流水
 */
@Entity
@Table(name = "cm_transaction")
public class Transaction implements Serializable {

	/**
	 * Serial version id pinned to 1 for stable Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY makes the database assign the id during the insert, so Hibernate runs the INSERT at
	 * once on persist to learn the value and cannot batch these inserts; until then the id is
	 * null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Integer id;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "status")
	private String status;

	@Column(name = "type")
	private String type;

	/**
	 * The column lengths only shape generated DDL; a value longer than the limit, such as a
	 * nidValue over 36 characters, is not checked by JPA before the insert.
	 */
	@Column(name = "nop", length = 32)
	private String nop;

	@Column(name = "ntable", length = 128)
	private String ntable;

	@Column(name = "nid_key", length = 128)
	private String nidKey;

	@Column(name = "nid_value", length = 36)
	private String nidValue;

	/**
	 * version and synVersion are Integer wrappers that may be null; synVersion is stored while the
	 * string synVersionId below is transient, so only the number survives a reload.
	 */
	@Column(name = "version")
	private Integer version;

	@Column(name = "syn_version")
	private Integer synVersion;

	/**
	 * isSyn is an Integer while status and type are strings, so comparing it with a string such as
	 * "1" through equals is always false.
	 */
	@Column(name = "is_syn")
	private Integer isSyn;

	/**
	 * Kept with the time of day; no annotation fills these two dates automatically.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * None of the three transient fields is stored, so an instance read back from the table has
	 * them null until they are set again.
	 */
	@Transient
	private String ncontent;

	@Transient
	private String npath;

	@Transient
	private String synVersionId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNop() {
		return nop;
	}

	public void setNop(String nop) {
		this.nop = nop;
	}

	public String getNtable() {
		return ntable;
	}

	public void setNtable(String ntable) {
		this.ntable = ntable;
	}

	public String getNidKey() {
		return nidKey;
	}

	public void setNidKey(String nidKey) {
		this.nidKey = nidKey;
	}

	public String getNidValue() {
		return nidValue;
	}

	public void setNidValue(String nidValue) {
		this.nidValue = nidValue;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getSynVersion() {
		return synVersion;
	}

	public void setSynVersion(Integer synVersion) {
		this.synVersion = synVersion;
	}

	public Integer getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(Integer isSyn) {
		this.isSyn = isSyn;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getNcontent() {
		return ncontent;
	}

	public void setNcontent(String ncontent) {
		this.ncontent = ncontent;
	}

	public String getNpath() {
		return npath;
	}

	public void setNpath(String npath) {
		this.npath = npath;
	}

	public String getSynVersionId() {
		return synVersionId;
	}

	public void setSynVersionId(String synVersionId) {
		this.synVersionId = synVersionId;
	}
}
