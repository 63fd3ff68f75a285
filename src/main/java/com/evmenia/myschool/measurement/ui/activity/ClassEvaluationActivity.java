/*
 * Lists classes for class evaluation page by page, with a button on each row that opens
 * MyEvaluationActivity in class mode. init wires the views and installs the handler, then refresh
 * loads page 1. The footer gesture loads later pages, and each response for code 1 is appended to
 * the classes list shared with ClassAdapter. Requests carry the parentTypeId static that
 * MeasurementActivity last stored. Coming back from the evaluation screen with RESULT_OK reloads
 * the list from page 1, so each button's rated state is current.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ClassLiset;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassEvaluationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
                                                                     PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;
    /** 当前页数 */
    private  int pageIndex = 1;
    /** 每页条数 */
    private  int pageSum = 10;
    private TextView title;
    public ClassAdapter classAdapter;
    private PullToRefreshView pulllistview;
    private ListView lv;
    private ArrayList<ClassLiset> classes = new ArrayList<ClassLiset>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_measurement_classevaluation);
        init();
    }

    public void init(){
        // This activity handles both pull gestures: the header gesture resets the list and the
        // footer gesture requests the next page.
        pullToRefreshView= (PullToRefreshView)findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        title=(TextView) findViewById(R.id.tv_common_title);
        title.setText("班级列表");

        // Looked up by the same id as pullToRefreshView, so both fields hold the same view.
        pulllistview=(PullToRefreshView)findViewById(R.id.pulllistview);
        lv=(ListView) findViewById(R.id.lv);
        classAdapter=new ClassAdapter(this,classes);
        lv.setAdapter(classAdapter);
        // The handler must exist before refresh, because queryClassList passes it with the
        // request.
        setHandler();
        refresh();
    }
    public void refresh() {
        // Clearing before the request means the rows of page 1 are appended to an empty list.
        classes.clear();
        classAdapter.notifyDataSetChanged();
        pageIndex =1;
        pullToRefreshView.onHeaderRefreshBegin();
        queryClassList();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        queryClassList();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }
    public void queryClassList(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token",GlobalParams.getUserPassword());
        params.put("currentPage",pageIndex);
        params.put("numPerPage",pageSum);
        // parentTypeId is read from MeasurementActivity's static field at the moment the request
        // is built.
        params.put("parentTypeId",MeasurementActivity.parentTypeId);
        // handler and netConnect are inherited from BaseActivity; request code 1 routes the reply
        // to handleMsg.
        NetParam param = new NetParam(ClassEvaluationActivity.this,"/evaluationapi/queryClassList",params,handler,1);
        netConnect.addNet(param);
    }
    public void setHandler(){
        handler  = new BaseHandler(this){
            @Override
            public void handleFirst(){
                // Stops both indicators, whichever gesture started the load.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
            @Override
            public void handleMsg(int what, String msg) {
                switch(what){
                    case 1:
                        ArrayList<ClassLiset> temp=(ArrayList<ClassLiset>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<ClassLiset>>(){}.getType());
                        // Each page is appended; refresh is the only place the list is emptied.
                        classes.addAll(temp);
                         classAdapter.notifyDataSetChanged();
                      break;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 1 matches the startActivityForResult call in ClassAdapter. Only
            // RESULT_OK triggers a reload, so backing out leaves the list as it is.
            case 1:
                    if (resultCode==RESULT_OK){
                            refresh();
                    }
                break;
        }
    }

    /**
     * An inner class, because it uses the activity's resources and startActivityForResult. It
     * reads the activity's classes list by reference.
     */
    public class ClassAdapter extends BaseAdapter{
        public LayoutInflater flater;
        private Context context;
        private List<ClassLiset> listItems;
        public String CARD;
        public String id_2;
        public BaseHandler handler;

        public ClassAdapter(Context context,List<ClassLiset> listItems){
            this.flater = LayoutInflater.from(context);
            this.context = context;
            this.listItems=listItems;
        }
        @Override
        public int getCount() {

            return listItems.size();
        }
        @Override
        public ClassLiset getItem(int position) {

            return listItems.get(position);
        }
        @Override
        public long getItemId(int position) {

            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                viewHolder  = new ViewHolder();
                convertView = this.flater.inflate(R.layout.layout_measurement_class_item,null);
                viewHolder.name = (TextView)convertView.findViewById(R.id.name);
                viewHolder.bt = (Button)convertView.findViewById(R.id.shopstop);
                viewHolder.iv_img=(SimpleDraweeView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.name.setText(listItems.get(position).zhName);
            //有头像地址时加载头像，否则显示默认头像
            if(StringTool.isNotNull(listItems.get(position).avatarUrl)){
                viewHolder.iv_img.setImageURI(Uri.parse(listItems.get(position).avatarUrl) );
            }else {
                // Without an avatar URL, the default avatar is set explicitly and replaces any
                // image left from a recycled row.
                viewHolder.iv_img.setImageDrawable(getResources().getDrawable(R.drawable.login_avatar_default));
            }
                // The listener is replaced on every bind, so a recycled button opens the class at
                // its current position.
                viewHolder.bt.setOnClickListener(new View.OnClickListener() {
                       @Override
                     public void onClick(View v) {

                           // The clicked class's id and card are stored in the adapter's fields
                           // and sent with pageType 2. The screen is started for result with code
                           // 1.
                           id_2=listItems.get(position).id;
                           CARD=listItems.get(position).card;
                           Intent intent=new Intent(ClassEvaluationActivity.this,MyEvaluationActivity.class);
                           intent.putExtra("pageType",2);
                           intent.putExtra("id",id_2);
                           intent.putExtra("card",CARD);
                           startActivityForResult(intent,1);
                     }
               });
            // A true classRating shows 已评分 on the thr color, and false shows 未评分 on blue10. Both
            // branches set text and background, so a recycled button is fully reset.
            if (listItems.get(position).classRating){
                viewHolder.bt.setBackgroundResource(R.color.thr);
                viewHolder.bt.setText("已评分");
            }else {
                viewHolder.bt.setText("未评分");
                viewHolder.bt.setBackgroundResource(R.color.blue10);
            }
            return convertView;
        }
        public class ViewHolder{
            TextView name;
            Button bt;
            SimpleDraweeView iv_img;
        }
    }
}
