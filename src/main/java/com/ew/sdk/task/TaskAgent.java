/*
 * Static entry point to the task system that forwards calls to TaskManager, TaskRepository and
 * TaskConfig and keeps shared display state in TaskActivityTracker and TaskData. Each show or
 * get-view method clears its own tracker flag and the selected task before delegating. The
 * has...Data checks first return true when the matching task screen is already showing a URL;
 * otherwise they ask TaskManager or TaskRepository for data. Setters write directly into
 * TaskConfig static fields, and onDestroy drops both listeners and stops the check service.
 */
package com.ew.sdk.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.TaskActiveListener;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.core.TaskActivityTracker;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.service.TaskCheckService;
import com.ew.sdk.task.util.TaskConfig;
import com.ew.sdk.task.util.TaskUtils;

public class TaskAgent {

    private static String TAG = TaskAgent.class.getSimpleName();

    /**
     * True only while TaskManager.initData runs. A call arriving in that window returns at once,
     * and a call made after it has finished initializes again.
     */
    private static boolean isInitIng; // 是否初始化

    public static TaskRewardsListener rewardsListener; // 返回的监听

    public static TaskActiveListener taskActiveListener;

    /**
     * 初始化任务系统
     *
     * @param context 上下文
     */
    public static void initData(Context context) {

        if (isInitIng) {
            return;
        }
        isInitIng = true;
        Logger.debug(TAG + " start init task data");

        // An exception thrown here skips the reset below, so isInitIng stays true and every later
        // call returns immediately.
        TaskManager.getInstance().initData(context);

        isInitIng = false;
    }

    /**
     * 显示任务列表页面
     *
     * @param context
     */
    public static void showTaskList(Context context, int orientation, String location) {

        TaskActivityTracker.taskListFlag = false;
        TaskData.setSelectedTask(null);
        TaskManager.getInstance().showTaskList(context, orientation, location);
    }

    /**
     * 显示任务详情 通过 Dialog Style显示
     *
     * @param context
     * @param orientation
     * @param showLocation
     */
    public static void showTaskByDialog(Activity context, int orientation, String showLocation) {

        Logger.debug(TAG + " start show showTaskByDialog old");
        TaskActivityTracker.taskDialogFlag = false;
        TaskData.setSelectedTask(null);
        // Passes null as msg, which makes this overload the version without a failure message.
        TaskManager.getInstance().showTaskByDialog(context, orientation, showLocation, null);
    }

    /**
     * 显示任务详情 通过 Dialog Style显示
     *
     * @param context
     * @param orientation
     * @param showLocation
     * @param msg          任务详情领取失败返回的信息
     */
    public static void showTaskByDialog(Activity context, int orientation, String showLocation, String msg) {

        Logger.debug(TAG + " start show showTaskByDialog new");
        TaskActivityTracker.taskDialogFlag = false;
        TaskData.setSelectedTask(null);
        TaskManager.getInstance().showTaskByDialog(context, orientation, showLocation, msg);
    }

    /**
     * 获取Native View（需和添加的工具类搭配使用）
     *
     * @return
     */
    public static View getTaskNativeView(TaskViewListener listener) {
        Logger.debug(TAG + " start show taskNative");
        TaskActivityTracker.nativeFlag = false;
        // The native and banner view getters also mark their slot as showing in TaskData, unlike
        // the list, dialog and interstitial paths.
        TaskData.setNativeShowing(true);
        TaskData.setSelectedTask(null);
        return TaskManager.getInstance().getTaskNativeView(listener);
    }

    /**
     * 获取Banner View（需和添加的工具类搭配使用）
     *
     * @return
     */
    public static synchronized View getTaskBannerView(int orientation, TaskViewListener listener) {

        // The method is synchronized on the TaskAgent class, so concurrent banner requests build
        // their views one at a time.
        Logger.debug(TAG + " start show taskBanner:" + orientation);
        TaskActivityTracker.bannerFlag = false;
        TaskData.setBannerShowing(true);
        TaskData.setSelectedTask(null);
        return TaskManager.getInstance().getTaskBannerView(orientation, listener);
    }

    /**
     * @param showLocation
     * @param listener
     */
    public static void showTaskInterstitialView(String showLocation, TaskViewListener listener) {

        Logger.debug(TAG + " start show taskInterstitial:" + showLocation);
        TaskActivityTracker.interstitialFlag = false;
        TaskData.setSelectedTask(null);
        TaskManager.getInstance().showTaskInterstitialView(listener, showLocation);
    }

    /**
     * 判断是否存在任务数据
     *
     * @return true: 有任务数据
     */
    private static boolean hasData(int orientation, boolean showList) {
        // Passes null as the middle argument of TaskRepository.hasData.
        return TaskRepository.getInstance().hasData(orientation, null, showList);
    }

    /**
     * 判断是否存在任务数据
     *
     * @param showList true: 显示任务列表
     * @return
     */
    public static boolean hasData(int orientation, boolean showList, String locationType) {

        // Returns true early when a list or detail screen is already up and a URL is showing,
        // skipping the repository and location checks below.
        if (TaskActivityTracker.getInstance().isTaskListShowing(showList)) { // 已显示列表页面
            if (TaskUtils.isUrlShowing()) { // 显示URL
                return true;
            }
        }

        if (TaskActivityTracker.getInstance().isTaskDetailShowing(showList)) { // 已显示任务详情
            if (TaskUtils.isUrlShowing()) { // 显示URL
                return true;
            }
        }

        boolean isHasData = hasData(orientation, showList);
        // Otherwise data must exist and the location from TaskManager must pass a filter:
        // matchLocation with locationType for non-list requests, or matchListLocation for the
        // list. Example: showList false, data present and a non-matching locationType give false.
        String tempLocation = TaskManager.getInstance().getShowLocation(orientation);
        if (isHasData && !showList) { // 判断是否在过滤位置

            isHasData = TaskRepository.getInstance().matchLocation(locationType, tempLocation);
        } else if (isHasData) {

            isHasData = TaskRepository.getInstance().matchListLocation(tempLocation);
        }
        Logger.debug(TAG + " hasData:" + isHasData + " isShowTaskList:" + showList + " locationType:" + locationType);
        return isHasData;
    }

