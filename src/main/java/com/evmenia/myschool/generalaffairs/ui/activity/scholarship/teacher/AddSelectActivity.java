/*
 * Sets up a form for a new selection activity: a type picker, three date fields filled from a date
 * dialog, text inputs and a line listing the chosen people. The type popup is bound only after
 * typeTv has been laid out, because its width comes from that layout. One onClick routes each tap,
 * opening the popup, a date dialog or a student picker. The picker's result comes back through
 * onActivityResult under request code 1, replaces temp and is shown by setPersons as names joined
 * with spaces.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;

/**
 * 班级评选一开始这个界面
 */
public class AddSelectActivity extends BaseActivity implements View.OnClickListener,CommonPopControl.OnDismiss{
    private TextView typeTv,timeStartTv,timeEndTv,applyTimeStopTv,personsTv,release;
    private EditText titleEt,addressEt,personEt,phoneEt,tipsEt;
    private CommonPopControl typeControl;
    /**
     * Popup choices: typeTv starts on index 0, and each popup position indexes straight into this
     * array.
     */
    private String[] types = new String[]{"助学金","奖学金","励志"};
    private String name;
    private ImageView addPersonIv;
    private ArrayList<StudentBean> names=new ArrayList<StudentBean>();
    /**
     * Students from the last OK picker result; each result replaces the whole list rather than
     * merging with earlier picks.
     */
    private ArrayList<StudentBean> temp=new ArrayList<StudentBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_teacher_addselect);
        initView();
    }
    public void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("新增评选活动");
        typeTv = (TextView) findViewById(R.id.typeTv);
        timeStartTv = (TextView) findViewById(R.id.timeStartTv);
        timeEndTv = (TextView) findViewById(R.id.timeEndTv);
        applyTimeStopTv = (TextView) findViewById(R.id.applyTimeStopTv);
        personsTv = (TextView) findViewById(R.id.personsTv);
        release = (TextView) findViewById(R.id.release);
        titleEt = (EditText) findViewById(R.id.titleEt);
        addressEt = (EditText) findViewById(R.id.addressEt);
        personEt = (EditText) findViewById(R.id.personEt);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        tipsEt = (EditText) findViewById(R.id.tipsEt);

        addPersonIv = (ImageView) findViewById(R.id.addPersonIv);

        typeControl = new CommonPopControl(this, this);
        typeTv.setText(types[0]);
        // Before the first layout getWidth() returns 0, so binding waits for a global layout pass
        // to get a real width.
        ViewTreeObserver vto = typeTv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once so the popup is bound a single time, not again on every later
                // layout pass.
                typeTv.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                //布局宽度的一半
                int width = typeTv.getWidth()/2;

                // The popup width is half of typeTv's measured width, in pixels.
                typeControl.bindCornerLayout(types,
                        new CommonPopControl.OnItemClickLis() {
                            @Override
                            public void onItemClick(int position) {
                                typeTv.setText(types[position]);
                                typeControl.dismiss();
                            }
                        },width);

            }
        });

        typeTv.setOnClickListener(this);
        timeStartTv.setOnClickListener(this);
        timeEndTv.setOnClickListener(this);
        applyTimeStopTv.setOnClickListener(this);
        release.setOnClickListener(this);
        addPersonIv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.typeTv){
            typeControl.showAsDropDown(typeTv);
        }else if(v.getId()==R.id.timeStartTv){
            createTimeDialog(timeStartTv);
        }else if(v.getId()==R.id.timeEndTv){
            createTimeDialog(timeEndTv);
        }else if(v.getId()==R.id.applyTimeStopTv){
            createTimeDialog(applyTimeStopTv);
        }else if(v.getId()==R.id.release){
        }else if(v.getId()==R.id.addPersonIv){
            // Request code 1 is the value onActivityResult checks before it reads the picked
            // students.
            startActivityForResult(new Intent(this,StudentListActivity.class),1);

        }

    }
    private void createTimeDialog(final TextView tv) {
        String time = tv.getText().toString();
        // When StringTool.isNotNull rejects the field's text, an empty string is passed as the
        // starting value; otherwise the current text, such as a date picked earlier, is passed.
        if (!StringTool.isNotNull(time)) {
            time = "";
        }
        DatePickerDialog dialog = new DatePickerDialog(this,
                R.style.Theme_Dialog_NoTitle, time, "请选择时间",
                new DatePickerDialog.DatePickerListener() {

                    @Override
                    public void onOKClick(String year, String month, String day) {
                        // Writes the picked date as year, month and day joined with hyphens, in
                        // whatever form the dialog hands the parts over.
                        tv.setText(year + "-" + month + "-" + day);
                    }
                });
        UiTool.setDialog(this, dialog, Gravity.CENTER, -1, 0.9, -1.0);
    }

    @Override
    public void onDismiss() {
    }
    //从activity获取数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only an OK result is read; any other result code leaves temp and the shown names
                // as they were.
                if (resultCode == RESULT_OK) {
                    temp = (ArrayList<StudentBean>) data.getSerializableExtra("names");
                    setPersons();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the text from temp. With two or more students, each zhName gets a trailing space and
     * the last space is trimmed, so A and B give "A B". One student gives that name alone, and an
     * empty list clears the field.
     */
    public void setPersons(){
        String names="";
        if(temp.size()>1){
            for(int i=0;i<temp.size();i++){
                names+=temp.get(i).zhName+" ";
            }
        }else if(temp.size()==1){
            names=temp.get(0).zhName;
        }
        personsTv.setText(names.trim());
    }
}
