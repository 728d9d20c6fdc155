/*
 * Started service that checks whether a running task's target app is being used for its experience
 * time. The package name arrives in the "packageNameKey" extra and is matched against the running
 * tasks' target ids. A zero experience time is settled at once by TaskManager. Otherwise the
 * service registers a close-system-dialogs receiver and starts a thread running
 * AppInstallCheckRunnable. A missing package name, no matching task or a null intent fall back to
 * resetting tasks. onDestroy pushes count past maxCount, unregisters the receiver and drops the
 * thread reference.
 */
package com.ew.sdk.task.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.ew.sdk.common.Logger;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.util.TaskUtils;

import java.util.List;

public class TaskCheckAppInstallService extends Service {
    /**
     * Log prefix for this service.
     */
    String tag = "TaskCheckAppInstallService";
    private  BroadcastReceiver receiver;
    private  Thread checkThread;
    /**
     * Reset to 0 for each new check and set to maxCount + 2 in onDestroy; these are the only
     * writes shown here.
     */
    int count =0;
    int maxCount =12;
    /**
     * Nothing is prepared at creation; the receiver and thread are created in
     * startExperienceCheck.
     */
    @Override
    public void onCreate() {
    }
    /**
     * 开始任务体验检测
     */
    private void startExperienceCheck(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                Logger.info(tag + " packageName is null");
                refreshTasks(context);
                return;
            }
            // Each start command resets the counter, even if a previous check thread exists.
            count =0;
            Task task = findRunningTask(packageName);
            if (null==task) {
                Logger.info(tag + " task is null");
                refreshTasks(context);
                return;
            }

            TaskContentBean taskContentBean = task.getTaskContentBean();
            String targetId = taskContentBean.getTarget_id();
            long experienceTime = task.getCurTaskBranch().getExprienceTime();
            // With no experience time to wait for, TaskManager handles the task directly and no
            // thread or receiver is set up.
            if (0 == experienceTime) { // 体验时长为0时
                Logger.info(tag + " experience time is 0");
                TaskManager.getInstance().handleZeroExperience(context, task);
                refreshTasks(context);
                return;
            }
            // Clearing the reference means the block below always creates and starts a new thread.
            // The previous thread is not interrupted here.
            if(checkThread != null){
                checkThread = null;
            }
            // The receiver is registered at most once and reused by later checks until onDestroy
            // unregisters it.
            if(receiver==null){
                receiver = createInstallReceiver();
                if (null != receiver) {
                    registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }
            if(checkThread==null){
                checkThread = new Thread(new AppInstallCheckRunnable(this,experienceTime,task,context,targetId,taskContentBean));
                checkThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新任务状态
     */
    private void refreshTasks(Context context) {
        TaskManager.getInstance().resetTasks(context);
    }

    /**
     * 创建检查体验任务类
     */
    private BroadcastReceiver createInstallReceiver() {
        BroadcastReceiver receiver = null;
        try {
            receiver = new InstallReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receiver;
    }

    /**
     * 检查当前任务是否有效，无效则取消掉
     */
    final  void checkCurrentTask(Context context) {
        // Tasks are reset first. The current task in TaskData is then cleared only when TaskUtils
        // reports it invalid, and a null current task is left as is.
        try {
            refreshTasks(context);
            // 检查当前任务是否有效
            Task curTask = TaskData.getCurrentTask();
            if (null != curTask) {
                boolean isTaskValid = TaskUtils.isTaskValid(curTask);
                if (!isTaskValid) { // 取消
                    TaskData.setCurrentTask(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void sleepBeforeCheck(){
        // Blocks the calling thread for 5 seconds; an interruption is printed and the method
        // returns early.
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Task findRunningTask(String packageName){
        // Scans the running tasks in order and returns the first one whose target id matches and
        // whose state is RUNNING, reporting it to statistics. For example, packageName
        // "package:com.x" with target id "com.x" compares against "package:com.x".
        Task findTask = null;
        try {
            List<Task> tasks = TaskData.getRunningTasks();
            // A null or empty task list yields null.
            if(null == tasks || tasks.size()<=0) return findTask;

            for(int idx=0,length=tasks.size();idx<length;idx++){
                Task task = tasks.get(idx);
                TaskContentBean taskContentBean = task.getTaskContentBean();
                String targetId = taskContentBean.getTarget_id();

                //如果包名带有 package: 前缀，targetId 也要拼上该前缀
                if(packageName.contains("package:")){
                    targetId =  "package:"+targetId;
                }
                if(packageName.equals(targetId)){
                    //只处理体验中的任务
                    Task.TaskState taskState = task.getTaskState();
                    if(Task.TaskState.RUNNING.equals(taskState)){
                        //任务体验中
                        StatisticsReporter.reportRunningTask(task);
                        findTask = task;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception is logged, and the task found so far, or null, is returned.
            Logger.error(tag+" "+e.getMessage());
        }
        return findTask;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent, such as when the system restarts the service, only resets tasks.
            if (null != intent) {
                String packageName = intent.getStringExtra("packageNameKey");
                Logger.info(tag + " onStartCommand pkgName:" + packageName);
                startExperienceCheck(getApplicationContext(), packageName);
            }else{
                refreshTasks(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass return value decides how the system restarts the service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.info(tag + " onDestroy");
        try {
            // Cleanup runs only while a check thread reference is held. Raising count above
            // maxCount is the only signal sent to the thread, which is not interrupted.
            if(checkThread != null){
                count =maxCount+2;
                if(receiver != null){
                    unregisterReceiver(receiver);
                    receiver = null;
                }
                checkThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