    /**
     * 判断是否存在横幅广告任务数据
     */
    public static boolean hasBannerTaskData() {

        // 正在展示 native 和 全屏广告时，不展示 banner广告
        if (TaskManager.getInstance().isShowingNativeOrInterstitial()) {
            Logger.debug(TAG + " is showing native or interstitial, not show banner");
            return false;
        }

        // 任务banner广告WebView正在显示，若有数据则展示
        if (TaskActivityTracker.getInstance().isBannerShowing()) {
            if (TaskUtils.isUrlShowing()) {
                return true;
            }
        }
        // When banner task data exists, TaskConfig.showAdBanner is switched off unless
        // forceShowTask is set. When there is no data, the flag is left unchanged.
        boolean taskHasData = TaskManager.getInstance().hasTaskData(TaskShowLocationType.SDK_BANNER);
        if (taskHasData) {
            if (TaskConfig.forceShowTask) { // 设置后强制显示
            } else {
                TaskConfig.showAdBanner = false;
            }
        }
        return taskHasData;
    }

    /**
     * 原生广告弹窗是否有数据
     *
     * @return
     */
    public static boolean hasNativeTaskData() {
        // Follows the banner check without the native-or-interstitial block: a visible URL returns
        // true, and otherwise TaskManager decides for SDK_NATIVE.
        if (TaskActivityTracker.getInstance().isNativeShowing()) {
            if (TaskUtils.isUrlShowing()) {
                return true;
            }
        }
        return TaskManager.getInstance().hasTaskData(TaskShowLocationType.SDK_NATIVE);
    }

    /**
     * 判断全屏广告是否有数据
     *
     * @return
     */
    public static boolean hasInterstitialTaskData() {
        // Interstitial counterpart of hasNativeTaskData, keyed by SDK_INTERSTITIAL.
        if (TaskActivityTracker.getInstance().isInterstitialShowing()) {
            if (TaskUtils.isUrlShowing()) {
                return true;
            }
        }
        return TaskManager.getInstance().hasTaskData(TaskShowLocationType.SDK_INTERSTITIAL);
    }

    /**
     * 任务界面事件上报
     *
     * @param key
     */
    public static void statisticalWindowEvent(String key) {
        StatisticsReporter.reportWindowEvent(key);
    }

    /**
     * 任务派发
     *
     * @param localLocation 本地派发的位置
     */
    public static void pushTask(Context context, int localLocation) {

        TaskManager.getInstance().pushTask(context, localLocation);
    }

    /**
     * 设置任务单位
     *
     * @param coinUnit 任务单位
     */
    public static void setCoinUnit(String coinUnit) {
        // These setters only store values in TaskConfig, so they affect only reads made after the
        // call.
        TaskConfig.coinUnit = coinUnit;
    }

    /**
     * 设置货币汇率比
     *
     * @param currency 货币汇率比
     */
    public static void setCoinCurrency(float currency) {
        TaskConfig.coinCurrency = currency;
    }

    /**
     * 设置任务显示没有价值的任务
     */
    public static void setOfferNotShowCoins() {
        TaskConfig.showCoins = false;
    }

    /**
     * 设置商家奖励领取界面的图标
     *
     * @param icon
     */
    public static void setRewardsIcon(String icon) {
        TaskConfig.rewardsIcon = icon;
    }

    /**
     * 设置存储未领取奖励的最大值
     *
     * @param count
     */
    public static void setRewardsCount(int count) {
        TaskConfig.rewardsCount = count;
    }

    /**
     * 设置商家奖励领取时是否打开提醒弹窗
     *
     * @param isOpen
     */
    public static void isOpenRemindDialog(boolean isOpen) {
        TaskConfig.openRemindDialog = isOpen;
    }

    /**
     * 设置商家奖励弹窗信息
     *
     * @param icon
     * @param clickTip
     * @param description
     * @param maxValue
     * @param conversionRate
     */
    public static void setRewards(String icon, String clickTip, String description, int maxValue, float conversionRate) {

        TaskManager.getInstance().setRewards(icon, clickTip, description, maxValue, conversionRate);
    }

    public static void setTaskListHead(String icon, String description, String covers) {
        TaskManager.getInstance().setTaskListHead(icon, description, covers);
    }

    public static void setTaskFinished(String taskId, boolean isFinished) {
        TaskManager.getInstance().setTaskFinished(taskId, isFinished);
    }

    /**
     * 生命周期接口
     */
    public static void onDestroy(Context context) {

        // Listeners are cleared outside the try, so they are dropped even when stopping the
        // service fails.
        if (rewardsListener != null) {
            rewardsListener = null;
        }

        if (taskActiveListener != null) {
            taskActiveListener = null;
        }

        try {
            Logger.debug(TAG + " TaskAgent  onDestroy");
            // If stopService throws, the exception is logged and TaskManager.onDestroy is never
            // reached.
            context.stopService(new Intent(context, TaskCheckService.class));

            TaskManager.getInstance().onDestroy(context);
        } catch (Exception e) {
            Logger.error(TAG + " stop TaskCheck service is error: " + e.getMessage());
        }
    }


}
