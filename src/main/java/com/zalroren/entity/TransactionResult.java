/*
 * The cloud's answer to an uploaded batch of Transaction rows, parsed with fastjson: the status
 * code, whether every row succeeded and, when not, one result code per row in upload order
 * (-3 marks a failed row).
 */
package com.zalroren.entity;

import java.io.Serializable;

public class TransactionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String statusCode;
	private String isAllSuccess;
	private int[] result;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getIsAllSuccess() {
		return isAllSuccess;
	}

	public void setIsAllSuccess(String isAllSuccess) {
		this.isAllSuccess = isAllSuccess;
	}

	public int[] getResult() {
		return result;
	}

	public void setResult(int[] result) {
		this.result = result;
	}
}
