/*
 * Lists the specials returned for the user's token and lets the student pick one to browse its
 * courses. The slot index and week received from CourseListActivity are kept and passed on
 * unchanged to a new CourseListActivity. That activity is opened with type 1 and the chosen
 * specialCode, the pending result is forwarded to it, and this screen then finishes. The right
 * title button reveals a search field whose Send or Enter action filters specialData in place by
 * name.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SpecialBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.OtherCourseAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OtherCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView titleText;
    private LinearLayout rightView;
    private ListView courseList;
    private Button addCourseBtn;

    private TextView tipText;
    private OtherCourseAdapter adapter;
    private EditText searchText;
    private String week;
    /**
     * Backing list shared with the adapter; each search overwrites it with its matches.
     */
    private ArrayList<SpecialBean> specialData = new ArrayList<SpecialBean>();
    /**
     * Raw timetable slot index from the previous screen; it is not decoded here, only handed on.
     */
    private int myposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_other_course);
        myposition = getIntent().getIntExtra("position", 0);
        week = getIntent().getStringExtra("week");
        getOtherData();
        initView();
    }


    private void initView() {
        TextView centreText = (TextView) findViewById(R.id.tv_common_title);
        centreText.setText("课程列表");
        LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);

        Button rightBtn = (Button) findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.GONE);

        ImageView rightImg = (ImageView) findViewById(R.id.right_img);
        rightImg.setVisibility(View.VISIBLE);

        courseList = (ListView) findViewById(R.id.other_course_list);
        courseList.setOnItemClickListener(this);
        searchText = (EditText) findViewById(R.id.quick_lay);


    }

    /**
     * Appends to specialData and creates the adapter once over that same list, so later calls only
     * notify it.
     */
    private void initData(ArrayList<SpecialBean> specials) {
        specialData.addAll(specials);
        if (adapter == null) {
            adapter = new OtherCourseAdapter(this, specialData);
            courseList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void titlebuttonclick(View view) {
        switch (view.getId()) {
            case R.id.left_view:// 左面按钮
                OtherCourseActivity.this.finish();
                break;
            case R.id.right_view:// 右面按钮
                // Making the field focusable in touch mode before requestFocus lets it take focus,
                // so the soft keyboard can then be shown for it.
                searchText.setVisibility(View.VISIBLE);
                searchText.setFocusable(true);
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchText, 0);

                // Each tap of the right button installs a new listener, replacing the one set
                // before.
                searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The event is null for IME actions that carry no key event, so it is
                        // checked before its key code is read.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                            // 搜索, 把搜索到的结果重新放回数组，刷新adapter让搜索结果显示到列表中
                            String keyword = searchText.getText() + "";
                            searchOtherSpecial(keyword);
                            return true;
                        }
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * Fetches the special list with only the token as parameter; request code 1 routes the reply
     * to initData.
     */
    public void getOtherData() {
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());  // 用户登录token

        JSONObject js = new JSONObject(params);
        String requestParams = "?params=" + js.toString();
        NetParam netCallBack = new NetParam(OtherCourseActivity.this, "/apptabletimeapi/getSpecialsInfo" + requestParams, handler, 1);
        netConnect.addNet(netCallBack);

    }

    /**
     * Closes the progress dialog from getOtherData, then parses code 1 replies into SpecialBean
     * lists.
     */
    public BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleFirst() {
            closeProgress();
        }

        @Override
        public void handleMsg(int requestCode, String result) {
            switch (requestCode) {
                case 1:
                    ArrayList<SpecialBean> bean = (ArrayList<SpecialBean>) JsonTool.paraseObject(result,
                            new TypeToken<ArrayList<SpecialBean>>() {
                            }.getType());

                    initData(bean);
                    break;

            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpecialBean bean = (SpecialBean) adapter.getItem(position);
        CommonTool.showLog("special ---- " + bean.specialName);
        CommonTool.showLog("specialcode ---- " + bean.specialCode);
        // Only rows whose specialCode passes StringTool.isNotNull open the course list; other taps
        // do nothing.
        if (bean != null && StringTool.isNotNull(bean.specialCode)) {
            Intent intent = new Intent(OtherCourseActivity.this, CourseListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("position", myposition);
            intent.putExtra("specialCode", bean.specialCode);
            intent.putExtra("week", week);
            // With FORWARD_RESULT the new course list answers the activity waiting on this
            // screen's result, so that result still arrives after this screen finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            OtherCourseActivity.this.finish();
        }

    }

    /**
     * Keeps only specials whose name contains the keyword, then replaces specialData with them, so
     * the full list is gone and each search narrows the previous result. With Math A, Math B and
     * Physics loaded, searching Math leaves two rows, and a later search for Physics leaves none.
     * A keyword that fails StringTool.isNotNull leaves the list untouched.
     */
    public void searchOtherSpecial(String keyword) {
        ArrayList<SpecialBean> searchData = new ArrayList<SpecialBean>();
        if (StringTool.isNotNull(keyword)) {
            for (int i = 0; i < specialData.size(); i++) {
                SpecialBean bean = specialData.get(i);
                String name = bean.specialName;
                if (name.contains(keyword)) {
                    searchData.add(bean);
                }
            }
            specialData.clear();
            specialData.addAll(searchData);
            // The adapter exists only after the first reply, so a search made before then just
            // rewrites the list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }
}
