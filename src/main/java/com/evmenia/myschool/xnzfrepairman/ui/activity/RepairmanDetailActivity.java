/*
 * Shows one repair order and lets the user mark it done, decline it, or forward it to another
 * worker. onCreate reads the order ids, the state text and the dispatch flag from the Intent and
 * the role from shared preferences, then builds the views and asks for the order detail as request
 * 1. Every reply arrives in one handler, keyed by request number: 1 fills the fields and image
 * grid, 2 returns the worker list and opens a picker that sets mToUserCode, and 3 is the
 * processing result. The commit button collects mState, mToUserCode and the reason and sends
 * request 3, which reads mListMapBean, so it depends on the detail from request 1 having arrived.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.utils.CallPhoneUtils;
import com.evmenia.common.utils.PickerHelper;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.entity.NewRepairDetailBean;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairDetailImgsAdapter;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.evmenia.myschool.xnzfrepairman.entity.AreaBean;
import com.evmenia.myschool.xnzfrepairman.entity.KindBean;
import com.evmenia.myschool.xnzfrepairman.entity.RepairmanBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairmanDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{

	private TextView mTvRepairNum,mTvRepairTime,mTvRepairNmae,mTvRepairPhone,mTvRepairAddr,
	mTvRepairDes,mTvRepairType,mTvOthersName,mTvMaintenancePhone,mTvChange,
			mTvCommit,mTvDispatchTime,mTvName,mTvPhone;
	private EditText mEtContent;
	private ImageView mIvCallMaintenance,mIvDisCall;
	private TextView mRepairPhone;
	private RadioGroup mRadioGroup;
	private NewRepairDetailBean.ResultBean mRepairModel;
	private NewRepairDetailBean.ResultBean.ListMapBean mListMapBean;
	/**
	 * repairsNo and repairsId identify the order in every request; mStateStr is the caller's state
	 * text and only decides whether the processing controls are shown.
	 */
	private  String repairsNo,repairsId,mStateStr;
	private MyGridView gridview;
	private RepairDetailImgsAdapter mAdapter;
	/**
	 * Backing list handed to mAdapter once; updateImages refills this same instance, so the
	 * adapter sees the new images after notifyDataSetChanged.
	 */
	private List<String> smallLists = new ArrayList<>();
	private Gson mGson;
	private RepairmanBean mRepairmanBean;
    private NiceSpinner mSpinnerName,mSpinnerKind,mSpinnerArea;
    private List<AreaBean.ListMapBean> mAreaList;
    private List<KindBean.ListMapBean> mKindList;
    private List<String> mAreaNameList;
	private LinearLayout mLlName,mLlDispatch,mLlSpinner;
	private ImageButton mIbSet;
	/**
	 * mState and mToUserCode are set by the commit branches and the worker picker, and are sent as
	 * "state" and "forwardCodeBy".
	 */
	private String mState,mToUserCode,mRole;
	/**
	 * mUnableDispatch becomes true when reply 2 reports state "error"; while it is true,
	 * submitting a forward is refused with a toast.
	 */
	private boolean mShowDispatch,mUnableDispatch;
	/**
	 * The default is replaced in onCreate according to the package name; the value picks which
	 * worker-list fields are used and is sent as "school" in request 2.
	 */
	private String schoolName = "XNXY";
	private boolean mReRequested = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairman_detail);
		repairsNo = getIntent().getStringExtra("repairsNo");
		repairsId = getIntent().getStringExtra("repairsId");
		mStateStr = getIntent().getStringExtra("STATE");
		//"0"-管理员, "1"-维修工
		mRole = SharedPreferencesConfig.getStringConfig(this,"role");
		mShowDispatch = getIntent().getBooleanExtra("show_dispatch",false);
        // Only the two listed package names change schoolName; any other package keeps "XNXY".
        if (StringTool.isNotNull(getPackageName())) {
            if ("com.xn.evmenia".equals(getPackageName())) {
                schoolName = "XNXY";
            } else if ("com.xnzf.evmenia".equals(getPackageName())) {
                schoolName = "XNZF";
            }
        }
		// setHandler must run before getData, because the NetParam built there captures the
		// current handler field, and mGson must exist before reply 1 is parsed.
		initView();
		mGson = new Gson();
		setHandler();
		getData();

	}

	public void back(View view){
		finish();
	}
	private void initView() {
		mTvRepairNum = findViewById(R.id.tv_repair_num);
		mTvRepairTime = findViewById(R.id.tv_repair_time);
		mTvRepairNmae = findViewById(R.id.tv_repair_name);
		mTvRepairPhone = findViewById(R.id.tv_repair_phone);
		mTvRepairAddr = findViewById(R.id.tv_repair_addr);
		mTvRepairType = findViewById(R.id.tv_repair_type);
		mTvRepairDes = findViewById(R.id.tv_repair_des);
        mTvOthersName = findViewById(R.id.tv_others_name);
		mRadioGroup = findViewById(R.id.radioGroup);
		mEtContent = findViewById(R.id.et_content);
		mLlName = findViewById(R.id.ll_name);
		mTvChange = findViewById(R.id.tv_change);
		mIbSet = findViewById(R.id.ib_set);
		mTvCommit = findViewById(R.id.tv_commit);
		RadioButton toOthers = findViewById(R.id.rb_to_others);
		RadioButton doNot = findViewById(R.id.rb_do_not_repair);
		mTvMaintenancePhone = findViewById(R.id.tv_maintenance_phone);
		mRepairPhone = findViewById(R.id.repair_phone);
		mLlDispatch = findViewById(R.id.ll_dispatch);
		mTvName = findViewById(R.id.tv_name);
		mTvPhone = findViewById(R.id.tv_phone_num);
		mTvDispatchTime = findViewById(R.id.tv_dispatch_time);

		TextView textName = findViewById(R.id.text_name);
		TextView textTime = findViewById(R.id.text_time);

		mIvCallMaintenance = findViewById(R.id.iv_call_maintenance);
		mIvCallMaintenance.setOnClickListener(this);
		findViewById(R.id.iv_call).setOnClickListener(this);
		mIvDisCall = findViewById(R.id.iv_dis_call);
		mIvDisCall.setOnClickListener(this);

		// The dispatch row and its labels depend on the caller's flag; role "0" gets the
		// assignment wording and any other role gets the transfer wording.
		if (mShowDispatch){
			mLlDispatch.setVisibility(View.VISIBLE);
			if ("0".equals(mRole)){
				textName.setText("被分配人：");
				textTime.setText("分配时间：");
			}else {
				textName.setText("被转让人：");
				textTime.setText("转让时间：");
			}
		}else {
			mLlDispatch.setVisibility(View.GONE);
		}

		//维修工没有不予维修
        if (getPackageName().equals("com.xnzf.evmenia") && "1".equals(mRole) ){
            doNot.setVisibility(View.GONE);
        }


		gridview = (MyGridView) findViewById(R.id.gridview);
		mAdapter = new RepairDetailImgsAdapter(this, smallLists);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);

		// For these states the order can no longer be processed, so the option group and commit
		// button are hidden and the screen is read-only.
		if ("无法维修".equals(mStateStr) || "待评价".equals(mStateStr) || "已评价".equals(mStateStr) || "ZF".equals(mStateStr)
		|| "FP".equals(mStateStr)){
			mRadioGroup.setVisibility(View.GONE);
			mTvCommit.setVisibility(View.GONE);
		}

		if ("0".equals(mRole)){  //管理员界面
			toOthers.setText("分配他人");
		}
		initListener();

	}

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int what, String json_data) {
                CommonTool.showLog(what + ":" + json_data);
                // The progress dialog is closed for every reply, including those from requests
                // that never showed it.
                closeProgress();
                new Gson();
                JSONObject json_obj = null;
                try {
                    json_obj = new JSONObject(json_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                switch (what) {
                    case 1:
                        // Reply 1 is mapped with Gson onto the result bean, while replies 2 and 3
                        // are read from the generic JSONObject parsed above.
                        mRepairModel = mGson.fromJson(json_data, NewRepairDetailBean.ResultBean.class);
                        setData();
                        break;
                    case 2:
						// Only the first entry of listMap is checked for a "state" field; when it
						// is "error" the toast is shown and no picker opens, otherwise the whole
						// reply is parsed as a RepairmanBean.
						JSONArray detailList = json_obj.optJSONArray("listMap");

						try {
							JSONObject jsonObject = detailList.getJSONObject(0);
							//判断该订单是否可以选择维修人员进行分配
							mUnableDispatch = "error".equals(jsonObject.optString("state"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mUnableDispatch){
							UiTool.showToast(RepairmanDetailActivity.this,"该订单超过最大转发次数");
						}else {
							mRepairmanBean = mGson.fromJson(json_data, RepairmanBean.class);
							setPickData();
						}

						break;

					case 3:
						String message = json_obj.optString("message");
						int code = json_obj.optInt("isSuccess");
						Toast.makeText(RepairmanDetailActivity.this, message, Toast.LENGTH_SHORT).show();
						// An isSuccess of 1 closes the screen; any other value leaves it open
						// after the server message so the user can change input and submit again.
						if (1 ==code){
							finish();
						}
						break;
                    default:
                        break;
                }
            }
        };
    }

	private void setPickData() {
	    // Kept final so the picker callback can map the chosen index back to the same entry of
	    // listMap.
	    final List<RepairmanBean.ListMapBean> listMap = mRepairmanBean.listMap;
		List<String> list = new ArrayList<>();
		for (RepairmanBean.ListMapBean listMapBean : listMap) {
			// Names are added in listMap order, so picker index n always refers to listMap entry
			// n; XNZF reads userName/userCode, other schools read NAME/CODE.
			if (schoolName.equals("XNZF")){
				list.add(listMapBean.userName);
			}else {
				list.add(listMapBean.NAME);
			}

		}

        SinglePicker<String> picker = new SinglePicker<>(this, list);

		PickerHelper.getInstance().showSinglePicker("选择转发人", picker, new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				// The chosen name is shown in mTvOthersName, and commit treats an empty name there
				// as no worker chosen.
				mTvOthersName.setText(item);
				if (schoolName.equals("XNZF")){
					mToUserCode = listMap.get(index).userCode;
				}else {
					mToUserCode = listMap.get(index).CODE;
				}
			}
		});

	}

	private void setData() {
		// Only the first entry of listMap is shown; it is kept in mListMapBean because onClick
		// later reads its USER_CODE and userRole.
		mListMapBean = mRepairModel.listMap.get(0);
		mTvRepairNum.setText(mListMapBean.REPAIR_NO);
		// Timestamps separate date and time with 'T'; replacing that character with a space shows,
		// for example, "A T B" as "A B".
		String timeStr = mListMapBean.CREATE_TIME.replace('T',' ');
		mTvRepairTime.setText(timeStr);
		mTvRepairNmae.setText(mListMapBean.REPAIR_SPONSOR_NAME);
		mTvRepairPhone.setText(mListMapBean.REPAIR_SPONSOR_PHONE);
		mTvRepairAddr.setText(mListMapBean.AREAN+" "+mListMapBean.REPAIR_ADDRESS_CONTENT);
		mTvRepairType.setText(mListMapBean.TYPEN);
		mTvRepairDes.setText(mListMapBean.REPAIR_REMARK);
		mTvName.setText(mListMapBean.userName);
		mTvPhone.setText(mListMapBean.userPhone);
		mTvDispatchTime.setText(mListMapBean.REC_TIME.replace('T',' '));
		updateImages();

	}


	private void updateImages() {
		smallLists.clear();
		// Thumbnails come from smallImgList, while onItemClick opens bigImgList at the same
		// position.
		smallLists.addAll(mRepairModel.smallImgList);
		mAdapter.notifyDataSetChanged();

	}

	private void  initListener() {
		mIbSet.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the change label requests the worker list again; the picker opens only
                // when reply 2 arrives.
                showSinglePicker();
            }
        });

		// Each option toggles the reason field and worker row; choosing forward also requests the
		// worker list at once.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_done){
					mEtContent.setVisibility(View.GONE);
					mLlName.setVisibility(View.GONE);
				}else if(checkedId == R.id.rb_do_not_repair){
					mEtContent.setVisibility(View.VISIBLE);
					mLlName.setVisibility(View.GONE);
				}else if(checkedId == R.id.rb_to_others){

					mEtContent.setVisibility(View.VISIBLE);
					mLlName.setVisibility(View.VISIBLE);
					showSinglePicker();
				}
			}
		});

	}


	private void getData() {	//获取维修通告单的详细信息;
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("repairsNo", repairsNo);
		param.put("repairsId", repairsId);
		// userCode is sent empty for the detail request.
		param.put("userCode", "");
		NetParam np = new NetParam(this, "/repairapi/get_repairs_detail_user", param, handler, 1);
		netConnect.addNet(np);
	}

    /**
     * 分配人名单
     */

	public void showSinglePicker() {	//点击选择转让人;"/repairapi/getUser"
		// Sends request 2; the picker itself is built in setPickData when the handler receives the
		// reply.
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("repairsNo", repairsNo);
		param.put("repairsId", repairsId);
		param.put("school",schoolName);
		NetParam np = new NetParam(this, "/repairapi/getUser", param, handler, 2);
		netConnect.addNet(np);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_set) {  //维修工个人设置
                // Settings cannot open until the detail has loaded, since the worker code comes
                // from mListMapBean.
                if (mListMapBean == null) {
                    return;
                }
                Intent intent = new Intent(this, RepairmainSetActivity.class);
                intent.putExtra("userCode",mListMapBean.USER_CODE);
                intent.putExtra("role",mRole);
                startActivity(intent);

		} else if (id == R.id.tv_commit) { //提交分派维修
				// Forwarding sends an empty state together with the picked worker code, and needs
				// both a chosen worker and a reason.
				if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_to_others ){

					mState = "";
					if (mUnableDispatch) {//已经没有权限再转发了
						UiTool.showToast(this,"该订单超过最大转发次数");
						return;
					}else {
						if (TextUtils.isEmpty(mTvOthersName.getText().toString().trim())){
							UiTool.showToast(this,"请选择您要转发给谁");
							return;
						}
						if (TextUtils.isEmpty(mEtContent.getText().toString())) {
							Toast.makeText(this, "请说明您要转发的原因", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}else if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_do_not_repair){
					// Declining sends state "0", requires a reason and clears any worker picked
					// earlier.
					mState = "0";
					if (TextUtils.isEmpty(mEtContent.getText().toString())) {
						Toast.makeText(this, "请说明不予维修的原因", Toast.LENGTH_SHORT).show();
						return;
					}
                    mToUserCode = "";
                }else if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_done){
					// Done sends state "3" with no worker code; the reason may be empty.
					mState = "3";
					mToUserCode = "";
				}

				//state:0:不予维修  3:已完成
				Map<String, String> paramCommit = new HashMap<String, String>();

				paramCommit.put("token", GlobalParams.getUserPassword());
				paramCommit.put("repairsNo", repairsNo);
				paramCommit.put("repairsId", repairsId);
				paramCommit.put("state", mState);
				paramCommit.put("forwardCodeBy", mToUserCode);
				paramCommit.put("reason", mEtContent.getText().toString()); //转让原因

				// The role sent is the userRole from the loaded detail, not the role read from
				// shared preferences.
				paramCommit.put("role", "" + mListMapBean.userRole);//role:当前操作人的角色

				NetParam npCommit = new NetParam(this, "/repairapi/process_repairs", paramCommit, handler, 3);
				netConnect.addNet(npCommit);

		} else if (id == R.id.iv_dis_call) { //打电话给分发人
				// Each call button dials whatever number text is currently displayed in the
				// matching view.
				CallPhoneUtils.getInstance().callPhone(this,mTvPhone.getText().toString().trim());
		} else if (id == R.id.iv_call_maintenance) {//拨打维修电话
				String callPhone = mTvMaintenancePhone.getText().toString().trim();
				CallPhoneUtils.getInstance().callPhone(this,callPhone);
		} else if (id == R.id.iv_call) { //call 用户电话
				CallPhoneUtils.getInstance().callPhone(this,mTvRepairPhone.getText().toString().trim());
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		// The tapped grid position becomes the start index into bigImgList, so both image lists
		// are read in the same order.
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) mRepairModel.bigImgList);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

}
