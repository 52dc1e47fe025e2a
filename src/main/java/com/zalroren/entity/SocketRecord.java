/*
 * Maps one row of cm_socket_record, a message received from the cloud socket. The id is the
 * cloud's record id. status and isCloudProcessData track local handling and the report back;
 * posResult holds the local answer.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 云端消息记录
 */
@Entity
@Table(name = "cm_socket_record")
public class SocketRecord implements Serializable {

	/**
	 * Fixed serial version id, so serialized instances stay readable across recompiles while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the id must be set before the entity is persisted; Hibernate
	 * rejects a null id for such an entity.
	 */
	@Id
	@Column(name = "id", unique = true, nullable = false, length = 36)
	private String id;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * An Integer column, unlike the 36-character string restId; as a wrapper it can be null, and
	 * unboxing a null throws NullPointerException.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	@Column(name = "bind_serial")
	private String bindSerial;

	@Column(name = "sign")
	private Integer sign;

	@Lob
	@Column(name = "content")
	private String content;

	/**
	 * length = 1 sizes the generated column for a one-character code; JPA uses the length only in
	 * schema generation and does not check it before saving.
	 */
	@Column(name = "status", length = 1)
	private String status;

	@Column(name = "is_cloud_process_data", length = 1)
	private String isCloudProcessData;

	/**
	 * Also a large object, so a long answer fits; the column is nullable, so a row can exist
	 * before any answer is written.
	 */
	@Lob
	@Column(name = "pos_result")
	private String posResult;

	/**
	 * createTime and updateTime are full timestamps, and no annotation here fills them, so whoever
	 * saves the row must set them.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getBindSerial() {
		return bindSerial;
	}

	public void setBindSerial(String bindSerial) {
		this.bindSerial = bindSerial;
	}

	public Integer getSign() {
		return sign;
	}

	public void setSign(Integer sign) {
		this.sign = sign;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsCloudProcessData() {
		return isCloudProcessData;
	}

	public void setIsCloudProcessData(String isCloudProcessData) {
		this.isCloudProcessData = isCloudProcessData;
	}

	public String getPosResult() {
		return posResult;
	}

	public void setPosResult(String posResult) {
		this.posResult = posResult;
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
}
