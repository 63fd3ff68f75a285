/*
 * One courseware attachment: its own id, the owning courseWareId, a bucket, name, type and
 * courseAttachDb, all Strings.
 */
package com.evmenia.myschool.coursetable.entity;

/**
 * 课件附件信息bean
 *
 */
public class AttachmentBean {
	public String courseAttachId;
	public String courseWareId;
	public String courseAttachBucket;
	public String courseAttachName;
	public String courseAttachType;
	public String courseAttachDb;
}
