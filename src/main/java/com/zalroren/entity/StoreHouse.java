/*
 * Maps one row of cm_store_house, a storehouse; each store has one that is not deleted.
 * Downloaded from the cloud.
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
 * 仓库
 */
@Entity
@Table(name = "cm_store_house")
public class StoreHouse implements Serializable {

	/**
	 * Serial version id pinned to 1 for stable Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key produced by Hibernate's uuid strategy on the first save; the 36-character column leaves
	 * room for it.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "sh_id", unique = true, nullable = false, length = 36)
	private String shId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * An Integer column, unlike the string restId; the wrapper type lets it be null.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * StoreMaterialDetail keeps its own sh_name column with no link to this one, so a rename here
	 * does not change the name stored in existing detail rows.
	 */
	@Column(name = "sh_name")
	private String shName;

	/**
	 * A one-character flag column; because deleted storehouses stay as rows marked by this flag,
	 * lookups for the live one have to filter on its value rather than on whether a row exists.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * Kept with the time of day rather than truncated to a date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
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

	public String getShName() {
		return shName;
	}

	public void setShName(String shName) {
		this.shName = shName;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
