/*
 * Shows the reader's borrowed books as a paged list with pull-down refresh and pull-up load-more.
 * Pages are requested by number, 10 rows each, and the handler appends each parsed page to
 * listBeans, the list the adapter displays. A header pull goes back to page 1 with an emptied
 * list, and a footer pull asks for the next page. Tapping a row opens BookDetailActivity with that
 * row's BookBean and its tstm value.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.fragment;

import android.app.ProgressDialog;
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
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookDetailActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.adapter.BookListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BorrowFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView listView;
	private BookListAdapter adapter;
    private BookBean bookBean;
	private PullToRefreshView pullToRefreshView;

	/**
	 * A 1-based page number sent as currentPage; refresh resets it to 1 and each footer pull adds
	 * 1.
	 */
	private int pageIndex = 1;
	/**
	 * Rows per page, sent as numPerPage; for example, page 3 covers rows 21 to 30.
	 */
	private int pageSum = 10;
	/**
	 * The adapter holds this same list, so it is changed in place and never replaced, and the
	 * adapter is notified after each change.
	 */
	private ArrayList<BookBean> listBeans = new ArrayList<BookBean>();

	private View view;
    protected NetConnect netConnect = new NetConnect();
    public BaseHandler handler;
	private ProgressDialog mProgressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cslgbook_fragment_borrow_list, container, false);
		initView();
		return view;
	}
	/**
	 * setHandler runs before refresh because the request built in queryMyLibraryBorrowInfo takes
	 * the handler field as it is at that moment.
	 */
	private void initView(){
		
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new BookListAdapter(getActivity(), listBeans);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent from the adapter, so it matches the tapped row.
                bookBean = (BookBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookbean",bookBean);
                // tstm is sent both inside the serialized bean and as a separate extra.
                intent.putExtra("tstm",bookBean.tstm);
                startActivity(intent);
            }
        });
		setHandler();
		refresh();
	}

	/**
	 * The list is emptied and redrawn before the request, so rows from the old pages don't stay on
	 * screen while page 1 loads.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		getData();
	}
	public void getData() {
		queryMyLibraryBorrowInfo();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the next page; its rows are appended after those already shown, for example
		// growing the list from 20 to 30 rows.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// refresh then resets pageIndex to 1 and redraws the empty list before requesting page 1.
		listBeans.clear();
		refresh();
	}
	/**
	 * Sends the token, page number and page size with flag 1, the tag handleMsg checks.
	 */
	public void queryMyLibraryBorrowInfo(){
		showProgress("正在获取数据...");
		Map<String, Object> entity = new HashMap<String, Object>();
		entity.put("token", GlobalParams.getUserPassword());
		entity.put("currentPage", pageIndex);
		entity.put("numPerPage", pageSum);
		NetParam param = new NetParam(getActivity(),
                "/csust-libraryapi/queryMyLibraryBorrowInfo", entity, handler, 1);
		netConnect.addNet(param);
	}
	public void setHandler(){
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				// Both pull indicators are ended, since the handler does not record which pull
				// started the request.
				closeProgress();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int flag, String msg) {
				if(flag == 1){
					// The TypeToken keeps the element type, so the JSON array is parsed into
					// BookBean objects.
					ArrayList<BookBean> list = (ArrayList<BookBean>) JsonTool.paraseObject(msg, 
							new TypeToken<ArrayList<BookBean>>(){}.getType());
					// Appends without replacing, so earlier pages stay; only refresh empties the
					// list.
					listBeans.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		};
	}
    /**
     * 显示提示框
     */
    protected void showProgress(String message) {
        // The dialog is built only once and its message is fixed here, so later messages are not
        // shown.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }

    /**
     * 结束提示框
     */
    protected void closeProgress() {
        // Exceptions from dismissing are printed rather than thrown, so the refresh indicators are
        // still ended afterwards.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
