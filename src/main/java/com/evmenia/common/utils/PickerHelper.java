package com.evmenia.common.utils;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

/**
 * 选择器: shows a picker the caller has built over its items with a title, and tells the listener
 * which item was picked.
 */
public class PickerHelper {

    private static final PickerHelper INSTANCE = new PickerHelper();

    private PickerHelper() {
    }

    public static PickerHelper getInstance() {
        return INSTANCE;
    }

    /** 单项选择；title 为空时不显示标题 */
    public <T> void showSinglePicker(String title, SinglePicker<T> picker, OnItemPickListener<T> listener) {
        picker.setTitleText(title);
        picker.setOnItemPickListener(listener);
        picker.show();
    }
}
