/*
 * Handles takeout-order requests that arrive as an Envelope and returns each outcome as a
 * ServiceResultDone. excute matches envelope.getMethod() against fixed strings and calls one
 * static handler. Most handlers parse envelope.getContent() as a JSON map and read keys such as
 * obId and onlineBillType. They then call local DinerBillService operations, or send HTTP GETs to
 * the openServiceIp, mtServiceIp or elemeServiceIp base addresses on BaseService, choosing mt or
 * eleme by comparing onlineBillType with OnlineBillTypeEnum codes. The service beans are looked up
 * once into static fields that every call shares, and the two sync handlers return at once while
 * OkHttp callbacks store the fetched bills later.
 */
package com.velvoza.server.netty.service;

import com.alibaba.fastjson.JSON;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BaseService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.CashierDeskSettingService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.TuicaiResponsePO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state; every entry point is static and receives the whole Envelope, so callers
 * never construct this class.
 */
public class TakeoutLocalService extends BaseLocalService {
    /**
     * Shared by the remote-call handlers, which log only the exception message and then return
     * their default result.
     */
    protected static final Logger logger = LoggerFactory.getLogger(TakeoutLocalService.class);
    /**
     * These bean lookups run once, during class initialisation, so the container must already hold
     * beans under these exact names the first time this class is touched.
     */
    static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
    static DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");
    /**
     * Used only by chedanWaimai, to print one slip per rolled-back dish.
     */
    private static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
    static BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
    static CashierDeskSettingService cashierDeskSettingService = (CashierDeskSettingService) BeanUtil.getBean("cashierDeskSettingService");

    /**
     * Matches the method string exactly and case-sensitively. An unrecognised method falls through
     * every branch and returns the freshly built ServiceResultDone with its default status. Each
     * matching branch replaces that default object entirely with the handler's own result.
     */
    public static ServiceResultDone excute(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        // Calling equals on the constant keeps a null method from throwing; it simply matches
        // nothing.
        if ("receive".equals(envelope.getMethod())) {
            result = receive(envelope);
        } else if ("cancel".equals(envelope.getMethod())) {
            result = cancel(envelope);
        } else if ("refund".equals(envelope.getMethod())) {
            result = refund(envelope);
        } else if ("guqing".equals(envelope.getMethod())) {
            result = guqing(envelope);
        } else if ("findByOnlineBillBranchRestAndToDayAndYesterDay".equals(envelope.getMethod())) {
            result = findByOnlineBillBranchRestAndToDayAndYesterDay(envelope);
        } else if ("synMtData".equals(envelope.getMethod())) {
            result = synMtData(envelope);
        } else if ("synElemeData".equals(envelope.getMethod())) {
            result = synElemeData(envelope);
        } else if ("getMtPoiIsOpen".equals(envelope.getMethod())) {
            result = getMtPoiIsOpen(envelope);
        } else if ("getElemePoiIsOpen".equals(envelope.getMethod())) {
            result = getElemePoiIsOpen(envelope);
        } else if ("setMtPoiOpen".equals(envelope.getMethod())) {
            result = setMtPoiOpen(envelope);
        } else if ("setElemePoiOpen".equals(envelope.getMethod())) {
            result = setElemePoiOpen(envelope);
        } else if ("setMtPoiClose".equals(envelope.getMethod())) {
            result = setMtPoiClose(envelope);
        } else if ("setElemePoiClose".equals(envelope.getMethod())) {
            result = setElemePoiClose(envelope);
        } else if ("getMtReceiveType".equals(envelope.getMethod())) {
            result = getMtReceiveType(envelope);
        } else if ("getElemeReceiveType".equals(envelope.getMethod())) {
            result = getElemeReceiveType(envelope);
        } else if ("setMtAutoReceiveType".equals(envelope.getMethod())) {
            result = setMtAutoReceiveType(envelope);
        } else if ("setElemeAutoReceiveType".equals(envelope.getMethod())) {
            result = setElemeAutoReceiveType(envelope);
        } else if ("setMtNonAutoReceiveType".equals(envelope.getMethod())) {
            result = setMtNonAutoReceiveType(envelope);
        } else if ("setElemeNonAutoReceiveType".equals(envelope.getMethod())) {
            result = setElemeNonAutoReceiveType(envelope);
        } else if ("agreeCancelLite".equals(envelope.getMethod())) {
            result = agreeCancelLite(envelope);
        } else if ("disagreeCancelLite".equals(envelope.getMethod())) {
            result = disagreeCancelLite(envelope);
        } else if ("agreeRefundLite".equals(envelope.getMethod())) {
            result = agreeRefundLite(envelope);
        } else if ("disagreeRefundLite".equals(envelope.getMethod())) {
            result = disagreeRefundLite(envelope);
        }
        return result;
    }

