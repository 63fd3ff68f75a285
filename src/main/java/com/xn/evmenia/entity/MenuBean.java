package com.xn.evmenia.entity;

/**
 * 菜单数据
 */
public class MenuBean {
    public String androidUrl;          // 安卓地址
    public String classifyName;        // 菜单分类名称
    public String classname;           // 菜单分类
    public String code;                // 菜单的code or 文章标签code
    public String content;             // 菜单内容，或标签code，或URL网址
    public String createTime;          // 创建时间
    public String h5Url;               // H5地址
    public String icon;                // 图标地址
    public String id;                  // 菜单Id
    public String iosUrl;              // IOS网址
    public String name;                // 菜单的名称
    public String pcode;               // 所属模块的code
    public String roleType;            // 角色类型
    public String schoolCode;          // 学校code
    /**
     * sort is text, so string comparison puts "10" before "9"; convert it to a number before
     * ordering.
     */
    public String sort;                // 排序
    public String state;               // 状态
    public String updateTime;          // 更新时间
    public String updator;             // 更新人
    public String userType;            // 用户类型
}
