/*
 * Flat bean of per-row leave figures: eight int counters plus String names, codes and dates, each
 * behind a getter and setter that store and return values unchanged. No field is derived from
 * another, so allLeaveCount is not recomputed when the other counters change, and setting
 * className does not change classBh. Counters start at 0 and Strings at null. ClsStuHisListBean
 * declares the same field names, but beginDate, endDate and rxnfName are Object there, so copying
 * from that class into this one needs a cast or toString for those three.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class ClsHisLeaveListBean {

    /**
     * Held separately from the per-type counters below, and no code here keeps it equal to their
     * sum. For example, raising sickLeaveCount from 2 to 3 leaves allLeaveCount as it was.
     */
    private int allLeaveCount;
    private String applyCard;
    private String applyName;
    private int atSchoolCount;
    private int backWithoutDelayCount;
    /**
     * Dates are plain Strings with no parsing or format check, so an empty or malformed value is
     * stored as given. Ordering them by text is correct only if their format happens to sort that
     * way.
     */
    private String beginDate;
    private String card;
    private int casualLeaveCount;
    private String classBh;
    private String className;
    private String endDate;
    private int leaveSchoolCount;
    private String majorBh;
    private String majorName;
    private int otherLeaveCount;
    private int publicLeaveCount;
    /**
     * rxnf and rxnfName below are stored independently; nothing here keeps the name in step with
     * rxnf.
     */
    private String rxnf;
    private String rxnfName;
    private int sickLeaveCount;
    private String unitBh;
    private String unitName;

    public int getAllLeaveCount() {
        return allLeaveCount;
    }

    /**
     * Accepts any int, including negatives; no range is enforced.
     */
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

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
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

    public String getRxnfName() {
        return rxnfName;
    }

    public void setRxnfName(String rxnfName) {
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
