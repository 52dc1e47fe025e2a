/*
 * The printed view of one dish line of a bill, copied from a DinerBillDishe by the print agents.
 * A set dish carries its member dishes in dishesSetDishesList; size and numberOfSize number the
 * labels of one line ("n/size").
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Getters return the stored reference and setters keep the argument as given, with no copy or
 * check; every reference field starts null and the two int fields start at 0.
 */
public class DinerBillDisheVo {
	private String dishesName;
	private String unitName;
	private String unitType;
	private String discountType;
	private String dishesStatus;
	private String dishSetDiv;
	private String isSet;
	private String notes;
	private String huacaiCode;
	private String cancleNum;
	/**
	 * unitNum is a boxed Float, so it is null when no quantity was set, and unboxing it for
	 * arithmetic then throws a NullPointerException; as a float it also cannot hold every decimal
	 * quantity exactly.
	 */
	private Float unitNum;
	/**
	 * size and numberOfSize are primitives, so both read 0 when never set, and that cannot be told
	 * apart from an explicit 0 the way a null Integer could.
	 */
	private int size;
	private int numberOfSize;
	/**
	 * discount is an Integer, so unlike size it can be null, and a reader must test for that
	 * before unboxing it.
	 */
	private Integer discount;
	/**
	 * The prices and costs are BigDecimal; compare them with compareTo rather than equals, because
	 * equals also compares scale, so 10.0 and 10.00 are unequal under equals while compareTo
	 * returns 0.
	 */
	private BigDecimal unitPrice;
	private BigDecimal realUnitPrice;
	private BigDecimal oriUnitPrice;
	private BigDecimal realCost;
	private BigDecimal oriCost;
	private BigDecimal giveCost;
	private BigDecimal setOriCost;
	/**
	 * The list holds elements of this same type, so a member dish can carry its own list; it is
	 * kept by reference, so changes the caller makes to it after the setter call show through the
	 * getter.
	 */
	private List<DinerBillDisheVo> dishesSetDishesList;

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDishesStatus() {
		return dishesStatus;
	}

	public void setDishesStatus(String dishesStatus) {
		this.dishesStatus = dishesStatus;
	}

	public String getDishSetDiv() {
		return dishSetDiv;
	}

	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}

	public String getIsSet() {
		return isSet;
	}

	public void setIsSet(String isSet) {
		this.isSet = isSet;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getHuacaiCode() {
		return huacaiCode;
	}

	public void setHuacaiCode(String huacaiCode) {
		this.huacaiCode = huacaiCode;
	}

	public String getCancleNum() {
		return cancleNum;
	}

	public void setCancleNum(String cancleNum) {
		this.cancleNum = cancleNum;
	}

	public Float getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(Float unitNum) {
		this.unitNum = unitNum;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getNumberOfSize() {
		return numberOfSize;
	}

	public void setNumberOfSize(int numberOfSize) {
		this.numberOfSize = numberOfSize;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getRealUnitPrice() {
		return realUnitPrice;
	}

	public void setRealUnitPrice(BigDecimal realUnitPrice) {
		this.realUnitPrice = realUnitPrice;
	}

	public BigDecimal getOriUnitPrice() {
		return oriUnitPrice;
	}

	public void setOriUnitPrice(BigDecimal oriUnitPrice) {
		this.oriUnitPrice = oriUnitPrice;
	}

	public BigDecimal getRealCost() {
		return realCost;
	}

	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}

	public BigDecimal getOriCost() {
		return oriCost;
	}

	public void setOriCost(BigDecimal oriCost) {
		this.oriCost = oriCost;
	}

	public BigDecimal getGiveCost() {
		return giveCost;
	}

	public void setGiveCost(BigDecimal giveCost) {
		this.giveCost = giveCost;
	}

	public BigDecimal getSetOriCost() {
		return setOriCost;
	}

	public void setSetOriCost(BigDecimal setOriCost) {
		this.setOriCost = setOriCost;
	}

	public List<DinerBillDisheVo> getDishesSetDishesList() {
		return dishesSetDishesList;
	}

	public void setDishesSetDishesList(List<DinerBillDisheVo> dishesSetDishesList) {
		this.dishesSetDishesList = dishesSetDishesList;
	}
}
