/*
 * Static request handlers for diner bills. Each one reads an Envelope, parses its JSON content
 * into a Map, and then either forwards the values to the shared DinerBillService or
 * DinnerBillMyDao beans, or runs hand-built SQL through DataBaseUtil, wrapping the outcome in a
 * ServiceResultDone. The two huacai handlers mark bill dishes as SERVED. They first look the
 * dishes up by code or by bdId, then skip dishes that are cancelled or already served, run UPDATE
 * statements, and finally ask findAllBillHuacaiStatusByBillId for the bill's unserved and total
 * dish counts. Every request value placed inside quoted SQL passes through escapeSqlValue first.
 */
package com.velvoza.server.netty.service;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.DinerBillService;
import com.velvoza.server.netty.entity.ClientDinerBillDishe;
import com.velvoza.server.netty.entity.TableBillHuacaiStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 账单菜肴相关service
 */
@SuppressWarnings({""})
public class DinnerBillLocalService extends BaseLocalService {
    // Both beans are looked up once, when the class is initialised, and every static handler uses
    // the same instances.
    static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
    static DinnerBillMyDao dinnerBillMyDao = (DinnerBillMyDao) BeanUtil.getBean("dinnerBillMyDao");

   
    /**
     * 扫码付款
     * 
     * @param envelope
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static ServiceResultDone getScanPay(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        String empId = envelope.getLoginEmpId();
        // Values are cast straight to String. A JSON number such as money: 12.5 would throw a
        // ClassCastException, and because this method has no try/catch it reaches the caller.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String paymentType = (String) params.get("paymentType");
        String tradeNo = (String) params.get("tradeNo");
        String payCode = (String) params.get("payCode");
        String money = (String) params.get("money");
        String orderType = (String) params.get("orderType");
        String cptId = (String) params.get("cptId");


        // The pre-payment step always runs before getScanPay. Its return value is discarded, so
        // only getScanPay's result reaches the caller.
        dinerBillService.getScanPayBefore(billId, tradeNo, money, cptId, paymentType, empId,
                orderType);
        ServiceResultDone result = dinerBillService.getScanPay(paymentType, tradeNo, payCode, billId, money, orderType, branchRestId,
                empId);
        return result;
    }

    /**
     * 获取扫码付款结果
     * 
     * @param envelope
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static ServiceResultDone getScanPayResult(Envelope envelope) {
        // Only paymentType, orderType and tradeNo are read. No bill id is needed to query a
        // scan-pay result.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String paymentType = (String) params.get("paymentType");
        String orderType = (String) params.get("orderType");
        String tradeNo = (String) params.get("tradeNo");
        ServiceResultDone result = dinerBillService.getScanPayResult(paymentType, orderType, tradeNo);
        return result;
    }

    /**
     * 获取扫码付款结果
     * 
     * @param envelope
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static ServiceResultDone getScanPayResultFromLft(Envelope envelope) {
        // Parses the same three keys as getScanPayResult but sends them to
        // getScanPayResultFromLft.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String paymentType = (String) params.get("paymentType");
        String orderType = (String) params.get("orderType");
        String tradeNo = (String) params.get("tradeNo");
        ServiceResultDone result = dinerBillService.getScanPayResultFromLft(paymentType, orderType, tradeNo);
        return result;
    }

    /**
     * 调用联拓富退款接口
     * 
     * @param envelope
     * @return
     */
    public static ServiceResultDone refundWithLiantuofu(Envelope envelope) {
        // The branch comes from the envelope, not from the JSON content.
        int branchRestId = envelope.getBranchRestId();
        String content = envelope.getContent();

        Map<?, ?> params = JsonMapper.nonEmptyMapper().fromJson(content, Map.class);


        // toString accepts numeric JSON values, unlike the casts in getScanPay. A missing key
        // gives a NullPointerException, which is not caught here.
        String paymentType = params.get("paymentType").toString();
        String tradeNo = params.get("tradeNo").toString();
        String billId = params.get("billId").toString();
        String outTransactionId = params.get("outTransactionId").toString();
        String refundAmount = params.get("refundAmount").toString();

        ServiceResultDone result = dinerBillService.refundWithLiantuofu(branchRestId, paymentType, tradeNo, billId,
                outTransactionId, refundAmount);
        return result;
    }

