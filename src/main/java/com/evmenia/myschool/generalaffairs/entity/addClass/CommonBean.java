/*
 * Public status and message strings for simple responses, with no accessors.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

public class CommonBean {
    /**
     * status : 0
     * message : message
     */

    public String status;
    public String message;
}
