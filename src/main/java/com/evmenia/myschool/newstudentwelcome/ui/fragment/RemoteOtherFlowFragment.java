/*
 * Lists the remote steps the server marks as not required and lets a tap run the first action of
 * the tapped step. getData fetches every step, and the handler keeps only those with isRemote "1"
 * and required "0". A commit action posts the step's state code and reloads on success; any other
 * action opens a screen and reloads when it returns. All requests share one progress dialog field
 * that the handler closes on each reply.
 */
package com.evmenia.myschool.newstudentwelcome.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.NodeOperation;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.RemoteOtherFlowAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *新生入学
 *
 */
public class RemoteOtherFlowFragment extends BaseAddFragment {
	
	private View view;
	private BaseHandler handler;
	private ListView list;
	private RemoteOtherFlowAdapter adapter;
	/**
	 * Only remote steps with required "0"; refilled in place because the adapter was built with
	 * this list.
	 */
	private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
	private ProgressDialog progressDialog;
	
	private Button joinToChatBtn;//加入讨论组按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_welcome_student_remote_flowother, null);
		initView();

		// The handler must exist before getData passes it to NetParam.
		setHandler();
		getData();
		return view;
	}

	public void initView() {

		adapter = new RemoteOtherFlowAdapter(this.getActivity(), steps);
		list = (ListView) view.findViewById(R.id.list);
		
		joinToChatBtn=(Button) view.findViewById(R.id.joinToChatBtn);
		joinToChatBtn.setVisibility(View.GONE);
		
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Only the first operation is used, and nodeState is not checked, so any listed
				// step can be tapped; a null or empty nodePlusList gets a toast instead.
				ArrayList<NodeOperation> operationList = steps.get(position).nodePlusList;
				if(operationList!=null&&operationList.size()>0){
					final NodeOperation nodeOperation = operationList.get(0);
					// "commit" posts nodeStateCode to "/" plus accessAddr with reply code 2; other
					// types open a forwarded screen titled with the button name, request code 2.
					if ("commit".equals(nodeOperation.buttonType)) {
						commit("/" + nodeOperation.accessAddr, steps.get(position).nodeStateCode);
					} else {
						CommonTool.showLog("nodeOperation.accessAddr=" + nodeOperation.accessAddr);
						Intent intent = getForwardIntent(nodeOperation.accessAddr);
						intent.putExtra("title", nodeOperation.buttonName);
						startActivityForResult(intent, 2);
					}
				}else{
					UiTool.showToast(getActivity(), "不可操作");
				}
			}
		});

	}
	
	
	private void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				// Closes the dialog opened by whichever request this reply answers.
				UiTool.closeProgress(progressDialog);
			}
			@Override
			public void handleMsg(int msgWhat, String object) {
				switch (msgWhat) {

				case 1:
					// Reply 1 keeps server order. Example: steps with (isRemote, required) of
					// ("1","0"), ("1","1") and ("0","0") keep only the first.
					ArrayList<WelcomeStep> list = (ArrayList<WelcomeStep>) JsonTool.paraseObject(object, new TypeToken<ArrayList<WelcomeStep>>() {}.getType());
					ArrayList<WelcomeStep> list2=new ArrayList<WelcomeStep>();
					for(int i=0;i<list.size();i++){
						if("1".equals(list.get(i).isRemote)&&"0".equals(list.get(i).required))
							list2.add(list.get(i));
					}
					// steps is replaced only after the full filtered list is built, then the
					// adapter is told.
					steps.clear();
					steps.addAll(list2);
					adapter.notifyDataSetChanged();
					break;
				// Reply 2 means a commit succeeded, so the list is reloaded.
				case 2:
					UiTool.showToast(getActivity(), "操作成功");
					getData();
					break;
				case 3:
					try {
						JSONObject jsonObject=new JSONObject(object);
						String groupId = jsonObject.getString("GROUP_ID");
						jsonObject.getString("GROUP_NAME");
						StringTool.isNotNull(groupId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	
	public void getData(){
		NetConnect connect=new NetConnect();
		progressDialog = UiTool.showProgress(this.getActivity(), progressDialog);
		Map<String, String> map=new HashMap<String, String>();
		map.put("token",GlobalParams.getUserPassword());
		// The full step list is requested with the stored token; the filtering happens only in the
		// handler.
		NetParam param=new NetParam(this.getActivity(), "/appmeet/queryMeetDetail",map,handler,1);
		connect.addNet(param);
	}
	
	public void commit(String url, String nodeStateCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("nodeStateCode", nodeStateCode);
		progressDialog = UiTool.showProgress(getActivity(), progressDialog);
		// Reply code 2 sends the result to the toast-and-reload branch.
		NetParam param = new NetParam(this.getActivity(), url, map, handler, 2);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request or result code, so the list reflects what the launched screen
		// changed.
		getData();
	}

	public void joinChat(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		progressDialog = UiTool.showProgress(getActivity(), progressDialog);
		// Reply code 3 sends the result to the branch that reads GROUP_ID and GROUP_NAME.
		NetParam param = new NetParam(this.getActivity(), "/appmeet/joinGroup", map, handler, 3);
		NetConnect connect = new NetConnect();
		connect.addNet(param);
	}
}
