/*
 * Pairs a recharge amount with a gift amount as BigDecimals. Both start null, and the class
 * applies no rule between them.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class RuleSetPaidPO {
    private BigDecimal recharge;
    private BigDecimal give;
    public BigDecimal getRecharge() {
        return recharge;
    }
    public void setRecharge(BigDecimal recharge) {
        this.recharge = recharge;
    }
    public BigDecimal getGive() {
        return give;
    }
    public void setGive(BigDecimal give) {
        this.give = give;
    }

}
