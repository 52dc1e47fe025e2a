/*
 * One message of the shop's TCP protocol, sent as a single JSON line in both directions. sign
 * selects the service (100 heartbeat, 101 online, 2xx-10xx requests, 7xx broadcasts), method the
 * handler inside it, and recordId pairs a reply with its request. content carries the payload as
 * JSON text (a ServiceResultDone on replies). The terminal, shop and employee ids say who sent it;
 * fromTerminalId names the terminal that caused a broadcast.
 */
package com.zalroren.libUtil.vo;

import java.util.Date;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalroren.libUtil.util.JsonMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Envelope {

	private int sign;

	private String method;

	private String recordId;

	/** 客户端版本 */
	private String version;

	private String terminalId;

	/** TerminalTypeEnum */
	private String terminalType;

	private Integer branchRestId;

	private String restId;

	private String loginEmpId;

	private String content;

	private Date time;

	private String fromTerminalId;

	public Envelope() {
	}

	public Envelope(int sign, String terminalId) {
		this.sign = sign;
		this.terminalId = terminalId;
	}

	public String toJsonString() {
		return JsonMapper.nonEmptyMapper().toJson(this);
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getLoginEmpId() {
		return loginEmpId;
	}

	public void setLoginEmpId(String loginEmpId) {
		this.loginEmpId = loginEmpId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getFromTerminalId() {
		return fromTerminalId;
	}

	public void setFromTerminalId(String fromTerminalId) {
		this.fromTerminalId = fromTerminalId;
	}
}
