/*
 * Builds a form for posting an item with photos, sends it to the server, and loads the list of
 * types shown in a drop-down. onCreateView inflates the layout, then runs Init, setHandler and
 * querySecondHandGoodsType in that order, so the handler exists before the type request is queued.
 * Each photo taken with the camera or picked from the gallery comes back through onActivityResult,
 * which adds a decoded Bitmap to bitmaps and its File to filenames at the same index; the grid
 * draws bitmaps, and deletePic removes the pair. Server replies reach the BaseHandler as message
 * code 1 (post result) or 2 (type list).
 */
package com.evmenia.myschool.trading.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BitmapUtil;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.Bimp;
import com.evmenia.myschool.trading.entity.Classs;
import com.evmenia.myschool.trading.entity.Fabu;
import com.evmenia.myschool.trading.entity.PublicWay;
import com.evmenia.myschool.trading.ui.activity.MytradingActivity;
import com.evmenia.myschool.trading.ui.adapter.MyGridAdapter;
import com.evmenia.myschool.trading.ui.adapter.PopwItemAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布闲置
 *
 */
public class FabuFragment extends Fragment implements MyGridAdapter.DeletePicImp {
    /**
     * Inflated in onCreateView; every findViewById in Init goes through it, so Init must run after
     * inflation.
     */
    private View parentView;

    private GridView gridView;

    private Button fabu;

    private TextView leixing;

    private ImageView img;


    private EditText miaoshu;

    /**
     * Trimmed text of the miaoshu field; the value read in Init is overwritten on every submit
     * click before it is checked.
     */
    private String Miaoshu;

    private EditText phone;

    /**
     * Prefilled from GlobalParams.getUserPhone() and written into the phone field; replaced by the
     * edited text when submit is pressed.
     */
    private String phoneStr;

    private EditText mingcheng;

    private String Mingcheng;

    private EditText money;

    private String Money;

    private String Leixing;

    /**
     * Absolute path of the latest photo, taken from the MediaStore DATA column or, if no cursor
     * comes back, from the Uri path.
     */
    private String path;

    /**
     * File of the latest photo; it is added to filenames only when its bitmap decodes.
     */
    private File tempFile;

    /**
     * Camera output name chosen in photo(); onActivityResult rebuilds the same path from it, so it
     * must still hold that value when the camera returns.
     */
    private String fileName;

    private PopwItemAdapter popwItemAdapter;

    private MyGridAdapter adapter;

    private ListView popwlist;

    private Fabu fabus;

    private Classs classs;

    /**
     * Id of the type picked in the drop-down; null until a pick, and the submit dialog replaces a
     * null pair with defaults.
     */
    private String mid;

    private String mname;

    private SimpleDraweeView addDatePicImg;

    private ProgressDialog mProgressDialog;

    private LinearLayout popw_layou;

    private LinearLayout ll_popup;

    /**
     * 弹出选择拍照或从相册输入窗
     */
    private PopupWindow pop = null;
    /**
     * Type drop-down; rebuilt each time initmPopupWindowView runs, and set to null when its
     * content is touched.
     */
    private PopupWindow pow = null;

    /**
     * Type entries shared with popwItemAdapter; reply code 2 appends to this same instance, so a
     * notify is enough to show them.
     */
    private ArrayList<Classs> list = new ArrayList<Classs>();

    private ArrayList<String> lists = new ArrayList<String>();

    Map<String, String> param = new HashMap<String, String>();

    private String ids;

    private String name;


    /**
     * Parallel to bitmaps: index i in both lists is the same photo, which deletePic and the upload
     * rely on.
     */
    private ArrayList<File> filenames = new ArrayList<File>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Request codes that onActivityResult switches on: 1 for the camera, 2 for the gallery.
     */
    private static final int TAKE_PICTURE = 1;
    private final String IMAGE_TYPE = "image/*";
    public final int IMAGE_CODE = 2;

    public static Bitmap bimap;

    // 联网工具
    NetConnect netConnect = new NetConnect();
    // 事件委托
    public BaseHandler handler;

