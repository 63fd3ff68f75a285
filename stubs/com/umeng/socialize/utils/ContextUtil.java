// Stand-in for Umeng share (com.umeng.socialize.utils.ContextUtil): the running app's package name.
package com.umeng.socialize.utils;

import android.app.Application;

public class ContextUtil {

    /** The package name of the running application, or null when there is none. */
    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getPackageName();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
