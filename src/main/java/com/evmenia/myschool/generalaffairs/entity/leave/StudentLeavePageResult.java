/*
 * Holds one page of student leave results along with its paging counters. Each field is set and
 * read through plain accessors with no checks and no derived values. As a result, currentPage,
 * startIndex, lastIndex, totalPages and totalRows agree with each other only if the code that
 * fills them keeps them in step.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

public class StudentLeavePageResult {
	private int currentPage;
	private int lastIndex;
	private int numPerPage;
	/**
	 * The setter stores the caller's list reference as given, so changes made to that list later
	 * are visible through getResultList.
	 */
	private List<StudentLeaveResultList> resultList;
	private int startIndex;
	private int totalPages;
	private int totalRows;
	public void setCurrentPage(int currentPage){
		this.currentPage = currentPage;
	}
	public int getCurrentPage(){
		return this.currentPage;
	}
	public void setLastIndex(int lastIndex){
		this.lastIndex = lastIndex;
	}
	public int getLastIndex(){
		return this.lastIndex;
	}
	public void setNumPerPage(int numPerPage){
		this.numPerPage = numPerPage;
	}
	public int getNumPerPage(){
		return this.numPerPage;
	}
	public void setResultList(List<StudentLeaveResultList> resultList){
		this.resultList = resultList;
	}
	public List<StudentLeaveResultList> getResultList(){
		return this.resultList;
	}
	public void setStartIndex(int startIndex){
		this.startIndex = startIndex;
	}
	public int getStartIndex(){
		return this.startIndex;
	}
	public void setTotalPages(int totalPages){
		this.totalPages = totalPages;
	}
	public int getTotalPages(){
		return this.totalPages;
	}
	public void setTotalRows(int totalRows){
		this.totalRows = totalRows;
	}
	public int getTotalRows(){
		return this.totalRows;
	}
	}
