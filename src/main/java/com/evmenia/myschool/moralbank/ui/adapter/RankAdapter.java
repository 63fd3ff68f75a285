/*
 * Binds StudentBean entries to ranking rows showing an avatar, name, rank and moral points. The
 * type passed to the constructor is fixed for the adapter's life and decides whether rank text is
 * written. Rows are inflated once and recycled through a ViewHolder in the view's tag. Each field
 * getView writes is cleared when missing, so a recycled row keeps nothing from its previous
 * student.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 班级排名adapter
 */
public class RankAdapter extends BaseAdapter {
    private ArrayList<StudentBean> studentData;
    private Activity context = null;
    /**
     * Only 0 turns on rank text. With any other value the rank view is never written, so it keeps
     * the text it was inflated with.
     */
    private int type = 0;

    public RankAdapter(Activity context,
                             ArrayList<StudentBean> studentData,int type) {
        super();
        this.context = context;
        this.studentData = studentData;
        this.type = type;
    }

    @Override
    public int getCount() {
        return studentData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list. On a non-empty list, an out-of-range position still
        // throws.
        if (studentData != null && studentData.size() > 0) {
            return studentData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the ranking list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.moralbank_layout_moral_rank_item, null);
            holder = new ViewHolder();

            holder.studentIcon = (SimpleDraweeView)convertView.findViewById(R.id.student_icon);
            holder.studentName = (TextView)convertView.findViewById(R.id.student_name);
            holder.studentRank = (TextView)convertView.findViewById(R.id.student_rank);
            holder.studentMoralPoints = (TextView)convertView.findViewById(R.id.moral_points);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudentBean bean = studentData.get(position);
        if(StringTool.isNotNull(bean.studentIconUrl)){
            holder.studentIcon.setImageURI(Uri.parse(bean.studentIconUrl));
        } else {
            // The cast to Uri selects the Uri overload; passing null clears the previous student's
            // avatar.
            holder.studentIcon.setImageURI((Uri) null);
        }
        if(StringTool.isNotNull(bean.studentName)){
            holder.studentName.setText(bean.studentName);
        } else {
            holder.studentName.setText("");
        }
        if(type == 0) {
            // subjectRank takes priority over schoolRank. With subjectRank empty and schoolRank
            // "12", the row reads 排名：12; with both empty, the text is cleared.
            if (StringTool.isNotNull(bean.subjectRank)) {
                holder.studentRank.setText("排名："+bean.subjectRank);
            } else if (StringTool.isNotNull(bean.schoolRank)) {
                holder.studentRank.setText("排名："+bean.schoolRank);
            } else {
                holder.studentRank.setText("");
            }
        }
        if(StringTool.isNotNull(bean.moralPoints)){
            // Points get a fixed label prefix, so a value of "40" shows as 道德积分：40.
            holder.studentMoralPoints.setText("道德积分："+bean.moralPoints);
        } else {
            holder.studentMoralPoints.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public SimpleDraweeView studentIcon;
        public TextView studentName;
        public TextView studentRank;
        public TextView studentMoralPoints;
    }
}
