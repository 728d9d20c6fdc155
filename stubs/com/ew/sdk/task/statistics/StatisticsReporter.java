// Stand-in for the ew SDK's StatisticsReporter: statistics are recorded nowhere, only logged.
package com.ew.sdk.task.statistics;

import android.content.Context;

import com.ew.sdk.common.Logger;
import com.ew.sdk.task.bean.Task;

public class StatisticsReporter {

    private static void log(String event, Task task) {
        Logger.debug("statistics " + event + (task == null ? "" : " taskId:" + task.getId()));
    }

    public static void reportWindowEvent(String key) {
        Logger.debug("statistics window " + key);
    }

    public static void reportReward(Task task) {
        log("reward", task);
    }

    public static void reportTaskEvent(Context context, Task task) {
        log("event", task);
    }

    public static void reportRunningTask(Task task) {
        log("running", task);
    }

    public static void reportTaskCompleted(Task task) {
        log("completed", task);
    }

    public static void reportClose(Task task) {
        log("close", task);
    }

    public static void reportShow(Task task, String enterType) {
        log("show(" + enterType + ")", task);
    }

    public static void reportListClose(String enterType, String adType) {
        Logger.debug("statistics list close enterType:" + enterType + " adType:" + adType);
    }

    /** The enter type recorded for a task shown at a source: "102" for interstitials, else the source. */
    public static String getEnterType(String source) {
        return "sdk_inter".equals(source) ? "102" : source;
    }
}
