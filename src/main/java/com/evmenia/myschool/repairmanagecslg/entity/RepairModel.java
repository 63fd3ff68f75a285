/*
 * Carries one repair record as public mutable fields, covering address, category, status, images
 * and evaluation data. Address and category each appear as ids and as names, and images are held
 * in four separate string lists.
 */
package com.evmenia.myschool.repairmanagecslg.entity;

import java.util.List;

public class RepairModel {
    public String repairsName;
    public String repairsDescribe;
    public String repairsTime;
    public String repairsUser;
    public String repairsAddress;
    public String repairsBulidId;
    public String repairsBuild;
    public String repairsFloor;
    public String repairsPlaceId;
    public String repairsPlace;
    public String repairsPhone;
    public String repairsClassId;
    public String repairsClass;
    public List<String> imgIdList;
    public List<String> imgUrlList;
    public String repairsStatus;
    /**
     * The only numeric field; it reads 0 until assigned, while every reference field starts as
     * null.
     */
    public int repairsStatusId;
    public String repairsMendCauses;
    public String evaluate;
    public String repairsId;
    public String repairsNo;
    public List<String> smallImgList;
    public List<String> bigImgList;
    public String speedEvaluate;
    public String serveEvaluate;
}
