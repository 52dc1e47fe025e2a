/*
 * Builds the printable row list for a member-card receipt, either for opening a new card or for
 * topping one up, in three layouts picked by paper width through the contents58, contents76 and
 * contents80 overrides. Each layout method reads the recharge record held in memberCardRechargeVo,
 * plus the title and copy count of the inherited printer. It repeats the same receipt body
 * printTime times and ends every copy with a page cut. Both the record and printTime must be set
 * through their setters before any layout method runs. The three layouts pick the same rows and
 * differ only in spacing, separators and which rows share a line.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.KeyValue;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.MemberCardRechargeVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员卡充值打印
 */
public class RechargeNetPrinter extends AbstractNetPrinter {

    /**
     * Recharge record that every layout method reads on every copy. It stays null until
     * setMemberCardRechargeVo is called, so a layout method run with printTime above zero before
     * that throws a NullPointerException on its first access.
     */
    private MemberCardRechargeVo memberCardRechargeVo;

    /**
     * Number of receipt copies each layout method appends; the default of 0 yields an empty list.
     * It is separate from printer.getPrintTimes(), which only decides whether each copy carries a
     * numbered label.
     */
    public int printTime;

    /**
     * Hands the address and printer configuration to the parent; the recharge record and copy
     * count are left unset here.
     */
    public RechargeNetPrinter(String address, Printer printer) {
        super(address, printer);
    }


    /**
     * 58的打印机内容
     */
    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<>();
        // Each pass appends one complete receipt followed by a CutPage. With printTime 2 the list
        // holds two bodies that differ at most in their copy label.
        for (int c = 0; c < this.printTime; c++) {

            String printerTitle;
            // A configured printer title wins; a null or empty title falls back to the restaurant
            // name carried in the record.
            if (StringUtils.isNotEmpty(printer.getTitle())) {
                printerTitle = printer.getTitle();
            } else {
                printerTitle = memberCardRechargeVo.getRestName();
            }

            //会员卡尾号
            String cardNoStr = "会员卡尾号：  " + memberCardRechargeVo.getCardNo();
            //时间
            String timeStr = "充值时间：" + memberCardRechargeVo.getRechargeTime();
            //操作人
            String operator = "操作人：" + memberCardRechargeVo.getOperator();

            // Open-card flag, compared as a string against the TRUE and FALSE enum codes below. A
            // value matching neither, such as null, drops the card-type, card-fee and first
            // credited-amount rows, yet still prints the balance and the top-up receipt heading.
            String isKaiKa = memberCardRechargeVo.getIsKaiKa();

            //付款方式
            String paymentType = memberCardRechargeVo.getPaymentType();
            //充值金额
            String paidinCash = BigDecimalUtil.format(memberCardRechargeVo.getPaidinCash()).toString();
            //赠送金额
            BigDecimal giveCash = memberCardRechargeVo.getGiveCash();
            //增加积分
            BigDecimal addMemberIntegral = memberCardRechargeVo.getAddMemberIntegral();
            //是否开发票
            String isDrawBill = memberCardRechargeVo.getIsDrawBill();

            //餐厅名称
            Section sectionTitle = new Section(printerTitle, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center);
            list.add(sectionTitle);
            //问候语
            Section memberClaimS = new Section("欢迎您的光临！", Font.DEFAULT, Section.TextAlign.Left, 40);
            list.add(memberClaimS);


            //会员卡尾号
            Section cardNo = new Section(cardNoStr, Font.DEFAULT, Section.TextAlign.Left);
            list.add(cardNo);
            //时间
            Section timeSz = new Section(timeStr);
            list.add(timeSz);

            // The operator gets its own row in this layout; the 80 layout pairs it with the time
            // instead.
            list.add(new Section(operator));
            //分割线
            Line line01 = new Line(true, 40, 20);
            // First separator, between the header block and the amount rows.
            list.add(line01);

            //卡类型
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                String membershipCardType = memberCardRechargeVo.getMembershipCardType();
                Section mct = new Section("卡类型：      " + membershipCardType);
                list.add(mct);
            }

