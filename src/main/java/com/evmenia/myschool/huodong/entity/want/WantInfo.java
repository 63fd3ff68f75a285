package com.evmenia.myschool.huodong.entity.want;

/**
 * 意愿征集，详情
 */
public class WantInfo {
    /**
     * 标题
     */
    public String title;

    /**
     * 意愿表id
     */
    public String infoId;

    /**
     * 意愿内容
     */
    public String content;

    /**
     * 添加时间
     */
    public String submit_time;

    /**
     * 发起人
     */
    public String user_name;

    /**
     * 发起人id
     */
    public String user_id;

    /**
     * 是否成功
     */
    public String isSuccess;

    /**
     * 支持人数
     */
    public String approve;

    /**
     * 反对人数
     */
    public String oppose;

    /**
     * 意愿表对应意愿内容表 对应id
     */
    public String info_id;

    /**
     * 总页数
     */
    public String pagenum;
}
