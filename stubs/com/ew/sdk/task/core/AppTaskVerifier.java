// Stand-in for the ew SDK's AppTaskVerifier: a task is verified once its target app has reported in,
// i.e. TaskContentProvider's table taskTb has a row for the task id.
package com.ew.sdk.task.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.util.TaskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppTaskVerifier {

    private static final AppTaskVerifier INSTANCE = new AppTaskVerifier();

    private final Set<String> pending = new CopyOnWriteArraySet<>();

    public static AppTaskVerifier getInstance() {
        return INSTANCE;
    }

    /** Waits for the target app's report on this task. */
    public void startVerification(Context context, String taskId, boolean rewardNow) {
        pending.add(taskId);
    }

    /** A report for the task is in: a running task is completed. */
    public void verifyTask(Context context, String taskId, boolean rewardNow) {
        pending.remove(taskId);
        Task task = TaskRepository.getInstance().getTask(taskId);
        if (task != null && Task.TaskState.RUNNING.equals(task.getTaskState())) {
            TaskManager.getInstance().onTaskVerified(context, task);
        }
    }

    public boolean isVerified(Context context, String taskId) {
        Uri uri = Uri.withAppendedPath(Uri.parse(TaskConfig.TaskProviderConfig.checkUri), taskId);
        try (Cursor cursor = context.getContentResolver().query(uri, null, "taskId=?", new String[]{taskId}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    public List<Task> getPendingTasks(Context context) {
        List<Task> tasks = new ArrayList<>();
        for (String id : pending) {
            Task task = TaskRepository.getInstance().getTask(id);
            if (task != null) {
                tasks.add(task);
            }
        }
        return tasks;
    }
}
