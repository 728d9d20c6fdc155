// Replacement for the com.tjbaobao.framework class ActivityTools, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.app.Activity;
import android.content.Intent;

/** Starts activities by class. */
public class ActivityTools {

    public static void startActivityAndFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
