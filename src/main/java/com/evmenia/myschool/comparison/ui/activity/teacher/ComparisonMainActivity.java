/*
 * Shows a teacher's paged list of dormitory rating sessions, loaded from UriConfig.INDEX_LIST with
 * a pull-to-refresh view, and routes each tapped item to a screen chosen by its status fields.
 * onCreate builds the views and the BaseHandler before the first getList call, since getList hands
 * that handler to the network request. Each response sets isLaunch, isCheck and range, which then
 * drive the add button, the item routing and the create screen. Records are appended to one shared
 * list backing the adapter: a header pull or a return from another screen clears it and restarts
 * at page 1, while a footer pull loads the next page.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.IndexListItem;
import com.evmenia.myschool.comparison.entity.IndexListReq;
import com.evmenia.myschool.comparison.ui.adapter.teacher.ComparisonMainListAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ComparisonMainActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    LinearLayout layout_comparisonmain_nolistlayout;
    RelativeLayout relayout_comparisonmain_addsing;
    PullToRefreshView pullview_comparisonmain;
    ListView listview_comparisonmain;

    /**
     * Backing data for listAdapter; new pages are appended to it, and it is emptied only by a
     * header refresh or by onActivityResult.
     */
    private List<IndexListItem> list = new ArrayList<IndexListItem>();
    private ComparisonMainListAdapter listAdapter;

    /**
     * One-based page number sent as "current"; reset to 1 whenever the list is cleared.
     */
    private int page = 1;
    private int size = 10;
    /**
     * isCheck, isLaunch and range are null until the first successful response fills them.
     */
    private String isCheck;
    private String isLaunch;
    private String range;
    private String pbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparisonmain);
        // With no stored token, the user is sent to the login screen and this activity finishes;
        // the return skips all list setup.
        if (TextUtils.isEmpty(GlobalParams.getUserPassword())) {
            Class cls = null;
            try {
                cls = Class.forName("com.xn.evmenia.ui.activity.login.LoginActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(ComparisonMainActivity.this, cls));
            finish();
            return;
        }
        ((TextView) findViewById(R.id.head_title)).setText("宿舍评比");
        initView();
        setListener();
        initDate();
        // The handler must exist before getList, which passes the handler field into NetParam.
        setHandler();
        getList();
    }

    private void initView() {
        layout_comparisonmain_nolistlayout = (LinearLayout) findViewById(R.id.layout_comparisonmain_nolistlayout);
        relayout_comparisonmain_addsing = (RelativeLayout) findViewById(R.id.relayout_comparisonmain_addsing);
        pullview_comparisonmain = (PullToRefreshView) findViewById(R.id.pullview_comparisonmain);
        listview_comparisonmain = (ListView) findViewById(R.id.listview_comparisonmain);
        listview_comparisonmain.setDivider(null);
    }

    private void setListener() {
        pullview_comparisonmain.setOnFooterRefreshListener(this);
        pullview_comparisonmain.setOnHeaderRefreshListener(this);
        relayout_comparisonmain_addsing.setOnClickListener(this);
    }

    private void initDate() {
        pullview_comparisonmain.onHeaderRefreshComplete();
        pullview_comparisonmain.onFooterRefreshComplete();
        listAdapter = new ComparisonMainListAdapter(ComparisonMainActivity.this,
                list);
        listview_comparisonmain.setAdapter(listAdapter);
        listview_comparisonmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When isCheck is "0", every item opens the history screen whatever its status.
                // Otherwise a not-yet-checked item with ratingStatus "0" or "1" opens the rating
                // screen for result code 2, ratingStatus "2" opens history, and anything else,
                // e.g. ratingStatus "1" with checkedStatus "1", opens the info screen.
                if (isCheck.equals("0")) {
                    Intent intent = new Intent(ComparisonMainActivity.this,
                            ComparisonHistoryInfoActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("ratingStatus", list.get(position).ratingStatus);
                    startActivity(intent);
                } else if (list.get(position).ratingStatus.equals("0")
                        && list.get(position).checkedStatus.equals("0")) {
                    Intent intent = new Intent(ComparisonMainActivity.this,
                            ComparisonStartActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    startActivityForResult(intent, 2);
                } else if (list.get(position).ratingStatus.equals("1")
                        && list.get(position).checkedStatus.equals("0")) {
                    Intent intent = new Intent(ComparisonMainActivity.this,
                            ComparisonStartActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    startActivityForResult(intent, 2);
                } else if (list.get(position).ratingStatus.equals("2")) {
                    Intent intent = new Intent(ComparisonMainActivity.this,
                            ComparisonHistoryInfoActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("ratingStatus", list.get(position).ratingStatus);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ComparisonMainActivity.this,
                            ComparisonInfoActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("ratingStatus", list.get(position).ratingStatus);
                    startActivity(intent);
                }
            }
        });
    }

    private void getList() {
        // The progress dialog shown here is closed in the handler's handleFirst.
        showProgress("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("current", page + "");
        params.put("size", size + "");
        // handleMsg only parses replies whose what is 1, the same value passed here.
        NetParam param = new NetParam(ComparisonMainActivity.this,
                UriConfig.INDEX_LIST, params, handler,
                1,
                5);
        new NetConnect().addNet(param);
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.relayout_comparisonmain_addsing) {
            Intent intent = new Intent(ComparisonMainActivity.this,
                    ComparisonCreateActivity.class);
            intent.putExtra("range", range);
            // Request code 1 makes onActivityResult reload the list from page 1 when the create
            // screen returns.
            startActivityForResult(intent, 1);
        }
    }


    public void setHandler() {
        handler = new BaseHandler(ComparisonMainActivity.this) {

            @Override
            public void handleFirst() {
                // Closes the dialog from getList and ends whichever pull indicator started the
                // request.
                closeProgress();
                pullview_comparisonmain.onHeaderRefreshComplete();
                pullview_comparisonmain.onFooterRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String msg) {
                if (what == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // getString throws if a key is missing, so a reply without isLaunch,
                        // isCheck or range aborts before the button or list are touched; the catch
                        // below only prints it.
                        isLaunch = jsonObject.getString("isLaunch");
                        isCheck = jsonObject.getString("isCheck");
                        range = jsonObject.getString("range");
                        // isCheck is also persisted under the key "isCheck".
                        SharedPreferencesConfig.saveStringConfig(
                                ComparisonMainActivity.this, "isCheck", isCheck);
                        // Only the exact value "0" hides the add button; any other value shows it.
                        if (isLaunch.equals("0")) {
                            relayout_comparisonmain_addsing
                                    .setVisibility(View.GONE);
                        } else {
                            relayout_comparisonmain_addsing
                                    .setVisibility(View.VISIBLE);
                        }
                        JSONObject jsonArrayPageResult = jsonObject
                                .optJSONObject("pageResult");
                        IndexListReq indexListReq = gson.fromJson(jsonArrayPageResult.toString(),
                                new TypeToken<IndexListReq>() {
                                }.getType());
                        // Records are appended, so a footer load extends the existing list; a
                        // header refresh has already cleared it.
                        list.addAll(indexListReq.records);
                        // The empty-list view depends on the combined list, so a page with no
                        // records after earlier pages still shows the items.
                        if (list.size() == 0) {
                            layout_comparisonmain_nolistlayout
                                    .setVisibility(View.VISIBLE);
                        } else {
                            layout_comparisonmain_nolistlayout
                                    .setVisibility(View.GONE);
                        }
                        listAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void handNullMsg(int what) {
                super.handNullMsg(what);
            }

            @Override
            public void handleError() {
                super.handleError();
            }
        };
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before requesting it; the reply is appended to what is already
        // shown.
        page++;
        getList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the old items before the reload so page 1 is not appended to them.
        list.clear();
        listAdapter.notifyDataSetChanged();
        page = 1;
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the rating screen that carries data opens the info screen for the returned
        // pbId as request 1. When that screen returns, the else branch reloads the list. A
        // request-2 result without data does nothing.
        if (requestCode == 2) {
            if (data != null) {
                pbId = data.getExtras().getString("pbId");
                Intent intent = new Intent(ComparisonMainActivity.this, ComparisonInfoActivity.class);
                intent.putExtra("id", pbId);
                startActivityForResult(intent, 1);
            }
        } else {
            // Any other request code, with any result code, including a cancelled create screen,
            // reloads from page 1.
            list.clear();
            listAdapter.notifyDataSetChanged();
            page = 1;
            getList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end for analytics are paired across onResume and onPause under the same
        // page name.
        MobclickAgent.onPageStart("ComparisonMainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ComparisonMainActivity");
        MobclickAgent.onPause(this);
    }
}
