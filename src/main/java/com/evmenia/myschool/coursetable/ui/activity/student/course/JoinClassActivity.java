/*
 * Shows the join-class layout and does nothing more: it reads no extras, loads no data and wires
 * no listeners.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evmenia.myschool.R;

public class JoinClassActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_join_class);
    }
}
