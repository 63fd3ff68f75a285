/*
 * Shows a name passed in the launching intent under a fixed title, above a grid of six bundled
 * drawables. init reads the extra and fills data_list through getData. It then binds the list to
 * the GridView with a SimpleAdapter, which maps each entry's image key to the item's R.id.img
 * view.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片墙
 *
 */
public class ApplicationDetailActivity extends BaseActivity {
    private GridView gridview;
    private List<Map<String, Object>> data_list;
    private List<Map<String, Object>> data_list1;
    private SimpleAdapter sim_adapter;
    private SimpleAdapter sim_adapter1;
    private String putname;
    private TextView name,reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_teacher_detail);
        init();
    }
    public void init(){
       putname=getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_common_title)).setText("2016年贫困生活动");
        reason=(TextView)findViewById(R.id.reason);
        name=(TextView)findViewById(R.id.name);
        gridview=(GridView)findViewById(R.id.gridview);
        name.setText(putname);
        // The list must exist before getData runs, because getData appends to it rather than
        // creating it.
        data_list=new ArrayList<Map<String,Object>>();
        getData();
        //新建适配器
        String [] from={"image"};
        int [] to={R.id.img};
        // SimpleAdapter sets an ImageView from an Integer value by treating it as a drawable
        // resource id, so the ids go in as they are.
        sim_adapter=new SimpleAdapter(this, data_list, R.layout.scholarship_adapter_teacher_gridview_item, from, to);
        //配置适配器
        gridview.setAdapter(sim_adapter);
    }
    //为了显示本地图片，将本地图片资源id存储在Map容器中
    private Integer[] mThumbIds = {
            R.drawable.umeng_socialize_renren_on, R.drawable.umeng_socialize_sina_on,
            R.drawable.umeng_socialize_sms_on, R.drawable.umeng_socialize_tx_on,
            R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle
    };
    //Grid的数据源
    public List<Map<String,Object>> getData() {
        // Appends one map per id on each call, so a second call would show every image twice.
        for(int i=0;i<mThumbIds.length;i++){
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("image", mThumbIds[i]);
            data_list.add(map);
        }
        return data_list;


    }

}
