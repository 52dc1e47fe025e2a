/*
 * A two-field text bean used as the element type of the sub-item list in OnlineBillDisheVo; both
 * fields start null.
 */
package com.velvoza.canyin.sharelogic.pojo;

public class OnlineBillSetDisheVO {
	private String disheName;
	private String unitNum;
	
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
}
