// Stand-in for the ew SDK's install-check runnable (the second CheckTaskRunnable shape, split off):
// checks every 5 s, at most maxCount times, and completes the task once its experience time has passed.
package com.ew.sdk.task.service;

import android.content.Context;

import com.ew.sdk.common.Logger;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.core.TaskManager;

class AppInstallCheckRunnable implements Runnable {

    private final TaskCheckAppInstallService service;
    private final long experienceTime;
    private final Task task;
    private final Context context;
    private final String targetId;

    AppInstallCheckRunnable(TaskCheckAppInstallService service, long experienceTime, Task task, Context context,
                            String targetId, TaskContentBean contentBean) {
        this.service = service;
        this.experienceTime = experienceTime;
        this.task = task;
        this.context = context;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        long waited = 0;
        // onDestroy pushes count past maxCount, which ends the loop.
        while (service.count < service.maxCount && Task.TaskState.RUNNING.equals(task.getTaskState())) {
            service.sleepBeforeCheck();
            service.count++;
            waited += 5;
            if (waited >= experienceTime && service.count <= service.maxCount) {
                Logger.debug("install check: " + targetId + " tried for " + waited + " s");
                TaskManager.getInstance().completeTask(context, task);
            }
        }
        service.checkCurrentTask(context);
    }
}
