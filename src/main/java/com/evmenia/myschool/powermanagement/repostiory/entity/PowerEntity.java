/*
 * Holds the power information parsed from the JSON reply in PowerManagementActivity; the nested
 * bean's price is its only numeric field.
 */
package com.evmenia.myschool.powermanagement.repostiory.entity;

public class PowerEntity {

    public PowerInfoBean powerInfo;

    public static class PowerInfoBean {

        public String id;
        public String compus;
        public String building;
        public String room;
        public String meterNo;
        public String remain;
        public double price;
        public String reading;
        public String readingDate;
    }
}
