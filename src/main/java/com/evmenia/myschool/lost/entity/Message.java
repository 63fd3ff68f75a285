package com.evmenia.myschool.lost.entity;

public class Message {
	/*发表此留言的人的会员卡号*/
	public String card;
	/*联系电话*/
	public String mphone;
	/*留言类型：1：一般留言，2：发布人回复*/
	public String mtype;
	/*回复人或发表人卡号（暂不用）*/
	public String mname;
	/*留言内容*/
	public String mcontent;
	/*留言时间*/
	public String mtime;
	/*被回复留言的唯一标签号*/
	public Long replyid;
	/*留言的唯一标签号*/
	public Long messageid;
	/*留言人的昵称*/
	public String nickName;
	/*留言人的头像url*/
	public String avatarUrl;
	/*失物的唯一标签号*/
	public long pid;
	
	
}
