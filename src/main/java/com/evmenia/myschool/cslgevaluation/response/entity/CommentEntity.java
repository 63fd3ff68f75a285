/*
 * Holds a detail reply: a success string plus one RecordingEntity, which CommentUpdateActivity
 * reads to fill its form.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

public class CommentEntity {

    public String success;
    public RecordingEntity appraiseInfoEntity;


}
