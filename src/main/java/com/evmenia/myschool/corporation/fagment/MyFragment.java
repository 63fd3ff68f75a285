/*
 * Personal page of the association screen: the user's avatar over a blurred copy of it, the user's
 * name, and entries to the user's posts and messages. It first shows the bundled default icon and
 * then asks the server for user info; the first person in the reply supplies the name and the
 * avatar URL. The avatar is downloaded on a new background thread into the bitmap field, and
 * mHandler, on the thread that built the fragment, then sets it on the avatar view and re-blurs
 * the header. The header is as wide as the display and two thirds as tall.
 */
package com.evmenia.myschool.corporation.fagment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.config.UriConfig;
import com.evmenia.myschool.corporation.ui.BBSMyMessageActivity;
import com.evmenia.myschool.corporation.ui.MyPostMainActivity;
import com.evmenia.common.view.BlurUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseAddFragment {

    private LinearLayout view;
    private SimpleDraweeView img1;
    private RelativeLayout img;
    private TextView username;
    /**
     * bitmap is written by the download thread and read by mHandler after message 1, so the
     * message is what orders the two.
     */
    private Bitmap bitmap, bm = null;
    /**
     * Holds isDynamic from the latest user-info reply.
     */
    private String num;
    private LinearLayout left_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.corporation_fragment_my, null);
        initview();
        return view;
    }

    private void initview() {
        left_view = (LinearLayout) view.findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        img = (RelativeLayout) view.findViewById(R.id.img);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams linearParams = img.getLayoutParams(); //获取当前控件的布局对象
        // For example, a 1080-pixel-wide display gives a 1080 by 720 header.
        int width = wm.getDefaultDisplay().getWidth();
        linearParams.width = width;
        linearParams.height = wm.getDefaultDisplay().getWidth() * 2 / 3;
        img.setLayoutParams(linearParams);

        username = (TextView) view.findViewById(R.id.username);
        img1 = (SimpleDraweeView) view.findViewById(R.id.img1);
        // The default icon is decoded first, so the avatar and blurred header are filled before
        // any reply arrives.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);

        img1.setImageBitmap(bitmap);
        setBackground(bitmap);

        //我的发帖
        view.findViewById(R.id.corp_my_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyPostMainActivity.class));
            }
        });

        //我的消息
        view.findViewById(R.id.corp_my_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BBSMyMessageActivity.class));
            }
        });

        // The request goes out after the views are found, because bindData writes into img1 and
        // username.
        getinfo();


    }

    /**
     * Blurs with radius 25 through BlurUtil, then posts the background change to img's message
     * queue, so it runs on the UI thread. A null bitmap, as after a failed download, leaves the
     * old background.
     */
    private void setBackground(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap blurBitmap = BlurUtil.fastblur(mActivity, bitmap, 25);
            final Drawable bitmapDrawable = new BitmapDrawable(blurBitmap);
            img.post(new Runnable() {
                @Override
                public void run() {
                    img.setBackgroundDrawable(bitmapDrawable);

                }
            });
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the fragment. Message 1 means the download finished and bitmap holds its result;
     * if that result is null, the avatar view is cleared and the header keeps its blur.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//显示头像
                img1.setImageBitmap(bitmap);
                setBackground(bitmap);
            }
        }
    };

    /**
     * Opens the URL, connects and decodes the response stream. A MalformedURLException or
     * IOException is printed and null is returned, and decodeStream also gives null when the data
     * is not an image. The call blocks on the network, which is why bindData runs it on its own
     * thread.
     */
    public static final Bitmap returnBitMap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            // 将得到的数据流转化成图片
            return BitmapFactory.decodeStream(conn.getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }


    private BaseHandler getInfoHandler() {
        return new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int what, String value) {
                super.handleMsg(what, value);
                if (what == 1) {
                    // The reply is parsed as a list of PersonBean. Only the first entry is shown;
                    // a null or empty list shows a toast instead.
                    ArrayList<PersonBean> list = (ArrayList<PersonBean>) JsonTool.paraseObject(value, new TypeToken<ArrayList<PersonBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        bindData(list.get(0));

                    } else {
                        UiTool.showToast(getActivity(), "暂无数据");
                    }

                }

            }

            @Override
            public void handleFirst() {
                super.handleFirst();
            }
        };
    }


    private void bindData(final PersonBean userInfo) {
        // A null person returns at once and leaves the views unchanged.
        if (userInfo == null) {
            return;
        }

        this.num = userInfo.isDynamic;

        // With no avatar URL, the default icon is set as img1's background and no download starts.
        if (!StringTool.isNotNull(userInfo.avatarUrl)) {
            //没有头像地址，显示默认图片
            img1.setBackgroundResource(R.drawable.default_user_icon);
        } else {
            // Each call starts a new Thread. The result reaches the views only through the bitmap
            // field and message 1 to mHandler.
            new Thread() {
                @Override
                public void run() {
                    bitmap = returnBitMap(userInfo.avatarUrl);
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }.start();
        }

        if (!StringTool.isNotNull(userInfo.zhName)) {
            // An empty name clears the label instead of keeping the previous text.
            username.setText("");
        } else {
            String name = userInfo.zhName;
            username.setText(name);
        }

    }


    public void getinfo() {
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        // Sends the token and the user name as CARD. getInfoHandler makes a fresh handler for each
        // call, and the reply comes back with what == 1.
        map.put("CARD", GlobalParams.getUserName());
        NetParam netParam = new NetParam(this.getActivity(), UriConfig.QUERY_USERINFO, map, getInfoHandler(), 1);
        new NetConnect().addNet(netParam);
    }
}
