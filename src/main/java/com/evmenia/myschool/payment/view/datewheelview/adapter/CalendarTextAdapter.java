/*
 * Feeds a wheel with text items taken from a list of strings, building on
 * AbstractWheelTextAdapter1 with the item_birth_year layout. The list alone sets the item count
 * and each item's text, while the current, minimum and maximum values are only handed to the
 * superclass.
 */
package com.evmenia.myschool.payment.view.datewheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmenia.common.view.adapter.AbstractWheelTextAdapter1;
import com.evmenia.myschool.R;

import java.util.ArrayList;

public class CalendarTextAdapter extends AbstractWheelTextAdapter1 {

    ArrayList<String> list;

    /**
     * Constructor
     *
     * @param context       Context
     * @param list          显示的文本列表
     * @param currentValue  值
     * @param minValue      最小值
     * @param maxValue      最大值
     */
    public CalendarTextAdapter(Context context, ArrayList<String> list, int currentValue, int minValue, int maxValue) {
        super(context, R.layout.item_birth_year, 0, currentValue, minValue, maxValue);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // The count comes from the list, not from the minimum and maximum values given to the
        // constructor.
        return list.size()
                ;
    }

    // 返回给定索引处的项目文本
    @Override
    public CharSequence getItemText(int index) {
        // Concatenating with an empty string turns a null entry into the text "null"; an index
        // outside the list throws IndexOutOfBoundsException.
        return "" + list.get(index);
    }


}
