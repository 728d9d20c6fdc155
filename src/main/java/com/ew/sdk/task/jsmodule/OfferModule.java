/*
 * Web-page bridge handlers registered under the module name "offer", each a static method taking
 * the hosting activity and a message string from the page. They return JSON strings, flags or dp
 * sizes, or start task actions. Nearly all work is handed to the TaskController, TaskManager,
 * TaskData, TaskRepository and TaskActivityTracker singletons. Most handlers catch exceptions and
 * print them, so a failure reaches the page as an empty string, null, 0 or a default flag rather
 * than an error.
 */
package com.ew.sdk.task.jsmodule;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ew.sdk.common.AppInitializer;
import com.ew.sdk.common.Logger;
import com.ew.sdk.common.bridge.JsModule;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.core.TaskActivityTracker;
import com.ew.sdk.task.core.TaskController;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.core.TaskStrings;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.ui.TaskShowMsg;
import com.ew.sdk.task.ui.WebActivity;
import com.ew.sdk.task.util.TaskUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 任务界面模块
 */

public class OfferModule implements JsModule {
    /**
     * Prefix for every log line written by these handlers.
     */
    private final static String TAG = "Task_OfferModule";

    /**
     * 获取任务列表
     */
    public static String getOfferDatas(WebActivity activity, final String msg) {
        // The result is the cached task list from TaskActivityTracker when it is non-empty,
        // otherwise the JSON from TaskController.getOfferData. A null JSON object or any exception
        // leaves an empty string. The msg argument is not read.
        Logger.info(TAG + " getOfferDatas");
        String taskListStr = "";
        try {
            TaskActivityTracker taskActivityTracker = TaskActivityTracker.getInstance();
            String cachedTaskListStr = taskActivityTracker.getCachedTaskList();
            // 读取缓存中的列表数据
            if (!TextUtils.isEmpty(cachedTaskListStr)) {
                Logger.info(TAG + " load preParseTaskListData");
                // On the cache path, TaskData.preParseTaskListData is still called, with null,
                // before the cached string is returned.
                TaskData.preParseTaskListData(null);
                return cachedTaskListStr;
            }
            JSONObject jsonObject = TaskController.getInstance().getOfferData(activity);
            if (jsonObject != null) {
                taskListStr = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskListStr;
    }

    public static void gotoMarket(WebActivity activity, final String msg){
        // Only writes a log line; neither argument is read.
        Logger.info(TAG + " gotoMarket");
    }

    /**
     * 退出
     */
    public static void exit(WebActivity activity, final String msg) {
        try {
            Logger.info(TAG + " exit");
            // A null activity is skipped, and exceptions thrown by finish are caught.
            if (null != activity)
                activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoTaskDetial(WebActivity activity, final String msg){
        Logger.info(TAG + " gotoTaskDetail");
        // With a null activity or empty msg nothing happens; otherwise msg is passed unchanged to
        // TaskController.
        if(activity==null||TextUtils.isEmpty(msg)) return;
        TaskController.getInstance().gotoTaskDetail(activity,msg);
    }

    public static String getTaskDetailData(WebActivity activity, final String msg){
        Logger.info(TAG + " getTaskDetailData");
        String taskDetailStr = null;
        try {
            // Only NullPointerException is caught, for example when getTaskDetail returns null, in
            // which case null is returned. Any other exception reaches the bridge caller.
            taskDetailStr = TaskController.getInstance().getTaskDetail(activity).toString();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return taskDetailStr;
    }

    public static void gotoFollow(WebActivity activity, final String msg){
        Logger.info(TAG + " gotoFollow");
    }

    /**
     * 开启动作
     */
    public static void startAction(WebActivity activity, final String msg) {
        try {
            Logger.info(TAG + " startAction");
            // Both a non-null activity and a non-empty msg are required before the action is
            // handed to TaskController.
            if (null != activity && !TextUtils.isEmpty(msg))
                TaskController.getInstance().startAction(activity, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoOffer(WebActivity activity, final String msg) {
        try {
            Logger.info(TAG + " gotoOffer:" + msg);
            // The activity is passed without a null check; msg appears only in the log.
            TaskController.getInstance().gotoOffer(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码
     */
    public static void identifyingCode(final WebActivity activity, final String msg) {
        try {
            Logger.info(TAG + "验证码:" + msg);
            // The dialog is built on the UI thread. An empty msg shows nothing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != activity && !TextUtils.isEmpty(msg))
                        new TaskCode().showDialog(activity, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRuleDetailCallBack(WebActivity activity, final String msg){
        if(null!=activity){
            // Only sets a flag on the activity; msg is not read.
            activity.isShowRuleDialog = true;
        }
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(WebActivity activity, final String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                // msg is a task id looked up in TaskRepository. The current branch's detail_copy
                // text is copied, then a success message is shown and a statistics event is
                // reported. Any failure, such as an unknown id giving a null task, is caught and
                // logged, and the later steps are skipped.
                Task task = TaskRepository.getInstance().getTask(msg);
                String copyText = task.getCurTaskBranch().getDetail_copy();
                Logger.info(TAG + " Fantasy copy");
                TaskUtils.copyText(activity, copyText);
                String copySuccessText = TaskStrings.getCopyMessage();
                new TaskShowMsg().showMsg(activity, copySuccessText);
                StatisticsReporter.reportTaskEvent(activity, task);
            }
        } catch (Exception e) {
            Logger.info(TAG + "复制内容出错!");
            e.printStackTrace();
        }
    }

    /**
     * 获取头部属性
     */
    public static String getHeadAttribute(WebActivity activity,final String msg){
        String headAttr = "";
        try {
            // With no head attributes, a default title and the colour "#DC2625" are used.
            // Otherwise every entry is copied, and the value under "backgroudimg" is first passed
            // through TaskUtils.processBgImage.
            Map<String,String> attr = TaskData.getHeadAttributes();
            JSONObject jsonObject = new JSONObject();
            if(null==attr){
                jsonObject.put("headTitle", TaskStrings.getHeadTitle());
                jsonObject.put("backgroudColor","#DC2625");
            }else{
                for(String key : attr.keySet()) {
                    if(key.equals("backgroudimg")){
                        String headImage = TaskUtils.processBgImage(attr.get(key));
                        jsonObject.put(key, headImage);
                        Logger.info(TAG + " task title bg img:" + headImage);
                    }else{
                        jsonObject.put(key, attr.get(key));
                    }
                }
            }
            // These three puts come after the attribute loop, so they replace any attribute entry
            // with the same key.
            jsonObject.put("earnRewards",TaskStrings.getEarnRewards());
            jsonObject.put("copyButton",TaskStrings.getCopyButtonText());
            jsonObject.put("headDetail",TaskStrings.getHeadDetail());
            headAttr = jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return headAttr;
    }

    /**
     * 获取展示 banner 的任务数据
     */
    public static String getShowBannerTaskData(Activity activity, final String msg) {
        String taskStr = null;
        try {
            // getTaskJson serialises the banner task. If an exception occurs, null is returned.
            Task task = TaskData.getBannerTask(); // banner 任务
            TaskController taskController = TaskController.getInstance();
            taskStr = taskController.getTaskJson(task);
            Logger.info(TAG + " show banner data:" + taskStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskStr;
    }

    /**
     * 获取展示 native 的任务数据
     */
    public static String getShowNativeTaskData(Activity activity, final String msg) {
        String taskStr = null;
        try {
            Task task = TaskData.getNativeTask(); // native 任务
            TaskController taskController = TaskController.getInstance();
            taskStr = taskController.getTaskJson(task);
            Logger.info(TAG + " show native data:" + taskStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskStr;
    }

    /**
     * 获取 inter 的任务数据
     */
    public static String getShowIntersTaskData(Activity activity, final String msg) {
        String taskStr = null;
        try {
            // Same pattern as the banner and native handlers, with one extra step for
            // interstitials.
            Task task = TaskData.getInterstitialTask(); // inters 任务
            TaskController taskController = TaskController.getInstance();
            taskStr = taskController.getTaskJson(task);
            Logger.info(TAG + " show inters data:" + taskStr);
            // Only an enter type of "102" notifies TaskController that the interstitial was shown.
            // An exception here leaves the already-assigned taskStr to be returned.
            if ("102".equals(task.getEnterType())) {
                taskController.onInterstitialShown(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskStr;
    }

    /**
     * 开始任务
     */
    public static void startExcuteTask(Activity activity, final String msg) {
        // msg is the key TaskController.findTask uses to find the task; an empty msg returns at
        // once.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            Logger.info(TAG + " startExcuteTask showLocation msg:" + msg);
            TaskController taskController = TaskController.getInstance();
            Task task = taskController.findTask(msg);
            if (task != null) {
                Logger.info(TAG + " task is null,taskId:" + task.getId());
            } else {
                Logger.info(TAG + " task is null");
            }
            // The order matters. The task is pre-processed, then TaskManager state is refreshed so
            // isTaskFinished reads current state. A finished task stops here, and when tryOpenTask
            // reports it handled the task, startTask is skipped.
            taskController.preProcessTask(task);
            TaskManager.getInstance().refreshTaskState();
            if (TaskManager.getInstance().isTaskFinished(task)) {
                Logger.info(TAG + " is complete or close task");
                return;
            }
            boolean isTryOpenTask = taskController.tryOpenTask(activity, task);
            if (isTryOpenTask) {
                return;
            }
            // 处理开始执行任务
            TaskManager.getInstance().startTask(activity, task, task.getEnterType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为 pad
     */
    public static boolean isPad(Activity activity, final String msg) {
        boolean isPad = false;
        // A null activity gives false without asking AppInitializer.
        if (null != activity) {
            isPad = AppInitializer.isPad(activity);
            Logger.info(TAG + " isPad:" + isPad);
        }
        return isPad;
    }

    /**
     * 获取屏幕宽度，单位: dp
     */
    public static int getScreenWidth(Activity activity, final String msg) {
        int width = 0;
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Pixels are divided by density and truncated. For example, 1080 px at density 3.0
            // gives 360 dp. A null activity or any failure gives 0.
            width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * 获取屏幕高度，单位: dp
     */
    public static int getScreenHeight(Activity activity, final String msg) {
        int height = 0;
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // 2340 px at density 3.0 gives 780 dp; failure gives 0.
            height = (int) (displayMetrics.heightPixels / displayMetrics.density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 判断当前屏幕是否为竖屏
     *
     * @return true 表示竖屏方向，false 表示横屏方向
     */
    public static boolean isPortrait(Activity activity, final String msg) {
        // Starts as true, so an undefined orientation or an exception reports portrait. Only
        // ORIENTATION_LANDSCAPE yields false.
        boolean isPortrait = true;
        try {
            int orientation = activity.getResources().getConfiguration().orientation;
            //横屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
            }
            // 竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPortrait;
    }

    @Override
    public String getModuleName() {
        // Name this module reports through JsModule.getModuleName.
        return "offer";
    }
}
