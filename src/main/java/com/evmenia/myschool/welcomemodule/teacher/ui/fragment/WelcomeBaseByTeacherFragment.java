/*
 * Base for the teacher welcome-flow fragments. It binds to the host WelcomeTeacherMainActivity on
 * attach and reads flowId, studentId and isArticle from the arguments on create, so subclasses can
 * use them and the shared handler field from onCreateView on. Title, progress, finishing and
 * fragment switching are passed to that activity; changeContent copies the three values into the
 * next fragment's arguments so they travel through the flow.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherMainActivity;

public class WelcomeBaseByTeacherFragment extends Fragment {
    private WelcomeTeacherMainActivity activity;
    protected String flowId;
    protected String studentId;
    protected BaseHandler handler;
    protected boolean isArticle = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if another activity hosts the fragment.
        activity = (WelcomeTeacherMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be non-null; a missing key gives null, or false for isArticle.
        flowId = getArguments().getString("flowId");
        studentId = getArguments().getString("studentId");
        isArticle = getArguments().getBoolean("isArticle");
    }

    public void setText(String text) {
        activity.setTitle(text);
    }

    /**
     * 关闭对话框
     */
    public void closeProgress() {
        this.activity.closeProgress();
    }

    /**
     * 出现对话框
     */
    public void showProgress() {
        this.activity.showProgress();
    }

    public void changeContent(WelcomeBaseByTeacherFragment f) {
        Bundle b = new Bundle();
        changeContent(f, b);
    }

    /**
     * Any flowId, studentId or isArticle already in b is overwritten with this fragment's values.
     */
    public void changeContent(WelcomeBaseByTeacherFragment f, Bundle b) {
        b.putString("flowId", flowId);
        b.putString("studentId", studentId);
        b.putBoolean("isArticle", isArticle);
        activity.changeContent(f, b);
    }

    /**
     * 结束Activity
     */
    protected void finish() {
        this.activity.finish();
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. OK calls dialogClickOk and Cancel
     * only closes. A no-argument showDialog in a subclass is a separate overload.
     */
    protected void showDialog(String message) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickOk();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    /**
     * Empty hook called after OK in showDialog; subclasses override it.
     */
    protected void dialogClickOk() {
    }
}