    /**
     * 处理异常账单
     * 
     * @param envelope
     * @return
     */
    public static ServiceResultDone handOnlinePayException(Envelope envelope) {

        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // If the key is absent, billId is null and is passed on unchanged.
        String billId = (String) params.get("billId");

        ServiceResultDone result = dinerBillService.opertUnusualBill(billId);
        return result;
    }



    /**
     * 重算账单
     * 
     * @param envelope
     * @return
     */
    public static ServiceResultDone calDinerBill(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();


        // Any failure while parsing, loading, recalculating or saving lands in the catch below.
        // The result then carries ERROR and a message, and no data.
        try {
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");

            DinerBill dinerBill = dinerBillService.findOne(billId);

            // The same dinerBill instance is recalculated and then saved. The save has to follow
            // the calculation for the recalculated state to be stored.
            dinerBillService.calculatorDinerBill(dinerBill, false);

            dinerBillService.save(dinerBill);

            result.setData(dinerBill);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }



        return result;
    }

    // Passes the raw startDate and endDate strings to getStatByDay, scoped by the envelope's
    // restId and branchRestId, and returns the rows as the result list. Failures set ERROR.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone findDayIncomeReport(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String startDate = (String) params.get("startDate");
            String endDate = (String) params.get("endDate");

            List datas = dinnerBillMyDao.getStatByDay(startDate, endDate, envelope.getRestId(),
                    envelope.getBranchRestId());

