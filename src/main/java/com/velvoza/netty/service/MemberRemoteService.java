/*
 * Builds member-related requests. Each static method packs its arguments into a new HashMap under
 * fixed string keys. It then passes that map to TransportClient.responseRecord together with the
 * class-wide sign, an operation name equal to the method's own name, a fresh random UUID string
 * and the caller's SendMessageCallBack. Every method returns void, so the caller's only link to
 * the outcome is the callback it handed in. No state is kept between calls apart from the constant
 * sign, so the methods can be called in any order.
 */
package com.velvoza.netty.service;

import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MemberRemoteService extends BaseRemoteService {

    /**
     * Passed unchanged as the first argument of every responseRecord call in this class. All
     * member operations share it and are told apart only by their operation-name string.
     * PrinterRemoteService passes 901 in the same position, so editing this value moves every
     * member call under a different number at once.
     */
    private final static int sign = member_sign;

    // 根据手机号码查询会员信息
    public static void getByMobile(String mobile, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "getByMobile", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 根据会员卡编号查询会员信息
    public static void getByMcId(String mcId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "getByMcId", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 根据会员卡编号查询优惠券信息
    public static void getCouponsByMcId(String mcId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "getCouponsByMcId", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 会员管理查询所有
    public static void findMembers(String keywords, int pageNumber, int pagzSize, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("pageNumber", pageNumber);
        map.put("pagzSize", pagzSize);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findMembers", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询会员菜品折扣信息
    public static void findMemberVoucherDishes(String billId, String mbId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("billId", billId);
        map.put("mbId", mbId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findMemberVoucherDishes", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询会员优惠券列表
    public static void findMemberVouchersGiftByMbId(String mbId, String isUsed,SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mbId", mbId);
        map.put("isUsed", isUsed);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findMemberVouchersGiftByMbId", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 会员优惠券核验
    public static void verification(String mdvId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mdvId", mdvId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "verification", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询会员卡类型列表
    public static void findMembershipCardClasses(SendMessageCallBack sendMessageCallBack){
        // The argument-less methods of this class (this one, findPaymentTypes, findRuleSetPaids,
        // findVourches and isWriteMemberFavorite) pass an empty HashMap. The argument-less methods
        // of PrinterRemoteService pass null instead.
        Map<String, Object> map = new HashMap<>();
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findMembershipCardClasses", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询支付方式
    public static void findPaymentTypes(SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findPaymentTypes", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询充值赠送方案
    public static void findRuleSetPaids(SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findRuleSetPaids", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询优惠券
    public static void findVourches(SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findVourches", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 开卡API
    public static void kaika(String name, String mobile, String gender, String birthday, String email, String company, String work, String edu, String salesmanId, String notes, String cardNo, String mcclassId, String cardPassword, String cptId, float rechargeCash, String isDrawBill, Float drawBillAmount, String isPrint, String branchRestName, String printerId, String operator, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("gender", gender);
        map.put("birthday", birthday);
        map.put("email", email);
        map.put("company", company);
        map.put("work", work);
        map.put("edu", edu);
        map.put("salesmanId", salesmanId);
        map.put("notes", notes);
        map.put("cardNo", cardNo);
        map.put("mcclassId", mcclassId);
        map.put("cardPassword", cardPassword);
        map.put("cptId", cptId);
        map.put("rechargeCash", rechargeCash);
        map.put("isDrawBill", isDrawBill);
        map.put("drawBillAmount", drawBillAmount);
        map.put("isPrint", isPrint);
        map.put("branchRestName", branchRestName);
        map.put("printerId", printerId);
        map.put("operator", operator);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "kaika", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 送券
    public static void songquan(String dvId, String mbId, int count, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("dvId", dvId);
        map.put("mbId", mbId);
        map.put("count", count);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "songquan", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询是否记录会员喜好
    public static void isWriteMemberFavorite(SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "isWriteMemberFavorite", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 充值
    public static void chongzhi(String cptId, String mcId, float money, float piaoMoney, String isDrawBill, String isPrint, String branchRestName, String printerId, String operator, String isGive, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("cptId", cptId);
        map.put("mcId", mcId);
        map.put("money", money);
        map.put("piaoMoney", piaoMoney);
        map.put("isDrawBill", isDrawBill);
        map.put("isPrint", isPrint);
        map.put("branchRestName", branchRestName);
        map.put("printerId", printerId);
        map.put("operator", operator);
        map.put("isGive", isGive);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "chongzhi", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 类型调整
    public static void leixingtiaozheng(String mcId, String mcclassId, String cardPassword, String cardNo, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("mcclassId", mcclassId);
        map.put("cardPassword", cardPassword);
        map.put("cardNo", cardNo);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "leixingtiaozheng", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 修改密码
    public static void xiugaimima(String mcId, String cardPassword, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("cardPassword", cardPassword);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "xiugaimima", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 编辑信息
    public static void saveMemberInfo(String mcId, String name, String mobile, String gender, String birthday, String email, String company, String work, String edu, String notes, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("gender", gender);
        map.put("birthday", birthday);
        map.put("email", email);
        map.put("company", company);
        map.put("work", work);
        map.put("edu", edu);
        map.put("notes", notes);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "saveMemberInfo", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询会员消费记录
    public static void memberInfoXiaofeiJilu(String mcId, int pageNumber, int pagzSize, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("pageNumber", pageNumber);
        map.put("pagzSize", pagzSize);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "memberInfoXiaofeiJilu", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询会员充值记录
    public static void memberInfoChongzhiJilu(String mcId, int pageNumber, int pagzSize, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("pageNumber", pageNumber);
        map.put("pagzSize", pagzSize);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "memberInfoChongzhiJilu", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 查询会员积分记录
    public static void memberInfoJifenJilu(String mcId, int pageNumber, int pagzSize, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("pageNumber", pageNumber);
        map.put("pagzSize", pagzSize);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "memberInfoJifenJilu", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 补卡api
    public static void buka(String mcId, String cardNo, String cardPassword, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("cardNo", cardNo);
        map.put("cardPassword", cardPassword);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "buka", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 挂失/解挂
    public static void guashiJiegua(String mcId, String cardStatus, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("cardStatus", cardStatus);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "guashiJiegua", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 退卡api
    public static void tuika(String mcId, float money, String cptId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("money", money);
        map.put("cptId", cptId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "tuika", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 验证会员卡密码
    public static void verifyPassword(String marketingMethods, String mcId, String cardPassword, String billId, String mdvId, String dvName, String voucherType, String achievePrice, String exchangePrice, String daId, String deductionNum, String cashDiscountId, String discount, String childCptId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("marketingMethods", marketingMethods);
        map.put("mcId", mcId);
        map.put("cardPassword", cardPassword);
        map.put("billId", billId);
        map.put("cashDiscountId", cashDiscountId);
        map.put("mdvId", mdvId);
        map.put("dvName", dvName);
        map.put("voucherType", voucherType);
        map.put("achievePrice", achievePrice);
        map.put("exchangePrice", exchangePrice);
        map.put("daId", daId);
        map.put("deductionNum", deductionNum);
        map.put("discount", discount);
        map.put("childCptId", childCptId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "verifyPassword", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 撤销
    public static void chexiao(String mcId, String cmcoId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("mcId", mcId);
        map.put("cmcoId", cmcoId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "chexiao", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    // 更改发票金额
    public static void changeDrawBillAmount(String cmcoId, String drawBillAmount, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("cmcoId", cmcoId);
        map.put("drawBillAmount", drawBillAmount);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "changeDrawBillAmount", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }
}
