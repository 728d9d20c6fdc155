// Stand-in for the ew SDK's TaskController: the task data that the bundled pages ask for, and the page
// moves between the list (offer.html) and the detail page (detail.html).
package com.ew.sdk.task.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.ui.WebActivity;
import com.ew.sdk.task.ui.webview.TaskWebView;
import com.ew.sdk.task.util.TaskUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskController {

    private static final TaskController INSTANCE = new TaskController();

    public static TaskController getInstance() {
        return INSTANCE;
    }

    /** {"tasks": [every task with its state]} */
    public JSONObject getOfferData(Activity activity) throws JSONException {
        JSONArray array = new JSONArray();
        for (Task task : TaskRepository.getInstance().getTasks()) {
            array.put(task.toJson());
        }
        return new JSONObject().put("tasks", array);
    }

    public void gotoTaskDetail(Activity activity, String taskId) {
        Task task = findTask(taskId);
        if (task != null) {
            TaskData.setSelectedTask(task);
            load(activity, "detail");
        }
    }

    /** The single task of a single-task WebActivity, else the task picked in the list. */
    public JSONObject getTaskDetail(Activity activity) {
        Task task = TaskData.getSelectedTask();
        if (activity instanceof WebActivity && ((WebActivity) activity).isSingleTask) {
            task = findTask(SdkPlugins.config.getParams("singleTask"));
        }
        return task == null ? null : task.toJson();
    }

    public void startAction(Activity activity, String taskId) {
        Task task = findTask(taskId);
        if (task != null && !TaskManager.getInstance().isTaskFinished(task)) {
            preProcessTask(task);
            if (!tryOpenTask(activity, task)) {
                TaskManager.getInstance().startTask(activity, task, task.getEnterType());
            }
        }
    }

    public void gotoOffer(Activity activity) {
        load(activity, "offer");
    }

    public String getTaskJson(Task task) {
        return task == null ? null : task.toJson().toString();
    }

    public void onInterstitialShown(Task task) {
        StatisticsReporter.reportShow(task, task.getEnterType());
    }

    public Task findTask(String taskId) {
        return TaskRepository.getInstance().getTask(taskId);
    }

    /** A task started from a page without an enter type gets its source's (the list's for list-only tasks). */
    public void preProcessTask(Task task) {
        if (task != null && TextUtils.isEmpty(task.getEnterType())) {
            String source = task.getSource();
            task.setEnterType(StatisticsReporter.getEnterType(TextUtils.isEmpty(source) ? "offer" : source));
        }
    }

    /** An app task whose app is already installed just opens the app; true when it did. */
    public boolean tryOpenTask(Activity activity, Task task) {
        TaskContentBean content = task.getTaskContentBean();
        if (content == null || !"app".equals(content.getTasktype())) {
            return false;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(content.getTarget_id());
        if (launch == null) {
            return false;
        }
        activity.startActivity(launch);
        return true;
    }

    private void load(Activity activity, String template) {
        if (!(activity instanceof WebActivity)) {
            return;
        }
        final TaskWebView webView = ((WebActivity) activity).getWebView();
        final String url = TaskUtils.getTemplateUrl(template);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }
}
