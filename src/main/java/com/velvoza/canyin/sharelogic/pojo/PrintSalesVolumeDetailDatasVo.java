/*
 * A text bean for one row of a sales detail print list; salesVolume and sumMoney start null, while
 * dishName starts as a non-null empty string.
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * 打印-销售单品详情列表
 * @ClassName PrintSalesVolumeDetailDatasVo
 */
public class PrintSalesVolumeDetailDatasVo {
	private String salesVolume;
	private String sumMoney;
	private String dishName="";
	public String getSalesVolume() {
		return salesVolume;
	}
	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}
	public String getSumMoney() {
		return sumMoney;
	}
	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}
	public String getDishName() {
		return dishName;
	}
	public void setDishName(String dishName) {
		this.dishName = dishName;
	}
	
}
