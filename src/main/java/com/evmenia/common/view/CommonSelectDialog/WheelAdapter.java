/*
 * Declares how a wheel reads its item count, item text and maximum length.
 */
package com.evmenia.common.view.CommonSelectDialog;

public interface WheelAdapter {
    
    int getItemsCount();
    
    String getItem(int index);
    
    int getMaximumLength();
}
