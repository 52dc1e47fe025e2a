/*
 * Returns a member card's details as text: the card number and ids, card class name, holder name
 * and mobile, plus balance, giveBalance and memberIntegral. Every field is a String, so this class
 * does no arithmetic or formatting. Fields left unset stay null.
 */
package com.zalroren.service.pojo;

public class XiaofeiResponsePO {
    private String cardNo;
    private String mcId;
    private String mbId;
    private String mcclassId;
    private String cardClassName;
    private String name;
    private String mobile;
    /**
     * balance, giveBalance and memberIntegral are held as text. Any caller that compares or adds
     * them must parse them first and decide what a null or non-numeric value means.
     */
    private String balance;
    private String giveBalance;
    private String memberIntegral;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMbId() {
        return mbId;
    }

    public void setMbId(String mbId) {
        this.mbId = mbId;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGiveBalance() {
        return giveBalance;
    }

    public void setGiveBalance(String giveBalance) {
        this.giveBalance = giveBalance;
    }

    public String getMemberIntegral() {
        return memberIntegral;
    }

    public void setMemberIntegral(String memberIntegral) {
        this.memberIntegral = memberIntegral;
    }
}
