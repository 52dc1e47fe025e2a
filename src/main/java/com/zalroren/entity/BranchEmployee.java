/*
 * Maps one row of cm_branch_employee, which allows one employee to log in at one store. Downloaded
 * from the cloud.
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
 * 员工所属门店
 */
@Entity
@Table(name = "cm_branch_employee")
public class BranchEmployee implements Serializable {

	/**
	 * Fixed, so a serialized instance remains readable after a recompile while the fields keep
	 * compatible types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator fills this key when it inserts a new row; it must be unique and
	 * non-null and fit in 36 characters.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "be_id", unique = true, nullable = false, length = 36)
	private String beId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Boxed Integer, so it reads null until set, while the other ids here are strings.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * A plain id string with no declared JPA relation, so changes to the employee do not cascade
	 * to this row.
	 */
	@Column(name = "emp_id", length = 36)
	private String empId;

	/**
	 * TIMESTAMP stores the date together with the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBeId() {
		return beId;
	}

	public void setBeId(String beId) {
		this.beId = beId;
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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
