/*
 * Maps one row of cm_message, a notice shown in the message list: its type (for example a stock
 * warning or a table call), the day it belongs to, the table or material it concerns (tableId),
 * its text and whether it was read. The id's getter is getmId, as the message cell calls it.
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
 * 消息
 */
@Entity
@Table(name = "cm_message")
public class Message implements Serializable {

	/**
	 * Every entity here is Serializable and declares this version number, so changing the fields
	 * without changing it lets older serialized copies still be read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator assigns this key when the row is first saved, so a new Message
	 * should be saved with mId still null; the 36-character column leaves room for the generated
	 * text.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "m_id", unique = true, nullable = false, length = 36)
	private String mId;

	/**
	 * A 36-character text key, unlike branchRestId beside it, which is a number; they are separate
	 * columns and nothing here checks that they belong together.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	@Column(name = "message_type")
	private String messageType;

	/**
	 * Kept as text rather than a date, so comparing or sorting on it compares strings and depends
	 * on every writer using one fixed format.
	 */
	@Column(name = "message_day")
	private String messageDay;

	@Column(name = "table_id", length = 36)
	private String tableId;

	/**
	 * Text beyond 1024 characters does not fit the column as mapped here.
	 */
	@Column(name = "content", length = 1024)
	private String content;

	/**
	 * A one-character flag; the values written to it come from callers, not from this class.
	 */
	@Column(name = "is_read", length = 1)
	private String isRead;

	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	@Column(name = "create_by")
	private String createBy;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, unlike the text in messageDay.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * The lower-case m after get gives the JavaBeans property name mId, the same as the field; a
	 * getter named getMId would be read as property MId, because a name whose first two letters
	 * are capitals is kept as it is.
	 */
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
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

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageDay() {
		return messageDay;
	}

	public void setMessageDay(String messageDay) {
		this.messageDay = messageDay;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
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
