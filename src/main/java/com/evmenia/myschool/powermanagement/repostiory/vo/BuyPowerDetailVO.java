/*
 * Carries one power purchase record as display-ready strings: time, quantity bought, amount paid,
 * remaining power and payment type. PowerPayDetailAdapter reads each value through its getter to
 * fill one list row, so the strings appear exactly as stored. The fields are also public, so the
 * setters are not the only way to change them.
 */
package com.evmenia.myschool.powermanagement.repostiory.vo;

public class BuyPowerDetailVO {

    public String time;            //充值时间
    public String purchaseQuantity;//购买量
    public String pay;             //支付金额
    public String surplusPower;    //剩余电量
    public String payType;         //支付类型

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(String purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getSurplusPower() {
        return surplusPower;
    }

    public void setSurplusPower(String surplusPower) {
        this.surplusPower = surplusPower;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
