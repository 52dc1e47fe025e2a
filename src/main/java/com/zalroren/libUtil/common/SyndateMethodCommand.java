/*
 * Holds integer command codes that tell which kind of membership data a sync call carries; the
 * values run consecutively from 100001 to 100006.
 */
package com.zalroren.libUtil.common;

public class SyndateMethodCommand {
    /**
     * 同步代码
     */

    public final static int COMMAND_TUIKA = 100001;    // 退卡
    public final static int COMMAND_CONSUM = 100002;    //同步消费
    public final static int COMMAND_BALANCE = 100003;     // 同步余额
    public final static int COMMAND_RECHARGE = 100004;      //同步充值信息
    public final static int COMMAND_NEWMEMBER = 100005;    //同步开卡信息
    public final static int COMMAND_LOSS_REGISTER = 100006;    //同步挂失和解挂失信息

}
