package com.evmenia.myschool.trading.entity;

/** The reply to publishing an item; nothing of it is read. */
public class Fabu {
}
