/*
 * Single-method callback invoked with an untyped parameter when an action is confirmed.
 */
package com.zalroren.client.listener;

public interface EventClickListener {
	
	public void handleOk(Object param);	

}
