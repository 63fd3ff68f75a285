package com.evmenia.myschool.welcomemodule.teacher.entity;

/**
 * @类名: com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean
 */
public class PaymentBean {
    /**
     * Field names must equal the uppercase keys of the paymentList JSON entries, because the
     * parser maps them by name.
     */
    public String MAJORNAME;//学位点
    public String GRADENAME;//年级名称
    public String UNITNAME;//单位名称
    public String PAYCASH;//交费金额
    public String STUDENTSFZH;//学生身份证号
    public String STUDENTNAME;//学生姓名
    public String OBJECTNAME;//费用项目名称
    public String ISPAY;//金额
    public String PAYTIME;//缴费时间
    public String PAGENUM;//小票流水号
    public String PAYTYPE;//缴费方式
    public String PAYSTATUS;//缴费状态
}
