/*
 * Loads the goods categories once when the view is created, then loads the first page of goods for
 * one category at a time, and shows each in its own ListView. Both requests go to one BaseHandler
 * and are told apart by request code: code 1 carries categories and code 2 carries goods. The
 * category response adds to types and then queries the first category itself, so the goods list
 * fills without a tap. The adapters wrap types and goods directly, so the handler only changes
 * those lists and then notifies the adapters.
 */
package com.evmenia.myschool.trading.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.config.UriConfig;
import com.evmenia.myschool.trading.entity.Classs;
import com.evmenia.myschool.trading.entity.Push;
import com.evmenia.myschool.trading.ui.activity.GoodsdetailsActivity;
import com.evmenia.myschool.trading.ui.adapter.NewsListAdapter;
import com.evmenia.myschool.trading.ui.adapter.PopwItemAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类: the goods categories on the left, the goods of the chosen one (the first at the start) on
 * the right; a goods row opens its details.
 */
public class ClassflFragment extends Fragment {

	/**
	 * Created in setHandler and handed to every NetParam, so it has to exist before any request is
	 * queued.
	 */
	private BaseHandler handler;
	private NetConnect netConnect = new NetConnect();
	private ArrayList<Classs> types = new ArrayList<Classs>();
	private ArrayList<Push> goods = new ArrayList<Push>();
	private PopwItemAdapter typeAdapter;
	private NewsListAdapter goodsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trading_fragment_classfl, container, false);
		((TextView) view.findViewById(R.id.tv_common_title)).setText("分类");
		ListView typeList = (ListView) view.findViewById(R.id.popw_list);
		ListView goodsList = (ListView) view.findViewById(R.id.lv);
		typeAdapter = new PopwItemAdapter(getActivity(), types);
		goodsAdapter = new NewsListAdapter(getContext(), goods);
		typeList.setAdapter(typeAdapter);
		goodsList.setAdapter(goodsAdapter);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The tapped category's dictDataId becomes the DICT_DATA_ID of a fresh page-1
				// goods query.
				queryGoods(typeAdapter.getItem(position).dictDataId);
			}
		});
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), GoodsdetailsActivity.class);
				// The details screen receives the goods id under the extra key goodsid.
				intent.putExtra("goodsid", goodsAdapter.getItem(position).goodsId);
				startActivity(intent);
			}
		});
		// Has to run before the request below, because NetParam takes the handler reference when
		// it is built.
		setHandler();
		Map<String, Object> param = new HashMap<String, Object>();
		// Request code 1 with an empty parameter map asks for the category list.
		netConnect.addNet(new NetParam(getActivity(), UriConfig.QUERY_HOT_SECOND_GOODS_TYPE, param, handler, 1));
		return view;
	}

	/** The first page of the category's goods, newest first. */
	private void queryGoods(String dictDataId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("DICT_DATA_ID", dictDataId);
		param.put("GOODS_NAME", "");
		param.put("SEND_TIME_SORT", "DESC");
		param.put("SOME_TIME", "3");
		// Always page 1 with 10 rows, newest first; no code here asks for any later page.
		param.put("CURRENT_PAGE", 1);
		param.put("NUM_PER_PAGE", 10);
		netConnect.addNet(new NetParam(getActivity(), UriConfig.QUERY_GOODS_LIST, param, handler, 2));
	}

	private void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int what, String json) {
				if (what == 1) {
					ArrayList<Classs> list = JsonTool.paraseObject(json, new TypeToken<ArrayList<Classs>>() {
					}.getType());
					// Categories are added to what types already holds, and the type list is
					// redrawn.
					types.addAll(list);
					typeAdapter.notifyDataSetChanged();
					// With no categories, no goods request is sent and the goods list stays as it
					// was.
					if (!types.isEmpty()) {
						queryGoods(types.get(0).dictDataId);
					}
				} else if (what == 2) {
					ArrayList<Push> list = JsonTool.paraseObject(json, new TypeToken<ArrayList<Push>>() {
					}.getType());
					// Clearing first makes each goods response replace the previous category's
					// rows instead of adding to them.
					goods.clear();
					goods.addAll(list);
					goodsAdapter.notifyDataSetChanged();
				}
			}
		};
	}
}
