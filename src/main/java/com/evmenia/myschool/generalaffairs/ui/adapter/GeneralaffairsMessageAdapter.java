/*
 * Turns a list of MessageBean records into reminder rows, each with an icon, a type label, a send
 * time and a body. getView maps the bean's type code to an icon and label pair. It then writes the
 * body and time, or blanks them. Rows are recycled through a ViewHolder kept in each view's tag.
 * The adapter keeps the list reference it is given, so getCount and getView see later changes to
 * that list.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.message.MessageBean;

import java.util.ArrayList;

public class GeneralaffairsMessageAdapter extends BaseAdapter {
    private Activity context = null;
    //查询到的信息
    private ArrayList<MessageBean> msgData;

    public GeneralaffairsMessageAdapter(Activity context , ArrayList<MessageBean> msgData) {
        this.context = context;
        this.msgData = msgData;
    }

    @Override
    public int getCount() {
        return msgData.size();
    }

    /**
     * Returns null for a null or empty list instead of calling get. A position outside a non-empty
     * list still throws from ArrayList.get.
     */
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
        // Inflation and the four findViewById lookups happen only for a new view. A recycled view
        // gets its holder back from the tag set when it was created.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_generraffairs_message_item, null);
            holder = new ViewHolder();
            holder.msgImg = (ImageView) view.findViewById(R.id.msg_type_img);
            holder.msgTypeText = (TextView) view.findViewById(R.id.msg_type_text);
            holder.msgTimeText = (TextView) view.findViewById(R.id.msg_time_text);
            holder.msgInfoText = (TextView) view.findViewById(R.id.msg_info_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MessageBean bean = msgData.get(postion);
        // The type codes "1" to "6" each pick one drawable and one Chinese label: notice,
        // activity, scholarship, dormitory, meeting and leave, in that order. For example, type
        // "4" sets the generalaffairs_icon_qinshi drawable and the dormitory reminder label. The
        // string comparison is exact, so a value such as " 4" matches none of the branches.
        if(StringTool.isNotNull(bean.type)){
            if(bean.type.equals("1")){
                holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cslgoaoffice_icon_tongzhi));
                holder.msgTypeText.setText("通知消息提醒");
            }else if(bean.type.equals("2")){
                holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.generalaffairs_icon_huodong));
                holder.msgTypeText.setText("活动消息提醒");
            }else if(bean.type.equals("3")){
                holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.generalaffairs_icon_jiangxuejin));
                holder.msgTypeText.setText("奖学金消息提醒");
            }else if(bean.type.equals("4")){
                holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.generalaffairs_icon_qinshi));
                holder.msgTypeText.setText("宿舍消息提醒");
            }else if(bean.type.equals("5")){
                holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.generalaffairs_icon_huiyi));
                holder.msgTypeText.setText("会议消息提醒");
            }else if(bean.type.equals("6")){
                holder.msgImg.setImageDrawable(context.getResources().getDrawable(R.drawable.generalaffairs_icon_qingjia));
                holder.msgTypeText.setText("请假消息提醒");
            }
        }
        // Body and send time are each written when StringTool.isNotNull accepts them and cleared
        // otherwise, independently of the type code.
        if(StringTool.isNotNull(bean.msgInfo)){
            holder.msgInfoText.setText(bean.msgInfo);
        }else{
            holder.msgInfoText.setText("");
        }
        if(StringTool.isNotNull(bean.sendTime)){
            holder.msgTimeText.setText(bean.sendTime);
        }else{
            holder.msgTimeText.setText("");
        }
        return view;
    }

    /**
     * Caches the four child views of one row so that rebinding a recycled row does not search the
     * view tree again.
     */
    private class ViewHolder {
        //信息类型图标
        public ImageView msgImg;
        //信息类型
        public TextView msgTypeText;
        //消息发送时间
        public TextView msgTimeText;
        //消息的具体信息
        public TextView msgInfoText;
    }
}
