/*
 * Reply of the handheld payment and bill actions, in the DWZ ajaxDone shape: a status code, a
 * message, and rel, navTabId and type whose meaning each action sets itself.
 */
package com.zalroren.libUtil.vo;

public class DwzAjaxDone {

	private String statusCode;

	private String message;

	private String rel;

	private String navTabId;

	private String type;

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

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getNavTabId() {
		return navTabId;
	}

	public void setNavTabId(String navTabId) {
		this.navTabId = navTabId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
