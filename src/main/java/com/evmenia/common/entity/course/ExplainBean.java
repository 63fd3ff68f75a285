package com.evmenia.common.entity.course;

import java.io.Serializable;

/**
 * 辅导（答疑解答）
 */
public class ExplainBean implements Serializable {
    /** 辅导id */
    public String solutionId;
    /** 所属问题id */
    public String questionId;
    /** 辅导标题 */
    public String solutionName;
    /** 辅导内容 */
    public String solutionContent;
    /** 辅导图片，多张以逗号隔开 */
    public String solutionPicture;
    /** 辅导时间 */
    public String solutionTime;
    /** 辅导类型 */
    public String solutionType;
    /** 发布人姓名 */
    public String personName;
    /** 发布人头像 */
    public String avatarUrl;
    /** 点赞数 */
    public String approvalNum;
    /** 是否指定 */
    public String isAppoint;
    /** 是否推荐 */
    public String isRecommend;
    /** 添加时间 */
    public String addTime;
}
