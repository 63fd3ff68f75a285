/*
 * Pages the list of want entries from the server into a pull-to-refresh ListView. A header pull
 * reloads from page 1, and a footer pull appends the next page. listBeans is the same list object
 * the adapter reads, so the handler appends to it and then notifies the adapter. Tapping a row
 * opens the detail screen with that entry's info_id, and the add area opens the submit screen,
 * forwarding this screen's instId. The approve area in each row sends a vote, and a successful
 * vote triggers a full refresh so the counts are reloaded.
 */
package com.evmenia.myschool.huodong.ui.activity.want;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.entity.want.WantInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView listView;
    private TextView title;
    private WantInfoListviewAdapter newAdapter = null;
    /**
     * Shared by reference with the adapter, so every clear or addAll here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<WantInfo> listBeans = new ArrayList<>();
    private PullToRefreshView pullToRefreshView;
    /**
     * Page numbers start at 1. pageSum is sent as the page length, so after two footer pulls the
     * request asks for page 3 with length 10.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private LinearLayout addWant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodong_want);
        listView = (ListView) this.findViewById(R.id.list);
        newAdapter = new WantInfoListviewAdapter(this, listBeans);
        listView.setAdapter(newAdapter);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // Created before refresh() at the end of onCreate, because getData passes this field with
        // the request.
        handler = new BaseHandler(WantActivity.this) {
            @Override
            public void handleFirst() {
                super.handleFirst();
                // Both indicators are ended whichever pull started the request, since the handler
                // cannot tell them apart.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String paramString) {
                super.handleMsg(what, paramString);
                switch (what) {
                    case 1: {
                        Type type = new TypeToken<ArrayList<WantInfo>>(){}.getType();
                        ArrayList<WantInfo> arrListBeans = (ArrayList<WantInfo>) JsonTool.paraseObject(paramString, type);
                        // Replies are appended rather than replacing the list; refresh clears it
                        // first so page 1 is not duplicated.
                        listBeans.addAll(arrListBeans);
                        newAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 2: {
                        WantInfo b = JsonTool.paraseObject(paramString, WantInfo.class);
                        if ("true".equals(b.isSuccess)) {
                           // A successful vote reloads from page 1, dropping any later pages that
                           // were loaded and fetching the updated approve counts.
                           refresh();
                       } else{
                            UiTool.showToast(WantActivity.this, "您已参与投票，不能再次参加");
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        refresh();
        title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("想要的功能");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item comes from the adapter's getItem, which is the listBeans element at
                // that position.
                WantInfo info = (WantInfo) parent.getItemAtPosition(position);
                System.out.println("listview item is onclick");
                Intent in = new Intent(WantActivity.this,UserShowWantActivity.class);
                in.putExtra("infoId", info.info_id);
                startActivity(in);
            }

        });
        // instId is read from this screen's Intent and passed through to the submit screen.
        final String finstId=getIntent().getStringExtra("instId");
        addWant=(LinearLayout)findViewById(R.id.ll_add_want);
        addWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();
                it.putExtra("instId", finstId);
                it.setClass(WantActivity.this, UserAddWantActivity.class);
                startActivity(it);
            }
        });
    }



    protected void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("length", pageSum);
        NetParam param = new NetParam(WantActivity.this, "/appapi/queryWantInfo",
                params, handler, 1);
        netConnect.addNet(param);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The index advances before the request, so the next footer pull asks for the following
        // page whether or not this one arrived.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        // Resetting to page 1, then clearing and notifying, keeps the ListView from showing stale
        // rows while the first page reloads.
        pageIndex = 1;
        listBeans.clear();
        newAdapter.notifyDataSetChanged();
        // The header indicator is also shown for the initial load and for reloads after a vote,
        // not only for a user pull.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    class WantInfoListviewAdapter extends BaseAdapter {
        private List<WantInfo> list;
        private Context cont;

        public WantInfoListviewAdapter(Context cont, List<WantInfo> list) {
            this.cont = cont;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        //return the item(Row) object
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        //return the position of the item(Row) object
        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; rows carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int index, View root, ViewGroup container) {
            final WantInfo info = list.get(index);
            ViewHolder holder = null;
            //no recycled row available, inflate a new one
            if (root == null) {
                root = LayoutInflater.from(cont).inflate(
                        R.layout.listitem_huodong_want_info, null);
                holder = new ViewHolder();
                holder.title = (TextView) root.findViewById(R.id.tv_title);
                holder.up = (TextView) root.findViewById(R.id.tv_up);
                holder.desc = (TextView) root.findViewById(R.id.tv_desc);
                holder.ll_up = (LinearLayout) root.findViewById(R.id.ll_up);
                // Storing the holder on the row lets a recycled row skip the findViewById lookups.
                root.setTag(holder);
            } else {
                holder = (ViewHolder) root.getTag();
            }
            holder.title.setText(info.title);
            holder.up.setText(info.approve);

            // These finals are captured by the listener, which is set again on every getView call,
            // so a recycled row always votes for the entry it currently shows.
            final String infoid=info.info_id;
            final TextView mUp=holder.up;
            final String approve=info.approve;
            holder.ll_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   getUpdateWantFromServer(infoid, "approve", mUp, approve);
                }
            });
            // The row description joins the submitter name and submit time after fixed labels.
            holder.desc.setText("提交人:" + info.user_name
                    + " 时间:" + info.submit_time);
            return root;
        }

        private class ViewHolder {
            TextView title = null;
            TextView up = null;
            TextView desc = null;
            LinearLayout ll_up = null;
        }

    }
    /**
     * Code 2 routes the reply to the vote branch of the handler, where success triggers refresh().
     */
    private void getUpdateWantFromServer(String infoId,String type,TextView u,String approve) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("infoId", infoId);
        params.put("type",type);
        NetParam param = new NetParam(WantActivity.this, "/appapi/updateWantInfo",
                params, handler, 2);
        netConnect.addNet(param);
    }
}
