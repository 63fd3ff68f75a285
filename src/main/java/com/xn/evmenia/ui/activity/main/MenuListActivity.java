/*
 * Builds a grouped list of all menu functions from the menu JSON cached in preferences under
 * queryCommoalityMenu, and hands it to MenuListAdapter. Entries whose parentTypeCode is empty or
 * "0" become group headings. Each group then collects the entries whose parentTypeCode equals that
 * heading's modelCode.
 */
package com.xn.evmenia.ui.activity.main;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.CommoalityMenuInfo;
import com.evmenia.common.entity.CommoalityMenuListInfo;
import com.google.gson.reflect.TypeToken;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.adapter.MenuListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MenuListActivity extends BaseActivity {
	TextView head_title;
	ListView listview_menulist;
	MenuListAdapter menuListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menulist);
		initView();
		initDate();
	}

	private void initView() {
		head_title = (TextView) findViewById(R.id.head_title);
		listview_menulist = (ListView) findViewById(R.id.listview_menulist);
	}

	private void initDate() {
		head_title.setText("全部功能");
		// If the cached value is not a JSON array, the parse throws and is caught below, and the
		// list is left without an adapter.
		try {
			String jsonStr = SharedPreferencesConfig.getStringConfig(MenuListActivity.this,
					"queryCommoalityMenu");
			// Parsing into a JSONArray first rejects text that is not an array before Gson maps
			// it.
			JSONArray jsonArray = new JSONArray(jsonStr);
			List<CommoalityMenuInfo> commoalityMenuInfoList = gson.fromJson(
					jsonArray.toString(), new TypeToken<List<CommoalityMenuInfo>>() {
					}.getType());
			CommonTool.showLog("commoalityMenuInfoList -- "
					+ commoalityMenuInfoList.size());
			CommonTool.showLog("jsonStr -- "
					+ jsonStr);

			List<String[]> typeMenuList = new ArrayList<String[]>();
			for (int i = 0; i < commoalityMenuInfoList.size(); i++) {
				// First pass: keeps the modelCode and menuName of each top-level entry, in cache
				// order.
				if (!StringTool.isNotNull(commoalityMenuInfoList.get(i).parentTypeCode)
						|| commoalityMenuInfoList.get(i).parentTypeCode
						.equals("0")) {
					CommonTool.showLog("commoalityMenuInfoList -- "
							+ commoalityMenuInfoList.get(i).toString());
					CommonTool.showLog("parentTypeCode -- "
							+ commoalityMenuInfoList.get(i).parentTypeCode);
					CommonTool.showLog("modelCode -- "
							+ commoalityMenuInfoList.get(i).modelCode);
					CommonTool.showLog("menuName -- "
							+ commoalityMenuInfoList.get(i).menuName);
					typeMenuList.add(new String[]{
							commoalityMenuInfoList.get(i).modelCode,
							commoalityMenuInfoList.get(i).menuName});
				}
			}
			List<CommoalityMenuListInfo> queryCommoalityMenuList = new ArrayList<CommoalityMenuListInfo>();
			// The second pass compares every entry against each heading, so its cost grows with
			// the number of headings times the number of entries.
			for (int i = 0; i < typeMenuList.size(); i++) {
				CommoalityMenuListInfo commoalityMenuListInfo = new CommoalityMenuListInfo();
				commoalityMenuListInfo.typeNmae = typeMenuList.get(i)[1];
				List<CommoalityMenuInfo> commoalityMenuInfoChildList = new ArrayList<CommoalityMenuInfo>();
				for (int j = 0; j < commoalityMenuInfoList.size(); j++) {
					// Example: headings with modelCode "10" and "20", and children whose
					// parentTypeCode is "10", "10" and "30", give group "10" two items and group
					// "20" none; the "30" item is dropped.
					if (StringTool.isNotNull(commoalityMenuInfoList.get(j).parentTypeCode)
							&& StringTool.isNotNull(typeMenuList.get(i)[0])
							&& typeMenuList.get(i)[0].equals(commoalityMenuInfoList.get(j).parentTypeCode)) {
						commoalityMenuInfoChildList.add(commoalityMenuInfoList.get(j));
					}
				}
				commoalityMenuListInfo.commoalityMenuInfoList = commoalityMenuInfoChildList;
				queryCommoalityMenuList.add(commoalityMenuListInfo);
			}
			// Each group carries its heading text in typeNmae and its children in
			// commoalityMenuInfoList.
			menuListAdapter = new MenuListAdapter(MenuListActivity.this,
					queryCommoalityMenuList);
			listview_menulist.setAdapter(menuListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
