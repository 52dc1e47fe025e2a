package com.zalroren.client.common;

/**
 * http连接接口
 *
 */
public interface HttpConnectHandler {
    /**
     * 连接成功
     */
    void success();

    /**
     * 连接失败
     */
    void fail();
}
