/*
 * Maps one row of cm_employee, an employee who can log in at the cashier or the handheld, with
 * the login name and plain password the login checks compare. Downloaded from the cloud.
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
 * 员工信息
 */
@Entity
@Table(name = "cm_employee")
public class Employee implements Serializable {

	/**
	 * Fixed at 1, so instances serialized earlier stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unique and non-null. EmployeShift's shiftEmployeeName subquery matches create_by against
	 * this column, and its uniqueness means that lookup yields at most one name.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "emp_id", unique = true, nullable = false, length = 36)
	private String empId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * The employee number has no uniqueness declared in this mapping.
	 */
	@Column(name = "emp_num")
	private String empNum;

	@Column(name = "name")
	private String name;

	/**
	 * This mapping declares no uniqueness for the login name, so any lookup by it may need to
	 * handle more than one row.
	 */
	@Column(name = "login_username")
	private String loginUsername;

	@Column(name = "plain_password")
	private String plainPassword;

	/**
	 * Kept as text, so any check on it is a string comparison.
	 */
	@Column(name = "job_status")
	private String jobStatus;

	/**
	 * An Integer wrapper, so a null value is distinct from 0.
	 */
	@Column(name = "sysdata_type")
	private Integer sysdataType;

	/**
	 * A one-character flag. Nothing in this class excludes flagged employees, so queries must test
	 * it themselves.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * Keeps both the date and the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getEmpNum() {
		return empNum;
	}

	public void setEmpNum(String empNum) {
		this.empNum = empNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginUsername() {
		return loginUsername;
	}

	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}

	/**
	 * Returns the stored text unchanged; the class does no transformation on it.
	 */
	public String getPlainPassword() {
		return plainPassword;
	}

	public void setPlainPassword(String plainPassword) {
		this.plainPassword = plainPassword;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public Integer getSysdataType() {
		return sysdataType;
	}

	public void setSysdataType(Integer sysdataType) {
		this.sysdataType = sysdataType;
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
