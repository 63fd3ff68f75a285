package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 缴费项目（get_pay_detail_info_list 的 noPayList / isPayList 的一项）
 */
public class PayModel {

	public String payName;
	public String payMoney;
}
