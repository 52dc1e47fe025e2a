/*
 * Reply of a local service handler, sent back to the cashier client as the envelope content.
 * statusCode starts as the SUCCESS code: most handlers only set it on failure, and the client
 * reads data and list only on SUCCESS. printData carries what the server itself prints after the
 * call and stays out of the JSON.
 */
package com.zalroren.libUtil.vo;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalroren.libUtil.common.StatusCodeEnum;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("rawtypes")
public class ServiceResultDone {

	private String statusCode = StatusCodeEnum.SUCCESS.getCode();

	private String message;

	private Object data;

	private List list;

	/** 打印用数据 */
	private Object printData;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	@JsonIgnore
	public Object getPrintData() {
		return printData;
	}

	public void setPrintData(Object printData) {
		this.printData = printData;
	}
}
