package com.evmenia.common.entity;

/**
 * 带错误信息的返回对象的父类，error 为返回里的 "error" 对象
 */
public class ErrorVO {
	private Error error;

	public void setError(Error error) {
		this.error = error;
	}
}
