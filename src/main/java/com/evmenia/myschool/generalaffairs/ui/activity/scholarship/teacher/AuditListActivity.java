/*
 * Shows vote counts for one item passed as the im extra, with its time and title, over a fixed
 * list of three sample candidates. The bottom bar has two steps. release is shown again on every
 * resume, and tapping it swaps in publish. Tapping publish opens ReleasePublicActivity with the
 * same item and closes this screen.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.AuditListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuditListActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv;
    private Item im;
    private TextView time,title;
    private LinearLayout line,release,publish;
    private List<Item> list;
    private AuditListAdapter auditListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_teacher_audit_list);
        init();
    }
    public void init(){
        // The launching intent must carry a serializable Item under im, because its time and title
        // are read right after this.
        im=(Item)getIntent().getSerializableExtra("im");
        ((TextView) findViewById(R.id.tv_common_title)).setText("物理二班");
        line=(LinearLayout)findViewById(R.id.line);
        // Draws this view with a software layer instead of a hardware one.
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        lv=(ListView)findViewById(R.id.lv);
        title=(TextView)findViewById(R.id.title);
        release=(LinearLayout)findViewById(R.id.release);
        release.setOnClickListener(this);
        time=(TextView)findViewById(R.id.time);
        publish=(LinearLayout)findViewById(R.id.publish);
        publish.setOnClickListener(this);
        time.setText(im.text_time);
        title.setText(im.text_title);
        list=new ArrayList<Item>();
        // This local shadows the field, so the field keeps the passed-in item that publish
        // forwards later.
        Item im;
        im=new Item();
        im.name="张三";
        im.number="70";
        // The vote text is the count plus the 票 suffix, so 70 becomes 70票.
        im.text_number=im.number+"票";
        im.id="1";
        list.add(im);
        im=new Item();
        im.name="李四";
        im.number="10";
        im.text_number=im.number+"票";
        im.id="2";
        list.add(im);
        im=new Item();
        im.name="王五";
        im.number="20";
        im.text_number=im.number+"票";
        im.id="3";
        list.add(im);
        auditListAdapter=new AuditListAdapter(this,list);
        lv.setAdapter(auditListAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so a release tap that had shown publish is undone.
        release.setVisibility(View.VISIBLE);
        publish.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.release){
            release.setVisibility(View.GONE);
            publish.setVisibility(View.VISIBLE);
        }else if(id==R.id.publish){
            Intent intent=new Intent(this,ReleasePublicActivity.class);
            intent.putExtra("im", im);
            startActivity(intent);
            finish();
        }
    }
}
