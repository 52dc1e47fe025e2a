/*
 * Gathers a member's profile, one member card's balances, status and permissions, its discount and
 * coupon details, and two point conversion ratios into one mutable bean. It does no arithmetic:
 * totalBalance sits beside balance, giveBalance and giveCardBalance but is only stored and
 * returned, never summed from them. Apart from the two ratio fields, which start at 1 and 10,
 * every field is null until set. The accessors are out of field order; getTotalBalance comes first
 * and setTotalBalance near the end.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class RestMemberCardPO {

    //会员ID
    private String mbId;
    //姓名
    private String name;
    //手机号
    private String mobile;
    // 会员卡id
    private String mcId;
    // 会员卡号
    private String cardNo;
    // 会员卡状态
    private String cardStatus;
    // 会员积分
    private BigDecimal memberIntegral;
    // 余额
    private BigDecimal balance;
    //赠送余额
    private BigDecimal giveBalance;
    //会员卡赠送余额
    private BigDecimal giveCardBalance;
    //合计余额
    private BigDecimal totalBalance;
    // 会员押金
    private BigDecimal cashPledge;
    // 建卡时间
    private String cardIssueTime;
    // 会员卡等级ID
    private String mcclassId;
    //密码
    private String password;
    //卡类型
    private String memberCardType;
    //卡结束日期
    private String cardEndDay;
    //卡开始日期
    private String cardStartDay;
    //会员卡优惠ID
    private String mcDiscountId;
    // 卡等级名称
    private String cardClassName;
    // 能否使用积分
    private String canIntegral;
    // 能否储值消费
    private String canPaid;
    // 能否会员价
    private String canMemberPrice;
    //会员卡状态名称
    private String cardStatusName;
    // 性别
    private String gender;
    // 生日
    private String birthday;
    // 邮箱
    private String email;
    // 公司
    private String company;
    // 职业
    private String work;
    // 学历
    private String edu;
    // 所属业务员
    private String salesmanName;
    // 备注
    private String notes;
    //折扣
    private Integer crmDiscount;
    //可用优惠券
    private String useCoupon;
    //所属分店ID
    private String belongBranchRestId;
    //所属分店名称
    private String belongBranchRestName;
    //券类型
    private String voucherType;
    private String mdvId;
    /* 比例 */
    private Integer rmb2integral = 1;
    /**
     * These ratios start at 1 and 10 here, while RuleSetIntegralPO declares the same names with no
     * initializer, so they start null there. Being boxed Integers, the setters here accept null,
     * and any code that unboxes a null ratio throws a NullPointerException.
     */
    private Integer integral2rmb = 10;

    /**
     * This returns whatever setTotalBalance last stored. For example, with balance 100 and
     * giveBalance 20 set, it still returns null until setTotalBalance is called.
     */
    public BigDecimal getTotalBalance() {
        return totalBalance;
    }

    public String getMbId() {
        return mbId;
    }

    public void setMbId(String mbId) {
        this.mbId = mbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * Points are held as a BigDecimal, so fractional values fit, and nothing here rounds them.
     */
    public BigDecimal getMemberIntegral() {
        return memberIntegral;
    }

    public void setMemberIntegral(BigDecimal memberIntegral) {
        this.memberIntegral = memberIntegral;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * The deposit is kept apart from the balance fields, and this class keeps no relation between
     * them.
     */
    public BigDecimal getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(BigDecimal cashPledge) {
        this.cashPledge = cashPledge;
    }

    /**
     * Issue time and the card start and end days are Strings, not dates, so this class cannot
     * compare or validate them. Their format is up to the caller.
     */
    public String getCardIssueTime() {
        return cardIssueTime;
    }

    public void setCardIssueTime(String cardIssueTime) {
        this.cardIssueTime = cardIssueTime;
    }

    public String getMcclassId() {
        return mcclassId;
    }

    public void setMcclassId(String mcclassId) {
        this.mcclassId = mcclassId;
    }

    public String getCardClassName() {
        return cardClassName;
    }

    public void setCardClassName(String cardClassName) {
        this.cardClassName = cardClassName;
    }

    /**
     * canIntegral, canPaid and canMemberPrice are String flags with no default. This class does
     * not interpret them, and they read null until set.
     */
    public String getCanIntegral() {
        return canIntegral;
    }

    public void setCanIntegral(String canIntegral) {
        this.canIntegral = canIntegral;
    }

    public String getCanPaid() {
        return canPaid;
    }

    public void setCanPaid(String canPaid) {
        this.canPaid = canPaid;
    }

    public String getCanMemberPrice() {
        return canMemberPrice;
    }

    public void setCanMemberPrice(String canMemberPrice) {
        this.canMemberPrice = canMemberPrice;
    }

    public String getCardStatusName() {
        return cardStatusName;
    }

    public void setCardStatusName(String cardStatusName) {
        this.cardStatusName = cardStatusName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * This returns 1 unless a setter changed it, and null after setRmb2integral(null).
     */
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

    public String getMcDiscountId() {
        return mcDiscountId;
    }

    public void setMcDiscountId(String mcDiscountId) {
        this.mcDiscountId = mcDiscountId;
    }

    /**
     * crmDiscount is a boxed Integer that may be null, and this class never applies it to any
     * price.
     */
    public Integer getCrmDiscount() {
        return crmDiscount;
    }

    public void setCrmDiscount(Integer crmDiscount) {
        this.crmDiscount = crmDiscount;
    }

    public String getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(String useCoupon) {
        this.useCoupon = useCoupon;
    }

    public BigDecimal getGiveBalance() {
        return giveBalance;
    }

    public void setGiveBalance(BigDecimal giveBalance) {
        this.giveBalance = giveBalance;
    }

    /**
     * voucherType and mdvId are independent Strings; setting one does not check or clear the
     * other.
     */
    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getMdvId() {
        return mdvId;
    }

    public void setMdvId(String mdvId) {
        this.mdvId = mdvId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The branch id here is a String, while the bill classes in this package hold branchRestId as
     * an int, so matching them needs a conversion.
     */
    public String getBelongBranchRestId() {
        return belongBranchRestId;
    }

    public void setBelongBranchRestId(String belongBranchRestId) {
        this.belongBranchRestId = belongBranchRestId;
    }

    public String getBelongBranchRestName() {
        return belongBranchRestName;
    }

    public void setBelongBranchRestName(String belongBranchRestName) {
        this.belongBranchRestName = belongBranchRestName;
    }

    public String getMemberCardType() {
        return memberCardType;
    }

    public void setMemberCardType(String memberCardType) {
        this.memberCardType = memberCardType;
    }

    public String getCardEndDay() {
        return cardEndDay;
    }

    public void setCardEndDay(String cardEndDay) {
        this.cardEndDay = cardEndDay;
    }

    /**
     * The total is stored as given; nothing checks it against balance, giveBalance or
     * giveCardBalance.
     */
    public void setTotalBalance(BigDecimal totalBalance) {
        this.totalBalance = totalBalance;
    }

    public BigDecimal getGiveCardBalance() {
        return giveCardBalance;
    }

    public void setGiveCardBalance(BigDecimal giveCardBalance) {
        this.giveCardBalance = giveCardBalance;
    }

    public String getCardStartDay() {
        return cardStartDay;
    }

    public void setCardStartDay(String cardStartDay) {
        this.cardStartDay = cardStartDay;
    }
}
