// Stand-in for the ew SDK's Logger: writes to logcat under one tag.
package com.ew.sdk.common;

import android.util.Log;

public class Logger {

    private static final String TAG = "EwSdk";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
