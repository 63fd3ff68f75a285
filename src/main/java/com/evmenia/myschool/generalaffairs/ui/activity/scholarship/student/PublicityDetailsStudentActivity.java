/*
 * Shows the publicity details for the item passed in the "im" intent extra: its title, a fixed
 * list of three candidates with phone and vote text, and a grid of three identical avatar icons.
 * The release button either opens the feedback screen with the same item or, when the item's type
 * is "0", is shown greyed as already answered and made unclickable. Everything is built once in
 * `init` from `onCreate`.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.MyListView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityDetailsStudentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *公示详情
 */
public class PublicityDetailsStudentActivity extends BaseActivity implements View.OnClickListener{
    private MyListView lv;
    private List<Item> list;
    private PublicityDetailsStudentAdapter detailsStudentAdapter;
    private TextView title;
    private LinearLayout line;
    private LinearLayout line1;
    private Item im;
    private CommonGridView gridview;
    private MyGridviewAdapter myGridviewAdapter;
    private TextView release;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_student_publicity_detail);
        init();
    }
    
    public void init(){
        TextView title = (TextView) this.findViewById(R.id.tv_common_title);
        title.setText("公示详情");
        // The extra is read without a null check, and its type and text_title fields are used
        // unconditionally below, so callers must always supply it.
        im=(Item) this.getIntent().getSerializableExtra("im");
        line=(LinearLayout) this.findViewById(R.id.line);
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        line1=(LinearLayout) this.findViewById(R.id.line1);
        line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        release=(TextView) this.findViewById(R.id.release);
        // The listener is attached before the branch below because setOnClickListener makes the
        // view clickable; setting clickable false afterwards is what keeps a type "0" item from
        // opening feedback.
        release.setOnClickListener(this);
        // Only the exact string "0" counts as already answered; a null or any other type leaves
        // the button active.
        if("0".equals(im.type)){
            release.setClickable(false);
            release.setText("已反馈");
            release.setBackgroundColor(Color.rgb(50, 50, 50));
        }else {
            release.setClickable(true);
        }
        lv=(MyListView) this.findViewById(R.id.lv);
        // The local title from init shadows this field, so this.title is needed to reach the field
        // that shows the item's own heading.
        this.title=(TextView) this.findViewById(R.id.title);
        this.title.setText(im.text_title);
        gridview=(CommonGridView) this.findViewById(R.id.gridview);
        
        // Three fixed candidate rows with name, phone and vote-count text; the adapter gets this
        // same list instance.
        list=new ArrayList<Item>();
        Item i=new Item();
        i.name="张三";
        i.phone="1383838438";
        i.number="20票";
        list.add(i);
        Item ii=new Item();
        ii.name="李四";
        ii.phone="1383838438";
        ii.number="10票";
        list.add(ii);
        Item iii=new Item();
        iii.name="王五";
        iii.phone="1383838438";
        iii.number="50票";
        list.add(iii);
        // 初始化adapter
        detailsStudentAdapter=new PublicityDetailsStudentAdapter(this, list);
        lv.setAdapter(detailsStudentAdapter);
        
        // This local list shadows the field, so the field still holds the candidate rows. Each map
        // carries a single drawable resource id under the key "img", giving the grid three entries
        // with the same icon.
        List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("img",R.drawable.user_icon_man);
        list.add(map);
        Map<String,Object> map1 = new HashMap<String, Object>();
        map1.put("img",R.drawable.user_icon_man);
        list.add(map1);
        Map<String,Object> map2 = new HashMap<String, Object>();
        map2.put("img",R.drawable.user_icon_man);
        list.add(map2);
       
        myGridviewAdapter=new MyGridviewAdapter(this, list);
        gridview.setAdapter(myGridviewAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release) {
            // The same item is forwarded to the feedback screen, and finish removes this screen,
            // so going back from feedback does not return here.
            Intent intent=new Intent(PublicityDetailsStudentActivity.this,FeedbackStudentActivity.class);
            intent.putExtra("im", im);
            startActivity(intent);
            finish();
        }
        
    }
}
