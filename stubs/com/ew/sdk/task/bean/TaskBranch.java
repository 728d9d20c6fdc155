// Stand-in for the ew SDK's TaskBranch: the current branch of a fixture task (time to spend, reward, texts).
package com.ew.sdk.task.bean;

import org.json.JSONObject;

public class TaskBranch {

    private final JSONObject json;

    TaskBranch(JSONObject json) {
        this.json = json;
    }

    /** The reward needs the target app to report back (TaskContentProvider). */
    public boolean isVerificationByApp() {
        return json.optBoolean("verificationByApp");
    }

    /** Seconds the user must spend on the task. */
    public long getExprienceTime() {
        return json.optLong("exprienceTime");
    }

    public int getRewards_count() {
        return json.optInt("rewards_count");
    }

    public String getRewards_name() {
        return json.optString("rewards_name");
    }

    /** Inside the branch's marketStart..marketEnd window (epoch ms); a holiday sale pays double then. */
    public boolean isMarketTime(Task task) {
        long now = System.currentTimeMillis();
        return now >= json.optLong("marketStart", Long.MAX_VALUE) && now <= json.optLong("marketEnd");
    }

    public String getDetail_copy() {
        return json.optString("detail_copy");
    }

    public boolean isShowRule() {
        return json.optBoolean("showRule");
    }
}
