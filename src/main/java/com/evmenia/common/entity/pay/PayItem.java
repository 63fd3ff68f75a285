/*
 * Holds the queryItem reply. This class declares only info, so code and mess in the JSON have no
 * field here.
 */
package com.evmenia.common.entity.pay;

import java.util.ArrayList;

/**
 * 缴费项目（/school/mall/queryItem 的返回）：
 * {"info":{"itemSkuInfoList":[{"skuId":"43","skuName":"…","skuPrice":"10","uiSkuPrice":"10"}, …]}, "code":"200", "mess":"查询成功"}
 */
public class PayItem {
	public Info info;

	public static class Info {
		/** 可选的金额/规格 */
		public ArrayList<ItemSkuInfoList> itemSkuInfoList;
	}
}
