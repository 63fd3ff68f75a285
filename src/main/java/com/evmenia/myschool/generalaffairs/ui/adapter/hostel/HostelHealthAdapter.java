/*
 * Lists dormitory hygiene checks from HostelHealthBean records. Each row has a photo, a room name,
 * an address, a grade, a check time and detail text. getView reuses rows through a tagged holder,
 * loads or clears the photo, and blanks all five text views. It then fills only the fields that
 * StringTool.isNotNull accepts. The grade code is turned into a label and a text colour. The
 * caller's list is kept by reference.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HostelHealthBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 文件名:HostelHealthAdapter
 * 主要用途: 宿舍卫生
 */
public class HostelHealthAdapter extends BaseAdapter {
    private Activity context = null;
    //查询到的信息
    private ArrayList<HostelHealthBean> healthData;

    public HostelHealthAdapter(Activity context , ArrayList<HostelHealthBean> healthData) {
        this.context = context;
        this.healthData = healthData;
    }

    @Override
    public int getCount() {
        return healthData.size();
    }

    @Override
    public Object getItem(int position) {
        if(healthData!=null && healthData.size()>0){
            return healthData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        // New rows are inflated with their six view references cached in a holder. Recycled rows
        // read that holder back from the tag.
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_generalaffairs_hostel_health_item, null);
            holder = new ViewHolder();
            holder.hostelImg = (SimpleDraweeView) view.findViewById(R.id.hostel_img);
            holder.classNameText = (TextView) view.findViewById(R.id.class_name_text);
            holder.addressText = (TextView) view.findViewById(R.id.address_text);
            holder.stateText = (TextView) view.findViewById(R.id.state_text);
            holder.checkTimeText = (TextView) view.findViewById(R.id.check_time_text);
            holder.infoText = (TextView) view.findViewById(R.id.health_info_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HostelHealthBean bean = healthData.get(postion);
        // The photo URL is parsed and handed to the drawee view to load. Passing a null Uri clears
        // the image on a recycled row.
        if(StringTool.isNotNull(bean.healthImg)){
            holder.hostelImg.setImageURI(Uri.parse(bean.healthImg));
        }else{
            holder.hostelImg.setImageURI((Uri) null);
        }
        // All text is blanked before any field is written. A bean with a missing field therefore
        // shows an empty view rather than the value left from the row this view showed before.
        holder.classNameText.setText("");
        holder.addressText.setText("");
        holder.stateText.setText("");
        holder.checkTimeText.setText("");
        holder.infoText.setText("");
        if(StringTool.isNotNull(bean.clsaaName)){
            holder.classNameText.setText(bean.clsaaName);
        }
        if(StringTool.isNotNull(bean.address)){
            holder.addressText.setText(bean.address);
        }
        // Grade codes are matched exactly. "0" shows excellent in red, "1" shows good in the
        // state_color resource, and "2" shows poor in the gray01 resource.
        if(StringTool.isNotNull(bean.state)){
            if(bean.state.equals("0")){
                //优秀
                holder.stateText.setText("优秀");
                holder.stateText.setTextColor(Color.RED);
            }else if(bean.state.equals("1")){
                //良好
                holder.stateText.setText("良好");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.state_color));
            }else if(bean.state.equals("2")){
                //差
                holder.stateText.setText("差");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.gray01));
            }
        }
        // The check time gets a fixed label prefix. For example, a checkTime of "X" is displayed
        // as "检查时间：X".
        if(StringTool.isNotNull(bean.checkTime)){
            holder.checkTimeText.setText("检查时间："+bean.checkTime);
        }
        if(StringTool.isNotNull(bean.detailInfo)){
            holder.infoText.setText(bean.detailInfo);
        }
        return view;
    }

    /**
     * Caches the photo view and the five text views of one row for rebinding.
     */
    private class ViewHolder {
        //宿舍图片
        public SimpleDraweeView hostelImg;
        //宿舍号
        public TextView classNameText;
        //宿舍地址
        public TextView addressText;
        //宿舍卫生等级
        public TextView stateText;
        //检查时间
        public TextView checkTimeText;
        //详细信息
        public TextView infoText;
    }
}