            result.setList(datas);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;

    }

    // Same pattern as findDayIncomeReport, but for a single day string given to
    // getStatPaymentByDay.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone getStatPaymentByDay(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String day = (String) params.get("day");
            List datas = dinnerBillMyDao.getStatPaymentByDay(day, envelope.getRestId(),
                    envelope.getBranchRestId());

            result.setList(datas);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;

    }

    // Marks every servable dish matching a huacai code as SERVED. Returns the updated dishes as
    // the list and, when available, the bill's unServeDish and totalDish counts as the data.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone huacaiByCode(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<String> sqls = new ArrayList<>();
            // The generic Map type is unchecked. A non-string JSON value throws a
            // ClassCastException when it is read below, which the catch turns into CHECK_ERROR.
            Map<String, String> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String huacaiCode = params.get("huacaiCode");
            if (StringUtils.isEmpty(huacaiCode)) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("划菜码不能为空!");
                return result;
            }
            // 可以划菜的集合
            List<ClientDinerBillDishe> huaClientDinerBillDishes = new ArrayList<>();
            List<ClientDinerBillDishe> clientDinerBillDishes = findBillDishesByHuacaiCode(huacaiCode);
            if (clientDinerBillDishes == null || clientDinerBillDishes.size() == 0) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("没找到  " + huacaiCode + " 划菜编码的账单菜肴!");
                return result;
            }
            String billId = null;
            // Every dish returned shares one bill: the long-code path filters a single bill, and
            // the 3-character path returns at most one row. So the first dish's billId stands for
            // all of them.
            for (ClientDinerBillDishe d : clientDinerBillDishes) {
                if (billId == null) {
                    billId = d.getBillId();
                }
                // Only dishes that are not cancelled (either kind) and not already served get
                // updated. For example, with statuses UNSERVE, SERVED and UNSERVE_CANCEL, only the
                // first dish is updated.
                if (!DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(d.getDishesStatus())
                        && !DishesStatusEnum.SERVED_CANCEL.getCode().equals(d.getDishesStatus())
                        && !DishesStatusEnum.SERVED.getCode().equals(d.getDishesStatus())) {
                    huaClientDinerBillDishes.add(d);
                    String bdId = d.getBdId();
                    sqls.add("update cm_diner_bill_dishes set dishes_status = '" + DishesStatusEnum.SERVED.getCode()
                            + "',fixed_time = NOW() where bd_id = '" + escapeSqlValue(bdId) + "'");
                }
            }
            // An empty list here means every dish that matched was cancelled or already served.
            if (huaClientDinerBillDishes == null || huaClientDinerBillDishes.size() == 0) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("已划菜!");
                return result;
            }
            // The updates run before the status lookup, so the counts returned below already
            // include the newly served dishes.
            DataBaseUtil.batchInsert(sqls);
            result.setList(huaClientDinerBillDishes);
            // 获取该账单下所有菜品的情况
            Envelope envelopeStatus = new Envelope();
            // isAllCategory and categorys are copied from the request unchanged and passed to the
            // status query together with the resolved billId.
            String isAllCategory = params.get("isAllCategory");
            String categorys = params.get("categorys");
            Map<String, String> parmas = new HashMap<>();
            parmas.put("isAllCategory", isAllCategory);
            parmas.put("categorys", categorys);
            parmas.put("billId", billId);
            String content = JsonMapper.nonEmptyMapper().toJson(parmas);
            envelopeStatus.setContent(content);
            ServiceResultDone envelopeStatusResult = findAllBillHuacaiStatusByBillId(envelopeStatus);
            List<TableBillHuacaiStatus> envelopeStatusResultMap =
                    (List<TableBillHuacaiStatus>) envelopeStatusResult.getList();
            // Only the first status row is used. If no row comes back, data is left unset and the
            // call still succeeds.
            if (envelopeStatusResultMap != null && envelopeStatusResultMap.size() > 0) {
                Map result2 = new HashMap<String, String>();
                result2.put("unServeDish", envelopeStatusResultMap.get(0).getUnServeDish());
                result2.put("totalDish", envelopeStatusResultMap.get(0).getTotalDish());
                result.setData(result2);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // If the status lookup fails after batchInsert has run, the caller gets CHECK_ERROR
            // even though the dishes were already marked as served.
            result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
            result.setMessage("操作异常!");
        }
        return result;
    }

    // Marks a single dish, identified by bdId, as SERVED, then returns the status counts for the
    // billId supplied in the request.
    @SuppressWarnings("unchecked")
    public static ServiceResultDone huacaiByKitchen(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<String> sqls = new ArrayList<>();
            Map<String, String> params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String bdId = params.get("bdId");
            if (StringUtils.isEmpty(bdId)) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("bdId 不能为空!");
                return result;
            }
            // billId is taken from the request, not from the dish that was found, and it is used
            // only for the status lookup.
            String billId = params.get("billId");
            List<ClientDinerBillDishe> clientDinerBillDishes = findBillDishesByBdId(bdId);
            // Exactly one row is required. Zero rows or several rows both produce the not-found
            // message.
            if (clientDinerBillDishes == null || clientDinerBillDishes.size() == 0
                    || clientDinerBillDishes.size() > 1) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("没找到 bdId=" + bdId + " 的账单菜肴!");
                return result;
            }
            ClientDinerBillDishe clientDinerBillDishe = clientDinerBillDishes.get(0);
            // Cancellation is checked before served status, so a cancelled dish always reports the
            // return-dish message.
            if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(clientDinerBillDishe.getDishesStatus())
                    || DishesStatusEnum.SERVED_CANCEL.getCode().equals(clientDinerBillDishe.getDishesStatus())) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("此菜肴已退菜!");
                return result;
            }
            if (DishesStatusEnum.SERVED.getCode().equals(clientDinerBillDishe.getDishesStatus())) {
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage("此菜肴已划菜!");
                return result;
            }
            // A one-element list still goes through batchInsert to run the single UPDATE.
            sqls.add("update cm_diner_bill_dishes set dishes_status = '" + DishesStatusEnum.SERVED.getCode()
                    + "',fixed_time = NOW() where bd_id = '" + escapeSqlValue(bdId) + "'");
            DataBaseUtil.batchInsert(sqls);
            Envelope envelopeStatus = new Envelope();
            String isAllCategory = params.get("isAllCategory");
            String categorys = params.get("categorys");
            Map<String, String> parmas = new HashMap<>();
            parmas.put("isAllCategory", isAllCategory);
            parmas.put("billId", billId);
            parmas.put("categorys", categorys);
            String content = JsonMapper.nonEmptyMapper().toJson(parmas);
            envelopeStatus.setContent(content);
            ServiceResultDone envelopeStatusResult = findAllBillHuacaiStatusByBillId(envelopeStatus);
            List<TableBillHuacaiStatus> envelopeStatusResultMap =
                    (List<TableBillHuacaiStatus>) envelopeStatusResult.getList();
            if (envelopeStatusResultMap != null && envelopeStatusResultMap.size() > 0) {
                Map result2 = new HashMap<String, String>();
                result2.put("unServeDish", envelopeStatusResultMap.get(0).getUnServeDish());
                result2.put("totalDish", envelopeStatusResultMap.get(0).getTotalDish());
                result.setData(result2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
            result.setMessage("操作异常!");
        }
        return result;
    }

    /**
     * 账单内根据账单划菜码查找划菜码菜肴
     * 
     * @param huacaiCode
     * @return
     */
    @SuppressWarnings({""})
    public static List<ClientDinerBillDishe> findBillDishesByHuacaiCode(String huacaiCode) {
        // null is returned for empty input, when no bill matches, for codes of 1 or 2 characters
        // (neither branch applies), and on an exception thrown before a list exists.
        List<ClientDinerBillDishe> tableMaps = null;
        try {
            if (StringUtils.isEmpty(huacaiCode)) {
                return tableMaps;
            }
            // Codes longer than 3 characters are read as a bill code followed by dish codes,
            // separated by "-". For "A01-007-008", the bill code is "A01" and the set is {A01,
            // 007, 008}. A 4-character code with no "-", such as "A012", becomes both the bill
            // code and the only dish code.
            if (huacaiCode.length() > 3) {
                String[] params = huacaiCode.split("-");
                String billHuacaiCode = params[0];
                // 可以划菜的菜肴
                Map<String, String> huacaiMap = new HashMap<>();
                // The bill code itself also goes into the set, so a dish whose own huacai code
                // equals the bill code matches as well.
                for (String code : params) {
                    huacaiMap.put(code, code);
                }
                // 查找该划菜码最新的账单
                Map billMap = DataBaseUtil
                        .querySql2(" select bill_id from cm_diner_bill where huacai_code = '"
                                + escapeSqlValue(billHuacaiCode)
                                + "' order by create_time desc limit 0,1 ; ");
                // Once a bill is found, the method returns an empty list instead of null, even if
                // nothing matches. huacaiByCode treats null and empty alike.
                if (billMap == null) {
                    return tableMaps;
                } else {
                    tableMaps = new ArrayList<>();
                }
                Envelope envelope = new Envelope();
                // The content is the bare bill_id string, not a JSON object.
                envelope.setContent((String) billMap.get("bill_id"));
                ServiceResultDone result = TableLocalService.findBillDishesByBillId(envelope);
                List<ClientDinerBillDishe> billAllDishesMaps = (List<ClientDinerBillDishe>) result.getList();
                if (billAllDishesMaps == null || billAllDishesMaps.size() <= 0) {
                    return tableMaps;
                }
                // The filter here is by code only. Status is not checked in this branch, so
                // huacaiByCode filters by status afterwards.
                for (ClientDinerBillDishe e : billAllDishesMaps) {
                    if (huacaiMap.containsKey(e.getHuacaiCode())) {
                        tableMaps.add(e);
                    }
                }

                return tableMaps;

            } else if (huacaiCode.length() == 3) {
                // A 3-character code is matched against dish codes across all bills. Only UNSERVE
                // or UNXIADAN dishes qualify, and only the newest one is returned. tab_id falls
                // back to bill_id, tab_no falls back to bill_no, and waiterName falls back to
                // bill_employee_name when the first value is null. tabName stays the raw tab_no.
                tableMaps = DataBaseUtil.querySqlRefResult(
                        "SELECT dish.*,if(bill.tab_id is null ,bill.bill_id,bill.tab_id) as tab_id,   if(bill.tab_no is null ,bill.bill_no,bill.tab_no) as tab_no,bill.tab_no as tabName,  bill.bill_time,   if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName"
                                + " FROM cm_diner_bill_dishes dish,cm_diner_bill bill WHERE bill.bill_id = dish.bill_id AND dish.huacai_code = '"
                                + escapeSqlValue(huacaiCode) + "' and dish.dishes_status in ('" + DishesStatusEnum.UNSERVE.getCode()
                                + "','" + DishesStatusEnum.UNXIADAN.getCode()
                                + "') order by dish.create_time desc limit 0 , 1 ;",
                        ClientDinerBillDishe.class);
            }
        } catch (Exception e) {
            // If the failure happens after tableMaps was created in the long-code branch, the
            // partly filled list is returned.
            e.printStackTrace();
        }
        return tableMaps;
    }

    /**
     * 账单内根据账单菜肴Id查找菜肴
     * 
     * @param bdId
     * @return
     */
    @SuppressWarnings({""})
    public static List<ClientDinerBillDishe> findBillDishesByBdId(String bdId) {
        List<ClientDinerBillDishe> tableMaps = null;
        try {
            // Same column mapping as the 3-character huacai query, but without any status filter,
            // so cancelled and served dishes are returned too. huacaiByKitchen rejects an empty
            // bdId before calling this.
            tableMaps = DataBaseUtil.querySqlRefResult(
                    "SELECT dish.*,if(bill.tab_id is null ,bill.bill_id,bill.tab_id) as tab_id,   if(bill.tab_no is null ,bill.bill_no,bill.tab_no) as tab_no,bill.tab_no as tabName, bill.bill_time,   if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName"
                            + " FROM cm_diner_bill_dishes dish,cm_diner_bill bill WHERE bill.bill_id = dish.bill_id AND dish.bd_id = '"
                            + escapeSqlValue(bdId) + "' ;",
                    ClientDinerBillDishe.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableMaps;
    }

    // Envelope variant: the content is the bare bd_id. On an exception the result is returned with
    // no list, and no error status is set here.
    public static ServiceResultDone findBillDishesByBdId(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<ClientDinerBillDishe> tableMaps = DataBaseUtil.querySqlRefResult(
                    "SELECT dish.*,if(bill.tab_id is null ,bill.bill_id,bill.tab_id) as tab_id,   if(bill.tab_no is null ,bill.bill_no,bill.tab_no) as tab_no,bill.tab_no as tabName, bill.bill_time,   if(bill.waiter_name is null,bill.bill_employee_name,bill.waiter_name) as waiterName"
                            + " FROM cm_diner_bill_dishes dish,cm_diner_bill bill WHERE bill.bill_id = dish.bill_id AND dish.bd_id = '"
                            + escapeSqlValue(envelope.getContent()) + "' ;",
                    ClientDinerBillDishe.class);
            result.setList(tableMaps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转义拼接进SQL单引号字符串中的值
     */
    private static String escapeSqlValue(String value) {
        // null passes through, and string concatenation then places the text null between the
        // quotes.
        if (value == null) {
            return null;
        }
        // Doubles backslashes and single quotes so the value stays inside one quoted SQL string.
        // For example, a\b'c becomes a\\b''c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
