/*
 * Moves task rewards from completion to the host's listeners. callbackRewards checks the reward
 * count and app verification, queues the task in the static rewardsList and closes it. A later
 * rewardsTask call, given an Activity, groups the queued tasks by reward name, sums their counts
 * and hands each total to TaskAgent's rewardsListener, or to taskActiveListener when there is no
 * rewardsListener; it then reports statistics and clears the queue. While neither listener is set,
 * queued rewards are kept for a later call. Separately, showRewardsMsg turns TaskData's completed
 * tasks into messages posted to the main thread.
 */
package com.ew.sdk.task.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.MainThreadHelper;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.plugin.TaskActiveListener;
import com.ew.sdk.task.TaskAgent;
import com.ew.sdk.task.TaskRewardsListener;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskBranch;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.core.AppTaskVerifier;
import com.ew.sdk.task.core.TaskActivityTracker;
import com.ew.sdk.task.core.TaskLifecycleManager;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.util.TaskConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskShowMsg {
	static String TAG = "TaskShowMsg";
    /**
     * Queue of tasks whose rewards are earned but not yet delivered. callbackRewards creates it on
     * first use, and only staticalRewards empties it, after delivery.
     */
    private static List<Task> rewardsList;

    /**
     * Cache reward
     */
    public static void callbackRewards(Context context, Task task) {
        try {
            Logger.debug(TAG + " start cache rewards task");
            TaskBranch tb = task.getCurTaskBranch();

            // A zero or negative count still closes and saves the task, but nothing is queued.
            int rewardsCount = getRewardsCount(task, tb);
            if (rewardsCount <= 0) {
                Logger.debug(TAG + "  rewards is <=0 , don't rewards");
                closeCompleteTask(task);
                return;
            }
            //check app
            if (!updateVerificationTask(context, task, tb)) {
                // Reached when verification by app is required and fails; unlike the zero-count
                // case, the task stays open and is not queued.
                Logger.debug(TAG + " not update Verification task, don't rewards");
                return;
            }

            if (rewardsList == null) {
                rewardsList = new ArrayList<>();
            }

            // The task is queued before it is closed; its CLOSE state is saved through TaskData
            // while delivery waits for rewardsTask.
            rewardsList.add(task);
            closeCompleteTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback reward
     */
    public static void rewardsTask(Activity activity) {
        try {
            // Both tracker checks run on every call, even when the queue is empty.
            TaskActivityTracker.getInstance().checkTasks(activity);
            TaskLifecycleManager.getInstance().checkTasks(activity);

            if (rewardsList != null && rewardsList.size() > 0) {

                // With no listener registered the queue is left untouched, so rewards survive
                // until a later call made after a listener is set.
                if (TaskAgent.rewardsListener == null && TaskAgent.taskActiveListener == null) {
                    Logger.debug(TAG + " rewardsListener is null, keep cached rewards");
                    return;
                }
                // Example: queued tasks giving 5 coins, 3 coins and 1 gem become {coins=8, gem=1},
                // so each reward name gets one callback.
                Map<String, Integer> rewardsCountMap = getRewardsCountMap(rewardsList);
                // Statistics are reported and the queue is cleared even when the map comes back
                // empty.
                if (rewardsCountMap != null && rewardsCountMap.size() > 0) {
                    callBackRewardsTaskList(activity, rewardsCountMap);
                }
                //callback static
                staticalRewards(rewardsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports each queued task once, then clears the shared list so the same tasks are not
     * delivered again. A NullPointerException partway through skips the clear and leaves the list
     * as it was.
     */
    private static void staticalRewards(List<Task> rewardsList) {
        try {
            for (Task task : rewardsList) {
                Logger.debug(TAG + " staticalRewards taskId:" + task.getId());
                StatisticsReporter.reportReward(task);
            }
            rewardsList.clear();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one callback per reward name. rewardsListener receives the name and the total, while
     * taskActiveListener is used only when rewardsListener is null and receives just the total.
     * Both listeners are re-read from TaskAgent for each entry.
     */
    private static void callBackRewardsTaskList(Activity context, Map<String, Integer> map) {

        try {
            for (String key : map.keySet()) {
                // Values unbox without trouble because getRewardsCountMap stores only int counts.
                int rewardsCount = map.get(key);
                TaskRewardsListener rewardsListener = TaskAgent.rewardsListener;
                TaskActiveListener taskActiveListener = TaskAgent.taskActiveListener;
                // Returns without calling back the remaining entries; the caller still goes on to
                // report and clear the whole queue.
                if (rewardsListener == null && taskActiveListener == null) {
                    Logger.debug(TAG + " rewardsListener is null, don't rewards");
                    return;
                }
                if (rewardsListener != null) {
                    Logger.debug(TAG + " rewardsListener rewards user " + rewardsCount + " " + key);
                    rewardsListener.onReward(context, key, rewardsCount);
                    continue;
                }
                Logger.debug(TAG + " activeListener rewards user " + rewardsCount + " " + key);
                taskActiveListener.onReward(context, rewardsCount);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * You may have multiple tasks, here group for a particular reward
     */
    private static Map<String, Integer> getRewardsCountMap(List<Task> rewardsList) {
        Map<String, Integer> rewardsCountMap = new HashMap<>();
        try {
            for (Task task : rewardsList) {
                TaskBranch tb = task.getCurTaskBranch();

                //the number of rewards of current branch
                int rewardsCount = getRewardsCount(task, tb);

                //rewards name
                String rewardsName = tb.getRewards_name();
                // A new name stores its count on both branches; only an existing name adds to its
                // running total.
                if (rewardsCountMap.size() > 0) {
                    if (rewardsCountMap.containsKey(rewardsName)) { //判断是否新的奖励
                        Integer countSoFar = rewardsCountMap.get(rewardsName);
                        // Example: an existing total of 5 for a name plus a new count of 3 stores
                        // 8.
                        rewardsCountMap.put(rewardsName, (countSoFar + rewardsCount));
                    } else {
                        rewardsCountMap.put(rewardsName, rewardsCount);
                    }
                } else {
                    rewardsCountMap.put(rewardsName, rewardsCount);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return rewardsCountMap;
    }

    /**
     * Delivers a single task's reward on the main thread. It re-verifies the task, calls
     * rewardsListener or else taskActiveListener, and then closes and reports the task.
     */
    private static void startRewardsTask(final Context context, final Task task,  final TaskBranch tb,final int rewardsCount) {
        try {
            MainThreadHelper.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //target app
                        if (!updateVerificationTask(context, task, tb)) {
                            Logger.debug(TAG + " not update Verification task, don't rewards");
                            return;
                        }
                        TaskRewardsListener rewardsListener = TaskAgent.rewardsListener;
                        TaskActiveListener taskActiveListener = TaskAgent.taskActiveListener;
                        if (rewardsListener == null && taskActiveListener == null) {
                            Logger.debug(TAG + " rewardsListener is null, don't rewards");
                            return;
                        }
                        String rewardsName = tb.getRewards_name();
                        Logger.debug(TAG + " rewards user : " + rewardsCount + " " + rewardsName + " \uff0ctaskId:" + task.getId());
                        if(rewardsListener!=null) {
                            rewardsListener.onReward(context,  rewardsName, rewardsCount);
                        }else if(taskActiveListener!=null){
                            taskActiveListener.onReward(context,rewardsCount);
                        }
                        // Closing and reporting happen only after a listener was called; the early
                        // returns leave the task open.
                        closeCompleteTask(task);
                        StatisticsReporter.reportReward(task);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null branch. Otherwise it returns the branch count, doubled for a
     * holiday-sale task when the branch reports market time, so 10 becomes 20.
     */
    private static int getRewardsCount(Task task, TaskBranch tb) {
        int rewardsCount = 0;
        if (tb != null) {
            rewardsCount = tb.getRewards_count();

            // calculate rewards
            if (task != null && task.isHolidaySale()) {
                boolean marketTime = tb.isMarketTime(task);
                if (marketTime) {
                    rewardsCount *= 2;
                }
            }
        }

        return rewardsCount;
    }

    /**
     * Returns true when any argument is null or the branch does not require verification by app.
     * When it does, the result starts false and becomes the verifier's answer only if the task
     * content has a non-empty target id that differs from this app's package name. A missing
     * content bean, an empty target id or a target equal to the app's own package all give false.
     */
    static boolean updateVerificationTask(Context context, Task task, TaskBranch tb) {
        boolean flag = true;
        if (context == null || task == null || tb == null) return flag;
        if (tb.isVerificationByApp()) {
            flag = false;
            TaskContentBean taskContentBean = task.getTaskContentBean();
            if (taskContentBean != null) {//not null
                String packageName = SdkPlugins.SdkAppContext.getPackageName();
                String target_id = taskContentBean.getTarget_id();
                if (!TextUtils.isEmpty(target_id)) {
                    if (!target_id.equals(packageName))
                        flag = startRewardsByApp(context, task);//Startup detection task
                }
            }
        }

        return flag;
    }

    /**
     * Stamps the close time, marks the task CLOSE and persists it; a null task is ignored.
     */
    static void closeCompleteTask(Task task) {
        if (task != null) {
            task.setTaskCloseTime(System.currentTimeMillis());
            task.setTaskState(Task.TaskState.CLOSE);
            TaskData.saveTaskState(task);
        }
    }

    /**
     * Starts verification for the task id and immediately returns whatever isVerified reports
     * after that call; a NullPointerException gives false.
     */
    private static boolean startRewardsByApp(Context context, Task task) {
        boolean verified = false;
        try {

            AppTaskVerifier.getInstance().startVerification(context, task.getId(), true);
            verified = AppTaskVerifier.getInstance().isVerified(context, task.getId());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return verified;
    }

    /**
     * For each completed task with a positive reward, builds a message such as " 10 coins",
     * removes the task from TaskData and posts a RewardsMsgTask to the main thread. Nothing is
     * shown when tasks are disabled, when no listener is registered, or when the activity is a
     * WebActivity in single-task mode.
     */
    public static void showRewardsMsg(final Activity context) {
        try {
            if (!TaskConfig.enabled) {
                return;
            }
            TaskRewardsListener rewardsListener = TaskAgent.rewardsListener;
            TaskActiveListener taskActiveListener = TaskAgent.taskActiveListener;
            if (rewardsListener == null && taskActiveListener == null) {
                Logger.debug(TAG + " showRewardsMsg rewardsListener is null");
                return;
            }

            if (context != null && context instanceof WebActivity) {
                WebActivity ta = (WebActivity) context;
                boolean singleTask = ta.isSingleTask;
                if (singleTask) {
                    return;
                }
            }

            List<Task> taskList = TaskData.getCompletedTasks();
            if (taskList != null && taskList.size() > 0) {
                for (Task task : taskList) {
                    if (task == null) continue;
                    String taskId = task.getId();
                    TaskBranch tb = task.getCurTaskBranch();
                    // A null branch throws here, and the outer catch ends the whole loop, leaving
                    // later tasks in TaskData.
                    int rewardsCount = tb.getRewards_count();
                    if (rewardsCount <= 0) {
                        continue;
                    }
                    // Same doubling rule as getRewardsCount: a holiday-sale task in market time
                    // shows twice the branch count.
                    if (task.isHolidaySale()) {
                        boolean marketTime = tb.isMarketTime(task);
                        if (marketTime) {
                            rewardsCount *= 2;
                        }
                    }
                    String msg = " " + rewardsCount + " " + tb.getRewards_name();
                    // Removal happens before posting, so each completed task is queued for display
                    // at most once, even if the dialog never appears.
                    TaskData.remove(taskId);
                    MainThreadHelper.handler.post(new RewardsMsgTask(context, msg, taskId));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a centered long toast, which is shown only if the thread running the runnable is named
     * "main".
     */
    public void showMsg(final Context context, final String msg) {
        try {
            MainThreadHelper.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Thread.currentThread().getName().equals("main")) {
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Logger.debug(TAG + " show rewards msg dialog");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes over the verifier's pending tasks and closes, through TaskManager, each one that is not
     * verified. Verified tasks are left as they are, and a null list or null entries are skipped.
     */
    public static void rewardsCompleteTaskTaskByApp(Context context) {
        if (context == null) {
            Logger.debug(TAG + " rewardsCompleteTaskTaskByApp context is null");
            return;
        }
        List<Task> pendingTasks = AppTaskVerifier.getInstance().getPendingTasks(context);

        if (pendingTasks != null) {
            for (Task task : pendingTasks) {
                if (task != null) {
                    boolean verified = AppTaskVerifier.getInstance().isVerified(context, task.getId());
                    if (!verified) {
                        TaskManager.getInstance().closeTask(context, task);
                    }
                }
            }
        }
    }

    /**
     * Finishes the activity only if it is a WebActivity and the repository reports no active tasks
     * for its ad type; any other activity is left running.
     */
    public static void finishWebActivity(Activity activity) {
        try {
            if (activity instanceof WebActivity) {
                WebActivity ta = (WebActivity) activity;
                //finish only if no other tasks are active
                if (TaskRepository.getInstance().getActiveCount(ta.adType) <= 0) {
                    ta.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
