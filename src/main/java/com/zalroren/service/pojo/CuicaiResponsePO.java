/*
 * Pairs an area id and a table name with a DinerBill entity and one DinerBillDishe entity, so that
 * one object carries both the table's location and the bill and dish records.
 */
package com.zalroren.service.pojo;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;

public class CuicaiResponsePO {

	private String areaId;//区域ID
	private String tabName;//桌位外号

    /**
     * The setter stores the entity reference it is given, so changes made to that entity elsewhere
     * show through this object.
     */
    private DinerBill dinerBill;

    /**
     * It holds a single dish entry, not a list, and one object stands for exactly one dish.
     */
    private DinerBillDishe dinerBillDishe;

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

	public DinerBill getDinerBill() {
		return dinerBill;
	}

	public void setDinerBill(DinerBill dinerBill) {
		this.dinerBill = dinerBill;
	}

	public DinerBillDishe getDinerBillDishe() {
		return dinerBillDishe;
	}

	public void setDinerBillDishe(DinerBillDishe dinerBillDishe) {
		this.dinerBillDishe = dinerBillDishe;
	}
}
