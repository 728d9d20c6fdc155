/*
 * Runs a started background service whose worker thread waits out each queued task's experience
 * time and then decides whether the task counts as done; a done task is saved, reported and
 * rewarded, and any other is dropped from the queue. Tasks reach the queue from addCheckTask,
 * which replaces the pending entries and wakes the worker, or from onStartCommand, which appends
 * tasks loaded from TaskRepository. The three static fields are shared by every service instance
 * and by callers on other threads. The thread object in serviceThread is also the monitor that the
 * worker waits on and that notifyServiceThread and onDestroy notify. Setting serviceThread to null
 * in onDestroy is what ends the worker's loop.
 */
package com.ew.sdk.task.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.MainThreadHelper;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.util.TaskConfig;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskBranch;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.ui.TaskShowMsg;
import com.ew.sdk.task.util.TaskUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskCheckService extends Service {
    /**
     * Shared by all instances and by the static adders: a non-null value means a worker exists,
     * and its identity is both the wait/notify monitor and the test that keeps runCheckLoop going.
     */
    public static Thread serviceThread;
    /**
     * Set only by the Activity overload of addCheckTask; completeTask uses it as the screen for
     * the reward callback while it is alive.
     */
    private static Activity activity;
    /**
     * Written by caller threads and read by the worker; CopyOnWriteArrayList lets the worker
     * iterate while other threads add or remove entries.
     */
    private static CopyOnWriteArrayList<Task> checkTaskList;


    /**
     * Binding is not supported, so the service only runs through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Because the field is static and onDestroy is the only place that nulls it, a
            // repeated onCreate reuses the existing worker instead of starting a second one.
            if (null == serviceThread) {
                Logger.debug("TaskCheckService start service thread");
                // waitServiceThread compares the current thread against this reference, so only
                // this thread can block there.
                serviceThread = new Thread(new CheckTaskRunnable(this));
                serviceThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void addCheckTask(Context context, Task task) {
        Logger.debug("TaskCheckService addCheckTask context");
        try {
            TaskConfig.init();
            TaskManager.getInstance().markClicked(context);

            // Tasks already completed or closed are not queued again.
            boolean iscomplete = TaskManager.getInstance().isTaskFinished(task);
            if (iscomplete) {//如果任务完成或closed
                Logger.debug("TaskCheckService is complete or close task");
                return;
            }
            //如果任务分支是由app检测
            TaskBranch taskBranch = task.getCurTaskBranch();
            // Branches that the app verifies itself are left out; this service handles only the
            // other branches.
            if (taskBranch != null && taskBranch.isVerificationByApp()) {
                Logger.debug("TaskCheckService isVerificationByApp,so not complete task!");
                return;
            }
            // Clearing first means a new request replaces whatever was still pending, so after
            // this call only this task is queued from this path.
            if (null != checkTaskList && checkTaskList.size() > 0) {
                Logger.debug("TaskCheckService clear check taskList");
                checkTaskList.clear();
            }
            if (null == checkTaskList) {
                checkTaskList = new CopyOnWriteArrayList<>();
            }
            // The task is queued only while a worker exists; otherwise TaskManager is asked to
            // start the service, and this method does not add the task itself.
            if (null != serviceThread) {
                checkTaskList.add(task);
                notifyServiceThread();
            } else {
                TaskManager.getInstance().startCheckService(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addCheckTask(Activity activity, Task task) {
        try {
            Logger.debug("TaskCheckService addCheckTask activity");
            TaskConfig.init();
            TaskManager.getInstance().markClicked(activity);
            boolean iscomplete = TaskManager.getInstance().isTaskFinished(task);
            if (iscomplete) {//如果任务完成或closed
                Logger.debug("TaskCheckService is complete or close task");
                return;
            }
            //如果任务分支是由app检测
            TaskBranch taskBranch = task.getCurTaskBranch();
            if (taskBranch != null && taskBranch.isVerificationByApp()) {
                Logger.debug("TaskCheckService isVerificationByApp,so not complete task!");
                return;
            }
            // Same steps as the Context overload, except that the activity is also kept for the
            // reward callback.
            if (null != checkTaskList && checkTaskList.size() > 0) {
                Logger.debug("TaskCheckService clear check taskList");
                checkTaskList.clear();
            }
            // Set only after the early returns, so a skipped task leaves the stored activity
            // unchanged.
            TaskCheckService.activity = activity;
            if (null == checkTaskList) {
                checkTaskList = new CopyOnWriteArrayList<>();
            }
            if (null != serviceThread) {
                checkTaskList.add(task);
                notifyServiceThread();
            } else {
                TaskManager.getInstance().startCheckService(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pass sleeps for one task's experience time and then checks it, so tasks are handled one
     * after another. For example, tasks of 30 s and 10 s are checked at about 30 s and 40 s. With
     * an empty list the thread waits on its own monitor, then the method loops to start the
     * next pass, as long as the thread is still the service's (onDestroy lets it go).
     */
    final void runCheckLoop() {
        try {
            do {
            if (null != checkTaskList && checkTaskList.size() > 0) {
                Logger.debug("TaskCheckService checkTasks size:" + checkTaskList.size());
                for (Task checkTask : checkTaskList) {
                    // Null entries are skipped but not removed.
                    if (checkTask == null) continue;
                    TaskBranch taskBranch = checkTask.getCurTaskBranch();
                    // A task without a current branch has no experience time, so it is removed
                    // without a check.
                    if (taskBranch == null) {
                        checkTaskList.remove(checkTask);
                        continue;
                    }
                    long checktime = taskBranch.getExprienceTime();
                    Logger.debug("TaskCheckService checkTask taskId:" + checkTask.getId());
                    // The sleep comes before the check, so the user gets the full experience time;
                    // for example, 20 means the check runs about 20 s after this point.
                    sleepForSeconds(checktime);
                    checkTaskByType(checkTask, checktime);
                }
            } else {
                waitServiceThread();
            }
            } while (Thread.currentThread() == serviceThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (null == checkTaskList) {
                checkTaskList = new CopyOnWriteArrayList<>();
            }
            // Loaded tasks are appended without clearing the list, so tasks already queued by
            // addCheckTask stay; a task in both places appears twice, and completeTask's state
            // check keeps it from being rewarded twice.
            List<Task> loadedTasks = TaskRepository.getInstance().loadCheckTasks(getApplicationContext());
            if (loadedTasks != null && loadedTasks.size() > 0) {
                checkTaskList.addAll(loadedTasks);
                // Without a worker there is nothing to wake; onCreate starts one, and its first
                // pass finds the list already filled.
                if (null != serviceThread) {
                    notifyServiceThread();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start mode is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 根据任务分支来确定checkTaskList中的任务是否完成
     *
     * @param task
     * @param time unit s
     */
    private void checkTaskByType(Task task, long time) {
        try {
            Logger.debug("TaskCheckService start to check task....");
            // Tasks without content, without a type, or with a type not listed below are dropped
            // and never completed.
            if (task.getTaskContentBean() == null) {
                removeCheckTask(task, false);
                return;
            }
            String checkType = task.getTaskContentBean().getTasktype();
            if (TextUtils.isEmpty(checkType)) {
                removeCheckTask(task, false);
                return;
            }
            // Share tasks complete as soon as their wait ends, with no further test.
            if ("share".equals(checkType)) {//点击触发完成
                handleShareTask(task);
            } else if ("web".equals(checkType)) {
                checkWebTask(task, time);
            } else if ("app".equals(checkType)) {
                checkAppTask(task, time);
            } else if ("follow".equals(checkType)) {
                checkFollowTask(task, time);
            } else if ("shop".equals(checkType)) {
                checkShopTask(task, time);
            } else if ("read".equals(checkType)) {
                checkReadTask(task, time);
            } else {
                removeCheckTask(task, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击分享，触发完成奖励
     *
     * @param task
     */
    private void handleShareTask(Task task) {
        completeTask(task);
    }

    private void checkFollowTask(Task task, long time) {
        try {
            // Above API level M (23), foreground detection is not used, and the result depends
            // only on checkAfterDelay; below that, the browser the task used is tried first and
            // then the target package.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                checkAfterDelay(task, time);
            } else {
                String realBrowser = task.getRealBrowser();
                if (TaskUtils.isAppInstalled(getApplication(), realBrowser)) {
                    checkPageTask(task, realBrowser, time);
                } else {
                    String pkg = task.getTaskContentBean().getTarget_pkgname();
                    if (TaskUtils.isAppInstalled(getApplication(), pkg)) {
                        checkPageTask(task, pkg, time);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkReadTask(Task task, long time) {
        try {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                checkAfterDelay(task, time);
            } else {
                String realBrowser = task.getRealBrowser();
                // Unlike the follow and shop checks, this one also rejects an empty browser name
                // and drops the task when neither app is installed.
                if (!TextUtils.isEmpty(realBrowser) && TaskUtils.isAppInstalled(getApplication(), realBrowser)) {
                    checkPageTask(task, realBrowser, time);
                } else {
                    String pkg = task.getTaskContentBean().getTarget_pkgname();
                    if (TaskUtils.isAppInstalled(getApplication(), pkg)) {
                        checkPageTask(task, pkg, time);
                    } else {
                        removeCheckTask(task, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkShopTask(Task task, long time) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                checkAfterDelay(task, time);
            } else {
                String realBrowser = task.getRealBrowser();
                if (TaskUtils.isAppInstalled(getApplication(), realBrowser)) {
                    checkPageTask(task, realBrowser, time);
                } else {
                    String pkg = task.getTaskContentBean().getTarget_pkgname();
                    if (TaskUtils.isAppInstalled(getApplication(), pkg)) {
                        checkPageTask(task, pkg, time);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkAppTask(Task task, long time) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                checkAfterDelay(task, time);
            } else {
                // For app tasks the target id is the package name that is tested.
                String pkg = task.getTaskContentBean().getTarget_id();
                if (TaskUtils.isAppInstalled(getApplication(), pkg)) {
                    checkPageTask(task, pkg, time);
                } else {
                    removeCheckTask(task, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测浏览器是否为前台进程
     *
     * @param task
     */
    private void checkWebTask(Task task, long time) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                checkAfterDelay(task, time);
            } else {
                String realBrowser = task.getRealBrowser();
                if (TaskUtils.isAppInstalled(getApplication(), realBrowser)) {
                    checkPageTask(task, realBrowser, time);
                } else {
                    // When the task's browser is not installed, this app's own package is tested
                    // instead.
                    checkPageTask(task, getPackageName(), time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 关联的应用在前台时按时长检测，否则 time 为 0 直接完成，其余移除任务
     *
     * @param task
     * @param pkg
     * @param time
     */
    private void checkPageTask(Task task, String pkg, long time) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                checkAfterDelay(task, time);
            } else {
                // Example: when pkg is not in the foreground, time 0 still completes the task,
                // while time 20 drops it.
                if (TaskUtils.isAppInForeground(getApplication(), pkg)) {
                    checkAfterDelay(task, time);
                } else {
                    if (time == 0) {//t=0 直接完成任务
                        completeTask(task);
                    } else {
                        Logger.debug("TaskCheckService current page not task page! " + pkg);
                        removeCheckTask(task, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * t<=0为即刻完成任务
     */
    private void checkAfterDelay(Task task, long time) {
        // Example: time 0 or a negative time completes the task at once; with time 15,
        // TaskUtils.isTaskCompleted decides between completing and dropping it.
        if (time > 0) {
            boolean isTaskCompleted = TaskUtils.isTaskCompleted(task);
            if (isTaskCompleted) {
                completeTask(task);
            } else {
                removeCheckTask(task, false);
            }
        } else {
            completeTask(task);
        }
    }


    /**
     * The notify is sent under the thread's monitor, where the thread looks at the list once more
     * before it waits, so a task added just before the wait is not missed. If it is sleeping or
     * checking, a newly added task is not seen by the running pass, because CopyOnWriteArrayList
     * iterates a snapshot. It is seen by the next pass.
     */
    private static void notifyServiceThread() {
        try {
            Thread.State serviceThreadState = serviceThread.getState();
            // A thread that has already ended gets no notify.
            if (!Thread.State.TERMINATED.equals(serviceThreadState)) {
                synchronized (serviceThread) {
                    Logger.debug("TaskCheckService notify service thread");
                    serviceThread.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void waitServiceThread() {
        try {
            // A local copy is used because onDestroy may null the field concurrently, and the lock
            // and the wait must be on the same object.
            Thread thread = serviceThread;
            if (null != thread && Thread.currentThread() == thread) {
                synchronized (thread) {
                    Logger.debug("TaskCheckService service thread is waiting");
                    // The test is repeated under the monitor: onDestroy nulls the field under the
                    // same lock, so once the service is destroyed no new wait starts, and a task
                    // queued just before the lock prevents the wait.
                    if (thread == serviceThread && (null == checkTaskList || checkTaskList.isEmpty())) thread.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early, and the loop then starts another pass.
            e.printStackTrace();
        }
    }


    private void sleepForSeconds(long sleepseconds) {
        // A negative time counts as zero; a time such as 30 becomes a 30000 ms sleep.
        if (sleepseconds < 0) {
            sleepseconds = 0;
        }
        try {
            // After onDestroy the sleep is skipped, so the rest of the current pass is checked
            // without delay.
            if (null != serviceThread) {
                Logger.debug("TaskCheckService service thread is sleeping " + sleepseconds + " second");
                Thread.sleep(sleepseconds * 1000);
            }
        } catch (InterruptedException e) {
            try {
                Logger.debug("TaskCheckService interrupted check thread");
                // On an interrupt, every queued task is dropped unchecked and runCheckLoop is
                // entered again inside this call; with the list now empty, it goes on to wait.
                if (null != checkTaskList && checkTaskList.size() > 0) {
                    for (Task o : checkTaskList) {
                        Logger.debug("TaskCheckService remove check task array");
                        checkTaskList.remove(o);
                    }
                    runCheckLoop();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    private void removeCheckTask(Task task, boolean isCompleted) {

        // Entries match only on a non-empty id equal to the task's id, and only the first match is
        // removed, so a duplicate entry stays until its own turn.
        for (Task checkTask : checkTaskList) {
            if (null == checkTask) continue;
            String taskId = task.getId();
            String checkTaskId = checkTask.getId();
            if (!TextUtils.isEmpty(checkTaskId) && checkTaskId.equals(taskId)) {
                Logger.debug("TaskCheckService task:" + task.getName() + " remove the task from check task array");
                checkTaskList.remove(checkTask);
                break;
            } else {
                // For a removal that does not come from a completion, the worker waits from here
                // if the list has meanwhile become empty.
                if (!isCompleted) {
                    if (null == checkTaskList || checkTaskList.size() <= 0) {
                        waitServiceThread();
                    }
                }

            }

        }
    }


    private void completeTask(final Task task) {
        try {
            Task.TaskState taskState = task.getTaskState();
            // Returning early for COMPLETED or CLOSE keeps the saved record, the statistics report
            // and the reward callback from repeating for the same task (e.g. listed twice by two
            // starts); the entry still leaves the list.
            if (Task.TaskState.COMPLETED.equals(taskState) || Task.TaskState.CLOSE.equals(taskState)) {
                removeCheckTask(task, true);
                return;
            }
            // The state is set and saved before the report and the callback, so a later completion
            // of the same task takes the early return above.
            task.setTaskState(Task.TaskState.COMPLETED);
            TaskData.saveTaskState(task);
            TaskData.saveTaskRecord(task);
            StatisticsReporter.reportTaskCompleted(task);
            // When the stored activity is gone, finishing or destroyed, the main thread's current
            // activity is used and kept for later rewards.
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                activity = MainThreadHelper.currentActivity;
            }
            TaskShowMsg.callbackRewards(activity, task);
            // The completed task leaves the queue only if the list still has entries.
            if (null != checkTaskList && checkTaskList.size() > 0) {
                removeCheckTask(task, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("destroy checkService!");
        // The static references are reset. A later onCreate sees a null thread and starts a
        // new one; the old thread ends after its current pass (a waiting one is woken first).
        if (null != serviceThread) {
            Thread thread = serviceThread;
            synchronized (thread) {
                serviceThread = null;
                thread.notify();
            }
        }
        if (null != activity) {
            activity = null;
        }
        // The list is cleared and dropped; a later addCheckTask or onStartCommand creates a fresh
        // one.
        if (null != checkTaskList) {
            checkTaskList.clear();
            checkTaskList = null;
        }
        if (null != activity) {
            activity = null;
        }
    }
}
