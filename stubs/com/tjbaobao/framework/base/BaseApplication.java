// Replacement for the com.tjbaobao.framework class BaseApplication, written from the app's callers.
package com.tjbaobao.framework.base;

import android.content.Context;

/** Holds the application context for the framework's static helpers (set by init in Application.onCreate). */
public class BaseApplication {

    private static Context context;

    public static void init(Context app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }
}
