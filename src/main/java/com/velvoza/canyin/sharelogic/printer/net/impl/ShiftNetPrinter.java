/*
 * Turns one employee shift record into a printable shift-handover receipt: a list of headings,
 * label/value rows, blank rows and separators, ending in a page cut, which the AbstractNetPrinter
 * base consumes for the chosen paper width. The shift data and optional print parameters are
 * stored on the instance by their setters, and the three content methods only read them, so
 * setEmployeShiftVo must run before any content method. The receipt has a fixed order: header and
 * times, single-item statistics, revenue by payment type, discounts and receivable total, optional
 * member-card and prepayment blocks, handover cash figures, signature area and a note.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.zalroren.libUtil.vo.TuicaiMoneyGroupVO;
import com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.EmployeShiftVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance prints one shift; the setter stores the given object itself, so changes made to it
 * before printing appear on the receipt.
 */
public class ShiftNetPrinter extends AbstractNetPrinter {

    /**
     * Null until setEmployeShiftVo runs; every content method reads it in the header rows with no
     * null check, so printing before it is set throws NullPointerException.
     */
    private EmployeShiftVo employeShiftVo;

    /**
     * Only the key "isRePrint" is read; a null map or a missing key leaves out the reprint footer,
     * and a present value is cast to boolean, so it must be a Boolean.
     */
    public HashMap<String, Object> printParaments;//打印参数

    /**
     * Only the address and printer go to the base; the shift data and print parameters stay unset
     * until their setters are called.
     */
    public ShiftNetPrinter(String ip, Printer printer) {
        super(ip, printer);
    }