            //付款方式
            if (StringUtils.isNotEmpty(paymentType)) {
                Section paymentTypeSection = new Section("付款方式：    " + paymentType);
                list.add(paymentTypeSection);
            }

            //充值金额
            Section paidinCashSection = new Section("充值金额：    " + paidinCash);
            list.add(paidinCashSection);

            //赠送金额
            if (giveCash != null) {
                String giveCashSt = BigDecimalUtil.format(giveCash).toString();
                // The gift amount is printed with a leading plus sign, and the row is skipped
                // entirely when the record has no gift value.
                Section giveCashSection = new Section("赠送金额：   +" + giveCashSt);
                list.add(giveCashSection);
            }

            // For a top-up, the amount credited to the card is listed with the other amounts. For
            // a new card it is shown further down, in the summary, where a top-up shows the
            // balance instead.
            if (TrueFalseEnum.FALSE.getCode().equals(isKaiKa)) {
                //卡内充入
                String rechargeCash = BigDecimalUtil.format(memberCardRechargeVo.getRechargeCash()).toString();
                Section rechargeCashS = new Section("卡内充入：    " + rechargeCash);
                list.add(rechargeCashS);
            }

            // The card fee row only appears when a card is being opened.
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                //制卡费
                String cashPledge = BigDecimalUtil.format(memberCardRechargeVo.getCashPledge()).toString();
                Section cashPledgeS = new Section("制卡费：      " + cashPledge);
                list.add(cashPledgeS);
            }

            //增加积分
            if (addMemberIntegral != null) {
                // The points-added row is skipped when the record carries no value for it.
                String addMemberIntegral2 = BigDecimalUtil.format(addMemberIntegral).toString();
                Section addMemberIntegralS = new Section("增加积分：     " + addMemberIntegral2);
                list.add(addMemberIntegralS);
            }

            Line line02 = new Line(true, 20, 20);
            list.add(line02);


            // Summary row: opening a card shows the credited amount, and any other flag value
            // shows the resulting balance. The points total follows in both cases.
            String canUseStr;
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                canUseStr = "卡内充入：  " + BigDecimalUtil.format(memberCardRechargeVo.getRechargeCash()).toString();//卡内充入
            } else {
                canUseStr = "余额：  " + BigDecimalUtil.format(memberCardRechargeVo.getBalance()).toString();
            }
            String integralStr = "积分：  " + BigDecimalUtil.format(memberCardRechargeVo.getMemberIntegral()).toString();

            Section canUseSection = new Section(canUseStr);
            list.add(canUseSection);

            Section integralSection = new Section(integralStr);
            list.add(integralSection);


            list.add(new BlankRow());

            // The receipt type label follows the same open-card flag, so a flag that is neither
            // code is labelled as a top-up receipt.
            String memberClaim1S = "";
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                memberClaim1S = "开卡小票";
            } else {
                memberClaim1S = "充值小票";
            }

            // The invoice marker stays an empty string unless the invoice flag equals the TRUE
            // code.
            String memberClaim2S = "";
            if (TrueFalseEnum.TRUE.getCode().equals(isDrawBill)) {
                memberClaim2S = "已开发票";
            }

            // The footer pairs the receipt type with the invoice marker in one KeyValue row.
            KeyValue claim01KeyValue = new KeyValue(memberClaim1S, memberClaim2S, true);
            list.add(claim01KeyValue);


            list.add(new BlankRow());

            //声明
            Section clainS = new Section("欢会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。", Font.DEFAULT, Section.TextAlign.Left);
            list.add(clainS);

            list.add(new BlankRow());

            // Copy labels depend on the printer's configured copy count, not on printTime. With
            // printTimes 3 and printTime 3, c runs 0 to 2 and prints 第1联, 第2联, 第3联. With
            // printTimes 1, no label is printed however many copies printTime asks for.
            if (printer.getPrintTimes() > 1) {
                Section lian = new Section("第" + (c + 1) + "联", Font.DEFAULT, Section.TextAlign.Center);
                list.add(lian);
            }
            // Every copy, including the last, is closed by its own cut.
            list.add(new CutPage());
        }
        return list;
    }

    /**
     * 76的打印机内容
     */
    @Override
    public List<Printable> contents76() {
        List<Printable> list = new ArrayList<>();
        // Same per-copy loop and row selection as contents58. Only the spacing and the footer
        // layout differ.
        for (int c = 0; c < this.printTime; c++) {

            String printerTitle;
            if (StringUtils.isNotEmpty(printer.getTitle())) {
                printerTitle = printer.getTitle();
            } else {
                printerTitle = memberCardRechargeVo.getRestName();
            }

            //会员卡尾号
            String cardNoStr = "会员卡尾号：  " + memberCardRechargeVo.getCardNo();
            //时间
            String timeStr = "充值时间：" + memberCardRechargeVo.getRechargeTime();
            //操作人
            String operator = "操作人：" + memberCardRechargeVo.getOperator();

            String isKaiKa = memberCardRechargeVo.getIsKaiKa();

            //付款方式
            String paymentType = memberCardRechargeVo.getPaymentType();
            //充值金额
            String paidinCash = BigDecimalUtil.format(memberCardRechargeVo.getPaidinCash()).toString();
            //赠送金额
            BigDecimal giveCash = memberCardRechargeVo.getGiveCash();
            //增加积分
            BigDecimal addMemberIntegral = memberCardRechargeVo.getAddMemberIntegral();
            //是否开发票
            String isDrawBill = memberCardRechargeVo.getIsDrawBill();

            //餐厅名称
            Section sectionTitle = new Section(printerTitle, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center);
            list.add(sectionTitle);
            // Blank rows take the place of the separator lines used by the 58 and 80 layouts.
            list.add(new BlankRow());
            //问候语
            Section memberClaimS = new Section("欢迎您的光临！", Font.DEFAULT, Section.TextAlign.Left);
            list.add(memberClaimS);


            //会员卡尾号
            Section cardNo = new Section(cardNoStr, Font.DEFAULT, Section.TextAlign.Left);
            list.add(cardNo);

            //时间
            Section timeSz = new Section(timeStr);
            list.add(timeSz);

            list.add(new Section(operator));
            // Stands in for the first separator line.
            list.add(new BlankRow());

            //卡类型
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                String membershipCardType = memberCardRechargeVo.getMembershipCardType();
                Section mct = new Section("卡类型：      " + membershipCardType);
                list.add(mct);
            }

            //付款方式
            if (StringUtils.isNotEmpty(paymentType)) {
                Section paymentTypeSection = new Section("付款方式：    " + paymentType);
                list.add(paymentTypeSection);
            }

            //充值金额
            Section paidinCashSection = new Section("充值金额：    " + paidinCash);
            list.add(paidinCashSection);

            //赠送金额
            if (giveCash != null) {
                String giveCashSt = BigDecimalUtil.format(giveCash).toString();
                Section giveCashSection = new Section("赠送金额：   +" + giveCashSt);
                list.add(giveCashSection);
            }

            if (TrueFalseEnum.FALSE.getCode().equals(isKaiKa)) {
                //卡内充入
                String rechargeCash = BigDecimalUtil.format(memberCardRechargeVo.getRechargeCash()).toString();
                Section rechargeCashS = new Section("卡内充入：    " + rechargeCash);
                list.add(rechargeCashS);
            }

            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                //制卡费
                String cashPledge = BigDecimalUtil.format(memberCardRechargeVo.getCashPledge()).toString();
                Section cashPledgeS = new Section("制卡费：      " + cashPledge);
                list.add(cashPledgeS);
            }

            //增加积分
            if (addMemberIntegral != null) {
                String addMemberIntegral2 = BigDecimalUtil.format(addMemberIntegral).toString();
                Section addMemberIntegralS = new Section("增加积分：     " + addMemberIntegral2);
                list.add(addMemberIntegralS);
            }

            // Stands in for the second separator line, before the summary rows.
            list.add(new BlankRow());


            String canUseStr;
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                canUseStr = "卡内充入：  " + BigDecimalUtil.format(memberCardRechargeVo.getRechargeCash()).toString();//卡内充入
            } else {
                canUseStr = "余额：  " + BigDecimalUtil.format(memberCardRechargeVo.getBalance()).toString();
            }
            String integralStr = "积分：  " + BigDecimalUtil.format(memberCardRechargeVo.getMemberIntegral()).toString();

            Section canUseSection = new Section(canUseStr);
            list.add(canUseSection);

            Section integralSection = new Section(integralStr);
            list.add(integralSection);

            list.add(new BlankRow());

            String memberClaim1S = "";
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                memberClaim1S = "开卡小票";
            } else {
                memberClaim1S = "充值小票";
            }

            String memberClaim2S = "";
            if (TrueFalseEnum.TRUE.getCode().equals(isDrawBill)) {
                memberClaim2S = "已开发票";
            }

            // The footer is a two-column WeightSection weighted 7.5 to 2, giving the receipt type
            // the far wider column and the invoice marker the narrow one. The other layouts use a
            // KeyValue row here.
            WeightSection claim01WeightSection = new WeightSection(new String[]{memberClaim1S, memberClaim2S}, new float[]{7.5f, 2});
            list.add(claim01WeightSection);


            list.add(new BlankRow());

            //声明
            Section clainS = new Section("欢会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。", Font.DEFAULT, Section.TextAlign.Left);
            list.add(clainS);

            list.add(new BlankRow());

            // Same copy-label rule as the other layouts: labels only when the printer's copy count
            // is above 1.
            if (printer.getPrintTimes() > 1) {
                Section lian = new Section("第" + (c + 1) + "联", Font.DEFAULT, Section.TextAlign.Center);
                list.add(lian);
            }
            list.add(new CutPage());
        }
        return list;
    }

    /**
     * 80的打印机内容
     */
    @Override
    public List<Printable> contents80() {
        List<Printable> list = new ArrayList<>();
        // Same receipt as contents58, but two pairs of rows share a line here.
        for (int c = 0; c < this.printTime; c++) {

            String printerTitle;
            if (StringUtils.isNotEmpty(printer.getTitle())) {
                printerTitle = printer.getTitle();
            } else {
                printerTitle = memberCardRechargeVo.getRestName();
            }

            //会员卡尾号
            String cardNoStr = "会员卡尾号：  " + memberCardRechargeVo.getCardNo();
            //时间
            String timeStr = "充值时间：" + memberCardRechargeVo.getRechargeTime();
            //操作人
            String operator = "操作人：" + memberCardRechargeVo.getOperator();

            String isKaiKa = memberCardRechargeVo.getIsKaiKa();

            //付款方式
            String paymentType = memberCardRechargeVo.getPaymentType();
            //充值金额
            String paidinCash = BigDecimalUtil.format(memberCardRechargeVo.getPaidinCash()).toString();
            //赠送金额
            BigDecimal giveCash = memberCardRechargeVo.getGiveCash();
            //增加积分
            BigDecimal addMemberIntegral = memberCardRechargeVo.getAddMemberIntegral();
            //是否开发票
            String isDrawBill = memberCardRechargeVo.getIsDrawBill();

            //餐厅名称
            Section sectionTitle = new Section(printerTitle, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center);
            list.add(sectionTitle);
            //问候语
            Section memberClaimS = new Section("欢迎您的光临！", Font.DEFAULT, Section.TextAlign.Left, 40);
            list.add(memberClaimS);


            //会员卡尾号
            Section cardNo = new Section(cardNoStr, Font.DEFAULT, Section.TextAlign.Left);
            list.add(cardNo);
            //时间、操作人
            String[] timeStrArr = new String[2];
            timeStrArr[0] = timeStr;
            timeStrArr[1] = operator;
            // Time and operator share one row, weighted 6.2 to 3.8, so the time gets the wider
            // column.
            WeightSection timeSz = new WeightSection(timeStrArr, new float[]{6.2f, 3.8f});
            list.add(timeSz);

            //分割线
            Line line01 = new Line(true, 40, 20);
            list.add(line01);

            //卡类型
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                String membershipCardType = memberCardRechargeVo.getMembershipCardType();
                Section mct = new Section("卡类型：      " + membershipCardType);
                list.add(mct);
            }

            //付款方式
            if (StringUtils.isNotEmpty(paymentType)) {
                Section paymentTypeSection = new Section("付款方式：    " + paymentType);
                list.add(paymentTypeSection);
            }

            //充值金额
            Section paidinCashSection = new Section("充值金额：    " + paidinCash);
            list.add(paidinCashSection);

            //赠送金额
            if (giveCash != null) {
                String giveCashSt = BigDecimalUtil.format(giveCash).toString();
                Section giveCashSection = new Section("赠送金额：   +" + giveCashSt);
                list.add(giveCashSection);
            }

            if (TrueFalseEnum.FALSE.getCode().equals(isKaiKa)) {
                //卡内充入
                String rechargeCash = BigDecimalUtil.format(memberCardRechargeVo.getRechargeCash()).toString();
                Section rechargeCashS = new Section("卡内充入：    " + rechargeCash);
                list.add(rechargeCashS);
            }

            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                //制卡费
                String cashPledge = BigDecimalUtil.format(memberCardRechargeVo.getCashPledge()).toString();
                Section cashPledgeS = new Section("制卡费：      " + cashPledge);
                list.add(cashPledgeS);
            }

            //增加积分
            if (addMemberIntegral != null) {
                String addMemberIntegral2 = BigDecimalUtil.format(addMemberIntegral).toString();
                Section addMemberIntegralS = new Section("增加积分：     " + addMemberIntegral2);
                list.add(addMemberIntegralS);
            }

            Line line02 = new Line(true, 20, 20);
            list.add(line02);


            String canUseStr;
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                canUseStr = "卡内充入：  " + BigDecimalUtil.format(memberCardRechargeVo.getRechargeCash()).toString();//卡内充入
            } else {
                canUseStr = "余额：  " + BigDecimalUtil.format(memberCardRechargeVo.getBalance()).toString();
            }
            String integralStr = "积分：  " + BigDecimalUtil.format(memberCardRechargeVo.getMemberIntegral()).toString();

            String[] canUseArr = new String[2];
            canUseArr[0] = canUseStr;
            canUseArr[1] = integralStr;

            // The summary amount and the points total share one row with the same 6.2 to 3.8 split
            // as the time row.
            WeightSection canUseWight = new WeightSection(canUseArr, new float[]{6.2f, 3.8f}, 20);
            list.add(canUseWight);

            list.add(new BlankRow());

            String memberClaim1S = "";
            if (TrueFalseEnum.TRUE.getCode().equals(isKaiKa)) {
                memberClaim1S = "开卡小票";
            } else {
                memberClaim1S = "充值小票";
            }

            String memberClaim2S = "";
            if (TrueFalseEnum.TRUE.getCode().equals(isDrawBill)) {
                memberClaim2S = "已开发票";
            }

            KeyValue claim01KeyValue = new KeyValue(memberClaim1S, memberClaim2S, true);
            list.add(claim01KeyValue);


            list.add(new BlankRow());

            //声明
            Section clainS = new Section("欢会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。", Font.DEFAULT, Section.TextAlign.Left);
            list.add(clainS);

            list.add(new BlankRow());

            // Copy labels follow the printer's copy count, as in the other layouts.
            if (printer.getPrintTimes() > 1) {
                Section lian = new Section("第" + (c + 1) + "联", Font.DEFAULT, Section.TextAlign.Center);
                list.add(lian);
            }
            list.add(new CutPage());
        }
        return list;
    }

    public MemberCardRechargeVo getMemberCardRechargeVo() {
        return memberCardRechargeVo;
    }

    /**
     * Must be called before any layout method. The field keeps this reference, so changes made to
     * the record afterwards show up in the next build.
     */
    public void setMemberCardRechargeVo(MemberCardRechargeVo memberCardRechargeVo) {
        this.memberCardRechargeVo = memberCardRechargeVo;
    }

    public int getPrintTime() {
        return printTime;
    }

    /**
     * Sets the copy count used by all three layouts. Zero or a negative value skips the loop, and
     * each layout then returns an empty list.
     */
    public void setPrintTime(int printTime) {
        this.printTime = printTime;
    }
}
