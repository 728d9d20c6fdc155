// Stand-in for SafeDK's instrumentation log (com.safedk.android.utils.Logger): records nothing.
package com.safedk.android.utils;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
    }
}
