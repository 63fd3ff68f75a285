/*
 * Hosts a single page in R.id.container, chosen from Intent extras. With pageType 2 the className
 * extra becomes the URL of a WebViewFragment. With any other value that name is loaded by
 * reflection and must be a Fragment. The flowId, isArticle and studentId extras become the
 * fragment's arguments. Hosted fragments can swap the content through changeContent and set the
 * header text through setTitle.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.WebViewFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.WelcomeBaseByTeacherFragment;

public class WelcomeTeacherMainActivity extends BaseActivity {
	private FragmentManager manager = getSupportFragmentManager();
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_teacher_main);
		initFragmnet();
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
	}

	private void initFragmnet() {
		Fragment f = getFragment();
		if(f == null){
			// Reached when the class cannot be found or created, or is not a Fragment, so the
			// screen closes instead of showing an empty container.
			finish();
			return;
		}
		FragmentTransaction tx = manager.beginTransaction();
		tx.replace(R.id.container, f);
		tx.commit();
	}
	
	private Fragment getFragment() {
		String className = getIntent().getStringExtra("className");
		Fragment fragment = null;
		// Defaults to 1 when the extra is absent, which takes the reflection path.
		int pageType = getIntent().getIntExtra("pageType", 1);
		
		if(pageType==2){
			//2是web页面
			fragment = new WebViewFragment();
			WebViewFragment wf = (WebViewFragment) fragment;
			wf.setUrl(className);
		}else{
			try {
				// The class is loaded without being initialized. Creating it needs a public
				// no-argument constructor, and any failure returns null.
				Class<?> fragmentClass = Class.forName(className, false,
						WelcomeTeacherMainActivity.class.getClassLoader());
				if (!Fragment.class.isAssignableFrom(fragmentClass)) {
					return null;
				}
				fragment = (Fragment) fragmentClass.newInstance();
			} catch (Exception e) {
				return null;
			}	
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("flowId", getIntent().getStringExtra("flowId"));
		// Defaults to false when the launching Intent does not set it, as
		// WelcomeTeacherListActivity does not.
		bundle.putBoolean("isArticle", getIntent().getBooleanExtra("isArticle", false));
		bundle.putString("studentId", getIntent().getStringExtra("studentId"));
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * A String argument picks this overload over Activity.setTitle(CharSequence), so the text goes
	 * to the layout's title view.
	 */
	public void setTitle(String t){
		title.setText(t);
	}
	public void back(View v){
		finish();
	}

	public void changeContent(WelcomeBaseByTeacherFragment tar,Bundle bundle){
		// A null bundle is replaced by an empty one, so the new fragment always has arguments.
		if(bundle==null){
			bundle = new Bundle();
		}
		tar.setArguments(bundle);
		FragmentTransaction tx = manager.beginTransaction();
		// The replacement is not added to the back stack, so Back leaves the activity instead of
		// going back to the previous fragment.
		tx.replace(R.id.container, tar);
		tx.commit();
	}

}
