/*
 * A public id and codeName string pair, with no behavior of its own.
 */
package com.evmenia.myschool.water.entity;

public class GreetTreeInfo {
	public String id;
	public String codeName;
}
