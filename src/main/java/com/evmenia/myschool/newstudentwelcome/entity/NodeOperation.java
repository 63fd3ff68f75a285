package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 流程一步的操作按钮：buttonType "commit" 时 accessAddr 为提交的路径，否则为打开页面的
 * {"activity": 类名} 配置
 */
public class NodeOperation {
	public String buttonName;
	public String buttonType;
	public String accessAddr;
}
