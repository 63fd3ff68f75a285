/*
 * Helpers for runtime permissions in an Activity. checkPermission uses findDeniedPermissions to
 * collect the permissions not yet granted. If none are missing, or the device is below Android
 * 6.0, it calls success() at once. Otherwise it passes them to requestContactsPermissions, which
 * asks directly or first shows a CustomDialog when shouldShowPermissions finds a rationale is due.
 * The outcome arrives through the Activity's permission-result callback with the same requestCode,
 * and verifyPermissions can judge the grantResults there.
 */
package com.evmenia.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evmenia.common.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissonUtils {
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";


    /**
     * success() runs only when nothing had to be requested. After a request it is not called here,
     * so the caller has to handle the result callback.
     */
    public static void checkPermission(Activity activity, String[] permission, int requestCode, permissionInterface permissionInterface) {
        // Runtime permissions only exist from Android 6.0 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionInterface.success();
            return;
        }

        List<String> permissions = findDeniedPermissions(activity, permission);
        if (permissions != null && permissions.size() > 0) {
            requestContactsPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
        } else {
            permissionInterface.success();
        }

    }


    /**
     * Requests the given permissions.
     * If a rationale should be shown, a dialog asks the user first,
     * otherwise the permissions are requested directly.
     */
    public static void requestContactsPermissions(final Activity activity, final String[] permissions, final int requestCode) {

        // If any single permission needs a rationale, the whole batch goes through the dialog. The
        // request is then made only from the click listener passed to initQuerenMessageDialog.
        if (shouldShowPermissions(activity, permissions)) {
            CustomDialog dialog = new CustomDialog(activity);
            dialog.initQuerenMessageDialog("需要一些权限", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Checks whether every result of a permissions request was granted.
     */

    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a new list, in input order, of the names whose check is not PERMISSION_GRANTED. An
     * empty list means all are held, and the list is never null.
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> perList = new ArrayList<String>();
        for (String value : permission) {
            if (ContextCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                perList.add(value);
            }
        }
        return perList;
    }

    /**
     * Stops at the first permission that needs a rationale. An empty argument list yields false.
     */
    public static boolean shouldShowPermissions(Activity activity, String... permission) {
        for (String value : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback with a single method, which checkPermission invokes when every permission is
     * already held or is not needed at runtime.
     */
    public interface permissionInterface {
        void success();
    }
}
