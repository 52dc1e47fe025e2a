/*
 * One message on the shop's socket to the cloud, a single JSON line each way. sign selects the
 * push (100 heartbeat, 101 online; the others bring orders, table changes and commands). recordId
 * names the pushed record, which the shop echoes back with handleStatus LOCAL_HANDLE and, for some
 * pushes, its result in posResult. restId, branchRestId and bindSerial name the bound shop.
 */
package com.velvoza.server.netty.cloud;

import com.zalroren.libUtil.util.JsonMapper;

public class CloudEnvelope {

	private int sign;
	private String recordId;
	/** HandleStatusEnum */
	private String handleStatus;
	private String version;
	private String restId;
	private Integer branchRestId;
	private String bindSerial;
	private String content;
	private String posResult;

	public CloudEnvelope() {
	}

	public CloudEnvelope(int sign, String restId, Integer branchRestId, String bindSerial) {
		this.sign = sign;
		this.restId = restId;
		this.branchRestId = branchRestId;
		this.bindSerial = bindSerial;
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

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getHandleStatus() {
		return handleStatus;
	}

	public void setHandleStatus(String handleStatus) {
		this.handleStatus = handleStatus;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getBindSerial() {
		return bindSerial;
	}

	public void setBindSerial(String bindSerial) {
		this.bindSerial = bindSerial;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPosResult() {
		return posResult;
	}

	public void setPosResult(String posResult) {
		this.posResult = posResult;
	}
}
