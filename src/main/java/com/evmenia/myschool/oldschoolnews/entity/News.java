package com.evmenia.myschool.oldschoolnews.entity;

public class News {
    public String id;//文章id
    public String title;
    public String time;//日期
    public int account;//动态浏览量
    public String source;//动态来源
    public String author;//动态作者
}
