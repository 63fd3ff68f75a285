/*
 * Binds a list of EvaluationMainVo rows to the evaluation_main_item layout, reusing row views
 * through a ViewHolder stored as the view's tag. Each row shows the record's teacher, lesson,
 * headcount, time, class and department fields, cutting long lesson and department names short. A
 * button in each row checks two shared-preference values, the stored teacher number and the
 * appraisal flag, before it opens CommentActivity. The row, its user_kcid and the adapter's
 * teacher travel to CommentActivity in a Bundle.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.TeacherBean;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentActivity;

import java.util.List;

public class EvaluationMainAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount and getItem read this list directly, so its size and order decide which rows exist.
     */
    private List<EvaluationMainVo> list;
    /**
     * This is passed unchanged to every CommentActivity launch under the "teacher" key.
     */
    private TeacherBean teacher;

    public EvaluationMainAdapter(Context context,
                                 List<EvaluationMainVo> list, TeacherBean teacher) {
        super();
        this.context = context;
        this.list = list;
        this.teacher = teacher;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EvaluationMainVo getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    /**
     * Looks up the eight TextViews once per inflated row, so recycled rows skip repeated
     * findViewById calls.
     */
    private class ViewHolder {
        private TextView tName;
        private TextView lessonName;
        private TextView peopleNum;
        private TextView time;
        private TextView classId;
        private TextView depName;
        private TextView className;
        private TextView type;


        public ViewHolder(View view) {
            this.tName = (TextView) view.findViewById(R.id.evaluation_item_name);
            this.lessonName = (TextView) view.findViewById(R.id.evaluation_item_lesson_name);
            this.peopleNum = (TextView) view.findViewById(R.id.evaluation_item_people_num);
            this.time = (TextView) view.findViewById(R.id.evaluation_item_time);
            this.classId = (TextView) view.findViewById(R.id.evaluation_item_class_id);
            this.depName = (TextView) view.findViewById(R.id.evaluation_item_dept_name);
            this.className = (TextView) view.findViewById(R.id.evaluation_item_class_name);
            this.type = (TextView) view.findViewById(R.id.evaluation_item_type);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is tagged onto it; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.evaluation_main_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 对按钮设置点击事件监听
        convertView.findViewById(R.id.evaluation_dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The listener is replaced on every call, so a recycled row's button always acts
            	// on the current position rather than on the row it showed before.
            	String teacherGhStr = SharedPreferencesConfig.getStringConfig(context,
    					"teacherGH");
    			int canAppraise = SharedPreferencesConfig.getIntConfig(context,
    					"CAN_APPRAISE");
    			CommonTool.showLog("teacherGhStr --- "+teacherGhStr);
    			
    			// Only a value of 1 opens evaluation; any other value shows the "system not open"
    			// toast.
    			if(canAppraise == 1){
    				// If the stored teacher number or the row's tId is empty or null, the click
    				// does nothing and shows no message.
    				if(StringTool.isNotNull(teacherGhStr) && list.get(position) != null && list.get(position)
                            .gettId() != null){
    					// When the stored teacher number equals the row's tId, the user is the
    					// course's own teacher, so a toast blocks the evaluation.
    					if (teacherGhStr.equals(list.get(position)
                                .gettId())) {
    						UiTool.showToast(context, "不能评价自己的课程!");
    						return ;
    					}
                        Intent i = new Intent(context,
                                CommentActivity.class);
                        // The row object, its user_kcid and the teacher are put under the keys
                        // "data", "user_kcid" and "teacher".
                        Bundle bundler = new Bundle();
                        bundler.putSerializable("data", list.get(position));
                        bundler.putString("user_kcid", list.get(position).user_kcid);
                        bundler.putSerializable("teacher", teacher);
                        i.putExtras(bundler);
                        context.startActivity(i);
                    }
    			}else{
    				UiTool.showToast(context, "评价系统没有开放！");
    			}

            }
        });
        // The listener is set first and the text fields are bound afterwards.
        showGUI(vh, getItem(position));
        return convertView;
    }

    private void showGUI(ViewHolder vh, EvaluationMainVo item) {
    	vh.tName.setText(item.gettName());
        // 对字符串的长度进行判断 在界面上只显示有限的字符
        if (StringTool.isNotNull(item.getLessonName())) {
            // Names longer than 25 characters keep their first 24 plus "...". A 30-character name
            // shows as 27 characters, while a 25-character name is shown in full.
            if (item.getLessonName().length() > 25) {
                vh.lessonName.setText(item.getLessonName().substring(0, 24) + "...");
            } else {
                vh.lessonName.setText(item.getLessonName());
            }
        } else {
            vh.lessonName.setText("");
        }
        vh.peopleNum.setText(item.getPeopleNum());
        
        // An empty time clears the text, so a recycled row does not keep the text it last showed.
        if (StringTool.isNotNull(item.getTime())) {
            vh.time.setText("上课时间地点:   " + item.getTime());
        } else {
            vh.time.setText("");
        }
        vh.classId.setText(item.getClassId());
        // Department names follow the same 25/24 truncation rule and are also cleared when empty.
        if (StringTool.isNotNull(item.getDepName())) {
            if (item.getDepName().length() > 25) {
                vh.depName.setText(item.getDepName().substring(0, 24) + "...");
            } else {
                vh.depName.setText(item.getDepName());
            }
        } else {
            vh.depName.setText("");
        }
        // The class label prefix is always written, even when the class name is empty.
        vh.className.setText("上课班级:   " + item.getClassName());
        vh.type.setText(item.getType());
    }
}
