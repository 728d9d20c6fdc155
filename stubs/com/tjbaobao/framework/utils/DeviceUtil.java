// Replacement for the com.tjbaobao.framework class DeviceUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.tjbaobao.framework.base.BaseApplication;

/** Screen and package facts, from the application context. */
public class DeviceUtil {

    /** Screen width in pixels, as in portrait. */
    public static int getScreenWidth() {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** Screen height in pixels, as in portrait. */
    public static int getScreenHeight() {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** The app's versionName ("1.0" when unknown). */
    public static String getAppVersion() {
        Context context = BaseApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "1.0";
        } catch (Exception e) {
            return "1.0";
        }
    }

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }
}
