/*
 * Plain holder for a book's detail, with the same String fields as BookBean except wxlxType and
 * tsmc. Unlike BookBean, it does not implement Serializable.
 */
package com.evmenia.myschool.cslgbookborrowing.entity;

public class Detail {
	public String tm;
	public String isbn;
	public String bzz;
	public String wxlx;
	public String cbz;
	public String tstm;
	public String gcdw;
	public String flh;
	public String gmjg;
	public String zd;
	public String jc;
	public String dcd;
	public String dlh;
	public String cckb;
	public String gdzcfldm;
	public String mjdm;
	public String sc;
	public String rdrq;
	public String jg;
	public String zch;
	public String cbrq;
	public String bc;
	public String cbd;
	public String ztbs;
	public String ztbsName;
	public String wxlxTypeName;
}
