package com.evmenia.myschool.corporation.response.vo;

/**
 * Reply of the association actions (promote, decline, lock out, join, leave, apply handling,
 * profile update): whether it worked and the message to show.
 */
public class PromoteManagerVo {

    private String message;
    private boolean isSuccess;

    public String getMessage() {
        return message;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }
}
