package com.evmenia.myschool.cslgbookborrowing.entity;

/**
 * opType is a string, so compare it with "1", "2" or "3", not with ints.
 */
public class BookRecord {
	public String booksName;//"书名"
	public String booksNO;//"条码"
	public String operTime;//"操作时间"
	public String returnTime;//"应还日期"
	public String opType;//: 操作类型 1 借阅 2 续借 3 归还
}
