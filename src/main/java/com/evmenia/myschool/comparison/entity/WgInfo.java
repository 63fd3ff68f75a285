/*
 * Plain holder of detail, id, sort and type strings, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class WgInfo {
	public String detail;
	public String id;
	public String sort;
	public String type;
}
