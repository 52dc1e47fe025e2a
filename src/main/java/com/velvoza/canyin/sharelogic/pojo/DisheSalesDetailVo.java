/*
 * One row of a sales report: name, sold count and amount, as text.
 */
package com.velvoza.canyin.sharelogic.pojo;

public class DisheSalesDetailVo {
	private String name;
	private String count;
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
