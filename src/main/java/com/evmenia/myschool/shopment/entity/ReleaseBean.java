package com.evmenia.myschool.shopment.entity;

import java.io.Serializable;
import java.util.List;

/** 我发布的信息实体类*/
public class ReleaseBean implements Serializable{  
    /** 唯一id*/  
    public String goodsId;
    /** 物品标题*/
    public String goodsTitle;
    /** 物品名称*/
    public String goodsName;
    /** 物品价格*/
    public String goodsPrice;
    /** 物品优质度*/
    public String pv;
    /** 发布物品的卡号*/
    public String card;
    /** 发布物品的用户ID*/
    public String userId;       
    /** 发布闲置物物品说明*/
    public String goodsDesc;    
    /** 二手物品图片状态*/
    public String goodsStatus;    
    /** 二手物品状态*/
    public String goodsStatusName;
    /** 联系电话*/
    public String phone;    
    /** 类别id*/
    public String dictDataId;
    /** 类别名称*/
    public String dictDataName;
    /** 发布二手物品的时间*/
	public String sendTime;    
    /** 图片加载路径集合*/
    public List<SecondHandGoodsPictureUrl> secondHandGoodsPictureUrl; 
    /** 首图片的路径*/
    public String firstGoodsUrl;    
    /** 二手物品编辑时间月日时分*/
    public String editTiem;
}
