/*
 * Flat bean of per-row leave figures with eight int counters and String or Object details, each
 * behind a getter and setter that store and return the value unchanged. No field is derived from
 * another, so every counter, allLeaveCount included, holds only what was last set, defaulting to
 * 0. The other fields default to null. Its field names match ClsHisLeaveListBean, but beginDate,
 * endDate and rxnfName are Object here rather than String.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class ClsStuHisListBean {

    /**
     * Stored independently of the per-type counters, so raising casualLeaveCount from 1 to 4
     * leaves allLeaveCount unchanged.
     */
    private int allLeaveCount;
    private String applyCard;
    private String applyName;
    private int atSchoolCount;
    private int backWithoutDelayCount;
    /**
     * Typed Object, so the getter can return any runtime type or null. Cast only after an
     * instanceof check, since casting another type to String throws ClassCastException.
     */
    private Object beginDate;
    private String card;
    private int casualLeaveCount;
    private String classBh;
    private String className;
    /**
     * Same Object typing as beginDate. Because the two are never compared, the bean does not
     * require endDate to come after beginDate.
     */
    private Object endDate;
    private int leaveSchoolCount;
    private String majorBh;
    private String majorName;
    private int otherLeaveCount;
    private int publicLeaveCount;
    private String rxnf;
    /**
     * Object like the two dates, while rxnf beside it is a String, so the pair need not share a
     * type.
     */
    private Object rxnfName;
    private int sickLeaveCount;
    private String unitBh;
    private String unitName;

    public int getAllLeaveCount() {
        return allLeaveCount;
    }

    public void setAllLeaveCount(int allLeaveCount) {
        this.allLeaveCount = allLeaveCount;
    }

    public String getApplyCard() {
        return applyCard;
    }

    public void setApplyCard(String applyCard) {
        this.applyCard = applyCard;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public int getAtSchoolCount() {
        return atSchoolCount;
    }

    public void setAtSchoolCount(int atSchoolCount) {
        this.atSchoolCount = atSchoolCount;
    }

    public int getBackWithoutDelayCount() {
        return backWithoutDelayCount;
    }

    public void setBackWithoutDelayCount(int backWithoutDelayCount) {
        this.backWithoutDelayCount = backWithoutDelayCount;
    }

    public Object getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Object beginDate) {
        this.beginDate = beginDate;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public int getCasualLeaveCount() {
        return casualLeaveCount;
    }

    public void setCasualLeaveCount(int casualLeaveCount) {
        this.casualLeaveCount = casualLeaveCount;
    }

    public String getClassBh() {
        return classBh;
    }

    public void setClassBh(String classBh) {
        this.classBh = classBh;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public int getLeaveSchoolCount() {
        return leaveSchoolCount;
    }

    public void setLeaveSchoolCount(int leaveSchoolCount) {
        this.leaveSchoolCount = leaveSchoolCount;
    }

    public String getMajorBh() {
        return majorBh;
    }

    public void setMajorBh(String majorBh) {
        this.majorBh = majorBh;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public int getOtherLeaveCount() {
        return otherLeaveCount;
    }

    public void setOtherLeaveCount(int otherLeaveCount) {
        this.otherLeaveCount = otherLeaveCount;
    }

    public int getPublicLeaveCount() {
        return publicLeaveCount;
    }

    public void setPublicLeaveCount(int publicLeaveCount) {
        this.publicLeaveCount = publicLeaveCount;
    }

    public String getRxnf() {
        return rxnf;
    }

    public void setRxnf(String rxnf) {
        this.rxnf = rxnf;
    }

    public Object getRxnfName() {
        return rxnfName;
    }

    public void setRxnfName(Object rxnfName) {
        this.rxnfName = rxnfName;
    }

    public int getSickLeaveCount() {
        return sickLeaveCount;
    }

    public void setSickLeaveCount(int sickLeaveCount) {
        this.sickLeaveCount = sickLeaveCount;
    }

    public String getUnitBh() {
        return unitBh;
    }

    public void setUnitBh(String unitBh) {
        this.unitBh = unitBh;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
