/*
 * Binds RecordingResultVo rows to list items, reusing inflated views through a ViewHolder kept in
 * each view's tag. Each row's type decides which extra section is made visible: score with change
 * and delete for 1, a detail button for 2, a participant count for 3. Taps on those buttons pass
 * the tapped view's id and the row position to the ItemClick the host registered, which chooses
 * the action by that id.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;

import java.util.List;

/**
 * 评教记录 listview 适配器
 */
public class RecordingResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list instance; the caller must call notifyDataSetChanged after changing it.
     */
    private List<RecordingResultVo> list;

    public RecordingResultAdapter(Context context, List<RecordingResultVo> list) {
        this.context = context;
        this.list = list;
    }

    public interface ItemClick {
        void click(int viewId, int position);
    }

    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecordingResultVo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only when no recycled view is given; a recycled view already carries its holder
        // in the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.evaluation_rd_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        showUi(holder, i);
        return view;
    }

    private void showUi(ViewHolder holder, int position) {
        RecordingResultVo vo = list.get(position);
        switch (vo.getType()) {
            case 1://评教记录，带评分和修改删除
                holder.scoreLyt.setVisibility(View.VISIBLE);
                holder.score.setText(vo.getNum());
                holder.operatingLyt.setVisibility(View.VISIBLE);
                // Change and delete share one listener class; the receiver tells them apart by
                // view id.
                holder.change.setOnClickListener(new RDItemClickListener(position));
                holder.delete.setOnClickListener(new RDItemClickListener(position));
                break;
            case 2://只需要一个查询按钮
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setOnClickListener(new RDItemClickListener(position));
                break;
            case 3://全校的就多个参评人数
                holder.numLyt.setVisibility(View.VISIBLE);
                holder.num.setText(vo.getNum());
                break;
        }
        // Course names longer than 21 characters are cut to the first 20 plus "...". A
        // 25-character name shows 20 characters and the ellipsis, while a 21-character name shows
        // whole.
        if (StringTool.isNotNull(vo.getCourse()) && vo.getCourse().length() > 21) {
            holder.course.setText(vo.getCourse().substring(0, 20) + "...");
        } else {
            holder.course.setText(vo.getCourse());
        }
        holder.mClass.setText(vo.getmClass());
        holder.teacher.setText(vo.gettName());
        holder.time.setText(vo.getTime());
        holder.addr.setText(vo.getAddr());
    }

    private class ViewHolder {
        private TextView course, mClass, teacher, time, addr, num, score, change, delete, detail;
        private LinearLayout numLyt, scoreLyt, operatingLyt;

        public ViewHolder(View view) {
            course = (TextView) view.findViewById(R.id.eln_rd_item_course_tv);//课程名
            mClass = (TextView) view.findViewById(R.id.eln_rd_item_class_tv);//班级名
            teacher = (TextView) view.findViewById(R.id.eln_rd_item_teacher_tv);//教师名
            time = (TextView) view.findViewById(R.id.eln_rd_item_time_tv);//时间
            addr = (TextView) view.findViewById(R.id.eln_rd_item_address_tv);//地点
            score = (TextView) view.findViewById(R.id.eln_rd_item_score_tv);//评分
            scoreLyt = (LinearLayout) view.findViewById(R.id.eln_rd_item_score_lyt);//评分布局
            operatingLyt = (LinearLayout) view.findViewById(R.id.eln_rd_item_operating_lyt);//操作布局
            change = (TextView) view.findViewById(R.id.eln_rd_item_change_tv);//修改按钮
            delete = (TextView) view.findViewById(R.id.eln_rd_item_delete_tv);//删除按钮
            detail = (TextView) view.findViewById(R.id.eln_rd_item_detail_tv);//查询
            numLyt = (LinearLayout) view.findViewById(R.id.eln_rd_item_num_lyt);//参评人数布局
            num = (TextView) view.findViewById(R.id.eln_rd_item_num_tv);//参评人数
        }
    }

    /**
     * Holds the position from bind time, so it indexes the list as it was when the row was drawn.
     */
    private class RDItemClickListener implements View.OnClickListener {
        private int position;

        public RDItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setItemClick has registered a receiver.
            if (itemClick != null) {
                itemClick.click(view.getId(), position);
            }
        }
    }
}
