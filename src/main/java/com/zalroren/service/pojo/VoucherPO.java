/*
 * Holds a restaurant voucher's id, name, type, validity window and pricing fields. getVoucherDesc
 * turns the type and pricing into a one-line Chinese description.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;
import java.util.Date;

public class VoucherPO {
    private String dvId;
    private String restId;
    private String dvName;
    private String voucherType;
    private Date beginTime;
    private Date endTime;
    private BigDecimal achievePrice;
    private String discountName;
    private BigDecimal exchangePrice;

    /**
     * Chooses wording by voucherType: 2 gives a spend-at-least threshold, 4 gives a
     * for-every-amount-spent threshold, and any other value, null included, falls back to the
     * discount name. Calling equals on the constant keeps a null type from throwing. Example: type
     * 2 with achievePrice 100 and exchangePrice 20 gives 消费满100元可抵扣20元. BigDecimal keeps its
     * scale, so 100.00 prints as 100.00, and a null amount prints as null.
     */
    public String getVoucherDesc() {
        if("2".equals(voucherType)) {
            return "消费满" + achievePrice + "元可抵扣" + exchangePrice + "元";
        } else if("4".equals(voucherType)) {
            return "消费每满" + achievePrice + "元可抵扣" + exchangePrice + "元";
        } else {
            return "折扣方案名称" + discountName;
        }
    }

    public String getDvId() {
        return dvId;
    }

    public void setDvId(String dvId) {
        this.dvId = dvId;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getDvName() {
        return dvName;
    }

    public void setDvName(String dvName) {
        this.dvName = dvName;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public BigDecimal getAchievePrice() {
        return achievePrice;
    }

    public void setAchievePrice(BigDecimal achievePrice) {
        this.achievePrice = achievePrice;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public BigDecimal getExchangePrice() {
        return exchangePrice;
    }

    public void setExchangePrice(BigDecimal exchangePrice) {
        this.exchangePrice = exchangePrice;
    }
}
