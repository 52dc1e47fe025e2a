/*
 * Single-method callback through which received data is handed over as an untyped Object.
 */
package com.velvoza.netty.service;

public interface ServiceClientDataCallBack {
	public void receive(Object enve);
}
