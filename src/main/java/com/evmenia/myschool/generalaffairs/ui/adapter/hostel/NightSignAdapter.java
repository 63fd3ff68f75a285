/*
 * Lists night sign-in sessions from NightSignBean records. Each row shows a submitted/total count,
 * a status label and a time. getView reuses rows through a tagged holder and clears all three text
 * views. It then fills each view only when the bean's values pass StringTool.isNotNull. The list
 * passed to the constructor is held by reference.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.NightSignBean;

import java.util.ArrayList;

/**
 * 文件名:NightSignAdapter
 * 主要用途: 夜签到
 */
public class NightSignAdapter extends BaseAdapter {
    private Activity context = null;
    //查询到的信息
    private ArrayList<NightSignBean> signData;

    public NightSignAdapter(Activity context, ArrayList<NightSignBean> signData) {
        this.context = context;
        this.signData = signData;
    }

    @Override
    public int getCount() {
        return signData.size();
    }

    /**
     * A null or empty list returns null. A non-empty list is indexed directly, so a bad position
     * throws from ArrayList.get.
     */
    @Override
    public Object getItem(int position) {
        if(signData!=null && signData.size()>0){
            return signData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_generalaffairs_night_sign_item, null);
            holder = new ViewHolder();
            holder.postNumText = (TextView) view.findViewById(R.id.post_num_text);
            holder.stateText = (TextView) view.findViewById(R.id.state_text);
            holder.checkTimeText = (TextView) view.findViewById(R.id.check_time_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NightSignBean bean = signData.get(postion);
        // Blanking first means that a bean missing a field leaves an empty view, not text from an
        // earlier row.
        holder.postNumText.setText("");
        holder.stateText.setText("");
        holder.checkTimeText.setText("");
        // The count is written only when both numbers are present. For example, a postNum of "12"
        // with a totalNum of "30" shows "已提交人数12/30". If either value is missing, the view stays
        // blank.
        if(StringTool.isNotNull(bean.postNum) && StringTool.isNotNull(bean.totalNum)){
            holder.postNumText.setText("已提交人数"+bean.postNum+"/"+bean.totalNum);
        }
        // Status codes "0", "1" and "2" map to not started, in progress and finished. Any other
        // value keeps the blank set above.
        if(StringTool.isNotNull(bean.state)){
            if(bean.state.equals("0")){
                holder.stateText.setText("未开始");
            }else if(bean.state.equals("1")){
                holder.stateText.setText("进行中");
            }else if(bean.state.equals("2")){
                holder.stateText.setText("已结束");
            }
        }
        // The sign-in time from the bean field sighTime is shown as is, with no label prefix.
        if(StringTool.isNotNull(bean.sighTime)){
            holder.checkTimeText.setText(bean.sighTime);
        }
        return view;
    }

    private class ViewHolder {
        //已提交人数
        public TextView postNumText;
        //状态
        public TextView stateText;
        //检查时间
        public TextView checkTimeText;
    }
}
