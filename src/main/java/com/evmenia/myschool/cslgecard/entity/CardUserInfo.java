package com.evmenia.myschool.cslgecard.entity;

/**
 * Every field is a String, numbers and dates included. bankAcc must stay text: per its comment, an
 * account shorter than 8 digits is zero-padded, so 1234 arrives as 00001234, and parsing it as a
 * number would drop the zeros.
 */
public class CardUserInfo {
    public String uno;                //账号，实为账户号 accNo
    public String account;            //电子账号
    public String zzmmname;            //证件类型。1身份证，2学生证，3军官证，4警官证，5护照，6回乡证，7外国人居留证，8香港身份证，9澳门身份证
    public String nationname;        //国籍段，默认为中国，255为未知
    public String ujg;                //部门
    public String uname;            //用户名
    public String uaddress;            //地址
    public String uzip;                //邮编
    public String bankAcc;            //银行帐号，8位的邦定银行后帐号，不足8位时，在其前部补0
    public String area;                //地区代码
    public String expdate;            //有效期，格式为yyyyMMdd，到期最后一天的- 23:59系统自动停用
    public String openflag;            //开户状态，0未开户，1已开户,3卡挂失，4金额挂失，eg:0,1,3,4
    public String lastupdate;        //最后更新操作
    public String openaccdate;        //开户日期，未开户时为空
    public String peoplename;        //人员姓名
    public String balance;            //个人账户余额
    public String tmpBalance;    //  补助余额
    public String preTmpBalance;   //消费卡余额
    public String right;            //权限
    public String sexname;            //性别
    public String idnumber;            //证件号
    public String flag;                //卡状态，0正常
    public String checkflag;        //审核标志，审核状态，Y已审核，N未
    public String writeflag;        //写卡标志
    public String pidname;            //证件类型
    public String uemail;            //e-mail
    public String idsno;            //考生号
    public String idclass;            //班级
    public String iddept;            //系
    public String idtel;            //手机号
    public String idtypecode;        //证件代码
    public String idbirthday;        //出生日期
    public String idindate;            //所属单位
}
