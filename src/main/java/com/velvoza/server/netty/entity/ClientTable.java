/*
 * An enabled table as the handheld's table list receives it (TableLocalService.findAllTable),
 * filled by DataBaseUtil.querySqlRefResult from the query's column aliases.
 */
package com.velvoza.server.netty.entity;

public class ClientTable {

	private String tabId;
	private Integer seat;
	private String tabName;
	private String tabNo;
	private String areaId;

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public Integer getSeat() {
		return seat;
	}

	public void setSeat(Integer seat) {
		this.seat = seat;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
