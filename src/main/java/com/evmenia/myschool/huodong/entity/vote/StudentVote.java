package com.evmenia.myschool.huodong.entity.vote;

/**
 * 投票活动中选手的投票
 */
public class StudentVote {
    /**
     * 实例ID
     */
    public String instId;

    /**
     * 细节ID(投票活动中选手的ID)
     */
    public String infoId;

    /**
     * 投票数
     */
    public String vote;

    /**
     * 游览数
     */
    public String browse;

    /**
     * 描述
     */
    public String summary;

    /**
     * 选手名字
     */
    public String name;

    /**
     * 选手照片
     */
    public String picturePath;

    /**
     * 选手学院
     */
    public String dept;

    /**
     * 选手班级
     */
    public String classname;

    /**
     * 活动类型
     */
    public String typeName;

    /**
     * 是否投票成功
     */
    public String isSuccess;

    /**
     * 投票状态
     */
    public String state;
}
