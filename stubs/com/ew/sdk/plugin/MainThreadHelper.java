// Stand-in for the ew SDK's MainThreadHelper: the main-thread Handler and the resumed activity.
package com.ew.sdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {

    /** The last resumed activity, kept by ActivityLifecycleListener. */
    public static volatile Activity currentActivity;

    public static final Handler handler = new Handler(Looper.getMainLooper());
}
