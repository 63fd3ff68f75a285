package com.xn.evmenia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myfriend.ui.view.RecyclerViewDivider;
import com.google.gson.Gson;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.SchoolNewsBean;
import com.xn.evmenia.ui.activity.school.NewsDetailActivity;
import com.xn.evmenia.ui.activity.school.SchoolCommunityNewsActivity;
import com.xn.evmenia.ui.adapter.SchoolNewsAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Community page: articles of the first news group, and a message icon whose state is fetched
 * again on every resume.
 */
public class SchoolCommunityFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRvSchoolActivity, mRvSchoolNews;
    private TextView mTvSchoolName, mTvNewsMore, mTvActivityMore;
    private ImageView mIvMessage;
    private RelativeLayout mRlSchoolTitle;
    private List<SchoolNewsBean.DataBeanX.DataBean> mNewsList = new ArrayList<>();
    private String schoolCode;
    private SchoolNewsAdapter mNewsAdapter;
    public BaseHandler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_community,null);
        initView(view);
        // Must run before any request, because getDatas and getMessageCount pass the handler field
        // to NetParam.
        setHandler();
        getNewsData();
        return view;
    }

    private void initView(View view) {
        mTvSchoolName = view.findViewById(R.id.tv_school_name);
        mIvMessage = view.findViewById(R.id.iv_message);
        mRlSchoolTitle = view.findViewById(R.id.rl_school_title);
        mTvNewsMore = view.findViewById(R.id.tv_news_more);
        mTvActivityMore = view.findViewById(R.id.tv_activity_more);
        mTvNewsMore.setOnClickListener(this);
        mTvActivityMore.setOnClickListener(this);
        mRvSchoolNews = view.findViewById(R.id.rv_school_news);
        mRvSchoolNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvSchoolNews.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        mRvSchoolActivity = view.findViewById(R.id.rv_school_activity);
    }

    public void setHandler() {
        // Replies are dispatched by the code given to NetParam: 1 for the article list, 6 for the
        // message count.
        handler = new BaseHandler(mActivity) {
            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                // Closes the progress for every reply, including the count reply, which never
                // opened it.
                SchoolCommunityFragment.this.closeProgress();
                CommonTool.showLog(what + "::" + msg);
                Gson gson = new Gson();
                switch (what) {
                    case 1:
                        SchoolNewsBean schoolNewsBean = gson.fromJson(msg, SchoolNewsBean.class);
                        // Only the first group's articles are listed; a reply with no group lists none.
                        mNewsList = schoolNewsBean.data.isEmpty() ? new ArrayList<>() : schoolNewsBean.data.get(0).data;
                        mNewsAdapter = new SchoolNewsAdapter(mNewsList);
                        mRvSchoolNews.setAdapter(mNewsAdapter);
                        mNewsAdapter.setOnItemClickListener(new SchoolNewsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(String jumpUrl, String articalTitle) {
                                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                intent.putExtra("url",jumpUrl);
                                intent.putExtra("title",articalTitle);
                                startActivity(intent);
                            }
                        });
                        break;
                    case 6:
                        try {
                            // The count reply must be a JSON array whose first object carries
                            // "count". A missing key gives 0 and shows the normal icon, and a
                            // malformed reply is only logged.
                            JSONArray jsonArray = new JSONArray(msg);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int count = jsonObject.optInt("count");
                            changeMsgIcon(count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
            }
        };
    }

    /**
     * Any positive count shows icon_msg; zero or negative shows icon_msg_normal.
     */
    private void changeMsgIcon(int count) {
        if (count>0) {
            mIvMessage.setImageResource(R.drawable.icon_msg);
        } else {
            mIvMessage.setImageResource(R.drawable.icon_msg_normal);
        }
    }

    /**
     * Requests page 1 with 3 rows through NetConnect; the reply arrives on the handler as code 1.
     */
    private void getDatas() {
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("page","1");
        params.put("rows","3");
        NetParam np = new NetParam(getActivity(), "https://api.school.example/kfpt/app/tbOpenPlatformArticle/queryArticle", params,
                handler, 1, 2);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    /**
     * Sends only schoolCode, with no page or rows fields.
     */
    private void getNewsData() {
        showProgress();
        schoolCode = "bb1de1847dc9483c985ab0f774caa4cc";
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("schoolCode",schoolCode);
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder().url("https://api.school.example/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList")
                .addHeader("Authorization", GlobalParams.getUserPassword())
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // Runs on an OkHttp background thread; the list update is posted with runOnUi.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeProgress();
                CommonTool.showLog("School E=="+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                closeProgress();
                // Only a 2xx status is parsed; on any other status the list is unchanged.
                if (response.isSuccessful()){
                    json = response.body().string();
                    CommonTool.showLog("School=="+json);
                    String content = json;
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            updataUi(content);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume, so the icon changes after returning from another screen.
        getMessageCount();
    }

    private void getMessageCount() {
        Map<String,String> params = new HashMap<>();
        // Token is read from the "token" preference at each call.
        params.put("token", SharedPreferencesConfig.getStringConfig(mActivity,"token"));
        // Uses a relative path, unlike the full URLs above; code 6 routes the reply to the count
        // branch.
        NetParam np = new NetParam(mActivity, "/coursesignapi/countInform", params,
                handler, 6);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    /**
     * Same parsing and click wiring as handler case 1; keep both in step if the response shape
     * changes.
     */
    private void updataUi(String json) {
        SchoolNewsBean schoolNewsBean = new Gson().fromJson(json, SchoolNewsBean.class);
        mNewsList = schoolNewsBean.data.isEmpty() ? new ArrayList<>() : schoolNewsBean.data.get(0).data;
        mNewsAdapter = new SchoolNewsAdapter(mNewsList);
        mRvSchoolNews.setAdapter(mNewsAdapter);
        mNewsAdapter.setOnItemClickListener(new SchoolNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String jumpUrl, String articalTitle) {
                // Article link and title are passed as the extras "url" and "title".
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("url",jumpUrl);
                intent.putExtra("title",articalTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_news_more:
                Intent intent = new Intent(getActivity(), SchoolCommunityNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_activity_more:
                break;
        }
    }
}
