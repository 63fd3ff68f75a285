package com.evmenia.myschool.xnzfrepairman.entity;

import java.util.List;

public class AreaBean {
    public List<ListMapBean> listMap;

    public static class ListMapBean {
        public String areaId;
        public String areaName;
    }
}
