/*
 * Callback with two no-argument hooks, one for success and one for failure, so no result data is
 * passed back.
 */
package com.zalroren.service.common;

public interface HandleResultListener {
	public void onSuccess();
	public void onFailure();
}
