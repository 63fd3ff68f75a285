/*
 * Holds a version's title and description text as two public mutable fields, with no logic.
 */
package com.evmenia.myself.entity;

public class VersionInfoBean {
	public String  versionInfo;
	public String  versionTitle;
}
