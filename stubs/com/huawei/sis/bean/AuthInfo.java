/*
 * Stand-in replacement for the unavailable Huawei Cloud speech service SDK (com.huawei.sis):
 * the account and region a client signs its requests with.
 */
package com.huawei.sis.bean;

public class AuthInfo {

	private String ak, sk, region, projectId;

	public AuthInfo(String ak, String sk, String region, String projectId) {
		this.ak = ak;
		this.sk = sk;
		this.region = region;
		this.projectId = projectId;
	}
}
