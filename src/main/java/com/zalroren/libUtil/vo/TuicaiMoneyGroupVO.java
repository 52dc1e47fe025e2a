/*
 * Groups a dish-return reason's id and name with the money amount tied to it, set in one
 * constructor call and adjustable through setters. It is Serializable, like its gift-dish twin
 * ZengcaiMoneyGroupVO.
 */
package com.zalroren.libUtil.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
* <p>Description: 退菜原因分组</p>
*/
public class TuicaiMoneyGroupVO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 退菜原因ID
    private String cancelReasonId;
    // 退菜原因名称
    private String cancelReasonName;
    // 对应金额
    private BigDecimal cancelReasonMoney;

    public TuicaiMoneyGroupVO(String cancelReasonId, String cancelReasonName, BigDecimal cancelReasonMoney) {
        this.cancelReasonId = cancelReasonId;
        this.cancelReasonName = cancelReasonName;
        this.cancelReasonMoney = cancelReasonMoney;
    }

    public String getCancelReasonId() {
        return cancelReasonId;
    }

    public void setCancelReasonId(String cancelReasonId) {
        this.cancelReasonId = cancelReasonId;
    }

    public String getCancelReasonName() {
        return cancelReasonName;
    }

    public void setCancelReasonName(String cancelReasonName) {
        this.cancelReasonName = cancelReasonName;
    }

    public BigDecimal getCancelReasonMoney() {
        return cancelReasonMoney;
    }

    public void setCancelReasonMoney(BigDecimal cancelReasonMoney) {
        this.cancelReasonMoney = cancelReasonMoney;
    }

}
