/*
 * Shows all articles under one school-news label in a vertical list and opens a detail screen when
 * one is tapped. onCreate reads the label and title from the intent and wires the list to
 * mNewsList through the adapter. It then calls getNewsData, which posts the school code and the
 * optional label and passes the reply back to the main thread. updataUi parses the JSON and copies
 * at most one group's articles into the shared list before notifying the adapter.
 */
package com.xn.evmenia.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.myfriend.ui.view.RecyclerViewDivider;
import com.google.gson.Gson;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.SchoolNewsBean;
import com.xn.evmenia.ui.adapter.SchoolNewsAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 校园新闻"更多"——某一个标签下的全部文章，点开进入 NewsDetailActivity
 * extras：lableSort 标签，title 标签名称（做标题）
 */
public class SchoolCommunityNewsActivity extends BaseActivity {

    private String mLableSort;
    private RecyclerView mRvNews;
    /**
     * The adapter is built on this same list object, so updataUi must clear and refill it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<SchoolNewsBean.DataBeanX.DataBean> mNewsList = new ArrayList<>();
    private SchoolNewsAdapter mNewsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_community_news);
        // May be null or empty; then no label is sent and updataUi takes the first group.
        mLableSort = getIntent().getStringExtra("lableSort");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(StringTool.isNotNull(title) ? title : "校园新闻");

        mRvNews = (RecyclerView) findViewById(R.id.rv_news_list);
        mRvNews.setLayoutManager(new LinearLayoutManager(this));
        mRvNews.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        mNewsAdapter = new SchoolNewsAdapter(mNewsList);
        mNewsAdapter.setOnItemClickListener(new SchoolNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String url, String title) {
                Intent intent = new Intent(SchoolCommunityNewsActivity.this, NewsDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        mRvNews.setAdapter(mNewsAdapter);
        getNewsData();
    }

    /**
     * 按标签查询文章（不限条数）
     */
    private void getNewsData() {
        // Both callbacks close this progress indicator, on failure and on any response.
        showProgress();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("schoolCode", Constant.SCHOOL_CODE);
        // The label is sent only when non-empty; schoolCode is always sent.
        if (StringTool.isNotNull(mLableSort)) {
            bodyBuilder.add("lableSort", mLableSort);
        }
        Request request = new Request.Builder()
                .url(Constant.BASE_URL2 + "/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList")
                .addHeader("Authorization", GlobalParams.getUserPassword())
                .post(bodyBuilder.build())
                .build();
        // 回调在 OkHttp 的后台线程，界面改动放回主线程
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call only logs and closes the progress, leaving the list as it was.
                CommonTool.showLog("SchoolNews E==" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread, not in the Runnable; a non-2xx
                // status gives null, so only the progress closes.
                final String json = response.isSuccessful() ? response.body().string() : null;
                CommonTool.showLog("SchoolNews==" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        if (json != null) {
                            updataUi(json);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取出与 lableSort 相同的那一组文章；没有指定标签时取第一组
     */
    private void updataUi(String json) {
        SchoolNewsBean schoolNewsBean;
        try {
            // Malformed JSON returns before the list is cleared, so the previous articles stay.
            schoolNewsBean = new Gson().fromJson(json, SchoolNewsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (schoolNewsBean == null || schoolNewsBean.data == null) {
            return;
        }
        mNewsList.clear();
        for (SchoolNewsBean.DataBeanX group : schoolNewsBean.data) {
            // Takes the first group with non-null data whose label matches, or simply the first
            // such group when no label was given; break stops after one group. Example: groups
            // labelled A and B with mLableSort B add only B's articles; with mLableSort C nothing
            // matches and the list ends empty.
            if (group.data != null && (!StringTool.isNotNull(mLableSort) || mLableSort.equals(group.lableSort))) {
                mNewsList.addAll(group.data);
                break;
            }
        }
        // Notifies even when no group matched, so the cleared list shows as empty.
        mNewsAdapter.notifyDataSetChanged();
    }

    public void back(View view) {
        finish();
    }
}
