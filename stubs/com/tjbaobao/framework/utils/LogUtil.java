// Replacement for the com.tjbaobao.framework class LogUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Logging to logcat. */
public class LogUtil {

    private static final String TAG = "TJFramework";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void exception(Throwable e) {
        Log.e(TAG, getStackTrace(e));
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
