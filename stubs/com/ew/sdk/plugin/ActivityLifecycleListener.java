// Stand-in for the ew SDK's ActivityLifecycleListener: keeps BaseApplication.ACTIVITY_LINKED_LIST and
// MainThreadHelper.currentActivity, and pays cached task rewards on every resume (as SelfAgent.onResume did).
package com.ew.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ew.sdk.task.ui.TaskShowMsg;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleListener(Application application) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BaseApplication.ACTIVITY_LINKED_LIST.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MainThreadHelper.currentActivity = activity;
        TaskShowMsg.rewardsTask(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BaseApplication.ACTIVITY_LINKED_LIST.remove(activity);
        if (MainThreadHelper.currentActivity == activity) {
            MainThreadHelper.currentActivity = null;
        }
    }
}
