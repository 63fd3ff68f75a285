/*
 * Shows one submitted feedback entry: the text the user sent, the reply if there is one, and a
 * grid of attached pictures whose URLs come from the server. onCreate reads the entry id from the
 * launching intent, wires the views, then fires two requests with that id, and only the second
 * response is parsed. The URLs are kept in list, which the grid adapter reads directly. Tapping a
 * cell opens an overlay that loads the same URL at full size, and a header button opens
 * PostFeedBackActivity to send new feedback.
 */
package com.evmenia.myself.ui.activity.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myself.R;
import com.evmenia.myself.ui.view.DownImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedbackDetails extends BaseActivity {

    // Intent
    private String feedbackId;
    /**
     * Picture URLs from the list4pic array, in server order. The adapter and the full-size overlay
     * both index into it by grid position, so it must be filled before the adapter is attached.
     */
    private List<String> list = new ArrayList<String>();
    private GridView noScrollgridviews;
    private ProgressDialog mProgressDialog;
    private TextView tv_titles1,tv_contents1;
    private LinearLayout setting_feedback_back_lys;
    private RelativeLayout re_addfeed;
    private ImageView item_image;
    /**
     * Overlay that holds item_image. It is shown when a grid cell is tapped and hidden when the
     * overlay itself is tapped.
     */
    private RelativeLayout re_im;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myfeedback);
        re_im= (RelativeLayout) findViewById(R.id.re_im);
        item_image= (ImageView) findViewById(R.id.item_image);
        setting_feedback_back_lys= (LinearLayout) findViewById(R.id.setting_feedback_back_lys);
        setting_feedback_back_lys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        re_addfeed= (RelativeLayout) findViewById(R.id.re_addfeed);
        re_addfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyFeedbackDetails.this,PostFeedBackActivity.class);
                startActivity(intent);
            }
        });
        tv_titles1= (TextView) findViewById(R.id.tv_titles1);
        tv_contents1= (TextView) findViewById(R.id.tv_contents1);
        noScrollgridviews= (GridView) findViewById(R.id.noScrollgridviews);
        // Read before the two requests at the end of onCreate, which send it as the id parameter.
        // It is null when the intent has no such extra.
        feedbackId=getIntent().getStringExtra("id");
        noScrollgridviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                re_im.setVisibility(View.VISIBLE);
                // The position maps straight into list because the adapter returns one cell per
                // URL in the same order. Each tap starts a new download into the one shared
                // item_image.
                new DownImage(item_image).execute(list.get(position));
            }
        });
        re_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                re_im.setVisibility(View.GONE);
            }
        });
    // Both requests carry the same token and id, and each closes progress in its own handleFirst.
    feedCherk();

    queryMyQusetById();

    }


    /**
     * Posts the token and id to feedCherk. Its handler adds nothing to the base handling of the
     * response, so no view on this screen changes from it.
     */
    public void feedCherk(){

        showProgress();
        Map<String,String> hashMap=new HashMap<>();
        hashMap.put("token", GlobalParams.getUserPassword());
        hashMap.put("id",feedbackId);
        NetParam netParam=new NetParam(this, "/aboutUserCherk/feedCherk", hashMap, new BaseHandler(this){
            @Override
            public void handleFirst() {
                MyFeedbackDetails.this.closeProgress();
            }

            @Override
            public void handleMsg(int requestCode, String responseValue) {
                super.handleMsg(requestCode, responseValue);
            }
        },1);
        new NetConnect().addNet(netParam);
    }


    public void queryMyQusetById(){
        showProgress();

        Map<String,String>hashMap=new HashMap<>();
        hashMap.put("token", GlobalParams.getUserPassword());
        hashMap.put("id",feedbackId);
        NetParam netParam=new NetParam(this, "/aboutUserCherk/queryMyQusetById", hashMap, new BaseHandler(this){
            @Override
            public void handleFirst() {
                MyFeedbackDetails.this.closeProgress();
            }

            @Override
            public void handleMsg(int requestCode, String responseValue) {
                super.handleMsg(requestCode, responseValue);
                try{
                    JSONObject jsonObject=new JSONObject(responseValue);
                    // getString throws JSONException when a key is missing. Both keys are read
                    // before any view is set, so a response lacking either one leaves the title
                    // and reply unchanged and goes to the catch.
                    String feedReply=jsonObject.getString("feedReply");
                    String feedContent=jsonObject.getString("feedContent");
                    tv_titles1.setText(feedContent);
                   // The reply line is written only when StringTool reports the reply as
                   // non-empty. Otherwise tv_contents keeps whatever text the layout gave it.
                   if (StringTool.isNotNull(feedReply)){
                       tv_contents1.setText("回复："+feedReply);
                   }

                    JSONArray jsonArray=jsonObject.getJSONArray("list4pic");
                    // With an empty array no adapter is attached, so the grid stays empty and has
                    // no cells to tap.
                    if (jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){

                            list.add(jsonArray.getString(i));

                        }
                        // Attached after list is filled. The adapter reads list on each call
                        // rather than taking a copy.
                        GridAdapter gridAdapter=new GridAdapter();
                        noScrollgridviews.setAdapter(gridAdapter);

                    }



                }catch (JSONException jsonException){
                    jsonException.printStackTrace();

                }
            }
        },1);

        new NetConnect().addNet(netParam);
    }
    /**
     * Serves list to the grid: count, item and id all come from list positions, and the id equals
     * the position.
     */
    public class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A cell is inflated only when the grid has no view to reuse. A reused view already
            // carries its holder as the tag.
            if (convertView == null) {
                convertView = View.inflate(MyFeedbackDetails.this,
                        R.layout.feedback_item_published_grida, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Runs on every bind, including reused cells, so scrolling back to a cell downloads
            // its image again.
            new DownImage(holder.image).execute(list.get(position));
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

    }

}
