/*
 * One handling step as six public string fields. LeaveSchoolShowItemActivity reads intent extras
 * with the same names as four of these fields.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

public class HandleInfo {
	public String	statusName	; // 业务名称                    
	public String	bz			; // 费用:非空时判断其值为欠费XX元 业务办理不动产失败：业务办理前必须解除与不动产单位的邦定换代码"业务办理不动产失败"说明："未注销不动产信息"     
	public String	pczj		; // 审批意见、批注等                   
	public String	hjpzbt		; // 环节批注标题                    
	public String	wxblxsBefore; // 咨询电话     
	public String	bldd		; // 前往该办理的地点                
}
