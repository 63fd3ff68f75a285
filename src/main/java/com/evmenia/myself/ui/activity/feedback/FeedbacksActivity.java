/*
 * Shows two lists on one screen, switched by the two title-bar labels: common questions, loaded
 * once in onCreate, and the user's own feedback, reloaded in every onResume. Both requests go
 * through one BaseHandler and are told apart by request code. Each response replaces its list and
 * notifies that list's adapter, and only the feedback response updates the title-bar dot. Tapping
 * a row opens a details screen with that row's id, and the bottom button opens the posting screen
 * with this screen's channelCode.
 */
package com.evmenia.myself.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myself.R;
import com.evmenia.myself.config.UriConfig;
import com.evmenia.myself.entity.FeedbackQuestBean;
import com.evmenia.myself.entity.MyFeedbackBean;
import com.evmenia.myself.ui.view.TitleBarView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈首页：两个页签，"常见问题"列表（点开 ProblemDetails）和"我的反馈"列表（点开
 * MyFeedbackDetails），底部按钮进入 PostFeedBackActivity 提交新的反馈。
 * 有未查看的回复时，"我的反馈"页签上显示红点。
 */
public class FeedbacksActivity extends BaseActivity implements View.OnClickListener {

    /** 请求码：1 常见问题，2 我的反馈 */
    private static final int QUERY_QUEST = 1;
    private static final int QUERY_MY_QUEST = 2;

    private TitleBarView titleBarView;
    private ListView problemListView, myFeedbackListView;
    private Button postFeedbackBtn;

