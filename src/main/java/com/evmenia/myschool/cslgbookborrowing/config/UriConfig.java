/*
 * Collects the relative request paths of the library interfaces as string constants. Callers such
 * as BookDetailActivity pass one to NetParam together with request parameters, a handler and a
 * request key.
 */
package com.evmenia.myschool.cslgbookborrowing.config;

public class UriConfig {

	
	/* "图书接口"*/
	public static final String Book_Borrowing = "/appapi/booksManage";
	
	/**
	 * 查询读者信息接口
	 */
	public static final String QUERY_READER_INFO = "/csust-libraryapi/querReaderInfo";
	
	/**
	 * 查询图书详情接口
	 */
	public static final String QUERY_BOOK_INFO_DETAIL = "/csust-libraryapi/queryBookInfoDetail";
	
	/**
	 * 查询图书信息精确检索图书列表
	 */
	public static final String QUERY_BOOK_INFO_JSDS_LIST = "/csust-libraryapi/queryBookInfoJSDSList";
	
	/**
	 * 查询图书详细信息检索图书列表
	 */
	public static final String QUERY_BOOK_INFO_DETAI_LIST = "/csust-libraryapi/queryBookInfoDetailList";
	
	/**
	 * 查询读者的借阅信息
	 */
	public static final String QUERY_MY_LIBRARY_BORROW_INFO = "/csust-libraryapi/queryMyLibraryBorrowInfo";
	
	
}
