/*
 * Holds the code and message text of an "error" object parsed from a reply.
 */
package com.evmenia.common.entity;

/**
 * 旧接口返回的 "error" 对象：{"errorCode":"…","errorMessage":"…"}
 */
public class Error {
	public String errorCode;
	public String errorMessage;
}
