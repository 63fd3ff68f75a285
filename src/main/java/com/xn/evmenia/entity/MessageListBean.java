/*
 * Holds one message list entry; field names match the keys in the sample record below.
 */
package com.xn.evmenia.entity;

public class MessageListBean {
    public String MSG_ALERT;
    public String MSG_ID;
    public String MSG_PUSH_DATE;

    // {"MSG_ALERT":"升级信息","MSG_ID":"13","MSG_PUSH_DATE":"2017-07-28 10:27:44.0"}
}
