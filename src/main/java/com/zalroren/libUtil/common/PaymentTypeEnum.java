/*
 * Payment type codes of cm_payment_type.payment_type.
 */
package com.zalroren.libUtil.common;

public enum PaymentTypeEnum {
    /**
     * The codes run from "1" to "31" with no gaps or repeats, so getDesc finds at most one match.
     */
    CASH("1", "现金"),
    CARD("2", "银行卡"),
    CREDIT_CARD("3", "信用卡"),
    CHEQUE("4", "支票"),
    COUPON("5", "代金券"),
    MEMBER_CARD("6", "会员卡"),
    MEMBER_GIVE_CARD("7", "会员卡赠送金额"),
    MEMBER_CARD_REST("8", "会员卡余额"),
    /**
     * Codes "9" to "11" are the three credit (挂账) kinds: hotel, team and restaurant.
     */
    HOTEL_CREDIT("9", "酒店挂账"),
    TEAM_CREDIT("10", "团队挂账"),
    RESTAURANT_CREDIT("11", "餐厅挂账"),
    PREPAY("12", "预付款"),
    INTEGRAL("13", "积分"),
    WEB_PAY("14", "网上支付"),
    WECHAT_SWIPE("15", "微信支付"),
    ALIPAY("16", "支付宝"),
    WX_PUBLIC_NUMBER("17", "微信公众号"),
    WX_QR_CODE("18", "微信扫码"),
    E_COUPON("19", "电子券"),
    GROUP("20", "其他支付"),
    FUIOU("21", "富友支付"),
    LIANTUOFU_GONGZHONGHAO("22", "联拓富公众号"),
    LIANTUOFU_SHUAKA("23", "联拓富刷卡"),
    /**
     * From "24" to "29", delivery payments come in pairs: the even code is the sale and the next
     * odd code is the platform share (分成), as with "24" and "25".
     */
    MEITUAN_WM("24", "美团外卖"),
    MEITUAN_WM_FENCHENG("25", "美团外卖分成"),
    ELEME_WM("26", "饿了么外卖"),
    ELEME_WM_FENCHENG("27", "饿了么外卖分成"),
    BAIDU_WM("28", "百度外卖"),
    BAIDU_WM_FENCHENG("29", "百度外卖分成"),
    MANJIAN("30", "满减"),
    DIKOU("31", "抵扣");

    private String code;
    private String desc;

    PaymentTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Compares ignoring case. A null or unknown code gives "", so getDesc("16") is 支付宝 and
     * getDesc("32") is "".
     */
    public static String getDesc(String code) {
        for (PaymentTypeEnum e : PaymentTypeEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.desc;
            }
        }
        return "";
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
