/*
 * Result of a cloud call: a StatusCodeEnum code, a message, one data object and a list. It is the
 * shape the cloud answers in and the shape sent back to it, so toString gives the JSON text
 * (leaving out null and empty values) and unknown properties are ignored when parsing.
 */
package com.zalroren.libUtil.vo;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalroren.libUtil.util.JsonMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("rawtypes")
public class ResultVo {

	private String statusCode;

	private String message;

	private Object data;

	private List list;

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

	@Override
	public String toString() {
		return JsonMapper.nonEmptyMapper().toJson(this);
	}
}
