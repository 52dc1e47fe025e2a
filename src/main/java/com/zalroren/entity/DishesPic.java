/*
 * Maps one row of cm_dishes_pic, a picture of a dish in two sizes. Downloaded from the cloud.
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
 * 菜肴图片
 */
@Entity
@Table(name = "cm_dishes_pic")
public class DishesPic implements Serializable {

	/**
	 * Fixed at 1, so changing it would make instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate fills this key from its "uuid" generator when the row is first saved, so a new
	 * instance normally leaves it null. The column allows up to 36 characters and must be unique
	 * and non-null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pic_id", unique = true, nullable = false, length = 36)
	private String picId;

	/**
	 * restId and dishesId are plain id strings, not mapped relations, so loading a picture never
	 * loads its dish. Matching is done by comparing id values.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	@Column(name = "pic_type")
	private String picType;

	/**
	 * The two URL columns are independent and nullable, and nothing here keeps them in step, so
	 * either one can be null while the other is set.
	 */
	@Column(name = "pic_url200x200")
	private String picUrl200x200;

	@Column(name = "pic_url1024x1024")
	private String picUrl1024x1024;

	/**
	 * An Integer wrapper, so an unset sequence stays null rather than 0, and any code that sorts
	 * by it must handle null.
	 */
	@Column(name = "show_seq")
	private Integer showSeq;

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getPicUrl200x200() {
		return picUrl200x200;
	}

	public void setPicUrl200x200(String picUrl200x200) {
		this.picUrl200x200 = picUrl200x200;
	}

	public String getPicUrl1024x1024() {
		return picUrl1024x1024;
	}

	public void setPicUrl1024x1024(String picUrl1024x1024) {
		this.picUrl1024x1024 = picUrl1024x1024;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the returned reference also
	 * changes this entity.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
