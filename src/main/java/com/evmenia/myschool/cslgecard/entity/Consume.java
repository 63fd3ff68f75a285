package com.evmenia.myschool.cslgecard.entity;

/**
 * 查询消费记录 实体类
 */
public class Consume {
    /**
     * All values are strings. Amounts such as ensureamt, tranamt and cardbalance are in yuan per
     * the comments. Converting them with BigDecimal rather than double keeps sums exact, so 0.10 +
     * 0.20 stays 0.30.
     */
    public String usedcardnum;                  //用卡次数
    public String jourName;                     //透传参数
    public String fromjnnumber;                    //表面卡号
    public String ensureamt;                        //实际扣款金额 ensureamt
    public String cardbalance;                     //本条流水操作后余额 cardbalance
    public String accname;                 //账号名称
    public String journalstatus;              //流水状态 journalstatus
    public String fromaccount;               //源账号
    public String toaccount;                 //目标了账号
    public String effectdate;                //流水日期 effectdate
    public String subtype;                  //子类型 subtype
    public String subseq;                  //子流水号 subseq
    public String sysaddr;                  //卡座号 sysaddr
    public String feeamt;                   //总金额包含手续费(单位：元)，bank_flag=Y时有值 tranamt
    public String jndatetime;               //流水时间 jndatetime
    public String sysname1;                 //设备名称 sysname1
    public String mealseq;                  //餐次 mealseq
    public String dineseq;                  //开饭信号ID
    public String belongto;                 //分场编号
    public String openlocation;              //开户场所 opendepcode
    public String tradelocation;             //交易场所列表 busunitid
    public String tranname1;                 //房间名称列表
    public String tranamt;                   //转账金额(单位：元) tranamt
    public String opercode;                  //操作员代码 opercode
    public String trancode;                  //交易类型 trancode
    public String tranname;                  //交易名称 tranname
    public String batchno;                  //批次号 batchno
    public String poscode;                  //消费机号 poscode
    public String nowAmt;                   //补助账户余额(充值时有值) nowAmt
    /**
     * FTranAmt and FCardBalance share the descriptions of feeamt and nowAmt, yet they are separate
     * fields, and reading one does not give the other.
     */
    public String FTranAmt;                 //总金额包含手续费(单位：元)，bank_flag=Y时有值
    public String FCardBalance;            //补助账户余额(充值时有值)
    public String journameTwo;               //银行分行号
}
