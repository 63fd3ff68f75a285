package com.evmenia.common.entity;

import java.io.Serializable;

/**
 * PersonBean.dictData 的一项（字典数据）；没有页面读取它的字段
 */
public class DictDataBean implements Serializable {
}
