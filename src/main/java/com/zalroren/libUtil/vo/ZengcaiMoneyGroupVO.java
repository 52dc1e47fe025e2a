/*
 * Groups a gift-dish reason's id and name with the money amount tied to it, set in one constructor
 * call and adjustable through setters. It is Serializable, so instances can be written out as
 * bytes and read back; all three field types are themselves serializable.
 */
package com.zalroren.libUtil.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
* <p>Description: 赠菜原因分组</p>
*/
public class ZengcaiMoneyGroupVO implements Serializable {

    /**
     * Fixed version id; changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 赠菜原因ID
    private String giveReasonId;
    // 赠菜原因名称
    private String giveReasonName;
    // 对应金额
    private BigDecimal giveReasonMoney;

    public ZengcaiMoneyGroupVO(String giveReasonId, String giveReasonName, BigDecimal giveReasonMoney) {
        this.giveReasonId = giveReasonId;
        this.giveReasonName = giveReasonName;
        this.giveReasonMoney = giveReasonMoney;
    }

    public String getGiveReasonId() {
        return giveReasonId;
    }

    public void setGiveReasonId(String giveReasonId) {
        this.giveReasonId = giveReasonId;
    }

    public String getGiveReasonName() {
        return giveReasonName;
    }

    public void setGiveReasonName(String giveReasonName) {
        this.giveReasonName = giveReasonName;
    }

    public BigDecimal getGiveReasonMoney() {
        return giveReasonMoney;
    }

    public void setGiveReasonMoney(BigDecimal giveReasonMoney) {
        this.giveReasonMoney = giveReasonMoney;
    }

}
