// Stand-in for the ew SDK's TaskManager: opens the task screens and views, starts tasks and completes them,
// working on the fixture tasks of TaskRepository (no offer server).
package com.ew.sdk.task.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.MainThreadHelper;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.TaskShowLocationType;
import com.ew.sdk.task.TaskViewListener;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskBranch;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.listener.TaskDialogListener;
import com.ew.sdk.task.receiver.TaskReceiver;
import com.ew.sdk.task.service.TaskCheckAppInstallService;
import com.ew.sdk.task.service.TaskCheckService;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.ui.TaskShowMsg;
import com.ew.sdk.task.ui.WebActivity;
import com.ew.sdk.task.ui.webview.TaskBannerWebView;
import com.ew.sdk.task.ui.webview.TaskInterstitialWebView;
import com.ew.sdk.task.ui.webview.TaskNativeWebView;
import com.ew.sdk.task.util.TaskConfig;

public class TaskManager {

    /** A task left running this long without finishing can be started again. */
    private static final long RUNNING_LIMIT_MS = 24 * 60 * 60 * 1000L;

    private static final TaskManager INSTANCE = new TaskManager();

    private TaskReceiver packageReceiver;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Loads the fixture and listens for installed packages (a manifest receiver no longer gets them). */
    public synchronized void initData(Context context) {
        SdkPlugins.init(context);
        TaskRepository.getInstance().getTasks();
        if (packageReceiver == null && SdkPlugins.SdkAppContext != null) {
            packageReceiver = new TaskReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            SdkPlugins.SdkAppContext.registerReceiver(packageReceiver, filter);
        }
    }

    public void showTaskList(Context context, int orientation, String location) {
        SdkPlugins.init(context);
        open(context, new Intent(context, WebActivity.class)
                .putExtra("enterType", StatisticsReporter.getEnterType(location))
                .putExtra("adTypeKey", location));
    }

    /** The first task offered at the location, as a single-task detail page; msg is shown when there is none. */
    public void showTaskByDialog(Activity activity, int orientation, String location, String msg) {
        SdkPlugins.init(activity);
        Task task = TaskData.getTaskBySource(location == null ? "" : location);
        if (task == null) {
            if (!TextUtils.isEmpty(msg)) {
                new TaskShowMsg().showMsg(activity, msg);
            }
            return;
        }
        TaskData.setSelectedTask(task);
        task.setEnterType(StatisticsReporter.getEnterType(location));
        open(activity, new Intent(activity, WebActivity.class)
                .putExtra("singleTask", true).putExtra("showDetailTask", true).putExtra("id", task.getId())
                .putExtra("enterType", task.getEnterType()).putExtra("adTypeKey", location));
    }

    /** A native card for the resumed activity, or null without one or without a sdk_native task. */
    public View getTaskNativeView(TaskViewListener listener) {
        Activity activity = MainThreadHelper.currentActivity;
        Task task = TaskData.getNativeTask();
        if (activity == null || task == null) {
            return null;
        }
        task.setEnterType(StatisticsReporter.getEnterType(TaskShowLocationType.SDK_NATIVE));
        TaskData.setCurrentTask(task);
        TaskData.setNativeFlag(true);
        TaskActivityTracker.nativeFlag = true;
        String style = task.getTaskContentBean() == null ? "" : task.getTaskContentBean().getSdkNativeStyle();
        boolean rule = task.getCurTaskBranch() != null && task.getCurTaskBranch().isShowRule();
        String template = "photo".equals(style) ? "nativeHasResource" : rule ? "nativeRule" : "nativeDesc";
        return new TaskNativeWebView(activity, task, template, listener);
    }

    public View getTaskBannerView(int bannerStyle, TaskViewListener listener) {
        Activity activity = MainThreadHelper.currentActivity;
        Task task = TaskData.getBannerTask();
        if (activity == null || task == null) {
            return null;
        }
        task.setEnterType(StatisticsReporter.getEnterType(TaskShowLocationType.SDK_BANNER));
        TaskActivityTracker.bannerFlag = true;
        TaskBannerWebView view = new TaskBannerWebView(activity, task, bannerStyle, listener);
        view.addBannerView();
        return view;
    }

    public void showTaskInterstitialView(TaskViewListener listener, String location) {
        Activity activity = MainThreadHelper.currentActivity;
        Task task = TaskData.getInterstitialTask();
        if (activity == null || task == null) {
            return;
        }
        task.setEnterType(StatisticsReporter.getEnterType(TaskShowLocationType.SDK_INTERSTITIAL));
        TaskActivityTracker.interstitialFlag = true;
        String style = task.getTaskContentBean() == null ? "" : task.getTaskContentBean().getSdkNativeStyle();
        boolean rule = task.getCurTaskBranch() != null && task.getCurTaskBranch().isShowRule();
        String interStyle = "photo".equals(style) ? "interstitialPhotos" : rule ? "interstitialVerRule" : "interstitialDesc";
        TaskDialogListener closer = new TaskDialogListener() {
            @Override
            public void onClick(Dialog dialog, Task t, boolean positive) {
                dialog.dismiss();
            }
        };
        new TaskInterstitialWebView(activity, android.R.style.Theme_Translucent_NoTitleBar, task, closer, listener,
                interStyle).show();
    }

    /** The stand-in places tasks by source only; "" matches every location. */
    public String getShowLocation(int orientation) {
        return "";
    }

    public boolean isShowingNativeOrInterstitial() {
        return TaskData.isNativeShowing() || TaskData.isInterstitialShowing();
    }

    public boolean hasTaskData(String location) {
        return TaskData.getTaskBySource(location) != null;
    }

