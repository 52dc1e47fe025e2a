/*
 * Maps one row of cm_role_module, a permission module downloaded from the cloud: the module
 * name and its permission key, which EmployeeService and DataCacheManage index modules by.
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
 * 权限模块
 */
@Entity
@Table(name = "cm_role_module")
public class AuthorityModule implements Serializable {

	/**
	 * Fixed value, so an instance serialized before a recompile can still be read afterwards, as
	 * long as the fields keep compatible types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator fills this key when it inserts a new row; the column takes up to
	 * 36 characters and allows no null and no repeat.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "cam_id", unique = true, nullable = false, length = 36)
	private String camId;

	/**
	 * Has the same 36-character width as the key, but it is a plain string column with no declared
	 * JPA relation.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "cam_name")
	private String camName;

	/**
	 * A plain string column; the format of the permission value is up to whoever writes it.
	 */
	@Column(name = "permission")
	private String permission;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, not the date alone.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getCamId() {
		return camId;
	}

	public void setCamId(String camId) {
		this.camId = camId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getCamName() {
		return camName;
	}

	public void setCamName(String camName) {
		this.camName = camName;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
