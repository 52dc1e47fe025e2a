/*
 * Derives member-account payment options from the cached DataCacheManage.paymentTypeListCache. One
 * method filters out a fixed set of payment type codes and copies the rest into PaymentTypePO
 * objects. The other finds the cptId of the member-card type. Both iterate the cache directly, so
 * it must be loaded first; a null cache throws NullPointerException.
 */
package com.zalroren.client.common;

import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.service.pojo.PaymentTypePO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 公共常量
 */
public class Constant {


    public final static String DEFAULT_PASSWORD = "123456";

    /**
     * 获取会员帐户支付方式。
     *
     * @return
     */
    public static List<PaymentTypePO> getMemberPaymentType() {
        List<String> exclude = new ArrayList<>();
        // Excludes the codes "3" through "13" (11 codes) and "19" through "24" (6 codes), because
        // both upper bounds are exclusive.
        for (int i = 3; i < 14; i++) {
            exclude.add(String.valueOf(i));
        }
        for (int i = 19; i < 25; i++) {
            exclude.add(String.valueOf(i));
        }

        List<PaymentTypePO> paymentTypePOs = new ArrayList<>();
        List<PaymentType> paymentTypes = DataCacheManage.paymentTypeListCache;
        for (PaymentType paymentType : paymentTypes) {
            boolean flag = true;
            for (String s : exclude) {
                // Matching is by string equality, so a type "12" is dropped while "2", "14" and
                // "25" are kept, and so is a null type code.
                if (StringUtils.equals(paymentType.getPaymentType(), s)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                // Only cptId and paymentName are copied; other fields of the PaymentTypePO stay
                // unset.
                PaymentTypePO paymentTypePO = new PaymentTypePO();
                paymentTypePO.setCptId(paymentType.getCptId());
                paymentTypePO.setPaymentName(paymentType.getPaymentName());
                paymentTypePOs.add(paymentTypePO);
            }
        }

        return paymentTypePOs;
    }

    /**
     * 获取会员卡账户支付方式
     *
     * @return
     */
    public static String getCptIdByMemberCard() {
        List<PaymentType> paymentTypes = DataCacheManage.paymentTypeListCache;
        for (PaymentType paymentType : paymentTypes) {
            // Returns the first match in cache order; if several entries carry the member-card
            // code, the later ones are never returned.
            if (StringUtils.equals(PaymentTypeEnum.MEMBER_CARD.getCode(), paymentType.getPaymentType())) {
                return paymentType.getCptId();
            }
        }

        // The result is null when no cached type has the member-card code, so callers must handle
        // a missing card account.
        return null;
    }

}