    /**
     * The inner adapters read these lists directly, so a refresh means changing the list and then
     * notifying its adapter.
     */
    private List<FeedbackQuestBean> questList = new ArrayList<FeedbackQuestBean>();
    private List<MyFeedbackBean> myFeedbackList = new ArrayList<MyFeedbackBean>();
    private QuestAdapter questAdapter;
    private MyFeedbackAdapter myFeedbackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacks);
        // initView builds the adapters and setHandler builds the handler. Both have to run before
        // queryQuestInfo, which passes the handler to its request.
        initView();
        setHandler();
        queryQuestInfo();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first feedback load happens here, after
        // setHandler has already set the handler.
        super.onResume();
        // 提交反馈或查看回复后回到本页时刷新"我的反馈"和红点
        queryMyQuest();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.feedback_title_bar);
        titleBarView.setTitleLeft(R.string.feedback_common_problem);
        titleBarView.setTitleRight(R.string.feedback_mine);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two title labels work as tab buttons, and onClick tells them apart by identity.
        titleBarView.getTitleLeft().setOnClickListener(this);
        titleBarView.getTitleRight().setOnClickListener(this);
        // The dot starts hidden and only showUnreadDot shows it.
        titleBarView.getimageview().setVisibility(View.GONE);

        problemListView = (ListView) findViewById(R.id.lv_feedback_problem);
        questAdapter = new QuestAdapter();
        problemListView.setAdapter(questAdapter);
        problemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedbacksActivity.this, ProblemDetails.class);
                // The position indexes questList directly, which holds because the adapter shows
                // that list in order; the id goes under the key QuestId.
                intent.putExtra("QuestId", questList.get(position).questId);
                startActivity(intent);
            }
        });

        myFeedbackListView = (ListView) findViewById(R.id.lv_feedback_mine);
        myFeedbackAdapter = new MyFeedbackAdapter();
        myFeedbackListView.setAdapter(myFeedbackAdapter);
        myFeedbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedbacksActivity.this, MyFeedbackDetails.class);
                // Sent under the key id. When this screen is shown again, onResume reloads the
                // list, so a reply that the details screen marks as viewed no longer counts toward
                // the dot.
                intent.putExtra("id", myFeedbackList.get(position).id);
                startActivity(intent);
            }
        });

        postFeedbackBtn = (Button) findViewById(R.id.btn_post_feedback);
        postFeedbackBtn.setOnClickListener(this);

        // The questions tab is shown first.
        showTab(true);
    }

    /**
     * 切换页签：true 常见问题，false 我的反馈
     */
    private void showTab(boolean problem) {
        // Exactly one label is selected and exactly one list is visible at any time.
        titleBarView.getTitleLeft().setSelected(problem);
        titleBarView.getTitleRight().setSelected(!problem);
        problemListView.setVisibility(problem ? View.VISIBLE : View.GONE);
        myFeedbackListView.setVisibility(problem ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBarView.getTitleLeft()) {
            showTab(true);
        } else if (v == titleBarView.getTitleRight()) {
            showTab(false);
        } else if (v.getId() == R.id.btn_post_feedback) {
            // channelCode is passed on unchanged from the Intent that opened this screen; if that
            // Intent has none, the extra is null.
            startActivity(new Intent(this, PostFeedBackActivity.class).putExtra("channelCode", getIntent().getStringExtra("channelCode")));
        }
    }

    /**
     * 常见问题列表
     */
    private void queryQuestInfo() {
        // Only this query shows progress, and handleFirst closes it.
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // The token parameter carries the value that GlobalParams.getUserPassword returns.
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, UriConfig.QUERYQUESTINFO, map, handler, QUERY_QUEST);
        new NetConnect().addNet(netParam);
    }

    /**
     * 我的反馈列表
     */
    private void queryMyQuest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, UriConfig.QUERYMYQUEST, map, handler, QUERY_MY_QUEST);
        new NetConnect().addNet(netParam);
    }

    /**
     * The handler is kept in a field that both queries read, so requests made later from onResume
     * reach this same handler.
     */
    private void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                closeProgress();
            }

            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                if (what == QUERY_QUEST) {
                    // A null parse result leaves the list empty instead of failing, because clear
                    // runs first and addAll is skipped.
                    List<FeedbackQuestBean> list = gson.fromJson(msg,
                            new TypeToken<List<FeedbackQuestBean>>() { }.getType());
                    questList.clear();
                    if (list != null) {
                        questList.addAll(list);
                    }
                    questAdapter.notifyDataSetChanged();
                } else if (what == QUERY_MY_QUEST) {
                    List<MyFeedbackBean> list = gson.fromJson(msg,
                            new TypeToken<List<MyFeedbackBean>>() { }.getType());
                    myFeedbackList.clear();
                    if (list != null) {
                        myFeedbackList.addAll(list);
                    }
                    myFeedbackAdapter.notifyDataSetChanged();
                    // Runs after the list has been replaced, so the dot reflects the new feedback.
                    showUnreadDot();
                }
            }
        };
    }

    /**
     * 有已回复但未查看的反馈时显示红点
     */
    private void showUnreadDot() {
        boolean unread = false;
        // Stops at the first match. With the entries (reply present, isCherk "0") and (no reply,
        // isCherk "0"), only the first one turns the dot on; a reply with isCherk "1" does not.
        for (MyFeedbackBean bean : myFeedbackList) {
            if (StringTool.isNotNull(bean.feedReply) && "0".equals(bean.isCherk)) {
                unread = true;
                break;
            }
        }
        titleBarView.getimageview().setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    /**
     * 常见问题：一行一个标题
     */
    private class QuestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questList.size();
        }

        @Override
        public Object getItem(int position) {
            return questList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; the title is rewritten every
            // time.
            if (convertView == null) {
                convertView = LayoutInflater.from(FeedbacksActivity.this)
                        .inflate(R.layout.item_feedback_list, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_feedback_title))
                    .setText(questList.get(position).questTitle);
            // Both adapters inflate item_feedback_list; question rows hide its state text, which
            // only feedback rows use.
            convertView.findViewById(R.id.tv_feedback_state).setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * 我的反馈：反馈内容和回复状态
     */
    private class MyFeedbackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myFeedbackList.size();
        }

        @Override
        public Object getItem(int position) {
            return myFeedbackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FeedbacksActivity.this)
                        .inflate(R.layout.item_feedback_list, parent, false);
            }
            MyFeedbackBean bean = myFeedbackList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_feedback_title)).setText(bean.feedContent);
            TextView state = (TextView) convertView.findViewById(R.id.tv_feedback_state);
            // Made visible here because the question list hides this same view in the shared
            // layout.
            state.setVisibility(View.VISIBLE);
            // A row whose feedReply passes StringTool.isNotNull reads 已回复, and any other row reads
            // 待回复.
            state.setText(StringTool.isNotNull(bean.feedReply) ? "已回复" : "待回复");
            return convertView;
        }
    }
}
