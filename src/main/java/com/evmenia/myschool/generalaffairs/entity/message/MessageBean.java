/*
 * Plain public-field holder for one message's type, send time and content.
 */
package com.evmenia.myschool.generalaffairs.entity.message;

public class MessageBean {
	public String type;// 消息类型
	public String sendTime;// 消息发送时间
	public String msgInfo;// 消息内容
}
