package com.evmenia.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;

/**
 * 拨打电话: opens the dialer with the number filled in (the user presses call, so no phone
 * permission is needed).
 */
public class CallPhoneUtils {

    private static final CallPhoneUtils INSTANCE = new CallPhoneUtils();

    private CallPhoneUtils() {
    }

    public static CallPhoneUtils getInstance() {
        return INSTANCE;
    }

    public void callPhone(final Activity activity, String phone) {
        if (!StringTool.isNotNull(phone)) {
            UiTool.showToast(activity, "暂无电话号码");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiTool.showToast(activity, "无法拨打电话");
        }
    }
}
