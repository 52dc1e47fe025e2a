/*
 * Reply to an invoice request: a result code and the url of the invoice page.
 */
package com.zalroren.service.pojo;

public class InvoiceReqPO {
	private String code;
	private String url;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
