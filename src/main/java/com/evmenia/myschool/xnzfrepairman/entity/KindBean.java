package com.evmenia.myschool.xnzfrepairman.entity;

import java.util.List;

public class KindBean {
    public List<ListMapBean> listMap;

    public static class ListMapBean {
        public String departmentId;
        public String typeId;
        public String typeName;
    }
}
