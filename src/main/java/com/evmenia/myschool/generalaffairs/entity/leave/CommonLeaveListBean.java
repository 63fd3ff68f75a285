/*
 * Serializable record for one leave application, with fields grouped by prefix (apply, applyExt,
 * auditBack, audit, auditExt) alongside class, major and unit fields. Every field is private, with
 * a getter that returns it and a setter that stores its argument unchanged, so no method
 * validates, parses or cross-checks values. All fields are String except two kinds: deductPoint is
 * an int defaulting to 0, and the four auditExt fields are typed Object. BackLeaveEntity holds a
 * list of these records.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.io.Serializable;

public class CommonLeaveListBean implements Serializable {

    /**
     * The apply-prefixed dates and times are all Strings with no format check. Comparing a start
     * with an end needs parsing first, and the bean never rejects an end that comes before a
     * start.
     */
    private String applyBackDate;
    private String applyBackTime;
    private String applyCard;
    private String applyEndTime;
    /**
     * applyExt fields sit beside the plain apply fields rather than replacing them, so setting
     * applyExtEndDate leaves applyEndTime as it was.
     */
    private String applyExtBackDate;
    private String applyExtBackTime;
    private String applyExtEndDate;
    private String applyExtId;
    private String applyExtReason;
    private String applyExtTime;
    private String applyId;
    private String applyName;
    private String applyPhone;
    private String applyReason;
    private String applyStartTime;
    /**
     * applyState and applyStateStr are separate fields with independent setters, and changing one
     * never updates the other. A caller that changes the state must set both to keep them in step.
     */
    private String applyState;
    private String applyStateStr;
    private String applyTerm;
    /**
     * Same pairing as the state fields: applyType and applyTypeStr are set independently, and
     * nothing derives the text form from the code.
     */
    private String applyType;
    private String applyTypeStr;
    private String applyXh;
    /**
     * auditBack fields are independent of the audit fields below, so setting one group leaves the
     * other null or unchanged.
     */
    private String auditBackCard;
    private String auditBackName;
    private String auditBackOpinion;
    private String auditBackTime;
    private String auditCard;
    /**
     * The four auditExt fields are typed Object, not String, so callers must check the runtime
     * type before casting; each is null until its setter runs.
     */
    private Object auditExtCard;
    private Object auditExtOpinion;
    private Object auditExtPerson;
    private Object auditExtTime;
    private String auditOpinion;
    private String auditPerson;
    private String auditTime;
    /**
     * card and applyCard are distinct fields with no link between them; setting one does not fill
     * the other.
     */
    private String card;
    private String classBh;
    private String className;
    private String contactName;
    private String contactPhone;
    private String createDate;
    /**
     * The only int field here, so it reads 0 rather than null when never set. No range is checked,
     * and negative values are stored as given.
     */
    private int deductPoint;
    private String imageId;
    /**
     * Kept as a String rather than a boolean, so any text is accepted and comparisons must be
     * textual.
     */
    private String isLeave;

    /**
     * Stored as text and not computed from applyStartTime and applyEndTime, so it can disagree
     * with them.
     */
    private String leaveDuration;
    private String majorBh;
    private String majorName;
    private String rxnf;
    /**
     * unitBh, majorBh and classBh are set independently of their name fields, so a code and name
     * pair can disagree.
     */
    private String unitBh;
    private String unitName;

    public String getApplyBackDate() {
        return applyBackDate;
    }

    public void setApplyBackDate(String applyBackDate) {
        this.applyBackDate = applyBackDate;
    }

    public String getApplyBackTime() {
        return applyBackTime;
    }

    public void setApplyBackTime(String applyBackTime) {
        this.applyBackTime = applyBackTime;
    }

    public String getApplyCard() {
        return applyCard;
    }

    public void setApplyCard(String applyCard) {
        this.applyCard = applyCard;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public String getApplyExtBackDate() {
        return applyExtBackDate;
    }

    public void setApplyExtBackDate(String applyExtBackDate) {
        this.applyExtBackDate = applyExtBackDate;
    }

    public String getApplyExtBackTime() {
        return applyExtBackTime;
    }

    public void setApplyExtBackTime(String applyExtBackTime) {
        this.applyExtBackTime = applyExtBackTime;
    }

    public String getApplyExtEndDate() {
        return applyExtEndDate;
    }

    public void setApplyExtEndDate(String applyExtEndDate) {
        this.applyExtEndDate = applyExtEndDate;
    }

    public String getApplyExtId() {
        return applyExtId;
    }

    public void setApplyExtId(String applyExtId) {
        this.applyExtId = applyExtId;
    }

    public String getApplyExtReason() {
        return applyExtReason;
    }

    public void setApplyExtReason(String applyExtReason) {
        this.applyExtReason = applyExtReason;
    }

    public String getApplyExtTime() {
        return applyExtTime;
    }

    public void setApplyExtTime(String applyExtTime) {
        this.applyExtTime = applyExtTime;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public void setApplyPhone(String applyPhone) {
        this.applyPhone = applyPhone;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getApplyStateStr() {
        return applyStateStr;
    }

    public void setApplyStateStr(String applyStateStr) {
        this.applyStateStr = applyStateStr;
    }

    public String getApplyTerm() {
        return applyTerm;
    }

    public void setApplyTerm(String applyTerm) {
        this.applyTerm = applyTerm;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getApplyTypeStr() {
        return applyTypeStr;
    }

    public void setApplyTypeStr(String applyTypeStr) {
        this.applyTypeStr = applyTypeStr;
    }

    public String getApplyXh() {
        return applyXh;
    }

    public void setApplyXh(String applyXh) {
        this.applyXh = applyXh;
    }

    public String getAuditBackCard() {
        return auditBackCard;
    }

    public void setAuditBackCard(String auditBackCard) {
        this.auditBackCard = auditBackCard;
    }

    public String getAuditBackName() {
        return auditBackName;
    }

    public void setAuditBackName(String auditBackName) {
        this.auditBackName = auditBackName;
    }

    public String getAuditBackOpinion() {
        return auditBackOpinion;
    }

    public void setAuditBackOpinion(String auditBackOpinion) {
        this.auditBackOpinion = auditBackOpinion;
    }

    public String getAuditBackTime() {
        return auditBackTime;
    }

    public void setAuditBackTime(String auditBackTime) {
        this.auditBackTime = auditBackTime;
    }

    public String getAuditCard() {
        return auditCard;
    }

    public void setAuditCard(String auditCard) {
        this.auditCard = auditCard;
    }

    /**
     * Returns the Object exactly as stored; casting it to a type other than the one it was set
     * with throws ClassCastException.
     */
    public Object getAuditExtCard() {
        return auditExtCard;
    }

    public void setAuditExtCard(Object auditExtCard) {
        this.auditExtCard = auditExtCard;
    }

    public Object getAuditExtOpinion() {
        return auditExtOpinion;
    }

    public void setAuditExtOpinion(Object auditExtOpinion) {
        this.auditExtOpinion = auditExtOpinion;
    }

    public Object getAuditExtPerson() {
        return auditExtPerson;
    }

    public void setAuditExtPerson(Object auditExtPerson) {
        this.auditExtPerson = auditExtPerson;
    }

    public Object getAuditExtTime() {
        return auditExtTime;
    }

    public void setAuditExtTime(Object auditExtTime) {
        this.auditExtTime = auditExtTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getAuditPerson() {
        return auditPerson;
    }

    public void setAuditPerson(String auditPerson) {
        this.auditPerson = auditPerson;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getDeductPoint() {
        return deductPoint;
    }

    public void setDeductPoint(int deductPoint) {
        this.deductPoint = deductPoint;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getLeaveDuration() {
        return leaveDuration;
    }

    public void setLeaveDuration(String leaveDuration) {
        this.leaveDuration = leaveDuration;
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

    public String getRxnf() {
        return rxnf;
    }

    public void setRxnf(String rxnf) {
        this.rxnf = rxnf;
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
