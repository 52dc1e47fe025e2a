/*
 * Maps stock consumption type codes to descriptions and back. Both static lookups scan values() in
 * declaration order and compare case-insensitively. They return an empty string when nothing
 * matches, including for a null argument, because equalsIgnoreCase(null) is false.
 */
package com.zalroren.libUtil.common;

public enum ConsumeTyepEnum
{
  DISH_CONSUME("1", "菜肴消耗"), 
  DISH_BACK("2", "菜肴退还"), 
  RUKU("3", "入库"), 
  CHUKU("4", "出库"), 
  PANDIAN("5", "盘点");
  
  private String code;
  private String desc;
  public static final String enumCode = "ConsumeTyep";
  public static final String enumName = "库存消耗类型";
  
  private ConsumeTyepEnum(String code, String desc)
  {
    this.code = code;
    this.desc = desc;
  }
  
  public static String getDesc(String code)
  {
    // For example, getDesc("3") returns RUKU's desc and getDesc("9") returns "".
    ConsumeTyepEnum[] types = values();int length = types.length;
    for (int i = 0; i < length; i++)
    {
      ConsumeTyepEnum status = types[i];
      if (status.getCode().equalsIgnoreCase(code)) {
        return status.getDesc();
      }
    }
    return "";
  }
  
  public static String getCode(String desc)
  {
    ConsumeTyepEnum[] types = values();int length = types.length;
    for (int i = 0; i < length; i++)
    {
      ConsumeTyepEnum status = types[i];
      if (status.getDesc().equalsIgnoreCase(desc)) {
        return status.getCode();
      }
    }
    return "";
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
   * Enum constants are single shared instances, so these setters change the value for every user
   * in the JVM, and later lookups in either direction see the new value.
   */
  public void setCode(String code)
  {
    this.code = code;
  }
}
