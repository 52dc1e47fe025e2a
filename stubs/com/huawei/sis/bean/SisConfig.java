/*
 * Stand-in replacement for the unavailable Huawei Cloud speech service SDK (com.huawei.sis):
 * connection settings of a client.
 */
package com.huawei.sis.bean;

public class SisConfig {

	private int connectionTimeout, readTimeout;

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
