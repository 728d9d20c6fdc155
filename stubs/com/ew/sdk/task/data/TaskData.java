// Stand-in for the ew SDK's TaskData: task bookkeeping held in memory for the process (which views show,
// the selected and current task, completed tasks waiting for their reward message).
package com.ew.sdk.task.data;

import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskData {

    private static volatile Task selectedTask;
    private static volatile Task currentTask;
    private static volatile boolean bannerShowing;
    private static volatile boolean nativeShowing;
    private static volatile boolean interstitialShowing;
    private static volatile boolean nativeFlag;
    private static volatile boolean executing;
    private static final List<Task> completedTasks = new CopyOnWriteArrayList<>();

    public static void setSelectedTask(Task task) {
        selectedTask = task;
    }

    public static Task getSelectedTask() {
        return selectedTask;
    }

    public static Task getCurrentTask() {
        return currentTask;
    }

    public static void setCurrentTask(Task task) {
        currentTask = task;
    }

    public static boolean isBannerShowing() {
        return bannerShowing;
    }

    public static void setBannerShowing(boolean showing) {
        bannerShowing = showing;
    }

    public static boolean isNativeShowing() {
        return nativeShowing;
    }

    public static void setNativeShowing(boolean showing) {
        nativeShowing = showing;
    }

    public static boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    public static void setInterstitialShowing(boolean showing) {
        interstitialShowing = showing;
    }

    /** A native view was handed out and not yet hidden. */
    public static boolean getNativeFlag() {
        return nativeFlag;
    }

    public static void setNativeFlag(boolean flag) {
        nativeFlag = flag;
    }

    /** A task was started (clicked) and is not finished yet. */
    public static boolean isExecuting() {
        return executing;
    }

    public static void setExecuting(boolean value) {
        executing = value;
    }

    /** A task opened from the native view is running. */
    public static boolean isNativeOpen() {
        return isRunningFrom("sdk_native");
    }

    /** A task opened from the interstitial is running. */
    public static boolean isInterstitialOpen() {
        return isRunningFrom("sdk_inter");
    }

    private static boolean isRunningFrom(String source) {
        Task task = currentTask;
        return task != null && source.equals(task.getSource()) && Task.TaskState.RUNNING.equals(task.getTaskState());
    }

    /** The list is built afresh on each request, so there is nothing to parse ahead. */
    public static void preParseTaskListData(String data) {
    }

    /** Attributes of the list page's header, or null for the defaults. */
    public static Map<String, String> getHeadAttributes() {
        Map<String, String> head = TaskRepository.getInstance().getHead();
        return head.isEmpty() ? null : head;
    }

    public static Task getBannerTask() {
        return getTaskBySource("sdk_banner");
    }

    public static Task getNativeTask() {
        return getTaskBySource("sdk_native");
    }

    public static Task getInterstitialTask() {
        return getTaskBySource("sdk_inter");
    }

    /** The first unfinished task offered at that source. */
    public static Task getTaskBySource(String source) {
        for (Task task : TaskRepository.getInstance().getTasks()) {
            if (task.getSource().equals(source) && !TaskManager.getInstance().isTaskFinished(task)) {
                return task;
            }
        }
        return null;
    }

    public static List<Task> getRunningTasks() {
        List<Task> running = new ArrayList<>();
        for (Task task : TaskRepository.getInstance().getTasks()) {
            if (Task.TaskState.RUNNING.equals(task.getTaskState())) {
                running.add(task);
            }
        }
        return running;
    }

    /** States live on the task objects; a finished current task ends the execution. */
    public static void saveTaskState(Task task) {
        if (task == currentTask && TaskManager.getInstance().isTaskFinished(task)) {
            executing = false;
        }
    }

    /** Keeps a completed task until its reward message has been shown. */
    public static void saveTaskRecord(Task task) {
        if (task != null && !completedTasks.contains(task)) {
            completedTasks.add(task);
        }
    }

    public static List<Task> getCompletedTasks() {
        return new ArrayList<>(completedTasks);
    }

    public static void remove(String taskId) {
        for (Task task : completedTasks) {
            if (task.getId().equals(taskId)) {
                completedTasks.remove(task);
            }
        }
    }
}
