/*
 * Callback given a packet and parameter, returning a result.
 */
package com.velvoza.server.netty.service.common;

import com.zalroren.libUtil.vo.ServiceResultDone;

/**
 * 主动发送消息回调
 */
public interface SendMessageCallBack {
	public ServiceResultDone onReceived(Object packet,Object param);
}