    /**
     * Builds the receipt with Line separators between blocks; contents80 returns this same list,
     * so a change here also changes the 80 layout.
     */
    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<Printable>();
        list.add(new Section("交接班", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        // Plain concatenation: a null name or time prints as the text "null", not as an empty
        // field.
        list.add(new Section("交班人：" + employeShiftVo.getShiftEmpName()));
        list.add(new Section("上次交班时间：" + employeShiftVo.getLastShiftTime()));
        list.add(new Section("本次交班时间：" + employeShiftVo.getCurrentShiftTime()));
        list.add(new BlankRow());
        list.add(new Section("单项统计", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
        list.add(new Line(true, 20, 20));
        // Unlike the money rows, the people count is dereferenced directly with toString, so it
        // must not be null.
        list.add(new WeightSection(new String[]{"  就餐人数：", employeShiftVo.getPeopleNum().toString()}, new float[]{4.4f, 5.6f}));
        // Every money row uses the same two-cell WeightSection, label first and value second, with
        // weights 4.4 and 5.6; changing one row's weights would misalign it against the others.
        list.add(new WeightSection(new String[]{"  服务费：", BigDecimalUtil.format(employeShiftVo.getServiceMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  人均：", BigDecimalUtil.format(employeShiftVo.getTotalPerCapita()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  桌均：", BigDecimalUtil.format(employeShiftVo.getTotalTableCapita()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  退菜金额：", BigDecimalUtil.format(employeShiftVo.getTuicaiMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        // Each group list is optional: null skips its breakdown, and its rows get four leading
        // spaces so they sit under the two-space total row just above.
        if (employeShiftVo.getTuicaiMoneyGroupVOs() != null) {
            for (TuicaiMoneyGroupVO tuicaiMoneyGroupVO : employeShiftVo.getTuicaiMoneyGroupVOs()) {
                list.add(new WeightSection(new String[]{"    " + tuicaiMoneyGroupVO.getCancelReasonName() + "：", BigDecimalUtil.format(tuicaiMoneyGroupVO.getCancelReasonMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
        }
        list.add(new WeightSection(new String[]{"  赠菜金额：", BigDecimalUtil.format(employeShiftVo.getZengcaiMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        if (employeShiftVo.getZengcaiMoneyGroupVOs() != null) {
            for (ZengcaiMoneyGroupVO zengcaiMoneyGroupVO : employeShiftVo.getZengcaiMoneyGroupVOs()) {
                list.add(new WeightSection(new String[]{"    " + zengcaiMoneyGroupVO.getGiveReasonName() + "：", BigDecimalUtil.format(zengcaiMoneyGroupVO.getGiveReasonMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
        }
        list.add(new WeightSection(new String[]{"  本班未结金额：", BigDecimalUtil.format(employeShiftVo.getCurrentUnPayMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        // These counts and amounts are concatenated as they are, not passed through
        // BigDecimalUtil.format, so they print unformatted and a null prints as "null".
        list.add(new WeightSection(new String[]{"  免单金额：", employeShiftVo.getMoneyFreeBill() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  免单数量：", employeShiftVo.getCountFreeBill() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  撤单数量：", employeShiftVo.getCancelBillCount() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  反结账数量：", employeShiftVo.getResettleBillCount() + ""}, new float[]{4.4f, 5.6f}));
        // The two invoice-amount rows appear only in this layout; contents76 leaves them out.
        list.add(new WeightSection(new String[]{"  账单开票金额：", employeShiftVo.getDrawBillAmountOfBill() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  会员充值开票金额：", employeShiftVo.getDrawBillAmountOfMember() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new BlankRow());

        list.add(new Section("营收统计", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
        list.add(new Line(true, 20, 20));
        // No null check here: the current payment list must be non-null, and an empty list prints
        // only the heading and separators.
        for (PaymentTypeVO paymentTypeVO : employeShiftVo.getCurrentPaymentTypeVOs()) {
            // snow is the row prefix: cash rows start with "  *", which ties them to the closing
            // note that the current cash total is the sum of all '*' rows; other payment types get
            // no indent.
            String snow = "";
            if (paymentTypeVO.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
                snow = "  *";
            }
            // A "!" is appended when isCountBusiness equals the FALSE code, so a cash row becomes
            // "  *!" and a non-cash row starts with just "!".
            if (TrueFalseEnum.FALSE.getCode().equals(paymentTypeVO.getIsCountBusiness())) {
                snow = snow + "!";
            }
            list.add(new WeightSection(new String[]{snow + paymentTypeVO.getPaymentName() + "：", BigDecimalUtil.format(paymentTypeVO.getMoney()).toString()}, new float[]{4.4f, 5.6f}));
            // Rate is handled as a per-thousand figure and only a positive one adds a net line.
            // Example: rate 6 gives remainingRate 1000 - 6 = 994 and hasRate 0.994, so money 100
            // prints " *0.994=" followed by the formatted 99.400.
            if (paymentTypeVO.getRate() != null && paymentTypeVO.getRate().compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal remainingRate = new BigDecimal(1000).subtract(paymentTypeVO.getRate());
                // Dividing by 1000 always ends in a finite decimal, so this exact divide with no
                // rounding mode cannot throw; the scale grows by three instead.
                BigDecimal hasRate = remainingRate.divide(new BigDecimal(1000));
                String rateHas = " *" + hasRate + "=" + BigDecimalUtil.format(paymentTypeVO.getMoney().multiply(hasRate)).toString();
                // The label cell is empty so the net-of-rate text lands in the value column under
                // the payment amount.
                list.add(new WeightSection(new String[]{"", rateHas}, new float[]{4.4f, 5.6f}));
            }
        }
        list.add(new Line(true, 20, 20));
        // zlhj is the change total with its sign flipped, e.g. 12.50 becomes -12.50; a null total
        // still prints a row with zero, and its '*' makes it count toward the cash sum in the
        // note.
        BigDecimal zlhj = BigDecimal.ZERO;
        if (employeShiftVo.getOddChangeSum() != null) {
            zlhj = employeShiftVo.getOddChangeSum().multiply(new BigDecimal("-1"));
        }
        list.add(new WeightSection(new String[]{"  *找零合计：", BigDecimalUtil.format(zlhj).toString()}, new float[]{4.4f, 5.6f}));
        // The two collected totals come straight from the shift object and are printed bold;
        // neither is summed from the payment rows above.
        list.add(new WeightSection(new String[]{"营业实收合计", BigDecimalUtil.format(employeShiftVo.getCurrentMoneySum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
        list.add(new WeightSection(new String[]{"商户实收合计", BigDecimalUtil.format(employeShiftVo.getCurrentRealMoneySum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
        list.add(new BlankRow());

        list.add(new Line(true, 20, 20));
        list.add(new WeightSection(new String[]{"  抹零", BigDecimalUtil.format(employeShiftVo.getMolingSum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  折扣优惠", BigDecimalUtil.format(employeShiftVo.getDiscountMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  会员优惠", BigDecimalUtil.format(employeShiftVo.getMemberPreferentialMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  强制结账差额", BigDecimalUtil.format(employeShiftVo.getForceMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new Line(true, 20, 20));

        // Each part is defaulted to zero before adding, so a missing figure cannot make the sum
        // throw, while the display rows above pass the raw values to format.
        BigDecimal sshj = employeShiftVo.getCurrentMoneySum() != null ? employeShiftVo.getCurrentMoneySum() : BigDecimal.ZERO;
        BigDecimal ml = employeShiftVo.getMolingSum() != null ? employeShiftVo.getMolingSum() : BigDecimal.ZERO;
        BigDecimal zkyh = employeShiftVo.getDiscountMoneySum() != null ? employeShiftVo.getDiscountMoneySum() : BigDecimal.ZERO;
        BigDecimal hyyh = employeShiftVo.getMemberPreferentialMoneySum() != null ? employeShiftVo.getMemberPreferentialMoneySum() : BigDecimal.ZERO;
        BigDecimal qzjzce = employeShiftVo.getForceMoneySum() != null ? employeShiftVo.getForceMoneySum() : BigDecimal.ZERO;
        // yshj adds the collected total to the rounding, discount, member discount and
        // forced-settlement amounts. Example: 1000 + 0.50 + 50 + 20 + 0 = 1070.50 is printed as
        // the receivable total.
        BigDecimal yshj = sshj.add(ml).add(zkyh).add(hyyh).add(qzjzce);
        list.add(new WeightSection(new String[]{"应收合计", BigDecimalUtil.format(yshj).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
        list.add(new BlankRow());

        // The member-card block prints only when its list is non-null and non-empty; its total
        // comes from getMemberMoneySum, not from adding the rows.
        if (employeShiftVo.getMemberPaymentTypeVOs() != null && employeShiftVo.getMemberPaymentTypeVOs().size() > 0) {
            list.add(new Line(true, 20, 20));
            list.add(new BlankRow());
            list.add(new Section("本班会员卡充值与退卡", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
            list.add(new Line(true, 20, 20));
            for (PaymentTypeVO paymentTypeVO : employeShiftVo.getMemberPaymentTypeVOs()) {
                String snow = "";
                // Here only the cash '*' marker is applied; the "!" rule of the revenue loop does
                // not run for member-card or prepayment rows.
                if (paymentTypeVO.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
                    snow = "  *";
                }
                list.add(new WeightSection(new String[]{snow + paymentTypeVO.getPaymentName() + "：", BigDecimalUtil.format(paymentTypeVO.getMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
            list.add(new BlankRow());
            list.add(new Line(true, 20, 20));
            list.add(new WeightSection(new String[]{"合计", BigDecimalUtil.format(employeShiftVo.getMemberMoneySum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
            list.add(new BlankRow());
        }

        // The prepayment block follows the same pattern: skipped when null or empty, total taken
        // from getOrderForegiftSum.
        if (employeShiftVo.getOrderPaymentTypeVOs() != null && employeShiftVo.getOrderPaymentTypeVOs().size() > 0) {
            list.add(new Line(true, 20, 20));
            list.add(new BlankRow());
            list.add(new Section("预付款", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
            list.add(new Line(true, 20, 20));
            for (PaymentTypeVO paymentTypeVO : employeShiftVo.getOrderPaymentTypeVOs()) {
                String snow = "";
                if (paymentTypeVO.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
                    snow = "  *";
                }
                list.add(new WeightSection(new String[]{snow + paymentTypeVO.getPaymentName() + "：", BigDecimalUtil.format(paymentTypeVO.getMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
            list.add(new BlankRow());
            list.add(new Line(true, 20, 20));
            list.add(new WeightSection(new String[]{"合计", BigDecimalUtil.format(employeShiftVo.getOrderForegiftSum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
            list.add(new BlankRow());
        }


        list.add(new Line(true, 20, 20));
        list.add(new BlankRow());
        list.add(new Section("交班信息", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
        list.add(new Line(true, 20, 20));
        // The two '*' rows here, with the starred cash and change rows above, make up what the
        // closing note says adds to the current cash total.
        list.add(new WeightSection(new String[]{"  *前班结余现金：", BigDecimalUtil.format(employeShiftVo.getLastBalanceCash()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  *新增营业周转资金：", BigDecimalUtil.format(employeShiftVo.getCurrentHandoffCash()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  当前现金总额：", BigDecimalUtil.format(employeShiftVo.getCurrentCash()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  本班上交现金：", BigDecimalUtil.format(employeShiftVo.getCurrentHandonCash()).toString()}, new float[]{4.4f, 5.6f}));

        // The balance is built with the BigDecimal constructor from the getter's value, and a null
        // value prints as zero.
        BigDecimal currentCashBalance;
        if (employeShiftVo.getCurrentCashBalance() != null) {
            currentCashBalance = new BigDecimal(employeShiftVo.getCurrentCashBalance());
        } else {
            currentCashBalance = BigDecimal.ZERO;
        }
        list.add(new WeightSection(new String[]{"  本班结余现金：", BigDecimalUtil.format(currentCashBalance).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new BlankRow());
        list.add(new Line(true, 20, 20));
        // The three blank rows after this heading leave room for a handwritten signature.
        list.add(new Section("签字"));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new BlankRow());
        // This note gives the '*' markers their meaning, so a marker added to or removed from a
        // row changes what the reader is told sums to the cash total.
        list.add(new Section("注:当前现金总额=所有'*'号标注项相加总和"));
        // The checks run left to right: the map and key are tested for null before the cast, so
        // the unboxing only runs on a present value.
        if (printParaments != null && printParaments.get("isRePrint") != null && (boolean) printParaments.get("isRePrint")) {
            list.add(new BlankRow());
            // Only this layout passes the extra 16 argument to the reprint Section; contents76
            // uses the three-argument form.
            list.add(new Section("补打小票", Font.DEFAULT, Section.TextAlign.Left, 16));
        }
        // CutPage is always the last item, after the optional reprint line.
        list.add(new CutPage());
        return list;
    }

    /**
     * Same rows and order as contents58 except that BlankRow stands in for every Line separator
     * and the two invoice-amount rows are left out; the calculations are identical.
     */
    @Override
    public List<Printable> contents76() {
        List<Printable> list = new ArrayList<Printable>();
        list.add(new Section("交接班", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section("交班人：" + employeShiftVo.getShiftEmpName()));
        list.add(new Section("上次交班时间：" + employeShiftVo.getLastShiftTime()));
        list.add(new Section("本次交班时间：" + employeShiftVo.getCurrentShiftTime()));
        list.add(new BlankRow());
        list.add(new Section("单项统计", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
        // A blank row takes the place of the Line separator used in the 58 layout.
        list.add(new BlankRow());
        list.add(new WeightSection(new String[]{"  就餐人数：", employeShiftVo.getPeopleNum().toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  服务费：", BigDecimalUtil.format(employeShiftVo.getServiceMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  人均：", BigDecimalUtil.format(employeShiftVo.getTotalPerCapita()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  桌均：", BigDecimalUtil.format(employeShiftVo.getTotalTableCapita()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  退菜金额：", BigDecimalUtil.format(employeShiftVo.getTuicaiMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        if (employeShiftVo.getTuicaiMoneyGroupVOs() != null) {
            for (TuicaiMoneyGroupVO tuicaiMoneyGroupVO : employeShiftVo.getTuicaiMoneyGroupVOs()) {
                list.add(new WeightSection(new String[]{"    " + tuicaiMoneyGroupVO.getCancelReasonName() + "：", BigDecimalUtil.format(tuicaiMoneyGroupVO.getCancelReasonMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
        }
        list.add(new WeightSection(new String[]{"  赠菜金额：", BigDecimalUtil.format(employeShiftVo.getZengcaiMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        if (employeShiftVo.getZengcaiMoneyGroupVOs() != null) {
            for (ZengcaiMoneyGroupVO zengcaiMoneyGroupVO : employeShiftVo.getZengcaiMoneyGroupVOs()) {
                list.add(new WeightSection(new String[]{"    " + zengcaiMoneyGroupVO.getGiveReasonName() + "：", BigDecimalUtil.format(zengcaiMoneyGroupVO.getGiveReasonMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
        }
        list.add(new WeightSection(new String[]{"  本班未结金额：", BigDecimalUtil.format(employeShiftVo.getCurrentUnPayMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  免单金额：", employeShiftVo.getMoneyFreeBill() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  免单数量：", employeShiftVo.getCountFreeBill() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  撤单数量：", employeShiftVo.getCancelBillCount() + ""}, new float[]{4.4f, 5.6f}));
        // The statistics block stops here; the invoice-amount rows of contents58 are not printed
        // in this layout.
        list.add(new WeightSection(new String[]{"  反结账数量：", employeShiftVo.getResettleBillCount() + ""}, new float[]{4.4f, 5.6f}));
        list.add(new BlankRow());

        list.add(new Section("营收统计", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        // Same rule as contents58: the list must be non-null, cash rows get "  *" and non-counted
        // types get "!".
        for (PaymentTypeVO paymentTypeVO : employeShiftVo.getCurrentPaymentTypeVOs()) {
            String snow = "";
            if (paymentTypeVO.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
                snow = "  *";
            }
            if (TrueFalseEnum.FALSE.getCode().equals(paymentTypeVO.getIsCountBusiness())) {
                snow = snow + "!";
            }
            list.add(new WeightSection(new String[]{snow + paymentTypeVO.getPaymentName() + "：", BigDecimalUtil.format(paymentTypeVO.getMoney()).toString()}, new float[]{4.4f, 5.6f}));
            if (paymentTypeVO.getRate() != null && paymentTypeVO.getRate().compareTo(BigDecimal.ZERO) > 0) {
                // Same per-thousand net calculation as contents58, e.g. rate 6 on money 100 gives
                // 0.994 and 99.400 before formatting.
                BigDecimal remainingRate = new BigDecimal(1000).subtract(paymentTypeVO.getRate());
                BigDecimal hasRate = remainingRate.divide(new BigDecimal(1000));
                String rateHas = " *" + hasRate + "=" + BigDecimalUtil.format(paymentTypeVO.getMoney().multiply(hasRate)).toString();
                list.add(new WeightSection(new String[]{"", rateHas}, new float[]{4.4f, 5.6f}));
            }
        }
        list.add(new BlankRow());
        // Change total negated as in contents58, zero when absent.
        BigDecimal zlhj = BigDecimal.ZERO;
        if (employeShiftVo.getOddChangeSum() != null) {
            zlhj = employeShiftVo.getOddChangeSum().multiply(new BigDecimal("-1"));
        }
        list.add(new WeightSection(new String[]{"  *找零合计：", BigDecimalUtil.format(zlhj).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"营业实收合计", BigDecimalUtil.format(employeShiftVo.getCurrentMoneySum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
        list.add(new WeightSection(new String[]{"商户实收合计", BigDecimalUtil.format(employeShiftVo.getCurrentRealMoneySum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new WeightSection(new String[]{"  抹零", BigDecimalUtil.format(employeShiftVo.getMolingSum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  折扣优惠", BigDecimalUtil.format(employeShiftVo.getDiscountMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  会员优惠", BigDecimalUtil.format(employeShiftVo.getMemberPreferentialMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  强制结账差额", BigDecimalUtil.format(employeShiftVo.getForceMoneySum()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new BlankRow());

        // Parts defaulted to zero and summed the same way as in contents58.
        BigDecimal sshj = employeShiftVo.getCurrentMoneySum() != null ? employeShiftVo.getCurrentMoneySum() : BigDecimal.ZERO;
        BigDecimal ml = employeShiftVo.getMolingSum() != null ? employeShiftVo.getMolingSum() : BigDecimal.ZERO;
        BigDecimal zkyh = employeShiftVo.getDiscountMoneySum() != null ? employeShiftVo.getDiscountMoneySum() : BigDecimal.ZERO;
        BigDecimal hyyh = employeShiftVo.getMemberPreferentialMoneySum() != null ? employeShiftVo.getMemberPreferentialMoneySum() : BigDecimal.ZERO;
        BigDecimal qzjzce = employeShiftVo.getForceMoneySum() != null ? employeShiftVo.getForceMoneySum() : BigDecimal.ZERO;
        BigDecimal yshj = sshj.add(ml).add(zkyh).add(hyyh).add(qzjzce);
        list.add(new WeightSection(new String[]{"应收合计", BigDecimalUtil.format(yshj).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
        list.add(new BlankRow());

        // Printed only for a non-empty member list, with two blank rows in place of the separator
        // and blank line.
        if (employeShiftVo.getMemberPaymentTypeVOs() != null && employeShiftVo.getMemberPaymentTypeVOs().size() > 0) {
            list.add(new BlankRow());
            list.add(new BlankRow());
            list.add(new Section("本班会员卡充值与退卡", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
            list.add(new BlankRow());
            for (PaymentTypeVO paymentTypeVO : employeShiftVo.getMemberPaymentTypeVOs()) {
                String snow = "";
                if (paymentTypeVO.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
                    snow = "  *";
                }
                list.add(new WeightSection(new String[]{snow + paymentTypeVO.getPaymentName() + "：", BigDecimalUtil.format(paymentTypeVO.getMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
            list.add(new BlankRow());
            list.add(new BlankRow());
            list.add(new WeightSection(new String[]{"合计", BigDecimalUtil.format(employeShiftVo.getMemberMoneySum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
            list.add(new BlankRow());
        }

        // Prepayment block, shown only when its list holds rows.
        if (employeShiftVo.getOrderPaymentTypeVOs() != null && employeShiftVo.getOrderPaymentTypeVOs().size() > 0) {
            list.add(new BlankRow());
            list.add(new BlankRow());
            list.add(new Section("预付款", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
            list.add(new BlankRow());
            for (PaymentTypeVO paymentTypeVO : employeShiftVo.getOrderPaymentTypeVOs()) {
                String snow = "";
                if (paymentTypeVO.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
                    snow = "  *";
                }
                list.add(new WeightSection(new String[]{snow + paymentTypeVO.getPaymentName() + "：", BigDecimalUtil.format(paymentTypeVO.getMoney()).toString()}, new float[]{4.4f, 5.6f}));
            }
            list.add(new BlankRow());
            list.add(new BlankRow());
            list.add(new WeightSection(new String[]{"合计", BigDecimalUtil.format(employeShiftVo.getOrderForegiftSum()).toString()}, new float[]{4.4f, 5.6f}, new Font(Font.FontSize.Small, true, false)));
            list.add(new BlankRow());
        }


        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section("交班信息", new Font(Font.FontSize.Small, true, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        list.add(new WeightSection(new String[]{"  *前班结余现金：", BigDecimalUtil.format(employeShiftVo.getLastBalanceCash()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  *新增营业周转资金：", BigDecimalUtil.format(employeShiftVo.getCurrentHandoffCash()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  当前现金总额：", BigDecimalUtil.format(employeShiftVo.getCurrentCash()).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new WeightSection(new String[]{"  本班上交现金：", BigDecimalUtil.format(employeShiftVo.getCurrentHandonCash()).toString()}, new float[]{4.4f, 5.6f}));

        // A null balance prints as zero, as in contents58.
        BigDecimal currentCashBalance;
        if (employeShiftVo.getCurrentCashBalance() != null) {
            currentCashBalance = new BigDecimal(employeShiftVo.getCurrentCashBalance());
        } else {
            currentCashBalance = BigDecimal.ZERO;
        }
        list.add(new WeightSection(new String[]{"  本班结余现金：", BigDecimalUtil.format(currentCashBalance).toString()}, new float[]{4.4f, 5.6f}));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section("签字"));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section("注:当前现金总额=所有'*'号标注项相加总和"));
        // Same null-safe reprint check; the Section here uses the three-argument constructor.
        if (printParaments != null && printParaments.get("isRePrint") != null && (boolean) printParaments.get("isRePrint")) {
            list.add(new BlankRow());
            list.add(new Section("补打小票", Font.DEFAULT, Section.TextAlign.Left));
        }
        list.add(new CutPage());
        return list;
    }

    /**
     * No layout of its own: this returns a new list from contents58 on each call.
     */
    @Override
    public List<Printable> contents80() {
        return contents58();
    }

    /**
     * Returns the stored shift object itself, so edits through it change the next receipt built.
     */
    public EmployeShiftVo getEmployeShiftVo() {
        return employeShiftVo;
    }

    /**
     * Must be called before any content method; passing null brings back the NullPointerException
     * in the header rows.
     */
    public void setEmployeShiftVo(EmployeShiftVo employeShiftVo) {
        this.employeShiftVo = employeShiftVo;
    }

    /**
     * May return null when no parameters were set; the content methods treat that the same as no
     * reprint flag.
     */
    public HashMap<String, Object> getPrintParaments() {
        return printParaments;
    }

    /**
     * The map is kept, not copied, so a later put of "isRePrint" on it still affects the next
     * receipt built.
     */
    public void setPrintParaments(HashMap<String, Object> printParaments) {
        this.printParaments = printParaments;
    }
}
