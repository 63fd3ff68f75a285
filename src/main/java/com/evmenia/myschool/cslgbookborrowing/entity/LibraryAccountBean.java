package com.evmenia.myschool.cslgbookborrowing.entity;

/**
 * All values are raw strings. qkje and the counts need parsing before any arithmetic.
 */
public class LibraryAccountBean {
	public String dzlx;//读者类型
	public String xbdm;//性别代码：10 男 11 女
	public String qkje;//欠款金额
	public String dztm;//读者条码
	public String zjzt;//证件状态
	public String yycs;//已预约次数
	public String ljcc;//累计查房次数
	public String zjhm;//证件号码
	public String dzxm;//读者姓名
	public String yydscs;//当前借阅数量
	public String bzrq;//办证日期	
	public String yjcs;//总预约次数
}
