/*
 * Describes one step of the welcome flow: name, state fields, message, place, the remote, local
 * and required flags, and its operation buttons.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.util.ArrayList;

/**
 * 迎新流程的一步。nodeState "0" 未做、"1" 已完成、"-2" 正在进行（由页面标记）；
 * isRemote、isLocal、required 为 "1"/"0"
 */
public class WelcomeStep {
	public String nodeName;
	public String nodeState;
	public String nodeStateName;
	public String nodeStateCode;
	public String showMsg;
	public String address;
	public String isRemote;
	public String isLocal;
	public String required;
	/**
	 * Each entry is one button for this step.
	 */
	public ArrayList<NodeOperation> nodePlusList;
}
