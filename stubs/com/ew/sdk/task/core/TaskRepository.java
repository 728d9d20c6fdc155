// Stand-in for the ew SDK's TaskRepository: the task list, read once from the bundled fixture
// assets/ew/tasks.json (no offer server), with the list page's header attributes.
package com.ew.sdk.task.core;

import android.content.Context;
import android.text.TextUtils;

import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.data.TaskData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskRepository {

    public static final String FIXTURE = "ew/tasks.json";

    private static final TaskRepository INSTANCE = new TaskRepository();

    private volatile List<Task> tasks;
    private final Map<String, String> head = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static TaskRepository getInstance() {
        return INSTANCE;
    }

    /** The fixture's tasks; empty until the SDK has a context. */
    public List<Task> getTasks() {
        if (tasks == null) {
            load(SdkPlugins.SdkAppContext);
        }
        return tasks == null ? Collections.<Task>emptyList() : tasks;
    }

    public Map<String, String> getHead() {
        getTasks();
        return head;
    }

    synchronized void load(Context context) {
        if (tasks != null || context == null) {
            return;
        }
        List<Task> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(FIXTURE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONArray array = root.getJSONArray("tasks");
            for (int i = 0; i < array.length(); i++) {
                list.add(new Task(array.getJSONObject(i)));
            }
            JSONObject attrs = root.optJSONObject("head");
            for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                head.put(key, attrs.getString(key));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        tasks = Collections.unmodifiableList(list);
        Logger.debug("TaskRepository loaded " + list.size() + " tasks");
    }

    /** Any unfinished task (at the location, when one is given). */
    public boolean hasData(int orientation, String location, boolean showList) {
        for (Task task : getTasks()) {
            if (!TaskManager.getInstance().isTaskFinished(task)
                    && (showList || TextUtils.isEmpty(location) || location.equals(task.getSource()))) {
                return true;
            }
        }
        return false;
    }

    public boolean matchLocation(String locationType, String showLocation) {
        String location = TextUtils.isEmpty(locationType) ? showLocation : locationType;
        return TextUtils.isEmpty(location) || TaskData.getTaskBySource(location) != null;
    }

    /** The list page shows tasks of every source, so it fits every location. */
    public boolean matchListLocation(String showLocation) {
        return true;
    }

    public Task getTask(String id) {
        for (Task task : getTasks()) {
            if (task.getId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    /** Running tasks (offered at adType, when one is given). */
    public int getActiveCount(String adType) {
        int count = 0;
        for (Task task : TaskData.getRunningTasks()) {
            if (TextUtils.isEmpty(adType) || adType.equals(task.getSource())) {
                count++;
            }
        }
        return count;
    }

    /** Running tasks that TaskCheckService times: app tasks wait for the install, app-verified ones for the report. */
    public List<Task> loadCheckTasks(Context context) {
        SdkPlugins.init(context);
        List<Task> list = new ArrayList<>();
        for (Task task : TaskData.getRunningTasks()) {
            if (task.getCurTaskBranch() != null && !task.getCurTaskBranch().isVerificationByApp()
                    && task.getTaskContentBean() != null && !"app".equals(task.getTaskContentBean().getTasktype())) {
                list.add(task);
            }
        }
        return list;
    }
}
