/*
 * Shows menu groups as list rows, each with a type name and a nested grid of that group's entries
 * filled by MainGridViewAdapter. Tapping a grid entry reads its androidParam JSON and turns it
 * into an Intent through getForwardIntent. When that Intent carries a url extra starting with
 * alipays, the stored isSuccessXN setting routes it to a phone-binding screen, a verification
 * screen or a direct URI launch with the stored bound phone appended. Any other Intent is launched
 * with the menu name as its title. Entries without androidParam do nothing, while a failed parse
 * or a failed launch of the plain Intent shows a toast that the feature is not yet open.
 */
package com.xn.evmenia.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommoalityMenuListInfo;
import com.evmenia.myself.ui.activity.WaterProjectPhoneBindActivity;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.PhoneVerificationActivity;
import com.xn.evmenia.ui.view.MyGridView;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuListAdapter extends BaseAdapter {
	private Context mContext;

	private List<CommoalityMenuListInfo> list;

	public MenuListAdapter(Context context, List<CommoalityMenuListInfo> list) {
		super();
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menulist, null);
			holder.item_menulist_typename = (TextView) convertView.findViewById(R.id.item_menulist_typename);
			holder.item_menulist_menu = (MyGridView) convertView.findViewById(R.id.item_menulist_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        holder.item_menulist_typename.setText(list.get(position).typeNmae);
        // A new grid adapter and click listener are built on every bind because a recycled row may
        // have shown another group. The listener captures position and looks up the group and the
        // tapped entry only at click time.
        holder.item_menulist_menu.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        holder.mGridViewAdapter = new MainGridViewAdapter(mContext,list.get(position).commoalityMenuInfoList);
        holder.item_menulist_menu.setAdapter(holder.mGridViewAdapter);
        holder.item_menulist_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item_position, long id) {
                //判断点击的菜单是否配置了androidParam
                if(StringTool.isNotNull(list.get(position).commoalityMenuInfoList.get(item_position).androidParam)){
                    //取出androidParam
                    if(StringTool.isNotNull(list.get(position).commoalityMenuInfoList.get(item_position).androidParam)){
                        //取出intent
                        Intent forwardIntent = getForwardIntent(list.get(position).commoalityMenuInfoList
                                .get(item_position).androidParam);
                        // A null Intent means getForwardIntent could not parse the JSON or build
                        // the Intent.
                        if(forwardIntent!=null){
                            // The url extra exists only for in-app targets, whose JSON entries are
                            // all copied as extras. Intents for another package carry no extras,
                            // so they always take the plain launch branch.
                            String uri = forwardIntent.getStringExtra("url");
                            if(!TextUtils.isEmpty(uri)&&uri.startsWith("alipays")){
                                //如果是支付宝
                                //根据isSuccessXN决定跳转的界面
                                int isSuccessXN = SharedPreferencesConfig.getIntConfig(mContext, "isSuccessXN");
                                if(isSuccessXN==2){
                                    Intent intent = new Intent(mContext, WaterProjectPhoneBindActivity.class);
                                    intent.putExtra("uri",uri);
                                    mContext.startActivity(intent);
                                }else if(isSuccessXN==3){
                                    Intent intent = new Intent(mContext, PhoneVerificationActivity.class);
                                    intent.putExtra("isToAlipay", true);
                                    intent.putExtra("uri",uri);
                                    mContext.startActivity(intent);
                                }else{
                                    //拼接绑定手机号后直接打开
                                    String stringConfig = SharedPreferencesConfig.getStringConfig(mContext, "bindingPhone");
                                    // The stored bindingPhone text is appended with no separator,
                                    // so the number follows directly after the uri's last
                                    // character.
                                    uri = uri + stringConfig;
                                    CommonTool.showLog("uuuri ----- "+uri);
                                    try {
                                        // URI_INTENT_SCHEME parses an intent-style URI into an
                                        // Intent. Adding CATEGORY_BROWSABLE and clearing the
                                        // component and selector leaves it to match only
                                        // activities that accept browsable launches, not a class
                                        // named inside the uri. Failures on this path are only
                                        // printed, and no toast is shown.
                                        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME );
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent.setComponent(null);
                                        intent.setSelector(null);
                                        mContext.startActivity(intent);
                                    } catch (URISyntaxException | ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                // The menu name travels as the title extra, and if the target
                                // cannot be started the exception becomes the not-open toast.
                                forwardIntent.putExtra("title",list.get(position).commoalityMenuInfoList.get(item_position).menuName);
                                try {
                                    mContext.startActivity(forwardIntent);
                                } catch (Exception e) {
                                    UiTool.showToast(mContext, "该功能暂未开放，敬请期待！");
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            //弹出土丝显示该功能未开放 敬请期待！
                            UiTool.showToast(mContext, "该功能暂未开放，敬请期待！");
                        }

                    }else{
                        //弹出土丝显示该功能未开放 敬请期待！
                        UiTool.showToast(mContext, "该功能暂未开放，敬请期待！");
                    }
                }
            }
        });


		return convertView;
	}


	/**
	 * mGridViewAdapter is replaced on every bind, so it only ever holds the adapter for the row's
	 * current group.
	 */
	class ViewHolder {
        private TextView item_menulist_typename;
        private MyGridView item_menulist_menu;
        private MainGridViewAdapter mGridViewAdapter;
    }

    /**
     * 获取界面跳转时要携带的参数
     *
     * @param AndroidParam 菜单配置的JSON参数
     * @return 跳转用的Intent，解析失败时返回null
     */
    public Intent getForwardIntent(String AndroidParam) {
        CommonTool.showLog("getForwardIntent ---- " + AndroidParam);
        Intent intent;
        // The JSON is parsed into a map. A null map makes the get call inside the try throw, and
        // the method then returns null.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) JsonTool.paraseObject(AndroidParam, HashMap.class);

        String str;
        try {
            // An absent or blank pkgName selects an in-app activity loaded by class name.
            // Otherwise the Intent addresses an activity in another package by package and class
            // name.
            str = hashMap.get("pkgName") == null ? "" : hashMap.get("pkgName").toString();

            if (str.equals("")) {
                // 内部功能，直接启动activity
                Class<?> cls = Class.forName(hashMap.get("activity").toString());
                if(cls==null){
                    return null;
                }
                // For example, {"activity":"a.b.C","id":"5"} gives an Intent for class a.b.C with
                // the extras activity=a.b.C and id=5, so the activity key itself is also copied.
                intent = new Intent(mContext, cls);
                Set<Map.Entry<String, Object>> sets = hashMap.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    String key = entry.getKey().toString();
                    // Each value is stored as its toString text, so numbers and nested objects
                    // arrive as strings. A null JSON value throws here and makes the whole call
                    // return null.
                    String value = entry.getValue().toString();
                    CommonTool.showLog(key + "===" + value);
                    intent.putExtra(key, value);
                }
            } else {
                // A missing activity key throws at this point, and the catch below turns that into
                // a null result.
                String activityCls = hashMap.get("activity").toString();
                intent = new Intent();
                intent.setClassName(str, activityCls);
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
