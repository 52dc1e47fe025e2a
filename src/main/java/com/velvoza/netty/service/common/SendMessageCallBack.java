/*
 * Callback contract for remote requests: two methods report whether the send worked, and two
 * report the reply or a processing error.
 */
package com.velvoza.netty.service.common;

import java.util.List;

/**
 * 发送消息后 接口返回回调处理  回调类
 */
public interface SendMessageCallBack{

    void onSuccess(Object received, Object requestSign, List<?> arrayReceived, Object errCode);

    void onError(Object throwableObj, Object requestSign);

    void onSendError(Object throwableObj , Object requestSign);

    void onSendSuccess(Object requestMsg ,Object requestSign);
}
