/*
 * Holds a success string and a list of RecordingEntity records.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

public class RecordingBean {

    public List<RecordingEntity> list;

    public String success;
}
