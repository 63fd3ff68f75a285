/*
 * Lets the user narrow a comparison search by college, major, intake year, class and rating level,
 * then returns the chosen ids to the calling activity. Each filter row fetches its options from
 * the server the first time it is tapped, caches the display names, and shows them in a bottom
 * list dialog, where the chosen name is mapped back to an id. The filters form a chain: the major,
 * year and class requests each send the ids picked above them, and changing an upper pick clears
 * everything below it so that the next tap fetches again. All network replies arrive in one
 * handler, which dispatches on the request code given to NetParam.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.ListBottomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.ClassesInfo;
import com.evmenia.myschool.comparison.entity.GradesInfo;
import com.evmenia.myschool.comparison.entity.LevelsInfo;
import com.evmenia.myschool.comparison.entity.MajorsInfo;
import com.evmenia.myschool.comparison.entity.UnitsInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评比搜索页
 */
public class ComparisonSearchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each text view shows the picked name or the placeholder, and its text also serves as the
     * preselected value for that row's dialog.
     */
    TextView text_search_college;   //学院
    TextView text_search_professional;//专业
    TextView text_search_grade;     //年级
    TextView text_search_class;     //班级
    TextView text_search_rating;    //评比等级

    /**
     * Tapping one of these rows either opens its cached options or fetches them; every row shares
     * the single onClick below.
     */
    LinearLayout layout_search_college;   //学院
    LinearLayout layout_search_professional;//专业
    LinearLayout layout_search_grade;     //年级
    LinearLayout layout_search_class;     //班级
    LinearLayout layout_search_rating;     //评比等级

    Button btn_search;  //搜索按钮

    String pbid;
    //学院
    List<UnitsInfo> unitsList = new ArrayList<UnitsInfo>();
    /**
     * Holds the display names of unitsList in the same order, so index i in both lists names the
     * same college; each *ListStr list below pairs with its object list in the same way.
     */
    List<String> unitsListStr = new ArrayList<String>();
    //专业
    List<MajorsInfo> majorsList = new ArrayList<MajorsInfo>();
    List<String> majorsListStr = new ArrayList<String>();
    //年级
    List<GradesInfo> gradesList = new ArrayList<GradesInfo>();
    List<String> gradesListStr = new ArrayList<String>();
    //班级
    List<ClassesInfo> classesList = new ArrayList<ClassesInfo>();
    List<String> classesListStr = new ArrayList<String>();
    //评比等级
    List<LevelsInfo> levelsList = new ArrayList<LevelsInfo>();
    List<String> levelsListStr = new ArrayList<String>();


    /**
     * Ids of the current picks; an empty string means not picked, and they are sent as they are in
     * requests and in the returned intent.
     */
    String unit_bh = ""; //单位ID
    String major_bh = ""; //专业ID
    String rxnf = "";//年级
    String grade_bh = ""; //班级ID
    String level_bh = ""; //评比等级ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison_search);
        ((TextView) findViewById(R.id.head_title)).setText("搜索");
        // initView must run before setListener, which dereferences the fields that initView fills;
        // setHandler installs the handler that every later fetch passes to NetParam, and it is in
        // place before any click can start a fetch.
        initView();
        setListener();
        initDate();
        setHandler();
    }

    private void initView() {
        text_search_college = (TextView) findViewById(R.id.text_search_college);
        text_search_professional = (TextView) findViewById(R.id.text_search_professional);
        text_search_grade = (TextView) findViewById(R.id.text_search_grade);
        text_search_class = (TextView) findViewById(R.id.text_search_class);
        text_search_rating = (TextView) findViewById(R.id.text_search_rating);

        layout_search_college = (LinearLayout) findViewById(R.id.layout_search_college);
        layout_search_professional = (LinearLayout) findViewById(R.id.layout_search_professional);
        layout_search_grade = (LinearLayout) findViewById(R.id.layout_search_grade);
        layout_search_class = (LinearLayout) findViewById(R.id.layout_search_class);
        layout_search_rating = (LinearLayout) findViewById(R.id.layout_search_rating);

        btn_search = (Button) findViewById(R.id.btn_search);
    }

    private void setListener() {
        btn_search.setOnClickListener(this);
        layout_search_college.setOnClickListener(this);
        layout_search_professional.setOnClickListener(this);
        layout_search_grade.setOnClickListener(this);
        layout_search_class.setOnClickListener(this);
        layout_search_rating.setOnClickListener(this);
    }

    public void initDate() {
        // pbid comes from the launching intent's "id" extra and is returned unchanged on search;
        // getStringExtra yields null if that extra is absent.
        pbid = getIntent().getStringExtra("id");
    }


    /**
     * 获取学院列表
     */
    public void getUnitList() {
        showProgress("正在获取数据...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // The fourth argument, 1, is the code that handleMsg switches on to route this reply to
        // the college case; this fetch takes no filters, only the token taken from
        // GlobalParams.getUserPassword.
        NetParam netParam = new NetParam(this, UriConfig.UNIT_LIST, params, handler, 1, 5);
        netConnect.addNet(netParam);
    }

    /**
     * 获取专业列表
     */
    public void getMajorList() {
        showProgress("正在获取数据...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // Sends the currently chosen college id; if no college has been picked, it goes out as the
        // empty string.
        params.put("unit_bh", unit_bh);
        NetParam netParam = new NetParam(this, UriConfig.MAJOR_LIST, params, handler, 2, 5);
        netConnect.addNet(netParam);
    }

    /**
     * 获取年级列表
     */
    public void getGradeList() {
        showProgress("正在获取数据...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("unit_bh", unit_bh);
        params.put("major_bh", major_bh);
        // Code 3 routes the reply to the year case; the request is filtered by both the college
        // and the major chosen so far.
        NetParam netParam = new NetParam(this, UriConfig.GRADE_LIST, params, handler, 3, 5);
        netConnect.addNet(netParam);
    }


    /**
     * 获取班级列表
     */
    public void getClassList() {
        showProgress("正在获取数据...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("unit_bh", unit_bh);
        params.put("major_bh", major_bh);
        // rxnf is the year text picked in showGradesList, sent exactly as it was shown.
        params.put("rxnf", rxnf);
        NetParam netParam = new NetParam(this, UriConfig.CLASS_LIST, params, handler, 4, 5);
        netConnect.addNet(netParam);
    }


    /**
     * 获取评比等级列表
     */
    public void getRatingLevelList() {
        showProgress("正在获取数据...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // Level options do not depend on the other filters, so this request carries only the
        // token, and no other pick ever clears its list.
        NetParam netParam = new NetParam(this, UriConfig.RATINGLEVEL_LIST, params, handler, 5, 5);
        netConnect.addNet(netParam);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            Intent returnIntent = new Intent();
            // Every filter is returned, with unpicked ones as empty strings, so the caller always
            // receives the same six extras along with result code 1.
            returnIntent.putExtra("pbid", pbid);
            returnIntent.putExtra("unit_bh", unit_bh);
            returnIntent.putExtra("major_bh", major_bh);

            returnIntent.putExtra("rxnf", rxnf);
            returnIntent.putExtra("grade_bh", grade_bh);
            returnIntent.putExtra("level_bh", level_bh);

            setResult(1, returnIntent);
            finish();
        } else if (v.getId() == R.id.layout_search_college) {
            // A non-empty name list means options are already loaded for the current upper picks,
            // so the dialog opens without a request; an upper pick clears this list to force a new
            // fetch. The other four rows follow the same rule.
            if (unitsListStr.size() > 0) {
                showUnitsList();
            } else {
                getUnitList();
            }
        } else if (v.getId() == R.id.layout_search_professional) {
            if (majorsListStr.size() > 0) {
                showMajorsList();
            } else {
                getMajorList();
            }
        } else if (v.getId() == R.id.layout_search_grade) {
            if (gradesListStr.size() > 0) {
                showGradesList();
            } else {
                getGradeList();
            }
        } else if (v.getId() == R.id.layout_search_class) {
            if (classesListStr.size() > 0) {
                showClassesList();
            } else {
                getClassList();
            }
        } else if (v.getId() == R.id.layout_search_rating) {
            if (levelsListStr.size() > 0) {
                showLevelsList();
            } else {
                getRatingLevelList();
            }
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String resultData) {
                switch (what) {
                    case 1: //获取学院列表
                        try {
                            // Parses the units array into UnitsInfo objects, then appends each
                            // unit_name to the display list in the same order. Any parse failure
                            // is only printed: no dialog opens, and if nothing was appended, the
                            // next tap fetches again.
                            JSONObject data = new JSONObject(resultData);
                            JSONArray units = data.getJSONArray("units");
                            unitsList = gson.fromJson(units.toString(), new TypeToken<List<UnitsInfo>>() {
                            }.getType());
                            for (int i = 0; i < unitsList.size(); i++) {
                                unitsListStr.add(unitsList.get(i).unit_name);
                            }
                            showUnitsList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case 2: //获取专业列表
                        try {
                            JSONObject data = new JSONObject(resultData);
                            // The local is named units in every case but here reads the majors
                            // array; the new majorsList holds the ids that showMajorsList looks up
                            // by name.
                            JSONArray units = data.getJSONArray("majors");
                            majorsList = gson.fromJson(units.toString(), new TypeToken<List<MajorsInfo>>() {
                            }.getType());
                            for (int i = 0; i < majorsList.size(); i++) {
                                majorsListStr.add(majorsList.get(i).major_name);
                            }
                            showMajorsList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case 3: //获取年级列表
                        try {
                            JSONObject data = new JSONObject(resultData);
                            JSONArray units = data.getJSONArray("grades");
                            gradesList = gson.fromJson(units.toString(), new TypeToken<List<GradesInfo>>() {
                            }.getType());
                            for (int i = 0; i < gradesList.size(); i++) {
                                // Year options are listed by their rxnf text, which showGradesList
                                // then stores directly as the filter value.
                                gradesListStr.add(gradesList.get(i).rxnf);
                            }
                            showGradesList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case 4: //获取班级列表
                        try {
                            JSONObject data = new JSONObject(resultData);
                            JSONArray units = data.getJSONArray("classes");
                            classesList = gson.fromJson(units.toString(), new TypeToken<List<ClassesInfo>>() {
                            }.getType());
                            for (int i = 0; i < classesList.size(); i++) {
                                // Classes are listed by grade_name and later matched back to
                                // grade_bh by that same name.
                                classesListStr.add(classesList.get(i).grade_name);
                            }
                            showClassesList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case 5: //获取评比等级列表
                        try {
                            JSONObject data = new JSONObject(resultData);
                            JSONArray units = data.getJSONArray("levels");
                            levelsList = gson.fromJson(units.toString(), new TypeToken<List<LevelsInfo>>() {
                            }.getType());
                            for (int i = 0; i < levelsList.size(); i++) {
                                levelsListStr.add(levelsList.get(i).level_name);
                            }
                            showLevelsList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Closes the progress indicator opened by whichever get*List call started this
                // request.
                closeProgress();
            }

            @Override
            public void handNullMsg(int what) {
                // Empty replies and errors fall through to BaseHandler's own handling.
                super.handNullMsg(what);
            }

            @Override
            public void handleError() {
                super.handleError();
            }


        };
    }

    /**
     * 选择学院
     */
    private void showUnitsList() {
        // The current row text, which is the placeholder or the last pick, is passed as the
        // dialog's current value.
        ListBottomDialog dialog = new ListBottomDialog(this, unitsListStr, text_search_college.getText().toString()); //实例化dialog
        dialog.showAtLocation(text_search_college, Gravity.BOTTOM, 0, 0);
        dialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() { //点击确定
            @Override
            public void onClick(String result) {
                // Only a result that StringTool.isNotNull accepts is applied; the row text is set
                // first, then the name is matched back to its id.
                if (StringTool.isNotNull(result)) {
                    text_search_college.setText(result);
                    for (int i = 0; i < unitsList.size(); i++) {
                        if (result.equals(unitsList.get(i).unit_name)) {
                            // Lower filters are reset only when the id actually changes, so
                            // picking the same college again keeps the major, year and class. For
                            // example, switching to another college clears major_bh, rxnf and
                            // grade_bh, empties their name lists and resets their rows to the
                            // placeholder, so each one is fetched again for the new college. If
                            // two colleges share a name, the last match in the list wins.
                            if (!unit_bh.equals(unitsList.get(i).unit_bh)) {
                                unit_bh = unitsList.get(i).unit_bh;

                                text_search_professional.setText("请选择");
                                text_search_grade.setText("请选择");
                                text_search_class.setText("请选择");

                                // Only the name lists are cleared; the object lists stay until the
                                // next reply replaces them, and it is the empty name list that
                                // triggers the new fetch in onClick.
                                majorsListStr.clear();
                                gradesListStr.clear();
                                classesListStr.clear();

                                major_bh = "";
                                rxnf = "";
                                grade_bh = "";

                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * 选择专业
     */
    private void showMajorsList() {
        ListBottomDialog dialog = new ListBottomDialog(this, majorsListStr, text_search_professional.getText().toString()); //实例化dialog
        dialog.showAtLocation(text_search_professional, Gravity.BOTTOM, 0, 0);
        dialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() { //点击确定
            @Override
            public void onClick(String result) {
                if (StringTool.isNotNull(result)) {
                    text_search_professional.setText(result);
                    for (int i = 0; i < majorsList.size(); i++) {
                        if (result.equals(majorsList.get(i).major_name)) {
                            // A new major resets the year and class but not the college, the same
                            // rule as the college case applied one level down.
                            if (!major_bh.equals(majorsList.get(i).major_bh)) {
                                major_bh = majorsList.get(i).major_bh;

                                text_search_grade.setText("请选择");
                                text_search_class.setText("请选择");

                                gradesListStr.clear();
                                classesListStr.clear();


                                rxnf = "";
                                grade_bh = "";


                            }
                        }
                    }
                }
            }

        });
    }


    /**
     * 选择年级
     */
    private void showGradesList() {
        ListBottomDialog dialog = new ListBottomDialog(this, gradesListStr, text_search_grade.getText().toString()); //实例化dialog
        dialog.showAtLocation(text_search_grade, Gravity.BOTTOM, 0, 0);
        dialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() { //点击确定
            @Override
            public void onClick(String result) {
                if (StringTool.isNotNull(result)) {
                    text_search_grade.setText(result);

                    // The chosen text is itself the year value, so no lookup is needed; a
                    // different year drops the class pick and its cached names.
                    if (!rxnf.equals(result)) {
                        rxnf = result;

                        text_search_class.setText("请选择");

                        classesListStr.clear();
                        grade_bh = "";
                    }
                }
            }

        });
    }

    /**
     * 选择班级
     */
    private void showClassesList() {
        ListBottomDialog dialog = new ListBottomDialog(this, classesListStr, text_search_class.getText().toString()); //实例化dialog
        dialog.showAtLocation(text_search_class, Gravity.BOTTOM, 0, 0);
        dialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() { //点击确定
            @Override
            public void onClick(String result) {
                if (StringTool.isNotNull(result)) {
                    text_search_class.setText(result);
                    // No lower filter depends on the class, so the id is simply overwritten; with
                    // duplicate names the last match wins, and a name with no match leaves
                    // grade_bh at its previous value.
                    for (int i = 0; i < classesList.size(); i++) {
                        if (result.equals(classesList.get(i).grade_name)) {
                            grade_bh = classesList.get(i).grade_bh;

                        }
                    }
                }
            }

        });
    }

    /**
     * 选择评比等级
     */
    private void showLevelsList() {
        ListBottomDialog dialog = new ListBottomDialog(this, levelsListStr, text_search_rating.getText().toString()); //实例化dialog
        dialog.showAtLocation(text_search_rating, Gravity.BOTTOM, 0, 0);
        dialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() { //点击确定
            @Override
            public void onClick(String result) {
                if (StringTool.isNotNull(result)) {
                    text_search_rating.setText(result);
                    // The level is independent of the other filters, so a pick only sets level_bh
                    // and resets nothing else.
                    for (int i = 0; i < levelsList.size(); i++) {
                        if (result.equals(levelsList.get(i).level_name)) {
                            level_bh = levelsList.get(i).level_bh;

                        }
                    }
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟方法（仅针对Acitivity使用）
        MobclickAgent.onPageStart("ComparisonCreateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟方法（仅针对Acitivity使用）
        MobclickAgent.onPageEnd("ComparisonCreateActivity");
        MobclickAgent.onPause(this);
    }
}
