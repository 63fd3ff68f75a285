/*
 * Loads paged school notices from /appapi/queryProclamationInfo into a pull-to-refresh ListView,
 * and opens a tapped notice's detail page in WebViewActivity. onCreateView registers the refresh
 * listeners, builds the adapter over schoolnotice and the handler, then loads page 1. A header
 * pull empties the list and reloads page 1; a footer pull increments Noticepage and appends the
 * result. Replies with receiver id 1 are parsed as a JSON array of News and added to the list;
 * handleFirst closes both refresh indicators.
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

public class NoticeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView notice_lv = null;
    private PullToRefreshView ptrlvprocNews;

    private NewListAdapter procAdapter = null;
    private BaseHandler handler;
    /**
     * One-based page number: set to 1 by newsrefresh and incremented by onFooterRefresh before
     * each next-page request.
     */
    private int Noticepage = 1;
    /**
     * Fixed page size of 10, sent as a decimal string.
     */
    private int length = 10;
    /**
     * Changed only in place through clear and addAll, and each change is followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private ArrayList<News> schoolnotice = new ArrayList<News>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newsreferch_notice, null);
        ptrlvprocNews = (PullToRefreshView) view.findViewById(R.id.pull_notice);
        notice_lv = (ListView) view.findViewById(R.id.pull_lv_notice);
        ptrlvprocNews.setOnHeaderRefreshListener(this);
        ptrlvprocNews.setOnFooterRefreshListener(this);

        procAdapter = new NewListAdapter(getActivity(),schoolnotice);
        notice_lv.setAdapter(procAdapter);
        // Must run before newsrefresh, because getNews passes the handler field into the request.
        setHandler();
        // The activity keeps this instance between tab switches, so onCreateView can run again;
        // clearing here stops stale notices from staying in front of the reloaded first page.
        schoolnotice.clear();
        newsrefresh();


        notice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News schoolnotice = (News) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);

                intent.putExtra("title", "新闻动态");
                // The list title is reused for the web view, and the id is set inside a JSON
                // params query; id 5 yields /appapi/queryProclamationByID?params={"id":"5"} after
                // HTTP_URL.
                intent.putExtra("url", Constant.HTTP_URL + "/appapi/queryProclamationByID?params={\"id\":\"" + schoolnotice.id+"\"}");
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Resets paging and shows the header indicator; it leaves the list as it is, so callers clear
     * it first.
     */
    public void newsrefresh() {
        Noticepage = 1;
        ptrlvprocNews.onHeaderRefreshBegin();//开始刷新
        getNews();
    }

    private void getNews() {
        Map<String,String> map=new HashMap<String,String>();
        // The stored user password goes out as the "token" parameter, with page and length as
        // strings.
        map.put("token",GlobalParams.getUserPassword());
        map.put("page",""+Noticepage);
        map.put("length",""+length);
        // Receiver id 1 must match the case in handleMsg, or the reply is not added to the list.
        NetParam np=new NetParam(getActivity(),"/appapi/queryProclamationInfo",map,handler,1);
        new NetConnect().addNet(np);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int receiverId, String content) {
                switch (receiverId) {
                    case 1:
                        Log.e("Text", "22222222222222222222222222" + content);
                        Type type = new TypeToken<ArrayList<News>>() {
                        }.getType();
                        ArrayList<News> beans = JsonTool.paraseObject(content, type);
                        // Appends the page: 10 notices from page 1 and 10 from page 2 give 20
                        // rows.
                        schoolnotice.addAll(beans);
                        procAdapter.notifyDataSetChanged();
                        break;

                }
            }

            @Override
            public void handleFirst() {
                // Closes both indicators, because the same handler serves header and footer loads.
                ptrlvprocNews.onHeaderRefreshComplete();
                ptrlvprocNews.onFooterRefreshComplete();
            }
        };

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raises the page, for example from 1 to 2, before requesting it.
        Noticepage++;
        getNews();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Empties the list so that the reloaded page 1 replaces the old rows instead of following
        // them.
        schoolnotice.clear();
        newsrefresh();
    }
}
