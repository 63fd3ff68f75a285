/*
 * Shows the detail of one to-do item: a header block of document fields above a list of approval
 * steps, each with a done flag. initView inflates the header and attaches it to stepList before
 * the adapter is set; getData then fills listBeans with five fixed steps. The next-step button
 * opens ApplyDetailActivity for a result, and a RESULT_OK reply reloads the steps. Tapping the
 * content field opens its text as a URL in WebViewActivity. The handler can replace the steps from
 * a JSON array or show a toast from an isSuccess reply.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.StepBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.StepAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class DealDeatilsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private TextView fromPartText;
    private TextView fromNoText;
    private TextView nameText;
    private TextView phoneText;
    private TextView recodeDateText;
    private TextView reportDateText;
    private TextView nextStepText;


    private ListView stepList;
    private StepAdapter adapter;
    /**
     * Shared by getData, the handler and the adapter; each writer clears it first and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<StepBean> listBeans = new ArrayList<StepBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_deal_deatils);
        initView();
        getData();
    }

    private void initView() {
        TextView topTitle = (TextView) findViewById(R.id.tv_common_title);
        topTitle.setText("待办事项");
        // Inflated with a null parent so it can be passed to addHeaderView below; its TextViews
        // are looked up on this view, not on the activity.
        View viewTitle = getLayoutInflater().inflate(R.layout.cslgoaoffice_layout_todo_head, null);
        titleText = (TextView) viewTitle.findViewById(R.id.title_text);
        contentText = (TextView) viewTitle.findViewById(R.id.content_text);
        contentText.setOnClickListener(this);
        fromPartText = (TextView) viewTitle.findViewById(R.id.from_part_text);
        fromNoText = (TextView) viewTitle.findViewById(R.id.from_no_text);
        nameText = (TextView) viewTitle.findViewById(R.id.name_text);
        phoneText = (TextView) viewTitle.findViewById(R.id.phone_text);
        recodeDateText = (TextView) viewTitle.findViewById(R.id.recode_date_text);
        reportDateText = (TextView) viewTitle.findViewById(R.id.report_date_text);
        // Unlike the fields above, this button is in the activity layout, so it is found with the
        // activity's own findViewById.
        nextStepText = (TextView) findViewById(R.id.next_step_btn);
        nextStepText.setOnClickListener(this);

        stepList = (ListView) findViewById(R.id.stepList);
        // Added before setAdapter, which older Android ListView versions require for header views;
        // the header takes position 0, so list positions run one ahead of listBeans indexes.
        stepList.addHeaderView(viewTitle);
        adapter = new StepAdapter(this, listBeans);
        stepList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_step_btn) {
            // Request code 0 is the value onActivityResult checks before it reloads.
            startActivityForResult(new Intent(this, ApplyDetailActivity.class), 0);
        } else if (view.getId() == R.id.content_text) {
            // Concatenating with an empty string turns the CharSequence into a String; the
            // displayed text itself is used as the URL.
            String url = contentText.getText() + "";
            // Nothing opens unless StringTool.isNotNull accepts the text.
            if (StringTool.isNotNull(url)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * visitId 1 replaces the steps with a parsed StepBean array; visitId 2 shows a success or
     * failure toast from the isSuccess flag.
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int visitId, String data) {
            switch (visitId) {
                case 1:
                    listBeans.clear();
                    ArrayList<StepBean> tempArray = (ArrayList<StepBean>) JsonTool.paraseObject(
                            data, new TypeToken<ArrayList<StepBean>>() {
                            }.getType());
                    listBeans.addAll(tempArray);
                    adapter.notifyDataSetChanged();

                    break;
                case 2:
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getBoolean("isSuccess")) {
                            UiTool.showToast(DealDeatilsActivity.this, "推荐成功");
                        } else {
                            UiTool.showToast(DealDeatilsActivity.this, "推荐失败");
                        }
                    } catch (Exception e) {
                        // Bad JSON or a missing isSuccess key ends up here, and no toast is shown.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Hides the progress indicator when BaseHandler calls this hook.
            closeProgress();
        }
    };

    public void getData() {
        // Resets the list to five fixed steps; the first three have isDone 1 and the last two have
        // 0.
        listBeans.clear();
        StepBean bean = new StepBean();
        bean.title = "拟办意见";
        bean.content = "再乘90.00元，“满198.00元,免运费,上不封顶”";
        bean.isDone = 1;
        listBeans.add(bean);
        StepBean bean1 = new StepBean();
        bean1.title = "校方意见";
        bean1.content = "再乘90.00元，“满198.00元,免运费,上不封顶”";
        bean1.isDone = 1;
        listBeans.add(bean1);
        StepBean bean2 = new StepBean();
        bean2.title = "校领导意见";
        bean2.content = "再乘90.00元，“满198.00元,免运费,上不封顶”";
        bean2.isDone = 1;
        listBeans.add(bean2);
        StepBean bean3 = new StepBean();
        bean3.title = "院领导意见";
        bean3.content = "再乘90.00元，“满198.00元,免运费,上不封顶”";
        bean3.isDone = 0;
        listBeans.add(bean3);
        StepBean bean4 = new StepBean();
        bean4.title = "审批意见";
        bean4.content = "再乘90.00元，“满198.00元,免运费,上不封顶”";
        bean4.isDone = 0;
        listBeans.add(bean4);
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen for the title bar's left_view; other ids are ignored.
     */
    public void titlebuttonclick(View view) {
        if (view.getId() == R.id.left_view) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only a confirmed ApplyDetailActivity reloads the list; backing out gives the
                // default RESULT_CANCELED, and the list stays as it is.
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
            default:
        }

    }
}
