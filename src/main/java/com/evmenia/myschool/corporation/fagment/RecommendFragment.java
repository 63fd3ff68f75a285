/*
 * Shows a searchable list of recommended items, each identified by an AssnId, and opens
 * CorporationDetails for a tapped row. Every load posts the same query to
 * /assnapi/queryRecommendList, either with the current search text or with none. A keystroke, a
 * header pull, a footer pull or a bbsRefresh event can start that query. Request code 1 routes
 * each reply to case 1 of the handler, which parses it with Gson into RecommendVo, replaces the
 * rows in the list the adapter shares, hides the progress indicator and switches between the list
 * and an empty image. The host activity must be a CorporationMain, since it is cast to that type
 * for its progress calls.
 */
package com.evmenia.myschool.corporation.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.RecommendAdapter;
import com.evmenia.myschool.corporation.response.vo.RecommendVo;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 推荐社团fragment
 */
public class RecommendFragment extends BaseAddFragment implements PullToRefreshView.OnHeaderRefreshListener
        ,PullToRefreshView.OnFooterRefreshListener {
    private LinearLayout view;
    private PullToRefreshView pullToRefreshView;
    private CorporationMain corporationMain;
    private ListView lv_recommend_shetuan1;
    private RecommendAdapter recommendAdapter;
    private EditText et_search;
    private BaseHandler handler;
    /**
     * One Gson instance is shared by every fragment instance and by the static parser.
     */
    private static Gson gson = new Gson();
    /**
     * The adapter is given this same list object, so the handler changes it in place and then
     * notifies the adapter; assigning a new list here would detach it from what is displayed.
     */
    private ArrayList<RecommendVo.PageResultBean.ResultListBean> resultListBeen = new ArrayList<>();
    private ImageView emptyView;
    private int pageIndex = 1;//默认为第一页
    private int pageSum = 10;//默认为10条
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy, so the bbsRefresh
        // subscriber can reload the list while the fragment exists.
        EventBus.getDefault().register(this);
        view = (LinearLayout) inflater.inflate(R.layout.fragment_corporation_recommend, null);
        initview();
        return view;
    }

    private void initview(){
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        corporationMain = (CorporationMain) getActivity();
        lv_recommend_shetuan1 = (ListView) view.findViewById(R.id.lv_recommend_shetuan1);
        recommendAdapter = new RecommendAdapter(getActivity(), resultListBeen);
        lv_recommend_shetuan1.setAdapter(recommendAdapter);
        lv_recommend_shetuan1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CorporationDetails.class);
                // The position indexes resultListBeen directly, which lines up with the displayed
                // rows only because the adapter holds the same list.
                intent.putExtra("AssnId",resultListBeen.get(position).getAssnId());
                startActivity(intent);
            }
        });
        emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a new query with the trimmed text, and an empty string
                // sends no name filter.
                queryRecommendList(et_search.getText().toString().trim());
                // When the box is emptied, the visible rows are cleared at once; the reply to the
                // unfiltered query just sent then refills them through case 1.
                if (et_search.getText().toString().trim().equals("") && resultListBeen != null && resultListBeen.size() != 0){
                    resultListBeen.clear();
                    recommendAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The handler has to exist before the first query, because each request is built with
        // whatever the handler field holds at that moment.
        initHandler();
        queryRecommendList("");
    }
    private void initHandler(){
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int what, String re) {
                super.handleMsg(what, re);
                switch (what){
                    case 1:
                        corporationMain.closeProgress();
                        RecommendVo bbsPostCorporationVo = parseRecommendVo(re);
                        // Clearing before adding makes each reply replace the rows rather than
                        // append to them: 3 old rows and 5 returned rows leave 5.
                        resultListBeen.clear();
                        resultListBeen.addAll(bbsPostCorporationVo.getPageResult().getResultList());
                        recommendAdapter.notifyDataSetChanged();
                        // With zero rows the pull view is hidden and the empty image is shown, and
                        // any row reverses that.
                        if(resultListBeen.size() > 0){
                            pullToRefreshView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }else {
                            pullToRefreshView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                CommonTool.showLog("handleFirst ----------------- re");
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };
    }

    /**
     * Json转RecommendVo
     */
    public static RecommendVo parseRecommendVo(String MyAttentionCorporation_json){
        return gson.fromJson(MyAttentionCorporation_json, RecommendVo.class);
    }

    private void queryRecommendList(String ASSN_NAME) {
        // Only the case 1 branch of the handler closes this progress indicator again.
        corporationMain.showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("CURRENT_PAGE", "1");
        params.put("NUM_PER_PAGE", "100");
        // For input "abc" the parameters are token, CURRENT_PAGE=1, NUM_PER_PAGE=100 and
        // ASSN_NAME=abc; for "" ASSN_NAME is left out, so the server gets no name filter.
        if(!"".equals(ASSN_NAME)){
            params.put("ASSN_NAME", ASSN_NAME);
        }

        // The final 1 is the code that reaches the handler's switch, so changing it without
        // changing case 1 leaves the reply unprocessed there.
        NetParam od = new NetParam(getActivity(), "/assnapi/queryRecommendList",
                params, handler, 1);
        NetConnect oc = new NetConnect();
        oc.addNet(od);
    }

    /**
     * Any bbsRefresh event reloads the unfiltered list, whatever the boolean payload is.
     */
    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean flag) {
        queryRecommendList("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex ++;
        queryRecommendList(et_search.getText().toString().trim());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }
    /**
     * Resets pageIndex to 1, starts the header animation itself and reloads with the current
     * search text; handleFirst ends that animation.
     */
    public void refresh() {
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        queryRecommendList(et_search.getText().toString().trim());
    }
}