    /**
     * Lists takeout bills for the envelope's branch through
     * findByOnlineBillBranchRestAndToDayAndYesterDayOfTakeout, passing an optional status filter,
     * an optional keyword filter and paging. Absent filters are sent as empty strings. The page
     * number and page size are required, and the size must be sent under the key pagzSize exactly.
     */
    public static ServiceResultDone findByOnlineBillBranchRestAndToDayAndYesterDay(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String onlineBillStatus = "";
        if(reveiveData.get("onlineBillStatus") != null) {
            onlineBillStatus = reveiveData.get("onlineBillStatus").toString();
        }
        String keywords = "";
        if(reveiveData.get("keywords") != null) {
            keywords = reveiveData.get("keywords").toString();
        }
        // Both values go through toString before parsing, so numbers and numeric strings are both
        // accepted: {"pageNumber":"2","pagzSize":20} gives 2 and 20. These lines run outside the
        // try, so a missing key or a non-numeric value throws to the caller instead of returning
        // an error result.
        int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
        int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());

        ServiceResultDone result = new ServiceResultDone();
        try {
            PagePO page = dinerBillService.findByOnlineBillBranchRestAndToDayAndYesterDayOfTakeout(branchRestId,onlineBillStatus,keywords,pageNumber,pagzSize);
            result.setData(page);
            // A null page is reported as a connection error, with null data and a fixed message.
            // An exception instead gives an ERROR status and no data.
            if(page == null){
                result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
                result.setMessage("网络异常！请检查网络！");
            }
        } catch (Exception e) {
            // The exception is printed and reported as an error status.
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * Hands acceptance of the online bill to platformTakeoutReceive and copies that call's status
     * code and message into the result. There is no try block, so a missing onlineBillType or
     * obId, whose toString call then throws, propagates to the caller.
     */
    public static ServiceResultDone receive(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        Map<String, Object> content = (Map<String, Object>)JSON.parseObject(envelope.getContent(), Map.class) ;
        String onlineBillType = content.get("onlineBillType").toString();
        String obId = content.get("obId").toString();
        ResultVo resultVo = dinerBillService.platformTakeoutReceive(onlineBillType, obId);

        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());

        return result;
    }
    /**
     * Sends a reject request with the bill id and reason to whichever platform service matches
     * onlineBillType; a type matching neither code sends nothing. The HTTP reply is never read,
     * and exceptions are logged and reported as an error result; otherwise the caller receives
     * the default result whatever happened remotely.
     */
    public static ServiceResultDone cancel(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        try{
            Map<String, Object> content = (Map<String, Object>)JSON.parseObject(envelope.getContent(), Map.class) ;
            String onlineBillType = content.get("onlineBillType").toString();
            String obId = content.get("obId").toString();
            // The reason is optional here. A missing value stays null and reaches the URL through
            // encodeParam as the text null.
            String reason = (String)content.get("reason");
            if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())){
                CommunicationUtil.get(BaseService.mtServiceIp+"/api/reject?obId="+encodeParam(obId)+"&reason="+encodeParam(reason));
            } else if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())){
                CommunicationUtil.get(BaseService.elemeServiceIp+"/api/reject?obId="+encodeParam(obId)+"&reason="+encodeParam(reason));
            }
        }catch (Exception e){
            logger.error(e.getMessage());
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("云端连接失败 拒单失败！");
        }

        return result;
    }

    /**
     * Asks the open service to process a refund and reads its reply as a ResultVo. On a success
     * status the message field carries the refund outcome type rather than display text, and the
     * branches below act on it. An empty reply, or one that parses to null, returns the default
     * result untouched.
     */
    public static ServiceResultDone refund(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = reveiveData.get("obId").toString();
        // The cast runs before the try, so an isRefund value that is not a string throws
        // ClassCastException to the caller.
        String isRefund = (String)reveiveData.get("isRefund");
        try{
            String cloudResult = refundOrderCloud(obId,isRefund);
            if(!StringUtils.isEmpty(cloudResult)){
                ResultVo resultVo = JsonMapper.nonEmptyMapper().fromJson(cloudResult, ResultVo.class);
                if(resultVo != null) {
                    // The success status is copied first; the outcome branches below may overwrite
                    // it with an error.
                    if(resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
                        result.setStatusCode(resultVo.getStatusCode());
                        String refundType = resultVo.getMessage();
                        // Example: with message "agree" and isRefund equal to the
                        // TrueFalseEnum.TRUE code, the local bill is rolled back and slips are
                        // printed. With "agree" and any other isRefund, success is returned and
                        // nothing changes locally.
                        if ("agree".equals(refundType)) {
                            if(TrueFalseEnum.TRUE.getCode().equals(isRefund)) {
                                chedanWaimai(obId, envelope.getLoginEmpId(), envelope.getBranchRestId());
                            }
                        }else if("reject".equals(refundType)){
                            // refund rejected: keep the success status
                        }else if("cancelRefund".equals(refundType)||"cancelRefundComplaint".equals(refundType)){
                            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
                            result.setMessage("已取消退款申请");
                        }else{
                            // Any other outcome type is passed through verbatim as the error
                            // message.
                            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
                            result.setMessage(refundType);
                        }
                    }else {
                        // A non-success reply is always reported with the generic ERROR code, not
                        // the cloud's own code, together with the cloud's message.
                        result.setStatusCode(StatusCodeEnum.ERROR.getCode());
                        result.setMessage(resultVo.getMessage());
                    }
                }
            }
        }catch (Exception e){
            // Network or parse failures are printed and reported as an error status.
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("网络异常！请检查网络！");
        }
        return result;
    }

    /**
     * Rolls back the local bill for obId through dinerBillService.chedanWaimai, which returns one
     * result per affected dish. Each successful entry must carry a TuicaiResponsePO as its print
     * data, and that object supplies the area, table, bill number, order time, waiter and dish for
     * printTuicai. Failed entries are skipped, and a null or empty list does nothing.
     */
    public static void chedanWaimai(String obId, String loginEmpId, Integer branchRestId){
        List<ServiceResultDone> list = dinerBillService.chedanWaimai(obId, loginEmpId);
        if(list != null && list.size() > 0){
            for(ServiceResultDone done : list){
                if(StringUtils.equals(done.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
                    TuicaiResponsePO tuicaiResponsePO = (TuicaiResponsePO)done.getPrintData();
                    String areaId = tuicaiResponsePO.getAreaId();
                    String tabName = tuicaiResponsePO.getTabName();
                    String billNo = tuicaiResponsePO.getBillNo();
                    Date orderTime = tuicaiResponsePO.getOrderTime();
                    String waiterName = tuicaiResponsePO.getWaiterName();
                    DinerBillDishe dinerBillDishe= tuicaiResponsePO.getDinerBillDishe();
                    // The printed cancel count is the dish line's full unit count as text, so a
                    // getUnitNum of 3 prints "3".
                    String cancelNum = String.valueOf(dinerBillDishe.getUnitNum());
                    // The try sits inside the loop, so a failure printing one slip is printed and
                    // the remaining dishes still get their slips.
                    try {
                        printerService.printTuicai(branchRestId,areaId,tabName,billNo,waiterName,orderTime,cancelNum,dinerBillDishe);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Forwards a stock change for one dish to the open service. restId and branchRestId come from
     * the envelope; dishId, daId, stock and platformType come from the content. Only a non-success
     * reply is copied into the result, so success or an empty reply returns the default status,
     * and an exception returns an error status.
     */
    public static ServiceResultDone guqing(Envelope envelope){

        ServiceResultDone result = new ServiceResultDone();

        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String dishId = reveiveData.get("dishId").toString();
        String daId = reveiveData.get("daId").toString();
        // The stock value must already be an Integer in the parsed map; any other type makes this
        // cast throw before the try.
        Integer stock = (Integer)reveiveData.get("stock");
        String platformType = reveiveData.get("platformType").toString();

        try {
            String cloudResult = guqingCloud(envelope.getRestId(), envelope.getBranchRestId(), dishId, daId, stock, platformType);
            if(!StringUtils.isEmpty(cloudResult)){
                ResultVo resultVo = JsonMapper.nonEmptyMapper().fromJson(cloudResult, ResultVo.class);
                if(resultVo != null) {
                    if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
                        result.setStatusCode(resultVo.getStatusCode());
                        result.setMessage(resultVo.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * String parameters are URL-encoded. branchRestId and stock are appended as numbers, so a null
     * stock appears as stock=null. The raw reply body is returned, and whatever
     * CommunicationUtil.get throws propagates.
     */
    public static String guqingCloud(String restId, Integer branchRestId, String dishId, String daId, Integer stock, String platformType) throws Exception {
       return CommunicationUtil.get(BaseService.openServiceIp+"/3rd/takeout/guqing?restId="+encodeParam(restId)+"&branchRestId="+branchRestId+"&dishId="+encodeParam(dishId)+"&daId="+encodeParam(daId)+"&stock="+stock+"&platformType="+encodeParam(platformType));
    }

    /**
     * Accepts any object through String.valueOf, so null becomes the text null. Form encoding in
     * UTF-8 turns "a b&c" into "a+b%26c", which keeps reasons and ids from breaking the query
     * string.
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * A null or empty cancel code is replaced by a fixed default before the request, so
     * cancelOrderCloud("X", "") still sends a cancelCode parameter. The raw reply body is returned
     * unparsed.
     */
    public static String cancelOrderCloud(String obId, String cancelCode) throws Exception {
        if(StringUtils.isEmpty(cancelCode)){
            cancelCode = "2007";
        }
        return CommunicationUtil.get(BaseService.openServiceIp+"/3rd/takeout/cancelOrder?obId="+encodeParam(obId)+"&cancelCode="+encodeParam(cancelCode));

    }

    /**
     * Returns the raw reply body; refund parses it as a ResultVo and reads the refund outcome type
     * from its message.
     */
    public static String refundOrderCloud(String obId, String isRefund) throws Exception {
        return CommunicationUtil.get(BaseService.openServiceIp+"/3rd/takeout/refund?obId="+encodeParam(obId)+"&isRefund="+encodeParam(isRefund));

    }

    /**
     * Sends only the encoded obId and returns the reply body without inspecting it.
     */
    public static String receiveCloud(String obId) throws Exception {
        return CommunicationUtil.get(BaseService.openServiceIp+"/3rd/takeout/receive?obId="+encodeParam(obId));
    }

    /**
     * Rejects the bill through the local service using obId and the reason id reaId. Both keys are
     * read before the try, so a missing one throws to the caller. Only a failure of the service
     * call itself becomes an error result with the fixed message.
     */
    public static ServiceResultDone reject(Envelope envelope){
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = reveiveData.get("obId").toString();
        String reaId = reveiveData.get("reaId").toString();
        ServiceResultDone result = new ServiceResultDone();
        try {
            dinerBillService.reject(obId,reaId);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("云端连接失败 拒单失败！");
        }
        return result;
    }
    /**
     * Passes the bill returned by dinerBillService.findByObId through as data unchanged. Any
     * exception from the lookup becomes an error status with the fixed message.
     */
    public static ServiceResultDone findByObId(Envelope envelope){
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = reveiveData.get("obId").toString();
        ServiceResultDone result = new ServiceResultDone();
        try {
            DinerBill dinerBill = dinerBillService.findByObId(obId);
            result.setData(dinerBill);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * Same shape as findByObId, but resolves the bill through findByOnlineBillId.
     */
    public static ServiceResultDone findByOnlineBillId(Envelope envelope){
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = reveiveData.get("obId").toString();
        ServiceResultDone result = new ServiceResultDone();
        try {
            DinerBill dinerBill = dinerBillService.findByOnlineBillId(obId);
            result.setData(dinerBill);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * Starts an asynchronous pull of the branch's bills from the mt service and returns the
     * default result at once, before any reply arrives. The caller therefore sees the same result
     * whether or not the pull later succeeds. A new OkHttpClient is built on every call.
     */
    public static ServiceResultDone synMtData(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Requesting page 1 with a page size of Integer.MAX_VALUE asks for every bill of the
        // branch in a single page.
        String url =   BaseService.mtServiceIp+"/api/findMtOnlineBills?branchRestId="+branchRestId+"&pageNumber="+1+"&pageSize="+Integer.MAX_VALUE;
        Request request =  new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Network failures end here: nothing is logged, retried or reported back.
            public void onFailure(Call call, IOException ioException) {
            }

            // 将拉取到的订单逐个落库
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once. PagePO holds its content untyped, so the content
                // is serialised back to JSON and re-parsed as a typed OnlineBillPO list.
                String resultBody = response.body().string();
                PagePO pagePO =  JSON.parseObject(resultBody, PagePO .class);
                String jsonContent = JSON.toJSONString(pagePO.getContent());
                List<OnlineBillPO> onlineBillPOs = JSON.parseArray(jsonContent, OnlineBillPO .class);
                for(OnlineBillPO onlineBillPO : onlineBillPOs){

                    // Every OnlineBillPO shares one Class object, so this lock makes
                    // platformTakeoutReceiveAfter calls from both sync callbacks run one at a time
                    // within this JVM.
                    synchronized (onlineBillPO.getClass()){
                        dinerBillService.platformTakeoutReceiveAfter(onlineBillPO);
                    }
                }

            }});

        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * Mirrors synMtData against the eleme service and its findElemeOnlineBills endpoint, with the
     * same early return and the same dropped failures.
     */
    public static ServiceResultDone synElemeData(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        OkHttpClient okHttpClient = new OkHttpClient();
        String url =   BaseService.elemeServiceIp+"/api/findElemeOnlineBills?branchRestId="+branchRestId+"&pageNumber="+1+"&pageSize="+Integer.MAX_VALUE;
        Request request =  new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException ioException) {
            }

            // 将拉取到的订单逐个落库
            public void onResponse(Call call, Response response) throws IOException {

                String resultBody = response.body().string();
                PagePO pagePO =  JSON.parseObject(resultBody, PagePO .class);
                String jsonContent = JSON.toJSONString(pagePO.getContent());
                List<OnlineBillPO> onlineBillPOs = JSON.parseArray(jsonContent, OnlineBillPO .class);
                for(OnlineBillPO onlineBillPO : onlineBillPOs){
                    // Locks the same Class object as the mt callback, so mt and eleme bills are
                    // never stored concurrently.
                    synchronized (onlineBillPO.getClass()){
                        dinerBillService.platformTakeoutReceiveAfter(onlineBillPO);
                    }
                }

            }});

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }
    /**
     * Returns the mt service's raw reply text as data without parsing it. On an exception the data
     * stays an empty string and the status stays default, so an empty string is the only sign of a
     * failure.
     */
    public static ServiceResultDone getMtPoiIsOpen(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        String isOpen = "";
        try {
            isOpen = CommunicationUtil.get(BaseService.mtServiceIp + "/api/getMtPoiIsOpen?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        result.setData(isOpen);
        return result;
    }

    /**
     * Same pattern as getMtPoiIsOpen, against the eleme service.
     */
    public static ServiceResultDone getElemePoiIsOpen(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        String isOpen = "";
        try {
            isOpen = CommunicationUtil.get(BaseService.elemeServiceIp + "/api/getElemePoiIsOpen?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        result.setData(isOpen);
        return result;
    }

    /**
     * Sends the open request for the branch and ignores the reply. Failures are only logged, so
     * the result is always the default one.
     */
    public static ServiceResultDone setMtPoiOpen(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.mtServiceIp + "/api/setMtPoiOpen?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * Eleme counterpart of setMtPoiOpen, with the same ignored reply and logged failures.
     */
    public static ServiceResultDone setElemePoiOpen(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.elemeServiceIp +"/api/setElemePoiOpen?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }
    /**
     * Sends the close request for the branch and ignores the reply; the result is always default.
     */
    public static ServiceResultDone setMtPoiClose(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.mtServiceIp + "/api/setMtPoiClose?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }
    /**
     * Eleme counterpart of setMtPoiClose.
     */
    public static ServiceResultDone setElemePoiClose(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.elemeServiceIp +"/api/setElemePoiClose?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }

    /**
     * Returns the mt service's receive-type reply text as data; on failure the data is an empty
     * string and the status is default.
     */
    public static ServiceResultDone getMtReceiveType(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        String receiveType = "";
        try {
            receiveType = CommunicationUtil.get(BaseService.mtServiceIp + "/api/getMtReceiveType?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        result.setData(receiveType);
        return result;
    }

    /**
     * Same pattern as getMtReceiveType, against the eleme service.
     */
    public static ServiceResultDone getElemeReceiveType(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        String receiveType = "";
        try {
            receiveType = CommunicationUtil.get(BaseService.elemeServiceIp +"/api/getElemeReceiveType?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        result.setData(receiveType);
        return result;
    }

    /**
     * Switches the branch to automatic receiving on the mt service. The reply is ignored and the
     * result is always default.
     */
    public static ServiceResultDone setMtAutoReceiveType(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.mtServiceIp + "/api/setMtAutoReceiveType?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }

    /**
     * Eleme counterpart of setMtAutoReceiveType.
     */
    public static ServiceResultDone setElemeAutoReceiveType(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.elemeServiceIp + "/api/setElemeAutoReceiveType?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }

    /**
     * Switches the branch to non-automatic receiving on the mt service. The reply is ignored and
     * the result is always default.
     */
    public static ServiceResultDone setMtNonAutoReceiveType(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.mtServiceIp + "/api/setMtNonAutoReceiveType?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }

    /**
     * Eleme counterpart of setMtNonAutoReceiveType.
     */
    public static ServiceResultDone setElemeNonAutoReceiveType(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
        try {
            CommunicationUtil.get(BaseService.elemeServiceIp + "/api/setElemeNonAutoReceiveType?branchRestId="+branchRestId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        ServiceResultDone result = new ServiceResultDone();
        return result;

    }

    /**
     * Sends agreement to the buyer's cancellation to the service matching onlineBillType. The
     * reply is ignored and no local bill is changed here, so the caller gets the default result
     * unless an exception gives an error.
     */
    public static ServiceResultDone agreeCancelLite(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        try{
            Map<String, Object> content = (Map<String, Object>)JSON.parseObject(envelope.getContent(), Map.class) ;
            String onlineBillType = content.get("onlineBillType").toString();
            String obId = content.get("obId").toString();

            if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())){
                CommunicationUtil.get(BaseService.mtServiceIp+"/api/agreeCancelLite?obId="+encodeParam(obId));
            } else if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())){
                CommunicationUtil.get(BaseService.elemeServiceIp+"/api/agreeCancelLite?obId="+encodeParam(obId));
            }
        }catch (Exception e){
            logger.error(e.getMessage());
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("网络异常！请检查网络！");
        }

        return result;

    }


    /**
     * Sends a refusal of the cancellation, with a reason, to the matching service. Unlike cancel,
     * the reason is required here: a missing one throws inside the try, is logged, and no request
     * is sent.
     */
    public static ServiceResultDone disagreeCancelLite(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        try{
            Map<String, Object> content = (Map<String, Object>)JSON.parseObject(envelope.getContent(), Map.class) ;
            String onlineBillType = content.get("onlineBillType").toString();
            String obId = content.get("obId").toString();
            String reason = content.get("reason").toString();

            if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())){
                CommunicationUtil.get(BaseService.mtServiceIp+"/api/disagreeCancelLite?obId="+encodeParam(obId)+"&reason="+encodeParam(reason));
            } else if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())){
                CommunicationUtil.get(BaseService.elemeServiceIp+"/api/disagreeCancelLite?obId="+encodeParam(obId)+"&reason="+encodeParam(reason));
            }
        }catch (Exception e){
            logger.error(e.getMessage());
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("网络异常！请检查网络！");
        }

        return result;

    }

    /**
     * Agrees to a refund on the matching platform service, then reads the returned OnlineBillPO
     * and updates the local bill found by its obId. A refundType of 1 takes the per-dish path
     * through elemeTuicai; any other value marks the whole local bill as cancelled. A failure
     * returns an error result; otherwise the result is the default one.
     */
    public static ServiceResultDone agreeRefundLite(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        try{
            Map<String, Object> content = (Map<String, Object>)JSON.parseObject(envelope.getContent(), Map.class) ;
            String onlineBillType = content.get("onlineBillType").toString();
            String obId = content.get("obId").toString();
            // The dish list is read from the request before any remote call, so a missing
            // onlineBillDishes key aborts the handler before agreement is sent.
            String jsonStringOnlineBillDishes = content.get("onlineBillDishes").toString();

            String jsonStr = null;
            if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())){
                jsonStr = CommunicationUtil.get(BaseService.mtServiceIp+"/api/agreeRefundLite?obId="+encodeParam(obId));
            } else if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())){
                jsonStr = CommunicationUtil.get(BaseService.elemeServiceIp+"/api/agreeRefundLite?obId="+encodeParam(obId));
            }

            // A null or empty reply, which includes an onlineBillType matching neither service,
            // returns early and leaves the local bill unchanged.
            if(!StringUtils.isNotEmpty(jsonStr)){
                return result;
            }
            OnlineBillPO onlineBillPO =  JSON.parseObject(jsonStr, OnlineBillPO .class);
            if(onlineBillPO == null){
                return result;
            }
            // The local bill is located by the obId in the service's reply, not the one in the
            // request; if no bill is found, nothing changes.
            DinerBill dinerBill = dinerBillService.findByObId(onlineBillPO.getObId());
            if(dinerBill != null){
                if(onlineBillPO.getRefundType() == 1){

                    // The dish list comes from the request content, not from the service reply.
                    List<OnlineBillDishePO> onlineBillDishes = JSON.parseArray(jsonStringOnlineBillDishes, OnlineBillDishePO.class);
                    for(OnlineBillDishePO onlineBillDishePO : onlineBillDishes){
                        String daId = onlineBillDishePO.getDaId();
                        // Only dishes with a positive refund quantity are rolled back. Example:
                        // request dishes with quantities 2 and 0 lead to a single elemeTuicai call
                        // with a count of 2.
                        int cancelNum = onlineBillDishePO.getRefundQuantity();
                        if(cancelNum > 0){
                            dinerBillService.elemeTuicai(envelope.getLoginEmpId(),dinerBill.getBillId(), daId, cancelNum);
                        }
                    }

                }else {
                    // The whole bill gets the CANCEL_BILL status and is saved in a single step.
                    dinerBill.setBillStatus(BillStatusEnum.CANCEL_BILL.getCode());
                    dinerBillService.save(dinerBill);
                }
            }
        }catch (Exception e){
            // Any failure, including one partway through the dish loop, is logged and reported as
            // an error. Earlier elemeTuicai calls remain applied.
            logger.error(e.getMessage());
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }

        return result;

    }

    /**
     * Sends a refusal of the refund, with a reason, to the matching service. The reason is
     * required, the reply is ignored, and the result is default unless an exception gives an
     * error.
     */
    public static ServiceResultDone disagreeRefundLite(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();

        try{
            Map<String, Object> content = (Map<String, Object>)JSON.parseObject(envelope.getContent(), Map.class) ;
            String onlineBillType = content.get("onlineBillType").toString();
            String obId = content.get("obId").toString();
            String reason = content.get("reason").toString();

            if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.MEITUAN_WM.getCode())){
                CommunicationUtil.get(BaseService.mtServiceIp+"/api/disagreeRefundLite?obId="+encodeParam(obId)+"&reason="+encodeParam(reason));
            } else if(StringUtils.equals(onlineBillType, OnlineBillTypeEnum.ELEME_WM.getCode())){
                CommunicationUtil.get(BaseService.elemeServiceIp+"/api/disagreeRefundLite?obId="+encodeParam(obId)+"&reason="+encodeParam(reason));
            }
        }catch (Exception e){
            logger.error(e.getMessage());
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("网络异常！请检查网络！");
        }

        return result;

    }

}
