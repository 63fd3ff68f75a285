/*
 * Hosts CommentFragment in a FrameLayout built in code, to open a new evaluation form. onCreate
 * reads the EvaluationMainVo under "data" and user_kcid from the intent. It then either re-links
 * itself to a fragment restored after recreation, or adds a new fragment with those arguments.
 * Through CommentViewInterface the activity receives the form's CommentViewHolder in
 * customizeInitUi, and initDate fills the name, class, course and expected head count from the vo.
 * initDate reads holder, so customizeInitUi must be called first.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;

public class CommentActivity extends BaseActivity implements CommentViewInterface {

	private CommentViewHolder holder;
	private EvaluationMainVo vo;
	private String user_kcid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts as an empty Bundle so that a launch without extras still gives the fragment
		// arguments. When extras exist, the intent's own Bundle is reused and handed on.
		Bundle args = new Bundle();
		if (getIntent().getExtras() != null) {
			args = getIntent().getExtras();
			vo = (EvaluationMainVo) args.getSerializable("data");
			user_kcid = args.getString("user_kcid");
		}
		FrameLayout layout = new FrameLayout(this);
		LayoutParams layoutPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutPara);
		setContentView(layout);

		// The fixed id 2000 names both the container the fragment is added to and the key
		// findFragmentById uses after recreation, so the two must stay the same.
		int id = 2000;
		layout.setId(id);
		// After recreation the fragment manager restores the fragment by itself, so it only needs
		// re-linking to this new activity instance. Returning here stops a second fragment from
		// being added on top.
		if (savedInstanceState != null) {
			CommentFragment restored = (CommentFragment) getSupportFragmentManager().findFragmentById(id);
			if (restored != null) {
				restored.setViewInterface(this);
				return;
			}
		}
		CommentFragment fragment = new CommentFragment();
		fragment.setViewInterface(this);
		// When extras existed, this re-puts the value just read from them. For a launch without
		// extras, it stores a null under user_kcid.
		args.putString("user_kcid", user_kcid);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(id, fragment);
		transaction.commit();
	}

	@Override
	public void customizeInitUi(CommentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void initDate() {
		// With no vo, meaning no extras or no "data" entry, the header stays blank. The people
		// number goes into the editable should field.
		if (vo != null) {
			holder.tName.setText(vo.gettName());
			holder.tClass.setText(vo.getClassId());
			holder.courseName.setText(vo.getLessonName());
			holder.should.setText(vo.getPeopleNum());
		}
	}
}
