/*
 * Shows the students tied to one classroom question, sorted by the pinyin of their names, and lets
 * the teacher pick one to answer, either from the list or at random. The question id, an answer
 * value and an isanswer flag come from the launching intent. They shape the list request and
 * decide whether picking is allowed. Every request here goes through the one handler, keyed by the
 * code given to each NetParam: 1 for the list, 3 for a random pick, and 4 and 5 for the two
 * requests sent once a pick is confirmed. Confirming a pick also reloads the list.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerStudentBean;
import com.evmenia.myschool.coursetable.ui.adapter.question.AnswerStudentAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.coursetable.utils.PinyinAnswerStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 答题同学显示列表
 */
public class AnswerStudentListActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView pullToRefreshView;

    private ListView listView;

    private TextView randomBtn;

    private SideBar sideBar;

    private TextView nameDialog;

    private AnswerStudentAdapter adapter;

    /**
     * Holds the rows in display order. The same list is handed to each AnswerStudentAdapter, and
     * both item clicks and the handler index it by list position.
     */
    private ArrayList<AnswerStudentBean> listBeans = new ArrayList<AnswerStudentBean>();

    /**
     * Reset to 1 by refresh and raised by each footer pull.
     */
    private int pageIndex = 1;

    private int pageSum = 10;

    private String answerStr = "";

    /**
     * Raw isanswer extra. Any non-empty value is forwarded with the list request, but only "1"
     * turns on isAnswered.
     */
    private String isAnswer = "";

    private String questionId = "";

    /**
     * True only when the isanswer extra is exactly "1". It enables row clicks and the random
     * button, and it is passed to every adapter built here.
     */
    private boolean isAnswered = false;

    private CourseDialog dialog;

    //  字符转拼音
    private CharacterParser characterParser;

    // 排列比较器
    public PinyinAnswerStudentBeanComparator pinyinComparator;

    // 当前操作学生的位置
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_answer_student_list);
        // initView must run first, because refresh uses adapter and pullToRefreshView, which
        // initView creates.
        initView();
        refresh();
    }

    private void initView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        nameDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(nameDialog);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinAnswerStudentBeanComparator();

        // A missing extra gives null, which leaves isAnswered false.
        isAnswer = getIntent().getStringExtra("isanswer");
        if (isAnswer != null && isAnswer.length() > 0) {
            if ("1".equals(isAnswer)) {
                isAnswered = true;
            }
        }

        answerStr = getIntent().getStringExtra("answer");

        questionId = getIntent().getStringExtra("questionId");

        TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText("查看学生列表");

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.studentList);
        randomBtn = (TextView) findViewById(R.id.random_btn);
        // listBeans is still empty at this point, so this check always takes the else branch. The
        // button's final state is set by the isAnswered check further down.
        if ((isAnswered || StringTool.isNotNull(answerStr))
                && listBeans != null && listBeans.size() > 0) {
            randomBtn.setVisibility(View.VISIBLE);
            randomBtn.setOnClickListener(this);
        } else {
            randomBtn.setVisibility(View.GONE);
            randomBtn.setOnClickListener(null);
        }
        dialog = new CourseDialog(AnswerStudentListActivity.this,
                R.style.dialog);

        adapter = new AnswerStudentAdapter(this, listBeans, isAnswered);
        listView.setAdapter(adapter);

        // Picking by row or at random is only wired up when isAnswered is true. Otherwise row
        // clicks do nothing and the random button stays hidden, even if an answer value was
        // passed.
        if (isAnswered) {
            randomBtn.setVisibility(View.VISIBLE);
            randomBtn.setOnClickListener(this);
            listView.setOnItemClickListener(listener);
        } else {
            listView.setOnItemClickListener(null);
            randomBtn.setVisibility(View.GONE);
            randomBtn.setOnClickListener(null);
        }

        // 设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row carries the touched letter, and the list then stays
                // where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
    }

    /**
     * Queues the list request with code 1. The answer and isanswer values are added only when
     * present, and the token is the stored user password from GlobalParams. pageIndex is not part
     * of this request.
     */
    private void getData() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionId", questionId);
        if (StringTool.isNotNull(answerStr)) {
            map.put("answer", answerStr);
        }
        if (isAnswer != null && isAnswer.length() > 0) {
            map.put("isanswer", isAnswer);
        }
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this,
                "/classroomqst/getStdAnswerListByAnswer", map, handler,
                1);
        netConnect.addNet(netParam);
    }

    /**
     * Asks for a random student (code 3) under the same question and answer values, with type
     * fixed at "2". The reply opens the same confirm dialog as a row click.
     */
    private void getRandomStudent() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionId", questionId);
        if (StringTool.isNotNull(answerStr)) {
            map.put("answer", answerStr);
        }
        map.put("token", GlobalParams.getUserPassword());
        map.put("type", "2");
        NetParam netParam = new NetParam(this,
                "/classroomqst/getRandomStudent", map, handler,
                3);
        netConnect.addNet(netParam);
    }

    /**
     * Queues two requests for the chosen student. Code 4 sends the notice, keyed by name and card,
     * and code 5 records the appointment with isAppoint "1". The success or failure toast comes
     * from the code-4 reply.
     */
    private void sendMessage(AnswerStudentBean bean) {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionId", questionId);
        map.put("postNumText", bean.studentName);
        map.put("card", bean.studentCard);
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this,
                "/classroomqst/callAttentionToStd", map, handler,
                4);
        netConnect.addNet(netParam);

        Map<String, String> mapAppoint = new HashMap<String, String>();
        mapAppoint.put("questionId", questionId);
        mapAppoint.put("isAppoint", "1");
        mapAppoint.put("card", bean.studentCard);
        mapAppoint.put("token", GlobalParams.getUserPassword());
        NetParam netParamAppoint = new NetParam(this,
                "/classroomqst/appointStudentSolution", mapAppoint, handler,
                5);
        netConnect.addNet(netParamAppoint);
    }

    public BaseHandler handler = new BaseHandler(this) {

        @SuppressLint("DefaultLocale")
        @SuppressWarnings("unchecked")
        @Override
        public void handleMsg(int msgType, String obj) {
            switch (msgType) {
                case 1:// 学生列表
                    ArrayList<AnswerStudentBean> tempList = (ArrayList<AnswerStudentBean>) JsonTool
                            .paraseObject(obj,
                                    new TypeToken<ArrayList<AnswerStudentBean>>() {
                                    }.getType());
                    // An empty or unparsed reply keeps the old rows and hides the random button. A
                    // non-empty reply replaces every row.
                    if (tempList != null && tempList.size() > 0) {
                        listBeans.clear();
                        for (AnswerStudentBean bean : tempList) {
                            // 汉字转换成拼音
                            String pinyin = characterParser.getSelling(bean.studentName);
                            // sortLetters is the upper-cased first letter of the converted name.
                            // For example, "zhang" gives "Z", while a first character outside A–Z
                            // puts the row under "#".
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                bean.sortLetters = sortString.toUpperCase();
                            } else {
                                bean.sortLetters = "#";
                            }
                            listBeans.add(bean);
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(listBeans, pinyinComparator);
                        adapter.notifyDataSetChanged();
                    } else {
                        randomBtn.setVisibility(View.GONE);
                        randomBtn.setOnClickListener(null);
                    }
                    break;
                case 3:// 随机点名
                    AnswerStudentBean answerStudentBean = (AnswerStudentBean) JsonTool
                            .paraseObject(obj,
                                    new TypeToken<AnswerStudentBean>() {
                                    }.getType());

                    // The random result is shown as it arrives from the server and is not looked
                    // up in listBeans.
                    choiceStudent(answerStudentBean);

                    break;
                case 4:// 注意消息
                    // Only a body of exactly "true" counts as sent. On success the row at
                    // currentPosition is flagged isShow, which makes the click listener ignore
                    // further clicks on it, and a fresh adapter is set.
                    if ("true".equals(obj.toString())) {
                        UiTool.showToast(AnswerStudentListActivity.this,
                                "指定学生回答消息发送成功");
                        // 随机点名时没有选中的列表位置
                        if (currentPosition >= 0 && currentPosition < listBeans.size()) {
                            listBeans.get(currentPosition).isShow = true;
                        }
                        adapter = new AnswerStudentAdapter(
                                AnswerStudentListActivity.this, listBeans,
                                isAnswered);
                        listView.setAdapter(adapter);
                    } else {
                        UiTool.showToast(AnswerStudentListActivity.this,
                                "指定学生回答消息发送失败，请重试");
                    }
                    // Reset after every code-4 reply, whether it succeeded or failed.
                    currentPosition = -1;

                    break;
            }
        }

        @Override
        public void handleFirst() {
            closeProgress();
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    };

    /**
     * Title-bar handler: only the left view reacts, and it closes the activity.
     */
    public void titlebuttonclick(View v) {
        int i = v.getId();
        if (i == R.id.left_view) {
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_btn:
                // Both branches issue the same request. The button acts only when isAnswered is
                // set or an answer value was passed.
                if (isAnswered) {
                    getRandomStudent();
                } else if (StringTool.isNotNull(answerStr)) {
                    getRandomStudent();
                }
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances pageIndex, but getData does not send it.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * Empties the rows at once so the list shows blank while loading, rewinds pageIndex to 1,
     * starts the header animation and queues a new request. handleFirst ends the animation.
     */
    public void refresh() {
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            CommonTool.showLog("isShow === " + listBeans.get(position).isShow
                    + " isAnswered == " + isAnswered);
            // Rows already flagged isShow are ignored. currentPosition is stored before the dialog
            // opens so that the code-4 reply can flag the row; it is stored even when the toast
            // branch is taken.
            if (!listBeans.get(position).isShow) {
                currentPosition = position;
                if (isAnswered) {
                    choiceStudent((AnswerStudentBean) adapter.getItem(position));
                } else if (StringTool.isNotNull(answerStr)) {
                    choiceStudent((AnswerStudentBean) adapter.getItem(position));
                } else {
                    UiTool.showToast(AnswerStudentListActivity.this,
                            "该学生尚未回答问题！");
                }
            }
        }
    };

    @SuppressWarnings("unused")
    private int getRandomStudentPosition(int start, int end) {
        // Returns an int from start to end inclusive. With start 0 and end 9, p_total is 10,
        // Math.random()*10 falls in [0,10), and the cast gives 0 to 9.
        int p_total = end - start + 1;
        return (int) (start + Math.random() * p_total);
    }

    private void choiceStudent(final AnswerStudentBean bean) {
        // Confirming dismisses the dialog, queues both notice requests, then reloads the list.
        // Cancelling only dismisses.
        dialog.initMessageDialog("是否指定" + "姓名为：" + bean.studentName + "的学生解答问题？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sendMessage(bean);
                        refresh();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // 设置布局参数
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog takes the full display width and a height of 70% of it; a display 1080 px
        // wide gives a height of 756 px.
        int width = m.getDefaultDisplay().getWidth();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = width;// 宽度
        p.height = (int) (width * 0.7);// 高度

        dialog.getWindow().setAttributes(p);
        dialog.show();
        adapter.notifyDataSetChanged();
    }
}
