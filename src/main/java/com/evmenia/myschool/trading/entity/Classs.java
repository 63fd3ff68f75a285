package com.evmenia.myschool.trading.entity;

/** A goods category (dictionary entry): its id is sent as DICT_DATA_ID. */
public class Classs {
	public String dictDataId;
	public String dictDataName;
}
