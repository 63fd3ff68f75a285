package com.evmenia.myschool.trading.entity;

/** A picture picked from the albums (element of Bimp.tempSelectBitmap). */
public class ImageItem {
}
