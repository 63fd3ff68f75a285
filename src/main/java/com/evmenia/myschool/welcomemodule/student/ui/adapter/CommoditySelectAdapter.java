/*
 * Binds CommodityModel items to cells that show name, price, description and image, and highlights
 * one position. The caller sets the selected position, and getView compares each position with it,
 * so a new selection only shows once the cells are drawn again.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.CommodityModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 生活用品套餐：每格一个套餐（图片、名称、价格、说明），选中的一格高亮
 */
public class CommoditySelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommodityModel> mList;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectItem gets a valid index.
     */
    private int selectItem = -1;

    public CommoditySelectAdapter(Context context, List<CommodityModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and its text fields and selected state are set again below
        // for the new position.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_welcomemodule_commodity, null);
        CommodityModel model = mList.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(model.getCommodityComboName());
        ((TextView) view.findViewById(R.id.price)).setText(model.getCommodityComboPrice() + "元");
        ((TextView) view.findViewById(R.id.content)).setText(model.getCommodityComboDesc());
        if (StringTool.isNotNull(model.getCommodityComboUrl())) {
            ((SimpleDraweeView) view.findViewById(R.id.image)).setImageURI(Uri.parse(model.getCommodityComboUrl()));
        }
        // Recomputed on every call so that a recycled cell does not keep the highlight of the row
        // it showed before.
        view.setSelected(position == selectItem);
        return view;
    }
}
