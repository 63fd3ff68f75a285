/*
 * Shows per-class leave statistics in three tabs for week, month and term periods. onCreate sets
 * up the buttons and adds three hidden fragments, or reuses ones restored under their tags. It
 * then shows the week tab, creates the handler and sends three requests whose reply codes 0, 1 and
 * 2 match the tab indexes. Each reply is turned into display items and posted on the event bus
 * under "week", "month" or "term" for whatever subscribes to that tag. Switching tabs only changes
 * button colours and which fragment is visible; it makes no new request.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsHisLeave;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsHisLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.MonthHistoryFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.SemesterHistoryFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.WeeksHistoryFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/** 
 * 班级历史记录
 *
 */
public class ClassHistoryActivity extends BaseActivity implements View.OnClickListener {
    private Button weeks;
    private Button month;
    private Button semester;
    private FragmentManager fragmentManager;
    /**
     * Created eagerly, but replaced by the restored instances in initFragment when the activity is
     * recreated.
     */
    private WeeksHistoryFragment weeksHistoryFragment = new WeeksHistoryFragment();
    private MonthHistoryFragment monthHistoryFragment = new MonthHistoryFragment();
    private SemesterHistoryFragment semesterHistoryFragment = new SemesterHistoryFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_class_history);
        init();

        // fragmentManager must be set before initFragment and setTabSelection, which both start
        // transactions on it.
        fragmentManager = getSupportFragmentManager();//获得ＦragmentManager
        initFragment();
        setTabSelection(0);
        // Created before the requests below, since each NetParam takes the handler field as its
        // reply target.
        initHandler();//处理刚进入activity时的请求
        //一进入activity就联网
        getClassLeaveData(0);
        // All three periods are fetched at startup whichever tab is visible.
        getClassLeaveData(1);
        getClassLeaveData(2);

    }

    public void init() {
        TextView title = (TextView)findViewById(R.id.tv_common_title);
        title.setText("班级历史");

        weeks = (Button) findViewById(R.id.weeks);
        month = (Button) findViewById(R.id.month);
        semester = (Button) findViewById(R.id.semester);

        weeks.setOnClickListener(this);
        month.setOnClickListener(this);
        semester.setOnClickListener(this);
    }

    //添加所有Fragment并先隐藏
    private void initFragment() {
        // Fragments restored with the activity's state are reused, not added again.
        if (fragmentManager.findFragmentByTag("tab_weeks") != null) {
            // Only the week tag is checked; the other two lookups rely on all three having been
            // added together in one transaction.
            weeksHistoryFragment = (WeeksHistoryFragment) fragmentManager.findFragmentByTag("tab_weeks");
            monthHistoryFragment = (MonthHistoryFragment) fragmentManager.findFragmentByTag("tab_month");
            semesterHistoryFragment = (SemesterHistoryFragment) fragmentManager.findFragmentByTag("tab_semester");
            return;
        }
        FragmentTransaction transaction1 = fragmentManager.beginTransaction();

        // All three fragments go into the same container and start hidden; setTabSelection then
        // shows exactly one.
        transaction1.add(R.id.tab_content, weeksHistoryFragment, "tab_weeks");
        transaction1.hide(weeksHistoryFragment);

        transaction1.add(R.id.tab_content, monthHistoryFragment, "tab_month");
        transaction1.hide(monthHistoryFragment);

        transaction1.add(R.id.tab_content, semesterHistoryFragment, "tab_semester");
        transaction1.hide(semesterHistoryFragment);

        transaction1.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Button ids map to indexes 0, 1 and 2, the same values handled in setTabSelection.
        if (id == R.id.weeks) {
            setTabSelection(0);
        } else if (id == R.id.month) {
            setTabSelection(1);
        } else if (id == R.id.semester) {
            setTabSelection(2);
        }
    }

    /***
     * 设置标签的切换
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // 切换之前先将所有按钮重置为未选中样式
        resetTabBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先把所有的Fragment隐藏，再显示我们要显示的Fragment
        hideFragments(transaction);
        // An index outside 0 to 2 leaves every fragment hidden and every button in the unselected
        // style.
        switch (index) {
            case 0://周
                weeks.setTextColor(Color.rgb(255, 255, 255));
                weeks.setBackgroundResource(R.color.blue);
                transaction.show(weeksHistoryFragment);
                break;
            case 1://月
                month.setTextColor(Color.rgb(255, 255, 255));
                month.setBackgroundResource(R.color.blue);
                transaction.show(monthHistoryFragment);
                break;
            case 2://学期
                semester.setTextColor(Color.rgb(255, 255, 255));
                semester.setBackgroundResource(R.color.blue);
                transaction.show(semesterHistoryFragment);
                break;
        }

        // 提交事务
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于构建fragment切换的状态
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (weeksHistoryFragment != null) {
            transaction.hide(weeksHistoryFragment);
        }
        if (monthHistoryFragment != null) {
            transaction.hide(monthHistoryFragment);
        }
        if (semesterHistoryFragment != null) {
            transaction.hide(semesterHistoryFragment);
        }
    }

    /***
     * 重置
     */
    private void resetTabBtn() {
        // Unselected style is a white background with blue text; the selected tab gets a blue
        // background and white text.
        weeks.setTextColor(Color.rgb(22, 154, 255));
        weeks.setBackgroundResource(R.color.white);
        month.setTextColor(Color.rgb(22, 154, 255));
        month.setBackgroundResource(R.color.white);
        semester.setTextColor(Color.rgb(22, 154, 255));
        semester.setBackgroundResource(R.color.white);
    }

    private void initHandler() {
        handler = new BaseHandler(ClassHistoryActivity.this){
            @Override
            public void handleMsg(int what,String jsonResult) {
                super.handleMsg(what,jsonResult);
                // Every reply is parsed the same way; only the event tag below depends on the
                // reply code.
                ClsHisLeave entiry = JsonTool.paraseObject(jsonResult, new TypeToken<ClsHisLeave>(){}.getType());
                List<Item> weekList = entityToVo(entiry.getClassHisLeaveList());

                // The reply code is the argument given to getClassLeaveData; any other value is
                // parsed but posted nowhere.
                switch (what)
                {
                    //根据日期标志获得数据
                    case 0:
                        EventBus.getDefault().post(weekList,"week");
                        break;
                    case 1:
                        EventBus.getDefault().post(weekList,"month");
                        break;
                    case 2:
                        EventBus.getDefault().post(weekList,"term");
                        break;
                }
            }
        };
    }


    /**
     * Copies each bean into an Item and turns every count into text with "次" appended, so a count
     * of 3 becomes "3次"; an empty list gives an empty result.
     */
    private List<Item> entityToVo(List<ClsHisLeaveListBean> data)
    {
        List<Item> finalData = new ArrayList<Item>();
        for (ClsHisLeaveListBean bean : data) {
            Item item = new Item();
            item.clname = bean.getClassName();
            item.mClass = bean.getClassBh();
            item.leaveAllDay = bean.getAllLeaveCount() + "次";
            item.inSchool = bean.getAtSchoolCount() + "次";
            item.outSchool = bean.getLeaveSchoolCount() + "次";
            item.falseSalesOnTime = bean.getBackWithoutDelayCount() + "次";
            item.sickLeave = bean.getSickLeaveCount() + "次";
            item.thingLeave = bean.getCasualLeaveCount() + "次";
            item.otherLeave = bean.getOtherLeaveCount() + "次";
            item.publicLeave = bean.getPublicLeaveCount() + "次";
            finalData.add(item);
        }

        return  finalData;

    }


    //获得请求
    private void getClassLeaveData(int what){

        Map<String, Object> requestParams = new HashMap<String, Object>(); //创建一个请求参数

        requestParams.put("token",GlobalParams.getUserPassword());
        // Stays empty for a code outside 0 to 2 and is sent as is.
        String dateFlag = "";
        switch (what)
        {
            case 0:
                dateFlag = "week";
                break;
            case 1:
                dateFlag = "month";
                break;
            case 2:
                dateFlag = "term";
                break;
        }
        requestParams.put("dateFlag",dateFlag);


        // The period code doubles as the reply code, which lets the handler map each answer back
        // to the same period tag.
        NetParam netParam = new NetParam(this, "/leaveapi/queryClassHisLeaveList", requestParams, handler, what);
        netConnect.addNet(netParam);
    }



}
