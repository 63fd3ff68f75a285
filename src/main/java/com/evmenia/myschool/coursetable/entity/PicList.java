/*
 * One question picture: name, picture id, picture value, thumbnail id and the owning questionId.
 */
package com.evmenia.myschool.coursetable.entity;

/**
 * 答案图片列表
 *
 */
public class PicList {
	public String lectQuesName;
	public String lectQuesPicId;
	public String lectQuesPicture;
	public String lectQuesThumbId;
	public String questionId;
}
