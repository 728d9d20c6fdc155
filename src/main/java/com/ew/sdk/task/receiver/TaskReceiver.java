/*
 * Hands every received broadcast, with its context and intent, to the TaskBroadcastHandler
 * singleton, which does all the handling.
 */
package com.ew.sdk.task.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 任务广播接收者
 */

public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskBroadcastHandler handler = TaskBroadcastHandler.getInstance();
        handler.handleBroadcast(context, intent);
    }
}
