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
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myfriend.ui.view.RecyclerViewDivider;
import com.google.gson.Gson;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.SchoolNewsBean;
import com.xn.evmenia.ui.activity.school.MessageCollectActivity;
import com.xn.evmenia.ui.adapter.SchoolNewsRootAdapter;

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
 * Community page that loads school news in one request and lists every returned group through
 * SchoolNewsRootAdapter.
 */
public class NewSchoolCommunityFragment extends BaseFragment {

    private RecyclerView mRvSchoolActivity, mRvSchoolNews;
    private TextView mTvSchoolName;
    private ImageView mIvMessage;
    private RelativeLayout mRlSchoolTitle;
    private List<SchoolNewsBean.DataBeanX> mNewsList = new ArrayList<>();
    private String schoolCode;
    private SchoolNewsRootAdapter mNewsAdapter;
    public BaseHandler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_school_community,null);
        initView(view);
        // Runs after initView so that mRvSchoolNews exists when the response is applied.
        getNewsData();
        return view;
    }

    private void initView(View view) {
        mIvMessage = view.findViewById(R.id.iv_message);
        mIvMessage.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MessageCollectActivity.class);
            startActivity(intent);
        });
        mTvSchoolName = view.findViewById(R.id.tv_school_name);
        mIvMessage = view.findViewById(R.id.iv_message);
        mRlSchoolTitle = view.findViewById(R.id.rl_school_title);
        mRvSchoolNews = view.findViewById(R.id.rv_school_news);
        mRvSchoolNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvSchoolNews.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
    }

    private void getNewsData() {
        showProgress();
        schoolCode = Constant.SCHOOL_CODE;
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("schoolCode",schoolCode);
        // Asks for page 1 with 3 rows, unlike SchoolCommunityFragment, which sends only
        // schoolCode.
        bodyBuilder.add("page","1");
        bodyBuilder.add("rows","3");
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder().url(Constant.BASE_URL2 + "/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList")
                .addHeader("Authorization", GlobalParams.getUserPassword())
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp calls these callbacks on a background thread, so view changes must be posted
        // through runOnUi.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeProgress();
                CommonTool.showLog("School E=="+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                closeProgress();
                // Only a 2xx status is parsed; any other status leaves the list as it was.
                if (response.isSuccessful()){
                    // string() reads the whole body and can be consumed only once, so the text is
                    // read here, off the main thread, and handed on.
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

    /**
     * Builds a new adapter on each call, replacing the previous list.
     */
    private void updataUi(String json) {
        SchoolNewsBean schoolNewsBean = new Gson().fromJson(json, SchoolNewsBean.class);
        mNewsList = schoolNewsBean.data;
        mNewsAdapter = new SchoolNewsRootAdapter(mNewsList,getActivity());
        mRvSchoolNews.setAdapter(mNewsAdapter);
    }

}
