package com.zalroren.client.common;

/**
 * http 通道解析handler 接口
 */
public interface HttpChannelHandler {

    /**
     * 监听 http协议返回数据
     *
     * @param data
     */
    void channelRead(String data);
}
