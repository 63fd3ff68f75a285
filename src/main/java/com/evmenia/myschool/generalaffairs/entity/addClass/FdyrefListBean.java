/*
 * A record for one class, in which each code field has a matching display name: rxnf with
 * rxnfName, unitBh with unitName, majorBh with majorName, and classBh with className. The sample
 * below shows the codes as short strings, such as "A" for rxnf and "002" for unitBh, with the
 * names as readable text. Every field is a plain String with an unchecked getter and setter, so
 * any of them can be null if a response leaves it out.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

public class FdyrefListBean {
    /**
     * rxnf : A
     * unitBh : 002
     * majorBh : 00201
     * classBh : 00203_01
     * unitName : 建筑与规划系
     * majorName : 工程管理
     * rxnfName : 2017级
     * className : 建筑与规划系17 级1班
     */

    private String id;
    /**
     * id and card are not in the sample above, so they may come back null when a response lacks
     * them.
     */
    private String card;
    private String rxnf;
    private String unitBh;
    private String majorBh;
    /**
     * In the sample, classBh carries an underscore suffix ("00203_01"), so it should be treated as
     * an opaque code rather than a number.
     */
    private String classBh;
    private String unitName;
    private String majorName;
    private String rxnfName;
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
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

    public String getMajorBh() {
        return majorBh;
    }

    public void setMajorBh(String majorBh) {
        this.majorBh = majorBh;
    }

    public String getClassBh() {
        return classBh;
    }

    public void setClassBh(String classBh) {
        this.classBh = classBh;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getRxnfName() {
        return rxnfName;
    }

    public void setRxnfName(String rxnfName) {
        this.rxnfName = rxnfName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
