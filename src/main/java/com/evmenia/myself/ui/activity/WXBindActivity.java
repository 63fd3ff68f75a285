/*
 * Shows a bind form with a user name field, a password field whose masking two eye icons toggle,
 * and a bind button that opens the main screen by class name and then closes this one. onCreate
 * inflates the layout, initView looks up the views, and setLintener registers the activity as
 * their click listener. setLintener must come after initView because it dereferences the fields
 * that initView fills.
 */
package com.evmenia.myself.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myself.R;

public class WXBindActivity extends BaseActivity implements View.OnClickListener{

    EditText edit_wxuser,edit_wxpwd;
    ImageView imgview_lookwxpwd,imgview_nolookwxpwd;
    Button btn_wxbingding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxbind);
        initView();
        setLintener();
    }
    /**
     * Must run after setContentView, since findViewById searches the layout inflated there.
     */
    public void initView(){
        edit_wxuser=findViewById(R.id.edit_wxuser);
        edit_wxpwd=findViewById(R.id.edit_wxpwd);
        imgview_lookwxpwd=findViewById(R.id.imgview_lookwxpwd);
        imgview_nolookwxpwd=findViewById(R.id.imgview_nolookwxpwd);
        btn_wxbingding=findViewById(R.id.btn_wxbingding);
    }
    public void setLintener(){
        // One listener serves all three views, and onClick tells them apart by view id.
        imgview_lookwxpwd.setOnClickListener(this);
        imgview_nolookwxpwd.setOnClickListener(this);
        btn_wxbingding.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgview_lookwxpwd) {
            // HideReturnsTransformationMethod shows the characters as typed, and the next call
            // puts the cursor back at the end of the text.
            edit_wxpwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            edit_wxpwd.setSelection(edit_wxpwd.getText().toString()
                    .length());
            // Only one eye icon is visible at a time, so the icon the user can tap always means
            // the opposite of the current state.
            imgview_lookwxpwd.setVisibility(View.GONE);
            imgview_nolookwxpwd.setVisibility(View.VISIBLE);
        } else if (id == R.id.imgview_nolookwxpwd) {
            edit_wxpwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            edit_wxpwd.setSelection(edit_wxpwd.getText().toString()
                    .length());
            imgview_nolookwxpwd.setVisibility(View.GONE);
            imgview_lookwxpwd.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_wxbingding) {
            Intent intent = new Intent();
            Class<?> clazz = null;
            intent.putExtra("title", "找回密码");
            try {
                // The target is resolved by its fully qualified name at run time, so this module
                // needs no compile-time reference to that class.
                clazz = Class.forName("com.xn.evmenia.ui.activity.main.MainActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent.setClass(this, clazz);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the main screen does
            // not return here.
            finish();
        }
    }
}
