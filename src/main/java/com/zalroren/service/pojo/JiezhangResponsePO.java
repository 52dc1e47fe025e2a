/*
 * Carries only the area id and table name needed to identify a table.
 */
package com.zalroren.service.pojo;

public class JiezhangResponsePO {

	private String areaId;//区域ID
	private String tabName;//桌位外号
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
}
