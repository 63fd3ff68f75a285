package com.evmenia.myschool.measurement.entity;

/**
 * 班评管理权限（/evaluationapi/queryManager）：只看是否有返回数据
 */
public class Manager {
}
