/*
 * Searchable list of associations with pull-to-refresh. It queries the association list, filtered
 * by name while the user types, and opens an association's details when a row is tapped. Each
 * query clears the list, shows progress and sends one request. The shared handler takes the reply
 * as message 1, replaces resultList with it, and switches between the list and an empty image.
 * Header pulls, footer pulls, text changes and the "bbsRefresh" event all go through
 * queryAssciationList, and the handler's handleFirst hook ends both pull animations. EventBus
 * registration lasts from onCreateView to onDestroy.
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
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.MySheTuanAdapter;
import com.evmenia.myschool.corporation.config.UriConfig;
import com.evmenia.myschool.corporation.response.vo.MyCorporationVo;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MycorporationFragment extends BaseAddFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Static Gson used by parseMyCorporationVo.
     */
    private static Gson gson = new Gson();

    private ListView lv_recommend_shetuan;
    private MySheTuanAdapter mySheTuanAdapter;
    private LinearLayout view;
    /**
     * Created in the constructor and passed to MySheTuanAdapter, so every update clears and
     * refills this same object.
     */
    private ArrayList<MyCorporationVo.PageResultBean.ResultListBean> resultList;

    private EditText et_search;

    private PullToRefreshView pullToRefreshView;

    private CorporationMain corporationMain;

    private BaseHandler handler;

    private ImageView emptyView;
    /**
     * pageIndex goes up by one on each footer pull and back to 1 on a header refresh.
     */
    private int pageIndex = 1;
    private int pageSum = 10;

    public MycorporationFragment() {
        // The list exists before onCreateView, so the adapter built in initview gets a non-null
        // list.
        resultList = new ArrayList<MyCorporationVo.PageResultBean.ResultListBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        view = (LinearLayout) inflater.inflate(R.layout.fragment_corporation_recommend, null);
        initview();
        return view;
    }

    private void initview() {
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // The cast requires CorporationMain as host; showProgress and closeProgress are called on
        // it.
        corporationMain = (CorporationMain) getActivity();
        lv_recommend_shetuan = (ListView) view.findViewById(R.id.lv_recommend_shetuan1);
        mySheTuanAdapter = new MySheTuanAdapter(getActivity(), resultList);
        lv_recommend_shetuan.setAdapter(mySheTuanAdapter);

        lv_recommend_shetuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), CorporationDetails.class);
                // position indexes resultList, the list the adapter was built on.
                intent.putExtra("AssnId", resultList.get(position).getAssnId());
                startActivity(intent);
            }
        });

        // Not set as the ListView's empty view; the handler shows and hides it by hand.
        emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);

        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change, deletions included, sends a new query with the trimmed text.
                // Clearing the box sends no ASSN_NAME, so it queries the whole list.
                queryAssciationList(et_search.getText().toString().trim());

                if (et_search.getText().toString().trim().equals("") && resultList != null && resultList.size() != 0) {
                    resultList.clear();
                    mySheTuanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // The handler is built before the first query because NetParam keeps the handler reference
        // it is given.
        initHandler();
        queryAssciationList("");
    }

    private void initHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int what, String value) {
                super.handleMsg(what, value);
                if (what == 1) {
                    corporationMain.closeProgress();
                    mySheTuanAdapter.notifyDataSetChanged();

                    MyCorporationVo myCorporationVo = parseMyCorporationVo(value);

                    // The reply replaces the list contents; rows from earlier queries are not
                    // kept.
                    resultList.clear();
                    resultList.addAll(myCorporationVo.getPageResult().getResultList());
                    mySheTuanAdapter.notifyDataSetChanged();
                    // An empty result hides the pull view and shows the empty image in its place;
                    // a later result with rows shows the list again.
                    if (resultList.size() <= 0) {
                        pullToRefreshView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        pullToRefreshView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void handleFirst() {
                // Ends both the header and the footer animation, whichever pull started the load.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };
    }

    public static MyCorporationVo parseMyCorporationVo(String value) {
        return gson.fromJson(value, MyCorporationVo.class);
    }

    private void queryAssciationList(String keyword) {
        // Clears and redraws before sending, so old rows disappear while the new query loads.
        resultList.clear();
        mySheTuanAdapter.notifyDataSetChanged();
        corporationMain.showProgress();

        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("CURRENT_PAGE", "1");
        // Page 1 with up to 100 rows.
        map.put("NUM_PER_PAGE", "100");

        // An empty keyword adds no filter: "" queries everything, while "art" adds ASSN_NAME=art.
        if (!"".equals(keyword)) {
            map.put("ASSN_NAME", keyword);
        }

        // The 1 routes the reply to the list branch of handler.
        NetParam netParam = new NetParam(getActivity(), UriConfig.QUERYASSCIATIONLIST, map, handler, 1);
        new NetConnect().addNet(netParam);
    }

    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean refresh) {
        // Reloads the unfiltered list even if the search box holds text. The boolean carried by
        // the event is not read.
        queryAssciationList("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments pageIndex, then runs the search again with the current trimmed text.
        pageIndex = pageIndex + 1;
        queryAssciationList(et_search.getText().toString().trim());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }


    /**
     * Public refresh: resets pageIndex to 1, clears the rows, starts the header animation and runs
     * the current search again.
     */
    public void refresh() {
        pageIndex = 1;
        resultList.clear();
        pullToRefreshView.onHeaderRefreshBegin();

        queryAssciationList(et_search.getText().toString().trim());
    }
}
