/*
 * Shows a two-tab contact list of class students and teaching-office staff, loaded from the
 * server, and a search mode with a saved search history. onCreate binds views and listeners,
 * builds the response handler and then requests the address book. The handler stores studentsList
 * and teacherList, derives pinyin and index letters for each, and builds each RecyclerView with
 * its right-side letter bar. Touching a letter calls showTip, which scrolls whichever list
 * frientType names. The search field switches between the list panel, the history panel and the
 * results panel; setSearchBackground hides them all before one is shown.
 */
package com.xn.evmenia.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myfriend.entity.AddressBookInfo;
import com.evmenia.myfriend.entity.SearchFrientInfo;
import com.evmenia.myfriend.entity.StudentsInfo;
import com.evmenia.myfriend.entity.TeacherInfo;
import com.evmenia.myfriend.entity.TinyPY;
import com.evmenia.myfriend.ui.adapter.HistorySearchAdapter;
import com.evmenia.myfriend.ui.adapter.SearchFriendAdapter;
import com.evmenia.myfriend.ui.adapter.StudentsAdapter;
import com.evmenia.myfriend.ui.adapter.TeacherAdapter;
import com.evmenia.myfriend.ui.view.RecyclerViewDivider;
import com.evmenia.myfriend.ui.view.RightIndexView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.xn.evmenia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, its own focus listener for the search field, and the
 * letter-touch listener for both right-side index bars.
 */
