/*
 * Shows hygiene reminder rows from HealthMessageBean records, each with an avatar, a student name,
 * a time and a message body. getView recycles views through a holder kept in the view tag. It then
 * sets every field from the bean, or blanks it when StringTool.isNotNull rejects the value.
 * Because each field is either written or cleared, a reused view carries nothing over from the row
 * it showed before. The list passed in is kept by reference and read on each call.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HealthMessageBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 文件名:HealthMessageAdapter
 * 主要用途: 卫生消息提醒adapter
 */
public class HealthMessageAdapter extends BaseAdapter {
    private Activity context = null;
    //查询到的信息
    private ArrayList<HealthMessageBean> msgData;

    public HealthMessageAdapter(Activity context, ArrayList<HealthMessageBean> msgData) {
        this.context = context;
        this.msgData = msgData;
    }

    @Override
    public int getCount() {
        return msgData.size();
    }

    @Override
    public Object getItem(int position) {
        if(msgData!=null && msgData.size()>0){
            return msgData.get(position);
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
        // A view is inflated only when none is offered for reuse. Its holder, stored as the tag,
        // lets later binds skip the view lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_generalaffairs_health_message_item, null);
            holder = new ViewHolder();
            holder.msgIcon = (SimpleDraweeView) view.findViewById(R.id.msg_icon);
            holder.studentNameText = (TextView) view.findViewById(R.id.student_name_text);
            holder.msgTimeText = (TextView) view.findViewById(R.id.msg_time_text);
            holder.msgInfoText = (TextView) view.findViewById(R.id.msg_info_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HealthMessageBean bean = msgData.get(postion);
        // The avatar is loaded by the SimpleDraweeView from the parsed URL. Rows without a URL
        // have the image cleared.
        if(StringTool.isNotNull(bean.avatarUrl)){
            holder.msgIcon.setImageURI(Uri.parse(bean.avatarUrl));
        } else {
            holder.msgIcon.setImageURI((Uri) null);
        }
        // The name, time and body follow the same pattern, using the bean fields magStudentName,
        // magTime and magInfo as they are named.
        if(StringTool.isNotNull(bean.magStudentName)){
            holder.studentNameText.setText(bean.magStudentName);
        } else {
            holder.studentNameText.setText("");
        }
        if(StringTool.isNotNull(bean.magTime)){
            holder.msgTimeText.setText(bean.magTime);
        } else {
            holder.msgTimeText.setText("");
        }
        if(StringTool.isNotNull(bean.magInfo)){
            holder.msgInfoText.setText(bean.magInfo);
        } else {
            holder.msgInfoText.setText("");
        }
        return view;
    }

    /**
     * Holds the drawee avatar view and the three text views of one row. These references are fixed
     * when the row is inflated.
     */
    private class ViewHolder {
        //头像
        public SimpleDraweeView msgIcon;
        //学生名字
        public TextView studentNameText;
        //消息发送时间
        public TextView msgTimeText;
        //消息的具体信息
        public TextView msgInfoText;
    }
}
