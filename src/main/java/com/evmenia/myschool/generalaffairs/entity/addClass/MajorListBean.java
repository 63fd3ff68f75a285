/*
 * A record for one major, holding its code, name and descriptive attributes, plus the unitBh code
 * of the unit it belongs to. The unitBh field is the same kind of field used by FdyrefListBean and
 * by the unit entries in AddClassEntity. majorXkml is typed Object because the sample only shows
 * null, so whatever value it holds is returned unchanged. majorZsjj holds long free text, such as
 * the multi-sentence paragraph in the sample, while the other fields are short values. No field is
 * validated, and any of them can be null.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

public class MajorListBean {
    /**
     * majorBh : 00205
     * majorName : 信息管理与信息系统
     * majorCode : 120102
     * majorPycc : 本科
     * majorXz : 四年
     * majorZsjj : 通过对本专业的学习,使学生掌握管理的基本理论、方法、准则和法规,熟悉现代计算机的应用技能,培养学生具有管理科学思维，
     了解信息系统软件及工具，掌握数据管理的理论和方法，以及管理信息系统的分析和设计方法，培养具有较高素质的既开发、维护和管理信息系统，又能对管理问题进行分析的高级管理人才或高层次计算机应用技术人才。数学主修课程有： 数学分析、高等代数、高等几何、微分方程、概率统计、离散 数学、抽象代数、线性规划、程序设计、数据结构与算法、数据库系统、计算机网络、信息系统分析与设计、信息系统的质量管理等。

     * majorXkml : null
     * unitBh : 002
     */

    private String majorBh;
    private String majorName;
    private String majorCode;
    private String majorPycc;
    private String majorXz;
    /**
     * majorZsjj can run to several hundred characters, as in the sample, so display code should
     * not assume a single short line.
     */
    private String majorZsjj;
    /**
     * Declared as Object rather than String, so callers must check its type at runtime before they
     * use it.
     */
    private Object majorXkml;
    private String unitBh;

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

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public String getMajorPycc() {
        return majorPycc;
    }

    public void setMajorPycc(String majorPycc) {
        this.majorPycc = majorPycc;
    }

    public String getMajorXz() {
        return majorXz;
    }

    public void setMajorXz(String majorXz) {
        this.majorXz = majorXz;
    }

    public String getMajorZsjj() {
        return majorZsjj;
    }

    public void setMajorZsjj(String majorZsjj) {
        this.majorZsjj = majorZsjj;
    }

    public Object getMajorXkml() {
        return majorXkml;
    }

    public void setMajorXkml(Object majorXkml) {
        this.majorXkml = majorXkml;
    }

    public String getUnitBh() {
        return unitBh;
    }

    public void setUnitBh(String unitBh) {
        this.unitBh = unitBh;
    }
}
