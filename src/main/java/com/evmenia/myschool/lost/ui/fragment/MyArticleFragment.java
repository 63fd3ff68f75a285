/*
 * Shows a paged list of lost-and-found posts of the type passed to newInstance, and opens either
 * the edit screen or the detail screen on tap. onCreateView reads the type, then initView wires
 * the list, adapter, pull listeners and handler, and then refresh resets to page 1, empties
 * listBeans and requests the first page. Pulling the footer increments pageIndex and requests the
 * next page. Each response for request code 1 is parsed and appended to listBeans, which
 * LostAdapter reads directly, so pages accumulate in arrival order.
 */
package com.evmenia.myschool.lost.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.entity.MyLost;
import com.evmenia.myschool.lost.ui.activity.AddLostActivity;
import com.evmenia.myschool.lost.ui.activity.LostDetailActivity;
import com.evmenia.myschool.lost.ui.adapter.LostAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我要寻/帖/My Article Fragment
 */
public class MyArticleFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
															PullToRefreshView.OnFooterRefreshListener  {
    /** 列表类型，为"2"时点击进入编辑页面 */
    private  String stype = "";
    /** Handler处理类 */
    private BaseHandler handler;

    /** 当前页数 */
    private  int pageIndex = 1;
    /** 每页条数 */
    private  int pageSum = 10;
    /**
     * Drives both pull gestures; handleFirst stops its header and footer indicators together.
     */
    private PullToRefreshView pullToRefreshView;

    /** 列表控件 */
    private ListView listView;
    /** ListView适配器 */
    private LostAdapter articleAdapter;
    /** 当前View */
    private View view;
    /** 存储列表 */
    private ArrayList<MyLost> listBeans = new ArrayList<MyLost>();
    /** 创建实例 */
    public static final MyArticleFragment newInstance(String stype) {
        // The type travels in the arguments Bundle under the key stype so onCreateView can read it
        // back.
        MyArticleFragment f = new MyArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stype", stype);
        f.setArguments(bundle);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化页面、参数、网络访问、按钮及界面显示
        view = inflater.inflate(R.layout.fragment_mylost_list, container, false);
        // Precondition: the fragment must be created through newInstance so that this arguments
        // Bundle exists and carries stype.
        stype = getArguments().getString("stype");
        initView();
        // refresh uses the adapter and pullToRefreshView created in initView, so these two calls
        // must stay in this order.
        refresh();

        return view;
    }
    /**
     * 初始化页面
     */
    public void initView() {
        // 控件和对象关联起来
        listView = (ListView)view.findViewById(R.id.list);
        //注册适配器
        articleAdapter = new LostAdapter(getActivity(), listBeans);
        listView.setAdapter(articleAdapter);
        // 把两个刷新监听器和整个控件绑定在一起
        pullToRefreshView =  (PullToRefreshView)view.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // Built after the views because its callbacks reach pullToRefreshView, listBeans and
        // articleAdapter.
        handler  = new BaseHandler(getActivity()){
            @Override
            public void handleFirst()	{
                super.handleFirst();
                // Stops both indicators, since this one handler serves header and footer loads
                // alike.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                switch(what){
                    case 1:
                        //获取对象列表
                        ArrayList<MyLost> temp=(ArrayList<MyLost>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<MyLost>>(){}.getType());
                        // Appends rather than replaces: refresh has already emptied the list
                        // before requesting page 1, and each later page extends it.
                        listBeans.addAll(temp);
                        articleAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        /** ListView点击事件 */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLost bean = articleAdapter.getItem(position);
                //阅读次数增加
                sendScanCount(bean.pid);
                Intent intent;
                //跳转到编辑或详情页面
                if("2".equals(stype)){
                    intent = new Intent(getActivity(), AddLostActivity.class);
                    intent.putExtra("type", 1);
                }else {
                    intent = new Intent(getActivity(), LostDetailActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("myArticle",bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * 获取列表数据
     */
    protected void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page",pageIndex);
        params.put("pageSize",pageSum);
        params.put("btype", stype);
        // The token sent is the stored user password from GlobalParams.
        params.put("token", GlobalParams.getUserPassword());
        // Request code 1 routes the reply to the list branch of handleMsg.
        NetParam param = new NetParam(getActivity(),"/articleappapi/queryLostInfo",params,handler,1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }
    /**
     * 阅读次数加1
     */
    public void sendScanCount(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid",id);
        NetParam param = new NetParam(getActivity(),"/articleappapi/addBcont",params,handler,2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }
    /**
     * 加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request, so page 1 from refresh is followed by pages 2, 3 and so
        // on.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }
    /** 刷新 */
    public void refresh() {
        pageIndex =1;
        // The list is emptied and the adapter notified before the request, so old rows disappear
        // before the new first page arrives.
        listBeans.clear();
        articleAdapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }
}
