/*
 * Supplies the two fixed rows of the top-right popup in SchoolNewsActivity, a publish-notice row
 * and a my-posts row, each pairing its label with an icon. The row order matters, because
 * SchoolNewsActivity maps row 0 to creating a notice and row 1 to the user's own notices.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
* @Description 创建右上角发布通知点击的adapter
*/

public class RightMoreAdapter extends BaseAdapter { // 右切换


    private Activity context = null;
    private ArrayList<String> stringData;

    public RightMoreAdapter(Activity context) {
        this.context = context;
        // The order in which labels are added sets the row indexes that the popup's click handler
        // relies on.
        stringData = new ArrayList<String>();
        stringData.add("发布通知");
        stringData.add("我的发布");
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list, which the constructor never leaves.
        if (stringData != null && stringData.size() > 0) {
            return stringData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_coursetable_right_more_item, null);
            holder = new ViewHolder();
            holder.tipText = (TextView) convertView.findViewById(R.id.tip_text);
            holder.tipImg = (ImageView) convertView.findViewById(R.id.tip_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String label = stringData.get(position);
        if (StringTool.isNotNull(label)) {
            holder.tipText.setText(label);
            // The icon is picked by comparing the label text, so a changed label also needs these
            // comparisons changed or its row gets no icon set.
            if (label.equals("发布通知")) {
                holder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_course_sign_icon));
            } else if (label.equals("我的发布")) {
                holder.tipImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_course_manage_icon));
            }

        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Fixed at the two labels added in the constructor.
        return 2;
    }

    private class ViewHolder {
        public TextView tipText;
        public ImageView tipImg;
    }
}
