/*
 * Holds one book's data as public String fields with no logic. Implementing Serializable lets
 * whole instances go into an Intent extra or Bundle. Names such as tm, bzz, gmjg and ztbsName
 * match keys read from the detail JSON in BookDetailActivity.
 */
package com.evmenia.myschool.cslgbookborrowing.entity;

import java.io.Serializable;

public class BookBean implements Serializable{
	public String tm;
	public String isbn;
	public String bzz;
	public String wxlxType;
	public String wxlxTypeName;
	public String cbz;
	public String tstm;
	public String gcdw;
	public String flh;
	public String gmjg;
	public String ztbs;
	public String ztbsName;
	public String zd;
	public String jc;
	public String dcd;
	public String dlh;
	public String cckb;
	public String gdzcfldm;
	public String mjdm;
	public String wxlx;
	public String sc;
	public String rdrq;
	public String jg;
	public String zch;
	public String cbrq;
	public String bc;
	public String cbd;
	public String tsmc;
}
