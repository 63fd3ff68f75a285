/*
 * Plain holder of a single public id string, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class IdInfo {
	public String id;
}
