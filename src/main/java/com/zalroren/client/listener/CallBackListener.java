/*
 * Single-method callback that hands an untyped result back to its caller.
 */
package com.zalroren.client.listener;

public interface CallBackListener {
	public void callBack(Object res);
}
