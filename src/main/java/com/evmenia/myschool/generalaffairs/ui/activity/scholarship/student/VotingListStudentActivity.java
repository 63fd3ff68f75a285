/*
 * Shows a vote for the item passed in the "im" intent extra: its title, time, whether it is single
 * or multiple choice, and a list of three fixed candidates. In single-choice mode, tapping a row
 * clears every check and checks only that row; in multiple-choice mode, row taps change nothing
 * here. The release button collects the names of the checked rows, then either locks itself as
 * voted and shows them in a toast, or asks the user to vote first. An item whose id is "2" opens
 * already locked as voted.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.student.VotingListStudentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *投票详情
 */
public class VotingListStudentActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv;
    private List<Item> list;
    private VotingListStudentAdapter votingListStudentAdapter;
    private LinearLayout release;
    private TextView title;
    private LinearLayout line;
    private Item im;
    private TextView time;
    private TextView type;
    private TextView toupiao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_student_voting_list);
        init();
    }
    
    public void init(){
        // Read first because the title, time, mode label and button state below all come from its
        // fields; there is no null check.
        im=(Item) getIntent().getSerializableExtra("im");
        TextView title = (TextView) this.findViewById(R.id.tv_common_title);
        title.setText("物理二班");
        line=(LinearLayout) this.findViewById(R.id.line);
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        lv=(ListView) this.findViewById(R.id.lv);
        this.title=(TextView) this.findViewById(R.id.title);
        this.title.setText(im.text_title);
        release=(LinearLayout) this.findViewById(R.id.release);
        // The listener is set before the branch at the already-voted check, since
        // setOnClickListener would otherwise turn clickability back on.
        release.setOnClickListener(this);
        time=(TextView) this.findViewById(R.id.time);
        time.setText(im.text_time);
        type=(TextView) this.findViewById(R.id.type);
        toupiao=(TextView) this.findViewById(R.id.toupiao);
        // Only the exact string "0" means single choice; null or any other value is treated as
        // multiple choice, both here and in the row listener.
        if("0".equals(im.choose)){//单选
            type.setText("此投票为单选");
        }else {//多选
            type.setText("此投票为多选");
        }
        // An id of "2" opens the screen in the same locked state that a successful vote produces
        // below.
        if("2".equals(im.id)){
            release.setBackgroundResource(R.color.wenzi);
            toupiao.setText("已经投票");
            release.setClickable(false);
        }else {
            release.setClickable(true);
        }
        list=new ArrayList<Item>();
        Item i=new Item();
        i.name="张三";
        i.number="100";
        i.text_number="40票";
        i.id="1";
        i.type="1";
        i.deductPoint="0";
        list.add(i);
        Item ii=new Item();
        ii.name="李四";
        ii.number="10";
        ii.text_number="10票";
        ii.id="2";
        ii.type="1";
        ii.deductPoint="0";
        list.add(ii);
        Item iii=new Item();
        iii.name="王五";
        iii.number="20";
        iii.text_number="20票";
        iii.id="3";
        iii.type="0";
        iii.deductPoint="0";
        list.add(iii);
        // 初始化adapter
        votingListStudentAdapter=new VotingListStudentAdapter(this, list,im.choose);
        lv.setAdapter(votingListStudentAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
               // For example, tapping position 1 first clears isCheck on all three rows and then
               // sets it on the second, so exactly one row is checked afterwards.
               if("0".equals(im.choose)){//单选
                   for(Item i:list){
                       i.isCheck=false;
                   }
                   list.get(position).isCheck=true;
                   votingListStudentAdapter.notifyDataSetChanged();
               }
            }
        });
    }

   

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release) {
            // Names are collected in list order; with the first and third rows checked, the toast
            // reads the prefix followed by "[first name, third name]" from List.toString.
            List<String> list_cheakout = new ArrayList<String>();
            for(int i=0;i<list.size();i++){
                if(list.get(i).isCheck){
                    list_cheakout.add(list.get(i).name);
                }
            }
            // A vote with at least one name only restyles the button and shows a toast, and
            // nothing else records it; once locked, the button stays unclickable for the rest of
            // this screen.
            if(!list_cheakout.isEmpty()){
                release.setBackgroundResource(R.color.wenzi);
                toupiao.setText("已经投票");
                release.setClickable(false);
                UiTool.showToast(this, "您的投票是"+list_cheakout.toString());
            }else {
                // With nothing checked, the button stays active so the user can choose and press
                // again.
                UiTool.showToast(this, "请先进行投票");
            }
        }
    }

}
