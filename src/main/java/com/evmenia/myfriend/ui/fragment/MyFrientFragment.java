/*
 * Shows the user's address book as two tabbed, letter-indexed lists, one of students and one of
 * teachers, with a search box over both, and offers a dial dialog for a tapped contact.
 * onCreateView binds the views and listeners, builds the response handler and then requests the
 * address book. On success the handler stores both lists; initDataStudent and initDataTeacher
 * compute pinyin keys, sort the lists and build the index letters, and initViewStudent and
 * initViewTeacher bind the adapters and index bars. The search box moves between three panels
 * through focus and text changes: the contact list when unfocused, recent-search history when
 * focused and empty, and matching results when it holds text. The lists, their index letters,
 * frientType and the search result lists are shared state that these handlers read and rebuild in
 * place.
 */
package com.evmenia.myfriend.ui.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.mycontacts.R;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通讯录界面
 *
 */
public class MyFrientFragment extends BaseFragment implements RightIndexView.OnRightTouchMoveListener,View.OnClickListener,View.OnFocusChangeListener {

    View rootView;
    /**
     * Progress dialog shown by addressBook and closed by the handler's handleFirst.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Receives the address book response; built in setHandler and passed into NetParam by
     * addressBook, so it must exist before the request is sent.
     */
    public BaseHandler handler;
    //本地列表数据
    private List<TeacherInfo> teacherList = new ArrayList<TeacherInfo>();
    /**
     * Sorted index letters for the teacher index bar, with "#" last when any name does not start
     * with a Latin letter; the bar is given this list object in initViewTeacher.
     */
    private ArrayList<String> teacherFirstList = new ArrayList<String>();
    /**
     * Scratch set that removes repeated letters while initDataTeacher runs; it is emptied at the
     * end of each run.
     */
    private HashSet<String> teacherSet = new HashSet<String>();
    private TeacherAdapter adapterTeacher;
    private List<StudentsInfo> studentsList = new ArrayList<StudentsInfo>();
    private ArrayList<String> studentsFirstList = new ArrayList<String>();
    private HashSet<String> studentsSet = new HashSet<String>();
    private StudentsAdapter adapterStudent;
    /**
     * Recent searches, oldest first, capped at five by saveHistoryList and stored in preferences
     * under "historyList"; the in-memory copy is cleared when the search box loses focus.
     */
    List<String> historyList = new ArrayList<String>();
    /**
     * Rows shown in the search result list: for each group with matches, a title row followed by
     * those matches.
     */
    List<SearchFrientInfo> searchFriendList = new ArrayList<SearchFrientInfo>();
    /**
     * Matches from the student list for the current key; callers clear it before each search
     * because searchFriendList only appends.
     */
    List<SearchFrientInfo> searchStudentsList = new ArrayList<SearchFrientInfo>();
    List<SearchFrientInfo> searchTearchList = new ArrayList<SearchFrientInfo>();

