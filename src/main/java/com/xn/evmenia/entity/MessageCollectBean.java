/*
 * Holds one message summary: alert, code, content, image, push date and the int NUM.
 */
package com.xn.evmenia.entity;

public class MessageCollectBean {
    public String MSG_ALERT;
    public String MSG_CODE;
    public String MSG_CONTENT;
    public String MSG_IMG;
    public String MSG_PUSH_DATE;
    public int NUM;
}
