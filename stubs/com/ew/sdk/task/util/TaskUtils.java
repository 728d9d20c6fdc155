// Stand-in for the ew SDK's TaskUtils: template URLs of the bundled pages (assets/ew/), clipboard, package checks.
package com.ew.sdk.task.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ew.sdk.common.AppInitializer;
import com.ew.sdk.plugin.MainThreadHelper;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.ui.WebActivity;

import java.util.Arrays;
import java.util.List;

public class TaskUtils {

    public static final String ASSET_DIR = "file:///android_asset/ew/";

    /** The list page (its URL contains "offer") and the detail page have files of their own; the banner,
     *  native and interstitial templates share task.html, which reads the template name after '#'. */
    public static String getTemplateUrl(String name) {
        if (TextUtils.isEmpty(name)) {
            return "about:blank";
        }
        if ("offer".equals(name) || "detail".equals(name)) {
            return ASSET_DIR + name + ".html";
        }
        return ASSET_DIR + "task.html#" + name;
    }

    /** An ad or task page is open in WebActivity. */
    public static boolean isUrlShowing() {
        Activity activity = MainThreadHelper.currentActivity;
        return activity instanceof WebActivity && ((WebActivity) activity).isLoadByWebView && !activity.isFinishing();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("task", text));
    }

    /** Background images named without a scheme are bundled files. */
    public static String processBgImage(String image) {
        if (TextUtils.isEmpty(image) || image.contains("://")) {
            return image;
        }
        return ASSET_DIR + image;
    }

    public static boolean isTaskValid(Task task) {
        return task != null && Task.TaskState.RUNNING.equals(task.getTaskState());
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInForeground(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null && !TextUtils.isEmpty(pkg)) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null && Arrays.asList(info.pkgList).contains(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Done when the task has been running for its experience time. */
    public static boolean isTaskCompleted(Task task) {
        if (task == null || task.getCurTaskBranch() == null || task.getStartTime() <= 0) {
            return false;
        }
        long spent = System.currentTimeMillis() - task.getStartTime();
        return spent >= task.getCurTaskBranch().getExprienceTime() * 1000;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Height of a smart banner: 90 dp on pads, 50 dp on phones. */
    public static int e(Context context) {
        return AppInitializer.dpToPx(context, AppInitializer.isPad(context) ? 90 : 50);
    }
}