    //联系界面
    private RecyclerView recyclerView_teacher,recyclerView_students;
    LinearLayout layout_friend_title;
    private RightIndexView vg_right_container_teacher,vg_right_container_students;
    private LinearLayoutManager layoutManagerTeacher,layoutManagerStudent;
    RelativeLayout layoutbtn_friend_students,layoutbtn_friend_teacher;
    TextView text_friend_students,text_friend_teacher,textbtn_friend_cancle,layout_friend_historytitle,text_friend_nofriendtitle;
    TextView view_friend_students,view_friend_teacher;
    RelativeLayout layout_friend_list,layout_friend_historysearch,layout_friend_searchlist;
    LinearLayout layout_friend_click;
    EditText edit_friend_search;
    ListView listview_friend_historylist,listview_friend_searchlist;
    ImageView imgview_searchico;
    /**
     * Chooses which list showTip scrolls: "students" or "teacher". It is empty until a tab is
     * chosen or isNewStudent runs, and while empty showTip does nothing.
     */
    private String frientType = "";
    HistorySearchAdapter historySearchAdapter;
    SearchFriendAdapter searchFriendAdapter;
    /**
     * Scratch reference reassigned to each new result row in searchFriendList.
     */
    SearchFrientInfo searchFrientInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myfriend_main, null);
        initFindId(rootView);
        setLisenter();
        // setHandler must run before addressBook, which copies the handler field into its
        // NetParam; in the other order the request would carry null.
        setHandler();
        // The lists stay empty until the response arrives and the handler fills them.
        addressBook();
        return rootView;
    }

    public void initFindId(View rootView){
        layout_friend_title =(LinearLayout) rootView.findViewById(R.id.layout_friend_title);
        layout_friend_list = (RelativeLayout) rootView.findViewById(R.id.layout_friend_list);
        layoutbtn_friend_students = (RelativeLayout) rootView.findViewById(R.id.layoutbtn_friend_students);
        recyclerView_students = (RecyclerView) rootView.findViewById(R.id.recyclerView_students);
        vg_right_container_students = (RightIndexView) rootView.findViewById(R.id.vg_right_container_students);
        text_friend_students = (TextView) rootView.findViewById(R.id.text_friend_students);
        view_friend_students = (TextView) rootView.findViewById(R.id.view_friend_students);
        layoutbtn_friend_teacher = (RelativeLayout) rootView.findViewById(R.id.layoutbtn_friend_teacher);
        recyclerView_teacher = (RecyclerView) rootView.findViewById(R.id.recyclerView_teacher);
        vg_right_container_teacher = (RightIndexView) rootView.findViewById(R.id.vg_right_container_teacher);
        text_friend_teacher = (TextView) rootView.findViewById(R.id.text_friend_teacher);
        view_friend_teacher = (TextView) rootView.findViewById(R.id.view_friend_teacher);
        edit_friend_search = (EditText) rootView.findViewById(R.id.edit_friend_search);
        textbtn_friend_cancle = (TextView) rootView.findViewById(R.id.textbtn_friend_cancle);
        imgview_searchico = (ImageView) rootView.findViewById(R.id.imgview_searchico);
        layout_friend_click = (LinearLayout) rootView.findViewById(R.id.layout_friend_click);
        layout_friend_historysearch = (RelativeLayout) rootView.findViewById(R.id.layout_friend_historysearch);
        layout_friend_historytitle = (TextView) rootView.findViewById(R.id.layout_friend_historytitle);
        listview_friend_historylist = (ListView) rootView.findViewById(R.id.listview_friend_historylist);
        layout_friend_searchlist = (RelativeLayout) rootView.findViewById(R.id.layout_friend_searchlist);
        text_friend_nofriendtitle = (TextView) rootView.findViewById(R.id.text_friend_nofriendtitle);
        listview_friend_searchlist  = (ListView) rootView.findViewById(R.id.listview_friend_searchlist);
    }

    public void setLisenter(){
        layoutbtn_friend_students.setOnClickListener(this);
        layoutbtn_friend_teacher.setOnClickListener(this);
        textbtn_friend_cancle.setOnClickListener(this);
        edit_friend_search.setOnClickListener(this);
        layout_friend_click.setOnClickListener(this);
        edit_friend_search.setOnFocusChangeListener(this);
        edit_friend_search.addTextChangedListener(new EditChangedListener());
        // The search box starts unfocusable so that a tap reaches onClick, which turns focus on;
        // making it unfocusable again is what ends search mode.
        edit_friend_search.setFocusable(false);
        edit_friend_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                //修改回车键功能
                if(actionId == 6){
                    // Only action id 6 saves the typed text to history, while the return value of
                    // true consumes every editor action, including the others.
                    saveHistoryList(edit_friend_search.getText().toString());
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each tab branch first resets both tabs with setBackground, then highlights one, shows
        // its list and index bar, and sets frientType so that showTip scrolls that list.
        if(view.getId() == R.id.layoutbtn_friend_students){
            frientType = "students";
            setBackground();
            text_friend_students.setTextColor(getResources().getColor(R.color.blue17));
            view_friend_students.setVisibility(View.VISIBLE);
            recyclerView_students.setVisibility(View.VISIBLE);
            vg_right_container_students.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.layoutbtn_friend_teacher){
            frientType = "teacher";
            setBackground();
            text_friend_teacher.setTextColor(getResources().getColor(R.color.blue17));
            view_friend_teacher.setVisibility(View.VISIBLE);
            recyclerView_teacher.setVisibility(View.VISIBLE);
            vg_right_container_teacher.setVisibility(View.VISIBLE);
        }else if(view.getId()==R.id.textbtn_friend_cancle){
            // Clearing the text first fires afterTextChanged while the field is still focused,
            // which shows history; making the field unfocusable then drops focus, so
            // onFocusChange(false) restores the contact list.
            edit_friend_search.setText("");
            edit_friend_search.setFocusable(false);
            imm.hideSoftInputFromWindow(edit_friend_search.getWindowToken(), 0); //强制隐藏键盘
        }else if(view.getId()==R.id.edit_friend_search||view.getId() == R.id.layout_friend_click){
            // Both the field and the overlay layer open search: enabling focus and requesting it
            // fires onFocusChange(true), and the keyboard is then shown.
            edit_friend_search.setFocusable(true);
            edit_friend_search.setFocusableInTouchMode(true);
            edit_friend_search.requestFocus();
            imm.showSoftInput(edit_friend_search, 2);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId()==R.id.edit_friend_search) {
            if(hasFocus){
                // Hides every panel, then shows only the search controls; getHistorySearch or
                // searchFriendList decides what fills the panel.
                setSearchBackground();
                layout_friend_historysearch.setVisibility(View.VISIBLE);
                textbtn_friend_cancle.setVisibility(View.VISIBLE);
                imgview_searchico.setVisibility(View.VISIBLE);
                layout_friend_click.setVisibility(View.GONE);
                // Text left over from the last focus loss is searched again, starting from empty
                // result lists because searchFriendList appends.
                if(StringTool.isNotNull(edit_friend_search.getText().toString())){
                    searchStudentsList.clear();
                    searchTearchList.clear();
                    searchFriendList.clear();
                    searchFriendList(edit_friend_search.getText().toString());
                }else{
                    getHistorySearch();
                }
            }else{
                setSearchBackground();
                layout_friend_list.setVisibility(View.VISIBLE);
                textbtn_friend_cancle.setVisibility(View.GONE);
                imgview_searchico.setVisibility(View.GONE);
                layout_friend_click.setVisibility(View.VISIBLE);
                // Only the in-memory copy is cleared; getHistorySearch reloads it from preferences
                // the next time the field gains focus while empty.
                if(historyList != null && historyList.size()>0){
                    historyList.clear();
                }
            }
        }
    }

    /**
     * Reloads history from preferences when a saved string exists, otherwise keeps the current
     * in-memory list, and shows the history panel only if that list has entries.
     */
    public void getHistorySearch(){
        String historyStringList = SharedPreferencesConfig.getStringConfig(mActivity,"historyList");
        if(StringTool.isNotNull(historyStringList)){
            historyList = StringTool.StringToList(historyStringList);
        }
        if(historyList != null && historyList.size()>0){
            layout_friend_historytitle.setVisibility(View.VISIBLE);
            layout_friend_historysearch.setVisibility(View.VISIBLE);
            // A new adapter over historyList is made on every call, so it shows the list that was
            // just loaded.
            historySearchAdapter = new HistorySearchAdapter(historyList);
            listview_friend_historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // Filling the field fires afterTextChanged, which runs the search for the
                    // chosen entry; the cursor is then moved to the end of the text.
                    edit_friend_search.setText(historyList.get(position));
                    edit_friend_search.setSelection(historyList.get(position).length());
                }
            });
            listview_friend_historylist.setAdapter(historySearchAdapter);
            historySearchAdapter.notifyDataSetChanged();
        }
    }


    /**搜索朋友
     *
     */
    public void searchFriendList(String keyName){
        //搜索本地学生列表
        if(StringTool.isChinese(keyName)){
            //输入中文搜索
            for(int i =0;i<studentsList.size();i++){
                // Chinese input is matched as a plain substring of the student's Chinese name.
                if(studentsList.get(i).USER_ZHNAME.indexOf(keyName)!=-1){
                   //有符合的
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = studentsList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = studentsList.get(i).USER_ZHNAME;
                    searchFrientInfo.PHONE = studentsList.get(i).BINDING_PHONE;
                    searchStudentsList.add(searchFrientInfo);
                }
            }
        }else{
            //输入非中文搜索
            String str = TinyPY.toPinYin(keyName);
            // Other input is converted with TinyPY.toPinYin and searched in the pinYin that
            // initDataStudent stored, with both sides upper-cased so letter case does not matter.
            for(int i =0;i<studentsList.size();i++){
                if(studentsList.get(i).pinYin.toUpperCase().indexOf(str.toUpperCase())!=-1){
                    //有符合的
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = studentsList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = studentsList.get(i).USER_ZHNAME;
                    searchFrientInfo.PHONE = studentsList.get(i).BINDING_PHONE;
                    searchStudentsList.add(searchFrientInfo);
                }
            }
        }
        //搜索本地老师列表
        if(StringTool.isChinese(keyName)){
            //输入中文搜索
            for(int i =0;i<teacherList.size();i++){
                // Teachers are matched the same way, using USER_NAME and PHONE in place of the
                // student fields.
                if(teacherList.get(i).USER_NAME.indexOf(keyName)!=-1){
                    //有符合的
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = teacherList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = teacherList.get(i).USER_NAME;
                    searchFrientInfo.PHONE = teacherList.get(i).PHONE;
                    searchTearchList.add(searchFrientInfo);
                }
            }
        }else{
            //输入非中文搜索
            String str = TinyPY.toPinYin(keyName);
            for(int i =0;i<teacherList.size();i++){
                if(teacherList.get(i).pinYin.toUpperCase().indexOf(str.toUpperCase())!=-1){
                    //有符合的
                    searchFrientInfo = new SearchFrientInfo();
                    searchFrientInfo.PHOTOS = teacherList.get(i).USER_PHOTOS;
                    searchFrientInfo.NAME = teacherList.get(i).USER_NAME;
                    searchFrientInfo.PHONE = teacherList.get(i).PHONE;
                    searchTearchList.add(searchFrientInfo);
                }
            }
        }
        // Results are laid out as a title row followed by its matches, students before teachers;
        // for example, two student matches and one teacher match give five rows: title, student,
        // student, title, teacher.
        if(searchStudentsList.size()>0){
            searchFrientInfo = new SearchFrientInfo();
            searchFrientInfo.title = "班级人员";
            searchFriendList.add(searchFrientInfo);
            searchFriendList.addAll(searchStudentsList);
        }
        if(searchTearchList.size()>0){
            searchFrientInfo = new SearchFrientInfo();
            searchFrientInfo.title = "教务处";
            searchFriendList.add(searchFrientInfo);
            searchFriendList.addAll(searchTearchList);
        }
        if(searchFriendList != null && searchFriendList.size()>0){
            setSearchBackground();
            layout_friend_searchlist.setVisibility(View.VISIBLE);
            // A fresh adapter and click listener are bound on every search that has results, and
            // click positions index searchFriendList directly, title rows included.
            searchFriendAdapter = new SearchFriendAdapter(searchFriendList);
            listview_friend_searchlist.setAdapter(searchFriendAdapter);
            listview_friend_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
                    // Tapping a result records the current search text in history before any
                    // dialog opens.
                    saveHistoryList(edit_friend_search.getText().toString());
                    if(StringTool.isNotNull(searchFriendList.get(position).PHONE)){
                        customDialog.callPhoneDialog(searchFriendList.get(position).NAME,searchFriendList.get(position).PHONE,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dial intent opens the dialer with the number filled in, and
                                // placing the call is left to the user.
                                Intent intent=new Intent("android.intent.action.DIAL", Uri.parse("tel:" + searchFriendList.get(position).PHONE));
                                startActivity(intent);
                                customDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }else{
                        UiTool.showToast(mActivity,"该用户号码为空");
                    }
                }
            });
            searchFriendAdapter.notifyDataSetChanged();
        }else{
            // With no matches, the result panel shows only the empty-result notice, and any
            // adapter from an earlier search is told to refresh.
            setSearchBackground();
            layout_friend_searchlist.setVisibility(View.VISIBLE);
            text_friend_nofriendtitle.setVisibility(View.VISIBLE);
            if(searchFriendAdapter != null){
                searchFriendAdapter.notifyDataSetChanged();
            }
        }
    }

    public void saveHistoryList(String str){
        // An exact duplicate is ignored, so a repeated search keeps its old place in the list.
        for(int i=0;i<historyList.size();i++){
            if(historyList.get(i).equals(str)){
                return;
            }
        }
        // At five entries the oldest is dropped before appending: [a,b,c,d,e] plus f gives
        // [b,c,d,e,f].
        if(historyList.size()==5){
            historyList.remove(0);
        }
        historyList.add(str);
        // The whole list is written back on every change, serialized with StringTool.ListToString
        // and read back by getHistorySearch.
        SharedPreferencesConfig.saveStringConfig(mActivity,"historyList",StringTool.ListToString(historyList));
    }

    /**
     * 设置点击事件初始
     */
    public void setBackground(){
        // Puts both tabs into the unselected state and hides both lists and index bars; onClick
        // and isNewStudent then show exactly one of them.
        text_friend_students.setTextColor(getResources().getColor(R.color.gray09));
        view_friend_students.setVisibility(View.GONE);
        text_friend_teacher.setTextColor(getResources().getColor(R.color.gray09));
        view_friend_teacher.setVisibility(View.GONE);
        recyclerView_students.setVisibility(View.GONE);
        vg_right_container_students.setVisibility(View.GONE);
        recyclerView_teacher.setVisibility(View.GONE);
        vg_right_container_teacher.setVisibility(View.GONE);
    }

    /**
     * 搜索控件初始
     */
    public void setSearchBackground(){
        // Hides all five content panels and leaves the caller to show the one the current state
        // needs.
        layout_friend_list.setVisibility(View.GONE);
        layout_friend_historysearch.setVisibility(View.GONE);
        layout_friend_historytitle.setVisibility(View.GONE);
        layout_friend_searchlist.setVisibility(View.GONE);
        text_friend_nofriendtitle.setVisibility(View.GONE);
    }

    @Override
    public void showTip(int position, String indexText , boolean isNeedScroll) {
        // Called by an index bar with the touched letter; it scrolls the list for the current
        // frientType to the first entry whose firstPinYin equals that letter, and does nothing if
        // no entry matches.
        if(frientType.equals("students")){
            for (int i = 0; i < studentsList.size(); i++) {
                String sortStr = studentsList.get(i).firstPinYin;
                // The first match starts that letter's group because initDataStudent sorted the
                // list and placed all "#" entries at its end.
                if (sortStr.equals(indexText)) {
                    // Stopping a running fling first keeps it from moving the list after the jump.
                    recyclerView_students.stopScroll();
                    int firstItemPosition = layoutManagerStudent.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManagerStudent.findLastVisibleItemPosition();
                    // Example with items 10 to 20 visible: a target of 5 or 10 uses
                    // scrollToPosition; a target of 15 is on-screen child 15 - 10 = 5, and
                    // scrolling by its top moves it to the top; a target of 30 uses
                    // scrollToPosition to bring it into view.
                    if (i <= firstItemPosition) {
                        //当要置顶的项在当前显示的第一个项的前面时
                        recyclerView_students.scrollToPosition(i);
                    } else if ( i <= lastItemPosition ) {
                        //当要置顶的项已经在屏幕上显示时
                        int top = recyclerView_students.getChildAt(i - firstItemPosition).getTop();
                        recyclerView_students.scrollBy(0, top);
                    } else {
                        //当要置顶的项在当前显示的最后一项的后面时
                        recyclerView_students.scrollToPosition(i);
                    }
                    // Returning after the first match means later entries with the same letter are
                    // ignored.
                    return;
                }
            }
        }else if(frientType.equals("teacher")){
            // Same lookup and scrolling for the teacher list, using its own layout manager.
            for (int i2 = 0; i2 < teacherList.size(); i2++) {
                String sortStr = teacherList.get(i2).firstPinYin;
                if (sortStr.equals(indexText)) {
                    recyclerView_teacher.stopScroll();
                    int firstItemPosition2 = layoutManagerTeacher.findFirstVisibleItemPosition();
                    int lastItemPosition2 = layoutManagerTeacher.findLastVisibleItemPosition();
                    if (i2 <= firstItemPosition2) {
                        //当要置顶的项在当前显示的第一个项的前面时
                        recyclerView_teacher.scrollToPosition(i2);
                    } else if ( i2 <= lastItemPosition2 ) {
                        //当要置顶的项已经在屏幕上显示时
                        int top2 = recyclerView_teacher.getChildAt(i2 - firstItemPosition2).getTop();
                        recyclerView_teacher.scrollBy(0, top2);
                    } else {
                        //当要置顶的项在当前显示的最后一项的后面时
                        recyclerView_teacher.scrollToPosition(i2);
                    }
                    return;
                }
            }
        }
    }

    public void initViewStudent(){
        // Binds the student RecyclerView, its divider and its index bar; the adapter and the bar
        // receive studentsList and studentsFirstList as they are at this point, so initDataStudent
        // must run first.
        layoutManagerStudent = new LinearLayoutManager(getActivity());
        adapterStudent = new StudentsAdapter(studentsList);
        adapterStudent.setOnItemClickListener(new StudentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final StudentsInfo studentsInfo) {
                // A call dialog is offered only when the student has a bound phone; its confirm
                // button opens the dialer, and both buttons close the dialog.
                if(StringTool.isNotNull(studentsInfo.BINDING_PHONE)){
                    customDialog.callPhoneDialog(studentsInfo.USER_ZHNAME, studentsInfo.BINDING_PHONE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent("android.intent.action.DIAL",Uri.parse("tel:" + studentsInfo.BINDING_PHONE));
                            startActivity(intent);
                            customDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }else{
                    UiTool.showToast(mActivity,"该用户号码为空");
                }
            }
        });
        recyclerView_students.setLayoutManager(layoutManagerStudent);
        recyclerView_students.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        recyclerView_students.setAdapter(adapterStudent);
        vg_right_container_students.setData(studentsFirstList);
        // The fragment itself receives index touches through showTip.
        vg_right_container_students.setOnRightTouchMoveListener(this);
    }


    /**获得通讯录信息
     *
     */
    public void addressBook(){
        // Shows a progress dialog that the handler's handleFirst closes.
        mProgressDialog = UiTool.showProgress(mActivity,mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharedPreferencesConfig.getStringConfig(mActivity,"token"));
        // Request id 1 is what handleMsg checks to recognise this response; the saved login token
        // is the only parameter.
        NetParam param = new NetParam(mActivity, "/appuserloginapi/addressBook",params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }


    private void initDataStudent() {
        // The response may carry no student list; an empty list keeps the loops and the adapter
        // working.
        if(studentsList == null){
            studentsList = new ArrayList<StudentsInfo>();
        }
        boolean flag = false;
        List<StudentsInfo> listTmp = new ArrayList<StudentsInfo>();
        // For each student this stores the full pinyin and its first letter; entries whose first
        // character is not A-Z or a-z are relabelled "#", copied into listTmp and removed, with
        // i-- so that the next element, which shifts into index i, is not skipped.
        for (int i = 0; i < studentsList.size(); i++) {
            studentsList.get(i).pinYin = TinyPY.toPinYin(studentsList.get(i).USER_ZHNAME);
            studentsList.get(i).firstPinYin = TinyPY.firstPinYin(studentsList.get(i).pinYin);
            // Entries with an empty firstPinYin stay in the list but add no index letter.
            if (!TextUtils.isEmpty(studentsList.get(i).firstPinYin)) {
                char head = 0;
                head = studentsList.get(i).firstPinYin.charAt(0);
                if ((head < 'A')
                        || (head > 'Z' && head < 'a')
                        || (head > 'z')) {
                    studentsList.get(i).firstPinYin = "#";
                    // The copy carries only the photo, name, phone and the two pinyin fields.
                    StudentsInfo gm = new StudentsInfo();
                    gm.USER_PHOTOS = studentsList.get(i).USER_PHOTOS;
                    gm.USER_ZHNAME = studentsList.get(i).USER_ZHNAME;
                    gm.BINDING_PHONE=studentsList.get(i).BINDING_PHONE;
                    gm.pinYin = studentsList.get(i).pinYin;
                    gm.firstPinYin = studentsList.get(i).firstPinYin;
                    listTmp.add(gm);
                    studentsList.remove(i);
                    i--;
                    flag = true;
                } else {
                    // The set collapses repeated letters, so three names starting with L give one
                    // "L".
                    studentsSet.add(studentsList.get(i).firstPinYin);
                }
            }
        }
        studentsFirstList.clear();
        // Sorting uses StudentsInfo's own ordering and applies only to the letter entries still in
        // the list.
        Collections.sort(studentsList);
        for (String character : studentsSet) {
            studentsFirstList.add(character);
        }
        // Example: letters {Z, L} plus one name starting with a digit give the index [L, Z, #],
        // and the digit entry is appended after the sorted letter entries.
        Collections.sort(studentsFirstList);
        if (flag) {
            studentsFirstList.add("#");
            studentsList.addAll(listTmp);
        }
        listTmp.clear();
        // Emptying the set lets a later run start fresh.
        studentsSet.clear();
    }

    private void initDataTeacher() {
        // Same steps as initDataStudent, applied to the teacher list and keyed by USER_NAME; here
        // the index list is cleared before the loop instead of after it.
        if(teacherList == null){
            teacherList = new ArrayList<TeacherInfo>();
        }
        boolean flag2 = false;
        List<TeacherInfo> listTmp2 = new ArrayList<TeacherInfo>();
        teacherFirstList.clear();
        for (int n = 0; n < teacherList.size(); n++) {
            teacherList.get(n).pinYin = TinyPY.toPinYin(teacherList.get(n).USER_NAME);
            teacherList.get(n).firstPinYin = TinyPY.firstPinYin(teacherList.get(n).pinYin);
            if (!TextUtils.isEmpty(teacherList.get(n).firstPinYin)) {
                char head2 = 0;
                head2 = teacherList.get(n).firstPinYin.charAt(0);
                if ((head2 < 'A')
                        || (head2 > 'Z' && head2 < 'a')
                        || (head2 > 'z')) {
                    teacherList.get(n).firstPinYin = "#";
                    TeacherInfo gm2 = new TeacherInfo();
                    gm2.USER_PHOTOS = teacherList.get(n).USER_PHOTOS;
                    gm2.USER_NAME = teacherList.get(n).USER_NAME;
                    gm2.PHONE = teacherList.get(n).PHONE;
                    gm2.pinYin = teacherList.get(n).pinYin;
                    gm2.firstPinYin = teacherList.get(n).firstPinYin;
                    listTmp2.add(gm2);
                    teacherList.remove(n);
                    n--;
                    flag2 = true;
                } else {
                    teacherSet.add(teacherList.get(n).firstPinYin);
                }
            }
        }
        Collections.sort(teacherList);
        for (String character2 : teacherSet) {
            teacherFirstList.add(character2);
        }
        Collections.sort(teacherFirstList);
        if (flag2) {
            teacherFirstList.add("#");
            teacherList.addAll(listTmp2);
        }
        listTmp2.clear();
        teacherSet.clear();
    }

    public void initViewTeacher(){
        // Same binding as initViewStudent, for teachers and dialing PHONE; it runs after
        // initDataTeacher so the adapter receives the sorted, non-null list.
        layoutManagerTeacher = new LinearLayoutManager(getActivity());
        adapterTeacher = new TeacherAdapter(teacherList);
        adapterTeacher.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final TeacherInfo teacherInfo) {
                if(StringTool.isNotNull(teacherInfo.PHONE)){
                    customDialog.callPhoneDialog(teacherInfo.USER_NAME,teacherInfo.PHONE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + teacherInfo.PHONE));
                            startActivity(intent);
                            customDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }else{
                    UiTool.showToast(mActivity,"该用户号码为空");
                }
            }
        });
        recyclerView_teacher.setLayoutManager(layoutManagerTeacher);
        recyclerView_teacher.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        recyclerView_teacher.setAdapter(adapterTeacher);
        vg_right_container_teacher.setData(teacherFirstList);
        vg_right_container_teacher.setOnRightTouchMoveListener(this);
    }

    /**
     * 角色切换！
     */
    private void isNewStudent(){
        // Picks the visible list from the stored user type: students by default, while type "2"
        // hides the tab bar and shows only the teacher list.
        String userType = SharedPreferencesConfig.getStringConfig(mActivity,"userType");
        frientType = "students";
        if(userType.equals("2")){
            layout_friend_title.setVisibility(View.GONE);
            setBackground();
            recyclerView_teacher.setVisibility(View.VISIBLE);
            vg_right_container_teacher.setVisibility(View.VISIBLE);
            // frientType is switched so that index touches scroll the teacher list.
            frientType = "teacher";
        }
    }

    public void setHandler() {
        handler = new BaseHandler(mActivity) {
            @Override
            public void handleMsg(int how, String resule) {
                super.handleMsg(how, resule);
                // 1 matches the request id used by addressBook.
                if (how == 1) {
                    try {
                        JSONObject json = new JSONObject(resule);
                        String isSuccess = json.optString("isSuccess");
                        String message = json.optString("message");
                        // Only "1" counts as success; any other value shows the server's message.
                        if (isSuccess.equals("1")) {
                            JSONObject book = json.optJSONObject("book");
                            // A response without a book object fails on book.toString() and ends
                            // in the catch below, leaving the lists as they were.
                            AddressBookInfo addressBookInfo = MyFrientFragment.this.gson.fromJson(book.toString(),new TypeToken<AddressBookInfo>() { }.getType());
                            // The parsed lists replace the field objects, so data preparation must
                            // come before view binding: the adapters and index bars are given
                            // these new objects.
                            studentsList = addressBookInfo.studentDetailsList;
                            teacherList = addressBookInfo.teacherDetailsList;
                            initDataStudent();
                            initViewStudent();
                            initDataTeacher();
                            initViewTeacher();
                            // Leaves search mode and shows the contact list, then isNewStudent
                            // picks which tab list is visible.
                            setSearchBackground();
                            layout_friend_list.setVisibility(View.VISIBLE);
                            isNewStudent();
                        }else{
                            UiTool.showToast(MyFrientFragment.this.mActivity,message);
                        }
                    } catch (Exception e) {
                        // Parse and binding errors are only printed, and the screen stays as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress dialog from addressBook if it is still showing.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    UiTool.closeProgress(mProgressDialog);
                }
            }

        };
    }

    /**
     * Runs a search on every text change; only afterTextChanged does any work.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start , int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For non-empty text, the result lists are emptied before searching because
            // searchFriendList appends; for empty text, the results are dropped and the history
            // panel returns.
            if (StringTool.isNotNull(s.toString())) {
                searchStudentsList.clear();
                searchTearchList.clear();
                searchFriendList.clear();
                searchFriendList(s.toString());
            } else {
                searchStudentsList.clear();
                searchTearchList.clear();
                searchFriendList.clear();
                setSearchBackground();
                // With no saved history, getHistorySearch shows nothing, so all panels stay
                // hidden.
                getHistorySearch();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MyFrientFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFrientFragment");
    }
}
