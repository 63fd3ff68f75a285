package com.evmenia.myschool.xnzfrepairman.entity;

import java.util.List;

public class RepairmanBean {
    public List<ListMapBean> listMap;

    public static class ListMapBean {
        public String CODE;
        public String NAME;
        public int NUM;
        public String userCode;
        public String userName;
        public String userPhone;
        public int userRole;
        public String userAreaId;
        public String userTypeId;
        public String userCard;
        public int userOrderMax;
        public String userIsJob;
    }
}
