/*
 * Checks the server for a newer build and, when the server's code is above the installed
 * versionCode, offers to download and install it. Tapping the update button fetches
 * /updateinfo.html, whose JSON fills description, bak, apkurl and isupdate. showUpdateDialog reads
 * those fields, so it only runs after they are set. The download is saved at the external storage
 * root and accepted only when its package name and signatures match this app. Then the saved token
 * and userType are cleared and the system installer opens.
 */
package com.evmenia.myself.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.utils.MyFileProvider;
import com.evmenia.myself.R;
import com.evmenia.myself.entity.VersionInfoBean;
import com.evmenia.myself.ui.adapter.VersionInfoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class VersionManageActivity extends BaseActivity implements View.OnClickListener{
    private TextView updateText;
    private Button updateBtn;
    private ListView infoList;
    private VersionInfoAdapter adapter;
    private LinearLayout updateLay;

    private ArrayList<VersionInfoBean> listBean = new ArrayList<>();
    protected String description;
    protected String bak;
    /**
     * Default until a check response arrives; the server's isupdate value replaces it and picks
     * the dialog's negative button.
     */
    protected String isupdate = "true";
    /**
     * Download address from the server; null until a check response is parsed.
     */
    private String apkurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_manage);
        initView();
        // checkUpdate does not use this handler, because it builds its own BaseHandler.
        setHandler();
    }

    private void initView(){
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("版本更新");
        updateText = (TextView)findViewById(R.id.update_text);
        updateBtn = (Button) findViewById(R.id.update_btn);
        infoList = (ListView) findViewById(R.id.version_list);
        updateLay = (LinearLayout) findViewById(R.id.update_lay);

        updateBtn.setOnClickListener(this);
        adapter = new VersionInfoAdapter(VersionManageActivity.this,listBean);
        infoList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.update_btn){
            checkUpdate();
        }
    }

    //提交
    private void submit(){
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        NetParam netParam = new NetParam(this, "/appuserloginapi/bindingPhone", params, handler,2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void setHandler(){
        handler = new BaseHandler(VersionManageActivity.this){
            @Override
            public void handleMsg(int msg, String detail) {
                // handleMsg only defers to the base class; the one added behaviour is closing the
                // progress dialog in handleFirst.
                super.handleMsg(msg, detail);
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                closeProgress();
            }
        };
    }


    // 版本检查更新------------------------------------
    private void checkUpdate() {
        // Sends null params with a BaseHandler that overrides handleMessage itself, reading the
        // raw response from msg.obj instead of going through handleMsg. No progress dialog is
        // shown for this request.
        NetParam param = new NetParam(this, "/updateinfo.html",
                null, new BaseHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                String json;
                try {
                    json = msg.obj.toString();
                    JSONObject obj = new JSONObject(json);
                    // getString throws on any missing key and Integer.parseInt throws on a
                    // non-numeric code; either way the catch prints the error and no toast or
                    // dialog appears. Fields set before the failing key keep their new values.
                    String code = obj.getString("code");
                    description = obj.getString("description");
                    bak = obj.getString("bak");
                    apkurl = obj.getString("apkurl");
                    isupdate = obj.getString("isupdate");
                    CommonTool.showLog(code + "==" + getVersion());
                    // An update is offered only when the server code is strictly higher. With 12
                    // installed, code "12" shows the no-update toast and hides updateLay, while
                    // code "13" opens the dialog.
                    if (getVersion() >= Integer.parseInt(code)) {
                        UiTool.showToast(VersionManageActivity.this, "暂无更新");
                        updateLay.setVisibility(View.GONE);
                    } else {
                        showUpdateDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);

    }

    /**
     * Returns the installed versionCode, or 0 if the lookup throws; in that case any server code
     * above 0 offers an update.
     */
    private int getVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        int version = 0;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public Boolean newVersion() {
        return true;
    }

    /**
     * 提示用户更新软件
     */
    private void showUpdateDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(description);
        // The back key cannot close the dialog; it closes through its buttons.
        localBuilder.setCancelable(false);
        localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        });
        localBuilder.setMessage(bak);

        localBuilder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在，如不存在则弹出提示，需要有SDCard才能下载apk文件
                    String apkPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    // The APK always goes to the same file at the external storage root; an old
                    // copy is deleted first so the download starts from no file.
                    String targetPath = apkPath + "/EvmeNia.apk";
                    File destFile = new File(targetPath);
                    if (destFile.exists()) {
                        destFile.delete();
                    }

                    // The two failure outcomes, onFailure and a signature mismatch in onSuccess,
                    // both show 下载失败 and close the screen.
                    final FinalHttp downloader = new FinalHttp();
                    AjaxCallBack<File> b = new AjaxCallBack<File>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            t.printStackTrace();
                            Toast.makeText(VersionManageActivity.this.getApplicationContext(),
                                    "下载失败",
                                    Toast.LENGTH_SHORT).show();
                            super.onFailure(t, errorNo, strMsg);
                            finish();
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            updateText.setVisibility(View.VISIBLE);
                            // current * 100 is computed in long before the cast, so large files do
                            // not overflow. For example, 2,500,000 of 10,000,000 bytes gives 25,
                            // shown as 下载进度：25%.
                            int progress = (int) (current * 100 / count);
                            String text = "下载进度：" + progress + "%";
                            updateText.setText(text);
                            // 下载过程中更新进度的百分比
                        }

                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            // A file whose package name or signing certificates differ from this
                            // app is deleted and never installed.
                            if (!isSignedLikeThisApp(file)) {
                                file.delete();
                                Toast.makeText(VersionManageActivity.this.getApplicationContext(),
                                        "下载失败",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            //更新完毕以后清空口令、重新登陆
                            SharedPreferencesConfig.saveStringConfig(VersionManageActivity.this, "token", "");
                            SharedPreferencesConfig.saveStringConfig(VersionManageActivity.this, "userType", "");
                            // 安装apk
                            install(file);
                        }
                    };
                    downloader.download(apkurl, targetPath, b);

                } else {
                    Toast.makeText(getApplicationContext(), "没有sdcard，请安装上在试",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // With isupdate "true" the only choices are to upgrade or to press 退出, which closes this
        // screen; any other value offers 稍后升级, which only dismisses the dialog.
        if ("true".equals(isupdate)) {
            localBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
        } else {
            localBuilder.setNegativeButton("稍后升级", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        localBuilder.show();
    }

    /**
     * Returns true only when the archive parses, names this app's package, has at least one
     * signature, and its signature array equals the installed one element by element in the same
     * order. Any exception gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //给与所包名读Uri权限
            Uri uri = MyFileProvider.getUriForFile(this, getPackageName() + ".my.fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
