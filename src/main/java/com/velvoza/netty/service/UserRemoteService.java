/*
 * Logs a cashier in at the shop server (sign 301, method "login", content {username, password}).
 * When no connection to TransportClient.serverIp is open yet, it opens one first, which waits
 * until the server answers; so it is called off the FX thread.
 */
package com.velvoza.netty.service;

import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserRemoteService extends BaseRemoteService {

	private static final int sign = user_sign;

	public static void login(String username, String password, SendMessageCallBack sendMessageCallBack) {
		if (TransportClient.getInstance() == null) {
			TransportClient.initTransportClient(TransportClient.serverIp);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		TransportClient.getInstance().responseRecord(sign, "login", UUID.randomUUID().toString(), params,
				sendMessageCallBack);
	}
}
