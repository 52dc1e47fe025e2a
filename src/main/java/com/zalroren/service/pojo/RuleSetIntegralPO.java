/*
 * Holds two boxed Integer point conversion ratios with plain accessors. Both start null, unlike
 * the same fields in RestMemberCardPO, which default to 1 and 10.
 */
package com.zalroren.service.pojo;

public class RuleSetIntegralPO {
    private Integer rmb2integral;
    private Integer integral2rmb;
    public Integer getRmb2integral() {
        return rmb2integral;
    }
    public void setRmb2integral(Integer rmb2integral) {
        this.rmb2integral = rmb2integral;
    }
    public Integer getIntegral2rmb() {
        return integral2rmb;
    }
    public void setIntegral2rmb(Integer integral2rmb) {
        this.integral2rmb = integral2rmb;
    }
}