    /** No server pushes tasks here; the fixture is (re)loaded. */
    public void pushTask(Context context, int localLocation) {
        initData(context);
    }

    public void setRewards(String icon, String clickTip, String description, int maxValue, float rate) {
        TaskConfig.rewardsIcon = icon;
        TaskConfig.rewardsCount = maxValue;
        TaskConfig.coinCurrency = rate;
        putHead("clickTip", clickTip);
        putHead("rewardsDesc", description);
    }

    public void setTaskListHead(String icon, String description, String covers) {
        putHead("headIcon", icon);
        putHead("description", description);
        putHead("backgroudimg", covers);
    }

    private void putHead(String key, String value) {
        if (value != null) {
            TaskRepository.getInstance().getHead().put(key, value);
        }
    }

    public void setTaskFinished(String taskId, boolean finished) {
        Task task = TaskRepository.getInstance().getTask(taskId);
        if (task != null) {
            task.setTaskState(finished ? Task.TaskState.CLOSE : null);
            TaskData.saveTaskState(task);
        }
    }

    public void onDestroy(Context context) {
        context.stopService(new Intent(context, TaskCheckAppInstallService.class));
        TaskData.setBannerShowing(false);
        TaskData.setNativeShowing(false);
        TaskData.setInterstitialShowing(false);
    }

    /** The target app reported in (TaskContentProvider): the task is done. */
    public void onTaskVerified(Context context, Task task) {
        completeTask(context, task);
    }

    public void handleZeroExperience(Context context, Task task) {
        completeTask(context, task);
    }

    /** Marks the task COMPLETED, keeps it for the reward message and caches its reward (TaskShowMsg). */
    public void completeTask(Context context, Task task) {
        SdkPlugins.init(context);
        if (isTaskFinished(task)) {
            return;
        }
        TaskBranch branch = task.getCurTaskBranch();
        if (branch != null && branch.isVerificationByApp()
                && (context == null || !AppTaskVerifier.getInstance().isVerified(context, task.getId()))) {
            Logger.debug("task " + task.getId() + " waits for its app's report");
            return;
        }
        task.setTaskState(Task.TaskState.COMPLETED);
        TaskData.saveTaskState(task);
        TaskData.saveTaskRecord(task);
        StatisticsReporter.reportTaskCompleted(task);
        TaskShowMsg.callbackRewards(context, task);
    }

    public void closeTask(Context context, Task task) {
        task.setTaskCloseTime(System.currentTimeMillis());
        task.setTaskState(Task.TaskState.CLOSE);
        TaskData.saveTaskState(task);
        StatisticsReporter.reportClose(task);
    }

    /** Running tasks past RUNNING_LIMIT_MS go back to not started. */
    public void refreshTaskState() {
        long now = System.currentTimeMillis();
        for (Task task : TaskData.getRunningTasks()) {
            if (now - task.getStartTime() > RUNNING_LIMIT_MS) {
                task.setTaskState(null);
                TaskData.saveTaskState(task);
            }
        }
    }

    public void refresh() {
        refreshTaskState();
    }

    public void resetTasks(Context context) {
        SdkPlugins.init(context);
        refreshTaskState();
        Task current = TaskData.getCurrentTask();
        if (current != null && !Task.TaskState.RUNNING.equals(current.getTaskState())) {
            TaskData.setCurrentTask(null);
        }
    }

    public boolean isTaskFinished(Task task) {
        return task == null || Task.TaskState.COMPLETED.equals(task.getTaskState())
                || Task.TaskState.CLOSE.equals(task.getTaskState());
    }

    /**
     * Runs the task: app tasks open the store page and wait for the install (TaskCheckAppInstallService),
     * share tasks the share sheet, the others their page in WebActivity; timed tasks go to TaskCheckService,
     * app-verified ones wait for the target app's report (TaskContentProvider).
     */
    public void startTask(Activity activity, Task task, String enterType) {
        markClicked(activity);
        task.setEnterType(enterType);
        task.setStartTime(System.currentTimeMillis());
        task.setTaskState(Task.TaskState.RUNNING);
        TaskData.setCurrentTask(task);
        TaskData.saveTaskState(task);
        StatisticsReporter.reportRunningTask(task);
        TaskContentBean content = task.getTaskContentBean();
        TaskBranch branch = task.getCurTaskBranch();
        String type = content == null ? "" : content.getTasktype();
        String target = content == null ? "" : content.getTarget_id();
        if ("app".equals(type)) {
            open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
        } else if ("share".equals(type)) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, branch == null ? task.getName() : branch.getDetail_copy());
            open(activity, Intent.createChooser(send, task.getName()));
        } else if (!TextUtils.isEmpty(target)) {
            open(activity, new Intent(activity, WebActivity.class).putExtra("adUrl", target)
                    .putExtra("id", task.getId()).putExtra("singleTaskType", type).putExtra("enterType", enterType));
        }
        if (branch != null && branch.isVerificationByApp()) {
            AppTaskVerifier.getInstance().startVerification(activity, task.getId(), false);
        } else if (!"app".equals(type)) {
            TaskCheckService.addCheckTask(activity, task);
        }
    }

    public void markClicked(Context context) {
        SdkPlugins.init(context);
        TaskData.setExecuting(true);
    }

    public void startCheckService(Context context) {
        context.startService(new Intent(context, TaskCheckService.class));
    }

    /** Read by TaskBannerWebView before it loads its page; its meaning is not known and nothing sets it. */
    public boolean f() {
        return false;
    }

    private static void open(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("no activity for " + intent);
        }
    }
}
