/*
 * One page of the notice list as parsed from the "pageResult" object: paging counters plus the
 * notices on that page.
 */
package com.evmenia.myschool.notice.entity;

import java.util.ArrayList;
import java.util.List;

public class PageResult{
    public int totalRows;
    public int numPerPage;
    public int totalPages;
    public int startIndex;
    public int lastIndex;
    public int currentPage;
    public List<ResultList> resultList = new ArrayList<ResultList>();
}
