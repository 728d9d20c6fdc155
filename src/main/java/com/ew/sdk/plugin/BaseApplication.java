/*
 * Application subclass that, on create, stores itself in SdkPlugins and initializes the plugins,
 * runs AppInitializer and registers an activity lifecycle listener. exitApp finishes each activity
 * in the shared list and then ends the process.
 */
package com.ew.sdk.plugin;

import android.app.Activity;
import android.app.Application;

import com.ew.sdk.common.AppInitializer;
import com.ew.sdk.common.Logger;

import java.util.LinkedList;

public class BaseApplication extends Application {

    public static final LinkedList<Activity> ACTIVITY_LINKED_LIST = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        init(BaseApplication.this);
        AppInitializer.initialize(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    /**
     * 初始化组件工具类
     */
    public static void init(BaseApplication application) {
        // Exceptions from plugin setup are only logged, so onCreate still goes on to
        // AppInitializer and the lifecycle listener.
        try {
            SdkPlugins.SdkAppContext = application;
            SdkPlugins.init();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 退出应用
     */
    public static void exitApp() {

        for (Activity activity : ACTIVITY_LINKED_LIST) {
            activity.finish();
        }
        System.exit(0);
    }
}
