/*
 * Shows one row per DormRoomInfo with the room name and a grid of its students fed by
 * StudentListGridViewAdapter. The onClick flag, fixed at construction, decides what a student tap
 * does. When it is true, a bottom dialog offers the ParamInfo.ColorString entries, and the chosen
 * entry goes to OnClickMyTextView with the row position, the student position and the tapped
 * cell's layout. When it is false, the tap opens NightLayStudentInfoActivity for that student.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.view.ListBottomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayStudentInfoActivity;
import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NightLayClassAdapter
 * @Description: 定义班级的适配器
 */
public class NightLayClassAdapter extends BaseAdapter {

    private Context context;
    private List<DormRoomInfo> strList;
    /**
     * Rebuilt on every bind; it only refers to the grid adapter made last.
     */
    private StudentListGridViewAdapter mGridViewAdapter;
    /**
     * Also passed to each StudentListGridViewAdapter.
     */
    private boolean onClick;

    public NightLayClassAdapter(Context context, List<DormRoomInfo> strList, boolean onClick) {
        this.context = context;
        this.strList = strList;
        this.onClick = onClick;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ClassViewHolder classViewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_snightlayclass, null);
            classViewHolder = new ClassViewHolder();
            classViewHolder.item_class_name = (TextView) view.findViewById(R.id.item_class_name);
            classViewHolder.item_class_gridview = (MyGridView) view.findViewById(R.id.item_class_gridview);
            view.setTag(classViewHolder);
        } else {
            classViewHolder = (ClassViewHolder) view.getTag();
        }

        classViewHolder.item_class_name.setText(strList.get(position).roomName);
        classViewHolder.item_class_gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A new grid adapter on each bind, so a reused row shows the students of the room now at
        // this position.
        mGridViewAdapter = new StudentListGridViewAdapter(context, strList.get(position).studentList, onClick);
        classViewHolder.item_class_gridview.setAdapter(mGridViewAdapter);
        classViewHolder.item_class_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long l) {
                if (onClick){
                    final TextView text_nightlayclass_name = (TextView) view.findViewById(R.id.text_nightlayclass_name);
                    final LinearLayout layout_nightlay_class = (LinearLayout) view.findViewById(R.id.layout_nightlay_class);
                    // This local list shadows the strList field inside the if branch; the else
                    // branch below still reads the field.
                    List<String> strList = new ArrayList<>();
                    for (int j=0;j<ParamInfo.ColorString.length;j++){
                        strList.add(ParamInfo.ColorString[j]);
                    }
                    ListBottomDialog listBottomDialog = new ListBottomDialog(context,strList,"");
                    // Anchored to the tapped cell's name view and shown at the bottom of the
                    // screen.
                    listBottomDialog.showAtLocation(text_nightlayclass_name, Gravity.BOTTOM, 0, 0);
                    listBottomDialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() {
                        @Override
                        public void onClick(String value) {
                            // The dialog only reports the chosen string; applying it to
                            // layout_nightlay_class is left to the listener.
                            mOnClickMyTextView.myTextViewClick(position,i,layout_nightlay_class,value);
                        }
                    });
                }else {
                    Intent intent = new Intent(context, NightLayStudentInfoActivity.class);
                    // Only the student's studentSfzh travels to the detail screen, under the key
                    // "studentSfzh".
                    intent.putExtra("studentSfzh",strList.get(position).studentList.get(i).studentSfzh);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }


    /**
     * 班级设置颜色
     */
    public interface OnClickMyTextView {
        /**
         * k is the room row, i the student cell, linearLayout that cell's background and group the
         * string picked in the dialog.
         */
        public void myTextViewClick(int k, int i, LinearLayout linearLayout,String group);
    }

    public void setOnClickMyTextView(OnClickMyTextView onClickMyTextView) {
        mOnClickMyTextView = onClickMyTextView;
    }

    private OnClickMyTextView mOnClickMyTextView;
}