public class MyFrientActivity extends BaseActivity implements RightIndexView.OnRightTouchMoveListener,
        View.OnClickListener, View.OnFocusChangeListener {

    // 标题栏
    LinearLayout layout_friend_title;

    // 班级通讯录
    RelativeLayout layout_friend_list;

    // 学生
    RelativeLayout layoutbtn_friend_students;
    TextView text_friend_students;
    TextView view_friend_students;
    private RecyclerView recyclerView_students;
    private RightIndexView vg_right_container_students;
    private LinearLayoutManager layoutManagerStudent;
    private StudentsAdapter adapterStudent;
    /**
     * Filled from the server response and reordered in place by initDataStudent; the same object
     * is given to the adapter, the letter search and showTip.
     */
    private List<StudentsInfo> studentsList = new ArrayList<>();
    /**
     * Index letters for the student letter bar: sorted distinct first letters, with "#" appended
     * last when any name does not start with a letter.
     */
    private ArrayList<String> studentsFirstList = new ArrayList<>();
    /**
     * Scratch set used only inside initDataStudent to collect each first letter once; it is
     * cleared at the end of every run.
     */
    private HashSet<String> studentsSet = new HashSet<>();

    // 教务处
    RelativeLayout layoutbtn_friend_teacher;
    TextView text_friend_teacher;
    TextView view_friend_teacher;
    private RecyclerView recyclerView_teacher;
    private RightIndexView vg_right_container_teacher;
    private LinearLayoutManager layoutManagerTeacher;
    private TeacherAdapter adapterTeacher;
    private List<TeacherInfo> teacherList = new ArrayList<>();
    private ArrayList<String> teacherFirstList = new ArrayList<>();
    private HashSet<String> teacherSet = new HashSet<>();

    // 搜索内容
    EditText edit_friend_search;
    // 取消按钮
    TextView textbtn_friend_cancle;
    //搜索ico
    ImageView imgview_searchico;
    LinearLayout layout_friend_click;

    //历史记录
    RelativeLayout layout_friend_historysearch;
    TextView layout_friend_historytitle;
    ListView listview_friend_historylist;
    HistorySearchAdapter historySearchAdapter;

    //搜索结束界面
    RelativeLayout layout_friend_searchlist;
    TextView text_friend_nofriendtitle;
    ListView listview_friend_searchlist;
    /**
     * In-memory copy of the persisted search history. saveHistoryList keeps it at five entries or
     * fewer, and it is emptied when the search field loses focus so the next load reads storage
     * again.
     */
    List<String> historyList = new ArrayList<String>();
    SearchFriendAdapter searchFriendAdapter;
    /**
     * Combined result rows: a header row, then its matches, first for students and then for staff.
     * Row positions from the list click are looked up in this list, so headers count as positions.
     */
    List<SearchFrientInfo> searchFriendList = new ArrayList<SearchFrientInfo>();
    /**
     * Reused reference that points to the newest row built; it holds no state between searches.
     */
    SearchFrientInfo searchFrientInfo;
    List<SearchFrientInfo> searchStudentsList = new ArrayList<SearchFrientInfo>();
    List<SearchFrientInfo> searchTearchList = new ArrayList<SearchFrientInfo>();

    /**
     * Must be created by setHandler before addressBook runs, because addressBook passes this field
     * to the request.
     */
    public BaseHandler handler;
    private ProgressDialog mProgressDialog;

    /**
     * Names the visible tab, "students" or "teacher"; showTip reads it to choose the list to
     * scroll and does nothing while it is empty.
     */
    private String frientType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_myfriend_main);
        // Order matters: views must be bound before listeners are attached, and the handler must
        // exist before addressBook sends the request that delivers its reply to it.
        initView();
        setLisenter();
        setHandler();
        addressBook();
    }

    public void initView() {

        // customDialog is reused by every call-confirmation dialog in this screen.
        customDialog = new CustomDialog(this);
        layout_friend_title = (LinearLayout) findViewById(R.id.layout_friend_title);
        layout_friend_list = (RelativeLayout) findViewById(R.id.layout_friend_list);

        layoutbtn_friend_students = (RelativeLayout) findViewById(R.id.layoutbtn_friend_students);
        recyclerView_students = (RecyclerView) findViewById(R.id.recyclerView_students);
        vg_right_container_students = (RightIndexView) findViewById(R.id.vg_right_container_students);
        text_friend_students = (TextView) findViewById(R.id.text_friend_students);
        view_friend_students = (TextView) findViewById(R.id.view_friend_students);

        layoutbtn_friend_teacher = (RelativeLayout) findViewById(R.id.layoutbtn_friend_teacher);
        recyclerView_teacher = (RecyclerView) findViewById(R.id.recyclerView_teacher);
        vg_right_container_teacher = (RightIndexView) findViewById(R.id.vg_right_container_teacher);
        text_friend_teacher = (TextView) findViewById(R.id.text_friend_teacher);
        view_friend_teacher = (TextView) findViewById(R.id.view_friend_teacher);

        edit_friend_search = (EditText) findViewById(R.id.edit_friend_search);
        textbtn_friend_cancle = (TextView) findViewById(R.id.textbtn_friend_cancle);

        imgview_searchico = (ImageView) findViewById(R.id.imgview_searchico);
        layout_friend_click = (LinearLayout) findViewById(R.id.layout_friend_click);
        //历史记录
        layout_friend_historysearch = (RelativeLayout) findViewById(R.id.layout_friend_historysearch);
        layout_friend_historytitle = (TextView) findViewById(R.id.layout_friend_historytitle);
        listview_friend_historylist = (ListView) findViewById(R.id.listview_friend_historylist);

        //搜索结束界面
        layout_friend_searchlist = (RelativeLayout) findViewById(R.id.layout_friend_searchlist);
        text_friend_nofriendtitle = (TextView) findViewById(R.id.text_friend_nofriendtitle);
        listview_friend_searchlist = (ListView) findViewById(R.id.listview_friend_searchlist);
    }

    public void setLisenter() {
        layoutbtn_friend_students.setOnClickListener(this);
        layoutbtn_friend_teacher.setOnClickListener(this);
        textbtn_friend_cancle.setOnClickListener(this);
        edit_friend_search.setOnClickListener(this);
        layout_friend_click.setOnClickListener(this);
        edit_friend_search.setOnFocusChangeListener(this);
        //搜索框文字变化监听
        edit_friend_search.addTextChangedListener(new EditChangedListener());
        // The field starts unfocusable, so a tap reaches onClick first; onClick then enables focus
        // and shows the keyboard.
        edit_friend_search.setFocusable(false);
        //搜索框点击完成键监听
        edit_friend_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key saves the current text to history; other keyboard actions save
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveHistoryList(edit_friend_search.getText().toString());
                }
                // Returning true consumes every editor action, including Done, so the system does
                // not also handle it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab click first resets both tabs through setBackground, then highlights and shows
        // only the chosen tab and records it in frientType for showTip.
        if (v.getId() == R.id.layoutbtn_friend_students) {
            //初始化班级学生列表
            frientType = "students";

            setBackground();

            text_friend_students.setTextColor(getResources().getColor(R.color.blue17));
            view_friend_students.setVisibility(View.VISIBLE);
            recyclerView_students.setVisibility(View.VISIBLE);
            vg_right_container_students.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.layoutbtn_friend_teacher) {
            //初始化教务处老师列表
            frientType = "teacher";

            setBackground();

            text_friend_teacher.setTextColor(getResources().getColor(R.color.blue17));
            view_friend_teacher.setVisibility(View.VISIBLE);
            recyclerView_teacher.setVisibility(View.VISIBLE);
            vg_right_container_teacher.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.textbtn_friend_cancle) {
            //取消搜索
            edit_friend_search.setText("");
            // Clearing the text runs afterTextChanged with an empty string, which hides the panels
            // and reloads the history. Making the field unfocusable means the next tap has to go
            // through onClick again.
            edit_friend_search.setFocusable(false);
            imm.hideSoftInputFromWindow(edit_friend_search.getWindowToken(), 0);
        } else if (v.getId() == R.id.edit_friend_search || v.getId() == R.id.layout_friend_click) {
            //搜索
            edit_friend_search.setFocusable(true);
            // Focusable-in-touch-mode is needed in addition to focusable, or requestFocus has no
            // effect while the user is touching the screen.
            edit_friend_search.setFocusableInTouchMode(true);
            edit_friend_search.requestFocus();
            imm.showSoftInput(edit_friend_search, InputMethodManager.SHOW_FORCED);
        }
    }

    //聚焦不聚焦对应操作
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When focus arrives, all panels are hidden and the search controls appear. When focus
        // leaves, the contact list comes back and the search controls are hidden.
        if (v.getId() == R.id.edit_friend_search) {
            if (hasFocus) {
                setSearchBackground();
                layout_friend_historysearch.setVisibility(View.VISIBLE);
                textbtn_friend_cancle.setVisibility(View.VISIBLE);
                imgview_searchico.setVisibility(View.VISIBLE);
                layout_friend_click.setVisibility(View.GONE);
                // Refocusing with text still present reruns the search. The three lists are
                // cleared first because searchFriendList only appends to them.
                if (StringTool.isNotNull(edit_friend_search.getText().toString())) {
                    //清空学生信息
                    searchStudentsList.clear();
                    //清空教学处信息
                    searchTearchList.clear();
                    //清空搜索列表信息
                    searchFriendList.clear();
                    searchFriendList(edit_friend_search.getText().toString());
                } else {
                    getHistorySearch();
                }
            } else {
                setSearchBackground();
                layout_friend_list.setVisibility(View.VISIBLE);
                textbtn_friend_cancle.setVisibility(View.GONE);
                imgview_searchico.setVisibility(View.GONE);
                layout_friend_click.setVisibility(View.VISIBLE);
                // Dropping the in-memory history here makes getHistorySearch rebuild it from
                // storage on the next focus.
                if (historyList != null && historyList.size() > 0) {
                    historyList.clear();
                }
            }
        }
    }

    /**
     * 获取历史记录信息
     */
    public void getHistorySearch() {
        // History is stored as one string under the key "historyList", written by saveHistoryList
        // through StringTool.ListToString.
        String listString = SharedPreferencesConfig.getStringConfig(this, "historyList");
        if (StringTool.isNotNull(listString)) {
            // An empty stored value keeps the current list, so a session with no saved history
            // shows nothing.
            historyList = StringTool.StringToList(listString);
        }
        // The panel and its title are shown only when at least one entry exists; a new adapter is
        // built on historyList every time.
        if (historyList != null && historyList.size() > 0) {
            layout_friend_historytitle.setVisibility(View.VISIBLE);
            layout_friend_historysearch.setVisibility(View.VISIBLE);
            historySearchAdapter = new HistorySearchAdapter(historyList);
            listview_friend_historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Setting the text fires afterTextChanged, so picking a history entry runs the
                    // search right away. The next line moves the cursor to the end of the inserted
                    // text.
                    edit_friend_search.setText(historyList.get(position));
                    edit_friend_search.setSelection(historyList.get(position).length());
                }
            });
            listview_friend_historylist.setAdapter(historySearchAdapter);
            historySearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将记录存入
     */
    public void saveHistoryList(String content) {

        // Exact duplicates are ignored, so repeating a search neither reorders the list nor
        // rewrites storage.
        for (int j = 0; j < historyList.size(); j++) {
            if (historyList.get(j).equals(content)) {
                return;
            }
        }

        // Keeps the newest five entries: with [a,b,c,d,e] stored, saving f drops a and gives
        // [b,c,d,e,f].
        if (historyList.size() == 5) {
            historyList.remove(0);
        }
        historyList.add(content);

        // The whole list is written back on every accepted save.
        SharedPreferencesConfig.saveStringConfig(this, "historyList", StringTool.ListToString(historyList));
    }

    /**
     * 根据关键字搜索好友列表
     */
    public void searchFriendList(String name) {

        //学生搜索 先判断是否为中文
        if (StringTool.isChinese(name)) {
            // Chinese input is matched as a substring of the Chinese name. For example, a
            // one-character input matches every name that contains that character.
            for (int i = 0; i < studentsList.size(); i++) {
                if (studentsList.get(i).USER_ZHNAME.indexOf(name) != -1) {
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = studentsList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = studentsList.get(i).USER_ZHNAME;
                    searchFrientInfo.PHONE = studentsList.get(i).BINDING_PHONE;
                    searchStudentsList.add(searchFrientInfo);
                }
            }
        } else {
            // Any other input is turned to pinyin and matched, ignoring case, as a substring of
            // the pinyin that initDataStudent stored. This relies on the address book having
            // loaded first.
            String nameLetter = TinyPY.toPinYin(name);
            for (int i = 0; i < studentsList.size(); i++) {
                if (studentsList.get(i).pinYin.toUpperCase().indexOf(nameLetter.toUpperCase()) != -1) {
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = studentsList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = studentsList.get(i).USER_ZHNAME;
                    searchFrientInfo.PHONE = studentsList.get(i).BINDING_PHONE;
                    searchStudentsList.add(searchFrientInfo);
                }
            }
        }
        //老师搜索 先判断是否为中文
        if (StringTool.isChinese(name)) {
            for (int i = 0; i < teacherList.size(); i++) {
                if (teacherList.get(i).USER_NAME.indexOf(name) != -1) {
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = teacherList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = teacherList.get(i).USER_NAME;
                    searchFrientInfo.PHONE = teacherList.get(i).PHONE;
                    searchTearchList.add(searchFrientInfo);
                }
            }
        } else {
            String nameLetter = TinyPY.toPinYin(name);
            for (int i = 0; i < teacherList.size(); i++) {
                if (teacherList.get(i).pinYin.toUpperCase().indexOf(nameLetter.toUpperCase()) != -1) {
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = teacherList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = teacherList.get(i).USER_NAME;
                    searchFrientInfo.PHONE = teacherList.get(i).PHONE;
                    searchTearchList.add(searchFrientInfo);
                }
            }
        }

        // A header row carries only a title and is added just when its group has matches, so an
        // empty group shows no header.
        if (searchStudentsList.size() > 0) {
            searchFrientInfo = new SearchFrientInfo();
            searchFrientInfo.title = "班级人员";
            searchFriendList.add(searchFrientInfo);
            searchFriendList.addAll(searchStudentsList);
        }

        if (searchTearchList.size() > 0) {
            searchFrientInfo = new SearchFrientInfo();
            searchFrientInfo.title = "教务处";
            searchFriendList.add(searchFrientInfo);
            searchFriendList.addAll(searchTearchList);
        }

        // The adapter and item listener are rebuilt on every search call, that is, on every text
        // change.
        if (searchFriendList != null && searchFriendList.size() > 0) {
            setSearchBackground();
            layout_friend_searchlist.setVisibility(View.VISIBLE);
            searchFriendAdapter = new SearchFriendAdapter(searchFriendList);
            listview_friend_searchlist.setAdapter(searchFriendAdapter);
            listview_friend_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Tapping any result saves the current query to history, whatever row was
                    // tapped.
                    saveHistoryList(edit_friend_search.getText().toString());

                    // A row with no phone number shows a toast instead of the dialog.
                    if (StringTool.isNotNull(searchFriendList.get(position).PHONE)) {
                        customDialog.callPhoneDialog(searchFriendList.get(position).NAME, searchFriendList.get(position).PHONE, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + searchFriendList.get(position).PHONE));
                                startActivity(phoneIntent);
                                customDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else {
                        UiTool.showToast(MyFrientActivity.this, "该用户号码为空");
                    }
                }
            });
            searchFriendAdapter.notifyDataSetChanged();
        } else {
            // With no matches, the results panel still opens, now showing the no-match title.
            setSearchBackground();
            layout_friend_searchlist.setVisibility(View.VISIBLE);
            text_friend_nofriendtitle.setVisibility(View.VISIBLE);
            if (searchFriendAdapter != null) searchFriendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EditText文本变化监听
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged is used; the other two callbacks are left empty. Each change
            // clears the three result lists before searching again, because searchFriendList
            // appends to them.
            if (StringTool.isNotNull(s.toString())) {
                //清空学生信息
                searchStudentsList.clear();
                //清空教学处信息
                searchTearchList.clear();
                //清空搜索列表信息
                searchFriendList.clear();

                searchFriendList(s.toString());

            } else {
                // Empty text leaves search results and shows the stored history instead.
                searchStudentsList.clear();
                searchTearchList.clear();
                searchFriendList.clear();
                setSearchBackground();
                getHistorySearch();
            }
        }
    }

    /**
     * Puts both tabs in the unselected look and hides both lists and letter bars; callers then
     * show the one they want.
     */
    public void setBackground() {
        //学生
        text_friend_students.setTextColor(getResources().getColor(R.color.gray09));
        view_friend_students.setVisibility(View.GONE);

        //老师
        text_friend_teacher.setTextColor(getResources().getColor(R.color.gray09));
        view_friend_teacher.setVisibility(View.GONE);

        //学生通讯录列表
        recyclerView_students.setVisibility(View.GONE);
        vg_right_container_students.setVisibility(View.GONE);

        //老师通讯录列表
        recyclerView_teacher.setVisibility(View.GONE);
        vg_right_container_teacher.setVisibility(View.GONE);
    }

    /**
     * Hides the contact list, the history panel and the results panel with their titles, so each
     * caller can show exactly one panel.
     */
    public void setSearchBackground() {
        layout_friend_list.setVisibility(View.GONE);

        //历史记录
        layout_friend_historysearch.setVisibility(View.GONE);
        layout_friend_historytitle.setVisibility(View.GONE);

        //搜索结束页面
        layout_friend_searchlist.setVisibility(View.GONE);
        text_friend_nofriendtitle.setVisibility(View.GONE);
    }

    @Override
    public void showTip(int position, String content, boolean isShow) {
        // Finds the first entry whose firstPinYin equals the touched letter and scrolls to it. The
        // position argument and isShow are not read.
        if (frientType.equals("students")) {
            for (int i = 0; i < studentsList.size(); i++) {
                if (studentsList.get(i).firstPinYin.equals(content)) {
                    recyclerView_students.stopScroll();// 停止滚动

                    // 第一个可见位置
                    int firstItem = layoutManagerStudent.findFirstVisibleItemPosition();
                    // 最后一个可见位置
                    int lastItem = layoutManagerStudent.findLastVisibleItemPosition();

                    // A target at or above the first visible row is scrolled to directly, which
                    // puts it at the top.
                    if (i <= firstItem) {
                        recyclerView_students.scrollToPosition(i); // item在最上面时
                    } else if (i <= lastItem) {
                        // For a visible target the child index is its offset from the first
                        // visible row. With firstItem 10 and i 13, child 3 is read, and scrolling
                        // by its top edge moves it to the top.
                        int movePosition = i - firstItem;// position是Item的绝对位置，减去第一项就是movePosition位置
                        int top = recyclerView_students.getChildAt(movePosition).getTop();
                        recyclerView_students.scrollBy(0, top); // item在可见范围内时
                    } else {
                        // A target below the visible range is brought into view with
                        // scrollToPosition.
                        recyclerView_students.scrollToPosition(i);
                    }
                    break;
                }
            }
        } else if (frientType.equals("teacher")) {
            for (int i = 0; i < teacherList.size(); i++) {
                if (teacherList.get(i).firstPinYin.equals(content)) {
                    recyclerView_teacher.stopScroll();// 停止滚动

                    // 第一个可见位置
                    int firstItem = layoutManagerTeacher.findFirstVisibleItemPosition();
                    // 最后一个可见位置
                    int lastItem = layoutManagerTeacher.findLastVisibleItemPosition();

                    if (i <= firstItem) {
                        recyclerView_teacher.scrollToPosition(i); // item在最上面时
                    } else if (i <= lastItem) {
                        int movePosition = i - firstItem;// position是Item的绝对位置，减去第一项就是movePosition位置
                        int top = recyclerView_teacher.getChildAt(movePosition).getTop();
                        recyclerView_teacher.scrollBy(0, top); // item在可见范围内时
                    } else {
                        recyclerView_teacher.scrollToPosition(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Must run after initDataStudent, because the adapter and the letter bar are given
     * studentsList and studentsFirstList in their processed state. A new layout manager and
     * adapter are created on each call.
     */
    public void initViewStudent() {
        // 设置布局管理器
        layoutManagerStudent = new LinearLayoutManager(this);
        adapterStudent = new StudentsAdapter(studentsList);
        adapterStudent.setOnItemClickListener(new StudentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final StudentsInfo studentsInfo) {
                if (StringTool.isNotNull(studentsInfo.BINDING_PHONE)) {
                    customDialog.callPhoneDialog(studentsInfo.USER_ZHNAME, studentsInfo.BINDING_PHONE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + studentsInfo.BINDING_PHONE));
                            startActivity(phoneIntent);
                            customDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                } else {
                    UiTool.showToast(MyFrientActivity.this, "该用户号码为空");
                }
            }
        });
        recyclerView_students.setLayoutManager(layoutManagerStudent);
        // Each call adds another divider decoration to the same RecyclerView.
        recyclerView_students.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        // 设置adapter
        recyclerView_students.setAdapter(adapterStudent);
        // 设置字母表信息
        vg_right_container_students.setData(studentsFirstList);
        // 设置监听
        vg_right_container_students.setOnRightTouchMoveListener(this);
    }

    /**
     * Shows a progress dialog and posts the stored token. Request type 1 is what handleMsg checks
     * when the reply arrives.
     */
    public void addressBook() {
        mProgressDialog = UiTool.showProgress(this, mProgressDialog);

        Map<String, String> params = new HashMap<String, String>();
        String token = SharedPreferencesConfig.getStringConfig(MyFrientActivity.this, "token");
        params.put("token", token);

        NetParam param = new NetParam(MyFrientActivity.this, "/appuserloginapi/addressBook", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    /**
     * 处理学生数据
     */
    private void initDataStudent() {
        // Fills pinyin and first-letter fields for each student, moves entries that do not start
        // with a letter to the end, and builds the sorted index letters. A null list from the
        // server is replaced by an empty one.
        if (studentsList == null) {
            studentsList = new ArrayList<StudentsInfo>();
        }
        List<StudentsInfo> list = new ArrayList<StudentsInfo>();
        boolean isList = false;
        for (int j = 0; j < studentsList.size(); j++) {
            studentsList.get(j).pinYin = TinyPY.toPinYin(studentsList.get(j).USER_ZHNAME);//将汉字转成拼音
            studentsList.get(j).firstPinYin = TinyPY.firstPinYin(studentsList.get(j).pinYin);
            // An entry with an empty first letter stays in the list but adds no index letter.
            if (TextUtils.isEmpty(studentsList.get(j).firstPinYin)) {
                continue;
            }
            char firstChar = studentsList.get(j).firstPinYin.charAt(0);
            // Upper and lower case letters are both accepted and stored as they are, so "L" and
            // "l" become separate index keys. Any other first character becomes "#".
            if (firstChar < 'A' || (firstChar > 'Z' && firstChar < 'a') || firstChar > 'z') {// 是否是字母  不是则在#中
                // 不是就属于“#”
                studentsList.get(j).firstPinYin = "#";
                isList = true;
                StudentsInfo studentsInfo = new StudentsInfo();
                studentsInfo.USER_PHOTOS = studentsList.get(j).USER_PHOTOS;
                studentsInfo.USER_ZHNAME = studentsList.get(j).USER_ZHNAME;
                studentsInfo.BINDING_PHONE = studentsList.get(j).BINDING_PHONE;
                studentsInfo.pinYin = studentsList.get(j).pinYin;
                studentsInfo.firstPinYin = studentsList.get(j).firstPinYin;
                list.add(studentsInfo);
                // The entry is copied, then removed, and j is decreased so the element that shifts
                // into slot j is checked next.
                studentsList.remove(j);
                j--;
            } else {
                studentsSet.add(studentsList.get(j).firstPinYin);
            }

        }
        // Example: with first letters "Z", "L" and "8", the index becomes [L, Z, #] and the "8"
        // student goes last.
        studentsFirstList.clear();
        // Sorting uses StudentsInfo's own ordering. The "#" copies are added after sorting, so
        // they keep their original order at the end.
        Collections.sort(studentsList);
        for (Iterator iterator = studentsSet.iterator(); iterator.hasNext(); ) {
            String str = (String) iterator.next();
            studentsFirstList.add(str);
        }
        Collections.sort(studentsFirstList);
        if (isList == true) {
            studentsFirstList.add("#");
            studentsList.addAll(list);// 非字母开头的放到最后
        }
        list.clear();
        // The set is emptied so a later reload does not carry over letters from this one.
        studentsSet.clear();
    }

    /**
     * 处理老师数据
     */
    private void initDataTeacher() {
        // Same processing as initDataStudent, applied to staff and their USER_NAME. The index list
        // is cleared before the loop here instead of after it.
        if (teacherList == null) {
            teacherList = new ArrayList<TeacherInfo>();
        }
        List<TeacherInfo> list = new ArrayList<TeacherInfo>();
        teacherFirstList.clear();
        boolean isList = false;
        for (int j = 0; j < teacherList.size(); j++) {
            teacherList.get(j).pinYin = TinyPY.toPinYin(teacherList.get(j).USER_NAME);//将汉字转成拼音
            teacherList.get(j).firstPinYin = TinyPY.firstPinYin(teacherList.get(j).pinYin);
            if (TextUtils.isEmpty(teacherList.get(j).firstPinYin)) {
                continue;
            }
            char firstChar = teacherList.get(j).firstPinYin.charAt(0);
            if (firstChar < 'A' || (firstChar > 'Z' && firstChar < 'a') || firstChar > 'z') {// 是否是字母  不是则在#中
                teacherList.get(j).firstPinYin = "#";
                isList = true;
                TeacherInfo teacherInfo = new TeacherInfo();
                teacherInfo.USER_PHOTOS = teacherList.get(j).USER_PHOTOS;
                teacherInfo.USER_NAME = teacherList.get(j).USER_NAME;
                teacherInfo.PHONE = teacherList.get(j).PHONE;
                teacherInfo.pinYin = teacherList.get(j).pinYin;
                teacherInfo.firstPinYin = teacherList.get(j).firstPinYin;
                list.add(teacherInfo);
                teacherList.remove(j);
                j--;
            } else {
                teacherSet.add(teacherList.get(j).firstPinYin);
            }

        }
        // TeacherInfo's own ordering decides the order. The "#" copies are appended afterwards,
        // after any letter group.
        Collections.sort(teacherList);
        for (Iterator iterator = teacherSet.iterator(); iterator.hasNext(); ) {
            String str = (String) iterator.next();
            teacherFirstList.add(str);
        }
        Collections.sort(teacherFirstList);
        if (isList == true) {
            teacherFirstList.add("#");
            teacherList.addAll(list);// 非字母开头的放到最后
        }
        list.clear();
        teacherSet.clear();
    }

    /**
     * Must run after initDataTeacher for the same reason as initViewStudent. Tapping a staff
     * member with a number opens the same dial dialog.
     */
    public void initViewTeacher() {
        // 设置布局管理器
        layoutManagerTeacher = new LinearLayoutManager(this);
        adapterTeacher = new TeacherAdapter(teacherList);
        adapterTeacher.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final TeacherInfo teacherInfo) {
                if (StringTool.isNotNull(teacherInfo.PHONE)) {
                    customDialog.callPhoneDialog(teacherInfo.USER_NAME, teacherInfo.PHONE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + teacherInfo.PHONE));
                            startActivity(phoneIntent);
                            customDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                } else {
                    UiTool.showToast(MyFrientActivity.this, "该用户号码为空");
                }
            }
        });
        recyclerView_teacher.setLayoutManager(layoutManagerTeacher);
        recyclerView_teacher.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        // 设置adapter
        recyclerView_teacher.setAdapter(adapterTeacher);
        // 设置字母表信息
        vg_right_container_teacher.setData(teacherFirstList);
        // 设置监听
        vg_right_container_teacher.setOnRightTouchMoveListener(this);
    }

    /**
     * Picks the starting tab: students by default. A stored userType of "2" hides the tab bar and
     * shows only the staff list.
     */
    private void isNewStudent() {

        String userType = SharedPreferencesConfig.getStringConfig(MyFrientActivity.this, "userType");
        //初始化班级学生列表
        frientType = "students";
        // Only the staff list and its letter bar are made visible here; setBackground has already
        // hidden the student views.
        if (userType.equals("2")) {
            layout_friend_title.setVisibility(View.GONE);
            setBackground();
            recyclerView_teacher.setVisibility(View.VISIBLE);
            vg_right_container_teacher.setVisibility(View.VISIBLE);
            frientType = "teacher";
        }
    }

    public void setHandler() {
        // Every reply passes through handleMsg. handleFirst closes the progress dialog opened by
        // addressBook, if it is still showing.
        handler = new BaseHandler(MyFrientActivity.this) {
            @Override
            public void handleMsg(int type, String info) {
                super.handleMsg(type, info);
                // Type 1 matches the request sent by addressBook.
                if (type == 1) {
                    try {
                        JSONObject json = new JSONObject(info);
                        String isSuccess = json.optString("isSuccess");
                        String message = json.optString("message");
                        // The server marks success with "1"; any other value shows its message as
                        // a toast and leaves the lists unchanged.
                        if (isSuccess.equals("1")) {
                            JSONObject addressBookObj = json.optJSONObject("book");
                            // The "book" object is parsed into both lists with the base class's
                            // gson. A missing object or a parse error throws and is caught below.
                            AddressBookInfo addressBookInfo = gson.fromJson(addressBookObj.toString(),
                                    new TypeToken<AddressBookInfo>() {
                                    }.getType());
                            studentsList = addressBookInfo.studentDetailsList;
                            teacherList = addressBookInfo.teacherDetailsList;
                            // Each list's data step has to come before its view step, and both
                            // come before isNewStudent chooses which list is visible.
                            initDataStudent();
                            initViewStudent();
                            initDataTeacher();
                            initViewTeacher();
                            setSearchBackground();
                            layout_friend_list.setVisibility(View.VISIBLE);
                            isNewStudent();
                        } else {
                            UiTool.showToast(MyFrientActivity.this, message);
                        }
                    } catch (Exception e) {
                        // On any failure the stack trace is printed and the screen keeps its
                        // previous state.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    UiTool.closeProgress(mProgressDialog);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here; onPause ends the same page name, and the two names have to
        // match for the time to be counted.
        MobclickAgent.onPageStart("MyFrientFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFrientFragment");
    }
}