    public static String chenggong;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before Init so that Init can put the number into the phone field.
        phoneStr = GlobalParams.getUserPhone();
        PublicWay.activityList.add(getActivity());
        parentView = inflater.inflate(R.layout.trading_fragment_fabu, null);
        // Order matters: Init wires the views, setHandler creates the handler, and only then is
        // the type request queued with that handler.
        Init();
        setHandler();
        querySecondHandGoodsType();

        return parentView;

    }

    @SuppressWarnings("deprecation")
    public void Init() {
        popwItemAdapter = new PopwItemAdapter(getActivity(), list);
        pop = new PopupWindow(getActivity());
        pow = new PopupWindow(getActivity());
        View view = View.inflate(getActivity(), R.layout.trading_item_popupwindows, null);
        // Static bitmap decoded once per Init from the add-picture icon resource.
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
        popw_layou = (LinearLayout) parentView.findViewById(R.id.popw_layou);
        leixing = (TextView) parentView.findViewById(R.id.leixing);
        img = (ImageView) parentView.findViewById(R.id.img);
        // Each tap rebuilds the drop-down before showing it, because touching its content
        // dismisses it and sets pow to null.
        popw_layou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initmPopupWindowView();
                pow.showAsDropDown(v, 0, 5);
                img.setBackgroundResource(R.drawable.ic_arrow_white_up);
            }
        });
        fabu = (Button) parentView.findViewById(R.id.fabu);

        money = (EditText) parentView.findViewById(R.id.edit_money);
        miaoshu = (EditText) parentView.findViewById(R.id.edit_miaoshu);
        phone = (EditText) parentView.findViewById(R.id.edit_phone);
        mingcheng = (EditText) parentView.findViewById(R.id.edit_mingcheng);

        Miaoshu = miaoshu.getText().toString().trim();
        Money = money.getText().toString().trim();
        phone.setText(phoneStr);
        Mingcheng = mingcheng.getText().toString().trim();

        fabu.setEnabled(true);
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read again here because the values from Init were captured before the
                // user typed anything.
                Miaoshu = miaoshu.getText().toString().trim();
                Money = money.getText().toString().trim();
                phoneStr = phone.getText().toString().trim();
                Mingcheng = mingcheng.getText().toString().trim();
                Leixing = leixing.getText().toString().trim();
                // Checks run in a fixed order and only the first failure shows a toast; for
                // example, an empty description plus no photos reports only the description.
                if ("".equals(Leixing) || "请选择类型".equals(Leixing)) {
                    Toast.makeText(getActivity(), "请选择商品类型", Toast.LENGTH_LONG).show();
                } else if ("".equals(Miaoshu)) {
                    Toast.makeText(getActivity(), "请输入商品描述", Toast.LENGTH_LONG).show();
                } else if (filenames.size() <= 0) {
                    Toast.makeText(getActivity(), "请上传照片", Toast.LENGTH_LONG).show();
                } else if ("".equals(Mingcheng)) {
                    Toast.makeText(getActivity(), "请输入商品名称", Toast.LENGTH_LONG).show();
                } else if ("".equals(phoneStr)) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
                } else if (StringTool.isNotNull(phoneStr) && !StringTool.isPhone(phoneStr)) {
                    CommonTool.showLog("phoneStr == " + phoneStr);
                    Toast.makeText(getActivity(), "手机号码格式错误", Toast.LENGTH_LONG).show();
                } else if ("".equals(Money)) {
                    Toast.makeText(getActivity(), "请输入商品价格", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确认发布信息吗？");
                    builder.setTitle("温馨提示");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // mname is set only here, so if no type was picked both are null and
                            // mid is sent as an empty string.
                            if (mid == null && mname == null) {
                                mid = "";
                                mname = "手机";
                            }
                            // Disabled so a second tap cannot queue a duplicate post; the code 1
                            // reply turns it back on.
                            fabu.setEnabled(false);
                            Log.e("类型:", mid + "...." + mname + "...." + Leixing);
                            getquerySecond(mid, Leixing, Mingcheng, Money, Miaoshu, phoneStr);
                            // The spinner opens after the request is queued, and handleMsg closes
                            // it on any reply.
                            showProgress();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();

                }

            }
        });
        //添加
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // Bottom sheet for choosing the photo source; a background drawable together with
        // focusable and outside-touchable lets a tap outside close it.
        pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the area around the buttons closes the sheet and stops its slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // photo() runs only from the success callback, after camera and storage access are
                // granted under request code 101; the sheet closes either way.
                String[] permissions = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissonUtils.checkPermission(getActivity(), permissions, 101, new PermissonUtils.permissionInterface() {
                    @Override
                    public void success() {
                        photo();
                    }
                });
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Gallery pick limited to external images; the result comes back under IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
                startActivityForResult(intent, IMAGE_CODE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        gridView = (GridView) parentView.findViewById(R.id.noScrollgridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is given the bitmaps list itself, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new MyGridAdapter(getActivity(), bitmaps, FabuFragment.this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last photo opens the source sheet (position 2 when
                // there are two photos); taps on photo cells do nothing here.
                if (position == bitmaps.size()) {
                    Log.e("ddddddd", position + "");
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }

            }
        });

    }

    //拍照
    public void photo() {
        String status = Environment.getExternalStorageState();
        // The camera is started only when external storage is mounted; otherwise a toast is shown.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                // Name built from the current time in milliseconds, as in "<millis>.JPEG", stored
                // under a temp folder on external storage.
                fileName = String.valueOf((System.currentTimeMillis() + ".JPEG"));
                File dir1 = new File(Environment.getExternalStorageDirectory()
                        + "/temp");

                if (!dir1.exists()) {
                    dir1.mkdirs();
                }

                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // 下面这句指定调用相机拍照后的照片存储的路径
                Uri uri = Uri.fromFile(new File(dir1, fileName));

                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "没有找到储存目录", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(getActivity(), "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 删除图片的实现方法
     */
    @SuppressWarnings("static-access")
    @Override
    public void deletePic(int position) {

        // Both lists lose the same index, which keeps each photo paired with its file.
        bitmaps.remove(position);
        filenames.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        if (adapter != null) {
            // onActivityResult adds photos without notifying the adapter; this refresh on return
            // is what makes a new photo show in the grid.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        switch (requestCode) {
            case TAKE_PICTURE: // 拍照
                // A cancelled capture leaves bitmap null, so nothing is added.
                if (resultCode == getActivity().RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/temp" + "/" + fileName);
                    try {
                        // insertImage copies the file into MediaStore and returns a content Uri
                        // string; the DATA column of that entry then gives the copy's file path.
                        Uri u = Uri.parse(
                                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                        temp.getAbsolutePath(), null, null));
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().managedQuery(u, proj, null, null, null);
                        int column_index = 0;
                        if (cursor != null) {
                            column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                        } else {
                            path = u.getPath();
                        }
                        tempFile = new File(path);

                        try {
                            bitmap = BitmapUtil.revitionImageSize(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case IMAGE_CODE:
                // A gallery result without an Intent is ignored.
                if (getActivity().RESULT_OK == resultCode && null != data) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().managedQuery(data.getData(), filePathColumn, null, null, null);
                    // Reset so a path left over from an earlier photo cannot be reused when the
                    // lookup finds nothing.
                    path = null;
                    if (cursor != null) {
                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        // The path is read only if the DATA column exists and the cursor has a
                        // first row.
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                        }
                    } else {
                        path = selectedImage.getPath();
                    }
                    if (path != null) {
                        tempFile = new File(path);
                        try {
                            bitmap = UiTool.loadBitmap(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
        // Both lists grow together only after a successful decode, and tempFile at this point
        // belongs to this same photo.
        if (bitmap != null) {
            bitmaps.add(bitmap);
            filenames.add(tempFile);
        }
    }

    /**
     * Closes the host activity and empties the bitmaps list, but filenames is left as it is.
     */
    public void finish() {
        super.getActivity().finish();
        bitmaps.clear();
    }


    @SuppressWarnings("deprecation")
    public void initmPopupWindowView() {


        // The drop-down is sized to the full display width and height taken from the display
        // metrics.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int h = dm.heightPixels;
        View customView = getActivity().getLayoutInflater().inflate(R.layout.trading_popuwind, null,
                false);

        popwlist = (ListView) customView.findViewById(R.id.popw_list);

        popwlist.setAdapter(popwItemAdapter);
        // 装置可点击列表
        popwlist.requestFocus();

        // 为 popwlist 的 条目 设置 点击 点击监听器
        popwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView,
                                    int position, long id) {

                // The picked entry's id is stored in mid and its name is written into the label;
                // that label text is what is later sent as DICT_DATA_NAME.
                classs = (Classs) parentView.getItemAtPosition(position);
                mid = classs.dictDataId;
                Log.e("点击", mid);
                leixing.setText(classs.dictDataName);
                img.setBackgroundResource(R.drawable.ic_arrow_white_down);
                pow.dismiss();
            }
        });
        pow = new PopupWindow(customView, width, h);
        // 点击其他地方消失
        pow.setBackgroundDrawable(new BitmapDrawable());
        pow.setOutsideTouchable(true);
        pow.setFocusable(true);
        // 触摸消失
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (pow != null && pow.isShowing()) {
                    pow.dismiss();
                    pow = null;
                }
                return false;
            }
        });
    }

    public void getquerySecond(String mid, String leixing, String mingcheng, String money,
                               String miaoshu, String phone) {

        // A local map, separate from the param field, so each post starts with only these seven
        // keys.
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("DICT_DATA_ID", mid);
        param.put("DICT_DATA_NAME", leixing);
        param.put("GOODS_NAME", mingcheng);
        param.put("GOODS_PRICE", money);
        param.put("GOODS_DESC", miaoshu);
        param.put("PHONE", phone);
        // Sends the filenames list with the text fields; the reply comes back to handler with code
        // 1.
        NetParam param1 = new NetParam(getActivity(), "/sendhandapi/secondHandGoodsSend", param, filenames, handler, 1);
        netConnect.addNet(param1);
    }

    public void querySecondHandGoodsType() {
        Map<String, String> param = new HashMap<String, String>();
        // The type query sends one entry with an empty key and an empty value, and no files.
        param.put("", "");
        // Reply arrives at handler with code 2.
        NetParam param1 = new NetParam(getActivity(), "/sendhandapi/querySecondHandGoodsType", param, handler, 2);
        netConnect.addNet(param1);
    }


    /**
     * 设置用户事件委托
     */
    @SuppressWarnings("unchecked")
    public void setHandler() {
        // BaseHandler hands each reply on as a message code plus the raw JSON text.
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int msgWhat, String json) {
                CommonTool.showLog(msgWhat + json);
                // Called for every reply; for the type list no spinner is open, so closeProgress
                // does nothing.
                closeProgress();

                switch (msgWhat) {
                    case 1:
                        fabus = JsonTool.paraseObject(json,
                                Fabu.class);

                        // On success the host activity is finished, MytradingActivity is started
                        // with the extra chenggong set to "YES", and the shared Bimp selection is
                        // reset before the button is re-enabled.
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), MytradingActivity.class);
                        intent.putExtra("chenggong", "YES");
                        startActivity(intent);
                        chenggong = "YES";
                        Bimp.tempSelectBitmap.clear();
                        Bimp.max = 0;
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_LONG).show();
                        fabu.setEnabled(true);
                        break;
                    case 2:
                        // A TypeToken keeps the generic type ArrayList<Classs> so the JSON array
                        // parses into Classs objects.
                        Type temp = new TypeToken<ArrayList<Classs>>() {
                        }.getType();
                        ArrayList<Classs> list1 = (ArrayList<Classs>) JsonTool.paraseObject(json, temp);
                        // Entries are appended, not replaced, so a second reply would list each
                        // type twice.
                        list.addAll(list1);
                        Log.e("temp:", list1.size() + "");
                        popwItemAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    /**
     * 展示进度条，弹出进度条界面
     */
    protected void showProgress() {
        // Created once and reused on later posts.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("数据正在加载中...");
            // The back key can cancel the spinner, but a tap outside it cannot.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    // 关闭等待圈
    protected void closeProgress() {
        // Any exception thrown while dismissing is caught and logged, so a reply that arrives
        // while the dialog is in a bad state does not stop handleMsg.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
