/*
 * Outcome of downloading one data type from the cloud: the type's display name, a StatusCodeEnum
 * code and how many rows were written.
 */
package com.zalroren.libUtil.vo;

public class UpdateDataVo {

	private String name;

	private String status;

	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
