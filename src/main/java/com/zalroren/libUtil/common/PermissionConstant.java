/*
 * Collects the permission strings for front-desk actions as string constants. The groups are table
 * handling on the home screen, the bill list, order editing, order payment, member cards, and the
 * personal menu with shift handover, estimates, back office and fast food. Every value has the
 * form perms[resource:action]. The resource names a front-desk feature, and the action is create
 * for most entries and edit, list or shift for a few. Nothing here reads or evaluates the strings;
 * the class only stores them under Java names.
 */
package com.zalroren.libUtil.common;

/**
 * Every field is a public static final String initialised from a literal. Java therefore copies
 * the value into each class that uses it at compile time, so changing a value here means
 * recompiling those classes as well. Some names share one value. cuicai and bill_order_cuicai both
 * hold frontdesk_index_cuicai:create. kuaican and pandian_count both hold frontdesk_fastfood:list.
 * Because of this, the two names in each pair cannot be told apart by value, and editing one
 * constant leaves its twin unchanged.
 */
public class PermissionConstant {

    //===============桌台权限 首页====================

    /**
     * 开台
     */
    public final static String kaitai="perms[frontdesk_index_kaitai:create]";

    /**
     * 并台
     */
    public final static String bingtai="perms[frontdesk_index_bingtai:create]";

    /**
     * 验单买单
     */
    public final static String pay="perms[frontdesk_bill_payPage:create]";

    /**
     * 催菜
     */
    public final static String cuicai="perms[frontdesk_index_cuicai:create]";

    /**
     * 清台
     */
    public final static String qingtai="perms[frontdesk_index_qingtai:create]";

    /**
     * 转台
     */
    public final static String zhuantai="perms[frontdesk_index_zhuantai:create]";

    /**
     * 免单
     */
    public final static String miandan="perms[frontdesk_bill_free:create]";

    /**
     * 撤单
     */
    public final static String chedan="perms[frontdesk_index_chendan:create]";

    /**
     * 点菜
     */
    public final static String diancai="perms[frontdesk_bill_diancai:create]";

    //=============清单===========
    /**
     * 清单-打印
     */
    public final static String bill_list_print="perms[frontdesk_bill_billPrint:create]";

    /**
     * 清单-反结账
     */
    public final static String bill_list_fanjiezhang="perms[frontdesk_bill_resettle:create]";

    //================订单==========================

    /**
     * 订单--自定义菜品
     */
    public final static String bill_order_userdefined="perms[frontdesk_bill_userdefined:create]";

    /**
     * 订单--转台
     */
    public final static String bill_order_zhuantai="perms[frontdesk_bill_pop_zhuantai:create]";

    /**
     * 订单--赠菜
     */
    public final static String bill_order_dishZengcai="perms[frontdesk_bill_dishZengcai:create]";

    /**
     * 订单--下单
     */
    public final static String bill_order_xiadan="perms[frontdesk_index_xiadan:create]";

    /**
     * 订单--退菜
     */
    public final static String bill_order_tuicai="perms[frontdesk_bill_tuicai:create]";

    /**
     * 订单-催菜
     */
    public final static String bill_order_cuicai="perms[frontdesk_index_cuicai:create]";

    //================订单付款==========================
    /**
     * 订单付款-不打印
     */
    public final static String pay_payNoPrint="perms[frontdesk_bill_payNoPrint:create]";

    /**
     * 订单付款-打印
     */
    public final static String pay_payPrint="perms[frontdesk_bill_payPrint:create]";

    /**
     * 订单付款-抹零
     */
    public final static String pay_moling="perms[frontdesk_bill_moling:create]";

    /**
     * 订单付款-优惠模块
     */
    public final static String pay_discount="perms[frontdesk_bill_discount:create]";

    /**
     * 订单付款-强制付款
     */
    public final static String pay_forcePay="perms[frontdesk_bill_forcePay:create]";

    //=================常用功能====================

    /**
     * 会员办卡
     */
    public final static String member_jianka="perms[frontdesk_member_jianka:create]";

    /**
     * 会员编辑
     */
    public final static String member_edit="perms[frontdesk_member:edit]";

    /**
     * 会员挂失
     */
    public final static String member_guashi="perms[frontdesk_member_guashi:create]";

    /**
     * 会员退卡
     */
    public final static String member_tuika="perms[frontdesk_member_tuika:create]";

    /**
     * 会员充值
     */
    public final static String member_chongzhi="perms[frontdesk_member_chongzhi:create]";

    /**
     * 会员打印查询小票
     */
    public final static String member_print="perms[frontdesk_member_print:create]";

    //=================我的====================
    /**
     * 交接班
     */
    public final static String shift="perms[frontdesk_employe:shift]";

    /**
     * 出品预估
     */
    public final static String estimate="perms[frontdesk_estimate:list]";

    /**
     * 后台管理
     */
    public final static String houtai="perms[frontdesk_more:list]";

    /**
     * 快餐
     */
    public final static String kuaican="perms[frontdesk_fastfood:list]";

    /**
     * 当日盘点
     */
    public final static String pandian_count="perms[frontdesk_fastfood:list]";
}
