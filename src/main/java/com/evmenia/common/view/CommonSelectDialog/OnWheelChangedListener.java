package com.evmenia.common.view.CommonSelectDialog;

/**
 * Receives both the previous and new current item, so listeners need not query the wheel to see
 * what changed.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
