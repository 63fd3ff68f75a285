/*
 * Serializable record of one app menu function, held as public String fields, with a toString for
 * logging.
 */
package com.evmenia.common.entity;

import java.io.Serializable;

public class CommoalityMenuInfo implements Serializable {
    public String menuId;   //功能id
    public String parentTypeCode;   //功能分类名称code
    /**
     * The sort number is held as text, so a plain string comparison would put "10" before "9".
     */
    public String sn;   //功能排序编号
    public String status;   //功能状态(字典表)
    public String addCard;  //添加人
    public String addDate;  //添加时间
    public String editCard; //编辑人工号
    public String editTime; //编辑时间
    public String iosParam; //ios参数
    public String androidParam; //android参数
    public String icon; //图标
    public String modelCode;
    public String userCard; //工号
    public String userType; //用户类型
    public String appMenuType; //功能所属类型(后台应用类型，前台应用，业务应用)
    public String typePname; //功能分类父级名称
    public String userMenuId; //功能用户关联表id,删除功时需要传值
    public String iconUrl;
    public String menuName; //功能名称
    public String menuDesc; //功能描述
    public String parentMenuId; //父级功能id
    public String versionRule; //版本规则

    /**
     * Lists all 22 fields in declaration order, each wrapped in single quotes; an unset field
     * prints as menuId='null'.
     */
    @Override
    public String toString() {
        return "CommoalityMenuInfo{" +
                "menuId='" + menuId + '\'' +
                ", parentTypeCode='" + parentTypeCode + '\'' +
                ", sn='" + sn + '\'' +
                ", status='" + status + '\'' +
                ", addCard='" + addCard + '\'' +
                ", addDate='" + addDate + '\'' +
                ", editCard='" + editCard + '\'' +
                ", editTime='" + editTime + '\'' +
                ", iosParam='" + iosParam + '\'' +
                ", androidParam='" + androidParam + '\'' +
                ", icon='" + icon + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", userCard='" + userCard + '\'' +
                ", userType='" + userType + '\'' +
                ", appMenuType='" + appMenuType + '\'' +
                ", typePname='" + typePname + '\'' +
                ", userMenuId='" + userMenuId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", menuName='" + menuName + '\'' +
                ", menuDesc='" + menuDesc + '\'' +
                ", parentMenuId='" + parentMenuId + '\'' +
                ", versionRule='" + versionRule + '\'' +
                '}';
    }
}
