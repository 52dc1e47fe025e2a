/*
 * Maps coupon type codes to descriptions. Unlike ConsumeTyepEnum, it offers no reverse lookup, and
 * unknown or null codes fall back to a fixed non-empty string.
 */
package com.zalroren.libUtil.common;

public enum CouponTypeEnum
{
  EXCHANGE_DISHES("1", "菜品抵用券"), 
  CASH_COUPON("2", "代金券/抵扣券"), 
  GIFT_COUPON("3", "礼品券"), 
  MANJIAN("4", "满减券"), 
  DISCOUNT("5", "折扣券");
  
  private String code;
  private String desc;
  public static final String enumCode = "couponFromEnum";
  public static final String enumName = "优惠券类型";
  
  private CouponTypeEnum(String code, String desc)
  {
    this.code = code;
    this.desc = desc;
  }
  
  public static String getDesc(String code)
  {
    // Scans in declaration order ignoring case, so getDesc("4") yields MANJIAN's desc and the
    // first matching code wins.
    CouponTypeEnum[] types = values();int length = types.length;
    for (int i = 0; i < length; i++)
    {
      CouponTypeEnum status = types[i];
      if (status.getCode().equalsIgnoreCase(code)) {
        return status.getDesc();
      }
    }
    return "未知";
  }
  
  public String getDesc()
  {
    return this.desc;
  }
  
  public void setDesc(String desc)
  {
    this.desc = desc;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  /**
   * Setting code or desc mutates the shared constant, which changes what getDesc(String) matches
   * for everyone.
   */
  public void setCode(String code)
  {
    this.code = code;
  }
}
