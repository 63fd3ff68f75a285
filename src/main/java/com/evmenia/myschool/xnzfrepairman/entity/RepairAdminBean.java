package com.evmenia.myschool.xnzfrepairman.entity;

import java.util.List;

public class RepairAdminBean {
    public List<ListMapBean> listMap;

    public static class ListMapBean {
        public String CODE;
        public String NAME;
        public int NUM;
    }
}
