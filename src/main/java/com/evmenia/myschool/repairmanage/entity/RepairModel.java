/*
 * Carries one repair record as public fields, mostly strings, with a numeric status id and four
 * image lists. Implementing Serializable lets standard Java serialization write it whole.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.io.Serializable;
import java.util.List;

public class RepairModel implements Serializable{
    public String repairsId;
    public String repairsNo;
    public String AREAN;
    public String repairsBuild;
    public String repairsPlace;
    public String repairsBulidId;
    public String repairsUser;
    public String repairsName;
    public String repairsPlaceId;

    public String depRank;//定位
    public String repairsClassId;
    public String repairsPhone;
    public String repairsClass;
    public String repairsAddress;
    public String repairsDescribe;
    public String repairsFloor;
    public String repairsStatus;
    public String repairsTime;//报修时间
    public String repairsMendCauses;
    public String evaluate;

    /**
     * Numeric status id kept beside the repairsStatus text; as an int it reads 0 when never set.
     */
    public int repairsStatusId;

    public String areaName;
    public String depId;
    public String depName;

    public String speedEvaluate;
    public String serveEvaluate;
    public String typeName;
    public String repairsTypeId;

    /**
     * Each list stays null, not empty, until assigned, so callers must check before iterating.
     */
    public List<String> imgUrlList;//大图
    public List<String> smallImgList;
    public List<String> bigImgList;
    public List<String> imgIdList;
}
