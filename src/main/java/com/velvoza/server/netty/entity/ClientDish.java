/*
 * A dish row of the handheld's dish and sold-out lists (DishLocalService.findByCategoryType and
 * findGuqingDish), filled by DataBaseUtil.querySqlRefResult from the query's column labels.
 */
package com.velvoza.server.netty.entity;

import java.math.BigDecimal;

/**
 * Plain mutable bean with only the default constructor and one getter/setter pair per field, so it
 * can be built empty and then filled one property at a time.
 */
public class ClientDish {

	private String dishesId;
	private String categoryId;
	private String dishesCode;
	private String dishesName;
	/**
	 * Boxed, so it reads null until it is set; unboxing it to int without a check throws
	 * NullPointerException.
	 */
	private Integer estimate;
	/**
	 * BigDecimal keeps the price as an exact decimal, so adding prices gives no binary rounding
	 * error.
	 */
	private BigDecimal price;

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDishesCode() {
		return dishesCode;
	}

	public void setDishesCode(String dishesCode) {
		this.dishesCode = dishesCode;
	}

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public Integer getEstimate() {
		return estimate;
	}

	public void setEstimate(Integer estimate) {
		this.estimate = estimate;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
