/*
 * Holds the text shown on the power management screen, each value already combined with its label
 * or unit by PowerManagementActivity before it is set. The detail list holds BuyPowerDetailVO
 * records, the row type that PowerPayDetailAdapter displays.
 */
package com.evmenia.myschool.powermanagement.repostiory.vo;

import java.util.List;

public class PowerVo {

    public String surplusPower; //剩余电量
    public String houseNo;  //寝室号
    public String newTime;  //最新抄表时间
    /**
     * Kept as a string because the unit is appended to the parsed double, so a price of 0.5 is
     * stored as "0.5元/度".
     */
    public String price;    //价格
    public List<BuyPowerDetailVO> powerDetails;

    public String getSurplusPower() {
        return surplusPower;
    }

    public void setSurplusPower(String surplusPower) {
        this.surplusPower = surplusPower;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getNewTime() {
        return newTime;
    }

    public void setNewTime(String newTime) {
        this.newTime = newTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<BuyPowerDetailVO> getPowerDetails() {
        return powerDetails;
    }

    public void setPowerDetails(List<BuyPowerDetailVO> powerDetails) {
        this.powerDetails = powerDetails;
    }
}
