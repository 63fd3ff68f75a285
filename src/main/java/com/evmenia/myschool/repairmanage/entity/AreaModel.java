/*
 * Holds a list of areas, each an id and name pair kept as strings.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.util.List;

public class AreaModel {

    public List<ListMapBean> listMap;

    public static class ListMapBean {
        /**
         * areaId : 110
         * areaName : CY
         */

        public String areaId;
        public String areaName;
    }
}
