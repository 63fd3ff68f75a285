package com.evmenia.myschool.lost.entity;

import java.io.Serializable;

public class MyLost implements Serializable{
	/*浏览数*/
	public String bcount;
	/*地址*/
	public String address;
	/*表名*/
	public String bz;
	/*部门名*/
	public String did;
	/*发布人名字*/
	public String uname;
	/*标签号*/
	public String pid;
	/*发布时间*/
	public String ptime;
	/*帖子类型 : 1为普通帖子，2 为悬赏帖子*/
	public String btype;
	/*用户会员卡号*/
	public String card;
	public String pdata;
	/*悬赏金额*/
	public String price;
	/*物品名*/
	public String pname;
	/*发帖类型：1：寻物， 2：招领*/
	public String stype;
	/*发布人电话*/
	public String uphone;
	/*物品数量*/
	public String pcount;
	/*物品描述*/
	public String pdescribe;

}
