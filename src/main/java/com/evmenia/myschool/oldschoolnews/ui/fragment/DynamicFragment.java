/*
 * Loads paged school dynamic items from /appapi/queryDynamicInfo into a pull-to-refresh ListView,
 * and opens an item's detail page in WebViewActivity when it is tapped. onCreateView wires the
 * views, the adapter over schooldynamic and the handler, then starts loading page 1. Pulling the
 * header clears the list and reloads page 1; pulling the footer asks for the next page and appends
 * it. Replies reach the BaseHandler under receiver id 1, are parsed as a JSON array of News and
 * appended; handleFirst ends both refresh indicators.
 */
package com.evmenia.myschool.oldschoolnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.oldschoolnews.entity.News;
import com.evmenia.myschool.oldschoolnews.ui.adapter.NewListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView dynamic_lv = null;
    private PullToRefreshView ptrlvdynamicInfo;
    private NewListAdapter dynamicAdapter = null;
    private BaseHandler handler;
    /**
     * One-based page number sent with each request; newsrefresh sets it back to 1, and
     * onFooterRefresh raises it before fetching.
     */
    private int dynamicpage = 1;
    /**
     * Page size sent as "length"; it stays at 10 because nothing in this class changes it.
     */
    private int length = 10;
    /**
     * Passed to the adapter and changed in place with clear and addAll, each followed by
     * notifyDataSetChanged.
     */
    private ArrayList<News> schooldynamic = new ArrayList<News>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newsreferch_dynamic, null);
        ptrlvdynamicInfo = (PullToRefreshView) view.findViewById(R.id.pull_dynamic);
        dynamic_lv = (ListView) view.findViewById(R.id.pull_lv_dynamic);
        ptrlvdynamicInfo.setOnHeaderRefreshListener(this);
        ptrlvdynamicInfo.setOnFooterRefreshListener(this);
        dynamicAdapter = new NewListAdapter(getActivity(), schooldynamic);
        dynamic_lv.setAdapter(dynamicAdapter);
        // getNews hands the handler field to the request, so the handler must be built before
        // newsrefresh runs.
        setHandler();
        // The activity reuses this fragment instance, so onCreateView runs again when the tab
        // comes back; clearing the list here keeps old items from staying ahead of the new page 1.
        schooldynamic.clear();
        newsrefresh();
        dynamic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News schooldynamic = (News) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);

                intent.putExtra("title", "新闻动态");
                // The tapped item's id goes into a JSON params query. For example, id 42 gives
                // HTTP_URL + /appapi/queryDynamicByID?params={"id":"42"}.
                intent.putExtra("url", Constant.HTTP_URL + "/appapi/queryDynamicByID?params={\"id\":\"" + schooldynamic.id+"\"}");
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Does not clear the list itself; onCreateView and onHeaderRefresh clear it before calling
     * this.
     */
    public void newsrefresh() {
        dynamicpage = 1;
        ptrlvdynamicInfo.onHeaderRefreshBegin();//开始刷新
        getNews();
    }


    private void getNews() {
        Map<String, String> map = new HashMap<String, String>();
        // The stored user password is sent as the "token" parameter.
        map.put("token", GlobalParams.getUserPassword());
        map.put("page", "" + dynamicpage);
        map.put("length", "" + length);
        // Receiver id 1 is the value handleMsg switches on to recognise this reply.
        NetParam np = new NetParam(getActivity(), "/appapi/queryDynamicInfo", map, handler, 1);
        new NetConnect().addNet(np);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleFirst() {
                // Ends both indicators, because the reply may belong to either a header pull or a
                // footer pull.
                ptrlvdynamicInfo.onHeaderRefreshComplete();
                ptrlvdynamicInfo.onFooterRefreshComplete();
            }

            @Override
            public void handleMsg(int receiverId, String content) {
                switch (receiverId) {
                    case 1:
                        Log.e("Text", "22222222222222222222222222" + content);
                        Type type = new TypeToken<ArrayList<News>>() {
                        }.getType();
                        ArrayList<News> beans = JsonTool.paraseObject(content, type);
                        // Appends instead of replacing, so pages add up: page 1 with 10 items and
                        // then page 2 with 10 items leave 20 rows.
                        schooldynamic.addAll(beans);
                        dynamicAdapter.notifyDataSetChanged();
                        break;

                }
            }
        };

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page 1 becomes 2 before the request, so the next page is fetched and appended.
        dynamicpage++;
        getNews();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears first because newsrefresh only resets the page; the reply is then appended to an
        // empty list.
        schooldynamic.clear();
        newsrefresh();
    }
}
