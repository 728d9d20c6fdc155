// Stand-in for the ew SDK's TaskActivityTracker: which task screens and views are up. The flags are
// cleared by TaskAgent before it shows something and set when that thing is shown.
package com.ew.sdk.task.core;

import android.app.Activity;

import com.ew.sdk.plugin.BaseApplication;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.ui.WebActivity;

public class TaskActivityTracker {

    public static volatile boolean taskListFlag;
    public static volatile boolean taskDialogFlag;
    public static volatile boolean nativeFlag;
    public static volatile boolean bannerFlag;
    public static volatile boolean interstitialFlag;

    private static final TaskActivityTracker INSTANCE = new TaskActivityTracker();

    public static TaskActivityTracker getInstance() {
        return INSTANCE;
    }

    public boolean isTaskListShowing(boolean showList) {
        return showList && taskListFlag && hasWebActivity(false);
    }

    public boolean isTaskDetailShowing(boolean showList) {
        return !showList && taskDialogFlag && hasWebActivity(true);
    }

    public boolean isBannerShowing() {
        return bannerFlag && TaskData.isBannerShowing();
    }

    public boolean isNativeShowing() {
        return nativeFlag && TaskData.getNativeFlag();
    }

    public boolean isInterstitialShowing() {
        return interstitialFlag && TaskData.isInterstitialShowing();
    }

    /** A resumed WebActivity shows the list, or a single task. */
    public void checkTasks(Activity activity) {
        if (activity instanceof WebActivity) {
            WebActivity web = (WebActivity) activity;
            if (web.isSingleTask) {
                taskDialogFlag = true;
            } else if (!web.isLoadByWebView) {
                taskListFlag = true;
            }
        }
    }

    /** The list JSON is built on each request; no copy is kept. */
    public String getCachedTaskList() {
        return null;
    }

    /** Nothing runs in the background here, so there is nothing to stop. */
    public void stopTracking() {
    }

    private static boolean hasWebActivity(boolean singleTask) {
        for (Activity activity : BaseApplication.ACTIVITY_LINKED_LIST.toArray(new Activity[0])) {
            if (activity instanceof WebActivity && !activity.isFinishing()) {
                WebActivity web = (WebActivity) activity;
                if (web.isSingleTask == singleTask && !web.isLoadByWebView) {
                    return true;
                }
            }
        }
        return false;
    }
}
