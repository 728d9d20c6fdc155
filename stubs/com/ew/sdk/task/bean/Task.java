// Stand-in for the ew SDK's Task: one task of the bundled fixture (assets/ew/tasks.json) and its state in memory.
package com.ew.sdk.task.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Task {

    /** No state (null) means not started yet. */
    public enum TaskState { RUNNING, COMPLETED, CLOSE }

    private final JSONObject json;
    private final TaskContentBean content;
    private final TaskBranch branch;
    private volatile TaskState taskState;
    private volatile String enterType;
    private volatile long startTime;
    private volatile long taskCloseTime;

    public Task(JSONObject json) {
        this.json = json;
        JSONObject c = json.optJSONObject("content");
        JSONObject b = json.optJSONObject("branch");
        content = c == null ? null : new TaskContentBean(c);
        branch = b == null ? null : new TaskBranch(b);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    /** Where the task is offered: sdk_banner, sdk_native, sdk_inter, popwindow, or "" (list only). */
    public String getSource() {
        return json.optString("source");
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public TaskContentBean getTaskContentBean() {
        return content;
    }

    public TaskBranch getCurTaskBranch() {
        return branch;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    /** The browser package to open the task's page with; the fixture leaves it empty (pages open in WebActivity). */
    public String getRealBrowser() {
        return json.optString("realBrowser");
    }

    public boolean isHolidaySale() {
        return json.optBoolean("holidaySale");
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTaskCloseTime(long taskCloseTime) {
        this.taskCloseTime = taskCloseTime;
    }

    /** The fixture entry plus the live state, for the web pages. */
    public JSONObject toJson() {
        try {
            JSONObject copy = new JSONObject(json.toString());
            copy.put("state", taskState == null ? "new" : taskState.name());
            copy.put("enterType", enterType);
            return copy;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
