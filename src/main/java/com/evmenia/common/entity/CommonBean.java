/*
 * Generic reply with a success flag, status text and message.
 */
package com.evmenia.common.entity;

public class CommonBean {
    public boolean isSuccess;
    public String status;//1：成功 0：失败
    public String message;

}
