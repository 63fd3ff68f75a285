/*
 * Holds one evaluation record: class, course, head counts, ten scores and place data.
 * CommentUpdateActivity copies part of it, including rs1 to rs3, cj1 to cj10, content, place and
 * py, into its form.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

public class RecordingEntity {

    public int id;
    public String skdate;
    public String skdatetime;
    public String skbj;
    public String zc;
    public String xn;
    public String xq;
    public String jc;
    /**
     * rs1, rs2 and rs3 fill the should, real and late fields on the edit screen. Being ints, they
     * show 0 when unset.
     */
    public int rs1;
    public int rs2;
    public int rs3;
    public String zjxm;
    public String zjjs;
    public String zjgh;
    public String pjxm;
    public String kcname;
    public String py;
    public String pjjs;
    public String pjgh;
    public int pjnum;
    public String content;
    public String place;
    public String place2;
    public String building;
    public String area;
    public String classroom;
    /**
     * cj1 to cj10 fill fraction1 to fraction10. Being doubles, they print with a decimal part, so
     * a score of 9 shows as 9.0.
     */
    public double cj1;
    public double cj2;
    public double cj3;
    public double cj4;
    public double cj5;
    public double cj6;
    public double cj7;
    public double cj8;
    public double cj9;
    public double cj10;
    public String pjbodycode;
    public String week;
    public String submitdate;
    public String submitdateStr;
    public Object core;

    public String kcid;
    public String user_kcid;
    public String CDDW_ID;
    public double cj;


}
