/*
 * Roommate entry that ComparisonListActivity parses: a name, and an image URL it downloads for the
 * avatar.
 */
package com.evmenia.myschool.comparison.entity;

public class RoomMatesInfo {
	public String imgUrl;
	public String name;
}
