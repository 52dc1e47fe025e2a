/*
 * Sends restaurant binding, data upload, version and software queries to the bind service through
 * the TransportClient singleton. Each request carries the shared sign code, an operation name, a
 * fresh random UUID string, an optional payload and the caller's callback. These methods return
 * nothing and hand the callback on. findRestInfo is the exception: it fetches restaurant info
 * synchronously over HTTP from a given host and parses the JSON itself with Jackson, returning
 * null on any failure. No mutable state is kept, so calls may come in any order.
 */
package com.velvoza.netty.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchRest;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 餐厅绑定服务，包括绑定、餐厅信息更新、版本更新、连接到总服务器以及总店情况等一系列操作
 */
public class BindRemoteService extends BaseRemoteService {
    protected static final Logger logger = LoggerFactory.getLogger(BindRemoteService.class);
    /**
     * Copied from bind_sign so that every request in this class goes out with the same service
     * code; changing it redirects all of them.
     */
    private static final int sign = bind_sign;

    /**
     * 云点通更新数据接口
     *
     * @param sendMessageCallBack 回调接口
     */
    public static void updateCloudData(SendMessageCallBack sendMessageCallBack) {
        // This operation needs no payload, so null is passed. The UUID is generated anew on each
        // call, so every request gets its own.
        TransportClient.getInstance().responseRecord(sign, "updateCloudData", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    /**
     * 通过手机号和密码绑定餐厅
     * @param mobile              手机号码
     * @param password            密码
     * @param sendMessageCallBack 回调接口
     */
    public static void bindByMobile(String mobile, String password, SendMessageCallBack sendMessageCallBack) {
        // Both credentials travel in one map keyed mobile and password. The key strings are part
        // of the request, so renaming them changes what is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        TransportClient.getInstance().responseRecord(sign, "bindByMobile", UUID.randomUUID().toString(), params,
                sendMessageCallBack);
    }

    /**
     * 微耘绑定
     *
     * @param code                微耘编码
     * @param sendMessageCallBack 回调接口
     */
    public static void bindByBindCode(String code, SendMessageCallBack sendMessageCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        TransportClient.getInstance().responseRecord(sign, "bindByBindCode", UUID.randomUUID().toString(), params,
                sendMessageCallBack);
    }

    /**
     * 通过HTTP从指定主机获取餐厅信息
     *
     * @param ip       主机地址
     * @param timesOut 超时时间
     * @return 餐厅信息，获取或解析失败时返回null
     */
    public static BranchRest findRestInfo(String ip, int timesOut) {
        // Stays null unless the body is non-empty and parses, so every failure path below falls
        // through to returning null.
        BranchRest branchRest = null;
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            logger.info("BindRemoteService {}", ip + " : " + timesOut);
            // The host is placed between the scheme and the fixed port 8888, so ip must be a bare
            // host; a value that already carries a scheme or port produces a malformed URL.
            String jsonStr = CommunicationUtil.get(
                    "http://" + ip + ":" + 8888 + "/canyin-frontdesk/mobile/index/findRestInfo", timesOut);
            logger.info("BindRemoteService jsonStr {}", jsonStr);

            // A null or empty body is treated as a failure: parsing is skipped and null is
            // returned without any error being logged.
            if (jsonStr != null && !"".equals(jsonStr)) {
                // JsonParseException and JsonMappingException both extend IOException, so they are
                // listed before the general IOException; the reverse order would not compile.
                try {
                    branchRest = objectMapper.readValue(jsonStr, BranchRest.class);
                    logger.info("BindRemoteService branchRest {}", branchRest.toString());
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    logger.info("BindRemoteService JsonParseException {}", e.getMessage());
                } catch (JsonMappingException e) {
                    logger.info("BindRemoteService JsonMappingException {}", e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    logger.info("BindRemoteService IOException {}", e.getMessage());
                }
            }
        } catch (IOException e2) {
            // Reached when CommunicationUtil.get throws, because parsing errors are already caught
            // inside; branchRest is still null here.
            logger.info("BindRemoteService IOException 2 {}", e2.getMessage());
        }
        return branchRest;
    }

    /**
     * 获取待上传数据记录数
     *
     * @param sendMessageCallBack 回调接口
     */
    public static void getUnUploadDataNum(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "getUnUploadDataNum", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    /**
     * 上传数据
     *
     * @param sendMessageCallBack 回调接口
     */
    public static void uploadData(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "uploadData", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    /**
     * 版本更新
     *
     * @param softType            软件类型
     * @param version             版本号
     * @param sendMessageCallBack 回调接口
     */
    public static void getVersionData(String softType, String version, SendMessageCallBack sendMessageCallBack) {
        // Both values are sent as given. A null softType or version is kept in the map as a null
        // value, since HashMap allows null values.
        Map<String, Object> params = new HashMap<>();
        params.put("softType", softType);
        params.put("version", version);
        TransportClient.getInstance().responseRecord(sign, "getVersionData", UUID.randomUUID().toString(), params,
                sendMessageCallBack);
    }

    /**
     * 获取餐厅当前的软件列表
     *
     * @param sendMessageCallBack 回调借口
     */
    public static void getBranchRestSoftwares(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "getBranchRestSoftwares", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    /**
     * 判断餐厅某款软件是否可用
     *
     * @param softType            软件类型
     * @param sendMessageCallBack 回调接口
     */
    public static void isSoftCanUseByType(String softType, SendMessageCallBack sendMessageCallBack) {
        // Unlike the map-based calls, softType is passed directly as the payload, with no key
        // around it.
        TransportClient.getInstance().responseRecord(sign, "isSoftCanUseByType", UUID.randomUUID().toString(),
                softType, sendMessageCallBack);
    }

    /**
     * 获取网络状态
     *
     * @param sendMessageCallBack 回调接口
     */
    public static void netStat(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "netStat", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    /**
     * 查询餐厅信息
     *
     * @param sendMessageCallBack 回调接口
     */
    public static void getBranchRestInfo(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "getBranchRestInfo", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

}
