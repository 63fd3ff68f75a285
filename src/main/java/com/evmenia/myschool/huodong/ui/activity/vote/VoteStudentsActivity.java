/*
 * Lists the candidates of one vote activity and lets the user vote for a candidate or open their
 * details. init takes the activity id from the "instId" extra, installs the handler and requests
 * the candidate list with flag 1. Each row's vote button sends a vote with flag 2, and the reply
 * shows a success or a refusal dialog. The detail button sends a browse request with flag 3, then
 * starts VoteDetailActivity with the candidate's infoId.
 */
package com.evmenia.myschool.huodong.ui.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.entity.vote.StudentVote;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票候选人
 * 
 */
public class VoteStudentsActivity extends BaseActivity{
	
	private ListView lvVote;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_huodong_vote_student);
		TextView textView=(TextView) findViewById(R.id.tv_common_title);
		textView.setText("投票");
		init();
	}
	
	private void init(){
		lvVote = (ListView) findViewById(R.id.lv_voto);
		
		// This id is set by VoteProductActivity from the chosen activity's instId.
		String instId = getIntent().getStringExtra("instId");
		
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int flag, String msg) {
				super.handleMsg(flag, msg);

				switch (flag) {
				case 1:
					// A JSON array of candidates; the TypeToken gives the generic list type to the
					// parser.
					List<StudentVote> studentVotes = JsonTool.paraseObject(msg, new TypeToken<ArrayList<StudentVote>>() {}.getType());
					VoteAdapter adapter = new VoteAdapter(VoteStudentsActivity.this, studentVotes);
					lvVote.setAdapter(adapter);
					break;
				case 2 :
					// A null parse result, or an isSuccess that is not exactly "true", shows the
					// second dialog, so every failure reads the same to the user.
					StudentVote studentVote = JsonTool.paraseObject(msg, StudentVote.class);
					if(studentVote != null && "true".equals(studentVote.isSuccess)){
						showAlertDialog("投票成功");
					}else{
						showAlertDialog("今日不能重复投票");
					}
					break;
				// Browse replies (flag 3) land here and are ignored.
				default:
					break;
				}
			}
		};
		getVoteByInstIdFromServer(instId);
	}

	
	private void getVoteByInstIdFromServer(String instId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("instId", instId);
		// Up to 100 candidates are requested, with no page parameter.
		params.put("length", "100");
		NetParam netParam = new NetParam(this, "/voteactivity/queryALLVoteStudents", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void getVoteFromServer(String infoId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("infoId", infoId);
		NetParam netParam = new NetParam(this, "/voteactivity/vote", params, handler, 2);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Sends the browse request with flag 3; the handler has no case for it, so the reply is
	 * dropped.
	 */
	public void getBrownFromServer(String infoId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("infoId", infoId);
		NetParam netParam = new NetParam(this, "/voteactivity/upBorwse", params, handler, 3);
		netConnect.addNet(netParam);
	}

	
	class VoteAdapter extends BaseAdapter {
		private Context context;
		private List<StudentVote>studentVote;
		
		public VoteAdapter(Context context, List<StudentVote> studentVote) {
			super();
			this.context = context;
			this.studentVote=studentVote;
		}

		@Override
		public int getCount() {
			return studentVote.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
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
				convertView = View.inflate(context, R.layout.listitem_huodong_vote, null);
				holder.tvInstName = (TextView) convertView.findViewById(R.id.tv_instName);
				holder.tv_brown = (TextView) convertView.findViewById(R.id.tv_brown);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.im_vote = (SimpleDraweeView) convertView.findViewById(R.id.iv_product_time_icon);
				holder.btnVote = (Button) convertView.findViewById(R.id.btn_vote);
				holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first comma-separated path is shown as the row image; for example
			// "a.jpg,b.jpg" loads Constant.HTTP_URL + "/a.jpg".
			if(StringTool.isNotNull(studentVote.get(position).picturePath)){
				String[]picturePaths=studentVote.get(position).picturePath.split(",");
				holder.im_vote.setImageURI(Uri.parse(Constant.HTTP_URL + "/" + picturePaths[0]));
			}
			// The title joins the name and typeName with a fixed suffix, the same text that
			// VoteDetailActivity builds for its heading.
			holder.tvInstName.setText(studentVote.get(position).name+"-"+studentVote.get(position).typeName+"标兵候选人");
			holder.tv_num.setText(studentVote.get(position).vote);
			holder.tv_brown.setText(studentVote.get(position).browse);
			// Listeners are replaced on every bind so that a recycled row acts on the candidate at
			// its current position.
			holder.btnVote.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getVoteFromServer(studentVote.get(position).infoId);
				}	
			});
			holder.btnDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The browse request is only queued here and does not wait for a reply before
					// the detail screen opens.
					getBrownFromServer(studentVote.get(position).infoId);
					Intent intent = new Intent();
					intent.setClass(VoteStudentsActivity.this, VoteDetailActivity.class);
					// The candidate's infoId goes under the key "instId", which VoteDetailActivity
					// reads and sends as infoId.
					intent.putExtra("instId", studentVote.get(position).infoId);
					startActivity(intent);
				}	
			});
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvInstName;
			TextView tv_brown;
			TextView tv_num;
			SimpleDraweeView im_vote;
			Button btnVote;
			Button btnDetail;
		}
	}
	
}
