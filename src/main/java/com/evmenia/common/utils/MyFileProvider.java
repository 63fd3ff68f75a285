package com.evmenia.common.utils;

import android.support.v4.content.FileProvider;

/**
 * 应用自己的 FileProvider（authority：包名 + ".my.fileprovider"），拍照和安装包共享文件用
 */
public class MyFileProvider extends FileProvider {
}
