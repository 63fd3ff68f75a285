/*
 * Renders each ExerciseBean from the list shared with ExerciseListActivity as one row, reusing
 * inflated rows through a ViewHolder stored in the view's tag. A row shows the subject, week and
 * lesson, teacher, submit state and title. A reviewed flag chooses whether the score is shown and
 * which state icon appears.
 */
package com.evmenia.myschool.myexercise.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;

import java.util.ArrayList;

/**
 * 事件说明：习题列表页面adapter
 * 功能/目的：习题列表页面adapter
 */
public class ExerciseAdapter extends BaseAdapter {
    /**
     * The same list instance the activity clears and fills, so getCount reads its size fresh after
     * each notifyDataSetChanged.
     */
    private ArrayList<ExerciseBean> exerciseData;//习题数据
    private Activity context = null;

    public ExerciseAdapter(Activity context, ArrayList<ExerciseBean> exerciseData) {
        this.context = context;
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; a position outside a non-empty list still throws.
        if (exerciseData != null && exerciseData.size() > 0) {
            return exerciseData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it changes whenever the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its views are looked up once; recycled rows take them from the
        // tag instead.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_exercises_item, null);
            vh = new ViewHolder();
            vh.nameText = (TextView) convertView.findViewById(R.id.subject_name_text);
            vh.weekText = (TextView) convertView.findViewById(R.id.subject_week_text);
            vh.teacherText = (TextView) convertView.findViewById(R.id.teacher_text);
            vh.scoreText = (TextView) convertView.findViewById(R.id.score_text);
            vh.titleText = (TextView) convertView.findViewById(R.id.title_text);
            vh.submitStateText = (TextView) convertView.findViewById(R.id.exercise_state_text);
            vh.stateImg= (ImageView) convertView.findViewById(R.id.state_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ExerciseBean bean = exerciseData.get(position);
        if (StringTool.isNotNull(bean.subjectName)) {
            // Names longer than 15 characters are cut to their first 14 plus "..."; a 20-character
            // name shows 14 characters then "...", while one of exactly 15 is shown whole.
            if (bean.subjectName.length() > 15) {
                vh.nameText.setText(bean.subjectName.substring(0, 14) + "...");
            } else {
                vh.nameText.setText(bean.subjectName);
            }
        }
        // The label is always shown; the week is converted through CourseConfig.getWeekShowValue,
        // and the node is appended as a lesson number.
        String showText = "课节信息：";
        if (StringTool.isNotNull(bean.week)) {
            showText = "课节信息： " + CourseConfig.getWeekShowValue(bean.week);
        }

        if (StringTool.isNotNull(bean.node)) {
            showText = showText + " 第" + bean.node
                    + "节课";
        }
        vh.weekText.setText(showText);
        if (StringTool.isNotNull(bean.teacherName)) {
            vh.teacherText.setText("教师：" + bean.teacherName);
        }

        // An empty isSubmit hides the state text; "1" shows the submitted label, and any other
        // non-empty value shows the not-submitted label.
        if (StringTool.isNotNull(bean.isSubmit)) {
            vh.submitStateText.setVisibility(View.VISIBLE);
            if ("1".equals(bean.isSubmit)) {
                vh.submitStateText.setText("已提交");
            } else {
                vh.submitStateText.setText("未提交");
            }
        } else {
            vh.submitStateText.setVisibility(View.GONE);

        }
        if (StringTool.isNotNull(bean.exerciseTitle)) {
            if (bean.exerciseTitle.length() > 15) {
                vh.titleText.setText("标题：" + bean.exerciseTitle.substring(0, 14) + "...");
            } else {
                vh.titleText.setText("标题："+bean.exerciseTitle);
            }
        }
        // Only isReviewing equal to "1" selects the reviewed icon and allows a score to show, and
        // even then only when a score is present; every other case hides the score.
        if (StringTool.isNotNull(bean.isReviewing)&&"1".equals(bean.isReviewing)) {
                if (StringTool.isNotNull(bean.score)) {
                    vh.scoreText.setVisibility(View.VISIBLE);
                    vh.scoreText.setText("得分:"+bean.score+"分");
                } else {
                    vh.scoreText.setVisibility(View.GONE);
                }

            vh.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yiyue));
        } else  {
            vh.scoreText.setVisibility(View.GONE);
            vh.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weiyue));
        }

        return convertView;
    }

    /**
     * Caches one row's views so getView does not repeat findViewById on recycled rows.
     */
    private class ViewHolder {
        public TextView nameText; //课程名称
        public TextView weekText; //第几周第几节课
        public TextView teacherText; // 教师
        public TextView scoreText; //得分
        public TextView titleText;//习题标题
        public TextView submitStateText;//提交状态
        public ImageView stateImg;//状态图
    }
}
