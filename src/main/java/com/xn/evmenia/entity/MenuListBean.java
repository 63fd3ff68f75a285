package com.xn.evmenia.entity;

import com.evmenia.common.entity.CommoalityMenuInfo;

import java.util.List;

/**
 * 菜单解析类
 * 格式：{"简洁模式": [菜单一, 菜单二]}
 * 这里的简洁模式是typeName，数组索引括着的是菜单
 */
public class MenuListBean {
    // 简洁 极简 全部，这类不重复的菜单类型 typeName
    public String typeName;

    // 该类型下的菜单
    public List<CommoalityMenuInfo> list;
}
