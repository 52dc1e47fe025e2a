/*
 * A mutable bean for one dish line of a bill, holding text values for the name, unit count and
 * price, plus a list of OnlineBillSetDisheVO sub-items that stays null until set.
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.util.List;

public class OnlineBillDisheVo {
	private String disheName;
	private String unitNum;
	private String price;
	private String dishSetDiv;
	private List<OnlineBillSetDisheVO> onlineBillSetDisheVOs;
	
	public String getDisheName() {
		return disheName;
	}
	public void setDisheName(String disheName) {
		this.disheName = disheName;
	}
	public String getUnitNum() {
		return unitNum;
	}
	public void setUnitNum(String unitNum) {
		this.unitNum = unitNum;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDishSetDiv() {
		return dishSetDiv;
	}	
	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}
	public List<OnlineBillSetDisheVO> getOnlineBillSetDisheVOs() {
		return onlineBillSetDisheVOs;
	}
	/**
	 * The list reference is stored as passed, not copied, so later changes to the caller's list
	 * show up here.
	 */
	public void setOnlineBillSetDisheVOs(List<OnlineBillSetDisheVO> onlineBillSetDisheVOs) {
		this.onlineBillSetDisheVOs = onlineBillSetDisheVOs;
	}
	
}
