/*
 * Wraps a link with a title, description and thumbnail in a UMWeb and hands it to Umeng's
 * ShareAction. setShareContent opens the share board limited to QQ, WeChat and SMS, while the two
 * setShareContentWithoutBoard overloads share straight to one given platform and differ only in
 * how the thumbnail is supplied. Every share registers the same shareListener, which drives the
 * progress dialog and shows a toast for the outcome. Each call overwrites the web field with a new
 * UMWeb.
 */
package com.evmenia.common.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;

public class UmengShare {
    private ProgressDialog dialog;
    private UMWeb web;
    private UMEmoji emoji;
    private Activity activity;
    private File file;
    /**
     * One listener instance is passed to every ShareAction built here; onStart shows the dialog,
     * and each of the three end callbacks closes it and toasts the outcome through the activity
     * given to the constructor.
     */
    private UMShareListener shareListener = new UMShareListener() {

        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        public void onResult(SHARE_MEDIA platform) {
            UiTool.showToast(activity, "成功了");
            SocializeUtils.safeCloseDialog(dialog);
        }

        // The error is logged, and its message is also appended to the failure toast so the user
        // sees the cause.
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            CommonTool.showLog(t.getMessage());
            UiTool.showToast(activity, "失败" + t.getMessage());
        }

        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(activity, "取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The activity is the context for the thumbnails, the ShareAction and every toast, so it must
     * stay valid while a share is running.
     */
    public UmengShare(Activity activity) {
        this.activity = activity;
    }


    /**
     * image2 is read by UMImage as a drawable resource id for the thumbnail; link becomes the
     * shared URL, with title and description shown alongside it.
     */
    public void setShareContent(int image2, String title, String description, String link) {
        UMImage image = new UMImage(activity, image2);
        CommonTool.showLog("title --- " + title);
        web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(description);//描述
        // open() only shows the board restricted to these three platforms; the share itself runs
        // after the user picks one, and the result comes back through shareListener.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS)
                .withMedia(web)
                .setCallback(shareListener).open();
    }

    /**
     * 第三方直接分享  （非图片内容分享）
     */
    public void setShareContentWithoutBoard(final int image2, final String title, final SHARE_MEDIA plantform, final String sharecontent, final String url) {
        UMImage image = new UMImage(activity, image2);
        CommonTool.showLog("title --- " + title);
        CommonTool.showLog("image --- " + image.asUrlImage());
        CommonTool.showLog("sharecontent --- " + sharecontent);
        CommonTool.showLog("platform --- " + plantform);
        CommonTool.showLog("web --- " + url);
        web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(sharecontent);//描述

        // setPlatform with share() skips the board and sends the content at once to the caller's
        // platform.
        new ShareAction(activity).setPlatform(plantform)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * 第三方直接分享  （非图片内容分享）
     */
    public void setShareContentWithoutBoard(final String image2, final String title, final SHARE_MEDIA plantform, final String sharecontent, final String url) {
        UMImage image = new UMImage(activity, image2);
        CommonTool.showLog("title --- " + title);
        CommonTool.showLog("image --- " + image.asUrlImage());
        CommonTool.showLog("sharecontent --- " + sharecontent);
        CommonTool.showLog("platform --- " + plantform);
        CommonTool.showLog("web --- " + url);
        web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(sharecontent);//描述

        new ShareAction(activity).setPlatform(plantform)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

}
