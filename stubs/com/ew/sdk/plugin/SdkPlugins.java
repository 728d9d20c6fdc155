// Stand-in for the ew SDK's SdkPlugins: the SDK's application context and shared config. The host's
// Application is not the SDK's BaseApplication, so the first SDK entry that gets a Context sets it (init(Context)).
package com.ew.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ew.sdk.common.Logger;
import com.ew.sdk.common.SdkConfig;

public class SdkPlugins {

    public static Context SdkAppContext;

    public static final SdkConfig config = new SdkConfig();

    /** Called by BaseApplication after it has set SdkAppContext (it tracks activities itself). */
    public static void init() {
        Logger.debug("SdkPlugins init: " + SdkAppContext);
    }

    /** Sets SdkAppContext once and tracks activities with ActivityLifecycleListener. */
    public static synchronized void init(Context context) {
        if (context instanceof Activity && MainThreadHelper.currentActivity == null) {
            MainThreadHelper.currentActivity = (Activity) context;
        }
        if (SdkAppContext != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        SdkAppContext = app != null ? app : context;
        if (SdkAppContext instanceof Application) {
            Application application = (Application) SdkAppContext;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(application));
        }
    }
}
